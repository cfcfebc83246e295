/*
 * Holds a picture record with string ids, title and add time, plus digg and comment counts.
 */
package com.cyraro.weixiao30.global.bean;

public class Picture {
	public String  id;
	public String  phono;
	public String  usernumb;
	public String  cateid;
	public String  title;
	public String  addtime;
	public String  feedid;
	public int  DiggCount;
	public int  CommentCount ;
}
