/*
 * Fetches a report list from v1/UnitReport.ListReport with an empty JSON body and shows each
 * entry's title in a ListView. Tapping an entry opens All_AboutActivity with that entry's url and
 * title. onCreate builds the views and sends the request. onEventMainThread receives the reply as
 * a NetBackData event, adds the rows and switches the RemindLayoutManager overlay on p_list
 * between content, empty, settings and retry. EventBus is registered only between onResume and
 * onPause, so replies that arrive while the screen is paused are not handled here.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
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
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TongjiActivity extends BaseOneActivity {
	private ListView p_list;
	private List<School> list;
	private TongjiAdapter adapter;
	private int school_id;
	private int school_mc;
	private TextView myschool_paihang;
	private TextView myschool_jifen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongji);
		toolbar.setTitle("微校统计");
		initView();
	}

	/**
	 * 获取控件id
	 */
	private void initView() {
		p_list = (ListView) findViewById(R.id.tongji_list);
		list = new ArrayList<School>();
		adapter = new TongjiAdapter();
		p_list.setAdapter(adapter);
		// The overlay wraps p_list; its retry click sends the same request again through Tongji.
		RemindLayoutManager.getDefaultLayout(this, p_list, "没有网络连接", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tongji();
			}
		});
		Tongji();
	}

	/**
	 * 
	 * 向服务器请求数据
	 */
	private void Tongji() {
		// 1 表示当前无网络
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// Offline with rows loaded, only a toast is shown; offline with none, the settings
			// view covers the list.
			if (list.size() > 0)
				CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
			else
				RemindLayoutManager.get(p_list).showSetting();
		} else {
			// The body is an empty object, "{}".
			JSONObject jsonObject=new JSONObject();
			try {
				GetData.getInstance().getNetData("v1/UnitReport.ListReport",jsonObject.toString(),false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}


	}

	// 方法接收信息
	public void onEventMainThread(NetBackData netData) {

		// The reply is matched by method name only, so any ListReport reply delivered while this
		// screen is registered is taken.
		if (netData.methName.equals("v1/UnitReport.ListReport")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				RemindLayoutManager.get(p_list).showContent();
				ArrayList<School> data = (ArrayList<School>) netData.data;
				// Rows are appended without clearing, so each successful reply adds its entries
				// after those already shown.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				// Checked after showContent, so an empty reply ends on the empty view.
				if (list.size() == 0)
					RemindLayoutManager.get(p_list).showEmpty();
				break;
			// Any status other than NET_BACK_OK shows the retry view, whose click calls Tongji
			// again.
			default:
				RemindLayoutManager.get(p_list).showRetry();
				break;
			}
		}
	}

	class TongjiAdapter extends BaseAdapter {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder hodle = null;
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(TongjiActivity.this, R.layout.iteam_tongji, null);
				hodle.school_name = (TextView) convertView.findViewById(R.id.tongli_name);
				hodle.tongji_layout = (LinearLayout) convertView.findViewById(R.id.tongji_layout);

				convertView.setTag(hodle);

			}

			// Read on both paths; for a freshly inflated row it is the holder set just above.
			hodle = (ViewHolder) convertView.getTag();
			
			hodle.school_name.setText(list.get(position).title);
			// The url and title are captured per bind, and the listener is replaced each time, so
			// a recycled row opens its current entry.
			final String url=list.get(position).url;
			final String title=list.get(position).title;
			hodle.tongji_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent myschool = new Intent();
					myschool.setClass(TongjiActivity.this, All_AboutActivity.class);
					myschool.putExtra("school_type", "three");
					myschool.putExtra("school_url", url);
					myschool.putExtra("school_flag", title);
					System.out.println("================"+url);
					startActivity(myschool);
				}
			});
			
			System.out.println("======================="+list.get(position).title);
			return convertView;
		}
		
		private void resetViewHolder(ViewHolder hodle) {
			hodle.school_name.setText(null);
		}

	}

	class ViewHolder {
		TextView school_name;
		LinearLayout tongji_layout;
	}

	@Override
	protected void onPause() {
		// Paired with register in onResume, so each resume registers once and each pause removes
		// it.
		super.onPause();
		// 方法解除订阅者
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
