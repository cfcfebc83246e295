/*
 * Generic result of a network call: the payload of type T, with a status code, method name, tag
 * list and error text.
 */
package com.cyraro.weixiao30.global.bean;

import java.util.ArrayList;

public class NetBackData<T> {
	/** 自定义tag,返回时无变化 */
	public ArrayList<Object> tag;
	/** 状态码 */
	public int statusCode;
	/** 方法名 */
	public String methName;
	/** 返回的数据 */
	public T data;
	/** 是否是存储到本地的数据*/
	public boolean isClear;
	/** 异常信息 */
	public String errorText;
}
