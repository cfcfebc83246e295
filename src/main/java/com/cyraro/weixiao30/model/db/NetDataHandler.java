/*
 * Caches server data and user state as JSON text in Android SharedPreferences, and rebuilds model
 * objects from that text. Each save method turns an object into text, or takes a raw response
 * string, and commits it under a fixed key. The matching get method reads the same key, parses it
 * with org.json or fastjson, and falls back to defaults when nothing is stored. The user record is
 * kept in the preferences of that user's own number; most other entries go to the current user's
 * preferences from UserManage. Each save/get pair must agree on key names and JSON field names,
 * and the feed pair recurses for forwarded feeds.
 */
package com.cyraro.weixiao30.model.db;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bigkoo.loopingviewpager.LoppingData;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.DZCourseFilter;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.ShuFaUser;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.bean.unit.UnitPhotoCategory;
import com.cyraro.weixiao30.ui.main.FindFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把网络数据存储为文本
 * 把文本数据解析为对象
 */
public class NetDataHandler {
	/**
	 * 存储消息列表
	 * @param msgList
	 */
	public static void saveMsgList(List<MessageBean> msgList) {
		// Messages go into the current user's preferences under "msgList"; no method in this class
		// reads that key back.
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		Editor edit = sp.edit();	
		JSONArray jsonArray = new JSONArray();
		try {
			for (MessageBean msg : msgList) {
				JSONObject jsonMsg = new JSONObject();
				jsonMsg.put("LetterID", msg.LetterID);
				jsonMsg.put("LetterName", msg.LetterName);
				jsonMsg.put("SendTime", msg.SendTime);
				jsonMsg.put("Content", msg.Content);
				jsonMsg.put("LetterType", msg.LetterType);
				jsonMsg.put("NotReadCount", msg.NotReadCount);
				jsonArray.put(jsonMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a JSONException, so a failed conversion stores only the messages
		// added before it. commit writes synchronously before the method returns.
		edit.putString("msgList", jsonArray.toString());
		edit.commit();
	}
	/**
	 * 保存User
	 * @param user
	 */
	public static void saveUserData(User user) {
		// The record is stored in the preferences of the user's own number rather than the current
		// user's, so each account number keeps its own "user_info". getUserData reads that same
		// key.
		SharedPreferences sp = UserManage.getUserSp(user.userNum);	
		Editor edit = sp.edit();
		edit.putString("user_info", UserToJson(user));
		edit.commit();
	}
	
	/**
	 * Flattens the user, its unit, its privilege flags and its app items into the field names that
	 * getUserData reads. If a put throws, the object built so far is still returned as text.
	 */
	private static String UserToJson(User user){
		JSONObject userObj = new JSONObject();
		try {
			userObj.put("UserName", user.username);
			userObj.put("Password", user.password);
			userObj.put("Mobile", user.phoneNum);
			userObj.put("PostName", user.postName);
			userObj.put("SessionID", user.sessionId);
			userObj.put("AreaID", user.areaID);
			userObj.put("UserNumb", user.userNum);
			userObj.put("GradeID", user.grade);
			userObj.put("UnitID", user.unit.unitID);
			userObj.put("UnitName", user.unit.unitName);
			userObj.put("UnitAccount", user.unit.domainName);
			userObj.put("UserType", user.userType);
			userObj.put("SubjectID", user.subject);
			userObj.put("Signature", user.signature);
			userObj.put("BirthDay", user.birthday);
			userObj.put("Gender", user.sex);
			userObj.put("EncryptKey", user.EncryptKey);
			userObj.put("IsManager", user.getPrivileges().isManager);
			
			// Every privilege flag except IsManager is nested in a "Privileges" object, and
			// getUserData fetches that object with the throwing getJSONObject.
			JSONObject qxObj = new JSONObject();
			
			qxObj.put("UserManage", user.getPrivileges().userManage);
			qxObj.put("ClassManage", user.getPrivileges().classManage);
			qxObj.put("ArticleManage", user.getPrivileges().articleManage);
			qxObj.put("CommentManage", user.getPrivileges().commentManage);
			qxObj.put("LocSignManage", user.getPrivileges().locSignManage);
			qxObj.put("LocSign", user.getPrivileges().locSign);
			qxObj.put("StatisticManage", user.getPrivileges().statisticManage);
			qxObj.put("UnitNotiesManage", user.getPrivileges().unitNotiesManage);
			
			userObj.put("Privileges", qxObj);
			
			// "AppItems" is always written, as an empty array when items is null, so a read-back
			// produces an empty list rather than keeping the default.
			JSONArray items = new JSONArray();
			if(user.items!=null){
				for (int i = 0; i < user.items.size(); i++) {
					JSONObject temp = new JSONObject();
					temp.put("Ico", user.items.get(i).webico);
					temp.put("Title", user.items.get(i).webtitle);
					temp.put("Url", user.items.get(i).weburl);
					items.put(temp);
				}
				
			}
			userObj.put("AppItems", items);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userObj.toString();
	}

	/**
	 * 获取User
	 * @return
	 */
	public static User getUserData(String userNum) {
		SharedPreferences sp = UserManage.getUserSp(userNum);
		// When no record is stored, the empty default skips parsing and a fresh User is returned.
		String userJson = sp.getString("user_info", "");
		User user = new User();
		if (!TextUtils.isEmpty(userJson)) {
			try {
				JSONObject obj = new JSONObject(userJson);
				user.phoneNum = obj.optString("Mobile");
				
				// A record without a user number yields only the phone number. For example,
				// {"Mobile":"123"} returns a User with phoneNum "123" and every other field at its
				// default.
				String tempNum = obj.optString("UserNumb","");
				if (tempNum.equals("")) {
					return user;
				}
				user.username = obj.optString("UserName");
				user.password = obj.optString("Password");
				user.postName = obj.optString("PostName");
				user.sessionId = obj.optString("SessionID");
				user.areaID = obj.optString("AreaID");
				user.userNum = obj.optString("UserNumb");
				user.grade = obj.optInt("GradeID");
				user.unit.unitID = obj.optString("UnitID");
				user.unit.unitName = obj.optString("UnitName");
				user.unit.domainName = obj.optString("UnitAccount");
				user.userType = obj.optInt("UserType");
				user.subject = obj.optString("SubjectID");
				user.EncryptKey = obj.optString("EncryptKey");
				user.getPrivileges().isManager = obj.optBoolean("IsManager");
				// On Android's org.json, putting a null value drops the key, and optString on a
				// missing key returns "". The isNull guard keeps the User default instead of
				// overwriting it with "".
				if (!obj.isNull("Signature")) {
					user.signature = obj.optString("Signature");
				}
				if (!obj.isNull("BirthDay")) {
					user.birthday = obj.optString("BirthDay");
				}
				// Gender and Privileges use throwing getters. If either is missing, the catch
				// below returns the user with only the fields set up to that point, and with no
				// privileges or app items.
				user.sex = obj.getInt("Gender");
				JSONObject qxObj = obj.getJSONObject("Privileges");
				user.getPrivileges().userManage = qxObj.optBoolean("UserManage");
				user.getPrivileges().classManage = qxObj.optBoolean("ClassManage");
				user.getPrivileges().articleManage = qxObj.optBoolean("ArticleManage");
				user.getPrivileges().commentManage = qxObj.optBoolean("CommentManage");
				user.getPrivileges().locSignManage = qxObj.optBoolean("LocSignManage");
				user.getPrivileges().locSign = qxObj.optBoolean("LocSign");
				user.getPrivileges().statisticManage = qxObj.optBoolean("StatisticManage");
				user.getPrivileges().unitNotiesManage = qxObj.optBoolean("UnitNotiesManage");
				
				// The item list is replaced only when the array is present; otherwise the User's
				// own default stays.
				JSONArray array = obj.optJSONArray("AppItems");
				if(array!=null){
					ArrayList<FindFragment.Item> items = new ArrayList<FindFragment.Item>();
					for (int i = 0; i < array.length(); i++) {
						FindFragment.Item item = new FindFragment.Item();
						JSONObject web = array.getJSONObject(i);
						item.webico = web.optString("Ico");
						item.webtitle = web.optString("Title");
						item.weburl = web.optString("Url");
						items.add(item);
					}
					user.items = items;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user;
	}
	/**
	 * 存储动态数据
	 * @param dynamics
	 * @param tag
	 */
	public static void saveDynamicData(ArrayList<Dynamic> dynamics, String tag) {
		// The whole list is converted before anything is written, so a conversion failure leaves
		// the stored entry as it was.
		try {
			JSONArray dynamicsJSON = new JSONArray();
			for (int i = 0; i < dynamics.size(); i++) {
				JSONObject dynamicJSON = dynamicObjectToJson(dynamics.get(i));
				dynamicsJSON.put(dynamicJSON);
			}
			SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
			Editor edit = sp.edit();
			// Only three tags are recognised. Any other tag still converts the list but writes
			// nothing, and commit then saves an empty edit.
			if (tag.equals("follow_dynamic")) {
				edit.putString("follow_dynamic", dynamicsJSON.toString());
			} else if (tag.equals("school_dynamic")) {
				edit.putString("school_dynamic", dynamicsJSON.toString());
			} else if (tag.equals("near_dynamic")) {
				edit.putString("near_dynamic", dynamicsJSON.toString());
			}
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取动态
	 * @param tag
	 * @return
	 */
	public static ArrayList<Dynamic> getDynamics(String tag) {
		ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
		try {
			SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
			String dynamicsData = "";
			// With an unknown tag or nothing stored, the text stays empty. new JSONArray("") then
			// throws, and the caught exception leaves an empty list.
			if (tag.equals("follow_dynamic")) {
				dynamicsData = sp.getString("follow_dynamic", "");
			} else if (tag.equals("school_dynamic")) {
				dynamicsData = sp.getString("school_dynamic", "");
			} else if (tag.equals("near_dynamic")) {
				dynamicsData = sp.getString("near_dynamic", "");
			}
			JSONArray feeds = new JSONArray(dynamicsData);
			// A feed that fails to parse stops the loop, but feeds parsed before it are still
			// returned.
			for (int i = 0; i < feeds.length(); i++) {
				JSONObject feed = feeds.getJSONObject(i);
				Dynamic dynamic = parseDynamic(feed);
				dynamics.add(dynamic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dynamics;
	}
	//////////////////////////////////////////////////////////////////
	//这两个方法在“动态”与JSONObject之间转换，方便存储为文本。
	private static JSONObject dynamicObjectToJson(Dynamic dynamic) throws JSONException{
		JSONObject json = new JSONObject();
		//UserData
		json.put("Gender", dynamic.user.sex);
		json.put("UserType", dynamic.user.userType);
		json.put("SubjectID", dynamic.user.subject);
		json.put("GradeID", dynamic.user.grade);
		json.put("UserName", dynamic.user.username);
		json.put("UnitName", dynamic.user.unit.unitName);
		
		json.put("FromType", dynamic.fromType);
		json.put("Distance", dynamic.distance);
		json.put("IsMyFans", dynamic.user.isFollowCurrentUser);
		json.put("IsMyFollow", dynamic.user.isCurrentUserFollow);
		json.put("IsDigged", dynamic.isCurrentUserDigg);
		json.put("ID", dynamic.ID);
		json.put("TypeID", dynamic.type);
		json.put("UserNumb", dynamic.user.userNum);
		json.put("AddTime", dynamic.addTime);
		json.put("UserNumb", dynamic.user.userNum);
		json.put("Content", dynamic.content);
		
		json.put("ForwardCount", dynamic.forwardCount);
		json.put("CommentCount", dynamic.commentCount);
		json.put("DiggCount", dynamic.diggCount);
		json.put("Privacy", dynamic.privacy);
		json.put("UnitID", dynamic.user.unit.unitID);
		// The user's city is stored under "AreaID", and parseDynamic reads it back into city.
		json.put("AreaID", dynamic.user.city);
		
		// @-users are stored as one object keyed by user number, with the name as the value, so
		// two entries with the same number collapse to the last one. An empty list becomes JSON
		// null, which parseDynamic skips.
		if(dynamic.getAtUser().size()>0){
			JSONObject atUser = new JSONObject();
			for (int i = 0; i < dynamic.getAtUser().size(); i++) {
				atUser.put(dynamic.getAtUser().get(i).userNum, dynamic.getAtUser().get(i).username);
			}
			json.put("AtUser", atUser);
		}else{
			json.put("AtUser", JSONObject.NULL);
		}
		// Missing location parts are written as JSONObject.NULL rather than dropped, so
		// parseDynamic's isNull checks restore them as null instead of failing in getString.
		if(dynamic.getLocation()!=null){
			JSONObject loc = new JSONObject();
			if(dynamic.getLocation().lat==null){
				loc.put("Lat", JSONObject.NULL);
			}else{
				loc.put("Lat", dynamic.getLocation().lat);
			}
			if(dynamic.getLocation().lng==null){
				loc.put("Lng", JSONObject.NULL);
			}else{
				loc.put("Lng", dynamic.getLocation().lng);
			}
			if(dynamic.getLocation().locName==null){
				loc.put("LocName", JSONObject.NULL);
			}else{
				loc.put("LocName", dynamic.getLocation().locName);
			}
			json.put("Loc", loc);
		}else{
			json.put("Loc", JSONObject.NULL);
		}
		
		//digg
		if(dynamic.getDiggs().size()>0){
			JSONArray digs = new JSONArray();
			for (int i = 0; i < dynamic.getDiggs().size(); i++) {
				JSONObject digg = new JSONObject();
				digg.put("UserNumb", dynamic.getDiggs().get(i).user.userNum);
				digg.put("UserName", dynamic.getDiggs().get(i).user.username);
				digs.put(digg);	
			}
			json.put("Digg", digs);
		}else{
			json.put("Digg", JSONObject.NULL);
		}
		
		//comment
		if(dynamic.getComments().size()>0){
			JSONArray comments = new JSONArray();
			for (int i = 0; i < dynamic.getComments().size(); i++) {
				JSONObject comment = new JSONObject();
				comment.put("CommentID", dynamic.getComments().get(i).id);
				comment.put("UserNumb", dynamic.getComments().get(i).user.userNum);
				comment.put("UserName", dynamic.getComments().get(i).user.username);
				comment.put("Content", dynamic.getComments().get(i).content);
				comment.put("AddTime", dynamic.getComments().get(i).addTime);
				comments.put(comment);	
			}
			json.put("Comment", comments);
		}else{
			json.put("Comment", JSONObject.NULL);
		}
		
		// A non-empty parent ID marks a forward. Parent ID "-1" marks a forward whose parent no
		// longer exists; its Extention is an empty array, which parseDynamic's optJSONObject
		// rejects, so the feed reads back with parent ID "-1" again.
		if (!TextUtils.isEmpty(dynamic.getParentFeed().ID)) {//从动态
			if("-1".equals(dynamic.getParentFeed().ID)){
				json.put("ParentFeedID", "-1");
				json.put("Extention", new JSONArray());//转发的是已经失效的
			}else{
				json.put("ParentFeedID", dynamic.getParentFeed().ID);
				JSONObject parentJSON = dynamicObjectToJson(dynamic.getParentFeed());
				json.put("Extention", parentJSON);
			}
		} else {//主动态
			// For an original feed, the shape of Extention depends on the type: 1 gives an empty
			// array, 2 gives an array of photo paths, and 4 gives an object with title, html and
			// photo. Any other type code writes no Extention.
			json.put("ParentFeedID", JSONObject.NULL);
			if (dynamic.type == 1) {// 文本动态
				json.put("Extention", new JSONArray());
			} else if (dynamic.type == 2) {// 多图动态
				JSONArray photos = new JSONArray();
				for (int i = 0; i < dynamic.getPhotoNetPath().size(); i++) {
					photos.put(dynamic.getPhotoNetPath().get(i));
				}
				json.put("Extention", photos);
			} else if (dynamic.type == 4) {// 分享文章动态
				JSONObject html = new JSONObject();
				// Empty strings are stored as JSON null, so parseDynamic's isNull checks leave
				// title and html at their defaults.
				if(!TextUtils.isEmpty(dynamic.title)){
					html.put("title", dynamic.title);
				}else{
					html.put("title", JSONObject.NULL);
				}
				if(!TextUtils.isEmpty(dynamic.html)){
					html.put("html", dynamic.html);
				}else{
					html.put("html", JSONObject.NULL);
				}
				if(!TextUtils.isEmpty(dynamic.topImagePath)){
					html.put("photo", dynamic.topImagePath);
				}else{
					html.put("photo", JSONObject.NULL);
				}
				json.put("Extention", html);
			}
		}
		
		return json;
	}
	/**
	 * Rebuilds one Dynamic from a cached or server feed object. Required fields use throwing
	 * getters, so a missing key aborts this feed with a JSONException passed to the caller.
	 * UserType, SubjectID, GradeID and Distance are optional and default to 0 or "".
	 */
	private static Dynamic parseDynamic(JSONObject feed) throws JSONException {
		Dynamic dynamic = new Dynamic();
		dynamic.type = feed.getInt("TypeID");
		
		dynamic.user.userNum = feed.getString("UserNumb");
		dynamic.user.userType = feed.optInt("UserType");
		dynamic.user.subject = feed.optString("SubjectID");
		dynamic.user.grade = feed.optInt("GradeID");
		dynamic.user.username = feed.getString("UserName");
		dynamic.user.unit.unitName = feed.getString("UnitName");
		dynamic.user.unit.unitID = feed.getString("UnitID");
		dynamic.privacy = feed.getInt("Privacy");
		
		dynamic.user.sex = feed.getInt("Gender");
		dynamic.fromType = feed.getString("FromType");
		dynamic.distance = feed.optInt("Distance");
		dynamic.content = feed.getString("Content");
		dynamic.ID = feed.getString("ID");// 动态ID
		dynamic.addTime = feed.getLong("AddTime");
		// 动态发布城市
		dynamic.user.city = feed.getString("AreaID");
		dynamic.isCurrentUserDigg = feed.getBoolean("IsDigged");
		// A feed is treated as a forward exactly when ParentFeedID is present and not JSON null.
		if (!feed.isNull("ParentFeedID")) {// 从动态
			// 获取父动态的ID
			String parentDynamicID = feed.getString("ParentFeedID");
			dynamic.getParentFeed().ID = parentDynamicID;
			// 设置Extention（还是一个动态对象）
			JSONObject extention3 = feed.optJSONObject("Extention");
			// An Extention object with at least one key is parsed recursively as the parent. An
			// empty array, an empty object or a missing Extention marks the parent as gone with ID
			// "-1". For example, Extention [] gives optJSONObject null, then names is null, then
			// ID "-1".
			JSONArray names = extention3 == null ? null : extention3.names();
			if (names != null && names.length() > 0) {
				Dynamic parseDynamic = parseDynamic(extention3);
				dynamic.setParentFeed(parseDynamic);
			}else{
				dynamic.getParentFeed().ID = "-1";//转发的都是失效动态
			}
		} else {// 主动态
			// Type 1 carries nothing extra in Extention, and types other than 1, 2 and 4 ignore
			// it.
			switch (dynamic.type) {
			case 1:// 文本
				break;
			case 2:// 图片
				JSONArray extention = feed.getJSONArray("Extention");
				for (int j = 0; j < extention.length(); j++) {
					dynamic.getPhotoNetPath().add(extention.getString(j));
				}
				break;
			case 4:// 图文
				// Type 4 requires Extention to be an object with a "photo" key, because both are
				// read with throwing getters.
				JSONObject extention2 = feed.getJSONObject("Extention");
				if (!extention2.isNull("title")) {
					dynamic.title = extention2.getString("title");
				}
				if (!extention2.isNull("html")) {
					dynamic.html = extention2.getString("html");
				}
				// An explicit JSON null read with getString comes back as the text "null", so that
				// text is mapped back to null here; a null title or html keeps its default.
				if (!extention2.getString("photo").equals("null")) {
					dynamic.topImagePath = extention2.getString("photo");
				} else {
					dynamic.topImagePath = null;
				}
				break;
			}
		}
		dynamic.user.isCurrentUserFollow = feed.getBoolean("IsMyFollow");
		dynamic.user.isFollowCurrentUser = feed.getBoolean("IsMyFans");
		dynamic.isCurrentUserDigg = feed.getBoolean("IsDigged");

		// Loc values written as JSON null are read back as null.
		if (!feed.isNull("Loc")) {
			JSONObject loc = feed.getJSONObject("Loc");
			dynamic.getLocation().lat = loc.isNull("Lat") ? null : loc.getString("Lat");
			dynamic.getLocation().lng = loc.isNull("Lng") ? null : loc.getString("Lng");
			dynamic.getLocation().locName = loc.isNull("LocName") ? null : loc.getString("LocName");
		}

		dynamic.forwardCount = feed.getInt("ForwardCount");
		dynamic.commentCount = feed.getInt("CommentCount");
		dynamic.diggCount = feed.getInt("DiggCount");

		// 评论
		if (!feed.isNull("Comment")) {
			// Only the comment ID, the author's number and name, and the content are restored for
			// each comment.
			JSONArray comments = feed.getJSONArray("Comment");
			for (int j = 0; j < comments.length(); j++) {
				JSONObject json = comments.getJSONObject(j);
				Comment comment = new Comment();
				comment.id = json.getString("CommentID");
				comment.user.userNum = json.getString("UserNumb");
				comment.user.username = json.getString("UserName");
				comment.content = json.getString("Content");
				dynamic.getComments().add(comment);
			}
		}
		// 点赞
		if (!feed.isNull("Digg")) {
			JSONArray diggs = feed.getJSONArray("Digg");
			for (int j = 0; j < diggs.length(); j++) {
				JSONObject json = diggs.getJSONObject(j);
				Digg digg = new Digg();
				digg.user.userNum = json.getString("UserNumb");
				digg.user.username = json.getString("UserName");

				dynamic.getDiggs().add(digg);
			}
		}
		
		if(!feed.isNull("AtUser")){
			JSONObject atUser = feed.getJSONObject("AtUser");
			// Keys come back in the JSONObject's iteration order, which org.json does not promise
			// matches insertion order, so the @-user order may differ from the order saved.
			Iterator<String> keys = atUser.keys();
			while(keys.hasNext()){
				String userNum = keys.next();
				 String userName= atUser.getString(userNum);
				 User user = new User();
				 user.userNum = userNum;
				 user.username = userName;
				 dynamic.getAtUser().add(user);
			}
		}
		return dynamic;
    }
	
	/**
	 * 保存所有状态信息
	 */
	public static void saveAllStatus() {
		// Takes the snapshot that MessageManager currently holds. The write sits inside the try,
		// so a failing put skips saving entirely.
		Status status = MessageManager.getInstance().getAllStatus();
		JSONObject json = new JSONObject();
		try {
			json.put("UnitWebStatus", status.unitWebStatus);
			json.put("UnitLocSignStatus", status.locSignStatus);
			json.put("FollowFeedStatus", status.followFeedStatus);
			json.put("UnitNotiesCount", status.unitNotiesCount);
			json.put("UnitUserCount", status.unitUserCount);
			json.put("UnitArticleCount", status.unitArticleCount);
			json.put("UnitCommentCount", status.unitCommentCount);
			json.put("UnitClassCount", status.unitClassCount);
			json.put("FansCount", status.fansCount);
			json.put("CommentCount", status.commentCount);
			json.put("DiggCount", status.diggCount);
			json.put("AtFeedCount", status.atFeedCount);
			json.put("AtCommentCount", status.atCommentCount);
			
			SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
			Editor edit = sp.edit();
			edit.putString("allStatus", json.toString());
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取所有状态信息
	 */
	public static Status getAllStatus() {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();	
		// The "{}" default parses to an empty object when nothing is saved, so every flag reads
		// false and every count reads 0.
		String statusStr = sp.getString("allStatus", "{}");
		Status status = new Status();
		JSONObject json;
		try {
			json = new JSONObject(statusStr);
			status.unitWebStatus = json.optBoolean("UnitWebStatus");
			status.locSignStatus = json.optBoolean("UnitLocSignStatus");
			status.followFeedStatus = json.optBoolean("FollowFeedStatus");
			status.unitNotiesCount = json.optInt("UnitNotiesCount");
			status.unitUserCount = json.optInt("UnitUserCount");
			status.unitArticleCount = json.optInt("UnitArticleCount");
			status.unitCommentCount = json.optInt("UnitCommentCount");
			status.unitClassCount = json.optInt("UnitClassCount");
			status.fansCount = json.optInt("FansCount");
			status.commentCount = json.optInt("CommentCount");
			status.diggCount = json.optInt("DiggCount");
			status.atFeedCount = json.optInt("AtFeedCount");
			status.atCommentCount = json.optInt("AtCommentCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * 保存书法数据
	 */
	public static void saveShuFaUser(ShuFaUser user) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		Editor edit = sp.edit();
		// The object is serialised with fastjson and stored under "shuFaUser", the same key
		// getShuFaUser reads.
		edit.putString("shuFaUser", JSON.toJSONString(user));
		edit.commit();
	}
	/**
	 * 获取书法数据
	 * @return
	 */
	public static ShuFaUser getShuFaUser() {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		// The "{}" default makes fastjson return a ShuFaUser with default fields, rather than
		// null, when nothing was saved.
		String shuFaJSON = sp.getString("shuFaUser", "{}");
		return JSON.parseObject(shuFaJSON, ShuFaUser.class);
	}
	
	/////////////////////////得育课程筛选/////////////////////////////
	
	/**
	 * 保存得育课程筛选结果
	 * @param result
	 */
	public static void saveDZFilterResult(DZCourseFilter.DeZhiCourseFilterResult result) {
		// grade, subject, other and test are stored through their toString. getDZFilterResult
		// splits each one on "----" into an ID and a name, so those toString forms must contain
		// that separator. A null part is left out.
		JSONObject json = new JSONObject();
		try {
			json.put("isFree", result.isFree);
			json.put("order",result.order);
			
			if (result.grade != null) {
				json.put("grade", result.grade.toString());
			}
			if (result.subject != null) {
				json.put("subject", result.subject.toString());
			}
			if (result.other != null) {
				json.put("other", result.other.toString());
			}
			if (result.test != null) {
				json.put("test", result.test.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This write happens even after a JSONException, storing the fields put before the
		// failure.
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		Editor edit = sp.edit();
		edit.putString("dz_filter_result", json.toString());
		edit.commit();
	}
	/**
	 * 获取得育课程筛选结果
	 * @return
	 */
	public static DZCourseFilter.DeZhiCourseFilterResult getDZFilterResult() {
		DZCourseFilter.DeZhiCourseFilterResult dz = new DZCourseFilter.DeZhiCourseFilterResult();
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		// With nothing saved, a default filter result is returned.
		String result = sp.getString("dz_filter_result", "");
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				// isFree and order are required. If either is missing, the caught JSONException
				// returns the result with only the fields set before it.
				dz.isFree = json.getInt("isFree");
				dz.order = json.getInt("order");
				String grade = json.optString("grade");
				if (!TextUtils.isEmpty(grade)) {
					KeyValue<String, String> kv = new KeyValue<String, String>();
					// For example, "3----Grade 3" gives key "3" and value "Grade 3". Only the
					// first two pieces are used, and text without the separator fails at index 1
					// with an ArrayIndexOutOfBoundsException that is not caught here.
					kv.setKey(grade.split("----")[0]);
					kv.setValue(grade.split("----")[1]);
					dz.grade = kv;
				}
				String subject = json.optString("subject");
				if (!TextUtils.isEmpty(subject)) {
					KeyValue<String, String> kv = new KeyValue<String, String>();
					kv.setKey(subject.split("----")[0]);
					kv.setValue(subject.split("----")[1]);
					dz.subject = kv;
				}
				String other = json.optString("other");
				if (!TextUtils.isEmpty(other)) {
					KeyValue<String, String> kv = new KeyValue<String, String>();
					kv.setKey(other.split("----")[0]);
					kv.setValue(other.split("----")[1]);
					dz.other = kv;
				}
				String test = json.optString("test");
				if (!TextUtils.isEmpty(test)) {
					DZCourseFilter.Tests test2 = new DZCourseFilter.Tests();
					test2.id = test.split("----")[0];
					test2.name = test.split("----")[1];
					dz.test = test2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return dz;
	}
	/**
	 * 保存微站栏目结果
	 */
	public static void saveWeiZhanLanMu(String unitID,String result) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		Editor edit = sp.edit();
		// The raw server response is stored unparsed. The key is the unit ID followed by a fixed
		// suffix, so each unit gets its own cache entry.
		edit.putString(unitID+"weizhanlanmu", result);
		edit.commit();
	}
	/**
	 * 获取微站栏目数据
	 * @param unitID
	 * @return
	 */
	public static List<KeyValue<String, String>> getWeiZhanLanMu(String unitID) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		// The "[]" default gives an empty list when nothing is cached. Any failure, including
		// malformed text, discards the partial list and returns null, so null means unreadable and
		// empty means nothing stored.
		String result = sp.getString(unitID+"weizhanlanmu", "[]");
		List<KeyValue<String, String>> list = null;
		try {
			JSONArray array = new JSONArray(result);
			list = new ArrayList<KeyValue<String,String>>();
			for(int i = 0 ; i<array.length(); i++){
				JSONObject obj = array.getJSONObject(i);
				KeyValue<String, String> kv = new KeyValue<String, String>();
				kv.setKey(obj.optString("ID"));
				kv.setValue(obj.optString("Title"));
				list.add(kv);
			}
		} catch (Exception e) {
			list = null;
		}
		
		return list;
	}
	/**
	 * 保存栏目文章
	 * @param lanMuID
	 * @param unitID
	 * @param result
	 */
	public static void saveLanMuArticleList(String lanMuID,String unitID,String result) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		Editor edit = sp.edit();
		// The key joins the unit ID and column ID with no separator before the suffix.
		edit.putString(unitID+lanMuID+"lanmuarticle", result);
		edit.commit();
	}
	/**
	 * 获取栏目文章
	 * @param lanMuID
	 * @param unitID
	 * @return
	 */
	public static List<ArticleData> getLanMuArticleList(String lanMuID,String unitID) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		String result = sp.getString(unitID+lanMuID+"lanmuarticle", "[]");
		List<ArticleData> list = null;
		try {
			JSONArray array = new JSONArray(result);
			list = new ArrayList<ArticleData>();
			for(int i = 0 ; i<array.length(); i++){
				JSONObject obj = array.getJSONObject(i);
				ArticleData dt = new ArticleData();
				// The opt getters turn missing fields into "" or 0 instead of failing the whole
				// list.
				dt.id = obj.optString("ID");
				dt.coverImagePath = obj.optString("Img");
				dt.title = obj.optString("Title");
				dt.first = obj.optString("Text");
				dt.hotStatus = obj.optInt("HotStatus");
				dt.addTime = obj.optLong("AddTime");
				dt.viewCount = obj.optInt("ViewCount");
				list.add(dt);
			}
		} catch (Exception e) {
			list = null;
		}
		
		return list;
		
	}
	/**
	 * 保存栏目相册
	 * @param unitID
	 * @param result
	 */
	public static void saveUnitPhoto(String unitID,String result) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();	
		Editor edit = sp.edit();
		edit.putString(unitID+"lanmuPhoto", result);
		edit.commit();
		
	}
	/**
	 * 获得相册
	 * @return
	 */
	public static List<UnitPhotoCategory> getLanMuPhotoList(String unitID){
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();	
		String result = sp.getString(unitID+"lanmuPhoto", "[]");
		// fastjson parses the cached array straight into UnitPhotoCategory objects. The "[]"
		// default gives an empty list, and parse errors are not caught here, so they reach the
		// caller.
		List<UnitPhotoCategory> plt = JSON.parseArray(result, UnitPhotoCategory.class);
		return plt;
	}
	/**
	 * 保存微站轮播
	 * @param unitID
	 * @param result
	 */
	public static void saveWeiZhanLunBo(String unitID,String result) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();	
		Editor edit = sp.edit();
		edit.putString(unitID+"weizhanlunbo", result);
		edit.commit();
	}
	/**
	 * 获取微站轮播
	 * @param unitID
	 * @return
	 */
	public static ArrayList<LoppingData> getLanMuLunBo(String unitID) {
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();	
		String result = sp.getString(unitID+"weizhanlunbo", "[]");
		ArrayList<LoppingData> list = null;
		try {
			JSONArray array = new JSONArray(result);
			list = new ArrayList<LoppingData>();
			for(int i = 0 ; i<array.length(); i++){
				// optJSONObject returns null for an element that is not an object. The optString
				// that follows then throws a NullPointerException, and the catch below turns the
				// whole result into null.
				JSONObject obj = array.optJSONObject(i);
				LoppingData loppingData = new LoppingData();
				loppingData.title = obj.optString("Title");
				loppingData.imagePath = obj.optString("Img");
				loppingData.url = obj.optString("Link");
				list.add(loppingData);
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
		
	}
}
