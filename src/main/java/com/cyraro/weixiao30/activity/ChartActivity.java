/*
 * A one-to-one chat screen: it loads the conversation with the user whose number arrives in the
 * "flag" extra and lists received messages on the left and sent ones on the right. It sends new
 * text through the emoji input view. Every request goes out through GetData, and replies come back
 * as NetBackData events on the main thread through EventBus, which this activity hears only
 * between onResume and onPause. Replies are routed by methName: fetched messages are appended, a
 * successful send appends a local bubble, and clearing the read count leaves the screen.
 */
package com.cyraro.weixiao30.activity;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.MessageBean;
import com.cyraro.weixiao30.global.bean.MessageUpdate;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.MyUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChartActivity extends BaseOneActivity {
	private ListView msg_listvView;
	/**
	 * Backing list for the adapter; this class only appends to it, so each fetch adds rows after
	 * those already shown.
	 */
	private List<MessageBean> list;
	private BiaoQingView biaoQingView;
	private ChartAdatper adapter;
	private LinearLayout ll_rootview;
	private BiaoQingViewConfig config;
	private String userNum;
	private String userName;
	/**
	 * Passed on to OthersActivity when an avatar is tapped; nothing in this class assigns it, so
	 * it stays false unless set from outside.
	 */
	public boolean is_follow;
	/**
	 * Read only in the ClearReadCount reply, where it decides whether the screen finishes or opens
	 * MainActivity.
	 */
	private String msg_type;
	/**
	 * Text captured at send time, so the Send reply adds exactly what was sent even if the box was
	 * edited meanwhile.
	 */
	private String sentContent;

	// 作为更新未读信息的tag传出
	private String message = "10000";
	/**
	 * Send times of the first and last message in the latest non-empty list reply; 0 until one
	 * arrives, and a 0 bound is left out of requests.
	 */
	private long maxTime;
	private long minTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chart);
		initView();
	}

	public void initView() {
		// 清除通知
		MyUtil.clearNotificationById(getApplicationContext(), 11111);
		ll_rootview = (LinearLayout) findViewById(R.id.ll_rootview);
		msg_listvView = (ListView) findViewById(R.id.listview_msg);
		Intent i = getIntent();
		userNum = i.getStringExtra("flag");
		userName = i.getStringExtra("username");
		msg_type = i.getStringExtra("message_tpye");

		toolbar.setTitle(userName);
		// The list and adapter are created before the first fetch because the list reply appends
		// to list and refreshes adapter.
		list = new ArrayList<MessageBean>();
		adapter = new ChartAdatper();
		msg_listvView.setAdapter(adapter);
		// 初始化表情布局
		initInput();
		// 获取对话列表
		MyMessageList(20, maxTime, 0);
		System.out.println("================="
				+ WXHelper.getUserManage().getCurrentUser().message);
		setStyleBasic();
	}

	/**
	 * Registers a JPush notification style under builder id 1, using the launcher icon,
	 * auto-cancel on tap and the default sound.
	 */
	private void setStyleBasic() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND;
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	private void initInput() {
		config = BiaoQingViewConfig.getConfigTwo(this, ll_rootview);
		config.getVisibleList().add(1);
		config.getVisibleList().add(5);
		config.getVisibleList().add(4);
		// The callback is assigned to config before the BiaoQingView below is built from that
		// config.
		config.callback = new BiaoQingBaseListener(this) {

			@Override
			public void onkeyBoardShow(int height) {
			}

			@Override
			public void onkeyBoardHideTwo() {
			}

			@Override
			public void onSendButtonClick(String editText) {
				// Whitespace-only text is rejected; otherwise the send button stays unclickable
				// until a Send or ClearReadCount reply turns it back on, so a second tap can't
				// send twice.
				if (!editText.trim().equals("")) {
					biaoQingView.getSendButton().setClickable(false);
					SendMsg();
				} else
					Toast.makeText(ChartActivity.this, "您发送的内容不能为空",
							Toast.LENGTH_SHORT).show();
			}
		};
		biaoQingView = new BiaoQingView(config);
		biaoQingView.setView(config.isVisibleDaoHangFirst, false, false);

	}

	/**
	 * The parameters shadow the fields of the same name; a 0 bound is omitted, e.g. (20, 0, 0)
	 * sends only UserNumb and Count. If building the JSON throws, the trace is printed and no
	 * request goes out.
	 */
	private void MyMessageList(int count, long maxTime, long minTime) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("UserNumb", userNum);
			jsonObject.put("Count", count);
			if (maxTime != 0)
				jsonObject.put("MaxTime", maxTime);
			if (minTime != 0)
				jsonObject.put("MinTime", minTime);

			GetData.getInstance().getNetData("UserLetter.ListLatter",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks for up to 10 messages with MinTime set to the stored minTime and no MaxTime; the reply
	 * is appended by the handler below like any other list reply.
	 */
	public void onEventMainThread(MessageUpdate messageUpdate) {
		MyMessageList(10, 0, minTime);
	}

	public void onEventMainThread(NetBackData netData) {
		// Only status 1 is acted on for the list call; any other status leaves the list as it is.
		if (netData.methName.equals("UserLetter.ListLatter")) {
			switch (netData.statusCode) {
			case 1:
				ArrayList<MessageBean> data = (ArrayList<MessageBean>) netData.data;
				list.addAll(data);
				if (data.size() > 0) {
					// Bounds come from the ends of the reply: send times [500, 300, 100] give
					// maxTime 500 and minTime 100. An empty reply keeps the old bounds but still
					// refreshes the list.
					minTime = data.get(data.size() - 1).SendTime;
					maxTime = data.get(0).SendTime;
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
		if (netData.methName.equals("UserLetter.Send")) {
			// Re-enabled whatever the status, so a failed send can be retried.
			biaoQingView.getSendButton().setClickable(true);
			switch (netData.statusCode) {
			case 1:

				MessageBean ben = new MessageBean();
				// The local bubble is stamped with the device clock.
				ben.setSendTime(System.currentTimeMillis());
				ben.setIsSend(true);// IsSend值为true，发出去的信息
				// The new bubble takes the text that was sent. The box is cleared only if it
				// still holds that text.
				String content = sentContent;
				ben.setContent(content);
				list.add(ben);
				adapter.notifyDataSetChanged();
				if (biaoQingView.getSendText().getText().toString().equals(content))
					biaoQingView.getSendText().setText("");
				// Scrolls to the newest row, which is the one just appended.
				msg_listvView.setSelection(msg_listvView.getCount() - 1);
				break;
			}
		} else if (netData.methName.equals("UserLetter.ClearReadCount")) {
			biaoQingView.getSendButton().setClickable(true);
			switch (netData.statusCode) {
			case 1:
				// Both named sources just finish; any other value opens MainActivity with
				// "Update_message" set to "10000" and leaves this activity running.
				if (msg_type.equals("message_tpye")) {
					finish();
				} else if (msg_type.equals("message_fragment")) {
					finish();
				} else {
					Intent i = new Intent();
					i.setClass(ChartActivity.this, MainActivity.class);
					i.putExtra("Update_message", message);
					startActivity(i);
				}
				break;
			// 104 and 105 do nothing, so the screen stays open; every other status acts like 1.
			case 104:
				break;
			case 105:
				break;
			default:
				if (msg_type.equals("message_tpye")) {
					finish();
				} else if (msg_type.equals("message_fragment")) {
					finish();
				} else {
					Intent i = new Intent();
					i.setClass(ChartActivity.this, MainActivity.class);
					i.putExtra("Update_message", message);
					startActivity(i);
				}
				break;
			}
		}
	}

	@Override
	public boolean onMyClickHome() {
		GetData.getInstance().getNetData("UserLetter.ClearReadCount",
				GetRequestData.getUserInfo(userNum), false);
		return true;
	}

	private void SendMsg() {
		String content = biaoQingView.getSendText().getText().toString();
		sentContent = content;
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("Content", content);
			jsonObject.put("UserNumb", userNum);
			GetData.getInstance().getNetData("UserLetter.Send",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows come in two view types keyed on IsSend: 0 for received and 1 for sent. Because
	 * getViewTypeCount returns 2, the ListView recycles a row only into the same type, so a reused
	 * convertView always carries the ViewHolder of the matching layout.
	 */
	class ChartAdatper extends BaseAdapter {

		@Override
		public int getCount() {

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
		public int getItemViewType(int position) {

			return list.get(position).IsSend ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {

			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			switch (getItemViewType(position)) {
			case 0:

				if (convertView == null) {
					holder = new ViewHolder();
					convertView = View.inflate(ChartActivity.this,
							R.layout.item_chart_left, null);
					holder.sd_time = (TextView) convertView
							.findViewById(R.id.tv_sendtime);
					holder.sd_cont = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);

					holder.sd_img = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					convertView.setTag(holder);
				}
				// Recycled rows reuse the holder from the tag; listeners are attached again on
				// every bind because they capture the current position.
				holder = (ViewHolder) convertView.getTag();
				holder.sd_time.setText(AllRules.getMessageTime(list
						.get(position).SendTime));
				holder.sd_cont.setText(FormateStringUtils.formateString(list
						.get(position).Content, null));
				// A received row shows the chat partner's avatar, resized to a 52dp square and
				// center-cropped.
				holder.url = AllRules.getHeadImageNetPath(
						ChartActivity.this.userNum, 100);
				Picasso.with(ChartActivity.this).load(holder.url)
						.resize(UIUtils.dip2px(ChartActivity.this, 52),
								UIUtils.dip2px(ChartActivity.this, 52))
						.centerCrop().into(holder.sd_img);
				// In received rows a plain tap copies the text; sent rows use a long press
				// instead.
				holder.sd_cont
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								copy.setText(list.get(position).Content);
								CommonUtil.showToast(ChartActivity.this, "复制成功");
							}
						});

				// Opens the partner's profile.
				holder.sd_img
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent i = new Intent();
								i.putExtra("usernumb", userNum);
								i.putExtra("is_follow", is_follow);
								i.setClass(ChartActivity.this,
										OthersActivity.class);
								startActivity(i);
							}
						});

				break;
			case 1:

				if (convertView == null) {
					holder = new ViewHolder();
					convertView = View.inflate(ChartActivity.this,
							R.layout.item_chart_right, null);
					holder.sd_time = (TextView) convertView
							.findViewById(R.id.tv_sendtime);
					holder.sd_cont = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
					holder.sd_img = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					convertView.setTag(holder);
				}
				holder = (ViewHolder) convertView.getTag();
				holder.sd_time.setText(AllRules.getMessageTime(list
						.get(position).SendTime));
				holder.sd_cont.setText(FormateStringUtils.formateString(list
						.get(position).Content, null));
				// A sent row shows the current user's avatar instead of the partner's.
				holder.url = AllRules.getHeadImageNetPath(
						WXHelper.getUserManage().getCurrentUser().userNum, 100);
				Picasso.with(ChartActivity.this).load(holder.url)
						.resize(UIUtils.dip2px(ChartActivity.this, 52),
								UIUtils.dip2px(ChartActivity.this, 52))
						.centerCrop().into(holder.sd_img);

				holder.sd_cont
						.setOnLongClickListener(new android.view.View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View arg0) {
								ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								copy.setText(list.get(position).Content);
								CommonUtil.showToast(ChartActivity.this, "复制成功");
								return true;
							}
						});

				// Tapping your own avatar opens your own profile page.
				holder.sd_img
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent i = new Intent();
								i.putExtra("usernumb", WXHelper.getUserManage()
										.getCurrentUser().userNum);
								i.putExtra("is_follow", is_follow);
								i.setClass(ChartActivity.this,
										OthersActivity.class);
								startActivity(i);
							}
						});
				break;

			}
			return convertView;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		biaoQingView.setView(true, false, false);
		// While paused the activity is unregistered, so events posted in that time are not
		// delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// EventBus finds the onEventMainThread methods by their name and runs them on the main
		// thread.
		EventBus.getDefault().register(this);
	}

	class ViewHolder {
		private TextView sd_time;
		private TextView sd_cont;
		private ImageView sd_img;
		/**
		 * Avatar address of the last row bound to this holder.
		 */
		private Uri url;
	}
}
