package com.cyraro.weixiao30.model.netdata;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.Collection;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.bean.Setting;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.bean.Ziyuan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers, one per request. Each turns the server result for one request into beans and
 * hands them to getDataSucess with the request's method name, isClear flag and tag. A
 * JSONException thrown part-way means no success call is made for that request.
 */
public class ParserNetData {
	/**
	 * 网校通知列表
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void wangxiaotongzhi(RequestBean requestBean, String result)
			throws JSONException {
		HashMap<String, Object> data = new HashMap<String, Object>();

		JSONObject object = new JSONObject(result);

		ArrayList<School> rows = new ArrayList<School>();
		// The total is stored as a String, so readers must cast to String, not Integer. A RowCount
		// of 25 gives "25", and a missing one gives "0".
		data.put("totalCount", object.optInt("RowCount") + "");
		// The list is put in the map before it is filled. The map holds the same list, so the rows
		// added below appear in it.
		data.put("list", rows);
		// List is read as text and parsed again. An absent List yields "", which new JSONArray
		// rejects with a JSONException.
		result = object.optString("List");
		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			school.ID = jsonObject.optString("ID");
			school.Content = jsonObject.optString("Contents");
			school.title = jsonObject.optString("Title");
			school.UserNumb = jsonObject.optString("UserNumb");
			school.AddTime = jsonObject.optLong("AddTime");
			school.UserTypes = jsonObject.optString("UserTypes");
			school.hasRead = jsonObject.optBoolean("HasRead");
			school.ReadCount = jsonObject.optInt("ReadCount");
			school.NotReadCount = jsonObject.optInt("NotReadCount");
			rows.add(school);
		}

		// Passes a map with "totalCount" and "list".
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * 删除会员
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void shanchuhuiyuan(RequestBean requestBean, String result)
			throws JSONException {
		// The result body is not read; success is signalled with an empty string as data.
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * 审核会员
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void shenhehuiyuan(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	private static void wenzhangxq(RequestBean requestBean, String result)
			throws JSONException {
		School shool = new School();
		JSONObject jsonObject = new JSONObject(result);
		// The detail key is "Content", while notices use "Contents".
		shool.Content = jsonObject.optString("Content");
		shool.title = jsonObject.optString("Title");
		shool.UserName = jsonObject.optString("OwnerName");

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, shool,
				requestBean.getTag());
	}

	private static void alldelete(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	private static void wenzhangzhuangtai(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	private static void shenhewenzhang(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	private static void pinglunsetting(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * 评论设置列表
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void pinglunlist(RequestBean requestBean, String result)
			throws JSONException {

		ArrayList<Setting> rows = new ArrayList<Setting>();

		JSONArray optJSONArray = new JSONArray(result);
		// The result is a bare array with no count, unlike the paged notice lists.
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			Setting set = new Setting();
			set.commentSetTypeName = jsonObject.optString("CommentSetTypeName");
			// commentSetType and value default to 0 and false when absent.
			set.commentSetType = jsonObject.optInt("CommentSetType");
			set.value = jsonObject.optBoolean("Value");
			rows.add(set);
		}
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, rows,
				requestBean.getTag());
	}

	/**
	 * 审核
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void shenhe(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * 删除
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void shanchu(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * 校内评论
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void xiaoneipinglun(RequestBean requestBean, String result)
			throws JSONException {

		ArrayList<School> rows = new ArrayList<School>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			school.AddTime = jsonObject.optLong("AddTime");
			school.UserName = jsonObject.optString("UserName");
			school.UserNumb = jsonObject.optString("UserNumb");
			school.Content = jsonObject.optString("Content");
			school.title = jsonObject.optString("Title");
			school.ID = jsonObject.optString("ID");
			school.IsAudit = jsonObject.optBoolean("IsAudit");
			rows.add(school);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, rows,
				requestBean.getTag());
	}

	private static void sendUnitNotice(RequestBean requestBean, String result) {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	private static void chakanzhuangtai(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject object = new JSONObject(result);
		// Both arrays are required; getJSONArray throws if either is missing. The result lists
		// read users at index 0 and not-read users at index 1.
		JSONArray hasRead = object.getJSONArray("HasRead");
		ArrayList<School> rows = new ArrayList<School>();
		for (int i = 0; i < hasRead.length(); i++) {
			JSONObject opt = hasRead.getJSONObject(i);
			School school = new School();
			school.UserName = opt.optString("UserName");
			school.UserNumb = opt.optString("UserNumb");
			rows.add(school);
		}

		JSONArray notRead = object.getJSONArray("NotRead");
		ArrayList<School> rows2 = new ArrayList<School>();
		for (int i = 0; i < notRead.length(); i++) {
			JSONObject opt = notRead.getJSONObject(i);
			School school = new School();
			school.UserName = opt.optString("UserName");
			school.UserNumb = opt.optString("UserNumb");
			rows2.add(school);
		}

		// Consumers depend on this order: read users first, then not-read users.
		ArrayList<ArrayList<School>> data = new ArrayList<ArrayList<School>>();
		data.add(rows);
		data.add(rows2);

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	private static void tongzhixiangqing(RequestBean requestBean, String result)
			throws JSONException {
		School shool = new School();
		JSONObject jsonObject = new JSONObject(result);
		// Notice details use "Contents", and the unit name is carried in FullName.
		shool.Content = jsonObject.optString("Contents");
		shool.title = jsonObject.optString("Title");
		shool.AddTime = jsonObject.optLong("AddTime");
		shool.UserName = jsonObject.optString("UserName");
		shool.FullName = jsonObject.optString("UnitName");

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, shool,
				requestBean.getTag());
	}

	/**
	 * 校内通知
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void xiaoneitongzhi(RequestBean requestBean, String result)
			throws JSONException {
		HashMap<String, Object> data = new HashMap<String, Object>();
		ArrayList<School> rows = new ArrayList<School>();
		JSONObject object = new JSONObject(result);
		// Same map shape as wangxiaotongzhi: "totalCount" holds a String and "list" holds the
		// rows.
		data.put("totalCount", object.optInt("RowCount") + "");
		data.put("list", rows);
		result = object.optString("List");
		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			school.ID = jsonObject.optString("ID");
			school.Content = jsonObject.optString("Content");
			school.title = jsonObject.optString("Title");
			school.NotReadCount = jsonObject.optInt("NotReadCount");
			school.ReadCount = jsonObject.optInt("ReadCount");
			school.AddTime = jsonObject.optLong("AddTime");
			rows.add(school);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * 修改手机号码
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void editphone(RequestBean requestBean, String result)
			throws JSONException {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * 发送验证码，返回是否为语音验证码
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void phonecode(RequestBean requestBean, String result)
			throws JSONException {

		JSONObject json = new JSONObject(result);
		boolean b = json.optBoolean("IsVoice");

		// The voice flag is passed on as the text "true" or "false", not as a Boolean.
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, String.valueOf(b),
				requestBean.getTag());
	}

	/**
	 * 所有会员的总人数员
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void allhuiyuannum(RequestBean requestBean, String result)
			throws JSONException {
		HashMap<String, Object> data = new HashMap<String, Object>();

		JSONObject object = new JSONObject(result);

		ArrayList<User> rows = new ArrayList<User>();
		// This endpoint names the total "TotalCount", not "RowCount". The map keys stay the same
		// as the other list results.
		data.put("totalCount", object.optInt("TotalCount") + "");
		data.put("list", rows);
		result = object.optString("List");
		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			User user = new User();
			user.userNum = jsonObject.optString("UserNumb");
			user.username = jsonObject.optString("UserName");
			user.userType = jsonObject.optInt("UserType");
			// SubjectID and GradeID are only copied when present and non-null, so the User
			// defaults survive a null from the server.
			if (!jsonObject.isNull("SubjectID")) {
				user.subject = jsonObject.optString("SubjectID");
			}
			user.sex = jsonObject.optInt("Gender");
			if (!jsonObject.isNull("GradeID")) {
				user.grade = jsonObject.optInt("GradeID");
			}
			user.unit.unitName = jsonObject.optString("UnitName");
			user.UnitUserType = jsonObject.optInt("UnitUserType");
			user.isphone = jsonObject.optBoolean("IsMobile");
			// getString, unlike the opt calls around it, throws when "Mobile" is absent. A single
			// member without it aborts the whole list, and no success call is made.
			user.phoneNum = jsonObject.getString("Mobile");
			rows.add(user);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * 所有会员的各个的人数员
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void huiyuannum(RequestBean requestBean, String result)
			throws JSONException {

		ArrayList<School> rows = new ArrayList<School>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			school.UserTypeName = jsonObject.optString("UserTypeName");
			// One row per user type, with its member count.
			school.UserType = jsonObject.optInt("UserType");
			school.UserCount = jsonObject.optInt("UserCount");
			rows.add(school);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, rows,
				requestBean.getTag());
	}

	/**
	 * 文章列表
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void wenzhang(RequestBean requestBean, String result)
			throws JSONException {

		ArrayList<School> rows = new ArrayList<School>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			school.title = jsonObject.optString("Title");
			school.UserNumb = jsonObject.optString("UserNumb");
			school.UserName = jsonObject.optString("UserName");
			school.AddTime = jsonObject.optLong("AddTime");
			// The item ID is stored in CategoryID; the ID field is left unset.
			school.CategoryID = jsonObject.optString("ID");
			school.CategoryName = jsonObject.optString("CategoryName");
			school.Status = jsonObject.optInt("Status");
			school.IsAudit = jsonObject.optBoolean("IsAudit");
			// getString throws when "Url" is absent, so one article without it fails the whole
			// list rather than leaving an empty url.
			school.url = jsonObject.getString("Url");
			rows.add(school);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, rows,
				requestBean.getTag());
	}

	/**
	 * 统计
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void tongji(RequestBean requestBean, String result)
			throws JSONException {

		ArrayList<School> rows = new ArrayList<School>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			// This endpoint uses lower-case keys, unlike the others in this class.
			school.title = jsonObject.optString("title");
			school.url = jsonObject.optString("url");
			school.down = jsonObject.optString("down");
			rows.add(school);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, rows,
				requestBean.getTag());
	}

	/**
	 * 获取文章详情
	 * 
	 * @param requestBean
	 * @param result
	 * @throws JSONException
	 */
	private static void getArticleDetail(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject object = new JSONObject(result);
		String html = object.optString("Html");

		// 如果是动态
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof Dynamic) {
			Dynamic feed = (Dynamic) requestBean.getTag().get(0);
			feed.html = html;
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, html,
				requestBean.getTag());
	}

	/**
	 * 返回校验ID
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void findemail(RequestBean requestBean, String result)
			throws JSONException {
		User user = new User();
		// Only the check ID is filled; the rest of the User keeps its defaults.
		user.checkID = new JSONObject(result).optString("CheckID");
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 * 找回密码：返回校验ID
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void findpass(RequestBean requestBean, String result)
			throws JSONException {
		User user = new User();
		user.checkID = new JSONObject(result).optString("CheckID");
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 * 微校币的获取
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void weixiaobi(RequestBean requestBean, String result)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(result);
		ArrayList<Shopping> datas = new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Shopping user = new Shopping();
			// The point change goes into PresentPoint and the description text into UserName.
			// AddTime is kept as a string here.
			user.PresentPoint = jsonObject.optInt("ChangeValue");
			user.time = jsonObject.optString("AddTime");
			user.UserName = jsonObject.optString("Description");
			datas.add(user);
		}
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	private static void getDynamicInfo(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject feed = new JSONObject(result);
		Dynamic dynamic = parseDynamic(feed);
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, dynamic,
				requestBean.getTag());
	}

	private static void downziyuan(RequestBean requestBean, String result)
			throws JSONException {
		Ziyuan user = new Ziyuan();
		JSONObject jsonObject = new JSONObject(result);
		user.url = jsonObject.optString("Url");
		user.Title = jsonObject.optString("FileName");
		// IsFav defaults to false when absent.
		user.IsFav = jsonObject.optBoolean("IsFav");
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 * 最新兑换的礼品
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void nearlipin(RequestBean requestBean, String result)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(result);
		ArrayList<Shopping> datas = new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Shopping user = new Shopping();
			user.PresentName = jsonObject.optString("PresentName");
			// The exchange time is kept as a string, unlike the long AddTime values elsewhere.
			user.time = jsonObject.optString("ExchangeTime");
			user.UserName = jsonObject.optString("UserName");
			datas.add(user);
		}
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * 获取评论@我的评论
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void getCommentAtMe(RequestBean requestBean, String result)
			throws JSONException {
		ArrayList<Object> al = new ArrayList<Object>();

		JSONObject jsonObject = new JSONObject(result);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		int rowCount = jsonObject.optInt("RowCount");
		JSONArray jsonArray = jsonObject.getJSONArray("List");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			Comment comment = new Comment();

			comment.addTime = json.optLong("AddTime");
			comment.content = json.optString("Content");
			comment.id = json.optString("ID");
			comment.user.unit.unitName = json.optString("UnitName");
			comment.user.sex = json.optInt("Gender");
			comment.user.userType = json.optInt("UserType");
			comment.user.username = json.optString("UserName");
			comment.user.userNum = json.optString("UserNumb");
			comment.user.grade = json.optInt("GradeID");
			comment.user.subject = json.optString("SubjectID");

			// AtUser is an object keyed by user number, with the user name as value. For example,
			// {"1001":"Li"} becomes one User with userNum "1001" and username "Li".
			if (!json.isNull("AtUser")) {
				JSONObject jsonObject2 = json.getJSONObject("AtUser");
				Iterator<String> iterator = jsonObject2.keys();
				String userNum;
				String userName;
				while (iterator.hasNext()) {
					userNum = iterator.next();
					userName = jsonObject2.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}

			// FeedInfo is required. getJSONObject throws if it is absent or null, failing the
			// whole page.
			JSONObject jsonObject2 = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(jsonObject2);
			comment.dynamic = dynamic;
			comments.add(comment);
		}

		// Consumers read this list by position: index 0 is the comment list and index 1 is the
		// RowCount as an Integer. For example, 3 comments of 40 gives [list of 3, 40].
		al.add(comments);
		al.add(rowCount);
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, al,
				requestBean.getTag());
	}

	/**
	 * @我的动态列表
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void getFeedAtMe(RequestBean requestBean, String result)
			throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(result);
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * 收藏列表
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void getCollectionIdList(RequestBean requestBean, String result)
			throws JSONException {
		// This handler never calls getDataSucess. Its only effect is replacing the current user's
		// whole collection list, so a logged-in current user is required.
		User currentUser = UserManage.getInstance().getCurrentUser();

		ArrayList<Collection> collections = new ArrayList<Collection>();

		JSONArray jsonArray = new JSONArray(result);

		for (int i = 0; i < jsonArray.length(); i++) {
			// Each array element is taken as a feed ID string.
			String feedId = jsonArray.optString(i);
			Collection collection = new Collection();
			// Only the feed ID is filled. addCurrentCollection later matches entries on this ID
			// alone.
			collection.dynamic.ID = feedId;
			collections.add(collection);
		}

		currentUser.setCollections(collections);
	}

	/**
	 * 添加收藏
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void addCollection(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		Collection collection = new Collection();
		collection.user.userNum = jsonObject.optString("UserNumb");
		collection.dynamic.ID = jsonObject.optString("FeedID");
		collection.addTime = jsonObject.optLong("AddTime");

		// Called before the success callback, so the shared list is already updated when listeners
		// run.
		addCurrentCollection(collection);

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear,
				collection, requestBean.getTag());
	}

	/**
	 * 添加到收藏列表
	 * 
	 * @param collection
	 */
	private static void addCurrentCollection(Collection collection) {
		// Deduplicates by feed ID: an existing ID leaves the list unchanged. A new one goes to
		// index 0, so the newest collection is listed first. Every stored entry must have a
		// non-null dynamic.ID, since equals is called on it.
		ArrayList<Collection> collections = UserManage.getInstance().getCurrentUser()
				.getCollections();
		for (int i = 0; i < collections.size(); i++) {
			if (collections.get(i).dynamic.ID.equals(collection.dynamic.ID)) {
				return;
			}
		}
		collections.add(0, collection);
	}

	private static void getArticleList(RequestBean requestBean, String result)
			throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(result);
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * 我发出的评论接口
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void getCommentFromMe(RequestBean requestBean, String result)
			throws JSONException {
		ArrayList<Object> al = new ArrayList<Object>();

		JSONObject jsonObject = new JSONObject(result);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		int rowCount = jsonObject.optInt("RowCount");
		JSONArray jsonArray = jsonObject.getJSONArray("List");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);

			Comment comment = new Comment();
			comment.addTime = json.optLong("AddTime");
			comment.user.sex = json.optInt("Gender");
			comment.user.userType = json.optInt("UserType");
			comment.user.grade = json.optInt("GradeID");
			comment.user.username = json.optString("UserName");
			comment.user.userNum = json.optString("UserNumb");
			comment.user.unit.unitName = json.optString("UnitName");
			comment.content = json.optString("Content");
			comment.id = json.optString("ID");
			comment.user.subject = json.optString("SubjectID");
			if (!json.isNull("AtUser")) {
				JSONObject jsonObject2 = json.getJSONObject("AtUser");
				Iterator<String> iterator = jsonObject2.keys();
				String userNum;
				String userName;
				while (iterator.hasNext()) {
					userNum = iterator.next();
					userName = jsonObject2.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}

			// FeedInfo must be present on every item, or the whole result fails.
			JSONObject jsonObject2 = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(jsonObject2);
			comment.dynamic = dynamic;
			comments.add(comment);
		}

		// Index 0 holds the comments and index 1 the RowCount Integer, matching getCommentAtMe.
		al.add(comments);
		al.add(rowCount);
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, al,
				requestBean.getTag());

	}

	/**
	 * 赞我的接口
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void getDiggToMe(RequestBean requestBean, String result)
			throws JSONException {
		ArrayList<Object> al = new ArrayList<Object>();

		JSONObject jsonObject = new JSONObject(result);
		int rowCount = jsonObject.optInt("RowCount");
		JSONArray jsonArray = jsonObject.getJSONArray("List");

		ArrayList<Digg> diggs = new ArrayList<Digg>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);

			Digg digg = new Digg();
			digg.addTime = json.optLong("AddTime");

			digg.user.username = json.optString("UserName");
			digg.user.userNum = json.optString("UserNumb");
			digg.user.unit.unitName = json.optString("UnitName");
			digg.user.sex = json.optInt("Gender");
			digg.user.subject = json.optString("SubjectID");
			digg.user.grade = json.optInt("GradeID");
			digg.user.userType = json.optInt("UserType");

			JSONObject jsonObject2 = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(jsonObject2);
			digg.dynamic = dynamic;
			diggs.add(digg);
		}

		// Same positional contract as the comment lists: diggs at index 0, the RowCount Integer at
		// index 1.
		al.add(diggs);
		al.add(rowCount);

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, al,
				requestBean.getTag());
	}

	/**
	 * 发送消息接口
	 * 
	 * @param requestBean
	 * @param result
	 */
	private static void sendmsg(RequestBean requestBean, String result) {
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * 消息历史列表接口
	 * 
	 * @param requestBean
	 * @param result
	 */
	private static void my_messagelist(RequestBean requestBean, String result)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(result);
		ArrayList<MessageBean> comments = new ArrayList<MessageBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			MessageBean comment = new MessageBean();

			// AddTime is stored as SendTime. IsSend tells sent messages from received ones and
			// defaults to false when absent.
			comment.SendTime = json.optLong("AddTime");
			comment.Content = json.optString("Content");
			comment.IsSend = json.optBoolean("IsSend");
			comments.add(comment);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, comments,
				requestBean.getTag());
	}

}
