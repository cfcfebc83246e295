package com.cyraro.weixiao30.global.bean;

/**
 * commentSetTypeName is a String, so its listed codes are compared as text, not as numbers.
 */
public class Setting {
	public boolean value;
	public int commentSetType;//0：所有人，1：只允许我关注的人评论，2:只允许我关注的人和我的关注的人的朋友评论
	public String commentSetTypeName;//0：所有人，1：关注我的人 2：我关注的人 3:朋友 4:任何人都不允许
}
