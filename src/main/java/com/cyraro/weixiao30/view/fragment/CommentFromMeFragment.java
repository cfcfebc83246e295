/*
 * Shows the comments the user has sent, as a paged list with pull-to-refresh, load-more, and
 * loading, empty and retry views. getFromMeData sends "Message.ListSendComment" with a page size
 * and a 1-based page index. onEventMainThread handles the reply by methName and fills fromMeData,
 * which the adapter reads. Only one list request runs at a time, so calls made while isLoading is
 * set are dropped. Digg replies only redraw the list or toast the error, and setRefreshView must
 * be called before a list reply arrives, since the handler calls ptr.refreshComplete().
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
import com.cyraro.weixiao30.adapter.CommentListAdapter;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.Comment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CommentFromMeFragment extends BaseOneFragment implements OnLoadMoreListener {
	private ListView lv_content;
	private View rootView;

	private ArrayList<Comment> fromMeData;
	private CommentListAdapter<Comment> commentListAdapter;
	/**
	 * Page size for requests, also used by the end-of-list check in the reply.
	 */
	private int fromMepageSize = 10;

	private PtrFrameLayout ptr;
	private DobList dobList;
	private View footerLoadingView;
	private boolean isLoadAll;
	/**
	 * True from sending a list request until its reply; it blocks further requests, load-more and
	 * pull-to-refresh.
	 */
	private boolean isLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once per fragment instance, and a later call returns the same
		// rootView with its registered views.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager rlm = RemindLayoutManager.get(lv_content);
			rlm.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), rlm.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nocomment)
									.setHintString("你还没有发送过评论").buildView(rlm.getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), rlm.getRootView()))
					.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试")
							.setButtonClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Retry requests page 1 again and replaces the list.
									getFromMeData(fromMepageSize, 1, true);

								}
							}).buildView(rlm.getRootView())).register();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Load-more is set up before the first request, so dobList exists when that reply
			// calls finishLoading.
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		initData();
		
		if(isLoading){
			RemindLayoutManager.get(lv_content).showLoading();
		}
		setUp();
	}

	private void initData() {
		fromMeData = new ArrayList<Comment>();
		// The first request asks for page 1 of fromMepageSize rows without clearing, as the list
		// is new.
		getFromMeData(fromMepageSize, 1, false);
	}

	private void setUp() {
		commentListAdapter = new CommentListAdapter<Comment>(fromMeData, getActivity(), 0);
		lv_content.setAdapter(commentListAdapter);
	}

	private void getFromMeData(int pageSize, int pageIndex, boolean isClear) {
		// A call made while a request is out is dropped, not queued, so a retry or refresh during
		// loading has no effect.
		if (!isLoading) {
			isLoading = true;
			GetData.getInstance().getNetData("Message.ListSendComment",
					GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex), isClear, fromMeData);
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("Message.ListSendComment")) {
			// Any list reply ends the load and stops both the footer spinner and the
			// pull-to-refresh.
			isLoading = false;
			dobList.finishLoading();
			ptr.refreshComplete();
			switch (netData.statusCode) {
			case 1:
				if (netData.isClear) {
					fromMeData.clear();
				}
				RemindLayoutManager.get(lv_content).showContent();
				// The reply data is a list whose first element holds the comments of this page.
				ArrayList<Comment> list = (ArrayList<Comment>) ((ArrayList<Object>) netData.data).get(0);
				fromMeData.addAll(list);
				// A page shorter than fromMepageSize, or a row count that is not whole pages, marks
				// the end. The count is then capped and the footer removed.
				if (list.size() < fromMepageSize || fromMeData.size() % fromMepageSize != 0) {
					dobList.setMaxItemsCount(fromMeData.size());
					isLoadAll = true;
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				// With no rows at all, the empty view replaces the content view shown above.
				if (fromMeData.size() == 0) {
					RemindLayoutManager.get(lv_content).showEmpty();
				}
				commentListAdapter.notifyDataSetChanged();
				break;

			default:
				// On failure the retry view is shown and the server's errorText toasted, and the
				// rows already loaded stay.
				RemindLayoutManager.get(lv_content).showRetry();
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			}
			dobList.finishLoading();
		} else if (netData.methName.equals("Digg.AddDigg")) {
			switch (netData.statusCode) {
			case 1:
				// A successful digg only redraws the list, since fromMeData is not changed here.
				commentListAdapter.notifyDataSetChanged();
				break;

			default:
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			}
		} else if (netData.methName.equals("Digg.DeleteDigg")) {
			switch (netData.statusCode) {
			case 1:
				commentListAdapter.notifyDataSetChanged();
				break;

			default:
				CommonUtil.showToast(getActivity(), netData.errorText);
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
	}

	/**
	 * Allowed only when no request is out and the list is at its top, meaning row 0 is first
	 * visible and not above the top padding. An empty list counts as at the top.
	 */
	public boolean isCanRefresh() {
		boolean refresh = true;
		ListView listView = lv_content;
		// 子元素个数 大于0 并且 （初始下标 大于0 或者 第一个子元素的上面距离老爹的上面 小于 老爹的填充距离）
		boolean isTop = (listView.getChildCount() > 0)
				&& (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
		return isLoading || isTop ? false : refresh;
	}

	public void setRefresh() {
		isLoadAll = false;
		// Clearing isLoadAll and the item cap lets load-more run again after the refresh.
		dobList.removeMaxItemsCount();
		if (fromMeData.size() > fromMepageSize) {
			// Refresh fetches page 1 sized to cover everything already loaded, in whole pages. For
			// example, with 23 loaded it makes a single request for 30.
			getFromMeData((fromMeData.size() + fromMepageSize - 1) / fromMepageSize * fromMepageSize, 1, true);
		} else {
			getFromMeData(fromMepageSize, 1, true);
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

	private void initLoadMore(ListView listview) throws NoListViewException {
		// The DobList is made once, registered on the list view with its default footer, and given
		// this fragment as listener. On later view rebuilds only the saved footer view is set
		// again.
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

	@Override
	public void onLoadMore(int totalItemCount) {
		// Ignored while a request is out or after the last page.
		if (isLoading || isLoadAll) {
			return;
		}
		// The next page index follows from the rows held, so 20 loaded asks for page 3.
		getFromMeData(fromMepageSize, fromMeData.size() / fromMepageSize + 1, false);
	}
}
