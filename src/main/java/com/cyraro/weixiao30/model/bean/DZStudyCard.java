package com.cyraro.weixiao30.model.bean;

public class DZStudyCard {

	public String id;// ID
	public String name;// 名称
	public double price;// 价格
	public int cardDurationType;// 卡片时长类型，1:1个月,2:3个月,3:6个月,4:1年
	public int cardGradeType;// 卡片年级类型，0:小学,1:初中,2:高中
	public String content;// 卡片描述
}
