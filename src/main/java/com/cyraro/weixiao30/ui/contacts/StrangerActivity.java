/*
 * Shows another user's profile, identified by the "new_other_id" and "new_other_phone" extras.
 * initView binds the views and click listeners, and then Strangs() requests the user's info. The
 * EventBus reply fills in the name, unit, role, counts, head image, last visitor and first dynamic
 * photo. onClick routes taps to follow, fan, visitor, home-page and chat screens, each guarded by
 * check(30004) and given the user number. It also opens a popup that offers a call, an SMS or
 * dismissal, and dims the window while it is shown. Replies are received only between onResume and
 * onPause.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.ChartActivity;
import com.cyraro.weixiao30.ui.activity.FangKeActivity;
import com.cyraro.weixiao30.ui.activity.FlistActivity;
import com.cyraro.weixiao30.ui.activity.GlistActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class StrangerActivity extends BaseOneActivity implements
		OnClickListener {
	private LinearLayout saranger_layout_top;
	private LinearLayout strangs_other_layout_call,strangs_other_guanzhu,strangs_other_fensi,strangs_other_fangke,strangs_other_dongtai;
	private ImageView saranger_other_picture,strangs_other_fangke_img,strangs_other_dongtai_one ;
	private TextView strangs_other_name, strangs_other_phone_num;
	private TextView strangs_other_teach, strangs_other_object,
			strangs_other_school, strangs_other_remove;
	private TextView strangs_other_fensi_num,strangs_other_guanzhu_num;
	private ImageView strangs_other_sex,strangs_other_phone;
	private LinearLayout strang_other_message, strang_other_call;
	private TextView strang_other_message_text, strang_other_call_text;
	/**
	 * Null until the GetUserInfo reply arrives.
	 */
	private User user;
	/**
	 * new_user_number and new_user_phone come from the launching intent. userName stays null until
	 * the profile reply sets it.
	 */
	private String new_user_number, new_user_phone, userName;
	private boolean isfollow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strangs);
		initView();
	}

	private void initView() {
		toolbar.setTitle("详情资料");
		Intent i = getIntent();
		new_user_number = i.getStringExtra("new_other_id");
		new_user_phone = i.getStringExtra("new_other_phone");
		System.out.println("========================================"
				+ new_user_number);
		saranger_layout_top = (LinearLayout) findViewById(R.id.saranger_layout_top);
		saranger_layout_top.setOnClickListener(this);
		saranger_other_picture = (ImageView) findViewById(R.id.saranger_other_picture);
		strangs_other_name = (TextView) findViewById(R.id.strangs_other_name);
		strangs_other_sex = (ImageView) findViewById(R.id.strangs_other_sex);
		strangs_other_phone = (ImageView) findViewById(R.id.strangs_other_phone);
		strangs_other_teach = (TextView) findViewById(R.id.strangs_other_teach);
		strangs_other_object = (TextView) findViewById(R.id.strangs_other_object);
		strangs_other_school = (TextView) findViewById(R.id.strangs_other_school);
		strangs_other_guanzhu = (LinearLayout) findViewById(R.id.strangs_other_guanzhu);
		strangs_other_guanzhu.setOnClickListener(this);
		strangs_other_guanzhu_num = (TextView) findViewById(R.id.strangs_other_guanzhu_num);
		strangs_other_fangke_img = (ImageView) findViewById(R.id.strangs_other_fangke_img);
		strangs_other_fensi = (LinearLayout) findViewById(R.id.strangs_other_fensi);
		strangs_other_fensi.setOnClickListener(this);
		strangs_other_fangke = (LinearLayout) findViewById(R.id.strangs_other_fangke);
		strangs_other_fangke.setOnClickListener(this);
		strangs_other_dongtai = (LinearLayout) findViewById(R.id.strangs_other_dongtai);
		strangs_other_dongtai.setOnClickListener(this);
		strangs_other_dongtai_one = (ImageView) findViewById(R.id.strangs_other_dongtai_one);
		strangs_other_fensi_num = (TextView) findViewById(R.id.strangs_other_fensi_num);
		strangs_other_phone_num = (TextView) findViewById(R.id.strangs_other_phone_num);
		// The phone number comes from the extra, so it appears at once, before the profile loads.
		strangs_other_phone_num.setText(new_user_phone);
		strang_other_message = (LinearLayout) findViewById(R.id.strang_other_message);
		strang_other_message.setOnClickListener(this);
		strang_other_call = (LinearLayout) findViewById(R.id.strang_other_call);
		strang_other_call.setOnClickListener(this);
		strangs_other_layout_call = (LinearLayout) findViewById(R.id.strangs_other_layout_call);
		strangs_other_layout_call.setOnClickListener(this);
		strang_other_call_text = (TextView) findViewById(R.id.strang_other_call_text);
		strang_other_message_text = (TextView) findViewById(R.id.strang_other_message_text);
		// Called last so that every view is bound before a reply can fill it.
		Strangs();
	}

	@Override
	public void onClick(View v) {
		// The popup's buttons share this listener with the page. The news_pop_* ids exist only in
		// the popup content, so those cases run only after PopWindow has created poosex.
		switch (v.getId()) {
		case R.id.news_pop_call:
			// ACTION_CALL places the call directly rather than opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + new_user_phone));
			startActivity(phoneIntent);
			poosex.dismiss();
			break;
		case R.id.news_pop_smg:
			// Sends a fixed invitation text rather than anything user-typed.
			String content = "快来下载我们的app吧！";
			sendSMS(new_user_phone, content);
			poosex.dismiss();
			break;
		case R.id.news_pop_diss:
			poosex.dismiss();
			break;
		// Each navigation below runs only when check(30004) returns true. The header and the
		// dynamics row both open PeopleHomeActivity, with the user number under "username".
		case R.id.saranger_layout_top:
			if(check(30004)){
				Intent a = new Intent();
				a.putExtra("username", new_user_number);
				a.setClass(this, PeopleHomeActivity.class);
				startActivity(a);
			}
			break;
		case R.id.strangs_other_layout_call:
			PopWindow(v);
			break;
		// The follow, fan and visitor lists all receive the user number as "other_id" and the
		// marker "other" as "type_id".
		case R.id.strangs_other_guanzhu:
			if(check(30004)){
				Intent b = new Intent();
				b.putExtra("other_id", new_user_number);
				b.putExtra("type_id", "other");
				b.setClass(this, GlistActivity.class);
				startActivity(b);
			}
			break;
		case R.id.strangs_other_fensi:
			if(check(30004)){
				Intent c = new Intent();
				c.putExtra("other_id", new_user_number);
				c.putExtra("type_id", "other");
				c.setClass(this, FlistActivity.class);
				startActivity(c);
			}
			break;
		case R.id.strangs_other_fangke:
			if(check(30004)){
				Intent d = new Intent();
				d.putExtra("other_id", new_user_number);
				d.putExtra("type_id", "other");
				d.setClass(this, FangKeActivity.class);
				startActivity(d);
			}
			break;
		case R.id.strangs_other_dongtai:
			if(check(30004)){
				Intent f = new Intent();
				f.putExtra("username", new_user_number);
				f.setClass(this, PeopleHomeActivity.class);
				startActivity(f);
			}
			break;
		case R.id.strang_other_message:
			if(check(30004)){
				// Compares the viewed number with the signed-in user's number. When they match, a
				// toast is shown and break skips both the highlight change and the chat.
				if (WXHelper.getUserManage().getCurrentUser().userNum.equals(new_user_number)) {
					Toast.makeText(this, "自己不能给自己发送私信", Toast.LENGTH_SHORT).show();
					break;
				}
				// Highlights the message tab and un-highlights the call tab by swapping
				// backgrounds and text colours. The call case below swaps them back and starts no
				// activity.
				strang_other_call.setBackgroundResource(R.drawable.wenzhang_bai);
				strang_other_message.setBackgroundResource(R.drawable.wenzhang_hong);
				strang_other_call_text.setTextColor(getResources().getColor(R.color.font_d01414));
				strang_other_message_text.setTextColor(getResources().getColor(R.color.anqi));
				Intent n = new Intent();
				// ChartActivity receives the user number under "flag" and the full, untruncated
				// name under "username". The string "message_tpye" serves as both the key and the
				// value of the third extra.
				n.putExtra("flag", new_user_number);
				n.putExtra("username", userName);
				n.putExtra("message_tpye", "message_tpye");
				n.setClass(this, ChartActivity.class);
				startActivity(n);
			}
			break;
		case R.id.strang_other_call:
			if(check(30004)){
				strang_other_message.setBackgroundResource(R.drawable.wenzhang_bai);
				strang_other_call.setBackgroundResource(R.drawable.wenzhang_hong);
				strang_other_message_text.setTextColor(getResources().getColor(
						R.color.font_d01414));
				strang_other_call_text.setTextColor(getResources().getColor(
						R.color.anqi));
			}
			break;
		}

	}

	/**
	 * Opens the SMS composer prefilled through "sms_body" rather than sending directly. A
	 * failure, such as no app handling "smsto:", is told to the user.
	 */
	public void sendSMS(String phonenumber, String msg) {
		try {
			Uri uri = Uri.parse("smsto:" + phonenumber);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", msg);
			startActivity(it);
		} catch (Exception e) {
			Toast.makeText(this, "无法发送短信", Toast.LENGTH_SHORT).show();
		}
	}

	private PopupWindow poosex;
	private LinearLayout news_pop_all_layout, news_pop_call, news_pop_smg,
			news_pop_diss;

	/**
	 * Builds the full-screen popup once and reuses it on later taps, because poosex is kept in a
	 * field.
	 */
	private void PopWindow(View parent) {
		if (poosex == null) {
			View contentview = LayoutInflater.from(this).inflate(
					R.layout.pop_call, null);
			news_pop_all_layout = (LinearLayout) contentview
					.findViewById(R.id.news_pop_all_layout);
			news_pop_all_layout.setOnClickListener(this);
			news_pop_smg = (LinearLayout) contentview
					.findViewById(R.id.news_pop_smg);
			news_pop_smg.setOnClickListener(this);
			news_pop_call = (LinearLayout) contentview
					.findViewById(R.id.news_pop_call);
			news_pop_call.setOnClickListener(this);
			news_pop_diss = (LinearLayout) contentview
					.findViewById(R.id.news_pop_diss);
			news_pop_diss.setOnClickListener(this);
			poosex = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// A background drawable (here fully transparent), together with outside-touchable and
		// focusable, lets taps outside the popup and the back key dismiss it.
		ColorDrawable cd = new ColorDrawable(0);
		poosex.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 40% opacity while the popup is shown. The dismiss
		// listener restores it to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		poosex.setOutsideTouchable(true);
		poosex.setFocusable(true);
		// Centred over the parent of the tapped view.
		poosex.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
		poosex.update();
		// Set on every show and replaces the previous listener, so exactly one restore runs per
		// dismissal.
		poosex.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Requests the profile by user number under the key "UserNumb". The reply is matched by its
	 * method name in onEventMainThread.
	 */
	private void Strangs() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumb", new_user_number);
			GetData.getInstance().getNetData("v1/User.GetUserInfo",
					jsonObject.toString(), false, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/User.GetUserInfo")) {
			// Only NET_BACK_OK is handled. Any other status leaves the views showing only the
			// phone number and layout defaults.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				user = (User) netData.data;
				isfollow = user.isCurrentUserFollow;
				// A sex value of 0 shows the nv icon, and any other value shows nan.
				if (user.sex == 0) {
					strangs_other_sex
							.setBackgroundResource(R.drawable.nv);
				} else {
					strangs_other_sex
							.setBackgroundResource(R.drawable.nan);
				}
				// isphone chooses between the coloured and the grey phone icon.
				if(user.isphone){
					strangs_other_phone.setBackgroundResource(R.drawable.list_icon_phone);
				}else{
					strangs_other_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				}
				// Names longer than five characters are cut. For example, a seven-character name
				// shows its first five characters, while userName keeps the full name for the chat
				// screen.
				if (user.username.length() > 5) {
					strangs_other_name.setText(user.username.substring(0, 5));
				} else {
					strangs_other_name.setText(user.username);
				}
				userName = user.username;
				// Unit names longer than twelve characters are cut to twelve in the same way.
				if (user.unit.unitName.length() > 12) {
					strangs_other_school.setText(user.unit.unitName.substring(
							0, 12));
				} else {
					strangs_other_school.setText(user.unit.unitName);
				}
				String subject = GetValueFromKey.getSubgect(user.userType,
						user.subject);
				String tclass = GetValueFromKey.getClassName(user.userType,
						user.grade);
				// A null subject shows only the class text. Otherwise the class and subject are
				// joined with no separator.
				if (subject == null) {
					strangs_other_teach.setText(tclass);
				} else {
					strangs_other_teach.setText(tclass + subject);
				}
				// Sets a role label for userType 10, 20, 30, 40 or 50. Only 10, 20 and 30 also get
				// an opaque custom colour. Any other value leaves the label text unchanged.
				if (user.userType == 10) {
					strangs_other_object.setText("教师");
					strangs_other_object.setTextColor(0xFF4DB631);
				} else if (user.userType == 20) {
					strangs_other_object.setText("学生");
					strangs_other_object.setTextColor(0xFFFD5E43);
				} else if (user.userType == 30) {
					strangs_other_object.setText("家长");
					strangs_other_object.setTextColor(0xFFFCAE35);
				} else if (user.userType == 40) {
					strangs_other_object.setText("职工");
				} else if (user.userType == 50) {
					strangs_other_object.setText("客服");
				}
				// The counts are turned into strings by concatenation, because setText(int) would
				// treat the number as a resource id.
				strangs_other_guanzhu_num.setText(user.followCount + "");
				strangs_other_fensi_num.setText(user.fansCount + "");
				Uri url = AllRules.getHeadImageNetPath(user.userNum, 100);
				Picasso.with(this).load(url)
						.into(saranger_other_picture);
				// An empty lastVisitorID hides the visitor thumbnail. Otherwise that visitor's
				// head image is loaded at size 50, smaller than the size 100 used for the main
				// picture.
				if(user.lastVisitorID.equals("")){
					strangs_other_fangke_img.setVisibility(View.GONE);
				}else{
					Uri url_other = AllRules.getHeadImageNetPath(user.lastVisitorID, 50);
					Picasso.with(this).load(url_other)
							.into(strangs_other_fangke_img);
				}
				// With no dynamics the thumbnail is hidden. Only the first photo of the first dynamic is
				// shown, requested at 70dp converted to pixels.
				if (!user.getDynamics().isEmpty()
						&& !((Dynamic) user.getDynamics().get(0)).getPhotoNetPath().isEmpty()) {
					Picasso.with(this)
							.load(AllRules.getSpacePicList(
											((Dynamic) user.getDynamics().get(0)).getPhotoNetPath().get(0), UIUtils.dip2px(70)))
							.into(strangs_other_dongtai_one);
				} else {
					strangs_other_dongtai_one.setVisibility(View.GONE);
				}
				break;
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
