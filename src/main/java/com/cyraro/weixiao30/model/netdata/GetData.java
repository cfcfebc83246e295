/*
 * Sends POST requests through OkHttpUtils by two routes. getShuFa posts the caller's map as form
 * fields, plus actionType, to WXSetting.getShuFaUrl() + methodName and answers through
 * SfRequestCallBack. getNetData wraps a JSON string with WXRequestParameter into json, method,
 * timestamp, token and sessionID fields, posts them to WXSetting.API_URL + methodName and answers
 * through WxRequestCallBack. Both build a RequestBean holding the method name, the clear flag and
 * the tags, which the callback is given so it can report the result. getNetData first lets
 * CatchRequestNetData take over the request.
 */
package com.cyraro.weixiao30.model.netdata;

import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于获取网络数据
 */
public class GetData {

    private static GetData getData;

    private GetData() {

    }

    public synchronized static GetData getInstance() {
        if (getData == null) {
            getData = new GetData();
        }
        return getData;
    }

    /**
     * 网络请求从这里走
     *
     * @param methodName method name
     * @param parameter  parameters to send
     * @param isClear    clear flag stored in the request
     */
    public void getShuFa(String methodName, Map<String, Object> parameter, boolean isClear, Object... tag) {
        // Delegates with an empty actionType, which is still sent as a form field.
        getShuFa(methodName, parameter, "", isClear, tag);
    }

    /**
     * 网络请求从这里走
     *
     * @param methodName method name
     * @param parameter  parameters to send
     * @param isClear    clear flag stored in the request
     */
    public void getShuFa(String methodName, Map<String, Object> parameter, String actionType, boolean isClear, Object... tag) {
        // Fails fast, before any bean, callback or request is built.
        if (methodName == null || parameter == null) {
            throw new NullPointerException();
        }

        RequestBean requestBean = new RequestBean();
        requestBean.methodName = methodName;
        requestBean.isClear = isClear;
        // Tags are added in the order given; with no tag arguments the bean's tag list is left as
        // RequestBean built it.
        for (int i = 0; i < tag.length; i++) {
            requestBean.getTag().add(tag[i]);
        }
        SfRequestCallBack<String> shuFaRequestCallBack = new SfRequestCallBack<>(requestBean);

        // Logging is wrapped so that an exception while building the log text cannot stop the
        // request from being sent.
        try {
            KLog.w(WXSetting.getShuFaUrl() + methodName);
            KLog.w(parameter.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // Each value becomes text via String.valueOf: 5 becomes "5", and a null value becomes the
        // text "null".
        for (String key : parameter.keySet()) {
            params.put(key, String.valueOf(parameter.get(key)));
        }
        // Put last, so it overwrites any "actionType" key the caller's map already held.
        params.put("actionType", actionType);
        OkHttpUtils.post()
                .url(WXSetting.getShuFaUrl() + methodName)
                .params(params)
                .build()
                .execute(shuFaRequestCallBack);
    }

    /**
     * @param methodName:     访问的接口名
     * @param json:请求的数据
     * @param tag
     */
    public void getNetData(String methodName, String json,
                           boolean isClear, Object... tag) {
        KLog.w();
        if (methodName == null || json == null) {
            throw new NullPointerException();
        }

        RequestBean requestBean = new RequestBean();
        requestBean.methodName = methodName;
        // Only this route stores the JSON body in the bean; getShuFa leaves it unset.
        requestBean.json = json;
        requestBean.isClear = isClear;

        for (int i = 0; i < tag.length; i++) {
            requestBean.getTag().add(tag[i]);
        }

        // When this returns true, no callback is made and nothing is sent; the caller gets the 602
        // result through EventBus instead.
        if (!CatchRequestNetData.getInstance().catchRequest(requestBean)) {
            // 获取请求参数类
            WXRequestParameter requestParameter = new WXRequestParameter(
                    methodName, json);

            WxRequestCallBack<String> requestCallBack = new WxRequestCallBack<>(
                    requestBean);

            KLog.w("request url:" + WXSetting.API_URL + methodName);
            KLog.w("request requestParameter:" + requestParameter.toString());
            OkHttpUtils
                    .post()
                    .url(WXSetting.API_URL + methodName)
                    .addParams("json", requestParameter.getJson())
                    .addParams("method", requestParameter.getMethodName())
                    .addParams("timestamp", requestParameter.getTimestamp())
                    .addParams("token", requestParameter.getToken())
                    .addParams("sessionID", requestParameter.getSessionID())
                    .build().execute(requestCallBack);
        }
    }
}
