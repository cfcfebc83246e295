/*
 * Shows the web page given by the url extra in a WebView and links it to native features. Scripts
 * on the page reach JSAPI as wxAPI. When JSAPI reports a menu, the list is copied on the UI
 * thread, and the toolbar share icon opens it in a dialog whose items either reload the page or
 * call a named script function. File inputs open a system content chooser, and onActivityResult
 * returns the picked URI to whichever WebView callback was stored. Links to other hosts go to an
 * external app, and the back key walks the WebView history before leaving.
 */
package com.cyraro.weixiao30.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.here.JSAPI;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class GuangGaoActivity extends BaseOneActivity
{
	private WebView web;

	private ImageView iv_send;
	private String url;
	private JSAPI jsAPI;

	private ArrayList<JSAPI.JSMenu> jsMenuList;
	/**
	 * Request code shared by every file-chooser path, so onActivityResult can route the result
	 * back to the page.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Single-URI callback filled by the openFileChooser overloads, paired with mUploadMessages
	 * from onShowFileChooser; each is cleared once it has been answered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;
	private Intent activityIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initview();
	}

	@Override
	protected void addViewToToolbar()
	{
		super.addViewToToolbar();

		iv_send = (ImageView) LayoutInflater.from(this).inflate(R.layout.toolbar_more, null);
		iv_send.setImageResource(R.drawable.details_share);
		iv_send.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The icon is only visible when setMenuView found a non-empty list, and this check
				// also skips an empty menu.
				if (jsMenuList.size() > 0)
				{
					showAboutDynamicUserDialog();
				}
			}
		});

		Toolbar.LayoutParams lp_right = getLpToolbarRight(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
		lp_right.height = UIUtils.dip2px(56);
		lp_right.width = UIUtils.dip2px(46);
		lp_right.setMargins(0, 0, 0, 0);
		toolbar.addView(iv_send, lp_right);

		// Called here too, so the icon starts hidden until JSAPI delivers a menu.
		setMenuView();
	}

	public void setMenuView()
	{

		if (null == jsMenuList || jsMenuList.size() <= 0)
		{
			iv_send.setVisibility(View.GONE);
		}
		else
		{
			iv_send.setVisibility(View.VISIBLE);
		}

	}

	private void initview()
	{

		activityIntent = getIntent();
		url = activityIntent.getStringExtra("url");
		setContentView(R.layout.all_about);
		web = (WebView) findViewById(R.id.webview);
		jsAPI = new JSAPI(web);
		jsAPI.setJSMenuCallBack(new JSAPI.JSMenuCallBack()
		{

			@Override
			public void callback()
			{
				// Posting through the toolbar runs the menu copy and the visibility change on the
				// UI thread, whatever thread JSAPI calls back on.
				toolbar.post(new Runnable()
				{
					public void run()
					{
						jsMenuList = jsAPI.getJsMenuList();
						setMenuView();
					}
				});
			}
		});

		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置js可用
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUserAgentString(WXSetting.userAgent);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 设置支持本地缓存
		webSettings.setAppCacheEnabled(true);
		// 开启DomStorage缓存
		webSettings.setDomStorageEnabled(true);
		// 启用数据库
		webSettings.setDatabaseEnabled(true);

		WebChromeClient wvcc = new WebChromeClient()
		{

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				toolbar.setTitle(title);
			}

			// These overloads carry no @Override because they are not in the public
			// WebChromeClient API; WebView versions before Lollipop look them up and call them,
			// while onShowFileChooser serves Lollipop and later.
			public void openFileChooser(ValueCallback<Uri> valueCallback)
			{
				mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType)
			{
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "文件浏览器"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
			{
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "文件浏览器"), FILECHOOSER_RESULTCODE);
			}

			// Returning true tells WebView the chooser is handled, so mUploadMessages must later
			// receive a value, even null, or the page cannot open another chooser.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
			{
				mUploadMessages = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "文件浏览器"), FILECHOOSER_RESULTCODE);
				return true;
			}
		};

		// The bridge is registered before loadUrl, so the first page can already call wxAPI.
		web.addJavascriptInterface(jsAPI, "wxAPI");
		web.setWebChromeClient(wvcc);
		web.setWebViewClient(new webViewClient());
		web.loadUrl(url);

	}

	private class webViewClient extends WebViewClient
	{
		/**
		 * Links on the same host, compared without case, stay in the WebView. A URI with no host,
		 * such as a mailto link, or a link to another host goes to an ACTION_VIEW intent, and the
		 * exception when no app handles it is caught. Returning true means the WebView never loads
		 * the URL on its own.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			toolbar.setTitle(view.getTitle());
			// 只在本页所在的站点内加载，其他网站交给系统浏览器
			String host = Uri.parse(url).getHost();
			if (host != null && host.equalsIgnoreCase(Uri.parse(view.getUrl()).getHost()))
			{
				view.loadUrl(url);
			}
			else
			{
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return true;
		}
	}

	private void showAboutDynamicUserDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);

		View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);

		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);

		ListDialogAdapter<JSAPI.JSMenu> listDialogAdapter = new ListDialogAdapter<JSAPI.JSMenu>(this, jsMenuList);
		lv_dialog.setAdapter(listDialogAdapter);

		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// An entry titled 刷新 reloads the page; any other entry runs its callback as a
				// script, e.g. callBackName share becomes javascript:share().
				if (jsMenuList.get(position).title.equals("刷新"))
				{
					web.reload();
				}
				else
				{
					web.loadUrl("javascript:" + jsMenuList.get(position).callBackName + "()");
				}


			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (requestCode == FILECHOOSER_RESULTCODE)
		{
			// The SDK level selects the callback that was actually set, since onShowFileChooser is
			// only called from Lollipop on and the openFileChooser forms only before it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				if (null == mUploadMessages)
				{
					return;
				}
				// A cancelled pick or a missing intent yields null, which is still passed on so
				// the page's file input resets. The field is then cleared so a later result cannot
				// reach a stale callback.
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
				if (result == null)
				{
					mUploadMessages.onReceiveValue(null);
					mUploadMessages = null;
				}
				else
				{
					Uri[] results =
					{ result };
					mUploadMessages.onReceiveValue(results);
					mUploadMessages = null;
				}
			}
			else
			{
				if (null == mUploadMessage)
				{
					return;
				}
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		}

		// results of the Tencent QQ login / share activities
		if (requestCode == 10103 || requestCode == 10104)
		{
			// Forwarding lets the Tencent SDK deliver the outcome to the listener held by the
			// application object.
			Tencent.onActivityResultData(requestCode, resultCode, intent, WXHelper.wxApplication.getIUiListener());
		}
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event)
	{
		if (key == KeyEvent.KEYCODE_BACK)
		{
			// Back first steps through the WebView history; only when none is left does the
			// default key handling run.
			if (web.canGoBack())
			{
				web.goBack();
				return true;
			}
			else
			{
				return super.onKeyDown(key, event);

			}
		}
		else
		{
			return super.onKeyDown(key, event);
		}
	}

}
