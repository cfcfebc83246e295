/*
 * A plain holder handed to the dynamic-event callbacks. It bundles the activity, the item, its
 * view holder, the parser, the event handler and the type of list the item came from. It also owns
 * one lazily created thread pool that every caller shares.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.app.Activity;

import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.view.ScrollListenerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 专门用于动态Listview中的回调接口调用
 */
public class DynamicConfig {
	
	public Activity activity;
	public Dynamic dynamic;
	public ViewHolder holder;
	public ParseBlockDynamic parseBlockDynamic;
	public InterfaceDynamicEvent dynamicEvent;
	public int index;//item下标

	//谁发来的类型
	public int type;//从哪个列表出来的
	public final static int DY_FOLLOW_LIST 	= 0;//动态关注列表
	public final static int DY_SCHOOL_LIST 	= 1;//学校动态列表
	public final static int DY_NEAR_LIST 	= 2;//附近动态列表
	public final static int DY_DETAIL 		= 3;//动态详情
	public final static int DY_USER_LIST 	= 4;//用户个人页面动态列表
	public final static int DY_TOPIC_LIST 	= 5;//话题动态列表
	public final static int DY_HOT_LIST 	= 6;//最热动态列表
	public final static int DY_AT_LIST 		= 7;//@我的列表
	public final static int DY_SEARCH_DIGEST 		= 8;//搜索摘要列表
	public final static int DY_HOME 		= 9;//首页
	public final static int DY_COLLECTION 		= 10;//收藏列表
	public ScrollListenerView sv  ;//动态列表
	public ArrayList<Comment> comments;//动态下的评论列表


	public static ExecutorService newFixedThreadPool;

	/**
	 * Created on the first call with six threads, and the same pool is returned to every later
	 * caller.
	 */
	public static ExecutorService getFixedThreadPool(){
		if (newFixedThreadPool == null) {
			newFixedThreadPool =Executors.newFixedThreadPool(6);
		}
		return newFixedThreadPool;
	}
}
