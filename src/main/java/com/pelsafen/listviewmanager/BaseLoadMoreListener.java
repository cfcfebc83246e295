package com.pelsafen.listviewmanager;

/**
 * @desc 列表控件加载更多的基础监听接口
 */
public interface BaseLoadMoreListener {
    /**
     * 列表控件被滑动到底部的被触发的加载更多
     */
    public void onLast();
}
