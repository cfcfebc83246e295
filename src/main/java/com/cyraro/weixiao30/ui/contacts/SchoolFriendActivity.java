/*
 * Shows the members of the current user's unit who match a search keyword. The keyword arrives as
 * the "s_id" extra, and serch() sends it to the server together with the unit ID. The reply comes
 * back on the main thread through EventBus to onEventMainThread, which appends the users to the
 * shared list and refreshes SfAdapter. Each row shows a name and a head image, and tapping it
 * opens NewsActivity or StrangerActivity depending on whether that user is registered. Events
 * arrive only while the activity is resumed, because it registers in onResume and unregisters in
 * onPause.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFriendActivity extends BaseOneActivity implements
		OnClickListener {
	private ListView sear_list;
	private String sech_con;
	/**
	 * Backing data for SfAdapter. The shown code only appends to it and never clears or replaces
	 * it.
	 */
	private List<User> list;
	private LinearLayout layout_no;
	private SfAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_friend);
		initview();
	}

	private void initview() {
		Intent intent = getIntent();
		sech_con = intent.getStringExtra("s_id");
		System.out.println("================================sadasd========"
				+ sech_con);
		toolbar.setTitle("搜索列表");
		sear_list = (ListView) findViewById(R.id.school_ser_list);
		layout_no = (LinearLayout) findViewById(R.id.layout_no);
		// The list and the adapter must exist before serch() runs, because the reply handler
		// appends to the list and notifies the adapter.
		list = new ArrayList<User>();
		adapter = new SfAdapter();
		sear_list.setAdapter(adapter);
		serch();
	}

	/**
	 * Sends the request under the method name "v1/UnitDepartmentMember.Search". The result is not
	 * returned here but is posted later as a NetBackData event that carries the same name.
	 */
	private void serch() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Keyword", sech_con);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitDepartmentMember.Search",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void onEventMainThread(NetBackData netData) {
		// Every NetBackData posted on the bus reaches this handler, so only replies whose methName
		// matches the search are used. Other status codes fall to default and change nothing.
		if (netData.methName.equals("v1/UnitDepartmentMember.Search")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<User> net = (ArrayList<User>) netData.data;
				list.addAll(net);
				adapter.notifyDataSetChanged();
				// Checked after the append. Zero users on an empty list shows layout_no, while one
				// or more users hides it.
				if (list.size() <= 0) {
					layout_no.setVisibility(View.VISIBLE);
				} else {
					layout_no.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Caches the child views of one row and is stored as the row view's tag.
	 */
	class ViewHodler1 {
		private TextView list_friend_layout_name;
		private ImageView list_friend_layout_image;
		private LinearLayout list_friend_layout;
		private ImageView list_friend_layout_alther;
	}

	class SfAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler1 holder;
			// A null convertView means a new row, so it is inflated and its children are looked up
			// once. A recycled row reuses the holder kept in its tag.
			if (convertView == null) {
				holder = new ViewHodler1();
				convertView = View.inflate(SchoolFriendActivity.this,
						R.layout.iteam_school_friend_list, null);
				holder.list_friend_layout_name = (TextView) convertView
						.findViewById(R.id.list_friend_layout_name);
				holder.list_friend_layout_image = (ImageView) convertView
						.findViewById(R.id.list_friend_layout_image);
				holder.list_friend_layout = (LinearLayout) convertView
						.findViewById(R.id.list_friend_layout);
				holder.list_friend_layout_alther = (ImageView) convertView
						.findViewById(R.id.list_friend_layout_alther);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler1) convertView.getTag();
			}
			holder.list_friend_layout_alther.setVisibility(View.GONE);
			holder.list_friend_layout_name.setText(list.get(position).username);
			// The listener is set again on every bind, so a recycled row view always opens the
			// user at its current position.
			holder.list_friend_layout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String usernum = list.get(position).userNum;
							String userphone = list.get(position).phoneNum;
							boolean IsRegister = list.get(position).isregister;
							// Unregistered users open NewsActivity with their name and phone.
							// Registered users open StrangerActivity, whose "new_other_id" extra
							// carries userNum for fetching the profile.
							if (!IsRegister) {
								Intent i = new Intent();
								i.putExtra("new_other_name",
										list.get(position).username);
								i.putExtra("new_other_phone", userphone);
								i.setClass(SchoolFriendActivity.this,
										NewsActivity.class);
								startActivity(i);
							} else {
								Intent i = new Intent();
								i.putExtra("new_other_id", usernum);
								i.putExtra("new_other_phone", userphone);
								i.setClass(SchoolFriendActivity.this,
										StrangerActivity.class);
								startActivity(i);
							}
						}
					});
			Picasso.with(SchoolFriendActivity.this)
					.load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
					.into(holder.list_friend_layout_image);
			return convertView;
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
		EventBus.getDefault().register(this);
	}
}
