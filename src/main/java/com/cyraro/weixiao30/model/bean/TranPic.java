package com.cyraro.weixiao30.model.bean;

/**
 * One picture of a recorded lecture: tag names its upload, picPath is the local file, picUrl the
 * uploaded address (null until uploaded).
 */
public class TranPic {
	private String tag;
	private String picPath;
	private String picUrl;

	public TranPic(String tag, String picPath, String picUrl) {
		this.tag = tag;
		this.picPath = picPath;
		this.picUrl = picUrl;
	}

	public String getTag() {
		return tag;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
