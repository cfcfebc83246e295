/*
 * Shows a paged article list for one column of a unit's site, with a looping image banner in the
 * list header only when the column id is "-1". Requests go out through GetData, and results come
 * back asynchronously through EventBus to onEventMainThread. There they are matched by method name
 * and by the first tag equal to this fragment's id, then merged into articleList and imageList.
 * With no connection, the lists are filled from NetDataHandler's cache instead, and the
 * isLoadingCacheOne/Two flags make the first network result replace that cached data. Paging uses
 * the addTime of the last article as a cursor, driven by DobList's load-more footer and by the
 * host's pull-to-refresh callbacks. The isLoading and isLoadAll flags stop overlapping requests
 * and requests after the end.
 */
package com.cyraro.weixiao30.ui.weizhan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bigkoo.loopingviewpager.ConvenientBanner2;
import com.bigkoo.loopingviewpager.LoppingData;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校一级栏目的Fragment
 */
public class WeiZhanArticleListFragment extends BaseOneFragment implements
        WeiZhanActivity.WeiZhanFragmentCallBack, OnLoadMoreListener {
    /**
     * Inflated only once, so a later onCreateView returns the same view with its list data intact.
     */
    private View rootView;
    private ListView lv_content;
    private MyAdapter myAdapter;
    /* 传过来的id */
    private String id;
    /**
     * Backs MyAdapter directly by position, so every add or clear must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ArticleData> articleList;
    public static final String KEY_ID = "id";
    /**
     * The addTime of the last loaded article, sent as the LastTime cursor for the next page; 0
     * means the first page.
     */
    private long lastTime;
    /* 外层是否全部加载 */
    private boolean isLoadAll;
    /* 是否正在加载 */
    private boolean isLoading;
    /**
     * Created once in initLoadMore; owns the load-more footer and calls onLoadMore when the list
     * bottom is reached.
     */
    private DobList dobList;
    /**
     * Supplied by the host through setRefreshView; every article response calls refreshComplete on
     * it, so it must be set before the first response arrives.
     */
    private PtrFrameLayout ptr_myfollow_one;
    private String domainName;
    private String unitID;
    /**
     * Kept so the footer can be removed once every article is loaded; setRefresh replaces it with
     * the newly added footer.
     */
    private View footerLoadingView;
    /**
     * Allocated only for the first page and null on any other page, so banner code runs only
     * behind isFirstPage or a FlashList response tagged with this id.
     */
    private ArrayList<LoppingData> imageList;
    private ConvenientBanner2 cb_vp_list;
    private View headView;
    /**
     * Both flags are set after an offline cache fill, so the next successful article (One) or
     * banner (Two) response clears the cached entries before appending instead of duplicating
     * them.
     */
    private boolean isLoadingCacheOne;
    private boolean isLoadingCacheTwo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so responses still arrive while the view
        // is being recreated.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // getArguments returns null when no arguments were set, and this line would then throw, so
        // callers must always pass id, domainName and unitid.
        id = bundle.getString(KEY_ID);
        domainName = bundle.getString("domainName");
        unitID = bundle.getString("unitid");
        if (isFirstPage()) {
            imageList = new ArrayList<>();
        }
        articleList = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_school_article_list, null);
            lv_content = (ListView) rootView.findViewById(R.id.lv_content);
            // Wraps the list with empty, loading and retry states. The retry click reloads the
            // first page with clearing and shows loading only if getData left isLoading true,
            // which it does not while offline.
            RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "该栏目下没有文章",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(0, true);
                            if (isLoading) {
                                RemindLayoutManager.get(lv_content).showLoading();
                            }
                        }
                    });
            // Must run before the offline branch, which uses the adapter and banner header created
            // here.
            initSetUp();
            if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
                if (isFirstPage()) {
                    // Offline path: banner and articles come from the local cache, and no request
                    // is made.
                    ArrayList<LoppingData> lanMuLunBo = NetDataHandler.getLanMuLunBo(unitID);
                    imageList.addAll(lanMuLunBo);
                    // Each banner item is given this fragment's domainName and unitID.
                    for (int i = 0; i < imageList.size(); i++) {
                        imageList.get(i).domainName = domainName;
                        imageList.get(i).unitID = unitID;
                    }
                    setHeadView();
                }
                List<ArticleData> lanMuArticleList = NetDataHandler.getLanMuArticleList(id, unitID);
                // Content is shown first so that an empty cache then falls through to the empty
                // state.
                RemindLayoutManager.get(lv_content).showContent();
                articleList.addAll(lanMuArticleList);
                if (articleList.size() <= 0) {
                    RemindLayoutManager.get(lv_content).showEmpty();
                }
                myAdapter.notifyDataSetChanged();
                isLoadingCacheOne = true;
                isLoadingCacheTwo = true;
            } else {
                // Online: requests the first page with clearing; the result arrives later in
                // onEventMainThread.
                getData(0, true);
            }
        }
        return rootView;
    }

    /*
        窗口弹出需要调用onCreate，onCreateView，onActivityCreated
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A request started in onCreateView may still be pending here, so the loading state is
        // shown again.
        if (isLoading)
            RemindLayoutManager.get(lv_content).showLoading();
    }

    /*
        初始化ListView
     */
    private void initSetUp() {
        /*
            只有第一个是有展示轮播图的
         */
        if (isFirstPage()) {
            /* 填充轮播图 */
            initHeaderView();
            // imageList is still empty on this first call, so the banner stays hidden until
            // FlashList data arrives.
            setHeadView();
        }
        try {
            // The load-more footer is attached here, before the adapter is set on the list.
            initLoadMore(lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }

        myAdapter = new MyAdapter();
        lv_content.setAdapter(myAdapter);
    }

    /*
        EventBus回调
        对应文章列表
     */
    public void onEventMainThread(NetBackData netData) {
        // Every subscriber receives every response, so filtering on tag[0] equal to id keeps
        // sibling column fragments from taking each other's results. For FlashList, only the OK
        // status is handled; any other status is ignored.
        if (netData.methName.equals("v1/UnitInfo.FlashList") && (netData.tag != null && netData.tag.size() >= 1 && netData.tag.get(0).equals(id))) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // isClear echoes the flag of the request, true for the first load, refresh and
                    // retry.
                    if (netData.isClear) {
                        imageList.clear();
                    }
                    if (isLoadingCacheTwo) {
                        imageList.clear();
                        isLoadingCacheTwo = false;
                    }
                    imageList.addAll((ArrayList<LoppingData>) netData.data);
                    for (int i = 0; i < imageList.size(); i++) {
                        imageList.get(i).domainName = domainName;
                        imageList.get(i).unitID = unitID;
                    }
                    setHeadView();
                    break;
            }
        } else if (netData.methName.equals("v1/UnitArticle.CategoryArticleList") && (netData.tag != null && netData.tag.size() >= 1 && netData.tag.get(0).equals(id))) {

            KLog.d("netData.methName==>" + netData.methName.toString());
            if (netData.tag != null) {
                KLog.d("netData.tag===>" + netData.tag.toString());
            } else {
                KLog.d("netData.tag==null");
            }
            KLog.d("id==>" + id);
            KLog.d("netData.data" + netData.data.toString());

            // Any article response, success or failure, ends the pending request and stops both
            // the pull-to-refresh spinner and the load-more footer.
            isLoading = false;
            ptr_myfollow_one.refreshComplete();
            dobList.finishLoading();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        articleList.clear();
                    }
                    // After an offline cache fill, the first network page replaces the cached
                    // articles even when it was not a clearing request.
                    if (isLoadingCacheOne) {
                        articleList.clear();
                        isLoadingCacheOne = false;
                    }
                    RemindLayoutManager.get(lv_content).showContent();
                    List<ArticleData> article = (List<ArticleData>) netData.data;
                    // An empty page marks the end: isLoadAll blocks further requests, DobList is
                    // capped at the current count and the footer is removed. Example: 40 articles
                    // loaded and the next page returns 0, so the cap becomes 40.
                    if (article.size() <= 0) {
                        //当加载到最后一条的时候，移除加载框
                        isLoadAll = true;
                        dobList.setMaxItemsCount(articleList.size());
                        dobList.getListView().removeFooterView(footerLoadingView);
                    }
                    articleList.addAll(article);
                    if (articleList.size() > 0) {
                        // The cursor moves to the addTime of the last article, so the next
                        // load-more asks for articles after it.
                        lastTime = articleList.get(articleList.size() - 1).addTime;
                    } else {
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }
                    myAdapter.notifyDataSetChanged();
                    break;
                // Status 1001 replaces the retry view with one built to show the server's
                // errorText.
                case 1001:
                    RemindLayoutManager.get(lv_content).setRetryView(
                            GetNullErrorLoadingView.getInstance(getActivity())
                                    .setHintString(netData.errorText)
                                    .buildView(RemindLayoutManager.get(lv_content).getRootView()));
                    RemindLayoutManager.get(lv_content).showRetry();
                    break;
                default:
                    // With articles already on screen, the error appears only as a toast and the
                    // list stays visible; with none, the retry state is shown.
                    if (articleList.size() > 0) {
                        CommonUtil.showToast(getActivity(), netData.errorText);
                    } else {
                        RemindLayoutManager.get(lv_content).showRetry();
                    }
                    break;
            }
        }
    }

    /**
     * 设置轮播图
     */
    private void setHeadView() {
        // An empty list hides the banner; otherwise the pages are set and auto-turning runs every
        // 3000 ms.
        if (imageList.size() > 0) {
            showHeaderView();
            cb_vp_list.setPages(imageList)
                    .setPageIndicator(new int[]{R.drawable.shape_viewpage_index_false, R.drawable.shape_viewpage_index_true})
                    .setPageTransformer(ConvenientBanner2.Transformer.AccordionTransformer);
            cb_vp_list.startTurning(3000);
        } else {
            goneHeaderView();
        }
    }

    /**
     * @param ptr_myfollow_one 下拉刷新和活动的公用父容器
     */
    @Override
    public void setRefreshView(PtrFrameLayout ptr_myfollow_one) {
        this.ptr_myfollow_one = ptr_myfollow_one;

    }

    @Override
    public void onLoadMore(int totalItemsCount) {
        // Load-more requests the page after lastTime without clearing, and only while not
        // everything is loaded and no request is pending.
        if (!isLoadAll && !isLoading) {
            getData(lastTime, false);
        }
    }

    @Override
    public void setRefresh() {
        /*
            刷新的时候去掉条目上限，重新加上加载更多的footer，设置外层为false，把开关打开
         */
        dobList.removeMaxItemsCount();
        // The re-added footer replaces the stored reference, so a later end-of-list removes the
        // footer now shown.
        dobList.addDefaultLoadingFooterView();
        footerLoadingView = dobList.getFooterLoadingView();
        isLoadAll = false;

        // If a request is already pending, getArticleList skips this call, and the pending
        // response finishes the refresh.
        getData(0, true);
    }

    @Override
    public boolean isCanRefresh() {
        // isCan becomes true when the list is scrolled away from the top. Example: first visible
        // position 0 with its top equal to the top padding leaves isCan false, so refresh is
        // allowed unless loading; an empty list with no children also allows it.
        boolean isCan = false;
        AbsListView absListView = lv_content;
        if (absListView.getChildCount() > 0) {
            //判断是否已经加载到了头部（第一个条目完全可见）
            isCan = absListView.getFirstVisiblePosition() > 0
                    || (absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
        }

        // 判断是否正在刷新数据，如果isLoading是true，代表正在刷新。
        return !isLoading && !isCan;
    }

    /**
     * 初始化加载更多
     *
     * @param listview
     */
    private void initLoadMore(ListView listview) throws NoListViewException {
        //使用DobList的方法，该框架的核心就是在这里
        if (dobList == null) {
            // The guard keeps DobList to one registration even if initSetUp runs again.
            dobList = new DobList();
            dobList.register(listview);
            dobList.addDefaultLoadingFooterView();
            footerLoadingView = dobList.getFooterLoadingView();
            //设置底部加载
            dobList.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onPause() {
        // Auto-turning is stopped while paused and restarted in onResume; cb_vp_list is null on
        // pages that have no banner.
        super.onPause();
        StatService.onPause(this);
        if (cb_vp_list != null) {
            if (cb_vp_list.isTurning()) {
                cb_vp_list.stopTurning();
            }
        }
    }

    // 开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (cb_vp_list != null) {
            if (!cb_vp_list.isTurning()) {
                cb_vp_list.startTurning(3000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否是第一页
     * -1为一级栏目的第一页
     *
     * @return
     */
    private boolean isFirstPage() {
        // Only the id "-1" marks the first page, which is the only one with a banner.
        if ("-1".equals(id)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取数据
     *
     * @param lastTime
     * @param isClear  是否清空原有数据
     */
    private void getData(long lastTime, boolean isClear) {
        // The banner is fetched only on clearing loads of the first page, never on load-more.
        if (isFirstPage() && isClear) {
            getLunBoList();
        }
        getArticleList(lastTime, isClear);
    }

    /**
     * 获取栏目轮播图
     */
    private void getLunBoList() {
        // Uses the inherited netState; id is passed so the response's tag[0] matches this
        // fragment.
        if (netState != Constant.NET_STATE_NO_CONNECTION) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UnitID", unitID);
            GetData.getInstance().getNetData(
                    "v1/UnitInfo.FlashList",
                    jsonObject.toJSONString(), true, id, unitID);
        }
    }

    /**
     * 获取文章列表
     *
     * @param lastTime 最后一个的新闻的LastTime
     */
    private void getArticleList(long lastTime, boolean isClear) {
        if (netState != Constant.NET_STATE_NO_CONNECTION) {
            // isLoading is set only after a request is actually sent and cleared when its response
            // arrives, so at most one article request is pending at a time.
            if (!isLoadAll && !isLoading) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UnitID", unitID);
                // A zero cursor is left out, and so is CategoryID for the "-1" page.
                if (lastTime != 0) {
                    jsonObject.put("LastTime", lastTime);
                }
                if (!"-1".equals(id)) {
                    jsonObject.put("CategoryID", id);
                }
                GetData.getInstance().getNetData("v1/UnitArticle.CategoryArticleList",
                        jsonObject.toJSONString(), isClear, id, lastTime, unitID);
                isLoading = true;
            }
        }
    }

    /**
     * 设置头给的轮播图
     */
    private void initHeaderView() {
        // Added as a list header before initSetUp sets the adapter; older Android releases require
        // headers to be added before setAdapter.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_article_looping_viewpager, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        cb_vp_list = (ConvenientBanner2) headView.findViewById(R.id.cb_vp_list);
        lv_content.addHeaderView(headView);
    }

    /**
     * 显示头布局
     */
    private void showHeaderView() {
        cb_vp_list.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏头布局
     */
    private void goneHeaderView() {
        cb_vp_list.setVisibility(View.GONE);
    }

    /*
        适配器
     */
    class MyAdapter extends BaseAdapter {
        /*
            显示置顶标记的hotStatus值
         */
        private ArrayList<Integer> all = new ArrayList<>();

        /**
         * isPinned tests membership in these hotStatus values.
         */
        public MyAdapter() {
            all.add(2);
            all.add(3);
            all.add(6);
            all.add(10);
            all.add(7);
            all.add(11);
            all.add(14);
        }

        @Override
        public int getCount() {
            // Rows read articleList directly by position, which is why getItem returns null and
            // getItemId returns 0.
            return articleList.size();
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
            // Views are inflated and looked up only when no recycled row is given; recycled rows
            // reuse the holder in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_wei_zhan_article, null);
                ViewHoler viewHolder = new ViewHoler();
                viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                viewHolder.tv_zhiding = (TextView) convertView.findViewById(R.id.tv_zhiding);
                viewHolder.tv_yuedu = (TextView) convertView.findViewById(R.id.tv_yuedu);
                convertView.setTag(viewHolder);
            }
            ViewHoler viewHolder = (ViewHoler) convertView.getTag();
            // The summary is cut to 33 characters without a cover image and 23 with one. Example:
            // a 30-character summary with a cover shows its first 23 characters plus "...";
            // without a cover it shows whole.
            int maxLength = 33;
            // The literal string "null" is treated the same as a missing image path.
            if (TextUtils.isEmpty(articleList.get(position).coverImagePath) || articleList.get(position).coverImagePath.equals("null")) {
                viewHolder.iv_pic.setVisibility(View.GONE);
                maxLength = 33;
            } else {
                viewHolder.iv_pic.setVisibility(View.VISIBLE);
                maxLength = 23;
                // The image is loaded at 93x80 dp, center-cropped.
                Picasso.with(getActivity()).load(articleList.get(position).coverImagePath).resize(UIUtils.dip2px(93), UIUtils.dip2px(80)).centerCrop().into(viewHolder.iv_pic);
            }
            viewHolder.tv_title.setText(articleList.get(position).title);
            // first must not be null, since its length is read directly.
            if (articleList.get(position).first.length() > maxLength) {
                CharSequence first = articleList.get(position).first.subSequence(0, maxLength);
                viewHolder.tv_text.setText(first + "...");
            } else {
                viewHolder.tv_text.setText(articleList.get(position).first);
            }
            viewHolder.tv_yuedu.setText(articleList.get(position).viewCount + " 阅读");
            long mTime = System.currentTimeMillis();
            long articleTime = articleList.get(position).addTime;
            int hotStatus = articleList.get(position).hotStatus;
            // Articles added within the last 24 hours (86,400,000 ms) get "new", which takes
            // priority over pinned. Example: an article that is 2 hours old and pinned shows
            // "new".
            if (mTime - articleTime <= 24 * 60 * 60 * 1000l) {
                viewHolder.tv_zhiding.setVisibility(View.VISIBLE);
                viewHolder.tv_zhiding.setText("new");

            } else if (isPinned(hotStatus)) {
                viewHolder.tv_zhiding.setVisibility(View.VISIBLE);
                viewHolder.tv_zhiding.setText("置顶");
            } else {
                viewHolder.tv_zhiding.setVisibility(View.GONE);
            }
            // The listener is set on every bind because rows are recycled; it captures this bind's
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While offline, the tap only shows a toast and does not open the detail
                    // screen.
                    if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
                        CommonUtil.showToast(getActivity(), "网络断开连接，无法查看");

                    } else {
                        Intent intent = new Intent(getActivity(), SchoolArticleDetails.class);
                        intent.putExtra("article_id", articleList.get(position).id);
                        intent.putExtra("hotStatus", articleList.get(position).viewCount);
                        intent.putExtra("addtime", articleList.get(position).addTime);
                        intent.putExtra("domainName", domainName);
                        intent.putExtra("unitID", unitID);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Scans every listed value and returns true if any equals hotStatus; a status not in the
         * list returns false.
         */
        public boolean isPinned(int hotStatus) {
            boolean result = false;
            for (int i : all) {
                if (hotStatus == i) {
                    result = true;
                }
            }
            return result;
        }
    }

    /*
        ViewHolder
     */
    class ViewHoler {
        /**
         * Holds each row's views, looked up once and stored in the row's tag.
         */
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_text;
        TextView tv_yuedu;
        TextView tv_zhiding;
    }
}
