/*
 * Shows one user's photos as a three-column grid of square thumbnails and fetches them in numbered
 * pages of pageSize as the grid is scrolled to its end. getPicList sends "v1/Photo.List" tagged
 * with this fragment, and onEventMainThread accepts only replies whose tag contains it. Each reply
 * adds a page and gives the total count, which decides when isLoadAll stops paging. isLoading
 * blocks a second request while one is pending. Tapping a thumbnail hands the whole path list and
 * its position to ScanPicActivity through its static ScanData.
 */
package com.cyraro.weixiao30.ui.dynamic;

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
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间相册的页面
 */
@SuppressLint("NewApi")
public class SpacePhotoFragment extends BaseViewPagerFragment {

    private String userNum;
    /**
     * Total photo count from the last successful reply, compared with list.size() to set
     * isLoadAll.
     */
    private int count;

    private List<String> list;

    private PictureAdater adapter;
    private View rootView;
    private float screenWidth;

    /**
     * isLoadAll is set once the list reaches count and cleared when the list is recreated.
     */
    private boolean isLoading, isLoadAll;
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = UIUtils.getDefaultDisplay(getActivity());
        screenWidth = metrics.widthPixels;
        // Subscribed until onDestroy, so a reply that comes while the screen is paused still ends
        // the load.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once per fragment instance and returned again on later calls, so
        // the grid and its retry listener are kept when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.space_xiangce2, null);
            lv_content = (GridView) rootView.findViewById(R.id.gv_pic_list);
            RemindLayoutManager.getDefaultLayout(getActivity(),lv_content,"还没有发布过图片",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry asks for page 1 and replaces the list.
                    getPicList(pageSize, 1,true);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData replaces the list and sends page 1 before the loading check, so the loading
        // view appears only when that request was actually sent.
        initData();
        if (isLoading) {
            RemindLayoutManager.get(lv_content).showLoading();
        }
        // A new adapter is made each time; it reads the outer list field, so it sees the list just
        // created by initData.
        initSetUp();
    }

    private void initSetUp() {
        adapter = new PictureAdater();
        ((GridView) lv_content).setAdapter(adapter);
        ((GridView) lv_content).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible. An empty grid also passes (0 + 0 == 0), so
                // after a reply whose total is 0, only isLoadAll stops repeated requests.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading && !isLoadAll) {
                    // The page index follows from the loaded count: with pageSize 20 and 40 paths
                    // loaded, page 3 is requested.
                    getPicList(pageSize, list.size() / pageSize + 1,false);
                }
            }
        });
    }

    private void initData() {
        list = new ArrayList<String>();
        isLoadAll = false;
        userNum = getArguments().getString("user_id");
        getPicList(pageSize, 1,false);
    }

    private void getPicList(int pageSize, int pageIndex,boolean isClear) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() > 0) {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            } else {
                RemindLayoutManager.get(lv_content).showSetting();
            }
            isLoading = false;
        } else {
            isLoading = true;
            // The fragment itself is the tag, and isClear comes back on the reply.
            GetData.getInstance().getNetData("v1/Photo.List", GetRequestData.getArticleListString(userNum, pageSize, pageIndex),isClear, this);
        }
    }


    public void onEventMainThread(NetBackData netData) {
        // tag.contains(this) ties the reply to this instance, so other instances' photo replies
        // are ignored.
        if (netData.methName.equals("v1/Photo.List") && netData.tag.contains(this)) {
            isLoading = false;
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear){
                        list.clear();
                    }
                    RemindLayoutManager.get(lv_content).showContent();
                    // The reply data holds the page of paths at index 0 and the total count at
                    // index 1.
                    ArrayList<String> data = (ArrayList<String>) ((ArrayList) netData.data).get(0);
                    count = (Integer) ((ArrayList) netData.data).get(1);

                    list.addAll(data);
                    // Once the list reaches the total, onScroll stops asking for pages; a total of
                    // 45 is reached after the third page (20 + 20 + 5).
                    if (list.size() >= count) {
                        isLoadAll = true;
                    }
                    if (list.size() == 0) {
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    RemindLayoutManager.get(lv_content).showRetry();
                    break;
            }
        }
    }

    public void scanPic(List<String> imagePaths, int position) {
        // The static ScanData fields are set before startActivity because the viewer gets the
        // paths and start position through them, not through the Intent.
        ScanPicActivity.ScanData.currentPage = position;
        ScanPicActivity.ScanData.setAllPath(imagePaths);
        Intent intent = new Intent(getActivity(), ScanPicActivity.class);
        startActivity(intent);
    }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.iteam_picture, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            // Three square cells share the screen width minus 12dp; for example, 1080px wide at
            // density 3 gives (1080 − 36) / 3 = 348px per side.
            int width = (int) ((screenWidth - UIUtils.dip2px(12)) / 3);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            iv_image.setLayoutParams(lp);
            // The cell width is passed along with the path to AllRules.getSpacePicList to build
            // what Picasso loads.
            Picasso.with(getActivity()).load(AllRules.getSpacePicList(list.get(position),width)).into(iv_image);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list and this cell's position go to the viewer, so it can page
                    // through all loaded photos.
                    scanPic(SpacePhotoFragment.this.list, position);
                }
            });
            return convertView;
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
}
