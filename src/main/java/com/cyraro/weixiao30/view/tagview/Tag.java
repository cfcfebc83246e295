/*
 * Serializable data holder for one label shown by the tag list: its display text, ids, creation
 * time, a spare field and flags that steer how it is drawn and handled. The flags canDel and
 * canChoose start true and isTitle starts false, so a new instance is deletable, selectable and
 * styled as an ordinary label until changed. Every member is a plain getter or setter with no
 * checks on its value.
 */
package com.cyraro.weixiao30.view.tagview;

import java.io.Serializable;

/**
 * @Name: Tag
 * @Description: 标签bean
 */
public class Tag implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	/** 背景资源id */
	private int backgroundResId;
	/** 是否可删除 */
	private boolean canDel = true;
	/** 是否可选 */
	private boolean canChoose = true;
	/** ID */
	private String ID;
	/** 标签名称 */
	private String LabelName;
	/** 课程ID */
	private String CourseID;
	/** 款项title */
	private boolean isTitle = false;
	public String getUserNumb() {
		return UserNumb;
	}

	public void setUserNumb(String userNumb) {
		UserNumb = userNumb;
	}

	/**
	 * Like isTitle, this field is left out of toString.
	 */
	private String UserNumb;
	/** 创建时间 */
	private String CreateTime;
	/** 备用 */
	private String standby;
	

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public boolean isCanDel() {
		return canDel;
	}

	public void setCanDel(boolean canDel) {
		this.canDel = canDel;
	}

	public boolean isCanChoose() {
		return canChoose;
	}

	public void setCanChoose(boolean canChoose) {
		this.canChoose = canChoose;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public String getLabelName() {
		return LabelName;
	}

	public void setLabelName(String labelName) {
		LabelName = labelName;
	}

	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getStandby() {
		return standby;
	}

	public void setStandby(String standby) {
		this.standby = standby;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Omits isTitle and UserNumb, so two tags differing only in those print the same text.
		return "Tag [backgroundResId=" + backgroundResId + ", canDel="
				+ canDel + ", canChoose=" + canChoose + ", ID=" + ID
				+ ", LabelName=" + LabelName + ", CourseID=" + CourseID
				+ ", CreateTime=" + CreateTime + ", standby=" + standby + "]";
	}

}
