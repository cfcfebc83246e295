/*
 * Holds one address-book contact: an id, name, phone number and photo, with getters for the name,
 * phone and photo.
 */
package com.cyraro.weixiao30.model.bean;

import android.graphics.Bitmap;
import android.net.Uri;

public class Contact {
	public Long contactid;
	public String name;
	public String phoneNumber;
	public Uri photoUri;
	public Bitmap photo;// 通讯录里的头像

	/**
	 * The int id is widened to a Long. photoUri is not set here and stays null until it is
	 * assigned.
	 */
	public Contact(int contactid, String name, Bitmap photo, String phoneNumber) {
		this.contactid = (long) contactid;
		this.name = name;
		this.photo = photo;
		this.phoneNumber = phoneNumber;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phoneNumber;
	}

	public Bitmap getPhoto() {
		return photo;
	}
}
