/*
 * Watches a ListView's scrolling and calls a BaseLoadMoreListener's onLast whenever the last row
 * comes into view while the toggle is on. Every scroll event is also passed on to an optional
 * outside listener. One manager is kept per list as a view tag, and the constructor installs the
 * tag and the internal scroll listener together. getInstance therefore returns the same object
 * until unregister clears the tag.
 */
package com.pelsafen.listviewmanager;

import android.widget.AbsListView;
import android.widget.ListView;

import com.cyraro.weixiao30.R;

/**
 * @desc 列表控件加载更多基础管理类
 */
public class BaseLoadMoreManager {

    private BaseLoadMoreListener baseLoadMoreListener;
    /**
     * Gate for onLast; it starts false, so no load-more fires until setToggle(true) is called.
     */
    private boolean isOpen;
    /**
     * Outside listener that gets every scroll event after the manager's own handling; unregister
     * hands the list back to it.
     */
    private AbsListView.OnScrollListener onScrollListener;
    protected ListView listview;
    /**
     * Last visible row count seen in onScroll, kept so subclasses can tell whether every row fits
     * on screen.
     */
    protected int visibleItemCount;

    protected BaseLoadMoreManager(ListView listview) {
        super();
        this.listview = listview;
        listview.setTag(R.id.tag_listview_loadmore_manager, this);
        listview.setOnScrollListener(new BaseLoadmoreOnScrollListener());
    }

    /**
     * @desc 根据listview获取基础管理类对象
     * @param listview
     * @return 基础管理类对象
     */
    protected static BaseLoadMoreManager getInstance(ListView listview) {
        BaseLoadMoreManager baseLoadMoreManager = null;
        Object obj = listview.getTag(R.id.tag_listview_loadmore_manager);
        // A tag of another type is ignored, and the constructor overwrites it with the new
        // manager.
        if (obj != null && obj instanceof BaseLoadMoreManager) {
            baseLoadMoreManager = (BaseLoadMoreManager) obj;
        } else {
            baseLoadMoreManager = new BaseLoadMoreManager(listview);
        }
        return baseLoadMoreManager;
    }

    /**
     * @desc 注销所有监听、事件
     */
    public void unregister() {
        listview.setTag(R.id.tag_listview_loadmore_manager, null);
        // Restores only the outside listener; with none set, the list is left with no scroll
        // listener at all.
        listview.setOnScrollListener(onScrollListener);
    }

    /**
     * @desc 为ListView设置滚动监听
     * @param onScrollListener
     * @return 基础管理类对象
     */
    public BaseLoadMoreManager setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
        return this;
    }

    /**
     * @desc 设置基础监听器
     * @param baseLoadMoreListener
     * @return 基础管理类对象
     */
    protected BaseLoadMoreManager setOnBaseLoadMoreListener(BaseLoadMoreListener baseLoadMoreListener) {
        if (baseLoadMoreListener == null)
            throw new NullPointerException();
        this.baseLoadMoreListener = baseLoadMoreListener;
        return this;
    }

    /**
     * @desc 设置开关
     * @param isOpen
     *            是否开关
     */
    public void setToggle(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * @desc ListView的滚动监听器，并将滚动事件转发给开发者设置的监听器
     */
    private class BaseLoadmoreOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListener != null)
                onScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            BaseLoadMoreManager.this.visibleItemCount = visibleItemCount;
            // True when the last row is on screen, e.g. first 5 plus visible 10 equals total 15.
            // onScroll keeps firing while the list stays there, so onLast can be called many times
            // in a row and the receiver must tolerate that.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (isOpen && baseLoadMoreListener != null) {
                    baseLoadMoreListener.onLast();
                }
            }
            if (onScrollListener != null)
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
