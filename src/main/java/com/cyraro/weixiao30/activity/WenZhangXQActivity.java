/*
 * Shows one article in a WebView and lets the user audit or restore it, edit it, and delete or
 * recycle it. Each request is sent through GetData, and each reply comes back to
 * onEventMainThread. The intent extras read in initivew supply the article id, the two status
 * flags that decide which buttons and dialogs appear, and t_type, which picks the screen to return
 * to. Loading takes two steps: URL() asks the server for the page path under "URL.GetUrl", and
 * only a successful reply builds the full address and loads it. Replies reach this screen only
 * while it is registered with EventBus, between onResume and onPause.
 */
package com.cyraro.weixiao30.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.dynamic.PublishSchoolArticle;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.ArticleData;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WenZhangXQActivity extends BaseOneActivity implements
		OnClickListener {

	private WebView web;
	private View view;
	/**
	 * The article id wrapped as a one-element JSON array, sent as "IDList" by every action
	 * request.
	 */
	private JSONArray wz_id;
	private School school;
	/**
	 * new_url stays null until a "URL.GetUrl" reply with status 1 arrives, and onResume tests it
	 * to decide whether to ask again.
	 */
	private String url, new_url;
	/**
	 * Set in onPause and never cleared, so it only tells onResume that the screen has been paused
	 * at least once.
	 */
	private boolean paused;
	private LinearLayout layout_shenhe, layout_bianji, layout_shanchu;
	private TextView text_shenhe, text_bianji, text_shanchu;
	/**
	 * d_id holds the same article id as a plain string for the editor. is_id and isg_id are the
	 * status flags that drive the button rules. serch_con is the search text handed back to the
	 * search screen, and t_type names the screen this one was opened from.
	 */
	private String d_id,is_id,isg_id,serch_con,t_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxxq);
		toolbar.setTitle("文章详情");
		initivew();
	}

	/**
	 * Reads all intent extras first, because the button rules below and later navigation depend on
	 * them.
	 */
	private void initivew() {
		Intent i=getIntent();
		JSONArray json=new JSONArray();
		json.put(i.getStringExtra("wz_id"));
		d_id=i.getStringExtra("wz_id");
		wz_id=json;
		is_id=i.getStringExtra("is_id");
		isg_id=i.getStringExtra("sig_id");
		t_type=i.getStringExtra("t_type");
		serch_con=i.getStringExtra("serch");
		url=i.getStringExtra("wz_url");
		System.out.println("================="+url);
		web = (WebView) findViewById(R.id.wenzhang_Web);
		final WebSettings webSettings = web.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
		webSettings.setAllowFileAccess(true); // 允许访问文件
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.getUserAgentString();
		
		// The page address request goes out here, before onResume registers with EventBus.
		URL();
		layout_shenhe=(LinearLayout) findViewById(R.id.wzxq_shenhe);
		layout_shenhe.setOnClickListener(this);
		layout_shanchu=(LinearLayout) findViewById(R.id.wzxq_shanchu);
		layout_shanchu.setOnClickListener(this);
		layout_bianji=(LinearLayout) findViewById(R.id.wzxq_bianji);
		layout_bianji.setOnClickListener(this);
		text_bianji=(TextView) findViewById(R.id.text_bianji);
		text_shanchu=(TextView) findViewById(R.id.text_shanchu);
		text_shenhe=(TextView) findViewById(R.id.text_shenhe);
		
		//控制布局
		if(is_id.equals("IsAudit")&&isg_id.equals("IsSing")){
			// Reached only when is_id is "IsAudit" and isg_id is "IsSing". Otherwise the button
			// shows only for is_id "Audit".
			layout_shenhe.setVisibility(View.GONE);
		}else if(is_id.equals("Audit")){
			text_shenhe.setText("审核");
			layout_shenhe.setVisibility(View.VISIBLE);
		}else{
			layout_shenhe.setVisibility(View.GONE);	
		}
		
		// This label overrides the one set above but leaves visibility alone. For example, with
		// is_id "Audit" and isg_id "Sing", the button is visible, reads 还原, and a click opens the
		// restore dialog. Any other isg_id keeps the earlier label.
		if(isg_id.equals("Sing")){
			text_shenhe.setText("还原");
		}else if(isg_id.equals("IsSing")){
			text_shenhe.setText("审核");
		}
	}

	/**
	 * Sends the article url as "Url". The reply is matched by method name in onEventMainThread. On
	 * a JSON error the trace is printed and no request is sent.
	 */
	private void URL() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Url", url);
			GetData.getInstance().getNetData("URL.GetUrl", jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is handled inside the WebView only when it has history to go back to. Otherwise the
		// key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			WebBackForwardList copyBackForwardList = web
					.copyBackForwardList();
			int currentIndex = copyBackForwardList.getCurrentIndex();
			// At index 1 the key goes to the default handling instead of stepping back to entry 0.
			// For example, at index 3 one press moves to index 2, and at index 1 the WebView
			// history is left.
			if (currentIndex==1) {
				flag = super.onKeyDown(keyCode, event);
			}else{
				web.goBack(); // goBack()表示返回WebView的上一页面
			}
			
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		// Opens the origin screen as a new activity and finishes this one. The search screen gets
		// its search text back as "edt_con".
		if (t_type.equals("wenzhang")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
			startActivity(i);
			WenZhangXQActivity.this.finish();
		} else if (t_type.equals("sousuo")) {
			Intent i = new Intent();
			i.putExtra("edt_con", serch_con);
			i.setClass(WenZhangXQActivity.this, SearchWenzhangActivity.class);
			startActivity(i);
			WenZhangXQActivity.this.finish();
		}else if (t_type.equals("huishouzhan")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, HuiShouZanActivity.class);
			startActivity(i);
			WenZhangXQActivity.this.finish();
		}
	}

	@Override
	public boolean onMyClickHome() {
		// Uses the same mapping from t_type to origin screen as onBackPressed, and returns true
		// whichever branch runs.
		if (t_type.equals("wenzhang")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
			startActivity(i);
			WenZhangXQActivity.this.finish();
		} else if (t_type.equals("sousuo")) {
			Intent i = new Intent();
			i.putExtra("edt_con", serch_con);
			i.setClass(WenZhangXQActivity.this, SearchWenzhangActivity.class);
			startActivity(i);
			WenZhangXQActivity.this.finish();
		}else if (t_type.equals("huishouzhan")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, HuiShouZanActivity.class);
			startActivity(i);
			WenZhangXQActivity.this.finish();
		}
		
		return true;
	}
	
	/**
	 * EventBus calls this on the main thread for every posted NetBackData. The method name picks
	 * the branch, and only status 1 triggers any action.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("URL.GetUrl")) {
			switch (netData.statusCode) {
			case 1:
				school = (School) netData.data;
				// The server path is appended to a fixed host to form the page address.
				new_url = "http://api.school-portal.example" + school.url;
				System.out.println("==========================="+new_url);
				// The client is installed before loading, so links tapped in the page open in this
				// WebView.
				web.setWebViewClient(new webViewClient());
				web.loadUrl(new_url);
				break;

			default:
				break;
			}
		}else if(netData.methName.equals("UnitArticle.SetDeleteStatus")){
			switch (netData.statusCode) {
			case 1:
				// Both restore (Status 1) and recycle (Status 2) replies arrive under this name
				// and are handled alike. They return to the article list with a refresh extra, or
				// to the search screen. Other t_type values only show the toast.
				if (t_type.equals("wenzhang")) {
					Intent i = new Intent();
					i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
					i.putExtra("update_loding", "update_loding");
					startActivity(i);
					WenZhangXQActivity.this.finish();
				} else if (t_type.equals("sousuo")) {
					Intent i = new Intent();
					i.putExtra("edt_con", serch_con);
					i.setClass(WenZhangXQActivity.this, SearchWenzhangActivity.class);
					startActivity(i);
					WenZhangXQActivity.this.finish();
				}
				Toast.makeText(WenZhangXQActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}else if(netData.methName.equals("UnitArticle.AuditPass")){
			// A successful audit only shows a toast. The flags and buttons are not updated.
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(WenZhangXQActivity.this, "审核文章成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}else if(netData.methName.equals("UnitArticle.SetDeleteStatus")){
			switch (netData.statusCode) {
			case 1:
				if (t_type.equals("wenzhang")) {
					Intent i = new Intent();
					i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
					i.putExtra("update_loding", "update_loding");
					startActivity(i);
					WenZhangXQActivity.this.finish();
				} else if (t_type.equals("sousuo")) {
					Intent i = new Intent();
					i.putExtra("edt_con", serch_con);
					i.setClass(WenZhangXQActivity.this, SearchWenzhangActivity.class);
					startActivity(i);
					WenZhangXQActivity.this.finish();
				}
				Toast.makeText(WenZhangXQActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}else if(netData.methName.equals("UnitArticle.Delete")){
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(WenZhangXQActivity.this, "删除文章成功", Toast.LENGTH_SHORT).show();
				// After a permanent delete, only the recycle-bin origin navigates back. Other
				// origins stay on this screen.
				if (t_type.equals("huishouzhan")) {
					Intent i = new Intent();
					i.setClass(WenZhangXQActivity.this, HuiShouZanActivity.class);
					startActivity(i);
					WenZhangXQActivity.this.finish();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Dialog dialog;
		// Each tab first highlights itself with the hong background and anqi text colour, and
		// resets the other two to bai and font_d01414.
		switch (v.getId()) {
		case R.id.wzxq_shenhe:
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_bianji.setBackgroundResource(R.drawable.wenzhang_bai);

			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_bianji.setTextColor(getResources().getColor(R.color.font_d01414));
			// isg_id "Sing" opens the restore dialog. isg_id "IsSing" or is_id "Audit" opens the
			// audit dialog. Any other combination only changes the highlight.
			if(isg_id.equals("Sing")){
				//还原
				dialog = new Dialog(WenZhangXQActivity.this, R.style.Theme_CustomDialog);
	    		view = LayoutInflater.from(WenZhangXQActivity.this)
					.inflate(R.layout.dialog_huancun, null);
	    		TextView all_ok=(TextView) view.findViewById(R.id.all_ok);
	    		TextView dial_title=(TextView) view.findViewById(R.id.dial_title);
	    		dial_title.setText("您确定还原吗？");
	    		TextView all_diss=(TextView) view.findViewById(R.id.all_diss);
	    		// A final copy is needed so the anonymous listeners can dismiss this dialog.
	    		final Dialog finalDialog = dialog;
				all_ok.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				// The dialog closes right away. The result is reported later by the
	    				// reply's toast.
	    				HuanYuan();
	    				finalDialog.dismiss();
	    			}
	    		});
	    		all_diss.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				finalDialog.dismiss();
	    			}
	    		});
	    		dialog.setContentView(view);
	    		dialog.setCancelable(true);
	    		dialog.show();
			}else if (isg_id.equals("IsSing") || is_id.equals("Audit")) {
				//审核
				dialog = new Dialog(WenZhangXQActivity.this, R.style.Theme_CustomDialog);
	    		view = LayoutInflater.from(WenZhangXQActivity.this)
					.inflate(R.layout.dialog_huancun, null);
	    		TextView all_ok=(TextView) view.findViewById(R.id.all_ok);
	    		TextView dial_title=(TextView) view.findViewById(R.id.dial_title);
	    		dial_title.setText("您确定审核吗？");
	    		TextView all_diss=(TextView) view.findViewById(R.id.all_diss);
	    		final Dialog finalDialog = dialog;
				all_ok.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				// The dialog closes right away. The reply arrives as
	    				// "UnitArticle.AuditPass".
	    				ShenHe();
	    				finalDialog.dismiss();
	    			}
	    		});
	    		all_diss.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				finalDialog.dismiss();
	    			}
	    		});
	    		dialog.setContentView(view);
	    		dialog.setCancelable(true);
	    		dialog.show();
			}
			break;

		case R.id.wzxq_bianji:
			layout_bianji.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);

			text_bianji.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			Intent i = new Intent();
			// The article id reaches the editor through the shared static field, not through the
			// intent.
			TemporaryData.articleData = new ArticleData();
			TemporaryData.articleData.id = d_id;
			i.putExtra("type", 1);
			i.setClass(WenZhangXQActivity.this, PublishSchoolArticle.class);
			// This screen is not finished, so it stays under the editor.
			startActivity(i);
			break;

		case R.id.wzxq_shanchu:
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_bianji.setBackgroundResource(R.drawable.wenzhang_bai);

			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_bianji.setTextColor(getResources().getColor(R.color.font_d01414));
			// isg_id "Sing" offers permanent deletion, and "IsSing" offers moving the article to
			// the recycle bin. Any other value shows no dialog.
			if(isg_id.equals("Sing")){
				//永久删除
				dialog = new Dialog(WenZhangXQActivity.this, R.style.Theme_CustomDialog);
	    		view = LayoutInflater.from(WenZhangXQActivity.this)
					.inflate(R.layout.dialog_huancun, null);
	    		TextView all_ok=(TextView) view.findViewById(R.id.all_ok);
	    		TextView dial_title=(TextView) view.findViewById(R.id.dial_title);
	    		dial_title.setText("您确定永久删除吗？");
	    		TextView all_diss=(TextView) view.findViewById(R.id.all_diss);
	    		final Dialog finalDialog = dialog;
				all_ok.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				ShanChu();
	    				finalDialog.dismiss();
	    			}
	    		});
	    		all_diss.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				finalDialog.dismiss();
	    			}
	    		});
	    		dialog.setContentView(view);
	    		dialog.setCancelable(true);
	    		dialog.show();
			}else if (isg_id.equals("IsSing")) {
				//回收站
				dialog = new Dialog(WenZhangXQActivity.this, R.style.Theme_CustomDialog);
	    		view = LayoutInflater.from(WenZhangXQActivity.this)
					.inflate(R.layout.dialog_huancun, null);
	    		TextView all_ok=(TextView) view.findViewById(R.id.all_ok);
	    		TextView dial_title=(TextView) view.findViewById(R.id.dial_title);
	    		dial_title.setText("您确定放进回收站吗？");
	    		TextView all_diss=(TextView) view.findViewById(R.id.all_diss);
	    		final Dialog finalDialog = dialog;
				all_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes right away. The reply arrives as
						// "UnitArticle.SetDeleteStatus".
						HuiShou();
						finalDialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finalDialog.dismiss();
					}
				});
				dialog.setContentView(view);
				dialog.setCancelable(true);
				dialog.show();
			}
			break;
		}
	}
	
	/**
	 * Sends only the id list under "UnitArticle.Delete". A JSON error is printed and nothing is
	 * sent.
	 */
	private void ShanChu() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDList", wz_id);
			GetData.getInstance().getNetData("UnitArticle.Delete", jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Status 2 with the id list under "UnitArticle.SetDeleteStatus", the same method that restore
	 * uses with Status 1.
	 */
	private void HuiShou() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Status", 2);
			jsonObject.put("IDList", wz_id);
			GetData.getInstance().getNetData("UnitArticle.SetDeleteStatus", jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends the id list under "UnitArticle.AuditPass". A JSON error is printed and nothing is
	 * sent.
	 */
	private void ShenHe() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDList", wz_id);
			GetData.getInstance().getNetData("UnitArticle.AuditPass", jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Status 1 with the id list, sent under the same method name as the recycle request.
	 */
	private void HuanYuan() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Status", 1);
			jsonObject.put("IDList", wz_id);
			GetData.getInstance().getNetData("UnitArticle.SetDeleteStatus", jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Loads every requested url in the same WebView and returns true, so navigation never leaves
	 * this screen.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// After unregistering, replies posted while paused are not delivered here.
		EventBus.getDefault().unregister(this);
	}
	@Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Asks for the page address again only after a pause during which no address was obtained,
        // because a reply posted while unregistered would have been missed. On the first resume
        // paused is false, so the request from initivew is the only one.
        if (paused && new_url == null) {
            URL();
        }
    }
}
