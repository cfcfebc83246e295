/*
 * Builds JSON request bodies for the university course screens and hands each one, with an
 * endpoint path, to GetData.getNetData. Each request method first checks the network type stored
 * by setNetType. When offline, it shows a no-connection toast through the latest Activity and
 * stops. Otherwise it reads the current user from UserManage and the course type from
 * UnivMainActivity.univType, fills the fields and sends the request. Many public methods are thin
 * wrappers that call a shared private builder with fixed flags and one of the TAG constants, which
 * is passed through to GetData. One instance is shared by the process, so the network type set by
 * one screen applies to every later caller.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.Tran;
import com.cyraro.weixiao30.model.bean.TranUp;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.university.UnivBaseActivity;
import com.cyraro.weixiao30.ui.university.UnivMainActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnivHttpManager {

	/**
	 * One instance is kept for the life of the process. Later calls return the same object and
	 * replace its Activity, so toasts use the Activity from the latest call.
	 */
	private static UnivHttpManager univHttpManager = null;
	/**
	 * Page size sent with every paged request (teacher lists, lecture lists, listen and collection
	 * history, comments), so changing it changes all of them at once.
	 */
	private int PageSize = 20;

	private Activity activity;

	/**
	 * Read by isNoNet and changed only through setNetType, so it keeps its last value (0 before
	 * any call) until a caller updates it.
	 */
	private int netType;

	/**
	 * Passed as the tag argument to GetData.getNetData. Some pairs hit the same endpoint and
	 * differ only by tag, such as myCollect and courseCollect, so the tag is the only difference
	 * between those calls.
	 */
	public final static String TAG_getRecommendTutor = "getRecommendTutor";
	public final static String TAG_getMainTutorList = "getMainTutorList";
	public final static String TAG_myCollect = "myCollect";
	public final static String TAG_courseCollect = "courseCollect";
	public final static String TAG_getTutorInfo = "getTutorInfo";
	public final static String TAG_getZhuanjiDetails = "getZhuanjiDetails";
	public final static String TAG_getMainZhuanJiList = "getMainZhuanJiList";
	public final static String TAG_getTutorZhuanJiList = "getTutorZhuanJiList";
	public final static String TAG_GetMyListenInfo = "GetMyListenInfo";
	public final static String TAG_like = "like";
	public final static String TAG_GetMyCollection = "GetMyCollection";
	public final static String TAG_GetCourseCommentList = "GetCourseCommentList";
	public final static String TAG_GetMyCommentList = "GetMyCommentList";
	public final static String TAG_getMyTeacherLecture = "getMyTeacherLecture";

	private UnivHttpManager(Activity activity) {
		this.activity = activity;
	}

	public static UnivHttpManager getInstance(Activity activity) {
		if (univHttpManager == null) {
			univHttpManager = new UnivHttpManager(activity);
		}
		univHttpManager.activity = activity;
		return univHttpManager;
	}

	// /////////////////////公共///////////////////////////////////////////////

	public void setNetType(int netType) {
		this.netType = netType;
	}

	// 是否没网
	private boolean isNoNet() {
		// Logs the stored state on every check, then reports offline only when netType equals
		// UnivBaseActivity.NET_TYPE_NONE; any other value, including an unrecognised one, counts
		// as online.
		KLog.e("网络状态" + netType);
		if (netType == UnivBaseActivity.NET_TYPE_NONE) {
			return true;
		}
		return false;
	}

	/**
	 * 推荐教师（别名：老师风采）
	 */
	public boolean getRecommendTutor() {
		// Always page 1 with IsRecommend "1", so the first-page flag passed to GetData is true.
		return getTeacherInfo(null, true, null, 1, TAG_getRecommendTutor);
	}

	/**
	 * 老师列表或者某位老师
	 */
	public boolean getMainTutorList(String UserName, int PageIndex) {
		// UserName may be null or empty to list all teachers; getTeacherInfo then leaves the field
		// out of the body.
		return getTeacherInfo(null, false, UserName, PageIndex, TAG_getMainTutorList);
	}

	/**
	 * 老师详情
	 */
	public boolean getTutorInfo(String UserNumb) {
		// Sends the teacher number with page 1 and IsRecommend "0".
		return getTeacherInfo(UserNumb, false, null, 1, TAG_getTutorInfo);
	}

	// 获取教师列表
	private boolean getTeacherInfo(String UserNumb, boolean IsRecommend, String UserName, int PageIndex,
			String TAG) {
		// Every public request method starts with this same check: it toasts through the latest
		// Activity and returns false without building a request.
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			// Optional fields are added only when non-empty, so null and "" are handled alike and
			// the key is absent.
			if (!TextUtils.isEmpty(UserNumb)) {
				json.put("UserNumb", UserNumb);
			}
			json.put("IsRecommend", IsRecommend ? "1" : "0");
			if (!TextUtils.isEmpty(UserName)) {
				json.put("UserName", UserName);
			}
			// getCurrentUser() is dereferenced with no null check, so a logged-in user is
			// required; a NullPointerException here would not be caught by the JSONException
			// handler.
			User currentUser = UserManage.getInstance().getCurrentUser();
			json.put("PageSize", PageSize);
			json.put("LoginUserNumb", currentUser.userNum);
			json.put("ClassType", UnivMainActivity.univType);
			json.put("PageIndex", PageIndex);
			// The third argument is PageIndex == 1: true for page 1, false for page 2 and later.
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetTeacherInfo",
					json.toString(), PageIndex == 1, TAG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after a caught JSONException, so true means only that the network check
		// passed.
		return true;
	}

	/**
	 * 获取标签
	 */
	public void getTags() {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("UserNumb", UserManage.getInstance().getCurrentUser().userNum);
			json.put("ClassType", UnivMainActivity.univType);
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetCourseLabelList",
					json.toString(), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加标签
	 */
	public void addTags(String LabelName) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("UserNumb", UserManage.getInstance().getCurrentUser().userNum);
			json.put("LabelName", LabelName);
			json.put("ClassType", UnivMainActivity.univType);
			GetData.getInstance().getNetData("v1/UnivOperatorConfig.InsertCourseLabel",
					json.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 删除标签
	public void delLabel(String LabelID, int position) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("LabelID", LabelID);
			json.put("ClassType", UnivMainActivity.univType);
			// The list position is sent as text together with LabelID as extra arguments; position
			// 3 becomes "3".
			GetData.getInstance().getNetData("v1/UnivOperatorConfig.DelLabel",
					json.toString(), false, String.valueOf(position), LabelID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新建和编辑讲座信息
	 */
	public void OperatorLecture(String ID, String LectureName, List<Tag> chooseTags,
			boolean IsCanComment, String IsOutside, ArrayList<String> tranScopeList) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			// Joins tag IDs with commas and no trailing comma: IDs 5, 8, 9 give "5,8,9", and an
			// empty list gives "". Neither chooseTags nor tranScopeList may be null.
			String CourseLabelID = "";
			for (int i = 0; i < chooseTags.size(); i++) {
				if (i < chooseTags.size() - 1) {
					CourseLabelID += chooseTags.get(i).getID() + ",";
				} else {
					CourseLabelID += chooseTags.get(i).getID();
				}
			}
			json.put("UserNumb", currentUser.userNum);
			json.put("ID", ID);
			json.put("LectureName", LectureName);
			json.put("CourseLabelID", CourseLabelID);
			json.put("ClassType", UnivMainActivity.univType);
			// Booleans are sent as the strings "1" or "0", the same way as IsRecommend.
			json.put("IsCanComment", IsCanComment ? "1" : "0");
			json.put("IsOutside", IsOutside);
			String ListenRight = "";
			// Same join for the listen scope: entries "a" and "b" give "a,b".
			for (int i = 0; i < tranScopeList.size(); i++) {
				if (i < tranScopeList.size() - 1) {
					ListenRight += tranScopeList.get(i) + ",";
				} else {
					ListenRight += tranScopeList.get(i);
				}
			}
			json.put("ListenRight", ListenRight);
			GetData.getInstance().getNetData("v1/UnivOperatorConfig.OperatorLecture",
					json.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取单独某个讲座的信息
	 */
	public void getCourseTitle(String LectureID) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("LectureID", LectureID);
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetCourseTitle",
					json.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取内部讲座详情
	 */
	public boolean getLectureCourseInfo(String LectureID, String TAG) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("UserNumb", UserManage.getInstance().getCurrentUser().userNum);
			json.put("LectureID", LectureID);
			// The caller supplies the tag, and the first-page flag is always true.
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetLectureCourseInfo",
					json.toString(), true, TAG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 获取专辑详情
	 */
	public boolean getZhuanjiDetails(String LectureID) {
		// Fetches a single lecture: page 1 with the clear flag false.
		return getTeacherLecture(LectureID, false, TAG_getZhuanjiDetails, 1);
	}

	/**
	 * 教师本人
	 */
	public boolean getMyTeacherLecture(boolean isClear, int PageIndex) {
		// An empty LectureID makes getTeacherLecture omit that field, so the body carries only
		// UserNumb, ClassType and paging.
		return getTeacherLecture("", isClear, TAG_getMyTeacherLecture, PageIndex);
	}

	// 教师
	private boolean getTeacherLecture(String LectureID, boolean isClear, String TAG,
			int PageIndex) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			if (!TextUtils.isEmpty(LectureID)) {
				json.put("LectureID", LectureID);
			}
			json.put("UserNumb", currentUser.userNum);
			json.put("ClassType", UnivMainActivity.univType);
			json.put("PageSize", PageSize);
			json.put("PageIndex", PageIndex);
			// isClear is passed through as given, not derived from PageIndex as in getTeacherInfo.
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetTeacherLecture",
					json.toString(), isClear, TAG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 获取专辑列表
	 */
	public boolean getMainZhuanJiList(String LectureName, boolean isClear, int PageIndex) {
		// A null or empty LectureName sends an unfiltered list request.
		return getStudentLecture(null, null, LectureName, isClear, TAG_getMainZhuanJiList,
				PageIndex);
	}

	/**
	 * 获取某老师专辑列表
	 */
	public boolean getTutorZhuanJiList(String TeacherUserNumb, int PageIndex,
			boolean isClear) {
		// Filters by teacher number only; UserName and LectureName are null.
		return getStudentLecture(null, TeacherUserNumb, null, isClear,
				TAG_getTutorZhuanJiList, PageIndex);
	}

	// 学生
	private boolean getStudentLecture(String UserName, String TeacherUserNumb,
			String LectureName, boolean isClear, String TAG, int PageIndex) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("UserNumb", UserManage.getInstance().getCurrentUser().userNum);
			json.put("ClassType", UnivMainActivity.univType);
			if (!TextUtils.isEmpty(UserName)) {
				json.put("UserName", UserName);
			}
			if (!TextUtils.isEmpty(TeacherUserNumb)) {
				json.put("TeacherUserNumb", TeacherUserNumb);
			}
			if (!TextUtils.isEmpty(LectureName)) {
				json.put("LectureName", LectureName);
			}
			json.put("PageSize", PageSize);
			json.put("PageIndex", PageIndex);
			// With a name filter, the name is also passed to getNetData as an extra argument;
			// without one the shorter overload is used. Apart from LectureName, the JSON body is
			// the same either way.
			if (TextUtils.isEmpty(LectureName)) {
				GetData.getInstance().getNetData("v1/UnivCourseConfig.GetStudentLecture",
						json.toString(), isClear, TAG);
			} else {
				GetData.getInstance().getNetData("v1/UnivCourseConfig.GetStudentLecture",
						json.toString(), isClear, TAG, LectureName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 获取课程详情
	 */
	public boolean getCourseDetail(String CourseId) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("CourseId", CourseId);
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetCourseDetail",
					json.toString(), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 讲座主体内容添加（昵称跳过，直接使用userNumb）
	 * 
	 * @param ID
	 *            主键Guid null
	 * @param LectureID
	 *            专辑ID null
	 * @param CourseName
	 *            资源名称 不能为NULL
	 * @param CourseVoiceTime
	 *            传参形式 分钟：秒 不能为Null
	 * @param trans
	 *            图文形式内容 不能为NULL
	 */
	public boolean operatorCourse(String ID, String LectureID, String CourseName,
			String CourseVoiceTime, List<Tran> trans) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			// A null or empty ID is never sent; the fixed ID string below goes in its place.
			// org.json drops a key put with a null value, so a null LectureID is left out of the
			// body.
			if (TextUtils.isEmpty(ID)) {
				json.put("ID", "00000000-0000-0000-0000-000000000000");
			} else {
				json.put("ID", ID);
			}
			json.put("LectureID", LectureID);
			json.put("CourseName", CourseName);
			json.put("ClassType", UnivMainActivity.univType);
			json.put("CourseVoiceTime", CourseVoiceTime);
			// The lecture content is flattened by getImageVoiceContent into a JSON array string
			// and sent as one string field.
			json.put("ImageVoiceContent", getImageVoiceContent(trans));
			json.put("UserNumb", currentUser.userNum);
			// Unlike the label, lecture-info and comment write calls, this one passes true as the
			// third argument.
			GetData.getInstance().getNetData("v1/UnivOperatorConfig.OperatorCourse",
					json.toString(), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 解析讲座内容
	 */
	private String getImageVoiceContent(List<Tran> trans) {
		// Maps each Tran to upload entries in list order. A type-1 Tran adds one TranUp (code 2,
		// picture URL, no duration) per picture, a type-0 Tran adds one TranUp (code 3, voice URL,
		// duration as text), and any other type adds nothing. Example: pictures p1 and p2 followed
		// by a voice v of 30 give three entries: 2/p1, 2/p2, 3/v/"30".
		List<TranUp> tranUps = new ArrayList<TranUp>();
		for (int i = 0; i < trans.size(); i++) {
			if (trans.get(i).getType() == 1) {// 图片
				for (int j = 0; j < trans.get(i).getTranPics().size(); j++) {
					tranUps.add(new TranUp(2, trans.get(i).getTranPics().get(j).getPicUrl(),
							null));
				}
			} else if (trans.get(i).getType() == 0) {// 语音
				tranUps.add(new TranUp(3, trans.get(i).getTranVoice().getVoiceUrl(), String
						.valueOf(trans.get(i).getTranVoice().getDuration())));
			}
		}
		// Serialised with fastjson, while the surrounding request body is built with org.json.
		String imageVoiceContent = JSON.toJSONString(tranUps);
		KLog.d("imageVoiceContent" + imageVoiceContent);
		return imageVoiceContent;
	}

	// 收藏（回调标记为 myCollect）
	public boolean myCollect(String LectureID) {
		return collect(LectureID, TAG_myCollect);
	}

	// 收藏（回调标记为 courseCollect）
	public boolean courseCollect(String LectureID) {
		return collect(LectureID, TAG_courseCollect);
	}

	// 收藏
	private boolean collect(String LectureID, String TAG) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			json.put("LectureID", LectureID);
			// ContentType "2" here and "3" in like choose between the two actions on the same
			// endpoint. collect also passes LectureID to getNetData; like does not.
			json.put("ContentType", "2");
			json.put("ClassType", UnivMainActivity.univType);
			json.put("UserNumb", currentUser.userNum);
			GetData.getInstance().getNetData("v1/UnivOperatorConfig.InsertCollectionAndPraise",
					json.toString(), true, TAG, LectureID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 点赞
	 */
	public boolean like(String LectureID) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			json.put("LectureID", LectureID);
			json.put("ContentType", "3");
			json.put("ClassType", UnivMainActivity.univType);
			json.put("UserNumb", currentUser.userNum);
			GetData.getInstance().getNetData("v1/UnivOperatorConfig.InsertCollectionAndPraise",
					json.toString(), true, TAG_like);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 获取已听列表
	 */
	public boolean GetMyListenInfo(boolean isClear, int PageIndex) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			// Type "1" here and "2" in GetMyCollection select the list on the shared
			// GetCollectionAndListenInfo endpoint; the two methods differ only in this value and
			// the tag.
			json.put("Type", "1");
			json.put("UserNumb", currentUser.userNum);
			json.put("PageSize", PageSize);
			json.put("PageIndex", PageIndex);
			json.put("ClassType", UnivMainActivity.univType);
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetCollectionAndListenInfo",
					json.toString(), isClear, TAG_GetMyListenInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 获取收藏列表
	 */
	public boolean GetMyCollection(boolean isClear, int PageIndex) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			json.put("Type", "2");
			json.put("UserNumb", currentUser.userNum);
			json.put("PageSize", PageSize);
			json.put("ClassType", UnivMainActivity.univType);
			json.put("PageIndex", PageIndex);
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetCollectionAndListenInfo",
					json.toString(), isClear, TAG_GetMyCollection);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 发表回复
	 */
	public boolean InsertCourseComment(String LectureID, String CourseID, String Content,
			String ParentID) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			json.put("LectureID", LectureID);
			// CourseID and ParentID are optional and left out when empty, while LectureID and
			// Content are always put.
			if (!TextUtils.isEmpty(CourseID)) {
				json.put("CourseID", CourseID);
			}
			json.put("UserNumb", currentUser.userNum);
			json.put("ClassType", UnivMainActivity.univType);
			json.put("Content", Content);
			if (!TextUtils.isEmpty(ParentID)) {
				json.put("ParentID", ParentID);
			}
			// The first-page flag is false and no tag is passed.
			GetData.getInstance().getNetData("v1/UnivOperatorConfig.InsertCourseComment",
					json.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 讲座评论和音频评论明细（支持分页）
	 */
	public boolean GetCourseCommentList(String LectureID, boolean isClear, int PageIndex,
			int type) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("LectureID", LectureID);
			json.put("PageSize", PageSize);
			json.put("PageIndex", PageIndex);
			json.put("ClassType", UnivMainActivity.univType);
			// LectureID and the caller's type value are passed as extra arguments after the tag.
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetCourseCommentList",
					json.toString(), isClear, TAG_GetCourseCommentList, LectureID, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 讲座评论（所属类型）（支持分页）
	 */
	public boolean GetMyCommentList(boolean isClear, int PageIndex, int type) {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			User currentUser = UserManage.getInstance().getCurrentUser();
			// Sends a fixed LectureID string plus the user number. The extra argument to
			// getNetData is "" rather than a lecture ID, unlike GetCourseCommentList.
			json.put("LectureID", "00000000-0000-0000-0000-000000000000");
			json.put("UserNumb", currentUser.userNum);
			json.put("PageSize", PageSize);
			json.put("ClassType", UnivMainActivity.univType);
			json.put("PageIndex", PageIndex);
			GetData.getInstance().getNetData("v1/UnivCourseConfig.GetCourseCommentList",
					json.toString(), isClear, TAG_GetMyCommentList, "", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 判断当前用户是否是教师
	 */
	public boolean JudgeTeacher() {
		if (isNoNet()) {
			CommonUtil.showToast(activity, activity.getResources()
					.getString(R.string.no_connection_hint));
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("UserNumb", UserManage.getInstance().getCurrentUser().userNum);
			json.put("ClassType", UnivMainActivity.univType);
			// Only sends the request; the returned boolean reflects the network check, not whether
			// the user is a teacher.
			GetData.getInstance().getNetData("v1/UnivCourseConfig.JudgeTeacher",
					json.toString(), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
