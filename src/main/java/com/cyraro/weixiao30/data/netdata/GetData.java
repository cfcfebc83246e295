/*
 * Sends form-encoded POST requests through one shared GetData instance and reports results to the
 * rest of the app. There are two request styles. getShuFa posts each map entry as its own body
 * field, plus an actionType field. getNetData wraps a JSON string together with method, timestamp,
 * token and sessionID fields. In both, a RequestBean holding the method name, the clear flag and
 * the caller's tags goes to a typed callback. getNetData refuses to send while the app is flagged
 * as logged in elsewhere, unless the call is User.Login. downImage saves a remote file locally and
 * posts a NetBackData on the EventBus whether it succeeds or fails.
 */
package com.cyraro.weixiao30.data.netdata;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.WXHelper;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @description <pre>获取接口数据给当前操作请求当前数据
 *              。。</pre>
 * 
 */
public class GetData {
	// 创建一个实例.传出去.，但是只能有这一个实例。
	private static GetData getData;

	/**
	 * Private, so the only instance is the one getInstance creates.
	 */
	private GetData() {
		;
	}

	/***
	 * 
	 * @description 单例模式
	 * @return
	 */
	public synchronized static GetData getInstance() {
		// The method is synchronized on the class, so two threads calling at once cannot both see
		// null and each build an instance.
		if (getData == null) {
			getData = new GetData();
		}
		return getData;
	}

	/**
	 * @param methodName
	 *            接口名称
	 * @param parameter
	 *            传递的参数
	 */
	public void getShuFa( String methodName, Map<String, Object> parameter,boolean isClear, Object... tag) {
		// Delegates with an empty actionType, so the actionType body field is still sent, just
		// with an empty value.
		getShuFa(  methodName, parameter,"",isClear,tag);
	}

	/**
	 * @param methodName
	 *            接口名称
	 * @param parameter
	 *            传递的参数
	 */
	public void getShuFa( String methodName, Map<String, Object> parameter,String actionType,
			boolean isClear, Object... tag) {
		// Checked before anything is built, so a null name or map fails at once; an empty tag
		// array is allowed and simply adds no tags.
		if (methodName == null || parameter == null) {
			throw new NullPointerException();
		}
		RequestBean requestBean = new RequestBean();
		requestBean.methodName = methodName;
		requestBean.isClear = isClear;
		// Tags are copied in order into the RequestBean, which the callback receives, so the
		// caller can tell its requests apart.
		for (int i = 0; i < tag.length; i++) {
			requestBean.getTag().add(tag[i]);
		}
		ShuFaRequestCallBack<String> shuFaRequestCallBack = new ShuFaRequestCallBack<String>(
				requestBean);
		RequestParams params = new RequestParams();
		// Each value goes through String.valueOf, so numbers become decimal text and a null value
		// is sent as the text "null".
		for(String key:parameter.keySet()){
			params.addBodyParameter(key, String.valueOf(parameter.get(key)));
		}
		params.addBodyParameter("actionType",actionType);
		try {
			readFromStream(params.getEntity().getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		// Each call configures its own HttpUtils: up to 3 retries and a 10000 ms (10 s) socket
		// timeout.
		httpUtils.configRequestRetryCount(3);
		httpUtils.configSoTimeout(10000);
		// methodName is appended as the last path segment of the fixed API base.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://service-a.example/Api/"
				+ methodName, params, shuFaRequestCallBack);
	}

	/**
	 * @description methodName 接口名称 json 传递的参数
	 * @param methodName
	 * @param json
	 */
	public void getNetData( String methodName, String json, boolean isClear,
			Object... tag) {
		// While the app is flagged as logged in elsewhere, only User.Login goes through, so the
		// user can still sign back in; every other call takes the else branch.
		if(!WXHelper.wxApplication.isOtherPlaceLogin||methodName.equals("User.Login")){
			if (methodName == null || json == null) {
				throw new NullPointerException();
			}
			RequestBean requestBean = new RequestBean();
			requestBean.methodName = methodName;
			requestBean.json = json;
			requestBean.isClear = isClear;
			for (int i = 0; i < tag.length; i++) {
				requestBean.getTag().add(tag[i]);
			}
			// All five form fields below are read from this object, built from the same methodName
			// and json.
			WXRequestParameter requestParameter = new WXRequestParameter(
					methodName, json);
			WangXiaoRequestCallBack<String> requestCallBack = new WangXiaoRequestCallBack<String>(
					requestBean);
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", requestParameter.getJson());
			params.addBodyParameter("method", requestParameter.getMethodName());
			params.addBodyParameter("timestamp",
					requestParameter.getTimestamp());
			params.addBodyParameter("token", requestParameter.getToken());
			params.addBodyParameter("sessionID",
					requestParameter.getSessionID());
			try {
				readFromStream(params.getEntity().getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configRequestRetryCount(3);
			httpUtils.configSoTimeout(10000);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://service-b.example/api/v1/" + methodName, params,
					requestCallBack);
		}else {
			// No request is sent here; a NetBackData with statusCode -1, a fixed re-login message
			// and the method name is posted, so subscribers waiting on that method still get a
			// failure.
			NetBackData<String> netBackData=new NetBackData<String>();
			netBackData.errorText="您的登录已失效，请重新登录";
			netBackData.statusCode=-1;
			netBackData.methName=methodName;
			EventBus.getDefault().post(netBackData);
		}
		
		
	}

	/**
	 * Reads the whole stream in 1024-byte chunks until read returns -1, closes it, and decodes the
	 * bytes with the platform default charset.
	 */
	private static String readFromStream(InputStream is) throws Exception {
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			arrayOutputStream.write(buffer, 0, len);
		}
		is.close();
		String re = arrayOutputStream.toString();
		arrayOutputStream.close();
		return re;
	}

	/**
	 * Unlike the POST methods, this sets no retry count or timeout, and both outcomes are posted
	 * under the same fixed method name.
	 */
	public void downImage(final String netPath, final String nativePath,
			final String tag) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(netPath, nativePath,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> result) {
						// On success, statusCode is 1 and data carries the caller's tag and the
						// local path, so the subscriber can match the result to its request.
						NetBackData<HashMap<String, String>> netBackData = new NetBackData<HashMap<String, String>>();
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("tag", tag);
						data.put("nativePath", nativePath);
						netBackData.statusCode = 1;
						netBackData.methName = "QiniuYun.DownLoadImg";
						netBackData.data = data;
						EventBus.getDefault().post(netBackData);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// msg may be null, so it is printed only when present; errorText below can
						// therefore be null, while statusCode is always -1.
						if (msg != null) {
							System.out.println(msg);
						}
						System.out.println(exception.getExceptionCode());
						NetBackData<HashMap<String, String>> netBackData = new NetBackData<HashMap<String, String>>();
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("tag", tag);
						data.put("nativePath", nativePath);
						netBackData.statusCode = -1;
						netBackData.errorText = msg;
						netBackData.methName = "QiniuYun.DownLoadImg";
						netBackData.data = data;
						EventBus.getDefault().post(netBackData);
					}
				});
	}

}
