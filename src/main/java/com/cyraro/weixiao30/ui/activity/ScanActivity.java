package com.cyraro.weixiao30.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyraro.weixiao30.utils.common.CommonUtil;

/**
 * 扫一扫 (the find tab's scan entry). The camera is a device: this stand-in takes the scanned
 * text from the intent extra "result", else from the setting (system property) weixiao.scan.
 * A web-login code (a JSON object with "code") goes to ScanWebLoginActivity, any other text to
 * ScanUrlActivity.
 */
public class ScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("result");
        if (TextUtils.isEmpty(text)) {
            text = System.getProperty("weixiao.scan", "");
        }
        if (TextUtils.isEmpty(text)) {
            CommonUtil.showToast(this, "未扫描到二维码");
        } else if (text.trim().startsWith("{") && text.contains("\"code\"")) {
            startActivity(new Intent(this, ScanWebLoginActivity.class).putExtra(ScanWebLoginActivity.URL, text));
        } else {
            startActivity(new Intent(this, ScanUrlActivity.class).putExtra("result", text));
        }
        finish();
    }
}
