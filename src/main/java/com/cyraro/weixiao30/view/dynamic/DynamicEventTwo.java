/*
 * Handles user actions and server replies for one dynamic shown in a ScrollView detail screen,
 * with a single DynamicConfig held for it. Comment clicks set the emoji panel's hint and open the
 * panel. For a tapped comment, the ScrollView is then scrolled after a delay so the comment sits
 * above the panel, and the reply target is recorded in the inherited reply fields. Server
 * callbacks refill parts of the screen through config.holder and config.parseBlockDynamic, and a
 * successful delete finishes the activity with a result. setConfig swaps the held config, which
 * the callbacks read.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.face.BiaoQingView;

import java.util.ArrayList;

/**
 * 
 * 逻辑说明：　 
 * 1、点击评论按钮，先要判断是否登录
 * 2、动态详情放在滚动区中，弹出表情框后通过滚动区滚动，让被回复的评论显示在表情框上方
 * 3、弹出表情框时设置提示文字，并记录回复的类型、动态、评论列表和被回复的用户
 *
 */
public class DynamicEventTwo extends DynamicEventBase {
	protected BiaoQingView bqView;
	protected ScrollView sv_dynamic;
	protected int contentHeight;
	/**
	 * The dynamic this handler works on; callbacks compare reply tags against it and refill its
	 * views.
	 */
	protected DynamicConfig config;

	public DynamicEventTwo(BiaoQingView bqView,ScrollView sv_dynamic,
			int contentHeight, DynamicConfig config) {
		this.bqView = bqView;
		this.sv_dynamic = sv_dynamic;
		this.contentHeight = contentHeight;
		this.config = config;
	}

	public void setConfig(DynamicConfig config) {
		this.config = config;
	}

	/** 点击评论按钮 **/
	@Override
	public void clickCommentButton(View view,DynamicConfig config,
			ArrayList<Comment> comments) {
		if (UserManage.getInstance().isLogin == false) {
			Intent inten = new Intent(config.activity, MiddleActivity.class);
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			arrayList.add(MiddleActivity.TASK_CODE_LOGIN);
			inten.putExtra("taskCodes", arrayList);
			config.activity.startActivity(inten);
		} else {
			bqView.getSendText().setHint("回复动态");
			// With a null view only the hint and the reply state change, so the method can run
			// without opening the panel.
			if(view!=null)
			{
				bqView.getSendText().requestFocus();
				bqView.setView(true, true, false);
			}
			// Reply state, type 3 with the comment list, is recorded only for the DY_DETAIL type;
			// other types keep whatever was stored before.
			if (config.type == DynamicConfig.DY_DETAIL) {
				replyType=3;
				replyCommentUser=null;
				replyDynamic = config.dynamic;
				replyComments=comments;
			}
		}
	}

	@Override
	public void clickForwardButton(DynamicConfig config) {
		if(bqView!=null)
		{
			// Unlike the list handler, the panel is reset with its first flag true before
			// forwarding.
			bqView.setView(true, false, false);
		}
		super.clickForwardButton(config);
	}

	@Override
	public void deleteFeed(DynamicConfig config) {
		showConfirmDeleteFeedDialog(config);
	}

	/** 删除动态确认框 **/
	public void showConfirmDeleteFeedDialog(final DynamicConfig config) {
		DialogFactory.getConfirmDialog(
				config.activity,
				WXHelper.getInstance().getWxApplication()
						.getString(R.string.info), "确认删除此条动态", WXHelper
						.getInstance().getWxApplication()
						.getString(R.string.cancel), WXHelper.getInstance()
						.getWxApplication().getString(R.string.ok), null,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Only the dynamic is sent as a tag, which matches the single-tag check in
						// backDeleteFeed.
						GetData.getInstance().getNetData(
								"v1/Feed.CancelFeed",
								GetRequestData.getDeleteFeedString(config.dynamic.ID),
								false, config.dynamic
								);
					}
				}).show();
	}

	@Override
	public void backDeleteFeed(NetBackData netBackData) {
		if(netBackData.tag!=null&&netBackData.tag.size()==1)
		{
			// Replies for other dynamics are skipped by comparing the tag with the held dynamic.
			if(netBackData.tag.get(0).equals(config.dynamic))
			{
				switch (netBackData.statusCode) {
				case Constant.NET_BACK_OK:
					Intent intent=new Intent();
					intent.putExtra("fromType", DynamicDetailActivity.DynamicDetailData.fromType);
					intent.putExtra("feedID", config.dynamic.ID);
					// Result code 888 returns fromType and the feed ID to the caller, then the
					// activity closes.
					config.activity.setResult(888, intent);
					config.activity.finish();
					break;
				default:
					CommonUtil.showToast(WXHelper.getInstance().getWxApplication(),
							netBackData.errorText);
					break;
				}
			}
		}
	}

	@Override
	public void backAddFollow(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			// Adding a follow refills the user info block directly, while removing one hides it
			// with goneUserInfo first.
			config.parseBlockDynamic.getFillUserInfoUI().setUserInfo();
			break;
		default:
			CommonUtil.showToast(WXHelper.getInstance().getWxApplication(),
					netBackData.errorText);
			break;
		}
	}

	@Override
	public void backDeleteFollow(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			config.holder.goneUserInfo();
			config.parseBlockDynamic.getFillUserInfoUI().setUserInfo();
			break;
		default:
			CommonUtil.showToast(WXHelper.getInstance().getWxApplication(),
					netBackData.errorText);
			break;
		}
	}

	@Override
	public void backAddDigg(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			// A like change hides and refills two blocks in turn: the like/comment/forward counts,
			// then the like and comment list.
			config.holder.goneDyInfoTwo();
			config.parseBlockDynamic.getFillDyInfoTwoUI().setDiggCommentForward();
			config.holder.goneDiggCom();
			config.parseBlockDynamic.getFillDigComListUI().setDiggComList();
			break;
		default:
			// On failure the like click area is enabled again, so the tap can be retried.
			config.holder.ll_zan_click.setEnabled(true);
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}

	@Override
	public void backDeleteDigg(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			config.holder.goneDyInfoTwo();
			config.parseBlockDynamic.getFillDyInfoTwoUI().setDiggCommentForward();
			config.holder.goneDiggCom();
			config.parseBlockDynamic.getFillDigComListUI().setDiggComList();
			break;
		default:
			config.holder.ll_zan_click.setEnabled(true);
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}

	@Override
	public void backAddComment(NetBackData netBackData) {
		// Only replies with two tags whose second is a list are handled, which separates detail
		// comments from the single-Dynamic replies that DynamicEventOne takes.
		if(netBackData.tag!=null&&netBackData.tag.size()==2&&netBackData.tag.get(1) instanceof ArrayList<?>)
		{
			switch (netBackData.statusCode) {
			case Constant.NET_BACK_OK:
				// A successful comment clears the input box and refills the counts block.
				bqView.getSendText().setText("");
				config.parseBlockDynamic.getFillDyInfoTwoUI().setDiggCommentForward();
				break;
			default:
				// On failure, the server's error text is shown as a toast.
				CommonUtil.showToast(WXHelper.getInstance()
						.getWxApplication(), netBackData.errorText);
				break;
			}
		}
	}

	/** 点击评论条目，回复指定人 **/
	@Override
	public void clickCommentItem(final View view,final DynamicConfig config,
			final int pl_position) {
		bqView.getSendText().requestFocus();
		// config.comments supplies the tapped comment at pl_position; its author names the hint
		// and later becomes replyCommentUser.
		bqView.getSendText().setHint("回复"+config.comments.get(pl_position).user.username+":");
		bqView.setView(true, true, false);
		// Measuring and scrolling run 400 ms later, after the panel opened above has had time to
		// show.
		view.postDelayed(new Runnable() {
			public void run() {
				int[] location = new int[2]; 
				view.getLocationInWindow(location); //得到本条评论在窗口中的y坐标。 
				int y=location[1]+view.getHeight(); //获得本条评论底部的y坐标。
				// Scrolls by the comment bottom's window y minus a 45 dp band, the status bar and
				// the space above the panel: y 1500, 45 dp as 135 px, a 75 px status bar,
				// contentHeight 1700 and panel 700 give 1500 - 135 - 75 - 1000 = 290, which brings
				// the comment bottom to the panel top.
				sv_dynamic.scrollBy(0, (y-UIUtils.dip2px(config.activity,45))-getStatusBarHeight(config.activity)-(contentHeight-bqView.getSoftHeight()));
				// Type 2 marks a reply to a commenter on the detail screen and keeps the whole
				// comment list with it.
				replyType=2;
				replyCommentUser=config.comments.get(pl_position).user;
				replyComments=config.comments;
				replyDynamic=config.dynamic;
			}
		}, 400);
	}
}
