/*
 * Edits the article part of a dynamic, held in the shared TemporaryData.articleData, so that text
 * and pictures entered earlier reappear whenever this screen opens while that object is kept.
 * onCreate fills the fields from that object. The cover and add-picture buttons open AlbumActivity
 * with a pick limit, and onActivityResult copies the chosen paths back into the object, then
 * redraws the cover and the thumbnails. 完成 writes both text fields back and checks them; only then
 * does it set RESULT_CODE_OK and finish.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 写文章 (the article of an article dynamic): title, cover, text and pictures go into
 * TemporaryData.articleData; 完成 returns 16 to PublishActivity, which sends it.
 */
public class PublishArticle extends BaseOneActivity {
	/**
	 * Result code the caller checks for; it is set only when complete() passes both checks.
	 */
	public static final int RESULT_CODE_OK = 16;
	/**
	 * Request codes tell a cover pick from a content pick in onActivityResult, where any code
	 * other than REQUEST_CODE_COVER is handled as content pictures.
	 */
	private static final int REQUEST_CODE_COVER = 1;
	private static final int REQUEST_CODE_CONTENT_IMAGE = 64;
	private EditText et_article_title;
	private EditText et_article_content;
	private ImageView iv_article_cover;
	private LinearLayout ll_article_images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_my_article);
		toolbar.setTitle("写文章");
		// Created only when missing, so the first open starts an empty draft and later opens reuse
		// the same object with its content.
		if (TemporaryData.articleData == null) {
			TemporaryData.articleData = new ArticleData();
		}
		et_article_title = (EditText) findViewById(R.id.et_article_title);
		et_article_content = (EditText) findViewById(R.id.et_article_content);
		iv_article_cover = (ImageView) findViewById(R.id.iv_article_cover);
		ll_article_images = (LinearLayout) findViewById(R.id.ll_article_images);
		// The field first holds the body text; both fields are restored from the draft.
		et_article_title.setText(TemporaryData.articleData.title);
		et_article_content.setText(TemporaryData.articleData.first);
		showCover();
		showImages();
		iv_article_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A limit of 1, because the cover takes one picture; if more came back, the loop
				// in onActivityResult keeps the last one.
				jumpToAlbum(1, REQUEST_CODE_COVER);
			}
		});
		findViewById(R.id.tv_article_add_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Up to 9 per pick, but each pick appends to the html list, so the total can pass
				// 9 over several picks.
				jumpToAlbum(9, REQUEST_CODE_CONTENT_IMAGE);
			}
		});
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// Inflated without a parent; its placement comes from the Toolbar.LayoutParams built by
		// getLpToolbarRight.
		TextView bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		bt_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
	}

	private void complete() {
		// Both fields are saved to the draft before the checks, so a failed check still keeps what
		// was typed. The title is trimmed but the body is not, so a body of only spaces counts as
		// non-empty below.
		TemporaryData.articleData.title = et_article_title.getText().toString().trim();
		TemporaryData.articleData.first = et_article_content.getText().toString();
		if (TextUtils.isEmpty(TemporaryData.articleData.title)) {
			CommonUtil.showToast(this, "文章题目不能为空");
		} else if (TextUtils.isEmpty(TemporaryData.articleData.first) && TemporaryData.articleData.getHtmlList().size() == 0) {
			CommonUtil.showToast(this, "正文不能为空");
		} else {
			// The only place a success result is set; leaving any other way gives the caller no
			// RESULT_CODE_OK.
			setResult(RESULT_CODE_OK);
			finish();
		}
	}

	private void jumpToAlbum(int count, int requestCode) {
		// AlbumActivity reads the limit from its static AlbumData, so the limit must be set before
		// the activity is started.
		AlbumActivity.AlbumData.count = count;
		startActivityForResult(new Intent(this, AlbumActivity.class), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancel, leaves the draft unchanged.
		if (resultCode == AlbumActivity.RESULT_CODE_OK) {
			// The picks are read from AlbumActivity's static selection, not from the returned
			// Intent.
			for (NativeImageBean image : AlbumActivity.AlbumData.getChoosePath()) {
				if (requestCode == REQUEST_CODE_COVER) {
					TemporaryData.articleData.coverImagePath = image.nativePath;
				} else {
					ArticleData.Data item = new ArticleData.Data();
					// Type 1 marks a picture entry, and showImages draws only type 1 items.
					item.type = 1;
					item.path = image.nativePath;
					TemporaryData.articleData.getHtmlList().add(item);
				}
			}
			// Cleared so the next album visit starts with nothing chosen.
			AlbumActivity.AlbumData.clear();
			showCover();
			showImages();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showCover() {
		// With an empty path, the view keeps whatever the layout gave it.
		if (!TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)) {
			// Decoded straight to a 120 × 90 dp centre crop, not at full size.
			Picasso.with(this).load(new File(TemporaryData.articleData.coverImagePath)).resize(UIUtils.dip2px(120), UIUtils.dip2px(90)).centerCrop().into(iv_article_cover);
		}
	}

	private void showImages() {
		// The row is rebuilt from scratch on every call, so repeated calls after each pick never
		// duplicate thumbnails.
		ll_article_images.removeAllViews();
		for (ArticleData.Data item : TemporaryData.articleData.getHtmlList()) {
			if (item.type == 1) {
				ImageView imageView = new ImageView(this);
				// 73 dp square thumbnails, added in list order.
				ll_article_images.addView(imageView, new LinearLayout.LayoutParams(UIUtils.dip2px(73), UIUtils.dip2px(73)));
				Picasso.with(this).load(new File(item.path)).resize(UIUtils.dip2px(73), UIUtils.dip2px(73)).centerCrop().into(imageView);
			}
		}
	}
}
