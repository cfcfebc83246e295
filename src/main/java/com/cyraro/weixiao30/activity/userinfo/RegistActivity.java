/*
 * Hosts the registration flow in the fl_content container. It first shows the fragment chosen by
 * the "register_type" extra (1 verify phone, 2 set password), then stacks the password fragment
 * when jumpToSetting is called. The "actionType" extra defaults to 4; only 4 shows the
 * service-agreement link, and the value is passed into every fragment's arguments. The user is
 * loaded from UserManage during creation, and jumpToSetting replaces it and stores the code in
 * public fields.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.All_AboutActivity;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.view.fragment.SettingPasswordFragment;
import com.cyraro.weixiao30.view.fragment.VerifyPhoneNumFragment;

public class RegistActivity extends BaseOneActivity {
	/**
	 * Overwritten in onCreate by the "register_type" extra; getFragment only knows 1 and 2.
	 */
	public int type = 1; // 首先显示的界面
	private TextView tv_xie_yi;
	
	public static final int VERIFY_PHONE = 1; // 验证手机号码
	public static final int SETTING_PASSWORD = 2; // 设制密码
	
	// 数据 校验手机号码 获取验证码时用的
	public Intent activityIntent;
	public String code;
	
	public User user;

	public int action_type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntent = getIntent();
		action_type = activityIntent.getIntExtra("actionType", 4);
		type = activityIntent.getIntExtra("register_type", 1);
		
		initView();

		initData();

		initSetUp();
	}
	private void initView() {
		setContentView(R.layout.activity_register);
		tv_xie_yi = (TextView) findViewById(R.id.tv_xie_yi);
	}

	private void initData() {
		getUser_2();
	}
	
	private void initSetUp() {
		if (action_type == 4) {
			tv_xie_yi.setText(Html.fromHtml("注册即同意《<u>网笑平台服务协议</u>》"));
			tv_xie_yi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(RegistActivity.this, All_AboutActivity.class);
					in.putExtra("school_type", "four");
					in.putExtra("school_flag", "school_name");
					in.putExtra("school_url", "school_url");
					startActivity(in);
				}
			});
		}else {
			tv_xie_yi.setVisibility(View.GONE);
		}
		
		// 加载第一个fragment
		FragmentManager fm = getSupportFragmentManager();
		// Only adds a fragment when the container is empty, so a fragment restored after
		// recreation is not duplicated.
		if (fm.findFragmentById(R.id.fl_content) == null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fl_content, getFragment(type), type + "");
			ft.commit();
		}
	}
	
	/**
	 * 获取某个fragment
	 * 
	 * @param which
	 *            : 标识 Fragment
	 */
	private Fragment getFragment(int which) {
		Fragment f = null;
		// The do/while(false) runs once; continue exits as soon as a branch has built f, and any
		// other value of which returns null.
		do {
			if (which == VERIFY_PHONE) {
				f = new VerifyPhoneNumFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("actionType", action_type);
				f.setArguments(bundle);
				continue;
			}
			if (which == SETTING_PASSWORD) {
				f = new SettingPasswordFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("actionType", action_type);
				f.setArguments(bundle);
				continue;
			}
		} while (false);

		return f;
	}
	
	public User getUser_2() {
		// Loaded once from UserManage; later calls return the cached or jumpToSetting-assigned
		// user.
		if (user==null) {
			user=UserManage.getInstance().getUser();
		}
		return user;
	}

	/**
	 * 跳转到 设置密码的界面,另外存一下User和code，从而方便后续操作
	 * 
	 * @param user
	 * @param code
	 */
	public void jumpToSetting(User user, String code) {
		this.user = user;
		this.code = code;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Added on top rather than replacing the current fragment, and put on the back stack, so
		// Back pops the password screen and reveals the phone screen.
		ft.add(R.id.fl_content, getFragment(SETTING_PASSWORD),
				SETTING_PASSWORD + "");
		// 设置动画
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); // 设置切换动画
		ft.addToBackStack(SETTING_PASSWORD + "");
		ft.commit();
	}
	
	/**
	 * 由Fragment对标题文字进行替换
	 * @param title
	 */
	public void setToolbarTitle(String title){
		if (toolbar!=null) {
			toolbar.setTitle(title);
		}
	}
}
