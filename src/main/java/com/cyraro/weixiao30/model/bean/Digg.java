/*
 * Links a user and a dynamic, both created on construction, with an add time.
 */
package com.cyraro.weixiao30.model.bean;

public class Digg {

	public User user = new User();

	public Dynamic dynamic = new Dynamic();
	public long addTime;
}
