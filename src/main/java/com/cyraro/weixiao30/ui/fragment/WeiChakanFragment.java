/*
 * Shows in a grid the user names from one "v1/UnitNoties.ListReadTime" reply for the ID given in
 * the fragment arguments, under a header built from a count also passed in. onCreate subscribes to
 * EventBus, onCreateView builds the view once and sends the request, and onEventMainThread appends
 * the reply's names to the shared list that ChakanAdapter reads.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class WeiChakanFragment extends Fragment implements View.OnClickListener {
	public Context context;
	private View view;
	private List<School> list;
	private ChakanAdapter adapter;
	private GridView layout_view;
	private TextView yikan_text;
	private String yikan_num;
	private String g_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registering here, before onCreateView sends the request, lets the reply be received even
		// if it arrives before the view is shown.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.f_zhuangtai, null);
			layout_view = (GridView) view.findViewById(R.id.gv_g_list);
			yikan_text = (TextView) view.findViewById(R.id.text_yikan);
			adapter = new ChakanAdapter();
			list = new ArrayList<School>();
			layout_view.setAdapter(adapter);
			// Arguments are required: a null bundle throws here, and a missing "weikan_num" key
			// makes the header end in "null", because string concatenation prints null.
			Bundle bundle = getArguments();
			yikan_num = bundle.getString("weikan_num");
			g_id = bundle.getString("gong_id");
			System.out.println("===="+"geerg"+"========"+g_id);
			yikan_text.setText("未查看:"+yikan_num);
			YiCK();
		}
		return view;
	}

	private void YiCK() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null g_id leaves the key out of the body, since JSONObject.put with a null value
			// removes the key.
			jsonObject.put("ID", g_id);
			GetData.getInstance().getNetData(
					"v1/UnitNoties.ListReadTime", jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData){
		if (netData.methName.equals("v1/UnitNoties.ListReadTime")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The reply data is a list of lists, and only the inner list at index 1 is shown,
				// so the reply must hold at least two lists or get throws. Rows are not
				// de-duplicated; the request is sent only when the view is first built.
				ArrayList<ArrayList<School>> data = (ArrayList<ArrayList<School>>) netData.data;
				list.addAll(data.get(1));
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	
	class ChakanAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			System.out.println("============"+list.size());
			return list.size();
		}

		/**
		 * getView reads the list directly by position, so nothing here depends on the fixed values
		 * returned by getItem and getItemId.
		 */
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
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_name, null);
				holder.name = (TextView) convertView.findViewById(R.id.g_name);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(list.get(position).UserName);
			return convertView;
		}
	}
	class ViewHolder {
		private TextView name;
	}
	
	/**
	 * Replies are handled from onCreate until onDestroy.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	};
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	};
	@Override
	public void onDestroy() {
		// Ends the subscription begun in onCreate before the fragment is torn down, so later
		// replies no longer touch the list or adapter.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
