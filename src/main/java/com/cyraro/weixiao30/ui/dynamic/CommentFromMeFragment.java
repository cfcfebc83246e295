/*
 * Shows the comments the user has sent as a paged list with pull-to-refresh and load-more. Pages
 * are requested through GetData under "v1/Message.ListSendComment". Replies come back through
 * EventBus on the main thread, are appended to fromMeData (cleared first when flagged), and
 * CommentListAdapter redraws. isLoading blocks overlapping requests, and isLoadAll stops paging
 * after a short or partial page. The host passes in the PtrFrameLayout and calls isCanRefresh and
 * setRefresh, while RemindLayoutManager switches between the loading, empty, retry, no-network and
 * content views.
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
 *我发出的评论
 */
public class CommentFromMeFragment extends BaseOneFragment implements OnLoadMoreListener{

    /**
     * Kept across view recreation so the inflated tree and its list are built once and returned
     * again by onCreateView.
     */
    private View rootView;

    private ListView lv_content;

    private ArrayList<Comment> fromMeData; //我发出的评论
    /**
     * True from sending a request until its reply arrives; it guards getFromMeData, onLoadMore and
     * isCanRefresh.
     */
    private boolean isLoading;
    /**我发出的评论一页显示几条*/
    private int fromMepageSize = 10;
    private CommentListAdapter<Comment>commentListAdapter;
    /**
     * Kept so it can be removed once all data is loaded and handed back to DobList when
     * initLoadMore runs again.
     */
    private View footerLoadingView;
    private DobList dobList;
    private boolean isLoadAll;
    private PtrFrameLayout ptr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_listview, null);

            lv_content = (ListView) rootView.findViewById(R.id.lv_content);
            // The retry action reloads the first page and clears existing rows.
            RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "你还没有发送过评论", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFromMeData(fromMepageSize, 1, true);
                }
            });

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // DobList must exist before initData, because getFromMeData calls dobList.finishLoading
        // when there is no connection.
        try {
            initLoadMore(lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        initData();
        // isLoading is already true here if initData sent a request, so the loading view is shown
        // until the reply.
        if (isLoading) {
            RemindLayoutManager.get(lv_content).showLoading();
        }
        setUp();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //我发出的评论
        fromMeData = new ArrayList<>();
        // Page indexes start at 1.
        getFromMeData(fromMepageSize, 1, false);
    }

    private void setUp() {
        commentListAdapter = new CommentListAdapter<Comment>(fromMeData, getActivity(), 0);
        lv_content.setAdapter(commentListAdapter);
    }

    /**
     * 获取我发出的评论数据
     */
    private void getFromMeData(int pageSize, int pageIndex, boolean isClear) {
        if (isLoading) {//如果在加载中，就让它直接返回，不往下走
            return;
        }
        // With no connection, an empty list shows the network-settings view and a non-empty one
        // keeps its rows with a toast. Both loading indicators are then ended; ptr is null-checked
        // because it may not have been set yet.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (fromMeData.size() <= 0) {
                RemindLayoutManager.get(lv_content).showSetting();
            } //在有数据的情况下，提示网络错误
            else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            isLoading = false;
            dobList.finishLoading();
            if (ptr != null) {
                ptr.refreshComplete();
            }
            return;
        }
        isLoading = true;
        // fromMeData is passed along with the clear flag, and the reply echoes that flag back as
        // isClear.
        GetData.getInstance().getNetData("v1/Message.ListSendComment", GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex), isClear, fromMeData);
    }

    /**
     * EventBus
     *
     * @param netBackData
     */
    public void onEventMainThread(NetBackData netBackData) {
        // ptr is used here without a null check, so setRefreshView must be called before the first
        // reply arrives.
        if (netBackData.methName.equals("v1/Message.ListSendComment")) {
            isLoading = false;
            dobList.finishLoading();
            ptr.refreshComplete();
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netBackData.isClear) {
                        fromMeData.clear();
                    }
                    RemindLayoutManager.get(lv_content).showContent();
                    // The payload is a list whose first element is the page of comments.
                    ArrayList<Comment> comments = (ArrayList<Comment>) ((ArrayList<ArrayList<Comment>>) netBackData.data).get(0);
                    fromMeData.addAll(comments);
                    // A short page, or a row count that is not whole pages, means no more data. With
                    // 10 per page, 23 rows loaded after a third page of 3: max count is 23 and the footer is removed.
                    if (comments.size() < fromMepageSize || fromMeData.size() % fromMepageSize != 0) {//没有更多的数据了
                        dobList.setMaxItemsCount(fromMeData.size());
                        isLoadAll = true;
                        //将“加载更多”移除
                        dobList.getListView().removeFooterView(footerLoadingView);
                    }
                    if (fromMeData.size() == 0) {//数据是空的时候，出现默认的提示
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
            dobList.finishLoading();
        } else if (netBackData.methName.equals("v1/Digg.AddDigg")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("v1/Digg.DeleteDigg")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // SDK统计
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // SDK统计
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy to match the registration in onCreate, so replies still arrive
        // while the fragment is paused.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns false when the list is scrolled away from the top or a load is running. For example,
     * if the first visible row is 2, or row 0's top lies above the padding, isCan becomes true and
     * the method returns false.
     */
    public boolean isCanRefresh() {
        ListView floatListView = lv_content;
        boolean isCan = false;
        // 列表已向下滚动时不能下拉刷新
        if (floatListView.getChildCount() > 0) {
            if ((floatListView.getFirstVisiblePosition() > 0)
                    || (floatListView.getChildAt(0).getTop() < floatListView
                    .getPaddingTop())) {
                isCan = true;
            }
        }
        if (isLoading || isCan) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 刷新
     */
    public void setRefresh() {
        // Clearing isLoadAll and the max item count lets load-more run again after the refresh.
        isLoadAll = false;
        dobList.removeMaxItemsCount();
        // Refresh refetches everything shown as one page. With 25 rows, it requests page 1 of size
        // 30 so whole pages are kept.
        if (fromMeData.size() > fromMepageSize) {
            // When the count is already whole pages, the size is unchanged: 20 rows request page 1
            // of size 20.
            getFromMeData((fromMeData.size() + fromMepageSize - 1) / fromMepageSize * fromMepageSize, 1, true);
        } else {
            getFromMeData(fromMepageSize, 1, true);
        }
    }

    /**
     * 设置下拉刷新的view
     */
    public void setRefreshView(PtrFrameLayout ptr) {
        this.ptr = ptr;
    }

    /**
     * 初始化
     *
     * @param listview
     */
    private void initLoadMore(ListView listview)
            throws NoListViewException {
        // On the first call, the list is registered and its footer view is saved. On later calls,
        // the saved footer is handed back so DobList reuses it.
        if (dobList == null) {
            // 创建一个新的DobList，
            dobList = new DobList();
            // 注册listview，只有在register之后。"加载更多"才有效
            dobList.register(listview);
            // 加入默认的底部加载中的布局
            dobList.addDefaultLoadingFooterView();
            // 获取这个第定第底部加载中的布局。
            footerLoadingView = dobList.getFooterLoadingView();
            // 设置滚动到底部的监听
            dobList.setOnLoadMoreListener(this);
        } else {
            	/*
            	 * 重新获取FooterLoadingView，要重复使用FooterLoadingView，
            	 * 下次领取显示需要使用setFooterLoadingView
            	 * 将保存过来的FooterLoadingView设置进去。
            	 */
            dobList.setFooterLoadingView(footerLoadingView);
        }
    }

    /**
     * OnLoadMoreListener
     */
    @Override
    public void onLoadMore(int totalItemCount) {
        // The next page comes from whole pages already loaded: with 20 rows and pages of 10, 20 /
        // 10 + 1 requests page 3.
        if (!isLoading && !isLoadAll) {
            getFromMeData(fromMepageSize, fromMeData.size() / fromMepageSize + 1, false);
        }
    }
}
