package com.pelsafen.listviewmanager;

/**
 * @desc 列表控件管理类的监听接口
 */
public interface ListViewManagerListener {
    /**
     * 触发下拉刷新
     */
    public void onRefresh();

    /**
     * 触发加载更多
     * @param pageSize 页大小
     * @param pageIndex 页索引
     */
    public void onLoadMore(int pageSize, int pageIndex);
}
