/*
 * Shows a class group chat: it reads the class name, photo and ids from the starting Intent, asks
 * for up to 300 messages through GetData, and fills a ListView with two row types, the current
 * user's messages on the right and everyone else's on the left. Server replies come back as
 * NetBackData events over EventBus, which this screen receives only between onResume and onPause.
 * onEventMainThread routes each reply by methName to refresh the list, show a sent message, or
 * store the speak permissions for each role. A send goes from the emoji input's callback through a
 * role check to SendMsg, and the reply turns the send button back on.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.MessageUpdate;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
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

public class ClassDetailActivity extends BaseOneActivity implements View.OnClickListener {

	private TextView bt_complete;
	/**
	 * Raw "class_join" extra, only forwarded to the class detail screen.
	 */
	private String is_json;
	/**
	 * Text captured by SendMsg and read again when the InsertMessage reply arrives, both to build
	 * the echoed row and to decide whether to clear the input box.
	 */
	private String sendContent;
	private String join_class_name;
	private String class_id_ok;
	/**
	 * join_id_ok and class_id_ok both come from the "class_id_ok" extra. join_id_ok is the ClassID
	 * sent in every request, while class_id_ok is only forwarded to AddClassDetailActivity.
	 */
	private String join_class_id;
	private String join_id_ok;

	private ListView class_list_message;
	private ClassCharAdaper adapter;
	private List<MessageBean> list;
	private BiaoQingViewConfig config;
	private LinearLayout ll_rootview; // 总表情界面
	private BiaoQingView biaoQingView;
	/**
	 * Passed as the is_follow extra whenever an avatar on either side is tapped.
	 */
	public boolean is_follow; // 判断是否是原有好友

	/**
	 * Send permissions for each role, filled from the ManagerGetSpeak reply under keys 10, 20 and
	 * 30. They start false, so a teacher, student or parent is refused until that reply sets their
	 * flag to true.
	 */
	private boolean teacher_speck;
	private boolean student_speck;
	private boolean parment_speck;
	private String join_class_Photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classdetail);
		initView();
	}

	/**
	 *设置群聊天详情界面
	 *
	 *
	 */
	private void initView() {
		MyUtil.clearNotificationById(getApplicationContext(), 11111);
		// 通过intent将班级信息传过来
		Intent i = getIntent();
		join_class_name = i.getStringExtra("class_name");
		join_class_Photo = i.getStringExtra("join_class_Photo");
		join_class_id = i.getStringExtra("class_id");
		join_id_ok = i.getStringExtra("class_id_ok");
		class_id_ok = i.getStringExtra("class_id_ok");
		is_json = i.getStringExtra("class_join");
		KLog.i();
		KLog.i("join_class_name" + join_class_name);
		KLog.i("join_class_id" + join_class_id);
		KLog.i("join_id_ok" + join_id_ok);
		KLog.i("class_id_ok" + class_id_ok);
		KLog.i("is_json" + is_json);
		toolbar.setTitle(join_class_name);

		ll_rootview = (LinearLayout) findViewById(R.id.ll_rootview);
		class_list_message = (ListView) findViewById(R.id.listview_class_msg);
		// list must exist before the adapter is attached, because getCount reads its size.
		list = new ArrayList<MessageBean>();
		adapter = new ClassCharAdaper();
		class_list_message.setAdapter(adapter);
		initInput();

		MyMessageList(300);// 消息列表
		setStyleBasic();
		intdata();

	}

	/**
	 * Requests the speak settings for this unit and class; the reply is read in onEventMainThread
	 * under v1/UnitClass.ManagerGetSpeak. If building the JSON throws, no request is sent and the
	 * three flags stay false.
	 */
	private void intdata() {// 获取禁言设置
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassID", join_id_ok);
			GetData.getInstance().getNetData("v1/UnitClass.ManagerGetSpeak", jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers a JPush notification style under builder id 1, with the launcher icon, auto-cancel
	 * on tap and the default sound.
	 */
	private void setStyleBasic() {

		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(ClassDetailActivity.this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND;
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/*
	 * 设置输入框
	 */
	private void initInput() {

		config = BiaoQingViewConfig.getConfigTwo(this, ll_rootview);
		config.getVisibleList().add(1);// 1 表情
		config.getVisibleList().add(5);
		config.getVisibleList().add(4);
		// Keyboard show and hide are ignored; only the send button's callback does any work.
		config.callback = new BiaoQingBaseListener(this) {

			@Override
			public void onkeyBoardShow(int height) {
			}

			@Override
			public void onkeyBoardHideTwo() {
			}

			/*
			 * 点击发送的代码
			 */
			@Override
			public void onSendButtonClick(String sendText) {
				// Blocks double sending while a message is on its way. The shown code turns the
				// button back on only when an InsertMessage reply arrives.
				if (!sendText.trim().equals("")) {
					// Each role code is checked against its own flag. For example, userType 20
					// with student_speck false shows the student toast and nothing is sent. A
					// userType other than 10, 20 or 30 skips all three checks and sends.
					if (WXHelper.getUserManage().getCurrentUser().userType == 10 && !teacher_speck) {// 老师
						Toast.makeText(ClassDetailActivity.this, "管理员设置教师不能发送信息", 0).show();
					} else if (WXHelper.getUserManage().getCurrentUser().userType == 20 && !student_speck) {// 学生
						Toast.makeText(ClassDetailActivity.this, "管理员设置学生不能发送信息", 0).show();
					} else if (WXHelper.getUserManage().getCurrentUser().userType == 30 && !parment_speck) {// 家长
						Toast.makeText(ClassDetailActivity.this, "管理员设置家长不能发送信息", 0).show();
					} else {
						biaoQingView.getSendButton().setClickable(false);
						SendMsg();
					}

				} else {
					Toast.makeText(ClassDetailActivity.this, "您发送的内容不能为空", 0).show();
				}

			}

		};
		biaoQingView = new BiaoQingView(config);
		biaoQingView.setView(config.isVisibleDaoHangFirst, false, false);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// Adds a "资料" text button on the right of the toolbar; its clicks go to this activity's
		// onClick.
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("资料");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toolbar_textview: // 班级资料
			Intent intent = new Intent();
			intent.setClass(this, AddClassDetailActivity.class);
			intent.putExtra("class_name", join_class_name);
			intent.putExtra("class_id", join_class_id);
			intent.putExtra("class_id_ok", class_id_ok);
			intent.putExtra("class_join", is_json);
			// Request code 44444 is matched again in onActivityResult.
			startActivityForResult(intent, 44444);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 66666 from the detail screen also closes this chat and reports RESULT_OK to
		// the caller; any other result leaves the chat open.
		if (requestCode == 44444 && resultCode == 66666) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Builds the UnitClassChat.List request for this class with the given page size and an empty
	 * MaxTime. The last getNetData argument is true here, unlike the insert and speak-setting
	 * requests.
	 */
	private void MyMessageList(int counts) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClassID", join_id_ok);
			jsonObject.put("PageSize", counts);
			jsonObject.put("MaxTime", "");
			GetData.getInstance().getNetData("v1/UnitClassChat.List", jsonObject.toString(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted MessageUpdate; the chat is reloaded
	 * from the server rather than patched locally.
	 */
	public void onEventMainThread(MessageUpdate newsBean) {
		MyMessageList(300);
	}

	public void onEventMainThread(NetBackData back) {
		// A list reply with isClear set replaces the rows; otherwise its messages are appended
		// after the ones already shown.
		if (back.methName.equals("v1/UnitClassChat.List")) {
			switch (back.statusCode) {
			case Constant.NET_BACK_OK:
				if (back.isClear == true) {
					list.clear();
				}
				ArrayList<MessageBean> data = (ArrayList<MessageBean>) back.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		// The button is turned back on before the status check, so a send can be tried again after
		// a failure as well as after a success.
		if (back.methName.equals("v1/UnitClassChat.InsertMessage")) {
			biaoQingView.getSendButton().setClickable(true);
			switch (back.statusCode) {
			case Constant.NET_BACK_OK:
				// The echoed row uses the local clock and the current user's number as LetterID,
				// so getItemViewType places it on the right.
				MessageBean ben = new MessageBean();
				ben.setSendTime(System.currentTimeMillis());
				ben.setLetterID(WXHelper.getUserManage().getCurrentUser().userNum);
				// The echoed message is the text taken at send time. The box is cleared only if it
				// still holds that text, so edits made in between are kept.
				String content = biaoQingView.getSendText().getText().toString();
				ben.setContent(sendContent);
				list.add(ben);
				adapter.notifyDataSetChanged();

				if (content.equals(sendContent)) {
					biaoQingView.getSendText().setText("");
				}
				// Scrolls to the row just added, which is now last.
				class_list_message.setSelection(class_list_message.getCount() - 1);

				break;
			default:
				// On failure only the server's error text is shown, and nothing is added to the
				// list.
				Toast.makeText(ClassDetailActivity.this, back.errorText, 0).show();
			}
		} else if (back.methName.equals("v1/UnitClass.ManagerGetSpeak")) {
			switch (back.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<ClassList> data = (ArrayList<ClassList>) back.data;
				// Entries with any other key are ignored, and if a key appears twice the later
				// entry wins.
				for (ClassList school : data) {
					if (school.key == 10) {
						teacher_speck = school.ispeak;
					} else if (school.key == 20) {
						student_speck = school.ispeak;
					} else if (school.key == 30) {
						parment_speck = school.ispeak;
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/*
	 * 点击发送后要做的事情
	 */
	private void SendMsg() {
		// Reads the text once, so the request, the local conversation entry and sendContent all
		// carry the same string.
		String content = biaoQingView.getSendText().getText().toString();
		sendContent = content;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ChatTxt", content);
			jsonObject.put("ClassID", join_id_ok);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			// The local conversation list is updated right after the request is queued, without
			// waiting for the server's reply.
			GetData.getInstance().getNetData("v1/UnitClassChat.InsertMessage", jsonObject.toString(), false);
			// 发送请求后在本地发送信息
			MessageManager.getInstance().addNewClassChatConversation(join_class_name, join_class_Photo, content, join_id_ok,
					join_class_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the row's views so a recycled row skips findViewById. tv_chaname is filled only in
	 * left rows and url only in right rows.
	 */
	class ViewHolder {
		private TextView sd_time;
		private TextView sd_cont;
		private ImageView sd_img;
		private Uri url;
		private TextView tv_chaname;
	}

	@Override
	protected void onPause() {
		super.onPause();
		biaoQingView.setView(true, false, false);
		// While unregistered, this screen gets no events, so replies and MessageUpdates posted
		// while it is paused are not handled here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	/**
	 * @ClassName: ClassCharAdaper
	 * @Description: 用于适配聊天内容
	 */
	class ClassCharAdaper extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows list directly, so any change to list needs
			// notifyDataSetChanged before the ListView redraws.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return null and 0; getView reads list by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 means the message's LetterID equals the current user's userNum and the row
			// goes on the right; type 0 means anyone else and the row goes on the left.
			int allowOrNot = list.get(position).LetterID
					.equals(WXHelper.getUserManage().getCurrentUser().userNum) ? 1 : 0;
			return allowOrNot;
		}

		@Override
		public int getViewTypeCount() {
			// Two types let the ListView recycle left and right rows separately, so any
			// convertView passed to getView already carries the holder for its own layout.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);
			switch (type) {
			case 0:
				// left
				if (convertView == null) {
					ViewHolder holder = new ViewHolder();
					convertView = View.inflate(ClassDetailActivity.this, R.layout.class_chart_left, null);
					holder.sd_time = (TextView) convertView.findViewById(R.id.tv_sendtime);
					holder.sd_cont = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.sd_img = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.tv_chaname = (TextView) convertView.findViewById(R.id.tv_chaname);
					convertView.setTag(holder);
				}

				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.sd_time.setText(AllRules.getMessageTime(list.get(position).SendTime));
				holder.sd_cont.setText(FormateStringUtils.formateString(list.get(position).Content, null));
				// Left rows load the sender's avatar by LetterID at size 100, with no resize or
				// crop.
				Picasso.with(ClassDetailActivity.this)
						.load(AllRules.getHeadImageNetPath(list.get(position).LetterID, 100)).into(holder.sd_img);
				holder.tv_chaname.setText(list.get(position).LetterName);

				// On left rows a plain tap copies the text, while right rows need a long press.
				holder.sd_cont.setOnClickListener(new View.OnClickListener() {// 复制功能

					@Override
					public void onClick(View v) {
						// 获取剪贴板管理器
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// 设置内容到剪贴板
						cm.setText(list.get(position).Content);
						CommonUtil.showToast(ClassDetailActivity.this, "复制成功");
					}
				});
				// Opens the sender's profile, passing the message's LetterID as usernumb.
				holder.sd_img.setOnClickListener(new View.OnClickListener() { // 进入他人页面

							@Override
							public void onClick(View v) {
								Intent i = new Intent();
								i.putExtra("usernumb", list.get(position).LetterID);
								i.putExtra("is_follow", is_follow);
								i.setClass(ClassDetailActivity.this, OthersActivity.class);
								startActivity(i);
							}
						});
				break;
			case 1:
				// right
				if (convertView == null) {
					ViewHolder holder2 = new ViewHolder();
					convertView = View.inflate(ClassDetailActivity.this, R.layout.class_chart_right, null);
					holder2.sd_time = (TextView) convertView.findViewById(R.id.tv_sendtime);
					holder2.sd_cont = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder2.sd_img = (ImageView) convertView.findViewById(R.id.iv_userhead);
					convertView.setTag(holder2);
				}

				ViewHolder holders = (ViewHolder) convertView.getTag();
				holders.sd_time.setText(AllRules.getMessageTime(list.get(position).SendTime));
				holders.sd_cont.setText(FormateStringUtils.formateString(list.get(position).Content, null));
				// Right rows always show the current user's avatar rather than one taken from the
				// message, resized to 52 dp square and center-cropped.
				holders.url = AllRules.getHeadImageNetPath(
						UserManage.getInstance().getCurrentUser().userNum, 100);
				Picasso.with(ClassDetailActivity.this).load(holders.url)
						.resize(UIUtils.dip2px(ClassDetailActivity.this, 52), UIUtils.dip2px(ClassDetailActivity.this, 52))
						.centerCrop().into(holders.sd_img);

				holders.sd_cont.setOnLongClickListener(new View.OnLongClickListener() {// 复制功能

					@Override
					public boolean onLongClick(View v) {
						// 获取剪贴板管理器
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// 设置内容到剪贴板
						cm.setText(list.get(position).Content);
						CommonUtil.showToast(ClassDetailActivity.this, "复制成功");
						// Returning true consumes the long press, so no click is fired after it.
						return true;
					}
				});
				holders.sd_img.setOnClickListener(new View.OnClickListener() { // 进入他人页面

							@Override
							public void onClick(View v) {
								Intent i = new Intent();
								// The profile opened from a right row is always the current
								// user's.
								i.putExtra("usernumb", UserManage.getInstance().getCurrentUser().userNum);
								i.putExtra("is_follow", is_follow);
								i.setClass(ClassDetailActivity.this, OthersActivity.class);
								startActivity(i);
							}
						});
				break;
			default:
				break;
			}
			// getItemViewType only yields 0 or 1, so the default branch returns convertView
			// unchanged.
			return convertView;
		}

	}

}
