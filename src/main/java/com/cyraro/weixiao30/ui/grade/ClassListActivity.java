/*
 * Shows the class list, choosing between the school-wide class fragment and the user's own class
 * fragment by the current user's classManage privilege, and decides whether the create-class entry
 * is shown. onCreate runs check with four codes, then sends the UnitClass.ConfigList request and
 * builds the views in init. The ConfigList reply comes back through EventBus to onEventMainThread,
 * which is registered only between onResume and onPause. The create, join and permission screens
 * are all started with request code 555, and a RESULT_OK return for that code reruns init to
 * rebuild the fragments and reset the tab styling.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.AddClassActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.SchoolClassFragment;
import com.cyraro.weixiao30.ui.fragment.SchoolMyFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/*
 * class_list 班级列表界面
 */
public class ClassListActivity extends BaseOneActivity implements View.OnClickListener {

	private ImageView img_school_class;
	private ImageView img_my_class;
	private TextView list_school_class;
	private TextView list_my_class;
	private SchoolClassFragment cfFragment;
	private SchoolMyFragment mfFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private LinearLayout text_create_class;
	private LinearLayout text_add_class;
	private LinearLayout class_list_type;
	private LinearLayout class_type_line;
	private ImageView img_create_class;
	private ImageView img_add_class;
	private TextView text_create_class_one;
	private TextView text_add_class_tow;
	private TextView bt_complete;
	private ImageView text_add_line;
	/**
	 * Per-role create flags filled from the ConfigList reply; each starts false, so a role absent
	 * from the reply cannot create unless the user has classManage.
	 */
	private boolean teacher_create;
	private boolean student_create;
	private boolean parment_create;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_list);
		// Both the permission request and the view setup are skipped unless check passes with
		// these four codes, leaving the inflated layout without listeners.
		if (check(30004, 30001, 30002, 30003)) {
			Class_Permission();// 班级是否能够管理
			init();
		}

	}

	// 班级是否可以创建管理
	private void Class_Permission() {

		// Sends only the current user's unit ID; the per-role create settings come back as a
		// NetBackData event handled in onEventMainThread. Any exception here is only printed, so
		// the create flags stay false.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitClass.ConfigList", jsonObject.toString(), false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only ConfigList replies with NET_BACK_OK change anything; other statuses leave the create
	 * entry as the layout defines it.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClass.ConfigList")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				// Maps each config row by its usertype (10, 20 or 30) to a flag; if two rows share
				// a usertype the later one wins, and rows with other types are ignored.
				for (ClassList school : data) {
					if (school.usertype == 10) {
						teacher_create = school.iscreate;
					} else if (school.usertype == 20) {
						student_create = school.iscreate;
					} else if (school.usertype == 30) {
						parment_create = school.iscreate;
					}
				}

				// The create entry and its divider show when creation is allowed for the user's
				// own type, or whenever classManage is set. For example userType 20 with a row
				// {usertype 20, iscreate true} shows them, while userType 20 with only a teacher
				// row allowing creation hides them unless classManage is true.
				if ((WXHelper.getUserManage().getCurrentUser().userType == 10 && teacher_create)
						|| (WXHelper.getUserManage().getCurrentUser().userType == 20 && student_create)
						|| (WXHelper.getUserManage().getCurrentUser().userType == 30 && parment_create)
						|| (WXHelper.getUserManage().getCurrentUser()
								.getPrivileges().classManage)) {
					text_create_class.setVisibility(View.VISIBLE);
					text_add_line.setVisibility(View.VISIBLE);
				} else {
					text_create_class.setVisibility(View.GONE);
					text_add_line.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void init() {
		// Rebinds every view and resets the tab styling to the school-class tab on each call,
		// including the rerun from onActivityResult.
		text_create_class = (LinearLayout) findViewById(R.id.text_create_class);
		text_create_class.setOnClickListener(this);
		text_add_class = (LinearLayout) findViewById(R.id.text_add_class);
		text_add_class.setOnClickListener(this);
		text_add_line = (ImageView) findViewById(R.id.text_add_line);
		img_create_class = (ImageView) findViewById(R.id.img_create_class);
		img_add_class = (ImageView) findViewById(R.id.img_add_class);
		list_school_class = (TextView) findViewById(R.id.list_school_class);
		list_school_class.setOnClickListener(this);
		list_my_class = (TextView) findViewById(R.id.list_my_class);
		list_my_class.setOnClickListener(this);
		img_school_class = (ImageView) findViewById(R.id.img_school_class);
		img_my_class = (ImageView) findViewById(R.id.img_my_class);
		img_school_class.setBackgroundResource(R.drawable.find_zuo);
		img_my_class.setBackgroundResource(R.color.heng_two);
		list_school_class.setTextColor(getResources().getColor(R.color.font_d01414));
		list_my_class.setTextColor(getResources().getColor(R.color.font_acabab));
		class_list_type = (LinearLayout) findViewById(R.id.class_list_type);
		class_type_line = (LinearLayout) findViewById(R.id.class_type_line);
		text_create_class_one = (TextView) findViewById(R.id.text_create_class_one);
		text_add_class_tow = (TextView) findViewById(R.id.text_add_class_tow);
		// New fragment instances are created on every init call, so the isAdded checks below are
		// false for them and the container content is always replaced here.
		mfFragment = new SchoolMyFragment();
		cfFragment = new SchoolClassFragment();

		manager = this.getFragmentManager();
		transaction = manager.beginTransaction();
		// 有班级管理权限时进入学校班级，否则进入我的班级
		if (WXHelper.getUserManage().getCurrentUser()
				.getPrivileges().classManage) {
			// 有管理权限
			class_list_type.setVisibility(View.VISIBLE);
			class_type_line.setVisibility(View.VISIBLE);
			// 显示学校班级
			toolbar.setTitle("班级");
			if (!cfFragment.isAdded()) {
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.class_content, cfFragment);
				transaction.commit();
				// 注意，调用commit()方法是异步的执行，如果想要立即执行需要
				// 用transaction.executePendingTransactions()方法
			}
		} else {
			// Without classManage the tab bar is hidden, so the user cannot switch to the
			// school-class list from this screen.
			class_list_type.setVisibility(View.GONE);
			class_type_line.setVisibility(View.GONE);
			toolbar.setTitle("我的班级");
			// 无管理权限，显示我的班级
			if (!mfFragment.isAdded()) {
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.class_content, mfFragment);
				transaction.commit();
				// 注意，调用commit()方法是异步的执行，如果想要立即执行需要
				// 用transaction.executePendingTransactions()方法
			}
		}
	}

	@Override
	protected void addViewToToolbar() {
		// The network state is read only when this method runs, so whether the settings button
		// exists reflects the state at that moment.
		super.addViewToToolbar();
		// 添加管理班级
		/*
		 * 有管理班级权限且网络已连接时才能看到此按钮
		 */
		if (WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage &&
				MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
			bt_complete = (TextView) LayoutInflater.from(this).inflate(
					R.layout.toolbar_textview, null);
			android.support.v7.widget.Toolbar.LayoutParams lp = getLpToolbarRight(
					45, 35);
			bt_complete.setText("设置");
			toolbar.addView(bt_complete, lp);
			bt_complete.setTextColor(0xffffffff);
			bt_complete.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the tab that is already showing does nothing: the replace and the color swap run
		// only when that fragment is not attached.
		case R.id.list_school_class:
			// 显示学校班级界面
			if (!cfFragment.isAdded()) {
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.class_content, cfFragment);
				transaction.commit();
				// 注意，调用commit()方法是异步的执行，如果想要立即执行需要
				// 用transaction.executePendingTransactions()方法
				list_school_class
						.setTextColor(getResources().getColor(R.color.font_d01414));
				list_my_class.setTextColor(getResources().getColor(
						R.color.font_acabab));
				img_school_class.setBackgroundResource(R.drawable.find_zuo);
				img_my_class.setBackgroundResource(R.color.heng_two);
			}
			break;
		// Mirror of the school tab: shows the user's own classes and moves the red text and the
		// find_zuo marker to this tab.
		case R.id.list_my_class:
			// 显示我的班级
			if (!mfFragment.isAdded()) {
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.class_content, mfFragment);
				transaction.commit();
				// 注意，调用commit()方法是异步的执行，如果想要立即执行需要
				// 用transaction.executePendingTransactions()方法
				list_my_class
						.setTextColor(getResources().getColor(R.color.font_d01414));
				list_school_class.setTextColor(getResources().getColor(
						R.color.font_acabab));
				img_my_class.setBackgroundResource(R.drawable.find_zuo);
				img_school_class.setBackgroundResource(R.color.heng_two);
			}
			break;
		case R.id.text_create_class:
			// 创建班级
			img_create_class.setBackgroundResource(R.drawable.touch_chuang_class_icon);
			img_add_class.setBackgroundResource(R.drawable.edd_icon);
			text_create_class_one.setTextColor(getResources().getColor(R.color.black_one));
			text_add_class_tow.setTextColor(getResources().getColor(R.color.gray_three));

			// Create, join and settings share request code 555, so any of them returning RESULT_OK
			// triggers the same rebuild in onActivityResult.
			Intent createIntent = new Intent();
			createIntent.setClass(this, CreateClassActivity.class);
			startActivityForResult(createIntent, 555);
			break;
		case R.id.text_add_class:
			// 添加班级
			img_create_class.setBackgroundResource(R.drawable.chuang_class_icon);
			// Highlights the join entry and dims the create entry, the reverse of the create case,
			// before starting the join screen.
			img_add_class.setBackgroundResource(R.drawable.touch_edd_icon);
			text_create_class_one.setTextColor(getResources().getColor(R.color.gray_three));
			text_add_class_tow.setTextColor(getResources().getColor(R.color.black_one));

			Intent addIntent = new Intent();
			addIntent.setClass(this, AddClassActivity.class);
			startActivityForResult(addIntent, 555);
			break;
		case R.id.tv_toolbar_textview:// 班级权限设置
			Intent permissionIntent = new Intent();
			permissionIntent.setClass(this, ClassPermissionActivity.class);
			startActivityForResult(permissionIntent, 555);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 555 with RESULT_OK rebuilds the screen; a cancelled child leaves the
		// current fragment and styling as they are. Class_Permission is not rerun, so the
		// create-entry visibility keeps its last value.
		if (requestCode == 555 && resultCode == RESULT_OK) {
			init();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume so ConfigList replies reach onEventMainThread
		// only while this activity is in the foreground.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
