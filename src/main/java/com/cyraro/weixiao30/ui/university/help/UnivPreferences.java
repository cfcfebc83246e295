/*
 * Stores settings in the "univ" SharedPreferences file: a teacher flag per user and course type,
 * and one device-wide flag for playing over non-WiFi networks. init must run before getInstance,
 * which otherwise throws, and the single instance keeps the user number read when it was built.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.User;

import java.util.Map;

public class UnivPreferences {

	public static final String PREFERENCE_NAME = "univ";
	public static final String TUTOR_STATUS = "tutorStatus";// 是否是老师
	public static final String NO_WIFI_PLAY = "noWifiPlay";
	/**
	 * Static and replaced by every constructor call, so a direct new UnivPreferences(...) also
	 * changes the file the singleton reads and writes.
	 */
	public static SharedPreferences userConfig;
	public static SharedPreferences.Editor editor;

	private static UnivPreferences spInstance = null;

	private User currentUser;
	private String userNum;
	private Context context;

	public UnivPreferences(Context context) {
		userConfig = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = userConfig.edit();
		currentUser = UserManage.getInstance().getCurrentUser();
		if (currentUser != null) {
			userNum = currentUser.userNum;
		}
		// A missing user and an empty number both become "", so keys then have no user part.
		if (TextUtils.isEmpty(userNum)) {
			userNum = "";
		}
	}

	public SharedPreferences GetConfig() {
		return userConfig;
	}

	public void ClearConfig() {
		// Clears every key in the file, including other users' teacher flags.
		userConfig.edit().clear().commit();
	}

	public static synchronized void init(Context context) {
		if (spInstance == null) {
			spInstance = new UnivPreferences(context);
		}
	}

	public static synchronized UnivPreferences getInstance() {
		if (spInstance == null) {
			throw new RuntimeException("please init first!");
		}
		return spInstance;
	}

	public Map<String, ?> getAll() {
		return userConfig.getAll();
	}

	public void saveTutor(int univType, boolean isTutorStatus) {
		// The key joins prefix, user number and course type: user "1001" with univType 2 gives
		// "tutorStatus10012". commit() writes synchronously.
		editor.putBoolean(TUTOR_STATUS + userNum + univType, isTutorStatus).commit();
	}

	public boolean isTutor(int univType) {
		if (userConfig.contains(TUTOR_STATUS + userNum + univType)) {
			return userConfig.getBoolean(TUTOR_STATUS + userNum + univType, false);
		} else {
			return false;
		}
	}

	public void saveNoWifiPlay(boolean isNoWifiPlay) {
		// Stored without the user number, so all users on the device share it.
		editor.putBoolean(NO_WIFI_PLAY, isNoWifiPlay).commit();
	}

	/**
	 * 非WiFi网络下是否播放，默认false
	 */
	public boolean getNoWifiPlay() {
		if (userConfig.contains(NO_WIFI_PLAY)) {
			return userConfig.getBoolean(NO_WIFI_PLAY, false);
		} else {
			return false;
		}
	}

}
