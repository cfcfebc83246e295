/*
 * Shows, in a grid, the user names returned by the "UnitNoties.ListReadTime" request for one
 * notice, with a count taken from the arguments in the header text. onCreateView builds the view
 * once, reads the notice id and count from the arguments, and sends the request. The reply arrives
 * as a NetBackData event, which onEventMainThread handles only while the fragment is registered
 * with EventBus, between onResume and onPause. That handler fills the shared list, which
 * ChakanAdapter then reads.
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class WeiChakanFragment extends Fragment implements
		android.view.View.OnClickListener {
	public Context context;
	private GridView layout_view;
	/**
	 * Notice id taken from the "gong_id" argument and sent as "ID" in the request.
	 */
	private String g_id;
	private List<School> list;
	/**
	 * The inflated root is kept across onCreateView calls, so the grid keeps its rows when the
	 * view is requested again.
	 */
	private View view;
	private ChakanAdapter adapter;
	private TextView yikan_text;
	private String yikan_num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (view == null) {
			view = inflater.inflate(R.layout.f_zhuangtai, null);
			layout_view = (GridView) view.findViewById(R.id.gv_g_list);
			yikan_text = (TextView) view.findViewById(R.id.text_yikan);
			adapter = new ChakanAdapter();
			// list is assigned before setAdapter, because the grid can call getCount, which reads
			// list, at that point.
			list = new ArrayList<School>();
			layout_view.setAdapter(adapter);
			// Requires arguments holding "weikan_num" and "gong_id"; with no arguments bundle is
			// null and getString throws a NullPointerException.
			Bundle bundle = getArguments();
			yikan_num = bundle.getString("weikan_num");
			g_id = bundle.getString("gong_id");
			System.out.println("====geerg========"+g_id);
			yikan_text.setText("未查看数量:"+yikan_num);
			YiCK();
		

		} else {
			// A reused view is detached from its old parent first, since adding a view that
			// already has a parent throws an IllegalStateException.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	private void YiCK() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ID", g_id);
			// The reply is delivered later as a NetBackData event, not returned from this call.
			GetData.getInstance().getNetData("UnitNoties.ListReadTime",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitNoties.ListReadTime")) {
			switch (netData.statusCode) {
			case 1:
				// A successful reply carries a list of lists, and only the inner list at index 1
				// is shown, so the reply needs at least two inner lists.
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
	public void onPause() {
		super.onPause();
		// Replies that arrive while paused are not delivered, and nothing here requests them
		// again.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

	@Override
	public void onClick(View arg0) {

	}

	class ChakanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			System.out.println("============" + list.size());
			return list.size();
		}

		/**
		 * getView reads list by position directly, so getItem and getItemId are not consulted for
		 * display.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells inflate iteam_name and keep their TextView in a ViewHolder tag; recycled
			// cells reuse it.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_name, null);
				holder.name = (TextView) convertView.findViewById(R.id.g_name);
				convertView.setTag(holder);

			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(list.get(position).UserName);
		
			return convertView;
		}
	}

	class ViewHolder {
		private TextView name;

	}

}
