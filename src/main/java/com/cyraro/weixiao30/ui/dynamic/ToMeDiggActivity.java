/*
 * Lists the diggs received by the current user, with pull-to-refresh from a PtrFrameLayout header
 * and load-more from a DobList footer on the same ListView. getDiggListData sends
 * "v1/Message.ListDigg" for a page index derived from how many items are loaded. onEventMainThread
 * appends or replaces that page, ends both refresh and load-more, and adds or removes the footer
 * by comparing against the total row count. isRefresh marks a pending request and blocks pulling
 * and extra load-more calls. EventBus is subscribed only between onResume and onPause, and leaving
 * the screen zeroes the digg counter in MessageManager.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.CommentListAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public class ToMeDiggActivity extends BaseOneActivity implements OnLoadMoreListener, PtrHandler {

    private PtrFrameLayout ptr_myfollow_one;

    private ArrayList<Digg> data;
    private int pageSize = 20;
    private ListView list_pinglunlist;
    private CommentListAdapter<Digg> commentListAdapter;
    private boolean isRefresh;
    private DobList dobList;
    /**
     * Footer created by the first initLoadMore, kept so it can be attached again after it has been
     * removed.
     */
    private View footerLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_zan);

        // init runs only when check(30004) returns true; otherwise the screen keeps just its
        // layout.
        if (check(30004)) {
            init();
        }
    }

    @Override
    protected void init() {
        super.init();
        // Order matters: the view step creates the PtrFrameLayout and DobList that the data step
        // and replies use, and the data step creates the list that the adapter is built on.
        initActivityView();
        initActivityData();
        initActivitySetUp();
        initActivityListener();
    }


    private void initActivityView() {
        toolbar.setTitle("赞");
        ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
        list_pinglunlist = (ListView) findViewById(R.id.list_pinglunlist);
        try {
            initLoadMore(list_pinglunlist);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(ptr_myfollow_one);
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        ptr_myfollow_one.addPtrUIHandler(header);
        ptr_myfollow_one.setPtrHandler(this);

        RemindLayoutManager.getDefaultLayout(this,ptr_myfollow_one,"还没有被赞过",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry empties the list first and then asks for page 1 without isClear.
                data.clear();
                getDiggListData(pageSize,1,false);
            }
        });
    }

    private void initActivityData() {
        data = new ArrayList<Digg>();
        // data is empty here, so this asks for page 0 / 20 + 1 = 1.
        getDiggListData(pageSize, data.size() / pageSize + 1,false);
        // The loading view shows only when the request was sent; offline, getDiggListData has
        // already shown the settings view or a toast.
        if (isRefresh) {
            RemindLayoutManager.get(ptr_myfollow_one).showLoading();
        }
    }

    private void getDiggListData(int pageSize, int pageIndex, boolean isClear) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (data.size() > 0) {
                CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            } else {
                RemindLayoutManager.get(ptr_myfollow_one).showSetting();
            }
            isRefresh = false;
        } else {
            isRefresh = true;
            // No tag is passed, so onEventMainThread takes any ListDigg reply on the bus.
            GetData.getInstance().getNetData("v1/Message.ListDigg", GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex),isClear);
        }
    }

    private void initActivitySetUp() {
        // The adapter is built on data, which replies change before calling notifyDataSetChanged.
        commentListAdapter = new CommentListAdapter<Digg>(data, this,1);
        list_pinglunlist.setAdapter(commentListAdapter);
    }

    private void initActivityListener() {
    }


    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/Message.ListDigg")) {
            // The pending flag, the pull header and the footer are all reset before the status
            // check, so a failed request also ends both kinds of loading.
            isRefresh = false;
            ptr_myfollow_one.refreshComplete();
            dobList.finishLoading();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        data.clear();
                    }
                    RemindLayoutManager.get(ptr_myfollow_one).showContent();
                    ArrayList<Digg> comments = (ArrayList<Digg>) ((ArrayList) netData.data).get(0);
                    // The reply data holds the page at index 0 and the total row count at index 1.
                    int rowCount = (Integer) ((ArrayList) netData.data).get(1);
                    dobList.setMaxItemsCount(rowCount);
                    data.addAll(comments);
                    // Drop the footer once everything is loaded, and put it back when a reply shows
                    // more rows. For example, with a total of 45 and pages of 20, the third page
                    // brings data to 45.
                    if (data.size() >= rowCount) {
                        dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
                    } else if (dobList.getListView().getFooterViewsCount() == 0) {
                        dobList.setFooterLoadingView(footerLoadingView);
                    }
                    if (data.size() == 0) {
                        RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
                    }
                    commentListAdapter.notifyDataSetChanged();

                    break;
                default:
                    // On failure the server's errorText is shown as a toast and the retry view
                    // appears.
                    CommonUtil.showToast(this, netData.errorText);
                    RemindLayoutManager.get(ptr_myfollow_one).showRetry();
                    break;
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen zeroes diggCount and broadcasts the new status.
        MessageManager.getInstance().getAllStatus().diggCount = 0;
        MessageManager.getInstance().notifyAllStatus();
        // Unregistered on every pause, so replies that arrive while paused are not handled here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadMore(int currentCount) {
        if (isRefresh) {
            dobList.finishLoading();
        } else {
            // The next page follows from the loaded count: 40 items loaded with pageSize 20 asks
            // for page 3.
            getDiggListData(pageSize, data.size() / pageSize + 1,false);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when PtrDefaultHandler finds the content scrolled to the top and
        // no request is pending.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                && !isRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Page 1 is requested at the normal page size, and isClear makes the reply replace the list.
        getDiggListData(pageSize,1,true);
    }

    private void initLoadMore(ListView listview) throws NoListViewException {
        // The first call builds the DobList and saves its footer; any later call only attaches the
        // saved footer again.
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
