/*
 * Rewrites form POSTs aimed at WXSetting.API_URL into a fixed envelope before they are sent. The
 * original form fields become one JSON object, and the URL path after "/api/" becomes the method
 * name. WXRequestParameter supplies the timestamp, token and sessionID sent alongside them. All
 * other requests pass through unchanged.
 */
package com.cyraro.weixiao30.model.http;

import com.google.gson.JsonObject;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.model.netdata.WXRequestParameter;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能描述：使用okHttp的拦截器
 * 拦截了字段 method(方法名) 和时间戳
 */
public class WxInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response response;
        if (!needChange(originalRequest)) {
            //不需要的时候
            response = chain.proceed(originalRequest);
        } else {
            // Only the body is replaced; the HTTP method, URL and headers are kept from the
            // original request.
            Request compressedRequest = originalRequest.newBuilder()
                    .method(originalRequest.method(), getChangeFormBody(originalRequest))
                    .build();
            response = chain.proceed(compressedRequest);
        }
        return response;
    }

    /**
     * 判断是否需要改造
     *
     * @param originalRequest
     * @return
     */
    private boolean needChange(Request originalRequest) {
        // The URL check is a substring test, so any URL that contains API_URL qualifies.
        return originalRequest.method().endsWith("POST")
                && originalRequest.url().toString().contains(WXSetting.API_URL);
    }

    private RequestBody getChangeFormBody(Request originalRequest) {
        RequestBody requestBody = originalRequest.body();
        // Bodies that are not FormBody, including null or multipart, are returned untouched, even
        // for matching POSTs.
        if (originalRequest.body() instanceof FormBody) {
            FormBody body = (FormBody) originalRequest.body();
            JsonObject json = new JsonObject();
            for (int i = 0; i < body.size(); i++ ){
                // Each field becomes a string property. With duplicate names the last value wins,
                // because addProperty replaces the earlier entry.
                json.addProperty(body.name(i),body.value(i));
            }
            // For example, a POST to ".../api/v1/User.SignIn" gives the method "v1/User.SignIn"
            // and json {"UserName":...,"Password":...}.
            WXRequestParameter wxRequestParameter = new WXRequestParameter(getMethodName(originalRequest.url().toString()),json.toString());
            FormBody.Builder builder = new FormBody.Builder()
                    .add("json", wxRequestParameter.getJson()) // json
                    .add("method", wxRequestParameter.getMethodName()) //方法名
                    .add("timestamp", wxRequestParameter.getTimestamp()) //时间戳
                    .add("token", wxRequestParameter.getToken())
                    .add("sessionID", wxRequestParameter.getSessionID());
            requestBody = builder.build();
        }
        return requestBody;
    }

    private String getMethodName(String url) {
        KLog.i(url);
        // If "/api/" is absent or appears more than once, the split does not give two parts and
        // the method name is empty.
        String[] s = url.split("/api/");
        if(s.length == 2){
            return s[1];
        }else{
            return "";
        }
    }
}
