/*
 * Lists the phone's contacts, lets the user toggle several of them, and on the OK button sends
 * them in one invite request to the class in fId. The adapter, the item click handler and send all
 * share contacts and chooseContacts; a row shows as ticked when its array is in chooseContacts.
 * Subclasses can replace send and onEventMainThread and keep the list and toggle logic. Replies
 * arrive over EventBus only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * AddClassFriendActivity's phone tab: the phone's contacts, several chosen, invited to the class
 * whose id comes in the "f_id" argument, like ClassAddSchoolFragment does with the school's members.
 */
public class ClassAddPhoneFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set from the "f_id" argument in onCreateView; protected so that subclasses can send to it.
	 */
	protected String fId;
	/**
	 * One entry per phone row of the query, so a contact with two numbers appears twice.
	 */
	protected List<String[]> contacts = new ArrayList<>();// {name, phone}
	/**
	 * Holds the very arrays stored in contacts. String[] compares by identity, so contains and
	 * remove match that row only, not another row with the same name and number.
	 */
	protected List<String[]> chooseContacts = new ArrayList<>();
	private TextView text_add_phone_name_ok;
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_school_class, null);
		fId = getArguments().getString("f_id");
		ListView listView = (ListView) view.findViewById(R.id.add_class_list);
		text_add_phone_name_ok = (TextView) view.findViewById(R.id.text_add_phone_name_ok);
		text_add_phone_name_ok.setOnClickListener(this);
		// Only the name and the number are asked for, so column 0 is the name and column 1 the
		// number below.
		Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		// Cleared because the view can be created again for the same fragment; without this, rows
		// would be doubled and old choices would point at arrays no longer shown.
		contacts.clear();
		chooseContacts.clear();
		// A null cursor leaves the list empty.
		while (cursor != null && cursor.moveToNext()) {
			contacts.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		if (cursor != null) {
			cursor.close();
		}
		adapter = new BaseAdapter() {
			public int getCount() { return contacts.size(); }
			public Object getItem(int position) { return contacts.get(position); }
			public long getItemId(int position) { return position; }
			// Recycled rows are refilled completely, including the tick background, so they never
			// show a previous row's state.
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.iteam_class_add, null);
				}
				((TextView) convertView.findViewById(R.id.list_add_layout_name)).setText(contacts.get(position)[0]);
				((TextView) convertView.findViewById(R.id.list_add_layout_userschool)).setText(contacts.get(position)[1]);
				convertView.findViewById(R.id.list_friend_layout_alther).setBackgroundResource(
						chooseContacts.contains(contacts.get(position)) ? R.drawable.checkbox_round_selected : R.drawable.checkbox_round_default);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String[] c = contacts.get(position);
				// Toggles the row: remove returns false when the row was not chosen, and then the
				// row is added. Tapping twice leaves it unchosen.
				if (!chooseContacts.remove(c)) {
					chooseContacts.add(c);
				}
				adapter.notifyDataSetChanged();
				// For example, three chosen gives "确定(3)"; none chosen gives plain "确定".
				text_add_phone_name_ok.setText(chooseContacts.isEmpty() ? "确定" : "确定(" + chooseContacts.size() + ")");
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		// No request is sent while nothing is chosen.
		if (chooseContacts.size() > 0) {
			send();
		}
	}

	/** The chosen phones and names as comma-joined strings, as ClassAddSchoolFragment sends them. */
	protected void send() {
		// Non-digits are stripped from each number, e.g. "138-0000 0000" becomes "13800000000".
		// Every entry is followed by a comma, so two contacts give "a,b,". Names are added in the
		// same order, so positions in the two strings line up.
		StringBuilder sb = new StringBuilder();
		StringBuilder sbn = new StringBuilder();
		for (String[] c : chooseContacts) {
			sb.append(c[1].replaceAll("\\D", "")).append(",");
			sbn.append(c[0]).append(",");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDArray", sb.toString());
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("NameArray", sbn.toString());
			jsonObject.put("ClassID", fId);
			// The class id goes as ClassID; the result is handled by onEventMainThread under
			// v1/UnitClassMember.InsertInvite.
			GetData.getInstance().getNetData("v1/UnitClassMember.InsertInvite", jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NetBackData netData) {
		// The choices are not cleared after this send, so the ticks stay set whatever the reply.
		if (netData.methName.equals("v1/UnitClassMember.InsertInvite")) {
			CommonUtil.showToast(getActivity(), netData.statusCode == Constant.NET_BACK_OK ? "发送成功" : netData.errorText);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
