package com.cyraro.weixiao30.activity.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.fragment.CommentFromMeFragment;
import com.cyraro.weixiao30.view.fragment.CommentToMeFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PinglunActivity extends BaseOneActivity implements PtrHandler{

	private SmartTabLayout stl_tab;
	private PtrFrameLayout ptr_myfollow_one;
	private ViewPager vp_dynamic;
	private MyAdapter myAdapter;
	private CommentToMeFragment commentToMeFragment;
	private CommentFromMeFragment commentFromMeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
	}

	private void initActivityView() {
		setContentView(R.layout.activity_pinglun);
		
		toolbar.setTitle("评论");
		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		
		vp_dynamic.setOffscreenPageLimit(3);
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
		
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_myfollow_one);

		ptr_myfollow_one.disableWhenHorizontalMove(true);
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
		
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		boolean CanDoRefresh = true;
		if(PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)){
			if(vp_dynamic.getCurrentItem() == 0){
				CanDoRefresh = commentToMeFragment.isCanRefresh();
			}else if(vp_dynamic.getCurrentItem() == 1){
				CanDoRefresh = commentFromMeFragment.isCanRefresh();
			}
		}else{
			CanDoRefresh = false;
		}
		return CanDoRefresh;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if(vp_dynamic.getCurrentItem() == 0){
			commentToMeFragment.setRefresh();
		}else if(vp_dynamic.getCurrentItem() == 1){
			commentFromMeFragment.setRefresh();
		}
	}
	
	
	class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseOneFragment fragment = null;
			switch (position) {
			case 0:
				if(commentToMeFragment == null){
					commentToMeFragment = new CommentToMeFragment();
					commentToMeFragment.setRefreshView(ptr_myfollow_one);
				}
				fragment = commentToMeFragment;
				break;
			case 1:
				if(commentFromMeFragment == null){
					commentFromMeFragment = new CommentFromMeFragment();
					commentFromMeFragment.setRefreshView(ptr_myfollow_one);
				}
				fragment = commentFromMeFragment;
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
			if (position == 0 && item instanceof CommentToMeFragment) {
				commentToMeFragment = (CommentToMeFragment) item;
				commentToMeFragment.setRefreshView(ptr_myfollow_one);
			} else if (position == 1 && item instanceof CommentFromMeFragment) {
				commentFromMeFragment = (CommentFromMeFragment) item;
				commentFromMeFragment.setRefreshView(ptr_myfollow_one);
			}
			return item;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "评论我的" : position == 1 ? "我发出的" : "";
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		WXHelper.wxApplication.getAllStatus().commentCount = 0;
		WXHelper.wxApplication.notifyAllStatusUpdate();
	}

}
