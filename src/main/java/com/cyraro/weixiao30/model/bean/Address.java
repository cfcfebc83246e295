/*
 * Plain holder of a user's name, phone, address text and default flag.
 */
package com.cyraro.weixiao30.model.bean;

public class Address {

	public String DID;
	public String UserChineseName;
	public String Userphone;
	public String UserAddress;
	public boolean IsDefault;
}
