/*
 * Shows the phone's address book as a pinyin-sorted list and marks the entries whose number
 * belongs to a user the server returned. onCreate sends a v1/UnitUser.List request, and
 * onEventMainThread handles the reply on the main thread while the activity is registered with
 * EventBus, between onResume and onPause. On success it appends the returned users to list and
 * builds ContactAdapter from the phone's contacts. The search box filters the adapter's rows
 * through setSearchContacts, which does nothing until that first reply has created the adapter.
 * Each row opens NewsActivity for an unmatched number or StrangerActivity for a matched user.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.Contact;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.ui.PingYinUtil;
import com.cyraro.weixiao30.view.SideBar1;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPhoneActivity extends BaseOneActivity implements View.OnClickListener {

	private EditText et_search;
	private ListView contacts_list;
	private SideBar1 indexbar;
	/**
	 * Users from the server. The adapter holds this same list object, so clearing or appending
	 * here changes what later getView calls match against.
	 */
	private List<User> list;

	/**
	 * Total count from the last successful UnitUser.List reply, parsed from the String the reply
	 * map carries.
	 */
	private Integer totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen opens, even though the layout contains a
		// search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_phone);
		initView();
		// Only sends the request; the list is filled later by onEventMainThread.
		Frend();
	}

	private void initView() {
		toolbar.setTitle("手机通讯录");
		et_search = (EditText) findViewById(R.id.et_search);

		contacts_list = (ListView) findViewById(R.id.contacts_list);
		indexbar = (SideBar1) findViewById(R.id.indexbar);
		indexbar.setListView(contacts_list);

		// Fallback picture for contacts without a photo. It must exist before initData, because
		// getContactPhone returns it whenever a photo cannot be decoded.
		defaultPhoto = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		et_search.addTextChangedListener(new TextWatcher() {

			private String startText = null;
			private String endText = null;

			// Typing more characters, for example going from "zh" to "zha", narrows the rows
			// already shown. Any other change, such as deleting back to "z", filters again from
			// the full contact list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				endText = s.toString();
				if (!endText.equals(startText)) {
					// 新文本以旧文本开头时，在当前显示的结果中继续筛选
					if (endText.startsWith(startText)) {
						setSearchContacts(endText, true);
					} else {
						setSearchContacts(endText, false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				startText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// getContactPhone reads photos through this field, so it must be set before initData runs.
		resolver = getContentResolver();
		list = new ArrayList<User>();

	}

	/**
	 * Runs on every successful reply and rebuilds the adapter, re-reading the whole address book
	 * each time. The full unfiltered list replaces any search result, even if text is still in the
	 * search box.
	 */
	private void initData() {

		contactAdapter = new ContactAdapter(this);
		contacts = getAllContacts();
		contactAdapter.setContacts(contacts);
		contactAdapter.setUserList(list);
		contacts_list.setAdapter(contactAdapter);
	}

	private void Frend() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Asks for the first page of 20 users; the reply's isClear flag decides whether users
			// already in list are dropped.
			jsonObject.put("PageSize", 20);
			jsonObject.put("PageIndex", 1);
			GetData.getInstance().getNetData("v1/UnitUser.List",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * EventBus delivers NetBackData here on the main thread. Replies for other methods, and any
	 * status other than NET_BACK_OK, are ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitUser.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					list.clear();
				}

				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;

				// totalCount arrives as a String in the reply map, so it is cast and then parsed;
				// a non-numeric value throws NumberFormatException.
				totalCount = Integer.valueOf((String) net.get("totalCount"));

				list.addAll((ArrayList<User>) net.get("list"));

				initData();
				break;
			}
		}
	}

	private ContentResolver resolver;
	private List<Contact> contacts;
	private ContactAdapter contactAdapter;
	private Bitmap defaultPhoto;

	/**
	 * Builds one Contact per phone number, so a contact with two numbers yields two rows sharing
	 * id, name and photo, and a contact with no number yields none. The result is sorted by the
	 * uppercased pinyin of each name.
	 */
	private List<Contact> getAllContacts() {
		ContentResolver resolver = getContentResolver();
		List<Contact> contacts = new ArrayList<Contact>();

		// 这个方法的第二个参数用于查询指定的字段信息
		Cursor cursor = resolver.query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// 遍历所有联系人
		while (cursor.moveToNext()) {
			// 获取联系人的ID
			int id = cursor.getInt(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 获取联系人的名字
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			// 获取联系人的头像
			Bitmap pohoto = getContactPhone(id);
			// 查询该联系人的电话
			Cursor cursor2 = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ id, null, null);
			int phoneColumn = 0;
			if (cursor2.getCount() > 0) {
				// "data1" is the Phone table column that holds the number. phoneColumn stays 0
				// only when there are no rows, and then the loop below never reads it.
				phoneColumn = cursor2.getColumnIndex("data1");
			}
			while (cursor2.moveToNext()) {
				String phoneNumber = cursor2.getString(phoneColumn);
				System.out
						.println("=============================" + phoneNumber);
				Contact contact = new Contact(id, name, pohoto, phoneNumber);

				contacts.add(contact);
			}
			cursor2.close();

		}
		cursor.close();
		if (contacts != null && contacts.size() > 0) {
			Collections.sort(contacts, new Comparator<Contact>() {

				@Override
				public int compare(Contact lhs, Contact rhs) {
					// If pinyin conversion throws, the pair counts as equal (0). Collections.sort
					// is stable, so the pair keeps its original relative order.
					int result = 0;
					try {
						result = PingYinUtil
								.getPingYin(lhs.getName())
								.toUpperCase()
								.compareTo(
										PingYinUtil.getPingYin(rhs.getName())
												.toUpperCase());

					} catch (Exception e) {

					}
					return result;

				}

			});
		}
		return contacts;
	}

	/**
	 * Opens the contact's photo through the resolver field. When decoding yields null, the shared
	 * defaultPhoto is returned instead, so rows never get a null bitmap.
	 */
	private Bitmap getContactPhone(long contactId) {
		Bitmap photo = null;
		// 设置请求地址
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);

		// 创建输入流
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(resolver, uri);

		photo = BitmapFactory.decodeStream(input);

		if (photo == null) {
			photo = defaultPhoto;
		}
		return photo;
	}

	/**
	 * Filters according to getWordType: 0 shows every row of the source list; 1 and 3 keep names
	 * containing the raw text; 2 keeps names whose pinyin starts with the text's pinyin, or whose
	 * PingYinUtil.getFirstSpell result contains the uppercased text. The result is a new list in
	 * the same order, so the letter headers stay correct.
	 */
	public void setSearchContacts(String param, boolean isAppend) {
		// 联系人数据尚未加载
		if (contactAdapter == null) {
			return;
		}
		List<Contact> contactsShow;
		if (isAppend) {
			contactsShow = contactAdapter.getContacts();
		} else {
			contactsShow = contacts;
		}

		List<Contact> contactsTemp = new ArrayList<Contact>();

		int workType = getWordType(param);

		// The index bar is shown only for an empty search, when the rows are the whole sorted
		// list.
		indexbar.setVisibility(workType == 0 ? View.VISIBLE : View.INVISIBLE);

		if (workType == 0) {
			contactsTemp = contactsShow;
		} else {
			String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();
			for (int i = 0; i < contactsShow.size(); i++) {
				String name = contactsShow.get(i).getName();
				String pinyinName = PingYinUtil.getPingYin(name).toUpperCase();

				boolean flag1 = workType == 1 && name.contains(param) ? true
						: false;
				boolean flag2 = workType == 2
						&& (pinyinName.startsWith(pinyinParam) || PingYinUtil
								.getFirstSpell(name).toUpperCase()
								.contains(param.toUpperCase())) ? true : false;
				boolean flag3 = workType == 3 && name.contains(param) ? true
						: false;

				if (flag1 || flag2 || flag3) {
					contactsTemp.add(contactsShow.get(i));
				}
			}
		}
		contactAdapter.setContacts(contactsTemp);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Classifies the trimmed, uppercased text: 0 for null or blank, 1 when the first character is
	 * outside A–Z, 2 when every character is A–Z, and 3 when it starts with a letter but contains
	 * anything else. For example "  " gives 0, "张" gives 1, "zs" gives 2 and "z1" gives 3.
	 */
	private int getWordType(String word) {
		if (word == null || TextUtils.isEmpty(word.trim())) {
			return 0;
		}
		word = word.trim().toUpperCase();
		if (word.charAt(0) >= 'A' && word.charAt(0) <= 'Z') {
			for (int i = 0; i < word.length(); i++) {
				if (word.charAt(i) < 'A' || word.charAt(i) > 'Z') {
					return 3;
				}
			}
			return 2;
		} else {
			return 1;
		}
	}

	// 手机通讯录的适配器
	public class ContactAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Rows currently shown; setSearchContacts swaps filtered lists in, and getCount treats
		 * null as no rows.
		 */
		private List<Contact> contacts;
		private List<User> userList;

		public ContactAdapter(Context context) {
			this.context = context;
		}

		public void setContacts(List<Contact> contacts) {
			this.contacts = contacts;
		}

		public void setUserList(List<User> userList) {
			this.userList = userList;
		}

		public List<Contact> getContacts() {
			return contacts;
		}

		@Override
		public int getCount() {
			return contacts == null ? 0 : contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts == null ? null : contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row views are recycled, so the button text, nickname and click target are reset to the
		 * unmatched state before the user scan. Without this reset, a reused view would keep
		 * another row's "已添加" state.
		 */
		@Override
		public View getView( final int position, View convertView,
				ViewGroup parent) {
			Hodler hodler;
			if (convertView == null) {
				hodler = new Hodler();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.iteam_list_add_phone, null);
				hodler.add_list_phone = (TextView) convertView
						.findViewById(R.id.new_add_list_phone);
				hodler.add_list_phone.setTextSize(16);
				hodler.add_list_phone_name = (TextView) convertView
						.findViewById(R.id.new_add_list_phone_name);
				hodler.add_list_phone_img = (ImageView) convertView
						.findViewById(R.id.new_add_list_phone_img);
				hodler.add_list_phone_all_layout = (LinearLayout) convertView
						.findViewById(R.id.new_add_list_phone_all_layout);

				hodler.add_phone_list_number = (TextView) convertView
						.findViewById(R.id.new_add_phone_list_number);

				hodler.add_list_school_name = (TextView) convertView
						.findViewById(R.id.new_add_list_school_name);
				hodler.add_list_add_text = (TextView) convertView
						.findViewById(R.id.new_add_list_text_add);

				convertView.setTag(hodler);
			} else {
				hodler = (Hodler) convertView.getTag();
			}

			// A letter header appears on the first row and wherever the pinyin initial changes
			// from the row above. This depends on the rows being in sorted order.
			if (position != 0
					&& getFirstLetter(contacts.get(position - 1).getName())
							.equals(getFirstLetter(contacts.get(position)
									.getName()))) {
				hodler.add_list_phone.setVisibility(View.GONE);

			} else {

				hodler.add_list_phone.setVisibility(View.VISIBLE);
				hodler.add_list_phone.setText(PingYinUtil
						.getPingYin(contacts.get(position).getName())
						.toUpperCase().substring(0, 1));

			}
			
			hodler.add_list_phone_name.setText(contacts.get(position).getName());
			hodler.add_list_add_text.setText("添加");
			hodler.add_list_school_name.setText("");
			hodler.add_list_add_text.setBackgroundResource(R.drawable.wenzhang_hong);
			hodler.add_list_phone_all_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent i = new Intent();
							i.putExtra("new_other_name", contacts.get(position)
									.getName());
							i.putExtra("new_other_phone", contacts.get(position)
									.getPhone());
								
							i.setClass(AddPhoneActivity.this, NewsActivity.class);
							startActivity(i);
						}
					});

			// Strips every non-digit from the number, so "138-0013-8000" becomes "13800138000",
			// and compares it with each user's phoneNum. The first equal user marks the row as
			// added and redirects the click to StrangerActivity.
			for (final User user : userList) {

				if (user.phoneNum.equals(contacts.get(position).getPhone()
						.replaceAll("\\D", ""))) {
					hodler.add_list_phone_name.setText(contacts.get(position).getName());
					hodler.add_list_school_name.setText("昵称:"+user.username);
					hodler.add_list_add_text.setText("已添加");
					hodler.add_list_phone_all_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent i = new Intent();
							i.putExtra("new_other_id", user.userNum);
							i.putExtra("new_other_phone", contacts.get(position)
									.getPhone());
								
							i.setClass(AddPhoneActivity.this, StrangerActivity.class);
							startActivity(i);
						}
					});
					
					break;
				}
			}

			System.out
					.println("==============================" + contacts.get(position).getName());
			hodler.add_list_phone_img.setImageBitmap(contacts.get(position)
					.getPhoto());
			hodler.add_phone_list_number.setText(contacts.get(position).getPhone());
			return convertView;
		}

		/**
		 * Uppercased first character of the name's pinyin, or null for a null name.
		 */
		private String getFirstLetter(String source) {
			if (source == null) {
				return null;
			}
			source = PingYinUtil.getPingYin(source);
			return source.substring(0, 1).toUpperCase();
		}

		/**
		 * Linear search for the first row whose uppercased pinyin starts with the given character.
		 * Rows with empty pinyin are skipped, and -1 means no row matched or no rows are set.
		 */
		public int getSectionForPosition(char Word) {
			if (contacts != null) {
				for (int i = 0; i < contacts.size(); i++) {
					String FirstWord = PingYinUtil.getPingYin(contacts.get(i)
							.getName());
					if (!TextUtils.isEmpty(FirstWord)) {
						char s = FirstWord.toUpperCase().charAt(0);
						if (s == Word) {
							return i;
						}
					}
				}
			}
			return -1;
		}

		/**
		 * Views looked up once per inflated row and kept in that row's tag.
		 */
		private class Hodler {
			LinearLayout add_list_phone_all_layout;
			TextView add_list_phone;
			TextView add_list_phone_name;
			ImageView add_list_phone_img;
			TextView add_phone_list_number;
			TextView add_list_school_name;
			TextView add_list_add_text;
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means replies posted while the activity is paused never reach
		// onEventMainThread; onResume registers again.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);

	}

}
