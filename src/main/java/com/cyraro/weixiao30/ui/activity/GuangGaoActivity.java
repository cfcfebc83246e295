/*
 * Loads a web page given by the intent's "url" extra, using GET when "type" is 0 and POST when it
 * is 1. The JSAPI object is exposed to the page as "wxAPI"; when the page reports menu entries,
 * jsMenuList is refreshed on the UI thread, and that list controls whether the share icon shows
 * and fills the dialog it opens. File-picker requests from the page are stored in mUploadMessage
 * or mUploadMessages and answered in onActivityResult. The back key and the home item walk the
 * page history before leaving.
 */
package com.cyraro.weixiao30.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ZoomButtonsController;

import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.JSAPI;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class GuangGaoActivity extends BaseOneActivity {

	private Intent activityIntent;
	private WebView web;
	private String url;
	private int type = 0;

	private ImageView iv_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		iv_send = (ImageView) LayoutInflater
				.from(this).inflate(
						R.layout.toolbar_more,
						null);
		iv_send.setImageResource(R.drawable.details_share);
		iv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The icon is only visible when setMenuView found a non-empty list, so a tap
					// opens the dialog only when entries exist.
					if(jsMenuList.size() > 0){
						showAboutDynamicUserDialog();
					}
			}
		});
		// The params from getLpToolbarRight are kept for their gravity, but height and width are
		// replaced with 56dp and 46dp and the margins are cleared.
		Toolbar.LayoutParams lp_right = getLpToolbarRight(-2, -1);
		lp_right.height = UIUtils.dip2px(56);
		lp_right.width = UIUtils.dip2px(46);
		lp_right.setMargins(0, 0, 0, 0);
		toolbar.addView(iv_send, lp_right);
		// Called this early, jsMenuList is normally still null, so the icon starts hidden until
		// the page reports a menu.
		setMenuView();
	}

	public void setMenuView() {
		if (jsMenuList != null && jsMenuList.size() > 0) {
			iv_send.setVisibility(View.VISIBLE);
		} else {
			iv_send.setVisibility(View.GONE);
		}
	}

	public void setZoomControlGone(View view) {
		Field field;
		try {
			// Reflection replaces WebView's private zoom controller with one whose buttons are
			// hidden, so pinch zoom keeps working without the on-screen buttons. If the field does
			// not exist, the exception is caught and only printed, and the built-in buttons stay.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private void initView() {

		activityIntent = getIntent();
		url = activityIntent.getStringExtra("url");
		type = activityIntent.getIntExtra("type", 0);
		setContentView(R.layout.activity_guanggao);
		web = (WebView) findViewById(R.id.web_view);
		String ua = web.getSettings().getUserAgentString();
		System.out.println(ua);

		jsAPI = new JSAPI(web);
		jsAPI.setJSMenuCallBack(new JSAPI.JSMenuCallBack() {

			@Override
			public void callback() {
				// Methods exposed through addJavascriptInterface run on a WebView background
				// thread, so the menu update is posted to the UI thread before any view is
				// touched.
				toolbar.post(new Runnable() {

					@Override
					public void run() {
						jsMenuList = jsAPI.getJsMenuList();
						setMenuView();
					}
				});
			}
		});

		// 支持js脚本
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 支持放大缩小操作
		webSettings.setBuiltInZoomControls(true);
		setZoomControlGone(web);
		// 支持手势放大缩小
		webSettings.setSupportZoom(true);

		webSettings.setUserAgentString(WXSetting.userAgent);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Below KitKat, images are held back while a page loads and switched on again in
		// onPageFinished, so text shows first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		webSettings.setAllowFileAccess(true); // 允许访问文件
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// The three openFileChooser overloads are not overrides: older WebViews look them up by
		// name, while onShowFileChooser serves API 21 and later. All of them use
		// FILECHOOSER_RESULTCODE, so one handler answers every variant.
		final WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				toolbar.setTitle(title);
			}

			// js上传文件
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				GuangGaoActivity.this.startActivityForResult(
						Intent.createChooser(i, "文件浏览器"), FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> mUploadMessage) {

				GuangGaoActivity.this.mUploadMessage = mUploadMessage;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				GuangGaoActivity.this.startActivityForResult(
						Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				GuangGaoActivity.this.startActivityForResult(
						Intent.createChooser(i, "文件浏览器"), FILECHOOSER_RESULTCODE);
			}

			/**
			 * 其他方式文件上传.
			 *
			 * @param filePathCallback the file path callback
			 * @param fileChooserParams the file chooser params
			 * @return true, if successful
			 */
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				mUploadMessages = filePathCallback;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				GuangGaoActivity.this.startActivityForResult(
						Intent.createChooser(i, "文件浏览器"), FILECHOOSER_RESULTCODE);
				// Returning true tells the WebView the app will call filePathCallback;
				// onActivityResult must then call it once, even on cancel.
				return true;
			};

		};

		web.addJavascriptInterface(jsAPI, "wxAPI");
		web.setWebChromeClient(wvcc);
		web.setWebViewClient(new webViewClient());
		// 加载需要显示的网页

		KLog.i("url===>" + url);
		KLog.i("type===>" + type);
		// Any type other than 0 or 1 leaves the WebView blank.
		switch (type) {
		case 0:

			web.loadUrl(url);
			KLog.i("get形式访问");
			break;
		case 1:

			String postDate = "usernumb=USER_NUMBER&key=API_KEY";
			// For type 1, a fixed form body is posted to url instead of a GET.
			web.postUrl(url, EncodingUtils.getBytes(postDate, "BASE64"));
			KLog.i("post形式访问");
			break;
		default:
			break;
		}

	}

	public static final int FILECHOOSER_RESULTCODE = 1;
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;
	private JSAPI jsAPI;
	private ArrayList<JSAPI.JSMenu> jsMenuList;

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果webview加载新页面，toolbar上的标题就要改变该页面的标题
			toolbar.setTitle(view.getTitle());
			// 只在本页所在的站点内加载，其他网站交给系统浏览器
			String host = Uri.parse(url).getHost();
			// Links on the current page's host stay in this WebView; links to another host, or
			// with no host, go to ACTION_VIEW, and a missing handler is caught. true is returned
			// in both cases, so the WebView never loads the link itself.
			if (host != null && host.equalsIgnoreCase(Uri.parse(view.getUrl()).getHost())) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!web.getSettings().getLoadsImagesAutomatically()) {
				web.getSettings().setLoadsImagesAutomatically(true);
			}
		}
	}

	private void showAboutDynamicUserDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		ListDialogAdapter<JSAPI.JSMenu> listDialogAdapter = new ListDialogAdapter<JSAPI.JSMenu>(
				this, jsMenuList);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entry titled "刷新" reloads the page; any other entry calls its callBackName
				// as a JavaScript function with no arguments.
				if(jsMenuList.get(position).title.equals("刷新")){
					web.reload();
				}else{
					web.loadUrl("javascript:" + jsMenuList.get(position).callBackName + "()");
				}
			}
		});
		dialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// On Lollipop and later the array callback is answered, otherwise the single-Uri one.
			// A cancelled pick or a missing intent sends null so the page can ask again, and each
			// callback is cleared after one use.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (null == mUploadMessages)
					return;
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				if (result == null) {
					mUploadMessages.onReceiveValue(null);
					mUploadMessages = null;
				} else {
					Uri[] results = new Uri[] { result };
					mUploadMessages.onReceiveValue(results);
					mUploadMessages = null;
				}
			} else {
				if (null == mUploadMessage)
					return;
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}

		}

		// QQ分享回调
		if (requestCode == 10103 || requestCode == 10104) {
			// Request codes 10103 and 10104 are passed to the Tencent SDK with the application's
			// listener, separately from the file chooser.
			Tencent.onActivityResultData(
					requestCode,
					resultCode,
					intent,
					WXHelper.getInstance().getWxApplication()
							.getIUiListener());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			// The item is consumed even when there is no history, so it never falls through to the
			// default handling.
			if (web.canGoBack()) {
				KLog.i("返回前一个页面");
				web.goBack();// 返回前一个页面
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only on the first page does it reach the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
