/*
 * Flat, public-field record for a class or school circle entry and the current user's relation to
 * it. Apart from one getter/setter pair, its only logic is toString, which lists every field in
 * declaration order.
 */
package com.cyraro.weixiao30.model.bean;

public class ClassList {

	public String id;
	public String classnumber;
	public String classname;
	public long inschoolyear;
	public String notice;
	public String auditanswer;
	public int viewconfig;
	public int auditconfig;
	public String auditask;
	public String createuser;
	public String manageuser;
	public long addtime;
	public boolean isaudit;// 校园圈有无 申请入圈的人
	public int teacher;
	public int student;
	public int parment;// 学生或教师或家长 1 是 0 否
	public String userNum;
	public boolean passstatus; // 校圈 是否通过
	/**
	 * Held as a String even though its note gives 1 or 0, so compare it with "1", not with the
	 * number 1.
	 */
	public String managertype;// 是否是校圈主人 1 是 0 否
	public long lastvisit;
	public int gender;
	public int grade;
	public String subjectid;// 科目id 无 null
	public String username;
	public int membertype;
	public boolean ismember; // 是否 同班同学
	public boolean isadd;
	public int usertype;
	public boolean iscreate;
	public String createusername; // 群主名字
	public int manager;
	public String contents;
	public boolean isread;
	public String unitid;
	public String classid;
	public String unitname;// 学校名字 无 null
	/**
	 * Separate from the boolean passstatus: Java names are case-sensitive, so these are two fields
	 * holding different types, and toString prints both.
	 */
	public int passStatus;
	public String classlogo; // 班级logo
	public boolean memberpassstatus;
	public int key;
	public String value;
	public boolean ispeak;
	public String createid;

	/**
	 * Duplicates direct access to the public field; both paths read and write the same value.
	 */
	public long getInschoolyear() {
		return inschoolyear;
	}

	public void setInschoolyear(long inschoolyear) {
		this.inschoolyear = inschoolyear;
	}

	/**
	 * Built by hand: string fields are wrapped in single quotes and numbers or booleans are not,
	 * so id "7" prints as id='7' and a null string prints as 'null'. A field added to the class
	 * does not appear here until it is added to this chain.
	 */
	@Override
	public String toString() {
		return "ClassList{" +
				"id='" + id + '\'' +
				", classnumber='" + classnumber + '\'' +
				", classname='" + classname + '\'' +
				", inschoolyear=" + inschoolyear +
				", notice='" + notice + '\'' +
				", auditanswer='" + auditanswer + '\'' +
				", viewconfig=" + viewconfig +
				", auditconfig=" + auditconfig +
				", auditask='" + auditask + '\'' +
				", createuser='" + createuser + '\'' +
				", manageuser='" + manageuser + '\'' +
				", addtime=" + addtime +
				", isaudit=" + isaudit +
				", teacher=" + teacher +
				", student=" + student +
				", parment=" + parment +
				", userNum='" + userNum + '\'' +
				", passstatus=" + passstatus +
				", managertype='" + managertype + '\'' +
				", lastvisit=" + lastvisit +
				", gender=" + gender +
				", grade=" + grade +
				", subjectid='" + subjectid + '\'' +
				", username='" + username + '\'' +
				", membertype=" + membertype +
				", ismember=" + ismember +
				", isadd=" + isadd +
				", usertype=" + usertype +
				", iscreate=" + iscreate +
				", createusername='" + createusername + '\'' +
				", manager=" + manager +
				", contents='" + contents + '\'' +
				", isread=" + isread +
				", unitid='" + unitid + '\'' +
				", classid='" + classid + '\'' +
				", unitname='" + unitname + '\'' +
				", passStatus=" + passStatus +
				", classlogo='" + classlogo + '\'' +
				", memberpassstatus=" + memberpassstatus +
				", key=" + key +
				", value='" + value + '\'' +
				", ispeak=" + ispeak +
				", createid='" + createid + '\'' +
				'}';
	}
}
