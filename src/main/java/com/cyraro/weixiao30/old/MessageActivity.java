/*
 * Shows the phone's contacts as an SMS invitation list, with a button on each row that opens the
 * system SMS editor holding a fixed invitation text. onCreate reads the SIM state first, which
 * sets the sim code and status text that each row's button checks later. It then loads contacts
 * into contactsList, keeping one row per contact id, and posts the adapter setup to the main
 * thread so it runs after the layout exists. The first visible row is saved in onStop and restored
 * the next time setView runs.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.Contact;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseOneActivity {

	/**
	 * Set by isSimExist; getSimState relies on it, so isSimExist has to run first.
	 */
	private TelephonyManager mTelephonyManager;
	private ListView contactsListView;
	private ContantsAdapter contantsAdapter;
	/**
	 * One entry per contact id, in cursor order; the adapter reads it directly.
	 */
	private List<Contact> contactsList = new ArrayList<Contact>();
	private Handler handler = new Handler();
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	ContentResolver resolver;
	/**
	 * Row to scroll to when the adapter is next attached; setView resets it to 0 after use.
	 */
	private int scrollPositon = 0;
	/**
	 * Human-readable SIM status, only logged; it stays null if the SIM state matches none of the
	 * cases in isSimExist.
	 */
	private String mString = null;
	/**
	 * SIM code chosen in isSimExist: 1 means absent, 5 means ready, 0 means no case matched.
	 */
	private int sim = 0;
	/**
	 * Column order here must match the *_INDEX constants below, which read the cursor by position.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	/** 联系人显示名称 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	/** 电话号码 **/
	private static final int PHONES_NUMBER_INDEX = 1;

	/** 头像ID **/
	private static final int PHONES_PHOTO_ID_INDEX = 2;

	/** 联系人的ID **/
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before getSimState, which uses the TelephonyManager this call obtains.
		isSimExist();
		// 5 is the value of TelephonyManager.SIM_STATE_READY.
		if (getSimState() == 5) {
			mString = mString + "    卡存在" + "\n";
		}
		// Runs before setContentView, which is only possible because setView posts its work
		// instead of touching the ListView right away.
		getPhoneContacts();
		setContentView(R.layout.phonemessage);
		toolbar.setTitle("短信邀请");
		contactsListView = (ListView) findViewById(R.id.list);
	}

	/**
	 * Opens the system SMS editor with the number and body filled in; nothing is sent from here.
	 * A failure to start the editor is logged and told to the user.
	 */
	public void sendSMS(String phonenumber, String msg) {
		try {
			Uri uri = Uri.parse("smsto:" + phonenumber);// 联系人地址
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", msg);// 短信内容
			startActivity(it);// 打开短信编辑界面
		} catch (Exception e) {
			Log.i("tag", "邀请失败!");
			Toast.makeText(MessageActivity.this, "短信邀请发送失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reads every phone row, skips rows with an empty number and builds one Contact per contact
	 * id. Any exception is swallowed, which leaves the rows added so far and does not call
	 * setView.
	 */
	private void getPhoneContacts() {
		resolver = getContentResolver();
		try {
			// 获取手机联系人
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, null);

			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {

					// One contact can own several phone rows, so the same id can appear more than
					// once in the cursor.
					Contact contact = new Contact();
					/** 得到手机号码 **/
					contact.phoneNumber = phoneCursor
							.getString(PHONES_NUMBER_INDEX);
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(contact.phoneNumber)) {
						continue;
					}
					// 得到联系人名称
					contact.name = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);

					// 得到联系人ID
					contact.contactid = phoneCursor
							.getLong(PHONES_CONTACT_ID_INDEX);
					// 得到联系人头像ID
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

					// 得到联系人头像Uri
					if (photoid > 0) {
						contact.photoUri = ContentUris.withAppendedId(
								Contacts.CONTENT_URI, contact.contactid);
					} else {
						contact.photoUri = null;
					}
					// 将手机联系人对象存放在集合中（同一联系人只保留一条）
					if(contactsList != null){
						boolean flag=false;
						for (int n=0;n<contactsList.size();n++) {
							if(contactsList.get(n).contactid.equals(contact.contactid)){
								flag=true;
								break;
							}
						}
						if(!flag){
							contactsList.add(contact);
						}
					}
				}
				// 关闭Cuesor
				phoneCursor.close();

				Log.i("tag", "contacntsList.size:" + contactsList.size());
				// 将联系人名单放入适配器
				if (contactsList.size() != 0) {
					// Skipped when no contact has a number, so the list gets no adapter at all.
					setView();
				}
			}
		} catch (Exception e) {
			// 读取联系人失败时列表保持为空
		}
	}

	private void setView() {
		// Posting defers the body until onCreate returns, when contactsListView has been found.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (contactsList != null) {
					// The adapter reads contactsList live, so one instance is reused for every
					// call.
					if (contantsAdapter == null) {
						contantsAdapter = new ContantsAdapter();
					}
					contactsListView.setAdapter(contantsAdapter);
					contactsListView.setSelection(scrollPositon);
					scrollPositon = 0;
				}
			}

		});

	}

	final class ContantsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return contactsList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private LayoutInflater inflater = LayoutInflater
				.from(MessageActivity.this);

		// 重写getView方法，加载list中每个item的布局文件，填充其中View的数据
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new row finds its views once, and a recycled row reuses them
			// through its tag.
			FansHodler fansHodler = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.iteam_phonesmg, null,
						false);
				fansHodler = new FansHodler();

				fansHodler.fansPhotoImageView = (TextView) convertView
						.findViewById(R.id.add_friend_photo);
				fansHodler.fansNickNameTextView = (TextView) convertView
						.findViewById(R.id.add_friend_name);
				fansHodler.fansButton = (Button) convertView
						.findViewById(R.id.add_friend_button);
			} else {
				fansHodler = (FansHodler) convertView.getTag();
			}

			final Contact contact = contactsList.get(position);

			Log.i("tag", "联系人姓名:" + contact.name + ",联系人电话:" + contact.phoneNumber + ",联系人头像:"
					+ position);

			// The photo stream is opened, decoded and closed; the row shows text in place of an
			// image.
			if (contact.photoUri != null) {
				// 获得头像图片
				InputStream input = Contacts.openContactPhotoInputStream(
						resolver, contact.photoUri);
				BitmapFactory.decodeStream(input);
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						// 关闭失败时忽略
					}
				}
			}
			fansHodler.fansNickNameTextView.setText(contact.name);
			// The round avatar shows the first character of the name.
			fansHodler.fansPhotoImageView.setText(contact.name.substring(0, 1));
            convertView.setTag(fansHodler);
			// The listener captures this row's final contact, so each click sends to the number
			// shown on that row.
			fansHodler.fansButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("----------1111");
					Log.i("tag", "手机卡状态："+mString);
					// Only ready (5) opens the editor and only absent (1) shows a toast; every
					// other SIM code does nothing.
					switch (sim) {
					case 5:
						System.out.println("----------234553453");
						String content="晚上我们约会吧！";
						System.out.println("ewwewer"+contact.phoneNumber);
						sendSMS(contact.phoneNumber,content);
						break;
					 case 1:
					 Toast.makeText(MessageActivity.this, "请插入SIM卡", 1).show();
					 break;

					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Maps the result code of a send broadcast to a success or failure toast.
	 */
	private BroadcastReceiver sendMessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(MessageActivity.this, "短信邀请发送成功", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				 Toast.makeText(MessageActivity.this, "短信邀请发送失败",
				 Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(MessageActivity.this, "对方接收成功", Toast.LENGTH_LONG).show();
		}
	};

	public void onDestroy() {
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		// Saved so that a later setView can scroll back to the same row.
		scrollPositon = contactsListView.getFirstVisiblePosition();
		super.onStop();
	}

	private int getSimState() {
		return mTelephonyManager.getSimState();
	}

	/**
	 * Maps the SIM state to a code and a label. States not listed leave sim at 0.
	 */
	private void isSimExist() {
		mTelephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = mTelephonyManager.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			sim = 1;
			mString = "无卡";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			sim = 2;
			mString = "需要NetworkPIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			sim = 3;
			mString = "需要PIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			sim = 4;
			mString = "需要PUN解锁";
			break;
		case TelephonyManager.SIM_STATE_READY:
			sim = 5;
			mString = "良好";
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			sim = 6;
			mString = "未知状态";
			break;
		}
	}

	/**
	 * Views of one list row, kept in the row's tag.
	 */
	class FansHodler {
		TextView fansPhotoImageView;
		TextView fansNickNameTextView;
		Button fansButton;
	}

}
