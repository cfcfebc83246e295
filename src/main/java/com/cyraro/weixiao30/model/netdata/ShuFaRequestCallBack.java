/*
 * Handles the reply of one xUtils HTTP request and turns each outcome into a NetBackData event
 * posted on the default EventBus, carrying the request's method name and tag. A failed connection,
 * a reply that is not valid JSON, a business error code and a parse failure each post an error
 * event. A successful reply is unescaped by cutJson and its resultCode is checked. Its data string
 * then goes to ParserNetData along with the same RequestBean.
 */
package com.cyraro.weixiao30.model.netdata;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyraro.weixiao30.model.bean.NetBackData;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuFaRequestCallBack<T> extends RequestCallBack<T> {
	/**
	 * Source of the method name and tag copied into every posted event; set once in the
	 * constructor.
	 */
	private RequestBean requestBean;

	public ShuFaRequestCallBack(RequestBean requestBean) {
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
		// When error is null the statusCode is left at whatever NetBackData starts with; only the
		// text, method name and tag are filled in.
		NetBackData<T> netBackData = new NetBackData<T>();
		netBackData.errorText = "连接失败，请重试";
		if (error != null)
			netBackData.statusCode = error.getExceptionCode();
		netBackData.methName = requestBean.methodName;
		netBackData.tag = requestBean.getTag();
		EventBus.getDefault().post(netBackData);
	}

	// 去掉转义符和首尾引号
	public static String cutJson(String resultjson) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < resultjson.length(); i++) {
			char c = resultjson.charAt(i);
			// A backslash is dropped and the character after it is kept as is, so a backslash
			// followed by a quote becomes a quote and a doubled backslash becomes one; a backslash
			// at the very end has nothing after it and is kept.
			if (c == '\\' && i + 1 < resultjson.length()) {
				c = resultjson.charAt(++i);
			}
			sb.append(c);
		}
		resultjson = sb.toString();
		// Strings shorter than two characters come back unescaped but not trimmed.
		if (resultjson.length() < 2)
			return resultjson;
		// Example: a body holding "{\"a\":1}" with outer quotes becomes "{"a":1}" after
		// unescaping, then {"a":1} once the first and last characters are cut; nothing checks that
		// those characters really are quotes.
		resultjson = resultjson.substring(1, resultjson.length() - 1);
		return resultjson;
	}

	public void onSuccess(ResponseInfo<T> responseInfo) {

		try {
			// Expects the raw body as a String holding a quoted, escaped JSON object, which
			// cutJson turns back into plain JSON before parsing.
			String data = cutJson((String) responseInfo.result);
			JSONObject obj = new JSONObject(data);
			System.out.println("wangxiaoData--back-->" + requestBean.methodName
					+ "------------" + obj.toString());

			int statusCode = obj.getInt("resultCode");
			// Only resultCode 1 counts as success; any other value sends the message field to
			// toDealBusError.
			if (statusCode == 1) {
				toDealResult(obj.getString("data"));
			} else {

				toDealBusError(statusCode, obj.getString("message"));
			}
		} catch (JSONException e) {
			// Reached when the text is not a JSON object or lacks resultCode, data or message;
			// posts status -1.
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

	/**
	 * Posts every non-success code unchanged as an event, then logs the code and, if it is
	 * non-empty, the message.
	 */
	public void toDealBusError(int statusCode, String errorText) {
		NetBackData<T> netBackData = new NetBackData<T>();
		netBackData.errorText = errorText;
		netBackData.statusCode = statusCode;
		netBackData.methName = requestBean.methodName;
		netBackData.tag = requestBean.getTag();
		EventBus.getDefault().post(netBackData);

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
	 * Hands the data string to ParserNetData with the RequestBean. Only a JSONException from it
	 * becomes an error event, and unlike the other error events this one also carries the
	 * request's isClear flag.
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
