/*
 * Holds the remote method names, each a string in Group.Action form, that the app passes to its
 * network layer. Callers such as QiNiuUpDown pass a constant to GetData.getInstance().getNetData.
 * They then pick their reply out of the EventBus stream by comparing the event's methName with the
 * same constant using equals. Each value must therefore match the server's name character for
 * character. Two features that share one value cannot tell their replies apart. The class has no
 * state and no methods; every field is a public static final String.
 */
package com.cyraro.weixiao30.data.netdata;

/**
 * Every field is a compile-time constant String, so Java copies its value into each class that
 * reads it; after changing a value, all users must be rebuilt, not just this class.
 */
public class MethodName {
		
	/**
	 * The SMS group holds its own code check, separate from CHECK_CODE (User.RegCheckCode) at the
	 * end of the class, so the two cannot be swapped.
	 */
	public final static String SMS_SEND_CODE = "SMS.SendCode";
	
	public final static String SMS_CHECK_CODE = "SMS.CheckCode";
	
	public final static String GET_USER_AUTH_INFO = "UserAuth.GetCurrentUserAuthInfo";
	
	public final static String GET_USER_INFO = "User.GetUserInfo";


	/**
	 * USER_REG_GET_CODE holds exactly the same value as GET_REGIST_CODE further down, so a reply
	 * tagged User.RegGetCode matches both constants and a listener cannot tell which one started
	 * the request.
	 */
	public final static String USER_REG_GET_CODE = "User.RegGetCode";

	public final static String USER_REG = "User.Reg";

	public final static String USER_REG_FULL = "User.RegFull";

	/**
	 * USER_LOGIN is in the User group while USER_LOGIN_SHAN below is in UserLoginID; despite the
	 * similar constant names they are different server methods.
	 */
	public final static String USER_LOGIN = "User.Login";

	public final static String SEARCH_DYNAMIC = "Search.SearchFeed";

	public final static String SEARCH_USER = "Search.SearchUser";

	/**
	 * The QINIU constants share the QiniuYun group; QiNiuUpDown sends only QINIU_GET_UPLOAD_TOKEN
	 * to the server and uses QINIU_UPLOAD_IMAGE purely as the tag on the combined result it posts
	 * itself.
	 */
	public final static String QINIU_GET_UPLOAD_FACE_TOKEN = "QiniuYun.UpLoadFaceToken";

	public final static String QINIU_GET_UPLOAD_TOKEN = "QiniuYun.UpLoadImgToken";

	public final static String QINIU_DOWNLOAD_IMAGE = "QiniuYun.DownLoadImg";

	public final static String QINIU_UPLOAD_IMAGE = "QiniuYun.UpLoadImg";

	/**
	 * UPDATE_LOCATION (UserNear.UpdateLoc) and UPDATELOCATION further down
	 * (NearUser.UpdateUserLoc) differ in both group and action, so the two names are not
	 * interchangeable.
	 */
	public final static String UPDATE_LOCATION ="UserNear.UpdateLoc";

	public final static String UNIT_LIST_BY_ARE = "Unit.ListByAre";

	public final static String UNIT_LIST_GPS = "Unit.ListByGPS";

	public final static String FEED_ADD_TEXT = "Feed.AddText";

	/**
	 * A constant's prefix does not always match its server group: FEED_ADD_ARTICLE goes to the
	 * Article group and FEED_GET_SCHOOL to Feed.ListUnit, so match on the value, not the name.
	 */
	public final static String FEED_ADD_ARTICLE = "Article.AddArticle";

	public final static String FEED_GET_NEAR = "Feed.ListLoc";

	public final static String FEED_GET_TOPIC = "Feed.ListTopic";

	public final static String FEED_GET_USER = "Feed.ListUser";

	public final static String FEED_GET_FOLLOW = "Feed.ListFollow";

	public final static String FEED_GET_SCHOOL = "Feed.ListUnit";

	public final static String FEED_GET_HOT = "Feed.ListHot";

	/**
	 * Removal here uses the Cancel verb, as do Follow.CancelFollow, UnitFans.CancelFollow and
	 * UserFeedCollection.CancelCollection, while Digg, FeedComment and UnitArticle use Delete.
	 */
	public final static String FEED_DELETE = "Feed.CancelFeed";
	//关于进入系统的接口
	/*
	 * 获取广告和公告路径的
	 * */
	public final static String GET_LUN_BO_TU="APPConfig.AdList";
	/*
	 * 登录接口
	 * */
	public final static String USER_LOGIN_SHAN="UserLoginID.Login";
	/*
	 * 第三方账号绑定
	 * */
	public final static String USER_BIND_SHAN="UserLoginID.Bind";
	/*
	 * 获取微校码
	 * */
	public final static String USER_BIND_GET_WXID="UserLoginID.GetWxID";
	/*
	 * 获取注册码
	 * */
	public final static String GET_REGIST_CODE="User.RegGetCode";
	/*
	 * 获取URL的通用接口
	 * */
	public final static String URLTIAO="URL.GetUrl";
	/*
	 * 获取LOGO
	 * */
	public final static String GET_LOGO="APPConfig.GetLogo";
	/*
	 * 关于学校注册的接口
	 * */
	/*
	 * 获取可以注册的学校
	 * */
	public final static String GET_UNIT_BY_KEY="Unit.ListByKey";

	/**
	 * ZHUCESCHOOL maps to UnitInfo.RegUnit while CREATE_SCHOOL maps to Unit.AddUnit; these are
	 * distinct server methods in different groups.
	 */
	public final static String ZHUCESCHOOL="UnitInfo.RegUnit";

	public final static String GET_QUERY_CONDITIONS="UnitFormSearch.List";

	public final static String GET_QUERY_RESULT="UnitFormSearch.SearchResult";
	
	public final static String AREA_CHILD_AREA = "Area.ChildArea";

	/**
	 * Follow and Fans are separate groups here, and the school-level equivalents live in UnitFans
	 * further down, so a change to one does not carry over to the other.
	 */
	public final static String GET_FOLLOW_LIST = "Follow.ListFollow";
	
	public final static String ADD_FOLLOW = "Follow.AddFollow";
	
	public final static String DELETE_FOLLOW = "Follow.CancelFollow";

	public final static String GET_FANS_LIST = "Fans.ListFans";

	public final static String NEAR_PERSON = "UserNear.List";

	public final static String CREATE_SCHOOL = "Unit.AddUnit";

	public final static String UPDATE_APP = "APPUpdate.GetAPK";

	public final static String GET_TOPIC_LIST = "FeedTopic.ListHot";

	public final static String FEED_FORWARD = "Feed.Forward";

	/**
	 * FEED_ADD_DIGG and FEED_DELETE_DIGG form the Digg.AddDigg / Digg.DeleteDigg pair even though
	 * they sit apart in this class.
	 */
	public final static String FEED_ADD_DIGG = "Digg.AddDigg";
	
	public final static String FEED_ADD_COLLECTION = "UserFeedCollection.AddCollection";

	/**
	 * The UserPassword group holds ResetPasswordByMobile, ForgetPasswordByMobile,
	 * ForgetPasswordByMobileCheckCode, ForgetPasswordByEmail, ForgetPasswordByEmailCheckCode and
	 * ResetPassword, while RESET_PAS_BY_EMAIL alone sits in the User group.
	 */
	public final static String USER_RESET_PASSWORD_MOBILE = "UserPassword.ResetPasswordByMobile";

	public final static String USER_UPLOAD_FACE = "User.UploadFace";

	public final static String UPLOAD_SHARE_LOG = "APPConfig.APPShareLog";
	
	public final static String EDIT_USERPERSON = "User.EditInfo";

	public final static String UPDATE_PHONE_NUM_GET_CODE = "User.EditMobileSendCode";

	public final static String UPDATE_PHONE = "User.EditMobile";

	public final static String GET_SCHOOL_ARTICLE_LAN_MU = "UnitArticle.ListCategory";

	public final static String SEND_SCHOOL_ARTICLE = "UnitArticle.Add";

	public final static String GET_SCHOOL_ARTICLE_DETAIL = "UnitArticle.Get";

	public final static String GET_WENZHANG_NUM = "UnitArticle.GetCount";

	public final static String GET_DYNAMIC_INFO = "Feed.GetFeedInfo";

	public final static String GET_ARTICLE_DETAIL = "Article.GetArticleInfo";

	public final static String GET_ARTICLE_LIST = "Article.ListArticleFeed";

	public final static String COMMENT_ADD = "FeedComment.AddUserFeedComment";

	public final static String COMMENT_GET_BY_FEED_ID = "FeedComment.GetUserFeedCommentByFeedID";

	public final static String FEED_DELETE_DIGG = "Digg.DeleteDigg";

	/**
	 * These three comment lists read from the Message group, not FeedComment, which holds the
	 * per-feed comment calls further down.
	 */
	public final static String COMMENT_FROM_ME = "Message.ListSendComment";

	public final static String COMMENT_AT_TO_ME = "Message.ListAtComment";

	public final static String COMMENT_SEND_TO_ME = "Message.ListComment";
	
	public final static String COMMENT_LIST_BY_FEED_USER = "FeedComment.GetUserFeedCommentByFeedUser";
	
	public final static String COMMENT_LIST_BY_COMMENT_USER_ID = "FeedComment.GetUserFeedCommentByCommentUserID";

	public final static String COMMENT_DELETE = "FeedComment.DeleteUserFeedCommentByID";

	public final static String DIGG_SEND_TO_ME = "Message.ListDigg";

	public final static String FEED_AT_TO_ME = "Message.ListAtFeed";
	
	public final static String FEED_REPORT = "Report.ReportFeed";

	public final static String GET_DYNAMIC_DIGG_LIST = "Digg.ListFeedDigg";

	public final static String GET_USER_PHOTO_LIST = "Photo.List";

	public final static String GET_COLLECTION_ID_LIST = "UserFeedCollection.ListCollectionID";
	
	public final static String FEED_DELETE_COLLECTION = "UserFeedCollection.CancelCollection";

	public final static String GET_COLLECTION_LIST = "UserFeedCollection.GetFeedCollectionByUserNumb";

	/**
	 * CONVERSATION_LIST is in Message while the letter lists after it use UserLetter; the action
	 * names ListLatterUser and ListLatter must stay spelled exactly as the server expects.
	 */
	public final static String CONVERSATION_LIST ="Message.ListLatterUser";
	
	public final static String LETTERLISTME="UserLetter.ListLatter";

	public final static String MESSAGELIST="UserLetter.List";

	public final static String MESSAGETONGZHI="UserLetter.ListNoties";

	public final static String SENDMSG="UserLetter.Send";

	/**
	 * DELET_MESSAGE maps to Message.MessageStatusInfoViewOperation, so searching for a Delete
	 * action will not find it.
	 */
	public final static String DELET_MESSAGE="Message.MessageStatusInfoViewOperation";

	public final static String DANGQIANJIFEN="UserPointRecord.GetPointValueByUserNumb";

	public final static String WEIXIAOBIMINGXI="MobilePoint.MobilePointRecode";

	/**
	 * HUIYUANSHLIANG (UnitUser.ListCount) and ALLHUIYUANSHLIANG (UnitUser.List) differ only in the
	 * action, so check the value when choosing between them.
	 */
	public final static String HUIYUANSHLIANG="UnitUser.ListCount";
	public final static String LIPINXIANGQING="UserPresent.Get";

	public final static String WOXIAZAIDE="EduResource.ListMyDown";

	public final static String XINGQUREN="UserRecommended.List";

	public final static String TUIJIANZIYUAN="EduResource.ListHot";
	
	public final static String ALLHUIYUANSHLIANG="UnitUser.List";
	
	public final static String SHANCHUHUIYUAN="UnitUser.Delete";

	public final static String DUIHUAN="UserPresent.Add";

	public final static String SHOPPING="UserPresent.List";

	public final static String USERSTAR="UserStar.List";

	public final static String DOWNLOADZIYUAN="EduResource.GetDownLoadURL";

	public final static String DUIHUANJILU="UserPresent.ListMy";

	public final static String SHENQINGSHUFAHUIYUAN="ShuFaCollection.Reg";
	public final static String SHUFASHIPINLIST="ShuFaCollection.ListVideo";
	public final static String SHUFAXILIELIST="ShuFaCollection.ListCourse";
	/**
	 * The UserPresentAddress group covers List, Del, Update and AddAddress here, plus SetDefault
	 * held by MORENDIZHI a few lines down.
	 */
	public final static String ADDRESS_LIST = "UserPresentAddress.List";
	public final static String DELETE_ADDRESS = "UserPresentAddress.Del";
	public final static String UPDATE_ADDRESS = "UserPresentAddress.Update";
	public final static String ADD_RESS = "UserPresentAddress.AddAddress";
	public final static String SCHOOL_JIBENXINX = "UnitInfo.GetInfo";
	public final static String SCHOOL_FANGKE = "UnitVisitor.GetPageView";
	public final static String SCHOOL_FANS = "UnitFans.ListFansCount";
	public final static String SCHOOL_QIANDAO = "UnitUserLocSign.AddLocSign";
	public final static String SET_UNIT_POSITION = "UnitUserLocSign.UpdateUnitLoc";
	public final static String MORENDIZHI="UserPresentAddress.SetDefault";
	public final static String GET_GANG_QIN_INFO="UnitUserLocSign.UnitLocSign";
	public final static String NEARDUIHUAN="UserPresent.ListNew";
	public final static String TUPIANLIST="Photo.ListPhotoFeed";
	public final static String SEND_UNIT_NOTICE="UnitNoties.AddNoties";
	public final static String XIAONEITONGZHI="UnitNoties.ListSendList";
	public final static String CHAKANZHUANGTAI="UnitNoties.ListReadTime";
	public final static String TONGZHIXIANGQING="UnitNoties.ReadNoties";
	public final static String SHENHEHUIYUAN="UnitUser.AuditPass";
	public final static String FINDPASS_CHECKE_CODE="UserPassword.ForgetPasswordByMobileCheckCode";
	public final static String UPDATELOCATION="NearUser.UpdateUserLoc";
	public final static String SCHOOL_QIAODAO_LIST="UnitUserLocSign.UserLocSign";
	public final static String ENUMDATA_LIST_SUBJECT="EnumData.ListSubject";
	public final static String ENUMDATA_LIST_GRADE="EnumData.ListGrade";
	public final static String XIAONEIZIYUAN = "EduResource.ListUnit";
	public final static String SCHOOL_ADD_FANS = "UnitFans.AddFollow";
	public final static String SCHOOL_DELETE_FANS = "UnitFans.CancelFollow";
	public final static String SCHOOL_NEAR_LIST = "UnitNear.List";
	public final static String SCHOOL_FANS_LIST = "UnitFans.ListFans";
	public final static String SCHOOL_FANGKE_LIST = "UnitVisitor.ListVisitor";

	public final static String FOLLOW_SCHOOL = "UnitFans.ListUserFollow";
	
	public final static String FORGET_PASSWORD_MOBILE = "UserPassword.ForgetPasswordByMobile";

	public final static String SCHOOLLIST="UnitTop.ListTop";
	
	/**
	 * UnitComment covers CommentList, AuditPass and Delete here, plus GetConfig (PINGLUNSETTING)
	 * and SetConfig (PINGLUNSHEZHI) further down.
	 */
	public final static String XIAONEIPINGLUNLIST = "UnitComment.CommentList";
	
	public final static String XIAONEIPINGLUNSHENHE = "UnitComment.AuditPass";
	
	public final static String XIAONEIPINGLUNSHANCHU = "UnitComment.Delete";

	/**
	 * UnitArticle has both SetDeleteStatus (WENZHANGZHUANGTAI) and Delete (ALLDELETE); they are
	 * two separate server methods.
	 */
	public final static String WENZHANGLIST = "UnitArticle.List";//文章接口

	public final static String WENZHANGZHUANGTAI = "UnitArticle.SetDeleteStatus";
	
	public final static String RESET_PAS_BY_EMAIL = "User.ResetPasswordByEmail";

	public final static String FORGET_PAS_BY_EMAIL = "UserPassword.ForgetPasswordByEmail";
	
	public final static String ALLDELETE = "UnitArticle.Delete";

	public final static String SHENHEWENZHANG = "UnitArticle.AuditPass";
	
	public final static String FINDEMAIL = "UserPassword.ForgetPasswordByEmailCheckCode";
	
	public final static String PINGLUNSETTING = "UnitComment.GetConfig";

	public final static String PINGLUNSHEZHI = "UnitComment.SetConfig";

	public final static String WOSHOUCANGDE = "EduResource.ListMyFav";

	public final static String WENZHANGXIANGQING = "UnitArticle.GetArticle";
	
	/**
	 * The UserSSO group pairs AddUserSSO (BANGDINGDISANFANG) with DelUserSSOByUserSSO
	 * (JIECHUDISANFANG), separate from the UserLoginID.Bind call held by USER_BIND_SHAN.
	 */
	public final static String JIECHUDISANFANG = "UserSSO.DelUserSSOByUserSSO";
	
	public final static String BANGDINGPINGTAI = "UserSSO.GetBindInfoByUserNumb";

	public final static String BANGDINGDISANFANG = "UserSSO.AddUserSSO";
	
	public final static String TONGJILIST = "UnitReport.ListReport";
	
	/**
	 * ADDSHOUCANG and DELETESHOUCANG form the EduResource AddFav/DelFav pair, and WOSHOUCANGDE
	 * lists through ListMyFav.
	 */
	public final static String ADDSHOUCANG = "EduResource.AddFav";
	
	public final static String FANGKELIST = "Visitor.List";
	

	public final static String DELETESHOUCANG = "EduResource.DelFav";

	public final static String YIJIANFANKUI = "Feedback.Add";

	public final static String YONGHUXIEYI = "APPConfig.Protocol";

	public final static String WOSHANGCHUANDE = "EduResource.ListMyUoload";

	public final static String XIUGAIMIMA = "UserPassword.ResetPassword";
	
	/**
	 * ADD_JIFEN and GET_USER_TASK_STATUS share the UserTaskStatus group, while DANGQIANJIFEN reads
	 * from UserPointRecord instead.
	 */
	public final static String ADD_JIFEN = "UserTaskStatus.TaskPoint";
	public final static String GET_USER_TASK_STATUS = "UserTaskStatus.GetUserTaskStatus";
	public final static String CLEAR_LETTER = "UserLetter.ClearReadCount";

	public final static String MYSCHOOLJIFEN = "Unit.ListMyPortal";

	public final static String YONGHUXINXI="UserStatistic.Get";

	public final static String CHECK_CODE = "User.RegCheckCode";

	public final static String JG_GET_ALL_STATUS = "JGPush.GetStatus";
}
