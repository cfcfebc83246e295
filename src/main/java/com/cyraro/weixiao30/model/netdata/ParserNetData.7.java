package com.cyraro.weixiao30.model.netdata;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.GradeInfo;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.main.FindFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server JSON responses into beans for comments, follows,
 * login data, units, areas and enum lists, then post the result on the event bus.
 */
public class ParserNetData {
    private static void qiniuGetUploadToken(RequestBean bean, String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        String token = json.optString("Token");
        String imagePath = json.optString("Domain");
        // The returned domain is kept in a static setting before the token is posted. Receivers of
        // the event can therefore build image paths right away.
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
        JSONArray allComjson = new JSONArray(result);
        ArrayList<Comment> comments = new ArrayList<>();
        for (int i = 0; i <allComjson.length() ; i++) {
            JSONObject comjson = allComjson.getJSONObject(i);
            Comment comment = new Comment();
            // optLong and optString fall back to 0 and "" when a field is missing, so a partial
            // row still yields a Comment.
            comment.addTime = comjson.optLong("AddTime");
            comment.user.username = comjson.optString("UserName");
            comment.user.userNum = comjson.optString("UserNumb");
            comment.content = comjson.optString("Content");
            comment.dynamic.ID = comjson.optString("FeedID");
            comment.dynamic.user.userNum = comjson.optString("FeedUserNumb");
            comment.id = comjson.optString("ID");
            // isNull is true both when "AtUser" is absent and when it is JSON null. Either way the
            // at-user list stays empty. Keys of the object are user numbers and values are display
            // names.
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
        // Only when the tag holds exactly two items and the second is a list: the parsed comments
        // are appended to that caller-owned list in place. The same list object also reaches
        // subscribers through the tag.
        if (bean.getTag().size() == 2 && bean.getTag().get(1) instanceof ArrayList) {
            ArrayList<Comment> commentList = (ArrayList<Comment>) bean.getTag().get(1);
            commentList.addAll(comments);
        }
        getDataSucess(bean.methodName, bean.isClear, comments, bean.getTag());


    }


    private static void addComment(RequestBean requestBean, String result) throws JSONException {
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
            // Same at-user format as the feed comment list: keys are user numbers and values are
            // names.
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
        // When the first tag item is a Dynamic, its comments are replaced by the returned set and
        // its count comes from "CommentCount". A missing count becomes 0.
        if(requestBean.getTag().size()>=1&&requestBean.getTag().get(0)instanceof Dynamic){
            Dynamic dynamic = (Dynamic) requestBean.getTag().get(0);
            dynamic.setComments(comments);
            dynamic.commentCount = jsonObject.optInt("CommentCount");
        }
        if(requestBean.getTag().size()==2&&requestBean.getTag().get(1)instanceof ArrayList){
            ArrayList<Comment> commentList = (ArrayList<Comment>) requestBean.getTag().get(1);
            // Requires at least one entry in the "Comment" array; only the first parsed comment is
            // inserted, at index 0, so the caller's list shows it at the top.
            commentList.add(0,comments.get(0));
        }

        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }

    /**
     * 获得某个人所有的评论记录
     * @param bean
     * @param result
     */
    private static void getComListByFeedUser(RequestBean bean, String result) throws JSONException {
        // Uses the same row format as the comment-user lookup below. Both post the parsed list
        // unchanged.
        ArrayList<Comment> comments = parserCommentData(result);

        getDataSucess(bean.methodName, bean.isClear, comments, bean.getTag());
    }

    /**
     * 获得某个人的评论记录
     * @param bean
     * @param result
     */
    private static void getComListByComUserID(RequestBean bean, String result) throws JSONException {
        ArrayList<Comment> comments = parserCommentData(result);

        getDataSucess(bean.methodName, bean.isClear, comments, bean.getTag());
    }

    private static void getComListAll(RequestBean bean,String result) throws JSONException {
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
            // "AtUserNumb" must be present as an array, or getJSONArray throws. Only numbers are
            // given, so the at-users' names stay at their defaults.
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
     * This is the shared parser for per-user comment lists. Each row also carries its feed's time,
     * text and photos. "Photo" and "AtUserNumb" are required arrays.
     */
    private static ArrayList<Comment> parserCommentData(String result) throws JSONException {
        JSONArray allComjson = new JSONArray(result);
        ArrayList<Comment> comments = new ArrayList<>();
        for (int i = 0; i <allComjson.length() ; i++) {
            JSONObject comjson = allComjson.getJSONObject(i);
            Comment comment = new Comment();
            comment.dynamic.addTime  =comjson.optLong("FeedAddTime");
            comment.dynamic.content = comjson.optString("FeedContent");
            // A missing or non-array "Photo" throws and aborts the whole list, not just this
            // entry.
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

    /**
     * The response body is ignored; success alone is signalled, with empty data.
     */
    private static void regCheckCode(RequestBean requestBean, String result) {
        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }

    private static void smsSendCode(RequestBean requestBean, String result) {

    }

    private static void unitListByAre(RequestBean requestBean, String result) throws JSONException {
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
        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }

    /**
     * The result is a flat map of grade key to display text. HashMap does not keep the server's
     * key order.
     */
    private static void enumdataListGrade(RequestBean requestBean, String result) throws JSONException {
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

    /**
     * Every value in the response must be an object of subject key to name. A non-object value
     * makes getJSONObject throw.
     */
    private static void enumdataListSub(RequestBean requestBean, String result) throws JSONException {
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

    /**
     * The child areas are returned as a flat map of key to name. Their order is not kept.
     */
    private static void areaChildArea(RequestBean requestBean, String result) throws JSONException {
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
        ArrayList<Unit> units = new ArrayList<Unit>();

        JSONArray companyArray = new JSONArray(result);
        for (int i = 0; i < companyArray.length(); i++) {
            JSONObject companyJson = companyArray.getJSONObject(i);
            Unit unit = new Unit();
            // optInt truncates a fractional distance, so 12.9 becomes 12. A missing distance
            // becomes 0.
            unit.distance = companyJson.optInt("Distance");
            unit.unitName = companyJson.optString("FullName");
            unit.unitID = companyJson.optString("UnitID");
            units.add(unit);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, units, requestBean.getTag());
    }


    private static void userLogin(RequestBean bean, String result) throws JSONException {
        handLoginInfo(bean, result);
    }

    private static void handLoginInfo(RequestBean bean, String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        User user = new User();
        // The password is taken only from a tag of exactly one String. It is written into the
        // response JSON and read back, so the user carries the password typed locally, not one
        // from the server.
        if(bean.getTag().size()==1&&bean.getTag().get(0)instanceof String){
            json.put("Password", (String) bean.getTag().get(0));
            user.password =  json.optString("Password");
        }
        user.phoneNum = json.optString("Mobile");
        // An empty or missing "UserNumb" leaves only the phone number and password filled. The
        // User is still posted in that case, so subscribers must check userNum themselves.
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
            // "Signature" and "BirthDay" are assigned only when present and non-null. Otherwise
            // the User's own defaults remain.
            if (!json.isNull("Signature")) {
                user.signature = json.optString("Signature");
            }
            if (!json.isNull("BirthDay")) {
                user.birthday = json.optString("BirthDay");
            }
            user.sex = json.optInt("Gender");
            // "Privileges" is required: getJSONObject throws if it is missing or not an object.
            // The whole login then fails before any event is posted.
            JSONObject pmJson = json.getJSONObject("Privileges");
            user.getPrivileges().userManage = pmJson.optBoolean("UserManage");
            user.getPrivileges().classManage = pmJson.optBoolean("ClassManage");
            user.getPrivileges().articleManage =pmJson.optBoolean("ArticleManage");
            user.getPrivileges().commentManage =pmJson.optBoolean("CommentManage");
            user.getPrivileges().locSignManage =pmJson.optBoolean("LocSignManage");
            user.getPrivileges().locSign = pmJson.optBoolean("LocSign");
            user.getPrivileges().unitNotiesManage = pmJson.optBoolean("UnitNotiesManage");
            user.getPrivileges().statisticManage = pmJson.optBoolean("StatisticManage");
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
        // The login result is posted first, and only then is the collection-ID request sent.
        // Subscribers see the user before the collection list is loaded.
        getDataSucess(bean.methodName, bean.isClear, user, bean.getTag());

        //读取登录用户的收藏id
        GetData.getInstance().getNetData("v1/UserFeedCollection.ListCollectionID", new JSONObject().toString(),false);

    }

    private static void forgetPasMobile(RequestBean bean, String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // The voice flag is posted as the text "true" or "false", not as a Boolean.
        boolean extData = json.optBoolean("IsVoice");
        getDataSucess(bean.methodName, bean.isClear, String.valueOf(extData), bean.getTag());
    }

    private static void userResetPasMobile(RequestBean bean, String result) {
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }

    private static void userRegGetCode(RequestBean bean, String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // The voice flag is posted as text, the same as in the mobile password-reset call.
        boolean extData = json.optBoolean("IsVoice");
        getDataSucess(bean.methodName, bean.isClear, String.valueOf(extData), bean.getTag());
    }

    private static void userReg(RequestBean bean, String result) {
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }

    private static void getUnitByKey(RequestBean bean, String result) throws JSONException {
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
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(result);
        ArrayList<User> users = new ArrayList<>();
        // The total is stored as a String, not an Integer, so readers of the map must parse it. A
        // missing count becomes "0".
        map.put("totalCount", "" + jsonObject.optInt("TotalCount"));
        map.put("list", users);
        // "List" is read as text and parsed again. A missing key yields "", which the JSONArray
        // constructor rejects with a JSONException.
        JSONArray jsonArray = new JSONArray(jsonObject.optString("List"));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject userjson = jsonArray.getJSONObject(i);
            User user = new User();
            user.userNum = userjson.optString("UserNumb");
            user.username = userjson.optString("UserName");
            user.userType = userjson.optInt("UserType");
            // Subject and grade are set only when non-null, so a JSON null does not overwrite the
            // User's defaults.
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
        // The followed user is marked only when the tag is exactly one User. Other tag shapes
        // leave the UI object unchanged.
        if(requestBean.getTag().size()==1&&requestBean.getTag().get(0)instanceof User){
            User followUser = (User) requestBean.getTag().get(0);
            followUser.isCurrentUserFollow = true;
        }
        // The follow count is only bumped locally by one, and only while logged in. The response
        // body is not read for a new count.
        if (UserManage.getInstance().isLogin) {
            WXHelper.getUserManage().getCurrentUser().followCount++;
            }
        getDataSucess(requestBean.methodName,requestBean.isClear,"",requestBean.getTag());
    }


    private static void getFansList(RequestBean bean, String result) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<User> users = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(result);
        map.put("list", users);
        // As in the follow list, the total is stored as a String and a missing value becomes "0".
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
        // Every parser reports through here, so subscribers always get statusCode 1 with a null
        // errorText. The tag list is handed on as the same object, so any changes made during
        // parsing are visible to receivers.
        NetBackData<T> netBackData = new NetBackData<>();
        netBackData.errorText = null;
        netBackData.statusCode = 1;
        netBackData.methName = methodName;
        netBackData.data = json;
        netBackData.isClear = isClear;
        netBackData.tag = tag;
        EventBus.getDefault().post(netBackData);
    }


    private static void forgetPasByEmail(RequestBean bean, String result) throws JSONException {
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }

    private static void resetPasByEmailData(RequestBean bean, String result) {
        getDataSucess(bean.methodName, bean.isClear, "", bean.getTag());
    }


}
