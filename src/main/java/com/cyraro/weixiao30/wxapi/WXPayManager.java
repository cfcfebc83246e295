/*
 * Builds a WeChat Pay request from server-issued values and the app's configured ids, then hands
 * it to the shared IWXAPI. It returns false with a toast when the WeChat app is not installed.
 * Otherwise it returns true once the request is sent, which says nothing about whether payment
 * succeeded.
 */
package com.cyraro.weixiao30.wxapi;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;

/**
 * 微信客户端 支付 管理 类
 */
public class WXPayManager {

	/** 调用微信支付 */
	public static boolean pay(String prepay_id , String nonceStr , String temeStamp, String sign) {
		if (!WXHelper.getInstance().getWxApplication().getWXAPI().isWXAppInstalled()) {
			CommonUtil.showToast(WXHelper.getInstance().getWxApplication(), "微信响应失败，请手动打开微信后重试");
			return false;
		} else {
			IWXAPI wxApi = WXHelper.getInstance().getWxApplication().getWXAPI();
			PayReq request = new PayReq();
			request.appId = WXSetting.WEIXIN_SDK_ID;
			request.partnerId = WXSetting.WEIXIN_MCH_ID;
			request.prepayId = prepay_id;
			request.packageValue = "Sign=WXPay";
			request.nonceStr = nonceStr;
			// The timestamp is treated as milliseconds and cut to whole seconds, for example
			// 123456 becomes 123; a null or non-numeric string throws NumberFormatException before
			// anything is sent.
			long temp = Long.valueOf(temeStamp);
			temp = temp / 1000;
			request.timeStamp = String.valueOf(temp);
			request.sign = sign;
			wxApi.sendReq(request);
			return true;
		}

	}
}
