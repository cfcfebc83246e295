/*
 * Turns the reply of each OkHttp request into EventBus notices tied to that request's RequestBean.
 * parseNetworkResponse reads the JSON envelope. StatusCode 1 sends the Result string to
 * toDealResult, which passes it to ParserNetData along with the same RequestBean. Any other code
 * goes to toDealBusError, which stays silent, flags a login from elsewhere, or posts a
 * NetBackData. Transport failures arrive in onError, which also posts a NetBackData. Every
 * NetBackData built here carries the request's methodName and tag, so a subscriber can match it to
 * its own call.
 */
package com.cyraro.weixiao30.model.netdata;

import android.text.TextUtils;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WxRequestCallBack<T>  extends Callback<T> {
    /**
     * The request being answered. Its methodName and tag stamp every posted notice, and
     * toDealResult passes it on to the parser.
     */
    private RequestBean requestBean;

    public WxRequestCallBack(RequestBean requestBean) {
        this.requestBean=requestBean;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {

        try {
            // The whole body is read as one JSON object. A body that is not JSON throws
            // JSONException and is handled by the catch below.
            JSONObject data = new JSONObject(response.body().string());
            int StatusCode = data.getInt("StatusCode");
            // Only code 1 counts as success, and only then is the Result key read.
            if (StatusCode == 1) {
                toDealResult(data.getString("Result"));
            } else {
                // getString throws JSONException when ErrorText is absent, so such a reply ends up
                // as the -1 notice below.
                toDealBusError(StatusCode, data.getString("ErrorText"));
            }
        } catch (JSONException e) {
            System.out.println ("json异常");
            // Status -1 marks a body that is not the expected envelope, for example one missing
            // the StatusCode key.
            NetBackData<T> netBackData = new NetBackData<T>();
            netBackData.errorText = "返回数据异常";
            netBackData.statusCode = -1;
            netBackData.methName = requestBean.methodName;
            netBackData.tag = requestBean.getTag();
            EventBus.getDefault().post(netBackData);
            e.printStackTrace();
        }
        return (T) "";
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        if (e != null) {
            System.out.println ("wangxiaoData--back-->"+requestBean.methodName+"---------http:" + e.getMessage());
            System.out.println ("wangxiaoData--back-->"+requestBean.methodName+"---------http:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        NetBackData<T> netBackData = new NetBackData<T>();
        netBackData.errorText = "连接失败，请重试!";
        // The callback id goes into statusCode, not a server code. AddReActivity treats statusCode
        // 0 here as having no network.
        netBackData.statusCode = id;
        netBackData.methName = requestBean.methodName;
        netBackData.tag = requestBean.getTag();
        EventBus.getDefault().post(netBackData);



    }

    @Override
    public void onResponse(T response, int id) {

    }


    /**
     * 处理业务上的错误
     *
     * @param StatusCode
     * @param ErrorText
     */
    public void toDealBusError(int StatusCode, String ErrorText) {
        // Codes 104 and 200 post nothing. Code 1000 posts through noticeError. Code 105 posts
        // nothing and only flags the session. Every other code is posted unchanged. All paths then
        // log the code.
        switch (StatusCode) {
            case 104:
            case 200:
                break;
            case 1000:
                System.out.println(requestBean.methodName+"---------" + ErrorText);
                noticeError(ErrorText);
                break;
            case 105:
                // 账号在别处登陆
                if (UserManage.getInstance().isLogin) {
                    UserManage.getInstance().isOtherPlaceLogin=true;
                    if(WXHelper.getInstance().getWxApplication().activityListener.currentActivity!=null
                            &&WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof BaseActivity){
                        ((BaseActivity)WXHelper.getInstance().getWxApplication().activityListener.currentActivity).setOtherLogin();
                    }
                }
                break;
            default:
                NetBackData<T> netBackData = new NetBackData<T>();
                netBackData.errorText = ErrorText;
                netBackData.statusCode = StatusCode;
                netBackData.methName = requestBean.methodName;
                netBackData.tag = requestBean.getTag();
                EventBus.getDefault().post(netBackData);
                break;
        }
        System.out.println(requestBean.methodName+"---------"+StatusCode);
            if (!TextUtils.isEmpty(ErrorText)) {
                System.out.println(requestBean.methodName+"---------" + ErrorText);

            }
    }

    /**
     * 通知错误
     *
     * @param str
     */
    private void noticeError(String str) {
        NetBackData<T> netBackData = new NetBackData<T>();
        netBackData.errorText = str;
        // The fixed code 1000 matches the only case in toDealBusError that calls this method.
        netBackData.statusCode = 1000;
        netBackData.methName = requestBean.methodName;
        netBackData.tag = requestBean.getTag();
        EventBus.getDefault().post(netBackData);
    }
    /**
     * 当网络工作状态是正常的时候处理返回的数据
     *
     * @param jsonStr 返回的数据
     */

    public void toDealResult(String jsonStr) {
        // Only JSONException from the parser is caught here.
        try {
            ParserNetData.parserNetData(requestBean,jsonStr);
        } catch (JSONException e) {
            NetBackData<T> netBackData = new NetBackData<T>();
            System.out.println(requestBean.methodName+"json异常");
            netBackData.errorText = "解析数据异常";
            netBackData.statusCode = -1;
            netBackData.methName = requestBean.methodName;
            netBackData.tag = requestBean.getTag();
            // Unlike the other notices in this class, this one also copies the request's isClear
            // flag.
            netBackData.isClear=requestBean.isClear;
            EventBus.getDefault().post(netBackData);
            e.printStackTrace();
        }
    }
}
