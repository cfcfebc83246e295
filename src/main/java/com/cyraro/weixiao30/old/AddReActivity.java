/*
 * Shows the user's address book. The user can set a default, edit, delete or add an address, and
 * in pick mode can tap a row to open the gift screen with that address. Requests go through
 * GetData by method name. Replies come back as NetBackData to onEventMainThread, which receives
 * them only while the activity is registered with EventBus, between onResume and onPause. A list
 * reply appends to list and refreshes AddAdapter. A successful delete or set-default clears list
 * and requests it again, so every row is rebuilt from the new reply.
 */
package com.cyraro.weixiao30.old;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.Address;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddReActivity extends BaseOneActivity implements OnClickListener {
	private TextView title_text, text_con, text_type;
	private LinearLayout layout_type;
	private List<Address> list;
	private AddAdapter adapter;
	private ListView add_list;
	private Button edit_add;
	private int my_jifen;
	private LinearLayout add_item;
	/**
	 * Mode from the sig extra, defaulting to 100. At 100 the title becomes 选择地址 and tapping a row
	 * opens LipinXQActivity.
	 */
	private int sig;
	/**
	 * Passed on unchanged to LipinXQActivity under the flag extra.
	 */
	private String p_id;
	/**
	 * add_img always points to the image of the most recently bound row.
	 */
	private ImageView img_tpye, add_img;
	private boolean add_moren_dizhi;
	/**
	 * Read from the flag extra, defaulting to 1.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		toolbar.setTitle("我的地址簿");
		Intent i = getIntent();
		sig = i.getIntExtra("sig", 100);
		my_jifen = i.getIntExtra("jifen_num", 1000);
		p_id = i.getStringExtra("sp_id");

		initView();
	}

	private void initView() {
		add_list = (ListView) findViewById(R.id.address_list);
		edit_add = (Button) findViewById(R.id.btn_edit_Address);
		title_text = (TextView) findViewById(R.id.tv_title);
		layout_type = (LinearLayout) findViewById(R.id.layout_id);
		text_type = (TextView) findViewById(R.id.text_type);
		text_con = (TextView) findViewById(R.id.text_content);
		img_tpye = (ImageView) findViewById(R.id.img_type);
		edit_add.setOnClickListener(this);
		list = new ArrayList<Address>();
		adapter = new AddAdapter();
		add_list.setAdapter(adapter);
		if (sig == 100) {
			title_text.setText("选择地址");
		}

		flag = getIntent().getIntExtra("flag", 1);
		// Both branches request the list. Only the flag 1 branch empties it first, and here it is
		// freshly created anyway.
		if (flag == 1) {
			list.clear();
			Address();
		} else {
			Address();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit_Address:
			Intent i = new Intent();
			i.setClass(AddReActivity.this, NewAddressActivity.class);
			startActivity(i);
			break;

		}

	}

	/**
	 * Caches the row's text views and action areas so that a recycled row skips the findViewById
	 * calls.
	 */
	class ViewHolder {
		private TextView add_name, add_phone, add_add;
		private LinearLayout add_moren, add_edit, add_delete;
	}

	class AddAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows list, so any change to list must be followed by
			// notifyDataSetChanged.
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

		/**
		 *
		 * @param position
		 *            当前在那个位置
		 * @param convertView
		 *            现在在加载的view
		 * @param parent
		 * @return
		 */

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a new row is inflated and its holder is stored as the tag.
			// Otherwise the holder is reused from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(AddReActivity.this,
						R.layout.item_address, null);
				holder.add_name = (TextView) convertView
						.findViewById(R.id.add_name);
				holder.add_phone = (TextView) convertView
						.findViewById(R.id.add_phone);
				holder.add_add = (TextView) convertView
						.findViewById(R.id.add_add);
				holder.add_delete = (LinearLayout) convertView
						.findViewById(R.id.add_shanchu);
				holder.add_moren = (LinearLayout) convertView
						.findViewById(R.id.add_shezhi_dizhi);
				convertView.setTag(holder); // 添加到标签中
			} else {
				holder = (ViewHolder) convertView.getTag(); // 直接从convertView中获取对象
			}

			holder.add_name.setText(list.get(position).UserChineseName);
			holder.add_add.setText(list.get(position).UserAddress);
			holder.add_phone.setText(list.get(position).Userphone);

			// The row's DID is captured as final for the click handlers below.
			final String add_id = list.get(position).DID;
			// 设置默认地址
			holder.add_moren.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					JSONObject jsonObject = new JSONObject();
					try
					{

						jsonObject.put("DefaultAddressID", add_id);
						// The reply comes back through onEventMainThread under this same method
						// name.
						GetData.getInstance().getNetData(
								"v1/UserPresentAddress.SetDefault",
								jsonObject.toString(), false);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// The image and the item area are looked up on every bind instead of being kept in the
			// holder.
			add_img = (ImageView) convertView.findViewById(R.id.add_img);
			add_moren_dizhi = list.get(position).IsDefault;
			if (add_moren_dizhi == true) {
				add_img.setBackgroundResource(R.drawable.add_moren_hou);
			} else {
				add_img.setBackgroundResource(R.drawable.add_moren_qian);

			}
			add_item = (LinearLayout) convertView.findViewById(R.id.add_iteam);
			holder.add_edit = (LinearLayout) convertView
					.findViewById(R.id.add_bianji);
			System.out.println("---1-----2-----" + sig);
			// 选择地址，返回
			if (sig == 100) {
				// 组值点击事件
				add_item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						Intent i = new Intent();
						i.putExtra("id", add_id);
						i.putExtra("jifen", my_jifen);
						i.putExtra("flag", p_id);
						i.setClass(AddReActivity.this, LipinXQActivity.class);
						startActivity(i);
					}
				});
			}
			// Values are read back from the TextViews just filled and handed to EditAddActivity.
			final String name = holder.add_name.getText().toString();
			final String phone = holder.add_phone.getText().toString();
			final String address = holder.add_add.getText().toString();
			// 编辑地址
			holder.add_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					Intent i = new Intent();
					i.putExtra("id", add_id);
					i.putExtra("name", name);
					i.putExtra("phone", phone);
					i.putExtra("address", address);
					i.setClass(AddReActivity.this, EditAddActivity.class);
					startActivity(i);
					// This screen is closed after the editor starts, so leaving the editor does
					// not return here.
					AddReActivity.this.finish();
				}
			});

			// 删除地址
			holder.add_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					JSONObject jsonObject = new JSONObject();
					try {
						// The server's delete reply is handled in onEventMainThread, which reloads
						// the list on success.
						jsonObject.put("ID", add_id);
						GetData.getInstance().getNetData(
								"v1/UserPresentAddress.Del",
								jsonObject.toString(), false);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}
	}

	// 提取地址
	private void Address() {
		JSONObject jsonObject = new JSONObject();

		try {

			GetData.getInstance().getNetData("v1/UserPresentAddress.List",
					jsonObject.toString(), false);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * EventBus通知
	 *
	 * @param netData
	 *            界面处理对象
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {

		// 地址簿
		if (netData.methName.equals("v1/UserPresentAddress.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<Address> data = (ArrayList<Address>) netData.data;
				// Items are appended, which is why the reload paths clear list before requesting
				// again.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				System.out.println("-------fgfgfgg----" + data);
				// With no items, the list is hidden and an empty-state view is shown that links to
				// NewAddressActivity.
				if (list.size() <= 0) {
					layout_type.setVisibility(View.VISIBLE);
					add_list.setVisibility(View.GONE);
					text_con.setText("您还没有添加兑换地址");
					text_type.setText("+添加添加地址");
					img_tpye.setBackgroundResource(R.drawable.content_icon_noaddress);
					text_type.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent i = new Intent();
							i.setClass(AddReActivity.this,
									NewAddressActivity.class);
							startActivity(i);
						}
					});
				}
				break;
			default:
				CommonUtil.showToast(AddReActivity.this, netData.errorText);

				// Status 0 shows the no-network view with a shortcut to the wireless settings.
				if (netData.statusCode == 0) {
					layout_type.setVisibility(View.VISIBLE);
					add_list.setVisibility(View.GONE);
					text_con.setText("没有网络连接");
					text_type.setText("设置网络连接");
					img_tpye.setBackgroundResource(R.drawable.content_icon_nowifi);
					text_type.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(intent);
						}
					});
				}
				break;
			}
		}

		// 删除地址簿
		if (netData.methName.equals("v1/UserPresentAddress.Del")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				System.out.println("------------sgsgwegewgwe---------");
				Toast.makeText(AddReActivity.this, "删除成功", Toast.LENGTH_SHORT)
						.show();
				list.clear();
				Address();

				break;
			default:
				break;
			}
		}

		// 设置默认地址簿返回
		if (netData.methName.equals("v1/UserPresentAddress.SetDefault")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The reload below redraws every row's image from its IsDefault value.
				add_img.setBackgroundResource(R.drawable.add_moren_hou);
				Toast.makeText(AddReActivity.this, "设置成功", Toast.LENGTH_SHORT)
						.show();

				// Both branches clear before re-requesting, so the new response replaces the
				// current entries.
				if (flag == 1) {
					list.clear();
					Address();
				} else {
					list.clear();
					Address();
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here stops replies from reaching a paused screen.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
