/*
 * Holds one tutor record as private fields behind getter and setter pairs, with no logic beyond
 * storing values and producing a text dump. It can be filled either through the all-fields
 * constructor or through the no-argument constructor followed by setters. Neither path checks or
 * normalizes any value. Every flag and counter is a plain int and both timestamps are plain long,
 * so their meaning and units come from whatever code fills them.
 */
package com.cyraro.weixiao30.model.bean;

public class UnivTutor {

	private String ID;
	
	private String UserNumb;
	
	private String UserName;
	
	private String UnitName;
	
	private String PostName;
	
	private String Introduce;

	private int  AudienceNum;
	
	private int IsAudit;
		
	private int IsRecommend;
	
	private int  CollectNum;
	
	private long AuditDate;
	
	private String EduExperience;
	
	private long   CreateTime;
	
	private String standby;
	
	private int Gender;
	
	

	/**
	 * Filled by the last constructor argument, newlecturename, or by its own setter.
	 */
	private String NewLectureName;
	
	public String getNewLectureName() {
		return NewLectureName;
	}

	public void setNewLectureName(String newLectureName) {
		NewLectureName = newLectureName;
	}
	

	/**
	 * Leaves every String null and every int and long 0, so callers taking this path must call the
	 * setters for each value they need.
	 */
	public UnivTutor() {
		super();
	}

	/**
	 * Arguments are assigned strictly by position, and several neighbours share a type: four ints
	 * run from audienceNum to collectNum, with Strings around them. Swapping two of them still
	 * compiles but stores each value in the other's field. For example, passing isRecommend before
	 * isAudit makes getIsAudit return the recommend value.
	 */
	public UnivTutor(String iD, String userNumb, String userName,
			String unitName, String postName, String introduce,
			int audienceNum, int isAudit, int isRecommend, int collectNum,
			long auditDate, String eduExperience, long createTime, String standby,int gender,String newlecturename) {
		super();
		ID = iD;
		this.UserNumb = userNumb;
		UserName = userName;
		UnitName = unitName;
		PostName = postName;
		Introduce = introduce;
		AudienceNum = audienceNum;
		IsAudit = isAudit;
		IsRecommend = isRecommend;
		CollectNum = collectNum;
		AuditDate = auditDate;
		EduExperience = eduExperience;
		CreateTime = createTime;
		this.standby = standby;
		Gender = gender;
		NewLectureName = newlecturename;
	}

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

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public String getPostName() {
		return PostName;
	}

	public void setPostName(String postName) {
		PostName = postName;
	}

	public String getIntroduce() {
		return Introduce;
	}

	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}

	public int getAudienceNum() {
		return AudienceNum;
	}

	public void setAudienceNum(int audienceNum) {
		AudienceNum = audienceNum;
	}

	public int getIsAudit() {
		return IsAudit;
	}

	public void setIsAudit(int isAudit) {
		IsAudit = isAudit;
	}

	public int getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		IsRecommend = isRecommend;
	}

 

	public int getCollectNum() {
		return CollectNum;
	}

	public void setCollectNum(int collectNum) {
		CollectNum = collectNum;
	}



	public long getAuditDate() {
		return AuditDate;
	}

	public void setAuditDate(long auditDate) {
		AuditDate = auditDate;
	}

	public String getEduExperience() {
		return EduExperience;
	}

	public void setEduExperience(String eduExperience) {
		EduExperience = eduExperience;
	}

 

	public long getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}

 

 

	public String getStandby() {
		return standby;
	}

	public void setStandby(String standby) {
		this.standby = standby;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public String toString() {
		return "UnivTutor [ID=" + ID + ", UserNumb=" + UserNumb
				+ ", UserName=" + UserName + ", UnitName=" + UnitName
				+ ", PostName=" + PostName + ", Introduce=" + Introduce
				+ ", AudienceNum=" + AudienceNum + ", IsAudit=" + IsAudit
				+ ", IsRecommend=" + IsRecommend + ", CollectNum=" + CollectNum
				+ ", AuditDate=" + AuditDate + ", EduExperience="
				+ EduExperience + ", CreateTime=" + CreateTime + ", standby="
				+ standby + ", Gender=" + Gender + "]";
	}

}
