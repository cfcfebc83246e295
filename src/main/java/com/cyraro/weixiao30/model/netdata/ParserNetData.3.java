package com.cyraro.weixiao30.model.netdata;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.bean.Update;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.bean.Video;
import com.cyraro.weixiao30.ui.dynamic.SchoolArticleSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers, each turning one response string into a bean or collection and passing it to
 * getDataSucess together with the request's methodName, isClear flag and tag list. Parsers
 * declared with JSONException let malformed input propagate instead of reporting success.
 */
public class ParserNetData {
	/**
	 * 获取文章栏目
	 */
	private static void getSchoolArticleLanMu(final RequestBean requestBean, String result) throws JSONException {
		ArrayList<SchoolArticleSetting.ArticleLanMu> data = new ArrayList<SchoolArticleSetting.ArticleLanMu>();
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			SchoolArticleSetting.ArticleLanMu articleLanMu = new SchoolArticleSetting.ArticleLanMu();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			articleLanMu.id = jsonObject.optString("ID");
			articleLanMu.name = jsonObject.optString("Name");
			// Each column must carry a "Child" array, though an empty one is fine. optJSONArray
			// returns null when the key is absent, and the inner loop reads its length directly.
			JSONArray jsonArray2 = jsonObject.optJSONArray("Child");
			for (int j = 0; j < jsonArray2.length(); j++) {
				SchoolArticleSetting.ArticleLanMu articleLanMu2 = new SchoolArticleSetting.ArticleLanMu();
				// Child entries must be objects because getJSONObject throws on anything else.
				// Top-level entries use optJSONObject instead.
				JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
				articleLanMu2.id = jsonObject2.optString("ID");
				articleLanMu2.name = jsonObject2.optString("Name");
				articleLanMu.getZiLanMu().add(articleLanMu2);
			}
			data.add(articleLanMu);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}
	
	/**
	 * 获取微信登录方式
	 */
	private static void getWxID(final RequestBean requestBean, String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		// The value is null when "wxResult" is absent or not an object, and that null is passed on
		// as the success data.
		JSONObject jsonobject2 = jsonObject.optJSONObject("wxResult");
		getDataSucess(requestBean.methodName, requestBean.isClear, jsonobject2, requestBean.getTag());
	}
	
	/**
	 * 绑定
	 */
	private static void bindSan(final RequestBean requestBean, String result) {
			// The response body is ignored here; success carries an empty string as its data.
			getDataSucess(requestBean.methodName, requestBean.isClear, "",
					requestBean.getTag());
	}
	
	/**
	 * 用户登录
	 * 
	 * */
	private static void loginShan(final RequestBean requestBean, String result)
			throws JSONException {
		handLoginInfo(requestBean, result);
	}
	
	/**
	 * 清除私信
	 */
	private static void clearLetter(final RequestBean requestBean, String result) {
			getDataSucess(requestBean.methodName, requestBean.isClear, "",
					requestBean.getTag());
	}
	
	/**
	 * 单位注册提交
	 */
	private static void createschool(final RequestBean requestBean, String result)
			throws JSONException {
        JSONObject jsonObject=new JSONObject(result);
		Unit unit=new Unit();
		unit.unitID=jsonObject.optString("ID");
		unit.unitName=jsonObject.optString("FullName");
		unit.areaID=jsonObject.optString("AreaID");
		unit.unitType=jsonObject.optString("UnitType");

		getDataSucess(requestBean.methodName, requestBean.isClear, unit,
				requestBean.getTag());
	}

	/**
	 * 注册
	 */
	private static void zhuceschool(final RequestBean requestBean, String result)
			throws JSONException {
		JSONObject jsonObject=new JSONObject(result);
		// This changes the logged-in user's unit in place, so a current user with a non-null unit
		// must already exist.
		UserManage.getInstance().getCurrentUser().unit.domainName=jsonObject.optString("PortalAccount");
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}
	
	/**
	 * 用户协议
	 */
	private static void yognhuxieyi(final RequestBean requestBean, String result)
			throws JSONException {
		User user=new User();
		user.result=result;

		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}
	
	/**
	 * 读取相册列表
	 */
	private static void getUserPhotoList(final RequestBean requestBean, String result) throws JSONException {
		// Result layout: index 0 is the list of photo strings and index 1 is RowCount as an
		// Integer. The list is added before it is filled, and because it is the same reference the
		// caller sees the filled list.
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<String> arrayList = new ArrayList<String>();
		data.add(arrayList);
		JSONObject json = new JSONObject(result);
		int rowCount = json.optInt("RowCount");
		data.add(rowCount);
		// "List" is required here because getJSONArray throws when it is missing. A missing
		// "RowCount", by contrast, just becomes 0.
		JSONArray list = json.getJSONArray("List");
		for (int i = 0; i < list.length(); i++) {
			arrayList.add(list.optString(i));
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}
	
	/**
	 * 轮播图
	 */
	private static void getLunBoTu(final RequestBean requestBean, String result)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(result);
		getDataSucess(requestBean.methodName, requestBean.isClear, jsonArray,
				requestBean.getTag());
	}
	/***
	 * 软件更新
	 */
	private static void down_app(final RequestBean requestBean, String result)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		Update update = new Update();
		update.url = jsonObject.optString("URL");
		update.version = jsonObject.optString("Version");
		update.mustupdate = jsonObject.optBoolean("MustUpdate");
		update.addTime = jsonObject.optLong("AddTime");
		// This is the only required field in this parser; getString throws if "UpLog" is absent.
		// Every other field falls back to an empty string, false or 0.
		update.con = jsonObject.getString("UpLog");
		getDataSucess(requestBean.methodName, requestBean.isClear, update,
				requestBean.getTag());
	}
	
	/**
	 * 所有的消息数量
	 */
	private static void getAllStatues(final RequestBean requestBean, String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		Status status = new Status();
		// Missing keys default to false or 0, so an empty object yields a Status with nothing set.
		status.unitWebStatus = jsonObject.optBoolean("UnitWebStatus");
		status.locSignStatus = jsonObject.optBoolean("UnitLocSignStatus");
		status.followFeedStatus = jsonObject.optBoolean("FollowFeedStatus");
		status.unitNotiesCount = jsonObject.optInt("UnitNotiesCount");
		status.unitUserCount = jsonObject.optInt("UnitUserCount");
		status.unitArticleCount = jsonObject.optInt("UnitArticleCount");
		status.unitCommentCount = jsonObject.optInt("UnitCommentCount");
		status.unitClassCount = jsonObject.optInt("UnitClassCount");
		status.fansCount = jsonObject.optInt("FansCount");
		status.commentCount = jsonObject.optInt("CommentCount");
		status.diggCount = jsonObject.optInt("DiggCount");
		status.atFeedCount = jsonObject.optInt("AtFeedCount");
		status.atCommentCount = jsonObject.optInt("AtCommentCount");
		status.visitorCount = jsonObject.optInt("VisitorCount");
		getDataSucess(requestBean.methodName, requestBean.isClear, status,
				requestBean.getTag());
	}
	
	/**
	 * 单位是否签到
	 */
	private static void school_qiandao_list(final RequestBean requestBean, String result)
			throws JSONException {
		JSONArray jsonarray = new JSONArray(result);
		// The array has the same length as the response. Elements that are neither booleans nor
		// "true"/"false" strings become false.
		boolean[] data = new boolean[jsonarray.length()];
		for (int i = 0; i < data.length; i++) {
			data[i] = jsonarray.optBoolean(i);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}
	
	/**
	 * 单位签到
	 */
	private static void school_qiandao(final RequestBean requestBean, String result) {
		// The raw response string is passed through unparsed.
		getDataSucess(requestBean.methodName, requestBean.isClear, result,
				requestBean.getTag());
	}
	
	
	/**
	 * 个人关注单位列表
	 */
	private static void follow_school(final RequestBean requestBean, String response)
			throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(response);
		ArrayList<School> data = new ArrayList<School>();
		// totalCount is stored as a String, for example TotalCount 12 gives "12", not an Integer.
		// Readers of the map must parse it.
		datas.put("totalCount", "" + result.optInt("TotalCount"));
		datas.put("list", data);
		// "List" is read as a string and re-parsed. If the key is missing, optString yields an
		// empty string and the JSONArray constructor throws.
		JSONArray array = new JSONArray(result.optString("List"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject info = array.getJSONObject(i);
			School user = new School();
			user.FullName = info.optString("FullName");
			user.UnitID = info.optString("UnitID");
			user.account = info.optString("Account");
			user.fanscount = info.optInt("FansCount");
			user.IsMyFollow = info.optBoolean("IsMyFollow");

			// 用户信息Admin在列表页没有记录
			JSONObject admin = info.optJSONObject("Admin");
			// Admin is absent on list pages, so these fields keep their defaults for such entries.
			if (admin != null) {
				user.UserNumb = admin.optString("UserNumb");
				user.UserName = admin.optString("UserName");
				user.sex = admin.optInt("Gender");
				user.IsMobile = admin.optBoolean("IsMobile");
			}
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * 个人地理范围内的所有单位站点
	 * */

	private static void school_near_list(final RequestBean requestBean, String response)
			throws JSONException {
		ArrayList<School> school = new ArrayList<School>();

		JSONArray array = new JSONArray(response);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			School sid = new School();
	
			sid.Distance = data.optInt("Distance");
			sid.FullName = data.optString("FullName");
			
			sid.UnitID = data.optString("UnitID");
			sid.IsMyFollow = data.optBoolean("IsMyFollow");
			// 用户信息Admin在列表页没有记录
			JSONObject admin = data.optJSONObject("Admin");
			if (admin != null) {
				sid.UserNumb = admin.optString("UserNumb");
				sid.UserName = admin.optString("UserName");
				sid.sex = admin.optInt("Gender");
				sid.IsMobile = admin.optBoolean("IsMobile");
			}
			school.add(sid);

		}
		getDataSucess(requestBean.methodName, requestBean.isClear, school,
				requestBean.getTag());
	}
	
	/**
	 * 添加单位站点粉丝
	 */
	private static void school_fans_add(final RequestBean requestBean, String result) throws JSONException {
		// Only the first tag is updated, and only when it is a School. This flips the caller's own
		// object so its view reflects the follow without a reload.
		if(requestBean.getTag().size() > 0 && requestBean.getTag().get(0) instanceof School){
			((School)requestBean.getTag().get(0)).IsMyFollow = true;
		}
		//更新关注单位数
		if(UserManage.getInstance().isLogin){
			// The follow count is adjusted only for a logged-in user, and it is never re-read from
			// the server here.
			WXHelper.getUserManage().getCurrentUser().followCount ++;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * 删除关注
	 */
	private static void fans_fans_delete(final RequestBean requestBean,
			String result)  throws JSONException {
		// A tag of exactly one School only clears the flag on that School.
		if(requestBean.getTag().size()== 1 && requestBean.getTag().get(0) instanceof School){
			School user = (School) requestBean.getTag().get(0);
			user.IsMyFollow = false;
		}
		// A tag of a School plus its containing list also drops that School from the list, with
		// the match found through equals. This lets a "my follows" screen shrink in place.
		if(requestBean.getTag().size()== 2 && requestBean.getTag().get(0) instanceof School && requestBean.getTag().get(1) instanceof List){
			School school = (School) requestBean.getTag().get(0);
			ArrayList<School> schools = (ArrayList<School>) requestBean.getTag().get(1);
			school.IsMyFollow = false;
			schools.remove(school);
		}
		//更新关注单位数
		if(UserManage.getInstance().isLogin){
			// This decrement runs whichever tag shape matched, even when neither matched.
			WXHelper.getUserManage().getCurrentUser().followCount --;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}
	
	/**
	 * 单位粉丝列表
	 */

	private static void fans_list(final RequestBean requestBean, String response)
			throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(response);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", "" + result.optInt("TotalCount"));
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject info = array.getJSONObject(i);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			// The isNull check leaves the User's default in place for a JSON null, because
			// optString would otherwise turn null into a string.
			if(!info.isNull("SubjectID")){
				user.subject = info.optString("SubjectID");
			}
			if(!info.isNull("GradeID")){
				user.grade = info.optInt("GradeID");
			}
			user.isphone=info.optBoolean("IsMobile");
			user.sex = info.optInt("Gender");
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow = info.optBoolean("IsMyFollow");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * 单位信息
	 */
	private static void school_xinxi(final RequestBean requestBean,
			String response) throws JSONException {
		School sh = new School();
		JSONObject datas = new JSONObject(response);
		sh.FullName = datas.optString("FullName");
		sh.account = datas.optString("Account");
		sh.UnitID = datas.optString("UnitID");
		sh.fanscount = datas.optInt("FansCount");
		sh.Value = datas.optInt("Rank");
		sh.levelname = datas.optString("LevelName");
		sh.servicever = datas.optString("ServiceVer");
		sh.todayviewcount = datas.optInt("TodayViewCount");
		sh.totalviewcount = datas.optInt("TotalViewCount");
		sh.teachercount = datas.optInt("RegistTeacherCount");
		sh.studentcount = datas.optInt("RegistStudentCount");
		sh.parmentcount = datas.optInt("RegistHomeCount");
		sh.othercount = datas.optInt("RegistOtherCount");
		sh.videocount = datas.optInt("VideoCount");
		sh.photocount = datas.optInt("PhotoCount");
		sh.articlecount = datas.optInt("ArticleCount");
		sh.resourcecount = datas.optInt("ResourceCount");
		sh.neatcount = datas.optInt("NearUnitCount");
		sh.lastvisitor = datas.optString("LastVisitor");
		sh.point = datas.optInt("Point");
		sh.totaldays = datas.optInt("TotalDays");
		// The key is read exactly as "IsMyFlolow". A response that spells it differently leaves
		// the flag false.
		sh.IsMyFollow = datas.optBoolean("IsMyFlolow");
		
		JSONObject admin = datas.optJSONObject("Admin");
		// sh.admin records whether an Admin object came back, so callers can tell real admin
		// fields from defaults.
		if (admin != null) {
			sh.UserNumb = admin.optString("UserNumb");
			sh.UserName = admin.optString("UserName");
			sh.sex = admin.optInt("Gender");
			sh.IsMobile = admin.optBoolean("IsMobile");
			sh.admin = true;
		} else {
			sh.admin = false;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, sh,
				requestBean.getTag());
	}
	
	/**
	 * 获取单位粉丝数
	 */
	private static void school_fans_num(final RequestBean requestBean,
			String response) throws JSONException {
		School sh = new School();
		JSONObject datas = new JSONObject(response);
		// Only the four counts are filled in this parser; every other School field keeps its
		// default.
		sh.totalcount = datas.optInt("TotalCount");
		sh.teachercount = datas.optInt("TeacherCount");
		sh.studentcount = datas.optInt("StudentCount");
		sh.parmentcount = datas.optInt("ParentCount");
		getDataSucess(requestBean.methodName, requestBean.isClear, sh,
				requestBean.getTag());
	}


	/***
	 * 单位站点得到访客
	 */
	private static void num_fangke_list(final RequestBean requestBean,
			String response) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(response);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", "" + result.optInt("TotalCount"));
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject info = array.getJSONObject(i);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if(!info.isNull("SubjectID")){
				user.subject = info.optString("SubjectID");
			}
			user.sex = info.optInt("Gender");
			if(!info.isNull("GradeID")){
				user.grade = info.optInt("GradeID");
			}
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow = info.optBoolean("IsMyFollow");
			// Both isFollowCurrentUser and IsFans come from "IsMyFans" in this parser.
			user.isFollowCurrentUser = info.optBoolean("IsMyFans");
			user.IsFans = info.optBoolean("IsMyFans");
			user.lastUpdateTime = info.optLong("VisitorTime");
			user.isphone=info.optBoolean("IsMobile");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	};

	/***
	 * 单位站点访客数量
	 */
	private static void num_fangke(final RequestBean requestBean,
			String response) throws JSONException {
		School sh = new School();
		JSONObject datas = new JSONObject(response);
		sh.todayviewcount = datas.optInt("TodayViewCount");
		sh.totalviewcount = datas.optInt("TotalViewCount");
		getDataSucess(requestBean.methodName, requestBean.isClear, sh,
				requestBean.getTag());
	}
	
	/**
	 * 获得单位的网站地址
	 * **/
	private static void urltiao(final RequestBean requestBean,
			String response) throws JSONException {
		School school = new School();
		// The whole response body is taken as the URL without parsing.
		school.url=response;
		getDataSucess(requestBean.methodName, requestBean.isClear, school,
				requestBean.getTag());
	};

	/***
	 * 来访客人访问本站点记录
	 */
	private static void fangkelist(final RequestBean requestBean,
			String response) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(response);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", "" + result.optInt("TotalCount"));
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject info = array.getJSONObject(i);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if(!info.isNull("SubjectID")){
				user.subject = info.optString("SubjectID");
			}
			if(!info.isNull("GradeID")){
				user.grade = info.optInt("GradeID");
			}
			user.sex = info.optInt("Gender");
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow = info.optBoolean("IsMyFollow");
			user.isFollowCurrentUser = info.optBoolean("IsMyFans");
			// In this parser IsFans is read from "IsMyFollow", while in num_fangke_list it comes
			// from "IsMyFans".
			user.IsFans = info.optBoolean("IsMyFollow");
			user.lastUpdateTime = info.optLong("VisitorTime");
			user.isphone=info.optBoolean("IsMobile");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * 获取我收到的 消息
	 * @throws JSONException 
	 */
	private static void messagelist(final RequestBean requestBean, String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		// Result layout: index 0 is the unread count as an Integer, index 1 is the latest notice
		// title as a String, and index 2 is the list of MessageBean.
		ArrayList resultList = new ArrayList();

		int unitNotiesCount = jsonObject.optInt("UnitNotiesCount");// 未读消息条数
		resultList.add(unitNotiesCount);
		String unitNotiesTitle = jsonObject.optString("UnitNotiesTitle");// 最新的站内信息
		resultList.add(unitNotiesTitle);
		// "LastLetter" is required because getJSONArray throws when it is missing. An empty array
		// gives an empty list at index 2.
		JSONArray JSONArray = jsonObject.getJSONArray("LastLetter");
		
		ArrayList<MessageBean> comments = new ArrayList<MessageBean>();
		for (int i = 0; i < JSONArray.length(); i++) {
			JSONObject json = JSONArray.getJSONObject(i);
			MessageBean comment = new MessageBean();
			comment.LetterID=json.optString("LetterID");
			comment.LetterName=json.optString("LetterName");
			comment.SendTime = json.optLong("SendTime");
			comment.Content = json.optString("Content");
			comment.NotReadCount = json.optInt("NotReadCount");
			comments.add(comment);
		}
		resultList.add(comments);
		getDataSucess(requestBean.methodName, requestBean.isClear, resultList,
				requestBean.getTag());
		
	}

	private static void shufahuiyuan(final RequestBean requestBean,
			String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
						requestBean.getTag());
	}

	/**
	 * 获取检测ID
	 */
	private static void newpanduan(final RequestBean requestBean, String response)
			throws JSONException {
		JSONObject object=new JSONObject(response);
		User user=new User();
		user.checkID=object.optString("CheckID");
		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 *获取是否语音
	 */
	private static void newhuoqu(final RequestBean requestBean, String response)
			throws JSONException {
		JSONObject object=new JSONObject(response);
		boolean vocies=object.optBoolean("IsVoice");
		// The flag is passed on as the text "true" or "false", not as a Boolean. A missing
		// "IsVoice" gives "false".
		getDataSucess(requestBean.methodName, requestBean.isClear, String.valueOf(vocies),
				requestBean.getTag());
	}

	/***
	 * 书法视频
	 */
	private static void shufashipinlist(final RequestBean requestBean,
			String response) throws JSONException {
		ArrayList<Video> video = new ArrayList<Video>();
		JSONArray array = new JSONArray(response);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			// Fields missing from an entry fall back to an empty string or 0. Entries that are not
			// objects make getJSONObject throw.
			Video vid = new Video();
			vid.id = data.optString("ID");
			vid.index = data.optInt("Index");
			vid.name = data.optString("Name");
			vid.thimg = data.optString("Photo");
			vid.video = data.optString("Video");
			vid.time = data.optInt("TimeLength");
			vid.count = data.optInt("ViewCount");
			video.add(vid);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, video,
				requestBean.getTag());
	};

	/***
	 * 书法系列
	 */
	private static void shufaxilielist(final RequestBean requestBean,
			String response) throws JSONException {
		ArrayList<Video> video = new ArrayList<Video>();
		JSONArray array = new JSONArray(response);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			Video vid = new Video();
			vid.id = data.optString("ID");
			vid.thname = data.optString("TeacherName");
			vid.title = data.optString("Title");
			vid.thimg = data.optString("TeacherImg");
			vid.thdesc = data.optString("TeacherDesc");
			vid.coueds = data.optString("CouseDesc");
			vid.subect = data.optString("CouseCategory");
			vid.teachstyle = data.optString("TeacherStyle");
			video.add(vid);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, video,
				requestBean.getTag());
		};

		
		/**
		 * 设置坐标位置
		 * */
	private static void setUnitPosition(final RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}
	
	/**
	 * 签到列表接口
	 * */
	private static void getGangQinList(final RequestBean requestBean, String result) throws JSONException {
		JSONObject allJson = new JSONObject(result);
		// Same layout as the photo list: index 0 is the users and index 1 is RowCount as an
		// Integer. "List" is required here too.
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<User> users = new ArrayList<User>();
		data.add(users);
		data.add(allJson.optInt("RowCount"));
		JSONArray jsonArray = allJson.getJSONArray("List");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			User user = new User();
			user.userNum = jsonObject.optString("UserNumb");
			user.username = jsonObject.optString("UserName");
			user.distance = jsonObject.optLong("Distance");
			user.signTime = jsonObject.optLong("SignTime");
			user.isphone = jsonObject.optBoolean("IsMobile");
			if(!jsonObject.isNull("SubjectID")){
				user.subject = jsonObject.optString("SubjectID");
			}
			user.sex = jsonObject.optInt("Gender");
			if(!jsonObject.isNull("GradeID")){
				user.grade = jsonObject.optInt("GradeID");
			}
			user.postName = jsonObject.optString("PostName");
			user.userType = jsonObject.optInt("UserType");
			
			users.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

}
