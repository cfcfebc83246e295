/*
 * Default handling of the input-panel callbacks. The keyboard-hide-one, text-click and face-click
 * callbacks do nothing. The four picker callbacks each start an activity for a result under their
 * own request code. The hide-two, show and send callbacks are left abstract for subclasses.
 * Results come back to the host activity's onActivityResult, which tells them apart by these
 * codes.
 */
package com.cyraro.weixiao30.view.face;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyraro.weixiao30.ui.dynamic.AlbumActivity;
import com.cyraro.weixiao30.ui.dynamic.ChooseTopicActivity;
import com.cyraro.weixiao30.ui.dynamic.MyFollowListActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishArticle;

public abstract class BiaoQingBaseListener implements BiaoQingRootListener {

	/**
	 * The four codes are distinct (16, 32, 48, 64), so a result can be matched to the picker that
	 * produced it.
	 */
	public static final int REQUEST_CODE_GET_TOPIC = 16; // 返回话题
	public static final int REQUEST_CODE_GET_AT = 32; // 返回艾特列表
	public static final int REQUEST_CODE_GET_ARTICLE = 48; // 返回发布文章
	public static final int REQUEST_CODE_GET_CONTENT_IMAGE = 64; // 返回图片结果

	/**
	 * Host that launches every picker and receives their results.
	 */
	public Activity activity;

	public BiaoQingBaseListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onkeyBoardHideOne() {
	}

	@Override
	public void onInputTextClick(EditText editText) {

	}

	@Override
	public void onFaceImageClick() {
	}

	@Override
	public void onChooseImageClick() {
		Intent intent=new Intent(activity, AlbumActivity.class);
		// This static count is set before every album launch and stays set for any later reader
		// until something changes it.
		AlbumActivity.AlbumData.count=Integer.MAX_VALUE;
		activity.startActivityForResult(intent, REQUEST_CODE_GET_CONTENT_IMAGE);
	}

	@Override
	public void onChooseTopicClick() {
		Intent jumpIntent=new Intent(activity, ChooseTopicActivity.class);
		activity.startActivityForResult(jumpIntent, REQUEST_CODE_GET_TOPIC);
	}

	@Override
	public void onChooseAtClick() {
		Intent jumpIntent=new Intent(activity, MyFollowListActivity.class);
		// The follow list is opened with TYPE_CHOOSE_USER under the "type" key, and its result
		// returns under REQUEST_CODE_GET_AT.
		jumpIntent.putExtra("type", MyFollowListActivity.TYPE_CHOOSE_USER);
		activity.startActivityForResult(jumpIntent, REQUEST_CODE_GET_AT);
	}

	@Override
	public void onToArticleClick() {
		Intent jumpIntent= new Intent(activity,PublishArticle.class);
		activity.startActivityForResult(jumpIntent, REQUEST_CODE_GET_ARTICLE);
	}
	
	@Override
	public abstract void onkeyBoardHideTwo();

	@Override
	public abstract void onkeyBoardShow(int height);

	@Override
	public abstract void onSendButtonClick(String btContent);
}
