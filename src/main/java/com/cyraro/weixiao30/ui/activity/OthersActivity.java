/*
 * Shows the profile of the user whose number arrives in the "usernumb" intent extra, and lets the
 * viewer follow, unfollow or message that user or open their lists. initview binds the views and
 * hides the follow and message buttons on the viewer's own profile. It then installs a retry
 * placeholder and calls Other(), which either shows a no-connection prompt or requests
 * GetUserInfo. Replies come back as NetBackData events, and onEventMainThread routes them by
 * methName to fill the profile or to update the follow state. isfollow is the state shared by the
 * click handler and those replies. Events reach this activity only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersActivity extends BaseOneActivity implements View.OnClickListener {
	private ImageView img_title, img_sex, img_phone, img_my, img_other_title,
			img_dongtai_one;// 状态--显示图片
	private TextView text_name, text_school, text_teach, follow_num, fans_num,
			text_object;
	private Button btn_follow, btn_smg;
	private LinearLayout other_fensi, other_guanzhu, other_fangke,other_fujin,layout_title;
	private LinearLayout layout_dongtai;
	/**
	 * isfollow is set from the loaded profile and changed only when an AddFollow or CancelFollow
	 * reply succeeds, so it follows the server's answer, not the button press.
	 */
	private boolean isfollow, ismyfollow;// 是否关注过
	/**
	 * The profile owner's user number. It is the key for every request here and is passed to each
	 * screen this activity opens.
	 */
	private String UserNum;//用户Num
	private User user;//用户信息
	private ScrollView scro_id;
	private String count;
	/**
	 * The full name from the last loaded profile, kept apart from the truncated label. It stays
	 * null until GetUserInfo succeeds.
	 */
	private String userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other);//布局
		initview();
	}

	private void initview() {
		// The extra is required, because the equals call on the next check and every request
		// depend on it.
		UserNum = getIntent().getStringExtra("usernumb");

		if (WXHelper.getUserManage().getCurrentUser().userNum.equals(UserNum)) {
			toolbar.setTitle("个人资料");
		} else {
			toolbar.setTitle("他的资料");
		}
		
		System.out.println("============================="+UserNum);
		System.out.println("==================="+UserNum+isfollow);
		
		// 设置
		img_title = (ImageView) findViewById(R.id.other_picture);
		img_sex = (ImageView) findViewById(R.id.other_sex);
		img_phone = (ImageView) findViewById(R.id.other_phone);
		text_name = (TextView) findViewById(R.id.other_name);
		text_school = (TextView) findViewById(R.id.other_school);
		text_teach = (TextView) findViewById(R.id.other_teach);
		follow_num = (TextView) findViewById(R.id.other_guanzhu_num);
		fans_num = (TextView) findViewById(R.id.other_fensi_num);
		img_other_title =  (ImageView) findViewById(R.id.other_fangke_img);
		img_dongtai_one =  (ImageView) findViewById(R.id.other_dongtai_one);
		text_object = (TextView) findViewById(R.id.other_object);// 身份
		btn_follow = (Button) findViewById(R.id.other_bguanzhu);// 关注
		btn_follow.setOnClickListener(this);
		btn_smg = (Button) findViewById(R.id.other_message);// 发信息
		btn_smg.setOnClickListener(this);
		other_fensi = (LinearLayout) findViewById(R.id.other_fensi);// 粉丝列表
		other_fensi.setOnClickListener(this);
		other_guanzhu = (LinearLayout) findViewById(R.id.other_guanzhu);// 关注列表
		other_guanzhu.setOnClickListener(this);
		other_fangke = (LinearLayout) findViewById(R.id.other_fangke);// 访客列表
		other_fangke.setOnClickListener(this);
		
		layout_dongtai = (LinearLayout) findViewById(R.id.other_dongtai);// 动态
		layout_dongtai.setOnClickListener(this);
		
		layout_title = (LinearLayout) findViewById(R.id.my_title_xiugai);//个人信息
		scro_id = (ScrollView) findViewById(R.id.scr_id);
		layout_title.setOnClickListener(this);
		
		img_my = (ImageView) findViewById(R.id.my_xiugai);// 修改
		
		// On the viewer's own profile there is nobody to follow or message, so both buttons are
		// removed.
		if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
			btn_follow.setVisibility(View.GONE);
			btn_smg.setVisibility(View.GONE);
		}
		
		// Set up before the first Other() call, which may look up this placeholder through the
		// same scroll view. Tapping the placeholder repeats the request.
		RemindLayoutManager.getDefaultLayout(OthersActivity.this, scro_id,
				"没有资料信息", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Other();
					}
				});
		Other();//获取数据
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title block and the dynamics row both open PeopleHomeActivity, passing the user
		// number under the "username" key.
		case R.id.my_title_xiugai:// 编辑
			Intent f=new Intent();
			f.putExtra("username", UserNum);	
			f.setClass(OthersActivity.this, PeopleHomeActivity.class);
			startActivity(f);
			break;
		case R.id.other_bguanzhu:// 关注者
			// 是否关注着
			if (isfollow) {
				// 取消关注
				DeleteFollow();
				btn_follow.setText("已关注");
			} else if (!isfollow) {
				AddFollow();
				btn_follow.setText("关注");
			}
			break;
		case R.id.other_message:// 向他发私信，发送私信，需要登录
			// 判断是否登录
			if (UserManage.getInstance().isLogin) {
				//判断是否向自己发私信
				if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
					Toast.makeText(OthersActivity.this, "不能给自己发送私信", Toast.LENGTH_SHORT).show();
				}else{
					Intent d = new Intent();
					// ChartActivity gets the user number under "flag" and the untruncated name,
					// which is null if the profile never loaded.
					d.putExtra("flag", UserNum);
					d.putExtra("username",userName);
					d.putExtra("message_tpye", "message_tpye");
					d.setClass(OthersActivity.this, ChartActivity.class);
					startActivity(d);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		// 三大列表
		case R.id.other_guanzhu:
			Intent b = new Intent();
			b.putExtra("other_id", UserNum);
			b.putExtra("type_id", "other");
			b.setClass(OthersActivity.this, GlistActivity.class);
			startActivity(b);
			break;
		case R.id.other_fensi:
			Intent i = new Intent();
			i.putExtra("other_id", UserNum);
			i.putExtra("type_id", "other");
			i.setClass(OthersActivity.this, FlistActivity.class);
			startActivity(i);
			break;
		case R.id.other_fangke:
			Intent c = new Intent();
			c.putExtra("other_id", UserNum);
			c.putExtra("type_id", "other");
			c.setClass(OthersActivity.this, FangKeActivity.class);
			startActivity(c);
			break;
		case R.id.other_dongtai://动态列表
			Intent d=new Intent();
			d.putExtra("username", UserNum);	
			d.setClass(OthersActivity.this, PeopleHomeActivity.class);
			startActivity(d);
			break;

		}
	}
	// 添加关注
	private void AddFollow() {
		// Sends {"UserNumb": UserNum} and returns without waiting. The outcome arrives later as a
		// "v1/Follow.AddFollow" event.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumb", UserNum);
			GetData.getInstance().getNetData("v1/Follow.AddFollow",
					jsonObject.toString(), false, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 取消关注
	private void DeleteFollow() {
		// CancelFollow is sent only when the viewer confirms. The negative button just closes the
		// dialog, and isfollow stays unchanged.
		new AlertDialog.Builder(this).setTitle("确定取消关注吗?")
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
						GetData.getInstance().getNetData("v1/Follow.CancelFollow",
									jsonObject.toString(), false);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show(); // 创建AlertDialog对象并显示
	}
	
	//获取个人信息详情
	private void Other() {
		// When the network manager reports no connection, the placeholder's settings prompt is
		// shown and no request is made.
		if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
			RemindLayoutManager.get(scro_id).showSetting();
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumb", UserNum);
				GetData.getInstance().getNetData("v1/User.GetUserInfo",
						jsonObject.toString(), false);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		
	}
	/**
	 * EventBus calls this method on the main thread for each posted NetBackData, so views can be
	 * changed directly. Any status other than NET_BACK_OK is ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/User.GetUserInfo")) {// 获取个人信息
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// For this methName the payload is a User.
				user = (User) netData.data;//用户信息
				isfollow = user.isCurrentUserFollow;//是否关注？
				
				if (isfollow) {
					btn_follow.setText("已关注");
				} else if (!isfollow) {
					btn_follow.setText("关注");
				}
				
				// A sex value of 0 shows the female icon, and any other value shows the male one.
				if (user.sex==0) {//性别显示        0是女
					img_sex.setBackgroundResource(R.drawable.nv);
				} else
					img_sex.setBackgroundResource(R.drawable.nan); 
				
				if (user.isphone) {//是否有手机？
					img_phone.setBackgroundResource(R.drawable.list_icon_phone);
				} else
					img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				
				// Names longer than five characters are cut: a seven-character name shows only its
				// first five, while userName keeps all seven.
				if (user.username.length()>5) {//名字过长只显示前5位
					text_name.setText(user.username.substring(0, 5));
				} else
					text_name.setText(user.username);
				// 姓名
				userName=user.username;
				// School names are capped the same way at twelve characters.
				if (user.unit.unitName.length()>12) {//学校名字太长了，只需要显示一部分
			     text_school.setText(user.unit.unitName.substring(0, 12));
				} else
					text_school.setText(user.unit.unitName);
				//今日访问次数
				count=user.todayviewcount+"";
				System.out.println("===============================sdewf===="+count);
				// The class label is always shown, with the subject appended only when one is
				// found for this user type.
				String subject=GetValueFromKey.getSubgect(user.userType, user.subject);
				String tclass=GetValueFromKey.getClassName(user.userType, user.grade);
				if(subject==null){
					text_teach.setText(tclass);
				}else{
					text_teach.setText(tclass+subject);
				}
				// 身份
				if (user.userType == 10) {
					text_object.setText("教师");
					text_object.setTextColor(0xFF4DB631);
				} else if (user.userType == 20) {
					text_object.setText("学生");
					text_object.setTextColor(0xFFFD5E43);
				} else if (user.userType == 30) {
					text_object.setText("家长");
					text_object.setTextColor(0xFFFCAE35);
				} else if (user.userType == 40) {
					text_object.setText("职工");
				} else if (user.userType == 50) {
					text_object.setText("客服");
				}
				follow_num.setText(user.followCount + "");//关注数
				fans_num.setText(user.fansCount + "");//粉丝数				
				
				// The avatar is requested at size 100, and the last visitor's avatar below at 50.
				Uri url = AllRules.getHeadImageNetPath(user.userNum,100);//获取头像网络连接
				Picasso.with(this).load(url).into(img_title);//加载图片
				
				// An empty visitor id means there has been no visitor, so that avatar is hidden.
				if(user.lastVisitorID.equals("")){//最后一个访客
					img_other_title.setVisibility(View.GONE);
				}else{
					Uri url_other = AllRules.getHeadImageNetPath(user.lastVisitorID,50);//获取头像网络连接
					Picasso.with(this).load(url_other).into(img_other_title);//加载图片
				}
				
				// Shows the first photo of the first dynamic as a 70dp thumbnail, converted to
				// pixels. It is hidden when there are no dynamics or the first one has no photos.
				if(!user.getDynamics().isEmpty() && !user.getDynamics().get(0).getPhotoNetPath().isEmpty()){
						Picasso.with(this).load(AllRules.getSpacePicList(user.getDynamics().get(0).getPhotoNetPath().get(0), UIUtils.dip2px(70))).into(img_dongtai_one);
				}else{
					img_dongtai_one.setVisibility(View.GONE);
				}
				
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/Follow.AddFollow")) {// 关注他
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "关注成功");
				// Only a successful reply flips the state and label; a failed follow leaves both
				// as they were.
				isfollow = true;
				btn_follow.setText("已关注");
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {// 取消关注
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "取消关注成功");
				isfollow = false;
				btn_follow.setText("关注");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here means replies posted while the activity is paused are not handled by
		// it.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens in onResume, so on the first start it follows onCreate's requests.
		// EventBus delivers no past events here.
		EventBus.getDefault().register(this);		
	}
}
