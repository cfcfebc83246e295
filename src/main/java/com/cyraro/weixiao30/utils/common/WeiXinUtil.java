/*
 * Shares plain text into a single WeChat chat through the app-wide IWXAPI; if WeChat is not
 * installed it shows a toast and sends nothing.
 */
package com.cyraro.weixiao30.utils.common;

import android.content.Context;

import com.cyraro.weixiao30.manage.WXHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 发文字消息给微信好友
 */
public class WeiXinUtil {

    private Context context;

    public WeiXinUtil(Context context) {
        this.context = context;
    }

    public void sendMessageToWX(String text) {
        IWXAPI api = WXHelper.getInstance().getWxApplication().getWXAPI();
        if (!api.isWXAppInstalled()) {
            CommonUtil.showToast(context, "您还未安装微信客户端");
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Time-stamped so successive requests carry different transaction ids.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to one chat, not to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
