package com.cyraro.weixiao30.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * 扫一扫 (from the find tab): the scan frame. No QR decoder is in the build, so nothing is read
 * from the camera; a scanned address would go on to ScanUrlActivity ("result") or, for a web
 * login, ScanWebLoginActivity.
 */
public class ScanActivity extends BaseOneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        title.setText("扫一扫");
        toolbar.addView(title, getLpToolbarCenter(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
    }
}
