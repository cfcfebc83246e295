/*
 * Turns each xUtils HTTP reply into a NetBackData event on EventBus, tagged with the RequestBean's
 * methodName and tag. onFailure reports network errors. onSuccess reads "StatusCode"; when it is
 * 1, the "Result" string goes to ParserNetData.parserNetData, and otherwise the code and
 * "ErrorText" go to toDealBusError. toDealBusError branches on the code: 200 posts nothing, 104
 * and 105 post an event and call showExitDialog, 1000 goes through noticeError, and any other code
 * is posted as is. JSON errors post statusCode -1.
 */
package com.cyraro.weixiao30.data.netdata;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.WXHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：网络请求数据返回处理
 */
 public class WangXiaoRequestCallBack<T> extends RequestCallBack<T> {

    /**
     * Source of methodName, tag and isClear for every event this callback posts.
     */
    private RequestBean bean;

    public WangXiaoRequestCallBack(RequestBean param) {
        bean = param;
    }

    /**
     * 功能描述 : 网络错误
     *
     * @功能描述: onFailure
     * @返回类型: void
     * @arg  [httpException, s]
     */

    @Override
    public void onFailure(HttpException httpException, String s) {
        // httpException may be null; then the logging is skipped and statusCode keeps the
        // NetBackData default.
        if (httpException != null) {
            System.out.println(bean.methodName + "---------" + "http:" + httpException.getExceptionCode());
            System.out.println(bean.methodName + "---------" + "http:" + httpException.getMessage());
            System.out.println(bean.methodName + "---------" + "http:" + httpException.getLocalizedMessage());
            httpException.printStackTrace();
        }
        // 网络错误
        NetBackData<T> data = new NetBackData<T>();
        data.errorText = "\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
        if (httpException != null) {
            data.statusCode = httpException.getExceptionCode();
        }
        data.methName = this.bean.methodName;
        data.tag = bean.getTag();
        EventBus.getDefault().post(data);
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        try {
            // The cast requires T to be String.
            JSONObject object = new JSONObject(
                    (String) responseInfo.result);
            System.out.println(bean.methodName + "------------"
                    + object.toString());
            //校验状态
            int state = object.getInt("StatusCode");
            // Only 1 counts as success; a missing "StatusCode", "Result" or "ErrorText" falls to
            // the catch below and posts -1.
            if (state == 1) {
                // 业务请求成功
                 toDealResult(object.getString("Result"));
            } else {
                toDealBusError(state, object.getString("ErrorText"));
            }
        } catch (JSONException e) {
            System.out.println("json\u5f02\u5e38");
            //网络请求正常，解析异常
            NetBackData<T> data = new NetBackData<T>();
            data.errorText = "\u8fd4\u56de\u6570\u636e\u5f02\u5e38";
            data.statusCode = -1;
            data.methName = bean.methodName;
            data.tag = bean.getTag();
            EventBus.getDefault().post(data);
            e.printStackTrace();
        }

    }


    /**
     * 功能描述 : 处理业务错误
     *
     * @方法名称 : toDealBusError
     * @返回值 : void
     */
    public void toDealBusError(int status, String errorText) {
        switch (status) {
            // Code 200 posts no event at all, so subscribers waiting on this methName get no
            // reply; only the logging after the switch runs.
            case 200:
                break;
            case 104:
            case 105:
                // token失效【安全校验失败】
                // 提示重新登录
                NetBackData<T> data1 = new NetBackData<T>();
                data1.errorText = "\u60a8\u7684\u767b\u5f55\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55";
                // The event keeps the received status, 104 or 105, and is posted before the dialog
                // is shown.
                data1.statusCode = status;
                data1.methName = bean.methodName;
                data1.tag = bean.getTag();
                EventBus.getDefault().post(data1);
                // 登录操作
                WXHelper.wxApplication.showExitDialog();
                break;
            case 1000:
                System.out.println(bean.methodName + "---------" + errorText);
                // Posts through noticeError, whose statusCode is also 1000.
                noticeError(errorText);
                break;
            default:
                // Any other code is posted unchanged with the server's ErrorText.
                NetBackData<T> data = new NetBackData<T>();
                data.errorText = errorText;
                data.statusCode = status;
                data.methName = bean.methodName;
                data.tag = bean.getTag();
                EventBus.getDefault().post(data);
                break;
        }
        // Runs after every branch, including 200.
        System.out.println(bean.methodName + "---------" + status);
        if (!TextUtils.isEmpty(errorText)) {
            System.out.println(bean.methodName + "---------" + errorText);
        }
    }

    /**
     * 功能描述 : 返回提示错误
     *
     * @方法名称 : noticeError
     * @返回值 : void
     */
    private void noticeError(String error) {
        NetBackData<T> data = new NetBackData<T>();
        data.errorText = error;
        // statusCode is fixed at 1000 whatever error text is passed.
        data.statusCode = 1000;
        data.methName = bean.methodName;
        data.tag = bean.getTag();
        EventBus.getDefault().post(data);
    }

    /**
     * 功能描述 : 处理业务结果
     *
     * @方法名称 : toDealResult
     * @返回值 : void
     */
    public void toDealResult(String result) {
        // The parser produces the success result; only its JSONException is handled here, posting
        // -1 along with bean.isClear.
        try {
            //根据方法名进行处理
            ParserNetData.parserNetData(bean, result);
        } catch (JSONException e) {
            System.out.println(bean.methodName + "json\u5f02\u5e38");
            //网络请求正常，解析异常
            NetBackData<T> data = new NetBackData<T>();
            data.errorText = "\u89e3\u6790\u6570\u636e\u5f02\u5e38";
            data.statusCode = -1;
            data.methName = bean.methodName;
            data.tag = bean.getTag();
            data.isClear = bean.isClear;
            EventBus.getDefault().post(data);
            e.printStackTrace();
        }
    }
}
