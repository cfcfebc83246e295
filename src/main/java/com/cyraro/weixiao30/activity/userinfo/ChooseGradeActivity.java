/*
 * Shows grade choices in four tabbed pages: preschool, primary, junior and senior. The calling
 * intent gives the user type, which picks the title, and an action type and current grade id,
 * which are passed on to every page. The grade list is loaded once and handed to each page,
 * whether the pager creates it or the fragment manager restores it, before the adapter is
 * attached.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.fragment.GradeInfoFragment;

import java.util.ArrayList;

public class ChooseGradeActivity extends BaseOneActivity {

	private int userType;
	private String choosed_grade_id;
	private int action_type;
	private SmartTabLayout stl_tab;
	private ViewPager vp_dynamic;
	private ArrayList<LocalDataUtils.GradeInfo> gradeInfo;
	private MyAdapter myAdapter;
	private GradeInfoFragment oneFragment;
	private GradeInfoFragment twoFragment;
	private GradeInfoFragment threeFragment;
	private GradeInfoFragment fourFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent activityIntent = getIntent();
		// 20 is the default, so a missing extra shows the "my grade" title; 30 shows the child's
		// grade title and any other value keeps the default toolbar title.
		userType = activityIntent.getIntExtra("userType", 20);
		action_type = activityIntent.getIntExtra("actionType", 0);
		choosed_grade_id = activityIntent.getStringExtra("choosed_grade_id");

		setContentView(R.layout.activity_choose_grade);
		if (userType == 20) {
			toolbar.setTitle("我的年级"); // 设置标题内容
		} else if (userType == 30) {
			toolbar.setTitle("孩子年级"); // 设置标题内容
		}

		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		// A limit of 5 is above the four pages, so every page stays alive once created and is
		// never rebuilt while swiping.
		vp_dynamic.setOffscreenPageLimit(5);
		LocalDataUtils localDataUtils = LocalDataUtils.getInstance();
		gradeInfo = localDataUtils.getGradeInfo();
		// Pages restored after a recreation are not built by getItem, so they get the data here.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof GradeInfoFragment) {
				((GradeInfoFragment) fragment).setData(gradeInfo);
			}
		}

		// The adapter goes on only after the restored fragments got their data and gradeInfo is
		// loaded, since getItem uses that list.
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
	}

	/**
	 * Page order is fixed by position; the titles here and the "type" arguments in getItem must
	 * keep the same position-to-stage mapping.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			if (position == 1) {
				title = "小学";
			} else if (position == 2) {
				title = "初中";
			} else if (position == 3) {
				title = "高中";
			} else if (position == 0) {
				title = "幼教";
			}
			return title;
		}

		@Override
		public int getCount() {
			// Fixed at four, so positions outside 0 to 3, where getItem would return null, are
			// never asked for.
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// Each page is built once and cached in its field; its arguments carry the stage
				// label, action type and selected grade id, and the grade list goes in through
				// setData because it is not put in the bundle.
				if (oneFragment == null) {
					oneFragment = new GradeInfoFragment();
					oneFragment.setData(gradeInfo);
					Bundle bunble = new Bundle();
					bunble.putString("type", "幼教");
					bunble.putInt("actionType", action_type);
					bunble.putString("choosed_grade_id", choosed_grade_id);
					oneFragment.setArguments(bunble);
				}
				fragment = oneFragment;
				break;

			case 1:
				if (twoFragment == null) {
					twoFragment = new GradeInfoFragment();
					twoFragment.setData(gradeInfo);
					Bundle bunble = new Bundle();
					bunble.putString("type", "小学");
					bunble.putInt("actionType", action_type);
					bunble.putString("choosed_grade_id", choosed_grade_id);
					twoFragment.setArguments(bunble);
				}
				fragment = twoFragment;
				break;

			case 2:
				if (threeFragment == null) {
					threeFragment = new GradeInfoFragment();
					threeFragment.setData(gradeInfo);
					Bundle bunble = new Bundle();
					bunble.putString("type", "初中");
					bunble.putInt("actionType", action_type);
					bunble.putString("choosed_grade_id", choosed_grade_id);
					threeFragment.setArguments(bunble);
				}
				fragment = threeFragment;
				break;

			case 3:
				if (fourFragment == null) {
					fourFragment = new GradeInfoFragment();
					fourFragment.setData(gradeInfo);
					Bundle bunble = new Bundle();
					bunble.putString("type", "高中");
					bunble.putInt("actionType", action_type);
					bunble.putString("choosed_grade_id", choosed_grade_id);
					fourFragment.setArguments(bunble);
				}
				fragment = fourFragment;
				break;

			default:
				break;
			}
			return fragment;
		}
	}
}
