// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaySdk), a billing service: no
// payment is made here, every order comes back unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};result={};memo={未支付}";
    }
}
