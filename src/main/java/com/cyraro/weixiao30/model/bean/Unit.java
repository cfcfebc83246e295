package com.cyraro.weixiao30.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A unit (school) as the server describes it; every user holds one.
 */
public class Unit implements Serializable {
	public String unitID;
	public String unitName;
	public String unitType;
	public String areaID;
	public String account;// 网校账号
	public String domainName;// 微站域名
	public int distance;// 距离
	private transient List<Department> departments;// 部门树 (Department is Parcelable, not Serializable)

	public void setDepartments(List<Department> departments) {
		this.departments = departments;
	}
}
