// Stands in for xUtils 2's RequestCallBack (com.lidroid:xutils, not served). Only the callback
// type is used today (ShuFaRequestCallBack, WangXiaoRequestCallBack); nothing in the current
// code sends requests through xUtils' HttpUtils, so no sender is written.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
