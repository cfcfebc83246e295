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
import com.cyraro.weixiao30.view.fragment.AtMeCommentFragment;
import com.cyraro.weixiao30.view.fragment.AtMeDynamicFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 提到我的
 */
public class AtActivity extends BaseOneActivity implements PtrHandler
{
	private SmartTabLayout stl_tab;
	private PtrFrameLayout ptr_myfollow_one;
	private ViewPager vp_dynamic;
	private MyAdapter myAdapter;
	private AtMeDynamicFragment atMeDynamicFragment;
	private AtMeCommentFragment atMeCommentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActivityView();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving this screen marks both @-mention counters as read and pushes the change to
		// listeners.
		WXHelper.wxApplication.getAllStatus().atCommentCount=0;
		WXHelper.wxApplication.getAllStatus().atFeedCount=0;
		WXHelper.wxApplication.notifyAllStatusUpdate();
		
	}
	
	private void initActivityView()
	{
		setContentView(R.layout.message_aita);
		toolbar.setTitle("提到我的");
		
		stl_tab=(SmartTabLayout) findViewById(R.id.stl_tab);
		ptr_myfollow_one=(PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic=(ViewPager) findViewById(R.id.vp_dynamic);
		// With only two pages, a limit of 3 keeps both fragments alive, so the cached fragment
		// fields stay valid.
		vp_dynamic.setOffscreenPageLimit(3);
		myAdapter=new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
		
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,  -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		
		ptr_myfollow_one.disableWhenHorizontalMove(true);
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}
	/**
	 * A pull starts only when the content is at its top and the current page's fragment also
	 * allows it. Pages 0 and 1 are read through the fields set in getItem.
	 */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header)
	{
		boolean checkContentScrollUp=PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
		if(checkContentScrollUp)
		{
			if(vp_dynamic.getCurrentItem()==0)
			{
				checkContentScrollUp=atMeDynamicFragment.isCanRefresh();
			}
			else if(vp_dynamic.getCurrentItem()==1)
			{
				checkContentScrollUp=atMeCommentFragment.isCanRefresh();
			}
		}
		return checkContentScrollUp;
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout frame)
	{
		if(vp_dynamic.getCurrentItem()==0)
		{
			atMeDynamicFragment.setRefresh();
		}
		else if(vp_dynamic.getCurrentItem()==1)
		{
			atMeCommentFragment.setRefresh();
		}
	}
	
	
	class MyAdapter extends FragmentPagerAdapter
	{

		public MyAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			BaseOneFragment fragment=null;
			switch(position)
			{
			case 0:
				// Fragments are cached in activity fields so checkCanDoRefresh and onRefreshBegin
				// can reach them. Both share the one pull-to-refresh frame.
				if(atMeDynamicFragment==null)
				{
					atMeDynamicFragment=new AtMeDynamicFragment();
					atMeDynamicFragment.setRefreshView(ptr_myfollow_one);
				}
				fragment=atMeDynamicFragment;
				break;
			case 1:
				if(atMeCommentFragment==null)
				{
					atMeCommentFragment=new AtMeCommentFragment();
					atMeCommentFragment.setRefreshView(ptr_myfollow_one);
				}
				fragment=atMeCommentFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return 2;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// A recreated activity gets its fragments back from the FragmentManager without getItem.
			Object item=super.instantiateItem(container, position);
			if(position==0&&item instanceof AtMeDynamicFragment)
			{
				atMeDynamicFragment=(AtMeDynamicFragment) item;
				atMeDynamicFragment.setRefreshView(ptr_myfollow_one);
			}
			else if(position==1&&item instanceof AtMeCommentFragment)
			{
				atMeCommentFragment=(AtMeCommentFragment) item;
				atMeCommentFragment.setRefreshView(ptr_myfollow_one);
			}
			return item;
		}
		
		@Override
		public CharSequence getPageTitle(int position)
		{
			String text="";
			if(position==0)
			{
				text="@我的动态"+"  ";
			}
			else if(position==1)
			{
				text="@我的评论";
			}
			return text;
			
		}
		
	}
}
