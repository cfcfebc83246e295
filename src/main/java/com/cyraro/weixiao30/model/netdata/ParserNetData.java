package com.cyraro.weixiao30.model.netdata;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.model.bean.BangDing;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.Group;
import com.cyraro.weixiao30.model.bean.MessageBean;
import com.cyraro.weixiao30.model.bean.Organization;
import com.cyraro.weixiao30.model.bean.Tran;
import com.cyraro.weixiao30.model.bean.TranPic;
import com.cyraro.weixiao30.model.bean.TranVoice;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.userinfo.QianDaoListBean;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;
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
    private static void school_qiandao_list_123(RequestBean requestBean, String string) throws JSONException
    {
        Gson gson=new Gson();
        // Logs the request body and the raw result together so a bad sign-in list can be traced to
        // its request.
        KLog.i("requestBean.json=====>"+requestBean.json);
        KLog.i("result:"+string);
        // Gson maps the whole response onto QianDaoListBean by field name. JSON keys with no
        // matching field are dropped, and missing ones leave defaults.
        QianDaoListBean qianDaoListBean=gson.fromJson(string,QianDaoListBean.class);

        getDataSucess(requestBean.methodName, requestBean.isClear, qianDaoListBean, requestBean.getTag());
    }

    private static void new_disanfang(RequestBean requestBean, String string) throws JSONException
    {
        // This response has the same shape as a login response, so it goes through handLoginInfo
        // and not through a parser of its own.
        handLoginInfo(requestBean, string);
    }

    private static void bangding_delete(RequestBean requestBean, String string) throws JSONException
    {
        // The response body is ignored. Listeners get "" and treat the call only as a completion
        // signal.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void bangding_me(RequestBean requestBean, String string) throws JSONException
    {
        // A missing QQID or WeiXinID becomes an empty string, which callers can read as "not
        // bound".
        JSONObject object = new JSONObject(string);
        BangDing user = new BangDing();
        user.usernumber = object.optString("UserNumb");
        user.session_id = object.optString("session_id");
        user.qq_id = object.optString("QQID");
        user.weixin_id = object.optString("WeiXinID");
        getDataSucess(requestBean.methodName, requestBean.isClear, user, requestBean.getTag());
    }

    private static void phone_regist(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<User> list = new ArrayList<User>();
        // The response must be a JSON array. An empty array delivers an empty list, not an error.
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            User user = new User();
            user.userNum = object.optString("UserNumb");
            // A missing IsTemp reads as false.
            user.IsTemp = object.optBoolean("IsTemp");
            user.phoneNum = object.optString("Mobile");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void school_send_smg_type(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList user = new ClassList();
            // Missing IsSpeak reads as false, and a missing Key reads as 0.
            user.ispeak = object.optBoolean("IsSpeak");
            user.key = object.optInt("Key");
            user.value = object.optString("Value");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void new_school_organization(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<Organization> list = new ArrayList<Organization>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            Organization classl = new Organization();
            classl.id = object.optString("ID");
            // A missing ParentID becomes "". IndexOrder and UserCount default to 0 when absent.
            classl.parentid = object.optString("ParentID");
            classl.departmentname = object.optString("DepartmentName");
            classl.indexorder = object.optInt("IndexOrder");
            classl.usercount = object.optInt("UserCount");
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void add_school_phone_peoper(RequestBean requestBean, String string) throws JSONException
    {
        // The response is a single object, not an array. Absent keys become empty strings.
        JSONObject object = new JSONObject(string);
        User user = new User();
        user.userNum = object.optString("UserNumb");
        user.username = object.optString("UserName");
        // unit is written through directly, so a freshly built User must already hold a unit
        // object or this line fails.
        user.unit.unitID = object.optString("UnitID");
        user.unit.unitName = object.optString("UnitName");
        getDataSucess(requestBean.methodName, requestBean.isClear, user, requestBean.getTag());
    }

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

    private static void transfer_class(RequestBean requestBean, String string) throws JSONException
    {
        // The response body is ignored, and "" marks success.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void out_class(RequestBean requestBean, String string) throws JSONException
    {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void group_detail(RequestBean requestBean, String string) throws JSONException
    {
        JSONObject object = new JSONObject(string);
        Group update = new Group();
        update.addtime = object.optLong("AddTime");
        update.teacher = object.optInt("Teacher");
        update.parment = object.optInt("Parents");
        update.student = object.optInt("Student");
        // Notice, AuditConfig and AuditAsk are read with get*, so a missing key throws
        // JSONException and no Group is delivered. The other fields fall back to empty or zero.
        update.notice = object.getString("Notice");
        update.auditconfig = object.getInt("AuditConfig");
        update.auditask = object.getString("AuditAsk");
        update.createusername = object.optString("CreateUserName");
        update.id = object.optString("ID");
        update.createuser = object.optString("CreateUser");
        // With org.json, optString on an explicit JSON null yields the text "null". Checking
        // isNull first leaves groplogo at its default for a null logo.
        if (!object.isNull("GroupLogo"))
        {
            update.groplogo = object.optString("GroupLogo");
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, update, requestBean.getTag());
    }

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
            // AddTime and PassStatus are required. A single entry without them throws and aborts
            // the whole list, not just that entry.
            classl.addtime = object.getLong("AddTime");
            classl.passstatus = object.getBoolean("PassStatus");
            // A null GroupLogo leaves groplogo at its default instead of the text "null".
            if (!object.isNull("GroupLogo"))
            {
                classl.groplogo = object.optString("GroupLogo");
            }
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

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
            // AddTime and PassStatus are required here too. One incomplete entry fails the whole
            // response.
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

    private static void class_chart_list(RequestBean requestBean, String string) throws JSONException
    {
        JSONArray jsonarray = new JSONArray(string);
        ArrayList<MessageBean> list = new ArrayList<MessageBean>();
        for (int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject json = jsonarray.getJSONObject(i);
            MessageBean bean = new MessageBean();
            // Chat fields are stored under MessageBean's message names: ChatTime becomes SendTime
            // and the sender becomes LetterID/LetterName. A missing ChatTime reads as 0.
            bean.SendTime = json.optLong("ChatTime");
            bean.Content = json.optString("ChatTxt");
            bean.LetterID = json.optString("UserNumb");
            bean.LetterName = json.optString("UserName");
            list.add(bean);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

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
            // LastVisit is required via getLong, and one entry without it fails the whole list. It
            // is stored in addtime.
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
        JSONObject object = new JSONObject(string);
        MessageBean update = new MessageBean();
        // optJSONObject returns null when "Count" is missing or not an object, and the reads below
        // would then fail. The response must carry a "Count" object.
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
     * Rebuilds the course as a list of Tran items in server order. Consecutive pictures
     * (ContentType 2) are merged into one Tran of type 1, and each voice clip (ContentType 3)
     * becomes its own Tran of type 0. For types [2,2,3,2] the result is [pictures(2), voice,
     * pictures(1)].
     */
    private static void getCourseDetail(RequestBean requestBean, String string)
    {
        List<Tran> tranList = new ArrayList<>();
        com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(string);
        Tran tran;
        // This picture group collects pictures until a voice item follows or the array ends. Only
        // then is it added to tranList.
        Tran tranP = new Tran(1, new ArrayList<TranPic>(), null);
        for (int i = 0; i < jsonArray.size(); i++)
        {
            KLog.e(i + "i");
            String url = jsonArray.getJSONObject(i).getString("ContentUrl");
            // getIntValue gives 0 when TimeLength is absent. Picture items read it too but never
            // use it.
            int timeLength = jsonArray.getJSONObject(i).getIntValue("TimeLength");
            // getInteger returns an Integer and == unboxes it, so every element must carry
            // ContentType or the parse throws.
            if (jsonArray.getJSONObject(i).getInteger("ContentType") == 2)
            {
                KLog.e("图片");
                // Every picture and clip gets a fresh random id, so ids differ each time the same
                // course is parsed.
                TranPic tranPic = new TranPic(UUID.randomUUID().toString(), null, url);
                tranP.getTranPics().add(tranPic);
                // A picture followed by another picture stays in the current group. The group is
                // flushed only before a voice item or at the last element.
                if (i < jsonArray.size() - 1)
                {
                    if (jsonArray.getJSONObject(i + 1).getInteger("ContentType") == 3)
                    {
                        KLog.e("下一条是音频");
                        tranList.add(tranP);
                        // Flushing the group and starting a new one keeps pictures after the next
                        // clip out of the group already in tranList.
                        tranP = new Tran(1, new ArrayList<TranPic>(), null);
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
                // A voice Tran carries no picture list; it holds only the clip.
                tran = new Tran(0, null, tranVoice);
                tranList.add(tran);
            }
        }
        // An empty array yields an empty tranList. A trailing picture group has already been added
        // at the last index, so nothing is left pending here.
        getDataSucess(requestBean.methodName, requestBean.isClear, tranList, requestBean.getTag());
    }

    private static void getCoutseLabe(RequestBean requestBean, String string)
    {
        List<Tag> list = new ArrayList<>();
        // fastjson maps each array element onto a Tag by property name. The result is passed on
        // unchanged.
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

    private static void my_class_join_create(RequestBean requestBean, String string) throws JSONException
    {
        ArrayList<ClassList> list = new ArrayList<ClassList>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject object = jsonArray.getJSONObject(i);
            ClassList user = new ClassList();
            // Every field here is optional. Missing flags read as false, and a missing UserType
            // reads as 0.
            user.usertype = object.optInt("UserType");
            user.iscreate = object.optBoolean("IsCreate");
            user.isaudit = object.optBoolean("IsAudit");
            user.id = object.optString("ID");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void qiniuClassGetUploadToken(RequestBean requestBean, String string) throws JSONException
    {
        // The domain is stored in WXSetting before getDataSucess runs, so success listeners can
        // already read the new qiNiuClassFaceImagePath. The callback itself receives only the
        // token.
        JSONObject object=new JSONObject(string);
        // A missing Token or Domain becomes an empty string rather than an error.
        String json=object.optString("Token");
        String domain=object.optString("Domain");
        WXSetting.qiNiuClassFaceImagePath= domain;
        getDataSucess(requestBean.methodName, requestBean.isClear,json, requestBean.getTag());
    }

    private static void my_class_join(RequestBean requestBean, String string) throws JSONException
    {
        // Every key in this list is read with opt*, so incomplete entries still produce a
        // ClassList with defaults.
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
            // A null ClassLogo leaves classlogo at its default instead of the text "null".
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
            // Gender, Grade, SubjectID, UserName and MemberType are required. A member missing any
            // of them makes the whole list fail.
            user.gender = object.getInt("Gender");
            user.grade = object.getInt("Grade");
            user.subjectid = object.getString("SubjectID");
            user.username = object.getString("UserName");
            user.membertype = object.getInt("MemberType");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void class_peoper(RequestBean requestBean, String string) throws JSONException
    {
        // Entries are ClassList objects even though each one describes a class member.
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
            // Same required keys as class_guanli, after the optional PassStatus, ManagerType and
            // LastVisit, which default to false, "" and 0.
            user.gender = object.getInt("Gender");
            user.grade = object.getInt("Grade");
            user.subjectid = object.getString("SubjectID");
            user.username = object.getString("UserName");
            user.membertype = object.getInt("MemberType");
            list.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

    private static void class_detail(RequestBean requestBean, String string) throws JSONException
    {
        JSONObject object = new JSONObject(string);
        ClassList update = new ClassList();
        update.addtime = object.optLong("AddTime");
        update.teacher = object.optInt("Teacher");
        update.parment = object.optInt("Parents");
        update.student = object.optInt("Student");
        // Notice, ViewConfig, AuditConfig, AuditAsk and InSchoolYear are required and throw when
        // absent. All other keys fall back to defaults.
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
        // A null ClassLogo leaves classlogo at its default instead of the text "null".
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
            // IsAudit, CreateUser and PassStatus are read with get*, so they must be present in
            // every entry. The fields above default when missing.
            classl.isadd = object.getBoolean("IsAudit");
            classl.createid = object.getString("CreateUser");
            classl.passstatus = object.getBoolean("PassStatus");
            // A null ClassLogo leaves classlogo at its default instead of the text "null".
            if (!object.isNull("ClassLogo"))
            {
                classl.classlogo = object.optString("ClassLogo");
            }
            list.add(classl);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, list, requestBean.getTag());
    }

}
