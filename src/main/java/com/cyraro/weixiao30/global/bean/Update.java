/*
 * Describes an app update: a forced-update flag, version, text, url and time.
 */
package com.cyraro.weixiao30.global.bean;

public class Update {
	public boolean mustupdate;
	public String version;
	public String con;
	public String url;
	public long addTime;
}
