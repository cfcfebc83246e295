package com.cyraro.weixiao30.model.bean;

/**
 * 功能:用户信息
 */
public class ShuFaUser {
    //用户id
    public String iD;
    //账号
    public String userNumb;
    //昵称
    public String nickName;
    //真实姓名
    public String trueName;
    //性别
    public int gender;
    //生日
    public String age;
    //用户头像
    public String photo;
    //用户状态
    public int status;
    //年龄分组
    public int ageGroup;
    //注册时间
    public String regTime;
    //个人简介
    public String personal;
    //电话
    public String moblie;
    //邮箱
    public String email;
    //所在地
    public String areaID;
    //地区
    public String app_Area;
    public String app_InviteUserCode;
    /**
     * The app_TeacherRole_ fields use int codes and counts. Money and rate values are doubles.
     */
    public int app_TeacherRole_CanReply;
    public int app_TeacherRole_HandlerTaskCount;
    public double app_TeacherRole_HighestMoney;
    public int app_TeacherRole_Level;
    public double app_TeacherRole_LowestMoney;
    public double app_TeacherRole_PraiseRate;
    public int app_TeacherRole_StudyStage;
    //个性签名
    public String introduce;
    //用户类型
    public int userType;
    //学校名称
    public String unitName;
    //积分
    public int point;
    //学习阶段
    public int studyStage;
    //入学年份
    public int inSchoolYear;
    //教龄
    public int teachStudyStage;
    //用户状态
    public int userState;
    //空间状态
    public int spaceState;
    //高级职称
    public String highPosition;
    //老师成果
    public String teacherWorks;
    //教授书法风格
    public int teachFontStyle;
    /**
     * teachFontStyle is an int code, while app_TeachFontStyle is a string kept beside it.
     */
    public String app_TeachFontStyle;
    public String teachStyleInfo;
    //应用书法风格
    public String applyFontStyle;
    public String app_ApplyFontStyle;
    //应用书法阶段
    public String applyStudyStage;
    /**
     * Each app_ string field sits beside a plain field of the same topic. The two are set
     * separately, and nothing here keeps them in step.
     */
    public String app_ApplyStudyStage;

    public String app_TeachStudyStage;
    public String signature;
    //是否收藏
    public int isCollect = 0;
    //父单位ID
    public String parentUnitID;
    //粉丝数
    public int fansCount;
    //关注数
    public int followCount;
    //其他账号，取值0：不存在，1：存在
    public int hasOtherAccount = 0;
    //教师申请码
    public String code;
    //最后活动时间，是Unix时间
    public String lastActiveTime;
    //禁言，0是不禁言，1是禁言
    public int isForbidden;
    //课程，取值1：有课程，0：没有课程
    public int hasCourse;
    //教年级
    public int teachGrade;
    //所属科目
    public int teachSubject;
    //课程类型
    public int teachType;
    //用户单位ID
    public String unitID;
    //门户用户类型-1为非用户，0为普通用户，1为注册用户，2为教师，3为家长，4为单位用户，5为单位管理员，6为管理员
    public int portalUserType;
    //权重
    public int weight;
    //旺校号码
    public String wangXiao;
    //微信号
    public String weiXin;
    //QQ号码
    public String QQ;
    //定位
    public String longitude;
    /**
     * longitude and latitude are strings, so parse them before using them as numbers.
     */
    public String latitude;

    //报名状态
    public Boolean isVUser;

    /**
     * 简单的用户权限,用于判断用户的类型进而选择不同的权限当做标识用
     * -1为非用户，
     * 0为普通用户，
     * 1为注册用户，
     * 2为教师，
     * 3为家长，
     * 4为单位用户，
     * 5为单位管理员,
     * 6为管理员
     */
    private int id;


    public String passWord;

    /**
     * isCollect and hasOtherAccount start at 0. isVUser is a Boolean, so it starts null, not
     * false.
     */
    public ShuFaUser() {
    }
}
