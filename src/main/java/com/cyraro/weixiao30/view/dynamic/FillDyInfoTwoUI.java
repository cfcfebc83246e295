/*
 * Fills the digg (like), comment and forward controls at the bottom of a feed item from the
 * DynamicConfig it is given, and routes each control's click to config.dynamicEvent.
 * setDiggCommentForward is the entry point and does nothing unless config.type is one of seven
 * list or detail types. Each private setter skips its control when the holder lacks it, so one
 * class serves layouts that leave out any of the three rows.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.view.View;

import com.cyraro.weixiao30.R;

public class FillDyInfoTwoUI {
	/**
	 * Shared with the caller. The holder, dynamic and dynamicEvent fields are read from it at fill
	 * time and again when a click fires.
	 */
	private DynamicConfig config;
	public  FillDyInfoTwoUI(DynamicConfig config){
		this.config=config;
	}

	
	//每一项底部评论,转发，点赞
	public void setDiggCommentForward() {
		if (config.type == DynamicConfig.DY_NEAR_LIST
				|| config.type == DynamicConfig.DY_SCHOOL_LIST
				|| config.type == DynamicConfig.DY_FOLLOW_LIST
				|| config.type == DynamicConfig.DY_DETAIL
				|| config.type == DynamicConfig.DY_SEARCH_DIGEST || config.type==DynamicConfig.DY_HOME
				|| config.type==DynamicConfig.DY_COLLECTION) {
			// Each setter null-checks only its own click container, so a holder with a digg row
			// but no forward row still gets the digg row filled.
			setDigg();
			setComment();
			setForward();
		}
	}
	
	
	private void setForward() {
		// Only the container is null-checked; the icon and count views inside it are assumed to
		// exist whenever the container does.
		if (config.holder.ll_share_click != null) {
			config.holder.ll_share_click.setVisibility(View.VISIBLE);
			config.holder.iv_share_view.setVisibility(View.VISIBLE);
			config.holder.tv_share_view.setVisibility(View.VISIBLE);
			// Both branches give the same decimal text: 0 gives "0" and 12 gives "12" through
			// string concatenation.
			if (config.dynamic.forwardCount == 0) {
				config.holder.tv_share_view.setText("0");
			} else {
				config.holder.tv_share_view.setText("" + config.dynamic.forwardCount);
			}
			
			config.holder.ll_share_click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					config.dynamicEvent.clickForwardButton(config);
				}
			});
		}

	}
	private void setComment() {
		if (config.holder.ll_comments_click != null) {
			config.holder.ll_comments_click.setVisibility(View.VISIBLE);
			config.holder.tv_comment_view.setVisibility(View.VISIBLE);
			config.holder.iv_comment_view.setVisibility(View.VISIBLE);

			if (config.dynamic.commentCount == 0) {
				config.holder.tv_comment_view.setText("0");
			} else {
				config.holder.tv_comment_view.setText(""
						+ config.dynamic.commentCount);
			}
			config.holder.ll_comments_click
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							config.dynamicEvent.clickCommentButton(v,config,config.comments);
						}
					});
		}

	}
	private void setDigg() {
		if (config.holder.ll_zan_click != null) {
			config.holder.ll_zan_click.setVisibility(View.VISIBLE);
			config.holder.tv_zan_view.setVisibility(View.VISIBLE);
			config.holder.iv_zan_view.setVisibility(View.VISIBLE);
			// The icon is set in both branches, zan_click when the current user has dugg the item
			// and zan otherwise, so a reused row never keeps the previous item's icon.
			if (config.dynamic.isCurrentUserDigg == true) {
				config.holder.iv_zan_view.setImageResource(R.drawable.zan_click);
			} else {
				config.holder.iv_zan_view.setImageResource(R.drawable.zan);
			}
			if (config.dynamic.diggCount == 0) {
				config.holder.tv_zan_view.setText("0");
			} else {
				config.holder.tv_zan_view.setText(""+ config.dynamic.diggCount);
			}
			// Enabled on every fill, so a reused row that had been disabled becomes clickable
			// again.
			config.holder.ll_zan_click.setEnabled(true);
			config.holder.ll_zan_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands over the whole config, so the handler has the item, its holder and its
					// list type.
					config.dynamicEvent.clickDiggButton(config);
				}
			});
		}
	}
}
