package com.cyraro.weixiao30.model.bean;

import android.net.Uri;

public class Contact {
	/**
	 * Boxed Long may be null; unboxing it into a long then throws NullPointerException.
	 */
	public Long contactid;
	public String name;
	public String phoneNumber;
	public Uri photoUri;
}
