/*
 * Handles the reply of one xUtils HTTP request by parsing the body as a JSON envelope and posting
 * NetBackData events on the default EventBus, tagged with the request's method name and tag.
 * Connection failures and unreadable replies post error events. StatusCode 1 sends the Result
 * string to ParserNetData, and other codes are routed by toDealBusError. Unlike
 * ShuFaRequestCallBack, the body is parsed directly without unescaping, and some codes post no
 * event at all.
 */
package com.cyraro.weixiao30.model.netdata;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WangXiaoRequestCallBack<T> extends RequestCallBack<T> {
	private RequestBean requestBean;

	public WangXiaoRequestCallBack(RequestBean requestBean) {
		this.requestBean = requestBean;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (error != null) {
			System.out.println("wangxiaoData--back-->"
					+ requestBean.methodName + "---------http:"
					+ error.getExceptionCode());
			System.out
					.println("wangxiaoData--back-->" + requestBean.methodName
							+ "---------http:" + error.getMessage());
			System.out.println("wangxiaoData--back-->" + requestBean.methodName
					+ "---------http:" + error.getLocalizedMessage());
			error.printStackTrace();
		}
		// With a null error the statusCode is not set, so it keeps the NetBackData starting value.
		NetBackData<T> netBackData = new NetBackData<T>();
		netBackData.errorText = "连接失败，请重试";
		if (error != null)
			netBackData.statusCode = error.getExceptionCode();
		netBackData.methName = requestBean.methodName;
		netBackData.tag = requestBean.getTag();
		EventBus.getDefault().post(netBackData);
	}

	public void onSuccess(ResponseInfo<T> responseInfo) {

		try {
			// The body must already be plain JSON text; unlike the other callback it is not passed
			// through cutJson.
			JSONObject obj = new JSONObject((String) responseInfo.result);
			System.out.println("wangxiaoData--back-->" + requestBean.methodName
					+ "------------" + obj.toString());

			// The envelope keys here are StatusCode, Result and ErrorText; a missing one throws
			// JSONException and lands in the catch below.
			int statusCode = obj.getInt("StatusCode");
			if (statusCode == 1) {
				toDealResult(obj.getString("Result"));
			} else {

				toDealBusError(statusCode, obj.getString("ErrorText"));
			}
		} catch (JSONException e) {
			System.out.println("json异常");

			NetBackData<T> netBackData = new NetBackData<T>();
			netBackData.errorText = "返回数据异常";
			netBackData.statusCode = -1;
			netBackData.methName = requestBean.methodName;
			netBackData.tag = requestBean.getTag();
			EventBus.getDefault().post(netBackData);
			e.printStackTrace();
		}
	}

	public void toDealBusError(int statusCode, String errorText) {
		// Codes 104 and 200 post no event, so a subscriber waiting on this request gets nothing
		// for them; the logging after the switch still runs.
		switch (statusCode) {
		case 104:
		case 200:
			break;
		// Code 105 posts no event either. If a user is logged in, it marks the session as logged
		// in elsewhere and, when the current activity is a BaseActivity, calls its setOtherLogin.
		case 105:
			// 账号在其他地方登录
			if (UserManage.getInstance().isLogin) {
				UserManage.getInstance().isOtherPlaceLogin = true;
				if (WXHelper.getInstance().getWxApplication().activityListener.currentActivity != null) {
					if (WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof BaseActivity) {
						BaseActivity ba = (BaseActivity) WXHelper
								.getInstance().getWxApplication().activityListener.currentActivity;
						ba.setOtherLogin();
					}
				}
			}
			break;
		// Code 1000 goes through noticeError, which posts status 1000 with the given text.
		case 1000:
			System.out.println(requestBean.methodName + "---------"
					+ errorText);
			noticeError(errorText);
			break;
		// Any other code, including 0 or a negative value, is posted unchanged with its error
		// text.
		default:
			NetBackData<T> netBackData = new NetBackData<T>();
			netBackData.errorText = errorText;
			netBackData.statusCode = statusCode;
			netBackData.methName = requestBean.methodName;
			netBackData.tag = requestBean.getTag();
			EventBus.getDefault().post(netBackData);
			break;
		}

		// Runs after every branch, including those that post nothing.
		System.out.println(requestBean.methodName + "---------" + statusCode);
		if (!TextUtils.isEmpty(errorText))
			System.out
					.println(requestBean.methodName + "---------" + errorText);
	}

	private void noticeError(String errorText) {
		NetBackData<T> netBackData = new NetBackData<T>();
		netBackData.errorText = errorText;
		netBackData.statusCode = 1000;
		netBackData.methName = requestBean.methodName;
		netBackData.tag = requestBean.getTag();
		EventBus.getDefault().post(netBackData);

	}

	/**
	 * Passes Result to ParserNetData; a JSONException from parsing posts status -1 together with
	 * the request's isClear flag.
	 */
	public void toDealResult(String result) {

		try {
			ParserNetData.parserNetData(requestBean, result);
		} catch (JSONException e) {
			System.out.println(requestBean.methodName + "json异常");

			NetBackData<T> netBackData = new NetBackData<T>();
			netBackData.errorText = "解析数据异常";
			netBackData.statusCode = -1;
			netBackData.methName = requestBean.methodName;
			netBackData.tag = requestBean.getTag();
			netBackData.isClear = requestBean.isClear;
			EventBus.getDefault().post(netBackData);
			e.printStackTrace();
		}

	}

}
