/*
 * A DynamicEventOne that sends comment and forward taps to the dynamic detail screen, passing the
 * item through the static DynamicDetailData fields.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.view.face.BiaoQingView;

import java.util.ArrayList;

public class DynamicEventFour extends DynamicEventOne {
	
	/**
	 * Passes every argument to DynamicEventOne unchanged; this class adds no state of its own.
	 */
	public DynamicEventFour(ListView listview, BiaoQingView bqView, int contentHeight, ArrayList<Dynamic> datas,
			BaseAdapter mAdapter) {
		super(listview, bqView, contentHeight, datas, mAdapter);
	}

	// 评论按钮被点击
	@Override
	public void clickCommentButton(View v, DynamicConfig config,ArrayList<Comment> comments) {
		// A logged-out user is sent to MiddleActivity with the login task. Anyone else gets the
		// detail screen, filled from the static fields and started with request code 999.
		if (!UserManage.getInstance().isLogin) { // 如果没有登录，跳转到登录界面
			Intent intent = new Intent(config.activity, MiddleActivity.class);
			ArrayList<Integer> al = new ArrayList<Integer>();
			al.add(MiddleActivity.TASK_CODE_LOGIN);
			intent.putExtra("taskCodes", al);
			config.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(config.activity, DynamicDetailActivity.class);
			DynamicDetailActivity.DynamicDetailData.mDynamic = config.dynamic;
			DynamicDetailActivity.DynamicDetailData.fromType = config.type;
			config.activity.startActivityForResult(intent, 999);
		}
	}
	
	// 转发按钮被点击
	@Override
	public void clickForwardButton(DynamicConfig config) {
		// Opens the detail screen the same way but with no login check, unlike the base class's
		// forward handler.
		Intent intent = new Intent(config.activity, DynamicDetailActivity.class);
		DynamicDetailActivity.DynamicDetailData.mDynamic = config.dynamic;
		DynamicDetailActivity.DynamicDetailData.fromType = config.type;
		config.activity.startActivityForResult(intent, 999);
	}
}
