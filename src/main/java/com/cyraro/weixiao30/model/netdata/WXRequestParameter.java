/*
 * Holds one API request's fields and, at construction, derives a signing token from the current
 * session ID, a millisecond timestamp, the method name without its prefix up to the first slash,
 * and the JSON body.
 */
package com.cyraro.weixiao30.model.netdata;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.utils.common.CommonUtil;

/**
 * 功	  能： 新微校请求参数
 */
public class WXRequestParameter {

	private String timestamp;
	private String methodName;
	private String token;
	private String json;
	private String sessionID;

	public String getSessionID()
	{
		return sessionID;
	}

	public String getTimestamp() {
		return timestamp;
	}


	public String getMethodName() {
		return methodName;
	}


	public String getToken() {
		return token;
	}


	public String getJson() {
		return json;
	}

	/**
	 * Clears only sessionID; the token computed in the constructor still includes the previous
	 * value.
	 */
	public void clearSessionID() {
		this.sessionID = "";
	}

	public WXRequestParameter(String methodName,String json)
	{
		User currentUser= UserManage.getInstance().getCurrentUser();
		// A missing user or the placeholder session ID checked here both leave sessionID empty,
		// and the token is then signed with an empty first field.
		if (currentUser!=null&&!currentUser.sessionId.equals("00000000-0000-0000-0000-000000000000")){
			this.sessionID=currentUser.sessionId;
		}else {
			this.sessionID = "";
		}
		this.methodName=methodName;
		// Drops everything up to the first slash, e.g. "v1/QiniuYun.UpLoadImgToken" becomes
		// "QiniuYun.UpLoadImgToken"; with no slash, indexOf returns -1 and the whole name is kept.
		String apiName=methodName.subSequence(methodName.indexOf("/")+1,methodName.length()).toString();

		System.out.println(apiName);
		this.json=json;
		// The timestamp is fixed here, so the token matches only these exact field values.
		this.timestamp=String.valueOf(System.currentTimeMillis());
		// token = md5(lowercase("sessionID:timestamp:apiName:json"))
		String md5Token=(sessionID+":"+timestamp+":"+apiName+":"+json).toLowerCase();
		this.token= CommonUtil.md5(md5Token);
	}

	@Override
	public String toString()
	{
		return "WXRequestParameter{" +
				"sessionID='" + sessionID + '\'' +
				", timestamp='" + timestamp + '\'' +
				", methodName='" + methodName + '\'' +
				", token='" + token + '\'' +
				", json='" + json + '\'' +
				'}';
	}
}
