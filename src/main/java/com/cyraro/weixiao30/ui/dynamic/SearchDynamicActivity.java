/*
 * Shows a list of posts in one of three modes, chosen by the intent's "type" extra: keyword
 * search, every post of one user, or hot posts. Each of the three request methods sends a request
 * through GetData together with the shared datas list. Replies come back over EventBus to
 * onEventMainThread, which replaces or appends to datas, moves the paging state forward and
 * refreshes the adapter. Pull-to-refresh (PtrFrameLayout) and load-more (DobList) both call those
 * same request methods, and isRefresh keeps a second list request from starting while one is
 * pending. Search and hot modes page by pageIndex and pageSize, while user mode pages by the
 * addTime of the last loaded post, using count as the page size.
 */
package com.cyraro.weixiao30.ui.dynamic;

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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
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
 * 搜索动态的 Activity
 */
public class SearchDynamicActivity extends BaseOneActivity implements PtrHandler, OnLoadMoreListener {
	/**搜索动态*/
	public final static int	TYPE_SEARCH = 1;
	/**用户全部动态*/
	public final static int	TYPE_USER_ALL = 2;
	/**热门动态*/
	public final static int	TYPE_HOT = 3;
	
	/**
	 * 启动本页面的 Intent
	 */
	private Intent activityIntent;

	/**关键词*/
	private String keyword;
	/**用户编号*/
	private String userNum;
	
	/**下拉刷新数据*/
	private PtrFrameLayout ptr_myfollow_one;
	/**
	 * Content view of the pull-to-refresh frame; it also receives the DobList load-more footer and
	 * the adapter.
	 */
	private ListView lv_content;
	

	/**Adapter*/
	private DynamicListOneAdapter dynamicListOneAdapter;
	/**毎页请求数量*/
	private int pageSize = 20;
	/**当前页面*/
	private int pageIndex = 1;
	/**标题*/
	private String activityTitle;
	/**线外部分*/
	private LinearLayout ll_out_side;
	/**数据*/
	private ArrayList<Dynamic> datas;
	/**表情包配置*/
	private BiaoQingViewConfig config;
	/**表情包View*/
	private BiaoQingView biaoQingView;
	
	/**
	 * Load-more helper for lv_content. initLoadMore creates it once, and every list reply ends its
	 * loading state.
	 */
	private DobList dobList;
	
	/**
	 * 类型
	 * 1.搜索
	 * 2.用户全部动态
	 * 3.热门动态
	 */
	private int type;
	
	/**时间戳*/
	private long maxTime;
	/**请求数量*/
	private int count = 10;
	/**是否正在请求数据*/
	private boolean isRefresh;
	
	/**
	 * Setup runs in this order: views, then the first request, then load-more and the adapter.
	 * Both dobList and the adapter must exist before a list reply is handled, because the handler
	 * uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initSetUp();
	}

	/**
	 * 初始化 整个 View
	 */
	private void initView() {
		// Only the extra for the chosen mode is read, so keyword or userNum stays null in the
		// other modes; a missing "type" falls back to search.
		setContentView(R.layout.activity_search_user);
		
		activityIntent = getIntent();
		activityTitle = activityIntent.getStringExtra("title");
		type = activityIntent.getIntExtra("type", TYPE_SEARCH);
		if (type == TYPE_USER_ALL) {
			userNum = activityIntent.getStringExtra("userNum");
		}else if (type == TYPE_SEARCH) {
			keyword = activityIntent.getStringExtra("keyword");
		}
		
		
		toolbar.setTitle(activityTitle);
		ptr_myfollow_one = (PtrFrameLayout) this.findViewById(R.id.ptr_myfollow_one);
		lv_content = (ListView) this.findViewById(R.id.lv_content);
		
		// Puts 15dp of divider space between posts.
		lv_content.setDividerHeight(UIUtils.dip2px(this, 15));
		
		ll_out_side =(LinearLayout) findViewById(R.id.ll_out_side);
		

		// 设置 进度控件
		MaterialHeader header = new MaterialHeader(this);
		
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
		// as tall as its content.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);

		// The spinner stays visible for at least 1000 ms, even when a reply comes back sooner.
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		// The header receives pull-state callbacks to drive its animation; this activity decides
		// whether a pull may start and what it loads.
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
		
		
		// 初次添加 控件
		ViewStub vs_daohang = (ViewStub) findViewById(R.id.vs_daohang);
		ViewStub vs_ku = (ViewStub) findViewById(R.id.vs_ku);
		// Each ViewStub can be inflated only once, which is why this happens here in initView.
		vs_daohang.inflate();
		vs_ku.inflate();
		
		
		initBiaoQingView();// 初始化 表情包
	}

	/**
	 * 初始化表情包
	 */
	private void initBiaoQingView() {
		config = BiaoQingViewConfig.getConfigOne(this, ll_out_side);
		config.getVisibleList().add(1);
		config.getVisibleList().add(5);
		config.getVisibleList().add(4);
		// Keyboard show and hide events are ignored. Send hides the panel and hands the text to
		// the adapter's event helper, whose reply comes back as v1/FeedComment.AddUserFeedComment.
		config.callback = new BiaoQingBaseListener(this){
			@Override
			public void onkeyBoardShow(int height) {
			}

			@Override
			public void onkeyBoardHideTwo() {
			}

			@Override
			public void onSendButtonClick(String editText) {
				biaoQingView.setView(false, false, false);
				dynamicListOneAdapter.getDynamicEvent().sendComment(editText);
			}
		};
		biaoQingView = new BiaoQingView(config);
		// The panel starts fully hidden and is later driven by the adapter, which receives
		// biaoQingView.
		biaoQingView.setView(false, false, false);
	}

	/**
	 * datas is created before the first request so that the list sent as the request's tag is the
	 * same object the reply handler compares against. The first user-mode call passes maxTime 0,
	 * so its reply replaces the list.
	 */
	private void initData() {
		datas = new ArrayList<>();
		if (type == TYPE_SEARCH) {
			searchDynamic(pageSize, pageIndex, false);
		}else if (type == TYPE_USER_ALL) {
			getUserDynamic(count, maxTime);
		}else if (type == TYPE_HOT) {
			getHotDynamic(pageSize, pageIndex, false);
		}
	}

	private void initSetUp() {

		// 初始化 刷新控件
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		// The adapter shares datas, so the handler only needs to change the list and call
		// notifyDataSetChanged.
		dynamicListOneAdapter = new DynamicListOneAdapter(this, 0, datas, lv_content, 
				biaoQingView, UIUtils.dip2px(this, 100));
		
		lv_content.setAdapter(dynamicListOneAdapter);

	}

	/**
	 * 搜索动态
	 */
	public void searchDynamic(int pageSize, int pageIndex, boolean isClear) {
		// Set before sending and cleared by the matching reply whatever its status, so pulls and
		// load-mores are refused in between.
		isRefresh = true;
		GetData.getInstance().getNetData("v1/Search.SearchFeed", GetRequestData.getSearchUserAndDynamicString(keyword, pageSize, pageIndex), isClear, datas);
	}
	
	/**
	 * 获取用户下的所有动态
	 */
	public void getUserDynamic (int count, long maxTime){
		isRefresh = true;
		// The reply's isClear is maxTime == 0. The first load and refresh pass 0 and replace the
		// list; later pages pass the last post's addTime, for example 1500, and append.
		GetData.getInstance().getNetData("v1/Feed.ListUser", GetRequestData.getUserDynamicString(userNum, maxTime, count), maxTime == 0, datas);
	}
	
	/**
	 * 热门动态
	 */
	public void getHotDynamic (int pageSize, int pageIndex, boolean isClear){
		isRefresh = true;
		GetData.getInstance().getNetData("v1/Feed.ListHot", GetRequestData.getHotDynamicString(pageSize, pageIndex), isClear, datas);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (type == TYPE_SEARCH) {
			// A refresh reloads page 1 with a page size equal to the current count, and at least
			// pageSize. For example, 40 items loaded means 40 items are asked for from page 1, and
			// the list is replaced because isClear is true.
			searchDynamic(Math.max(datas.size(), pageSize), 1, true);
		}else if (type == TYPE_USER_ALL) {
			// A refresh in user mode reloads from the newest post (maxTime 0), asking for at least
			// count items. With 25 posts loaded it asks for 25.
			getUserDynamic(Math.max(datas.size(), count), 0);
		}else if (type == TYPE_HOT) {
			getHotDynamic(Math.max(datas.size(), pageSize), 1, true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's back arrow closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 接口 回调
	 */
	public void onEventMainThread(NetBackData netData) {
		// All network results for this screen arrive here by method name, including the follow,
		// like, comment and collection calls started from the adapter. A list reply counts only when
		// it carries this screen's datas, as replies also arrive while another screen is in front.
		if (netData.methName.equals("v1/Search.SearchFeed") && netData.tag.get(0) == datas) {
			// Both spinners stop for any status. On an error status datas, pageIndex and the
			// footer stay as they were.
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					datas.clear();
				}
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				datas.addAll(dynamics);
				// A page shorter than pageSize means the end was reached. For example, a reply of
				// 12 posts with pageSize 20 caps DobList at the current total and removes the
				// loading footer.
				if (dynamics.size() < pageSize) {
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				}
				dynamicListOneAdapter.notifyDataSetChanged();
				// Only a successful page advances pageIndex, so a failed page is asked for again
				// on the next load-more. A refresh sets it from the reloaded count.
				pageIndex = netData.isClear ? datas.size() / pageSize + 1 : pageIndex + 1;
				break;

			default:
				break;
			}
		}else if (netData.methName.equals("v1/Feed.ListUser") && netData.tag.get(0) == datas) {
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					datas.clear();
				}
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				datas.addAll(dynamics);
				// User mode measures a short page against count (10) rather than pageSize.
				if (dynamics.size() < count) {
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				}
				dynamicListOneAdapter.notifyDataSetChanged();
				
				// The next page starts after the last post's addTime. An empty list keeps the
				// previous maxTime.
				if (!datas.isEmpty()) {
					maxTime = datas.get(datas.size() -1).addTime;
				}
				break;

			default:
				break;
			}
		}else if (netData.methName.equals("v1/Feed.ListHot") && netData.tag.get(0) == datas) {
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					datas.clear();
				}
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				datas.addAll(dynamics);
				if (dynamics.size() < pageSize) {
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				}
				dynamicListOneAdapter.notifyDataSetChanged();
				// A refresh that returns 40 posts with pageSize 20 sets pageIndex to 40 / 20 + 1 =
				// 3.
				pageIndex = netData.isClear ? datas.size() / pageSize + 1 : pageIndex + 1;
				break;

			default:
				break;
			}
		}else if (netData.methName.equals("v1/Follow.AddFollow")) {// 添加关注
			dynamicListOneAdapter.getDynamicEvent().backAddFollow(netData);
		}else if (netData.methName.equals("v1/Feed.CancelFeed")) {
			dynamicListOneAdapter.getDynamicEvent().backDeleteFollow(netData);
		}else if (netData.methName.equals("v1/Digg.AddDigg")) {// 添加赞
			dynamicListOneAdapter.getDynamicEvent().backAddDigg(netData);
		}else if (netData.methName.equals("v1/Digg.DeleteDigg")) {// 取消赞
			dynamicListOneAdapter.getDynamicEvent().backDeleteDigg(netData);
		}else if (netData.methName.equals("v1/Follow.CancelFollow")) {// 取消关注
			dynamicListOneAdapter.getDynamicEvent().backDeleteFollow(netData);
		}else if (netData.methName.equals("v1/FeedComment.AddUserFeedComment")) {// 动态评论回调
			dynamicListOneAdapter.getDynamicEvent().backAddComment(netData);
		}else if (netData.methName.equals("v1/UserFeedCollection.AddCollection")) {// 添加收藏
			// Collection replies only show a toast; datas is left unchanged.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "收藏成功");
				break;

			default:
				CommonUtil.showToast(this, "收藏----错误码:" + netData.statusCode);
				break;
			}
		}else if (netData.methName.equals("v1/UserFeedCollection.CancelCollection")) {// 取消收藏
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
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
		// Events stay registered while paused, so results posted meanwhile are still delivered.
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is guarded because nothing unregisters in onPause, and registering a
		// subscriber that is already registered makes EventBus throw.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when the list is scrolled to the top and no list request is pending.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
	}
	
	private void initLoadMore(ListView listview) throws NoListViewException {
		// Guarded so that the ListView is registered and the footer added at most once.
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(this);
		}
	}
	
	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore(int totalItemCount) {
		// A load-more that fires while a request is pending only stops the footer spinner; the
		// pending reply brings the data.
		if (isRefresh) {
			dobList.finishLoading();
			return;
		}
		// totalItemCount is not used. The next page comes from pageIndex or maxTime as set by the
		// last successful reply.
		if (type == TYPE_SEARCH) {
			searchDynamic(pageSize, pageIndex, false);
		}else if (type == TYPE_USER_ALL) {
			getUserDynamic(count, maxTime);
		}else if (type == TYPE_HOT) {
			getHotDynamic(pageSize, pageIndex, false);
		}
	}


}
