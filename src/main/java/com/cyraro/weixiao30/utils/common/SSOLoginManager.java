/*
 * Runs QQ and WeChat sign-in for one activity and reports through userInfoListener. For QQ, the
 * login listener stores the openid and token on the shared Tencent instance, then fetches the
 * profile and calls onComplete with type 1. WXlogin only sends an authorization request.
 * getUserInfo posts the resulting code to the server, and neither of these calls the listener. QQ
 * errors or cancels give onError(1), a missing WeChat app onError(5).
 */
package com.cyraro.weixiao30.utils.common;

import android.app.Activity;

import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录（QQ、微信）。QQ 取到用户资料后回调 onComplete(1, ...)；
 * 微信授权的 code 由 getUserInfo 交给服务器换取 openid（v1/UserLoginID.GetWxID）。
 */
public class SSOLoginManager {

    public interface userInfoListener {
        /**
         * @param type   1 QQ，5 微信
         * @param gender 男 1，女 0
         */
        void onComplete(int type, String openid, String nickname, int gender, String Photo);

        void onError(int type);
    }

    private Activity activity;
    private userInfoListener listener;
    private IUiListener loginListener;

    public SSOLoginManager(Activity activity, userInfoListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void qqLogin() {
        getApplication().getTencent().login(activity, "all", getLoginListener());
    }

    public void WXlogin() {
        IWXAPI api = getApplication().getWXAPI();
        // Without the app no request is sent, and the listener gets onError(5) at once.
        if (!api.isWXAppInstalled()) {
            CommonUtil.showToast(activity, "您还未安装微信客户端");
            listener.onError(5);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * 微信授权成功后，把 code 交给服务器换取 openid
     */
    public void getUserInfo(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code", code);
            GetData.getInstance().getNetData("v1/UserLoginID.GetWxID", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ 登录的回调，也交给 Tencent.onActivityResultData
     */
    public IUiListener getLoginListener() {
        // Built lazily once, so login and any later result handling share one listener instance.
        if (loginListener == null) {
            loginListener = new QQListener() {
                @Override
                public void onComplete(Object object) {
                    try {
                        JSONObject json = (JSONObject) object;
                        final String openID = json.getString("openid");
                        Tencent tencent = getApplication().getTencent();
                        // openid and token must be on the Tencent instance before UserInfo is
                        // built, since UserInfo gets them through getQQToken.
                        tencent.setOpenId(openID);
                        tencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
                        new UserInfo(activity, tencent.getQQToken()).getUserInfo(new QQListener() {
                            @Override
                            public void onComplete(Object o) {
                                JSONObject info = (JSONObject) o;
                                // Gender is 1 only for the exact value 男; any other or missing
                                // value gives 0.
                                listener.onComplete(1, openID, info.optString("nickname"),
                                        "男".equals(info.optString("gender")) ? 1 : 0, info.optString("figureurl_qq_2"));
                            }
                        });
                    } catch (JSONException e) {
                        // Reached when openid, access_token or expires_in is missing from the
                        // login response.
                        CommonUtil.showToast(activity, "获取QQ登录信息失败,请重试");
                        listener.onError(1);
                    }
                }
            };
        }
        return loginListener;
    }

    private WXApplication getApplication() {
        return WXHelper.getInstance().getWxApplication();
    }

    /**
     * Base for both QQ callbacks: an error or cancel from either the login or the profile request
     * shows a toast and ends in onError(1); subclasses supply only onComplete.
     */
    private abstract class QQListener implements IUiListener {
        @Override
        public void onError(UiError error) {
            CommonUtil.showToast(activity, error.errorMessage);
            listener.onError(1);
        }

        @Override
        public void onCancel() {
            CommonUtil.showToast(activity, "取消登录");
            listener.onError(1);
        }
    }
}
