/*
 * Detail-style event handler where like and unlike replies refill only the like/comment/forward
 * block, and the comment button opens DynamicDetailActivity instead of the inline emoji panel.
 * Everything else, including the held config and panel, comes from DynamicEventTwo.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.view.face.BiaoQingView;

import java.util.ArrayList;

public class DynamicEventThree extends DynamicEventTwo{

	public DynamicEventThree(BiaoQingView bqView,ScrollView sv_dynamic,int contentHeight,DynamicConfig config) {
		super(bqView,sv_dynamic,contentHeight,config);
		
	}
	
	@Override
	public void backAddDigg(NetBackData netBackData) {
		switch (netBackData.statusCode) {
		case Constant.NET_BACK_OK:
			// On success only this block is hidden and refilled; unlike DynamicEventTwo, the like
			// and comment list is left untouched.
			config.holder.goneDyInfoTwo();
			config.parseBlockDynamic.getFillDyInfoTwoUI().setDiggCommentForward();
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
			break;
		default:
			config.holder.ll_zan_click.setEnabled(true);
			CommonUtil.showToast(WXHelper.getInstance()
					.getWxApplication(), netBackData.errorText);
			break;
		}
	}
	
	/***点击评论按钮**/
	@Override
	public void clickCommentButton(View view,DynamicConfig config,ArrayList<Comment> comments)
	{
		if (UserManage.getInstance().isLogin == false) {
			Intent inten = new Intent(config.activity, MiddleActivity.class);
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			arrayList.add(MiddleActivity.TASK_CODE_LOGIN);
			inten.putExtra("taskCodes", arrayList);
			config.activity.startActivity(inten);
		} else {
			Intent diyIt = new Intent(config.activity, DynamicDetailActivity.class);
			// The dynamic and the source type reach the detail screen through static fields on
			// DynamicDetailActivity.DynamicDetailData, not intent extras, so they are set before
			// the start call; request code 999 routes the result back to this activity.
			DynamicDetailActivity.DynamicDetailData.mDynamic=config.dynamic;
			DynamicDetailActivity.DynamicDetailData.fromType=config.type;
			config.activity.startActivityForResult(diyIt, 999);
		}
	}
}
