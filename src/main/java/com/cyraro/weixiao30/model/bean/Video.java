/*
 * Public-field record for one video entry, with no accessors or logic; Strings start null and ints
 * start at 0.
 */
package com.cyraro.weixiao30.model.bean;

public class Video {
	public String id;
	public String name;
	public String teachstyle;
	public String title;
	public String thdesc;
	public String thname;
	public String coueds;
	public String video;
	public String thimg;
	public String subect;
	public int count;
	public int index;
	public int time;

}
