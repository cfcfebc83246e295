/*
 * Hosts two DZCourseListFragment pages in a ViewPager, all courses (TYPE 1) and courses studied
 * (TYPE 2), under a tab strip, a shared pull-to-refresh frame and a filter bar. The filter object
 * is loaded from NetDataHandler in init, handed to both fragments and both popup windows, edited
 * by the free switch, and saved back in onDestroy. Any filter change calls refreshData, which
 * refreshes whichever fragments exist, while a pull refreshes only the current page. The second
 * page needs a logged-in user: without one, selecting or tapping it opens MiddleActivity, and the
 * pager moves there only after that returns RESULT_OK.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.DZCourseFilter;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.switchbutton.SwitchButton;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public class DZCourseListActivity extends BaseOneActivity implements
		PtrHandler, View.OnClickListener {
	private SmartTabLayout stl_tab;
	private ViewPager vp_sf_course;
	private DZCourseFilter.DeZhiCourseFilterResult deZhiCourseFilterResult;
	private PtrFrameLayout ptr_refresh;
	private MyAdapter myAdapter;
	private DZCourseListFragment oneFragment;
	private DZCourseListFragment twoFragment;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private TextView tv_one;
	private View include_dao_hang;
	private TextView tv_two;
	private ImageView iv_one;
	private ImageView iv_two;
	private FilterCategoryPupouwindow filterCategoryPupouwindow;
	private SwitchButton sb_switch_button;
	private FilterTwoPupouwindow filterTwoPupouwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_dz_course);
		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		vp_sf_course = (ViewPager) findViewById(R.id.vp_sf_course);
		ptr_refresh = (PtrFrameLayout) findViewById(R.id.ptr_refresh);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		tv_one = (TextView) findViewById(R.id.tv_one);
		include_dao_hang = findViewById(R.id.include_dao_hang);
		tv_two = (TextView) findViewById(R.id.tv_two);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		sb_switch_button = (SwitchButton) findViewById(R.id.sb_switch_button);
		// With only two pages, a limit of 5 keeps both fragments attached while the other page is
		// shown, so refreshData reaches both.
		vp_sf_course.setOffscreenPageLimit(5);
		// The filter must be loaded before the pager asks for pages and before initListener reads
		// isFree, because getItem puts this object into each fragment's arguments.
		deZhiCourseFilterResult = NetDataHandler.getDZFilterResult();
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_sf_course.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_sf_course);
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_refresh);
		// Keeps horizontal swipes between pages from starting a pull.
		ptr_refresh.disableWhenHorizontalMove(true);
		ptr_refresh.setLoadingMinTime(1000);
		ptr_refresh.setDurationToCloseHeader(1500);
		ptr_refresh.setHeaderView(header);
		ptr_refresh.addPtrUIHandler(header);
		// This activity decides when a pull may start (checkCanDoRefresh) and what it triggers
		// (onRefreshBegin).
		ptr_refresh.setPtrHandler(this);
		initListener();
	}

	private void initListener() {
		// 切换点击方式
		ll_one.setOnClickListener(this);
		ll_two.setOnClickListener(this);
		// 是否是切换按钮是免费吗
		sb_switch_button.setChecked(deZhiCourseFilterResult.isFree == 0);
		sb_switch_button
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							deZhiCourseFilterResult.isFree = 0;
						} else {
							deZhiCourseFilterResult.isFree = 1;
						}
						refreshData();
					}
				});
		// 监听滑动事件
		stl_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Page 1 without login bounces back to page 0 and opens MiddleActivity with 30004
				// as both the task code extra and the request code; onActivityResult moves to page
				// 1 when it returns RESULT_OK.
				if (page == 1 && !UserManage.getInstance().isLogin) {
					vp_sf_course.setCurrentItem(0);
					Intent intent = new Intent(DZCourseListActivity.this, MiddleActivity.class);
					ArrayList<Integer> al = new ArrayList<Integer>();
					al.add(30004);
					intent.putExtra("taskCodes", al);
					startActivityForResult(intent, 30004);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		stl_tab.setOnTabClickListener(new SmartTabLayout.MyTabClickListener() {
			@Override
			public boolean tabClick(int position) {
				// Applies the same login gate as onPageSelected when a tab is tapped; the result
				// is true only when the login flow was started.
				if (position == 1 && !UserManage.getInstance().isLogin) {
					Intent intent = new Intent(DZCourseListActivity.this, MiddleActivity.class);
					ArrayList<Integer> al = new ArrayList<Integer>();
					al.add(30004);
					intent.putExtra("taskCodes", al);
					startActivityForResult(intent, 30004);
					return true;
				}else{
					return false;
				}
			}
		});
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// If the content cannot be pulled down the result is false; otherwise page 0 asks
		// oneFragment, page 1 asks twoFragment, and any other page allows the pull. Example: on
		// page 1 at the top of the list, the result is twoFragment.isCanRefresh().
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
				header) ? vp_sf_course.getCurrentItem() == 0 ? oneFragment
				.isCanRefresh() : vp_sf_course.getCurrentItem() == 1 ? twoFragment
				.isCanRefresh() : true : false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull reloads only the visible page, unlike refreshData, which reloads both.
		if (vp_sf_course.getCurrentItem() == 0) {
			oneFragment.setRefresh();
		} else if (vp_sf_course.getCurrentItem() == 1) {
			twoFragment.setRefresh();
		}
	}

	/**
	 * 筛选条件更新了，刷新数据
	 */
	protected void refreshData() {
		// The null checks cover fragments the pager has not created yet.
		if (oneFragment != null) {
			oneFragment.setRefresh();
		}

		if (twoFragment != null) {
			twoFragment.setRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_one:
			openOne();
			break;
		case R.id.ll_two:
			openTwo();
			break;
		}
	}

	private void openTwo() {
		// 设置选中状态
		tv_two.setTextColor(getResources().getColor(R.color.hong_one));
		iv_two.setImageResource(R.drawable.list_btn_dropdown_open);
		// The popup is built once, anchored to include_dao_hang, and reused; its ok callback
		// reloads both lists, and its dismiss callback restores the tab's normal color and arrow.
		if (filterTwoPupouwindow == null) {
			filterTwoPupouwindow = new FilterTwoPupouwindow(this,
					include_dao_hang, deZhiCourseFilterResult,
					new FilterCategoryPupouwindow.FilterPopupWindowListener() {

						@Override
						public void ok() {
							refreshData();
						}

						@Override
						public void dismiss() {
							closeTwo();
						}
					});
		}
		filterTwoPupouwindow.show();
	}

	private void openOne() {
		tv_one.setTextColor(getResources().getColor(R.color.hong_one));
		iv_one.setImageResource(R.drawable.list_btn_dropdown_open);
		// Uses the same lazy build and callbacks as openTwo, for the category popup.
		if (filterCategoryPupouwindow == null) {
			filterCategoryPupouwindow = new FilterCategoryPupouwindow(this,
					include_dao_hang, deZhiCourseFilterResult,
					new FilterCategoryPupouwindow.FilterPopupWindowListener() {
						@Override
						public void ok() {
							refreshData();
						}

						@Override
						public void dismiss() {
							closeOne();
						}
					});
		}
		filterCategoryPupouwindow.show();
	}

	private void closeOne() {
		tv_one.setTextColor(getResources().getColor(R.color.font_313950));
		iv_one.setImageResource(R.drawable.list_btn_dropdown_default);
	}

	private void closeTwo() {
		tv_two.setTextColor(getResources().getColor(R.color.font_313950));
		iv_two.setImageResource(R.drawable.list_btn_dropdown_default);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request code 16 or 20 reloads both lists.
		if ((requestCode == 16 || requestCode == 20)
				&& resultCode == Activity.RESULT_OK) {
			refreshData();
		}
		if (requestCode == 30004 && resultCode == Activity.RESULT_OK) {
			// After login succeeds, the pager moves to page 1 and that page is reloaded.
			vp_sf_course.setCurrentItem(1);
			twoFragment.setRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the filter so the next init reads back the same switch and popup choices through
		// getDZFilterResult.
		NetDataHandler.saveDZFilterResult(deZhiCourseFilterResult);
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each position creates its fragment once, with TYPE 1 or 2 and the filter in its
			// arguments, and caches it in oneFragment or twoFragment; positions other than 0 and 1
			// return null, which a count of 2 keeps the pager from requesting.
			switch (position) {
			case 0:
				if (oneFragment == null) {
					oneFragment = new DZCourseListFragment();
					oneFragment.setRefreshView(ptr_refresh);
					Bundle bunble = new Bundle();
					bunble.putInt("TYPE", 1);
					bunble.putParcelable("FILTER", deZhiCourseFilterResult);
					oneFragment.setArguments(bunble);
				}
				return oneFragment;
			case 1:
				if (twoFragment == null) {
					twoFragment = new DZCourseListFragment();
					twoFragment.setRefreshView(ptr_refresh);
					Bundle bunble = new Bundle();
					bunble.putInt("TYPE", 2);
					bunble.putParcelable("FILTER", deZhiCourseFilterResult);
					twoFragment.setArguments(bunble);
				}
				return twoFragment;
			}
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation the pager returns restored pages without calling getItem, so the
			// cached fields are taken from whatever instance the pager hands back, and it is given
			// this screen's filter in place of the one its saved arguments hold.
			Object item = super.instantiateItem(container, position);
			if (item instanceof DZCourseListFragment) {
				DZCourseListFragment fragment = (DZCourseListFragment) item;
				fragment.setRefreshView(ptr_refresh);
				fragment.setFilter(deZhiCourseFilterResult);
				if (position == 0) {
					oneFragment = fragment;
				} else if (position == 1) {
					twoFragment = fragment;
				}
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles read "所有课程" (all courses) for page 0 and "已学课程" (courses studied) for
			// page 1.
			return position == 0 ? "所有课程" : position == 1 ? "已学课程" : "";
		}
	}
}
