/*
 * Shows the paged list of comments made to the current user, filled 10 at a time. Requests go out
 * through GetData together with the same toMeData list that backs the adapter, and replies come
 * back as NetBackData events on onEventMainThread, which appends rows, updates the DobList paging
 * footer and switches the remind layout between content, empty and retry. isLoading lets only one
 * list request run at a time, and isLoadAll stops paging once a short page arrives. The host
 * drives pull-to-refresh through setRefreshView, isCanRefresh and setRefresh.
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

public class CommentToMeFragment extends BaseOneFragment implements OnLoadMoreListener {
    private View rootView;
    private ListView lv_content;
    private CommentListAdapter<Comment> commentListAdapter;

    /**
     * Shared by the adapter and every request; it is cleared only when a reply flagged isClear
     * arrives, so old rows stay visible while a refresh runs.
     */
    private ArrayList<Comment> toMeData;
    private int toMepageSize = 10;
    /**
     * Set when a request is sent and cleared in the reply handler; getToMeData, onLoadMore and
     * isCanRefresh all check it.
     */
    private boolean isLoading;
    private PtrFrameLayout ptr;
    private DobList dobList;
    private View footerLoadingView;
    /**
     * Set when a reply marks the end of the data, and cleared again by setRefresh.
     */
    private boolean isLoadAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while its view exists; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the remind layout is attached to
        // lv_content only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_listview, null);

            lv_content = (ListView) rootView.findViewById(R.id.lv_content);
            RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "还没有人评论你", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry action in the empty or error state reloads page 1 and replaces the
                    // rows.
                    getToMeData(toMepageSize, 1, true);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // isLoading is true here only if initData just sent a request, so the loading state shows
        // until the reply is handled.
        if (isLoading) {
            RemindLayoutManager.get(lv_content).showLoading();
        }
        setUp();
    }

    private void initData() {
        toMeData = new ArrayList<>();
        getToMeData(toMepageSize, 1, false);
        try {
            initLoadMore(lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
    }

    private void setUp() {
        // The adapter holds the same list instance that requests fill, so notifyDataSetChanged is
        // enough to show new rows.
        commentListAdapter = new CommentListAdapter<>(toMeData, getActivity(), 0);
        lv_content.setAdapter(commentListAdapter);
    }

    /**
     * Does nothing while a request is in flight. With no connection, it shows the settings state
     * on an empty list (or a toast otherwise) and ends both loading indicators; isClear travels
     * with the request and comes back on the reply.
     */
    private void getToMeData(int pageSize, int pageIndex, boolean isClear) {
        if (!isLoading) {
            // netState 1: no network connection
            if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
                if (toMeData.size() <= 0) {
                    RemindLayoutManager.get(lv_content).showSetting();
                } else {
                    CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
                }
                isLoading = false;
                if (dobList != null) {
                    dobList.finishLoading();
                }
                if (ptr != null) {
                    ptr.refreshComplete();
                }
            } else {
                isLoading = true;
                GetData.getInstance().getNetData("v1/Message.ListComment", GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex), isClear, toMeData);
            }
        }
    }

    public void onEventMainThread(NetBackData netData) {
        // Only list replies touch the paging state; digg replies only redraw the rows.
        if (netData.methName.equals("v1/Message.ListComment")) {
            isLoading = false;
            dobList.finishLoading();
            ptr.refreshComplete();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) toMeData.clear();
                    RemindLayoutManager.get(lv_content).showContent();
                    // The reply data is a list whose first element is the page of comments.
                    ArrayList<Comment> comments = (ArrayList<Comment>) ((ArrayList) netData.data).get(0);
                    toMeData.addAll(comments);
                    // Compares the page just received, not the accumulated total, and a row count
                    // that is not whole pages. For example, 7 comments in a reply (fewer than the
                    // page size of 10) pin the count, mark everything loaded and drop the loading
                    // footer, so onLoadMore stops asking.
                    if (comments.size() < toMepageSize || toMeData.size() % toMepageSize != 0) {
                        dobList.setMaxItemsCount(toMeData.size());
                        isLoadAll = true;
                        dobList.getListView().removeFooterView(footerLoadingView);
                    }
                    // Checked after addAll, so a refresh that returns nothing shows the empty
                    // state.
                    if (toMeData.size() == 0) RemindLayoutManager.get(lv_content).showEmpty();
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(getActivity(), netData.errorText);
                    break;
            }
            dobList.finishLoading();
        } else if (netData.methName.equals("v1/Digg.AddDigg")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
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

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true only when no request is running and the list is at its top. An empty list
     * counts as the top. If the first visible position is 0 and child 0's top is 0 with padding 0,
     * isCan stays false and the method returns true.
     */
    public boolean isCanRefresh() {
        AbsListView absListView = lv_content;
        boolean isCan = false;
        if (absListView.getChildCount() > 0) {
            if (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop()) {
                isCan = true;
            } else {
                isCan = false;
            }
        }
        return (isLoading || isCan) ? false : true;
    }

    /**
     * Clearing isLoadAll and the max count lets paging resume after the refresh.
     */
    public void setRefresh() {
        isLoadAll = false;
        dobList.removeMaxItemsCount();
        // A refresh restarts at page 1 and the list is cleared when the reply arrives. Once more
        // than one page is held, one request of whole pages as large as the list fetches it all
        // again; 25 held comments ask for 30 items of page 1.
        if (toMeData.size() > toMepageSize) {
            getToMeData((toMeData.size() + toMepageSize - 1) / toMepageSize * toMepageSize, 1, true);
        } else {
            getToMeData(toMepageSize, 1, true);
        }
    }

    /**
     * The frame is stored so that reply handling and the no-connection path can call
     * refreshComplete on it.
     */
    public void setRefreshView(PtrFrameLayout ptr) {
        this.ptr = ptr;
    }

    /**
     * The first call creates and registers the DobList and keeps its footer. Later calls put that
     * saved footer back, because the reply handler removes it once all data is loaded.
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
        if (!isLoading) {
            if (!isLoadAll) {
                // The next page index comes from the held count: 20 rows request page 3.
                getToMeData(toMepageSize, toMeData.size() / toMepageSize + 1, false);
            }
        }
    }
}
