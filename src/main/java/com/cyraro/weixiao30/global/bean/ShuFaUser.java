package com.cyraro.weixiao30.global.bean;

/**
 * Two fields differ only by case: iD is a public String, id a private int. Keep them apart.
 */
public class ShuFaUser {

	// PassWord
	public String passWord;
	
	// 手机号
	public String moblie;
	// 注册时间
	public String regTime;

	// 昵称
	public String nickName;

	// 地区编码
	public String areaID;

	// 学校ID
	public String unitID;

	public String unitName;

	// 上级单位ID
	public String parentUnitID;

	// Email
	public String email;

	// 实名
	public String trueName;

	// 性别 1男 2女 3未知
	public int gender;

	/**
	 * age is a String, not a number.
	 */
	public String age;

	// 头像
	public String photo;

	// 微信
	public String weiXin;

	// 旺校
	public String wangXiao;

	// QQ
	public String QQ;

	// 签名
	public String signature;

	// 其他描述
	public String introduce;

	// 状态 1正常
	public int status;

	// 认证类型
	public int userType;

	/**
	 * Boxed Boolean, so it may be null; unboxing it into a boolean then throws
	 * NullPointerException.
	 */
	public Boolean isVUser;

	public int app_TeacherRole_Level;

	// 擅长风格
	public String app_ApplyFontStyle;

	// 擅长学阶
	public String app_ApplyStudyStage;

	// 职务
	public String highPosition;

	// 教学风格
	public String app_TeachFontStyle;

	// 教学学阶
	public String app_TeachStudyStage;

	// 旺币
	public int point;

	// 原USERID
	public String userNumb;

	// 实名认证
	public int userState;

	// 实名认证驳回码
	public String code;

	// 最后活跃时间
	public String lastActiveTime;

	// 是否禁用1：正常 0：禁用
	public int isForbidden;

	/**
	 * The gender codes listed earlier are 1, 2 and 3, so 0, the int default, means none of them.
	 */
	public String       app_InviteUserCode;
	// 区域性别年龄组
	public int ageGroup;

	// ???研究生或者本科生
	public int studyStage;

	// 学年
	public int inSchoolYear;

	// 生源地
	public String app_Area;

	public int app_TeacherRole_CanReply;

	public int app_TeacherRole_HandlerTaskCount;

	// 个性域名
	public String personal;

	private int id;

	// 职称
	public String teacherWorks;

	public double app_TeacherRole_HighestMoney;

	public double app_TeacherRole_LowestMoney;

	public double app_TeacherRole_PraiseRate;

	/**
	 * Latitude and longitude are Strings; parse before computing distances.
	 */
	public String iD;

	// 纬度
	public String latitude;

	// 经度
	public String longitude;

	public String applyFontStyle;

	public String applyStudyStage;

	// 教学类型
	public int teachType;

	public int teachGrade;

	public int teachSubject;

	public int teachStudyStage;

	public int teachFontStyle;

	// 教学风格
	public String teachStyleInfo;

	// 空间状态：空间设置（0:隐藏，1:公开，2:粉丝可见）
	public int spaceState;

	public int app_TeacherRole_StudyStage;

	public int hasCourse;

	public int fansCount;

	public int followCount;

	// 权重
	public int weight;

	// 门户账号
	public String portalAccount;

	// 门户用户类型 1 学生 2 老师 3 家长 4 其他
	public int portalUserType;

	/**
	 * hasOtherAccount and isCollect start at 0 explicitly, the same value as the int default.
	 */
	public int hasOtherAccount = 0;

	// 是否关注
	public int isCollect = 0;
}
