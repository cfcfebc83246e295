/*
 * Models one feed item: author, text, privacy, location, mentions, diggs, comments, counters and
 * photo paths, plus a parent item for forwards. The user is created at construction. Every other
 * nested object or list is created by its getter on the first call and then reused, so getters
 * never return null, although the private fields themselves can be null. If a setter is given
 * null, the next getter call makes a fresh empty value.
 */
package com.cyraro.weixiao30.global.bean;

import java.util.ArrayList;
import java.util.List;

public class Dynamic {
	public String ID;
	public User user = new User();
	public String content;
	public int privacy;
	public long addTime;
	private MyLocationInfo location;
	public int type;//0为普通动态 1为转发 2为转发文章
	private Dynamic parentFeed;
	private List<User> atUser;
	public String title;
	public String html;
	public String topImagePath;
	public boolean isCurrentUserDigg;
	private List<Digg> diggs;
	private List<Comment> comments;
	/**
	 * These counters are stored separately from the comments and diggs lists, so their values need
	 * not match the list sizes.
	 */
	public int commentCount;
	public int diggCount;
	public int forwardCount;
	private List<String> photoNetPath;
	private List<String> photoNativePath;
	public int distance;//这个是与当前位置的距离
	public String fromType;
	
	

	public List<User> getAtUser() {
		if (atUser == null) {
			atUser = new ArrayList<User>();
		}
		return atUser;
	}

	public void setAtUser(List<User> atUser) {
		this.atUser = atUser;
	}

	/**
	 * The parent is built only on demand, so constructing a Dynamic never recurses. On an item
	 * with no parent, the first call stores a blank Dynamic. A non-null result therefore does not
	 * show that the item is a forward; type tells that.
	 */
	public Dynamic getParentFeed() {
		if (parentFeed == null) {
			parentFeed = new Dynamic();
		}
		return parentFeed;
	}

	public void setParentFeed(Dynamic parentFeed) {
		this.parentFeed = parentFeed;
	}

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
