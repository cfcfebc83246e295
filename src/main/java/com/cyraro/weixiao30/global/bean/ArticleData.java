/*
 * Carries an article being composed or shown: its title, id, summary, HTML and cover image, plus
 * lists of content views, image paths and typed content blocks. Each list getter creates and
 * stores an empty list on its first call, so callers never get null from a getter. Edits made to a
 * returned list persist in the article.
 */
package com.cyraro.weixiao30.global.bean;

import android.view.View;

import com.cyraro.weixiao30.activity.dynamic.SchoolArticleSetting;

import java.util.ArrayList;

public class ArticleData {
	private SchoolArticleSetting.ArticleSetting articleSetting;
	/**
	 * Holds live View objects, so an instance keeps those views reachable for as long as the
	 * article itself is reachable.
	 */
	private ArrayList<View> contentTextViews;
	private ArrayList<String> imagePath;
	private ArrayList<Data> htmlList;
	public String title;
	public String id;
	public String first;//文章概要
	public String html;
	public String coverImagePath;
	
	public SchoolArticleSetting.ArticleSetting getArticleSetting() {
		if (articleSetting == null) {
			articleSetting = new SchoolArticleSetting.ArticleSetting();
		}
		return articleSetting;
	}
	public void setArticleSetting(SchoolArticleSetting.ArticleSetting articleSetting) {
		this.articleSetting = articleSetting;
	}
	public ArrayList<View> getContentTextViews() {
		if (contentTextViews == null) {
			contentTextViews = new ArrayList<View>();
		}
		return contentTextViews;
	}
	public void setContentTextViews(ArrayList<View> contentTextViews) {
		this.contentTextViews = contentTextViews;
	}
	public ArrayList<String> getImagePath() {
		if (imagePath == null) {
			imagePath = new ArrayList<String>();
		}
		return imagePath;
	}
	public void setImagePath(ArrayList<String> imagePath) {
		this.imagePath = imagePath;
	}
	public ArrayList<Data> getHtmlList() {
		if (htmlList == null) {
			htmlList = new ArrayList<ArticleData.Data>();
		}
		return htmlList;
	}
	public void setHtmlList(ArrayList<Data> htmlList) {
		this.htmlList = htmlList;
	}
	
	/**
	 * A non-static inner class, so instances are created through an enclosing article, as
	 * article.new Data(), and each keeps a reference to that article.
	 */
	public class Data {
		public int type;//0是文本 1是图片 2是视频
		public String content;//这是文本的内容
		public String path;//这个是图片的路径或者视频的本地预览图
	}
}
