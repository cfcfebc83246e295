/*
 * Shows the comments that mention the user, page by page, in a list with pull-to-refresh and a
 * load-more footer. Requests go out through GetData, and replies come back as NetBackData events
 * on the main thread, picked out by method name. A list-reply either adds a page or replaces the
 * list, and it sets whether more pages remain. DobList handles the footer and its paging calls,
 * and RemindLayoutManager switches between the loading, empty, retry and content views.
 * setRefreshView must supply ptr before the first reply arrives, since every list reply calls
 * refreshComplete on it.
 */
package com.cyraro.weixiao30.view.fragment;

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

public class AtMeCommentFragment extends BaseOneFragment implements OnLoadMoreListener{
	private View rootView;
	private CommentListAdapter<Comment> commentListAdapter;
	private ArrayList<Comment> commentData;
	/**
	 * True from the moment a request is sent until its reply arrives; it blocks load-more and
	 * refresh.
	 */
	private boolean isLoading;
	/**
	 * Set once a reply shows that the last page was reached; only setRefresh clears it.
	 */
	private boolean isLoadAll;
	private ListView lv_content;
	/**
	 * Page size for every request, and the unit used to work out page numbers.
	 */
	private int commentpageSize=10;
	private PtrFrameLayout ptr;
	private DobList dobList;
	private View footerLoadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once and returned again when the fragment's view is recreated, so
		// the status views are registered only once.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager.get(lv_content).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(lv_content).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_no).setHintString("还没有人在评论中提到你").buildView(RemindLayoutManager.get(lv_content).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(lv_content).getRootView())) 
			.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retry reloads page 1 and replaces whatever is in the list.
					getAtComment(commentpageSize, 1, true);
				}
			}).buildView(RemindLayoutManager.get(lv_content).getRootView())).register();
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts before setUp builds the adapter and dobList. Replies arrive later on
		// the main thread, and by then both exist.
		initData();
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
		setUp();
	}
	private void initData() {
		commentData=new ArrayList<Comment>();
		getAtComment(commentpageSize, 1, false);
	}
	private void setUp() {
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		commentListAdapter=new CommentListAdapter<Comment>(commentData,getActivity(),0);
		lv_content.setAdapter(commentListAdapter);		
	}

	/**
	 * isClear travels with the request and comes back in the reply, which decides whether the list
	 * is replaced or extended.
	 */
	private void getAtComment(int pageSize, int pageIndex, boolean isClear) {
		isLoading = true;
		GetData.getInstance().getNetData("Message.ListAtComment", GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex),
				isClear, commentData);
	}

	/**
	 * Called by EventBus for every NetBackData, so each branch checks the method name before doing
	 * anything.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("Message.ListAtComment")) {
			isLoading = false;
			dobList.finishLoading();
			ptr.refreshComplete();
			switch (netData.statusCode) {
			case 1:
				if (netData.isClear) {
					commentData.clear();
				}
				RemindLayoutManager.get(lv_content).showContent();
				// The reply's data is a list whose first element holds this page of comments.
				ArrayList<Comment> comments = (ArrayList<Comment>) ((ArrayList<?>) netData.data).get(0);
				commentData.addAll(comments);
				// A short page, or a count that is not whole pages, means the last page: the count is
				// capped, further loads stop, and the footer is removed.
				if (comments.size() < commentpageSize || commentData.size() % commentpageSize != 0) {
					// For example, pages of 10, 10 and then 4 give 24 items, so the limit becomes
					// 24.
					dobList.setMaxItemsCount(commentData.size());
					isLoadAll=true;
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				if (commentData.size() == 0) {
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
			
		} else if (netData.methName.equals("Digg.AddDigg")) {
			// Like or unlike results change no list data here; on success the rows are only
			// redrawn.
			switch (netData.statusCode) {
			case 1:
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
		// Registered for the whole life of the fragment so replies still arrive while its view is
		// rebuilt.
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
		// Reports the pause to the Baidu statistics service, paired with onResume below.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Tells the pull-to-refresh whether it may start. isCan really means "scrolled away from the
	 * top", so the result is true only when nothing is loading and the list is empty or at its
	 * top.
	 */
	public boolean isCanRefresh() {
		final AbsListView absListView = lv_content;
		boolean isCan;
		if (absListView.getChildCount() > 0) {
			int firstVisiblePosition = absListView.getFirstVisiblePosition();
			if (0 < firstVisiblePosition || absListView.getChildAt(0).getTop() < absListView.getPaddingTop()) {
				isCan = true;
			} else {
				isCan = false;
			}
		} else {
			isCan = false;
		}
		return isLoading ? false : isCan ? false : true;
	}

	/**
	 * Reloads everything already shown as a single first page of whole pages, so the list does not
	 * shrink. For example, 35 items gives pageSize 40; 10 or fewer gives pageSize 10.
	 */
	public void setRefresh() {
		// Removes the cap set on the last page, so load-more can work again after the refresh.
		dobList.removeMaxItemsCount();
		isLoadAll=false;
		if(commentData.size()>commentpageSize){
			getAtComment((commentData.size() + commentpageSize - 1) / commentpageSize * commentpageSize, 1, true);
		}else {
			getAtComment(commentpageSize, 1, true);
		}
	}

	/**
	 * 设置下拉刷新的View
	 * @param ptr
	 */
	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;
	}
	/**
	 * The first call creates the DobList and keeps its footer; later calls put that saved footer
	 * back, since it is removed on the last page.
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
		System.out.println("----------------------------9");
		if(!isLoading&&!isLoadAll){
			// Next page number comes from the count already shown. For example, 20 items gives
			// page 3.
			getAtComment(commentpageSize, commentData.size()/commentpageSize+1, false);
		}
	}
}
