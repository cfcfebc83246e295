package com.cyraro.weixiao30.model.http;

import com.cyraro.weixiao30.utils.klog.KLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request (method, url) and its answer (code, time, and the body when it is text)
 * through KLog.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        KLog.i("request " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        // Only text answers are read for the log; files pass through untouched.
        if (type == null || !("text".equals(type.type()) || type.subtype().contains("json"))) {
            KLog.i("response " + response.code() + " " + request.url());
            return response;
        }
        String content = body.string();
        KLog.i("response " + response.code() + " " + request.url() + " in "
                + (System.nanoTime() - start) / 1000000 + "ms\n" + content);
        return response.newBuilder().body(ResponseBody.create(type, content)).build();
    }
}
