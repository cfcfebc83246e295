/*
 * Shows a pull-to-refresh list of study cards for sale and opens payment when one is tapped.
 * Loading, empty, network-setting and retry views are registered on the refresh frame, then a
 * request goes out through GetData. The reply arrives later as a NetBackData event on the main
 * thread, which fills the shared data list and redraws the adapter. The isRefresh flag is set
 * before each request and cleared by the reply, so only one load runs at a time and pull gestures
 * are refused meanwhile. A successful payment result closes this screen with RESULT_OK.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.DZStudyCard;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.PayInfo;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;
import com.cyraro.weixiao30.ui.pay.PayActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

/**
 * Acts as the pull handler for its own frame, and must be registered with EventBus to receive the
 * list reply.
 */
public class DZBuyListActivity extends BaseOneListActivity implements PtrHandler {
	/**
	 * Request code passed to PayActivity and matched in onActivityResult.
	 */
	public static final int REQUEST_CODE_PAY_DZ_COURESE = 16;
	private PtrFrameLayout ptr_myfollow_one;
	private ListView lv_content;
	private MyAdapter myAdapter;
	private View footView;
	/**
	 * Backing list for MyAdapter and the item clicks. It is created once in init and then only
	 * cleared or appended to, so the adapter always reads the same instance.
	 */
	private ArrayList<DZStudyCard> data;
	/**
	 * True from sending a request until its reply event arrives; getCardListData and
	 * checkCanDoRefresh both check it.
	 */
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before init lets the reply to the request sent from init be delivered here.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_dz_study_card);
		toolbar.setTitle("购买会员");
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		lv_content = (ListView) findViewById(R.id.lv_content);

		// Each state view is built against the manager's root view. The retry view reloads with
		// clearing, and does nothing while a load is still marked in progress.
		RemindLayoutManager.get(ptr_myfollow_one).setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(ptr_myfollow_one).getRootView()))
				.setEmptyView(
						GetNullErrorLoadingView.getInstance(this).setHintString("没有学习卡").buildView(RemindLayoutManager.get(ptr_myfollow_one).getRootView()))
				.setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(ptr_myfollow_one).getRootView()))
				.setRetryView(GetNullErrorLoadingView.getRetryView(this, RemindLayoutManager.get(ptr_myfollow_one).getRootView(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getCardListData(true);
					}
				})).register();
		initMaterial();
		// Created before the first request and before the adapter, so the reply handler and
		// getCount never see null.
		data = new ArrayList<DZStudyCard>();
		getCardListData(true);

		footView = LayoutInflater.from(this).inflate(R.layout.item_foot_dz_study_card, null);
		TextView tv_kefu_phone = (TextView) footView.findViewById(R.id.tv_kefu_phone);
		tv_kefu_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String number = "4000000000";
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});
		// The footer takes the position after the last card, so with 3 cards it sits at position
		// 3.
		lv_content.addFooterView(footView);

		myAdapter = new MyAdapter();
		lv_content.setAdapter(myAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private long lastTime;

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Taps within 1000 ms of the last accepted tap are dropped, so two pay screens are
				// not opened.
				if (System.currentTimeMillis() - lastTime < 1000) {
					return;
				}
				// Skips the footer: with 3 cards a footer tap gives position 3, and 3 < 3 fails.
				if (position < data.size()) {
					lastTime = System.currentTimeMillis();
					Intent intent = new Intent(DZBuyListActivity.this, PayActivity.class);
					// Builds the payment request from the tapped card; amount and payAmount both
					// take the card's price.
					PayInfo payInfo = new PayInfo();
					payInfo.contentID = data.get(position).id;

					payInfo.payType = 5;
					payInfo.body = data.get(position).name;
					payInfo.subject = data.get(position).name;
					payInfo.amount = data.get(position).price;
					payInfo.payAmount = data.get(position).price;
					payInfo.notify_url = "http://pay.example/NotifyResult.aspx";
					intent.putExtra("pay_info", payInfo);
					startActivityForResult(intent, REQUEST_CODE_PAY_DZ_COURESE);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pay result for this request closes the screen and passes RESULT_OK up;
		// a cancelled payment leaves the list open.
		if (requestCode == REQUEST_CODE_PAY_DZ_COURESE && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void initMaterial() {
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		// The header must be added as a UI handler so it animates with pull progress.
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		getCardListData(true);
	}

	/**
	 * EventBus delivers every posted NetBackData here, so the method-name check keeps out replies
	 * to other requests. The flag is cleared and the header closed before the status check, so a
	 * new load can start after both success and failure.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/CourseConfig.GetCardTypeAndPrice")) {
			isRefresh = false;
			ptr_myfollow_one.refreshComplete();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Because clearing depends on the reply's flag, this handler can either replace
				// the list or append to it.
				if (netData.isClear)
					data.clear();

				RemindLayoutManager.get(ptr_myfollow_one).showContent();

				// 列表数据
				ArrayList<DZStudyCard> cards = (ArrayList<DZStudyCard>) netData.data;
				data.addAll(cards);
				// showContent runs first, then the empty view replaces it if no cards were
				// received.
				if (data.size() == 0) {
					RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
				}
				myAdapter.notifyDataSetChanged();
				break;

			default:
				// On failure the list keeps its old data, and the retry view lets the user reload.
				RemindLayoutManager.get(ptr_myfollow_one).showRetry();
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}
	}

	private void getCardListData(boolean isClear) {
		// A call made while a load is pending returns without showing the loader or sending a
		// request.
		if (isRefresh)
			return;
		else
			isRefresh = true;
		RemindLayoutManager.get(ptr_myfollow_one).showLoading();
		GetData.getInstance().getNetData("v1/CourseConfig.GetCardTypeAndPrice", GetRequestData.getNullJson(), isClear);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

		// A pull is allowed only when the list is at its top and no load is pending.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count leaves out the footer, which ListView adds itself.
			return data.size();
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
			// A new row caches its views in a Holder stored in the tag, and recycled rows reuse
			// it.
			if (convertView == null) {
				Holder holder = new Holder();
				convertView = View.inflate(DZBuyListActivity.this, R.layout.item_dz_study_card, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			holder.tv_title.setText(data.get(position).name);
			// The time field is hidden on every row, whether new or recycled.
			holder.tv_time.setVisibility(View.GONE);
			holder.tv_content.setText(data.get(position).content);
			// The raw price follows a currency sign, so a price of 98 shows as ¥98.
			holder.tv_price.setText("¥" + data.get(position).price);
			return convertView;
		}

		class Holder {
			TextView tv_title, tv_time, tv_content, tv_price;
		}

	}
}
