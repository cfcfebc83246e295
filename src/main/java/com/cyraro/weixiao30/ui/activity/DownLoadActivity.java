package com.cyraro.weixiao30.ui.activity;

import android.os.Bundle;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * 下载新版本
 * Opened by Settings' update dialog, which marks the application as downloading
 * (WXApplication.setDownload(true)); the mark is cleared when this screen closes.
 */
public class DownLoadActivity extends BaseOneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        toolbar.setTitle("版本更新");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((WXApplication) getApplication()).setDownload(false);
    }
}
