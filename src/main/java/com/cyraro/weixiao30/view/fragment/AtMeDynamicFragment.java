/*
 * Shows the dynamics in which the user is mentioned, as a paged list with pull-to-refresh,
 * load-more, and loading, empty and retry views. Requests go out through GetData under the method
 * name "Message.ListAtFeed". Replies come back as NetBackData events to onEventMainThread, which
 * matches them on methName, updates dynamicData and redraws the adapter. Paging uses maxTime, the
 * addTime of the last loaded item, as its cursor, and isLoading and isLoadAll decide when a new
 * request may start. The same handler also applies follow, digg, comment and collection replies to
 * the items shown, and setRefreshView must be called before any feed reply arrives, since the
 * handler calls ptr.refreshComplete().
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.view.dynamic.DynamicListTwoAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class AtMeDynamicFragment extends BaseOneFragment implements OnLoadMoreListener {
	private ListView lv_content;
	private View rootView;

	private DynamicListTwoAdapter dynamicListTwoAdapter;
	private ArrayList<Dynamic> dynamicData;
	/**
	 * Page size of each feed request, and also the threshold for spotting the last page.
	 */
	private int dynamicCount = 10;

	private PtrFrameLayout ptr;
	private DobList dobList;
	private View footerLoadingView;
	/**
	 * Set once a short page arrives; it stops onLoadMore until setRefresh clears it.
	 */
	private boolean isLoadAll;
	/**
	 * Cursor for load-more: the addTime of the last item in dynamicData, 0 until a page has
	 * loaded.
	 */
	private long maxTime;
	/**
	 * True from sending a feed request until its reply event; it blocks load-more and
	 * pull-to-refresh and brings the loading view back on resume.
	 */
	private boolean isLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once per fragment instance and kept, so a later call returns the same
		// rootView with its RemindLayoutManager views already registered.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager rlm = RemindLayoutManager.get(lv_content);
			rlm.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), rlm.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_no_aita)
									.setHintString("还没有人在动态中提到你").buildView(rlm.getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), rlm.getRootView()))
					.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试")
							.setButtonClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Retry asks for the first page again, with cursor 0, and
									// replaces what is shown.
									getAtFeed(0, dynamicCount, true);

								}
							}).buildView(rlm.getRootView())).register();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData starts the first request and hooks up load-more before setUp makes the adapter
		// over the same dynamicData list.
		initData();
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}

		setUp();
	}

	private void initData() {
		// A new list each time the activity is created; the adapter made in setUp and every later
		// request share this list.
		dynamicData = new ArrayList<Dynamic>();
		getAtFeed(0, dynamicCount, false);
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
	}

	private void setUp() {
		dynamicListTwoAdapter = new DynamicListTwoAdapter(getActivity(), 9, dynamicData);
		lv_content.setAdapter(dynamicListTwoAdapter);
	}

	/**
	 * isTop is true when the list is scrolled away from the top, that is when the first visible
	 * row is past 0 or row 0 sits above the top padding. Refresh is allowed only when neither this
	 * nor a load holds, and an empty list counts as being at the top.
	 */
	public boolean isCanRefresh() {
		boolean refresh = true;
		ListView listView = lv_content;
		// 子元素个数 大于0 并且 （初始下标 大于0 或者 第一个子元素的上面距离老爹的上面 小于 老爹的填充距离）
		boolean isTop = (listView.getChildCount() > 0)
				&& (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
		return isLoading || isTop ? false : refresh;
	}

	private void getAtFeed(long maxTime, int count, boolean isClear) {
		// Set before the request so that onLoadMore and isCanRefresh refuse new work until the
		// reply clears it.
		isLoading = true;
		GetData.getInstance().getNetData("Message.ListAtFeed", GetRequestData.getCollectionList(maxTime, count), isClear,
				dynamicData);
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("Message.ListAtFeed")) {
			// Any feed reply, good or bad, ends the load and stops both the pull-to-refresh and
			// the footer spinner.
			isLoading = false;
			ptr.refreshComplete();
			dobList.finishLoading();
			switch (netData.statusCode) {
			case 1:
				// isClear comes back with the reply, so a refresh or retry replaces the list only
				// once its data has arrived.
				if (netData.isClear) {
					dynamicData.clear();
				}
				RemindLayoutManager.get(lv_content).showContent();
				ArrayList<Dynamic> list = (ArrayList<Dynamic>) netData.data;
				dynamicData.addAll(list);
				// A page shorter than dynamicCount is the last one. For example, 10 items and then
				// 4 give 14 rows, so the count is capped at 14 and the footer removed.
				if (list.size() < dynamicCount) {
					dobList.setMaxItemsCount(dynamicData.size());
					isLoadAll = true;
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				if (dynamicData.size() > 0) {
					// The last item's addTime becomes the cursor for the next onLoadMore.
					maxTime = dynamicData.get(dynamicData.size() - 1).addTime;
				}
				// 设置空布局
				if (dynamicData.size() == 0) {
					RemindLayoutManager.get(lv_content).showEmpty();
				}
				dynamicListTwoAdapter.notifyDataSetChanged();
				break;
			default:
				// Any status other than 1 shows the retry view and leaves the rows already in
				// dynamicData as they are.
				RemindLayoutManager.get(lv_content).showRetry();
				break;
			}
			dobList.finishLoading();
		} else if (netData.methName.equals("Follow.AddFollow")) {
			// The same user can appear in several dynamics, so on success every item with a
			// matching userNum is marked as followed.
			if (netData.statusCode == 1 && netData.tag.size() > 0) {
				if (netData.tag.get(0) instanceof User) {
					User user = (User) netData.tag.get(0);
					for (int i = 0; i < dynamicData.size(); i++) {
						if (dynamicData.get(i).user.userNum.equals(user.userNum)){
							dynamicData.get(i).user.isCurrentUserFollow = true;
						}
					}
				}
			}
			// The adapter's event object gets the reply whether or not it succeeded.
			dynamicListTwoAdapter.getDynamicEvent().backAddFollow(netData);
		} else if (netData.methName.equals("Feed.CancelFeed")) {
			dynamicListTwoAdapter.getDynamicEvent().backDeleteFollow(netData);
		} else if (netData.methName.equals("Digg.AddDigg")) {
			dynamicListTwoAdapter.getDynamicEvent().backAddDigg(netData);
		} else if (netData.methName.equals("Digg.DeleteDigg")) {
			dynamicListTwoAdapter.getDynamicEvent().backDeleteDigg(netData);
		} else if (netData.methName.equals("Follow.CancelFollow")) {
			if (netData.statusCode != 1) {
				CommonUtil.showToast(getActivity(), netData.errorText);
			} else {
				if (netData.tag.size() > 0) {
					if (netData.tag.get(0) instanceof User) {
						User user = (User) netData.tag.get(0);
						for (int i = 0; i < dynamicData.size(); i++) {
							if (dynamicData.get(i).user.userNum.equals(user.userNum)){
								dynamicData.get(i).user.isCurrentUserFollow = false;
							}
						}
					}
				}
				dynamicListTwoAdapter.getDynamicEvent().backDeleteFollow(netData);
			}
		} else if (netData.methName.equals("FeedComment.AddUserFeedComment") && isResumed()) {
			// This list sends no comments (its comment button opens the detail page), and its
			// event has no input box, so a comment sent from a screen on top is not handled here.
			dynamicListTwoAdapter.getDynamicEvent().backAddComment(netData);
		} else if (netData.methName.equals("UserFeedCollection.AddCollection")) {
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(getActivity(), "收藏成功");
				break;
			default:
				CommonUtil.showToast(getActivity(), "收藏----错误码:" + netData.statusCode);
				break;
			}
		} else if (netData.methName.equals("UserFeedCollection.CancelCollection")) {
			switch (netData.statusCode) {
			case 1:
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
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Brings the loading view back if a request is still out when the fragment returns.
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
	}

	/**
	 * 给刷新的view赋值
	 * 
	 * @param ptr
	 */
	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;

	}

	public void setRefresh() {
		// Clearing isLoadAll and the item cap lets load-more run again after this refresh.
		isLoadAll = false;
		dobList.removeMaxItemsCount();
		// Refresh starts from cursor 0 and replaces the list. With more than dynamicCount rows it
		// asks for that many at once, so 27 loaded asks for 27 and the list keeps its length.
		if (dynamicData.size() > dynamicCount) {
			getAtFeed(0, dynamicData.size(), true);
		} else {
			getAtFeed(0, dynamicCount, true);
		}

	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// Ignored while a request is out or after the last page; otherwise it fetches dynamicCount
		// more items from the maxTime cursor.
		if (isLoading || isLoadAll) {
			return;
		}
		getAtFeed(maxTime, dynamicCount, false);
	}

	private void initLoadMore(ListView listview) throws NoListViewException {
		// The DobList is made once and registered on the list view with its default footer. When
		// the view is rebuilt later, only the saved footer view is set again.
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		} else {
			dobList.setFooterLoadingView(footerLoadingView);
		}

	}
}
