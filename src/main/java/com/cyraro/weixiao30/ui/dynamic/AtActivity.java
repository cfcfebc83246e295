package com.cyraro.weixiao30.ui.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * @ClassName: AtActivity
 * @Description: 提到我的
 */
public class AtActivity extends BaseOneActivity implements PtrHandler{

	private ViewPager vp_dynamic;
	private SmartTabLayout stl_tab;
	private PtrFrameLayout ptr_myfollow_one;
	private MyAdapter myAdapter;
	private AtMeDynamicFragment atMeDynamicFragment;
	private AtMeCommentFragment atMeCommentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_aita);
		// init, and so all view setup, runs only when check(30004) passes.
		if(check(30004)){
			init();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen zeroes both unread @-counts and broadcasts the change. This happens
		// on every pause, even if init never ran.
		MessageManager.getInstance().getAllStatus().atCommentCount=0;
		MessageManager.getInstance().getAllStatus().atFeedCount=0;
		MessageManager.getInstance().notifyAllStatus();
	}
	
	@Override
	protected void init() {
		toolbar.setTitle("提到我的");
		
		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);

		// With only two pages, a limit of 3 keeps both fragments alive. This means refresh calls
		// always reach a created fragment.
		vp_dynamic.setOffscreenPageLimit(3);
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
		
		
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		// Horizontal swipes go to the ViewPager instead of starting a pull-to-refresh.
		ptr_myfollow_one.disableWhenHorizontalMove(true);
		// The spinner shows for at least 1000 ms, and the header takes 1500 ms to close.
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}


	/**
	 * Fragments are kept in fields so that checkCanDoRefresh and onRefreshBegin can reach them.
	 * Each one gets the shared pull-to-refresh layout.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseOneFragment fragment = null;
			switch (position) {
			case 0:
				if (atMeDynamicFragment == null) {
					atMeDynamicFragment = new AtMeDynamicFragment();
					atMeDynamicFragment.setRefreshView(ptr_myfollow_one);
				}
				fragment = atMeDynamicFragment;
				break;
			case 1:
				if (atMeCommentFragment == null) {
					atMeCommentFragment = new AtMeCommentFragment();
					atMeCommentFragment.setRefreshView(ptr_myfollow_one);
				}
				fragment = atMeCommentFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A recreated activity gets its fragments back from the FragmentManager without getItem.
			Object item = super.instantiateItem(container, position);
			if (position == 0 && item instanceof AtMeDynamicFragment) {
				atMeDynamicFragment = (AtMeDynamicFragment) item;
				atMeDynamicFragment.setRefreshView(ptr_myfollow_one);
			} else if (position == 1 && item instanceof AtMeCommentFragment) {
				atMeCommentFragment = (AtMeCommentFragment) item;
				atMeCommentFragment.setRefreshView(ptr_myfollow_one);
			}
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "@我的动态  " : (position == 1 ? "@我的评论" : "");
		}
	}
	
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		boolean isCan = true;
		if (PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)) {
			if (vp_dynamic.getCurrentItem() == 0) {
				isCan = atMeDynamicFragment.isCanRefresh();
			} else if (vp_dynamic.getCurrentItem() == 1) {
				isCan = atMeCommentFragment.isCanRefresh();
			}
		} else {
			isCan = false;
		}
		return isCan;
	}
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// The refresh goes only to the fragment on the visible tab.
		if (vp_dynamic.getCurrentItem() == 0) {
			atMeDynamicFragment.setRefresh();
		} else if (vp_dynamic.getCurrentItem() == 1) {
			atMeCommentFragment.setRefresh();
		}
	}
}
