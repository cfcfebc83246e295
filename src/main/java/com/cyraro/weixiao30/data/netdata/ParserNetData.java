/*
 * Turns the server's JSON reply for each remote method into app beans and broadcasts them.
 * parserNetData picks a handler from the request's method name. Each handler parses the reply
 * text, sometimes updates objects the caller put in the request tag or the shared current user,
 * and then calls getDataSucess. That call wraps the data with the method name, clear flag and tag
 * in a NetBackData and posts it on the default EventBus, where subscribers tell replies apart by
 * methName. Feed and comment replies share parseDynamic, parseDynamicTwo and parserCommentData,
 * and a login reply also fires a follow-up request for the user's collection IDs.
 */
package com.cyraro.weixiao30.data.netdata;

import com.cyraro.weixiao30.activity.ChaxunActivity;
import com.cyraro.weixiao30.activity.dynamic.SchoolArticleSetting;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.bean.Address;
import com.cyraro.weixiao30.global.bean.ArticleData;
import com.cyraro.weixiao30.global.bean.Collection;
import com.cyraro.weixiao30.global.bean.Comment;
import com.cyraro.weixiao30.global.bean.Digg;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.GradeInfo;
import com.cyraro.weixiao30.global.bean.MessageBean;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Picture;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.global.bean.Setting;
import com.cyraro.weixiao30.global.bean.Shopping;
import com.cyraro.weixiao30.global.bean.Status;
import com.cyraro.weixiao30.global.bean.Unit;
import com.cyraro.weixiao30.global.bean.Update;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.global.bean.Video;
import com.cyraro.weixiao30.global.bean.Ziyuan;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.view.fragment.FindFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserNetData {
	/**
	 * Compares requestBean.methodName with each server method name, ignoring case, from top to
	 * bottom, and runs the handler of the first branch that matches. A name with no branch falls
	 * through the whole chain and nothing is posted. Handlers receive the raw reply text and throw
	 * JSONException when it lacks the shape they read; this method does not catch it, so the
	 * exception reaches the caller and no success event is posted for that reply.
	 */
	public static void parserNetData(RequestBean requestBean, String result)
			throws JSONException {
		if (requestBean.methodName.equalsIgnoreCase("User.Login")) {
			userLogin(requestBean, result);
		} else if (requestBean.methodName.equalsIgnoreCase("SMS.SendCode")) {
			smsSendCode(requestBean, result);
		} else if (requestBean.methodName
				.equalsIgnoreCase("UnitArticle.Get")) {
			getSchoolArticleDetail(requestBean, result);
		} else if (requestBean.methodName.equalsIgnoreCase("APPConfig.AdList")) {
			getLunBoTu(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserLoginID.GetWxID")) {
			getWxID(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserLoginID.Bind")) {
			bindSan(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserLetter.ClearReadCount")) {
			clearLetter(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserFeedCollection.ListCollectionID")) {
			// This ID list is requested by handLoginInfo right after every login. Its handler
			// stores the IDs on the current user and posts no event.
			getCollectionIdList(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UnitNoties.AddNoties")) {
			sendUnitNotice(requestBean, result);
		}
		
		else if (requestBean.methodName.equalsIgnoreCase("UserLoginID.Login")) {
			loginShan(requestBean, result);
		}
		
		else if (requestBean.methodName.equalsIgnoreCase("UserPassword.ForgetPasswordByMobile")) {
			forgetPasMobile(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPassword.ResetPasswordByMobile")) {
			userResetPasMobile(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.RegGetCode")) {
			userRegGetCode(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UnitArticle.Add")) {
			sendSchoolArticle(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("SMS.CheckCode")) {
			regCheckCode(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Photo.List")) {
			getUserPhotoList(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("User.Reg")) {
			userReg(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Unit.ListByGPS")) {
			unitListGps(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Article.GetArticleInfo")) {
			getArticleDetail(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Area.ChildArea")) {
			areaChildArea(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Search.SearchUser")) {
			searchUser(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Search.SearchFeed")) {
			searchDynamic(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EnumData.ListSubject")) {
			enumdataListSub(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EnumData.ListGrade")) {
			enumdataListGrade(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.GetFeedInfo")) {
			getDynamicInfo(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Unit.ListByAre")) {
			unitListByAre(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.RegFull")) {
			userRegFull(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitUserLocSign.UnitLocSign")) {
			getGangQinList(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("QiniuYun.UpLoadImgToken")) {
			qiniuGetUploadToken(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.UploadFace")) {
			uploadFace(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("QiniuYun.UpLoadFaceToken")) {
			qiniuGetUploadFaceToken(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Follow.ListFollow")) {
			getFollowList(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Follow.AddFollow")) {
			addFollow(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Fans.ListFans")) {
			getFansList(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Unit.ListByKey")) {
			getUnitByKey(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPassword.ForgetPasswordByEmail")) {
			forgetPasByEmail(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.ResetPasswordByEmail")) {
			resetPasByEmailData(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("FeedComment.GetUserFeedCommentByCommentUserID")) {
			getComListByComUserID(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("FeedComment.GetUserFeedCommentByFeedUser")) {
			getComListByFeedUser(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("FeedComment.AddUserFeedComment")) {
			addComment(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("FeedComment.GetUserFeedCommentByFeedID")) {
			getComListByFeedID(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("FeedComment.DeleteUserFeedCommentByID")) {
			deleteComment(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Article.AddArticle")) {
			addArticleFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Digg.AddDigg")) {
			addDigg(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Digg.ListFeedDigg")) {
			getDynamicDiggList(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitUserLocSign.UpdateUnitLoc")) {
			setUnitPosition(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Digg.DeleteDigg")) {
			deleteDigg(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.ListFollow")) {
			// Feed.ListFollow through Feed.ListLoc all decode through parseDynamicData, so these
			// methods share one reply format: a top-level JSON array of feed objects.
			getFollowFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.ListUnit")) {
			getSchoolFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.ListTopic")) {
			getTopicFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.ListUser")) {
			getUserFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.ListHot")) {
			getHotFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.ListLoc")) {
			getNearFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.AddText")) {
			addTextFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.Forward")) {
			forwardFeed(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Message.MessageStatusInfoViewOperation")) {
			deleteNum(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Feed.CancelFeed")) {
			deleteDynamic(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserFeedCollection.GetFeedCollectionByUserNumb")) {
			getCollectionList(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserNear.List")) {
			nearpeson(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.EditInfo")) {
			editpeson(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserAuth.GetCurrentUserAuthInfo")) {
			renzheng(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPassword.ResetPassword")) {
			xiugaimima(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserSSO.AddUserSSO")) {
			bangding(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserSSO.DelUserSSOByUserSSO")) {
			jiechu(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPointRecord.GetPointValueByUserNumb")) {
			jifen(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserStatistic.Get")) {
			yonghu(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPresent.List")) {
			shopping(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserStar.List")) {
			userstar(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.GetUserInfo")) {
			getUserInfo(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserTaskStatus.TaskPoint")) {
			addjifen(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Follow.CancelFollow")) {
			deletefollow(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserPresentAddress.List")) {
			addresslist(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserPresentAddress.AddAddress")) {
			address(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPresentAddress.Del")) {
			deleteadress(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPresentAddress.Update")) {
			updateadress(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserRecommended.List")) {
			xingqu(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserTaskStatus.GetUserTaskStatus")) {
			woderenwu(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserPresent.ListMy")) {
			duihuanjilu(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserPresentAddress.SetDefault")) {
			morendizhi(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserPresent.Get")) {
			lipinxiangqing(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserPresent.Add")) {
			duihuan(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EduResource.ListHot")) {
			// The EduResource list methods below map their replies onto Ziyuan with identical
			// field choices, so a change to one mapping usually belongs in all of them.
			tuijianziyuan(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EduResource.ListUnit")) {
			xiaoneiziyuan(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EduResource.ListMyUoload")) {
			woshangchuande(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EduResource.ListMyDown")) {
			woxiazaide(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EduResource.ListMyFav")) {
			woshoucangde(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("EduResource.AddFav")) {
			tianjiashoucang(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("FeedTopic.ListHot")) {
			getTopicList(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EduResource.DelFav")) {
			quxiaoshoucang(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Photo.ListPhotoFeed")) {
			tupianlist(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserFeedCollection.CancelCollection")) {
			deleteCollection(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UnitTop.ListTop")) {
			xuexiaopaihang(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Unit.ListMyPortal")) {
			wodewangxiaojifen(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Report.ReportFeed")) {
			jubao(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Feedback.Add")) {
			fankui(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("NearUser.UpdateUserLoc")) {
			uploaction(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Article.ListArticleFeed")) {
			getArticleList(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Message.ListComment")) {
			getCommentToMe(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Message.ListLatterUser")) {
			getConversationList(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserFeedCollection.AddCollection")) {
			addCollection(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserLetter.ListLatter")) {
			my_messagelist(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UserLetter.Send")) {
			sendmsg(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Message.ListDigg")) {
			getDiggToMe(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Message.ListSendComment")) {
			getCommentFromMe(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Message.ListAtFeed")) {
			getFeedAtMe(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Message.ListAtComment")) {
			getCommentAtMe(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPresent.ListNew")) {
			nearlipin(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("EduResource.GetDownLoadURL")) {
			downziyuan(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("MobilePoint.MobilePointRecode")) {
			weixiaobi(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPassword.ForgetPasswordByMobileCheckCode")) {
			findpass(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserPassword.ForgetPasswordByEmailCheckCode")) {
			findemail(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitReport.ListReport")) {
			tongji(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitArticle.List")) {
			wenzhang(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitUser.ListCount")) {
			huiyuannum(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitUser.List")) {
			allhuiyuannum(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.EditMobileSendCode")) {
			phonecode(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.EditMobile")) {
			editphone(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitNoties.ListSendList")) {
			xiaoneitongzhi(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitNoties.ReadNoties")) {
			tongzhixiangqing(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitNoties.ListReadTime")) {
			chakanzhuangtai(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitComment.CommentList")) {
			xiaoneipinglun(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitComment.Delete")) {
			shanchu(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitComment.AuditPass")) {
			shenhe(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitComment.GetConfig")) {
			pinglunlist(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitComment.SetConfig")) {
			pinglunsetting(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitArticle.AuditPass")) {
			shenhewenzhang(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitArticle.SetDeleteStatus")) {
			wenzhangzhuangtai(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitArticle.Delete")) {
			alldelete(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitArticle.GetArticle")) {
			wenzhangxq(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitUser.AuditPass")) {
			shenhehuiyuan(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitUser.Delete")) {
			shanchuhuiyuan(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserLetter.ListNoties")) {
			wangxiaotongzhi(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("ShuFaCollection.ListCourse")) {
			shufaxilielist(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("ShuFaCollection.ListVideo")) {
			shufashipinlist(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.RegGetCode")) {
			newhuoqu(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("User.RegCheckCode")) {
			newpanduan(requestBean, result);
		}

		else if (requestBean.methodName.equalsIgnoreCase("ShuFaCollection.Reg")) {
			shufahuiyuan(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UserLetter.List")) {
			messagelist(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("Visitor.List")) {
			fangkelist(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("URL.GetUrl")) {
			urltiao(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitVisitor.GetPageView")) {
			num_fangke(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitVisitor.ListVisitor")) {
			num_fangke_list(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitFans.ListFansCount")) {
			school_fans_num(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitInfo.GetInfo")) {
			school_xinxi(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitFans.ListFans")) {
			fans_list(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitFans.AddFollow")) {
			school_fans_add(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitFans.CancelFollow")) {
			fans_fans_delete(requestBean, result);
		}
		else if (requestBean.methodName.equalsIgnoreCase("UnitNear.List")) {
			school_near_list(requestBean, result);
		} else if (requestBean.methodName.equalsIgnoreCase("UnitFans.ListUserFollow")) {
			follow_school(requestBean, result);
		} else if (requestBean.methodName.equalsIgnoreCase("UnitUserLocSign.AddLocSign")) {
			school_qiandao(requestBean, result);
		} else if (requestBean.methodName.equalsIgnoreCase("UnitUserLocSign.UserLocSign")) {
			school_qiandao_list(requestBean, result);
		}else if (requestBean.methodName
				.equalsIgnoreCase("UnitArticle.ListCategory")) {
			getSchoolArticleLanMu(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("JGPush.GetStatus")) {
			getAllStatues(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("APPUpdate.GetAPK")) {
			down_app(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("APPConfig.Protocol")) {
			yognhuxieyi(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("Unit.AddUnit")) {
			createschool(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UnitInfo.RegUnit")) {
			zhuceschool(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UnitFormSearch.List")) {
			getQueryConditions(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UnitFormSearch.SearchResult")) {
			getQueryResult(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("UnitArticle.GetCount")) {
			getWen_num(requestBean, result);
		}else if (requestBean.methodName.equalsIgnoreCase("APPConfig.GetLogo")) {
			getLogo(requestBean, result);
		}
	}

	/**
	 * The reply is posted as the raw string, unparsed; the subscriber decides how to read it.
	 */
	private static void getLogo(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, result,
				requestBean.getTag());
	}

	/**
	 * Expects a bare JSON array of numbers and keeps their order, e.g. [3, 0, 12] posts the list
	 * 3, 0, 12. getInt converts numeric strings too, but any element that is not a number throws
	 * JSONException and nothing is posted.
	 */
	private static void getWen_num(RequestBean requestBean, String result) throws JSONException {
		JSONArray jsonArray=new JSONArray(result);
		ArrayList<Integer> data=new ArrayList<Integer>();
		for (int i = 0; i < jsonArray.length(); i++) {
			data.add(jsonArray.getInt(i));
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Query results are passed through as the raw reply string for the subscriber to interpret.
	 */
	private static void getQueryResult(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, result,
				requestBean.getTag());
	}

	/**
	 * Builds one ChaxunActivity.QueryConditions per element of a top-level array, copying ID,
	 * Name, Prompt and the SearchColName strings in their array order, then posts the list.
	 */
	private static void getQueryConditions(RequestBean requestBean,
			String result) throws JSONException {
		JSONArray jsonArray=new JSONArray(result);
		ArrayList<ChaxunActivity.QueryConditions> data=new ArrayList<ChaxunActivity.QueryConditions>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ChaxunActivity.QueryConditions queryConditions=new ChaxunActivity.QueryConditions();
			JSONObject jsonObject=jsonArray.getJSONObject(i);
			queryConditions.id=jsonObject.optString("ID");
			queryConditions.name=jsonObject.optString("Name");
			queryConditions.prompt=jsonObject.optString("Prompt");
			// optJSONArray yields null when SearchColName is missing or is not an array, and the
			// loop below then calls length() on it, so each condition object must carry that
			// array, even an empty one.
			JSONArray jArray=jsonObject.optJSONArray("SearchColName");
			ArrayList<String> arrayList=new ArrayList<String>();
			for (int j = 0; j < jArray.length(); j++) {
				String name=jArray.optString(j);
				arrayList.add(name);
			}
			// Each condition gets a fresh list, so no two conditions share a column list.
			queryConditions.setQueryItem(arrayList);
			data.add(queryConditions);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Only the success of UnitArticle.Add matters here; the reply body is ignored and an empty
	 * string is posted as data.
	 */
	private static void sendSchoolArticle(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * Decodes a single unit article object; keys missing from the reply become empty strings
	 * through optString.
	 */
	private static void getSchoolArticleDetail(RequestBean requestBean, String result) throws JSONException {
		ArticleData articleData=new ArticleData();
		JSONObject jsonObject=new JSONObject(result);
		articleData.id=jsonObject.optString("ID");
		articleData.title=jsonObject.optString("Title");
		articleData.coverImagePath=jsonObject.optString("TitlePic");
		articleData.html=jsonObject.optString("Content");
		// optString returns the text "null" for JSON null values
		if (articleData.title.equals("null")) {
			articleData.title=null;
		}
		if (articleData.coverImagePath.equals("null")) {
			articleData.coverImagePath=null;
		}
		if (articleData.html.equals("null")) {
			articleData.html=null;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, articleData,
				requestBean.getTag());
	}

	/**
	 * Decodes a two-level category tree: each top-level entry becomes an ArticleLanMu, and each
	 * element of its Child array is added to that entry's getZiLanMu list. Only two levels are
	 * read; any Child entries inside children are ignored.
	 */
	private static void getSchoolArticleLanMu(RequestBean requestBean, String result) throws JSONException {
		ArrayList<SchoolArticleSetting.ArticleLanMu> data=new ArrayList<SchoolArticleSetting.ArticleLanMu>();
		JSONArray jsonArray=new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			SchoolArticleSetting.ArticleLanMu articleLanMu=new SchoolArticleSetting.ArticleLanMu();
			// optJSONObject returns null for an element that is not an object, and the next line
			// reads from it, so the array is expected to hold only objects.
			JSONObject jsonObject=jsonArray.optJSONObject(i);
			articleLanMu.id=jsonObject.optString("ID");
			articleLanMu.name=jsonObject.optString("Name");
			// Every top-level entry must have a Child array, possibly empty; without it
			// optJSONArray gives null and the inner loop fails on length().
			JSONArray childArray=jsonObject.optJSONArray("Child");
			for (int j = 0; j < childArray.length(); j++) {
				SchoolArticleSetting.ArticleLanMu childLanMu=new SchoolArticleSetting.ArticleLanMu();
				JSONObject childObject=childArray.getJSONObject(j);
				childLanMu.id=childObject.optString("ID");
				childLanMu.name=childObject.optString("Name");
				articleLanMu.getZiLanMu().add(childLanMu);
			}
			data.add(articleLanMu);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Only the nested wxResult object is posted. optJSONObject yields null when that key is absent
	 * or not an object, and subscribers then receive null as data.
	 */
	private static void getWxID(RequestBean requestBean, String result) throws JSONException {
		JSONObject wxResult=new JSONObject(result).optJSONObject("wxResult");
		getDataSucess(requestBean.methodName, requestBean.isClear, wxResult,
				requestBean.getTag());
	}

	/**
	 * The bind reply carries nothing this code reads, so success is signalled with an empty
	 * string.
	 */
	private static void bindSan(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * Third-party login replies carry the same user fields as an account login, so they run
	 * through handLoginInfo, including its saving of the password tag and the collection-ID
	 * follow-up request.
	 */
	private static void loginShan(RequestBean requestBean, String result) throws JSONException {
		handLoginInfo(requestBean, result);
	}

	/**
	 * Clearing the unread count needs no reply data; an empty string is posted as the success
	 * signal.
	 */
	private static void clearLetter(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * Stores the returned PortalAccount on the current user's unit as domainName before posting,
	 * so subscribers reacting to the event can already read the new value from the shared user
	 * object. getCurrentUser() must not return null here.
	 */
	private static void zhuceschool(RequestBean requestBean, String result) throws JSONException {
		JSONObject jsonObject=new JSONObject(result);
		WXHelper.getUserManage().getCurrentUser().unit.domainName=jsonObject.optString("PortalAccount");
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	/**
	 * Builds a Unit from the newly created record. The unit's ID comes from the ID key here, as in
	 * unitListByAre, whereas unitListGps reads UnitID.
	 */
	private static void createschool(RequestBean requestBean, String result) throws JSONException {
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
	 * The protocol text is not parsed as JSON; it is carried in the result field of a new User so
	 * subscribers receive a bean.
	 */
	private static void yognhuxieyi(RequestBean requestBean, String result) throws JSONException {
		User user=new User();
		user.result=result;
		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 * Posts a two-element list: index 0 is the list of photo path strings, index 1 is the RowCount
	 * integer, 0 when absent. Subscribers read by position.
	 */
	private static void getUserPhotoList(RequestBean requestBean, String result)
			throws JSONException {
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<String> arrayList = new ArrayList<String>();
		// The path list is added to data before it is filled; data holds the same reference, so
		// the paths added by the loop below are visible through data.get(0).
		data.add(arrayList);
		JSONObject json = new JSONObject(result);
		int rowCount = json.optInt("RowCount");
		data.add(rowCount);
		// getJSONArray throws when List is missing, whereas a missing RowCount silently becomes 0.
		JSONArray list = json.getJSONArray("List");
		for (int i = 0; i < list.length(); i++) {
			arrayList.add(list.optString(i));
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Posts the parsed JSONArray itself, so subscribers read the ad entries straight from org.json
	 * objects rather than from beans.
	 */
	private static void getLunBoTu(RequestBean requestBean, String result)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(result);
		getDataSucess(requestBean.methodName, requestBean.isClear, jsonArray,
				requestBean.getTag());
	}

	/**
	 * Fills an Update bean from the version record; MustUpdate becomes false and AddTime 0 when
	 * those keys are absent.
	 */
	private static void down_app(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject jsonObject=new JSONObject(result);
		Update update=new Update();
		update.url=jsonObject.optString("URL");
		update.version=jsonObject.optString("Version");
		update.mustupdate=jsonObject.optBoolean("MustUpdate");
		update.addTime=jsonObject.optLong("AddTime");
		// UpLog is read with getString, so unlike the other keys its absence throws JSONException
		// instead of yielding a default, and no Update is posted.
		update.con=jsonObject.getString("UpLog");
		getDataSucess(requestBean.methodName, requestBean.isClear, update,
				requestBean.getTag());
		
	}

	/**
	 * Copies the status flags and unread counters into one Status. Each missing flag becomes false
	 * and each missing counter 0, so an empty object {} posts a Status that is all false and all
	 * zero.
	 */
	private static void getAllStatues(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject jsonObject=new JSONObject(result);
		Status status=new Status();
		status.unitWebStatus=jsonObject.optBoolean("UnitWebStatus");
		status.locSignStatus=jsonObject.optBoolean("UnitLocSignStatus");
		status.followFeedStatus=jsonObject.optBoolean("FollowFeedStatus");
		status.unitNotiesCount=jsonObject.optInt("UnitNotiesCount");
		status.unitUserCount=jsonObject.optInt("UnitUserCount");
		status.unitArticleCount=jsonObject.optInt("UnitArticleCount");
		status.unitCommentCount=jsonObject.optInt("UnitCommentCount");
		status.unitClassCount=jsonObject.optInt("UnitClassCount");
		status.fansCount=jsonObject.optInt("FansCount");
		status.commentCount=jsonObject.optInt("CommentCount");
		status.diggCount=jsonObject.optInt("DiggCount");
		status.atFeedCount=jsonObject.optInt("AtFeedCount");
		status.atCommentCount=jsonObject.optInt("AtCommentCount");
		getDataSucess(requestBean.methodName, requestBean.isClear, status,
				requestBean.getTag());
		
	}

	/**
	 * Turns a JSON array of flags into a boolean[] of the same length and order. optBoolean
	 * accepts a boolean or the text true/false in any case and yields false for anything else, so
	 * [true, 1, "TRUE"] gives {true, false, true}.
	 */
	private static void school_qiandao_list(RequestBean requestBean, String result) throws JSONException {
		JSONArray jsonarray=new JSONArray(result);
		boolean[] data=new boolean[jsonarray.length()];
		for (int i = 0; i < data.length; i++) {
			data[i]=jsonarray.optBoolean(i);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * The sign-in reply is passed on as the raw string without parsing.
	 */
	private static void school_qiandao(RequestBean requestBean, String result) {

		getDataSucess(requestBean.methodName, requestBean.isClear, result
				, requestBean.getTag());
	}

	/**
	 * Posts a map with two keys: "totalCount", the TotalCount number as a decimal string, and
	 * "list", the followed schools. Admin user fields are copied only when an entry has an Admin
	 * object; otherwise those School fields keep their defaults.
	 */
	private static void follow_school(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultMessage);
		ArrayList<School> data = new ArrayList<School>();
		// The count is stored as text, so TotalCount 25 becomes "25" and subscribers must parse it
		// back. The list goes into the map before it is filled and is filled through the same
		// reference.
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		// List is read back from its text form and parsed again; a missing List makes the
		// JSONArray constructor throw, and no event is posted.
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			School user = new School();
			user.FullName = info.optString("FullName");
			user.UnitID = info.optString("UnitID");
			user.account = info.optString("Account");
			user.fanscount = info.optInt("FansCount");
			user.IsMyFollow=info.optBoolean("IsMyFollow");
			JSONObject admin=info.optJSONObject("Admin");
			if (admin!=null) {
				user.UserNumb=admin.optString("UserNumb");
				user.UserName=admin.optString("UserName");
				user.sex=admin.optInt("Gender");
				user.IsMobile=admin.optBoolean("IsMobile");
			}
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	
		
	}

	/**
	 * Decodes a bare array of nearby schools into a School list with distance, name, ID, follow
	 * flag and, when an Admin object is present, the admin's number, name, gender and mobile flag.
	 */
	private static void school_near_list(RequestBean requestBean, String resultMessage) throws JSONException {
		System.out.println("wangxiaoping-----"+resultMessage);
		ArrayList<School> school=new ArrayList<School>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			School sid=new School();
			sid.Distance=data.optInt("Distance");
			sid.FullName=data.optString("FullName");
			sid.UnitID=data.optString("UnitID");
			sid.IsMyFollow=data.optBoolean("IsMyFollow");
			JSONObject admin=data.optJSONObject("Admin");
			if (admin!=null) {
				sid.UserNumb=admin.optString("UserNumb");
				sid.UserName=admin.optString("UserName");
				sid.sex=admin.optInt("Gender");
				sid.IsMobile=admin.optBoolean("IsMobile");
			}
			school.add(sid);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, school,
				requestBean.getTag());
	
		
	}

	/**
	 * When the tag is not empty its first element is cast to School without a type check, so
	 * callers must put a School there; its IsMyFollow is set true so views bound to that object
	 * show the new state without a reload.
	 */
	private static void school_fans_add(RequestBean requestBean, String result) throws JSONException {
		if (requestBean.getTag().size() > 0) {
			((School) requestBean.getTag().get(0)).IsMyFollow=true;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	
		
	}

	/**
	 * Handles two tag shapes. A lone School only has its follow flag cleared; a School followed by
	 * a list also has the school removed from that list, as on a page of followed schools. Any
	 * other tag shape leaves the caller's objects untouched.
	 */
	private static void fans_fans_delete(RequestBean requestBean, String result) throws JSONException {
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof School) {
			School user = (School) requestBean.getTag().get(0);
			user.IsMyFollow = false;
		}
		if (requestBean.getTag().size() == 2
				&& requestBean.getTag().get(0) instanceof School
				&& requestBean.getTag().get(1) instanceof List) {
			School school = (School) requestBean.getTag().get(0);
			ArrayList<School> schools=(ArrayList<School>) requestBean.getTag().get(1);
			school.IsMyFollow = false;
			// ArrayList.remove(Object) drops only the first element equal to the school, so the
			// tag must hold the same instance, or one equal to it, that sits in the list.
			schools.remove(school);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	
		
	}

	/**
	 * Fans of a unit, in the same totalCount/list map shape as follow_school but holding Users.
	 * SubjectID and GradeID are copied only when present and non-null, because isNull is true for
	 * both a missing key and a JSON null; otherwise the User keeps its own default.
	 */
	private static void fans_list(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultMessage);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			user.isphone=info.optBoolean("IsMobile");
			user.sex = info.optInt("Gender");
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow=info.optBoolean("IsMyFollow");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
		
	}

	/**
	 * Decodes the school home-page record into one School; counters missing from the reply become
	 * 0 and text fields become empty strings.
	 */
	private static void school_xinxi(RequestBean requestBean, String  info_school) throws JSONException {
		School sh=new School();
		JSONObject datas=new JSONObject(info_school);
		sh.FullName=datas.optString("FullName");//学校名称
		sh.account=datas.optString("Account");
		sh.UnitID=datas.optString("UnitID");//学校ID
		sh.fanscount=datas.optInt("FansCount");//粉丝数量
		sh.Value=datas.optInt("Rank");//排名
		sh.levelname=datas.optString("LevelName");//等级
		sh.servicever=datas.optString("ServiceVer");
		sh.todayviewcount=datas.optInt("TodayViewCount");
		sh.totalviewcount=datas.optInt("TotalViewCount");
		sh.teachercount=datas.optInt("RegistTeacherCount");//教师注册人数
		sh.studentcount=datas.optInt("RegistStudentCount");//学生注册人数
		sh.parmentcount=datas.optInt("RegistHomeCount");//家长注册人数
		sh.othercount=datas.optInt("RegistOtherCount");//其他注册人数
		sh.videocount=datas.optInt("VideoCount");//视频数量
		sh.photocount=datas.optInt("PhotoCount");//相册数量
		sh.articlecount=datas.optInt("ArticleCount");//文章数量
		sh.resourcecount=datas.optInt("ResourceCount");//资源数量
		sh.neatcount=datas.optInt("NearUnitCount");//周围学校数量
		sh.lastvisitor=datas.optString("LastVisitor");//最近一名访客
		sh.point=datas.optInt("Point");//积分
		sh.totaldays=datas.optInt("TotalDays");//创建天数
		sh.IsMyFollow=datas.optBoolean("IsMyFlolow");
		JSONObject admin=datas.optJSONObject("Admin");
		// admin doubles as a flag: it is true only when the reply carries an Admin object, whose
		// user fields are then copied into the School.
		if (admin!=null) {
			sh.UserNumb=admin.optString("UserNumb");
			sh.UserName=admin.optString("UserName");
			sh.sex=admin.optInt("Gender");
			sh.IsMobile=admin.optBoolean("IsMobile");
			sh.admin=true;
		}else{
			sh.admin=false;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, sh,
				requestBean.getTag());
		
	}

	/**
	 * Reuses School purely as a holder for the fan totals split by user type; the other School
	 * fields stay at their defaults.
	 */
	private static void school_fans_num(RequestBean requestBean, String info_school_fans_num) throws JSONException {
		School sh=new School();
		JSONObject datas=new JSONObject(info_school_fans_num);
		sh.totalcount=datas.optInt("TotalCount");//总粉丝数
		sh.teachercount=datas.optInt("TeacherCount");//老师数量
		sh.studentcount=datas.optInt("StudentCount");//学生数量
		sh.parmentcount=datas.optInt("ParentCount");//家长数量
		getDataSucess(requestBean.methodName, requestBean.isClear, sh,
				requestBean.getTag());
		
	}

	/**
	 * Decodes a page of unit visitors into the totalCount/list map. Each User also carries the
	 * visit time in lastUpdateTime, 0 when VisitorTime is absent.
	 */
	private static void num_fangke_list(RequestBean requestBean, String info_school_fangke_list) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(info_school_fangke_list);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			user.sex = info.optInt("Gender");
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow = info.optBoolean("IsMyFollow");
			// IsMyFans feeds both isFollowCurrentUser and IsFans, so those two fields always agree
			// for users built here.
			user.isFollowCurrentUser = info.optBoolean("IsMyFans");
			user.IsFans = info.optBoolean("IsMyFans");
			user.lastUpdateTime=info.optLong("VisitorTime");
			user.isphone=info.optBoolean("IsMobile");
			data.add(user);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
		
	}

	/**
	 * Only the two view counters are filled; every other School field stays at its default.
	 */
	private static void num_fangke(RequestBean requestBean, String info_school_fangke) throws JSONException {
		School sh=new School();
		JSONObject datas=new JSONObject(info_school_fangke);
		sh.todayviewcount=datas.optInt("TodayViewCount");//今日访问量
		sh.totalviewcount=datas.optInt("TotalViewCount");
		getDataSucess(requestBean.methodName, requestBean.isClear, sh,
				requestBean.getTag());
		
	}

	/**
	 * The reply is the URL text itself, not JSON, so it is stored unparsed in a new School's url
	 * field.
	 */
	private static void urltiao(RequestBean requestBean, String info_url) throws JSONException {
		School school=new School();
		school.url=info_url;
		getDataSucess(requestBean.methodName, requestBean.isClear, school,
				requestBean.getTag());
		
	}

	/**
	 * Builds the same visitor map as num_fangke_list from the Visitor.List reply, field for field,
	 * so a change to one mapping usually belongs in both.
	 */
	private static void fangkelist(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultMessage);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			user.sex=info.optInt("Gender");
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow=info.optBoolean("IsMyFollow");
			user.isFollowCurrentUser=info.optBoolean("IsMyFans");
			user.IsFans=info.optBoolean("IsMyFans");
			user.lastUpdateTime=info.optLong("VisitorTime");
			user.isphone=info.optBoolean("IsMobile");
			data.add(user);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}
	

	/**
	 * Posts a three-element list: index 0 the unit notice count, index 1 the latest notice title,
	 * index 2 the MessageBean conversations from LastLetter. Subscribers read by position, so the
	 * order of the three adds is part of the contract.
	 */
	private static void messagelist(RequestBean requestBean, String resultmesage) throws JSONException {
		JSONObject jo=new JSONObject(resultmesage);
		ArrayList<Object> al=new ArrayList<Object>();
		al.add(jo.optInt("UnitNotiesCount"));
		al.add(jo.optString("UnitNotiesTitle"));
		// LastLetter is required; a reply without it throws before anything is posted, although
		// the two leading values have defaults.
		JSONArray jsonArray=jo.getJSONArray("LastLetter");
		ArrayList<MessageBean> comments = new ArrayList<MessageBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			MessageBean comment = new MessageBean();
			comment.LetterID=json.optString("LetterID");
			comment.LetterName=json.optString("LetterName");
			comment.SendTime=json.optLong("SendTime");
			comment.Content=json.optString("Content");
			comment.NotReadCount=json.optInt("NotReadCount");
			comments.add(comment);
		}
		al.add(comments);
		getDataSucess(requestBean.methodName, requestBean.isClear, al,
				requestBean.getTag());
	}
	/**
	 * Registration needs no reply data; an empty string is posted as the success signal.
	 */
	private static void shufahuiyuan(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	
	}

	/**
	 * The CheckID from a passed code check travels in a new User's checkID field; it is empty text
	 * when the key is absent.
	 */
	private static void newpanduan(RequestBean requestBean, String resultMessage) throws JSONException {
		User user=new User();
		user.checkID=new JSONObject(resultMessage).optString("CheckID");
		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
		
	}

	private static void newhuoqu(RequestBean requestBean, String resultMessage)	throws JSONException {
		boolean isvoice=new JSONObject(resultMessage).optBoolean("IsVoice");
		getDataSucess(requestBean.methodName, requestBean.isClear, String.valueOf(isvoice),
				requestBean.getTag());
		
	}

	/**
	 * Decodes the videos of one course into Video beans; Index keeps the ordering number as sent,
	 * TimeLength the duration and ViewCount the view count.
	 */
	private static void shufashipinlist(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<Video> video=new ArrayList<Video>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			Video vid=new Video();
			vid.id=data.optString("ID");
			vid.index=data.optInt("Index");
			vid.name=data.optString("Name");
			vid.thimg=data.optString("Photo");
			vid.video=data.optString("Video");
			vid.time=data.optInt("TimeLength");
			vid.count=data.optInt("ViewCount");
			video.add(vid);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, video,
				requestBean.getTag());
	}

	/**
	 * Reuses Video for course entries. Course data goes into fields that shufashipinlist leaves
	 * unset, while TeacherImg shares thimg with a video's Photo.
	 */
	private static void shufaxilielist(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<Video> video=new ArrayList<Video>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			Video vid=new Video();
			vid.id=data.optString("ID");
			vid.thname=data.optString("TeacherName");
			vid.title=data.optString("Title");
			vid.thimg=data.optString("TeacherImg");
			vid.thdesc=data.optString("TeacherDesc");
			vid.coueds=data.optString("CouseDesc");
			vid.subect=data.optString("CouseCategory");
			vid.teachstyle=data.optString("TeacherStyle");
			video.add(vid);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, video,
				requestBean.getTag());
		
	}

	/**
	 * Updating the unit position needs no reply data; an empty string signals success.
	 */
	private static void setUnitPosition(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());

	}

	/**
	 * Posts a pair [users, RowCount], the same layout as getUserPhotoList; each User carries the
	 * sign-in distance and time along with its profile fields.
	 */
	private static void getGangQinList(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject allJson = new JSONObject(result);
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<User> al = new ArrayList<User>();
		data.add(al);
		data.add(allJson.optInt("RowCount"));
		JSONArray jsonArray = allJson.getJSONArray("List");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			User user = new User();
			user.userNum = jsonObject.optString("UserNumb");
			user.username = jsonObject.optString("UserName");
			user.distance = jsonObject.optLong("Distance");
			user.signTime = jsonObject.optLong("SignTime");
			user.isphone=jsonObject.optBoolean("IsMobile");
			if (!jsonObject.isNull("SubjectID")) {
				user.subject = jsonObject.optString("SubjectID");// 学科
			}
			user.sex = jsonObject.optInt("Gender");
			if (!jsonObject.isNull("GradeID")) {
				user.grade = jsonObject.optInt("GradeID");// 年级
			}
			user.postName = jsonObject.optString("PostName");
			user.userType = jsonObject.optInt("UserType");
			al.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Unit notices become School entries in the totalCount/list map. Unlike the user lists, the
	 * total comes from RowCount, so a TotalCount key in this reply would be ignored and the count
	 * would read "0".
	 */
	private static void wangxiaotongzhi(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultMessage);
		ArrayList<School> data = new ArrayList<School>();
		datas.put("totalCount", result.optInt("RowCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			School school=new School();
			school.ID=info.optString("ID");
			school.Content=info.optString("Contents");
			school.title=info.optString("Title");
			school.UserNumb=info.optString("UserNumb");
			school.AddTime=info.optLong("AddTime");
			school.UserTypes=info.optString("UserTypes");
			school.hasRead=info.optBoolean("HasRead");
			school.ReadCount=info.optInt("ReadCount");
			school.NotReadCount=info.optInt("NotReadCount");
			data.add(school);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
		
	}

	/**
	 * Removing a member needs no reply data; an empty string is posted as the success signal.
	 */
	private static void shanchuhuiyuan(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
				requestBean.getTag());
	}

	/**
	 * Approving a member needs no reply data; an empty string signals success.
	 */
	private static void shenhehuiyuan(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
				requestBean.getTag());
	}

	/**
	 * Article detail reuses School: body in Content, title in title and the owner's name in
	 * UserName.
	 */
	private static void wenzhangxq(RequestBean requestBean, String resultMessage) throws JSONException {
		School shool=new School();
		JSONObject data=new JSONObject(resultMessage);
		shool.Content=data.optString("Content");
		shool.title=data.optString("Title");
		shool.UserName=data.optString("OwnerName");
		getDataSucess(requestBean.methodName, requestBean.isClear, shool,
				requestBean.getTag());
		
	}

	/**
	 * Article deletion returns nothing this code reads; the event carries an empty string.
	 */
	private static void alldelete(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
					requestBean.getTag());
		
	}

	/**
	 * Changing an article's delete status posts an empty string as its success signal.
	 */
	private static void wenzhangzhuangtai(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
					requestBean.getTag());
		
	}

	/**
	 * Article approval posts an empty string; the reply body is ignored.
	 */
	private static void shenhewenzhang(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
					requestBean.getTag());
		
	}

	/**
	 * Saving comment settings posts an empty string; the reply body is ignored.
	 */
	private static void pinglunsetting(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
					requestBean.getTag());
		
	}

	/**
	 * Each comment setting becomes a Setting with its type code, display name and on/off value; a
	 * missing Value reads as off.
	 */
	private static void pinglunlist(RequestBean requestBean, String string) throws JSONException {
		ArrayList<Setting> set=new ArrayList<Setting>();
		JSONArray array=new JSONArray(string);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			Setting sets=new Setting();
			sets.commentSetTypeName=data.optString("CommentSetTypeName");
			sets.commentSetType=data.optInt("CommentSetType");
			sets.value=data.optBoolean("Value");
			set.add(sets);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, set,
				requestBean.getTag());
	}

	/**
	 * Comment approval posts an empty string as its success signal.
	 */
	private static void shenhe(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
					requestBean.getTag());
		
	}

	/**
	 * Comment deletion posts an empty string as its success signal.
	 */
	private static void shanchu(RequestBean requestBean, String resultMessage) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
					requestBean.getTag());
		
	}

	/**
	 * Unit comments become School entries holding author, time, text, title, ID and the IsAudit
	 * flag, false when absent.
	 */
	private static void xiaoneipinglun(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<School> schools=new ArrayList<School>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			School school=new School();
			school.AddTime=data.optLong("AddTime");
			school.UserName=data.optString("UserName");
			school.UserNumb=data.optString("UserNumb");
			school.Content=data.optString("Content");
			school.title=data.optString("Title");
			school.ID=data.optString("ID");
			school.IsAudit=data.optBoolean("IsAudit");
			schools.add(school);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, schools,
				requestBean.getTag());
		
	}

	/**
	 * Sending a unit notice needs no reply data; an empty string signals success.
	 */
	private static void sendUnitNotice(RequestBean requestBean, String result) {

		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}

	/**
	 * Posts a two-element list: index 0 the users who have read the notice, index 1 those who have
	 * not. Both HasRead and NotRead arrays must be present, even if empty, because getJSONArray
	 * throws otherwise.
	 */
	private static void chakanzhuangtai(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONObject json=new JSONObject(resultMessage);
		JSONArray hasRead=json.getJSONArray("HasRead");
		ArrayList<School> hasReads=new ArrayList<School>();
		for (int i = 0; i < hasRead.length(); i++) {
			JSONObject data=hasRead.getJSONObject(i);
			School school=new School();
			school.UserName=data.optString("UserName");
			school.UserNumb=data.optString("UserNumb");
			hasReads.add(school);
		}
		JSONArray notRead=json.getJSONArray("NotRead");
		ArrayList<School> notReads=new ArrayList<School>();
		for (int i = 0; i < notRead.length(); i++) {
			JSONObject data=notRead.getJSONObject(i);
			School school=new School();
			school.UserName=data.optString("UserName");
			school.UserNumb=data.optString("UserNumb");
			notReads.add(school);
		}
		ArrayList<ArrayList<School>> data=new ArrayList<ArrayList<School>>();
		data.add(hasReads);
		data.add(notReads);
		 getDataSucess(requestBean.methodName, requestBean.isClear,data,
					requestBean.getTag());
	}

	/**
	 * Notice detail. The body key here is Contents while xiaoneitongzhi reads Content, and the
	 * unit name lands in FullName.
	 */
	private static void tongzhixiangqing(RequestBean requestBean, String resultMessage) throws JSONException {
		School shool=new School();
		JSONObject data=new JSONObject(resultMessage);
		shool.Content=data.optString("Contents");
		shool.title=data.optString("Title");
		shool.AddTime=data.optLong("AddTime");
		shool.UserName=data.optString("UserName");
		shool.FullName=data.optString("UnitName");
		getDataSucess(requestBean.methodName, requestBean.isClear, shool,
				requestBean.getTag());
		
	}

	/**
	 * Sent-notice list in the totalCount/list map with read and unread counters per notice; as in
	 * wangxiaotongzhi, the total comes from RowCount.
	 */
	private static void xiaoneitongzhi(RequestBean requestBean, String string) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		ArrayList<School> schools=new ArrayList<School>();
		JSONObject result = new JSONObject(string);
		datas.put("totalCount", result.optInt("RowCount") + "");
		datas.put("list", schools);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			School school=new School();
			school.ID=data.optString("ID");
			school.Content=data.optString("Content");
			school.title=data.optString("Title");
			school.NotReadCount=data.optInt("NotReadCount");
			school.ReadCount=data.optInt("ReadCount");
			school.AddTime=data.optLong("AddTime");
			schools.add(school);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Changing the mobile number needs no reply data; an empty string signals success.
	 */
	private static void editphone(RequestBean requestBean, String result) throws JSONException {
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
		
	}

	/**
	 * Posts IsVoice as the text "true" or "false" instead of a Boolean; a missing key gives
	 * "false".
	 */
	private static void phonecode(RequestBean requestBean, String resultMessage) throws JSONException {
		boolean isvoice=new JSONObject(resultMessage).optBoolean("IsVoice");
		getDataSucess(requestBean.methodName, requestBean.isClear, String.valueOf(isvoice),
				requestBean.getTag());
		
	}

	/**
	 * Unit member list in the totalCount/list map; each User also carries UnitUserType and the
	 * mobile flag and number.
	 */
	private static void allhuiyuannum(RequestBean requestBean, String resultmessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultmessage);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject info = array.getJSONObject(i);
			User user=new User();
			user.userNum=info.optString("UserNumb");
			user.username=info.optString("UserName");
			user.userType=info.optInt("UserType");
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			user.sex=info.optInt("Gender");
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			user.unit.unitName=info.optString("UnitName");
			user.UnitUserType=info.optInt("UnitUserType");
			user.isphone=info.optBoolean("IsMobile");
			// Mobile is read with getString, so every member entry must have it; one entry without
			// it throws and no event is posted for the whole page.
			user.phoneNum=info.getString("Mobile");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
		
	}

	/**
	 * Member counts per user type: one School per type holding the type code, its display name and
	 * the count.
	 */
	private static void huiyuannum(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<School> schools=new ArrayList<School>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data=array.getJSONObject(i);
			School school=new School();
			school.UserTypeName=data.optString("UserTypeName");
			school.UserType=data.optInt("UserType");
			school.UserCount=data.optInt("UserCount");
			schools.add(school);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, schools,
				requestBean.getTag());
	}

	/**
	 * Unit article list. The article's own ID is stored in CategoryID, not in School.ID, so code
	 * reading this list must take the ID from there.
	 */
	private static void wenzhang(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<School> schools=new ArrayList<School>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data=array.getJSONObject(i);
			School school=new School();
			school.title=data.optString("Title");
			school.UserNumb=data.optString("UserNumb");
			school.UserName=data.optString("UserName");
			school.AddTime=data.optLong("AddTime");
			school.CategoryID=data.optString("ID");
			school.CategoryName=data.optString("CategoryName");
			school.Status=data.optInt("Status");
			school.IsAudit=data.optBoolean("IsAudit");
			// Url is read with getString, so each article must carry it or the whole list fails
			// with JSONException.
			school.url=data.getString("Url");
			schools.add(school);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, schools,
				requestBean.getTag());
	}

	/**
	 * Report entries use the lower-case keys title, url and down, unlike the capitalised keys read
	 * everywhere else.
	 */
	private static void tongji(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<School> schools=new ArrayList<School>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data=array.getJSONObject(i);
			School school=new School();
			school.title=data.optString("title");
			school.url=data.optString("url");
			school.down=data.optString("down");
			schools.add(school);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, schools,
				requestBean.getTag());
		
	}
	
	/**
	 * Reads the Html body. When the tag is exactly one Dynamic, the HTML is also stored on that
	 * object, so the caller's feed holds its content; the HTML string is posted either way, empty
	 * when absent.
	 */
	private static void getArticleDetail(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		String html = jsonObject.optString("Html");
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof Dynamic) {
			Dynamic feed = (Dynamic) requestBean.getTag().get(0);
			feed.html = html;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, html,
				requestBean.getTag());
	}
	/**
	 * Same shape as newpanduan: the CheckID of the e-mail code check is carried in a new User.
	 */
	private static void findemail(RequestBean requestBean, String resultMessage) throws JSONException {
		User user=new User();
		user.checkID=new JSONObject(resultMessage).optString("CheckID");
		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 * Same shape as newpanduan: the CheckID of the mobile code check is carried in a new User.
	 */
	private static void findpass(RequestBean requestBean, String resultMessage) throws JSONException {
		User user=new User();
		user.checkID=new JSONObject(resultMessage).optString("CheckID");
		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 * Point history reuses Shopping: ChangeValue lands in PresentPoint, AddTime is kept as text in
	 * time, and Description goes into UserName.
	 */
	private static void weixiaobi(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Shopping> data=new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Shopping user=new Shopping();
			user.PresentPoint=jsonObject.optInt("ChangeValue");
			user.time=jsonObject.optString("AddTime");
			user.UserName=jsonObject.optString("Description");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * A single feed detail is decoded by the full parseDynamic, so it includes inline comments,
	 * diggs, location and the parent feed of a forward.
	 */
	private static void getDynamicInfo(RequestBean requestBean,
			String resultMessage) throws JSONException {
		JSONObject feed = new JSONObject(resultMessage);
		Dynamic dynamic = parseDynamic(feed);
		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic,
				requestBean.getTag());
	}
	/**
	 * Download info: URL, file name in Title and the favourite flag.
	 */
	private static void downziyuan(RequestBean requestBean, String resultMessage) throws JSONException {
		Ziyuan user=new Ziyuan();
		JSONObject datas=new JSONObject(resultMessage);
		user.url=datas.optString("Url");
		user.Title=datas.optString("FileName");
		user.IsFav=datas.optBoolean("IsFav");
		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
		
	}
	/**
	 * Recent exchanges reuse Shopping with the present name, the exchange time as text and the
	 * exchanging user's name.
	 */
	private static void nearlipin(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Shopping> data=new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Shopping user=new Shopping();
			user.PresentName=jsonObject.optString("PresentName");
			user.time=jsonObject.optString("ExchangeTime");
			user.UserName=jsonObject.optString("UserName");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Posts [comments, RowCount]. Each Comment gets its author's profile fields, the users it
	 * mentions and the feed it belongs to, decoded by the lighter parseDynamicTwo.
	 */
	private static void getCommentAtMe(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Object> datas = new ArrayList<Object>();
		JSONObject jsonObject = new JSONObject(resultMessage);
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
			// AtUser is an object keyed by user number with the user name as value, so {"u1":"n1"}
			// adds one User with userNum u1 and username n1; a null or missing AtUser adds nobody.
			if (!json.isNull("AtUser")) {
				JSONObject atUser = json.getJSONObject("AtUser");
				Iterator<String> keys = atUser.keys();
				while (keys.hasNext()) {
					String userNum = keys.next();
					String userName = atUser.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}
			// FeedInfo is required; one entry without it throws and nothing is posted for the
			// page.
			JSONObject feed = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(feed);
			comment.dynamic = dynamic;
			comments.add(comment);
		}
		datas.add(comments);
		datas.add(rowCount);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Feeds mentioning the user share the plain feed-array format and parser of the feed lists.
	 */
	private static void getFeedAtMe(RequestBean requestBean, String resultMessage)
			throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Replaces the current user's collection list with stub Collections that carry only the feed
	 * ID, read from a bare array of IDs. No event is posted; the list is used later by
	 * addCurrentCollection and deleteCollection to keep collected state in step.
	 */
	private static void getCollectionIdList(RequestBean requestBean,
			String result) throws JSONException {
		User currentUser = WXHelper.getUserManage().getCurrentUser();
		ArrayList<Collection> collections = new ArrayList<Collection>();
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			String string = jsonArray.optString(i);
			Collection collection = new Collection();
			collection.dynamic.ID = string;
			collections.add(collection);
		}
		currentUser.setCollections(collections);

	}

	/**
	 * Builds the new Collection from the reply, records it on the current user through
	 * addCurrentCollection, then posts it.
	 */
	private static void addCollection(RequestBean requestBean, String result)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		Collection collection = new Collection();
		collection.user.userNum = jsonObject.optString("UserNumb");
		collection.dynamic.ID = jsonObject.optString("FeedID");
		collection.addTime = jsonObject.optLong("AddTime");
		addCurrentCollection(collection);
		getDataSucess(requestBean.methodName, requestBean.isClear, collection,
				requestBean.getTag());

	}

	/**
	 * Inserts the collection at the front unless one with the same feed ID is already there. With
	 * IDs [f2, f1], adding f3 gives [f3, f2, f1], while adding f1 again leaves the list unchanged.
	 */
	private static void addCurrentCollection(Collection collection) {
		ArrayList<Collection> collections = WXHelper.getUserManage()
				.getCurrentUser().getCollections();
		for (int i = 0; i < collections.size(); i++) {
			// Matching uses the feed ID string only; user and time are not compared. A null ID on
			// a stored collection would throw here.
			if (collections.get(i).dynamic.ID.equals(collection.dynamic.ID)) {
				return;
			}
		}
		collections.add(0, collection);
	}

	/**
	 * Article feeds share the plain feed-array format, decoded by parseDynamicData.
	 */
	private static void getArticleList(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Same layout and parsing as getCommentToMe: posts [comments, RowCount] with each comment's
	 * mentions and its feed from parseDynamicTwo.
	 */
	private static void getCommentFromMe(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Object> data = new ArrayList<Object>();
		JSONObject jsonObject = new JSONObject(resultMessage);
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
				JSONObject atUser = json.getJSONObject("AtUser");
				Iterator<String> keys = atUser.keys();
				while (keys.hasNext()) {
					String userNum = keys.next();
					String userName = atUser.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}
			JSONObject feed = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(feed);
			comment.dynamic = dynamic;
			comments.add(comment);
		}
		data.add(comments);
		data.add(rowCount);
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Posts [diggs, RowCount]; each Digg holds the digging user's profile and the liked feed
	 * decoded by parseDynamicTwo. FeedInfo must be present on every entry.
	 */
	private static void getDiggToMe(RequestBean requestBean, String resultMessage)
			throws JSONException {
		ArrayList<Object> al = new ArrayList<Object>();
		JSONObject jsonObject = new JSONObject(resultMessage);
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
			JSONObject feed = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(feed);
			digg.dynamic = dynamic;
			diggs.add(digg);
		}
		al.add(diggs);
		al.add(rowCount);
		getDataSucess(requestBean.methodName, requestBean.isClear, al,
				requestBean.getTag());
	}

	/**
	 * Sending a letter needs no reply data; an empty string signals success.
	 */
	private static void sendmsg(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}

	/**
	 * Messages of one conversation; AddTime goes into SendTime and IsSend is copied as sent, false
	 * when absent.
	 */
	private static void my_messagelist(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(resultMessage);
		ArrayList<MessageBean> comments = new ArrayList<MessageBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			MessageBean comment = new MessageBean();
			comment.SendTime = json.optLong("AddTime");
			comment.Content = json.optString("Content");
			comment.IsSend = json.optBoolean("IsSend");
			comments.add(comment);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, comments,
				requestBean.getTag());
	}

	/**
	 * Conversation list with the same fields as the LastLetter part of messagelist plus
	 * LetterType.
	 */
	private static void getConversationList(RequestBean requestBean,
			String resultMessage) throws JSONException {
		JSONArray jsonArray = new JSONArray(resultMessage);
		ArrayList<MessageBean> comments = new ArrayList<MessageBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			MessageBean comment = new MessageBean();
			comment.LetterID = json.optString("LetterID");
			comment.LetterName = json.optString("LetterName");
			comment.SendTime = json.optLong("SendTime");
			comment.Content = json.optString("Content");
			comment.LetterType = json.optInt("LetterType");
			comment.NotReadCount = json.optInt("NotReadCount");
			comments.add(comment);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, comments,
				requestBean.getTag());
	}

	/**
	 * Posts [comments, RowCount] in that order; RowCount is read before the list, so it stays 0
	 * when absent even if List has entries.
	 */
	private static void getCommentToMe(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Object> data = new ArrayList<Object>();
		JSONObject jsonObject = new JSONObject(resultMessage);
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
				JSONObject atUser = json.getJSONObject("AtUser");
				Iterator<String> keys = atUser.keys();
				while (keys.hasNext()) {
					String userNum = keys.next();
					String userName = atUser.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}
			JSONObject feed = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(feed);
			comment.dynamic = dynamic;
			comments.add(comment);
		}
		data.add(comments);
		data.add(rowCount);
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Lighter feed decoder for feeds embedded in message replies. It reads type, content, author
	 * number and name, ID, digg flag, counts and mentions, but no unit, location, comments or
	 * diggs. A feed with a ParentFeedID is a forward whose Extention object holds the parent,
	 * decoded recursively; otherwise Extention is read by feed type.
	 */
	private static Dynamic parseDynamicTwo(JSONObject feed)
			throws JSONException {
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
			JSONObject extention3 = feed.optJSONObject("Extention");
			// A missing, null or empty Extention marks the parent unavailable with ID "-1". In
			// parseDynamic, by contrast, a missing Extention keeps the real parent ID.
			final JSONArray names = extention3 == null ? null : extention3.names();
			if (names != null && names.length() > 0) {
				// setParentFeed replaces the stub whose ID was set above, so the parent's ID then
				// comes from the embedded object's own ID key.
				Dynamic parseDynamic = parseDynamicTwo(extention3);
				dynamic.setParentFeed(parseDynamic);
			} else {
				dynamic.getParentFeed().ID = "-1";
			}
		} else {
			switch (dynamic.type) {
			case 2:// 图片
				// Photo feeds carry a JSON array of image paths; getJSONArray throws if a type 2
				// feed lacks it.
				JSONArray extention = feed.getJSONArray("Extention");
				for (int j = 0; j < extention.length(); j++) {
					dynamic.getPhotoNetPath().add(extention.optString(j));
				}
				break;
			case 4:// 文章
				JSONObject extention2 = feed.getJSONObject("Extention");
				dynamic.title = extention2.optString("title");
				dynamic.html = extention2.optString("html");
				// optString yields the text "null" for a JSON null photo, which is turned into a
				// Java null here so views can test for a missing cover image.
				if (!(extention2.optString("photo").equals("null"))) {
					dynamic.topImagePath = extention2.optString("photo");
				}else {
					dynamic.topImagePath=null;
				}
				break;
			}
		}
		// Counts and mentions are read after the branch, so forwards and original feeds both
		// receive them.
		dynamic.forwardCount = feed.optInt("ForwardCount");
		dynamic.diggCount = feed.optInt("DiggCount");
		if (!feed.isNull("AtUser")) {
			JSONObject atUser = feed.getJSONObject("AtUser");
			Iterator<String> keys = atUser.keys();
			while (keys.hasNext()) {
				String userNum = keys.next();
				String userName = atUser.optString(userNum);
				User user = new User();
				user.userNum = userNum;
				user.username = userName;
				dynamic.getAtUser().add(user);
			}
		}
		return dynamic;
	}

	/**
	 * The forward reply is the new feed itself, decoded with parseDynamic so its parent feed is
	 * attached.
	 */
	private static void forwardFeed(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONObject feed = new JSONObject(resultMessage);
		Dynamic dynamic = parseDynamic(feed);
		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic,
				requestBean.getTag());
	}

	/**
	 * Posts [diggs, RowCount] for the users who liked one feed, including each liker's fan count
	 * and the follow relation in both directions.
	 */
	private static void getDynamicDiggList(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<Digg> diggs = new ArrayList<Digg>();
		data.add(diggs);
		JSONObject json = new JSONObject(resultMessage);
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
			digg.user.isphone=jsonObject.optBoolean("IsMobile");
			diggs.add(digg);
		}
		data.add(json.optInt("RowCount"));
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Mirrors addDigg with the flag cleared. When the tag is one Dynamic it is updated in place
	 * and its digg list rebuilt from the reply; otherwise a new Dynamic receives the values. A
	 * reply {"DiggCount":1,"Digg":[{"UserNumb":"u2"}]} leaves diggCount 1 and a single Digg for
	 * u2.
	 */
	private static void deleteDigg(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(resultMessage);
		Dynamic dynamic;
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof Dynamic) {
			dynamic = (Dynamic) requestBean.getTag().get(0);
			dynamic.getDiggs().clear();
		} else {
			dynamic = new Dynamic();
		}
		dynamic.isCurrentUserDigg=false;
		dynamic.diggCount = jsonObject.optInt("DiggCount");
		// Digg is required and holds the full liker list after the change; the tag's old diggs
		// have already been cleared by the time it is read.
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
		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic,
				requestBean.getTag());
	}

	/**
	 * Uploading the location needs no reply data; an empty string signals success.
	 */
	private static void uploaction(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Feedback submission posts an empty string as its success signal.
	 */
	private static void fankui(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Reporting a feed posts an empty string as its success signal.
	 */
	private static void jubao(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Feed search results share the plain feed-array format and parser.
	 */
	private static void searchDynamic(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Posts [RowCount, users], count first, which is the reverse of getUserPhotoList and the
	 * comment lists, so subscribers must index accordingly.
	 */
	private static void searchUser(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONObject jsons = new JSONObject(resultMessage);
		ArrayList<Object> data = new ArrayList<Object>();
		data.add(jsons.optInt("RowCount"));
		ArrayList<User> users = new ArrayList<User>();
		data.add(users);
		JSONArray list = jsons.getJSONArray("List");
		for (int i = 0; i < list.length(); i++) {
			JSONObject json = list.getJSONObject(i);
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
			user.isCurrentUserFollow=json.optBoolean("IsMyFollow");
			user.isFollowCurrentUser=json.optBoolean("IsMyFans");
			users.add(user);
		}
		// When the tag is a single List the found users are also appended to it, so the caller's
		// list accumulates pages; the posted data still holds only this page.
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof List) {
			List<User> datas = (List<User>) requestBean.getTag().get(0);
			datas.addAll(users);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Topic feeds share the plain feed-array format and parser.
	 */
	private static void getTopicFeed(RequestBean requestBean, String resultMessage)
			throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Hot feeds share the plain feed-array format and parser.
	 */
	private static void getHotFeed(RequestBean requestBean, String resultMessage)
			throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * No reply data is read. When the tag is [feed, list], the feed is removed from the caller's
	 * list before the event, so the list is already updated when subscribers run.
	 */
	private static void deleteDynamic(RequestBean requestBean,
			String resultMessage) {
		if (requestBean.getTag().size() == 2
				&& requestBean.getTag().get(0) instanceof Dynamic
				&& requestBean.getTag().get(1) instanceof ArrayList) {
			ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) requestBean
					.getTag().get(1);
			Dynamic dynamic = (Dynamic) requestBean.getTag().get(0);
			dynamics.remove(dynamic);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());

	}

	/**
	 * Face upload needs no reply data; an empty string signals success.
	 */
	private static void uploadFace(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}

	/**
	 * Posts only the Token string; unlike qiniuGetUploadToken it leaves WXSetting.qiNiuImagePath
	 * as it was.
	 */
	private static void qiniuGetUploadFaceToken(RequestBean requestBean,
			String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		String json = jsonObject.optString("Token");
		jsonObject.optString("Domain");
		getDataSucess(requestBean.methodName, requestBean.isClear, json,
				requestBean.getTag());
	}

	/**
	 * Each hot topic becomes a map with the keys Topic and TodayCount, both as text, so TodayCount
	 * 7 is stored as "7".
	 */
	private static void getTopicList(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONArray json = new JSONArray(resultMessage);
		ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonObject = json.getJSONObject(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("Topic", jsonObject.optString("Topic"));
			hashMap.put("TodayCount", jsonObject.optString("TodayCount"));
			datas.add(hashMap);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Writes the unit portal's rank, points, season figures and level onto the shared current
	 * user, then posts an empty string; subscribers read the values from the user object, not from
	 * the event.
	 */
	private static void wodewangxiaojifen(RequestBean requestBean, String result) throws JSONException {
		User user=WXHelper.getUserManage().getCurrentUser();
		JSONObject datas=new JSONObject(result);
		user.Rank=datas.optInt("Rank");
		user.Point=datas.optInt("Point");
		user.SeasonPoint=datas.optInt("SeasonPoint");
		user.SeasonRank=datas.optInt("SeasonRank");
		user.SchoolName=datas.optString("FullName");
		user.Level=datas.optInt("Level");
		user.LevelName=datas.optString("LevelName");
		user.Ver=datas.optString("Ver");
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
		
	}

	/**
	 * School ranking list; UnitName goes into FullName, Index keeps the rank position, and Admin
	 * fields are copied only when present.
	 */
	private static void xuexiaopaihang(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<School> school=new ArrayList<School>();
		JSONArray array=new JSONArray(resultMessage);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			School sid=new School();
			sid.FullName=data.optString("UnitName");
			sid.UnitID=data.optString("UnitID");
			sid.fanscount=data.optInt("FansCount");
			sid.Index=data.optInt("Index");
			sid.IsMyFollow=data.optBoolean("IsMyFollow");
			JSONObject admin=data.optJSONObject("Admin");
			if (admin!=null) {
				sid.UserNumb=admin.optString("UserNumb");
				sid.UserName=admin.optString("UserName");
				sid.sex=admin.optInt("Gender");
				sid.IsMobile=admin.optBoolean("IsMobile");
			}
			school.add(sid);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, school, requestBean.getTag());
	}

	/**
	 * When the tag is one String, it is taken as the feed ID and dropped from the current user's
	 * collections before the event is posted.
	 */
	private static void deleteCollection(RequestBean requestBean,
			String resultMessage) {
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof String) {
			deleteCollection((String) requestBean.getTag().get(0));
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}

	/**
	 * Removes only the first collection with that feed ID and stops; if none matches the list is
	 * unchanged.
	 */
	private static void deleteCollection(String feedID) {
		ArrayList<Collection> collections = WXHelper.getUserManage()
				.getCurrentUser().getCollections();
		for (int i = 0; i < collections.size(); i++) {
			if (collections.get(i).dynamic.ID.equals(feedID)) {
				collections.remove(i);
				break;
			}
		}
	}

	/**
	 * Photo feed entries become Pictures; comment and digg counts come from the nested FeedInfo
	 * object, which must be present.
	 */
	private static void tupianlist(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Picture> data=new ArrayList<Picture>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Picture user=new Picture();
			user.id=jsonObject.optString("ID");
			user.phono=jsonObject.optString("Photo");
			user.usernumb=jsonObject.optString("UserNumb");
			user.cateid=jsonObject.optString("CategoryID");
			user.addtime=jsonObject.optString("AddTime");
			user.title=jsonObject.optString("Title");
			user.feedid=jsonObject.optString("FeedID");
			JSONObject userInfo=jsonObject.getJSONObject("FeedInfo");
			user.CommentCount=userInfo.optInt("CommentCount");
			user.DiggCount=userInfo.optInt("DiggCount");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Removing a resource from favourites posts an empty string as its success signal.
	 */
	private static void quxiaoshoucang(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}
	/**
	 * Adding a resource to favourites posts an empty string as its success signal.
	 */
	private static void tianjiashoucang(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}
	/**
	 * Favourite resources; the Ziyuan mapping matches the other EduResource lists, with the View
	 * key stored as url and numeric size and type codes 0 when absent.
	 */
	private static void woshoucangde(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Ziyuan> data=new ArrayList<Ziyuan>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user=new Ziyuan();
			user.Title=jsonObject.optString("Title");
			user.ZID=jsonObject.optString("ID");
			user.Title=jsonObject.optString("Title");
			user.ZID=jsonObject.optString("ID");
			user.FileSize=jsonObject.optInt("FileSize");
			user.FileType=jsonObject.optInt("FileType");
			user.ResourceType=jsonObject.optInt("ResourceType");
			user.url=jsonObject.optString("View");
			user.SubjectID=jsonObject.optString("SubjectID");
			user.ondown=jsonObject.optBoolean("OnDown");
			user.IsFav=jsonObject.optBoolean("IsFav");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Downloaded resources with the same Ziyuan mapping as the other EduResource lists.
	 */
	private static void woxiazaide(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Ziyuan> data=new ArrayList<Ziyuan>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user=new Ziyuan();
			user.Title=jsonObject.optString("Title");
			user.ZID=jsonObject.optString("ID");
			user.FileSize=jsonObject.optInt("FileSize");
			user.FileType=jsonObject.optInt("FileType");
			user.ResourceType=jsonObject.optInt("ResourceType");
			user.url=jsonObject.optString("View");
			user.SubjectID=jsonObject.optString("SubjectID");
			user.IsFav=jsonObject.optBoolean("IsFav");
			user.ondown=jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Uploaded resources with the same Ziyuan mapping as the other EduResource lists.
	 */
	private static void woshangchuande(RequestBean requestBean,String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Ziyuan> data=new ArrayList<Ziyuan>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user=new Ziyuan();
			user.Title=jsonObject.optString("Title");
			user.ZID=jsonObject.optString("ID");
			user.FileSize=jsonObject.optInt("FileSize");
			user.FileType=jsonObject.optInt("FileType");
			user.ResourceType=jsonObject.optInt("ResourceType");
			user.url=jsonObject.optString("View");
			user.SubjectID=jsonObject.optString("SubjectID");
			user.IsFav=jsonObject.optBoolean("IsFav");
			user.ondown=jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Unit resources with the same Ziyuan mapping as the other EduResource lists.
	 */
	private static void xiaoneiziyuan(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Ziyuan> data=new ArrayList<Ziyuan>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user=new Ziyuan();
			user.Title=jsonObject.optString("Title");
			user.ZID=jsonObject.optString("ID");
			user.FileSize=jsonObject.optInt("FileSize");
			user.FileType=jsonObject.optInt("FileType");
			user.ResourceType=jsonObject.optInt("ResourceType");
			user.url=jsonObject.optString("View");
			user.SubjectID=jsonObject.optString("SubjectID");
			user.IsFav=jsonObject.optBoolean("IsFav");
			user.ondown=jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}
	/**
	 * Recommended resources with the same Ziyuan mapping as the other EduResource lists.
	 */
	private static void tuijianziyuan(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Ziyuan> data=new ArrayList<Ziyuan>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Ziyuan user=new Ziyuan();
			user.Title=jsonObject.optString("Title");
			user.ZID=jsonObject.optString("ID");
			user.FileSize=jsonObject.optInt("FileSize");
			user.FileType=jsonObject.optInt("FileType");
			user.ResourceType=jsonObject.optInt("ResourceType");
			user.url=jsonObject.optString("View");
			user.SubjectID=jsonObject.optString("SubjectID");
			user.IsFav=jsonObject.optBoolean("IsFav");
			user.ondown=jsonObject.optBoolean("OnDown");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Exchanging a present needs no reply data; an empty string signals success.
	 */
	private static void duihuan(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
		
	}

	/**
	 * Present detail; PresentImage goes into url and the point cost into PresentPoint.
	 */
	private static void lipinxiangqing(RequestBean requestBean, String resultMessage) throws JSONException {
		Shopping sp=new Shopping();
		JSONObject datas=new JSONObject(resultMessage);
		sp.PresentName=datas.optString("PresentName");
		sp.PresentPoint=datas.optInt("PresentPoint");
		sp.PresentDesc=datas.optString("PresentDesc");
		sp.url=datas.optString("PresentImage");
		getDataSucess(requestBean.methodName, requestBean.isClear, sp,
				requestBean.getTag());
		
	}

	/**
	 * Setting the default address posts an empty string as its success signal.
	 */
	private static void morendizhi(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Exchange history entries with the exchange time kept as text and the image in url.
	 */
	private static void duihuanjilu(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Shopping> data=new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			 Shopping user=new Shopping();
			 user.PresentName=jsonObject.optString("PresentName");
			 user.PresentPoint=jsonObject.optInt("PresentPoint");
			 user.time=jsonObject.optString("ExchangeTime");
			 user.url=jsonObject.optString("PresentImage");
			 data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Stores each task status code on the current user, then also posts the parsed JSONObject, so
	 * subscribers can read either; missing statuses become 0.
	 */
	private static void woderenwu(RequestBean requestBean, String resultMessage) throws JSONException {
		User user=WXHelper.getUserManage().getCurrentUser();
		JSONObject datas=new JSONObject(resultMessage);
		user.SignInStatus=datas.optInt("SignInStatus");
		user.BirthdayStatus=datas.optInt("BirthdayStatus");
		user.ShareStatus=datas.optInt("ShareStatus");
		user.PersonalStatus=datas.optInt("PersonalStatus");
		user.FeedStatus=datas.optInt("FeedStatus");
		user.FriendStatus=datas.optInt("FriendStatus");
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
		
	}

	/**
	 * Recommended users; PostName goes into jobs only when present and non-null, otherwise jobs
	 * keeps its default.
	 */
	private static void xingqu(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<User> data=new ArrayList<User>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			User user=new User();
			user.sex=jsonObject.optInt("Gender");
			user.username=jsonObject.optString("UserName");
			if (!jsonObject.isNull("PostName")) {
				user.jobs=jsonObject.optString("PostName");
			}
			user.unit.unitName=jsonObject.optString("UnitName");
			user.userNum=jsonObject.optString("UserNumb");
			user.isFollowCurrentUser=jsonObject.optBoolean("IsMyFans");
			user.isCurrentUserFollow=jsonObject.optBoolean("IsMyFollow");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Updating an address posts an empty string as its success signal.
	 */
	private static void updateadress(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Deleting an address posts an empty string as its success signal.
	 */
	private static void deleteadress(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Adding an address posts an empty string as its success signal.
	 */
	private static void address(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Address list; ID goes into DID, UserMobile into Userphone and IsDefault is false when
	 * absent.
	 */
	private static void addresslist(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Address> data=new ArrayList<Address>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Address user=new Address();
			user.UserChineseName=jsonObject.optString("UserChineseName");
			user.DID=jsonObject.optString("ID");
			user.UserAddress=jsonObject.optString("UserAddress");
			user.Userphone=jsonObject.optString("UserMobile");
			user.IsDefault=jsonObject.optBoolean("IsDefault");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Same two tag shapes as fans_fans_delete, for Users: a lone User only has isCurrentUserFollow
	 * cleared, while a User followed by a list is also removed from that list.
	 */
	private static void deletefollow(RequestBean requestBean, String result){
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof User) {
			User user = (User) requestBean.getTag().get(0);
			user.isCurrentUserFollow = false;
		}
		if (requestBean.getTag().size() == 2
				&& requestBean.getTag().get(0) instanceof User
				&& requestBean.getTag().get(1) instanceof List) {
			User user = (User) requestBean.getTag().get(0);
			List<User> users = (List<User>) requestBean.getTag().get(1);
			user.isCurrentUserFollow = false;
			users.remove(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Records ConfigTypeID on the current user and posts the parsed JSONObject so subscribers can
	 * read the rest of the task reply.
	 */
	private static void addjifen(RequestBean requestBean, String resultMessage)
			throws JSONException {
		User user = WXHelper.getUserManage().getCurrentUser();
		JSONObject datas = new JSONObject(resultMessage);
		user.ConfigTypeID = datas.optInt("ConfigTypeID");
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Decodes a profile. If it belongs to the current user, the shared current-user object is
	 * updated in place and the raw reply saved through NetDataHandler.saveUserInfo; for anyone
	 * else a new User is filled, so viewing another profile never overwrites the current user.
	 */
	private static void getUserInfo(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONObject userInfo = new JSONObject(resultMessage);
		User user;
		// Compares UserNumb texts; getCurrentUser() is dereferenced here, so a current user object
		// must exist even when the profile belongs to someone else.
		if (userInfo.optString("UserNumb").equals(
				WXHelper.getUserManage().getCurrentUser().userNum)) {
			user = WXHelper.getUserManage().getCurrentUser();
			NetDataHandler.saveUserInfo(resultMessage);
		} else {
			user = new User();
		}

		user.userNum = userInfo.optString("UserNumb");
		user.userType = userInfo.optInt("UserType");
		user.username = userInfo.optString("UserName");
		user.unit.unitID = userInfo.optString("UnitID");
		user.unit.unitName = userInfo.optString("UnitName");
		if (!userInfo.isNull("UnitAccount")) {
			user.unit.account = userInfo.optString("UnitAccount");
		}
		user.collectionCount = userInfo.optInt("CollectionCount");
		user.grade = userInfo.optInt("GradeID");// 年级
		user.subject = userInfo.optString("SubjectID");// 学科
		user.sex = userInfo.optInt("Gender");
		user.fansCount = userInfo.optInt("FansCount");
		user.followCount = userInfo.optInt("FollowCount");
		user.messegeCount = userInfo.optInt("MessegeCount");
		user.lastVisitorID = userInfo.optString("LastVisitor");
		user.isphone = userInfo.optBoolean("IsMobile");
		user.isFollowCurrentUser = userInfo.optBoolean("IsMyFans");
		user.isCurrentUserFollow = userInfo.optBoolean("IsMyFollow");

		// Photo is required. All paths go into one Dynamic, and the user's dynamics list is
		// cleared and then holds only that entry, so Photo [a, b] leaves one Dynamic whose photo
		// paths are a and b.
		JSONArray photo = userInfo.getJSONArray("Photo");
		Dynamic dynamic = new Dynamic();
		for (int i = 0; i < photo.length(); i++) {
			String path = photo.optString(i);
			dynamic.getPhotoNetPath().add(path);
		}
		user.getDynamics().clear();
		user.getDynamics().add(dynamic);

		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}

	/**
	 * Star users in the totalCount/list map, with fan count in fnum, the province and the unit ID
	 * and name.
	 */
	private static void userstar(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultMessage);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			User user = new User();
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			user.unit.unitName = info.optString("UnitName");
			user.userNum = info.optString("UserNumb");
			user.isFollowCurrentUser = info.optBoolean("IsMyFans");
			user.isCurrentUserFollow = info.optBoolean("IsMyFollow");
			user.sex = info.optInt("Gender");
			user.unit.unitID = info.optString("UnitID");
			user.unit.unitName = info.optString("UnitName");
			user.isphone=info.optBoolean("IsMobile");
			user.fnum=info.optInt("FansCount");
			user.province=info.optString("Province");
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			user.sex = info.optInt("Gender");
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
		
	}

	/**
	 * Present catalogue entries with the ID in SID, stock in PresentCount and the image in url.
	 */
	private static void shopping(RequestBean requestBean, String resultMessage) throws JSONException {
		JSONArray jsonArray=new JSONArray(resultMessage);
		ArrayList<Shopping> data=new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Shopping sp=new Shopping();
			sp.SID=jsonObject.optString("ID");
			sp.PresentName=jsonObject.optString("PresentName");
			sp.PresentPoint=jsonObject.optInt("PresentPoint");
			sp.PresentDesc=jsonObject.optString("PresentDesc");
			sp.PresentCount=jsonObject.optInt("PresentCount");
			sp.url=jsonObject.optString("PresentImage");
			data.add(sp);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Writes point, feed, follow and fan counts onto the current user and posts an empty string,
	 * so subscribers read them from the user object.
	 */
	private static void yonghu(RequestBean requestBean, String resultMessage) throws JSONException {
		User user=WXHelper.getUserManage().getCurrentUser();
		JSONObject datas=new JSONObject(resultMessage);
		user.Point=datas.optInt("Point");
		user.FeedCount=datas.optInt("FeedCount");
		user.followCount=datas.optInt("FollowCount");
		user.fansCount=datas.optInt("FansCount");
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
		
	}

	/**
	 * The reply is a bare integer, so "120" posts Integer 120. Integer.valueOf throws
	 * NumberFormatException, not JSONException, on any other text such as a decimal or a JSON
	 * object.
	 */
	private static void jifen(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear,
				Integer.valueOf(result), requestBean.getTag());
		
	}

	/**
	 * Unbinding a third-party account posts an empty string as its success signal.
	 */
	private static void jiechu(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Binding a third-party account posts an empty string as its success signal.
	 */
	private static void bangding(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Changing the password posts an empty string as its success signal.
	 */
	private static void xiugaimima(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Writes completion flags and counts onto the current user when logged in; otherwise they go
	 * into a new User that nothing else references, so the values are dropped. An empty string is
	 * posted in both cases.
	 */
	private static void renzheng(RequestBean requestBean, String resultMessage) throws JSONException {
		User user;
		if (WXHelper.wxApplication.isLogin) {
			user=WXHelper.getUserManage().getCurrentUser();
		}else {
			user=new User();
		}
		JSONObject datas=new JSONObject(resultMessage);
		user.ProfileIsComplete=datas.optBoolean("ProfileIsComplete");
		user.MobileIsComplete=datas.optBoolean("MobileIsComplete");
		user.FeedIsComplete=datas.optBoolean("FeedIsComplete");
		user.FeedCount=datas.optInt("FeedCount");
		user.FansIsComplete=datas.optBoolean("FansIsComplete");
		user.fansCount=datas.optInt("FansCount");
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
		
	}

	/**
	 * Editing the profile posts an empty string; the reply body is ignored.
	 */
	private static void editpeson(RequestBean requestBean, String result) throws JSONException {
		 getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Nearby users in the totalCount/list map with the follow relation in both directions and the
	 * mobile flag.
	 */
	private static void nearpeson(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultMessage);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			user.sex = info.optInt("Gender");
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow=info.optBoolean("IsMyFollow");
			user.isFollowCurrentUser=info.optBoolean("IsMyFans");
			user.isphone=info.optBoolean("IsMobile");
			data.add(user);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
		
	}

	/**
	 * Collected feeds decoded by parseDynamicData; when the tag is one ArrayList they are appended
	 * to it, and this page is posted as data too.
	 */
	private static void getCollectionList(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof ArrayList) {
			ArrayList<Dynamic> dynamic = (ArrayList<Dynamic>) requestBean
					.getTag().get(0);
			dynamic.addAll(datas);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Publishing an article feed posts an empty string as its success signal.
	 */
	private static void addArticleFeed(RequestBean requestBean, String result) {
		 getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	private static void deleteNum(RequestBean requestBean, String result) {
		
	}

	/**
	 * The reply is the created feed, decoded by parseDynamic and posted as a Dynamic.
	 */
	private static void addTextFeed(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONObject feed = new JSONObject(resultMessage);
		Dynamic dynamic = parseDynamic(feed);
		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic,
				requestBean.getTag());
	}

	/**
	 * Nearby feeds share the plain feed-array format and parser; parseDynamic also copies each
	 * feed's Distance.
	 */
	private static void getNearFeed(RequestBean requestBean, String resultMessage)
			throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * A user's own feeds share the plain feed-array format and parser.
	 */
	private static void getUserFeed(RequestBean requestBean, String resultMessage)
			throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Unit feeds share the plain feed-array format and parser.
	 */
	private static void getSchoolFeed(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Feeds of followed users share the plain feed-array format and parser.
	 */
	private static void getFollowFeed(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * 解析动态数据
	 * 
	 * @param resultMessage
	 * @return
	 * @throws JSONException
	 */
	private static ArrayList<Dynamic> parseDynamicData(String resultMessage)
			throws JSONException {
		// The reply must be a top-level array of feed objects. Each is decoded with parseDynamic
		// in array order, and one malformed element aborts the whole list with JSONException.
		ArrayList<Dynamic> datas = new ArrayList<Dynamic>();
		JSONArray feeds = new JSONArray(resultMessage);
		for (int i = 0; i < feeds.length(); i++) {
			JSONObject feed = feeds.getJSONObject(i);
			Dynamic dynamic = parseDynamic(feed);
			datas.add(dynamic);
		}
		return datas;
	}

	/**
	 * Full feed decoder used by every feed list and single-feed reply. It reads author and unit,
	 * privacy, origin, content and time, then either the parent feed of a forward or the
	 * type-specific Extention, then location, counts, inline comments, diggs and mentions. A new
	 * Dynamic is built on each call, so results share no state.
	 */
	private static Dynamic parseDynamic(JSONObject feed) throws JSONException {
		Dynamic dynamic = new Dynamic();
		dynamic.type = feed.optInt("TypeID");
		dynamic.user.userNum = feed.optString("UserNumb");
		dynamic.user.username = feed.optString("UserName");
		dynamic.user.unit.unitName = feed.optString("UnitName");
		dynamic.user.unit.unitID = feed.optString("UnitID");
		dynamic.privacy=feed.optInt("Privacy");
		dynamic.user.sex=feed.optInt("Gender");
		dynamic.fromType=feed.optString("FromType");
		dynamic.content = feed.optString("Content");
		dynamic.ID = feed.optString("ID");
		dynamic.addTime = feed.optLong("AddTime");
		// AreaID is stored in the author's city field.
		dynamic.user.city=feed.optString("AreaID");
		dynamic.isCurrentUserDigg = feed.optBoolean("IsDigged");
		// A non-null ParentFeedID makes this a forward: Extention then holds the parent feed
		// object and is decoded by a recursive call, which also handles a parent that is itself a
		// forward.
		if (!feed.isNull("ParentFeedID")) {
			String parentDynamicID = feed.optString("ParentFeedID");
			dynamic.getParentFeed().ID = parentDynamicID;
			JSONObject extention3 = feed.optJSONObject("Extention");
			// If Extention is absent or not an object the parent keeps just its ID; an object with
			// no keys marks it "-1"; otherwise setParentFeed replaces the stub with the decoded
			// parent.
			if (extention3!=null) {
				final JSONArray names = extention3.names();
				if (names != null && names.length() > 0) {
					Dynamic parseDynamic = parseDynamic(extention3);
					dynamic.setParentFeed(parseDynamic);
				} else {
					dynamic.getParentFeed().ID = "-1";
				}
			}
		} else {
			// Only types 2 and 4 carry an Extention on original feeds; for any other type no
			// extension is read.
			switch (dynamic.type) {
			case 2:// 图片
				JSONArray extention = feed.getJSONArray("Extention");
				for (int j = 0; j < extention.length(); j++) {
					dynamic.getPhotoNetPath().add(extention.optString(j));
				}
				break;
			case 4:// 文章
				JSONObject extention2 = feed.getJSONObject("Extention");
				dynamic.title = extention2.optString("title");
				// html and photo are copied only when present and non-null, so the Dynamic's own
				// defaults remain otherwise instead of the text "null".
				if (!extention2.isNull("html")) {
					dynamic.html = extention2.optString("html");
				}
				if (!extention2.isNull("photo")) {
					dynamic.topImagePath = extention2.optString("photo");
				}
				break;
			}
		}
		dynamic.user.userType = feed.optInt("UserType");
		dynamic.distance = feed.optInt("Distance");
		dynamic.user.subject = feed.optString("SubjectID");
		dynamic.user.grade = feed.optInt("GradeID");
		dynamic.user.isCurrentUserFollow = feed.optBoolean("IsMyFollow");
		dynamic.user.isFollowCurrentUser = feed.optBoolean("IsMyFans");
		dynamic.isCurrentUserDigg = feed.optBoolean("IsDigged");
		// Loc is optional; when present its Lat and Lng stay text and are not parsed as numbers.
		if (!feed.isNull("Loc")) {
			JSONObject loc = feed.getJSONObject("Loc");
			dynamic.getLocation().lat = loc.optString("Lat");
			dynamic.getLocation().lng = loc.optString("Lng");
			dynamic.getLocation().locName = loc.optString("LocName");
		}
		dynamic.forwardCount = feed.optInt("ForwardCount");
		dynamic.commentCount = feed.optInt("CommentCount");
		dynamic.diggCount = feed.optInt("DiggCount");
		// Inline comments take their id from CommentID, unlike the comment list replies, which use
		// ID.
		if (!feed.isNull("Comment")) {
			JSONArray comments = feed.getJSONArray("Comment");
			for (int j = 0; j < comments.length(); j++) {
				JSONObject json = comments.getJSONObject(j);
				Comment comment = new Comment();
				comment.id = json.optString("CommentID");
				comment.user.userNum = json.optString("UserNumb");
				comment.user.username = json.optString("UserName");
				comment.content = json.optString("Content");
				if (!json.isNull("AtUser")) {
					JSONObject atUser = json.getJSONObject("AtUser");
					Iterator<String> keys = atUser.keys();
					while (keys.hasNext()) {
						String userNum = keys.next();
						String userName = atUser.optString(userNum);
						User user = new User();
						user.userNum = userNum;
						user.username = userName;
						comment.getAtUser().add(user);
					}
				}
				dynamic.getComments().add(comment);
			}
		}
		// Inline diggs hold only the user number and name.
		if (!feed.isNull("Digg")) {
			JSONArray diggs = feed.getJSONArray("Digg");
			for (int j = 0; j < diggs.length(); j++) {
				JSONObject json = diggs.getJSONObject(j);
				Digg digg = new Digg();
				digg.user.userNum = json.optString("UserNumb");
				digg.user.username = json.optString("UserName");
				dynamic.getDiggs().add(digg);
			}
		}
		if (!feed.isNull("AtUser")) {
			JSONObject atUser = feed.getJSONObject("AtUser");
			Iterator<String> keys = atUser.keys();
			while (keys.hasNext()) {
				String userNum = keys.next();
				String userName = atUser.optString(userNum);
				User user = new User();
				user.userNum = userNum;
				user.username = userName;
				dynamic.getAtUser().add(user);
			}
		}
		return dynamic;
	}

	/**
	 * When the tag is exactly one Dynamic, that feed is updated in place: its digg list is cleared
	 * and rebuilt from the reply, diggCount replaced and isCurrentUserDigg set true. Otherwise the
	 * values go into a new Dynamic. The Dynamic is posted in both cases, so subscribers receive
	 * the caller's own object when one was given.
	 */
	private static void addDigg(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(resultMessage);
		Dynamic dynamic;
		if (requestBean.getTag().size() == 1
				&& requestBean.getTag().get(0) instanceof Dynamic) {
			dynamic = (Dynamic) requestBean.getTag().get(0);
			dynamic.getDiggs().clear();
		} else {
			dynamic = new Dynamic();
		}
		dynamic.isCurrentUserDigg=true;
		dynamic.diggCount = jsonObject.optInt("DiggCount");
		// The Digg array is required and holds the full liker list after the change, which is why
		// the old list is cleared first instead of appending.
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
		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic,
				requestBean.getTag());
	}

	private static void deleteComment(RequestBean requestBean, String resultMessage) {
		
	}

	/**
	 * Comments of one feed, each linked to the feed by ID and owner number, with mentions from the
	 * AtUser object. When the tag has two elements and the second is an ArrayList, this page is
	 * appended to it; the first tag element is not read.
	 */
	private static void getComListByFeedID(RequestBean requestBean,
			String resultMessage) throws JSONException {
		JSONArray jsonArray = new JSONArray(resultMessage);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			Comment comment = new Comment();
			comment.addTime = json.optLong("AddTime");
			comment.user.username = json.optString("UserName");
			comment.user.userNum = json.optString("UserNumb");
			comment.content = json.optString("Content");
			comment.dynamic.ID = json.optString("FeedID");
			comment.dynamic.user.userNum = json.optString("FeedUserNumb");
			comment.id = json.optString("ID");
			if (!json.isNull("AtUser")) {
				JSONObject atUser = json.getJSONObject("AtUser");
				Iterator<String> keys = atUser.keys();
				while (keys.hasNext()) {
					String userNum = keys.next();
					String userName = atUser.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}
			comments.add(comment);
		}
		if (requestBean.getTag().size() == 2
				&& requestBean.getTag().get(1) instanceof ArrayList) {
			((ArrayList<Comment>) requestBean.getTag().get(1))
					.addAll(comments);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, comments,
				requestBean.getTag());
	}

	/**
	 * The reply holds the feed's refreshed Comment array and CommentCount. If the first tag
	 * element is a Dynamic, its comments are replaced wholesale with the parsed list and its count
	 * updated; an empty string is posted as data.
	 */
	private static void addComment(RequestBean requestBean, String resultMessage)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(resultMessage);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		JSONArray commentsjson = jsonObject.getJSONArray("Comment");
		for (int i = 0; i < commentsjson.length(); i++) {
			JSONObject commentjson = commentsjson.getJSONObject(i);
			Comment comment = new Comment();
			comment.id = commentjson.optString("CommentID");
			comment.user.username = commentjson.optString("UserName");
			comment.content = commentjson.optString("Content");
			comment.user.userNum = commentjson.optString("UserNumb");
			comment.addTime = commentjson.optLong("AddTime");
			if (!commentjson.isNull("AtUser")) {
				JSONObject atUser = commentjson.getJSONObject("AtUser");
				Iterator<String> keys = atUser.keys();
				while (keys.hasNext()) {
					String userNum = keys.next();
					String userName = atUser.optString(userNum);
					User user = new User();
					user.userNum = userNum;
					user.username = userName;
					comment.getAtUser().add(user);
				}
			}
			comments.add(comment);
		}
		if (requestBean.getTag().size() >= 1
				&& requestBean.getTag().get(0) instanceof Dynamic) {
			Dynamic dynamic = (Dynamic) requestBean.getTag().get(0);
			dynamic.setComments(comments);
			dynamic.commentCount = jsonObject.optInt("CommentCount");
		}
		// With a second tag element that is an ArrayList, only the first parsed comment is
		// inserted at its front; this needs a non-empty Comment array, since get(0) on an empty
		// list throws IndexOutOfBoundsException.
		if (requestBean.getTag().size()==2&&requestBean.getTag().get(1) instanceof ArrayList) {
			ArrayList<Comment> comments2=(ArrayList<Comment>) requestBean.getTag().get(1);
			comments2.add(0, comments.get(0));
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}

	/**
	 * Comments on the user's feeds, decoded by parserCommentData with a summary of each feed.
	 */
	private static void getComListByFeedUser(RequestBean requestBean,
			String resultMessage) throws JSONException {
		ArrayList<Comment> data = parserCommentData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	private static void getComListAll(RequestBean requestBean,
			String resultMessage) throws JSONException {
		JSONArray jsonArray = new JSONArray(resultMessage);
		ArrayList<Comment> data = new ArrayList<Comment>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Comment comment = new Comment();
			comment.id = jsonObject.optString("ID");
			comment.dynamic.ID = jsonObject.optString("FeedID");
			comment.dynamic.user.userNum = jsonObject.optString("FeedUserNumb");
			comment.addTime = jsonObject.optLong("AddTime");
			comment.user.userNum = jsonObject.optString("CommentUserNumb");
			comment.user.username = jsonObject.optString("CommentUserName");
			comment.content = jsonObject.optString("Content");
			JSONArray atUser = jsonObject.getJSONArray("AtUserNumb");
			for (int j = 0; j < atUser.length(); j++) {
				User user = new User();
				user.userNum = atUser.optString(j);
				comment.getAtUser().add(user);
			}

			data.add(comment);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());

	}

	/**
	 * Decodes comment rows that also carry a summary of their feed: its time, content and photo
	 * paths. Photo and AtUserNumb must both be arrays; AtUserNumb holds only user numbers, so
	 * mentioned users get no names here, unlike the AtUser objects read elsewhere.
	 */
	private static ArrayList<Comment> parserCommentData(String resultMessage)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(resultMessage);
		ArrayList<Comment> data = new ArrayList<Comment>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Comment comment = new Comment();
			comment.dynamic.addTime = jsonObject.optLong("FeedAddTime");
			comment.dynamic.content = jsonObject.optString("FeedContent");
			JSONArray photos = jsonObject.getJSONArray("Photo");
			for (int j = 0; j < photos.length(); j++) {
				comment.dynamic.getPhotoNetPath().add(photos.optString(j));
			}
			comment.id = jsonObject.optString("ID");
			comment.dynamic.ID = jsonObject.optString("FeedID");
			comment.dynamic.user.userNum = jsonObject.optString("FeedUserNumb");
			comment.addTime = jsonObject.optLong("AddTime");
			comment.user.userNum = jsonObject.optString("CommentUserNumb");
			comment.user.username = jsonObject.optString("CommentUserName");
			comment.content = jsonObject.optString("Content");
			JSONArray atUser = jsonObject.getJSONArray("AtUserNumb");
			for (int j = 0; j < atUser.length(); j++) {
				User user = new User();
				user.userNum = atUser.optString(j);
				comment.getAtUser().add(user);
			}

			data.add(comment);
		}
		return data;
	}

	/**
	 * Code check for registration posts an empty string as its success signal.
	 */
	private static void regCheckCode(RequestBean requestBean, String resultMessage) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Every successful handler ends here. statusCode 1 with a null errorText marks success. The
	 * request's tag list is handed back as the same list object, which lets subscribers match the
	 * event to their own request and reach objects a handler may have updated. Delivery thread
	 * depends on each subscriber's EventBus thread mode.
	 */
	private static <T> void getDataSucess(String methodName, boolean isClear,
			T data, ArrayList<Object> objects) {
		NetBackData<T> netBackData = new NetBackData<T>();
		netBackData.errorText = null;
		netBackData.statusCode = 1;
		netBackData.methName = methodName;
		netBackData.data = data;
		netBackData.isClear = isClear;
		netBackData.tag = objects;
		EventBus.getDefault().post(netBackData);
	}

	/**
	 * 用户登录网络请求应答
	 * 
	 * @param result
	 *            网络返回的结果
	 * @param requestBean
	 * @throws JSONException
	 */
	private static void userLogin(RequestBean requestBean, String result)
			throws JSONException {
		// All login work is in handLoginInfo, which this method shares with the third-party login
		// branch.
		handLoginInfo(requestBean, result);
	}

	/**
	 * 处理登录信息
	 * 
	 * @param requestBean
	 * @param result
	 * @throws JSONException 
	 */
	private static void handLoginInfo(RequestBean requestBean, String result) throws JSONException {
		// Fills the current user held by UserManage from the login reply, posts that user, then
		// requests the user's collection IDs; the follow-up reply lands in getCollectionIdList.
		final JSONObject datas=new JSONObject(result);
		User currentUser = UserManage.getInstance().getCurrentUser();
		// When the tag is a single String, it is merged into the reply JSON as Password, the
		// merged record is saved through NetDataHandler.saveUserData and the value is set on the
		// current user. Logins without such a tag save nothing here.
		if (requestBean.getTag().size()==1
				&& requestBean.getTag().get(0) instanceof String) {
			datas.put("Password", (String)requestBean.getTag().get(0));
			NetDataHandler.saveUserData(datas.toString());
			currentUser.password=datas.optString("Password");
		}
		// Mobile is copied before the user-number check, so it is set even when the rest of the
		// reply is skipped.
		currentUser.phoneNum=datas.optString("Mobile");
		// An empty or missing UserNumb skips every remaining field, leaving the current user's
		// previous values in place; the event is still posted below with that user.
		if (!datas.optString("UserNumb", "").equals("")) {
			currentUser.username = datas.optString("UserName");
			currentUser.postName = datas.optString("PostName");
			// sessionId is static on User, so the value is shared by every User object, not only
			// the current one.
			User.sessionId = datas.optString("SessionID");
			currentUser.areaID=datas.optString("AreaID");
			currentUser.userNum = datas.optString("UserNumb");
			currentUser.grade = datas.optInt("GradeID");
			currentUser.unit.unitID = datas.optString("UnitID");
			currentUser.unit.unitName = datas.optString("UnitName");
			currentUser.unit.domainName = datas.optString("UnitAccount");
			currentUser.userType = datas.optInt("UserType");
			currentUser.subject = datas.optString("SubjectID");
			currentUser.getPrivileges().isManager=datas.optBoolean("IsManager");
			if (!datas.isNull("Signature")) {
				currentUser.signature = datas.optString("Signature");
			}
			if (!datas.isNull("BirthDay")) {
				currentUser.birthday = datas.optString("BirthDay");
			}
			currentUser.sex = datas.optInt("Gender");
			// Privileges is required whenever UserNumb is present; a reply without it throws after
			// part of the user has been updated and before any event is posted.
			JSONObject privileges = datas.getJSONObject("Privileges");
			currentUser.getPrivileges().userManage = privileges.optBoolean("UserManage");
			currentUser.getPrivileges().classManage = privileges.optBoolean("ClassManage");
			currentUser.getPrivileges().articleManage = privileges.optBoolean("ArticleManage");
			currentUser.getPrivileges().commentManage = privileges.optBoolean("CommentManage");
			currentUser.getPrivileges().locSignManage = privileges.optBoolean("LocSignManage");
			currentUser.getPrivileges().locSign = privileges.optBoolean("LocSign");
			currentUser.getPrivileges().unitNotiesManage = privileges.optBoolean("UnitNotiesManage");
			currentUser.getPrivileges().statisticManage = privileges.optBoolean("StatisticManage");
			// AppItems is optional; when absent the current user's items list is left as it was,
			// and when present it is replaced by a new list.
			JSONArray weburl=datas.optJSONArray("AppItems");
			if (weburl!=null) {
				ArrayList<FindFragment.Item> arrayList=new ArrayList<FindFragment.Item>();
				for (int i = 0; i < weburl.length(); i++) {
					FindFragment.Item item=new FindFragment.Item();
					JSONObject jsonweb=weburl.getJSONObject(i);
					item.webico=jsonweb.optString("Ico");
					item.webtitle=jsonweb.optString("Title");
					item.weburl=jsonweb.optString("Url");
					arrayList.add(item);
				}
				currentUser.items=arrayList;
			}
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, currentUser,
				requestBean.getTag());
		// The collection-ID request is issued only after the login event has been posted, with an
		// empty JSON object as its parameters.
		GetData.getInstance().getNetData("UserFeedCollection.ListCollectionID",
				new JSONObject().toString(), false);
	}

	private static void smsSendCode(RequestBean requestBean, String result) {

	
	}

	/**
	 * Posts IsVoice as the text "true" or "false"; a missing key gives "false".
	 */
	private static void forgetPasMobile(RequestBean requestBean, String resultMessage) throws JSONException {
		boolean isvoice=new JSONObject(resultMessage).optBoolean("IsVoice");
		getDataSucess(requestBean.methodName, requestBean.isClear, String.valueOf(isvoice),
				requestBean.getTag());
	}

	/**
	 * Resetting the password by mobile posts an empty string as its success signal.
	 */
	private static void userResetPasMobile(RequestBean requestBean, String result) {
		 getDataSucess(requestBean.methodName, requestBean.isClear,"",
					requestBean.getTag());
		
	}

	/**
	 * Posts IsVoice as the text "true" or "false", the same shape as forgetPasMobile and
	 * phonecode.
	 */
	private static void userRegGetCode(RequestBean requestBean, String resultMessage) throws JSONException {
		boolean isvoice=new JSONObject(resultMessage).optBoolean("IsVoice");
		getDataSucess(requestBean.methodName, requestBean.isClear, String.valueOf(isvoice),
				requestBean.getTag());
	}

	/**
	 * Registration posts an empty string; the reply body is ignored.
	 */
	private static void userReg(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
	}

	/**
	 * Nearby units from a GPS search. The unit ID key here is UnitID, while unitListByAre and
	 * getUnitByKey read ID.
	 */
	private static void unitListGps(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<Unit> data=new ArrayList<Unit>();
		JSONArray jsonArray=new JSONArray(resultMessage);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject school=jsonArray.getJSONObject(i);
			Unit unit=new Unit();
			unit.distance=school.optInt("Distance");
			unit.unitName=school.optString("FullName");
			unit.unitID=school.optString("UnitID");
			data.add(unit);			
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Copies a flat object of child areas into a map of key to text value; a nested object or
	 * array value would be stored as its JSON text.
	 */
	private static void areaChildArea(RequestBean requestBean, String resultMessage) throws JSONException {
		Map<String, String> data=new HashMap<String, String>();
		JSONObject content=new JSONObject(resultMessage);
		Iterator<String> contents=content.keys();
		while (contents.hasNext()) {
			String key=contents.next();
			String value=content.optString(key);
			data.put(key, value);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Each top-level key becomes a GradeInfo named by that key, holding a map of its inner
	 * object's key/value pairs. Every top-level value must be an object, since getJSONObject
	 * throws otherwise; {"g1":{"s1":"n1"}} gives one GradeInfo g1 with subjects {s1=n1}.
	 */
	private static void enumdataListSub(RequestBean requestBean, String resultMessage) throws JSONException {
		final 	ArrayList<GradeInfo> data=new ArrayList<GradeInfo>();
		final JSONObject result=new JSONObject(resultMessage);
		Iterator<String> keys=result.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			JSONObject sujects=result.getJSONObject(key);
			GradeInfo gradeInfo=new GradeInfo();
			gradeInfo.name=key;
			Map<String, String> map = new HashMap<String, String>(){};
			Iterator<String> keys2=sujects.keys();
			while (keys2.hasNext()) {
				String next = keys2.next();
				String value = sujects.optString(next);
				map.put(next, value);
			}
			gradeInfo.subjects=map;
			data.add(gradeInfo);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Copies a flat object into a HashMap of key to text value; entry order is not kept.
	 */
	private static void enumdataListGrade(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, String> data=new HashMap<String, String>();
		JSONObject jsonObject=new JSONObject(resultMessage);
		Iterator<String> keys=jsonObject.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value=jsonObject.optString(key);
			data.put(key, value);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Units of an area; the unit ID key here is ID, as in getUnitByKey.
	 */
	private static void unitListByAre(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<Unit> data=new ArrayList<Unit>();
		JSONArray jsonArray=new JSONArray(resultMessage);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject info=jsonArray.getJSONObject(i);
			Unit unit=new Unit();
			unit.unitID=info.optString("ID");
			unit.unitName=info.optString("FullName");
			unit.unitType=info.optString("UnitType");
			data.add(unit);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
		
	}

	/**
	 * Full registration posts an empty string as its success signal.
	 */
	private static void userRegFull(RequestBean requestBean, String result) {
		 getDataSucess(requestBean.methodName, requestBean.isClear,""
					, requestBean.getTag());
		
	}

	/**
	 * 获取七牛云上传凭证
	 * @param requestBean
	 * @param result
	 * @throws JSONException 
	 */
	private static void qiniuGetUploadToken(RequestBean requestBean,
			String result) throws JSONException {
		// Domain is stored in the global WXSetting.qiNiuImagePath before the token is posted, so
		// subscribers handling the token can already read the new domain.
		JSONObject jsonObject=new JSONObject(result);
		String json=jsonObject.optString("Token");
		String domain=jsonObject.optString("Domain");
		WXSetting.qiNiuImagePath=domain;
		getDataSucess(requestBean.methodName, requestBean.isClear, json
				, requestBean.getTag());
	}

	/**
	 * Followed users in the totalCount/list map, including each user's fan count and the follow
	 * relation in both directions.
	 */
	private static void getFollowList(RequestBean requestBean, String resultMessage) throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(resultMessage);
		ArrayList<User> data = new ArrayList<User>();
		datas.put("totalCount", result.optInt("TotalCount") + "");
		datas.put("list", data);
		JSONArray array = new JSONArray(result.optString("List"));
		for (int j = 0; j < array.length(); j++) {
			JSONObject info = array.getJSONObject(j);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			user.sex = info.optInt("Gender");
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow=info.optBoolean("IsMyFollow");
			user.isFollowCurrentUser=info.optBoolean("IsMyFans");
			user.isphone=info.optBoolean("IsMobile");
			user.fansCount=info.optInt("FansCount");
			data.add(user);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Only a tag of exactly one User is updated; its follow flag is set true so views bound to
	 * that object change without a reload.
	 */
	private static void addFollow(RequestBean requestBean, String result) {
		if (requestBean.getTag().size()==1
				&&requestBean.getTag().get(0) instanceof User) {
			User user=(User) requestBean.getTag().get(0);
			user.isCurrentUserFollow=true;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}

	/**
	 * Fans in the same totalCount/list map shape as getFollowList; here the list is put in the map
	 * before the count.
	 */
	private static void getFansList(RequestBean requestBean, String resultMessage)
			throws JSONException {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		ArrayList<User> data = new ArrayList<User>();
		JSONObject jsonObject = new JSONObject(resultMessage);
		datas.put("list", data);
		datas.put("totalCount", jsonObject.optInt("TotalCount") + "");
		JSONArray array = new JSONArray(jsonObject.optString("List"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject info = array.getJSONObject(i);
			User user = new User();
			user.userNum = info.optString("UserNumb");
			user.username = info.optString("UserName");
			user.userType = info.optInt("UserType");
			if (!info.isNull("SubjectID")) {
				user.subject = info.optString("SubjectID");// 学科
			}
			if (!info.isNull("GradeID")) {
				user.grade = info.optInt("GradeID");// 年级
			}
			user.sex = info.optInt("Gender");
			user.unit.unitName = info.optString("UnitName");
			user.isCurrentUserFollow=info.optBoolean("IsMyFollow");
			user.isphone=info.optBoolean("IsMobile");
			data.add(user);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, datas,
				requestBean.getTag());
	}

	/**
	 * Units found by keyword, with the same ID, FullName and UnitType mapping as unitListByAre.
	 */
	private static void getUnitByKey(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<Unit> data=new ArrayList<Unit>();
		JSONArray jsonArray=new JSONArray(resultMessage);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject= jsonArray.getJSONObject(i);
			Unit unit=new Unit();
			unit.unitID=jsonObject.optString("ID");
			unit.unitName=jsonObject.optString("FullName");
			unit.unitType=jsonObject.optString("UnitType");
			data.add(unit);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	/**
	 * Requesting an e-mail reset posts an empty string as its success signal.
	 */
	private static void forgetPasByEmail(RequestBean requestBean, String result) throws JSONException {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
		
		
	}

	/**
	 * Resetting the password by e-mail posts an empty string as its success signal.
	 */
	private static void resetPasByEmailData(RequestBean requestBean, String result) {
		getDataSucess(requestBean.methodName, requestBean.isClear, ""
				, requestBean.getTag());
	}

	/**
	 * Shares parserCommentData with getComListByFeedUser, so both replies must carry Photo and
	 * AtUserNumb arrays on every row.
	 */
	private static void getComListByComUserID(RequestBean requestBean, String resultMessage) throws JSONException {
		ArrayList<Comment> data = parserCommentData(resultMessage);
		getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}
}
