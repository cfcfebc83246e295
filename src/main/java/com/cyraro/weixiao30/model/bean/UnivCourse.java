/*
 * Record for one course held in private fields: ids for the course, user and lecture, a name, an
 * int audit value, voice content and its length, image content, a long creation time and a spare
 * string. It is built empty and then filled through setters, or built in one call through the
 * ten-argument constructor. Each field has a matching getter and setter.
 */
package com.cyraro.weixiao30.model.bean;

public class UnivCourse  {

	/**
	 * The fields keep capitalized names, and the accessors are named after them, e.g. getID and
	 * getUserNumb.
	 */
	private String ID;
	private String UserNumb;
	private String LectureID;
	private String CourseName;
	/**
	 * CourseAudit is an int that defaults to 0 with the no-arg constructor.
	 */
	private int CourseAudit;
	private String VoiceContent;
	/**
	 * The voice length is kept as a string, not a number.
	 */
	private String VoiceTimeLength;
	private String ImageContent;
	/**
	 * CreateTime is a long that defaults to 0 when the object is built empty.
	 */
	private long CreateTime;
	private String standby1;
	/**
	 * Leaves every String null and both numbers at 0.
	 */
	public UnivCourse() {
		super();
	}
	/**
	 * The arguments are assigned in declaration order, so swapping two String arguments at a call
	 * site compiles but stores them in the wrong fields.
	 */
	public UnivCourse(String iD, String userNumb, String lectureID,
			String courseName, int courseAudit, String voiceContent,
			String voiceTimeLength, String imageContent, long createTime,
			String standby1) {
		super();
		ID = iD;
		UserNumb = userNumb;
		LectureID = lectureID;
		CourseName = courseName;
		CourseAudit = courseAudit;
		VoiceContent = voiceContent;
		VoiceTimeLength = voiceTimeLength;
		ImageContent = imageContent;
		CreateTime = createTime;
		// A this. qualifier is needed only here, because standby1 is the one parameter with the
		// same name as its field.
		this.standby1 = standby1;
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
		UserNumb = userNumb;
	}
	public String getLectureID() {
		return LectureID;
	}
	public void setLectureID(String lectureID) {
		LectureID = lectureID;
	}
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public int getCourseAudit() {
		return CourseAudit;
	}
	public void setCourseAudit(int courseAudit) {
		CourseAudit = courseAudit;
	}
	public String getVoiceContent() {
		return VoiceContent;
	}
	public void setVoiceContent(String voiceContent) {
		VoiceContent = voiceContent;
	}
	public String getVoiceTimeLength() {
		return VoiceTimeLength;
	}
	public void setVoiceTimeLength(String voiceTimeLength) {
		VoiceTimeLength = voiceTimeLength;
	}
	public String getImageContent() {
		return ImageContent;
	}
	public void setImageContent(String imageContent) {
		ImageContent = imageContent;
	}
	public long getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}
	public String getStandby1() {
		return standby1;
	}
	public void setStandby1(String standby1) {
		this.standby1 = standby1;
	}
	@Override
	public String toString() {
		// Prints all ten fields in declaration order, with null strings shown as null.
		return "UnivCourse [ID=" + ID + ", UserNumb=" + UserNumb + ", LectureID="
				+ LectureID + ", CourseName=" + CourseName + ", CourseAudit="
				+ CourseAudit + ", VoiceContent=" + VoiceContent
				+ ", VoiceTimeLength=" + VoiceTimeLength + ", ImageContent="
				+ ImageContent + ", CreateTime=" + CreateTime + ", standby1="
				+ standby1 + "]";
	}
	
}
