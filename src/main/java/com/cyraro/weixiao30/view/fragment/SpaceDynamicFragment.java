/*
 * Shows one user's posted dynamics in a paged list that loads more as the user scrolls, and
 * updates those rows in place when follow, like and bookmark replies arrive. onCreate reads the
 * user id and sends the first Feed.ListUser request. onCreateView builds the list with its
 * loading, empty and retry states and a load-more footer, and onActivityCreated attaches the
 * adapter over the shared datas list. Every reply comes back through EventBus to
 * onEventMainThread, which appends the page, moves the maxTime cursor and clears isLoading.
 * Paging, retry and pull-to-refresh all go through getUserDynamic.
 */
package com.cyraro.weixiao30.view.fragment;

import android.content.Intent;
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
import com.cyraro.weixiao30.global.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.DynamicListTwoAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 用于显示用户个人空间的动态
 */
public class SpaceDynamicFragment extends BaseViewPagerFragment implements
        View.OnClickListener, OnLoadMoreListener {
    /**
     * Holds every dynamic in datas and redraws when notified; follow and like replies are passed
     * on to its event helper.
     */
    private DynamicListTwoAdapter myAdapter;
    private View rootView;
    private String userNum;
    /**
     * The one list the adapter shows. Its identity also tags each Feed.ListUser request, so it is
     * replaced only by clear(), never by a new list.
     */
    private ArrayList<Dynamic> datas;
    /**
     * True from getUserDynamic until a Feed.ListUser reply arrives. It stops a second load-more
     * request and is reported as the refresh state.
     */
    private boolean isLoading;
    /**
     * Paging cursor: 0 for the first request, then the addTime of the last loaded dynamic, so the
     * next page continues after it.
     */
    private long maxTime;
    private DobList dobList;

    /**
     * Also the end-of-list threshold: a page with fewer than count items means no more pages.
     */
    private int count = 10; // 每次请求的数目

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // The fragment must be created with arguments holding "user_id". Otherwise getArguments()
        // returns null and this line throws.
        userNum = getArguments().getString("user_id");
        datas = new ArrayList<Dynamic>();
        // Subscribed until onDestroy, so a reply that comes while the screen is paused still ends
        // the load.
        EventBus.getDefault().register(this);
        // maxTime is still 0 here, so this asks for the first page before any view exists.
        getUserDynamic(count, maxTime, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_dynamic_list, null);
        // lv_content is declared by the base class and is set again each time the view is built.
        lv_content = (ListView) rootView.findViewById(R.id.lv_content);
        ((ListView) lv_content).setDividerHeight(UIUtils.dip2px(getActivity(),
                15));
        // Registers the four overlay states for this list. showLoading, showEmpty, showContent and
        // showRetry later switch between them.
        RemindLayoutManager.get(lv_content)
                .setLoadingView(
                        GetNullErrorLoadingView.getLoadingView(getActivity(),
                                RemindLayoutManager.get(lv_content).getRootView()))
                .setEmptyView(
                        GetNullErrorLoadingView
                                .getInstance(getActivity())
                                .setImageViewID(R.drawable.content_icon_notrendss)
                                .setHintString("还没有发布过动态")
                                .buildView(RemindLayoutManager
                                        .get(lv_content).getRootView()))
                .setSettingView(
                        GetNullErrorLoadingView.getSettingNetWork(getActivity(),
                                RemindLayoutManager.get(lv_content).getRootView()))
                .setRetryView(
                        GetNullErrorLoadingView.getInstance(getActivity())
                                .setHintString("请求失败").setButtonString("点击重试")
                                .setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retries from the current maxTime, so a failed next page
                                        // is asked for again from the same cursor, not from the
                                        // start.
                                        getUserDynamic(count, maxTime, false);
                                        RemindLayoutManager.get(lv_content)
                                                .showLoading();
                                    }
                                }).buildView(RemindLayoutManager.get(lv_content).getRootView()))
                .register();
        // A request sent in onCreate may still be in flight when the view is built, so the loading
        // state is shown until its reply.
        if (isLoading) {
            RemindLayoutManager.get(lv_content).showLoading();
        }
        try {
            initLoadMore((ListView) lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void initLoadMore(ListView listview) throws NoListViewException {
        // Creates a DobList and its load-more listener for each new list view, so a view created
        // again gets its own footer and listener.
        if (dobList == null || dobList.getListView() != listview) {
            dobList = new DobList();
            dobList.register(listview);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built after onCreateView has set lv_content, in the same pass as onCreate's request, so
        // myAdapter and dobList exist before any response arrives.
        myAdapter = new DynamicListTwoAdapter(getActivity(), 9, datas);
        lv_content.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadMore(int totalItemCount) {
        // A load is already running, so the footer is released without sending a second request
        // for the same page.
        if (isLoading) {
            dobList.finishLoading();
        } else {
            getUserDynamic(count, maxTime, false);
        }
    }

    @Override
    public void setMyRefresh() {
        super.setMyRefresh();
        // Asks for as many items as are already loaded (at least count), passes 1 instead of the
        // maxTime cursor, and sets isClear so the response replaces datas. For example, with 30
        // items shown, 30 are requested.
        getUserDynamic(Math.max(datas.size(), count), 1, true);
    }

    @Override
    public boolean getMyRefreshState() {
        return isLoading;
    }

    public void onEventMainThread(NetBackData netData) {
        // This list's own replies are taken while paused too, other events only while resumed.
        if (netData.methName.equals("Feed.ListUser") ? netData.tag.get(0) != datas : !isResumed()) {
            return;
        }
        // Any reply for this list ends the load and releases the load-more footer, whether it
        // succeeded or failed.
        if (netData.methName.equals("Feed.ListUser")) {
            isLoading = false;
            dobList.finishLoading();
            switch (netData.statusCode) {
                case 1:
                    if (netData.isClear) // 下拉刷新
                        datas.clear();
                    RemindLayoutManager.get(lv_content).showContent();
                    ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
                    datas.addAll(dynamics);
                    // A short page ends paging. For example, 7 items against a count of 10 caps
                    // the list at its current size and removes the footer.
                    if (dynamics.size() < count) {
                        dobList.setMaxItemsCount(datas.size());
                        dobList.getListView().removeFooterView(
                                dobList.getFooterLoadingView());
                    }
                    if (datas.size() == 0)
                        RemindLayoutManager.get(lv_content).showEmpty();
                    myAdapter.notifyDataSetChanged();
                    if (datas.size() != 0)
                        maxTime = datas.get(datas.size() - 1).addTime;
                    break;
                default:
                    // Any status other than 1 shows the retry view and leaves datas as it was.
                    RemindLayoutManager.get(lv_content).showRetry();
                    break;
            }
        } else if (netData.methName.equals("Follow.AddFollow")) { // 添加关注
            // The first tag is the user who was followed. On success every dynamic by that user is
            // updated so all of their rows show the same follow state.
            if (netData.statusCode == 1 && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                User user = (User) netData.tag.get(0);
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).user.userNum.equals(user.userNum)) {
                        datas.get(i).user.isCurrentUserFollow = true;
                    }
                }
            }
            // Passed to the adapter's event helper in every case, including failure.
            myAdapter.getDynamicEvent().backAddFollow(netData);
        } else if (netData.methName.equals("Feed.CancelFeed")) {
            // Only redraws, from whatever datas now holds.
            myAdapter.notifyDataSetChanged();
        } else if (netData.methName.equals("Digg.AddDigg")) { // 添加赞
            myAdapter.getDynamicEvent().backAddDigg(netData);
        } else if (netData.methName.equals("Digg.DeleteDigg")) { // 取消赞
            myAdapter.getDynamicEvent().backDeleteDigg(netData);
        } else if (netData.methName.equals("Follow.CancelFollow")) { // 取消关注
            // The follow flag is cleared on every row by that user without checking the status
            // code, then the reply is passed on.
            if (netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                User user = (User) netData.tag.get(0);
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).user.userNum.equals(user.userNum)) {
                        datas.get(i).user.isCurrentUserFollow = false;
                    }
                }
            }
            myAdapter.getDynamicEvent().backDeleteFollow(netData);
        } else if (netData.methName.equals("UserFeedCollection.AddCollection")) { // 添加收藏
            // A bookmark reply only shows a toast. A failure toast includes the returned status
            // code.
            switch (netData.statusCode) {
                case 1:
                    CommonUtil.showToast(getActivity(), "收藏成功");
                    break;
                default:
                    CommonUtil.showToast(getActivity(), "收藏----错误码:"
                            + netData.statusCode);
                    break;
            }
        } else if (netData.methName.equals("UserFeedCollection.CancelCollection")) { // 取消收藏
            switch (netData.statusCode) {
                case 1:
                    CommonUtil.showToast(getActivity(), "取消收藏成功");
                    break;
                default:
                    CommonUtil.showToast(getActivity(), "取消收藏----错误码:"
                            + netData.statusCode);
                    break;
            }
        }

    }

    /**
     * 获取用户个人空间的动态
     */
    public void getUserDynamic(int count, long maxTime, boolean isClear) {
        // Cleared again in onEventMainThread when a Feed.ListUser response is delivered.
        isLoading = true;
        // userNum, the cursor and the page size are encoded into the request parameters.
        String params = GetRequestData.getUserDynamicString(userNum, maxTime,
                count);
        // isClear comes back as netData.isClear, and datas comes back as the first tag that
        // onEventMainThread compares against.
        GetData.getInstance().getNetData("Feed.ListUser", params, isClear,
                datas);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-visit statistics are reported in pairs: paused here and resumed in onResume.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering ends delivery of replies, so a reply that arrives after destroy is
        // dropped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == 888) {
            myAdapter.notifyDataSetChanged();
        }
    }

}
