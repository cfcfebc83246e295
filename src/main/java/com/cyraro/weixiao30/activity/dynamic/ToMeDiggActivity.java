/*
 * Lists the likes (赞) the current user has received, in a pull-to-refresh list that loads further
 * pages on scroll. getDiggListData sends a "Message.ListDigg" request with a page size and a
 * 1-based page index. The reply arrives in onEventMainThread as a list holding the page of Digg
 * items and the total row count, and the row count decides whether the load-more footer stays.
 * isRefresh marks a request in flight and blocks refresh and load-more until the reply arrives.
 * Events are received only between onResume and onPause, and pausing the screen resets the
 * app-wide like counter.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.CommentListAdapter;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.Digg;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public class ToMeDiggActivity extends BaseOneActivity implements PtrHandler, OnLoadMoreListener {
	private PtrFrameLayout ptr_myfollow_one;
	private ListView list_pinglunlist;
	/**
	 * Loaded likes; the next page index is computed from this list's size.
	 */
	private ArrayList<Digg> data;
	private CommentListAdapter<Digg> commentListAdapter;
	private boolean isRefresh;
	private DobList dobList;
	private int pageSize = 20;
	/**
	 * The footer view DobList created, kept so it can be added back to the list after it has been
	 * removed.
	 */
	private View footerLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initActivityData must run before initActivitySetUp, because it creates the list that the
		// adapter is given.
		initActivityView();
		initActivityData();
		initActivitySetUp();
		initActivityListener();
	}

	private void initActivityView() {
		this.setContentView(R.layout.message_zan);
		toolbar.setTitle("赞");
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		list_pinglunlist = (ListView) findViewById(R.id.list_pinglunlist);
		// DobList is set up first, because the reply handler calls it without a null check.
		try {
			initLoadMore(list_pinglunlist);
		} catch (NoListViewException e1) {
			e1.printStackTrace();
		}
		// 刷新
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = this.getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
		// Registers the loading, empty, network-setting and retry views over the refresh layout.
		RemindLayoutManager.get(ptr_myfollow_one).
				setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(ptr_myfollow_one).getRootView())).
				setEmptyView(GetNullErrorLoadingView.getInstance(this).setImageViewID(R.drawable.content_icon_nopraise).setHintString("还还没有被赞过").buildView(RemindLayoutManager.get(ptr_myfollow_one).getRootView())).
				setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(ptr_myfollow_one).getRootView())).
				setRetryView(GetNullErrorLoadingView.getInstance(this).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list is cleared and one full page is requested, starting from page 1.
						getDiggListData(pageSize, 1, false);
						data.clear();
					}
				}).buildView(RemindLayoutManager.get(ptr_myfollow_one).getRootView()))
				.register();
	}

	private void initActivityData() {
		data = new ArrayList<Digg>();
		// With the list still empty, this asks for page 0 / 20 + 1 = 1.
		getDiggListData(pageSize, data.size() / pageSize + 1, false);
		// getDiggListData always sets isRefresh, so the loading view is shown when the screen
		// first opens.
		if (isRefresh)
		{
			RemindLayoutManager.get(ptr_myfollow_one).showLoading();
		}
	}
	private void getDiggListData(int pageSize, int pageIndex, boolean isClear) {
		isRefresh = true;
		// No list goes with the request; the reply handler adds the returned items to data itself.
		GetData.getInstance().getNetData("Message.ListDigg", GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex), isClear);
	}

	private void initActivitySetUp() {
		commentListAdapter = new CommentListAdapter<Digg>(data, this, 1);
		list_pinglunlist.setAdapter(commentListAdapter);
	}

	private void initActivityListener() {
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("Message.ListDigg")) {
			isRefresh = false;
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			switch (netData.statusCode) {
			case 1:
				if (netData.isClear) {
					data.clear();
				}
				RemindLayoutManager.get(ptr_myfollow_one).showContent();
				// Reply data is a two-element list: index 0 holds the page of Digg items, and
				// index 1 holds the total row count.
				ArrayList<Digg> comments = ((ArrayList<Digg>) ((ArrayList<Object>) netData.data).get(0));
				int rowCount = (Integer) ((ArrayList<Object>) netData.data).get(1);
				dobList.setMaxItemsCount(rowCount);
				data.addAll(comments);
				// With rowCount 45, the footer stays or is put back while 40 items are loaded, and
				// it is removed once all 45 are loaded, so no further load is triggered.
				if (data.size() >= rowCount) {
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				} else if (dobList.getListView().getFooterViewsCount() == 0) {
					dobList.getListView().addFooterView(footerLoadingView);
				}
				if (data.size()==0) {
					RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
				}
				commentListAdapter.notifyDataSetChanged();
				break;
			// On failure, the server's error text is shown as a toast and the retry view replaces
			// the list; data is left untouched.
			default:
				CommonUtil.showToast(this, netData.errorText);
				RemindLayoutManager.get(ptr_myfollow_one).showRetry();
				break;
			}			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the screen sets the shared like count to zero, and notifyAllStatusUpdate
		// publishes the change.
		WXHelper.wxApplication.getAllStatus().diggCount = 0;
		WXHelper.wxApplication.notifyAllStatusUpdate();
		// Replies that arrive after this point, while the activity is paused, are not received by
		// it.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		if (isRefresh) {
			dobList.finishLoading();
		} else {
			// Loads the next page from the loaded count: with 40 items and pageSize 20, it
			// requests page 3.
			getDiggListData(pageSize, data.size() / pageSize + 1, false);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when the list is at the top and no request is in flight.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Reloads page 1 at the normal page size; isClear replaces the list on success.
		getDiggListData(pageSize, 1, true);
	}

	private void initLoadMore(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		} else {
			// On a repeat call, only the saved footer is reattached and no new DobList is created.
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}

}
