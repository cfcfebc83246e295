/*
 * Drives an invite screen that has share entries and a list of recent redemption records. On
 * creation it asks the server for the ten newest records. The reply arrives through EventBus as a
 * NetBackData and is appended to list, which DHAdapter renders with a masked user name and a
 * formatted time. The weixin entry sends fixed text through WeiXinUtil. The QQ entry builds a
 * share bundle and calls the Tencent SDK from a new thread. Replies are received only between
 * onResume and onPause, while the activity is registered.
 */
package com.cyraro.weixiao30.old;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.WeiXinUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WXEntryActivity extends BaseOneActivity implements
		View.OnClickListener {

	private LinearLayout message, qq, weixin, phone;
	private static final String APP_ID = "YOUR_QQ_APP_ID";// 替换成自己的appid
	private Tencent mTencent;
	protected Handler mHandler = new Handler();

	private TextView btnback, all_name, all_time, all_username;
	private List<Shopping> list;

	private ListView all_list;
	private DHAdapter adapter;
	private ScrollView scview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);
		// toolbar is inherited from BaseOneActivity and is titled after the layout is set.
		toolbar.setTitle("邀请好友");
		initView();

	}

	private void initView() {
		message = (LinearLayout) findViewById(R.id.messageyaoqing);
		message.setOnClickListener(this);
		qq = (LinearLayout) findViewById(R.id.QQyaoqing);
		qq.setOnClickListener(this);
		Context ctxContext = this.getApplicationContext();
		// The SDK instance is created with the application context, so it does not keep this
		// activity as its context.
		mTencent = Tencent.createInstance(APP_ID, ctxContext);
		mHandler = new Handler();
		weixin = (LinearLayout) findViewById(R.id.weixinyaoqing);
		weixin.setOnClickListener(this);
		phone = (LinearLayout) findViewById(R.id.shoujiyaoqing);
		phone.setOnClickListener(this);
		scview = (ScrollView) findViewById(R.id.all_duihuan);
		scview.smoothScrollTo(0, 0);
		all_list = (ListView) findViewById(R.id.all_duihuan_list);
		// The list starts empty, so the adapter reports zero rows until a successful reply is
		// appended.
		list = new ArrayList<Shopping>();
		adapter = new DHAdapter();
		all_list.setAdapter(adapter);

		AllDH();
	}

	/*
	 * 请求最新的全部兑换记录
	 */

	private void AllDH() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A count of 10 requests the ten newest records. AllDH is called only from initView,
			// so one request is made per creation.
			jsonObject.put("Count", 10);
			GetData.getInstance().getNetData("v1/UserPresent.ListNew",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/*
	 * 得到兑换列表
	 */
	public void onEventMainThread(NetBackData num) {

		if (num.methName.equals("v1/UserPresent.ListNew")) {
			switch (num.statusCode) {
			case Constant.NET_BACK_OK: // 如果数据返回成功
				@SuppressWarnings("unchecked")
				ArrayList<Shopping> data = (ArrayList<Shopping>) num.data; // 从中解析出所需要的数据
				// Rows are appended, never replaced; a reply posted while the activity is paused
				// is not delivered and is lost.
				list.addAll(data); // 填充数据到listview中
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixinyaoqing:
			String text = "send message";
			WeiXinUtil copywx = new WeiXinUtil(this);
			copywx.sendMessageToWX(text);
			break;
		case R.id.QQyaoqing:
			setQQ();
			break;
		default:
			break;
		}
	}

	/*
	 * 实现腾讯QQ分享
	 */
	Bundle shareParams = null;
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	Runnable shareThread = new Runnable() {

		@Override
		public void run() {
			doShareToQQ(shareParams);

			Message msg = shareHandler.obtainMessage();
			shareHandler.sendMessage(msg);
		}
	};

	private void setQQ() {
		// getShareBundle always returns a new bundle, so this check always passes.
		Bundle b = getShareBundle();
		if (null != b) {
			// shareParams is assigned before the thread starts, and Thread.start makes that write
			// visible to the runnable that reads it.
			shareParams = b;
			Thread shareThread = new Thread(this.shareThread);
			shareThread.start();
		}
	}

	/**
	 * 预置的分享内容
	 */
	private Bundle getShareBundle() {
		// These keys form the share card passed to the Tencent SDK's shareToQQ: title, link,
		// summary, site and the app name shown for returning.
		Bundle bundle = new Bundle();
		bundle.putString("title", "网校app");
		bundle.putString("targetUrl", "http://www.baidu.com");
		bundle.putString("summary", "我正在玩网校app,你们也来玩吧");
		bundle.putString("site", "2222");
		bundle.putString("appName", "在线一起走");// 需要跳转回QQ的应用名称

		return bundle;
	}

	/**
	 * 分享到QQ好友
	 * 
	 * @param params
	 */
	private void doShareToQQ(final Bundle params) {
		// The anonymous listener overrides doComplete, onError and onCancel. As a result,
		// BaseUiListener's own onError and onCancel never run for this share, and each outcome
		// reaches showResult with a "shareToQQ" label.
		mTencent.shareToQQ(this, params, new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				showResult("shareToQQ:", "onComplete");
			}

			public void onError(UiError e) {
				showResult("shareToQQ:", "onError code:" + e.errorCode
						+ ", msg:" + e.errorMessage + ", detail:"
						+ e.errorDetail);
			}

			public void onCancel() {
				showResult("shareToQQ", "onCancel");
			}
		});
	}

	/**
	 * Adapts IUiListener so subclasses only override doComplete. Both onComplete overloads funnel
	 * into doComplete; the Object overload passes null when the value is not a JSONObject.
	 */
	private class BaseUiListener implements IUiListener {
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		public void onError(UiError e) {
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		public void onCancel() {
			showResult("onCancel", "");
		}

		@Override
		public void onComplete(Object value) {
			doComplete(value instanceof JSONObject ? (JSONObject) value : null);

		}
	}

	private void showResult(String base, String msg) {
		mHandler.post(new Runnable() {
			public void run() {

			}
		});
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

	/*
	 * 
	 * 对积分商城 改进 从服务器取值
	 */
	class DHAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count follows list directly, so rows appear once onEventMainThread appends
			// records and calls notifyDataSetChanged.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated only when no recycled view is offered. Child views are looked
			// up again on every call and stored in activity fields, which therefore point at the
			// most recently bound row.
			if (convertView == null) {
				convertView = View.inflate(WXEntryActivity.this,
						R.layout.iteam_all, null);
			}
			all_name = (TextView) convertView.findViewById(R.id.all_name);
			all_username = (TextView) convertView
					.findViewById(R.id.all_username);
			all_time = (TextView) convertView.findViewById(R.id.all_time);
			// 从服务器取值
			all_username.setText(list.get(position).UserName);
			// This call replaces the text set on the line above with the first character and four
			// stars, so "user42" shows as "u****".
			all_username.setText(list.get(position).UserName.substring(0, 1)
					+ "****");
			all_name.setText(list.get(position).PresentName);
			
			// time must be a numeric string of epoch milliseconds; a non-numeric value throws
			// NumberFormatException from Long.valueOf.
			long cometime = Long.valueOf(list.get(position).time);
			Date comedate = new Date(cometime);
			// A new formatter is built for each row, using the device's default time zone and
			// locale.
			SimpleDateFormat format1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String str1 = format1.format(comedate);

			all_time.setText(str1);
			return convertView;
		}
	}
}
