package com.cyraro.weixiao30.global.bean;

/**
 * Plain holder for one video; time is an int with no unit, and every field starts at null or 0.
 */
public class Video {
	//视频id
	public String id;
	
	//视频名称
	public String name;
	
	//难度系数这里面都是***
	public int index;
	
	//课程学习次数
	public int count;
	
	//学科
	public String subect;
	
	public int time;
	
	public String title;
	
	//所属系列课程
	public String coueds;
	public String thname;
	//添加系列课程老师头像
	public String thimg;
	//系列课程介绍
	public String thdesc;
	//教学风格
	public String teachstyle;
	//视频地址
	public String video;
	
}
