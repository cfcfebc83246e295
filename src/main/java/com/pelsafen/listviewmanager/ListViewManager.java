/*
 * Drives a paged list through a small state machine. startLoading and refreshData move from a
 * settled state to loading-more or refresh and call the ListViewManagerListener. The caller
 * reports back with finishLoadingOK or finishLoadingError, which move the list to loaded-all,
 * wait-more or one of two error states. Each step swaps footer rows (loading, load-all, error) and
 * switches the RemindLayoutManager between loading, empty, retry and content. Reaching the bottom
 * of the list, through the base class scroll hook, calls startLoading while the toggle is on.
 * setRemindLayout, a listener and an adapter must all be set before a load starts, since the load
 * paths use all three.
 */
package com.pelsafen.listviewmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cyraro.weixiao30.R;

/**
 * @desc 列表控件的管理类，已封装了有关列表控件的操作，
 */
public class ListViewManager extends BaseLoadMoreManager {

    /** ListView 加载更多 */
    protected static final int STATE_LOADING_MORE = 0;
    /** ListView 加载全部数据完成 */
    protected static final int STATE_LOADED_ALL = 3;
    /** ListView 刷新数据 */
    protected static final int STATE_REFRESH = 4;
    /** ListView 加载失败，并且没有一个数据 */
    protected static final int STATE_LOADED_ERROR_NO_ONE = 11;
    /** ListView 加载失败，有数据 */
    protected static final int STATE_LOADED_ERROR_BIG_ONE = 12;
    /** ListView 加载成功，等待加载更多 */
    protected static final int STATE_LOADED_WAIT_MORE = 21;

    // 加载等待中
    protected View loadingItemView;
    // 加载全部显示
    protected View loadAllView;
    // 加载错误，点击加载更多
    protected View loadErrorItemView;
    // 提示布局管理类
    protected RemindLayoutManager remindLayoutManager;

    // 分页请求的数据条目数
    protected int pageSize;
    // 当前的分页索引，例如当前是第二页
    // 方便用户使用pageIndex从服务器上拉取对应的数据 pageIndex的初始值为1 0不使用
    protected int pageIndex = 1;
    // 刷新页索引，可设置
    protected int refreshIndex = -1;

    // 状态，分别有STATE_LOADING_MORE，STATE_LOADED_ALL，STATE_REFRESH
    protected int state = STATE_LOADED_WAIT_MORE;
    // 加载全部是否显示
    protected boolean isVisibleLoadAllView = true;
    // 加载等待中是否显示
    protected boolean isVisibleLoadingView = true;
    // 加载出错是否显示
    protected boolean isVisibleLoadErrorView = true;

    // 加载更多、下拉刷新 监听器
    protected ListViewManagerListener listViewManagerListener;

    /**
     * The base class bottom-of-list hook is wired to startLoading, so reaching the end with the
     * toggle on fetches the next page.
     */
    protected ListViewManager(ListView listview) {
        super(listview);
        super.setOnBaseLoadMoreListener(new BaseLoadMoreListener() {
            @Override
            public void onLast() {
                startLoading();
            }
        });

    }

    /**
     * @desc 设置布局管理类，初始化内容，此方法必须调用一次，其他修改的方法否则报错
     * @param contentView
     *            内容控件，用于管理状态切换。内部使用
     *            {@link RemindLayoutManager#get(View)}
     *            方法获取{@link RemindLayoutManager}类的实例。
     * @param emptyLayoutID
     *            空数据界面ID，传入无效ID（如0）则不设置
     * @param settingLayoutID
     *            设置页面ID，传入无效ID（如0）则不设置
     * @param retryLayoutID
     *            错误界面ID，传入无效ID（如0）则不设置
     * @param loadingLayoutID
     *            加载页面ID，传入无效ID（如0）则不设置
     * @return 本类实例
     */
    public ListViewManager setRemindLayout(View contentView, int emptyLayoutID, int settingLayoutID, int retryLayoutID, int loadingLayoutID) {
        if (contentView == null)
            throw new NullPointerException();
        // Reuses any manager already tagged on contentView; register then wraps contentView in
        // that manager's frame.
        this.remindLayoutManager = RemindLayoutManager.get(contentView);
        // Ids that fail RemindLayoutManager's id check, such as 0, leave that slot empty, and
        // showing an empty slot later does nothing.
        this.remindLayoutManager.setEmptyView(emptyLayoutID).setSettingView(settingLayoutID).setRetryView(retryLayoutID).setLoadingView(loadingLayoutID).register();
        return this;
    }

    /**
     * @desc 设置空数据界面
     * @param layoutid
     *            空数据界面ID，传入无效ID（如0）则不设置
     * @return 本类实例
     */
    public ListViewManager setEmptyLayoutID(int layoutid) {
        // Fails fast when setRemindLayout has not run, since there is no layout manager to update.
        if (remindLayoutManager == null)
            throw new NullPointerException();
        remindLayoutManager.setEmptyView(layoutid);
        return this;
    }

    /**
     * @desc 设置设置界面
     * @param layoutid
     *            设置界面ID，传入无效ID（如0）则不设置
     * @return 本类实例
     */
    public ListViewManager setSettingLayoutID(int layoutid) {
        if (remindLayoutManager == null)
            throw new NullPointerException();
        remindLayoutManager.setSettingView(layoutid);
        return this;
    }

    /**
     * @desc 设置加载等待界面
     * @param layoutid
     *            加载等待页面ID，传入无效ID（如0）则不设置
     * @return 本类实例
     */
    public ListViewManager setLoadingLayoutID(int layoutid) {
        if (remindLayoutManager == null)
            throw new NullPointerException();
        remindLayoutManager.setLoadingView(layoutid);
        return this;
    }

    /**
     * @desc 设置错误界面
     * @param layoutid
     *            错误界面ID，传入无效ID（如0）则不设置
     * @return 本类实例
     */
    public ListViewManager setRetryLayoutID(int layoutid) {
        if (remindLayoutManager == null)
            throw new NullPointerException();
        remindLayoutManager.setRetryView(layoutid);
        return this;
    }

    /**
     * @desc 设置加载更多、下拉刷新监听器
     * @param listViewManagerListener
     * @return 本类实例
     */
    public ListViewManager setOnListViewManagerListener(ListViewManagerListener listViewManagerListener) {
        if (listViewManagerListener == null)
            throw new NullPointerException();
        this.listViewManagerListener = listViewManagerListener;
        return this;
    }

    /**
     * @desc 设置每页请求的条目数pageSize
     * @param pageSize
     * @return 本类实例
     */
    public ListViewManager setPageSize(int pageSize) {
        // Passed through unchanged to onLoadMore; it plays no part in deciding whether everything
        // is loaded.
        this.pageSize = pageSize;
        return this;
    }

    /**
     * @desc 设置刷新的起始值，当数据为0时是否开始值
     * @param refreshIndex
     *            用户不设置，默认为-1，
     * @return 本类实例
     */
    public ListViewManager setRefreshIndex(int refreshIndex) {
        // With -1, a successful refresh leaves pageIndex as it was; any other value n sets
        // pageIndex to n + 1, e.g. 1 gives 2.
        this.refreshIndex = refreshIndex;
        return this;
    }

    /**
     * @desc 设置加载等待展示界面
     * @param isVisibleLoadingView
     *            是否显示加载等待界面 ture显示，false不显示
     * @param loadingView
     *            加载等待界面的View对象，使用null代表使用默认的加载等待界面
     * @return 本类实例
     */
    public ListViewManager setLoadingView(boolean isVisibleLoadingView, View loadingView) {
        // A null view makes getLoadingView inflate the default footer on its next use. The flag is
        // read only when the footer is re-added after a successful load.
        this.isVisibleLoadingView = isVisibleLoadingView;
        loadingItemView = loadingView;
        return this;
    }

    /**
     * @return 加载等待界面的View实例
     */
    private View getLoadingView() {
        // Inflated once and cached, so the same instance is added and removed as a footer and
        // removeFooterView can match it. The default row is full width and 100 pixels high.
        if (loadingItemView == null) {
            loadingItemView = LayoutInflater.from(listview.getContext()).inflate(R.layout.default_item_lv_loading_view, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100);
            loadingItemView.setLayoutParams(lp);
        }
        return loadingItemView;
    }

    /**
     * @desc 设置加载全部界面
     * @param isVisibleLoadAllView
     *            是否显示加载全部界面，true显示，false不显示
     * @param loadAllView
     *            加载全部界面的View对象，使用null代表使用默认的加载全部界面
     * @return 本类实例
     */
    public ListViewManager setLoadAllView(boolean isVisibleLoadAllView, View loadAllView) {
        this.isVisibleLoadAllView = isVisibleLoadAllView;
        this.loadAllView = loadAllView;
        return this;
    }

    /**
     * @return 加载全部界面的View实例
     */
    private View getLoadAllView() {
        if (loadAllView == null) {
            loadAllView = LayoutInflater.from(listview.getContext()).inflate(R.layout.default_item_lv_loadall_view, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100);
            loadAllView.setLayoutParams(lp);
        }
        return loadAllView;
    }

    /**
     * @desc 设置加载出错界面
     * @param isVisibleLoadErrorView
     *            是否显示加载出错界面，ture显示，false不显示
     * @param loadErrorView
     *            加载出错界面的View对象，使用null代表使用默认的加载出错界面
     * @return 本类实例
     */
    public ListViewManager setLoadErrorView(boolean isVisibleLoadErrorView, View loadErrorView) {
        this.isVisibleLoadErrorView = isVisibleLoadErrorView;
        loadErrorItemView = loadErrorView;
        return this;
    }

    /**
     * @return 加载出错界面的View实例
     */
    private View getLoadErrorView() {
        if (loadErrorItemView == null) {
            loadErrorItemView = LayoutInflater.from(listview.getContext()).inflate(R.layout.default_item_lv_loaderror_view, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100);
            loadErrorItemView.setLayoutParams(lp);
        }
        return loadErrorItemView;
    }

    /**
     * 根据listview获取ListViewManager对象
     * 
     * @param listview
     * @return ListViewManager对象
     */
    public static ListViewManager getInstance(ListView listview) {
        // A tag holding a plain BaseLoadMoreManager is not reused; the new ListViewManager
        // replaces both the tag and the scroll listener.
        ListViewManager listviewManager = null;
        Object obj = listview.getTag(R.id.tag_listview_loadmore_manager);
        if (obj != null && obj instanceof ListViewManager) {
            listviewManager = (ListViewManager) obj;
        } else {
            listviewManager = new ListViewManager(listview);
        }
        return listviewManager;
    }

    /**
     * @desc 开始加载数据，当前状态改变！
     */
    public void startLoading() {
        // Re-enables the bottom-of-list trigger even when the state below ignores this call.
        setToggle(true);// 开启滑动监听
        switch (state) {
        // A load or refresh is already running, so repeated onLast calls from scrolling are
        // dropped here.
        case STATE_LOADING_MORE:// 当前状态为“加载更多”
            break;
        case STATE_REFRESH:// 当前状态为“刷新”
            break;
        case STATE_LOADED_ALL:
            // 如果当前显示的列表为0条等待加载全部界面，则以加载等待界面展示
            if (listview.getAdapter().getCount() == 0) {
                // With no rows, the full-screen loading view stands in for a footer; otherwise the
                // load-all footer is swapped for the loading one.
                remindLayoutManager.showLoading();
            } else {
                listview.removeFooterView(getLoadAllView());
                listview.addFooterView(getLoadingView());
            }
            state = STATE_LOADING_MORE;
            // pageIndex is not advanced here but in finishLoadingOK, so a page that fails is
            // requested again with the same index.
            listViewManagerListener.onLoadMore(pageSize, pageIndex);
            break;
        case STATE_LOADED_ERROR_NO_ONE:// 当前状态为“列表无一加载出错”
            // The list is empty, so the retry screen gives way to the full-screen loading view
            // rather than a footer.
            remindLayoutManager.showLoading();
            state = STATE_LOADING_MORE;
            listViewManagerListener.onLoadMore(pageSize, pageIndex);
            break;
        case STATE_LOADED_ERROR_BIG_ONE:
            // Replaces the error footer with the loading footer and asks again for the same page.
            listview.removeFooterView(getLoadErrorView());
            listview.addFooterView(getLoadingView());
            state = STATE_LOADING_MORE;
            listViewManagerListener.onLoadMore(pageSize, pageIndex);
            break;
        case STATE_LOADED_WAIT_MORE:
            // 如果当前数据为0，显示show界面
            if (listview.getAdapter().getCount() == 0) {
                // When rows exist, any loading footer left by finishLoadingOK stays as it is, so
                // nothing is added.
                remindLayoutManager.showLoading();
            }
            state = STATE_LOADING_MORE;
            listViewManagerListener.onLoadMore(pageSize, pageIndex);
            break;
        // Only reached if state holds a value other than the six constants.
        default:// 正常情况下不会进入此分支
            break;
        }
    }

    /**
     * @desc 是否正在加载中，包括“刷新” + “加载更多”
     * @return
     */
    public boolean isLoading() {
        // True only between a start call and the finish call that settles it.
        return state == STATE_REFRESH || state == STATE_LOADING_MORE;
    }

    /**
     * @desc 刷新数据，当前状态改变！
     */
    public void refreshData() {
        // Thrown while a page is loading; a refresh already in progress instead falls through the
        // switch and is ignored.
        if (this.state == STATE_LOADING_MORE)//如果当前正在加载更多，在加载更多没完成之前，不能刷新数据。
            throw new IllegalStateException();
        switch (state) {
        case STATE_LOADING_MORE:// 理论上不会达到这里
            break;
        case STATE_REFRESH:// 理论上不会达到这里
            break;
        // Unlike startLoading, no loading footer is added; on a non-empty list only the footer is
        // removed, and the rows stay visible during the refresh.
        case STATE_LOADED_ALL:
            // 如果当前显示的列表为0条等待加载全部界面，则以加载等待界面展示
            if (listview.getAdapter().getCount() == 0) {
                remindLayoutManager.showLoading();
            } else {
                listview.removeFooterView(getLoadAllView());
            }
            state = STATE_REFRESH;
            listViewManagerListener.onRefresh();
            break;
        case STATE_LOADED_ERROR_NO_ONE:// 当前状态为“列表无一加载出错”
            remindLayoutManager.showLoading();
            state = STATE_REFRESH;
            listViewManagerListener.onRefresh();
            break;
        case STATE_LOADED_ERROR_BIG_ONE:
            listview.removeFooterView(getLoadErrorView());
            state = STATE_REFRESH;
            listViewManagerListener.onRefresh();
            break;
        case STATE_LOADED_WAIT_MORE:
            // Drops the loading footer so it is not shown while the new first page is fetched.
            listview.removeFooterView(getLoadingView());
            state = STATE_REFRESH;
            listViewManagerListener.onRefresh();
            break;
        }
    }

    /**
     * @desc 当加载完之后调用此函数，表示现在加载完成
     * @param loadCount
     *            当前完成加载的条目数量
     */
    public void finishLoadingOK(int loadCount) {
        // Finishing is valid only after startLoading or refreshData has moved the state to
        // loading-more or refresh.
        if (state != STATE_REFRESH && state != STATE_LOADING_MORE) {// 如果现在的状态不是“刷新”也不是“加载更多”则报错！
            System.out.println(state);
            throw new IllegalStateException();
        } else {
            if (state == STATE_REFRESH) {// 如果当前状态为刷新，将页索引重新设置
                // For example, refreshIndex 0 gives pageIndex 1 for the next load-more; with -1
                // the index from earlier pages is kept.
                if (refreshIndex != -1)
                    pageIndex = refreshIndex + 1;
            } else if (state == STATE_LOADING_MORE) {
                // Counts the page just received, so the next onLoadMore asks for the one after it.
                pageIndex++;
            }

            // The adapter must already hold the new rows when this is called, since every branch
            // below reads its count.
            if (listview.getAdapter().getCount() == 0) {// 加载完成后数据总量为0，即没有数据
                remindLayoutManager.showEmpty();
                listview.removeFooterView(getLoadingView());
                // Loaded-all with the toggle off stops further bottom-of-list loads; a later
                // startLoading or refreshData call can still reopen them.
                state = STATE_LOADED_ALL;
                setToggle(false);
            } else if (isLoadAll(loadCount)) {// 没有加载到额外数据，加载等待中改为加载全部
                // A loadCount of 0 ends paging. The load-all footer is added only when the rows
                // overflow the screen, judged by visibleItemCount from the last scroll.
                remindLayoutManager.showContent();
                if (isVisibleLoadAllView && visibleItemCount != listview.getAdapter().getCount()) {
                    listview.addFooterView(getLoadAllView());
                }
                listview.removeFooterView(getLoadingView());
                state = STATE_LOADED_ALL;
                setToggle(false);
            } else {// 加载到了额外的数据
                // Every row fits on screen, so no further scroll would reach onLast; startLoading
                // is called directly to fetch the next page.
                if (visibleItemCount == listview.getAdapter().getCount()) {
                    remindLayoutManager.showContent();
                    state = STATE_LOADED_WAIT_MORE;
                    setToggle(true);
                    // Removing before re-adding keeps at most one loading footer and places it
                    // after any other footers.
                    listview.removeFooterView(getLoadingView());
                    if (isVisibleLoadingView)
                        listview.addFooterView(getLoadingView());
                    startLoading();
                } else {
                    remindLayoutManager.showContent();
                    state = STATE_LOADED_WAIT_MORE;
                    setToggle(true);
                    listview.removeFooterView(getLoadingView());
                    if (isVisibleLoadingView)
                        listview.addFooterView(getLoadingView());
                }
            }
        }
    }

    /**
     * @desc 加载完成的条目数loadCount为0时，表示全部数据已经加载完毕
     * @param loadCount
     *            加载完成的条目数量
     * @return 是否全部数据已经加载完毕，true全部数据已经加载完毕， false还有额外数据可以加载
     */
    public boolean isLoadAll(int loadCount) {
        // Only an empty page counts as the end. A short page, e.g. 5 rows with pageSize 20, leaves
        // paging open, and the end is found when the next request returns 0.
        return loadCount == 0;
    }

    /**
     * @desc 加载失败调用此方法
     */
    public void finishLoadingError() {
        if (state != STATE_REFRESH && state != STATE_LOADING_MORE) {// 如果现在的状态不是“刷新”也不是“加载更多”则报错！
            throw new IllegalStateException();
        } else {
            // Turns off the bottom trigger so scrolling does not retry on its own; a new
            // startLoading or refreshData call is needed.
            setToggle(false);
            if (state == STATE_REFRESH) {
                // A failed refresh resets paging to the first page, whatever refreshIndex holds.
                pageIndex = 1;
            }
            // With no rows, the full-screen retry view is shown; otherwise the rows stay, and an
            // error footer is added if enabled.
            if (listview.getAdapter().getCount() == 0) {//加载数据完毕之后，当前的条目还是0条
                remindLayoutManager.showRetry();
                listview.removeFooterView(getLoadingView());
                state = STATE_LOADED_ERROR_NO_ONE;
                setToggle(false);
            } else {
                remindLayoutManager.showContent();
                listview.removeFooterView(getLoadingView());
                if (isVisibleLoadErrorView) {
                    listview.addFooterView(getLoadErrorView());
                }
                state = STATE_LOADED_ERROR_BIG_ONE;
                setToggle(false);
            }
        }
    }
}
