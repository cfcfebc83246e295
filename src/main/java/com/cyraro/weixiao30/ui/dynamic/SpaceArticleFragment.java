/*
 * Shows one user's articles in a list that pages by page number and loads more on scroll.
 * getArticleList marks a load in flight and sends the page size, page index and a clear flag,
 * passing datas along. Replies arrive as NetBackData events. The feed branch of the handler
 * appends or replaces items, advances pageIndex after each appended page and closes the footer.
 * setMyRefresh reloads everything shown as one page, and follow, like and collection replies share
 * the handler to update items by author or show a toast.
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

/**
 * 文章界面
 */
public class SpaceArticleFragment extends BaseViewPagerFragment implements View.OnClickListener, OnLoadMoreListener {
    private static final String FEED = "v1/Article.ListArticleFeed";
    private DynamicListTwoAdapter myAdapter;
    private ArrayList<Dynamic> datas;
    private View rootView;

    /**
     * Items per page, and the threshold for the last page: a shorter reply ends paging.
     */
    private int pageSize = 10;
    private String userNum;
    /**
     * Next page to fetch, starting at 1; only appended pages advance it.
     */
    private int pageIndex = 1;
    private DobList dobList;
    /**
     * True while a list request is in flight; load-more then closes its footer instead of sending
     * another request.
     */
    private boolean isRefresh;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Requires arguments; the user_id value is sent with every list request.
        userNum = this.getArguments().getString("user_id");
        // Subscribed until onDestroy, so a reply that comes while the screen is paused still ends
        // the load.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        datas = new ArrayList<>();
        // Asks for the first page without the clear flag. The loading layout appears only if a
        // request was actually sent, since the offline path leaves isRefresh false.
        getArticleList(pageSize, pageIndex, false);
        if (isRefresh) {
            RemindLayoutManager.get(lv_content).showLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic_list, null);
        lv_content = (ListView) rootView.findViewById(R.id.lv_content);
        ((ListView) lv_content).setDividerHeight(UIUtils.dip2px(getActivity(), 15));
        // A retry click asks again for the current pageIndex, which a failed load leaves
        // unchanged.
        RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "还没有发布过文章", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleList(pageSize, pageIndex, false);
            }
        });
        try {
            // initLoadMore builds a new DobList whenever a new ListView is inflated.
            initLoadMore((ListView) lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData creates datas before the adapter is built on it; the request goes out first,
        // and its reply fills this same list.
        initData();
        myAdapter = new DynamicListTwoAdapter(getActivity(), 9, datas);
        lv_content.setAdapter(myAdapter);

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onLoadMore(int totalItemCount) {
        if (isRefresh) {
            dobList.finishLoading();
        } else {
            getArticleList(pageSize, pageIndex, false);
        }
    }

    public void onEventMainThread(NetBackData netData) {
        // This list's own replies are taken while paused too, other events only while resumed.
        if (netData.methName.equals(FEED) ? netData.tag.get(0) != datas : !isResumed()) {
            return;
        }
        // Any list reply that reaches this point carries this instance's datas as its first tag;
        // replies for another list object were dropped above.
        if (netData.methName.equals(FEED)) {
            // The footer closes and the in-flight flag clears on every list reply, so load-more
            // can run again after a failure too.
            dobList.finishLoading();
            isRefresh = false;
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A refresh reply replaces the list; any other reply is appended after the
                    // current items.
                    if (netData.isClear) {
                        datas.clear();
                    }

                    RemindLayoutManager.get(lv_content).showContent();
                    ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
                    datas.addAll(dynamics);
                    // With page size 10 and a reply of 6 items, the list is capped at its size and
                    // the footer is removed, which ends load-more.
                    if (dynamics.size() < pageSize) {
                        dobList.setMaxItemsCount(datas.size());
                        dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
                    }

                    if (datas.size() == 0) {
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }

                    // setData gives the adapter the same datas list before the redraw.
                    myAdapter.setData(datas);
                    myAdapter.notifyDataSetChanged();
                    // The page number advances only after a successful page, so a failed load is
                    // retried with the same index. A refresh reloads pages already counted.
                    if (!netData.isClear) {
                        pageIndex = pageIndex + 1;
                    }
                    break;
                default:
                    RemindLayoutManager.get(lv_content).showRetry();
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.AddFollow")) {
            // On success every item by the followed user is updated, since one author can have
            // several articles in the list. The tag must hold a User as its first element.
            if (netData.statusCode == Constant.NET_BACK_OK && netData.tag.size() > 0) {
                if (netData.tag.get(0) instanceof User) {
                    User user = (User) netData.tag.get(0);
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).user.userNum.equals(user.userNum)) {
                            datas.get(i).user.isCurrentUserFollow = true;
                        }
                    }
                }
            }
            myAdapter.getDynamicEvent().backAddFollow(netData);
        } else if (netData.methName.equals("v1/Feed.CancelFeed")) {
            myAdapter.notifyDataSetChanged();
        } else if (netData.methName.equals("v1/Digg.AddDigg")) {
            myAdapter.getDynamicEvent().backAddDigg(netData);
        } else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
            myAdapter.getDynamicEvent().backDeleteDigg(netData);
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            // When the first tag is a User, clears the follow flag on every item by that user,
            // then lets the adapter's helper process the reply.
            if (netData.tag.size() > 0) {
                if (netData.tag.get(0) instanceof User) {
                    User user = (User) netData.tag.get(0);
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).user.userNum.equals(user.userNum)) {
                            datas.get(i).user.isCurrentUserFollow = false;
                        }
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
                    CommonUtil.showToast(getActivity(), "收藏----错误码:" + netData.statusCode);
                    break;
            }
        } else if (netData.methName.equals("v1/UserFeedCollection.CancelCollection")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(getActivity(), "取消收藏成功");
                    break;
                default:
                    CommonUtil.showToast(getActivity(), "取消收藏----错误码:" + netData.statusCode);
                    break;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //百度统计
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //百度统计
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Ends the subscription begun in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setMyRefresh() {
        super.setMyRefresh();
        // An empty list starts paging over at page 1. Otherwise everything shown is fetched as one
        // page of size datas.size() with the clear flag. After pages 1 and 2 (20 items, pageIndex
        // 3) this asks for 20 items at page 1. pageIndex stays 3, so the next load-more asks for
        // items 21-30 at size 10.
        if (datas.size() == 0) {
            pageIndex = 1;
            getArticleList(pageSize, pageIndex, false);
        } else {
            getArticleList(datas.size(), 1, true);
        }
    }

    // 获取文章列表
    public void getArticleList(int pageSize, int pageIndex, boolean isClear) {
        // When offline, nothing is sent and isRefresh is set false so a later scroll or retry can
        // try again; an empty list shows the settings prompt and a filled one a toast.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (datas.size() <= 0) {
                RemindLayoutManager.get(lv_content).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            isRefresh = false;
        } else {
            isRefresh = true;
            // datas goes along with the request; the handler accepts a list reply only when its
            // first tag is this same list object.
            GetData.getInstance().getNetData(FEED,
                    GetRequestData.getArticleListString(userNum, pageSize, pageIndex), isClear, datas);
        }
    }

    private void initLoadMore(ListView listview) throws NoListViewException {
        // A new DobList is made when none exists or the view was inflated again with another
        // ListView, so load-more stays bound to the list on screen.
        if (dobList == null || dobList.getListView() != listview) {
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
        // fetching again.
        if (requestCode == 999 && resultCode == 888) {
            myAdapter.notifyDataSetChanged();
        }
    }
}
