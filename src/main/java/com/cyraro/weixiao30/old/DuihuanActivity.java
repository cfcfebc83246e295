/*
 * Shows the current user's exchanged presents fetched from the server, or a placeholder when there
 * are none or the network fails. initView binds the views, attaches DuihuanAdapter over the list
 * field and at once calls DuiHuan, which sends a request under the method name
 * v1/UserPresent.ListMy. The reply arrives as a NetBackData event in onEventMainThread, which
 * reacts only to that method name. The activity subscribes to EventBus in onResume and
 * unsubscribes in onPause, so it receives replies only while it is in the foreground.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DuihuanActivity extends Activity implements View.OnClickListener {
private TextView btnback;
private TextView d_name;
private TextView d_jifen;
private TextView d_time;
/**
 * Backing data for DuihuanAdapter. Rows are only ever appended, by onEventMainThread.
 */
private List<Shopping> list;
private ListView duihuan_list;
private DuihuanAdapter adapter;
private ImageView lipin_img;
private LinearLayout layout_type;
private ImageView img_tpye;
private TextView text_type;
private TextView text_con;
private TextView address; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duihuanjilu);
		initView();
	}
	private void initView() {
		btnback=(TextView) findViewById(R.id.tv_duihuanjilu);
		btnback.setOnClickListener(this);
		address=(TextView) findViewById(R.id.add_address);
		// The address link leaves this screen: it opens AddReActivity and then finishes, so Back
		// will not return here.
		address.setOnClickListener(this);
		duihuan_list=(ListView) findViewById(R.id.duihuan_list);
		list=new ArrayList<Shopping>();
		adapter=new DuihuanAdapter();
		duihuan_list.setAdapter(adapter);
		layout_type=(LinearLayout) findViewById(R.id.layout_id);
		text_type=(TextView) findViewById(R.id.text_type);
		text_con=(TextView) findViewById(R.id.text_content);
		img_tpye=(ImageView) findViewById(R.id.img_type);
		DuiHuan();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_duihuanjilu:
			finish();
			break;
		case R.id.add_address:
			Intent i=new Intent();
			i.setClass(DuihuanActivity.this, AddReActivity.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Row views found here are stored in activity fields, so those fields point at whichever row
	 * was bound last.
	 */
	class DuihuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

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
			// A recycled row is reused when one is given, but its child views are still looked up
			// on every call.
			if(convertView==null){
				convertView=View.inflate(DuihuanActivity.this, R.layout.item_duihuan, null);
			}
			d_name=(TextView) convertView.findViewById(R.id.dh_name);
			d_jifen=(TextView) convertView.findViewById(R.id.dh_num);
			d_time=(TextView) convertView.findViewById(R.id.dh_time);
			d_name.setText(list.get(position).PresentName);
			d_jifen.setText(list.get(position).PresentPoint+"个积分");
			list.get(position).time.substring(0,10);
			// time must be a decimal count of milliseconds since the epoch, or this throws
			// NumberFormatException. For example, 86400000 becomes a date one day after the epoch,
			// formatted in the device's time zone.
			long l = Long.valueOf(list.get(position).time);
			Date comedate = new Date(l);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String times = sdf.format(comedate);
			d_time.setText("兑换时间:"+times);
			lipin_img=(ImageView) convertView.findViewById(R.id.duihuan_userimg);
			String url=list.get(position).url;
			System.out.println("============="+url);
			Picasso.with(DuihuanActivity.this).load(url).into(lipin_img);
			return convertView;
		}
		
	}

	private void DuiHuan() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The user is identified by the current user's userNum, sent as UserNumb. Any
			// exception before the request goes out is only printed, so the list stays empty.
			jsonObject.put("UserNumb", WXHelper.getUserManage()
					.getCurrentUser().userNum);
			GetData.getInstance().getNetData("v1/UserPresent.ListMy",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UserPresent.ListMy")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The cast assumes data holds Shopping items for this method name. addAll appends,
				// so a second reply would add its rows after the first.
				ArrayList<Shopping> data=(ArrayList<Shopping>) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				// This is checked after appending, so the empty placeholder appears only when the
				// list is still empty, as after a first reply with zero items.
				if(list.size()<=0){
					layout_type.setVisibility(View.VISIBLE);
					duihuan_list.setVisibility(View.GONE);
					text_con.setText("您还没有兑换过礼品");
					text_type.setVisibility(View.GONE);
					img_tpye.setBackgroundResource(R.drawable.content_icon_nogift);
				}
				break;
			default:
				CommonUtil.showToast(DuihuanActivity.this,netData.errorText);
				// Status 0 is treated as no connection: the list is hidden and text_type becomes a
				// link to the system wireless settings. Any other failure shows only the toast.
				if(netData.statusCode==0){
					layout_type.setVisibility(View.VISIBLE);
					duihuan_list.setVisibility(View.GONE);
					text_con.setText("没有网络连接");
					text_type.setText("设置网络连接");
					img_tpye.setBackgroundResource(R.drawable.content_icon_nowifi);
					text_type.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(intent);
						}
					});
				}
				break;
			}
		}

	}
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
