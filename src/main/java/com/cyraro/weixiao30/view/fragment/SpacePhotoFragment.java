/*
 * Shows one user's photos in a three-column grid that loads more pages as the grid is scrolled to
 * the end, and opens a full-size viewer on tap. onCreate records the screen width and subscribes
 * to EventBus. onActivityCreated reads the user id, sends the first Photo.List request, then
 * attaches the adapter and scroll listener. Each reply carries the page of image paths plus the
 * total count; it is appended to list, and isLoadAll is set once the total is reached. The grid
 * reads list directly, and a tap hands the whole list to ScanPicActivity.
 */
package com.cyraro.weixiao30.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示用户图片
 */

@SuppressLint("NewApi")
public class SpacePhotoFragment extends BaseViewPagerFragment {
    private View rootView;
    /**
     * Photos per page. It also turns the loaded count into the next page index.
     */
    private int pageSize = 20;
    private String userNum;
    private List<String> list;
    /**
     * isLoading blocks duplicate page requests while one is in flight. isLoadAll stops paging once
     * the server's total is reached.
     */
    private boolean isLoading, isLoadAll;
    /**
     * Full screen width in pixels, from which the three square cell widths are worked out.
     */
    private float screenWidth;
    private PictureAdater adapter;
    /**
     * Total number of photos reported by the last successful reply.
     */
    private int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dd = UIUtils.getDefaultDisplay(getActivity());
        screenWidth = dd.widthPixels;
        // Subscribed until onDestroy, so a reply that comes while the screen is paused still ends
        // the load.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its overlay states are built only once. A later call returns the same
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.space_xiangce, null);
            lv_content = (GridView) rootView.findViewById(R.id.gv_pic_list);
            RemindLayoutManager
                    .get(lv_content)
                    .setLoadingView(
                            GetNullErrorLoadingView.getLoadingView(
                                    getActivity(),
                                    RemindLayoutManager.get(lv_content)
                                            .getRootView()))
                    .setEmptyView(
                            GetNullErrorLoadingView
                                    .getInstance(getActivity())
                                    .setImageViewID(R.drawable.content_icon_noimg)
                                    .setHintString("还没有发布过图片")
                                    .buildView(
                                            RemindLayoutManager
                                                    .get(lv_content)
                                                    .getRootView()))
                    .setSettingView(
                            GetNullErrorLoadingView.getSettingNetWork(
                                    getActivity(),
                                    RemindLayoutManager.get(lv_content)
                                            .getRootView()))
                    .setRetryView(
                            GetNullErrorLoadingView
                                    .getInstance(getActivity())
                                    .setHintString("请求失败")
                                    .setButtonString("点击重试")
                                    .setButtonClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Retry always asks for page 1 and replaces the list.
                                                    getPicList(pageSize, 1, true);
                                                }
                                            })
                                    .buildView(
                                            RemindLayoutManager
                                                    .get(lv_content)
                                                    .getRootView()))
                    .register();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the check below, because initData sets isLoading for the first request
        // so the loading view shows.
        initData();
        if (isLoading) {
            RemindLayoutManager.get(lv_content).showLoading();
        }
        initSetUp();
    }

    private void initSetUp() {
        // 设置适配器
        adapter = new PictureAdater();
        lv_content.setAdapter(adapter);
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 加载更多
                if ((firstVisibleItem + visibleItemCount) == totalItemCount
                        && !isLoading && !isLoadAll) {
                    // The next page comes from how many are loaded. For example, 40 photos with a
                    // page size of 20 gives page 3.
                    getPicList(pageSize, (list.size() / pageSize + 1), false);
                }
            }
        });
    }

    private void initData() {
        userNum = getArguments().getString("user_id");
        // A fresh list is created on every onActivityCreated, and the adapter set up after it
        // reads that same field.
        list = new ArrayList<String>();
        isLoadAll = false;
        getPicList(pageSize, 1, false);
    }

    /**
     * 获取图片列表
     *
     * @param pageSize  页面大小
     * @param pageIndex 页码
     * @param isClear   是否清空
     */
    private void getPicList(int pageSize, int pageIndex, boolean isClear) {
        isLoading = true;
        String params = GetRequestData.getArticleListString(userNum, pageSize,
                pageIndex);
        // The fragment itself is the tag, which onEventMainThread looks for to pick out its own
        // replies.
        GetData.getInstance().getNetData("Photo.List", params, isClear, this);
    }

    /**
     * 获取图片的响应
     */
    public void onEventMainThread(NetBackData netData) {
        // Not gated on isResumed, so a reply that arrives while paused still updates the grid and
        // clears isLoading.
        if (netData.methName.equals("Photo.List") && netData.tag.contains(this)) { // 获取图片
            isLoading = false;
            switch (netData.statusCode) {
                case 1:
                    if (netData.isClear) // 下拉刷新
                        list.clear();
                    RemindLayoutManager.get(lv_content).showContent();
                    @SuppressWarnings("unchecked")
                    ArrayList<String> data = (ArrayList<String>) ((ArrayList<Object>) netData.data)
                            .get(0);
                    count = ((Integer) ((ArrayList<Object>) netData.data).get(1));
                    list.addAll(data);
                    // For example, with a total of 45, the third page brings list to 45, so paging
                    // stops.
                    if (list.size() >= count)
                        isLoadAll = true;
                    if (list.size() == 0)
                        RemindLayoutManager.get(lv_content).showEmpty();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Any status other than 1 shows the retry view. Retry asks for page 1 again
                    // and clears the list.
                    RemindLayoutManager.get(lv_content).showRetry();
                    break;
            }
        }
    }

    /**
     * Backed directly by the fragment's list field. getItem and getItemId return fixed values and
     * are not used for display.
     */
    class PictureAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.iteam_picture, null);
            }
            ImageView iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            // Three equal squares across the screen after a 12dp total margin. For example, on a
            // 1080px-wide screen where 12dp is 36px, each cell is 348px.
            int width = (int) ((screenWidth - UIUtils.dip2px(12)) / 3);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            iv_image.setLayoutParams(lp);
            // 加载图片
            Picasso.with(getActivity())
                    .load(AllRules.getSpacePicList(list.get(position), width))
                    .into(iv_image);
            // 查看大图
            iv_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The whole list and the tapped position are passed, so the viewer can page
                    // through every loaded photo.
                    scanPic(list, position);
                }
            });

            return convertView;
        }

    }

    /**
     * 显示图片大图
     */
    public void scanPic(List<String> imagePaths, int position) {
        // The viewer's start page and image list are set as shared static values before the
        // activity is launched.
        ScanPicActivity.ScanData.currentPage = position;
        ScanPicActivity.ScanData.setAllPath(imagePaths);
        Intent intent = new Intent(getActivity(), ScanPicActivity.class);
        startActivity(intent);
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
        // Unregistering ends delivery of replies, so a Photo.List reply that arrives after destroy
        // is dropped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
