// Stands in for okhttputils' Callback (com.zhy:okhttputils, not served). parseNetworkResponse
// runs on the network thread; onBefore, inProgress, onResponse, onError and onAfter on the main
// thread. id is the request's id (0).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** progress in percent (0..100) of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
