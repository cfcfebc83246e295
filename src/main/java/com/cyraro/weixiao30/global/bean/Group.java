/*
 * Holds a group id and its main user; the user is created at construction and starts non-null.
 */
package com.cyraro.weixiao30.global.bean;

public class Group {
	public String id;
	public User mainUser = new User();
}
