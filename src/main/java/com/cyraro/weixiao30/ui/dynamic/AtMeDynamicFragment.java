/*
 * Shows the feed items that mention the current user, in a pull-to-refresh list with paging at the
 * bottom. Each request goes through getAtFeed to GetData, and the reply comes back as a
 * NetBackData event on the main thread. onEventMainThread handles that reply and also the replies
 * to the follow, like, delete, comment and collection actions that the adapter's item event
 * starts. isLoading, isLoadAll and maxTime together decide when refresh and load-more may fire and
 * which page comes next. The hosting screen must call setRefreshView before any reply arrives,
 * because the reply handler calls refreshComplete on that layout.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.view.dynamic.DynamicListTwoAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class AtMeDynamicFragment extends BaseOneFragment implements OnLoadMoreListener {
	private View rootView, footerLoadingView;
	private ListView lv_content;
	private DynamicListTwoAdapter dynamicListTwoAdapter;
	/**
	 * This list is the adapter's data. getAtFeed passes it to GetData, and the ListAtFeed reply
	 * clears it or appends to it in place.
	 */
	private ArrayList<Dynamic> dynamicData;
	private PtrFrameLayout ptr;
	/**
	 * Paging cursor: the addTime of the last loaded item. onLoadMore sends it so the next page
	 * starts after that item.
	 */
	private long maxTime;
	/**
	 * Page size. A reply with fewer items than this means the server has nothing older.
	 */
	private int dynamicCount = 10;
	/**
	 * isLoading blocks load-more and pull-to-refresh while a request is running. isLoadAll stops
	 * load-more until setRefresh clears it.
	 */
	private boolean isLoading, isLoadAll;
	private DobList dobList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept for the life of the fragment, so the layout is inflated and the
		// empty-state layout is attached only the first time the view is created.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_listview, null, false);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "还没有人在动态中提到你",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retrying from the empty-state layout asks for the first page again
							// and replaces what is already shown.
							getAtFeed(0, dynamicCount, true);
						}
					});
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run before setUp. It creates the list that the adapter is built on, and it
		// starts the first request.
		initData();
		// The first request may already be running, so the loading layout is shown instead of the
		// empty list.
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
		setUp();

	}

	private void initData() {
		dynamicData = new ArrayList<Dynamic>();
		getAtFeed(0, dynamicCount, false);
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
	}

	private void setUp() {
		dynamicListTwoAdapter = new DynamicListTwoAdapter(getActivity(), 9,
				dynamicData);
		lv_content.setAdapter(dynamicListTwoAdapter);
	}

	/**
	 * Pull-to-refresh may start only when nothing is loading and the list is at its top. An empty
	 * list counts as being at the top.
	 */
	public boolean isCanRefresh() {
		boolean result = true;
		ListView listView = lv_content;
		boolean isCan = false;
		if (listView.getChildCount() > 0) {
			// The list is not at the top when the first visible row is past index 0, or when row 0
			// has scrolled above the top padding.
			isCan = listView.getFirstVisiblePosition() > 0
					|| listView.getChildAt(0).getTop() < listView.getPaddingTop() ? true
					: false;
		}
		result = isLoading ? false : isCan ? false : true;
		return result;
	}

	/**
	 * With theMaxTime 0, the request asks for the newest items. When isClear is true, the reply
	 * replaces the list instead of adding to it.
	 */
	private void getAtFeed(long theMaxTime, int count, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// With nothing loaded, the settings layout fills the screen. Otherwise the loaded
			// items stay and only a toast is shown.
			if (dynamicData.size() <= 0) {
				RemindLayoutManager.get(lv_content).showSetting();
			} else {
				CommonUtil.showToast(getActivity(),
						getResources().getString(R.string.no_connection_hint));
			}
			// No request goes out, so both the refresh and load-more indicators are ended here.
			// Otherwise they would keep spinning.
			isLoading = false;
			if (ptr != null) {
				ptr.refreshComplete();
			}
			if (dobList != null) {
				dobList.finishLoading();
			}
		} else {
			isLoading = true;
			GetData.getInstance().getNetData("v1/Message.ListAtFeed",
					GetRequestData.getCollectionList(theMaxTime, count), isClear,
					dynamicData);
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/Message.ListAtFeed")) {
			isLoading = false;
			ptr.refreshComplete();
			dobList.finishLoading();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// isClear comes back unchanged from the request, so a refresh replaces the list
				// only after its reply has arrived.
				if (netData.isClear) {
					dynamicData.clear();
				}
				RemindLayoutManager.get(lv_content).showContent();
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				dynamicData.addAll(dynamics);
				// Example: 10 requested and 7 returned. The list is marked complete, DobList stops
				// asking for more, and the loading footer is removed.
				if (dynamics.size() < dynamicCount) {
					// 数据全部加载完毕时，调用此方法，则DobList不再提供onLoadMore事件回调
					dobList.setMaxItemsCount(dynamicData.size());
					isLoadAll = true;
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				if (dynamicData.size() > 0) {
					maxTime = dynamicData.get(dynamicData.size() - 1).addTime;
				}
				// A successful reply with no items, and nothing loaded before, switches to the
				// empty-state text.
				if (dynamicData.size() == 0) {
					RemindLayoutManager.get(lv_content).showEmpty();
				}
				dynamicListTwoAdapter.notifyDataSetChanged();
				break;
			default:
				RemindLayoutManager.get(lv_content).showRetry();
				break;
			}
			dobList.finishLoading();
		} else if (netData.methName.equals("v1/Follow.AddFollow")) {
			// The followed user travels in tag[0]. On success every loaded item by that user is
			// marked as followed, not only the one that was tapped.
			if (netData.statusCode == Constant.NET_BACK_OK && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
				User user = (User) netData.tag.get(0);
				for (int i = 0; i < dynamicData.size(); i++) {
					if (dynamicData.get(i).user.userNum.equals(user.userNum)) {
						dynamicData.get(i).user.isCurrentUserFollow = true;
					}
				}
			}
			// The adapter's event gets the reply whatever the status code, so it can reset its own
			// state on failure too.
			dynamicListTwoAdapter.getDynamicEvent().backAddFollow(netData);
		} else if (netData.methName.equals("v1/Feed.CancelFeed")) {
			dynamicListTwoAdapter.getDynamicEvent().backDeleteFollow(netData);
		} else if (netData.methName.equals("v1/Digg.AddDigg")) {
			dynamicListTwoAdapter.getDynamicEvent().backAddDigg(netData);
		} else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
			dynamicListTwoAdapter.getDynamicEvent().backDeleteDigg(netData);
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
					User user = (User) netData.tag.get(0);
					for (int i = 0; i < dynamicData.size(); i++) {
						if (dynamicData.get(i).user.userNum.equals(user.userNum)) {
							dynamicData.get(i).user.isCurrentUserFollow = false;
						}
					}
				}
				dynamicListTwoAdapter.getDynamicEvent().backDeleteFollow(netData);
				break;
			default:
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			}
		} else if (netData.methName.equals("v1/FeedComment.AddUserFeedComment") && isResumed()) {
			// This list sends no comments (its comment button opens the detail page), and its
			// event has no input box, so a comment sent from a screen on top is not handled here.
			dynamicListTwoAdapter.getDynamicEvent().backAddComment(netData);
		} else if (netData.methName.equals("v1/UserFeedCollection.AddCollection")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(getActivity(), "收藏成功");
				break;
			default:
				CommonUtil.showToast(getActivity(), "收藏----错误码:" + netData.statusCode);
				break;
			}
		} else if (netData.methName.equals("v1/UserFeedCollection.CancelCollection")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(getActivity(), "取消收藏成功");
				break;
			default:
				CommonUtil.showToast(getActivity(), "取消收藏----错误码:" + netData.statusCode);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is registered from creation to destruction, not only while it is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Replies that arrive while the fragment is paused are still delivered to it.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
	}

	/**
	 * 设置刷新界面对象
	 */
	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;
	}

	/**
	 * 刷新动态
	 */
	public void setRefresh() {
		// 保证每次刷新时都会加载数据
		isLoadAll = false;
		// 因为本次要加载数据，所以响应必须回调onLoadMore事件
		dobList.removeMaxItemsCount();
		// Example: 25 items loaded. The refresh asks for 25 from the newest, so the reply replaces
		// all of them and not just the first 10.
		if (dynamicData.size() > dynamicCount) {// 防止主页的动态数量太多时，造成上位动态被覆盖掉
			getAtFeed(0, dynamicData.size(), true);
		} else {
			getAtFeed(0, dynamicCount, true);
		}
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// Only one request runs at a time, and nothing more is fetched after a short page.
		if (isLoading || isLoadAll) {

		} else {
			getAtFeed(maxTime, dynamicCount, false);
		}
	}

	private void initLoadMore(ListView listview) throws NoListViewException {
		// The first call attaches DobList and its footer and keeps the footer so it can be removed
		// later. Later calls put the kept footer back.
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			// 在运用此功能之前，请注意ListView不能再有FooterView
			dobList.addDefaultLoadingFooterView();// 开启加载更多的FooterView
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		} else {
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}
}
