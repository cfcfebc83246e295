package com.cyraro.weixiao30.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one school, identified by the "school_id" intent extra. It loads the school's
 * details, shows them, and lets the user follow or unfollow the school. Network replies arrive as
 * NetBackData events and are handled in onEventMainThread.
 */
public class School_DetailActivity  extends BaseOneActivity implements View.OnClickListener {
	private Button school_detail_guanzhu;
	private Button school_detail_url;
	private LinearLayout layout_fans,layout_fangke,layout_near,layout_paihang,layout_type;
	private TextView near_num,paihang_num,fans_num;
	private TextView school_jinri,school_all,school_zhanzhang,school_paiming,
	school_banben,school_dengji,school_yunying,school_jifen,school_jiaoshi,text_type,
	school_xuesheng,school_zhigong,school_jiazhang,school_wenzhang,
	school_tupian,school_shipin,school_ziyuan,
	text_school_name, text_school_url,text_con,text_add;
	/**
	 * Comes from the launching intent and is the UnitID sent with every request. The fans,
	 * visitors and nearby screens also receive it as "other_school_id".
	 */
	private String  school_id;
	/**
	 * Null until a successful UnitInfo.GetInfo reply copies sh.account into it, so tapping the
	 * link button before then shows the "not registered" toast.
	 */
	private String school_url;
	/**
	 * Mirrors the server's follow state. It is set from IsMyFollow on load and flipped only by
	 * successful AddFollow or CancelFollow replies, so it decides which request the follow button
	 * sends next.
	 */
	private boolean ismyfollow;

	/**
	 * fangke_num holds the last visitor's avatar; it is hidden when the school reports no last
	 * visitor.
	 */
	private ImageView fangke_num,img_tpye;
	private ScrollView scro_id;
	private String school_name;
	private ImageView school_detail_sex;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_detal);

		// initview must run first, because School_detail reads school_id and the no-network views
		// that initview looks up.
		initview();
		School_detail();
	}

	private void initview() {
		school_id = getIntent().getStringExtra("school_id");
		text_school_name = (TextView) findViewById(R.id.school_detal_name);
		text_school_url = (TextView) findViewById(R.id.school_detal_url);
		fans_num = (TextView) findViewById(R.id.fans_num);
		near_num = (TextView) findViewById(R.id.near_num);
		paihang_num = (TextView) findViewById(R.id.paihang_num);
		
		school_zhanzhang = (TextView) findViewById(R.id.school_detail_name);
		school_paiming = (TextView) findViewById(R.id.school_detail_paiming);
		school_banben = (TextView) findViewById(R.id.school_detail_banben);
		school_dengji = (TextView) findViewById(R.id.school_detail_dengji);
		school_yunying = (TextView) findViewById(R.id.school_detail_yunying);
		school_jifen = (TextView) findViewById(R.id.school_detail_jifen);

		school_all = (TextView) findViewById(R.id.school_detail_allfangwen);
		school_jinri = (TextView) findViewById(R.id.school_detail_today);
		school_jiaoshi = (TextView) findViewById(R.id.school_detail_teacher);
		school_xuesheng = (TextView) findViewById(R.id.school_detail_student);
		school_zhigong = (TextView) findViewById(R.id.school_detail_zhigong);
		school_jiazhang = (TextView) findViewById(R.id.school_detail_parment);
		school_wenzhang = (TextView) findViewById(R.id.school_detail_wenzhang);
		school_tupian = (TextView) findViewById(R.id.school_detail_tupian);
		school_shipin = (TextView) findViewById(R.id.school_detail_shipin);
		school_ziyuan = (TextView) findViewById(R.id.school_detail_ziyuan);
		
		
		fangke_num = (ImageView) findViewById(R.id.fangke_num);
		layout_fans = (LinearLayout) findViewById(R.id.school_layout_fans);
		layout_fans.setOnClickListener(this);
		layout_fangke = (LinearLayout) findViewById(R.id.school_layout_fangke);
		layout_fangke.setOnClickListener(this);
		layout_near = (LinearLayout) findViewById(R.id.school_layout_near);
		layout_near.setOnClickListener(this);
		layout_paihang = (LinearLayout) findViewById(R.id.school_layout_paihang);
		layout_paihang.setOnClickListener(this);
		
		school_detail_guanzhu = (Button) findViewById(R.id.school_detal_guanzhu);
		school_detail_guanzhu.setOnClickListener(this);
		school_detail_url = (Button) findViewById(R.id.school_detail_url);
		school_detail_url.setOnClickListener(this);

		
		school_detail_sex = (ImageView) findViewById(R.id.school_detail_sex);
		//网络设置页面
		layout_type = (LinearLayout) findViewById(R.id.layout_id);
		text_type = (TextView) findViewById(R.id.text_type);
		text_con = (TextView) findViewById(R.id.text_content);
		img_tpye = (ImageView) findViewById(R.id.img_type);
		text_add = (TextView) findViewById(R.id.text_add);
		scro_id = (ScrollView) findViewById(R.id.scr_id);
	}
	
	/**
	 * Either shows the no-network panel or sends the detail request; nothing is drawn here on
	 * success, since the data is filled in later by onEventMainThread.
	 */
	private void School_detail(){
		
		// A netState of 1 is handled as "offline": the scroll content is hidden and the panel's
		// action text opens the system wireless settings.
		if(MyNetStateManager.getInstance().netState == 1){
			layout_type.setVisibility(View.VISIBLE);//如果没有网络链接显示
			scro_id.setVisibility(View.GONE);
			text_add.setVisibility(View.GONE);
			text_con.setText("没有网络连接");
			text_type.setText("设置网络连接");
			img_tpye.setBackgroundResource(R.drawable.content_icon_nowifi);
			text_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
				}
			});
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UnitID", school_id);
				// The reply comes back asynchronously as a NetBackData whose methName is
				// "UnitInfo.GetInfo".
				GetData.getInstance().getNetData("UnitInfo.GetInfo", jsonObject.toString(), false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The label is set optimistically before any request. The final label is set by the
		// AddFollow or CancelFollow reply, or is left unchanged if the dialog is cancelled or the
		// server returns another status.
		case R.id.school_detal_guanzhu:
			
			// Users cannot unfollow their own unit, so this branch only forces the "followed"
			// label and sends nothing.
			if(WXHelper.getUserManage().getCurrentUser().unit.unitID.equals(school_id)){
				school_detail_guanzhu.setText("已关注");
				CommonUtil.showToast(this, "您所在学校不能取消关注");
			}else{
				// Because ismyfollow changes only on a success reply, tapping again before the
				// reply arrives sends the same request again. For AddFollow, the server then
				// answers 102.
				if(ismyfollow){
					school_detail_guanzhu.setText("已关注");
					School_Delete();
				}else if(!ismyfollow){
					school_detail_guanzhu.setText("关注");
						School_Add();
					}
				
			}
			break;
		case R.id.school_detail_url:
			// The account is rejected both when it is empty and when it is the literal text
			// "null".
			if(!(TextUtils.isEmpty(school_url)) && !(school_url.equals("null"))){
				Intent i= new Intent();
				i.putExtra("school_url", school_url);
				i.putExtra("school_type", "one");
				i.putExtra("school_flag",school_name);
				i.setClass(this, All_AboutActivity.class);
				startActivity(i);
			}else{
				CommonUtil.showToast(this, "该网校未注册");
			}
			
			break;
		case R.id.school_layout_fans:
			Intent a=new Intent();
			a.putExtra("other_school_id", school_id);
			a.setClass(this, School_FansActivity.class);
			startActivity(a);
			break;
		case R.id.school_layout_fangke:
			Intent b=new Intent();
			b.putExtra("other_school_id", school_id);
			b.setClass(this, School_FKActivity.class);
			startActivity(b);
			break;
		case R.id.school_layout_near:
			Intent c= new Intent();
			c.putExtra("other_school_id", school_id);
			c.setClass(this, School_NearActivity.class);
			startActivity(c);
			break;
		// The ranking screen is opened without a school id, unlike the three entries above.
		case R.id.school_layout_paihang:
			Intent f= new Intent();
			f.setClass(this, Find_PaihangActivity.class);
			startActivity(f);
			break;
		
		default:
			break;
		}

	}
	//关注学校
	private void School_Add(){
		// The reply is matched by methName "UnitFans.AddFollow" in onEventMainThread.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("UnitID", school_id);
			GetData.getInstance().getNetData("UnitFans.AddFollow", jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	//取消关注学校
		private void School_Delete(){
			// The unfollow is sent only after confirmation. The neutral button sends CancelFollow,
			// and the negative button just dismisses the dialog without a request.
			new AlertDialog.Builder(this)
					.setTitle("确定取消关注吗?").setNeutralButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("UnitID",school_id);
										GetData.getInstance().getNetData("UnitFans.CancelFollow", jsonObject.toString(), false);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								 }
								}).show();
		}
	
	
	/**
	 * 监听事件
	 */
	
	public void onEventMainThread(NetBackData netData) {
		// Replies are dispatched by methName, and only statusCode 1 (plus 102 for AddFollow)
		// changes the screen. Any other code is ignored silently.
		if (netData.methName.equals("UnitInfo.GetInfo")) {
			switch (netData.statusCode) {
			case 1:
				School sh = (School)netData.data;
				// The fans count comes from the server, while the nearby count is a fixed "100".
				fans_num.setText(sh.fanscount+"");
				near_num.setText("100");
				// toolbar is not declared in this class, so it comes from BaseOneActivity.
				toolbar.setTitle(sh.FullName);
				
				
				text_school_name.setText(sh.FullName);
				// Without an admin, the owner fields show the "no owner" placeholder and the
				// gender icon is never set. Both branches fill the same statistics fields.
				if(!sh.admin){//暂无站长
					text_school_url.setText("微校站长"+":"+"暂无站长");
					school_zhanzhang.setText("暂无站长");
					// The ranking value sh.Value appears twice, here and in paihang_num.
					school_paiming.setText(sh.Value+"");
					school_banben.setText(sh.servicever);
					school_dengji.setText(sh.levelname+"");
					school_yunying.setText(sh.totaldays+"天");
					school_jifen.setText(sh.point+"");

					school_all.setText(sh.totalviewcount+"");
					school_jinri.setText(sh.todayviewcount+"");
					school_jiaoshi.setText(sh.teachercount+"");
					school_xuesheng.setText(sh.studentcount+"");
					school_jiazhang.setText(sh.parmentcount+"");
					school_zhigong.setText(sh.othercount+"");
					school_wenzhang.setText(sh.articlecount+"");
					school_tupian.setText(sh.photocount+"");
					school_shipin.setText(sh.videocount+"");
					school_ziyuan.setText(sh.resourcecount+"");
					paihang_num.setText(sh.Value+"");
					// An empty lastvisitor hides the avatar view. Otherwise the visitor's head
					// image is requested at size 50 and loaded by Picasso. Once hidden, the view
					// is never shown again by this method.
					if (sh.lastvisitor.equals("")) {
						fangke_num.setVisibility(View.GONE);
					} else {
						Uri url_other = AllRules.getHeadImageNetPath(sh.lastvisitor,50);
						Picasso.with(this).load(url_other).into(fangke_num);
					}
				school_url =sh.account;
				System.out.println("=================================="+school_url);
				school_name = sh.FullName;
				
				// The local follow flag and the button label are both synced from the server
				// result, so the next tap on the follow button picks the matching request.
				ismyfollow = sh.IsMyFollow;
				if (sh.IsMyFollow) {
					school_detail_guanzhu.setText("已关注");
				} else if (!sh.IsMyFollow) {
					school_detail_guanzhu.setText("关注");
				}
					
				}else{
					// The owner name is cut to its first 5 characters; for example, a 7-character
					// name shows only characters 0 to 4. A name of 5 or fewer characters is shown
					// whole.
					if(sh.UserName.length() > 5){
						text_school_url.setText("微校站长" + ":" + sh.UserName.substring(0,5));
					}else{
						text_school_url.setText("微校站长" + ":" + sh.UserName);
					}
					
				if(sh.UserName.length() > 5){
					school_zhanzhang.setText(sh.UserName.substring(0,5));
				}else{
					school_zhanzhang.setText(sh.UserName);
				}
				school_paiming.setText(sh.Value+"");
				school_banben.setText(sh.servicever);
				school_dengji.setText(sh.levelname+"");
				school_yunying.setText(sh.totaldays+"天");
				school_jifen.setText(sh.point+"");

				school_all.setText(sh.totalviewcount+"");
				school_jinri.setText(sh.todayviewcount+"");
				school_jiaoshi.setText(sh.teachercount+"");
				school_xuesheng.setText(sh.studentcount+"");
				school_jiazhang.setText(sh.parmentcount+"");
				school_zhigong.setText(sh.othercount+"");
				school_wenzhang.setText(sh.articlecount+"");
				school_tupian.setText(sh.photocount+"");
				school_shipin.setText(sh.videocount+"");
				school_ziyuan.setText(sh.resourcecount+"");
				paihang_num.setText(sh.Value+"");
				if(sh.lastvisitor.equals("")){
					fangke_num.setVisibility(View.GONE);
				}else {
					Uri url_other = AllRules.getHeadImageNetPath(sh.lastvisitor,50);
					Picasso.with(this).load(url_other).into(fangke_num);
				}
				school_url =sh.account;
				System.out.println("=================================="+school_url);
				school_name = sh.FullName;
				ismyfollow = sh.IsMyFollow;
				// A sex of 0 selects the "nv" drawable, and every other value selects "nan".
				if(sh.sex == 0){
					school_detail_sex.setBackgroundResource(R.drawable.nv);
				}else{
					school_detail_sex.setBackgroundResource(R.drawable.nan);
				}
				
				if (sh.IsMyFollow) {
					school_detail_guanzhu.setText("已关注");
				} else if (!sh.IsMyFollow) {
					school_detail_guanzhu.setText("关注");
				}
				}
				break;
			default:
				break;

			}
			
		}else if(netData.methName.equals("UnitFans.AddFollow")){
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(this, "关注成功", Toast.LENGTH_LONG).show();
				school_detail_guanzhu.setText("已关注");
				ismyfollow = true;
				break;
			// 102 means the school is already followed. Only a toast is shown, and neither
			// ismyfollow nor the label is updated here.
			case 102:
				
				Toast.makeText(this, "您已经关注过了", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}else if(netData.methName.equals("UnitFans.CancelFollow")){
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(this, "取消成功", Toast.LENGTH_LONG).show();
				school_detail_guanzhu.setText("关注");
				// Resetting the flag makes the next tap send AddFollow instead of opening the
				// unfollow dialog.
				ismyfollow = false;
				break;

			default:
				break;
			}
		}
		

	}
	@Override
	protected void onPause() {
		super.onPause();
		// After unregistering, replies posted while the activity is paused are not delivered to
		// it.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume, so events are received only between onResume and
		// onPause. The detail request sent from onCreate is handled only if its reply arrives
		// after this point.
		EventBus.getDefault().register(this);
	}

	
}
