/*
 * Turns okhttp responses for one RequestBean into EventBus events instead of return values.
 * parseNetworkResponse unescapes the body with cutJson and reads resultCode. It then either hands
 * the "data" string to ParserNetData or posts a business error with the server's message.
 * Malformed JSON, parse failures and transport errors each post a NetBackData with status -1
 * carrying the request's method name and tag. parseNetworkResponse always returns null and
 * onResponse does nothing.
 */
package com.cyraro.weixiao30.model.netdata;

import android.text.TextUtils;

import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SfRequestCallBack<T> extends Callback<T>
{
	private RequestBean requestBean;
	
	public SfRequestCallBack(RequestBean requestBean)
	{
		this.requestBean=requestBean;
	}
	@Override
	public T parseNetworkResponse(Response response,int id) throws Exception
	{
		try {
			// The body is consumed here; text that is still not valid JSON after cutJson falls
			// into the JSONException handler below.
			JSONObject jsonObject=new JSONObject(cutJson(response.body().string()));
			KLog.w("ShuFaData--back-->"+requestBean.methodName+"------------"+jsonObject.toString());
			// resultCode 1 means success; any other value is forwarded unchanged as the event's
			// statusCode.
			int statusCode=jsonObject.getInt("resultCode");
			if (statusCode==1)
				toDealResult(jsonObject.getString("data"));
			else
				toDealBusError(statusCode, jsonObject.getString("message"));
		}catch (JSONException e)
		{
			System.out.println("json异常");
			NetBackData<T> netBackData=new NetBackData<>();
			netBackData.errorText="返回数据异常";
			netBackData.statusCode=-1;
			netBackData.methName=requestBean.methodName;
			netBackData.tag=requestBean.getTag();
			EventBus.getDefault().post(netBackData);
			e.printStackTrace();
		}
		// The typed result is never used; every outcome travels as an event.
		return null;
	}

	@Override
	public void onResponse(T response,int id)
	{

	}

	@Override
	public void onError(Call call,Exception httpException,int id)
	{
		// httpException may be null; the error event is posted either way.
		if (httpException!=null)
		{
			System.out.println("wangxiaoData--back-->"+requestBean.methodName+"---------http:"+id);
			System.out.println("wangxiaoData--back-->"+requestBean.methodName+"---------http:"+httpException.getMessage());
			System.out.println("wangxiaoData--back-->"+requestBean.methodName+"---------http:"+httpException.getLocalizedMessage());
			httpException.printStackTrace();
		}
		NetBackData<T> netBackData=new NetBackData<>();
		netBackData.errorText="联接失败，请重试";
		netBackData.statusCode=-1;
		netBackData.methName=requestBean.methodName;
		netBackData.tag=requestBean.getTag();
		EventBus.getDefault().post(netBackData);
	}

	// Undoes one level of escaping and removes the surrounding quotes of the returned JSON string
	public static String cutJson(String resultjson)
	{
		StringBuilder s1=new StringBuilder();
		for (int i=0;i<resultjson.length();i++)
		{
			char c=resultjson.charAt(i);
			// A backslash is dropped and the following character kept, and a lone trailing
			// backslash stays. For example, "{\"a\":1}" with its outer quotes becomes {"a":1}, and
			// \n becomes the letter n.
			if (c=='\\'&&i+1<resultjson.length())
				c=resultjson.charAt(++i);
			s1.append(c);
		}
		// Needs at least two characters after unescaping; shorter input throws
		// StringIndexOutOfBoundsException.
		return s1.substring(1,s1.length()-1);
	}

	/**
	 * Posts the server's own code and message so listeners can tell business errors apart from the
	 * -1 transport and parse errors.
	 */
	public void toDealBusError(int statusCode,String string)
	{
		NetBackData<T> netBackData=new NetBackData<>();
		netBackData.errorText=string;
		netBackData.statusCode=statusCode;
		netBackData.methName=requestBean.methodName;
		netBackData.tag=requestBean.getTag();
		EventBus.getDefault().post(netBackData);
		System.out.println(requestBean.methodName+"---------"+statusCode);
		if (!TextUtils.isEmpty(string))
			System.out.println(requestBean.methodName+"---------"+string);
	}

	private void noticeError(String errorText)
	{
		NetBackData<T> netBackData=new NetBackData<>();
		netBackData.errorText=errorText;
		netBackData.statusCode=1000;
		netBackData.methName=requestBean.methodName;
		netBackData.tag=requestBean.getTag();
		EventBus.getDefault().post(netBackData);
	}

	/**
	 * Success parsing and any posting happen inside ParserNetData; only a JSONException is caught
	 * here, and this error event alone also carries requestBean.isClear.
	 */
	public void toDealResult(String result)
	{
		try {
			ParserNetData.parserNetData(requestBean,result);
		}catch (JSONException e)
		{
			System.out.println(requestBean.methodName+"json异常");
			NetBackData<T> netBackData=new NetBackData<>();
			netBackData.errorText="解析数据异常";
			netBackData.statusCode=-1;
			netBackData.methName=requestBean.methodName;
			netBackData.tag=requestBean.getTag();
			netBackData.isClear=requestBean.isClear;
			EventBus.getDefault().post(netBackData);
			e.printStackTrace();
		}
	}
}
