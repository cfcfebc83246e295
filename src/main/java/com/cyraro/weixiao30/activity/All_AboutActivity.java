/*
 * Shows a web page or a plain-text agreement, chosen by the intent's school_type extra, and lets
 * the loaded page add actions to a toolbar menu. initview picks the source: three modes load an
 * address at once, while the other two ask GetData for data. Those replies come back through
 * EventBus to onEventMainThread, which receives them only between onResume and onPause. The page
 * reports its menu through the JSAPI object exposed as wxAPI, which refills jsMenuList and shows
 * the toolbar button. MyWebChromeClient opens a system file picker, and onActivityResult hands the
 * chosen file back to the page.
 */
package com.cyraro.weixiao30.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.here.JSAPI;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class All_AboutActivity extends BaseOneActivity {

    private WebView web;
    private School school;
    private User user;
    private TextView content;
    private ScrollView scroll;
    /**
     * Mode chosen by the caller: initview compares it with one, tow, three, four and five, and any
     * other value loads nothing.
     */
    private String school_type;
    /**
     * Toolbar title, used by modes one and three.
     */
    private String school_flag;
    /**
     * Joined into a host name for mode one and loaded as a full address for mode three; other
     * modes ignore it.
     */
    private String school_url;
    /**
     * Full address built from the URL.GetUrl reply.
     */
    private String url;
    private JSAPI jsAPI;
    /**
     * Pending callback from onShowFileChooser (API 21 and up); onActivityResult answers it and
     * clears it.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Null until the page first reports its menu through JSAPI, then replaced by each new report.
     */
    private ArrayList<JSAPI.JSMenu> jsMenuList;
    private ImageView iv_send;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();

        // 切换更多
        iv_send = (ImageView) LayoutInflater.from(this).inflate(R.layout.toolbar_more,null);
        iv_send.setImageResource(R.drawable.details_share);
        // setMenuView keeps this button invisible unless the list has entries, so clicks arrive
        // only after the page has reported menu items.
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsMenuList.size() > 0) {
                    showAboutDynamicUserDialog();
                }
            }
        });
        Toolbar.LayoutParams lp_right = getLpToolbarRight(-2, -1);
        // The fixed 46 by 56 dp box set here sizes the button the same whatever its icon's bounds.
        lp_right.height = UIUtils.dip2px(56);
        lp_right.width = UIUtils.dip2px(46);
        lp_right.setMargins(0,0,0,0);
        toolbar.addView(iv_send, lp_right);
        // Sets the starting visibility; the button stays hidden until the page supplies menu
        // entries.
        setMenuView();
    }

    /**
     * Runs on the UI thread, both when the toolbar is built and from the posted JSAPI callback;
     * INVISIBLE rather than GONE keeps the button's slot in the toolbar.
     */
    public void setMenuView() {
        if (jsMenuList != null && jsMenuList.size() > 0) {
            iv_send.setVisibility(View.VISIBLE);
        } else {
            iv_send.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initview() {
        // The intent must carry school_type; school_url and school_flag are read only by the modes
        // that use them.
        Intent i = getIntent();
        school_type = i.getStringExtra("school_type");
        school_url = i.getStringExtra("school_url");
        school_flag = i.getStringExtra("school_flag");

        setContentView(R.layout.all_about);
        web = (WebView) findViewById(R.id.webview);
        jsAPI = new JSAPI(web);
        jsAPI.setJSMenuCallBack(new JSAPI.JSMenuCallBack() {
            @Override
            public void callback() {
                // Posting moves the list read and the visibility change onto the UI thread,
                // whichever thread JSAPI calls back on.
                toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        jsMenuList = jsAPI.getJsMenuList();
                        setMenuView();
                    }
                });
            }
        });
        content = (TextView) findViewById(R.id.content);
        scroll = (ScrollView) findViewById(R.id.scroll);

        WebSettings webSettings = web.getSettings();
        webSettings.setUseWideViewPort(true);// 自适应大小
        webSettings.setLoadWithOverviewMode(true);// 自适应大小

        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据

        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮

        // Every "Android" token gets the tag in front, e.g. "Linux; Android 9" becomes "Linux;
        // HFWSH_USER Android 9", so pages can tell this app from a plain browser.
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua.replace("Android","HFWSH_USER Android"));

        web.setWebChromeClient(new MyWebChromeClient());
        web.setWebViewClient(new webViewClient());

        if (school_type.equals("one")) {
            web.loadUrl("http://m."+school_url+".edu-portal.example");
            web.addJavascriptInterface(jsAPI, "wxAPI");
            toolbar.setTitle(school_flag);
            scroll.setVisibility(View.GONE);
        } else if (school_type.equals("tow")) {
            // Mode tow has no address yet; onEventMainThread loads the page and sets the title
            // once URL.GetUrl answers.
            URL();
            scroll.setVisibility(View.GONE);
        }else if (school_type.equals("three")) {
            web.loadUrl(school_url);
            web.addJavascriptInterface(jsAPI, "wxAPI");
            toolbar.setTitle(school_flag);
            scroll.setVisibility(View.GONE);
        } else if (school_type.equals("four")) {
            // Mode four hides the WebView and shows plain text; the agreement arrives later from
            // APPConfig.Protocol and fills content.
            scroll.setVisibility(View.VISIBLE);
            web.setVisibility(View.GONE);
            toolbar.setTitle("用户协议");
            Xieyi();
        } else if (school_type.equals("five")) {
            web.loadUrl("http://edu-portal.example/");
            web.addJavascriptInterface(jsAPI, "wxAPI");
            toolbar.setTitle("官方网站");
            scroll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh list dialog from the current jsMenuList on each open, so it always shows the
     * page's latest menu.
     */
    private void showAboutDynamicUserDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);
        ListView lv_dialog = (ListView)dialog_view.findViewById(R.id.lv_dialog);
        ListDialogAdapter<JSAPI.JSMenu> listDialogAdapter = new ListDialogAdapter<JSAPI.JSMenu>(this, jsMenuList);
        lv_dialog.setAdapter(listDialogAdapter);
        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry titled 刷新 reloads the page; any other entry calls the page function
                // named by callBackName, e.g. callBackName "share" loads "javascript:share()".
                if(jsMenuList.get(position).title.equals("刷新")) {
                    web.reload();
                } else {
                    web.loadUrl("javascript:" + jsMenuList.get(position).callBackName+ "()");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Sends an empty JSON object as parameters; the reply is handled as APPConfig.Protocol in
     * onEventMainThread.
     */
    private void Xieyi() {
        JSONObject jsonObject = new JSONObject();
        try {
            GetData.getInstance().getNetData("APPConfig.Protocol",jsonObject.toString(),false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Asks the server for the address of the page under the given Url; the reply arrives as
     * URL.GetUrl.
     */
    private void URL() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Url", "http://contest.edu-portal.example/app/");

            GetData.getInstance().getNetData("URL.GetUrl", jsonObject.toString(), false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 通过事件获取json数据
     *
     * @param netData
     */
    public void onEventMainThread(final NetBackData netData) {
        // Replies are matched by method name, and only statusCode 1 is acted on; other codes leave
        // the screen unchanged.
        if (netData.methName.equals("URL.GetUrl")) {
            switch (netData.statusCode) {
                case 1:
                    school = (School) netData.data;
                    // school.url is appended verbatim to the fixed release host, with no slash
                    // added between them.
                    url = "http://api.release.edu-portal.example" + school.url;
                    web.loadUrl(url);
                    web.addJavascriptInterface(jsAPI, "wxAPI");
                    toolbar.setTitle("网校大赛");
                    // A new webViewClient replaces the one set in initview and keeps the same link
                    // rules.
                    web.setWebViewClient(new webViewClient());
                    break;
                default:
                    break;
            }
        } else if (netData.methName.equals("APPConfig.Protocol")) {
            switch (netData.statusCode) {
                case 1:
                    user = (User) netData.data;
                    content.setText(user.result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 定义一个WebViewClient用于响应网页之间的链接
     */
    private class webViewClient extends WebViewClient {
        //本站的网页在应用程序自己的WebView中显示,其他网站交给默认的浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the current page's host load in place; any other host, or a URL with no
            // host, goes to an outside app. E.g. on m.x, a link to m.x/a stays here, while y.z
            // opens externally.
            String host = Uri.parse(url).getHost();
            if (host != null && host.equalsIgnoreCase(Uri.parse(view.getUrl()).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    // If no app can open the link, the exception is printed and the tap does
                    // nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true means the WebView never navigates by itself; every load goes through
            // the branches above.
            return true;
        }

    }

    public class MyWebChromeClient extends WebChromeClient {
        /**
         * These openFileChooser overloads are not overrides; older WebView versions find them by
         * signature, and all three store a single-Uri callback for onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            All_AboutActivity.this.startActivityForResult( Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE );

        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            All_AboutActivity.this.startActivityForResult(
                    Intent.createChooser(i, "文件浏览器"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            All_AboutActivity.this.startActivityForResult( Intent.createChooser( i, "文件浏览器" ), FILECHOOSER_RESULTCODE );
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits this activity to answer filePathCallback; onActivityResult
            // does so, passing null on cancel.
            mUploadMessages = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            All_AboutActivity.this.startActivityForResult( Intent.createChooser(i, "文件浏览器"), FILECHOOSER_RESULTCODE );
            return true;
        }
    }

    /**
     * Request code shared by every file chooser path, so onActivityResult tells which callback to
     * answer by SDK version, not by code.
     */
    public static final int FILECHOOSER_RESULTCODE=1;
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if(requestCode==FILECHOOSER_RESULTCODE){
            // API 21 and up answer the array callback from onShowFileChooser; older versions
            // answer the single-Uri one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMessages) return;
                // A cancelled pick or missing intent gives null, which still must be passed on so
                // the page can open the chooser again.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result == null) {
                    mUploadMessages.onReceiveValue(null);
                    mUploadMessages = null;
                } else {
                    // Only intent.getData is read, so the page gets a one-element array.
                    Uri[] results = {result};
                    mUploadMessages.onReceiveValue(results);
                    mUploadMessages = null;
                }
            }else {
                if (null == mUploadMessage) return;
                Uri result = (intent == null || resultCode != RESULT_OK) ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        // QQ / QZone share results
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode,resultCode,intent,WXHelper.wxApplication.getIUiListener() );
        }
    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) { //表示按返回键
            WebBackForwardList webBackForwardList = web.copyBackForwardList();
            // With history [A, B] at index 1, Back goes to the activity instead of to A; with [A,
            // B, C] at index 2 the WebView steps back to B.
            if (webBackForwardList.getCurrentIndex() == 1)
                flag = super.onKeyDown(keyCode, event);
            else
                web.goBack(); //后退
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means replies that arrive while paused are not handled by this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume pairs with onPause so onEventMainThread only runs while the
        // screen is in front.
        EventBus.getDefault().register(this);
    }
}
