/*
 * Hosts a WebView whose start page setURL picks from the FROM intent extra. Each known constant
 * maps to a fixed address, and any other value loads the URL extra. setWebSetting, the clients and
 * the "sj" bridge are all set up before that first load, so JavaScript, the custom user agent and
 * no-cache mode already apply to it. Links stay in the WebView only when they point to the current
 * page's host; links to other hosts go out as an ACTION_VIEW intent. Page scripts can call copy,
 * openweixin and share, and each one reposts its work to the main thread.
 */
package com.cyraro.weixiao30.ui.common;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.JSAPI;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.klog.KLog;

public class WebViewActivity extends BaseOneActivity {
    private WebView webView;

    /**
     * Set from the FROM extra in initView. It is 0 when the extra is absent, which sends setURL to
     * its default branch.
     */
    private int from=0;

    /**
     * Every branch of setURL replaces this value before loading it.
     */
    private String url="http://www.portal.example/";

    /**
     * Values a caller puts in the FROM extra to pick one of the fixed start pages in setURL.
     */
    public static final int SHAN_JIAN_FEN_XIANG=1;
    public static final int WANG_XIAO_DA_SAI=2;
    public static final int TEST=3;

    /**
     * Intent extra keys read in initView and setURL.
     */
    public static final String URL="url";
    public static final String FROM="from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }

    /**
     * The clients and the bridge are attached before setURL, so the first page load already goes
     * through them.
     */
    private void initView(){
        webView= (WebView)findViewById(R.id.web_view);
        setWebSetting();
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Exposes the @JavascriptInterface methods of JavaScriptInterface to page scripts under
        // the global name sj.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "sj");
        from=getIntent().getIntExtra(FROM, 0);
        setURL();
    }

    private void setURL(){
        switch (from){
            case SHAN_JIAN_FEN_XIANG:
                //调试时 type = 0，否则 type = 1
                String type=WXApplication.isDebug ? "0":"1";

                // userNum stays empty unless the user manager reports a login and the current user
                // has a non-empty number. When it is empty, the query carries "usernumb=" with
                // nothing after it.
                String userNum=null;
                if (WXHelper.getUserManage().isLogin){
                    userNum= UserManage.getInstance().getCurrentUser().userNum;
                }
                if (TextUtils.isEmpty(userNum)){
                    userNum="";
                }
                // EncryptKey is read from getCurrentUser() without the login check that guards
                // userNum.
                url=String.format("http://sso.portal.example/sjlogin.html?usernumb=%s&key=%s&type=%s",
                        userNum,
                        UserManage.getInstance().getCurrentUser().EncryptKey,
                        type);
                webView.loadUrl(url);
                break;
            case WANG_XIAO_DA_SAI:
                url="http://dasai.portal.example/app/";
                webView.loadUrl(url);
                break;
            case TEST:
                url="http://runjs.cn/code/li4u3zxf";
                webView.loadUrl(url);
                break;
            default:
                // Any other from value, including 0 when FROM is absent, loads the caller's URL
                // extra as given.
                url=getIntent().getStringExtra(URL);
                webView.loadUrl(url);
                break;
        }
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // The right-side button finishes the activity at once. The home button, by contrast, first
        // walks back through page history.
        TextView bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("关闭");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only in debug builds, deletes the two WebView database files named here when the
        // activity is destroyed.
        if (WXApplication.isDebug){
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }
    }

    /**
     * 设置WebView
     */
    private void setWebSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放,设置显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        //自定义UA，让服务器判断是否是微校APP
        String ua = webSettings.getUserAgentString();
        // The app marker and version are appended directly after the stock string with no
        // separator. A space then comes before WXSetting.userAgent.
        webSettings.setUserAgentString(ua +
                "ShanJianWeiXiaoAndroid/"+EnvironmentInfoManager.getVersionName()+" "+
                WXSetting.userAgent);
        KLog.i(webSettings.getUserAgentString());

        // Every load goes to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // From KITKAT on, images load with the page. Before KITKAT they are held back, and
        // onPageFinished switches automatic image loading on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);
        }else {
            webSettings.setLoadsImagesAutomatically(false);
        }

    }

    /**
     * The toolbar home button steps back in page history while there is any. Only on the first
     * page does it fall through to the base handling; other items go to the base class unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (webView.canGoBack()) {
                    KLog.i("返回前一个页面");
                    webView.goBack();
                }else {
                    result = super.onOptionsItemSelected(item);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Returning true consumes the key, so the activity is not closed while there is
            // history.
            webView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 自定义WebViewClient
     */
    private class webViewClient extends WebViewClient {
        /**
         * Compares the link's host with the current page's host, ignoring case. A link on the same
         * host loads here. A different host, or a link with no host such as a mailto link, goes to
         * ACTION_VIEW.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            // 只在本页所在的站点内加载，其他网站交给系统浏览器
            String host = request.getUrl().getHost();
            if (host != null && host.equalsIgnoreCase(Uri.parse(view.getUrl()).getHost())) {
                view.loadUrl(request.getUrl().toString());
            } else {
                try {
                    // This can throw when no installed app handles the link. The error is only
                    // printed, and the click is still consumed.
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true in both branches tells the WebView that this method handled the load
            // itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完成后再加载图片
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

    /**
     * 自定义WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Uses view.getTitle() rather than the title argument, so the toolbar shows the
            // WebView's current title.
            toolbar.setTitle(view.getTitle());
        }
    }

    /** 供页面中js调用的接口 */
    final class JavaScriptInterface {

        /**
         * Context for the toasts; initView passes the activity itself.
         */
        private Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface // 这个注解用于标记可以在js中调用的方法
        public void copy(final String copyContent,final String toastContent) {
            // Bridge methods are called on a WebView background thread, so the clipboard write and
            // toast are posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //复制内容到剪贴板
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    KLog.i("复制内容为"+copyContent);
                    cm.setText(copyContent);
                    Toast.makeText(mContext, toastContent, Toast.LENGTH_LONG).show();
                }
            });
        }

        @JavascriptInterface
        public void openweixin(final String weiXinGongZhongHao,final String toastContent) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //复制内容到剪贴板
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    KLog.i("复制内容为"+weiXinGongZhongHao);
                    // The text is copied before the launch attempt, so it is on the clipboard even
                    // when the launch fails and the fallback toast is shown.
                    cm.setText(weiXinGongZhongHao);

                    boolean openWeiXinAppSuccess=openWeiXinApp();
                    if (openWeiXinAppSuccess){
                        Toast.makeText(mContext, toastContent, Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(mContext, "打开微信失败，请手动打开微信关注公众号", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Starts the launcher activity of the package and class named in cmp. It returns false
         * only when starting throws, for example ActivityNotFoundException when that app is not
         * installed.
         */
        private boolean openWeiXinApp(){
            boolean openWeiXinAppSuccess=true;
            try {
                Intent intent = new Intent();
                ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivityForResult(intent,0);
            }catch (Exception e){
                openWeiXinAppSuccess=false;
                e.printStackTrace();
            }
            return openWeiXinAppSuccess;
        }
        @JavascriptInterface
        public void share(final int type,final String url,final String icoUrlPath,final String title,final String description) {
            KLog.i("type==>"+type);
            KLog.i("url==>"+url);
            KLog.i("icoUrlPath==>"+icoUrlPath);
            KLog.i("title==>"+title);
            KLog.i("title.length()==>"+title.length());
            KLog.i("description==>"+description);
            KLog.i("description.length()==>"+description.length());

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //分享
                    Share.ShareInfo shareInfo=Share.shanJianFenXiang(url,title,description,icoUrlPath);


                    // The same ShareInfo goes to one of three calls, each preceded by a JSAPI type
                    // ID: type 1 sets 3 and calls QQShare, 2 sets 4 and calls QzoneShare, and 3
                    // sets 1 and calls weiXinShare. Any other type builds the ShareInfo but shares
                    // nothing.
                    switch (type){
                        case 1:
                            JSAPI.setCurrentTypeID(3);
                            Share.QQShare(WebViewActivity.this, shareInfo);
                            break;
                        case 2:
                            JSAPI.setCurrentTypeID(4);
                            Share.QzoneShare(WebViewActivity.this, shareInfo);
                            break;
                        case 3:
                            JSAPI.setCurrentTypeID(1);
                            Share.weiXinShare(WebViewActivity.this, shareInfo);
                            break;
                    }
                }
            });

        }

    }

}
