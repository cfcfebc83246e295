/*
 * Finds and holds the child views of one dynamic-feed row, so an adapter can fill them without
 * repeated lookups, then sets most of them to GONE. The constructor stores the root view and a
 * type and looks views up in groups: other, user info, location, action bar, content, likes and
 * comments, plus a comment list for the detail type. It then hides them in the same groups. Both
 * steps run only for seven DynamicConfig types; for any other type every field stays null and
 * nothing is hidden. Callers read and write the public fields directly, and can call goneAllView
 * again to reset a reused row.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;

public class ViewHolder {
	/**
	 * Root of the row layout; every findViewById in this class searches below it.
	 */
	private View dynamicView;
	/**
	 * One of the DynamicConfig constants. It decides which view groups are looked up and hidden,
	 * and whether the comment list exists.
	 */
	private int type;
	public LinearLayout ll_item;
	public View ll_dynamic;

	public ImageView iv_last;

	// 用户信息
	public SelectableRoundedImageView iv_head_image;

	public TextView bt_delete;

	public ImageView iv_focus_yes;

	public TextView tv_user_name;

	public LinearLayout ll_about_focus;

	public TextView tv_send_time;
	public TextView tv_user_relation;

	public ImageView iv_user_gender;

	public TextView tv_user_grade;

	public TextView tv_user_type;

	public ImageView iv_loc_png;

	public TextView tv_dynamic_location;
	public TextView tv_distance;

	public ImageView iv_zan_view;
	public ImageView iv_comment_view;
	public ImageView iv_share_view;

	public TextView tv_share_view;

	public LinearLayout ll_comments_click;

	public LinearLayout ll_share_click;
	public LinearLayout ll_zan_click;
	public LinearLayout ll_user_info_two;

	public TextView tv_zan_view;
	public TextView tv_comment_view;

	public TextView tv_yuan_content1;
	public TextView tv_yuan_content2;
	public LinearLayout ll_content_article;
	public LinearLayout ll_forward_not_found;
	public LinearLayout ll_forward_content;
	public GridView gv_pic_content;
	public GridView gv_yuan_pic_content;
	public ImageView iv_yuan_pic_content;

	public ImageView iv_yuan_pic;

	public TextView tv_yuan_word_content;

	public TextView tv_content2;
	public TextView tv_content1;

	public ImageView iv_pic;
	public ImageView iv_pic_content;

	public LinearLayout ll_yuan_content_article;

	public TextView tv_word_content;

	public LinearLayout ll_zan_and_comment;

	public ImageView iv_click_more_zan;
	public ImageView iv_heng_xian_zan_list;
	public LinearLayout ll_zan_list_pic;
	public RelativeLayout rl_zan;
	public LinearLayout ll_comments_text;
	public TextView tv_comments_more;
	public LinearLayout ll_comments_list_view;

	public ListView lv_dynamic_details;

	/**
	 * initView must run before goneAllView because the gone methods dereference the fields it
	 * assigns. Swapping the two calls would throw NullPointerException on the first unassigned
	 * field.
	 */
	public ViewHolder(View dynamicView, int type) {
		this.dynamicView = dynamicView;
		this.type = type;
		initView();
		goneAllView();
	}

	private void initView() {

		// All seven types share one layout contract. Every id looked up below must exist in the
		// inflated layout, apart from the three action-bar views that are null-checked later.
		if (type == DynamicConfig.DY_NEAR_LIST || type == DynamicConfig.DY_SCHOOL_LIST
				|| type == DynamicConfig.DY_FOLLOW_LIST
				|| type == DynamicConfig.DY_DETAIL
				|| type == DynamicConfig.DY_SEARCH_DIGEST
				|| type == DynamicConfig.DY_HOME
				|| type == DynamicConfig.DY_COLLECTION) {
			findOtherInfo();
			findUserInfo();
			findDyInfoOne();
			findDyInfoTwo();
			findDyContent();
			findDiggCom();
			// Only DY_DETAIL looks up lv_dynamic_details. For every other type it stays null, so
			// goneComlist may only be called on detail holders.
			if (type == DynamicConfig.DY_DETAIL) {
				findComList();
			}
		}
	}

	private void findOtherInfo() {
		ll_item = (LinearLayout) dynamicView.findViewById(R.id.ll_item);
		iv_last = (ImageView) dynamicView.findViewById(R.id.iv_last);
		// Kept as a plain View with no cast, so the layout may use any view class for this id.
		ll_dynamic = dynamicView.findViewById(R.id.ll_dynamic);
	}

	/**
	 * findViewById returns null when an id is missing from the layout. The matching call in
	 * goneUserInfo would then throw, because none of these ten fields is null-checked.
	 */
	private void findUserInfo() {
		tv_send_time = (TextView) dynamicView.findViewById(R.id.tv_send_time);
		tv_user_relation = (TextView) dynamicView
				.findViewById(R.id.tv_user_relation);
		tv_user_type = (TextView) dynamicView.findViewById(R.id.tv_user_type);
		tv_user_grade = (TextView) dynamicView.findViewById(R.id.tv_user_grade);
		iv_head_image = (SelectableRoundedImageView) dynamicView
				.findViewById(R.id.iv_head_image);
		bt_delete = (TextView) dynamicView.findViewById(R.id.bt_delete);

		iv_focus_yes = (ImageView) dynamicView.findViewById(R.id.iv_focus_yes);

		tv_user_name = (TextView) dynamicView.findViewById(R.id.tv_user_name);
		iv_user_gender = (ImageView) dynamicView
				.findViewById(R.id.iv_user_gender);
		ll_about_focus = (LinearLayout) dynamicView
				.findViewById(R.id.ll_about_focus);

	}

	private void findDyInfoOne() {
		tv_dynamic_location = (TextView) dynamicView
				.findViewById(R.id.tv_dynamic_location);
		tv_distance = (TextView) dynamicView.findViewById(R.id.tv_distance);
		iv_loc_png = (ImageView) dynamicView.findViewById(R.id.iv_loc_png);
	}

	/**
	 * Of this group, iv_comment_view, ll_comments_click and tv_comment_view are the only views
	 * goneDyInfoTwo null-checks, so a layout may leave out just those three ids.
	 */
	private void findDyInfoTwo() {
		iv_zan_view = (ImageView) dynamicView.findViewById(R.id.iv_zan_view);
		iv_comment_view = (ImageView) dynamicView.findViewById(R.id.iv_comment_view);
		iv_share_view = (ImageView) dynamicView
				.findViewById(R.id.iv_share_view);
		tv_share_view = (TextView) dynamicView
				.findViewById(R.id.tv_share_view);
		ll_comments_click = (LinearLayout) dynamicView
				.findViewById(R.id.ll_comments_click);
		ll_share_click = (LinearLayout) dynamicView
				.findViewById(R.id.ll_share_click);
		ll_zan_click = (LinearLayout) dynamicView
				.findViewById(R.id.ll_zan_click);

		tv_comment_view = (TextView) dynamicView.findViewById(R.id.tv_comment_view);
		tv_zan_view = (TextView) dynamicView.findViewById(R.id.tv_zan_view);

		ll_user_info_two = (LinearLayout) dynamicView
				.findViewById(R.id.ll_user_info_two);
	}

	/**
	 * Looks up both the plain and the yuan-prefixed content views together with the forward
	 * containers. goneDyContent hides all sixteen without null checks.
	 */
	private void findDyContent() {
		tv_yuan_content1 = (TextView) dynamicView
				.findViewById(R.id.tv_yuan_content1);
		tv_yuan_content2 = (TextView) dynamicView
				.findViewById(R.id.tv_yuan_content2);
		ll_content_article = (LinearLayout) dynamicView
				.findViewById(R.id.ll_content_article);
		ll_forward_not_found = (LinearLayout) dynamicView
				.findViewById(R.id.ll_forward_not_found);
		ll_forward_content = (LinearLayout) dynamicView
				.findViewById(R.id.ll_forward_content);
		gv_pic_content = (GridView) dynamicView
				.findViewById(R.id.gv_pic_content);
		gv_yuan_pic_content = (GridView) dynamicView
				.findViewById(R.id.gv_yuan_pic_content);
		iv_yuan_pic_content = (ImageView) dynamicView
				.findViewById(R.id.iv_yuan_pic_content);

		iv_yuan_pic = (ImageView) dynamicView.findViewById(R.id.iv_yuan_pic);

		tv_yuan_word_content = (TextView) dynamicView
				.findViewById(R.id.tv_yuan_word_content);

		tv_content2 = (TextView) dynamicView.findViewById(R.id.tv_content2);
		tv_content1 = (TextView) dynamicView.findViewById(R.id.tv_content1);

		iv_pic = (ImageView) dynamicView.findViewById(R.id.iv_pic);
		iv_pic_content = (ImageView) dynamicView.findViewById(R.id.iv_pic_content);
		ll_yuan_content_article = (LinearLayout) dynamicView
				.findViewById(R.id.ll_yuan_content_article);
		tv_word_content = (TextView) dynamicView
				.findViewById(R.id.tv_word_content);
	}

	private void findDiggCom() {
		ll_zan_and_comment = (LinearLayout) dynamicView
				.findViewById(R.id.ll_zan_and_comment);
		iv_click_more_zan = (ImageView) dynamicView
				.findViewById(R.id.iv_click_more_zan);

		iv_heng_xian_zan_list = (ImageView) dynamicView
				.findViewById(R.id.iv_heng_xian_zan_list);
		ll_comments_text = (LinearLayout) dynamicView
				.findViewById(R.id.ll_comments_text);

		tv_comments_more = (TextView) dynamicView
				.findViewById(R.id.tv_comments_more);

		ll_comments_list_view = (LinearLayout) dynamicView
				.findViewById(R.id.ll_comments_list_view);
		ll_zan_list_pic = (LinearLayout) dynamicView
				.findViewById(R.id.ll_zan_list_pic);
		rl_zan = (RelativeLayout) dynamicView.findViewById(R.id.rl_zan);
	}

	private void findComList() {
		lv_dynamic_details = (ListView) dynamicView
				.findViewById(R.id.lv_dynamic_details);
	}

	/**
	 * Public so a recycled row can be reset before binding. It uses the same type gate as
	 * initView, so on a holder of an unlisted type it does nothing.
	 */
	public void goneAllView() {

		if (type == DynamicConfig.DY_NEAR_LIST || type == DynamicConfig.DY_SCHOOL_LIST
				|| type == DynamicConfig.DY_FOLLOW_LIST
				|| type == DynamicConfig.DY_DETAIL
				|| type == DynamicConfig.DY_SEARCH_DIGEST
				|| type == DynamicConfig.DY_HOME
				|| type == DynamicConfig.DY_COLLECTION) {
			goneOther();
			goneUserInfo();
			goneDyInfoOne();
			goneDyInfoTwo();
			goneDyContent();
			goneDiggCom();
			if (type == DynamicConfig.DY_DETAIL) {
				goneComlist();
			}
		}
	}

	/**
	 * Only iv_last is touched, and only for DY_SEARCH_DIGEST. For the other types it keeps
	 * whatever visibility the layout or earlier binding gave it, while ll_item and ll_dynamic are
	 * never hidden here.
	 */
	private void goneOther() {
		if (type == DynamicConfig.DY_SEARCH_DIGEST) {
			iv_last.setVisibility(View.GONE);
		}

	}

	/**
	 * Precondition: the holder was built with DY_DETAIL; otherwise lv_dynamic_details is null.
	 */
	public void goneComlist() {
		lv_dynamic_details.setVisibility(View.GONE);
	}

	/**
	 * GONE, unlike INVISIBLE, also frees the space these views take, so the row collapses until
	 * binding shows them again.
	 */
	public void goneDyInfoOne() {
		iv_loc_png.setVisibility(View.GONE);

		tv_dynamic_location.setVisibility(View.GONE);
		tv_distance.setVisibility(View.GONE);
	}

	public void goneDyContent() {
		ll_forward_content.setVisibility(View.GONE);
		ll_forward_not_found.setVisibility(View.GONE);

		tv_yuan_content2.setVisibility(View.GONE);
		tv_yuan_word_content.setVisibility(View.GONE);

		tv_content1.setVisibility(View.GONE);
		tv_yuan_content1.setVisibility(View.GONE);

		iv_yuan_pic_content.setVisibility(View.GONE);

		gv_yuan_pic_content.setVisibility(View.GONE);

		gv_pic_content.setVisibility(View.GONE);
		iv_pic.setVisibility(View.GONE);
		
		tv_word_content.setVisibility(View.GONE);
		
		ll_yuan_content_article.setVisibility(View.GONE);
		
		iv_yuan_pic.setVisibility(View.GONE);


		tv_content2.setVisibility(View.GONE);
		iv_pic_content.setVisibility(View.GONE);
		ll_content_article.setVisibility(View.GONE);
	}

	/**
	 * Hides all eight like and comment views found by findDiggCom, including the outer
	 * ll_zan_and_comment container.
	 */
	public void goneDiggCom() {
		ll_zan_and_comment.setVisibility(View.GONE);

		iv_click_more_zan.setVisibility(View.GONE);
		iv_heng_xian_zan_list.setVisibility(View.GONE);
		rl_zan.setVisibility(View.GONE);
		tv_comments_more.setVisibility(View.GONE);
		ll_comments_text.setVisibility(View.GONE);
		ll_zan_list_pic.setVisibility(View.GONE);
		ll_comments_list_view.setVisibility(View.GONE);
	}

	public void goneUserInfo() {

		iv_head_image.setVisibility(View.GONE);

		bt_delete.setVisibility(View.GONE);

		iv_focus_yes.setVisibility(View.GONE);

		tv_user_name.setVisibility(View.GONE);

		ll_about_focus.setVisibility(View.GONE);

		tv_send_time.setVisibility(View.GONE);
		tv_user_relation.setVisibility(View.GONE);

		iv_user_gender.setVisibility(View.GONE);

		tv_user_grade.setVisibility(View.GONE);

		tv_user_type.setVisibility(View.GONE);

	}

	public void goneDyInfoTwo() {
		iv_zan_view.setVisibility(View.GONE);

		// These null checks match the three optional ids in findDyInfoTwo. The other seven views
		// here are dereferenced unguarded.
		if (iv_comment_view != null) {
			iv_comment_view.setVisibility(View.GONE);
		}
		iv_share_view.setVisibility(View.GONE);

		tv_share_view.setVisibility(View.GONE);
		if (ll_comments_click != null) {
			ll_comments_click.setVisibility(View.GONE);
		}
		ll_zan_click.setVisibility(View.GONE);
		ll_share_click.setVisibility(View.GONE);

		ll_user_info_two.setVisibility(View.GONE);

		tv_zan_view.setVisibility(View.GONE);
		if (tv_comment_view != null) {
			tv_comment_view.setVisibility(View.GONE);
		}
	}
}
