/*
 * Handles JPush broadcasts for the app and logs every extra on arrival. Received messages and
 * notifications pass their extras through a JSON check before MessageManager is told about a new
 * message. When a notification is opened, the open is reported to JPush and the TypeID in its
 * extras JSON picks a screen. That screen is started from the foreground activity tracked by the
 * application's activityListener. Most jump methods first check that the foreground activity is
 * not already the target, so an open does not stack a duplicate screen.
 */
package com.cyraro.weixiao30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.FlistActivity;
import com.cyraro.weixiao30.ui.activity.HuiyuanActivity;
import com.cyraro.weixiao30.ui.activity.SchoolPLAcivity;
import com.cyraro.weixiao30.ui.activity.WangxiaoGGActivity;
import com.cyraro.weixiao30.ui.activity.WenZhangActivity;
import com.cyraro.weixiao30.ui.common.WebViewActivity;
import com.cyraro.weixiao30.ui.dynamic.DynamicActivity;
import com.cyraro.weixiao30.ui.dynamic.MyMessageActivity;
import com.cyraro.weixiao30.ui.grade.ClassCodeActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.utils.klog.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver  extends BroadcastReceiver {


	/**
	 * Holds the id of the latest broadcast that carried one; a broadcast without that key leaves
	 * the earlier value in place.
	 */
	private String msgIdString;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Logging runs before any branch, so each broadcast action is recorded whatever it turns
		// out to be.
		printBundle(intent.getExtras());
		Bundle bundle = intent.getExtras();
		if (bundle.containsKey(JPushInterface.EXTRA_MSG_ID)) {
			msgIdString = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		}

		// Dispatches on the action string; the registration, connection-change and rich-push
		// branches only read values into locals.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// Custom messages take the same JSON check as notifications, so both can feed
			// MessageManager.
			checkJPushContent(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(	intent.getAction())) {
			checkJPushContent(bundle);

			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			int nId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// The open is reported to JPush before any navigation, using the message id from this
			// same bundle.
			JPushInterface.reportNotificationOpened(context,
					bundle.getString(JPushInterface.EXTRA_MSG_ID));
			if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				try {
					// 创建 JSONObject 对象
					JSONObject jb = new JSONObject(extras);
					// Extras without TypeID open nothing, and a TypeID with no matching case, such
					// as 5 or 9, also ends with no jump.
					if(jb.has("TypeID")) {
						int typeID = jb.getInt("TypeID");
						// Example: extras {"TypeID":14} falls into the 7/14/15 group and starts
						// MainActivity on its message page.
						switch (typeID){
							case 1:
							case 2:
							case 3:
							case 4:{
								jumpToPingLunActivity();
							}
							break;
							case 6: {
								jumpToFans();
							}
							break;
							case 7:
							case 14:
							case 15:{
								//跳转消息页
								jumptoMessageFragment();
							}
							break;
							case 8:{
								jumpToUnit();
							}
								break;
							case 10:{
								//资讯接口通知  跳转到  资讯页面
								jumpToArticle();
							}
							break;
							case 11:{
								jumpToPingLun();
							}
							break;
							case 12:{
								jumpToUserManager();
							}
							break;
							case 13:{
								jumpToDynamic();
							}
								break;
							case 19:{
								jumpToShanJianFenXiang();
							}
							break;
						}
					}
				} catch (JSONException e) {
					// A parse failure is printed and the opened notification leads nowhere.
					e.printStackTrace();
				}
			}

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {

			if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
				String myValue = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			}

			if (bundle.containsKey(JPushInterface.EXTRA_RICHPUSH_FILE_PATH)) {
				String myValue = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
			}

			if (bundle.containsKey(JPushInterface.EXTRA_RICHPUSH_HTML_PATH)) {
				String myValue = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH);
			}

			if (bundle.containsKey(JPushInterface.EXTRA_RICHPUSH_HTML_RES)) {
				String myValue = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES);
				// Resource names arrive as one comma-separated string, so "a.png,b.css" yields two
				// names.
				String[] resNames = myValue.split(",");
			}
		}
	}



	/**
	 * Collects title, message and extras from the bundle and turns missing or empty ones into
	 * empty strings. It forwards them only when extras parses as a JSON object or array.
	 */
	private void checkJPushContent(Bundle bundle) {
		String content_type = null;
		String title = null;
		String message = null;
		String extras = null;
		if (bundle.containsKey(JPushInterface.EXTRA_CONTENT_TYPE)) {
			content_type = bundle
					.getString(JPushInterface.EXTRA_CONTENT_TYPE);

		}

		if (bundle.containsKey(JPushInterface.EXTRA_TITLE)) {
			title = bundle.getString(JPushInterface.EXTRA_TITLE);
		}
		if (bundle.containsKey(JPushInterface.EXTRA_MESSAGE)) {
			message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

		}
		if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
			extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

		}

		// The empty-string defaults mean MessageManager never receives null for these three
		// fields.
		if(TextUtils.isEmpty(title)){
			title="";
		}
		if(TextUtils.isEmpty(message)){
			message="";
		}
		if(TextUtils.isEmpty(extras)){
			extras="";
		}

		// 只有 extras 是合法 JSON 时才作为新消息处理
		boolean isJson = false;
		try {
			JsonParser parser = new JsonParser();
			// A scalar such as 42 parses without error but is neither an object nor an array, so
			// it is rejected just like malformed text.
			JsonElement element = parser.parse(extras);
			isJson  = element.isJsonObject() || element.isJsonArray();
		} catch (JsonSyntaxException e) {
			isJson  = false;
			e.printStackTrace();
		}
		if(isJson) {
			// Arguments go in the order title, extras, message, which differs from the order they
			// were read above.
			MessageManager.getInstance().haveNewMessage(title, extras, message);
		}
	}


	//闪检分享页面
	private void  jumpToShanJianFenXiang(){

		// The foreground activity comes from the application's activity listener. If it is already
		// a WebViewActivity, nothing is started and the notice is not marked read.
		if(!(WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof WebViewActivity)) {

			// Launched from the current foreground activity, with "from" set to SHAN_JIAN_FEN_XIANG.
			Intent newForceIntent = new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity, WebViewActivity.class);
			newForceIntent.putExtra("from",WebViewActivity.SHAN_JIAN_FEN_XIANG);
			// The read mark that follows is reached only on this branch, so an open while the page
			// is already showing leaves type 7 unread.
			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
			//标记为已读
			MessageManager.getInstance().markNoticeMessageAsRead(7,"");

		}
	}



	//打开 ClassCodeActivity，并将全部班级通知标记为已读
	private void jumpToMessage() {
		// Starts from the application context rather than from the tracked foreground activity.
		Intent mainaIntent = new Intent(WXApplication.getContext(), ClassCodeActivity.class);
		WXApplication.getContext().startActivity(mainaIntent);
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is the empty object "{}". Any exception is printed and swallowed
			// after the screen has already been started.
			GetData.getInstance().getNetData("v1/UserNoties.SetReadAllClass", jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles TypeID 8 with the common guard: launch from the foreground activity only when it is
	 * not already the target.
	 */
	private void  jumpToUnit(){
		if(!(WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof WangxiaoGGActivity)){
			Intent newForceIntent=new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity,WangxiaoGGActivity.class);
			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
		}
	}

	private void  jumpToDynamic(){

		// The empty branch leaves a DynamicActivity already in front as it is; this handles TypeID
		// 13.
		if((WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof DynamicActivity))
		{

		} else {
			Intent newForceIntent = new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity, DynamicActivity.class);

			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
		}

	}

	/**
	 * Handles TypeID 12.
	 */
	private void  jumpToUserManager(){
		if(!(WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof HuiyuanActivity)){
			Intent newForceIntent=new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity,HuiyuanActivity.class);
			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
		}
	}


	/**
	 * Handles TypeID 11.
	 */
	private void  jumpToPingLun(){
		if(!(WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof SchoolPLAcivity)){
			Intent newForceIntent=new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity,SchoolPLAcivity.class);
			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
		}
	}

	/**
	 * Handles TypeID 10; an article screen already in front is left alone.
	 */
	private void  jumpToArticle(){
		if((WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof WenZhangActivity))
		{

		} else {
			Intent newForceIntent=new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity,WenZhangActivity.class);
			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
		}
	}



	private void  jumpToFans(){

		if((WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof FlistActivity))
		{

		} else {
			Intent newForceIntent=new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity,FlistActivity.class);
			// Opens the list for the signed-in user's own number with type "my"; this needs a
			// current user to be set.
			newForceIntent.putExtra("other_id", UserManage.getInstance().getCurrentUser().userNum);
			newForceIntent.putExtra("type_id","my");
			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
		}
	}




	/**
	 * Handles TypeID 1 to 4, all of which land on the same screen.
	 */
	private void jumpToPingLunActivity(){
		if(!(WXHelper.getInstance().getWxApplication().activityListener.currentActivity instanceof  MyMessageActivity)) {
			Intent intent=new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity, MyMessageActivity.class);
			WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(intent);
		}
	}


	//启动 MainActivity，并通过 intent 参数让它切换到消息页
	private void jumptoMessageFragment(){

		// Unlike the other jumps there is no foreground check, so this starts MainActivity even
		// when one is already in front.
		Intent newForceIntent = new Intent(WXHelper.getInstance().getWxApplication().activityListener.currentActivity, MainActivity.class);
		newForceIntent.putExtra(Constant.KEY_CLICK_NOTI_MSG_TYPE,Constant.VALUE_CLICK_NOTI_MSG_TYPE_USER);
		WXHelper.getInstance().getWxApplication().activityListener.currentActivity.startActivity(newForceIntent);
	}



	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id and the connection flag are stored as int and boolean, so they need
		// typed getters; every other key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				// Only this branch omits the leading newline, so the log starts without a blank
				// line only when the notification id is the first key.
				sb.append("key:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		// The same text is logged and returned; onReceive ignores the returned string.
		KLog.i(sb.toString());
		return sb.toString();
	}
}
