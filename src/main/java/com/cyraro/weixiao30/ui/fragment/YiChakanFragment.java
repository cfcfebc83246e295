/*
 * Shows how many people have viewed a notice and a grid of their user names. onCreateView reads
 * the count and notice id from the arguments, sets the count label and sends one
 * v1/UnitNoties.ListReadTime request. The reply arrives on EventBus in onEventMainThread, which
 * appends the names to the list that ChakanAdapter shows. The bus subscription is taken in
 * onCreate and dropped in onDestroy, so it spans the whole life of the view.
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
public class YiChakanFragment extends Fragment implements View.OnClickListener{

	public Context context;
	private View view;
	private GridView layout_view;
	private ChakanAdapter adapter;
	private String yikan_num;
	private String g_id;
	private TextView yikan_text;
	private List<School>list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		EventBus.getDefault().register(this);
	}
	@Override
	public void onClick(View v) {
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once per fragment instance; later calls detach it from its old parent
		// and return it, so the request below is sent only once.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
			view = inflater.inflate(R.layout.f_zhuangtai, null);
			layout_view = (GridView) view.findViewById(R.id.gv_g_list);
			yikan_text=(TextView) view.findViewById(R.id.text_yikan);
			adapter = new ChakanAdapter();
			list=new ArrayList<School>();
			layout_view.setAdapter(adapter);
			Bundle bundle=getArguments();
			// Both arguments must be present: yikan_num goes through Integer.parseInt, which
			// throws NumberFormatException on null or non-numeric text.
			yikan_num=bundle.getString("yikan_num");
			g_id=bundle.getString("gong_id");
			System.out.println("====geerg========"+g_id);
			int id_yikan=Integer.parseInt(yikan_num);
			// A count of 0 is shown as 1, so "0" displays 已查看1 while "5" displays 已查看5.
			if(id_yikan==0){
				yikan_text.setText("已查看"+(id_yikan+1));
			}else{
				yikan_text.setText("已查看"+yikan_num);
			}
			YiCK();
			
		}
		return view;
	}
	private void YiCK() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ID", g_id);
			GetData.getInstance().getNetData("v1/UnitNoties.ListReadTime",jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(NetBackData netData) {
		// Replies to other requests on the bus are ignored; a non-OK status leaves the grid
		// unchanged.
		if (netData.methName.equals("v1/UnitNoties.ListReadTime")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The reply data is a list of lists; only the first inner list supplies the names,
				// and it is appended without clearing.
				ArrayList<ArrayList<School>> data=(ArrayList<ArrayList<School>>) netData.data;
				list.addAll(data.get(0));
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	public void onPause() {
					super.onPause();
					StatService.onPause(this);

				}

				public void onResume() {
					super.onResume();
					StatService.onResume(this);
				}

				@Override
				public void onDestroy() {
					// The event subscription lasts from onCreate until the fragment is destroyed.
					EventBus.getDefault().unregister(this);
					super.onDestroy();
				}
	/**
	 * Shows one UserName per grid cell from list; getItem and getItemId return null and 0.
	 */
	class ChakanAdapter extends BaseAdapter {
		 
		@Override
		public int getCount() {
			System.out.println("============"+list.size());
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
			
			// The name view is looked up once per inflated cell and reused through the tag when
			// the cell is recycled.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_name,
						null);
				holder.name = (TextView) convertView.findViewById(R.id.g_name);
				convertView.setTag(holder);
			}
				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.name.setText(list.get(position).UserName);
			return convertView;
		}						
	}
	class ViewHolder{
		private TextView name ;
		
	}
}
