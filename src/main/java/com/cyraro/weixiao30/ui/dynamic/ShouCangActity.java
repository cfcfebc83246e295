/*
 * Shows the user's collected feed items in a pull-to-refresh list that pages with a time cursor.
 * getCollectionList marks a load in flight with isRefresh and hands datas to GetData. Replies
 * arrive as NetBackData events on the main thread. The feed branch of that handler merges the
 * items, stores the last item's addTime in maxTime as the next cursor, and closes the refresh and
 * load-more indicators. A request from maxTime 0 reloads the list, and any other maxTime asks for
 * the page after the last item shown. Replies for follow, like and collection actions share the
 * same handler and update the adapter or the list.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.DynamicListTwoAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的收藏界面
 */
public class ShouCangActity extends BaseOneActivity implements PtrHandler, OnLoadMoreListener {

    /**
     * Method name sent with each list request; the event handler uses it to pick out list replies.
     */
    private static final String FEED = "v1/UserFeedCollection.GetFeedCollectionByUserNumb";
    private DynamicListTwoAdapter myAdapter;
    private ArrayList<Dynamic> datas;

    /**
     * Page size for load-more, and the threshold for spotting the last page: a reply shorter than
     * this ends paging.
     */
    private int count = 10;
    private ListView lv_content;
    private PtrFrameLayout ptr_myfollow_one;
    private DobList dobList;
    /**
     * addTime of the last item in datas, sent as MaxTime on load-more; 0 means no cursor, which
     * makes the next request a reload.
     */
    private long maxTime;
    private long minTime;
    /**
     * True while a list request is in flight; it stops pull-to-refresh and load-more from starting
     * another one.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.shoucang);
        // init, and with it the whole list setup, runs only when check(30004) passes.
        if (check(30004)) {
            init();
        }
    }

    @Override
    protected void init() {
        toolbar.setTitle("收藏");
        lv_content = (ListView) findViewById(R.id.lv_content);
        ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // as tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(ptr_myfollow_one);
        // Keeps the refresh spinner visible for at least 1000 ms even when the reply is fast, and
        // takes 1500 ms to close the header afterwards.
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        // As a UI handler the header follows pull and refresh progress; the activity is the
        // handler that decides when a pull may start and sends the request.
        ptr_myfollow_one.addPtrUIHandler(header);
        ptr_myfollow_one.setPtrHandler(this);

        try {
            // Must run before initData, because getCollectionList calls dobList.finishLoading on
            // the offline path.
            initLoadMore(lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        // A retry click resends with the current maxTime, so it reloads while maxTime is still 0
        // and otherwise asks for the page after the last item.
        RemindLayoutManager.getDefaultLayout(this, ptr_myfollow_one, "你还没有收藏过动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCollectionList(count, maxTime, 0);
            }
        });
        initData();
    }

    private void initData() {
        // datas must exist before the first request, which reads its size and hands it to GetData
        // as the target list.
        datas = new ArrayList<>();
        getCollectionList(count, maxTime, 0);

        // The adapter holds this same list, so whatever fills or clears datas is what the list
        // shows. The handler copies netData.data into datas only after a reload has cleared it.
        myAdapter = new DynamicListTwoAdapter(this, 10, datas);
        lv_content.setAdapter(myAdapter);
    }

    @Override
    public void onLoadMore(int totalItemCount) {
        // When a load is already in flight, the footer is closed at once instead of sending a
        // second request; otherwise the next page is asked for from the maxTime cursor.
        if (isRefresh) {
            dobList.finishLoading();
        } else {
            getCollectionList(count, maxTime, 0);
        }
    }

    /**
     * Delivered from the first onResume until onDestroy, also while paused.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals(
                FEED)) {
            // Both indicators close and the in-flight flag clears on every list reply, success or
            // failure, so the user can pull or scroll again.
            ptr_myfollow_one.refreshComplete();
            dobList.finishLoading();
            isRefresh = false;
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        datas.clear();
                        // The parser has already added this reply's items; a reload keeps only them.
                        datas.addAll((ArrayList<Dynamic>) netData.data);
                        // A reload starts paging afresh: lift an earlier last-page cap and put the
                        // footer back; a short page below takes them away again.
                        dobList.removeMaxItemsCount();
                        dobList.setFooterLoadingView(dobList.getFooterLoadingView());
                    }
                    RemindLayoutManager.get(ptr_myfollow_one).showContent();
                    ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
                    // A reply shorter than count marks the last page: with count 10 and 4 items,
                    // the list is capped at its current size and the footer is removed.
                    if (dynamics.size() < count) {
                        dobList.setMaxItemsCount(datas.size());
                        dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
                    }
                    myAdapter.notifyDataSetChanged();
                    if (datas.size() != 0) {
                        maxTime = datas.get(datas.size() - 1).addTime;// 刷新或者加载更多后的一条记录时间
                    } else {
                        RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
                    }
                    break;
                default:
                    RemindLayoutManager.get(ptr_myfollow_one).showRetry();
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.AddFollow")) {
            // Follow and like replies go to the adapter's event helper to update the affected
            // items.
            myAdapter.getDynamicEvent().backAddFollow(netData);
        } else if (netData.methName.equals("v1/Feed.CancelFeed")) {
            myAdapter.notifyDataSetChanged();
        } else if (netData.methName.equals("v1/Digg.AddDigg")) {
            myAdapter.getDynamicEvent().backAddDigg(netData);
        } else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
            myAdapter.getDynamicEvent().backDeleteDigg(netData);
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            myAdapter.getDynamicEvent().backDeleteFollow(netData);
        } else if (netData.methName.equals("v1/UserFeedCollection.AddCollection")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(this, "收藏成功");
                    // A new collection reloads the list from the top through onRefreshBegin, which
                    // does not use its frame argument.
                    onRefreshBegin(null);
                    break;
                default:
                    CommonUtil.showToast(this, "收藏----错误码:" + netData.statusCode);
                    break;
            }
        } else if (netData.methName.equals("v1/UserFeedCollection.CancelCollection")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(this, "取消收藏成功");
                    // The first tag holds the removed item's ID. Only the first item with that ID
                    // is removed, and nothing changes if none matches.
                    String deleteID = (String) netData.tag.get(0);
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).ID.equals(deleteID)) {
                            datas.remove(i);
                            break;
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                    break;
                default:
                    CommonUtil.showToast(this, "取消收藏----错误码:" + netData.statusCode);
                    break;
            }
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // Pull-to-refresh starts only when the content is scrolled to its top and no list request
        // is running.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                header) && !isRefresh;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen; this check keeps the activity registered
        // just once, and onDestroy ends the subscription.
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
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads from the top (maxTime 0, so the reply clears datas) with enough items to cover
        // what is already shown: 23 items shown asks for 23, and 7 shown asks for the default 10.
        if (datas.size() > count) {
            getCollectionList(datas.size(), 0, 0);
        } else {
            getCollectionList(count, 0, 0);
        }
    }

    // 获取收藏列表
    public void getCollectionList(int count, long maxTime, long minTime) {
        // When offline, no request is sent, both indicators close and isRefresh keeps its value;
        // an empty list shows the settings prompt and a filled one only a toast.
        if (netState == Constant.NET_STATE_NO_CONNECTION) {
            ptr_myfollow_one.refreshComplete();
            dobList.finishLoading();
            if (datas.size() <= 0) {
                RemindLayoutManager.get(ptr_myfollow_one).showSetting();
            } else {
                CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            }
        } else {
            // Set before sending and cleared only by the feed response handler. A request from the
            // top (maxTime 0) reloads the list.
            isRefresh = true;
            JSONObject jsonObject = new JSONObject();
            try {
                if (maxTime != 0) {
                    jsonObject.put("MaxTime", maxTime);
                }
                if (minTime != 0) {
                    jsonObject.put("MinTime", minTime);
                }

                // maxTime 0 sets the clear flag so the reply replaces the list; datas is passed as
                // the list the reply's items are added to.
                GetData.getInstance().getNetData(FEED,
                        GetRequestData.getCollectionList(maxTime, count), maxTime == 0, datas);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // With nothing to show yet, the loading layout covers the list until the reply
            // arrives.
            if (datas.size() == 0) {
                RemindLayoutManager.get(ptr_myfollow_one).showLoading();
            }
        }
    }


    private void initLoadMore(ListView listview) throws NoListViewException {
        // Creates the DobList once, binding it to the list with a loading footer and with this
        // activity as the load-more listener.
        if (dobList == null) {
            dobList = new DobList();
            dobList.register(listview);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 999 comes back with result 888, the list is redrawn from datas without
        // a new request.
        if (requestCode == 999 && resultCode == 888) {
            myAdapter.notifyDataSetChanged();
        }
    }
}
