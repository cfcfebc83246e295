/*
 * Base RxJava subscriber that turns NetBackData status codes into succeed or error callbacks.
 * onNext sends codes 1000, 104 and 200 to error. Code 105 sets isOtherPlaceLogin and notifies the
 * current BaseActivity. Any other code, and any value that is not NetBackData, goes to succeed.
 * onCompleted does nothing, so subclasses only see succeed and error.
 */
package com.cyraro.weixiao30.model.http;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.utils.klog.KLog;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class WxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Transport errors are logged here and passed on to error(). onNext also calls error()
        // for failing status codes.
        if(e instanceof HttpException) {
            String errNetwork = "网络错误";
            KLog.i("onError"+errNetwork);
        }
        error(e);
    }

    @Override
    public void onNext(T t) {
        KLog.i();

        if(t instanceof NetBackData){
            NetBackData netBackData = (NetBackData)t;
            KLog.i("netBackData.statusCode" + netBackData.statusCode);
            // For example, statusCode 0 falls to default and reaches succeed, while 105 reaches
            // neither succeed nor error.
            switch (netBackData.statusCode){
                case 1000:
                    KLog.e("服务器错误:" + netBackData.errorText);
                    error(new Throwable("数据访问失败"));
                    break;
                case 105:
                    KLog.e("105:" + netBackData.errorText);
                    //异地登陆
                    if(UserManage.getInstance().isLogin){
                        UserManage.getInstance().isOtherPlaceLogin = true;

                        // The current activity comes from the application's activity listener, and
                        // activities that are not BaseActivity are not notified.
                        if(WXHelper.getInstance().getWxApplication().activityListener.currentActivity != null && WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof BaseActivity){
                            BaseActivity ba = (BaseActivity)WXHelper.getInstance().getWxApplication().activityListener.currentActivity;
                            ba.setOtherLogin();
                        }
                    }

                    break;
                case 104:
                    //未登陆
                    error(new Throwable("您尚未登陆") );
                    break;
                case 200:
                    error(new Throwable("签名错误") );
                    break;
                default:
                    succeed(t);
                    break;
            }

        }else{
            succeed(t);
        }
    }

    /**
     * 请求成功并请求数据无异常时回调
     * @param t
     */
    public abstract void succeed(T t);
    public abstract void error(Throwable e);

}
