/*
 * Holds a school or group entry, mixing account data, reader and member counts, follow and audit
 * flags, location, join time, rules and tag-page statistics. It has only plain public fields and
 * no logic. Unset numbers read 0, booleans false and strings null.
 */
package com.cyraro.weixiao30.global.bean;

public class School {
	public String ID;
	public String UserName;
	public String FullName;
	public String CategoryID;
	public int ReadCount;
	public String CategoryName;
	public int NotReadCount;
	/**
	 * UserType is numeric, while UserTypes and UserTypeName hold text; nothing in this class keeps
	 * the three in step.
	 */
	public int UserType;
	public String UserTypes;
	public boolean IsMobile;
	public boolean IsMyFans;
	public boolean IsMyFollow;
	public boolean IsAudit;
	public int Distance; // 距离（米）
	public int UserCount;// 群成员个数
	public int Status;// 0，成功，1 链接已经存在，2标签组不存在，-1其他错误
	public String UserTypeName ;// 用户类型（用户类型(0：普通用户，1:教师认证，2：官方认证 3：自由职业者--认证中，4：职位用户--认证中 5职位用户)）
	public long AddTime;// 加群时间  或者邀请时间
	public String Content;// 动态内容,群规
	public int Value;// 谁可以加入群（用户短号，标签ID）
	public String Province;//地区
	public String UnitID;//学校id
	public int Index;// 当前坐标
	
	//下边是标签中使用到的字段
	public String title;
	public String account;
	public String servicever;
	public String url ;
	public String lastvisitor;
	public boolean admin;
	public int sex;
	public int level;
	public String levelname;
	public int point;
	public String down;
	public int todayviewcount;
	public int totaldays;
	public boolean hasRead;
	public int totalviewcount;
	public int articlecount;
	public int videocount;
	public int photocount;
	public int othercount;
	public int totalcount;
	public int studentcount;
	public int teachercount;
	public int parmentcount;
	public int resourcecount;
	public int fanscount;
	public int neatcount;
}
