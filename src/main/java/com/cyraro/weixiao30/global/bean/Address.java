/*
 * Holds one delivery address record with its ID, recipient name, phone, address and a
 * default-address flag.
 */
package com.cyraro.weixiao30.global.bean;

public class Address {
	public String DID;
	/** 收货人 */
	public String UserChineseName;
	/** 收货人电话 */
	public String Userphone;
	/** 收货人地址 */
	public String UserAddress;
	public boolean IsDefault;
}
