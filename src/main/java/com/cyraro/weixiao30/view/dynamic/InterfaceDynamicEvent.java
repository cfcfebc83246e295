/*
 * Declares the callbacks a screen supplies, through DynamicConfig.dynamicEvent, to handle taps on
 * parts of a feed item and the network replies about it. Most click methods receive the item's
 * DynamicConfig. The back methods receive a NetBackData for adding or deleting diggs, comments,
 * feeds and follows.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.view.MotionEvent;
import android.view.View;

import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.NetBackData;

import java.util.ArrayList;
import java.util.List;

public interface InterfaceDynamicEvent {
	public void clickHaveFocus(DynamicConfig config);

	public void addFollow(DynamicConfig dynamicConfig);

	public void deleteFeed(DynamicConfig dynamicConfig);

	public void scanPic(List<String> url, int entry);

	public void headImageClick(DynamicConfig dynamicConfig,String userId);

	public void clickDiggButton(DynamicConfig dynamicConfig);

	public void clickForwardButton(DynamicConfig dynamicConfig);
	
	/**
	 * clist is the item's comment list; FillDyInfoTwoUI passes config.comments here.
	 */
	public void clickCommentButton(View v, DynamicConfig dynamicConfig, ArrayList<Comment> clist);
	
	public void sendComment(String text);

	public void clickParentDynamic(DynamicConfig dynamicConfig);

	public void clickArticle(DynamicConfig dynamicConfig);

	public void clickParentArticle(DynamicConfig dynamicConfig);

	/**
	 * position is the comment's index in the list held by MyCommentListAdapter.
	 */
	public void clickCommentItem(View v, DynamicConfig dynamicConfig, int position);

	public void clickDiggMore(DynamicConfig dynamicConfig);

	public void clickCommentMore(DynamicConfig dynamicConfig);

	public void backAddDigg(NetBackData netdata);

	public void backAddComment(NetBackData netdata);

	public void backDeleteDigg(NetBackData netdata);

	public void backDeleteFeed(NetBackData netdata);

	public void backAddFollow(NetBackData netdata);

	public void backDeleteFollow(NetBackData netdata);

	public void clickUserName(DynamicConfig dynamicConfig);

	/**
	 * Called for every touch on an avatar. The callers return false afterwards, so the click still
	 * goes through whatever this does.
	 */
	public void imageOnTouchListener(View v , MotionEvent event);
}
