/*
 * Static fields that pass picked values between screens, such as a chosen map point, permitted
 * school tags, chosen article sections and an article being edited. One screen writes a field and
 * a later one reads it. Values last until they are overwritten or the process ends.
 */
package com.cyraro.weixiao30.global;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.MyPoiInfo;
import com.cyraro.weixiao30.ui.dynamic.SchoolArticleSetting;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 临时存放数据的静态类
 */
public class TemporaryData {
	public static BandInfo bandInfo;

	/**
	 * All BandInfo fields are static, so they are read through the class and are shared whatever
	 * the bandInfo field holds.
	 */
	public static class BandInfo {
		public static boolean isNeedBand;
		public static String  sanID;
		public static int bandType;
	}
	public static MyPoiInfo poiInfo; //给移动打卡用的临时存储 MyPoiInfo poiInfo
	public static HashSet<String> tag; //给创建通知公告选择学校时用的临时存储 拥有权限学校的标签
	public static ArrayList<SchoolArticleSetting.ArticleLanMu> articleLanMus;//文章栏目选择结果
	public static PoiInfo chooseUnitPositionPoiInfo;//在地图选择位置得到的位置信息
	public static  ArticleData articleData;
}
