/*
 * Shows the device's address book as a pinyin-sorted list and marks which numbers belong to
 * registered users. onCreate asks the server for the user list (v1/UnitUser.List). The EventBus
 * reply fills the shared user list and then builds the adapter from a fresh contacts query. The
 * adapter compares each row's phone, reduced to digits, against that user list to choose the
 * nickname and the screen a click opens. Typing in the search box refilters either the full
 * contact list or the rows already shown, and the index bar is hidden while a filter is active.
 */
package com.cyraro.weixiao30.ui.activity;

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
import com.cyraro.weixiao30.ui.contacts.NewsActivity;
import com.cyraro.weixiao30.ui.contacts.StrangerActivity;
import com.cyraro.weixiao30.utils.ui.PingYinUtil;
import com.cyraro.weixiao30.view.SideBar;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯录界面
 */
public class PhoneActivity extends BaseOneActivity implements View.OnClickListener {
	private ListView contacts_list;
	private SideBar indexbar;
	/**
	 * Full sorted contact list from the last query; search goes back to it whenever the new text
	 * does not extend the previous text.
	 */
	private List<Contact> contacts;
	/**
	 * Users from the server; the adapter holds this same list object, so clearing or adding here
	 * changes which rows match a user.
	 */
	private List<User> list;
	/**
	 * Server's total user count, parsed from a string; it is only stored here.
	 */
	private Integer totalCount;
	private ContactAdapter contactAdapter;
	private ContentResolver resolver;
	/**
	 * Fallback photo for contacts without one, decoded once in initView and shared by every such
	 * row.
	 */
	private Bitmap defaultPhoto;
	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the soft keyboard stays hidden on entry even though the
		// search field is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone);
		// initView must run first: it creates the user list and the resolver that the network
		// reply and the photo lookup rely on.
		initView();
		Frend();
	}

	private void initView() {
		toolbar.setTitle("手机通讯录");
		et_search = (EditText) findViewById(R.id.et_search);
		contacts_list = (ListView) findViewById(R.id.contacts_list);
		indexbar = (SideBar) findViewById(R.id.indexbar);
		indexbar.setListView(contacts_list);
		defaultPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		et_search.addTextChangedListener(new TextWatcher() {
			private String startText = null;
			private String endText = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				endText = s.toString();
				if (endText.equals(startText)) {
					return;
				} else if (endText.startsWith(startText)) {
					setSearchContacts(endText, true);
				} else {
					setSearchContacts(endText, false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				startText = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		resolver = getContentResolver();
		list = new ArrayList<User>();

	}



	/**
	 * Rebuilds the adapter from scratch and re-reads every device contact, so each successful
	 * server reply pays for a full address book query.
	 */
	private void initData() {
		contactAdapter = new ContactAdapter(this);
		contacts=getAllContacts();
		contactAdapter.setContacts(contacts);
		contactAdapter.setUserList(list);
		contacts_list.setAdapter(contactAdapter);

	}

	/**
	 * Requests the first page of 20 users; the result comes back through onEventMainThread.
	 */
	private void Frend() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PageSize", 20);
			jsonObject.put("PageIndex", 1);
			GetData.getInstance().getNetData("v1/UnitUser.List", jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only v1/UnitUser.List replies are handled, and data is cast to a map with a string
	 * totalCount and a list of User. When isClear is set, earlier users are dropped; otherwise the
	 * page is appended. The adapter is rebuilt in both cases.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitUser.List")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					if (netData.isClear) {
						list.clear();
					}
					HashMap<String, Object> net= (HashMap)netData.data;
					totalCount = Integer.valueOf((String) net.get("totalCount"));
					list.addAll((ArrayList)net.get("list"));
					initData();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Walks every contact and queries its phone rows, adding one Contact per number, so a contact
	 * with two numbers gives two rows and a contact with no number is left out.
	 */
	private List<Contact> getAllContacts() {
		ContentResolver resolver = getContentResolver();
		List<Contact> contacts = new ArrayList<Contact>();
		Cursor rawContactCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		while (rawContactCursor.moveToNext()) {
			int contactId = rawContactCursor.getInt(rawContactCursor.
					getColumnIndex(ContactsContract.Contacts._ID));
			// 获取姓名
			String name = rawContactCursor.getString(rawContactCursor.
					getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			// 获取图片
			Bitmap pohoto = getContactPhone(contactId);
			Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
			int phoneNumberIndex = 0;
			// The column index is only looked up when rows exist; with no rows the loop below
			// never reads it.
			if (phoneCursor.getCount() > 0) {
				phoneNumberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			}
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(phoneNumberIndex);
				System.out.println("=============================" + phoneNumber);
				contacts.add(new Contact(contactId, name, pohoto, phoneNumber));
			}
			phoneCursor.close();
		}
		rawContactCursor.close();
		if (contacts != null && contacts.size() > 0) {
			Collections.sort(contacts, new Comparator<Contact>() {

				@Override
				public int compare(Contact lhs, Contact rhs) {
					int result = 0;
					try {
						result = PingYinUtil.getPingYin(lhs.getName()).toUpperCase()
								.compareTo(PingYinUtil.getPingYin(rhs.getName()).toUpperCase());
					} catch (Exception e) {
					}
					return result;
				}
			});
		}
		return contacts;
	}

	/**
	 * Uses the resolver field, so initView must already have run. When decoding yields no bitmap,
	 * the shared default photo is returned instead.
	 */
	private Bitmap getContactPhone(long contactID) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
		Bitmap photo = BitmapFactory.decodeStream(input);
		if (photo == null) {
			photo = defaultPhoto;
		}
		return photo;
	}

	/**
	 * Rows come from contacts, and userList is checked for each row to mark registered numbers;
	 * setSearchContacts swaps in filtered lists through setContacts.
	 */
	public class ContactAdapter extends BaseAdapter {
		private List<Contact> contacts;
		private List<User> userList;
		private Context context;


		public ContactAdapter(Context context) {
			this.context = context;
		}

		public void setContacts(List<Contact> contacts1) {
			this.contacts = contacts1;
		}

		public void setUserList(List<User> user) {
			this.userList = user;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodler hodler;
			if (convertView == null) {
				hodler = new Hodler();
				convertView = LayoutInflater.from(context).inflate(R.layout.iteam_list_add_phone, null);
				hodler.add_list_phone = (TextView) convertView.findViewById(R.id.new_add_list_phone);
				hodler.add_list_phone.setTextSize(16); // 字体大小
				hodler.add_list_phone_name = (TextView) convertView.findViewById(R.id.new_add_list_phone_name);
				hodler.add_list_phone_img = (ImageView) convertView.findViewById(R.id.new_add_list_phone_img);
				hodler.add_list_phone_all_layout = (LinearLayout) convertView
						.findViewById(R.id.new_add_list_phone_all_layout);
				hodler.add_phone_list_number = (TextView) convertView.findViewById(R.id.new_add_phone_list_number);
				hodler.add_list_school_name = (TextView) convertView.findViewById(R.id.new_add_list_school_name);
				hodler.add_list_add_text = (TextView) convertView.findViewById(R.id.new_add_list_text_add);
				convertView.setTag(hodler);
			} else {
				hodler = (Hodler) convertView.getTag();
			}

			// The letter header shows only when the first pinyin letter differs from the previous
			// row's. For example, 'Amy' after 'Alice' shows none, so each letter group in a sorted
			// list gets a single header.
			if (position != 0 && getFirstLetter(contacts.get(position - 1).getName()).equals(getFirstLetter(contacts.get(position).getName()))) {
				// 如果是联系人拼音是 相同的，就将字母都隐藏
				hodler.add_list_phone.setVisibility(View.GONE);
			} else {
				hodler.add_list_phone.setVisibility(View.VISIBLE);
				hodler.add_list_phone.setText(PingYinUtil.getPingYin(contacts.get(position).getName()).toUpperCase()
						.substring(0, 1));
			}
			// These defaults are set for every row because views are recycled: the open-account
			// tag, an empty school line, and a click that opens NewsActivity with the name and
			// phone.
			hodler.add_list_phone_name.setText(contacts.get(position).getName());
			hodler.add_list_add_text.setText("已开通");
			hodler.add_list_school_name.setText("");
			hodler.add_list_add_text.setBackgroundResource(R.drawable.wenzhang_hong);

			hodler.add_list_phone_all_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("new_other_name", contacts.get(position).getName());
					i.putExtra("new_other_phone", contacts.get(position).getPhone());
					i.setClass(PhoneActivity.this, NewsActivity.class);
					startActivity(i);

				}
			});

				// A user matches when phoneNum equals the contact's phone with every non-digit
				// removed; for example, '138-0000 1234' becomes '13800001234'. The first match
				// shows the nickname, hides the tag and replaces the click with one that opens
				// StrangerActivity by user number.
				for(User user:userList){
					if(user.phoneNum.equals(contacts.get(position).getPhone().replaceAll("\\D", ""))){
						hodler.add_list_phone_name.setText(contacts.get(position).getName());
						hodler.add_list_school_name.setText("昵称:" + user.username);
						hodler.add_list_add_text.setVisibility(View.GONE);
						
						hodler.add_list_phone_all_layout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent();
								i.putExtra("new_other_id", user.userNum);
							 i.putExtra("new_other_phone", contacts.get(position).getPhone());
								i.setClass(PhoneActivity.this, StrangerActivity.class);
							    startActivity(i);
								
							}
						});	
						break;
					}
				}
			System.out.println("=============================="+contacts.get(position).getName());
					hodler.add_list_phone_img.setImageBitmap(contacts.get(position).getPhoto());
					hodler.add_phone_list_number.setText(contacts.get(position).getPhone());
			return convertView;
		}

		private class Hodler {
			TextView add_list_phone, add_list_phone_name, add_phone_list_number, add_list_school_name, add_list_add_text;
			ImageView add_list_phone_img;
			LinearLayout add_list_phone_all_layout;
		}

		/**
		 * Returns the uppercase first letter of the name's pinyin, or null for a null name.
		 */
		private String getFirstLetter(String name) {
			if (name == null) {
				return null;
			} else {
				String pinyin = PingYinUtil.getPingYin(name);
				return pinyin.substring(0, 1).toUpperCase();
			}
		}


		/**
		 * Returns the index of the first row whose pinyin starts with the given uppercase letter,
		 * or -1 when no row does or no list is set.
		 */
		public int getSectionForPosition(char section) {
			if (contacts != null) {
				for (int i = 0; i < contacts.size(); i++) {
					String sortLetter = PingYinUtil.getPingYin(contacts.get(i).getName());
					if (!TextUtils.isEmpty(sortLetter) && sortLetter.toUpperCase().charAt(0) == section) {
						return i;
					}
				}
			}
			return -1;
		}

	}

	/**
	 * Does nothing until the server reply has built the adapter. With appendFlag the rows
	 * currently shown are narrowed further; otherwise the full list is searched. Empty input
	 * restores the chosen list and shows the index bar.
	 */
	public void setSearchContacts(String searchNum, boolean appendFlag) {
		if (contactAdapter == null) {
			return;
		}
		List<Contact> contactsShow;
		if (appendFlag) {
			contactsShow = contactAdapter.getContacts();
		} else {
			contactsShow = contacts;
		}
		List<Contact> contactsTemp = new ArrayList<Contact>();
		int workType = getWordType(searchNum);
		indexbar.setVisibility(workType == 0 ? View.VISIBLE : View.INVISIBLE);
		if (workType == 0) {
			contactsTemp = contactsShow;
		} else {
			String searchString = PingYinUtil.getPingYin(searchNum).toUpperCase();
			for (int i = 0; i < contactsShow.size(); i++) {

				String contactsName = contactsShow.get(i).getName();
				String contactsStr = PingYinUtil.getPingYin(contactsName).toUpperCase();
				// 名称搜索
				boolean workTypeName = workType == 1 && contactsName.contains(searchNum) ? true : false;
				// 全拼搜索
				boolean workTypeFullName = workType == 2
						&& (contactsStr.startsWith(searchString)
						|| PingYinUtil.getFirstSpell(contactsName).toUpperCase().contains(searchNum.toUpperCase()))
						? true
						: false;
				// 混合匹配
				boolean workTypeFullPhone = workType == 3 && contactsName.contains(searchNum) ? true : false;
				if (workTypeName || workTypeFullName || workTypeFullPhone) {
					contactsTemp.add(contactsShow.get(i));
				}
			}
		}
		// The adapter may now hold a new list or the same list object as before;
		// notifyDataSetChanged redraws in either case.
		contactAdapter.setContacts(contactsTemp);
		contactAdapter.notifyDataSetChanged();

	}

	/**
	 * 0 空 1 名称搜索 2 全拼搜索 3 混合
	 */
	private int getWordType(String searchNum) {
		// Input is trimmed and uppercased only inside this method; callers keep the raw text. For
		// example, empty text gives 0, 'zh' gives 2, 'z3' gives 3, and '3' or '张' gives 1.
		if (searchNum == null || TextUtils.isEmpty(searchNum.trim())) {
			return 0;
		} else {
			searchNum = searchNum.trim().toUpperCase();
			if (searchNum.charAt(0) >= 'A' && searchNum.charAt(0) <= 'Z') {
				for (int i = 0; i < searchNum.length(); i++) {
					if (!(searchNum.charAt(i) >= 'A' && searchNum.charAt(i) <= 'Z')) {
						return 3;
					}
				}
				return 2;
			} else {
				return 1;
			}
		}
	}

	@Override
	public void onClick(View v) {
	
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means replies that arrive while the screen is paused are not
		// delivered to it.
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
