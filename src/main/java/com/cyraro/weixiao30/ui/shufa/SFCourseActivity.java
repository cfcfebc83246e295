/*
 * Shows a two-page course list in a ViewPager with tabs, where both pages are CourseFragment
 * instances told apart by a "type" argument of 0 or 1, and one pull-to-refresh frame wraps the
 * pager. The activity is the PtrHandler: the page currently shown decides whether a pull may
 * start, and that page is the one refreshed. The adapter caches both fragments in fields and gives
 * each the shared refresh frame, so refresh routing depends on those fields being filled. Page 1
 * needs login: selecting or tapping it while logged out starts MiddleActivity, and a successful
 * result or a new intent carrying "refresh_my_course" moves to page 1 and refreshes it.
 */
package com.cyraro.weixiao30.ui.shufa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

/**
 * 书法课程界面
 */
public class SFCourseActivity extends BaseOneActivity implements
		PtrHandler {
	private SmartTabLayout stl_tab;
	private ViewPager vp_sf_course;
	private PtrFrameLayout ptr_refresh;

	private MyAdapter myAdapter;
	private CourseFragment oneFragment;
	private CourseFragment twoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_sf_course);

		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		vp_sf_course = (ViewPager) findViewById(R.id.vp_sf_course);
		ptr_refresh = (PtrFrameLayout) findViewById(R.id.ptr_refresh);

		// A limit of 5 is above the page count of 2, so once both fragments exist neither is torn
		// down while paging, and the cached fields keep pointing at live fragments.
		vp_sf_course.setOffscreenPageLimit(5);
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_sf_course.setAdapter(myAdapter);		
		stl_tab.setViewPager(vp_sf_course);

		// 新创建控件
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));

		// The header is wired both ways: it knows its frame here, and the frame sends it UI
		// callbacks through addPtrUIHandler below.
		header.setPtrFrameLayout(ptr_refresh);

		// Horizontal swipes between pages must not start a pull on the frame.
		ptr_refresh.disableWhenHorizontalMove(true);
		ptr_refresh.setLoadingMinTime(1000);
		ptr_refresh.setDurationToCloseHeader(1500);
		ptr_refresh.setHeaderView(header);
		ptr_refresh.addPtrUIHandler(header);
		ptr_refresh.setPtrHandler(this);

		stl_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 未登录时切到“我的课程”需先登录
				if (position == 1 && UserManage.getInstance().isLogin == false) {
					// The swipe is reverted to page 0 before the login screen opens, so page 1
					// only comes up after a successful result in onActivityResult.
					vp_sf_course.setCurrentItem(0);
					Intent intent = new Intent(SFCourseActivity.this,
							MiddleActivity.class);
					ArrayList<Integer> al = new ArrayList<Integer>();
					al.add(30004);
					// The list holds 30004, the same value used as the request code and matched in
					// onActivityResult.
					intent.putExtra("taskCodes", al);
					startActivityForResult(intent, 30004);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		stl_tab.setOnTabClickListener(new SmartTabLayout.MyTabClickListener() {

			@Override
			public boolean tabClick(int index) {
				// True is returned only in the logged-out page-1 case, where the login screen is
				// started instead of the normal tab handling.
				if (index == 1 && UserManage.getInstance().isLogin == false) {
					Intent intent = new Intent(SFCourseActivity.this,
							MiddleActivity.class);
					ArrayList<Integer> al = new ArrayList<Integer>();
					al.add(30004);
					intent.putExtra("taskCodes", al);
					startActivityForResult(intent, 30004);
					return true;
				}				
				return false;
			}
		});
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Restored fragments skip getItem, so the cached fields are filled here as well.
			Object item = super.instantiateItem(container, position);
			// The casts assume every page holds a CourseFragment; the refresh frame is set again
			// on every call, even when getItem already set it.
			if (position == 0) {
				oneFragment = (CourseFragment) item;
			} else if (position == 1) {
				twoFragment = (CourseFragment) item;
			}
			((CourseFragment) item).setRefreshView(ptr_refresh);
			return item;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment target = null;

			switch (position) {
			case 0: {
				// FragmentPagerAdapter calls getItem only when it has no fragment for that page,
				// and the null check also reuses a fragment already cached in the field.
				if (oneFragment == null) {
					oneFragment = new CourseFragment();

					oneFragment.setRefreshView(ptr_refresh);

					Bundle bunble = new Bundle();
					bunble.putInt("type", 0);

					oneFragment.setArguments(bunble);
				}
				target = oneFragment;
			}
				break;

			case 1: {
				if (twoFragment == null) {
					twoFragment = new CourseFragment();
					twoFragment.setRefreshView(ptr_refresh);

					Bundle bunble = new Bundle();
					bunble.putInt("type", 1);

					twoFragment.setArguments(bunble);
				}
				target = twoFragment;
			}
				break;
			}
			return target;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions other than 0 and 1 get an empty title.
			String target = "";
			if (position == 0) {
				target = "所有课程";
			} else if (position == 1) {
				target = "我的课程";
			}
			return target;
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		boolean res = false;
		// PtrDefaultHandler checks that the content view is scrolled to its top, and the shown
		// fragment then has the final say through isCanRefresh.
		if (PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
				header)) {
			if (vp_sf_course.getCurrentItem() == 0) {
				res = oneFragment.isCanRefresh();
			} else if (vp_sf_course.getCurrentItem() == 1) {
				res = twoFragment.isCanRefresh();
			}
		}
		return res;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// 刷新列表
		if (vp_sf_course.getCurrentItem() == 0) {
			oneFragment.setRefresh();
		} else if (vp_sf_course.getCurrentItem() == 1) {
			twoFragment.setRefresh();
		}
	}

	// 切换回前台时会调用
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 更新viewpager页面
		if (intent.getBooleanExtra("refresh_my_course", false)) {
			vp_sf_course.setCurrentItem(1);
			// If page 1 was never created, startUpdate, instantiateItem and finishUpdate run in
			// that order to add it now; instantiateItem fills twoFragment, which setRefresh below
			// needs.
			if (twoFragment == null) {
				myAdapter.startUpdate(vp_sf_course);
				myAdapter.instantiateItem(vp_sf_course, 1);
				myAdapter.finishUpdate(vp_sf_course);
			}
			twoFragment.setRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 30004:
			if (resultCode == RESULT_OK) {
				vp_sf_course.setCurrentItem(1);
				// Same forced creation of page 1 as in onNewIntent, so twoFragment is set before
				// it is refreshed.
				if (twoFragment == null) {
					myAdapter.startUpdate(vp_sf_course);
					myAdapter.instantiateItem(vp_sf_course, 1);
					myAdapter.finishUpdate(vp_sf_course);
				}
				twoFragment.setRefresh();
			}
			break;
		default:
			break;
		}
	}
}
