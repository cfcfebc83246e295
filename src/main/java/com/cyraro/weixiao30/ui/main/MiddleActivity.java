/*
 * Runs a queue of setup task codes passed in by the caller, one at a time, and finishes with
 * RESULT_OK once the queue is empty. Each task either opens a child screen for a result or shows a
 * sex or birthday picker over a dimmed layout. The head of codes is always the current task, and a
 * step ends by removing index 0 and calling performTasks again. When the user is logged in and not
 * flagged as logged in elsewhere, sex, birthday, grade, unit and head image changes go to the
 * server, and the queue advances from the EventBus response handler. Otherwise these values are
 * stored on the current User; the queue advances at once, except for the unit, which still waits
 * for a school lookup.
 */
package com.cyraro.weixiao30.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpFace;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.ui.userinfo.ChooseGradeActivity;
import com.cyraro.weixiao30.ui.userinfo.ChooseSchoolActivity;
import com.cyraro.weixiao30.ui.userinfo.ForChooseListActivity;
import com.cyraro.weixiao30.ui.userinfo.GetImageActivity;
import com.cyraro.weixiao30.ui.userinfo.ItemPickerPupouwindow;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.ui.userinfo.NamezActivity;
import com.cyraro.weixiao30.ui.userinfo.PerfectInfoActivity;
import com.cyraro.weixiao30.ui.userinfo.RegistActivity;
import com.cyraro.weixiao30.ui.userinfo.TimePickerPupouwindow;
import com.cyraro.weixiao30.ui.userinfo.TypeActivity;
import com.cyraro.weixiao30.ui.userinfo.XiuGaiMMAcitivty;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户开始任会之前需要完成的任务
 *
 */
public class MiddleActivity extends BaseActivity {

    /**任务ID集合的key*/
    public static final String KEY_TASK_IDS = "taskCodes";

    /**获取用户类型*/
    public static final int TASK_CODE_GET_USER_TYPE = 30001;

    /**获取用户单位*/
    public static final int TASK_CODE_GET_UNIT_ID = 30002;

    /**获取用户基本信息*/
    public static final int TASK_CODE_GET_BASE_INFO = 30003;

    /**获取用户登录*/
    public static final int TASK_CODE_LOGIN = 30004;

    /**获取用户头像*/
    public static final int TASK_CODE_HEAD_IMAGE = 30005;

    /**获取用户名称*/
    public static final int TASK_CODE_USER_NAME = 30006;

    /**获取用户性别*/
    public static final int TASK_CODE_SEX = 30007;

    /**获取用户类型*/
    public static final int TASK_CODE_USER_TYPE = 30008;

    /**获取用户生日*/
    public static final int TASK_CODE_BIRTHDAY = 30009;

    /**选择学科*/
    public static final int TASK_CODE_SUBJECT = 30010;

    /**选择电话号码*/
    public static final int TASK_CODE_PHONE = 30011;

    /**选择密码*/
    public static final int TASK_CODE_PASSWORD = 30012;

    /**选择年级*/
    public static final int TASK_CODE_GRADE = 30013;

    /**任务 集合*/
    private ArrayList<Integer> codes;

    /**当前界面*/
    private View ll_parent;

    /**
     * Launch intent; its KEY_TASK_IDS integer list becomes codes.
     */
    private Intent activityIntent;

    /**返回的intent*/
    private Intent resultIntent;

    //文件路径
    private File tempFile;

    /**
     * Progress dialog created only in setHeadImage's logged-in path; the UploadFace success branch
     * uses it without a null check, so that branch requires setHeadImage to have run first.
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before performTasks so that responses to requests made by the first task
        // reach onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_middle);
        ll_parent = findViewById(R.id.ll_parent);

        activityIntent = getIntent();
        // Null when the extra is absent; performTasks treats null like an empty list and finishes
        // immediately.
        codes = activityIntent.getIntegerArrayListExtra(KEY_TASK_IDS);

        performTasks();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the task at the head of codes or, when none remain, returns resultIntent to the
     * caller. resultIntent is the data of the last child screen that reported RESULT_OK, or null
     * if none did.
     */
    private void performTasks() {

        if (codes != null && codes.size() > 0) {
            dispatchTask();

        } else {
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }

    /**
     * Looks only at codes.get(0). The code stays in the list while its screen or picker is open
     * and is removed by whichever handler completes it. Each request code equals its task code, so
     * onActivityResult can switch on it.
     */
    private void dispatchTask() {
        switch (codes.get(0)) {
            case TASK_CODE_GET_USER_TYPE:
                Intent intent = new Intent(this, TypeActivity.class);
                startActivityForResult(intent, TASK_CODE_GET_USER_TYPE);
                break;
            case TASK_CODE_GET_UNIT_ID:
                intent = new Intent(this, ChooseSchoolActivity.class);
                startActivityForResult(intent, TASK_CODE_GET_UNIT_ID);
                break;
            case TASK_CODE_GET_BASE_INFO:
                intent = new Intent(this, PerfectInfoActivity.class);
                startActivityForResult(intent, TASK_CODE_GET_BASE_INFO);
                break;
            case TASK_CODE_LOGIN:
                intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, TASK_CODE_LOGIN);
                break;
            case TASK_CODE_HEAD_IMAGE:
                intent = new Intent(this, GetImageActivity.class);
                startActivityForResult(intent, TASK_CODE_HEAD_IMAGE);
                break;
            case TASK_CODE_USER_NAME:
                intent = new Intent(this, NamezActivity.class);
                startActivityForResult(intent, TASK_CODE_USER_NAME);
                break;
            case TASK_CODE_SEX:
             // The sex picker here and the birthday picker below are both posted 300 ms later on
             // ll_parent, which first gets a translucent black background before the popup
             // anchored to it is shown.
             ll_parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_parent.setBackgroundColor(0x4C000000);
                        showPopWindow();
                    }
                },300);
                break;
            case TASK_CODE_BIRTHDAY:
                ll_parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_parent.setBackgroundColor(0x4C000000);
                        showBirthDayPopWindow();
                    }
                },300);
                break;
            case TASK_CODE_SUBJECT:
                // Switches this activity's theme before opening the list chooser; the type and
                // target extras are read by ForChooseListActivity, and the choice comes back as
                // subjectID.
                setTheme(R.style.ToolBarThemeTransparent);
                intent = new Intent(this, ForChooseListActivity.class);
                intent.putExtra("type",5);
                intent.putExtra("target",6);
                startActivityForResult(intent, TASK_CODE_SUBJECT);

                break;
            case TASK_CODE_PHONE:
                Intent intent2 = new Intent(this, RegistActivity.class);
                intent2.putExtra("type",3);
                intent2.putExtra("page",1);
                startActivityForResult(intent2, TASK_CODE_PHONE);
                break;
            case TASK_CODE_PASSWORD:
                Intent intent3 = new Intent(this, XiuGaiMMAcitivty.class);
                startActivityForResult(intent3, TASK_CODE_PASSWORD);
                break;
            case TASK_CODE_GRADE:
                intent = new Intent(this, ChooseGradeActivity.class);
                // Passes the user type and the current grade as a string under choosed_grade_id; a
                // grade of 0 is sent as "0".
                intent.putExtra("userType",UserManage.getInstance().getCurrentUser().userType);
                intent.putExtra("choosed_grade_id",UserManage.getInstance().getCurrentUser().grade+"");
                startActivityForResult(intent,TASK_CODE_GRADE);
                break;
        }
    }

    /**
     * 生日选择器
     */
    private void showBirthDayPopWindow() {
        // ok hands the picked string to setBirthday. dismiss finishes the activity without setting
        // a result, so the caller gets RESULT_CANCELED and the remaining codes are dropped.
        TimePickerPupouwindow timePickerPupouwindow = new TimePickerPupouwindow(ll_parent, this, new TimePickerPupouwindow.TimePickerPopupWindowListener() {
            @Override
            public void ok(String birthday) {
                setBirthday(birthday);
            }

            @Override
            public void dismiss() {
                finish();
            }
        } ,0);
        timePickerPupouwindow.show();
    }

    /**
     *设置生日
     * @param birthday
     */
    protected void setBirthday(String birthday) {

        // A null value or the text "null" is replaced with a fixed default date. When logged in
        // with a network, the date is stored and sent as a BirthDay Key/Value pair to
        // v1/User.EditInfo, and the queue advances on that response. Without a network, only a
        // toast appears and the task stays at the head. When not logged in, the date is stored
        // locally and the queue advances at once.
        if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
            //没网情况
            if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
                CommonUtil.showToast(this,"无网络连接");
            }else{
                if(birthday!=null&&!birthday.equals("null")){
                    UserManage.getInstance().getCurrentUser().birthday=birthday;
                }else{
                    birthday="2016-01-01";
                    UserManage.getInstance().getCurrentUser().birthday=birthday;
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("Key", "BirthDay");
                    obj.put("Value", birthday);
                    GetData.getInstance().getNetData("v1/User.EditInfo",obj.toString() , false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }else{
            if(birthday!=null&&!birthday.equals("null")){
                UserManage.getInstance().getCurrentUser().birthday=birthday;
            }else{
                UserManage.getInstance().getCurrentUser().birthday="2016-01-01";
            }
            codes.remove(0);
            performTasks();
        }
    }


    /**
     * 显示性别选择器
     */
    private void showPopWindow() {
        // Builds the two rows with keys 1 and 0. ok receives the row position, and the key at that
        // position goes to setSex, so the first row sends 1 and the second sends 0.
        ArrayList<KeyValue<Integer, String>> data = new ArrayList<>();
        KeyValue<Integer, String> item = new KeyValue<>();
        item.setKey(1);
        item.setValue("男");

        data.add(item);

        item = new KeyValue<>();
        item.setKey(0);
        item.setValue("女");

        data.add(item);

        ItemPickerPupouwindow<Integer, String> popWindow = new ItemPickerPupouwindow<>(ll_parent, this, data, new ItemPickerPupouwindow.ItemPickerPopupWindowListener() {
            public void ok(int position) {
                setSex(data.get(position).getKey());
            }

            public void dismiss() {
                // Dismissing the sex picker ends the activity just as the birthday picker's
                // dismiss does.
                finish();
            }
        });
        popWindow.show();
    }

    /**
     * EventBus delivers each posted NetBackData here on the main thread while this activity is
     * registered; each branch matches one server method name.
     */
    public void onEventMainThread(NetBackData netData){

        if(netData.methName.equals("v1/QiniuYun.UpLoadImg")){
            switch (netData.statusCode){

                case Constant.NET_BACK_OK:
                    //去更新头像
                    GetData.getInstance().getNetData("v1/User.UploadFace", new JSONObject().toString(), false);
                    break;
                default:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }
        }else if(netData.methName.equals("v1/User.UploadFace")){
            switch (netData.statusCode){

                case Constant.NET_BACK_OK:
                    pd.setMessage("头像上传成功!");
                    // Records the file saved by setHeadImage as the current head image and
                    // persists its path under headimage in the user's preferences; commit writes
                    // synchronously.
                    UserManage.getInstance().currentUserHeadImage = tempFile.getAbsolutePath();
                    SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("headimage",UserManage.getInstance().currentUserHeadImage );
                    edit.commit();

                     // The 500 ms delay keeps the success message on screen before the dialog
                     // closes and the next task starts.
                     ll_parent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            codes.remove(0);
                            performTasks();

                        }
                    },500);
                    break;
                default:
                    // On failure the dialog closes and a toast shows; the head-image task stays at
                    // the head and nothing re-sends it.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }
        }else if(netData.methName.equals("v1/User.EditInfo")){
            switch (netData.statusCode){

                case Constant.NET_BACK_OK:
                     //原来修改的信息有单位

                    if(netData.tag!=null&&netData.tag.size()>0&&netData.tag.get(0) instanceof Unit){
                        getSchoolInfo(UserManage.getInstance().getCurrentUser().unit.unitID);
                    }else{
                        codes.remove(0);
                        performTasks();
                    }
                 break;
                default:
                    // On failure only a toast is shown; the task stays at the head with no retry.
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }
        }else if(netData.methName.equals("v1/UnitInfo.GetInfo")){
            switch (netData.statusCode){

                case Constant.NET_BACK_OK:
                    // Copies the school's account into the unit's domainName.
                    School school = (School)netData.data;
                    UserManage.getInstance().getCurrentUser().unit.domainName = school.account;
                    break;
                default:
                    break;
            }
            // Advances whether or not the lookup succeeded.
            codes.remove(0);
            performTasks();
        }
    }

    /**
     * 上传头像图片
     * @param tempFile
     */
    public void upload(File tempFile){

        QiNiuUpFace qiNiuUpFace = new QiNiuUpFace();
        qiNiuUpFace.upload(tempFile.getAbsolutePath());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child finishes this activity without setting a result, so the caller sees
        // RESULT_CANCELED and any remaining tasks are dropped.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
        if (resultCode == RESULT_OK) {
            // Each successful child result overwrites resultIntent, so the caller receives only
            // the last one's data.
            resultIntent = data;
            switch (requestCode) {
                case TASK_CODE_LOGIN:
                    // remove with an int argument removes by index, not by Integer value. The
                    // login task is removed first so that afterLogin scans only the remaining
                    // tasks and drops those the logged-in user already satisfies.
                    codes.remove(0);
                    afterLogin();
                    performTasks();
                    break;
                case TASK_CODE_GET_USER_TYPE:
                    setUserType(data);
                    codes.remove(0);
                    performTasks();
                    break;
                case TASK_CODE_GET_UNIT_ID:
                    // The unit task is not removed here. It advances when the v1/UnitInfo.GetInfo
                    // response arrives, either right after this or after the unit edit succeeds.
                    setUserUnit(data);
                    break;
                case TASK_CODE_GET_BASE_INFO:
                    setBaseInfo(data);
                    codes.remove(0);
                    performTasks();

                    break;
                case TASK_CODE_GRADE:
                    // When logged in, the grade task advances on the v1/User.EditInfo response;
                    // otherwise setGrade advances it directly.
                    String grade = data.getStringExtra("gradeID");
                    setGrade(grade);

                    break;
                case TASK_CODE_HEAD_IMAGE:
                    // When logged in, the head-image task advances only after both upload
                    // responses succeed.
                    setHeadImage(data);
                    break;
                case TASK_CODE_SUBJECT:
                    String subject = data.getStringExtra("subjectID");
                    setSubject(subject);
                    codes.remove(0);
                    performTasks();

                    break;
                case TASK_CODE_PHONE:
                    codes.remove(0);
                    performTasks();

                    break;

                case TASK_CODE_PASSWORD:
                    codes.remove(0);
                    performTasks();
                    break;

                case TASK_CODE_USER_NAME:
                    codes.remove(0);
                    performTasks();

                    break;
            }
        }
    }

    /**
     * When logged in, this also sets userType to 10 and sends the whole profile through RegFull;
     * the caller advances the queue without waiting for a response. Otherwise only the subject is
     * stored.
     */
    private void setSubject(String subject) {

        if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
            UserManage.getInstance().getCurrentUser().userType =10;
            UserManage.getInstance().getCurrentUser().subject = subject;
            RegFull(UserManage.getInstance().getCurrentUser());
        }else{
            UserManage.getInstance().getCurrentUser().subject = subject;
        }
    }

    /**
     * The grade is parsed with Integer.valueOf in both paths, so a null or non-numeric gradeID
     * throws NumberFormatException.
     */
    private void setGrade(String grade) {
        if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
            updateGrade(grade);

        }else{
            UserManage.getInstance().getCurrentUser().grade=Integer.valueOf(grade);
            codes.remove(0);
            performTasks();
        }
    }

    /**
     * When logged in, the bitmap from the data extra is written as a timestamp-named JPEG in the
     * head image folder, uploaded, and a progress dialog is shown. If saving returns null, a toast
     * appears and the task stays at the head. When not logged in, the image is not kept and the
     * task is skipped.
     */
    private void setHeadImage(Intent data) {
        if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
            Bitmap bmp = data.getParcelableExtra("data");

            tempFile = BitmapUtils.saveBitmapFile(bmp,
                    AllRules.getHeadImageFolder()+System.currentTimeMillis()+".jpg");
            if (tempFile == null) {
                CommonUtil.showToast(this, "头像保存失败，请重试");
                return;
            }
            upload(tempFile);

            pd = new ProgressDialog(this);
            pd.setMessage("头像正在上传中请稍后");
            pd.show();
        } else {
            codes.remove(0);
            performTasks();

        }
    }

    /**
     * 登录成功后需要重新检查任务 所有任务  遍历
     */
    private void afterLogin(){

        // Removes remaining tasks the current user already satisfies. After each removal it
        // restarts from index 0 by recursion and returns, so shifted indexes never skip an entry.
        // Example: [30001, 30003] with userType 20 and a set username: 30001 is removed, the
        // rescan of [30003] removes it, and the last pass finds nothing.
        for(int i=0;i<codes.size();i++){

            User user = UserManage.getInstance().getCurrentUser();
            switch (codes.get(i)) {
                case TASK_CODE_GET_USER_TYPE:
                    //已经有用户类型
                    if(user.userType!=0&&user.userType!=90){
                        codes.remove(i);
                        afterLogin();
                        return;
                    }
                    break;
                case TASK_CODE_GET_UNIT_ID:
                    //已经有单位
                    if(!TextUtils.isEmpty(user.unit.unitID)&&!Constant.DEFAULT_UNIT_ID.equals( user.unit.unitID)){
                        codes.remove(i);
                        afterLogin();
                        return;
                    }
                    break;
                case TASK_CODE_GET_BASE_INFO:
                    //已经有姓名
                    if(!TextUtils.isEmpty(user.username)&&!user.username.equals("未设置")){
                        codes.remove(i);
                        afterLogin();
                        return;
                    }
                    break;
            }
        }


    }

    /**
     * 获取新手任务信息
     * @param data
     */
    private void setBaseInfo(Intent data) {

        // The grade is copied only when gradeID is non-empty. Name, subject and post name are
        // always overwritten, so missing extras set them to null. When logged in, the profile is
        // sent through RegFull, and the caller advances without waiting.
        if(data!=null){
            //获取所有信息
            User user = UserManage.getInstance().getCurrentUser();
            if(!TextUtils.isEmpty(data.getStringExtra("gradeID"))){
                user.grade=Integer.valueOf(data.getStringExtra("gradeID"));
            }
            user.username  = data.getStringExtra("userName");
            user.subject  = data.getStringExtra("subjectID");
            user.postName  = data.getStringExtra("postName");
            if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
                RegFull(user);
            }
        }

    }


    /**
     * 补充信息
     * @param user
     */
    private void RegFull(User user) {

        // UserType and BirthDay are always sent. Name, unit ID and post name are sent only when
        // non-empty and not "null", and grade only when non-zero. Subject is sent when non-null
        // and not "null", so an empty subject is still sent. Gender is true for sex 1, false for
        // 0, and omitted otherwise; local data is saved before the request.
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserType",user.userType);
            if(!TextUtils.isEmpty(user.username) && !"null".equals(user.username))obj.put("UserName",user.username);
           if(!TextUtils.isEmpty(user.unit.unitID) && !"null".equals(user.unit.unitID))obj.put("UnitID", user.unit.unitID);
            if(user.grade!=0)obj.put("GradeID", user.grade);
            if(!TextUtils.isEmpty(user.postName)&&!"null".equals(user.postName)) obj.put("PostName", user.postName);
            if(user.subject!=null&&!"null".equals(user.subject))obj.put("SubjectID", user.subject);
            obj.put("BirthDay", user.birthday);
            if(user.sex==0)obj.put("Gender", false);
            if(user.sex==1)obj.put("Gender", true);
            UserManage.getInstance().saveAllData();
            GetData.getInstance().getNetData("v1/User.RegisterFill", obj.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores unitid and unitname locally first. When logged in, updateSchool sends the edit;
     * otherwise the school lookup starts directly. A null data intent does nothing and leaves the
     * task at the head.
     */
    private void setUserUnit(Intent data) {
        if (data != null) {
            UserManage.getInstance().getCurrentUser().unit.unitID = data.getStringExtra("unitid");
            UserManage.getInstance().getCurrentUser().unit.unitName = data.getStringExtra("unitname");

            if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
                Unit unit = UserManage.getInstance().getCurrentUser().unit;
                updateSchool(unit);
            }else{
                getSchoolInfo(UserManage.getInstance().getCurrentUser().unit.unitID);
            }
        }
    }

    /**
     * The response handler fills domainName from the result and advances the queue.
     */
    private void getSchoolInfo(String unitID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UnitID", unitID);
            GetData.getInstance().getNetData("v1/UnitInfo.GetInfo", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * user_type defaults to 0 when missing. A choice of 10 is stored as 40 with the subject
     * cleared to an empty string, and any other value is stored as is: 10 gives userType 40 and
     * subject "", while 20 gives 20. When logged in, the profile is then sent through RegFull.
     */
    private void setUserType(Intent data) {

        if (data != null) {
            //获取用户类型
            int type= data.getIntExtra("user_type", 0);
            if(type==10){
                UserManage.getInstance().getCurrentUser().userType = 40;
                UserManage.getInstance().getCurrentUser().subject="";
            }else{
                UserManage.getInstance().getCurrentUser().userType = type;

            }
            if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
                RegFull(UserManage.getInstance().getCurrentUser());
            }
        }
    }

    /**
     * 修改年级
     * @param gradeID
     */
    private void updateGrade(String gradeID) {
        //没网情况
        if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
            // Without a network only a toast appears; the grade is neither stored nor sent and the
            // task stays at the head.
            CommonUtil.showToast(this,"无网络连接");
        }else{

            UserManage.getInstance().getCurrentUser().grade=Integer.valueOf(gradeID);
            JSONObject obj = new JSONObject();
            try {
                obj.put("Key", "GradeID");
                obj.put("Value", gradeID);
                GetData.getInstance().getNetData("v1/User.EditInfo",obj.toString() , false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 修改性别
     * @param integer
     */
    protected void setSex(Integer integer) {
        // When logged in with a network, the sex is stored and sent as Gender through
        // v1/User.EditInfo, and the queue advances on that response. Without a network, only a
        // toast appears. When not logged in, the sex is stored locally and the queue advances at
        // once.
        if(UserManage.getInstance().isLogin&&!UserManage.getInstance().isOtherPlaceLogin){
            //没网情况
            if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
                CommonUtil.showToast(this,"无网络连接");
            }else{
                UserManage.getInstance().getCurrentUser().sex=integer;
                JSONObject obj = new JSONObject();
                try {
                    obj.put("Key", "Gender");
                    obj.put("Value", integer);
                    GetData.getInstance().getNetData("v1/User.EditInfo",obj.toString() , false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }else{
            UserManage.getInstance().getCurrentUser().sex=integer;
            codes.remove(0);
            performTasks();
        }
    }

    /**
     * 修改学校
     * @param unit
     */
    private void updateSchool(Unit unit) {
        //没网情况
        if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
            CommonUtil.showToast(this,"无网络连接");
        }else{
            UserManage.getInstance().getCurrentUser().unit.unitID=unit.unitID;
            UserManage.getInstance().getCurrentUser().unit.unitName=unit.unitName;
            JSONObject obj = new JSONObject();
            try {
                obj.put("Key","UnitID");
                obj.put("Value", unit.unitID);
                // unit is passed as an extra argument to getNetData; the EditInfo handler checks
                // the response tag for a Unit to decide whether to look up the school.
                GetData.getInstance().getNetData("v1/User.EditInfo", obj.toString(), false,unit);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
