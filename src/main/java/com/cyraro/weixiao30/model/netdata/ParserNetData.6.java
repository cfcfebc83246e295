package com.cyraro.weixiao30.model.netdata;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Address;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 解析数据类，就是在这里对数据进行解析
 */
public class ParserNetData {

    private static void lipinxiangqing(RequestBean requestBean, String json) throws JSONException {
        Shopping sp = new Shopping();
        JSONObject datas = new JSONObject(json);
        sp.PresentName = datas.optString("PresentName");
        sp.PresentPoint = datas.optInt("PresentPoint");
        sp.PresentDesc = datas.optString("PresentDesc");
        // PresentImage is stored in url.
        sp.url = datas.optString("PresentImage");
        getDataSucess(requestBean.methodName, requestBean.isClear, sp, requestBean.getTag());
    }

    private static void morendizhi(RequestBean requestBean, String json) {
        // The body is ignored. An empty string as the result only signals success.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void duihuanjilu(RequestBean requestBean, String json) throws JSONException {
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
        // Updates the shared current User in place and passes the raw JSONObject on. Missing
        // status keys become 0 through optInt.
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
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<User> data = new ArrayList<User>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            User user = new User();
            user.sex = jsonObject.optInt("Gender");
            user.username = jsonObject.optString("UserName");
            // The guard keeps the literal "null" out of jobs when PostName is JSON null.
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
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void deleteadress(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void address(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void addresslist(RequestBean requestBean, String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<Address> data = new ArrayList<Address>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Address user = new Address();
            user.UserChineseName = jsonObject.optString("UserChineseName");
            // The server's ID is stored in DID, and UserMobile in Userphone.
            user.DID = jsonObject.optString("ID");
            user.UserAddress = jsonObject.optString("UserAddress");
            user.Userphone = jsonObject.optString("UserMobile");
            user.IsDefault = jsonObject.optBoolean("IsDefault");
            data.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());

    }

    private static void deletefollow(RequestBean requestBean, String json) {
        // One User tag only flips the follow flag. A User plus a List also removes that user from
        // the list, which List.remove matches by equals.
        if (requestBean.getTag().size() == 1) {
            if (requestBean.getTag().get(0) instanceof User) {
                User user = (User)requestBean.getTag().get(0);
                user.isCurrentUserFollow = false;
            }
        }
        if (requestBean.getTag().size() == 2) {
            if (requestBean.getTag().get(0) instanceof User && requestBean.getTag().get(1) instanceof List) {
                User user = (User)requestBean.getTag().get(0);
                List<User> users = (List<User>)requestBean.getTag().get(1);
                user.isCurrentUserFollow = false;
                users.remove(user);
            }
        }
        // The signed-in user's followCount drops by one on every call, whatever the tags hold.
        if (UserManage.getInstance().isLogin) {
            WXHelper.getUserManage().getCurrentUser().followCount--;
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void addjifen(RequestBean requestBean, String json) throws JSONException {
        // Only ConfigTypeID is copied to the current user. The full response object is passed on
        // as the result.
        User user = UserManage.getInstance().getCurrentUser();
        JSONObject datas = new JSONObject(json);
        user.ConfigTypeID = datas.optInt("ConfigTypeID");
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    private static void getUserInfo(RequestBean requestBean, String json) throws JSONException {
        JSONObject userInfo = new JSONObject(json);
        User user;
        // When the number matches the signed-in user, that shared User object is updated in place,
        // so every holder of it sees the new values. Any other number gets a fresh User.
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

        // Both account and domainName take UnitAccount, and only when it is non-null. Otherwise
        // the values already on the object are kept.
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
        // This endpoint's SpaceTotalViewCount is stored in todayviewcount, the same field the star
        // list fills from TodayViewCount.
        user.todayviewcount = userInfo.optInt("SpaceTotalViewCount");
        user.phoneNum = userInfo.optString("Mobile");

        // Photo is required. A missing or non-array Photo throws before the success callback is
        // made.
        JSONArray photo = userInfo.getJSONArray("Photo");
        Dynamic dynamic = new Dynamic();
        for (int i = 0; i < photo.length(); i++) {
            String path = photo.optString(i);
            dynamic.getPhotoNetPath().add(path);
        }
        // All photo paths go into a single Dynamic appended to the user's dynamics.
        user.getDynamics().add(dynamic);

        getDataSucess(requestBean.methodName, requestBean.isClear, user, requestBean.getTag());
    }

    private static void userstar(RequestBean requestBean, String json) throws JSONException {
        HashMap<String, Object> datas = new HashMap<String, Object>();
        JSONObject result = new JSONObject(json);
        ArrayList<User> data = new ArrayList<User>();
        // totalCount is stored as a String, e.g. TotalCount 25 gives "25", so readers of the map
        // must parse it.
        datas.put("totalCount", "" + result.optInt("TotalCount"));
        datas.put("list", data);
        // List is read as text and parsed again. When it is missing, optString yields "" and the
        // JSONArray constructor throws.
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
            // SubjectID and GradeID are assigned only when non-null, so a JSON null leaves the
            // User defaults in place.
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
        // Counts go straight onto the shared current User, and the result is an empty string, so
        // listeners read the new values from that User.
        User user = UserManage.getInstance().getCurrentUser();
        JSONObject datas = new JSONObject(json);
        user.Point = datas.optInt("Point");
        user.FeedCount = datas.optInt("FeedCount");
        user.followCount = datas.optInt("FollowCount");
        user.fansCount = datas.optInt("FansCount");
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void jifen(RequestBean requestBean, String json) {
        // The body must be a bare integer, e.g. "120" gives 120. Anything else throws
        // NumberFormatException, which is unchecked and is not a JSONException.
        getDataSucess(requestBean.methodName, requestBean.isClear, Integer.valueOf(json), requestBean.getTag());
    }

    private static void jiechu(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void bangding(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void xiugaimima(RequestBean requestBean, String json) {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void renzheng(RequestBean requestBean, String json) throws JSONException {
        // Missing flags become false and missing counts become 0 on the shared current User.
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
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void nearpeson(RequestBean requestBean, String json) throws JSONException {
        HashMap<String, Object> datas = new HashMap<String, Object>();
        JSONObject result = new JSONObject(json);
        ArrayList<User> data = new ArrayList<User>();
        datas.put("totalCount", "" + result.optInt("TotalCount"));
        datas.put("list", data);
        // Same shape as the star list: a missing List throws, and totalCount is a String.
        JSONArray array = new JSONArray(result.optString("List"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject info = array.getJSONObject(i);
            User user = new User();
            user.userNum = info.optString("UserNumb");
            user.username = info.optString("UserName");
            user.userType = info.optInt("UserType");

            // The null checks keep the User defaults for grade and subject when the server sends
            // JSON null.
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
            data.add(user);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());

    }

    // --------------------------------记录---------------------------------
    // 获取收藏的记录
    private static void getCollectionList(RequestBean requestBean, String json) throws JSONException {
        ArrayList<Dynamic> datas = parseDynamicData(json);
        // With a single ArrayList tag, the parsed page is appended to it whatever isClear says.
        // The same items are also passed on as the result.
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
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    // 删除记录
    private static void deleteNum(RequestBean requestBean, String json) {
    }

    // 文字分享的回调
    private static void addTextFeed(RequestBean requestBean, String json) throws JSONException {
        JSONObject feed = new JSONObject(json);
        Dynamic dynamic = parseDynamic(feed);
        // The response is a single feed object, parsed like one element of a feed list.
        getDataSucess(requestBean.methodName, requestBean.isClear, dynamic, requestBean.getTag());

    }

    // 的到附近的记录
    private static void getNearFeed(RequestBean requestBean, String json) throws JSONException {

        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    // 获得空间的记录
    private static void getUserFeed(RequestBean requestBean, String json) throws JSONException {
        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    // 获得校园吧的记录
    private static void getSchoolFeed(RequestBean requestBean, String json) throws JSONException {
     
        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());
    }

    // 获得关注的记录
    private static void getFollowFeed(RequestBean requestBean, String json) throws JSONException {

        ArrayList<Dynamic> datas = parseDynamicData(json);
        getDataSucess(requestBean.methodName, requestBean.isClear, datas, requestBean.getTag());

    }

    // 解析掉集合的数据
    private static ArrayList<Dynamic> parseDynamicData(String json) throws JSONException {
        ArrayList<Dynamic> datas = new ArrayList<Dynamic>();
        // One element that is not an object, or that makes parseDynamic throw, aborts the whole
        // list. No partial list is returned.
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
        // optLong gives 0 when AddTime is missing or not numeric.
        dynamic.addTime = feed.optLong("AddTime");
        dynamic.user.city = feed.optString("AreaID");
        dynamic.isCurrentUserDigg = feed.optBoolean("IsDigged");

        // A forwarded feed takes this branch only, so the TypeID switch below never runs for it
        // and its photo paths, title and html stay unset; those fields live on the parent parsed
        // from Extention.
        if (!feed.isNull("ParentFeedID")) {
            String parentDynamicID = feed.optString("ParentFeedID");
            dynamic.getParentFeed().ID = parentDynamicID;
            JSONObject extention3 = feed.optJSONObject("Extention");
            if (extention3 != null) {
                // names() is null for an empty object
                JSONArray names = extention3.names();
                if (names != null && names.length() > 0) {
                    // Recurses with the Extention object as a feed of its own, so the parent gets
                    // the same fields, comments and diggs as a top-level feed and replaces the
                    // placeholder that only held ParentFeedID.
                    Dynamic parseDynamic = parseDynamic(extention3);
                    dynamic.setParentFeed(parseDynamic);
                }else {
                    // "-1" marks a parent that the feed points to but that came back as an empty
                    // object. If Extention is absent or not an object, the parent keeps the
                    // ParentFeedID set above.
                    dynamic.getParentFeed().ID = "-1";
                }
            }
           
        } else {

            switch (dynamic.type) {
                case 2:
                    // getJSONArray throws when Extention is missing or not an array, and the
                    // exception ends the whole list in parseDynamicData, not just this feed.
                    JSONArray extention = feed.getJSONArray("Extention");
                    for (int j = 0; j < extention.length(); j++) {
                        dynamic.getPhotoNetPath().add(extention.optString(j));
                    }
                    break;
                case 4:
                    // Type 4 needs Extention to be an object. A missing one throws here in the
                    // same way as type 2.
                    JSONObject extention2 = feed.getJSONObject("Extention");
                    dynamic.title = extention2.optString("title");
                    // isNull is true both for an absent key and for JSON null. The guard keeps the
                    // literal text "null" that optString gives for JSON null out of html and
                    // topImagePath.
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
        // Loc is read only when present and non-null, so getLocation() keeps its defaults
        // otherwise. A Loc that is present but not an object throws.
        if (!feed.isNull("Loc")) {
            JSONObject loc = feed.getJSONObject("Loc");
            dynamic.getLocation().lat = loc.optString("Lat");
            dynamic.getLocation().lng = loc.optString("Lng");
            dynamic.getLocation().locName = loc.optString("LocName");
        }
        dynamic.forwardCount = feed.optInt("ForwardCount");
        dynamic.commentCount = feed.optInt("CommentCount");
        dynamic.diggCount = feed.optInt("DiggCount");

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
                    // AtUser is an object keyed by user number with the user name as value, e.g.
                    // {"123":"Li"} gives one User with userNum "123" and username "Li".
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

    // 赞的回调函数
    private static void addDigg(RequestBean requestBean, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);// 把返回的数据转成json

        Dynamic dynamic = null;
        // When the caller passes the liked Dynamic as the only tag, its digg list is cleared and
        // rebuilt from the response, so it mirrors the server. Otherwise a detached Dynamic
        // carries the result.
        if (requestBean.getTag().size() == 1 && requestBean.getTag().get(0) instanceof Dynamic) {
            dynamic = (Dynamic)requestBean.getTag().get(0);
            dynamic.getDiggs().clear();
        } else {
            dynamic = new Dynamic();
        }
        // Set to true without reading the response, so this callback assumes the request added a
        // digg.
        dynamic.isCurrentUserDigg = true;
        dynamic.diggCount = jsonObject.optInt("DiggCount");
        // Digg must be present as an array, or this throws after the tagged Dynamic has already
        // been cleared and flagged.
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

}
