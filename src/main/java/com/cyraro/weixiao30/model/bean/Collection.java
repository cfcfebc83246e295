/*
 * Pairs a user and a dynamic, both created eagerly, with a timestamp.
 */
package com.cyraro.weixiao30.model.bean;

public class Collection {

	public User user = new User();

	public Dynamic dynamic = new Dynamic();
	public long addTime;
}
