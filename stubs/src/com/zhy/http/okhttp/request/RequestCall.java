// Stands in for okhttputils' RequestCall (com.zhy:okhttputils, not served): sends a built request
// on okhttp3's threads; the Callback's parseNetworkResponse runs there, every other callback
// method on the Android main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // Every callback gets the id 0 here, while okhttputils passes the id set with the request
        // builder's id().
        final int id = 0;
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // okhttputils calls onBefore directly on the calling thread before enqueueing;
                // this stub posts it to the main thread instead.
                callback.onBefore(request, id);
            }
        });
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        fail(call, new IOException("request failed, response's code is : " + response.code()));
                    } else {
                        final Object result = callback.parseNetworkResponse(response, id);
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call call, final Exception e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            private void deliver(final Runnable r) {
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        r.run();
                        callback.onAfter(id);
                    }
                });
            }
        });
    }
}
