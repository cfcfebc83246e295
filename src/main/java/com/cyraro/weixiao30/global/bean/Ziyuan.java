package com.cyraro.weixiao30.global.bean;

/**
 * FileSize is an int, so it can hold nothing above 2147483647.
 */
public class Ziyuan {
	public int ResourceType;//资源类型
	public int FileSize;//文件大小
	public int FileType;//文件类型
	public String Title;//题目
	public String url;//地址
	public String ZID;//资源id
	public String SubjectID;//学科
	public boolean IsSpecial;//是否是专辑
	public boolean IsFav;
	public boolean ondown; 
	
}
