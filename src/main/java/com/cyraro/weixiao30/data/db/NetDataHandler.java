/*
 * Caches app data as JSON text in SharedPreferences: a message list, a raw user-info string, the
 * current user's profile with privileges and app items, three feeds of dynamics, and status
 * counters. Each save builds a JSONObject or JSONArray and commits it under a fixed key, and each
 * matching read parses that key back. CurrentUserData lives in the file named by
 * AllRules.getCurrennUserFolder(), and every other key lives in the AllRules.getCacheFileName()
 * file. Dynamics pass through dynamicObjectToJson and parseDynamic, which recurse for forwarded
 * parent feeds. JSON errors are printed and swallowed, so readers return whatever they had filled
 * or built before the failure.
 */
package com.cyraro.weixiao30.data.db;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.Comment;
import com.cyraro.weixiao30.global.bean.Digg;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.MessageBean;
import com.cyraro.weixiao30.global.bean.Status;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.view.fragment.FindFragment;
import com.cyraro.weixiao30.view.fragment.FindFragment.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据库
 *
 */
public class NetDataHandler {

	/**
	 * Writes each MessageBean's six fields as one object in a JSON array and stores the array
	 * under "msgList", replacing any earlier list. An empty list stores "[]". Because the write
	 * comes after the catch, a failed put still stores the entries built before it.
	 */
	public static void saveMsgList(List<MessageBean> msgList) {
		// 创建存储文件
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCacheFileName(),
						Activity.MODE_PRIVATE);
		Editor editor = Settings.edit();
		JSONArray dynamicsJSON = new JSONArray();
		try {
			for (MessageBean dynamic : msgList) {
				JSONObject dynamicJSON = new JSONObject();
				dynamicJSON.put("LetterID", dynamic.LetterID);
				dynamicJSON.put("LetterName", dynamic.LetterName);
				dynamicJSON.put("SendTime", dynamic.SendTime);
				dynamicJSON.put("Content", dynamic.Content);
				dynamicJSON.put("LetterType", dynamic.LetterType);
				dynamicJSON.put("NotReadCount", dynamic.NotReadCount);
				dynamicsJSON.put(dynamicJSON);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit() writes synchronously and returns a success flag, which is not checked here.
		editor.putString("msgList", dynamicsJSON.toString());
		// 写入数据
		editor.commit();
	}

	/**
	 * Reverses saveMsgList and never returns null. A missing or empty "msgList" gives an empty
	 * list. The opt getters turn absent fields into "" or 0, so {"LetterID":"a"} becomes a bean
	 * with LetterName "", SendTime 0 and NotReadCount 0.
	 */
	public static ArrayList<MessageBean> getMsgList() {
		ArrayList<MessageBean> list = null;
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCacheFileName(),
						Activity.MODE_PRIVATE);
		String dynamicsJSONStr = Settings.getString("msgList", "");
		if (TextUtils.isEmpty(dynamicsJSONStr)) {
			list = new ArrayList<MessageBean>();
		} else {
			try {
				JSONArray dynamicsJSON = new JSONArray(dynamicsJSONStr);
				list = new ArrayList<MessageBean>();
				for (int i = 0; i < dynamicsJSON.length(); i++) {
					JSONObject dynamicJSON = dynamicsJSON.getJSONObject(i);
					MessageBean dynamic = new MessageBean();
					dynamic.LetterID = dynamicJSON.optString("LetterID");
					dynamic.LetterName = dynamicJSON.optString("LetterName");
					dynamic.SendTime = dynamicJSON.optLong("SendTime");
					dynamic.Content = dynamicJSON.optString("Content");
					dynamic.LetterType = dynamicJSON.optInt("LetterType");
					dynamic.NotReadCount = dynamicJSON.optInt("NotReadCount");
					list.add(dynamic);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Replacing the list here drops any entries parsed before the malformed one, so
				// bad data yields an empty list rather than a partial one.
				list = new ArrayList<MessageBean>();
			}
		}
		return list;
	}

	/**
	 * Stores the server string unparsed. getUserInfo later expects an object holding UserInfo,
	 * UserStatistic, IsMyFans and IsMyFollow.
	 */
	public static void saveUserInfo(String userInfo) {
		// 创建存储文件
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCacheFileName(),
						Activity.MODE_PRIVATE);
		Editor editor = Settings.edit();
		editor.putString("CurrentUserInfo", userInfo);
		// 写入数据
		editor.commit();
	}

	/**
	 * Returns nothing and writes straight into the current User held by WXHelper.getUserManage().
	 * Every field uses a strict get, so the first missing key throws. Fields copied before that
	 * point keep their new values, and the rest keep their old ones.
	 */
	public static void getUserInfo() {
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCacheFileName(),
						Activity.MODE_PRIVATE);
		String userInfoStr = Settings.getString("CurrentUserInfo", "");
		if (!TextUtils.isEmpty(userInfoStr)) {
			try {
				JSONObject userInfo = new JSONObject(userInfoStr);
				// If UserInfo is missing, the exception fires before anything is copied, so the
				// current user is left untouched.
				JSONObject user = userInfo.getJSONObject("UserInfo");
				User userBean = WXHelper.getUserManage().getCurrentUser();
				userBean.userType = user.getInt("UserType");
				userBean.userNum = user.getString("UserNumb");
				userBean.username = user.getString("UserName");
				userBean.unit.unitID = user.getString("UnitID");
				userBean.unit.unitName = user.getString("UnitName");
				// UnitAccount and Signature are copied only when present and not JSON null, so a
				// null in the cache never replaces an existing value.
				if (!user.isNull("UnitAccount")) {
					userBean.unit.account = user.getString("UnitAccount");
				}
				userBean.city = user.getString("AreaID");
				userBean.postName = user.getString("PostName");
				userBean.subject = user.getString("SubjectID");
				userBean.birthday = user.getString("BirthDay");
				userBean.sex = user.getInt("Gender");
				if (!user.isNull("Signature")) {
					userBean.signature = user.getString("Signature");
				}
				// Counters come from a sibling UserStatistic object, while the two follow flags at
				// 139 and 140 are read from the top level.
				JSONObject userStatistic = userInfo
						.getJSONObject("UserStatistic");
				userBean.fansCount = userStatistic.getInt("FansCount");
				userBean.followCount = userStatistic.getInt("FollowCount");
				userBean.Point = userStatistic.getInt("Point");
				userBean.experience = userStatistic.getInt("Experience");
				userBean.MobilePoint = userStatistic.getInt("MobilePoint");
				userBean.Money = userStatistic.getInt("Money");
				userBean.FeedCount = userStatistic.getInt("FeedCount");
				userBean.Level = userStatistic.getInt("Level");
				userBean.isFollowCurrentUser = userInfo.getBoolean("IsMyFans");
				userBean.isCurrentUserFollow = userInfo.getBoolean("IsMyFollow");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 存储当前用户数据
	 */
	public static void saveUserData(String userData) {
		// 创建存储文件
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCurrennUserFolder(),
						Activity.MODE_PRIVATE);
		// Stores caller-supplied text under the same key that saveUserData(User) writes, so
		// whichever call runs last wins. getUserData can only read it back if it has the shape
		// UserToJson produces.
		Editor editor = Settings.edit();
		editor.putString("CurrentUserData", userData);
		// 写入数据
		editor.commit();
	}

	/**
	 * 存储当前用户数据
	 *
	 */
	public static void saveUserData(User user) {
		// 创建存储文件
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCurrennUserFolder(),
						Activity.MODE_PRIVATE);
		Editor editor = Settings.edit();
		// Serialises through UserToJson into the per-user file rather than the shared cache file.
		editor.putString("CurrentUserData", UserToJson(user));
		// 写入数据
		editor.commit();
	}

	// user转json数据
	private static String UserToJson(User user) {
		// Produces the object that getUserData reads back, key for key. SessionID comes from the
		// static User.sessionId rather than from this user. UnitAccount is taken from
		// unit.domainName, while getUserInfo stores the same key name into unit.account.
		JSONObject ret = new JSONObject();
		try {
			ret.put("UserName", user.username);
			ret.put("Password", user.password);
			ret.put("Mobile", user.phoneNum);
			ret.put("PostName", user.postName);
			ret.put("SessionID", User.sessionId);
			ret.put("AreaID", user.areaID);
			ret.put("UserNumb", user.userNum);
			ret.put("GradeID", user.grade);
			ret.put("UnitID", user.unit.unitID);
			ret.put("UnitName", user.unit.unitName);
			ret.put("UnitAccount", user.unit.domainName);
			ret.put("UserType", user.userType);
			ret.put("SubjectID", user.subject);
			ret.put("Signature", user.signature);
			ret.put("BirthDay", user.birthday);
			ret.put("Gender", user.sex);

			// IsManager sits at the top level, while the other privilege flags are nested under
			// Privileges, and getUserData reads them back the same way.
			ret.put("IsManager", user.getPrivileges().isManager);
			JSONObject userPrivileges = new JSONObject();
			userPrivileges.put("UserManage", user.getPrivileges().userManage);
			userPrivileges.put("ClassManage", user.getPrivileges().classManage);
			userPrivileges.put("ArticleManage",
					user.getPrivileges().articleManage);
			userPrivileges.put("CommentManage",
					user.getPrivileges().commentManage);
			userPrivileges.put("LocSignManage",
					user.getPrivileges().locSignManage);
			userPrivileges.put("LocSign", user.getPrivileges().locSign);
			userPrivileges.put("StatisticManage",
					user.getPrivileges().statisticManage);
			userPrivileges.put("UnitNotiesManage",
					user.getPrivileges().unitNotiesManage);
			ret.put("Privileges", userPrivileges);

			// AppItems is always written, as an empty array when user.items is null, so a reload
			// yields an empty list rather than leaving items unset.
			JSONArray jsWebs = new JSONArray();
			if (user.items != null) {
				for (int i = 0; i < user.items.size(); i++) {
					JSONObject jsweb = new JSONObject();
					jsweb.put("Ico", user.items.get(i).webico);
					jsweb.put("Title", user.items.get(i).webtitle);
					jsweb.put("Url", user.items.get(i).weburl);
					jsWebs.put(jsweb);
				}
			}
			ret.put("AppItems", jsWebs);

		} catch (JSONException e) {
			// On an exception the object built so far is still returned as text, so a partial
			// record can be saved.
			e.printStackTrace();
		}
		return ret.toString();

	}

	/**
	 * 获取当前用户数据
	 */
	public static User getUserData() {
		// Updates and returns the single instance from UserManage.getInstance().getUser(), so
		// every return path hands back that same object whether or not anything was loaded. A
		// missing key or malformed text leaves it as it was.
		User user;
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCurrennUserFolder(),
						Activity.MODE_PRIVATE);
		String userDataStr = Settings.getString("CurrentUserData", "");
		user = UserManage.getInstance().getUser();
		if (!TextUtils.isEmpty(userDataStr)) {
			JSONObject userData;
			try {
				userData = new JSONObject(userDataStr);
				// Mobile is copied before the UserNumb check, so a record like {"Mobile":"x"} with
				// no user number still updates phoneNum and then returns early.
				user.phoneNum = userData.optString("Mobile");
				// optString with an explicit "" default treats both a missing and an empty
				// UserNumb as no logged-in user.
				if (userData.optString("UserNumb", "").equals("")) {// 如果没有用户名
					return user;// 返回之前初始化的
				} else {// 其他重新设置
					user.username = userData.optString("UserName");
					user.password = userData.optString("Password");
					user.postName = userData.optString("PostName");
					User.sessionId = userData.optString("SessionID");
					user.areaID = userData.optString("AreaID");
					user.userNum = userData.optString("UserNumb");
					user.grade = userData.optInt("GradeID");
					user.unit.unitID = userData.optString("UnitID");
					user.unit.unitName = userData.optString("UnitName");
					user.unit.domainName = userData.optString("UnitAccount");
					user.userType = userData.optInt("UserType");
					user.subject = userData.optString("SubjectID");
					user.getPrivileges().isManager = userData
							.optBoolean("IsManager");
					// Signature and BirthDay overwrite existing values only when present and not
					// JSON null.
					if (!userData.isNull("Signature")) {
						user.signature = userData.optString("Signature");
					}
					if (!userData.isNull("BirthDay")) {
						user.birthday = userData.optString("BirthDay");
					}
					// Gender and Privileges use strict getters. A record without them throws at
					// this point, skips the privileges and app items, and the catch returns the
					// user with only the earlier fields updated.
					user.sex = userData.getInt("Gender");

					JSONObject userPrivileges = userData
							.getJSONObject("Privileges");
					user.getPrivileges().userManage = userPrivileges
							.optBoolean("UserManage");
					user.getPrivileges().classManage = userPrivileges
							.optBoolean("ClassManage");
					user.getPrivileges().articleManage = userPrivileges
							.optBoolean("ArticleManage");
					user.getPrivileges().commentManage = userPrivileges
							.optBoolean("CommentManage");
					user.getPrivileges().locSignManage = userPrivileges
							.optBoolean("LocSignManage");
					user.getPrivileges().locSign = userPrivileges
							.optBoolean("LocSign");
					user.getPrivileges().statisticManage = userPrivileges
							.optBoolean("StatisticManage");
					user.getPrivileges().unitNotiesManage = userPrivileges
							.optBoolean("UnitNotiesManage");

					// If AppItems is absent, user.items keeps its previous list. If it is present,
					// a freshly built list replaces it, even when empty.
					JSONArray jsWebs = userData.optJSONArray("AppItems");
					if (jsWebs != null) {
						ArrayList<Item> items = new ArrayList<FindFragment.Item>();
						Item item;
						JSONObject jsweb;
						for (int i = 0; i < jsWebs.length(); i++) {
							item = new Item();
							jsweb = jsWebs.getJSONObject(i);
							item.webico = jsweb.optString("Ico");
							item.webtitle = jsweb.optString("Title");
							item.weburl = jsweb.optString("Url");
							items.add(item);
						}
						user.items = items;
					}
					return user;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * 存储动态
	 */
	public static void saveDynamicData(ArrayList<Dynamic> dynamics, String type) {
		// The whole array is built before the editor opens, so a JSONException from any dynamic
		// aborts the save and leaves the stored feed unchanged. type must be non-null and select
		// one of "follow", "school" or "near". Any other value puts nothing, and the commit then
		// changes nothing.
		try {
			JSONArray dynamicsJSON = new JSONArray();
			for (int i = 0; i < dynamics.size(); i++) {
				JSONObject dynamicJSON = dynamicObjectToJson(dynamics.get(i));
				dynamicsJSON.put(dynamicJSON);
			}
			SharedPreferences Settings = WXHelper.wxApplication
					.getSharedPreferences(AllRules.getCacheFileName(),
							Activity.MODE_PRIVATE);
			Editor editor = Settings.edit();
			if (type.equals("follow")) {
				editor.putString("follow", dynamicsJSON.toString());
			} else if (type.equals("school")) {
				editor.putString("school", dynamicsJSON.toString());
			} else if (type.equals("near")) {
				editor.putString("near", dynamicsJSON.toString());
			}
			// 写入数据
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取动态
	 */
	public static ArrayList<Dynamic> getDynamics(String type) {
		// Always returns a list, possibly empty. For an unknown type or a missing key the string
		// stays "", and new JSONArray("") throws into the catch. If one entry fails to parse, the
		// dynamics parsed before it are returned.
		ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
		try {
			SharedPreferences Settings = WXHelper.wxApplication
					.getSharedPreferences(AllRules.getCacheFileName(),
							Activity.MODE_PRIVATE);
			String dynamicsJSONStr = "";
			if (type.equals("follow")) {
				dynamicsJSONStr = Settings.getString("follow", "");
			} else if (type.equals("school")) {
				dynamicsJSONStr = Settings.getString("school", "");
			} else if (type.equals("near")) {
				dynamicsJSONStr = Settings.getString("near", "");
			}
			JSONArray dynamicsJSON = new JSONArray(dynamicsJSONStr);
			for (int i = 0; i < dynamicsJSON.length(); i++) {
				System.out.println(i + "");
				JSONObject dynamicJSON = dynamicsJSON.getJSONObject(i);
				Dynamic dynamic = NetDataHandler.parseDynamic(dynamicJSON);
				dynamics.add(dynamic);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dynamics;
	}

	/**
	 * Mirrors parseDynamic: every key that parser reads with a strict getter is written here.
	 * getAtUser(), getDiggs(), getComments() and getParentFeed() are dereferenced directly, so
	 * they must return non-null values.
	 */
	private static JSONObject dynamicObjectToJson(Dynamic dynamic)
			throws JSONException {
		JSONObject dynamicJSON = new JSONObject();
		dynamicJSON.put("Gender", dynamic.user.sex);
		dynamicJSON.put("UserType", dynamic.user.userType);
		dynamicJSON.put("SubjectID", dynamic.user.subject);
		dynamicJSON.put("GradeID", dynamic.user.grade);
		dynamicJSON.put("UserName", dynamic.user.username);
		dynamicJSON.put("UnitName", dynamic.user.unit.unitName);
		dynamicJSON.put("FromType", dynamic.fromType);
		dynamicJSON.put("Distance", dynamic.distance);
		// Field names invert when serialised: isFollowCurrentUser becomes IsMyFans and
		// isCurrentUserFollow becomes IsMyFollow, and parseDynamic maps them back the same way.
		dynamicJSON.put("IsMyFans",dynamic.user.isFollowCurrentUser);
		dynamicJSON.put("IsMyFollow",dynamic.user.isCurrentUserFollow);
		dynamicJSON.put("IsDigged",dynamic.isCurrentUserDigg);

		dynamicJSON.put("ID", dynamic.ID);
		dynamicJSON.put("TypeID", dynamic.type);
		dynamicJSON.put("UserNumb", dynamic.user.userNum);
		dynamicJSON.put("AddTime", dynamic.addTime);
		dynamicJSON.put("UserNumb", dynamic.user.userNum);
		dynamicJSON.put("Content", dynamic.content);
		dynamicJSON.put("ForwardCount", dynamic.forwardCount);
		dynamicJSON.put("CommentCount", dynamic.commentCount);
		dynamicJSON.put("DiggCount", dynamic.diggCount);
		dynamicJSON.put("Privacy", dynamic.privacy);
		dynamicJSON.put("UnitID", dynamic.user.unit.unitID);
		dynamicJSON.put("AreaID", dynamic.user.city);

		// At-users are stored as an object from userNum to username, so two entries sharing
		// userNum "7" collapse into one key, keeping the later name. An empty list becomes JSON
		// null, which parseDynamic's isNull check skips.
		if (dynamic.getAtUser().size() > 0) {
			JSONObject atUserJSON = new JSONObject();
			for (int i = 0; i < dynamic.getAtUser().size(); i++) {
				atUserJSON.put(dynamic.getAtUser().get(i).userNum,
						dynamic.getAtUser().get(i).username);
			}
			dynamicJSON.put("AtUser", atUserJSON);
		} else {
			dynamicJSON.put("AtUser", JSONObject.NULL);
		}

		// A missing location and each missing coordinate or name become JSON null, which
		// parseDynamic turns back into null fields.
		if (dynamic.getLocation() != null) {
			JSONObject locationJSON = new JSONObject();
			if (dynamic.getLocation().lat == null) {
				locationJSON.put("Lat", JSONObject.NULL);
			} else {
				locationJSON.put("Lat", dynamic.getLocation().lat);
			}
			if (dynamic.getLocation().lng == null) {
				locationJSON.put("Lng", JSONObject.NULL);
			} else {
				locationJSON.put("Lng", dynamic.getLocation().lng);
			}
			if (dynamic.getLocation().locName == null) {
				locationJSON.put("LocName", JSONObject.NULL);
			} else {
				locationJSON.put("LocName", dynamic.getLocation().locName);
			}
			dynamicJSON.put("Loc", locationJSON);
		} else {
			dynamicJSON.put("Loc", JSONObject.NULL);
		}

		// Only the digging user's number and name are saved, and those two fields are all
		// parseDynamic restores for each Digg.
		if (dynamic.getDiggs().size() > 0) {
			JSONArray diggsJSON = new JSONArray();
			JSONObject digUserJSON;
			for (int i = 0; i < dynamic.getDiggs().size(); i++) {
				digUserJSON = new JSONObject();
				digUserJSON.put("UserNumb",
						dynamic.getDiggs().get(i).user.userNum);
				digUserJSON.put("UserName",
						dynamic.getDiggs().get(i).user.username);
				diggsJSON.put(digUserJSON);
			}
			dynamicJSON.put("Digg", diggsJSON);
		} else {
			dynamicJSON.put("Digg", JSONObject.NULL);
		}
		// Comment AddTime is written, but parseDynamic reads back only CommentID, UserNumb,
		// UserName and Content.
		if (dynamic.getComments().size() > 0) {
			JSONArray commentsJSON = new JSONArray();
			JSONObject commentJSON;
			for (int i = 0; i < dynamic.getComments().size(); i++) {
				commentJSON = new JSONObject();
				commentJSON.put("CommentID", dynamic.getComments().get(i).id);
				commentJSON.put("UserNumb",
						dynamic.getComments().get(i).user.userNum);
				commentJSON.put("UserName",
						dynamic.getComments().get(i).user.username);
				commentJSON.put("Content", dynamic.getComments().get(i).content);
				commentJSON.put("AddTime", dynamic.getComments().get(i).addTime);
				commentsJSON.put(commentJSON);
			}
			dynamicJSON.put("Comment", commentsJSON);
		} else {
			dynamicJSON.put("Comment", JSONObject.NULL);
		}

		// A parent ID of "-1" is the marker parseDynamic sets when a forward's original could not
		// be read. Writing "-1" with an empty array keeps that round trip stable, because
		// optJSONObject returns null for the array and the parser sets "-1" again. Any other
		// parent ID is serialised recursively, nesting one level per forward.
		if (!TextUtils.isEmpty(dynamic.getParentFeed().ID)) {
			if ("-1".equals(dynamic.getParentFeed().ID)) {
				dynamicJSON.put("ParentFeedID", "-1");
				dynamicJSON.put("Extention", new JSONArray());
			} else {
				dynamicJSON.put("ParentFeedID", dynamic.getParentFeed().ID);
				JSONObject parentJSON = dynamicObjectToJson(dynamic
						.getParentFeed());
				dynamicJSON.put("Extention", parentJSON);
			}

		} else {
			dynamicJSON.put("ParentFeedID", JSONObject.NULL);
			// Without a parent, the Extention key depends on type. Type 1 gets an empty array,
			// type 2 a photo-path array, and type 4 an article object whose empty title, html or
			// photo become JSON null. Other types get no Extention key, which parseDynamic never
			// reads for them.
			if (dynamic.type == 1) {
				dynamicJSON.put("Extention", new JSONArray());
			} else if (dynamic.type == 2) {
				JSONArray photoListJSON = new JSONArray();
				for (int i = 0; i < dynamic.getPhotoNetPath().size(); i++) {
					photoListJSON.put(dynamic.getPhotoNetPath().get(i));
				}
				dynamicJSON.put("Extention", photoListJSON);
			} else if (dynamic.type == 4) {
				JSONObject arcticleJSON = new JSONObject();
				if (!TextUtils.isEmpty(dynamic.title)) {
					arcticleJSON.put("title", dynamic.title);
				} else {
					arcticleJSON.put("title", JSONObject.NULL);
				}
				if (!TextUtils.isEmpty(dynamic.html)) {
					arcticleJSON.put("html", dynamic.html);
				} else {
					arcticleJSON.put("html", JSONObject.NULL);
				}
				if (!TextUtils.isEmpty(dynamic.topImagePath)) {
					arcticleJSON.put("photo", dynamic.topImagePath);
				} else {
					arcticleJSON.put("photo", JSONObject.NULL);
				}
				dynamicJSON.put("Extention", arcticleJSON);
			}
		}

		return dynamicJSON;
	}
	
	/**
	 * Builds a fresh Dynamic, which must come with non-null user, unit, location and list members.
	 * Most keys use strict getters, so a missing one throws to getDynamics. UserType, SubjectID,
	 * GradeID and Distance default to 0 or "".
	 */
	private static Dynamic parseDynamic(JSONObject dynamicJSON)
			throws JSONException {
		Dynamic dynamic = new Dynamic();

		dynamic.type = dynamicJSON.getInt("TypeID");
		dynamic.user.userNum = dynamicJSON.getString("UserNumb");
		dynamic.user.userType = dynamicJSON.optInt("UserType");
		dynamic.user.subject = dynamicJSON.optString("SubjectID");
		dynamic.user.grade = dynamicJSON.optInt("GradeID");
		dynamic.user.username = dynamicJSON.getString("UserName");
		dynamic.user.unit.unitName = dynamicJSON.getString("UnitName");
		dynamic.user.unit.unitID = dynamicJSON.getString("UnitID");
		dynamic.privacy = dynamicJSON.getInt("Privacy");
		dynamic.user.sex = dynamicJSON.getInt("Gender");
		dynamic.fromType = dynamicJSON.getString("FromType");
		dynamic.distance = dynamicJSON.optInt("Distance");
		dynamic.content = dynamicJSON.getString("Content");
		dynamic.ID = dynamicJSON.getString("ID");
		dynamic.addTime = dynamicJSON.getLong("AddTime");
		dynamic.user.city = dynamicJSON.getString("AreaID");
		dynamic.isCurrentUserDigg = dynamicJSON.getBoolean("IsDigged");
		
		//动态
		if (!dynamicJSON.isNull("ParentFeedID")) {
			String parentFeedID = dynamicJSON.getString("ParentFeedID");
			dynamic.getParentFeed().ID = parentFeedID;
			JSONObject parentJSON = dynamicJSON.optJSONObject("Extention");
			JSONArray names = parentJSON == null ? null : parentJSON.names();
			if (names != null && names.length() > 0) {
				Dynamic parent = parseDynamic(parentJSON);
				dynamic.setParentFeed(parent);
			} else {
				dynamic.getParentFeed().ID = "-1";
			}
		} else {
			// Type-specific extensions are read only for non-forwarded feeds, matching the
			// serializer. Types 2 and 4 require Extention with the right JSON type, or parsing
			// throws.
			switch (dynamic.type) {
			case 2:
				JSONArray extentionPhoto = dynamicJSON.getJSONArray("Extention");
				for (int i = 0; i < extentionPhoto.length(); i++) {
					dynamic.getPhotoNetPath().add(extentionPhoto.getString(i));
				}
				break;
			case 4:
				JSONObject extentionArcticle = dynamicJSON.getJSONObject("Extention");
				dynamic.title = extentionArcticle.isNull("title") ? null : extentionArcticle.getString("title");
				dynamic.html = extentionArcticle.isNull("html") ? null : extentionArcticle.getString("html");
				// Unlike title and html, photo is tested by comparing its string value with "null"
				// rather than with isNull, and getString throws if the photo key is absent.
				if (!extentionArcticle.getString("photo").equals("null")) {
					dynamic.topImagePath = extentionArcticle.getString("photo");
				}else{
					dynamic.topImagePath=null;
				}
				break;
			default:
				break;
			}
		}

		dynamic.user.isCurrentUserFollow = dynamicJSON.getBoolean("IsMyFollow");
		dynamic.user.isFollowCurrentUser = dynamicJSON.getBoolean("IsMyFans");
		dynamic.isCurrentUserDigg = dynamicJSON.getBoolean("IsDigged");

		// With Loc null, the location object keeps whatever the Dynamic constructor gave it.
		if(!dynamicJSON.isNull("Loc")){
			JSONObject locJSON = dynamicJSON.getJSONObject("Loc");
			dynamic.getLocation().lat = locJSON.isNull("Lat") ? null : locJSON.getString("Lat");
			dynamic.getLocation().lng = locJSON.isNull("Lng") ? null : locJSON.getString("Lng");
			dynamic.getLocation().locName = locJSON.isNull("LocName") ? null : locJSON.getString("LocName");
		}

		dynamic.forwardCount = dynamicJSON.getInt("ForwardCount");

		dynamic.commentCount = dynamicJSON.getInt("CommentCount");

		dynamic.diggCount = dynamicJSON.getInt("DiggCount");

		// Each comment needs all four keys. A missing one throws and aborts this whole dynamic,
		// not just the comment.
		if(!dynamicJSON.isNull("Comment")){
			JSONArray commentsJSON = dynamicJSON.getJSONArray("Comment");
			JSONObject commentJSON;
			for (int i = 0; i < commentsJSON.length(); i++) {
				commentJSON = commentsJSON.getJSONObject(i);
				Comment comment = new Comment();
				comment.id = commentJSON.getString("CommentID");
				comment.user.userNum = commentJSON.getString("UserNumb");
				comment.user.username = commentJSON.getString("UserName");
				comment.content = commentJSON.getString("Content");
				dynamic.getComments().add(comment);
			}
		}


		if(!dynamicJSON.isNull("Digg")){
			JSONArray digListJSON = dynamicJSON.getJSONArray("Digg");
			JSONObject digJSON;
			for (int i = 0; i < digListJSON.length(); i++) {
				digJSON = digListJSON.getJSONObject(i);
				Digg digg = new Digg();
				digg.user.userNum = digJSON.getString("UserNumb");
				digg.user.username = digJSON.getString("UserName");
				dynamic.getDiggs().add(digg);
			}
		}

		// Rebuilds one User per key of the AtUser object, in the order the iterator yields them,
		// which need not match the order that was saved.
		if(!dynamicJSON.isNull("AtUser")){
			JSONObject atUserJSON = dynamicJSON.getJSONObject("AtUser");
			Iterator<String> keys = atUserJSON.keys();
			String tempKey;
			String tempName;
			User atUser;
			while (keys.hasNext()) {
				tempKey = keys.next();
				tempName = atUserJSON.getString(tempKey);
				atUser = new User();
				atUser.userNum = tempKey;
				atUser.username = tempName;
				dynamic.getAtUser().add(atUser);
			}
		}
		return dynamic;
	}

	/**
	 * 讲状态全部保存
	 */
	public static void saveAllStatus() {
		// Copies the application's thirteen status fields under keys that partly differ from the
		// field names, such as locSignStatus stored as UnitLocSignStatus. The editor is opened
		// only after every put succeeds, so a JSONException leaves the stored status unchanged.
		Status status = WXHelper.wxApplication.getAllStatus();
		JSONObject statusJSON = new JSONObject();
		try {
			statusJSON.put("UnitWebStatus", status.unitWebStatus);
			statusJSON.put("UnitLocSignStatus", status.locSignStatus);
			statusJSON.put("FollowFeedStatus", status.followFeedStatus);
			statusJSON.put("UnitNotiesCount", status.unitNotiesCount);
			statusJSON.put("UnitUserCount", status.unitUserCount);
			statusJSON.put("UnitArticleCount", status.unitArticleCount);
			statusJSON.put("UnitCommentCount", status.unitCommentCount);
			statusJSON.put("UnitClassCount", status.unitClassCount);
			statusJSON.put("FansCount", status.fansCount);
			statusJSON.put("CommentCount", status.commentCount);
			statusJSON.put("DiggCount", status.diggCount);
			statusJSON.put("AtFeedCount", status.atFeedCount);
			statusJSON.put("AtCommentCount", status.atCommentCount);
			// 创建存储文件
			SharedPreferences Settings = WXHelper.wxApplication
					.getSharedPreferences(AllRules.getCacheFileName(),
							Activity.MODE_PRIVATE);
			Editor editor = Settings.edit();
			editor.putString("allStatus", statusJSON.toString());
			// 写入数据
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取状态
	 */
	public static void getAllStatus() {
		// Replaces the application's Status with a new instance, where missing keys default to
		// false or 0. If "allStatus" was never saved, new JSONObject("") throws and the
		// application's current status is kept.
		SharedPreferences Settings = WXHelper.wxApplication
				.getSharedPreferences(AllRules.getCacheFileName(),
						Activity.MODE_PRIVATE);
		String str = Settings.getString("allStatus", "");
		try {
			JSONObject statusJSON = new JSONObject(str);
			Status status = new Status();
			status.unitWebStatus = statusJSON.optBoolean("UnitWebStatus");
			status.locSignStatus = statusJSON.optBoolean("UnitLocSignStatus");
			status.followFeedStatus = statusJSON
					.optBoolean("FollowFeedStatus");
			status.unitNotiesCount = statusJSON.optInt("UnitNotiesCount");
			status.unitUserCount = statusJSON.optInt("UnitUserCount");
			status.unitArticleCount = statusJSON.optInt("UnitArticleCount");
			status.unitCommentCount = statusJSON.optInt("UnitCommentCount");
			status.unitClassCount = statusJSON.optInt("UnitClassCount");
			status.fansCount = statusJSON.optInt("FansCount");
			status.commentCount = statusJSON.optInt("CommentCount");
			status.diggCount = statusJSON.optInt("DiggCount");
			status.atFeedCount = statusJSON.optInt("AtFeedCount");
			status.atCommentCount = statusJSON.optInt("AtCommentCount");
			WXHelper.wxApplication.setAllStatus(status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
