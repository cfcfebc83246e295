/*
 * Builds an Alipay order string from PayInfo and runs the blocking PayTask on a new thread. It
 * parses the raw result into PayResult and gives it to the listener on the main thread.
 */
package com.cyraro.weixiao30.utils.here;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.cyraro.weixiao30.model.bean.PayInfo;

/**
 * 支付宝客户端 支付 管理 类
 */
public class AliPayManager {
	private Activity activity;

	public interface AliPayResultListener {
		void payResult(PayResult payResult);
	}

	public AliPayManager(Activity activity) {
		this.activity = activity;
	}

	/** 调用支付宝支付，结果回到主线程 */
	public void pay(PayInfo payInfo, final AliPayResultListener listener) {
		final String orderInfo = "out_trade_no=\"" + payInfo.orderId + "\"&subject=\"" + payInfo.subject
				+ "\"&body=\"" + payInfo.body + "\"&total_fee=\"" + payInfo.payAmount
				+ "\"&notify_url=\"" + payInfo.notify_url + "\"&service=\"mobile.securitypay.pay\"";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user finishes in Alipay, so it must run off the
				// main thread; true asks the SDK to show its loading indicator.
				final PayResult payResult = new PayResult(new PayTask(activity).pay(orderInfo, true));
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.payResult(payResult);
					}
				});
			}
		}).start();
	}
}
