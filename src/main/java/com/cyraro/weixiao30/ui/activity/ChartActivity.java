/*
 * Runs a one-to-one chat screen. It reads the peer's number and name from the launching intent,
 * asks the server for the message history, and shows it in a list with two row layouts: the peer's
 * messages on the left and the user's own on the right. Network replies arrive later as EventBus
 * events on the main thread and are only received between onResume and onPause. The history reply
 * appends to the shared list and records its first and last send times. The send reply adds a
 * locally built row and re-enables the send button that the input callback disabled.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Notification;
import android.content.ClipboardManager;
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
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.MessageUpdate;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.MyUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChartActivity extends BaseOneActivity {
	private String msg_type;
	private String userName;
	private String userNum;
	/**
	 * Holds the text of the latest send request, because the insert reply carries no content and
	 * the success branch rebuilds the row from this value.
	 */
	String sendContent;
	private List<MessageBean> list;
	private ChartAdapter adapter;
	private ListView msg_listvView;
	/**
	 * minTime and maxTime are the send times of the last and first rows, and both stay 0 until a
	 * history reply brings at least one row.
	 */
	private long minTime;
	private long maxTime;
	private BiaoQingView biaoQingView;
	private LinearLayout ll_rootview;
	private BiaoQingViewConfig config;
	/**
	 * Makes sure addNewChatConversation runs at most once per activity instance, on the first
	 * successful send.
	 */
	private boolean isAdd=false;
	public boolean is_follow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chart);
		initView();
	}

	public void initView() {
		// Clears the notification posted under this id when the conversation opens.
		MyUtil.clearNotificationById(getApplicationContext(),
				11111);
        // 表情部分
		ll_rootview = (LinearLayout) findViewById(R.id.ll_rootview);
 
		msg_listvView = (ListView) findViewById(R.id.listview_msg);

		Intent i = getIntent();
		// The "flag" extra carries the peer's user number, which is used in every request and for
		// the left-side avatar.
		userNum = i.getStringExtra("flag");
		userName = i.getStringExtra("username");
		msg_type = i.getStringExtra("message_tpye");
		toolbar.setTitle(userName);
		list = new ArrayList<MessageBean>();
		adapter = new ChartAdapter();
		msg_listvView.setAdapter(adapter);

		initInput();
		// maxTime is still 0 here, so the first request sends only UserNumb and Count 20.
		MyMessageList(20, maxTime, 0);
		System.out.println("================="+WXHelper.getUserManage().getCurrentUser().message);
		// 设置Style
		setStyleBasic();
	}

	// 基础样式：标准

	private void setStyleBasic() {

		// Registers a notification builder under id 1 with JPush, with auto-cancel and the default
		// sound.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声
		JPushInterface.setPushNotificationBuilder(1, builder);
		
	}

	private void initInput() {
		config = BiaoQingViewConfig.getConfigTwo(this, ll_rootview);
		config.getVisibleList().add(1);
		config.getVisibleList().add(5);
		config.getVisibleList().add(4);

		config.callback = new BiaoQingBaseListener(this) {

			@Override
			public void onkeyBoardShow(int height) {

			}

			@Override
			public void onkeyBoardHideTwo() {

			}

			@Override
			public void onSendButtonClick(String editText) {
				// Input that is empty or only whitespace gets a toast, a missing connection gets
				// another, and only otherwise does the send go out.
				if (!editText.trim().equals("")) {
					if (MyNetStateManager.getInstance().netState ==Constant.NET_STATE_NO_CONNECTION) {
						Toast.makeText(ChartActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
					}else {
						// Disabled so a second tap cannot send the same text twice; the insert
						// reply turns it back on whatever its status.
						biaoQingView.getSendButton().setClickable(false);
						SendMsg();
					}
				}else {
					Toast.makeText(ChartActivity.this, "您发送的内容不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		};
		biaoQingView = new BiaoQingView(config);
		biaoQingView.setView(config.isVisibleDaoHangFirst, false, false);

	}

	// 聊天记录加载
	private void MyMessageList(int Count, long MatTime, long MinTime) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumb", userNum);
			jsonObject.put("Count", Count);
			if (MatTime != 0) {
				jsonObject.put("MaxTime", MatTime);
			}
			if (MinTime != 0)
				jsonObject.put("MinTime", MinTime);

			GetData.getInstance().getNetData("v1/UserLetter.ListLatter",
					jsonObject.toString(), false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onEventMainThread(MessageUpdate mu) {
		// Asks for up to 10 more rows and passes the last row's send time as MinTime; before any
		// history has loaded minTime is 0, so no bound is sent.
		MyMessageList(10, 0, minTime);
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		
		// Rows are appended in the order the server returns them, and the bounds come from the
		// list's ends: with send times 900, 700 and 500, maxTime becomes 900 and minTime 500.
		// Statuses other than OK are ignored here.
		if (netData.methName.equals("v1/UserLetter.ListLatter")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<MessageBean>  data = (ArrayList<MessageBean>) netData.data;
				list.addAll(data);
				if (list.size() > 0) {
					minTime = list.get(list.size() - 1).SendTime;
					maxTime = list.get(0).SendTime;
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

		// 发送消息结果回调
		if (netData.methName.equals("v1/UserLetter.Insert")) {
			// Re-enabled before the status check, so a failed send also frees the button.
			biaoQingView.getSendButton().setClickable(true);
			
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				
				// On success the row is built locally, timestamped with the device clock. Its text
				// is taken from sendContent, and the box is cleared only if it still holds that
				// text.
				MessageBean ben = new MessageBean();
				ben.setSendTime(System.currentTimeMillis());
				ben.setIsSend(true);
				String content = biaoQingView.getSendText().getText().toString();
				ben.setContent(sendContent);
				list.add(ben);
				adapter.notifyDataSetChanged();
				if (content.equals(sendContent)) {
					biaoQingView.getSendText().setText("");
				}
				// Scrolls to the row just appended at the end.
				msg_listvView.setSelection(msg_listvView.getCount() - 1);
				KLog.i("isAdd"+isAdd);
				if (!isAdd) {
					MessageManager.getInstance().addNewChatConversation(userName, userNum, sendContent);
					isAdd=true;
				}
				break;

			// Status 1000 shows the server's error text; any other status other than OK gives no
			// feedback.
			case 1000:
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}

	}

	private void SendMsg() {
		// Read at the moment of sending, so text typed while the request is pending is not what
		// gets stored.
		sendContent = biaoQingView.getSendText().getText().toString();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Content", sendContent);
			jsonObject.put("UserNumb", userNum);
			GetData.getInstance().getNetData("v1/UserLetter.Insert",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the row's views in the convertView tag so rebinding skips findViewById.
	 */
	class ViewHolder {
		private TextView sd_time;
		private TextView sd_cont;
		private ImageView sd_img;
		private Uri url;
	}

	/**
	 * Declares two view types, so ListView hands back a recycled view only for a row on the same
	 * side and the tag's holder always fits the layout. getItem and getItemId return null and 0,
	 * so callers must read rows from list directly.
	 */
	class ChartAdapter extends BaseAdapter {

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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Own messages (IsSend true) use type 1 and the right layout; all others use type 0
			// and the left layout.
			return list.get(position).IsSend == true ? 1 : 0;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);

			switch (type) {
			case 0:// 接收
				if (convertView == null) {
					ViewHolder holder = new ViewHolder();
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
				// Taken from the tag whether the view is new or recycled, which works because the
				// inflation branch always sets the tag first.
				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.sd_time.setText(AllRules.getMessageTime(list.get(
						position).SendTime));
				holder.sd_cont.setText(FormateStringUtils.formateString(list
						.get(position).Content, null));
				// The peer's avatar path is requested at size 100, and Picasso then resizes it to
				// a 52dp square with centre cropping.
				holder.url = AllRules.getHeadImageNetPath(userNum, 100);
				  Picasso
				  .with(ChartActivity.this)
				  .load(holder.url)
				  .resize(UIUtils.dip2px(ChartActivity.this, 52),
				  UIUtils.dip2px(ChartActivity.this, 52))
				  .centerCrop()
				  .into(holder.sd_img);
				 
				// Listeners are set again on every bind because a recycled view now shows a
				// different position. Peer rows copy on a single click, own rows on a long click.
				holder.sd_cont.setOnClickListener(new View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View arg0) {
						 ClipboardManager copy = (ClipboardManager)ChartActivity.this.getSystemService(CLIPBOARD_SERVICE);
						 copy.setText(list.get(position).Content);
						 CommonUtil.showToast(ChartActivity.this, "复制成功");
					}
					
				});
					
			
			     // Opens OthersActivity for the peer, passing is_follow as it stands.
			     holder.sd_img.setOnClickListener(new View.OnClickListener() {
			    	 
			    	 @Override
			    	 public void onClick(View arg0) {
			    	 Intent i = new Intent();
			    	 i.putExtra("usernumb", userNum);
			    	 i.putExtra("is_follow", is_follow);
			    	 i.setClass(ChartActivity.this, OthersActivity.class);
			    	 ChartActivity.this.startActivity(i);
			    	 }
			    	 });
				break;
			case 1:// 发送
				if (convertView == null) {
					ViewHolder holder1 = new ViewHolder();
					convertView = View.inflate(ChartActivity.this,
							R.layout.item_chart_right, null);

					holder1.sd_time = (TextView) convertView
							.findViewById(R.id.tv_sendtime);
					holder1.sd_cont = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
					holder1.sd_img = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					convertView.setTag(holder1);
				}
				ViewHolder holder1 = (ViewHolder) convertView.getTag();
				holder1.sd_time.setText(AllRules.getMessageTime(list.get(
						position).SendTime));
				holder1.sd_cont.setText(FormateStringUtils.formateString(list
						.get(position).Content, null));
				// Own rows show the current user's avatar, not the peer's.
				holder1.url = AllRules.getHeadImageNetPath(
						WXHelper.getUserManage().getCurrentUser().userNum, 100);
				 Picasso
				  .with(ChartActivity.this).load(holder1.url)
				  .resize(UIUtils.dip2px(ChartActivity.this, 52),UIUtils.dip2px(ChartActivity.this, 52))
				  .centerCrop()
				  .into(holder1.sd_img);
				 
				holder1.sd_cont.setOnLongClickListener(new View.OnLongClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager copy = (ClipboardManager)ChartActivity.this.getSystemService(CLIPBOARD_SERVICE);
						copy.setText(list.get(position).Content);
						CommonUtil.showToast(ChartActivity.this, "复制成功");
						return true;
					}
				});
				
				holder1.sd_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 Intent i = new Intent();
				    	 // Opens OthersActivity for the current user rather than the peer.
				    	 i.putExtra("usernumb", WXHelper.getUserManage().getCurrentUser().userNum);
				    	 i.putExtra("is_follow", is_follow);
				    	 i.setClass(ChartActivity.this, OthersActivity.class);
				    	 ChartActivity.this.startActivity(i);
						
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
		// Resets the input view's panels when leaving.
		biaoQingView.setView(true, false, false);
		// Unregistering here means a network reply that arrives while the screen is paused is not
		// handled, so a send in flight leaves the button disabled.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration pairs with onPause, so the activity gets events only while it is in the
		// foreground.
		EventBus.getDefault().register(this);

	}
}
