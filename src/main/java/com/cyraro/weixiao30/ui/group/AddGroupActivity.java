/*
 * Lets the user browse groups to join through two tabs, school groups and all groups. Each tab
 * swaps its fragment into R.id.group_content, and only managers get a toolbar search button that
 * opens SearchGroupActivity. The school tab is shown first: initview highlights its indicator and
 * commits its fragment, and onClick then moves the highlight and the content between the two tabs.
 */
package com.cyraro.weixiao30.ui.group;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.GroupAllFragment;
import com.cyraro.weixiao30.ui.fragment.GroupSchoolFragment;

public class AddGroupActivity extends BaseOneActivity implements OnClickListener{

	private TextView list_school_group,list_all_class;
	private ImageView img_school_group,img_all_group;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private TextView bt_complete;
	/**
	 * Both fragments are built once in initview and reused on every tab switch, so isAdded
	 * reflects which one currently fills the container.
	 */
	private GroupSchoolFragment sFragment;
	private GroupAllFragment afragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgroup);
		initview();
	}
	private void initview() {
		toolbar.setTitle("加入群组");
		list_school_group=(TextView) findViewById(R.id.list_school_group);
		list_school_group.setOnClickListener(this);
		list_all_class=(TextView) findViewById(R.id.list_all_class);
		list_all_class.setOnClickListener(this);
		img_school_group=(ImageView) findViewById(R.id.img_school_group);
		img_school_group.setBackgroundResource(R.drawable.find_zuo);
		img_all_group=(ImageView) findViewById(R.id.img_all_group);
	
		sFragment=new GroupSchoolFragment();
		afragment=new GroupAllFragment();
		manager=getFragmentManager();
		transaction= manager.beginTransaction();
		// sFragment was just created and cannot be added yet, so this always commits the school
		// tab as the first content.
		if(!sFragment.isAdded()){
			manager=getFragmentManager();
			transaction =manager.beginTransaction();
			transaction.replace(R.id.group_content, sFragment);
			transaction.commit();
		}

	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// The search button is added only when the current user's privileges mark them as a
		// manager, so other users never see it or reach the first case of onClick.
		if(WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager){
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("搜索");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case handles the toolbar text button added in addViewToToolbar and opens the group
		// search screen.
		case R.id.tv_toolbar_textview:
			Intent intent=new Intent();
			intent.setClass(this, SearchGroupActivity.class);
			startActivity(intent);
			break;
		case R.id.list_school_group:
			// The active tab label is shown in font_d01414 and the inactive one in font_acabab,
			// and the indicator image under the active tab gets find_zuo while the other gets the
			// plain heng_two color.
			list_school_group.setTextColor(getResources().getColor(R.color.font_d01414));
			list_all_class.setTextColor(getResources().getColor(R.color.font_acabab));
			img_school_group.setBackgroundResource(R.drawable.find_zuo);
			img_all_group.setBackgroundResource(R.color.heng_two);
			// A fresh transaction is begun for each switch because a committed FragmentTransaction
			// cannot be reused; the isAdded check skips the commit when the tapped tab is already
			// showing. For example, tapping all groups replaces sFragment with afragment, and a
			// second tap on all groups does nothing because afragment is added.
			if(!sFragment.isAdded()){
				manager=getFragmentManager();
				transaction =manager.beginTransaction();
				transaction.replace(R.id.group_content, sFragment);
				transaction.commit();
			}

			break;
		case R.id.list_all_class:
			list_school_group.setTextColor(getResources().getColor(R.color.font_acabab));
			list_all_class.setTextColor(getResources().getColor(R.color.font_d01414));
			img_all_group.setBackgroundResource(R.drawable.find_zuo);
			img_school_group.setBackgroundResource(R.color.heng_two);
			if(!afragment.isAdded()){
				manager=getFragmentManager();
				transaction =manager.beginTransaction();
				transaction.replace(R.id.group_content, afragment);
				transaction.commit();
			}

			break;

		default:
			break;
		}
	}

}
