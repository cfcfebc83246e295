/*
 * Tree node for departments: each holds child departments and a list of users and can be sent as a
 * Parcel. Both lists are written behind a presence byte, either 1 followed by the list or 0 alone,
 * and read back in the same order. A null list therefore stays null after the trip.
 */
package com.cyraro.weixiao30.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Department implements Parcelable {

	public String id;
	public String parentId;
	public String departmentName;
	public int indexOrder;
	public String userCount;

	private List<Department> childDepartments;
	public List<User> users;

	/**
	 * Starts users as an empty list; the Parcel constructor does not run this and may set users to
	 * null when the flag byte was 0.
	 */
	public Department() {
		super();
		users = new ArrayList<User>();
	}

	/**
	 * Creates the child list on first call, which also makes it non-null for the next
	 * writeToParcel.
	 */
	public List<Department> getChildDepartments() {
		if (childDepartments == null) {
			childDepartments = new ArrayList<>();
		}
		return childDepartments;
	}

	public void setChildDepartments(List<Department> childDepartments) {
		this.childDepartments = childDepartments;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.parentId);
		dest.writeString(this.departmentName);
		dest.writeInt(indexOrder);
		// userCount is a String, so it uses writeString and readString, not the int methods.
		dest.writeString(userCount);
		if (childDepartments == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(childDepartments);
		}
		if (users == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(users);
		}
	}

	protected Department(Parcel in) {
		this.id = in.readString();
		this.parentId = in.readString();
		this.departmentName = in.readString();
		this.indexOrder = in.readInt();
		this.userCount = in.readString();
		if (in.readByte() == 0x01) {
			childDepartments = new ArrayList<Department>();
			in.readList(childDepartments, Department.class.getClassLoader());
		} else {
			childDepartments = null;
		}
		if (in.readByte() == 0x01) {
			users = new ArrayList<User>();
			in.readList(users, User.class.getClassLoader());
		} else {
			users = null;
		}
	}

	public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
		@Override
		public Department createFromParcel(Parcel source) {
			return new Department(source);
		}

		@Override
		public Department[] newArray(int size) {
			return new Department[size];
		}
	};
}
