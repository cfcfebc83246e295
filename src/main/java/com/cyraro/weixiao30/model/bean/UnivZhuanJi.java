/*
 * Carries one lecture record as a Serializable bean: its creator, label, counters and
 * viewer-specific flags. Most fields are stored and returned unchanged through getter and setter
 * pairs. The two viewer flags, IsCollect and IsPraise, are the exception: they are written as int
 * but read back only as boolean. Each read first passes the raw number to KLog.i and then converts
 * it, so the stored int itself is visible only through toString.
 */
package com.cyraro.weixiao30.model.bean;

import com.cyraro.weixiao30.utils.klog.KLog;

import java.io.Serializable;

public class UnivZhuanJi implements Serializable {
	/**
	 * Declared explicitly, so Java serialization uses 1 instead of a value computed from the class
	 * shape. Adding or removing fields keeps the same id, and fields absent from an older stream
	 * come back as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ID;    //ID 主键 
	private String UserNumb;    // 创建人编号
	private int    ClassType;
	private String CourseLabelID;
	private String	CourseLabelName;
	private int	    IsCanComment;
	private int	    IsOutside;
	private int	    IsCollect; //当前用户是否收藏了文章  1:是  0：否
	private int	    IsPraise;
	private String  ListenRight;
	private String  LectureName;
	private int 	PraiseNum;
	private int		CommentNum;
	private int		AudienceNum;
	private long	CreateTime;
	private String  UserName;
	private String	UserPostName; //职称名
	private String	standby1;
	private String	standby2;
	private String  tutorPic;
	private String  schoolName;
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserNumb() {
		return UserNumb;
	}

	public void setUserNumb(String userNumb) {
		this.UserNumb = userNumb;
	}

	public int getClassType() {
		return ClassType;
	}

	public void setClassType(int classType) {
		ClassType = classType;
	}

	public String getCourseLabelID() {
		return CourseLabelID;
	}

	public void setCourseLabelID(String courseLabelID) {
		CourseLabelID = courseLabelID;
	}

	public String getCourseLabelName() {
		return CourseLabelName;
	}

	public void setCourseLabelName(String courseLabelName) {
		CourseLabelName = courseLabelName;
	}

	public int getIsCanComment() {
		return IsCanComment;
	}

	public void setIsCanComment(int isCanComment) {
		IsCanComment = isCanComment;
	}

	public int getIsOutside() {
		return IsOutside;
	}

	public void setIsOutside(int isOutside) {
		IsOutside = isOutside;
	}

	public String getListenRight() {
		return ListenRight;
	}

	public void setListenRight(String listenRight) {
		ListenRight = listenRight;
	}

	public String getLectureName() {
		return LectureName;
	}

	public void setLectureName(String lectureName) {
		LectureName = lectureName;
	}

	public int getPraiseNum() {
		return PraiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		PraiseNum = praiseNum;
	}

	public int getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}

	public int getAudienceNum() {
		return AudienceNum;
	}

	public void setAudienceNum(int audienceNum) {
		AudienceNum = audienceNum;
	}

	public long getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getUserPostName() {
		return UserPostName;
	}

	public void setUserPostName(String userPostName) {
		UserPostName = userPostName;
	}

	public String getStandby1() {
		return standby1;
	}

	public void setStandby1(String standby1) {
		this.standby1 = standby1;
	}

	public String getStandby2() {
		return standby2;
	}

	public void setStandby2(String standby2) {
		this.standby2 = standby2;
	}

	public String getTutorPic() {
		return tutorPic;
	}

	public void setTutorPic(String tutorPic) {
		this.tutorPic = tutorPic;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	
	
	/**
	 * Maps the stored int to a boolean. A value of 1 gives true and 0 gives false. Any other
	 * value, such as 2 or -1, skips the branch and also gives false, so the result always equals
	 * IsCollect == 1.
	 */
	public boolean getIsCollect() {
		KLog.i(""+"IsCollect" + IsCollect);
		if(IsCollect==0||IsCollect==1){
			return IsCollect==1;
		}
		return false;
	}

	/**
	 * The setter takes the raw int, and there is no int getter. Callers therefore cannot read back
	 * a value other than 0 or 1 except through toString.
	 */
	public void setIsCollect(int isCollect) {
		this.IsCollect = isCollect;
	}

	/**
	 * Uses the same mapping as getIsCollect: for example, a stored 1 reads as true, while 0 or 5
	 * read as false.
	 */
	public boolean getIsPraise() {
		KLog.i(""+"IsPraise" + IsPraise);
		if(IsPraise==0||IsPraise==1){
			return IsPraise==1;
		}
		return false;
	}

	public void setIsPraise(int isPraise) {
		this.IsPraise = isPraise;
	}

	/**
	 * Prints IsCollect and IsPraise as their stored ints, not as the booleans the getters return,
	 * so a stored 2 shows here as 2 even though getIsCollect gives false.
	 */
	public String toString() {
		return "UnivZhuanJi [ID=" + ID + ", UserNumb=" + UserNumb
				+ ", ClassType=" + ClassType + ", CourseLabelID="
				+ CourseLabelID + ", CourseLabelName=" + CourseLabelName
				+ ", IsCanComment=" + IsCanComment + ", IsOutside=" + IsOutside
				+ ", IsCollect=" + IsCollect + ", IsPraise=" + IsPraise
				+ ", ListenRight=" + ListenRight + ", LectureName="
				+ LectureName + ", PraiseNum=" + PraiseNum + ", CommentNum="
				+ CommentNum + ", AudienceNum=" + AudienceNum
				+ ", CreateTime=" + CreateTime + ", UserName=" + UserName
				+ ", UserPostName=" + UserPostName + ", standby1=" + standby1
				+ ", standby2=" + standby2 + ", tutorPic=" + tutorPic
				+ ", schoolName=" + schoolName + "]";
	}

	
}
