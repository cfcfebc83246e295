/*
 * Fills the likes-and-comments section of a dynamic's view from its DynamicConfig. The section
 * shows only for the listed types, when the holder has it and the item has at least one like or
 * comment. It then builds a row of liker avatars and, except for the detail type, a preview of the
 * comments carried on the dynamic. Clicks are forwarded to config.dynamicEvent, except a tapped
 * commenter name, which opens PeopleHomeActivity directly. Child views are removed and rebuilt on
 * each call, so the same holder can be filled again.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;

public class FillDigComListUI {

	private DynamicConfig config;

	public FillDigComListUI(DynamicConfig config) {
		super();
		this.config = config;
	}

	public void setDiggComList() {
		if ((config.type == DynamicConfig.DY_NEAR_LIST
				|| config.type == DynamicConfig.DY_SCHOOL_LIST
				|| config.type == DynamicConfig.DY_FOLLOW_LIST
				|| config.type == DynamicConfig.DY_DETAIL
				|| config.type == DynamicConfig.DY_SEARCH_DIGEST
				|| config.type == DynamicConfig.DY_HOME
				|| config.type == DynamicConfig.DY_COLLECTION)
				&& config.holder.ll_zan_and_comment != null
				&& (config.dynamic.diggCount != 0 || config.dynamic.commentCount != 0)) {
			config.holder.ll_zan_and_comment.setVisibility(View.VISIBLE);
			setDiggList();
			setThreeComment();
		}
	}

	private void setThreeComment() {

		if (config.holder.ll_comments_list_view != null) {
			if (config.type == DynamicConfig.DY_DETAIL) {
				// 详情页评论交给评论来实现
			} else {
				if (config.dynamic.commentCount != 0) {
					config.holder.ll_comments_list_view
							.setVisibility(View.VISIBLE);
					config.holder.ll_comments_text.setVisibility(View.VISIBLE);
					// commentCount is the server total, while the loop below renders every comment
					// in getComments(). The more link appears only when the total exceeds 3 and
					// shows that total, e.g. 12.
					if (config.dynamic.commentCount > 3) {
						config.holder.tv_comments_more
								.setVisibility(View.VISIBLE);
						config.holder.tv_comments_more.setText("查看全部"
								+ config.dynamic.commentCount + "条评论");
					} else {
						config.holder.tv_comments_more.setVisibility(View.GONE);
					}
					config.holder.iv_heng_xian_zan_list
							.setVisibility(View.VISIBLE);
					// Cleared first so rebinding a reused holder does not append to the previous
					// item's lines.
					config.holder.ll_comments_text.removeAllViews();
					for (int i = 0; i < config.dynamic.getComments().size(); i++) {
						// h fixes this row's index for the click listener, which runs after the
						// loop has moved on.
						final int h = i;
						TextView tv = (TextView) LayoutInflater.from(
								config.activity).inflate(
								R.layout.item_comment_san, null);
						tv.setClickable(true);
						tv.setMovementMethod(LinkMovementMethod.getInstance());

						// The listener keeps this same builder so it can read the spans' click
						// flags.
						final SpannableStringBuilder ssb = setThreeComment(i);
						tv.setText(ssb);
						config.holder.ll_comments_text.addView(tv);
						tv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								TextView tv_content = (TextView) v;

								// A set isClick flag means the name span already handled this tap;
								// the flag is reset here so the next tap on the text opens the
								// comment.
								FormateStringUtils.NoLineClickSpan[] spans = ssb.getSpans(0,
										tv_content.getText().length(),
										FormateStringUtils.NoLineClickSpan.class);
								// 点击的是用户名则只消费该次点击
								for (int i = 0; i < spans.length; i++) {
									if (spans[i].isClick) {
										spans[i].isClick = false;
										return;
									}
								}
								config.dynamicEvent.clickCommentItem(v, config,
										h);
							}
						});

					}
					config.holder.tv_comments_more.setClickable(true);
					config.holder.tv_comments_more
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									config.dynamicEvent
											.clickCommentMore(config);
								}
							});

				}
			}
		}

	}

	// 评论设置
	private SpannableStringBuilder setThreeComment(int i) {
		String content = config.dynamic.getComments().get(i).content;
		String username = config.dynamic.getComments().get(i).user.username;
		String userNum = config.dynamic.getComments().get(i).user.userNum;
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableString spannableString;
		// A reply's content already begins with its reply marker, so the name gets no colon; a
		// plain comment renders as name, colon, text.
		if (content.startsWith("回复@")) {// 如果是回复
			spannableString = new SpannableString(
					username);
		} else {
			spannableString = new SpannableString(
					username + ":");
		}

		// Covers the whole name, colon included. It records the tap in isClick, then opens the
		// commenter's home screen with their userNum under the "username" extra.
		FormateStringUtils.NoLineClickSpan noLineClickSpan = new FormateStringUtils.NoLineClickSpan() {

			@Override
			public void onClick(View widget) {
				isClick = true;
				// 点击用户名进入个人主页
				Intent jumpIntent = new Intent(config.activity,
						PeopleHomeActivity.class);
				jumpIntent.putExtra("username",
						config.dynamic.getComments().get(i).user.userNum);
				config.activity.startActivity(jumpIntent);
			}

		};
		spannableString.setSpan(noLineClickSpan,
				0, spannableString.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(spannableString);

		List<User> atUser = config.dynamic
				.getComments().get(i).getAtUser();
		// Maps each mentioned user's userNum to their username so formateString can render
		// mentions in the text; a repeated userNum keeps the last name.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (int h = 0; h < atUser.size(); h++) {
			hashMap.put(atUser.get(h).userNum,
					atUser.get(h).username);
		}
		ssb.append(FormateStringUtils.formateString(
				config.dynamic.getComments().get(i).content, hashMap));
		return ssb;
	}

	// 设置赞的头像列表
	private void setDiggList() {
		if (config.holder.rl_zan != null && config.dynamic.diggCount != 0) {
			config.holder.rl_zan.setVisibility(View.VISIBLE);
			config.holder.ll_zan_list_pic.setVisibility(View.VISIBLE);
			config.holder.iv_click_more_zan.setVisibility(View.VISIBLE);
			config.holder.ll_zan_list_pic.removeAllViews();
			// Shows at most 5 avatars, so j = min(5, diggs size); for example 8 likes show 5 and 3
			// show 3. If diggCount is nonzero but getDiggs() is empty, the row stays blank.
			int j = 5;
			if ((config.dynamic.getDiggs().size() <= j)) {
				j = config.dynamic.getDiggs().size();
			}
			for (int i = 0; i < j; i++) {
				final int x = i;
				SelectableRoundedImageView imageView = (SelectableRoundedImageView) LayoutInflater
						.from(config.activity).inflate(
								R.layout.item_zan_images, null);
				// The default head image shows as background until Picasso loads the liker's
				// 100-size avatar.
				imageView.setBackgroundResource(R.drawable.default_head_image);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						UIUtils.dip2px(config.activity, 36),
						UIUtils.dip2px(config.activity, 36));
				imageView.setLayoutParams(layoutParams);
				imageView.setClickable(true);
				// Changes the same params object already set on the view, before addView, so the
				// margin still applies.
				layoutParams.rightMargin = UIUtils.dip2px(config.activity, 5);
				Picasso.with(config.activity)
						.load(AllRules.getHeadImageNetPath(
								config.dynamic.getDiggs().get(i).user.userNum,
								100)).into(imageView);
				config.holder.ll_zan_list_pic.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						config.dynamicEvent.headImageClick(
								config,
								config.dynamic.getDiggs().get(x).user.userNum);
					}
				});
				// Returns false so the event passes on and the click listener still fires after
				// imageOnTouchListener sees it.
				imageView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						config.dynamicEvent.imageOnTouchListener(v,event);
						return false;
					}
				});
			}
			// The more-likes arrow is bound on each fill, forwarding to clickDiggMore with this
			// config.
			config.holder.iv_click_more_zan.setClickable(true);
			config.holder.iv_click_more_zan
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							config.dynamicEvent.clickDiggMore(config);
						}
					});
		}

	}

}
