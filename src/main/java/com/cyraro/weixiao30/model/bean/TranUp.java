package com.cyraro.weixiao30.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One item of a lecture's content as sent to the server (fastjson): ContentType 2 picture or
 * 3 voice, its URL, and the voice length (null for a picture). The names are the ones
 * ParserNetData.getCourseDetail reads back, kept capitalised in the JSON.
 */
public class TranUp {
	private int ContentType;
	private String ContentUrl;
	private String TimeLength;

	public TranUp(int contentType, String contentUrl, String timeLength) {
		this.ContentType = contentType;
		this.ContentUrl = contentUrl;
		this.TimeLength = timeLength;
	}

	@JSONField(name = "ContentType")
	public int getContentType() {
		return ContentType;
	}

	@JSONField(name = "ContentUrl")
	public String getContentUrl() {
		return ContentUrl;
	}

	@JSONField(name = "TimeLength")
	public String getTimeLength() {
		return TimeLength;
	}
}
