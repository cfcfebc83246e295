/*
 * Holds one lecture comment as fastjson fills it, through setters named after capitalised fields
 * such as LectureID and CreateTime. The getters hand the same values to the comment screens.
 */
package com.cyraro.weixiao30.model.bean;

/**
 * One comment on a lecture, as the server sends it (fastjson).
 */
public class UnivCourseComment {
	private String ID;
	private String LectureID;
	private String UserNumb;
	private String UserName;
	private String UnitName;
	private String PostName;
	/**
	 * Kept as a plain int, and it is read back the same way through getGender.
	 */
	private int Gender;
	private String Content;
	/**
	 * A long number, held as the server sent it; nothing here converts it.
	 */
	private long CreateTime;

	public String getID() { return ID; }
	public void setID(String ID) { this.ID = ID; }
	public String getLectureID() { return LectureID; }
	public void setLectureID(String lectureID) { LectureID = lectureID; }
	public String getUserNumb() { return UserNumb; }
	public void setUserNumb(String userNumb) { UserNumb = userNumb; }
	public String getUserName() { return UserName; }
	public void setUserName(String userName) { UserName = userName; }
	public String getUnitName() { return UnitName; }
	public void setUnitName(String unitName) { UnitName = unitName; }
	public String getPostName() { return PostName; }
	public void setPostName(String postName) { PostName = postName; }
	public int getGender() { return Gender; }
	public void setGender(int gender) { Gender = gender; }
	public String getContent() { return Content; }
	public void setContent(String content) { Content = content; }
	public long getCreateTime() { return CreateTime; }
	public void setCreateTime(long createTime) { CreateTime = createTime; }

	@Override
	public String toString() {
		// Prints only the ID, LectureID, UserNumb and Content fields, leaving out names, gender
		// and time.
		return "UnivCourseComment{ID=" + ID + ", LectureID=" + LectureID + ", UserNumb=" + UserNumb
				+ ", Content=" + Content + "}";
	}
}
