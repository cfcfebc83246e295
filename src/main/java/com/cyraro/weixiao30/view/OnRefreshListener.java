/*
 * Two callbacks: one for pull-down refresh and one for loading more.
 */
package com.cyraro.weixiao30.view;

/**
 * 下拉刷新时间到达后的回调
 * 
 */
public interface OnRefreshListener {
	public void OnPullDownRefresh();

	public void OnLoadingMore();
}
