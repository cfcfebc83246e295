/*
 * Shows one course's detail page with three tabs: a video lesson list, a course introduction and a
 * teacher introduction, filled from the launching Intent's extras and from a network request.
 * ViedoList sends the lesson-list request through GetData, and the reply comes back as a
 * NetBackData event in onEventMainThread, which fills list and refreshes VideoAdapter. Events
 * arrive only between onResume and onPause, when the activity is registered with EventBus. The
 * same event handler also handles the reply to a sign-up request that ShengQing sends from the
 * popup form.
 */
package com.cyraro.weixiao30.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.shufa.VideoPlayActivity;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Video;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoListActivity extends BaseOneActivity implements View.OnClickListener{
	
	private  ListView video_list;
	/**
	 * Backs VideoAdapter; successful replies are appended to it, and only the lesson-list tab
	 * clears it before reloading.
	 */
	private List<Video> list;
	private VideoAdapter adapter;
	/**
	 * Created in initview without being shown; it is dismissed from getCount once items exist, or
	 * from ViedoList when offline with nothing loaded, and the lesson-list tab replaces it with a
	 * new shown instance.
	 */
	private ProgressDialog progressDialog=null;
	private TextView text_liebiao,text_jianjie,text_daoshi;
	private ImageView img_liebiao,img_jianjie,img_daoshi,title_img;
	private TextView text_sbuject_jianjie,text_tech_jianjie,text_shouke,v_con,v_type,v_name,v_time;
	private LinearLayout layout_jianjie,layout_tech;
	/**
	 * All copied from Intent extras in initview; t_img is rewritten by getDynamicTwoImagePath
	 * before use.
	 */
	private String vido_id,t_img,t_title,t_fenlei,t_name,t_tech,t_tech_st,v_tech;
	private View contentView1;
	private PopupWindow popuWindow1;
	private Button pop_btn;
	private ImageView pop_img;
	private EditText pop_name,pop_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		toolbar.setTitle("课程详情");
		initview();
		
	}
	private void initview() {
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		
		Intent i=getIntent();
		vido_id=i.getStringExtra("video_id");
		// The raw image address gets crop parameters appended so the header image is requested at
		// 75dp square.
		t_img=getDynamicTwoImagePath(i.getStringExtra("t_img"));
		t_title=i.getStringExtra("t_title");
		t_fenlei=i.getStringExtra("t_fenlei");
		t_name=i.getStringExtra("t_name");
		t_tech=i.getStringExtra("ts_id");
		t_tech_st=i.getStringExtra("t_id");
		v_tech=i.getStringExtra("t_subject");
		video_list=(ListView) findViewById(R.id.videolist_list);
		list=new ArrayList<Video>();
		adapter=new VideoAdapter();
		video_list.setAdapter(adapter);
		
		text_liebiao=(TextView) findViewById(R.id.vido_liebiao);
		text_liebiao.setOnClickListener(this);
		text_jianjie=(TextView) findViewById(R.id.vido_jianjie);
		text_jianjie.setOnClickListener(this);
		text_daoshi=(TextView) findViewById(R.id.vido_daoshi);
		text_daoshi.setOnClickListener(this);
		
		img_liebiao=(ImageView) findViewById(R.id.img_kecheng);
		img_jianjie=(ImageView) findViewById(R.id.img_jianjie);
		img_daoshi=(ImageView) findViewById(R.id.img_daoshi);
		img_liebiao.setBackgroundResource(R.drawable.find_zuo);
		title_img=(ImageView) findViewById(R.id.vido_img);
		Picasso.with(this)
		.load(t_img)
		.into(title_img);
		v_con=(TextView) findViewById(R.id.vidolis_con);
		v_con.setText(t_title);
		v_type=(TextView) findViewById(R.id.vidolis_type);
		v_type.setText("课程分类："+t_fenlei);
		v_name=(TextView) findViewById(R.id.vidolis_name);
		v_name.setText("授课导师："+t_name);
		v_time=(TextView) findViewById(R.id.vido_time);
		// The lesson count label is fixed text, not derived from the loaded list.
		v_time.setText("课时数量：60课时");
		
		layout_jianjie=(LinearLayout) findViewById(R.id.layout_sbuect);
		text_sbuject_jianjie=(TextView) findViewById(R.id.v_jianjie);
		text_sbuject_jianjie.setText(v_tech);
		layout_tech=(LinearLayout) findViewById(R.id.layout_tech);
		text_tech_jianjie=(TextView) findViewById(R.id.v_daoshi_jianjie);
		text_tech_jianjie.setText(t_tech);
		text_shouke=(TextView) findViewById(R.id.v_shouke_fengge);
		text_shouke.setText(t_tech_st);
		
		//网络不可用的占位图
	    RemindLayoutManager.get(video_list).setLoadingView(GetNullErrorLoadingView.getLoadingView(VideoListActivity.this, RemindLayoutManager.get(video_list).getRootView()))
	    .setEmptyView(GetNullErrorLoadingView.getInstance(VideoListActivity.this)
	    .setImageViewID(R.drawable.no_fans)
	    .setHintString("没有网络连接").buildView(RemindLayoutManager.get(video_list).getRootView()))
	    // 没有网络设置图片
	    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(VideoListActivity.this, RemindLayoutManager.get(video_list).getRootView())
	    )
	    // 重试整个界面的图片
	    .setRetryView(GetNullErrorLoadingView
	    .getInstance(VideoListActivity.this)
	    .setHintString("请求失败")
	    .setButtonString("点击重试")
	    .setButtonClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    // Retry reloads without clearing list, so anything already loaded stays and new
		    // results are appended.
		    ViedoList();
		    }
	    })
	    .buildView(RemindLayoutManager.get(video_list).getRootView())).register();//最后一定要注册		
		// The first load runs after the placeholder views are registered, so showSetting or
		// showRetry have views to switch to.
		ViedoList();
		
		
	}
	
	//视频列表
	private void ViedoList() {
		// When offline, a list that already has items keeps showing them with a toast; an empty
		// list is replaced by the network-settings view.
		if (MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() > 0) {
				CommonUtil.showToast(this,getResources().getString(R.string.no_connection_hint));
			} else {
				RemindLayoutManager.get(video_list).showSetting();
				progressDialog.dismiss();
			}
		} else {
			// The request is asynchronous; nothing is returned here, and the result arrives later
			// in onEventMainThread.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("CourseID", vido_id);
				GetData.getInstance().getNetData("v1/ShuFaCollection.ListVideo",jsonObject.toString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	/**
	 * EventBus calls this on the main thread for every NetBackData posted while registered, so
	 * replies are told apart by methName.
	 */
	public void onEventMainThread(NetBackData netData) {
		
		if (netData.methName.equals("v1/ShuFaCollection.ListVideo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				RemindLayoutManager.get(video_list).showContent();
				ArrayList<Video> data=(ArrayList<Video>) netData.data;
				// addAll appends rather than replaces, which is why the lesson-list tab clears
				// list before calling ViedoList.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				
				break;
			default:
				// Any status other than NET_BACK_OK swaps the list for the retry view, whose
				// button calls ViedoList again.
				RemindLayoutManager.get(video_list).showRetry();
				break;
			}
		}
		else if (netData.methName.equals("v1/ShuFaCollection.Reg")) {
			// Only success is acted on; other sign-up statuses produce no message.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this,"申请成功");
				// popuWindow1 is created only by initPopuWindow1, so this dismiss depends on the
				// popup having been shown first.
				popuWindow1.dismiss();
				break;

			default:
				break;
			}
		}
		
	}
	
	
	
	/**
	 * Reads the outer list directly, so every change to list must be followed by
	 * notifyDataSetChanged.
	 */
	class VideoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// getCount doubles as the point where the loading dialog closes, because it runs
			// whenever the ListView asks for a new item count.
			if(list.size()>0){
				progressDialog.dismiss();
			}
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			// A new row is inflated only when there is no recycled view; its sub-views are cached
			// in a ViewHodler tag so later calls skip findViewById.
			if(convertView==null){
				ViewHodler holder=new ViewHodler();
				convertView=View.inflate(VideoListActivity.this, R.layout.iteam_vido, null);
				holder.v_title=(TextView) convertView.findViewById(R.id.vidolist_con);
				holder.v_name=(TextView) convertView.findViewById(R.id.vidolist_type);
				holder.v_img=(ImageView) convertView.findViewById(R.id.vidolist_img);
				holder.v_layout=(LinearLayout) convertView.findViewById(R.id.vidolist_layout);
				
				holder.v_see=(TextView) convertView.findViewById(R.id.vido_see);
				holder.v_play=(TextView) convertView.findViewById(R.id.vido_play);
				holder.v_shiting=(TextView) convertView.findViewById(R.id.vido_shiting);
				holder.v_data=(TextView) convertView.findViewById(R.id.vidolist_date);
				
				convertView.setTag(holder);
			}
			ViewHodler holder = (ViewHodler) convertView.getTag();
			// index comes from the Video item itself and decides playability, separately from the
			// row position arg0.
			final int index=list.get(arg0).index;
			// Row labels follow position, not index: positions 0 to 5 get "课时0" plus position+1,
			// e.g. position 3 gives "课时04", and their date view is hidden.
			if(arg0<=5){
				holder.v_name.setText("课时0"+(arg0+1));
				holder.v_data.setVisibility(View.GONE);
			}
			else if(index>=6){
				holder.v_layout.setVisibility(View.GONE);
				holder.v_data.setVisibility(View.GONE);
			}
			
			if(arg0>5){
				// Positions 6 to 8 keep the leading zero and later ones drop it: position 7 gives
				// "课时08", position 9 gives "课时10".
				holder.v_name.setText((arg0<9?"课时0":"课时")+(arg0+1));
			}
			holder.v_title.setText(list.get(arg0).name.trim());
			
			String url=list.get(arg0).thimg;
			Picasso.with(VideoListActivity.this)
				   .load(url)
				   .config(Bitmap.Config.RGB_565)
				   .resize(UIUtils.dip2px(VideoListActivity.this, 100), UIUtils.dip2px(VideoListActivity.this, 70))
				   .centerCrop()
				   .into(holder.v_img);
			holder.v_see.setText(list.get(arg0).count+"");
			// The item's time is divided by 60 before being labelled in minutes.
			holder.v_play.setText(list.get(arg0).time/60+"分钟");
			
			// Copied into a final local so the click listeners below can capture it.
			final String  vido_url=list.get(arg0).video;
			// Only items whose index is 5 or less get a visible, clickable play area and the "试听"
			// label; all others have the play area and date hidden.
			if(index<=5){
				holder.v_layout.setVisibility(View.VISIBLE);
				holder.v_shiting.setVisibility(View.VISIBLE);
				holder.v_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// netState is not declared in this class; Wi-Fi plays at once, mobile data
						// asks for confirmation first, and no connection shows a toast.
						if (netState==Constant.NET_STATE_WIFI) {
							Intent i=new Intent();
							// Type 0 and the video address are the extras handed to the player
							// screen.
							i.putExtra("course_video_type", 0);
							i.putExtra("course_video_url", vido_url);
							i.setClass(VideoListActivity.this, VideoPlayActivity.class);
							startActivity(i);
						}
						else if (netState==Constant.NET_STATE_234G) {
							
							// Confirming starts the same player Intent as the Wi-Fi path;
							// cancelling just closes the dialog.
							new AlertDialog.Builder(VideoListActivity.this)
							.setTitle("需要消耗流量,您确定观看吗?")
							.setNeutralButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent i=new Intent();
									i.putExtra("course_video_type", 0);
									i.putExtra("course_video_url", vido_url);
									i.setClass(VideoListActivity.this, VideoPlayActivity.class);
									startActivity(i);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							})
							.show();
						}
						else if (netState==Constant.NET_STATE_NO_CONNECTION) {
							CommonUtil.showToast(VideoListActivity.this, "无网络连接");
						}
					}
				});
			}
			else{
				holder.v_layout.setVisibility(View.GONE);
				holder.v_data.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}
	class ViewHodler{
		private TextView v_con,v_name,v_thdes,v_title;
		private ImageView v_img;
		private LinearLayout v_layout;
		private TextView v_see,v_play,v_shiting,v_data;
	}
	/**
	 * 在图片地址后追加按75dp宽高裁剪的参数
	 */
	public String getDynamicTwoImagePath(String imgPath) {
		// If dip2px(75) returns 150, "a.jpg" becomes "a.jpg?imageView2/1/w/150/h/150"; a null
		// imgPath is concatenated as the text "null".
		return imgPath + "?imageView2/1/w/" + UIUtils.dip2px(this, 75)
				+ "/h/" + UIUtils.dip2px(this, 75);
	}
	
	/**
	 * Builds the sign-up popup once and shows it centred over the parent's parent, dimming the
	 * activity window while it is open.
	 */
	private void initPopuWindow1(View parent) {
		// Views and listeners are bound only on first creation; later calls reuse the same popup
		// and keep whatever was typed.
		if (popuWindow1 == null) {
			contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_shenqing, null);
			popuWindow1 = new PopupWindow(contentView1,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			pop_img=(ImageView) contentView1.findViewById(R.id.pop_delete);
			pop_img.setOnClickListener(this);
			pop_name=(EditText) contentView1.findViewById(R.id.edt_username);
			pop_phone=(EditText) contentView1.findViewById(R.id.edt_userphne);
			pop_btn=(Button) contentView1.findViewById(R.id.btn_update);
			pop_btn.setOnClickListener(this);
		}
		
		// 0x000000 has zero alpha, so the popup background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popuWindow1.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha is lowered to 0.4 here and restored to 1 by the dismiss listener below,
		// whichever way the popup closes.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		popuWindow1.setOutsideTouchable(true);
		popuWindow1.setFocusable(true);
		popuWindow1.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
		popuWindow1.update();
		popuWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_delete:
			
			popuWindow1.dismiss();
			break;
		case R.id.btn_update:
			
			String name=pop_name.getText().toString();
			String phone=pop_phone.getText().toString();
			
			// Checks run in order: empty name, then empty phone, then a phone shorter than 11
			// characters, e.g. "1380013" (7 characters) shows the format error; only input passing
			// all three is submitted.
			if(name.equals("")||phone.equals("")){
				if(name.equals("")){
					CommonUtil.showToast(this, "联系人不能为空");
				}
				else if(phone.equals("")){
					CommonUtil.showToast(this, "手机号码不能为空");
				}
				
			}else if(phone.length()<11){
				CommonUtil.showToast(this, "手机号码格式错误");
			}else{
				ShengQing();
			}
			
			break;
			
		case R.id.vido_liebiao:
			text_liebiao.setTextColor(getResources().getColor(R.color.font_d01414));
			text_jianjie.setTextColor(getResources().getColor(R.color.font_acabab));
			text_daoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			
			img_liebiao.setBackgroundResource(R.drawable.find_zuo);
			img_jianjie.setBackgroundResource(R.color.heng_two);
			img_daoshi.setBackgroundResource(R.color.heng_two);
			
			// Each tap on the lesson-list tab replaces the dialog with a new shown one, clears
			// list and requests the lessons again.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在加载...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
			
			list.clear();
			ViedoList();
			
			video_list.setVisibility(View.VISIBLE);
			layout_jianjie.setVisibility(View.GONE);
			layout_tech.setVisibility(View.GONE);
			break;
		case R.id.vido_jianjie:
			text_liebiao.setTextColor(getResources().getColor(R.color.font_acabab));
			text_jianjie.setTextColor(getResources().getColor(R.color.font_d01414));
			text_daoshi.setTextColor(getResources().getColor(R.color.font_acabab));

			img_liebiao.setBackgroundResource(R.color.heng_two);
			img_jianjie.setBackgroundResource(R.drawable.find_zuo);
			img_daoshi.setBackgroundResource(R.color.heng_two);
			
			// The two introduction tabs only toggle visibility and colours; their text was set
			// once in initview.
			video_list.setVisibility(View.GONE);
			layout_jianjie.setVisibility(View.VISIBLE);
			layout_tech.setVisibility(View.GONE);
			break;
		case R.id.vido_daoshi:
			
			text_liebiao.setTextColor(getResources().getColor(R.color.font_acabab));
			text_jianjie.setTextColor(getResources().getColor(R.color.font_acabab));
			text_daoshi.setTextColor(getResources().getColor(R.color.font_d01414));
			
			img_liebiao.setBackgroundResource(R.color.heng_two);
			img_jianjie.setBackgroundResource(R.color.heng_two);
			img_daoshi.setBackgroundResource(R.drawable.find_zuo);
			
			video_list.setVisibility(View.GONE);
			layout_jianjie.setVisibility(View.GONE);
			layout_tech.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Reads the popup fields again rather than taking the values checked in onClick; the reply is
	 * handled in onEventMainThread.
	 */
	private void ShengQing() {
		String name=pop_name.getText().toString();
		String phone=pop_phone.getText().toString();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserName",name);
			jsonObject.put("Mobile",phone);
			GetData.getInstance().getNetData("v1/ShuFaCollection.Reg",jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering in onPause means network replies are delivered only while the activity is
		// in the foreground.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here pairs with onPause, so the activity is never registered twice.
		EventBus.getDefault().register(this);
	}
}
