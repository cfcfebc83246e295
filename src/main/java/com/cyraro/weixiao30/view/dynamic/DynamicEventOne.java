/*
 * Handles user actions and server replies for the dynamic list shown in a ListView. Comment clicks
 * open the emoji panel. After a delay, the tapped row is scrolled so that its bottom, or the
 * tapped comment's bottom, sits just above the panel, and the reply target is stored in the
 * inherited reply fields. Delete, follow, like and comment callbacks update the shared datas list
 * and refresh mAdapter, or show the server's error text as a toast. The adapter that creates this
 * object hands over its own list, data and self, so removals here change what it displays.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.face.BiaoQingView;

import java.util.ArrayList;

/**
 * 
 * 逻辑说明： 
 * 　　动态列表的事件处理。弹出表情框后，通过listview.setSelectionFromTop(int
 * selection, int y)把当前条目移到表情框上方，y是相对于listview顶部的偏移，
 * 由内容区高度减去软键盘高度和条目高度得出；
 * 同时记录回复的类型、动态、评论列表和被回复的用户。
 * 
 */
public class DynamicEventOne extends DynamicEventBase {
	protected BiaoQingView bqView;
	protected ListView listview;
	protected ArrayList<Dynamic> datas;
	protected BaseAdapter mAdapter;
	/**
	 * Height in pixels of the content area, computed by the owning adapter; row offsets subtract
	 * the panel height from it.
	 */
	protected int contentHeight;

	public DynamicEventOne(ListView listview, BiaoQingView bqView,int contentHeight,
			ArrayList<Dynamic> datas, BaseAdapter mAdapter) {
		this.listview = listview;
		this.bqView = bqView;
		this.contentHeight=contentHeight;
		this.datas = datas;
		this.mAdapter = mAdapter;
	}

	/** 1、点击评论图标 **/
	@Override
	public void clickCommentButton(View view, final DynamicConfig config,ArrayList<Comment> comments) {
		// A logged-out user is sent to MiddleActivity with a taskCodes extra holding only the
		// login task, and no reply panel is opened.
		if (UserManage.getInstance().isLogin == false) {
			Intent inten = new Intent(config.activity, MiddleActivity.class);
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			arrayList.add(MiddleActivity.TASK_CODE_LOGIN);
			inten.putExtra("taskCodes", arrayList);
			config.activity.startActivity(inten);
		} else {
			bqView.getSendText().requestFocus();
			bqView.getSendText().setHint("回复动态");
			bqView.setView(true, true, false);
			// ListView children exist only for visible rows, so the adapter position is turned
			// into a child index by subtracting the first visible position; the row height is read
			// now, before the delay.
			final View vi=listview.getChildAt(config.index
					- listview.getFirstVisiblePosition());
			final int height=vi.getHeight();
			// Scrolling and the reply state wait 400 ms, so the panel opened above has had time to
			// show before getSoftHeight is read.
			view.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The offset puts the row's bottom at contentHeight minus the panel height:
					// with contentHeight 1700, soft height 700 and row height 300, the row top is
					// placed 700 px from the list top, so its bottom lands at 1000.
					listview.setSelectionFromTop(
							config.index,contentHeight-bqView.getSoftHeight()-height );
					// Type 0 marks a reply to the dynamic itself, so no comment user or comment
					// list is kept.
					replyType=0;
					replyCommentUser=null;
					replyDynamic=config.dynamic;
					replyComments=null;
				}
			}, 400);
			
		}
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
						.getString(R.string.info), "确认删除此条动态吗？", WXHelper
						.getInstance().getWxApplication()
						.getString(R.string.cancel), WXHelper.getInstance()
						.getWxApplication().getString(R.string.ok), null,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The dynamic and the list go along with the request; backDeleteFeed casts
						// the first tag of the reply to Dynamic.
						GetData.getInstance().getNetData(
								"v1/Feed.CancelFeed",
								GetRequestData.getDeleteFeedString(config.dynamic.ID),
								false, config.dynamic, datas);
					}
				}).show();
	}

	@Override
	public void clickForwardButton(DynamicConfig config) {
		// bqView may be null here, so the panel is reset, with all three flags false, only when it
		// is present, before the base forward handling runs.
		if(bqView!=null)
		{
			bqView.setView(false, false, false);
		}
		super.clickForwardButton(config);
	}

	@Override
	public void backDeleteFeed(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			Dynamic dyanmic = (Dynamic) netBackData.tag.get(0);
			// remove matches by equals, so the entry equal to the tagged dynamic is dropped and
			// the list is redrawn.
			datas.remove(dyanmic);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}

	@Override
	public void backAddFollow(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			mAdapter.notifyDataSetChanged();
			break;
		default:
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}

	@Override
	public void backDeleteFollow(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			mAdapter.notifyDataSetChanged();
			break;
		default:
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}

	@Override
	public void backAddDigg(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			mAdapter.notifyDataSetChanged();
			break;
		default:
			// A failed like still refreshes the list before the error toast, so rows redraw from
			// the current data in both cases.
			mAdapter.notifyDataSetChanged();
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}

	@Override
	public void backDeleteDigg(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			mAdapter.notifyDataSetChanged();
			break;
		default:
			mAdapter.notifyDataSetChanged();
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}

	@Override
	public void backAddComment(NetBackData netBackData) {
		// Only replies tagged with exactly one Dynamic are handled; two-tag replies, which
		// DynamicEventTwo takes, are ignored here.
		if(netBackData.tag!=null&&netBackData.tag.size()==1&&netBackData.tag.get(0) instanceof Dynamic)
		{
			switch (netBackData.statusCode) {
			case Constant.NET_BACK_OK:
				bqView.getSendText().setText("");
				mAdapter.notifyDataSetChanged();				
				break;
			default:
				CommonUtil.showToast(WXHelper.getInstance()
						.getWxApplication(), netBackData.errorText);
				break;
			}
		}

	}

	/** 点击评论条目，回复指定人 **/
	@Override
	public void clickCommentItem(final View view,final DynamicConfig config,final int commentPosition) {
		// When logged out inside a BaseActivity, check gets the login task followed by the user
		// type, unit id and base info tasks.
		if (UserManage.getInstance().isLogin == false&&config.activity instanceof
		 BaseActivity ) {
		 BaseActivity baseActivity = (BaseActivity) config.activity;
		 baseActivity.check(MiddleActivity.TASK_CODE_LOGIN, MiddleActivity.TASK_CODE_GET_USER_TYPE, MiddleActivity.TASK_CODE_GET_UNIT_ID, MiddleActivity.TASK_CODE_GET_BASE_INFO);
		} else {
			bqView.getSendText().requestFocus();
			// The hint names the author of the comment at commentPosition in the dynamic's own
			// list; the same entry later supplies replyCommentUser.
			bqView.getSendText().setHint("回复"+ config.dynamic.getComments().get(commentPosition).user.username + ":");
			bqView.setView(true, true, false);
			int[] location=new int[2];
			view.getLocationOnScreen(location);
			final int y1=location[1]+view.getMeasuredHeight(); //本条评论底部在屏幕上的y坐标
			final View itemView = listview.getChildAt(config.index
					- listview.getFirstVisiblePosition());
			location=new int[2];
			itemView.getLocationOnScreen(location);
			// y2 - y1 is the distance from the tapped comment's bottom to the row's bottom,
			// measured on screen before anything moves.
			final int y2=location[1]+itemView.getMeasuredHeight();
			final int height=itemView.getMeasuredHeight();
			listview.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Adding y2 - y1 moves the row down so that the comment ends at the panel top:
					// row height 600 with the comment 150 px above the row bottom gives 1700 - 700
					// - 600 + 150 = 550, putting the comment bottom at 1000.
					listview.setSelectionFromTop(
							config.index,contentHeight-bqView.getSoftHeight()-height+(y2-y1));
					// Type 1 marks a reply to a specific commenter in the list; no comment list is
					// stored.
					replyType=1;
					replyDynamic=config.dynamic;
					replyComments=null;
					replyCommentUser=config.dynamic.getComments().get(commentPosition).user;
				}
			}, 400);
		}
	}

}
