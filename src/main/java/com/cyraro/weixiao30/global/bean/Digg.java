/*
 * Records a digg by a user on a dynamic, with its add time; both references start non-null.
 */
package com.cyraro.weixiao30.global.bean;

public class Digg {
	public long addTime;
	
	public User user = new User();
	public Dynamic dynamic = new Dynamic();
}
