/*
 * Shows a list of Dynamic items in one of three modes, picked by the intent's "type" extra: a
 * keyword search, one user's feed, or the hot list. Each mode sends a request through GetData and
 * tags it with the shared datas list. Replies come back over EventBus to onEventMainThread, which
 * matches the method name and the tag. It then merges the items into datas and advances the paging
 * state: pageIndex for search and hot, maxTime for the user feed. Pull-down refresh and load-more
 * both go through the same three request methods. The isRefresh flag, set when a request is sent
 * and cleared when its reply arrives, keeps the two from overlapping. Replies for follow, like and
 * comment actions go to the adapter's event object, and replies for collections show a toast.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.DynamicListOneAdapter;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchDynamicActivity extends BaseOneActivity implements PtrHandler, OnLoadMoreListener {

	/** 搜索 */
	public static final int TYPE_SEARCH = 1;
	/** 某一个人动态 */
	public static final int TYPE_USER_ALL = 2;
	/** 热门 */
	public static final int TYPE_HOT = 3;

	/**
	 * Settings for the emoji and comment panel, built against ll_out_side and passed to
	 * BiaoQingView.
	 */
	private BiaoQingViewConfig config;
	private BiaoQingView biaoQingView;
	private PtrFrameLayout ptr_myfollow_one;
	private ListView lv_content;
	private LinearLayout ll_out_side;

	/**
	 * One of TYPE_SEARCH, TYPE_USER_ALL or TYPE_HOT; it falls back to TYPE_SEARCH when the intent
	 * has no "type" extra.
	 */
	private int type;
	/**
	 * The same list object is given to the adapter and sent as the request tag, and replies are
	 * matched against it by identity, so it must not be reassigned after initData.
	 */
	private ArrayList<Dynamic> datas;
	private DynamicListOneAdapter dynamicListOneAdapter;
	// LoadMore相关
	private DobList dobList;
	/**
	 * Set to true by each request method and cleared by the matching reply. While true it blocks
	 * pull-down in checkCanDoRefresh and makes onLoadMore stop at once.
	 */
	private boolean isRefresh;// true为正在refresh

	private String keyword;// 搜索词
	private int pageSize = 20;// 加载一页的数目
	/**
	 * The next page to request for search and hot. It starts at 1 and is only changed by the reply
	 * handler.
	 */
	private int pageIndex = 1;// 加载页数

	/**
	 * The user-feed counterpart of pageSize; a reply with fewer than this many items marks the end
	 * of the feed.
	 */
	private int count = 10;// 获取数目
	/**
	 * Paging cursor for the user feed. A value of 0 asks for the newest items and also makes the
	 * request replace the list.
	 */
	private long maxTime;// 最后一条动态的时间

	private Intent activityIntent;
	private String userNum;
	private String activityTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView reads type, keyword and userNum from the intent before initData
		// sends a request. initData creates datas before initSetUp hands it to the adapter.
		initView();
		initData();
		initSetUp();
	}

	private void initView() {
		setContentView(R.layout.activity_search_user);
		activityIntent = getIntent();
		activityTitle = activityIntent.getStringExtra("title");
		type = activityIntent.getIntExtra("type", TYPE_SEARCH);
		if (type == TYPE_USER_ALL) {
			userNum = activityIntent.getStringExtra("userNum");
		} else if (type == TYPE_SEARCH) {
			keyword = activityIntent.getStringExtra("keyword");
		}
		toolbar.setTitle(activityTitle);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		lv_content = (ListView) findViewById(R.id.lv_content);
		lv_content.setDividerHeight(UIUtils.dip2px(this, 15));
		ll_out_side = (LinearLayout) findViewById(R.id.ll_out_side);
		// 下拉刷新块
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a full-width header with its height set by
		// its content.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		// The header stays visible for at least 1000 ms during a refresh and takes 1500 ms to
		// close.
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		// This activity decides when a pull is allowed (checkCanDoRefresh) and what a refresh
		// loads (onRefreshBegin).
		ptr_myfollow_one.setPtrHandler(this);
		ViewStub vs_daohang = (ViewStub) findViewById(R.id.vs_daohang);
		ViewStub vs_ku = (ViewStub) findViewById(R.id.vs_ku);
		vs_daohang.inflate();
		vs_ku.inflate();
		initBiaoQingView();
	}

	private void initBiaoQingView() {
		config = BiaoQingViewConfig.getConfigOne(this, ll_out_side);
		// 支持的表情类型
		config.getVisibleList().add(1);
		config.getVisibleList().add(5);
		config.getVisibleList().add(4);
		config.callback = new BiaoQingBaseListener(this) {

			@Override
			public void onkeyBoardShow(int height) {
			}

			@Override
			public void onkeyBoardHideTwo() {
			}

			@Override
			public void onSendButtonClick(String editText) {
				biaoQingView.setView(false, false, false);
				// 发送评论
				dynamicListOneAdapter.getDynamicEvent().sendComment(editText);
			}
		};
		biaoQingView = new BiaoQingView(config);
		// The same state is set again in onSendButtonClick before each comment is sent.
		biaoQingView.setView(false, false, false);
	}

	private void initData() {
		datas = new ArrayList<>();
		if (type == TYPE_SEARCH) {
			// First load: page 1 with isClear false, since the list is still empty.
			searchDynamic(pageSize, pageIndex, false);
		} else if (type == TYPE_USER_ALL) {
			// maxTime is still 0 here, so getUserDynamic marks this request as replacing the list.
			getUserDynamic(count, maxTime);
		} else if (type == TYPE_HOT) {
			getHotDynamic(pageSize, pageIndex, false);
		}
	}

	private void initSetUp() {
		try {
			// If registration throws, the stack trace is printed and the adapter is still attached
			// below.
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		dynamicListOneAdapter = new DynamicListOneAdapter(this, 0, datas, lv_content, biaoQingView, UIUtils.dip2px(this, 100));
		lv_content.setAdapter(dynamicListOneAdapter);
	}

	/**
	 * 搜索动态格式
	 */
	public void searchDynamic(int pageSize, int pageIndex, boolean isClear) {
		isRefresh = true;
		// Passing datas lets the reply handler see that the reply belongs to this screen. isClear
		// comes back on the reply as netData.isClear.
		GetData.getInstance().getNetData("Search.SearchFeed", GetRequestData.getSearchUserAndDynamicString(keyword, pageSize, pageIndex), isClear, datas);
	}

	/**
	 * 获取某个用户的动态
	 * 
	 * @param count
	 * @param maxTime
	 */
	public void getUserDynamic(int count, long maxTime) {
		// 某个用户的动态
		isRefresh = true;
		// isClear is derived from the cursor. A first load or a refresh (maxTime 0) replaces the
		// list, while a load-more with the last item's addTime appends to it.
		GetData.getInstance().getNetData("Feed.ListUser", GetRequestData.getUserDynamicString(userNum, maxTime, count), maxTime == 0, datas);
	}

	/**
	 * 热门动态 前20
	 * 
	 * @param pageSize
	 * @param pageIndex
	 * @param isClear
	 */
	public void getHotDynamic(int pageSize, int pageIndex, boolean isClear) {
		// 热门动态
		isRefresh = true;
		GetData.getInstance().getNetData("Feed.ListHot", GetRequestData.getHotDynamicString(pageSize, pageIndex), isClear, datas);
	}

	/**
	 * A refresh reloads page 1 with a page size equal to the count now shown, or one full page
	 * when the list is empty. For example, 40
	 * items on screen asks for page 1 of size 40, and isClear replaces the list. The user feed
	 * instead passes maxTime 0 to start from the newest item.
	 */
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// 下拉刷新
		if (type == TYPE_SEARCH) {
			searchDynamic(datas.isEmpty() ? pageSize : datas.size(), 1, true);
		} else if (type == TYPE_USER_ALL) {
			getUserDynamic(datas.isEmpty() ? count : datas.size(), 0);
		} else if (type == TYPE_HOT) {
			getHotDynamic(datas.isEmpty() ? pageSize : datas.size(), 1, true);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when the list is scrolled to the top and no request is waiting for a
		// reply.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
	}

	/** LoadMore:Start--------------------- */

	/**
	 * 向OnLoadMoreListener添加事件
	 * 
	 * @param listview
	 * @throws NoListViewException
	 */
	private void initLoadMore(ListView listview) throws NoListViewException {
		// 不对引用做LoadMore的自定义
		if (dobList == null) {
			// The DobList is built once. It shows a loading footer and calls onLoadMore when the
			// list is scrolled to the end.
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView(); // 传递划定的布局

			dobList.setOnLoadMoreListener(this); // 传递loadMore事件
		}
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// 防止和下拉同时发生
		if (isRefresh) {
			// Stops the footer spinner without sending anything, so a later scroll can trigger
			// load-more again once the refresh reply has arrived.
			dobList.finishLoading();
		} else {
			if (type == TYPE_SEARCH) {
				// Requests the current pageIndex, which the previous reply has already moved on to
				// the next page.
				searchDynamic(pageSize, pageIndex, false);
			} else if (type == TYPE_USER_ALL) {
				getUserDynamic(count, maxTime);
			} else if (type == TYPE_HOT) {
				getHotDynamic(pageSize, pageIndex, false);
			}
		}
	}

	/** LoadMore:End--------------------- */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 处理ActionBar home键的监听事件
		if (item.getItemId() == android.R.id.home) {
			// The home button closes the screen, and the item is still passed to the superclass.
			SearchDynamicActivity.this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 接收网络url返回结果
	 * 
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData) {
		// Every list reply resets the header, footer and isRefresh before the status code is
		// checked. This way a failed request still frees pull-down and load-more. A list reply counts
		// only when it carries this screen's datas, as replies also arrive while another screen is in
		// front.
		if (netData.methName.equals("Search.SearchFeed") && netData.tag.get(0) == datas) {
			// 停止刷新
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;
			// Only status 1 changes the list. Any other code leaves datas, pageIndex and the
			// footer as they were.
			switch (netData.statusCode) {
			case 1:
				// 成功
				if (netData.isClear) {
					datas.clear();
				}
				@SuppressWarnings("unchecked")
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				datas.addAll(dynamics);
				// A short page is taken as the last one: the list is capped at its current size
				// and the loading footer is removed. It is compared with pageSize even after a
				// larger refresh request, so a 40-item refresh that returns 40 keeps the footer.
				if (dynamics.size() < pageSize) {
					// 已经加载了所有的数据
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				}
				dynamicListOneAdapter.notifyDataSetChanged();
				if (netData.isClear) {
					// After a refresh the next page is computed from the row count with integer
					// division. For example, 40 rows with a page size of 20 gives 40/20+1 = 3, and
					// 45 rows also gives 3, so page 3 (rows 41–60) is requested next.
					pageIndex = datas.size() / pageSize + 1;
				} else {
					// An appended page simply moves on to the following page.
					pageIndex++;
				}
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("Feed.ListUser") && netData.tag.get(0) == datas) {
			// 某个人的动态
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;
			switch (netData.statusCode) {
			case 1:
				// 成功
				if (netData.isClear) {
					datas.clear();
				}
				@SuppressWarnings("unchecked")
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				datas.addAll(dynamics);
				// Compared with count (10), the size each user-feed request asks for.
				if (dynamics.size() < count) {
					// 已经加载了所有的数据
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				}
				dynamicListOneAdapter.notifyDataSetChanged();
				if (!datas.isEmpty()) {
					// The last item's addTime becomes the cursor for the next load-more. An empty
					// list keeps the old cursor.
					maxTime = datas.get(datas.size() - 1).addTime;
				}
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("Feed.ListHot") && netData.tag.get(0) == datas) {
			// 热门动态
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;
			switch (netData.statusCode) {
			case 1:
				// 成功
				if (netData.isClear) {
					datas.clear();
				}
				@SuppressWarnings("unchecked")
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				datas.addAll(dynamics);
				// Same end-of-list and paging rules as the search branch, using pageSize and
				// pageIndex.
				if (dynamics.size() < pageSize) {
					// 已经加载了所有的数据
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				}
				dynamicListOneAdapter.notifyDataSetChanged();
				if (netData.isClear) {
					pageIndex = datas.size() / pageSize + 1;
				} else {
					pageIndex++;
				}
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("Follow.AddFollow")) {
			// follow
			dynamicListOneAdapter.getDynamicEvent().backAddFollow(netData);
		} else if (netData.methName.equals("Feed.CancelFeed")) {
			// Both Feed.CancelFeed and Follow.CancelFollow are routed to backDeleteFollow.
			dynamicListOneAdapter.getDynamicEvent().backDeleteFollow(netData);
		} else if (netData.methName.equals("Digg.AddDigg")) {
			// 增加点赞
			dynamicListOneAdapter.getDynamicEvent().backAddDigg(netData);
		} else if (netData.methName.equals("Digg.DeleteDigg")) {
			// 删除点赞
			dynamicListOneAdapter.getDynamicEvent().backDeleteDigg(netData);
		} else if (netData.methName.equals("Follow.CancelFollow")) {
			// 删除follow
			dynamicListOneAdapter.getDynamicEvent().backDeleteFollow(netData);
		} else if (netData.methName.equals("FeedComment.AddUserFeedComment")) {
			// 添加评论
			dynamicListOneAdapter.getDynamicEvent().backAddComment(netData);
		} else if (netData.methName.equals("UserFeedCollection.AddCollection")) {
			// 收藏
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(this, "收藏成功");
				break;
			default:
				CommonUtil.showToast(this, "收藏----错误码:" + netData.statusCode);
				break;
			}
		} else if (netData.methName.equals("UserFeedCollection.CancelCollection")) {
			// 取消收藏
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(this, "取消收藏成功");
				break;
			default:
				CommonUtil.showToast(this, "取消收藏----错误码:" + netData.statusCode);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replies are still delivered while paused; the subscription is released in onDestroy.
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs each time the screen comes back, and onPause does not unregister, so this
		// check prevents registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		// The only place the subscription is released; after this no more replies reach the
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
