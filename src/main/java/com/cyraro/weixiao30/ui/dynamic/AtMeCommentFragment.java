/*
 * Lists the comments that mention the current user, 10 per page, with pull-to-refresh through a
 * PtrFrameLayout the host hands over in setRefreshView and load-more through DobList. Every list
 * request goes through getAtComment, and its reply arrives as a NetBackData event, since the
 * fragment is registered on EventBus from onCreate to onDestroy. The handler ends the loading
 * state, replaces or appends rows, and detects the last page. isLoading and isLoadAll gate
 * onLoadMore and isCanRefresh, so only one list request runs at a time. Digg results only redraw
 * the list.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.CommentListAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * @ClassName: AtMeCommentFragment
 * @Description: 评论中提到我的
 */
public class AtMeCommentFragment extends BaseOneFragment implements OnLoadMoreListener {
	private View rootView;
	private ListView lv_content;
	/**
	 * True while a list request is in flight; it blocks load-more and pull-to-refresh.
	 */
	private boolean isLoading;
	private ArrayList<Comment> commentData;
	private int commentpageSize = 10;
	private CommentListAdapter<Comment> commentListAdapter;
	/**
	 * Kept so initLoadMore can reattach the same footer when the fragment is set up again.
	 */
	private View footerLoadingView;
	private DobList dobList;
	/**
	 * Set once the last page has arrived; setRefresh clears it.
	 */
	private boolean isLoadAll;
	private PtrFrameLayout ptr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is cached, so it is reused when the fragment's view is recreated. The
		// retry action reloads page 1 and replaces the list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager.getDefaultLayout(getActivity(), lv_content,"还没有人在评论中提到你", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAtComment(commentpageSize, 1, true);
				}
			});

		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData replaces commentData before setUp wraps it in the adapter, so the adapter and
		// the event handler share one list. Replacing commentData anywhere else would leave the
		// adapter showing a stale list.
		initData();
		if (isLoading) {
			// initData has just set isLoading if a request went out, so the loading placeholder is
			// shown until the reply arrives.
			RemindLayoutManager.get(lv_content).showLoading();
		}
		setUp();
	}

	private void initData() {
		commentData = new ArrayList<Comment>();
		getAtComment(commentpageSize, 1, false);
	}

	private void setUp() {
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		commentListAdapter = new CommentListAdapter<Comment>(commentData, getActivity(), 0);
		lv_content.setAdapter(commentListAdapter);
	}

	private void getAtComment(int pageSize, int pageIndex, boolean isClear) {
		// 1: no network connection
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// With no rows the settings prompt fills the screen; with rows already shown, a toast
			// is enough. The refresh and load-more indicators are stopped either way, and the null
			// checks cover calls made before they are set.
			if (commentData.size() <= 0) {
				RemindLayoutManager.get(lv_content).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isLoading = false;
			if (ptr != null) {
				ptr.refreshComplete();
			}
			if (dobList != null) {
				dobList.finishLoading();
			}
		} else {
			isLoading = true;
			GetData.getInstance().getNetData("v1/Message.ListAtComment",
					GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex), isClear, commentData);
		}
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {

		if (netData.methName.equals("v1/Message.ListAtComment")) {
			isLoading = false;
			dobList.finishLoading();
			ptr.refreshComplete();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Rows are cleared only on success, so a failed refresh keeps the old list on
				// screen.
				if (netData.isClear) {
					commentData.clear();
				}
				RemindLayoutManager.get(lv_content).showContent();
				
				// The comments are the first list inside netData.data.
				ArrayList<Comment> comments = (ArrayList<Comment>) ((ArrayList<ArrayList<Comment>>) netData.data).get(0);
				commentData.addAll(comments);
				// A short page, or a row count that is not whole pages, means the last page has been
				// reached. This caps DobList at the current size and removes the footer, so onLoadMore
				// stops requesting.
				if (comments.size() < commentpageSize || commentData.size() % commentpageSize != 0) {
					// For example, pages of 10 and 10 followed by a reply of 4 give 24 rows, so
					// the cap becomes 24.
					dobList.setMaxItemsCount(commentData.size());
					isLoadAll = true;
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				if (commentData.size() == 0) {
					// This comes after showContent, so an empty reply replaces the list with the
					// empty hint.
					RemindLayoutManager.get(lv_content).showEmpty();
				}
				commentListAdapter.notifyDataSetChanged();
				break;
			default:
				RemindLayoutManager.get(lv_content).showRetry();
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			}
			dobList.finishLoading();
		}

		else if (netData.methName.equals("v1/Digg.AddDigg")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				// Only the rows are redrawn; this handler changes no data in commentData.
				commentListAdapter.notifyDataSetChanged();

				break;

			default:
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			}
		} else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				commentListAdapter.notifyDataSetChanged();

				break;

			default:
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			}
		}

	}

	public void onPause() {
		super.onPause();
		// The pause and resume hooks report this page to the Baidu statistics service.
		StatService.onPause(AtMeCommentFragment.this);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(AtMeCommentFragment.this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Pull-to-refresh is allowed only when no request is running and the list is at its top. That
	 * means the list has no children, or its first visible position is 0 and the first child's top
	 * is not above the top padding.
	 */
	public boolean isCanRefresh() {
		boolean isCan = false;
		AbsListView absListView = lv_content;
		if (absListView.getChildCount() > 0) {
			int firstVisiblePosition = absListView.getFirstVisiblePosition();
			if (firstVisiblePosition > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop()) {
				isCan = true;
			}
		}
		return isLoading ? false : !isCan;
	}

	/**
	 * Refresh reloads from page 1, asking for at least as many items as are shown now, in whole
	 * pages. For example, 25 loaded gives pageSize 30, and 7 loaded gives pageSize 10.
	 */
	public void setRefresh() {
		// Lifting the cap and clearing isLoadAll lets load-more work again after the list has
		// reached its end.
		dobList.removeMaxItemsCount();
		isLoadAll = false;

		if (commentData.size() > commentpageSize) {
			getAtComment((commentData.size() + commentpageSize - 1) / commentpageSize * commentpageSize, 1, true);
		} else {
			getAtComment(commentpageSize, 1, true);
		}
	}

	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;
	}

	/**
	 * DobList is created and given its listener only once; later calls reattach the saved footer
	 * to it.
	 */
	private void initLoadMore(ListView listview) throws NoListViewException {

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
		if (!isLoading && !isLoadAll) {
			// The next page index follows from the rows held, for example 20 rows give page 3.
			getAtComment(commentpageSize, commentData.size() / commentpageSize + 1, false);
		}
	}

}
