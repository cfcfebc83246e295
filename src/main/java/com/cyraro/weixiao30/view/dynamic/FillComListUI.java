/*
 * Loads a detail view's comments from the server one page at a time, into a list shared with
 * MyCommentListAdapter and the config. GetData sends each request, and results return as
 * NetBackData to the main-thread EventBus handler. That handler checks the method name and feed ID
 * before using a result. The next page is asked for either by DobList's load-more callback or when
 * the enclosing scroll view reports its bottom. The isLoading and isLoadAll flags keep these two
 * paths from overlapping or reading past the last page. The same handler also refreshes the list
 * after a comment is posted.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.view.View;
import android.widget.ListView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.ScrollListenerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Pages the comments of a detail view into one shared list. Results arrive through EventBus, which
 * is why the object registers in the constructor; it unregisters when the list leaves its window.
 */
public class FillComListUI implements OnLoadMoreListener {

	private DynamicConfig config;
	private MyCommentListAdapter myCommentListAdapter;
	private ArrayList<Comment> comments;
	private DobList dobList;
	/**
	 * Also marks the end: a page shorter than this sets isLoadAll.
	 */
	private int pageSize = 10;
	/**
	 * One-based, and advanced only after a successful page.
	 */
	private int pageIndex = 1;
	private boolean isLoadAll;
	private boolean isLoading;

	public FillComListUI(DynamicConfig config) {
		super();
		this.config = config;
		EventBus.getDefault().register(this);
		// The detail view leaves its window when its screen is destroyed; stop listening then.
		config.holder.lv_dynamic_details.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {

			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				EventBus.getDefault().unregister(FillComListUI.this);
			}
		});
		// dobList must exist before setComList or onLoadMore use it; a failure here is only
		// printed.
		try {
			initLoadMore(config.holder.lv_dynamic_details);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		comments = new ArrayList<Comment>();
		config.dynamicEvent.clickCommentButton(null, config, comments);
	}

	public void setComList() {
		config.holder.iv_last.setVisibility(View.GONE);
		// Only detail configs page comments; for other types this method does nothing more.
		if (config.type == DynamicConfig.DY_DETAIL) {
			if (config.holder.lv_dynamic_details != null
					&& config.dynamic.commentCount != 0) {
				config.holder.lv_dynamic_details.setVisibility(View.VISIBLE);
				config.holder.iv_heng_xian_zan_list
						.setVisibility(View.VISIBLE);
				config.comments = comments;
				// The adapter is still null here, so onLoadMore ends in a request for the current
				// page unless a load is already running.
				onLoadMore(0);
				myCommentListAdapter = new MyCommentListAdapter(config,
						comments);
				config.holder.lv_dynamic_details
						.setAdapter(myCommentListAdapter);
				config.sv.setOnTopBottomListener(new ScrollListenerView.OnBorderListener() {

					@Override
					public void onTop() {

					}

					@Override
					public void onBottom() {
						// Shows the footer spinner and asks for the next page only when pages
						// remain and no request is in flight.
						if (!isLoadAll && !isLoading) {
							dobList.getFooterLoadingView().setVisibility(
									View.VISIBLE);
							onLoadMore(0);
						}
					}
				});
			} else {
				isLoadAll = true;
			}
		}
	}

	// 获取评论内容
	public void getDycomments(int pageSize, int pageIndex, boolean isClean) {

		// The handler below expects the result's tag to hold the feed ID at index 0 and the
		// comments list at index 1.
		GetData
				.getInstance()
				.getNetData(
						"v1/FeedComment.GetUserFeedCommentByFeedID",
						GetRequestData.getCommentListString(config.dynamic.ID,
								pageSize, pageIndex), isClean, config.dynamic.ID,comments);
		// Cleared by the next result with this method name, even one that is dropped below.
		isLoading = true;
	}

	public void onEventMainThread(NetBackData netBackData) {
		if (netBackData.methName == "v1/FeedComment.GetUserFeedCommentByFeedID") {
			isLoading = false;
			// Results with a malformed tag or for another feed are ignored, so they never touch
			// this list.
			if (netBackData.tag == null || 2 != netBackData.tag.size()) {
				return;
			}
			if (!(netBackData.tag.get(0) instanceof String)) {
				return;
			}
			String dynamicId = (String) netBackData.tag.get(0);
			if (!dynamicId.equals(config.dynamic.ID)) {
				return;
			}
			dobList.finishLoading();
			if (netBackData.statusCode == Constant.NET_BACK_OK) {
				// datas is the list carried in the tag and becomes DobList's item cap; data is
				// just the fetched page. For example, 7 of 10 ends paging and removes the footer.
				ArrayList<Comment> datas = (ArrayList<Comment>) netBackData.tag
						.get(1);
				ArrayList<Comment> data = (ArrayList<Comment>) netBackData.data;
				if (data.size() < pageSize) {
					isLoadAll = true;
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(
							dobList.getFooterLoadingView());
					config.holder.ll_zan_and_comment.getParent()
							.requestLayout();
				}
				pageIndex++;
				myCommentListAdapter.notifyDataSetChanged();
			} else {
				CommonUtil.showToast(config.activity, "加载评论失败");
			}
		} else if (netBackData.methName
				.equals("v1/FeedComment.AddUserFeedComment")) {
			// 给动态详情页添加一个评论
			config.dynamicEvent.backAddComment(netBackData);
			if (myCommentListAdapter == null) {
				if(comments.size()>0){
					config.holder.ll_zan_and_comment
					.setVisibility(View.VISIBLE);
				}
				config.holder.lv_dynamic_details
						.setVisibility(View.VISIBLE);
				config.holder.iv_heng_xian_zan_list
						.setVisibility(View.VISIBLE);
				config.holder.lv_dynamic_details.setPadding(
						UIUtils.dip2px(config.activity, 8),
						UIUtils.dip2px(config.activity, 8),
						UIUtils.dip2px(config.activity, 8),
						0);
				config.comments = comments;
				myCommentListAdapter = new MyCommentListAdapter(config,
						comments);
				config.holder.lv_dynamic_details
						.setAdapter(myCommentListAdapter);
			} else {
				if(comments.size()>0){
					config.holder.ll_zan_and_comment
					.setVisibility(View.VISIBLE);
				}
				myCommentListAdapter.notifyDataSetChanged();
			}

		} 
	}

	/**
	 * The first call creates the DobList with its default footer and this as listener; a later
	 * call re-registers the list and ends any pending load.
	 */
	private void initLoadMore(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(this);

		} else {
			dobList.register(listview);
			dobList.finishLoading();
		}
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		if (isLoading) {
			return;
		}
		if (isLoadAll) {
			dobList.finishLoading();
			dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
			myCommentListAdapter.notifyDataSetChanged();
			config.holder.ll_zan_and_comment.getParent().requestLayout();
			return;
		}
		// Fetches when the scroll content's bottom is in view. For example, a child height of
		// 2000, scrollY 1200 and height 800 triggers a request. Otherwise it only refreshes the
		// existing adapter, or fetches if there is none yet.
		if (config.sv.getChildAt(0).getMeasuredHeight() <= config.sv
				.getScrollY() + config.sv.getHeight()) {
			getDycomments(pageSize, pageIndex, false);
			return;
		}
			if (myCommentListAdapter != null) {
				dobList.finishLoading();
				myCommentListAdapter.notifyDataSetChanged();
				config.holder.ll_zan_and_comment.getParent()
				.requestLayout();
			}else{
				getDycomments(pageSize, pageIndex, false);
			}

		
	}
}
