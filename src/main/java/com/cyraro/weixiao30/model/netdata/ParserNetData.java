/*
 * Turns the answer text of each server method into beans and broadcasts them. parserNetData picks
 * a parser by the request's method name, and the parser reads the JSON with org.json, fastjson or
 * Gson. Every parser that reports anything ends in getDataSucess, which wraps the data, the
 * request's isClear flag and its tag list in a NetBackData and posts it on the default EventBus.
 * Many parsers first write shared state, such as the current User held by UserManage, upload
 * domains in WXSetting, copies cached through NetDataHandler, or beans and lists the caller put in
 * the request's tag, so subscribers see those changes when the event arrives. A malformed answer
 * throws before the post, so that request yields no event, and the login parsers end by asking the
 * server for the user's collection IDs.
 */
package com.cyraro.weixiao30.model.netdata;

import com.alibaba.fastjson.JSON;
import com.bigkoo.loopingviewpager.LoppingData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Address;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.BangDing;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.Collection;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.CourseLessonModel;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.CoursePeriodModel;
import com.cyraro.weixiao30.model.bean.DZCourseFilter;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.model.bean.DZStudyCard;
import com.cyraro.weixiao30.model.bean.Department;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.GradeInfo;
import com.cyraro.weixiao30.model.bean.Group;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Organization;
import com.cyraro.weixiao30.model.bean.Picture;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.bean.Setting;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.bean.ShuFaUser;
import com.cyraro.weixiao30.model.bean.ShuFaUserWallet;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.Tran;
import com.cyraro.weixiao30.model.bean.TranPic;
import com.cyraro.weixiao30.model.bean.TranVoice;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.bean.Update;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.bean.Video;
import com.cyraro.weixiao30.model.bean.UnivCourse;
import com.cyraro.weixiao30.model.bean.UnivCourseComment;
import com.cyraro.weixiao30.model.bean.UnivTutor;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.model.bean.Wallet;
import com.cyraro.weixiao30.model.bean.Ziyuan;
import com.cyraro.weixiao30.model.bean.unit.UnitPhotoCategory;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.ui.activity.ChaxunActivity;
import com.cyraro.weixiao30.ui.dynamic.SchoolArticleSetting;
import com.cyraro.weixiao30.ui.main.FindFragment;
import com.cyraro.weixiao30.ui.shufa.StudentListFragment;
import com.cyraro.weixiao30.ui.userinfo.QianDaoListBean;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.tagview.Tag;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Private static parsers that turn network response strings into beans
 * and pass them on through getDataSucess.
 */
public class ParserNetData
{
    /**
     * Hands an answer's Result to the parser of the method it answers. A method with no parser
     * here posts nothing.
     */
    public static void parserNetData(RequestBean requestBean, String result) throws JSONException
    {
        // Branches compare case-insensitively and the first match wins, so if two constants ever
        // share a text, only the earlier branch runs. UPDATELOCATION and UPDATE_LOCATION both lead
        // to uploaction, and the WebGetUrl branch posts an empty string without reading the
        // answer. The prefix test in the last branch only sees names that no constant above
        // matched. A JSONException from any parser is not caught here and goes to whoever called
        // parserNetData.
        String m = requestBean.methodName;
        if (m.equalsIgnoreCase(MethodName.USER_LOGIN))
            userLogin(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SMS_SEND_CODE))
            smsSendCode(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_SCHOOL_ARTICLE_DETAIL))
            getSchoolArticleDetail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_LUN_BO_TU))
            getLunBoTu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_BIND_GET_WXID))
            getWxID(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_BIND_SHAN))
            bindSan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_COLLECTION_ID_LIST))
            getCollectionIdList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SEND_UNIT_NOTICE))
            sendUnitNotice(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_LOGIN_SHAN))
            loginShan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FORGET_PASSWORD_MOBILE))
            forgetPasMobile(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_RESET_PASSWORD_MOBILE))
            userResetPasMobile(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_REGIST_CODE))
            userRegGetCode(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SEND_SCHOOL_ARTICLE))
            sendSchoolArticle(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SMS_CHECK_CODE))
            regCheckCode(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_USER_PHOTO_LIST))
            getUserPhotoList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_REG))
            userReg(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_LIST_GPS))
            unitListGps(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_ARTICLE_DETAIL))
            getArticleDetail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.AREA_CHILD_AREA))
            areaChildArea(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SEARCH_USER))
            searchUser(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SEARCH_DYNAMIC))
            searchDynamic(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ENUMDATA_LIST_SUBJECT))
            enumdataListSub(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ENUMDATA_LIST_GRADE))
            enumdataListGrade(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DYNAMIC_INFO))
            getDynamicInfo(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_LIST_BY_ARE))
            unitListByAre(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_REG_FULL))
            userRegFull(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_GANG_QIN_INFO))
            getGangQinList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.QINIU_GET_UPLOAD_TOKEN))
            qiniuGetUploadToken(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_UPLOAD_FACE))
            uploadFace(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.QINIU_GET_UPLOAD_FACE_TOKEN))
            qiniuGetUploadFaceToken(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_FOLLOW_LIST))
            getFollowList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ADD_FOLLOW))
            addFollow(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_FANS_LIST))
            getFansList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_UNIT_BY_KEY))
            getUnitByKey(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FORGET_PAS_BY_EMAIL))
            forgetPasByEmail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.RESET_PAS_BY_EMAIL))
            resetPasByEmailData(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_LIST_BY_COMMENT_USER_ID))
            getComListByComUserID(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_LIST_BY_FEED_USER))
            getComListByFeedUser(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_ADD))
            addComment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_GET_BY_FEED_ID))
            getComListByFeedID(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_DELETE))
            deleteComment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_ADD_ARTICLE))
            addArticleFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_ADD_DIGG))
            addDigg(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DYNAMIC_DIGG_LIST))
            getDynamicDiggList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SET_UNIT_POSITION))
            setUnitPosition(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_DELETE_DIGG))
            deleteDigg(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_GET_FOLLOW))
            getFollowFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_GET_SCHOOL))
            getSchoolFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_GET_TOPIC))
            getTopicFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_GET_USER))
            getUserFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_GET_HOT))
            getHotFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_GET_NEAR))
            getNearFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_ADD_TEXT))
            addTextFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_FORWARD))
            forwardFeed(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DELET_MESSAGE))
            deleteNum(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_DELETE))
            deleteDynamic(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_COLLECTION_LIST))
            getCollectionList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.NEAR_PERSON))
            nearpeson(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.EDIT_USERPERSON))
            editpeson(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_USER_AUTH_INFO))
            renzheng(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.XIUGAIMIMA))
            xiugaimima(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.BANGDINGDISANFANG))
            bangding(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.JIECHUDISANFANG))
            jiechu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DANGQIANJIFEN))
            jifen(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.YONGHUXINXI))
            yonghu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHOPPING))
            shopping(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USERSTAR))
            userstar(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_USER_INFO))
            getUserInfo(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ADD_JIFEN))
            addjifen(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DELETE_FOLLOW))
            deletefollow(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ADDRESS_LIST))
            addresslist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ADD_RESS))
            address(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DELETE_ADDRESS))
            deleteadress(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UPDATE_ADDRESS))
            updateadress(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.XINGQUREN))
            xingqu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_USER_TASK_STATUS))
            woderenwu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DUIHUANJILU))
            duihuanjilu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MORENDIZHI))
            morendizhi(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.LIPINXIANGQING))
            lipinxiangqing(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DUIHUAN))
            duihuan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.TUIJIANZIYUAN))
            tuijianziyuan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.XIAONEIZIYUAN))
            xiaoneiziyuan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WOSHANGCHUANDE))
            woshangchuande(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WOXIAZAIDE))
            woxiazaide(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WOSHOUCANGDE))
            woshoucangde(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ADDSHOUCANG))
            tianjiashoucang(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_TOPIC_LIST))
            getTopicList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DELETESHOUCANG))
            quxiaoshoucang(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.TUPIANLIST))
            tupianlist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_DELETE_COLLECTION))
            deleteCollection(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOLLIST))
            xuexiaopaihang(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MYSCHOOLJIFEN))
            wodewangxiaojifen(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_REPORT))
            jubao(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.YIJIANFANKUI))
            fankui(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UPDATELOCATION))
            uploaction(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_ARTICLE_LIST))
            getArticleList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_SEND_TO_ME))
            getCommentToMe(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CONVERSATION_LIST))
            getConversationList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_ADD_COLLECTION))
            addCollection(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.LETTERLISTME))
            my_messagelist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SENDMSG))
            sendmsg(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DIGG_SEND_TO_ME))
            getDiggToMe(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_FROM_ME))
            getCommentFromMe(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FEED_AT_TO_ME))
            getFeedAtMe(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COMMENT_AT_TO_ME))
            getCommentAtMe(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.NEARDUIHUAN))
            nearlipin(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DOWNLOADZIYUAN))
            downziyuan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WEIXIAOBIMINGXI))
            weixiaobi(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FINDPASS_CHECKE_CODE))
            findpass(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FINDEMAIL))
            findemail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.TONGJILIST))
            tongji(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WENZHANGLIST))
            wenzhang(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.HUIYUANSHLIANG))
            huiyuannum(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ALLHUIYUANSHLIANG))
            allhuiyuannum(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UPDATE_PHONE_NUM_GET_CODE))
            phonecode(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UPDATE_PHONE))
            editphone(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.XIAONEITONGZHI))
            xiaoneitongzhi(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.TONGZHIXIANGQING))
            tongzhixiangqing(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CHAKANZHUANGTAI))
            chakanzhuangtai(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.XIAONEIPINGLUNLIST))
            xiaoneipinglun(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.XIAONEIPINGLUNSHANCHU))
            shanchu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.XIAONEIPINGLUNSHENHE))
            shenhe(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.PINGLUNSETTING))
            pinglunlist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.PINGLUNSHEZHI))
            pinglunsetting(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHENHEWENZHANG))
            shenhewenzhang(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WENZHANGZHUANGTAI))
            wenzhangzhuangtai(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ALLDELETE))
            alldelete(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WENZHANGXIANGQING))
            wenzhangxq(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHENHEHUIYUAN))
            shenhehuiyuan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHANCHUHUIYUAN))
            shanchuhuiyuan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MESSAGETONGZHI))
            wangxiaotongzhi(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHUFAXILIELIST))
            shufaxilielist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHUFASHIPINLIST))
            shufashipinlist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CHECK_CODE))
            newpanduan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHENQINGSHUFAHUIYUAN))
            shufahuiyuan(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MESSAGELIST))
            messagelist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FANGKELIST))
            fangkelist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.URLTIAO))
            urltiao(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WebGetUrl))
            getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_FANGKE))
            num_fangke(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_FANGKE_LIST))
            num_fangke_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_FANS))
            school_fans_num(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_JIBENXINX))
            school_xinxi(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_FANS_LIST))
            fans_list(requestBean, result);
        else if (m.equalsIgnoreCase("v1/UnitFans.AddFollow"))
            school_fans_add(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_DELETE_FANS))
            fans_fans_delete(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_NEAR_LIST))
            school_near_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.FOLLOW_SCHOOL))
            follow_school(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_QIANDAO))
            school_qiandao(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_QIAODAO_LIST))
            school_qiandao_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_SCHOOL_ARTICLE_LAN_MU))
            getSchoolArticleLanMu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.JG_GET_ALL_STATUS))
            getAllStatues(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UPDATE_APP))
            down_app(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.YONGHUXIEYI))
            yognhuxieyi(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CREATE_SCHOOL))
            createschool(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ZHUCESCHOOL))
            zhuceschool(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_QUERY_CONDITIONS))
            getQueryConditions(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_QUERY_RESULT))
            getQueryResult(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_WENZHANG_NUM))
            getWen_num(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_LOGO))
            getLogo(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UPDATE_LOCATION))
            uploaction(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.DISANFANGDENGLU))
            new_disanfang(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.HUOQUBANGDINGXINX))
            bangding_me(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.JIECHUBANGDING))
            bangding_delete(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ALL_PHONE_IS_RESGIT))
            phone_regist(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_SEND_MSG))
            school_send_smg_type(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_ORGANIZATION))
            new_school_organization(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SEARCH_ADD_PHONE_FIND))
            add_school_phone_peoper(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ADD_CLASS_PEOPER))
            add_class_peoper(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.TRANSFER_CLASS))
            transfer_class(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.OUT_CLASS))
            out_class(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GROUP_DETAIL))
            group_detail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MY_ADD_GROUP_LIST))
            my_group_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_GROUP_LIST))
            school_group_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CREATE_GROUP))
            create_group(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CLASS_CHAR_LIST))
            class_chart_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CLASS_CHAR_SEND))
            class_chart_send(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_GONGGAO_DELETE))
            school_delete_gonggao(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CLASS_UNITCLAS_MANAGERSETSpPEAK))
            class_ok_speack(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MESSAGE_SHENHE_CLASS_PEOPER))
            message_isok_all(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MESSSAGE_ADD_CLASS_LIST))
            message_list_all(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MESSAGE_DELETE_ALL))
            message_delete_all(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CLASS_ADD_MESSAGE_CALL))
            message_class_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CLASS_EDIT_UPDATE))
            class_edit_update(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CLASS_GETGUANLI_DELETE))
            class_guanli_delete(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CLASS_GETGUANLI_ADD))
            class_guanli_add(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIV_GetCourseDetail))
            getCourseDetail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIV_GetCourseLabelList))
            getCoutseLabe(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_CLASS_PERMISSION))
            class_permission(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_MY_LIST_CLASS_OK))
            my_class_join_ok(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_MY_LIST_CLASS_DELETE))
            my_class_join_delete(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_MY_LIST_CLASS_CREATE))
            my_class_join_create(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.QINIU_GET_UPLOAD_PORTAL_TOKEN))
            qiniuClassGetUploadToken(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_MY_LIST_CLASS))
            my_class_join(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_JOIN_CLASS))
            class_join(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_CLASS_GUANLI))
            class_guanli(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_CLASS_PEOPER))
            class_peoper(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_CLASS_DETAIL))
            class_detail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.CREATE_CLASS_QUESTION))
            create_class(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SCHOOL_CLASS_LIST))
            school_class_list(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GetLocSign))
            getLocSign(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SEARCH_SCHOOL_FRIEND))
            sear_school(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.MOBILE_SEND_MESSAGE))
            send_smg(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_ADD_DEPARMENT))
            add_derparment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_FRIEND_ADD))
            replse_derparment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_FRIEND_DELETE))
            dele_friend(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_FRIEND_ALL))
            add_list_derparment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_DELETE_DEPARMENT))
            delete_derparment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_EDIT_DEPARMENT))
            edt_derparment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_FRIEND_EDIT))
            set_friend(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.UNIT_ALLDEPARMENT))
            getUnitDepartments(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WALLET_MONEY_DETAIL))
            getWalletDetail(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.WALLET_MONEY_LIST))
            getWallet(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_WEI_ZHAN_LAN_MU))
            getWeiZhanLanMu(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_WEI_ZHAN_ARTICLE_LIST))
            getWeiZhanArticleList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_WEI_ZHAN_LUN_BO))
            getWeiZhanLunBo(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_WEI_ZHAN_UNIT_PHOTO))
            getWeiZhanUnitPhoto(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_WEI_ZHAN_UNIT_PHOTO_LIST))
            getWeiZhanUnitPhotoList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_COURSE_WATCH_PEOPLE))
            getCourseWatchPeople(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_ALL_GRADE_SUBJECT))
            getDZAllGradeSubject(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_COURSE_CLASS_LIST))
            getDZCourseClassList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.ADD_DZ_COURSE_COMMENT))
            addDZCourseComment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_COURSE_COMMENT))
            getDZCourseComment(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_COURSE_BO_FANG))
            getDZCourseBoFang(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_COURSE_LIST))
            getDZCourseList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.PAY_DZ))
            payDz(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_COURSE_MY))
            getDZCourseListMy(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_ALL_EXAM_POINT))
            getDZAllExamPoint(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_DZ_STUDY_CARD))
            getDZStudyCard(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.GET_TEACHER_INFO))
            getShuFaUserInfo(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.PAY_ORDER_PAY))
            setOrderPay(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.PAY_COURSE_PAY))
            setCoursePay(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.PAY_FROZEN_COUPON))
            setCouponState(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.SHU_FA_WALLET))
            getShuFaWallet(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.PAY_CHECKPRICE))
            getCoursePayPrice(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COURSE_PAY_INFO))
            getCoursePayInfo(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COURSEINFO_GET_COURSEINFO_LESSONLIST))
            getCourseLessonList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COURSEINFO_GET_USER_COURSELIST))
            getUserCourseList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.COURSEINFO_GET_COURSELIST))
            getCourseList(requestBean, result);
        else if (m.equalsIgnoreCase(MethodName.USER_SSO_LOGIN))
            getShuFaUser(requestBean, result);
        else if (m.startsWith("v1/UnivCourseConfig.") || m.startsWith("v1/UnivOperatorConfig."))
            univ(requestBean, result);
    }

    /**
     * The colleges' other methods: tutors, albums, lessons and comments as lists of their beans, an
     * edited album as its bean, and the rest (tutor flag "0"/"1", a mark's ID or "", new IDs, the
     * album title) as the answer's text.
     */
    private static void univ(RequestBean requestBean, String result) {
        // Keeps only the part after the first dot, so "v1/UnivCourseConfig.GetTeacherInfo" becomes
        // "GetTeacherInfo". The dispatcher only sends names with one of the two dotted prefixes
        // here, so indexOf always finds a dot and never returns -1.
        String m = requestBean.methodName.substring(requestBean.methodName.indexOf('.') + 1);
        // The raw answer text is the default payload, so any suffix not tested below is posted
        // unchanged as a String.
        Object data = result;
        // These comparisons are exact and case-sensitive, unlike the dispatcher's. A suffix that
        // differs only in case falls through to the raw-text default.
        if (m.equals("GetTeacherInfo"))
            data = JSON.parseArray(result, UnivTutor.class);
        else if (m.equals("GetStudentLecture") || m.equals("GetTeacherLecture") || m.equals("GetCollectionAndListenInfo"))
            data = JSON.parseArray(result, UnivZhuanJi.class);
        else if (m.equals("GetLectureCourseInfo"))
            data = JSON.parseArray(result, UnivCourse.class);
        else if (m.equals("GetCourseCommentList"))
            data = JSON.parseArray(result, UnivCourseComment.class);
        else if (m.equals("OperatorLecture"))
            data = JSON.parseObject(result, UnivZhuanJi.class);
        // The full method name, prefix included, goes into the event, so subscribers match on the
        // same string the request used, not on the shortened m.
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }


    /**
     * Unlike most parsers here, this one uses Gson to map the whole answer onto a QianDaoListBean.
     * Before parsing it logs both the request body and the raw answer. Gson reports bad input with
     * its own unchecked exception, not the declared JSONException.
     */
    private static void getLocSign(RequestBean requestBean, String string) throws JSONException
    {
        Gson gson=new Gson();
        KLog.i("requestBean.json=====>"+requestBean.json);
        KLog.i("result:"+string);
        QianDaoListBean qianDaoListBean=gson.fromJson(string,QianDaoListBean.class);

        getDataSucess(requestBean.methodName, requestBean.isClear, qianDaoListBean, requestBean.getTag());
    }

    /**
     * Goes through the same handLoginInfo path as userLogin and loginShan. A lone String in the
     * tag is therefore taken as the password, and the follow-up collection-ID request is sent here
     * too.
     */
    private static void new_disanfang(RequestBean requestBean, String string) throws JSONException
    {
        handLoginInfo(requestBean, string);
    }

    /**
     * The answer is ignored, and the empty string only tells subscribers that the call succeeded.
     */
    private static void bangding_delete(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Reads one object into a BangDing. optString gives "" for keys the server leaves out, so a
     * missing QQID or WeiXinID shows up as an empty string, not as null.
     */
    private static void bangding_me(RequestBean requestBean, String string) throws JSONException
    {
        JSONObject object = new JSONObject(string);
        BangDing user = new BangDing();
        user.usernumber = object.optString("UserNumb");
        user.session_id = object.optString("session_id");
        user.qq_id = object.optString("QQID");
        user.weixin_id = object.optString("WeiXinID");
        getDataSucess(requestBean.methodName, requestBean.isClear, user, requestBean.getTag());
    }

    /**
     * Builds one User per array element, holding only its number, IsTemp flag and mobile. An empty
     * array posts an empty list, not null.
     */
    private static void phone_regist(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<User> list = new ArrayList<User>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            User user = new User();
            user.userNum = object.optString("UserNumb");
            user.IsTemp = object.optBoolean("IsTemp");
            user.phoneNum = object.optString("Mobile");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * ClassList is used here as a key/value item with a speak flag. Key is read as an int and
     * Value as text.
     */
    private static void school_send_smg_type(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList user = new ClassList();
            user.ispeak = object.optBoolean("IsSpeak");
            user.key = object.optInt("Key");
            user.value = object.optString("Value");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Returns the organization as a flat list in which each entry keeps its ParentID. Nothing here
     * nests children under parents, unlike getDepartment, which builds a real tree.
     */
    private static void new_school_organization(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<Organization> list = new ArrayList<Organization>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            Organization classl = new Organization();
            classl.id = object.optString("ID");
            classl.parentid = object.optString("ParentID");
            classl.departmentname = object.optString("DepartmentName");
            classl.indexorder = object.optInt("IndexOrder");
            classl.usercount = object.optInt("UserCount");
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Fills the unit fields straight on user.unit, so this parser needs the User bean to come with
     * a unit object already in place.
     */
    private static void add_school_phone_peoper(RequestBean requestBean, String string) throws JSONException
    {
        JSONObject object = new JSONObject(string);
        User user = new User();
        user.userNum = object.optString("UserNumb");
        user.username = object.optString("UserName");
        user.unit.unitID = object.optString("UnitID");
        user.unit.unitName = object.optString("UnitName");
        getDataSucess(requestBean.methodName, requestBean.isClear, user, requestBean.getTag());
    }

    /**
     * One User per element with only number, name and mobile set. The order follows the server's
     * array.
     */
    private static void add_class_peoper(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<User> list = new ArrayList<User>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            User classl = new User();
            classl.userNum = object.optString("UserNumb");
            classl.username = object.optString("UserName");
            classl.phoneNum = object.optString("Mobile");
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Success only: the answer body is not read.
     */
    private static void transfer_class(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void out_class(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Notice, AuditConfig and AuditAsk use the strict getters, so the whole answer fails with
     * JSONException if any of them is absent. The other keys fall back to 0, 0L or "".
     */
    private static void group_detail(RequestBean requestBean, String string) throws JSONException
    {
        JSONObject object = new JSONObject(string);
        Group update = new Group();
        update.addtime = object.optLong("AddTime");
        update.teacher = object.optInt("Teacher");
        update.parment = object.optInt("Parents");
        update.student = object.optInt("Student");
        update.notice = object.getString("Notice");
        update.auditconfig = object.getInt("AuditConfig");
        update.auditask = object.getString("AuditAsk");
        update.createusername = object.optString("CreateUserName");
        update.id = object.optString("ID");
        update.createuser = object.optString("CreateUser");
        // On Android, optString turns a JSON null into the text "null". This guard keeps groplogo
        // at the bean's own value when GroupLogo is null or missing.
        if (!object.isNull("GroupLogo"))
        {
            update.groplogo = object.optString("GroupLogo");
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, update, requestBean.getTag());
    }

    /**
     * AddTime and PassStatus are read strictly, so one item that lacks either key makes the whole
     * list fail and nothing is posted.
     */
    private static void my_group_list(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<Group> list = new ArrayList<Group>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            Group classl = new Group();
            classl.groupnumber = object.optString("GroupNumber");
            classl.groupname = object.optString("GroupName");
            classl.id = object.optString("ID");
            classl.addtime = object.getLong("AddTime");
            classl.passstatus = object.getBoolean("PassStatus");
            // Same null guard as in group_detail, applied per item, so a group without a logo
            // keeps the bean's default.
            if (!object.isNull("GroupLogo"))
            {
                classl.groplogo = object.optString("GroupLogo");
            }
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Builds exactly the same item shape as my_group_list. Only the method name that leads here
     * differs, which lets subscribers tell the two lists apart.
     */
    private static void school_group_list(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<Group> list = new ArrayList<Group>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            Group classl = new Group();
            classl.groupnumber = object.optString("GroupNumber");
            classl.groupname = object.optString("GroupName");
            classl.id = object.optString("ID");
            classl.addtime = object.getLong("AddTime");
            classl.passstatus = object.getBoolean("PassStatus");
            if (!object.isNull("GroupLogo"))
            {
                classl.groplogo = object.optString("GroupLogo");
            }
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void create_group(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Maps chat lines onto MessageBean. ChatTime goes into SendTime, ChatTxt into Content, and the
     * sender's UserNumb and UserName are stored in LetterID and LetterName.
     */
    private static void class_chart_list(RequestBean requestBean, String string) throws JSONException
    {
        JSONArray jsonarray = new JSONArray(string);
        ArrayList<MessageBean> list = new ArrayList<MessageBean>();
        for (int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject json = jsonarray.getJSONObject(i);
            MessageBean bean = new MessageBean();
            bean.SendTime = json.optLong("ChatTime");
            bean.Content = json.optString("ChatTxt");
            bean.LetterID = json.optString("UserNumb");
            bean.LetterName = json.optString("UserName");
            list.add(bean);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Sending a chat line posts only a success marker; the sent text is not echoed back.
     */
    private static void class_chart_send(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void school_delete_gonggao(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void class_ok_speack(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void class_no_speack(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void message_isok_all(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Each item becomes a ClassList carrying the request's unit, class, user, message and
     * PassStatus. LastVisit is read strictly into addtime, so an item without it fails the whole
     * list.
     */
    private static void message_list_all(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonarray = new JSONArray(string);
        for (int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject json = jsonarray.getJSONObject(i);
            ClassList classl = new ClassList();
            classl.unitid = json.optString("UnitID");
            classl.classid = json.optString("ClassID");
            classl.userNum = json.optString("UserNumb");
            classl.username = json.optString("UserName");
            classl.classname = json.optString("ClassName");
            classl.unitname = json.optString("UnitName");
            classl.contents = json.optString("Message");
            classl.passStatus = json.optInt("PassStatus");
            classl.addtime = json.getLong("LastVisit");
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void message_delete_all(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void message_class_list(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void message_class_first(RequestBean requestBean, String string) throws JSONException
    {
        // Reads the counters from the nested Count object, not from the top level. NoReadCount
        // goes to NotReadCount, and Contents and LastTime fill Content and SendTime.
        JSONObject object = new JSONObject(string);
        MessageBean update = new MessageBean();
        JSONObject json = object.optJSONObject("Count");
        update.NotReadCount = json.optInt("NoReadCount");
        update.Content = json.optString("Contents");
        update.SendTime = json.optLong("LastTime");
        getDataSucess(requestBean.methodName, requestBean.isClear, update, requestBean.getTag());
    }

    private static void class_edit_update(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void class_guanli_delete(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void class_guanli_add(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Turns the course's content items into display blocks. Each run of type 2 items is collected
     * into one PICS Tran, and each type 3 item becomes its own VOICE Tran. Items of any other type
     * add nothing, and a run of pictures is only added to the list when it is followed by a type 3
     * item or ends the array.
     */
    private static void getCourseDetail(RequestBean requestBean, String string)
    {
        List<Tran> tranList = new ArrayList<>();
        com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(string);
        Tran tran;
        // Worked example with types [2, 2, 3, 2]. Index 0 adds a picture and the next item is 2,
        // so nothing is flushed. Index 1 adds a picture, sees a 3 next, adds the two-picture block
        // and starts a new one. Index 2 adds a VOICE block. Index 3 is the last item, so it adds a
        // one-picture block. The result is [PICS(2), VOICE, PICS(1)].
        Tran tranP = new Tran(Tran.PICS, new ArrayList<TranPic>(), null);
        for (int i = 0; i < jsonArray.size(); i++)
        {
            KLog.e(i + "i");
            String url = jsonArray.getJSONObject(i).getString("ContentUrl");
            // TimeLength is read for every item, but only the type 3 branch passes it on, to the
            // TranVoice.
            int timeLength = jsonArray.getJSONObject(i).getIntValue("TimeLength");
            if (jsonArray.getJSONObject(i).getInteger("ContentType") == 2)
            {
                KLog.e("图片");
                // Each picture and voice gets a fresh random UUID as its ID, so IDs differ between
                // two parses of the same answer.
                TranPic tranPic = new TranPic(UUID.randomUUID().toString(), null, url);
                tranP.getTranPics().add(tranPic);
                if (i < jsonArray.size() - 1)
                {
                    // The look-ahead only checks for type 3, so pictures separated by items of
                    // other types still end up in the same block.
                    if (jsonArray.getJSONObject(i + 1).getInteger("ContentType") == 3)
                    {
                        KLog.e("下一条是音频");
                        tranList.add(tranP);
                        // A new empty PICS block is started so that later pictures do not join the
                        // block just added.
                        tranP = new Tran(Tran.PICS, new ArrayList<TranPic>(), null);
                    }
                } else if (i == jsonArray.size() - 1)
                {
                    KLog.e("最后一个图片");
                    tranList.add(tranP);
                }
            } else if (jsonArray.getJSONObject(i).getInteger("ContentType") == 3)
            {
                KLog.e("音频");
                TranVoice tranVoice = new TranVoice(UUID.randomUUID().toString(), null, url, timeLength);
                tran = new Tran(Tran.VOICE, null, tranVoice);
                tranList.add(tran);
            }
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, tranList, requestBean.getTag());
    }

    /**
     * fastjson maps each element straight onto Tag, and the posted list is that parsed result.
     */
    private static void getCoutseLabe(RequestBean requestBean, String string)
    {
        List<Tag> list = new ArrayList<>();
        List<Tag> tags = JSON.parseArray(string, Tag.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, tags, requestBean.getTag());
    }

    private static void class_permission(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void my_class_join_ok(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void my_class_join_delete(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Each entry holds the user's type and the create and audit flags for a class ID, all read
     * leniently with opt getters.
     */
    private static void my_class_join_create(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList user = new ClassList();
            user.usertype = object.optInt("UserType");
            user.iscreate = object.optBoolean("IsCreate");
            user.isaudit = object.optBoolean("IsAudit");
            user.id = object.optString("ID");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Stores the returned domain in the global WXSetting.qiNiuClassFaceImagePath before posting. A
     * subscriber that builds image URLs on receiving the token therefore already sees the new
     * domain, and only the token text itself is posted.
     */
    private static void qiniuClassGetUploadToken(RequestBean requestBean, String string) throws JSONException
    {
        JSONObject object=new JSONObject(string);
        String json=object.optString("Token");
        String domain=object.optString("Domain");
        WXSetting.qiNiuClassFaceImagePath= domain;
        getDataSucess(requestBean.methodName, requestBean.isClear,json, requestBean.getTag());
    }

    /**
     * Builds the user's classes with the class settings and membership flags. CreateUser is copied
     * into both createuser and createid.
     */
    private static void my_class_join(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList classl = new ClassList();
            classl.id = object.optString("ID");
            classl.classnumber = object.optString("ClassNumber");
            classl.classname = object.optString("ClassName");
            classl.inschoolyear = object.optLong("InSchoolYear");
            classl.notice = object.optString("Notice");
            classl.viewconfig = object.optInt("ViewConfig");
            classl.auditconfig = object.optInt("AuditConfig");
            classl.auditask = object.optString("AuditAsk");
            classl.createuser = object.optString("CreateUser");
            classl.manageuser = object.optString("ManageUser");
            classl.addtime = object.optLong("AddTime");
            classl.isaudit = object.optBoolean("ViewConfig");
            classl.ismember = object.optBoolean("PassStatus");
            classl.isadd = object.optBoolean("IsAudit");
            classl.createid = object.optString("CreateUser");
            // ClassLogo stays at the bean's value when null or absent, so the text "null" does not
            // become a logo path.
            if (!object.isNull("ClassLogo"))
            {
                classl.classlogo = object.optString("ClassLogo");
            }
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void class_join(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Gender, Grade, SubjectID, UserName and MemberType use the strict getters. One member without
     * any of them fails the whole list, while UserNumb and ClassID default to "".
     */
    private static void class_guanli(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList user = new ClassList();
            user.userNum = object.optString("UserNumb");
            user.classnumber = object.optString("ClassID");
            user.gender = object.getInt("Gender");
            user.grade = object.getInt("Grade");
            user.subjectid = object.getString("SubjectID");
            user.username = object.getString("UserName");
            user.membertype = object.getInt("MemberType");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Same strict fields as class_guanli, plus lenient PassStatus, ManagerType and LastVisit for
     * each member.
     */
    private static void class_peoper(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList user = new ClassList();
            user.userNum = object.optString("UserNumb");
            user.classnumber = object.optString("ClassID");
            user.passstatus = object.optBoolean("PassStatus");
            user.managertype = object.optString("ManagerType");
            user.lastvisit = object.optLong("LastVisit");
            user.gender = object.getInt("Gender");
            user.grade = object.getInt("Grade");
            user.subjectid = object.getString("SubjectID");
            user.username = object.getString("UserName");
            user.membertype = object.getInt("MemberType");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    /**
     * Notice, ViewConfig, AuditConfig, AuditAsk and InSchoolYear are read strictly, so the detail
     * fails if any of them is missing. IsMember is stored in isadd, and MemberPassStatus and
     * AuditAnswer tell the caller how the current user's request stands.
     */
    private static void class_detail(RequestBean requestBean, String string) throws JSONException
    {
        JSONObject object = new JSONObject(string);
        ClassList update = new ClassList();
        update.addtime = object.optLong("AddTime");
        update.teacher = object.optInt("Teacher");
        update.parment = object.optInt("Parents");
        update.student = object.optInt("Student");
        update.notice = object.getString("Notice");
        update.viewconfig = object.getInt("ViewConfig");
        update.auditconfig = object.getInt("AuditConfig");
        update.auditask = object.getString("AuditAsk");
        update.inschoolyear = object.getLong("InSchoolYear");
        update.createusername = object.optString("CreateUserName");
        update.classname = object.optString("ClassName");
        update.id = object.optString("ID");
        update.manager = object.optInt("Manager");
        update.createuser = object.optString("CreateUser");
        update.isadd = object.optBoolean("IsMember");
        update.auditanswer = object.optString("AuditAnswer");
        update.memberpassstatus = object.optBoolean("MemberPassStatus");
        if (!object.isNull("ClassLogo"))
        {
            update.classlogo = object.optString("ClassLogo");
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, update, requestBean.getTag());
    }

    private static void create_class(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Mostly the same mapping as my_class_join, but IsAudit, CreateUser and PassStatus use strict
     * getters here, so a class lacking them makes the whole list throw.
     */
    private static void school_class_list(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList classl = new ClassList();
            classl.classnumber = object.optString("ClassNumber");
            classl.classname = object.optString("ClassName");
            classl.id = object.optString("ID");
            classl.inschoolyear = object.optLong("InSchoolYear");
            classl.notice = object.optString("Notice");
            classl.viewconfig = object.optInt("ViewConfig");
            classl.auditconfig = object.optInt("AuditConfig");
            classl.auditask = object.optString("AuditAsk");
            classl.createuser = object.optString("CreateUser");
            classl.manageuser = object.optString("ManageUser");
            classl.addtime = object.optLong("AddTime");
            classl.isaudit = object.optBoolean("ViewConfig");
            classl.ismember = object.optBoolean("IsMember");
            classl.isadd = object.getBoolean("IsAudit");
            classl.createid = object.getString("CreateUser");
            classl.passstatus = object.getBoolean("PassStatus");
            if (!object.isNull("ClassLogo"))
            {
                classl.classlogo = object.optString("ClassLogo");
            }
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }



    /**
     * Each hit is a User with number, mobile, name and an IsRegister flag that tells whether the
     * contact already has an account.
     */
    private static void sear_school(RequestBean requestBean, String string) throws JSONException {
        ArrayList<User> schools = new ArrayList<>();
        JSONArray array = new JSONArray(string);
        for(int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            User school = new User();
            school.userNum = data.optString("UserNumb");
            school.phoneNum = data.optString("Mobile");
            school.username = data.optString("UserName");
            school.isregister = data.optBoolean("IsRegister");
            schools.add(school);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, schools, requestBean.getTag());
    }

    /**
     * Success only; the answer text is not used.
     */
    private static void send_smg(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    private static void add_derparment(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    private static void dele_friend(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    /**
     * Builds the member list of unit departments. Gender, SubjectID and ID are strict, so a row
     * missing one of them fails the whole list. The row's ID is stored in regTime and its
     * department ID and name in unitid and unitname.
     */
    private static void add_list_derparment(RequestBean requestBean, String string) throws JSONException {
        ArrayList<User> schools = new ArrayList<>();
        JSONArray array = new JSONArray(string);
        for(int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            User school = new User();
            school.userNum = data.optString("UserNumb");
            school.phoneNum = data.optString("Mobile");
            school.username = data.optString("UserName");
            school.unitid=data.optString("UnitDepartmentID");
            school.unitname=data.optString("DepartmentName");
            school.user_type=data.optString("UserType");
            school.is_status=data.optBoolean("Status");
            school.is_sex=data.getString("Gender");
            school.subject=data.getString("SubjectID");
            school.regTime=data.getString("ID");
            schools.add(school);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, schools, requestBean.getTag());
    }

    private static void delete_derparment(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void replse_derparment(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    private static void edt_derparment(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    private static void set_friend(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * Builds a Department tree from the top-level array. It stores the tree on the current user's
     * unit before posting, so any screen that reads the user's departments is already up to date
     * when the event arrives.
     */
    private static void getUnitDepartments(RequestBean requestBean, String string) throws JSONException {
        ArrayList<Department>deps=new ArrayList<>();
        JSONArray array=new JSONArray(string);
        for(int i=0;i<array.length();i++){
            JSONObject data=array.getJSONObject(i);
            deps.add( getDepartment(data));
        }
        UserManage.getInstance().getCurrentUser().unit.setDepartments(deps);
        getDataSucess(requestBean.methodName, requestBean.isClear, deps, requestBean.getTag());
    }

    /**
     * Builds one node and recurses into its Children. For example,
     * {"ID":"1","Children":[{"ID":"2","Children":[]}]} gives node 1 with a single child 2, which
     * has no children. UserCount is kept as text here, while new_school_organization reads it as
     * an int.
     */
    private static Department getDepartment(JSONObject json) throws JSONException {
        Department department = new Department();
        department.id = json.optString("ID");
        department.parentId = json.optString("ParentID");
        department.departmentName = json.optString("DepartmentName");
        department.userCount = json.optString("UserCount");
        department.indexOrder = json.optInt("IndexOrder");

        // optJSONArray returns null when Children is missing or not an array, and that case is
        // handled the same way as an empty list.
        JSONArray childs = json.optJSONArray("Children");
        if (childs != null && childs.length() > 0) {
            for (int i = 0; i < childs.length(); i++) {
                Department dep = getDepartment(childs.getJSONObject(i));
                department.getChildDepartments().add(dep);
            }
        }
        return department;
    }


    private static void getWalletDetail(RequestBean requestBean, String string) throws JSONException {
        Wallet wl = new Wallet();
        new JSONObject(string);
        getDataSucess(requestBean.methodName, requestBean.isClear, wl, requestBean.getTag());
    }

    /**
     * One Wallet per record with time, real amount as a double and type ID. Missing amounts become
     * NaN, because optDouble's default for absent keys is NaN.
     */
    private static void getWallet(RequestBean requestBean, String string) throws JSONException {
        ArrayList<Wallet> wl = new ArrayList<>();
        JSONArray array = new JSONArray(string);
        for(int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            Wallet sid=new Wallet();
            sid.addtime=data.optLong("Time");
            sid.money=data.optDouble("TrueMoney");
            sid.typeid=data.optString("TypeID");

            wl.add(sid);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, wl, requestBean.getTag());
    }

    /**
     * 获取微站栏目列表
     */
    private static void getWeiZhanLanMu(RequestBean requestBean, String result) throws JSONException{
        // The answer is parsed before it is cached, so text that is not a JSON array throws here
        // and is never saved. The cache key is the String in the first tag slot.
        JSONArray jsonArray = new JSONArray(result);
        //保存微站栏目列表数据到数据库
        NetDataHandler.saveWeiZhanLanMu((String) requestBean.getTag().get(0), result);
        // Each column becomes a key/value pair of ID and Title, in server order.
        List<KeyValue<String, String>> data = new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            KeyValue<String, String> keyValue = new KeyValue<>();
            keyValue.setKey(jsonObject.optString("ID"));
            keyValue.setValue(jsonObject.optString("Title"));
            data.add(keyValue);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * 获取微站栏目文章列表
     */
    private static void getWeiZhanArticleList(RequestBean requestBean, String result) throws JSONException {
        // The second tag slot must hold a boxed Long page index, since the cast unboxes a Long.
        // Only page 0 is cached, keyed by the first and third tag slots, and the raw text is saved
        // before it is parsed.
        if ((long)requestBean.getTag().get(1) == 0){
            //保存第一页的数据
            NetDataHandler.saveLanMuArticleList((String) requestBean.getTag().get(0),
                    (String) requestBean.getTag().get(2), result);
        }
        JSONArray jsonArray = new JSONArray(result);
        // Each article keeps its image, title, text excerpt, hot flag, time and view count.
        List<ArticleData> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ArticleData articleData = new ArticleData();
            articleData.id = jsonObject.optString("ID");
            articleData.coverImagePath = jsonObject.optString("Img");
            articleData.title = jsonObject.optString("Title");
            articleData.first = jsonObject.optString("Text");
            articleData.hotStatus = jsonObject.optInt("HotStatus");
            articleData.addTime = jsonObject.optLong("AddTime");
            articleData.viewCount = jsonObject.optInt("ViewCount");
            data.add(articleData);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * 获取微站轮播的文章
     */
    private static void getWeiZhanLunBo(RequestBean requestBean, String result) throws JSONException {
        //保存微站轮播数据到数据库
        NetDataHandler.saveWeiZhanLunBo((String) requestBean.getTag().get(1), result);
        // This parser caches under the second tag slot, while the other WeiZhan parsers use the
        // first. The save happens before parsing, so even text that later fails to parse is
        // stored.
        JSONArray jsonArray = new JSONArray(result);
        // Each element becomes a LoppingData for the image pager, with title, image, link,
        // own-link flag and description.
        ArrayList<LoppingData> data = new ArrayList<>();
        for(int i = 0; i< jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            LoppingData loppingData = new LoppingData();
            loppingData.title = jsonObject.optString("Title");
            loppingData.imagePath = jsonObject.optString("Img");
            loppingData.url = jsonObject.optString("Link");
            loppingData.ismelink = jsonObject.optBoolean("IsMeLink");
            loppingData.content = jsonObject.optString("Description");
            data.add(loppingData);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }
    /**
     * 获取微站单位风采的相册列表
     */
    private static void getWeiZhanUnitPhoto(RequestBean requestBean, String result){
        // Caches the raw answer under the first tag slot before fastjson maps it onto
        // UnitPhotoCategory beans.
        NetDataHandler.saveUnitPhoto((String) requestBean.getTag().get(0), result);
        List<UnitPhotoCategory> data = JSON.parseArray(result, UnitPhotoCategory.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * 获取相册图片列表及总数
     */
    private static void getWeiZhanUnitPhotoList(RequestBean requestBean, String result) throws JSONException {
        // Posts a KeyValue whose key is the total RowCount and whose value lists this page's
        // picture URLs. List and RowCount are strict, so both must be present.
        JSONObject json = new JSONObject(result);
        JSONArray jsonArray = json.getJSONArray("List");
        int rowCount = json.getInt("RowCount");
        List<String> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            data.add(jsonArray.getJSONObject(i).optString("PicUrl"));
        }
        KeyValue<Integer, List<String>> keyValue = new KeyValue<>();
        keyValue.setKey(rowCount);
        keyValue.setValue(data);
        getDataSucess(requestBean.methodName, requestBean.isClear, keyValue, requestBean.getTag());
    }

    /**
     * 获取试看名单列表，StudentListFragment.VisitUserModel
     */
    private static void getCourseWatchPeople(RequestBean requestBean, String result){
        // fastjson maps the array straight onto StudentListFragment.VisitUserModel, the model type
        // that fragment defines.
        List<StudentListFragment.VisitUserModel> data = JSON.parseArray(result,
                StudentListFragment.VisitUserModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * The answer is an array of arrays. The first inner array lists grades, and each later array i
     * lists the subjects of grade i-1, every entry being "key|name". For example
     * [["1|G1","2|G2"],["10|Math"],["11|Art"]] gives grades [1:G1, 2:G2] and the map
     * {G1:[10:Math], G2:[11:Art]}.
     */
    private static void getDZAllGradeSubject(RequestBean requestBean, String result) throws JSONException {
        JSONArray ja = new JSONArray(result);
        ArrayList<KeyValue<String, String>> grades = new ArrayList<>();
        HashMap<KeyValue<String, String>, ArrayList<KeyValue<String, String>>> subjects = new HashMap<>();
        for (int i = 0; i < ja.length(); i++) {
            JSONArray ja2 = ja.getJSONArray(i);
            if (i == 0){
                for (int j = 0; j < ja2.length(); j++) {
                    // split takes a regular expression, so the bar is escaped. Every entry must
                    // contain a bar, otherwise split[1] is out of range.
                    String[] split = ja2.getString(j).split("\\|");
                    KeyValue<String, String> kv = new KeyValue<>();
                    kv.setKey(split[0]);
                    kv.setValue(split[1]);
                    grades.add(kv);
                }
            }else{
                ArrayList<KeyValue<String, String>> subjectsList = new ArrayList<>();
                for (int j = 0; j < ja2.length(); j++) {
                    String[] split = ja2.getString(j).split("\\|");
                    KeyValue<String, String> kv = new KeyValue<>();
                    kv.setKey(split[0]);
                    kv.setValue(split[1]);
                    subjectsList.add(kv);
                }
                // The map is keyed by the very KeyValue objects stored in grades. There must be no
                // more subject arrays than grades, or grades.get(i - 1) goes out of range.
                subjects.put(grades.get(i - 1), subjectsList);
            }
        }
        // The posted pair holds the ordered grade list as key and the grade-to-subjects map as
        // value.
        KeyValue<ArrayList<KeyValue<String, String>>, HashMap<KeyValue<String, String>,
                ArrayList<KeyValue<String, String>>>> data = new KeyValue<>();
        data.setKey(grades);
        data.setValue(subjects);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getDZCourseClassList(RequestBean requestBean, String result){
        // fastjson maps each element onto DZCourseInfo. The same bean type also serves the course
        // list and the user's own list below.
        List<DZCourseInfo> data = JSON.parseArray(result, DZCourseInfo.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data , requestBean.getTag());
    }

    /**
     * The server's reply text is passed on as it is, with no parsing.
     */
    private static void addDZCourseComment(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result , requestBean.getTag());
    }

    /**
     * UserID, UserName, Content and CreateDate are strict, so one comment that lacks any of them
     * fails the whole list.
     */
    private static void getDZCourseComment(RequestBean requestBean, String result) throws JSONException {
        JSONArray jsonArray = new JSONArray(result);
        ArrayList<Comment> comments = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Comment comment = new Comment();
            comment.user.userNum = jsonObject.getString("UserID");
            comment.user.username = jsonObject.getString("UserName");
            comment.content = jsonObject.getString("Content");
            comment.addTime = jsonObject.getLong("CreateDate");
            comments.add(comment);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, comments, requestBean.getTag());
    }

    /**
     * Passes the answer text through unchanged for the player to use.
     */
    private static void getDZCourseBoFang(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void getDZCourseList(RequestBean requestBean, String result){
        List<DZCourseInfo> data = JSON.parseArray(result, DZCourseInfo.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * The payment reply is forwarded as raw text, and subscribers interpret it.
     */
    private static void payDz(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void getDZCourseListMy(RequestBean requestBean, String result){
        List<DZCourseInfo> data = JSON.parseArray(result, DZCourseInfo.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getDZAllExamPoint(RequestBean requestBean, String result){
        // Each element maps onto the nested DZCourseFilter.Tests type.
        List<DZCourseFilter.Tests> data = JSON.parseArray(result, DZCourseFilter.Tests.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getDZStudyCard(RequestBean requestBean, String result){
        List<DZStudyCard> data = JSON.parseArray(result, DZStudyCard.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * Only the first teacher in the array is posted. An empty array makes get(0) throw, so the
     * answer must hold at least one entry.
     */
    private static void getShuFaUserInfo(RequestBean requestBean, String result){
        List<ShuFaUser> infos = JSON.parseArray(result, ShuFaUser.class);
        ShuFaUser data = infos.get(0);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * Raw reply text, forwarded unchanged.
     */
    private static void setOrderPay(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void setCoursePay(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }


    private static void setCouponState(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    /**
     * An empty array still posts a fresh ShuFaUserWallet, so subscribers get a bean instead of no
     * wallet. Otherwise the first entry is posted.
     */
    private static void getShuFaWallet(RequestBean requestBean, String result){
        List<ShuFaUserWallet> coursePeriodModels = JSON.parseArray(result, ShuFaUserWallet.class);
        if (coursePeriodModels.size() > 0){
            getDataSucess(requestBean.methodName, requestBean.isClear, coursePeriodModels.get(0),
                    requestBean.getTag());
        }else{
            getDataSucess(requestBean.methodName, requestBean.isClear, new ShuFaUserWallet(),
                    requestBean.getTag());
        }

    }

    /**
     * The price check reply goes through as raw text.
     */
    private static void getCoursePayPrice(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void getCoursePayInfo(RequestBean requestBean, String result){
        // Each element maps onto CoursePeriodModel, the payment periods of the course.
        List<CoursePeriodModel> coursePeriodModels = JSON.parseArray(result, CoursePeriodModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, coursePeriodModels,
                requestBean.getTag());
    }

    /**
     * Splits the lessons into three periods by inserting a blank CourseLessonModel whose CourseID
     * holds the period label before the lessons at indexes 0, itemCount and 2*itemCount. With 10
     * lessons, itemCount is 3, and headers labelled 01~3, 4~6 and 7~9 go before lessons 0, 3 and
     * 6, giving 13 rows with the tenth lesson after the third header.
     */
    private static void getCourseLessonList(RequestBean requestBean, String result){
        List<CourseLessonModel> courseLessonModels = JSON.parseArray(result, CourseLessonModel.class);
        ArrayList<CourseLessonModel> courseLessonModels_2 = new ArrayList<>();
        // The max keeps itemCount at least 1. With 2 lessons, headers go before both lessons,
        // giving 4 rows, and no third header is added. With 0 lessons the loop never runs and the
        // list stays empty.
        int itemCount = Math.max(1, courseLessonModels.size()/3);
        for (int i = 0; i < courseLessonModels.size(); i++) {
            if (i == 0){
                CourseLessonModel courseLessonModel = new CourseLessonModel();
                courseLessonModel.CourseID = "第01期  01~"+itemCount+"课时";
                courseLessonModels_2.add(courseLessonModel);
            }
            if (i == itemCount){
                CourseLessonModel courseLessonModel = new CourseLessonModel();
                courseLessonModel.CourseID = "第02期  "+(itemCount+1)+"~"+itemCount*2+"课时";
                courseLessonModels_2.add(courseLessonModel);
            }
            if (i == itemCount*2){
                CourseLessonModel courseLessonModel = new CourseLessonModel();
                courseLessonModel.CourseID = "第03期  "+(itemCount*2+1)+"~"+itemCount*3+"课时";
                courseLessonModels_2.add(courseLessonModel);
            }
            // The real lesson is always appended after any header for its index, so each header
            // comes right before its first lesson.
            courseLessonModels_2.add(courseLessonModels.get(i));
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, courseLessonModels_2,
                requestBean.getTag());
    }

    private static void getUserCourseList(RequestBean requestBean, String result){
        // Both course list parsers map onto the same CourseModel bean.
        List<CourseModel> courseModels = JSON.parseArray(result, CourseModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, courseModels,
                requestBean.getTag());
    }

    private static void getCourseList(RequestBean requestBean, String result){
        List<CourseModel> courseModels = JSON.parseArray(result, CourseModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, courseModels,
                requestBean.getTag());
    }

    /**
     * Puts the first entry on the current user and saves it through NetDataHandler before posting
     * an empty string. Subscribers read the result from the current user, and an empty array makes
     * get(0) throw.
     */
    private static void getShuFaUser(RequestBean requestBean, String result) throws JSONException {
        List<ShuFaUser> shuFaUsers = JSON.parseArray(result, ShuFaUser.class);
        User user = UserManage.getInstance().getCurrentUser();
        user.shuFaUser = shuFaUsers.get(0);
        NetDataHandler.saveShuFaUser(user.shuFaUser);
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    /**
     * The logo reply is passed on as raw text.
     */
    private static void getLogo(RequestBean requestBean, String string){
        getDataSucess(requestBean.methodName, requestBean.isClear, string, requestBean.getTag());
    }

    /**
     * Converts the array into Integer values in order. getInt throws if an element cannot be read
     * as a number.
     */
    private static void getWen_num(RequestBean requestBean, String string) throws JSONException {
        ArrayList<Integer>  wen_num = new ArrayList<>();
        JSONArray array = new JSONArray(string);
        for(int i = 0; i < array.length(); i++) {
            wen_num.add(array.getInt(i));
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, wen_num, requestBean.getTag());
    }


    /**
     * Query results go out unparsed for the screen to render.
     */
    private static void getQueryResult(RequestBean requestBean, String string){
        getDataSucess(requestBean.methodName, requestBean.isClear, string, requestBean.getTag());
    }

    /**
     * Each condition keeps its ID, name and prompt. Each one is expected to carry a SearchColName
     * array, whose entries become the column names bound to that condition.
     */
    private static void getQueryConditions(RequestBean requestBean, String string) throws JSONException {
        JSONArray jsonArray = new JSONArray(string);
        ArrayList<ChaxunActivity.QueryConditions> data = new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i++) {
            ChaxunActivity.QueryConditions queryConditions = new ChaxunActivity.QueryConditions();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            queryConditions.id = jsonObject.optString("ID");
            queryConditions.name = jsonObject.optString("Name");
            queryConditions.prompt = jsonObject.optString("Prompt");
            //绑定查询项目到查询条件节点
            JSONArray ja = jsonObject.optJSONArray("SearchColName");
            ArrayList<String> arrayList = new ArrayList<>();
            for (int j = 0; j < ja.length(); j++) {
                String name = ja.optString(j);
                arrayList.add(name);
            }
            queryConditions.setQueryItem( arrayList);

            data.add(queryConditions);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }
    /**
     * Success only; the answer is not read.
     */
    private static void sendSchoolArticle(RequestBean requestBean, String string){
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    /**
     * Android's optString turns a JSON null into the text "null". The checks below map that text
     * back to a real null for title, cover and content, so the screen can test for absence.
     */
    private static void getSchoolArticleDetail(RequestBean requestBean, String string) throws JSONException {
        ArticleData articleData = new ArticleData();
        JSONObject jsonObject = new JSONObject(string);
        articleData.id = jsonObject.optString("ID");
        articleData.title = jsonObject.optString("Title");
        articleData.coverImagePath = jsonObject.optString("TitlePic");
        articleData.html = jsonObject.optString("Content");
        articleData.viewCount = jsonObject.optInt("ViewCount");
        if (articleData.title.equals("null")){
            articleData.title = null;
        }
        if (articleData.coverImagePath.equals("null")){
            articleData.coverImagePath = null;
        }
        if (articleData.html.equals("null")){
            articleData.html = null;
        }


        getDataSucess(requestBean.methodName, requestBean.isClear, articleData, requestBean.getTag());
    }


	/**
	 * 获取文章栏目
	 */
	private static void getSchoolArticleLanMu(final RequestBean requestBean, String result) throws JSONException {
		// Builds a two-level tree: each top-level column keeps its ID and name, and its Child
		// entries become sub-columns. Each column is expected to carry a Child array.
		ArrayList<SchoolArticleSetting.ArticleLanMu> data = new ArrayList<SchoolArticleSetting.ArticleLanMu>();
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			SchoolArticleSetting.ArticleLanMu articleLanMu = new SchoolArticleSetting.ArticleLanMu();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			articleLanMu.id = jsonObject.optString("ID");
			articleLanMu.name = jsonObject.optString("Name");
			JSONArray jsonArray2 = jsonObject.optJSONArray("Child");
			for (int j = 0; j < jsonArray2.length(); j++) {
				SchoolArticleSetting.ArticleLanMu articleLanMu2 = new SchoolArticleSetting.ArticleLanMu();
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
		// Posts the nested wxResult object itself, which is null when the key is missing or not an
		// object.
		JSONObject jsonObject = new JSONObject(result);
		JSONObject jsonobject2 = jsonObject.optJSONObject("wxResult");
		getDataSucess(requestBean.methodName, requestBean.isClear, jsonobject2, requestBean.getTag());
	}
	
	/**
	 * 绑定
	 */
	private static void bindSan(final RequestBean requestBean, String result) {
			// Success only; the answer is not read.
			getDataSucess(requestBean.methodName, requestBean.isClear, "",
					requestBean.getTag());
	}
	
	/**
	 * 用户登录
	 * 
	 * */
	private static void loginShan(final RequestBean requestBean, String result)
			throws JSONException {
		// Same path as userLogin, so the tag's String is taken as the password.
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
        // Copies the new unit's ID, full name, area and type into a Unit bean for the caller.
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
		// Writes PortalAccount onto the current user's unit as domainName, then posts an empty
		// marker. Subscribers read the result from the current user.
		JSONObject jsonObject=new JSONObject(result);
		UserManage.getInstance().getCurrentUser().unit.domainName=jsonObject.optString("PortalAccount");
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}
	
	/**
	 * 用户协议
	 */
	private static void yognhuxieyi(final RequestBean requestBean, String result)
			throws JSONException {
		// The agreement text is wrapped unchanged in User.result, so subscribers receive a User,
		// not a String.
		User user=new User();
		user.result=result;

		getDataSucess(requestBean.methodName, requestBean.isClear, user,
				requestBean.getTag());
	}
	
	/**
	 * 读取相册列表
	 */
	private static void getUserPhotoList(final RequestBean requestBean, String result) throws JSONException {
		// Posts a two-slot list: slot 0 is the URL list and slot 1 the RowCount. The URL list is
		// added before it is filled, which works because the same object is then filled in place.
		// Subscribers must read the slots by position.
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<String> arrayList = new ArrayList<String>();
		data.add(arrayList);
		JSONObject json = new JSONObject(result);
		int rowCount = json.optInt("RowCount");
		data.add(rowCount);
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
		// Posts the parsed JSONArray itself, leaving each element for subscribers to read.
		JSONArray jsonArray = new JSONArray(result);
		getDataSucess(requestBean.methodName, requestBean.isClear, jsonArray,
				requestBean.getTag());
	}
	/***
	 * 软件更新
	 */
	private static void down_app(final RequestBean requestBean, String result)
			throws JSONException {
		// UpLog is strict, so an update answer without a log text fails. The other fields fall
		// back to "", false or 0.
		JSONObject jsonObject = new JSONObject(result);
		Update update = new Update();
		update.url = jsonObject.optString("URL");
		update.version = jsonObject.optString("Version");
		update.mustupdate = jsonObject.optBoolean("MustUpdate");
		update.addTime = jsonObject.optLong("AddTime");
		update.con = jsonObject.getString("UpLog");
		getDataSucess(requestBean.methodName, requestBean.isClear, update,
				requestBean.getTag());
	}
	
	/**
	 * 所有的消息数量
	 */
	private static void getAllStatues(final RequestBean requestBean, String result) throws JSONException {
		// Fills one Status with the unit flags and counters. Any counter the server leaves out
		// becomes 0.
		JSONObject jsonObject = new JSONObject(result);
		Status status = new Status();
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
		// Produces one boolean per array element. An element that is not a boolean reads as false.
		JSONArray jsonarray = new JSONArray(result);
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
		// Posts the raw answer text of the check-in.
		getDataSucess(requestBean.methodName, requestBean.isClear, result,
				requestBean.getTag());
	}
	
	
	/**
	 * 个人关注单位列表
	 */
	private static void follow_school(final RequestBean requestBean, String response)
			throws JSONException {
		// Posts a map with "totalCount" as a String (TotalCount turned into text) and "list" as
		// the School list. The same map layout is used by fans_list, userstar, nearpeson and the
		// follow and fans lists.
		HashMap<String, Object> datas = new HashMap<String, Object>();
		JSONObject result = new JSONObject(response);
		ArrayList<School> data = new ArrayList<School>();
		datas.put("totalCount", "" + result.optInt("TotalCount"));
		datas.put("list", data);
		// List is read as text and parsed again. If the key is missing, optString gives "" and the
		// JSONArray constructor throws, so List must be present.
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
		// Each nearby unit keeps its distance, name, ID and follow flag. Admin details are only
		// filled when the server sends an Admin object.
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
		// Sets IsMyFollow on a School in the first tag slot whatever the tag's size.
		// fans_fans_delete, by contrast, checks for exactly one or two slots.
		if(requestBean.getTag().size() > 0 && requestBean.getTag().get(0) instanceof School){
			((School)requestBean.getTag().get(0)).IsMyFollow = true;
		}
		//更新关注单位数
		if(UserManage.getInstance().isLogin){
			// The local follow count only changes when a user is logged in. It is increased by one
			// per successful call and not reloaded from the server.
			WXHelper.getUserManage().getCurrentUser().followCount ++;
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * 删除关注
	 */
	private static void fans_fans_delete(final RequestBean requestBean,
			String result)  throws JSONException {
		// With exactly one School in the tag, only its flag is cleared.
		if(requestBean.getTag().size()== 1 && requestBean.getTag().get(0) instanceof School){
			School user = (School) requestBean.getTag().get(0);
			user.IsMyFollow = false;
		}
		// With a School and a list, the School is also removed from that list, so the screen's
		// list shrinks before the event arrives.
		if(requestBean.getTag().size()== 2 && requestBean.getTag().get(0) instanceof School && requestBean.getTag().get(1) instanceof List){
			School school = (School) requestBean.getTag().get(0);
			ArrayList<School> schools = (ArrayList<School>) requestBean.getTag().get(1);
			school.IsMyFollow = false;
			schools.remove(school);
		}
		//更新关注单位数
		if(UserManage.getInstance().isLogin){
			// Decreases the logged-in user's follow count by one to match the local removal.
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
		// Same map layout as follow_school, with "totalCount" as a String. SubjectID and GradeID
		// are only set when not null, so those fields keep their defaults otherwise.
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
		// Fills a School from the unit's profile. The server's Rank is stored in Value, and the
		// registration counts are split by user type.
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
		sh.IsMyFollow = datas.optBoolean("IsMyFlolow");
		
		// admin records whether an Admin object came back, so callers can test it without checking
		// UserNumb for emptiness.
		JSONObject admin = datas.optJSONObject("Admin");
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
		// Only the fan totals by type are set on this School; every other field keeps its default.
		School sh = new School();
		JSONObject datas = new JSONObject(response);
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
		// Same map layout as follow_school. IsMyFans feeds both isFollowCurrentUser and IsFans,
		// and VisitorTime goes into lastUpdateTime.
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
		// Only today's and the total view counts are filled in.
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
		// The answer is the bare URL text, which is stored in School.url without parsing.
		School school = new School();
		school.url=response;
		getDataSucess(requestBean.methodName, requestBean.isClear, school,
				requestBean.getTag());
	};

	/***
	 * 来访客人访问本站点记录
	 */
	private static void fangkelist(final RequestBean requestBean,
			String response) throws JSONException {
		// Same fields and map layout as num_fangke_list.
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
			// In this parser IsFans is read from "IsMyFans", as it is in num_fangke_list.
			user.IsFans = info.optBoolean("IsMyFans");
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
		// Posts a three-slot raw list: the unread count as Integer, the latest notice title as
		// String, and the MessageBean list of last letters. Subscribers must read it by position.
		// LastLetter is strict, so it must be present.
		JSONObject jsonObject = new JSONObject(response);
		ArrayList resultList = new ArrayList();

		int unitNotiesCount = jsonObject.optInt("UnitNotiesCount");// 未读消息条数
		resultList.add(unitNotiesCount);
		String unitNotiesTitle = jsonObject.optString("UnitNotiesTitle");// 最新的站内信息
		resultList.add(unitNotiesTitle);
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
		// Success only; the answer is not read.
		getDataSucess(requestBean.methodName, requestBean.isClear, "",
						requestBean.getTag());
	}

	/**
	 * 获取检测ID
	 */
	private static void newpanduan(final RequestBean requestBean, String response)
			throws JSONException {
		// CheckID is wrapped in a User bean, so subscribers read user.checkID.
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
		// Posts IsVoice as the text "true" or "false", not as a Boolean. A missing key gives
		// "false".
		JSONObject object=new JSONObject(response);
		boolean vocies=object.optBoolean("IsVoice");
		getDataSucess(requestBean.methodName, requestBean.isClear, String.valueOf(vocies),
				requestBean.getTag());
	}

	/***
	 * 书法视频
	 */
	private static void shufashipinlist(final RequestBean requestBean,
			String response) throws JSONException {
		// Video holds a single clip here: its index, name, picture, video path, length and view
		// count.
		ArrayList<Video> video = new ArrayList<Video>();
		JSONArray array = new JSONArray(response);
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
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
		// The same Video bean describes a series here, with the teacher's name, image, description
		// and style and the course description and category.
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
		// Success only; the answer is not read.
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}
	
	/**
	 * 签到列表接口
	 * */
	private static void getGangQinList(final RequestBean requestBean, String result) throws JSONException {
		// Posts [users, RowCount], with the list in slot 0 and the count in slot 1. searchUser
		// uses the opposite order, so each subscriber must follow the layout of its own method.
		JSONObject allJson = new JSONObject(result);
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


	/**
	 * 网校通知列表
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private static void wangxiaotongzhi(RequestBean requestBean, String result)
			throws JSONException {
		// "totalCount" comes from RowCount here, not TotalCount, and is stored as text. The List
		// text is parsed again below, so List must be present.
		HashMap<String, Object> data = new HashMap<String, Object>();

		JSONObject object = new JSONObject(result);

		ArrayList<School> rows = new ArrayList<School>();
		data.put("totalCount", object.optInt("RowCount") + "");
		data.put("list", rows);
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
		// Success only; the answer is not read.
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

	/**
	 * OwnerName is stored in School.UserName, next to the article's content and title.
	 */
	private static void wenzhangxq(RequestBean requestBean, String result)
			throws JSONException {
		School shool = new School();
		JSONObject jsonObject = new JSONObject(result);
		shool.Content = jsonObject.optString("Content");
		shool.title = jsonObject.optString("Title");
		shool.UserName = jsonObject.optString("OwnerName");

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, shool,
				requestBean.getTag());
	}

	/**
	 * Success only; the answer is not read.
	 */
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

		// Each comment setting keeps its type name, type code and on/off value.
		ArrayList<Setting> rows = new ArrayList<Setting>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			Setting set = new Setting();
			set.commentSetTypeName = jsonObject.optString("CommentSetTypeName");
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

		// Each comment row keeps time, author, text, article title, ID and audit flag.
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
		// Success only; the answer is not read.
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, "",
				requestBean.getTag());
	}

	private static void chakanzhuangtai(RequestBean requestBean, String result)
			throws JSONException {
		// Posts [read, notRead], two School lists holding only name and number. HasRead and
		// NotRead are strict, so both keys must be present.
		JSONObject object = new JSONObject(result);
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

		ArrayList<ArrayList<School>> data = new ArrayList<ArrayList<School>>();
		data.add(rows);
		data.add(rows2);

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, data,
				requestBean.getTag());
	}

	private static void tongzhixiangqing(RequestBean requestBean, String result)
			throws JSONException {
		// The sender's unit name goes into FullName, and the text is read from Contents, not
		// Content.
		School shool = new School();
		JSONObject jsonObject = new JSONObject(result);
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
		// Same map layout as wangxiaotongzhi, but the text is read from Content rather than
		// Contents.
		HashMap<String, Object> data = new HashMap<String, Object>();
		ArrayList<School> rows = new ArrayList<School>();
		JSONObject object = new JSONObject(result);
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
		// Success only; the answer is not read.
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

		// The boolean goes out as the text "true" or "false", as in forgetPasMobile and
		// userRegGetCode.
		JSONObject json = new JSONObject(result);
		boolean b = json.optBoolean("IsVoice");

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
		// TotalCount is stored as text under "totalCount". Mobile is strict, so one member without
		// it fails the whole list.
		HashMap<String, Object> data = new HashMap<String, Object>();

		JSONObject object = new JSONObject(result);

		ArrayList<User> rows = new ArrayList<User>();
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

		// One School per user type, holding its name, code and member count.
		ArrayList<School> rows = new ArrayList<School>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			school.UserTypeName = jsonObject.optString("UserTypeName");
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

		// The article's ID is stored in CategoryID, next to CategoryName. Url is strict, so every
		// row must carry it.
		ArrayList<School> rows = new ArrayList<School>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
			school.title = jsonObject.optString("Title");
			school.UserNumb = jsonObject.optString("UserNumb");
			school.UserName = jsonObject.optString("UserName");
			school.AddTime = jsonObject.optLong("AddTime");
			school.CategoryID = jsonObject.optString("ID");
			school.CategoryName = jsonObject.optString("CategoryName");
			school.Status = jsonObject.optInt("Status");
			school.IsAudit = jsonObject.optBoolean("IsAudit");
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

		// The keys here are lower-case (title, url, down), unlike the rest of this file.
		ArrayList<School> rows = new ArrayList<School>();

		JSONArray optJSONArray = new JSONArray(result);
		for (int i = 0; i < optJSONArray.length(); i++) {
			JSONObject jsonObject = optJSONArray.getJSONObject(i);
			School school = new School();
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
		// When the tag holds exactly one Dynamic, its html is set from the answer, and the HTML
		// text is also posted.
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
		// CheckID is wrapped in a User, the same as in findpass and newpanduan.
		User user = new User();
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
		// Shopping is reused for coin history: ChangeValue goes into PresentPoint, AddTime into
		// time, and Description into UserName.
		JSONArray jsonArray = new JSONArray(result);
		ArrayList<Shopping> datas = new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Shopping user = new Shopping();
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
		// A single feed object goes through the full parseDynamic path.
		JSONObject feed = new JSONObject(result);
		Dynamic dynamic = parseDynamic(feed);
		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, dynamic,
				requestBean.getTag());
	}

	private static void downziyuan(RequestBean requestBean, String result)
			throws JSONException {
		// Url, FileName as Title, and the favourite flag describe the file to download.
		Ziyuan user = new Ziyuan();
		JSONObject jsonObject = new JSONObject(result);
		user.url = jsonObject.optString("Url");
		user.Title = jsonObject.optString("FileName");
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
		// Each recent exchange keeps gift name, exchange time and user name.
		JSONArray jsonArray = new JSONArray(result);
		ArrayList<Shopping> datas = new ArrayList<Shopping>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Shopping user = new Shopping();
			user.PresentName = jsonObject.optString("PresentName");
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
		// Posts [comments, RowCount]. Each comment carries its author, its at-users and, through
		// parseDynamicTwo, the feed it belongs to. List is strict.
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

			// AtUser is an object whose keys are user numbers and whose values are names. Each
			// pair becomes a User holding only those two fields, in the object's key order.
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

			// FeedInfo is strict, so a comment without its feed fails the whole list.
			JSONObject jsonObject2 = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(jsonObject2);
			comment.dynamic = dynamic;
			comments.add(comment);
		}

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
		// Same array-of-feeds layout as the other feed lists, parsed by parseDynamicData.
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
		// The answer is a plain array of feed IDs. Each one becomes a Collection whose dynamic
		// holds only that ID.
		User currentUser = UserManage.getInstance().getCurrentUser();

		ArrayList<Collection> collections = new ArrayList<Collection>();

		JSONArray jsonArray = new JSONArray(result);

		for (int i = 0; i < jsonArray.length(); i++) {
			String feedId = jsonArray.optString(i);
			Collection collection = new Collection();
			collection.dynamic.ID = feedId;
			collections.add(collection);
		}

		// Replaces the current user's whole collection list and posts no event, so the result is
		// only visible through the current user.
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
		// Builds the new collection from UserNumb, FeedID and AddTime, and records it locally
		// before posting it.
		JSONObject jsonObject = new JSONObject(result);
		Collection collection = new Collection();
		collection.user.userNum = jsonObject.optString("UserNumb");
		collection.dynamic.ID = jsonObject.optString("FeedID");
		collection.addTime = jsonObject.optLong("AddTime");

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
		// Skips the add when a collection for the same feed ID already exists; otherwise the new
		// one goes to the front. Adding feed "42" twice leaves one entry.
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
		// Parsed with the same feed mapping as the other feed lists.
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
		// Same layout and fields as getCommentAtMe: [comments, RowCount], with FeedInfo required
		// on each comment.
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

			JSONObject jsonObject2 = json.getJSONObject("FeedInfo");
			Dynamic dynamic = parseDynamicTwo(jsonObject2);
			comment.dynamic = dynamic;
			comments.add(comment);
		}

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
		// Posts [diggs, RowCount]. Each digg carries the liker's profile fields and, through
		// parseDynamicTwo, the liked feed, and FeedInfo is required.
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
		// Success only; the answer is not read.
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
		// Each message keeps time, text and IsSend, the flag that tells outgoing from incoming
		// messages.
		JSONArray jsonArray = new JSONArray(result);
		ArrayList<MessageBean> comments = new ArrayList<MessageBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			MessageBean comment = new MessageBean();

			comment.SendTime = json.optLong("AddTime");
			comment.Content = json.optString("Content");
			comment.IsSend = json.optBoolean("IsSend");
			comments.add(comment);
		}

		ParserNetData.getDataSucess(requestBean.methodName, requestBean.isClear, comments,
				requestBean.getTag());
	}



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
		// Success only; the answer is not read.
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	private static void fankui(RequestBean requestBean, String string) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	private static void jubao(RequestBean requestBean, String string) {
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	private static void getCommentToMe(RequestBean requestBean, String string) throws JSONException {

		// Posts [comments, RowCount] like the other comment lists. FeedInfo is read strictly, so
		// every comment must include its feed.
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
	 * A lighter feed parser for the feeds nested in comments and diggs. It reads fewer fields than
	 * parseDynamic and requires Extention strictly when a ParentFeedID is present.
	 */
	private static Dynamic parseDynamicTwo(JSONObject feed) throws JSONException {
		Dynamic dynamic = new Dynamic();
		dynamic.type = feed.optInt("TypeID");
		dynamic.content = feed.optString("Content");
		dynamic.user.userNum = feed.optString("UserNumb");
		dynamic.user.username = feed.optString("UserName");
		dynamic.ID = feed.optString("ID");
		dynamic.isCurrentUserDigg = feed.optBoolean("IsDigged");
		// A non-null ParentFeedID marks a repost. Its parent comes from the Extention object,
		// parsed with this same method.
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
				// An empty Extention leaves only the marker ID "-1" on the parent feed, which lets
				// the screen tell that the original has no content.
				dynamic.getParentFeed().ID = "-1";
			}
		} else {
			// Only types 2 and 4 read Extention. Type 2 uses it as an array of photo URLs and type
			// 4 as an object with title, html and photo.
			switch (dynamic.type) {
			case 1:// 普通文本
				break;

			case 2:// 图片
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
				// Android's optString turns a JSON null into the text "null", so that text is
				// mapped to a real null here.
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
		dynamic.forwardCount = feed.optInt("ForwardCount");
		dynamic.diggCount = feed.optInt("DiggCount");
		// Feed-level at-users are read in the same key-to-name way as for comments.
		if (!feed.isNull("AtUser")) {
			String userName;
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
		// The reposted feed comes back as one object and is parsed in full.
		JSONObject feed = new JSONObject(string);
		Dynamic dynamic = parseDynamic(feed);
		getDataSucess(requestBean.methodName, requestBean.isClear, dynamic, requestBean.getTag());
	}

	private static void getDynamicDiggList(RequestBean requestBean, String string) throws JSONException {
		// Posts [diggs, RowCount], with the count added after the list is filled. Each digg
		// carries the liker's profile and follow flags.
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

	private static void deleteDigg(RequestBean requestBean, String string) throws JSONException {
		// When the tag holds exactly one Dynamic, that same object is updated in place so the
		// screen shows the change. Otherwise a new Dynamic carries the result.
		JSONObject jsonObject = new JSONObject(string);

		Dynamic dynamic;
		if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof Dynamic) {
			dynamic = (Dynamic) requestBean.getTag().get(0);
			// The old diggs are cleared before the server's current list is copied in, so no stale
			// likers stay behind.
			dynamic.getDiggs().clear();
		} else {
			dynamic = new Dynamic();
		}

		dynamic.isCurrentUserDigg = false;
		// The count and the liker list come from the server, and the own-like flag is set to false
		// locally.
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
		// Search results use the same feed mapping as the other lists.
		ArrayList<Dynamic> datas = parseDynamicData(string);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
	}

	private static void searchUser(RequestBean requestBean, String string) throws JSONException {
		// Posts [RowCount, users], count first, which is the opposite of getGangQinList. The List
		// key is only read when RowCount is above 0.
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
				// UnitUserType is stored in unit.unitType here.
				user.unit.unitType = json.optString("UnitUserType");
				user.username = json.optString("UserName");
				user.userNum = json.optString("UserNumb");
				user.userType = json.optInt("UserType");
				user.isCurrentUserFollow = json.optBoolean("IsMyFollow");
				user.isFollowCurrentUser = json.optBoolean("IsMyFans");
				users.add(user);
			}
		}

		// When the tag's only slot is a list, the found users are also appended to it, so a
		// caller's list grows page by page.
		if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof List<?>) {
			List<User> datas = (List<User>) requestBean.getTag().get(0);
			datas.addAll(users);
		}
		getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
	}

	private static void getTopicFeed(RequestBean requestBean, String string) throws JSONException {
		// Same feed mapping as the other feed lists.
		ArrayList<Dynamic> datas = parseDynamicData(string);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
	}

	private static void getHotFeed(RequestBean requestBean, String string) throws JSONException {
		ArrayList<Dynamic> datas = parseDynamicData(string);
		getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
	}

	private static void deleteDynamic(RequestBean requestBean, String string) {
		// With a Dynamic and an ArrayList in the tag, the Dynamic is removed from that list before
		// the event is posted.
		if (requestBean.getTag().size() == 2 && requestBean.getTag().get(0) instanceof Dynamic
				&& requestBean.getTag().get(1) instanceof ArrayList<?>) {
			ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) requestBean.getTag().get(1);
			Dynamic dynamic = (Dynamic) requestBean.getTag().get(0);
			dynamics.remove(dynamic);
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());

	}

	private static void uploadFace(RequestBean requestBean, String string) {
		// Success only; the answer is not read.
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	private static void qiniuGetUploadFaceToken(RequestBean requestBean, String string) throws JSONException {
		// Only the token text is posted.
		JSONObject jsonObject = new JSONObject(string);
		String json = jsonObject.optString("Token");
		jsonObject.optString("Domain");
		getDataSucess(requestBean.methodName, requestBean.isClear, json, requestBean.getTag());
	}

	private static void getTopicList(RequestBean requestBean, String string) throws JSONException {
		// Each topic becomes a map with "Topic" and "TodayCount", both stored as text.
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
		// Writes rank, points, season figures, unit name, level and version onto the current user,
		// then posts only a success marker.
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

		// Each ranked unit keeps name, ID, fan count, rank index and follow flag, plus admin
		// details when present.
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

		// A String in the tag's only slot is the feed ID whose collection is removed from the
		// current user's list before the post.
		if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof String) {
			deleteCollection((String) requestBean.getTag().get(0));
		}

		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * Removes at most one entry, the first with a matching feed ID, and stops there.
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
		// FeedInfo is strict, because the comment and digg counts are read from it.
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

		// Success only; the answer is not read.
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}

	/**
	 * 资源收藏
	 * 
	 * @param requestBean
	 * @param string
	 */
	private static void tianjiashoucang(RequestBean requestBean, String string) {

		// Success only; the answer is not read.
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
		// Each resource keeps title, ID, size, file and resource type, View URL, subject, download
		// flag and favourite flag.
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
		// The same Ziyuan mapping as the other resource lists.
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
		// The same Ziyuan mapping as the other resource lists.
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
		// The same Ziyuan mapping as the other resource lists.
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
		// The same Ziyuan mapping as the other resource lists.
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
		// Success only; the answer is not read.
		getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
	}



    private static void lipinxiangqing(RequestBean requestBean, String json) throws JSONException {
        // The gift's image URL is stored in Shopping.url.
        Shopping sp = new Shopping();
        JSONObject datas = new JSONObject(json);
        sp.PresentName = datas.optString("PresentName");
        sp.PresentPoint = datas.optInt("PresentPoint");
        sp.PresentDesc = datas.optString("PresentDesc");
        sp.url = datas.optString("PresentImage");
        getDataSucess(requestBean.methodName, requestBean.isClear, sp, requestBean.getTag());
    }

    private static void morendizhi(RequestBean requestBean, String json) {
        // Success only; the answer is not read.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void duihuanjilu(RequestBean requestBean, String json) throws JSONException {
        // Each exchange keeps gift name, points, time and image URL.
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<Shopping> data = new ArrayList<Shopping>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Shopping user = new Shopping();
            user.PresentName = jsonObject.optString("PresentName");
            user.PresentPoint = jsonObject.optInt("PresentPoint");
            user.time = jsonObject.optString("ExchangeTime");
            user.url = jsonObject.optString("PresentImage");
            data.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());

    }

    private static void woderenwu(RequestBean requestBean, String json) throws JSONException {
        // Copies the six task status codes onto the current user, then posts the parsed JSONObject
        // itself.
        User user = UserManage.getInstance().getCurrentUser();
        JSONObject datas = new JSONObject(json);
        user.SignInStatus = datas.optInt("SignInStatus");
        user.BirthdayStatus = datas.optInt("BirthdayStatus");
        user.ShareStatus = datas.optInt("ShareStatus");
        user.PersonalStatus = datas.optInt("PersonalStatus");
        user.FeedStatus = datas.optInt("FeedStatus");
        user.FriendStatus = datas.optInt("FriendStatus");
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    private static void xingqu(RequestBean requestBean, String json) throws JSONException {
        // PostName is only copied when not null, so jobs never becomes the text "null".
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<User> data = new ArrayList<User>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            User user = new User();
            user.sex = jsonObject.optInt("Gender");
            user.username = jsonObject.optString("UserName");
            if (!jsonObject.isNull("PostName")) {
                user.jobs = jsonObject.optString("PostName");
            }
            user.unit.unitName = jsonObject.optString("UnitName");
            user.userNum = jsonObject.optString("UserNumb");
            user.isFollowCurrentUser = jsonObject.optBoolean("IsMyFans");
            user.isCurrentUserFollow = jsonObject.optBoolean("IsMyFollow");
            data.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());

    }

    private static void updateadress(RequestBean requestBean, String json) {
        // Success only; the answer is not read.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void deleteadress(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void address(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void addresslist(RequestBean requestBean, String json) throws JSONException {
        // Each address keeps the receiver's name, ID, address, phone and default flag.
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<Address> data = new ArrayList<Address>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Address user = new Address();
            user.UserChineseName = jsonObject.optString("UserChineseName");
            user.DID = jsonObject.optString("ID");
            user.UserAddress = jsonObject.optString("UserAddress");
            user.Userphone = jsonObject.optString("UserMobile");
            user.IsDefault = jsonObject.optBoolean("IsDefault");
            data.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());

    }

    private static void deletefollow(RequestBean requestBean, String json) {
        // With one User in the tag, only its follow flag is cleared.
        if (requestBean.getTag().size() == 1) {
            if (requestBean.getTag().get(0) instanceof User) {
                User user = (User)requestBean.getTag().get(0);
                user.isCurrentUserFollow = false;
            }
        }
        // With a User and a list, the User is also removed from that list.
        if (requestBean.getTag().size() == 2) {
            if (requestBean.getTag().get(0) instanceof User && requestBean.getTag().get(1) instanceof List) {
                User user = (User)requestBean.getTag().get(0);
                List<User> users = (List<User>)requestBean.getTag().get(1);
                user.isCurrentUserFollow = false;
                users.remove(user);
            }
        }
        // Decreases the logged-in user's local follow count by one.
        if (UserManage.getInstance().isLogin) {
            WXHelper.getUserManage().getCurrentUser().followCount--;
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void addjifen(RequestBean requestBean, String json) throws JSONException {
        // Stores ConfigTypeID on the current user and posts the parsed JSONObject.
        User user = UserManage.getInstance().getCurrentUser();
        JSONObject datas = new JSONObject(json);
        user.ConfigTypeID = datas.optInt("ConfigTypeID");
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    private static void getUserInfo(RequestBean requestBean, String json) throws JSONException {
        JSONObject userInfo = new JSONObject(json);
        User user;
        // When the answer describes the logged-in user, the shared current User is updated in
        // place, so every holder of that object sees the new values. Otherwise a new User is
        // built.
        if (userInfo.optString("UserNumb").equals(UserManage.getInstance().getCurrentUser().userNum)) {
            user = UserManage.getInstance().getCurrentUser();
        } else {
            user = new User();
        }

        user.userNum = userInfo.optString("UserNumb");
        user.userType = userInfo.optInt("UserType");
        user.username = userInfo.optString("UserName");
        user.unit.unitID = userInfo.optString("UnitID");
        user.unit.unitName = userInfo.optString("UnitName");

        // UnitAccount is copied into both account and domainName, and only when it is not null.
        if (!userInfo.isNull("UnitAccount")) {
            user.unit.account = userInfo.optString("UnitAccount");
            user.unit.domainName = userInfo.optString("UnitAccount");
        }

        user.collectionCount = userInfo.optInt("CollectionCount");
        user.grade = userInfo.optInt("GradeID");
        user.subject = userInfo.optString("SubjectID");
        user.sex = userInfo.optInt("Gender");
        user.fansCount = userInfo.optInt("FansCount");
        user.followCount = userInfo.optInt("FollowCount");
        user.messegeCount = userInfo.optInt("MessegeCount");
        user.lastVisitorID = userInfo.optString("LastVisitor");
        user.isphone = userInfo.optBoolean("IsMobile");

        user.isFollowCurrentUser = userInfo.optBoolean("IsMyFans");
        user.isCurrentUserFollow = userInfo.optBoolean("IsMyFollow");
        user.todayviewcount = userInfo.optInt("SpaceTotalViewCount");
        user.phoneNum = userInfo.optString("Mobile");

        // Photo is strict, so the profile answer must carry it.
        JSONArray photo = userInfo.getJSONArray("Photo");
        Dynamic dynamic = new Dynamic();
        for (int i = 0; i < photo.length(); i++) {
            String path = photo.optString(i);
            dynamic.getPhotoNetPath().add(path);
        }
        // All photo paths go into a single Dynamic, which replaces the user's earlier dynamics.
        user.getDynamics().clear();
        user.getDynamics().add(dynamic);

        getDataSucess(requestBean.methodName, requestBean.isClear, user, requestBean.getTag());
    }

    private static void userstar(RequestBean requestBean, String json) throws JSONException {
        // Same map layout as follow_school. FansCount goes into fnum and Province into province.
        HashMap<String, Object> datas = new HashMap<String, Object>();
        JSONObject result = new JSONObject(json);
        ArrayList<User> data = new ArrayList<User>();
        datas.put("totalCount", "" + result.optInt("TotalCount"));
        datas.put("list", data);
        JSONArray array = new JSONArray(result.optString("List"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject info = array.getJSONObject(i);
            User user = new User();
            user.username = info.optString("UserName");
            user.userType = info.optInt("UserType");
            user.unit.unitName = info.optString("UnitName");
            user.userNum = info.optString("UserNumb");
            user.isFollowCurrentUser = info.optBoolean("IsMyFans");
            user.isCurrentUserFollow = info.optBoolean("IsMyFollow");
            user.todayviewcount = info.optInt("TodayViewCount");
            user.sex = info.optInt("Gender");
            user.unit.unitID = info.optString("UnitID");
            user.unit.unitName = info.optString("UnitName");
            user.isphone = info.optBoolean("IsMobile");
            user.fnum = info.optInt("FansCount");
            user.province = info.optString("Province");
            if (!info.isNull("SubjectID")) {

                user.subject = info.optString("SubjectID");
            }
            user.sex = info.optInt("Gender");
            if (!info.isNull("GradeID")) {
                user.grade = info.optInt("GradeID");
            }
            data.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    private static void shopping(RequestBean requestBean, String json) throws JSONException {
        // Each gift keeps ID, name, points, description, stock count and image URL.
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<Shopping> data = new ArrayList<Shopping>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Shopping sp = new Shopping();
            sp.SID = jsonObject.optString("ID");
            sp.PresentName = jsonObject.optString("PresentName");
            sp.PresentPoint = jsonObject.optInt("PresentPoint");
            sp.PresentDesc = jsonObject.optString("PresentDesc");
            sp.PresentCount = jsonObject.optInt("PresentCount");
            sp.url = jsonObject.optString("PresentImage");
            data.add(sp);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());

    }

    private static void yonghu(RequestBean requestBean, String json) throws JSONException {
        // Writes points, feed, follow and fan counts onto the current user, then posts an empty
        // marker.
        User user = UserManage.getInstance().getCurrentUser();
        JSONObject datas = new JSONObject(json);
        user.Point = datas.optInt("Point");
        user.FeedCount = datas.optInt("FeedCount");
        user.followCount = datas.optInt("FollowCount");
        user.fansCount = datas.optInt("FansCount");
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void jifen(RequestBean requestBean, String json) {
        // The whole answer must be a plain integer. Otherwise Integer.valueOf throws
        // NumberFormatException, which the declared JSONException does not cover.
        getDataSucess(requestBean.methodName, requestBean.isClear, Integer.valueOf(json), requestBean.getTag());
    }

    private static void jiechu(RequestBean requestBean, String json) {
        // Success only; the answer is not read.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void bangding(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void xiugaimima(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void renzheng(RequestBean requestBean, String json) throws JSONException {
        // Writes the completion flags and counts onto the current user and posts an empty marker.
        User user = UserManage.getInstance().getCurrentUser();
        JSONObject datas = new JSONObject(json);
        user.ProfileIsComplete = datas.optBoolean("ProfileIsComplete");
        user.MobileIsComplete = datas.optBoolean("MobileIsComplete");
        user.FeedIsComplete = datas.optBoolean("FeedIsComplete");
        user.FeedCount = datas.optInt("FeedCount");
        user.FansIsComplete = datas.optBoolean("FansIsComplete");
        user.fansCount = datas.optInt("FansCount");
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void editpeson(RequestBean requestBean, String json) throws JSONException {
        // Success only; the answer is not read.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void nearpeson(RequestBean requestBean, String json) throws JSONException {
        // Same map layout as follow_school, with Distance read as a double.
        HashMap<String, Object> datas = new HashMap<String, Object>();
        JSONObject result = new JSONObject(json);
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

            if (!info.isNull("GradeID")) {
                user.grade = info.optInt("GradeID");
            }
            if (!info.isNull("SubjectID")) {
                user.subject = info.optString("SubjectID");
            }
            user.sex = info.optInt("Gender");
            user.unit.unitName = info.optString("UnitName");
            user.isCurrentUserFollow = info.optBoolean("IsMyFollow");
            user.isFollowCurrentUser = info.optBoolean("IsMyFans");
            user.isphone = info.optBoolean("IsMobile");
            user.distance = info.optDouble("Distance");
            data.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());

    }

    // --------------------------------记录---------------------------------
    // 获取收藏的记录
    private static void getCollectionList(RequestBean requestBean, String json) throws JSONException {
        // The parsed feeds are also appended to an ArrayList in the tag's only slot, so that list
        // grows across pages.
        ArrayList<Dynamic> datas = parseDynamicData(json);
        if (requestBean.getTag().size() == 1) {
            if (requestBean.getTag().get(0) instanceof ArrayList) {
                ArrayList<Dynamic> dynamic = (ArrayList<Dynamic>)requestBean.getTag().get(0);
                dynamic.addAll(datas);
            }
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    // 文章分享的回调
    private static void addArticleFeed(RequestBean requestBean, String json) {
        // Success only; the answer is not read.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    // 删除记录
    private static void deleteNum(RequestBean requestBean, String json) {
    }

    // 文字分享的回调
    private static void addTextFeed(RequestBean requestBean, String json) throws JSONException {
        // The new text feed comes back as one object and goes through parseDynamic.
        JSONObject feed = new JSONObject(json);
        Dynamic dynamic = parseDynamic(feed);
        getDataSucess(requestBean.methodName, requestBean.isClear, dynamic, requestBean.getTag());

    }

    // 的到附近的记录
    private static void getNearFeed(RequestBean requestBean, String json) throws JSONException {

        // Same parsing as the other feed lists.
        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    // 获得空间的记录
    private static void getUserFeed(RequestBean requestBean, String json) throws JSONException {
        // Same parsing as the other feed lists.
        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    // 获得校园吧的记录
    private static void getSchoolFeed(RequestBean requestBean, String json) throws JSONException {
     
        // Same parsing as the other feed lists.
        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    // 获得关注的记录
    private static void getFollowFeed(RequestBean requestBean, String json) throws JSONException {

        // Same parsing as the other feed lists.
        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());

    }

    // 解析掉集合的数据
    private static ArrayList<Dynamic> parseDynamicData(String json) throws JSONException {
        // Parses each array element with parseDynamic, keeping the server's order. An empty array
        // gives an empty list.
        ArrayList<Dynamic> datas = new ArrayList<Dynamic>();
        JSONArray feeds = new JSONArray(json);
        for (int i = 0; i < feeds.length(); i++) {
            JSONObject feed = feeds.getJSONObject(i);
            Dynamic dynamic = parseDynamic(feed);
            datas.add(dynamic);
        }
        return datas;
    }

    // 解析Dynamic
    private static Dynamic parseDynamic(JSONObject feed) throws JSONException {
        // The full feed parser: user and unit, privacy, source, content, time, location, counts,
        // inline comments, diggs and at-users.
        Dynamic dynamic = new Dynamic();

        // 获取分享的类型
        dynamic.type = feed.optInt("TypeID");
        dynamic.user.userNum = feed.optString("UserNumb");
        dynamic.user.username = feed.optString("UserName");
        dynamic.user.unit.unitName = feed.optString("UnitName");
        dynamic.user.unit.unitID = feed.optString("UnitID");
        dynamic.privacy = feed.optInt("Privacy");
        dynamic.user.sex = feed.optInt("Gender");
        dynamic.fromType = feed.optString("FromType");
        dynamic.content = feed.optString("Content");
        dynamic.ID = feed.optString("ID");
        dynamic.addTime = feed.optLong("AddTime");
        dynamic.user.city = feed.optString("AreaID");
        dynamic.isCurrentUserDigg = feed.optBoolean("IsDigged");

        // A non-null ParentFeedID marks a repost. The parent is parsed from Extention with this
        // same method, and the repost's own photos and topic are not read.
        if (!feed.isNull("ParentFeedID")) {
            String parentDynamicID = feed.optString("ParentFeedID");
            dynamic.getParentFeed().ID = parentDynamicID;
            JSONObject extention3 = feed.optJSONObject("Extention");
            // If Extention is missing or not an object, the parent keeps just its ID.
            if (extention3 != null) {
                // names() is null for an empty object
                JSONArray names = extention3.names();
                if (names != null && names.length() > 0) {
                    Dynamic parseDynamic = parseDynamic(extention3);
                    dynamic.setParentFeed(parseDynamic);
                }else {
                    dynamic.getParentFeed().ID = "-1";
                }
            }
           
        } else {

            // Type 2 reads Extention as an array of photo URLs and type 4 reads it as an object
            // holding title, html and photo. Other types read nothing from it.
            switch (dynamic.type) {
                case 2:
                    JSONArray extention = feed.getJSONArray("Extention");
                    for (int j = 0; j < extention.length(); j++) {
                        dynamic.getPhotoNetPath().add(extention.optString(j));
                    }
                    break;
                case 4:
                    JSONObject extention2 = feed.getJSONObject("Extention");
                    dynamic.title = extention2.optString("title");
                    // html and photo are only copied when not null, so they never hold the text
                    // "null".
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
        // Loc is optional, and when present its latitude, longitude and name are kept as text.
        if (!feed.isNull("Loc")) {
            JSONObject loc = feed.getJSONObject("Loc");
            dynamic.getLocation().lat = loc.optString("Lat");
            dynamic.getLocation().lng = loc.optString("Lng");
            dynamic.getLocation().locName = loc.optString("LocName");
        }
        dynamic.forwardCount = feed.optInt("ForwardCount");
        dynamic.commentCount = feed.optInt("CommentCount");
        dynamic.diggCount = feed.optInt("DiggCount");

        // Inline comments take their ID from CommentID, not ID, and bring their own at-users.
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
        // Each inline digg holds only the liker's number and name.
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
        // The feed's own at-users, read in the same key-to-name way.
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

    // 赞的回调函数
    private static void addDigg(RequestBean requestBean, String json) throws JSONException {
        // The mirror of deleteDigg. A lone Dynamic in the tag is updated in place, its diggs are
        // rebuilt from the server, and the own-like flag is set to true.
        JSONObject jsonObject = new JSONObject(json);// 把返回的数据转成json

        Dynamic dynamic = null;
        if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof Dynamic) {
            dynamic = (Dynamic)requestBean.getTag().get(0);
            dynamic.getDiggs().clear();
        } else {
            dynamic = new Dynamic();
        }
        dynamic.isCurrentUserDigg = true;
        dynamic.diggCount = jsonObject.optInt("DiggCount");
        JSONArray diggJSON = jsonObject.getJSONArray("Digg");
        if (diggJSON.length() > 0) {
            for (int i = 0; i < diggJSON.length(); i++) {
                JSONObject json2 = diggJSON.getJSONObject(i);
                Digg digg = new Digg();
                digg.user.userNum = json2.optString("UserNumb");
                digg.user.username = json2.optString("UserName");
                dynamic.getDiggs().add(digg);
            }
        }

        getDataSucess(requestBean.methodName, requestBean.isClear, dynamic, requestBean.getTag());

    }

    // -------------------------------记录--------------------------------


    private static void qiniuGetUploadToken(RequestBean bean, String result) throws JSONException {
        // Stores the domain in the global WXSetting.qiNiuImagePath before posting, so image URLs
        // built on receiving the token already use it. Only the token is posted.
        JSONObject json = new JSONObject(result);
        String token = json.optString("Token");
        String imagePath = json.optString("Domain");
        WXSetting.qiNiuImagePath = imagePath;
        getDataSucess(bean.methodName, bean.isClear, token, bean.getTag());
    }

    private static void deleteComment(RequestBean bean, String s) {
    }

    /**
     * 根据动态id获得评论列表
     * @param bean
     * @param result
     */
    private static void getComListByFeedID(RequestBean bean, String result) throws JSONException {
        // Each comment keeps time, author, text, feed ID, feed owner, ID and at-users.
        JSONArray allComjson = new JSONArray(result);
        ArrayList<Comment> comments = new ArrayList<>();
        for (int i = 0; i <allComjson.length() ; i++) {
            JSONObject comjson = allComjson.getJSONObject(i);
            Comment comment = new Comment();
            comment.addTime = comjson.optLong("AddTime");
            comment.user.username = comjson.optString("UserName");
            comment.user.userNum = comjson.optString("UserNumb");
            comment.content = comjson.optString("Content");
            comment.dynamic.ID = comjson.optString("FeedID");
            comment.dynamic.user.userNum = comjson.optString("FeedUserNumb");
            comment.id = comjson.optString("ID");
            if (!comjson.isNull("AtUser")) {
                JSONObject atUserJson = comjson.getJSONObject("AtUser");
                Iterator<String> iterator = atUserJson.keys();
                while (iterator.hasNext()) {
                    String atUserNum = iterator.next();
                    String atUserName = atUserJson.optString(atUserNum);
                    User user = new User();
                    user.userNum = atUserNum;
                    user.username = atUserName;
                    comment.getAtUser().add(user);
                }
            }
            comments.add(comment);
        }
        // When the tag's second slot is an ArrayList, the page is appended to it, which lets a
        // caller keep one growing list.
        if (bean.getTag().size() == 2 && bean.getTag().get(1) instanceof ArrayList) {
            ArrayList<Comment> commentList = (ArrayList<Comment>) bean.getTag().get(1);
            commentList.addAll(comments);
        }
        getDataSucess(bean.methodName, bean.isClear, comments, bean.getTag());


    }


    private static void addComment(RequestBean requestBean, String result) throws JSONException {
        // The answer carries the feed's full comment list and its new CommentCount.
        JSONObject jsonObject = new JSONObject(result);
        ArrayList<Comment> comments = new ArrayList<>();
        JSONArray commentsjson = jsonObject.getJSONArray("Comment");

        for (int i = 0; i < commentsjson.length(); i++) {
            JSONObject commentjson = commentsjson.getJSONObject(i);
            Comment comment = new Comment();
            comment.id=commentjson.optString("CommentID");
            comment.user.username = commentjson.optString("UserName");
            comment.content = commentjson.optString("Content");
            comment.user.userNum = commentjson.optString("UserNumb");
            comment.addTime = commentjson.optLong("AddTime");
            if(!commentjson.isNull("AtUser")){
                JSONObject atUserJson = commentjson.getJSONObject("AtUser");
                Iterator<String> iterator = atUserJson.keys();
                while (iterator.hasNext()){
                    String atUserNum = iterator.next();
                    String atUserName = atUserJson.optString(atUserNum);
                    User user = new User();
                    user.userNum = atUserNum;
                    user.username = atUserName;
                    comment.getAtUser().add(user);
                }
            }
            comments.add(comment);
        }
        // A Dynamic in the first slot gets the server's comment list and count, replacing its old
        // comments.
        if(requestBean.getTag().size()>=1&&requestBean.getTag().get(0)instanceof Dynamic){
            Dynamic dynamic = (Dynamic) requestBean.getTag().get(0);
            dynamic.setComments(comments);
            dynamic.commentCount = jsonObject.optInt("CommentCount");
        }
        // With a list in the second slot, only the first returned comment is inserted at its
        // front. In that case the answer must hold at least one comment, or get(0) throws.
        if(requestBean.getTag().size()==2&&requestBean.getTag().get(1)instanceof ArrayList){
            ArrayList<Comment> commentList = (ArrayList<Comment>) requestBean.getTag().get(1);
            commentList.add(0,comments.get(0));
        }

        // The results reach the screen through the tagged objects; the event carries only an empty
        // marker.
        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }

    /**
     * 获得某个人所有的评论记录
     * @param bean
     * @param result
     */
    private static void getComListByFeedUser(RequestBean bean, String result) throws JSONException {
        // Uses the shared parserCommentData mapping, so each comment brings its feed's text, time
        // and photos.
        ArrayList<Comment> comments = parserCommentData(result);

        getDataSucess(bean.methodName, bean.isClear, comments, bean.getTag());
    }

    /**
     * 获得某个人的评论记录
     * @param bean
     * @param result
     */
    private static void getComListByComUserID(RequestBean bean, String result) throws JSONException {
        // Same mapping as getComListByFeedUser; only the method name in the event differs.
        ArrayList<Comment> comments = parserCommentData(result);

        getDataSucess(bean.methodName, bean.isClear, comments, bean.getTag());
    }

    private static void getComListAll(RequestBean bean,String result) throws JSONException {
        // Like parserCommentData, but without the feed's text, time and photos. AtUserNumb must be
        // present on each comment.
        JSONArray jsonArray = new JSONArray(result);
        ArrayList<Comment> comments = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject commentJson = jsonArray.getJSONObject(i);
            Comment comment = new Comment();
            comment.id = commentJson.optString("ID");
            comment.dynamic.ID = commentJson.optString("FeedID");
            comment.dynamic.user.userNum = commentJson.optString("FeedUserNumb");
            comment.addTime = commentJson.optLong("AddTime");
            comment.user.userNum = commentJson.optString("CommentUserNumb");
            comment.user.username = commentJson.optString("CommentUserName");
            comment.content = commentJson.optString("Content");
            JSONArray jsonAtUsers = commentJson.getJSONArray("AtUserNumb");
            for (int k = 0; k < jsonAtUsers.length(); k++) {
                User user = new User();
                user.userNum = jsonAtUsers.optString(k);
                comment.getAtUser().add(user);
            }
            comments.add(comment);
        }
        getDataSucess(bean.methodName, bean.isClear, comments, bean.getTag());

    }
    /**
     * Each comment carries a stub of its feed (time, content, photos, ID, owner). Photo and
     * AtUserNumb are strict arrays.
     */
    private static ArrayList<Comment> parserCommentData(String result) throws JSONException {
        JSONArray allComjson = new JSONArray(result);
        ArrayList<Comment> comments = new ArrayList<>();
        for (int i = 0; i <allComjson.length() ; i++) {
            JSONObject comjson = allComjson.getJSONObject(i);
            Comment comment = new Comment();
            comment.dynamic.addTime  =comjson.optLong("FeedAddTime");
            comment.dynamic.content = comjson.optString("FeedContent");
            JSONArray fotoArray = comjson.getJSONArray("Photo");
            for (int j = 0; j < fotoArray.length(); j++) {
                comment.dynamic.getPhotoNetPath().add(fotoArray.optString(j));
            }
            comment.id=comjson.optString("ID");
            comment.dynamic.ID = comjson.optString("FeedID");
            comment.dynamic.user.userNum = comjson.optString("FeedUserNumb");
            comment.addTime = comjson.optLong("AddTime");
            comment.user.userNum = comjson.optString("CommentUserNumb");
            comment.user.username = comjson.optString("CommentUserName");
            comment.content = comjson.optString("Content");
            // At-users here are bare numbers, so their usernames stay unset.
            JSONArray jsonAtUsers = comjson.getJSONArray("AtUserNumb");
            for (int k = 0; k < jsonAtUsers.length(); k++) {
                User user = new User();
                user.userNum = jsonAtUsers.optString(k);
                comment.getAtUser().add(user);
            }
            comments.add(comment);
        }
        return comments;
    }

    private static void regCheckCode(RequestBean requestBean, String result) {
        // Success only; the answer is not read.
        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }

    private static void smsSendCode(RequestBean requestBean, String result) {

    }

    private static void unitListByAre(RequestBean requestBean, String result) throws JSONException {
        // Each unit keeps ID, full name and type.
        ArrayList<Unit> units = new ArrayList<Unit>();
        JSONArray unitArray = new JSONArray(result);
        for (int i = 0; i < unitArray.length(); i++) {
            JSONObject unitJson = unitArray.getJSONObject(i);
            Unit unit = new Unit();
            unit.unitID = unitJson.optString("ID");
            unit.unitName = unitJson.optString("FullName");
            unit.unitType = unitJson.optString("UnitType");
            units.add(unit);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, units, requestBean.getTag());
    }

    private static void userRegFull(RequestBean requestBean, String result) {
        // Success only; the answer is not read.
        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }

    private static void enumdataListGrade(RequestBean requestBean, String result) throws JSONException {
        // Copies every key and value of the object into a map, with keys and values both as text.
        // The map does not keep the server's key order.
        HashMap<String, String> grades = new HashMap<String, String>();
        JSONObject gradeJson = new JSONObject(result);
        Iterator<String> keys = gradeJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = gradeJson.optString(key);
            grades.put(key, value);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, grades, requestBean.getTag());
    }

    private static void enumdataListSub(RequestBean requestBean, String result) throws JSONException {
        // Each top-level key names a grade, and its object maps subject keys to names. For example
        // {"G1":{"10":"Math"}} gives one GradeInfo named G1 with subjects {10:Math}.
        ArrayList<GradeInfo> gradeInfos = new ArrayList<GradeInfo>();
        JSONObject subJson = new JSONObject(result);
        Iterator<String> keys = subJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject subDetailJson = subJson.getJSONObject(key);

            GradeInfo info = new GradeInfo();
            info.name = key;

            Map<String, String> map = new HashMap<String, String>() {
            };
            Iterator<String> subKeys = subDetailJson.keys();
            while (subKeys.hasNext()) {
                String subKey = subKeys.next();
                String subValue = subDetailJson.optString(subKey);
                map.put(subKey, subValue);
            }
            info.subjects = map;
            gradeInfos.add(info);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, gradeInfos, requestBean.getTag());
    }

    private static void areaChildArea(RequestBean requestBean, String result) throws JSONException {
        // Copies the object's key and name pairs into a map, with no order kept.
        Map<String, String> areas = new HashMap<String, String>();
        JSONObject groupJson = new JSONObject(result);
        Iterator<String> keys = groupJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = groupJson.optString(key);
            areas.put(key, value);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, areas, requestBean.getTag());
    }

    private static void unitListGps(RequestBean requestBean, String result) throws JSONException {
        // Each nearby unit keeps its distance, full name and UnitID.
        ArrayList<Unit> units = new ArrayList<Unit>();

        JSONArray companyArray = new JSONArray(result);
        for (int i = 0; i < companyArray.length(); i++) {
            JSONObject companyJson = companyArray.getJSONObject(i);
            Unit unit = new Unit();
            unit.distance = companyJson.optInt("Distance");
            unit.unitName = companyJson.optString("FullName");
            unit.unitID = companyJson.optString("UnitID");
            units.add(unit);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, units, requestBean.getTag());
    }


    private static void userLogin(RequestBean bean, String result) throws JSONException {
        // Login goes through the shared handLoginInfo path.
        handLoginInfo(bean, result);
    }

    /**
     * Builds a new User from the login answer and posts it. The current user held by UserManage is
     * not written here.
     */
    private static void handLoginInfo(RequestBean bean, String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        User user = new User();
        // A lone String in the tag is the password the caller typed. It is put into the JSON and
        // read back, so user.password ends up equal to that String.
        if(bean.getTag().size()==1&&bean.getTag().get(0)instanceof String){
            json.put("Password", (String) bean.getTag().get(0));
            user.password =  json.optString("Password");
        }
        user.phoneNum = json.optString("Mobile");
        // The profile is only filled when UserNumb is non-empty. A failed login still posts a User
        // that carries just the mobile and any password.
        if (!json.optString("UserNumb", "").equals("")) {

            user.username = json.optString("UserName");
            user.postName = json.optString("PostName");
            user.sessionId = json.optString("SessionID");
            user.areaID = json.optString("AreaID");
            user.userNum = json.optString("UserNumb");

            user.grade = json.optInt("GradeID");
            user.unit.unitID = json.optString("UnitID");
            user.unit.unitName = json.optString("UnitName");
            user.unit.domainName  = json.optString("UnitAccount");
            user.userType = json.optInt("UserType");
            user.subject = json.optString("SubjectID");
            user.EncryptKey = json.optString("EncryptKey");
            user.getPrivileges().isManager = json.optBoolean("IsManager");
            if (!json.isNull("Signature")) {
                user.signature = json.optString("Signature");
            }
            if (!json.isNull("BirthDay")) {
                user.birthday = json.optString("BirthDay");
            }
            user.sex = json.optInt("Gender");
            // Privileges is strict, so a successful login must carry it or the whole answer fails
            // and no event is posted.
            JSONObject pmJson = json.getJSONObject("Privileges");
            user.getPrivileges().userManage = pmJson.optBoolean("UserManage");
            user.getPrivileges().classManage = pmJson.optBoolean("ClassManage");
            user.getPrivileges().articleManage =pmJson.optBoolean("ArticleManage");
            user.getPrivileges().commentManage =pmJson.optBoolean("CommentManage");
            user.getPrivileges().locSignManage =pmJson.optBoolean("LocSignManage");
            user.getPrivileges().locSign = pmJson.optBoolean("LocSign");
            user.getPrivileges().unitNotiesManage = pmJson.optBoolean("UnitNotiesManage");
            user.getPrivileges().statisticManage = pmJson.optBoolean("StatisticManage");
            // AppItems is optional. When present, each entry becomes a FindFragment.Item with
            // icon, title and URL.
            JSONArray jsonweb = json.optJSONArray("AppItems");
            if (jsonweb != null) {
                ArrayList<FindFragment.Item> items = new ArrayList<>();
                for (int i = 0; i < jsonweb.length(); i++) {
                    FindFragment.Item item = new FindFragment.Item();
                    JSONObject jsonObject = jsonweb.getJSONObject(i);
                    item.webico = jsonObject.optString("Ico");
                    item.webtitle = jsonObject.optString("Title");
                    item.weburl = jsonObject.optString("Url");
                    items.add(item);
                }
                user.items = items;
            }
        }
        // The login event goes out before the follow-up request below, so subscribers get the user
        // first. The collection IDs arrive later through getCollectionIdList, which writes into
        // whatever UserManage reports as the current user at that time.
        getDataSucess(bean.methodName, bean.isClear, user, bean.getTag());

        //读取登录用户的收藏id
        GetData.getInstance().getNetData("v1/UserFeedCollection.ListCollectionID", new JSONObject().toString(),false);

    }

    private static void forgetPasMobile(RequestBean bean, String result) throws JSONException {
        // IsVoice is posted as the text "true" or "false".
        JSONObject json = new JSONObject(result);
        boolean extData = json.optBoolean("IsVoice");
        getDataSucess(bean.methodName, bean.isClear, String.valueOf(extData), bean.getTag());
    }

    private static void userResetPasMobile(RequestBean bean, String result) {
        // Success only; the answer is not read.
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }

    private static void userRegGetCode(RequestBean bean, String result) throws JSONException {
        // IsVoice is posted as the text "true" or "false".
        JSONObject json = new JSONObject(result);
        boolean extData = json.optBoolean("IsVoice");
        getDataSucess(bean.methodName, bean.isClear, String.valueOf(extData), bean.getTag());
    }

    private static void userReg(RequestBean bean, String result) {
        // Success only; the answer is not read.
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }

    private static void getUnitByKey(RequestBean bean, String result) throws JSONException {
        // Each matching unit keeps ID, full name and type.
        ArrayList<Unit> units = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Unit unit = new Unit();
            unit.unitID = jsonObject.optString("ID");
            unit.unitName = jsonObject.optString("FullName");
            unit.unitType = jsonObject.optString("UnitType");
            units.add(unit);
        }
        getDataSucess(bean.methodName, bean.isClear, units, bean.getTag());
    }

    private static void getFollowList(RequestBean bean, String result) throws JSONException {
        // Same map layout as follow_school, with "totalCount" as text. Each user also carries
        // FansCount and both follow flags.
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(result);
        ArrayList<User> users = new ArrayList<>();
        map.put("totalCount", "" + jsonObject.optInt("TotalCount"));
        map.put("list", users);
        JSONArray jsonArray = new JSONArray(jsonObject.optString("List"));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject userjson = jsonArray.getJSONObject(i);
            User user = new User();
            user.userNum = userjson.optString("UserNumb");
            user.username = userjson.optString("UserName");
            user.userType = userjson.optInt("UserType");
            if(!userjson.isNull("SubjectID")){
                user.subject = userjson.optString("SubjectID");
            }
            user.sex = userjson.optInt("Gender");
            if(!userjson.isNull("GradeID")){
                user.grade =userjson.optInt("GradeID");
            }
            user.unit.unitName = userjson.optString("UnitName");
            user.isCurrentUserFollow = userjson.optBoolean("IsMyFollow");
            user.isFollowCurrentUser = userjson.optBoolean("IsMyFans");
            user.isphone = userjson.optBoolean("IsMobile");
            user.fansCount = userjson.optInt("FansCount");
            users.add(user);
        }

        getDataSucess(bean.methodName, bean.isClear, map, bean.getTag());

    }


    private static void addFollow(RequestBean requestBean,String result){
        // A lone User in the tag gets its follow flag set, so the screen can update before
        // reloading.
        if(requestBean.getTag().size()==1&&requestBean.getTag().get(0)instanceof User){
            User followUser = (User) requestBean.getTag().get(0);
            followUser.isCurrentUserFollow = true;
        }
        // Raises the logged-in user's local follow count by one.
        if (UserManage.getInstance().isLogin) {
            WXHelper.getUserManage().getCurrentUser().followCount++;
            }
        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }


    private static void getFansList(RequestBean bean, String result) throws JSONException {
        // Same map layout, with "list" put first. Only the current user's follow flag toward each
        // fan is set.
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<User> users = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(result);
        map.put("list", users);
        map.put("totalCount", "" + jsonObject.optInt("TotalCount"));
        JSONArray jsonArray = new JSONArray(jsonObject.optString("List"));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject userJson = jsonArray.getJSONObject(i);
            User user = new User();
            user.userNum = userJson.optString("UserNumb");
            user.username = userJson.optString("UserName");
            user.userType = userJson.optInt("UserType");
            if(!userJson.isNull("SubjectID")){
                user.subject = userJson.optString("SubjectID");
            }
            if(!userJson.isNull("GradeID")){
                user.grade = userJson.optInt("GradeID");
            }
            user.sex = userJson.optInt("Gender");

            user.unit.unitName = userJson.optString("UnitName");
            user.isCurrentUserFollow = userJson.optBoolean("IsMyFollow");
            user.isphone = userJson.optBoolean("IsMobile");
            users.add(user);
        }
        getDataSucess(bean.methodName, bean.isClear, map, bean.getTag());
    }


    /**
     * JSON网络接口请求成功后，调用此方法，返回数据给UI层
     *
     * @param json 数据
     */
    private static <T> void getDataSucess(String methodName, boolean isClear, T json, ArrayList<Object> tag) {
        // Every event this file posts comes from here, marked as a success with statusCode 1 and
        // no error text. Subscribers tell events apart by methName and by the tag list they sent
        // with the request.
        NetBackData<T> netBackData = new NetBackData<>();
        netBackData.errorText = null;
        netBackData.statusCode = 1;
        netBackData.methName = methodName;
        netBackData.data = json;
        netBackData.isClear = isClear;
        netBackData.tag = tag;
        // EventBus delivers the object to every subscriber registered for NetBackData.
        EventBus.getDefault().post(netBackData);
    }


    private static void forgetPasByEmail(RequestBean bean, String result) throws JSONException {
        // Success only; the answer is not read.
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }

    private static void resetPasByEmailData(RequestBean bean, String result) {
        // Success only; the answer is not read.
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }
}
