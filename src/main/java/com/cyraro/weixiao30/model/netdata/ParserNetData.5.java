package com.cyraro.weixiao30.model.netdata;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.Collection;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.Picture;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.bean.Ziyuan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each response body into beans and hands them to getDataSucess with the request's
 * methodName, isClear flag and tag. Fields read with opt* fall back to 0, false or "" when absent,
 * so a missing key never throws. getJSONObject and getJSONArray throw JSONException on a missing
 * key, which abandons the whole response.
 */
public class ParserNetData {

	/**
	 * Each array element becomes one MessageBean. An empty array delivers an empty list.
	 */
	private static void getConversationList(RequestBean requestBean, String string) throws JSONException {
		JSONArray jsonArray = new JSONArray(string);
		ArrayList<MessageBean> comments = new ArrayList<MessageBean>();

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			MessageBean comment = new MessageBean();
			// LetterID,LetterName,SendTime,Content,LetterType,NotReadCount
			comment.LetterID = json.optString("LetterID");
			comment.LetterName = json.optString("LetterName");
			comment.SendTime = json.optLong("SendTime");
			comment.Content = json.optString("Content");
			comment.LetterType = json.optInt("LetterType");
			comment.NotReadCount = json.optInt("NotReadCount");
			comments.add(comment);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, comments, requestBean.getTag());
	}

	/**
	 * 通知服务器上传定位信息
	 */
	private static void uploaction(RequestBean requestBean, String string) {
		// No payload is parsed, and "" signals plain success. fankui, jubao, uploadFace and the
		// favourite and exchange handlers follow the same pattern.
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	private static void fankui(RequestBean requestBean, String string) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	private static void jubao(RequestBean requestBean, String string) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * Delivers a two-element list: index 0 holds the comments and index 1 holds RowCount.
	 * searchUser uses the opposite order, so callers must index per method.
	 */
	private static void getCommentToMe(RequestBean requestBean, String string) throws JSONException {

		ArrayList<Object> data = new ArrayList<Object>();

		JSONObject jsonObject = new JSONObject(string);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		int rowCount = jsonObject.optInt("RowCount");
		JSONArray jsonArray = jsonObject.getJSONArray("List");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			Comment comment = new Comment();
			comment.addTime = json.optLong("AddTime");

			comment.user.sex = json.optInt("Gender");
			// UserName UserNumb UserType SubjectID GradeID UnitName
			comment.user.userType = json.optInt("UserType");
			comment.user.grade = json.optInt("GradeID");
			comment.user.username = json.optString("UserName");
			comment.user.userNum = json.optString("UserNumb");
			comment.user.unit.unitName = json.optString("UnitName");
			comment.content = json.optString("Content");
			comment.id = json.optString("ID");
			comment.user.subject = json.optString("SubjectID");
			// A missing or JSON-null AtUser leaves the mention list empty, because isNull is true
			// in both cases.
			if (!json.isNull("AtUser")) {
				String userName;
				JSONObject atUser = json.getJSONObject("AtUser");
				Iterator<String> keys = atUser.keys();
				while (keys.hasNext()) {
					String userNum = keys.next();
					userName = atUser.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}

			// FeedInfo is required. A single comment without it aborts the whole page with
			// JSONException.
			JSONObject feed = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(feed);
			comment.dynamic = dynamic;
			comments.add(comment);
		}
		data.add(comments);
		data.add(rowCount);
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	/**
	 * Builds one feed from a JSON object. A feed with a ParentFeedID is a forward. Its Extention
	 * holds the parent feed, which is parsed by recursing into this method, so a chain of forwards
	 * nests one Dynamic per level. Without a ParentFeedID, the meaning of Extention depends on
	 * TypeID.
	 */
	private static Dynamic parseDynamicTwo(JSONObject feed) throws JSONException {
		Dynamic dynamic = new Dynamic();
		dynamic.type = feed.optInt("TypeID");
		dynamic.content = feed.optString("Content");
		dynamic.user.userNum = feed.optString("UserNumb");
		dynamic.user.username = feed.optString("UserName");
		dynamic.ID = feed.optString("ID");
		dynamic.isCurrentUserDigg = feed.optBoolean("IsDigged");
		if (!feed.isNull("ParentFeedID")) {
			String parentDynamicID = feed.optString("ParentFeedID");
			dynamic.getParentFeed().ID = parentDynamicID;
			JSONObject extention3 = feed.getJSONObject("Extention");
			// names() is null for an empty object
			JSONArray names = extention3.names();
			if (names != null && names.length() > 0) {
				Dynamic parseDynamic = parseDynamicTwo(extention3);
				dynamic.setParentFeed(parseDynamic);
			} else {
				// An empty Extention leaves a parent with ID "-1" instead of the server's
				// ParentFeedID, so readers can tell that no parent content was parsed.
				dynamic.getParentFeed().ID = "-1";
			}
		} else {
			switch (dynamic.type) {
			case 1:// 普通文本
				break;

			case 2:// 图片
				// For picture feeds, Extention is an array of image paths. getJSONArray throws if
				// it is absent or is an object.
				JSONArray extention = feed.getJSONArray("Extention");
				for (int j = 0; j < extention.length(); j++)
					dynamic.getPhotoNetPath().add(extention.optString(j));
				break;

			case 3:
				break;
			case 4:// 话题
				JSONObject extention2 = feed.getJSONObject("Extention");
				dynamic.title = extention2.optString("title");
				dynamic.html = extention2.optString("html");
				// optString renders a JSON null as the text "null". That case becomes a Java null
				// topImagePath instead of a path string.
				if (!extention2.optString("photo").equals("null")) {
					dynamic.topImagePath = extention2.optString("photo");
				} else {
					dynamic.topImagePath = null;
				}
				break;
			case 5:
				break;
			}
		}
		// Counts and @-mentions are read for every feed, whether or not it is a forward.
		dynamic.forwardCount = feed.optInt("ForwardCount");
		dynamic.diggCount = feed.optInt("DiggCount");
		if (!feed.isNull("AtUser")) {
			String userName;
			// AtUser maps user number to user name. Each entry becomes one User, added in key
			// iteration order.
			JSONObject atUser = feed.getJSONObject("AtUser");
			Iterator<String> keys = atUser.keys();
			while (keys.hasNext()) {
				String userNum = keys.next();
				userName = atUser.optString(userNum);
				User user = new User();
				user.userNum = userNum;
				user.username = userName;
				dynamic.getAtUser().add(user);
			}
		}
		return dynamic;
	}

	/**
	 * 转发动态
	 */
	private static void forwardFeed(RequestBean requestBean, String string) throws JSONException {
		JSONObject feed = new JSONObject(string);
		Dynamic dynamic = parseDynamic(feed);
		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic, requestBean.getTag());
	}

	/**
	 * Same layout as getCommentToMe: index 0 holds the diggs and index 1 holds RowCount. The list
	 * is added before it is filled, so the entry callers see holds every parsed digg.
	 */
	private static void getDynamicDiggList(RequestBean requestBean, String string) throws JSONException {
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<Digg> diggs = new ArrayList<Digg>();
		data.add(diggs);
		JSONObject json = new JSONObject(string);
		JSONArray jsonArray = json.getJSONArray("List");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Digg digg = new Digg();
			digg.user.unit.unitName = jsonObject.optString("UnitName");
			digg.user.username = jsonObject.optString("UserName");
			digg.user.userNum = jsonObject.optString("UserNumb");
			digg.user.userType = jsonObject.optInt("UserType");
			digg.user.subject = jsonObject.optString("SubjectID");
			digg.user.grade = jsonObject.optInt("GradeID");
			digg.addTime = jsonObject.optLong("AddTime");
			digg.user.fansCount = jsonObject.optInt("FansCount");
			digg.user.sex = jsonObject.optInt("Gender");
			digg.user.isCurrentUserFollow = jsonObject.optBoolean("IsMyFollow");
			digg.user.isFollowCurrentUser = jsonObject.optBoolean("IsMyFans");
			digg.user.isphone = jsonObject.optBoolean("IsMobile");
			diggs.add(digg);
		}
		data.add(json.optInt("RowCount"));
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	/**
	 * When the tag is exactly one Dynamic, that object is updated in place. Its digg list is
	 * cleared and rebuilt from the server's Digg array, so stale entries never survive. Any other
	 * tag gets a fresh Dynamic that the caller does not otherwise hold.
	 */
	private static void deleteDigg(RequestBean requestBean, String string) throws JSONException {
		JSONObject jsonObject = new JSONObject(string);

		Dynamic dynamic;
		if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof Dynamic) {
			dynamic = (Dynamic) requestBean.getTag().get(0);
			dynamic.getDiggs().clear();
		} else {
			dynamic = new Dynamic();
		}

		// The current user's digg is marked gone whatever the server list contains. DiggCount is
		// taken from the server, not decremented locally.
		dynamic.isCurrentUserDigg = false;
		dynamic.diggCount = jsonObject.optInt("DiggCount");
		JSONArray diggJSON = jsonObject.getJSONArray("Digg");
		if (diggJSON.length() > 0) {
			for (int i = 0; i < diggJSON.length(); i++) {
				JSONObject json = diggJSON.getJSONObject(i);
				Digg digg = new Digg();
				digg.user.userNum = json.optString("UserNumb");
				digg.user.username = json.optString("UserName");
				dynamic.getDiggs().add(digg);
			}
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic, requestBean.getTag());
	}

	private static void searchDynamic(RequestBean requestBean, String string) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(string);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
	}

	/**
	 * Delivers index 0 as RowCount and index 1 as the users. List is only read when RowCount is
	 * positive, so a zero count with a non-empty List yields no users.
	 */
	private static void searchUser(RequestBean requestBean, String string) throws JSONException {
		JSONObject jsons = new JSONObject(string);
		ArrayList<Object> data = new ArrayList<Object>();
		int RowCount = jsons.optInt("RowCount");
		data.add(RowCount);
		ArrayList<User> users = new ArrayList<User>();
		data.add(users);
		if (RowCount > 0) {
			JSONArray list = jsons.getJSONArray("List");
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				// Gender GradeID PostName Signature UnitAccount UnitID
				// UnitName UnitUserType UserName UserNumb UserType
				User user = new User();
				user.sex = json.optInt("Gender");
				user.grade = json.optInt("GradeID");
				user.postName = json.optString("PostName");
				if (!json.isNull("Signature")) {
					user.signature = json.optString("Signature");
				}
				user.unit.account = json.optString("UnitAccount");
				user.unit.unitID = json.optString("UnitID");
				user.unit.unitName = json.optString("UnitName");
				user.unit.unitType = json.optString("UnitUserType");
				user.username = json.optString("UserName");
				user.userNum = json.optString("UserNumb");
				user.userType = json.optInt("UserType");
				user.isCurrentUserFollow = json.optBoolean("IsMyFollow");
				user.isFollowCurrentUser = json.optBoolean("IsMyFans");
				users.add(user);
			}
		}

		// A tag of exactly one List lets a caller collect results across pages. This page's users
		// are appended to it before delivery. The cast is unchecked.
		if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof List<?>) {
			List<User> datas = (List<User>) requestBean.getTag().get(0);
			datas.addAll(users);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	private static void getTopicFeed(RequestBean requestBean, String string) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(string);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
	}

	private static void getHotFeed(RequestBean requestBean, String string) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(string);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
	}

	/**
	 * Expects the tag as [Dynamic, ArrayList of Dynamic] and removes the feed from that list by
	 * equals before notifying, so the listener never sees it in the list. Any other tag shape
	 * skips the removal but still reports success. The response body is not read.
	 */
	private static void deleteDynamic(RequestBean requestBean, String string) {
		if (requestBean.getTag().size() == 2 && requestBean.getTag().get(0) instanceof Dynamic
				&& requestBean.getTag().get(1) instanceof ArrayList<?>) {
			ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) requestBean.getTag().get(1);
			Dynamic dynamic = (Dynamic) requestBean.getTag().get(0);
			dynamics.remove(dynamic);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());

	}

	private static void uploadFace(RequestBean requestBean, String string) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * Only Token reaches the listener, as a plain String.
	 */
	private static void qiniuGetUploadFaceToken(RequestBean requestBean, String string) throws JSONException {
		JSONObject jsonObject = new JSONObject(string);
		String json = jsonObject.optString("Token");
		jsonObject.optString("Domain");
		getDataSucess(requestBean.methodName, requestBean.isClear, json, requestBean.getTag());
	}

	/**
	 * TodayCount is kept as a string. An absent value becomes "".
	 */
	private static void getTopicList(RequestBean requestBean, String string) throws JSONException {
		JSONArray json = new JSONArray(string);
		ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonObject = json.getJSONObject(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("Topic", jsonObject.optString("Topic"));
			hashMap.put("TodayCount", jsonObject.optString("TodayCount"));
			datas.add(hashMap);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
	}

	/**
	 * 我的微校等级
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void wodewangxiaojifen(RequestBean requestBean, String string) throws JSONException {
		// Overwrites the current user's rank, point and level fields in place. The listener
		// receives "" and has to read the values back from UserManage.
		User user = UserManage.getInstance().getCurrentUser();
		JSONObject datas = new JSONObject(string);

		user.Rank = datas.optInt("Rank");
		user.Point = datas.optInt("Point");
		user.SeasonPoint = datas.optInt("SeasonPoint");
		user.SeasonRank = datas.optInt("SeasonRank");
		user.SchoolName = datas.optString("FullName");
		user.Level = datas.optInt("Level");
		user.LevelName = datas.optString("LevelName");
		user.Ver = datas.optString("Ver");

		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * 学校的排行
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void xuexiaopaihang(RequestBean requestBean, String string) throws JSONException {

		ArrayList<School> school = new ArrayList<School>();

		JSONArray array = new JSONArray(string);

		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			School sid = new School();

			sid.FullName = data.optString("UnitName");
			sid.UnitID = data.optString("UnitID");
			sid.fanscount = data.optInt("FansCount");
			sid.Index = data.optInt("Index");
			sid.IsMyFollow = data.optBoolean("IsMyFollow");

			// Admin is optional. Without it, the school's admin fields keep their defaults.
			JSONObject admin = data.optJSONObject("Admin");
			if (admin != null) {
				sid.UserNumb = admin.optString("UserNumb");
				sid.UserName = admin.optString("UserName");
				sid.sex = admin.optInt("Gender");
				sid.IsMobile = admin.optBoolean("IsMobile");
			}

			school.add(sid);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, school, requestBean.getTag());
	}

	private static void deleteCollection(RequestBean requestBean, String string) {

		// The local collection list is only updated when the tag is exactly one String feed ID.
		// Success is reported either way.
		if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof String) {
			deleteCollection((String) requestBean.getTag().get(0));
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * Removes only the first collection whose feed ID matches. The break also stops the loop from
	 * skipping the element that shifts into index i after a removal.
	 */
	private static void deleteCollection(String feedID) {
		ArrayList<Collection> collections = UserManage.getInstance().getCurrentUser().getCollections();
		for (int i = 0; i < collections.size(); i++) {
			if (collections.get(i).dynamic.ID.equals(feedID)) {
				collections.remove(i);
				break;
			}
		}
	}

	/**
	 * 精选图片列表
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void tupianlist(RequestBean requestBean, String string) throws JSONException {
		JSONArray jsonArray = new JSONArray(string);
		ArrayList<Picture> data = new ArrayList<Picture>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// ID Photo UserNumb CategoryID AddTime Title FeedID
			Picture user = new Picture();
			user.id = jsonObject.optString("ID");
			user.phono = jsonObject.optString("Photo");
			user.usernumb = jsonObject.optString("UserNumb");
			user.cateid = jsonObject.optString("CategoryID");
			user.addtime = jsonObject.optString("AddTime");
			user.title = jsonObject.optString("Title");
			user.feedid = jsonObject.optString("FeedID");
			// FeedInfo is required for each picture. One missing entry aborts the whole list.
			JSONObject userInfo = jsonObject.getJSONObject("FeedInfo");
			user.CommentCount = userInfo.optInt("CommentCount");
			user.DiggCount = userInfo.optInt("DiggCount");

			data.add(user);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	/**
	 * 取消资源收藏
	 * 
	 * @param requestBean
	 * @param string
	 */
	private static void quxiaoshoucang(RequestBean requestBean, String string) {

		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * 资源收藏
	 * 
	 * @param requestBean
	 * @param string
	 */
	private static void tianjiashoucang(RequestBean requestBean, String string) {

		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * 我收藏的资源
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void woshoucangde(RequestBean requestBean, String string) throws JSONException {
		JSONArray jsonArray = new JSONArray(string);
		ArrayList<Ziyuan> data = new ArrayList<Ziyuan>();

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user = new Ziyuan();
			user.Title = jsonObject.optString("Title");
			user.ZID = jsonObject.optString("ID");
			user.Title = jsonObject.optString("Title");
			user.ZID = jsonObject.optString("ID");
			user.FileSize = jsonObject.optInt("FileSize");
			user.FileType = jsonObject.optInt("FileType");
			user.ResourceType = jsonObject.optInt("ResourceType");
			user.url = jsonObject.optString("View");
			user.SubjectID = jsonObject.optString("SubjectID");
			user.ondown = jsonObject.optBoolean("OnDown");
			user.IsFav = jsonObject.optBoolean("IsFav");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	/**
	 * 我下载的资源
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void woxiazaide(RequestBean requestBean, String string) throws JSONException {
		JSONArray jsonArray = new JSONArray(string);
		ArrayList<Ziyuan> data = new ArrayList<Ziyuan>();

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user = new Ziyuan();
			user.Title = jsonObject.optString("Title");
			user.ZID = jsonObject.optString("ID");
			user.FileSize = jsonObject.optInt("FileSize");
			user.FileType = jsonObject.optInt("FileType");
			user.ResourceType = jsonObject.optInt("ResourceType");
			user.url = jsonObject.optString("View");
			user.SubjectID = jsonObject.optString("SubjectID");
			user.IsFav = jsonObject.optBoolean("IsFav");
			user.ondown = jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());

	}

	/**
	 * 我上传的资源
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void woshangchuande(RequestBean requestBean, String string) throws JSONException {
		JSONArray jsonArray = new JSONArray(string);
		ArrayList<Ziyuan> data = new ArrayList<Ziyuan>();

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user = new Ziyuan();

			user.Title = jsonObject.optString("Title");
			user.ZID = jsonObject.optString("ID");
			user.FileSize = jsonObject.optInt("FileSize");
			user.FileType = jsonObject.optInt("FileType");
			user.ResourceType = jsonObject.optInt("ResourceType");
			user.url = jsonObject.optString("View");
			user.SubjectID = jsonObject.optString("SubjectID");
			user.IsFav = jsonObject.optBoolean("IsFav");
			user.ondown = jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());

	}

	/**
	 * 校内资源列表
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void xiaoneiziyuan(RequestBean requestBean, String string) throws JSONException {
		JSONArray jsonArray = new JSONArray(string);
		ArrayList<Ziyuan> data = new ArrayList<Ziyuan>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user = new Ziyuan();
			user.Title = jsonObject.optString("Title");
			user.ZID = jsonObject.optString("ID");
			user.FileSize = jsonObject.optInt("FileSize");
			user.FileType = jsonObject.optInt("FileType");
			user.ResourceType = jsonObject.optInt("ResourceType");
			user.url = jsonObject.optString("View");
			user.SubjectID = jsonObject.optString("SubjectID");
			user.IsFav = jsonObject.optBoolean("IsFav");
			user.ondown = jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	/**
	 * 推荐资源列表
	 * 
	 * @param requestBean
	 * @param string
	 * @throws JSONException
	 */
	private static void tuijianziyuan(RequestBean requestBean, String string) throws JSONException {
		JSONArray jsonArray = new JSONArray(string);
		ArrayList<Ziyuan> data = new ArrayList<Ziyuan>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			Ziyuan user = new Ziyuan();
			user.Title = jsonObject.optString("Title");
			user.ZID = jsonObject.optString("ID");
			user.FileSize = jsonObject.optInt("FileSize");
			user.FileType = jsonObject.optInt("FileType");
			user.ResourceType = jsonObject.optInt("ResourceType");
			user.url = jsonObject.optString("View");
			user.SubjectID = jsonObject.optString("SubjectID");
			user.IsFav = jsonObject.optBoolean("IsFav");
			user.ondown = jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	/**
	 * 兑换
	 * 
	 * @param requestBean
	 * @param string
	 */
	private static void duihuan(RequestBean requestBean, String string) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

}
