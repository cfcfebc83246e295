package com.cyraro.weixiao30.global.bean;

/**
 * All flags default to false, so a freshly created Privileges grants nothing.
 */
public class Privileges {
	public boolean isManager;// 是否是管理员
	public boolean userManage;// 用户管理权限
	public boolean articleManage;// 文章管理权限
	public boolean locSign;// 是否能使用签到权限
	public boolean locSignManage;// 是否拥有签到管理权限
	public boolean commentManage;// 评论管理权限
	public boolean classManage;// 班级管理权限
	public boolean unitNotiesManage;//群公告管理权限
	public boolean statisticManage;//统计信息权限

}
