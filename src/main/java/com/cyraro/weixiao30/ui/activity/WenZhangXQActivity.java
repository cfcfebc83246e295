/*
 * Shows one article in a WebView and lets the user audit, restore, move to the recycle bin,
 * permanently delete or edit it. On creation it reads the article id, status flags and source URL
 * from the Intent, then sends the URL to v1/URL.GetUrl. The reply comes back through EventBus into
 * onEventMainThread, which builds the full address and loads it. Each action button opens a
 * confirm dialog whose OK button sends a UnitArticle request carrying the one-element id list; the
 * same event handler shows a toast for the reply and may reopen the list screen named by t_type.
 * Events are received only between onResume (register) and onPause (unregister).
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishSchoolArticle;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WenZhangXQActivity extends BaseOneActivity implements OnClickListener {

	/**
	 * Holds only the "wz_id" extra; every action request sends it as IDList.
	 */
	private JSONArray wz_id;
	/**
	 * is_id is compared with "Audit"/"IsAudit" and isg_id with "Sing"/"IsSing" to pick labels and
	 * dialogs. t_type ("wenzhang", "sousuo", "huishouzhan") picks the screen to return to.
	 * serch_con is sent back as "edt_con" so the search screen gets its text again.
	 */
	private String is_id, isg_id, t_type, serch_con;
	private LinearLayout layout_shenhe, layout_shanchu, layout_bianji;
	private TextView text_shenhe, text_shanchu, text_bianji;
	private WebView web;
	/**
	 * url is the address from the Intent that is sent to GetUrl; new_url stays null until GetUrl
	 * succeeds, and onResume relies on that to decide whether to ask again.
	 */
	private String url;
	private String new_url;
	/**
	 * Set in onPause and never cleared, so every resume after the first counts as a return from
	 * pause.
	 */
	private boolean paused;
	private School school;
	/**
	 * The plain id string, kept apart from wz_id because editing needs a String, not an array.
	 */
	private String d_id;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxxq);
		toolbar.setTitle("文章详情");
		// Must follow setContentView, since initivew looks up views in that layout.
		initivew();
	}

	/**
	 * Reads the extras, sets up the WebView, asks for the article address and sets the audit
	 * button. The extras "is_id", "sig_id" and "t_type" must be present, because equals is called
	 * on them here and in later handlers.
	 */
	private void initivew() {
		Intent i = getIntent();
		// The action endpoints take IDList as a list, so the single id is wrapped in an array.
		JSONArray json = new JSONArray();
		json.put(i.getStringExtra("wz_id"));
		d_id = i.getStringExtra("wz_id");
		wz_id = json;
		is_id = i.getStringExtra("is_id");
		isg_id = i.getStringExtra("sig_id");
		t_type = i.getStringExtra("t_type");
		serch_con = i.getStringExtra("serch");
		url = i.getStringExtra("wz_url");
		System.out.println("=================" + url);
		web = (WebView) findViewById(R.id.wenzhang_Web);
		WebSettings webSettings = web.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		String sysAgent = webSettings.getUserAgentString();
		// The reply is handled in onEventMainThread, which receives events only after onResume has
		// registered this activity.
		URL();
		layout_shenhe = (LinearLayout) findViewById(R.id.wzxq_shenhe);
		layout_shenhe.setOnClickListener(this);
		layout_shanchu = (LinearLayout) findViewById(R.id.wzxq_shanchu);
		layout_shanchu.setOnClickListener(this);
		layout_bianji = (LinearLayout) findViewById(R.id.wzxq_bianji);
		layout_bianji.setOnClickListener(this);
		text_bianji = (TextView) findViewById(R.id.text_bianji);
		text_shanchu = (TextView) findViewById(R.id.text_shanchu);
		text_shenhe = (TextView) findViewById(R.id.text_shenhe);
		// The first block sets the button's visibility and the second overwrites its label. For
		// example, is_id "Audit" with isg_id "Sing" first shows the button as 审核, then relabels it
		// 还原. is_id "IsAudit" with "IsSing" hides it.
		if (is_id.equals("IsAudit") && isg_id.equals("IsSing")) {
			layout_shenhe.setVisibility(View.GONE);
		} else if (is_id.equals("Audit")) {
			text_shenhe.setText("审核");
			layout_shenhe.setVisibility(View.VISIBLE);
		} else {
			layout_shenhe.setVisibility(View.GONE);
		}
		if (isg_id.equals("Sing")) {
			text_shenhe.setText("还原");
		} else if (isg_id.equals("IsSing")) {
			text_shenhe.setText("审核");
		}

	}

	/**
	 * Returning true after loadUrl keeps followed links in this WebView. The client is installed
	 * only after GetUrl succeeds.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); // 在当前WebView中载入
			return true;
		}
	}

	/**
	 * Posts {"Url": url} to v1/URL.GetUrl. A JSON failure is only printed, so no request goes out
	 * and the page stays blank.
	 */
	private void URL() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Url", url);

			GetData.getInstance().getNetData("v1/URL.GetUrl",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Opens a fresh list screen and finishes, instead of calling super. For any other t_type
	 * value, back does nothing and the activity stays open.
	 */
	@Override
	public void onBackPressed() {
		if (t_type.equals("wenzhang")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
			startActivity(i);
			finish();
		} else if (t_type.equals("sousuo")) {
			Intent i = new Intent();
			i.putExtra("edt_con", serch_con);
			i.setClass(WenZhangXQActivity.this, SearchWenzhangActivity.class);
			startActivity(i);
			finish();
		} else if (t_type.equals("huishouzhan")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, HuiShouZanActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Same routing as onBackPressed. It returns true in every case, so the toolbar home tap counts
	 * as handled even when nothing happens.
	 */
	@Override
	public boolean onMyClickHome() {
		if (t_type.equals("wenzhang")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
			startActivity(i);
			finish();
		} else if (t_type.equals("sousuo")) {
			Intent i = new Intent();
			i.putExtra("edt_con", serch_con);
			i.setClass(WenZhangXQActivity.this, SearchWenzhangActivity.class);
			startActivity(i);
			finish();
		} else if (t_type.equals("huishouzhan")) {
			Intent i = new Intent();
			i.setClass(WenZhangXQActivity.this, HuiShouZanActivity.class);
			startActivity(i);
			finish();
		}
		return true;
	}

	/**
	 * EventBus calls this on the main thread with every NetBackData. It dispatches on methName.
	 * Replies whose status is not NET_BACK_OK are dropped with no message.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/URL.GetUrl")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:// 成功
				school = (School) netData.data;
				new_url = WXSetting.getWXRootUrl() + school.url;
				System.out.println("===========================" + new_url);
				// Set before loadUrl so that the first page's links also open through
				// webViewClient.
				web.setWebViewClient(new webViewClient());
				web.loadUrl(new_url);
				break;

			default:
				break;
			}

		} else if (netData.methName.equals("v1/UnitArticle.SetDeleteStatus")) {
			switch (netData.statusCode) {
			// HuiShou (Status 2) and HuanYuan (Status 1) both use this endpoint and are handled
			// alike. "wenzhang" reopens the list with "update_loding" set. With t_type
			// "huishouzhan", only the toast appears and the user stays here.
			case Constant.NET_BACK_OK:// 成功
				if (t_type.equals("wenzhang")) {
					Intent i = new Intent();
					i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
					i.putExtra("update_loding", "update_loding");
					startActivity(i);
					finish();
				} else if (t_type.equals("sousuo")) {
					Intent i = new Intent();
					i.putExtra("edt_con", serch_con);
					i.setClass(WenZhangXQActivity.this,
							SearchWenzhangActivity.class);
					startActivity(i);
					finish();
				}
				Toast.makeText(WenZhangXQActivity.this, "操作成功",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		} else if (netData.methName.equals("v1/UnitArticle.AuditPass")) {
			switch (netData.statusCode) {
			// A successful audit only shows a toast: no navigation, and the button state is not
			// refreshed.
			case Constant.NET_BACK_OK:// 成功
				Toast.makeText(WenZhangXQActivity.this, "审核文章成功",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitArticle.SetDeleteStatus")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:// 成功
				if (t_type.equals("wenzhang")) {
					Intent i = new Intent();
					i.setClass(WenZhangXQActivity.this, WenZhangActivity.class);
					i.putExtra("update_loding", "update_loding");
					startActivity(i);
					finish();
				} else if (t_type.equals("sousuo")) {
					Intent i = new Intent();
					i.putExtra("edt_con", serch_con);
					i.setClass(WenZhangXQActivity.this,
							SearchWenzhangActivity.class);
					startActivity(i);
					finish();
				}
				Toast.makeText(WenZhangXQActivity.this, "操作成功",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		} else if (netData.methName.equals("v1/UnitArticle.Delete")) {
			switch (netData.statusCode) {
			// Only a screen opened from the recycle bin returns to it after deletion; for other
			// t_type values the deleted article stays shown.
			case Constant.NET_BACK_OK:
				Toast.makeText(WenZhangXQActivity.this, "删除文章成功",
						Toast.LENGTH_SHORT).show();
				if (t_type.equals("huishouzhan")) {
					Intent i = new Intent();
					i.setClass(WenZhangXQActivity.this,
							HuiShouZanActivity.class);
					startActivity(i);
					finish();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Each button case marks the tapped button with the wenzhang_hong background and anqi text
		// colour, and resets the other two to the white style.
		switch (v.getId()) {
		case R.id.wzxq_shenhe:
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_bianji.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_bianji
					.setTextColor(getResources().getColor(R.color.font_d01414));
			// 审核
			if (isg_id.equals("Sing")) {// 挂失了 显示还原
				// "Sing" is checked first, so it chooses the restore dialog even when is_id is
				// "Audit".
				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(this).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定还原吗？");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HuanYuan();
						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			} else if (isg_id.equals("IsSing")||is_id.equals("Audit")) {// 没被挂失或没被审核
				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(this).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定审核吗？");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShenHe();
						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}
			break;
		case R.id.wzxq_shanchu:
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_bianji.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_bianji
					.setTextColor(getResources().getColor(R.color.font_d01414));
			// 删除
			if (isg_id.equals("Sing")) {// 挂失了 显示永久删除
				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(this).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定永久删除吗？");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShanChu();
						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}else if (isg_id.equals("IsSing")) {// 没被挂失 显示挂失
				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(this).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定放进回收站吗？");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HuiShou();
						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}
			break;
		case R.id.wzxq_bianji:
			layout_bianji.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			text_bianji.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_shenhe.setTextColor(getResources().getColor(
					R.color.font_d01414));
			// 编辑
			Intent i = new Intent();
			// The article id goes through the static TemporaryData.articleData rather than Intent
			// extras; "type" 1 is passed as is. This activity is not finished, so back from the
			// editor returns here.
			TemporaryData.articleData = new ArticleData();
			TemporaryData.articleData.id = d_id;
			i.putExtra("type", 1);
			i.setClass(WenZhangXQActivity.this, PublishSchoolArticle.class);
			startActivity(i);

			break;
		}
	}

	/**
	 * 删除
	 */
	private void ShanChu() {
		// Sends IDList and the current user's unit id to v1/UnitArticle.Delete. It requires a
		// logged-in user with a unit.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDList", wz_id);
			jsonObject.put("UnitID", WXHelper.getUserManage()
					.getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitArticle.Delete",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 放进回收站
	 */
	private void HuiShou() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Status 2 means recycle; HuanYuan sends 1 to the same endpoint to restore.
			jsonObject.put("Status", 2);
			jsonObject.put("IDList", wz_id);
			jsonObject.put("UnitID", WXHelper.getUserManage()
					.getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitArticle.SetDeleteStatus", jsonObject.toString(),
					false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 审核
	 */
	private void ShenHe() {
		// Sends the same IDList/UnitID payload to v1/UnitArticle.AuditPass; the reply only shows a
		// toast.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDList", wz_id);
			jsonObject.put("UnitID", WXHelper.getUserManage()
					.getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitArticle.AuditPass",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 还原
	 */
	private void HuanYuan() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Status", 1);
			jsonObject.put("IDList", wz_id);
			jsonObject.put("UnitID", WXHelper.getUserManage()
					.getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitArticle.SetDeleteStatus", jsonObject.toString(),
					false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// After this, replies are not delivered to the activity until onResume registers it again.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// Requests the URL again when coming back from a pause if no address was ever loaded. The
		// first onResume after onCreate never does this, because paused is still false.
		if (paused && new_url == null) {
			URL();
		}
	}

}
