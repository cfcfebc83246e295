/*
 * Plain holder of four string identifiers with no logic of its own.
 */
package com.cyraro.weixiao30.model.bean;

public class BangDing {

	public String qq_id;
	public String weixin_id;
	public String usernumber;
	public String session_id;
}
