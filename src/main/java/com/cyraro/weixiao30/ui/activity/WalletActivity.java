/*
 * Shows the signed-in user's payment records as a list filled from the network. init creates the
 * empty record list and its adapter, attaches a remind layout whose click repeats the request,
 * then sends "v1/UserPaymentPay.ListRecord". The reply comes back as a NetBackData event on the
 * main thread, and only while the activity sits between onResume and onPause, because EventBus
 * registration follows those callbacks. Received records are appended to the list that the adapter
 * reads, and the remind layout switches between content, empty, retry and settings views.
 */
package com.cyraro.weixiao30.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Wallet;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class WalletActivity extends BaseOneActivity implements View.OnClickListener {
	private ListView wallet_list;
	private List<Wallet> list;
	private WallerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet);
		// init runs only when the base-class check with 30004 passes; otherwise no list, adapter
		// or request is set up.
		if (super.check(30004))
			init();
	}

	@Override
	protected void init() {
		toolbar.setTitle("消费记录");
		wallet_list = (ListView) findViewById(R.id.wallet_list);
		list = new ArrayList<>();
		adapter = new WallerAdapter();
		wallet_list.setAdapter(adapter);
		// The remind layout's click handler calls Tongji again, so its retry and settings views
		// both reload the records.
		RemindLayoutManager.getDefaultLayout(WalletActivity.this, wallet_list,
				"暂时没有消费记录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tongji();
					}
				});
		Tongji();

	}

	private void Tongji() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// With no connection and nothing loaded, the whole list area shows the settings view;
			// if records are already shown they stay and only a toast appears.
			if (list.size() <= 0) {
				RemindLayoutManager.get(wallet_list).showSetting();// 添加跳转到没有网络界面
			} else
				CommonUtil.showToast(WalletActivity.this, getResources()
						.getString(R.string.no_connection_hint));
		} else {
			// The request body is an empty JSON object, "{}".
			JSONObject jsonObject = new JSONObject();
			try {
				GetData.getInstance().getNetData("v1/UserPaymentPay.ListRecord",
						jsonObject.toString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View arg0) {

	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// Every registered screen receives every NetBackData, so the reply is matched by its
		// method name.
		if (netData.methName.equals("v1/UserPaymentPay.ListRecord")) {// 流水
			switch (netData.statusCode) {

			case Constant.NET_BACK_OK:
				RemindLayoutManager.get(wallet_list).showContent();
				// The payload is cast unchecked to ArrayList<Wallet> and appended to the existing
				// records rather than replacing them.
				ArrayList<Wallet> data = (ArrayList<Wallet>) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				// The empty view is chosen after appending, so it appears only when no records are
				// held at all.
				if (list.size() == 0)
					RemindLayoutManager.get(wallet_list).showEmpty();
				break;
			default:
				// Any status other than NET_BACK_OK shows the retry view, whose click sends the
				// request again.
				RemindLayoutManager.get(wallet_list).showRetry();
				break;
			}
		}
	}

	class WallerAdapter extends BaseAdapter {
		ViewHodler holder = null;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: view lookups run once per inflated row and are kept in its tag
			// for later reuse.
			if (null == convertView) {
				holder = new ViewHodler();
				convertView = View.inflate(WalletActivity.this, R.layout.iteam_wallet, null);
				holder.iteam_wallet_layout = (LinearLayout) convertView.findViewById(R.id.iteam_layout_wallet);
				holder.iteam_wallet_name = (TextView) convertView.findViewById(R.id.iteam_wallet_name);
				holder.iteam_wallet_data = (TextView) convertView.findViewById(R.id.iteam_wallet_data);
				holder.iteam_wallet_money = (TextView) convertView.findViewById(R.id.iteam_wallet_money);
				holder.iteam_wallet_state = (TextView) convertView.findViewById(R.id.iteam_wallet_data);
				holder.iteam_wallet_hint = (TextView) convertView.findViewById(R.id.iteam_wallet_hint);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			System.out
					.println("=================1344" + list.get(position).typeid);
			holder.iteam_wallet_name.setText("" + list.get(position).typeid);
			// The amount is shown with a leading minus sign, marking it as money spent.
			holder.iteam_wallet_money.setText("-" + list.get(position).money);
			Date dat = new Date(list.get(position).addtime);
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(dat);
			// Only year, month and day are kept, in the default time zone.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy.MM.dd");
			String sb = format.format(gc.getTime());
			holder.iteam_wallet_data.setText(""+sb);
			String id =list.get(position).id;
			
			return convertView;

		}

	}

	/**
	 * Holds one row's views so that getView skips findViewById on recycled rows.
	 */
	class ViewHodler {
			TextView iteam_wallet_name;
			TextView iteam_wallet_money;
			TextView iteam_wallet_data;
			TextView iteam_wallet_state;
			TextView iteam_wallet_hint;
			LinearLayout iteam_wallet_layout;
	}

	@Override
	public void onPause() {
		// Unregistering here pairs with the register call in onResume, so events sent while the
		// screen is paused are not delivered to it.
		super.onPause();
		// 注销本界面的EventBus
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 注册EventBus监听相关事件
		EventBus.getDefault().register(this);
	}

}
