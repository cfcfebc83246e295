/*
 * Shows one person's request to join a class, together with their profile, and lets the viewer
 * approve or reject it. initview reads the applicant and class identifiers, the request status and
 * the request time from the launching Intent. It shows the time and a status line, then posts a
 * user-info request whose reply fills in the profile in onEventMainThread. Approval posts a
 * membership request from this screen, while rejection hands the identifiers to
 * ClassRejectActivity. Replies are received only between onResume and onPause, while the activity
 * is registered with the default EventBus.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入的班级人员
 */
public class ClassAddPeoperActivity extends BaseOneActivity implements
		OnClickListener {
	private String class_add_id;
	private String class_add_name;
	private String class_add_count;
	private String class_add_unit_id;
	private String class_add_username;
	private String class_add_class_id;
	private String class_user_type;
	private String class_user_time;
	/**
	 * Request time in milliseconds since the epoch, parsed from the class_user_time extra.
	 */
	private Long time;
	private LinearLayout class_add_layout_top;
	private LinearLayout class_code_buttom;
	private ImageView add_peoper_img;
	private ImageView add_peoper_sex;
	private ImageView add_peoper_phone;
	private TextView add_peoper_name;
	private TextView add_peoper_school;
	private TextView add_peoper_teach;
	private TextView add_peoper_object;
	private TextView add_class_perper_name;
	private TextView add_class_perper_count;
	private TextView add_class_perper_data;
	private LinearLayout layout_add_class_no;
	private TextView text_add_class_no;
	private LinearLayout layout_add_class_ok;
	private TextView text_add_class_ok;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_peoper);
		initview();
	}

	private void initview() {
		Intent i = getIntent();
		class_add_name = i.getStringExtra("class_class_name");
		class_add_id = i.getStringExtra("class_user_id");
		class_add_unit_id = i.getStringExtra("class_unit_id");
		class_add_count = i.getStringExtra("class_user_message");
		class_add_username = i.getStringExtra("class_user_name");
		class_add_class_id = i.getStringExtra("class_add_class_id");
		class_user_type = i.getStringExtra("class_user_type");
		class_user_time= i.getStringExtra("class_user_time");
		// class_user_time must be a decimal number. A missing or non-numeric extra makes
		// Long.parseLong throw NumberFormatException during onCreate.
		time = Long.parseLong(class_user_time);
		System.out.println("-------------------------123--------"
				+ class_add_class_id);
		toolbar.setTitle(class_add_username + "的申请");
		add_peoper_img = (ImageView) findViewById(R.id.add_peoper_img);
		add_peoper_name = (TextView) findViewById(R.id.add_peoper_name);
		add_peoper_sex = (ImageView) findViewById(R.id.add_peoper_sex);
		add_peoper_phone = (ImageView) findViewById(R.id.add_peoper_phone);
		add_peoper_teach = (TextView) findViewById(R.id.add_peoper_teach);
		add_peoper_object = (TextView) findViewById(R.id.add_peoper_object);
		add_class_perper_name = (TextView) findViewById(R.id.add_class_perper_name);
		add_class_perper_count = (TextView) findViewById(R.id.add_class_perper_count);
		add_class_perper_data = (TextView) findViewById(R.id.add_class_perper_data);
		layout_add_class_no = (LinearLayout) findViewById(R.id.layout_add_class_no);
		layout_add_class_no.setOnClickListener(this);
		text_add_class_no = (TextView) findViewById(R.id.text_add_class_no);
		layout_add_class_ok = (LinearLayout) findViewById(R.id.layout_add_class_ok);
		layout_add_class_ok.setOnClickListener(this);
		text_add_class_ok = (TextView) findViewById(R.id.text_add_class_ok);
		add_class_perper_name.setText(class_add_count);
		class_code_buttom = (LinearLayout) findViewById(R.id.class_code_buttom);
		System.out.println("=============================="+class_add_count);
		long cometime = Long.valueOf(time);
		Date comedate = new Date(cometime);
		// The pattern uses HH, so the time is shown on a 24-hour clock, down to the second, in the
		// device's time zone.
		SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String	str1=format1.format(comedate);
		add_class_perper_data.setText(str1);
		// Status "0" is a pending request and is the only state that shows the approve/reject bar.
		if ("0".equals(class_user_type)) {
			class_code_buttom.setVisibility(View.VISIBLE);
		} else {
			class_code_buttom.setVisibility(View.GONE);
		}
		// From here on, class_user_type must be non-null because equals is called on it; the check
		// above used "0".equals, which tolerates null. "1" and "2" show accepted or refused, and
		// any other value leaves the layout's text.
		if (class_user_type.equals("1")) {
			add_class_perper_count.setText("管理员同意您加入");
		} else if (class_user_type.equals("2")) {
			add_class_perper_count.setText("管理员拒绝您加入");
		}else if(class_user_type.equals("0"))
		{
			add_class_perper_count.setText(class_add_username + "申请加入时间");

		}
		add_peoper_school = (TextView) findViewById(R.id.add_peoper_school);
		class_add_layout_top = (LinearLayout) findViewById(R.id.class_add_layout_top);
		class_add_layout_top.setOnClickListener(this);
		UserInfo();
	}

	/**
	 * Asks for the applicant's profile by user number. A JSONException is printed and no request
	 * is sent.
	 */
	private void UserInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumb", class_add_id);
			GetData.getInstance().getNetData("v1/User.GetUserInfo",
					jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only GetUserInfo and InsertPass replies; any other method name or non-OK status is
	 * ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/User.GetUserInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				user = (User) netData.data;
				// sex 0 selects the nv icon, and every other value selects nan.
				if (user.sex == 0) {
					add_peoper_sex.setBackgroundResource(R.drawable.nv);
				} else {
					add_peoper_sex.setBackgroundResource(R.drawable.nan);
				}
				if (user.isphone) {
					add_peoper_phone
							.setBackgroundResource(R.drawable.list_icon_phone);
				} else {
					add_peoper_phone
							.setBackgroundResource(R.drawable.list_icon_phone_grey);
				}
				// Names longer than five characters are cut to their first five, so "abcdefg"
				// shows as "abcde"; shorter names are shown whole.
				if (user.username.length() > 5) {
					add_peoper_name.setText(user.username.substring(0, 5));
				} else {
					add_peoper_name.setText(user.username);
				}
				add_peoper_school.setText(user.unit.unitName);
				String subject = GetValueFromKey.getSubgect(user.userType,
						user.subject);
				String tclass = GetValueFromKey.getClassName(user.userType,
						user.grade);
				System.out.println("=====================" + subject + tclass);
				// When no subject name comes back, only the class text is shown; otherwise the
				// subject is appended directly after the class text.
				if (subject == null) {
					add_peoper_teach.setText(tclass);
				} else {
					add_peoper_teach.setText(tclass + subject);
				}
				// User types 10, 20 and 30 set both a label and a colour given as an opaque ARGB
				// int. Types 40 and 50 set only the label, and any other type leaves the label
				// untouched.
				if (user.userType == 10) {
					add_peoper_object.setText("教师");
					add_peoper_object.setTextColor(0xff4db631);
				} else if (user.userType == 20) {
					add_peoper_object.setText("学生");
					add_peoper_object.setTextColor(0xfffd5e43);
				} else if (user.userType == 30) {
					add_peoper_object.setText("家长");
					add_peoper_object.setTextColor(0xfffcae35);
				} else if (user.userType == 40) {
					add_peoper_object.setText("职工");
				} else if (user.userType == 50) {
					add_peoper_object.setText("客服");
				}
				// Builds the avatar URI from the user number with a size argument of 100 and loads
				// it asynchronously.
				Uri url = AllRules.getHeadImageNetPath(user.userNum, 100);
				Picasso.with(this).load(url).into(add_peoper_img);
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitClassMember.InsertPass")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(this, "添加成功", 0).show();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注意点击头像时候，跳转到他人界面
		case R.id.class_add_layout_top:
			// Tapping the header opens the applicant's profile screen, passing their user number
			// and an empty is_follow.
			Intent s = new Intent();
			s.putExtra("usernumb", class_add_id);
			s.putExtra("is_follow", "");
			s.setClass(ClassAddPeoperActivity.this, OthersActivity.class);
			startActivity(s);
			break;
		case R.id.layout_add_class_no:
			// Swaps both buttons' backgrounds and text colours to mark reject as the chosen
			// action.
			layout_add_class_no.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_add_class_ok
					.setBackgroundResource(R.drawable.wenzhang_hong);
			text_add_class_no.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_add_class_ok.setTextColor(getResources().getColor(
					R.color.anqi));
			// The rejection is not sent from here. ClassRejectActivity receives the applicant's
			// number, the class ID and the applicant's name, and this screen stays in the back
			// stack.
			Intent i = new Intent();
			i.putExtra("class_reject_usernum", class_add_id);
			i.putExtra("class_reject_classid", class_add_class_id);
			i.putExtra("class_reject_username", class_add_username);
			i.setClass(ClassAddPeoperActivity.this, ClassRejectActivity.class);
			startActivity(i);
			break;
		case R.id.layout_add_class_ok:
			layout_add_class_no
					.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_add_class_ok.setBackgroundResource(R.drawable.wenzhang_bai);
			text_add_class_ok.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_add_class_no.setTextColor(getResources().getColor(
					R.color.anqi));
			// The approval body carries the class ID, the current unit ID, the applicant's number,
			// AuditPass set to true and an empty Reason. The reply is handled under
			// v1/UnitClassMember.InsertPass.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ClassID", class_add_class_id);
				jsonObject.put("UnitID",
						WXHelper.getUserManage().getCurrentUser().unit.unitID);
				jsonObject.put("UserNumb", class_add_id);
				jsonObject.put("AuditPass", true);
				jsonObject.put("Reason", "");
				GetData.getInstance().getNetData(
						"v1/UnitClassMember.InsertPass",
						jsonObject.toString(), false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the register call in onResume, so replies that arrive while the screen is
		// paused are not handled here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
