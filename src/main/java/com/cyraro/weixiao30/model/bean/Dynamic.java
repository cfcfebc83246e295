/*
 * Feed entry with its author, counters, text, location, photos, mentions, comments, likes and a
 * forwarded parent. Each private list and object is created on the first getter call, so getters
 * never return null and callers may add to the results in place.
 */
package com.cyraro.weixiao30.model.bean;

import java.util.ArrayList;
import java.util.List;

public class Dynamic {

	public String ID;// 动态ID
	public String fromType; // 来自 地点:1 网站:2 手机:3
	public int privacy;// 隐私:0 广场:1 校园圈:2 班级圈:3 好友圈:4
	public long addTime;// 时间 long
	public User user = new User();// 用户

	public int type; // 类型 普通:0 转发:1 上传图片:2 删除图片:3 新增零散图片:4 上传文档:5
	public String title;
	public String topImagePath; // 置顶图片
	public boolean isCurrentUserDigg;// 当前用户是否赞过

	public int distance;// 距离

	public String html;
	/**
	 * Created lazily: an eager new Dynamic() initializer here would build another Dynamic with its
	 * own parent, recursing until the stack overflows.
	 */
	private Dynamic parentFeed;
	public int forwardCount;
	public int commentCount;
	public int diggCount;
	public String content;

	private List<User> atUser;


	/**
	 * Remote and local photo paths are kept in separate lists that this class never merges.
	 */
	private List<String> photoNetPath;

	private List<String> photoNativePath;

	private List<Comment> comments;

	private List<Digg> diggs;

	/**
	 * Returns a blank Dynamic when no parent was set, so an absent parent shows up as one with
	 * null ID and content rather than as null.
	 */
	public Dynamic getParentFeed() {
		if (parentFeed == null) {
			parentFeed = new Dynamic();
		}
		return parentFeed;
	}

	public List<User> getAtUser() {
		if (atUser == null) {
			atUser = new ArrayList<>();
		}
		return atUser;
	}

	public void setAtUser(List<User> atUser) {
		this.atUser = atUser;
	}

	public void setParentFeed(Dynamic parentFeed) {
		this.parentFeed = parentFeed;
	}

	private MyLocationInfo location;


	public MyLocationInfo getLocation() {
		if (location == null) {
			location = new MyLocationInfo();
		}
		return location;
	}

	public void setLocation(MyLocationInfo location) {
		this.location = location;
	}

	public List<Digg> getDiggs() {
		if (diggs == null) {
			diggs = new ArrayList<Digg>();
		}
		return diggs;
	}

	public void setDiggs(List<Digg> diggs) {
		this.diggs = diggs;
	}

	public List<Comment> getComments() {
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public List<String> getPhotoNativePath() {
		if (photoNativePath == null) {
			photoNativePath = new ArrayList<String>();
		}
		return photoNativePath;
	}

	public void setPhotoNativePath(List<String> photoNativePath) {
		this.photoNativePath = photoNativePath;
	}

	public List<String> getPhotoNetPath() {
		if (photoNetPath == null) {
			photoNetPath = new ArrayList<String>();
		}
		return photoNetPath;
	}

	public void setPhotoNetPath(List<String> photoNetPath) {
		this.photoNetPath = photoNetPath;
	}

}
