/*
 * Holds one article's fields plus pieces prepared for display: a list of content blocks, image
 * paths, per-article settings and views built for its text. Each getter for a private list or
 * setting creates an empty instance on first read. So callers may add to the returned object
 * directly and never receive null from a getter, even after a setter was passed null.
 */
package com.cyraro.weixiao30.model.bean;

import android.view.View;

import com.cyraro.weixiao30.ui.dynamic.SchoolArticleSetting;

import java.util.ArrayList;

public class ArticleData {

	public static class Data {
		public String content;
		public String path;
		public int type;
	}

	public String id;
	public String title;
	public String first;
	public String coverImagePath;
	public String html;

	public int hotStatus;
	public int viewCount;
	public long addTime;

	private SchoolArticleSetting.ArticleSetting articleSetting;

	private ArrayList<Data> htmlList;

	public SchoolArticleSetting.ArticleSetting getArticleSetting() {
		if (articleSetting == null) {
			articleSetting = new SchoolArticleSetting.ArticleSetting();
		}
		return articleSetting;
	}

	public void setArticleSetting(SchoolArticleSetting.ArticleSetting articleSetting) {
		this.articleSetting = articleSetting;
	}

	/**
	 * Holds Android View objects, so an article instance keeps those views and their context
	 * reachable for as long as it lives.
	 */
	private ArrayList<View> contentTextViews;

	public ArrayList<View> getContentTextViews() {
		if (contentTextViews == null) {
			contentTextViews = new ArrayList<View>();
		}
		return contentTextViews;
	}

	public void setContentTextViews(ArrayList<View> contentTextViews) {
		this.contentTextViews = contentTextViews;
	}

	private ArrayList<String> imagePath;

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
			htmlList = new ArrayList<Data>();
		}
		return htmlList;
	}

	public void setHtmlList(ArrayList<Data> htmlList) {
		this.htmlList = htmlList;
	}

}
