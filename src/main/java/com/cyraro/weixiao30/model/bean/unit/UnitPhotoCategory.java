package com.cyraro.weixiao30.model.bean.unit;

/**
 * One photo album of a school site (v1/UnitPhotoCategory.CategoryList, read by fastjson).
 */
public class UnitPhotoCategory {
	public String id;
	public String title;
	public String picUrl;
	public int photoCount;
}
