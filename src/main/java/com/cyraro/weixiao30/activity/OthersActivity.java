/*
 * Shows the profile of the user whose number arrives in the "usernumb" intent extra, and lets the
 * viewer follow, unfollow or message that user or open their related lists. initview binds the
 * views and hides the follow and message buttons on the viewer's own profile. It then calls Other,
 * which either shows a no-network panel or requests "User.GetUserInfo" through GetData. Every
 * server reply comes back as a NetBackData event to onEventMainThread, which is registered only
 * between onResume and onPause. That handler fills the views and keeps isfollow in step with the
 * follow and unfollow replies, and the click handler reads isfollow.
 */
package com.cyraro.weixiao30.activity;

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

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersActivity extends BaseOneActivity implements View.OnClickListener {
	private ImageView img_title,img_sex,img_phone,img_other_title,img_dongtai_one,img_my,img_tpye;
	private TextView text_name,text_school,text_teach,text_object, title_text, follow_num, fans_num,text_add,text_type,text_con;
	private Button btn_follow,btn_smg;
	private LinearLayout other_fensi, other_guanzhu, other_fangke,layout_dongtai,layout_title,layout_type;
	/**
	 * UserNum is the profile being shown and is sent with every request and every screen opened
	 * from here; userName stays null until the user-info reply sets it, so a message screen opened
	 * before then gets no name.
	 */
	private String  UserNum,userName;
	/**
	 * Whether the current user follows this profile. It is set from the user-info reply and
	 * changed only by successful follow or unfollow replies, never by the tap itself, and it
	 * decides which request the follow button sends.
	 */
	private boolean isfollow;
	private User user;
	private boolean ismyfollow;
	private ScrollView scro_id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other);
		toolbar.setTitle("个人资料");
		initview();
	}
	
	private void initview() {
		// The extra must be present: UserNum is compared with equals further down, so a missing
		// extra would leave it null there.
		UserNum = getIntent().getStringExtra("usernumb");
		System.out.println("============================="+UserNum);
		System.out.println("==================="+UserNum+isfollow);
		
		img_title = (ImageView)findViewById(R.id.other_picture);
		img_sex = (ImageView)findViewById(R.id.other_sex);
		img_phone = (ImageView)findViewById(R.id.other_phone);
		text_name = (TextView)findViewById(R.id.other_name);
		text_school = (TextView)findViewById(R.id.other_school);
		text_teach = (TextView)findViewById(R.id.other_teach);
		follow_num = (TextView)findViewById(R.id.other_guanzhu_num);
		fans_num = (TextView)findViewById(R.id.other_fensi_num);
		img_other_title = (ImageView)findViewById(R.id.other_fangke_img);
		img_dongtai_one = (ImageView)findViewById(R.id.other_dongtai_one);
		text_object = (TextView)findViewById(R.id.other_object);
		
		btn_follow = (Button)findViewById(R.id.other_bguanzhu);
		btn_follow.setOnClickListener(this);
		btn_smg = (Button)findViewById(R.id.other_message);
		btn_smg.setOnClickListener(this);
		
		other_fensi = (LinearLayout)findViewById(R.id.other_fensi);
		other_fensi.setOnClickListener(this);
		other_guanzhu = (LinearLayout)findViewById(R.id.other_guanzhu);
		other_guanzhu.setOnClickListener(this);
		other_fangke = (LinearLayout)findViewById(R.id.other_fangke);
		other_fangke.setOnClickListener(this);
		layout_dongtai =(LinearLayout)findViewById(R.id.other_dongtai);
		layout_dongtai.setOnClickListener(this);
		layout_title = (LinearLayout)findViewById(R.id.my_title_xiugai);
		layout_type = (LinearLayout)findViewById(R.id.layout_id);
		text_type = (TextView)findViewById(R.id.text_type);
		text_con = (TextView)findViewById(R.id.text_content);
		img_tpye = (ImageView)findViewById(R.id.img_type);
		text_add = (TextView)findViewById(R.id.text_add);
		scro_id = (ScrollView)findViewById(R.id.scr_id);
		layout_title.setOnClickListener(this);
		img_my = (ImageView)findViewById(R.id.my_xiugai);
		
		// own profile: no follow or message buttons
		if (UserNum.equals(
				WXHelper.getUserManage().getCurrentUser().userNum
				)) {
			btn_follow.setVisibility(View.GONE);
			btn_smg.setVisibility(View.GONE);
		}
		// Called last so every view it shows, hides or fills is already bound.
		Other();
	}
	

	@Override
	public void onClick(View v) {
		// Both the title area and the dynamics area open PeopleHomeActivity with the same "flag"
		// extra; the list screens all get the profile number as "other_id" and "other" as
		// "type_id".
		switch (v.getId()) {
		
		case R.id.my_title_xiugai:
			Intent f = new Intent();
			f.putExtra("flag", UserNum);
			f.setClass(OthersActivity.this,PeopleHomeActivity.class);
			startActivity(f);
			break;
			
		case R.id.other_bguanzhu:  //关注
			// If the user is already followed, the unfollow goes through a confirmation dialog;
			// otherwise the follow request is sent at once.
			if (isfollow) {
				DeleteFollow();
				btn_follow.setText("已关注");
			} 
			else {
			if (!isfollow) {
				AddFollow();
				btn_follow.setText("关注");
				}
			}
			break;
		case R.id.other_message:
			// The button is already hidden on the viewer's own profile, so this branch is only
			// reached if it is shown by some other path.
			if (UserNum.equals(
					WXHelper.getUserManage().getCurrentUser().userNum
					)) {
				Toast.makeText(OthersActivity.this, "不能给自己发送私信", Toast.LENGTH_SHORT).show();
			} 
			else {
			Intent d = new Intent();
			d.putExtra("flag", UserNum);
			d.putExtra("username", userName);
			d.putExtra("message_tpye", "message_tpye");
			
			d.setClass(OthersActivity.this,ChartActivity.class);
			startActivity(d);
			}
			break;
			
		case R.id.other_guanzhu:
			Intent b = new Intent();
			b.putExtra("other_id", UserNum);
			b.putExtra("type_id", "other");
			b.setClass(OthersActivity.this,GlistActivity.class);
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
			
		case R.id.other_dongtai:
			Intent d = new Intent();
			d.putExtra("flag", UserNum);
			d.setClass(OthersActivity.this,PeopleHomeActivity.class);
			startActivity(d);
			break;
			
		default:
			break;
		}
		
	}
	 /**
	  * Only puts the profile number under "UserNumb" and fires the request; the outcome is handled
	  * in onEventMainThread under "Follow.AddFollow". A JSONException can come only from put, and
	  * it is just logged.
	  */
	 private void AddFollow() {
		JSONObject jsonObject =new JSONObject();
		try {
			jsonObject.put("UserNumb",UserNum);
			GetData.getInstance().getNetData(
					"Follow.AddFollow",jsonObject.toString(),
					false,"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	 /**
	  * Nothing is sent unless the neutral "confirm" button is pressed; the negative button only
	  * dismisses the dialog. The outcome arrives as a "Follow.CancelFollow" event.
	  */
	 private void DeleteFollow() {
			AlertDialog.Builder builder = new AlertDialog.Builder(OthersActivity.this);
			 builder.setTitle("确定取消关注吗?");
			 builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 JSONObject jsonObject =new JSONObject();
				 try {
					 jsonObject.put("UserNumb",UserNum);
					 GetData.getInstance().getNetData(
							 "Follow.CancelFollow",jsonObject.toString(),
						     false);
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
		     	}
			 });
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		          dialog.cancel();
		      }
		     });
			 builder.show();
			}
	 private void Other(){
		 // When netState is 1, the profile scroll view is swapped for a panel whose text opens the
		 // system wireless settings, and no user-info request is made. The profile is not reloaded
		 // by this screen once the network returns.
		 if (MyNetStateManager.getInstance().netState == 1) {
			 layout_type.setVisibility(View.VISIBLE);
			 scro_id.setVisibility(View.GONE);
			 text_add.setVisibility(View.GONE);
			 text_con.setText("没有网络连接");
			 text_type.setText("设置网络连接");
			 img_tpye.setBackgroundResource(R.drawable.content_icon_nowifi);
			 text_type.setOnClickListener(new View.OnClickListener() {
				 
				 @Override
				 public void onClick(View arg0) {
					 Intent intent = new Intent(
							 android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					 startActivity(intent);
				 }
			 });
		 } else {
		 JSONObject jsonObject = new JSONObject();
		 try {
			jsonObject.put("UserNumb",UserNum);
			GetData.getInstance().getNetData("User.GetUserInfo",jsonObject.toString(),
					false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 }
	 }
	 /**
	  * Every request from this screen comes back as the same event type, so the handler branches
	  * on methName; a statusCode of 1 is treated as success.
	  */
	 public void onEventMainThread(NetBackData netData) {
			if(netData.methName.equals("User.GetUserInfo")){
				switch (netData.statusCode) {
				case 1:
					// For "User.GetUserInfo" the payload is a User, so this cast depends on the
					// reply for that method.
					user=(User)netData.data;
					isfollow=user.isCurrentUserFollow;
					
					 if(isfollow){
						 btn_follow.setText("已关注");
					 }
					 else if(!isfollow){
						    btn_follow.setText("关注");
					 }
				
					if (user.sex==0) {
						img_sex.setBackgroundResource(R.drawable.nv);
					}
					else{
						img_sex.setBackgroundResource(R.drawable.nan);
					}
					if (user.isphone) {
						img_phone.setBackgroundResource(R.drawable.list_icon_phone);
					}
					else{
						img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
					}
					
					
					// The name is cut to its first 5 characters, so a 7-character name shows only
					// its first 5. The full name is still kept in userName for the message screen.
					if (user.username.length()>5) {
						text_name.setText(user.username.substring(0, 5));
					}
					else{
						text_name.setText(user.username);
					}
					userName = user.username;
					
					// The unit name is cut the same way at 12 characters.
					if (user.unit.unitName.length()>12) {
						text_school.setText(user.unit.unitName.substring(0,12));
					}
					else{
     					text_school.setText(user.unit.unitName);
					}
					String subject=GetValueFromKey.getSubgect(user.userType, user.subject);
					String tclass=GetValueFromKey.getClassName(user.userType, user.grade);
					// Without a subject only the class text is shown; otherwise class and subject
					// are joined with no separator.
					if (subject==null) {
						 text_teach.setText(tclass);
					}
					else{
						 text_teach.setText(tclass+subject);
					}
					// Only userType codes 10 to 50 set a label, and only the first three change
					// its colour; any other code leaves the label as it is in the layout.
					if (user.userType==10) {
						text_object.setText("教师");
						text_object.setTextColor(0xFF4DB631);
					}
					else if (user.userType==20) {
						text_object.setText("学生");
						text_object.setTextColor(0xFFFD5E43);
					}
					else if (user.userType==30) {
						text_object.setText("家长");
						text_object.setTextColor(0xFFFCAE35);
					}
					else if (user.userType==40) {
						text_object.setText("职工");
					}
					else if (user.userType==50) {
						text_object.setText("客服");
					}
					follow_num.setText(user.followCount+"");
					fans_num.setText(user.fansCount+"");
					// The avatar is requested at size 100 and the last visitor's at 50, both built
					// from a user number by AllRules.
					Uri url=AllRules.getHeadImageNetPath(user.userNum,100);
					Picasso.with(this).load(url).into(img_title);
					
					// An empty lastVisitorID means there has been no visitor, so the thumbnail is
					// hidden rather than loaded.
					if (user.lastVisitorID.equals("")) {
						img_other_title.setVisibility(View.GONE);
					}
					else{
					Uri url_other=AllRules.getHeadImageNetPath(user.lastVisitorID,50);
					Picasso.with(this).load(url_other).into(img_other_title);
					}
					// With no dynamic the view is hidden. Only the first photo of the first dynamic is
					// shown, at 70dp converted to pixels.
					if (!user.getDynamics().isEmpty() && !((Dynamic)user.getDynamics().get(0)).getPhotoNetPath().isEmpty()) {
						Picasso.with(this).load(AllRules.getSpacePicList(((Dynamic)user.getDynamics().get(0)).getPhotoNetPath().get(0)
								, UIUtils.dip2px(70))).into(img_dongtai_one);
					}
					else{
						img_dongtai_one.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				
			}
			else if (netData.methName.equals("Follow.AddFollow")){
				// Any status other than 1 shows the "don't follow twice" toast, whatever the
				// actual cause, and leaves isfollow unchanged.
				switch (netData.statusCode) {
				case 1:
					CommonUtil.showToast(OthersActivity.this, "关注成功");
					isfollow = true;
				 btn_follow.setText("已关注");
					break;
				default:
					CommonUtil.showToast(OthersActivity.this, "请勿重复关注");
					break;
				}
			}
			else if (netData.methName.equals("Follow.CancelFollow")){
				// A failed unfollow shows nothing and leaves isfollow and the button text
				// unchanged.
				switch (netData.statusCode) {
				case 1:
					CommonUtil.showToast(OthersActivity.this, "取消关注成功");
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
			// Unregistering here pairs with the register in onResume, so replies posted while the
			// screen is paused are not handled by it.
			EventBus.getDefault().unregister(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			EventBus.getDefault().register(this);
		}
	 
	
}
