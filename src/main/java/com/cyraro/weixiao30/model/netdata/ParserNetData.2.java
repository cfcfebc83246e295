package com.cyraro.weixiao30.model.netdata;

import com.alibaba.fastjson.JSON;
import com.bigkoo.loopingviewpager.LoppingData;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.CourseLessonModel;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.CoursePeriodModel;
import com.cyraro.weixiao30.model.bean.DZCourseFilter;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.model.bean.DZStudyCard;
import com.cyraro.weixiao30.model.bean.Department;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.model.bean.ShuFaUser;
import com.cyraro.weixiao30.model.bean.ShuFaUserWallet;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.bean.Wallet;
import com.cyraro.weixiao30.model.bean.unit.UnitPhotoCategory;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.ui.activity.ChaxunActivity;
import com.cyraro.weixiao30.ui.shufa.StudentListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handlers that parse network response strings into model objects and pass the results on to the caller.
public class ParserNetData {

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

    private static void send_smg(RequestBean requestBean, String result) throws JSONException {
        // Calls of this kind return no data. The empty string is passed on only to signal success
        // to the caller.
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    private static void add_derparment(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    private static void dele_friend(RequestBean requestBean, String result) throws JSONException {
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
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
            // Unlike the optString fields above, getString throws JSONException when "Gender",
            // "SubjectID" or "ID" is missing. One bad record then drops the whole list.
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

    private static void getUnitP(RequestBean requestBean, String string) throws JSONException {
        ArrayList<Department>deps=new ArrayList<>();
        JSONArray array=new JSONArray(string);
        for(int i=0;i<array.length();i++){
            JSONObject data=array.getJSONObject(i);
            deps.add( getDepartment(data));
        }
        // The current user's department tree is replaced before the caller is told about it, so
        // listeners already see the new tree. This needs a current user with a unit.
        UserManage.getInstance().getCurrentUser().unit.setDepartments(deps);
        getDataSucess(requestBean.methodName, requestBean.isClear, deps, requestBean.getTag());
    }

    /**
     * Builds the tree depth-first, one recursive call per level. A missing, null or empty
     * "Children" gives a leaf. Child order follows the response.
     */
    private static Department getDepartment(JSONObject json) throws JSONException {
        Department department = new Department();
        department.id = json.optString("ID");
        department.parentId = json.optString("ParentID");
        department.departmentName = json.optString("DepartmentName");
        department.userCount = json.optString("UserCount");
        department.indexOrder = json.optInt("IndexOrder");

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

    private static void getWallet(RequestBean requestBean, String string) throws JSONException {
        ArrayList<Wallet> wl = new ArrayList<>();
        JSONArray array = new JSONArray(string);
        for(int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            Wallet sid=new Wallet();
            // Missing fields fall back to defaults: 0 for optLong, NaN for optDouble and "" for
            // optString.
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
        // The response is parsed before it is saved, so a response that is not a JSON array throws
        // here and is never written to the database.
        JSONArray jsonArray = new JSONArray(result);
        //保存微站栏目列表数据到数据库
        NetDataHandler.saveWeiZhanLanMu((String) requestBean.getTag().get(0), result);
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
        // The cast from Object to long works only if tag 1 is a boxed Long. An Integer there
        // throws ClassCastException. Only page 0 is cached, under tags 0 and 2, so the stored copy
        // always holds the first page.
        if ((long)requestBean.getTag().get(1) == 0){
            //保存第一页的数据
            NetDataHandler.saveLanMuArticleList((String) requestBean.getTag().get(0),
                    (String) requestBean.getTag().get(2), result);
        }
        // Parsing comes after the save, so a first page that is not a JSON array is already stored
        // before the JSONException is thrown.
        JSONArray jsonArray = new JSONArray(result);
        List<ArticleData> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ArticleData articleData = new ArticleData();
            articleData.id = jsonObject.optString("ID");
            articleData.coverImagePath = jsonObject.optString("Img");
            articleData.title = jsonObject.optString("Title");
            articleData.first = jsonObject.optString("Text");
            // A missing "HotStatus", "AddTime" or "ViewCount" defaults to 0.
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
        // The save above runs before this parse, so a malformed response is stored before the
        // JSONException is thrown.
        JSONArray jsonArray = new JSONArray(result);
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
        // The raw response is saved before fastjson parses it, as it is for the carousel.
        NetDataHandler.saveUnitPhoto((String) requestBean.getTag().get(0), result);
        List<UnitPhotoCategory> data = JSON.parseArray(result, UnitPhotoCategory.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    /**
     * 获取相册图片列表及总数
     */
    private static void getWeiZhanUnitPhotoList(RequestBean requestBean, String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        JSONArray jsonArray = json.getJSONArray("List");
        // The key holds the total count from "RowCount" and the value holds the URLs in this
        // response. getJSONArray and getInt throw if "List" or "RowCount" is missing.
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
        // fastjson fills VisitUserModel by matching JSON keys to its property names. Keys that do
        // not match are ignored.
        List<StudentListFragment.VisitUserModel> data = JSON.parseArray(result,
                StudentListFragment.VisitUserModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getDZAllGradeSubject(RequestBean requestBean, String result) throws JSONException {
        JSONArray ja = new JSONArray(result);
        ArrayList<KeyValue<String, String>> grades = new ArrayList<>();
        HashMap<KeyValue<String, String>, ArrayList<KeyValue<String, String>>> subjects = new HashMap<>();
        for (int i = 0; i < ja.length(); i++) {
            JSONArray ja2 = ja.getJSONArray(i);
            if (i == 0){
                for (int j = 0; j < ja2.length(); j++) {
                    // The pipe is escaped because split takes a regex. "a|b" becomes key "a" and
                    // value "b". An entry with no pipe has no split[1] and throws
                    // ArrayIndexOutOfBoundsException, which stops the whole parse.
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
                // Index 0 of the outer array lists the grades. Each later array i holds the
                // subjects for the grade at i - 1, so the server must send them in the same order
                // as the grades. An extra subject array with no matching grade throws
                // IndexOutOfBoundsException.
                subjects.put(grades.get(i - 1), subjectsList);
            }
        }
        KeyValue<ArrayList<KeyValue<String, String>>, HashMap<KeyValue<String, String>,
                ArrayList<KeyValue<String, String>>>> data = new KeyValue<>();
        data.setKey(grades);
        data.setValue(subjects);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getDZCourseClassList(RequestBean requestBean, String result){
        List<DZCourseInfo> data = JSON.parseArray(result, DZCourseInfo.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data , requestBean.getTag());
    }

    private static void addDZCourseComment(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result , requestBean.getTag());
    }

    private static void getDZCourseComment(RequestBean requestBean, String result) throws JSONException {
        JSONArray jsonArray = new JSONArray(result);
        ArrayList<Comment> comments = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Comment comment = new Comment();
            // Every field is read with a strict getter, so one comment with a missing or
            // non-numeric field throws and no comments are passed on.
            comment.user.userNum = jsonObject.getString("UserID");
            comment.user.username = jsonObject.getString("UserName");
            comment.content = jsonObject.getString("Content");
            comment.addTime = jsonObject.getLong("CreateDate");
            comments.add(comment);
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, comments, requestBean.getTag());
    }

    private static void getDZCourseBoFang(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void getDZCourseList(RequestBean requestBean, String result){
        List<DZCourseInfo> data = JSON.parseArray(result, DZCourseInfo.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void payDz(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void getDZCourseListMy(RequestBean requestBean, String result){
        List<DZCourseInfo> data = JSON.parseArray(result, DZCourseInfo.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getDZAllExamPoint(RequestBean requestBean, String result){
        List<DZCourseFilter.Tests> data = JSON.parseArray(result, DZCourseFilter.Tests.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getDZStudyCard(RequestBean requestBean, String result){
        List<DZStudyCard> data = JSON.parseArray(result, DZStudyCard.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void getShuFaUserInfo(RequestBean requestBean, String result){
        List<ShuFaUser> infos = JSON.parseArray(result, ShuFaUser.class);
        // An empty array makes get(0) throw IndexOutOfBoundsException, so the caller gets no
        // result. Only the first user in the response is used.
        ShuFaUser data = infos.get(0);
        getDataSucess(requestBean.methodName, requestBean.isClear, data, requestBean.getTag());
    }

    private static void setOrderPay(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void setCoursePay(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }


    private static void setCouponState(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void getShuFaWallet(RequestBean requestBean, String result){
        List<ShuFaUserWallet> coursePeriodModels = JSON.parseArray(result, ShuFaUserWallet.class);
        // An empty response still reaches the caller, as a blank wallet object. Only the first
        // wallet is used when several are returned.
        if (coursePeriodModels.size() > 0){
            getDataSucess(requestBean.methodName, requestBean.isClear, coursePeriodModels.get(0),
                    requestBean.getTag());
        }else{
            getDataSucess(requestBean.methodName, requestBean.isClear, new ShuFaUserWallet(),
                    requestBean.getTag());
        }

    }

    private static void getCoursePayPrice(RequestBean requestBean, String result){
        getDataSucess(requestBean.methodName, requestBean.isClear, result, requestBean.getTag());
    }

    private static void getCoursePayInfo(RequestBean requestBean, String result){
        List<CoursePeriodModel> coursePeriodModels = JSON.parseArray(result, CoursePeriodModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, coursePeriodModels,
                requestBean.getTag());
    }

    private static void getCourseLessonList(RequestBean requestBean, String result){
        List<CourseLessonModel> courseLessonModels = JSON.parseArray(result, CourseLessonModel.class);
        ArrayList<CourseLessonModel> courseLessonModels_2 = new ArrayList<>();
        // Splits the lessons into three equal runs and puts a label row before each run. With 30
        // lessons, itemCount is 10, and labels "01~10", "11~20" and "21~30" go before indexes 0,
        // 10 and 20. Integer division sends any remainder to the third run, so 31 lessons still
        // give the label "21~30", followed by 11 lessons. An empty list adds no labels.
        int itemCount = courseLessonModels.size()/3;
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
            // The label is added before the lesson at the same index, so every label comes ahead
            // of the first lesson of its run in the list passed on.
            courseLessonModels_2.add(courseLessonModels.get(i));
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, courseLessonModels_2,
                requestBean.getTag());
    }

    private static void getUserCourseList(RequestBean requestBean, String result){
        List<CourseModel> courseModels = JSON.parseArray(result, CourseModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, courseModels,
                requestBean.getTag());
    }

    private static void getCourseList(RequestBean requestBean, String result){
        List<CourseModel> courseModels = JSON.parseArray(result, CourseModel.class);
        getDataSucess(requestBean.methodName, requestBean.isClear, courseModels,
                requestBean.getTag());
    }

    private static void getShuFaUser(RequestBean requestBean, String result) throws JSONException {
        List<ShuFaUser> shuFaUsers = JSON.parseArray(result, ShuFaUser.class);
        User user = UserManage.getInstance().getCurrentUser();
        // The first user from the response replaces the one on the current user and is saved to
        // the database before success is reported. An empty array throws here, so nothing is
        // saved. The caller gets only "" and reads the data from the current user.
        user.shuFaUser = shuFaUsers.get(0);
        NetDataHandler.saveShuFaUser(user.shuFaUser);
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }

    private static void getLogo(RequestBean requestBean, String string){
        getDataSucess(requestBean.methodName, requestBean.isClear, string, requestBean.getTag());
    }

    private static void getWen_num(RequestBean requestBean, String string) throws JSONException {
        ArrayList<Integer>  wen_num = new ArrayList<>();
        JSONArray array = new JSONArray(string);
        for(int i = 0; i < array.length(); i++) {
            // getInt also accepts numeric strings. Any other value throws JSONException and drops
            // the whole list.
            wen_num.add(array.getInt(i));
        }
        getDataSucess(requestBean.methodName, requestBean.isClear, wen_num, requestBean.getTag());
    }


    private static void getQueryResult(RequestBean requestBean, String string){
        getDataSucess(requestBean.methodName, requestBean.isClear, string, requestBean.getTag());
    }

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
    private static void sendSchoolArticle(RequestBean requestBean, String string){
        getDataSucess(requestBean.methodName, requestBean.isClear, "", requestBean.getTag());
    }
    private static void getSchoolArticleDetail(RequestBean requestBean, String string) throws JSONException {
        ArticleData articleData = new ArticleData();
        JSONObject jsonObject = new JSONObject(string);
        articleData.id = jsonObject.optString("ID");
        articleData.title = jsonObject.optString("Title");
        articleData.coverImagePath = jsonObject.optString("TitlePic");
        articleData.html = jsonObject.optString("Content");
        articleData.viewCount = jsonObject.optInt("ViewCount");
        // For a JSON null, optString returns the text "null". These checks turn that back into
        // Java null. A missing key still gives "", and a missing "ViewCount" gives 0.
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

}
