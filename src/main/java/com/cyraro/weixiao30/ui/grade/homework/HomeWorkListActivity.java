/*
 * Hosts the homework screen for one class, whose ID and name come from the launching intent. At
 * start it puts ClassHomeFragment into the content container. Users whose type is 10 also get a
 * tab bar that swaps in MyHomeFragment, and a toolbar button that starts publishing. Publishing
 * first asks v1/UnitClass.ManagerGetSpeak whether the user may speak in the class. That reply
 * arrives as a NetBackData event while the activity is resumed, and it either shows a toast or
 * opens PublishHomeWorkActivity with the class ID and name.
 */
package com.cyraro.weixiao30.ui.grade.homework;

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
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 作业列表
 */
public class HomeWorkListActivity extends BaseOneActivity implements View.OnClickListener{

	private TextView list_class_homework,list_my__homework,bt_complete;
	private ImageView img_class_homework,img_my_homework;
	private ClassHomeFragment classFragment;
	private MyHomeFragment myHomeFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private LinearLayout class_homework_list_type;
	private String class_homework_id,class_homework_name;
	
	/**
	 * This is set only from ManagerGetSpeak responses. It is reset to false for each reply, so it
	 * reflects only the latest reply.
	 */
	private boolean teacher_speck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
	}
	
	private void InitView()
	{
		setContentView(R.layout.homework_list);
		toolbar.setTitle("班级作业");
		Intent i = getIntent();
		// Either extra may be absent, and it is then null; class_homework_id is later sent as
		// ClassID and passed on to the publish screen.
		class_homework_id = i.getStringExtra("class_id_ok");
		class_homework_name = i.getStringExtra("class_name");
		class_homework_list_type = (LinearLayout) findViewById(R.id.class_homework_list_type);
		list_class_homework = (TextView) findViewById(R.id.list_class_homework);
		list_class_homework.setOnClickListener(this);
		img_class_homework = (ImageView) findViewById(R.id.img_class_homework);
		list_my__homework = (TextView) findViewById(R.id.list_my__homework);
		list_my__homework.setOnClickListener(this);
		img_my_homework = (ImageView) findViewById(R.id.img_my_homework);
		myHomeFragment = new MyHomeFragment();
		classFragment = new ClassHomeFragment();
		
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
				
		// The second clause also requires userType 10, so the test passes exactly when userType is
		// 10. The same test in addViewToToolbar decides whether the toolbar button exists.
		if(WXHelper.getUserManage().getCurrentUser().userType == 10 || (WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage && WXHelper.getUserManage().getCurrentUser().userType == 10))
		{
			class_homework_list_type.setVisibility(View.VISIBLE);
			// Both branches commit the same replacement and differ only in the tab bar's
			// visibility, so users without the tabs can reach only the class list.
			if(!classFragment.isAdded())
			{
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.homework_content, classFragment);
				transaction.commit();
			}
		}
		else
		{
			class_homework_list_type.setVisibility(View.GONE);
			if(!classFragment.isAdded())
			{
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.homework_content, classFragment);
				transaction.commit();
			}
		}
	}
	
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		if(WXHelper.getUserManage().getCurrentUser().userType == 10 || (WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage && WXHelper.getUserManage().getCurrentUser().userType == 10))
		{
			bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
			Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
			bt_complete.setText("发布");
			toolbar.addView(bt_complete, lp);
			// As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
			bt_complete.setTextColor(-1);
			bt_complete.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_class_homework:
			list_class_homework.setTextColor(getResources().getColor(R.color.font_d01414));
			list_my__homework.setTextColor(getResources().getColor(R.color.font_acabab));
			img_class_homework.setVisibility(View.VISIBLE);
			img_my_homework.setVisibility(View.GONE);
			// The isAdded check skips a transaction when the tapped tab is already showing.
			// Replace removes whichever fragment held the container. Both fragments keep their
			// inflated view, so switching back reuses it and does not send the list request again.
			if(!classFragment.isAdded())
			{
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.homework_content, classFragment);
				transaction.commit();
			}
			break;
		case R.id.list_my__homework:
			list_class_homework.setTextColor(getResources().getColor(R.color.font_acabab));
			list_my__homework.setTextColor(getResources().getColor(R.color.font_d01414));
			img_class_homework.setVisibility(View.GONE);
			img_my_homework.setVisibility(View.VISIBLE);
			if(!myHomeFragment.isAdded())
			{
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.homework_content, myHomeFragment);
				transaction.commit();
			}
			break;
		// The toolbar button lands here, and nothing opens until the server's reply reaches
		// onEventMainThread.
		case R.id.tv_toolbar_textview:
			InitData();
			break;
		default:
			break;
		}
	}
	
	private void InitData()
	{
		// If the intent carried no class_id_ok, org.json's put with a null value leaves ClassID
		// out of the body. Any exception, including a null user or unit, is only printed, and no
		// request goes out.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage()
					.getCurrentUser().unit.unitID);
			jsonObject.put("ClassID", class_homework_id);
			GetData.getInstance().getNetData("v1/UnitClass.ManagerGetSpeak",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Only entries whose key is 10 change teacher_speck, and the last matching entry wins. If a
	 * reply has no such entry, it stays false. False shows the muted toast; true opens
	 * the publish screen.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClass.ManagerGetSpeak")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				teacher_speck = false;
				for(ClassList school : data)
				{
					if(school.key == 10)
					{
						teacher_speck = school.ispeak;
					}
				}
				System.out.println("-----------------------"+teacher_speck);
				if (!teacher_speck) {
					CommonUtil.showToast(this, "您已被设置禁言，不能发布作业");
				}
				else
				{
					// These extras use the keys homework_class_id and class_homework_name, which
					// differ from the keys this activity read from its own intent.
					Intent i = new Intent();
					i.putExtra("homework_class_id", class_homework_id);
					i.putExtra("class_homework_name", class_homework_name);
					i.setClass(this, PublishHomeWorkActivity.class);
					startActivity(i);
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
		// Registering here and unregistering in onPause means a permission reply is handled only
		// while this activity is in the foreground; one arriving while paused is not delivered
		// here.
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
