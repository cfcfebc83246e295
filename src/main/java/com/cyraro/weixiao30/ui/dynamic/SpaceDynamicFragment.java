/*
 * Shows one user's feed items in a list that loads more pages as the user scrolls, using the
 * addTime of the last loaded item as the cursor for the next request. getUserDynamic sends
 * "v1/Feed.ListUser" with the datas list as the request tag. onEventMainThread takes the reply
 * from EventBus, appends to or replaces datas, moves the cursor and decides whether the load-more
 * footer stays. The isLoading flag is shared by the request path, the DobList callback and the
 * host's refresh check, so a new load starts only when no request is pending. The same handler
 * also applies follow, digg, delete and collection replies to the loaded items and the adapter.
 */
package com.cyraro.weixiao30.ui.dynamic;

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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.DynamicListTwoAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SpaceDynamicFragment extends BaseViewPagerFragment implements
        View.OnClickListener, OnLoadMoreListener {


    private String userNum;
    /**
     * Backing list for the adapter and also the request tag, so its identity ties a reply to this
     * fragment; it is assigned only in initData and afterwards cleared and refilled.
     */
    private ArrayList<Dynamic> datas;

    private DynamicListTwoAdapter myAdapter;

    private View rootView;

    private DobList dobList;

    /**
     * Page size used in requests and to detect the last page: a reply shorter than this ends
     * paging.
     */
    private int count = 10;
    /**
     * Cursor for the next page: the addTime of the last item in datas after each successful reply,
     * 0 until the first one.
     */
    private long maxTime;

    /**
     * Set true only when a request is actually sent. It is cleared by this list's own replies.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // getArguments() must carry "user_id"; if the fragment has no arguments this line throws.
        userNum = getArguments().getString("user_id");
        datas = new ArrayList<Dynamic>();
        // Subscribed until onDestroy, so a reply that comes while the screen is paused still ends
        // the load.
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_dynamic_list, null);

        lv_content = (ListView) rootView.findViewById(R.id.lv_content);
        ((ListView) lv_content).setDividerHeight(UIUtils.dip2px(getActivity(), 15));
        RemindLayoutManager.getDefaultLayout(getActivity(),lv_content,
                "还没有发布过动态",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry keeps the current cursor and appends, so a failed next-page load
                        // resumes where it stopped.
                        getUserDynamic(count, maxTime,false);
                        RemindLayoutManager.get(lv_content).showLoading();
                    }
                });
        // If a request sent before the view was rebuilt is still pending, the new view starts in
        // the loading state.
        if (isLoading) {
            RemindLayoutManager.get(lv_content).showLoading();
        }
        try {
            // DobList is created and registered for each new list view, so a view built again
            // gets its own footer and load-more listener.
            initLoadMore((ListView) lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        // Every new view sends another request from the current cursor without clearing; on the
        // first build maxTime is 0.
        getUserDynamic(count, maxTime, false);
        return rootView;
    }

    private void initLoadMore(ListView listview) throws NoListViewException {
        // The existing DobList is reused only while it is bound to this exact ListView.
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
        // The adapter is given datas here and again through setData after each successful reply.
        myAdapter = new DynamicListTwoAdapter(getActivity(), 9, datas);
        lv_content.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMore(int currentCount) {
        // A request is already in flight, so only the footer's loading state is closed; the
        // pending reply will extend the list.
        if (isLoading) {
            dobList.finishLoading();
        } else {
            getUserDynamic(count, maxTime, false);
        }
    }

    @Override
    public void setMyRefresh() {
        super.setMyRefresh();
        // Asks for as many items as are loaded now, at least count. isClear makes the reply
        // replace the list.
        getUserDynamic(Math.max(datas.size(), count), 1,true);
    }

    @Override
    public boolean getMyRefreshState() {
        return isLoading;
    }


    /**
     * The tag is compared by reference, so a reply built for another instance's list is ignored
     * even if its contents are equal.
     */
    public void onEventMainThread(NetBackData netData) {
        // This list's own replies are taken while paused too, other events only while resumed.
        if (netData.methName.equals("v1/Feed.ListUser") ? netData.tag.get(0) != datas : !isResumed()) {
            return;
        }
        if (netData.methName.equals("v1/Feed.ListUser")) {
            // isLoading and the footer are reset before the status check, so both success and
            // failure end the load.
            isLoading = false;
            dobList.finishLoading();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        datas.clear();
                    }
                    RemindLayoutManager.get(lv_content).showContent();
                    ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
                    datas.addAll(dynamics);
                    // Example: with count 10, a reply of 7 items means there is no further page,
                    // so the item limit is fixed at the current size and the footer is removed; a
                    // full reply of 10 keeps the footer.
                    if (dynamics.size() < count) {
                        dobList.setMaxItemsCount(datas.size());
                        dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
                    }
                    if (datas.size() == 0) {
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }
                    myAdapter.setData(datas);
                    myAdapter.notifyDataSetChanged();
                    if (datas.size() != 0) {
                        // The last item's addTime becomes the cursor for the next page; an empty
                        // list keeps the previous cursor.
                        maxTime = datas.get(datas.size() - 1).addTime;
                    }
                    break;

                default:
                    RemindLayoutManager.get(lv_content).showRetry();
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.AddFollow")) {
            // One author can own many items, so on success every dynamic by the followed user gets
            // the flag, not just the first match.
            if (netData.statusCode == Constant.NET_BACK_OK && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                User user = (User) netData.tag.get(0);
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).user.userNum.equals(user.userNum)) {
                        datas.get(i).user.isCurrentUserFollow = true;
                    }
                }
            }
            // The reply is passed to the adapter's event handler whatever its status.
            myAdapter.getDynamicEvent().backAddFollow(netData);
        } else if (netData.methName.equals("v1/Feed.CancelFeed")){
            // Only redraws; datas is not changed here.
            myAdapter.notifyDataSetChanged();
        } else if (netData.methName.equals("v1/Digg.AddDigg")) {
            myAdapter.getDynamicEvent().backAddDigg(netData);
        } else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
            myAdapter.getDynamicEvent().backDeleteDigg(netData);
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            // Every item by the unfollowed user has its flag cleared before the reply goes to the
            // adapter.
            if (netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                User user = (User) netData.tag.get(0);
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).user.userNum.equals(user.userNum)) {
                        datas.get(i).user.isCurrentUserFollow = false;
                    }
                }
            }
            myAdapter.getDynamicEvent().backDeleteFollow(netData);
        } else if (netData.methName.equals("v1/UserFeedCollection.AddCollection")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(getActivity(), "收藏成功");
                    break;
                default:
                    CommonUtil.showToast(getActivity(), "收藏" + "----" + "错误码:" + netData.statusCode);
                    break;
            }
        } else if (netData.methName.equals("v1/UserFeedCollection.CancelCollection")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(getActivity(), "取消收藏成功");
                    break;
                default:
                    CommonUtil.showToast(getActivity(), "取消收藏" + "----" + "错误码:" + netData.statusCode);
                    break;
            }
        }
    }


    //获取个人动态
    public void getUserDynamic(int count, long maxTime, boolean isClear) {
        // Offline, nothing is sent: a toast shows when items already exist, otherwise the list
        // switches to the settings view. isLoading is cleared so that load-more and refresh stay
        // available.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (datas.size() > 0) {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            } else {
                RemindLayoutManager.get(lv_content).showSetting();
            }
            isLoading = false;
        } else {
            isLoading = true;
            // datas goes out as the tag that onEventMainThread matches by reference, and isClear
            // comes back on the reply.
            GetData.getInstance().getNetData("v1/Feed.ListUser", GetRequestData.getUserDynamicString(userNum, maxTime, count), isClear,datas);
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
        // Unregistered here, matching the register in initData, so events stop once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair redraws the list; the data itself is not
        // reloaded.
        if (requestCode == 999 && resultCode == 888) {
            myAdapter.notifyDataSetChanged();
        }
    }

}
