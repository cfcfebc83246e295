/*
 * Shows a list of school report titles fetched with the UnitReport.ListReport request and opens a
 * school's URL in All_AboutActivity when its row is tapped. initView builds the adapter and the
 * status layer, then Tongji sends the request. The response comes back on the event bus to
 * onEventMainThread, which appends the schools to list and shows the content, or shows the retry
 * view on failure. The event bus is registered in onResume and unregistered in onPause, so
 * responses are handled only while the screen is in front.
 */
package com.cyraro.weixiao30.activity;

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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TongjiActivity extends BaseOneActivity {

	private ListView p_list;
	private List<School> list;
	private TongjiAdapter adapter;
	private TextView myschool_paihang;
	private TextView myschool_jifen;
	private int school_mc;
	private int school_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongji);
		toolbar.setTitle("微校统计");

		//初始化
		initView();

	}

	private void initView() {

		p_list = (ListView) findViewById(R.id.tongji_list);
		list=new ArrayList<School>();

		adapter = new TongjiAdapter();
		p_list.setAdapter(adapter);
		// Offline with nothing shown brings up the network-setting view; a failed response brings
		// up the retry view, whose button sends the request again.
		RemindLayoutManager.get(p_list)
				.setLoadingView(GetNullErrorLoadingView.getLoadingView(this,
						RemindLayoutManager.get(p_list).getRootView()))
				.setEmptyView(GetNullErrorLoadingView.getInstance(this).
						setImageViewID(R.drawable.no_fans).setHintString("没有网络连接").buildView(RemindLayoutManager.get(p_list).getRootView()))
				.setSettingView(GetNullErrorLoadingView.getSettingNetWork(this,
						RemindLayoutManager.get(p_list).getRootView()))
				.setRetryView(GetNullErrorLoadingView.getInstance(this).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Tongji();

					}
				}).buildView(RemindLayoutManager.get(p_list).getRootView()))
				.register();

		Tongji();

	}

	// 获取微校统计列表
	private void Tongji() {

		// netState 1: no network connection
		if (MyNetStateManager.getInstance().netState == 1) {
			
			// With rows already on screen, going offline keeps them and only shows a toast.
			if(list.size()<=0)
				RemindLayoutManager.get(p_list).showSetting();
			else
			CommonUtil.showToast(TongjiActivity.this, getResources().getString(R.string.no_connection_hint));
		} else {
		
			JSONObject jsonObject = new JSONObject();
			try {

				// The request body is an empty JSON object and no tag is passed, so the handler
				// matches responses by method name alone.
				GetData.getInstance().getNetData("UnitReport.ListReport", jsonObject.toString(), false);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public void onEventMainThread(NetBackData netData) {
		// Any UnitReport.ListReport response is taken, whichever screen sent it.
		if (netData.methName.equals("UnitReport.ListReport")) {  
			switch (netData.statusCode) {
			case 1:
				
				RemindLayoutManager.get(p_list).showContent();
				// The success data is the list of schools; it is appended to list, not swapped in.
				ArrayList<School> data = (ArrayList) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();

				break;

			default:
				// Any status other than 1 shows the retry view, and rows already in list stay.
				RemindLayoutManager.get(p_list).showRetry();

				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keep the handler active only between those
		// two calls.
		EventBus.getDefault().register(this);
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
			final ViewHolder hodle;
			if (convertView == null) {

				hodle = new ViewHolder();
				convertView = View.inflate(TongjiActivity.this, R.layout.iteam_tongji, null);

				hodle.school_name = (TextView) convertView.findViewById(R.id.tongli_name);
				hodle.tongji_layout = (LinearLayout) convertView.findViewById(R.id.tongji_layout);

				convertView.setTag(hodle);

			} else {
				hodle = (ViewHolder) convertView.getTag();
			}

			hodle.school_name.setText(list.get(position).title);
			
			final String url=list.get(position).url;
			final String title=list.get(position).title;
			// The listener is reset on every call, so a recycled row opens the URL and title of
			// the school it now shows.
			hodle.tongji_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent myschool=new Intent();
					myschool.setClass(TongjiActivity.this, All_AboutActivity.class);
					myschool.putExtra("school_type", "three");
					myschool.putExtra("school_url", url);
					myschool.putExtra("school_flag", title);
					System.out.println("================"+url);
					startActivity(myschool);
				}
			});
			
			System.out.println("=======================" + list.get(position).title);

			return convertView;
		}

		private void resetViewHolder(ViewHolder hodle) {

			hodle.school_name.setText(null);
		}
	}

	/**
	 * Holds a row's name text and its clickable layout, stored on the row with setTag.
	 */
	class ViewHolder {

		TextView school_name;
		LinearLayout tongji_layout;
	}
}
