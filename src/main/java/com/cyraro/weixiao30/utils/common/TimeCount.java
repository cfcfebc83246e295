/*
 * Drives a text button through a countdown: onTick runs every countDownInterval to show whole
 * seconds left while the button is unclickable, and onFinish makes it clickable again with a new
 * colour.
 */
package com.cyraro.weixiao30.utils.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时期间按钮不可点，显示剩余秒数，结束后恢复为可点的“重新获取”
 */
public class TimeCount extends CountDownTimer {

    private TextView textView;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(0xFFA5A7AE);
        // Integer division drops the fraction, so 59800 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setTextColor(0xFFDF3031);
    }
}
