/*
 * Turns a scanned code into a page. The 'result' extra is sent to v1/URL.GetUrl, and the reply's
 * School url, appended to the root address from WXSetting, is loaded into a JavaScript-enabled
 * WebView. Links on the root host stay in the WebView, and other links go to whichever app handles
 * them. Pages can call clickOnAndroid on the 'copy' object to show a toast, and replies arrive
 * only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title  扫描出来的二维码结果界面
 */
public class ScanUrlActivity extends BaseOneActivity implements View.OnClickListener {
    private WebView web;
    private String scan_url,new_url;
    private School school;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanurl);
        initview();
    }

    private void initview() {
        toolbar.setTitle("搜索结果");
        scan_url = getIntent().getStringExtra("result");
        System.out.println("---------------------------tester=="+scan_url);
        web = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = web.getSettings();
        // 网页自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 使应用能够打开文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccess(true);
        // 配置web用户代理
        webSettings.setUserAgentString(WXSetting.userAgent);
        // 开启缩放按钮
        webSettings.setBuiltInZoomControls(true);
        // Runs after the custom agent is set, so the marker is inserted into the
        // WXSetting.userAgent text wherever it contains 'Android'.
        webSettings.setUserAgentString(webSettings.getUserAgentString().replace("Android", "HFWSH_USER Android"));
        web.addJavascriptInterface(new DemoJavaScriptInterface(this), "copy");
        URL();
        System.out.println("---------------------------tester=="+scan_url);

    }

    private void URL() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Url",scan_url);
            GetData.getInstance().getNetData("v1/URL.GetUrl", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NetBackData netData) {
        // 二维码请求接口
        if (netData.methName.equals("v1/URL.GetUrl")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    school=(com.cyraro.weixiao30.model.bean.School) netData.data;
                    new_url=WXSetting.getWXRootUrl()+school.url;
                    System.out.println("========================tester========"+scan_url);
                    System.out.println("====================d======="+"afafs"+new_url);
                    // The WebViewClient is attached only here, just before the first load, so link
                    // handling starts with the reply.
                    web.setWebViewClient(new webViewClient());
                    web.loadUrl(new_url);
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public void onClick(View view) {

    }
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSiteUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * A site link must be http or https with a host equal, ignoring case, to the root url's
         * host; a mailto: link or another domain fails and leaves the app.
         */
        private boolean isSiteUrl(String url) {
            Uri target = Uri.parse(url);
            Uri root = Uri.parse(WXSetting.getWXRootUrl());
            String scheme = target.getScheme();
            String host = target.getHost();
            return host != null && host.equalsIgnoreCase(root.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }
    }

    final class DemoJavaScriptInterface {
        private Context mContext;

        DemoJavaScriptInterface(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void clickOnAndroid(final String s) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "复制的内容为：" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
