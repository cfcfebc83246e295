/*
 * Public-field holder for mustupdate, version, url, con and addTime; contains no logic.
 */
package com.cyraro.weixiao30.model.bean;

public class Update {
	public boolean mustupdate;
	public String version;
	public String url;
	public String con;
	public long addTime;
}
