/*
 * Collects the last profile details for the current user, then registers them with the server,
 * logs in and, if a link is pending, binds another login ID before opening MainActivity. The rows
 * shown depend on userType. For 20 and 30 the user gives a real name and a grade picked in
 * ChooseGradeActivity. For 10 the user gives a real name, a job and a yes/no choice, and on yes
 * also a stage and a subject, all picked from in-activity list dialogs. Each picker and the name
 * watcher set a flag and call changeButton, which recomputes isComplete and the button background.
 * Server replies arrive as NetBackData events while the activity is resumed, and they chain
 * User.RegFull to User.Login to UserLoginID.Bind.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectInfoActivity extends BaseOneActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the reply from ChooseGradeActivity.
     */
    private static final int REQUEST_CODE_CHOOSE_GRADES = 1;
    private TextView bt_complete;
    /**
     * Copied from the current user's userType in initActivityData and read by changeButton,
     * onClick and complete. For a value other than 10, 20 or 30, changeButton never sets
     * isComplete, so the form cannot be submitted.
     */
    private int type;
    private RelativeLayout rl_my_grade;
    private RelativeLayout rl_my_job;
    private TextView tv_my_grade;
    /**
     * Text of the item picked in the job dialog. It is sent as PostName and compared by the
     * adapter to tick the current row.
     */
    private String job;
    private TextView tv_my_job;
    private RelativeLayout rl_my_subjects;
    /**
     * Null until a subject is picked, and reset to null when the stage changes or the no option is
     * chosen.
     */
    private LocalDataUtils.SubjectInfo subject;
    /**
     * Stage string taken from LocalDataUtils.subjectTypes; showChooseSubjectDialog uses it to
     * filter the subject list.
     */
    private String subjectType;
    private TextView tv_my_subjects;
    private RelativeLayout rl_my_real_name;
    private EditText et_my_real_name;
    /**
     * Written only by changeButton; a tap on bt_complete submits only while it is true.
     */
    private boolean isComplete;
    /**
     * These flags are set by the pickers and the name watcher, and changeButton combines them.
     */
    public boolean isWriteRealname;
    public boolean isChoosedJob;
    public boolean isChoosedSubType;
    public boolean isChoosedSub;
    public boolean isChoosedGrades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityView();
        initActivityData();
    }

    private void initActivityView() {
        setContentView(R.layout.activity_perfect_info);
        // The title's step counter depends on WXSetting.UserSetting.isCustom: "(2/2)" when it is
        // true and "(3/3)" otherwise, so this screen is labelled as the final step in both cases.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("完善资料");
        if (WXSetting.UserSetting.isCustom){
            stringBuilder.append("(2/2)");
        } else {
            stringBuilder.append("(3/3)");
        }
        toolbar.setTitle(stringBuilder.toString());
        tv_my_grade = (TextView) findViewById(R.id.tv_my_grade);
        tv_my_job = (TextView) findViewById(R.id.tv_my_job);
        tv_my_subjects = (TextView) findViewById(R.id.tv_my_subjects);
        tv_my_postname = (TextView) findViewById(R.id.tv_my_postname);
        bt_complete = (TextView) findViewById(R.id.bt_complete);
        rl_my_grade = (RelativeLayout) findViewById(R.id.rl_my_grade);
        rl_my_job = (RelativeLayout) findViewById(R.id.rl_my_job);
        rl_my_real_name = (RelativeLayout) findViewById(R.id.rl_my_real_name);
        rl_my_subjects = (RelativeLayout) findViewById(R.id.rl_my_subjects);
        rl_is_teacher = (RelativeLayout) findViewById(R.id.rl_is_teacher);
        tv_my_grade_view = (TextView) findViewById(R.id.tv_my_grade_view);
        et_my_real_name = (EditText) findViewById(R.id.et_my_real_name);
    }

    private void initActivityData() {
        // The type is read once here; every later branch in this activity uses this cached value.
        type = UserManage.getInstance().getCurrentUser().userType;
        switch (type) {
            // For 20 and 30 only the name and grade rows stay visible. The grade row's label
            // differs between the two types ("我的年级" versus "孩子年级").
            case 20:
                rl_my_job.setVisibility(View.GONE);
                rl_is_teacher.setVisibility(View.GONE);
                rl_my_subjects.setVisibility(View.GONE);
                tv_my_grade_view.setText("我的年级");
                break;
            case 30:
                rl_my_job.setVisibility(View.GONE);
                rl_is_teacher.setVisibility(View.GONE);
                rl_my_subjects.setVisibility(View.GONE);
                tv_my_grade_view.setText("孩子年级");
                break;
            // For 10 the grade and subject rows start hidden and appear only after the yes option
            // in showChooseIsTeacherDialog. From then on the grade row opens the stage picker
            // instead of ChooseGradeActivity. Click listeners for the job, yes/no and subject rows
            // are attached only in this branch.
            case 10://老师
                rl_is_teacher.setOnClickListener(this);
                rl_my_job.setOnClickListener(this);
                rl_my_subjects.setOnClickListener(this);

                rl_my_grade.setVisibility(View.GONE);
                rl_my_subjects.setVisibility(View.GONE);
                break;
        }

        // These three listeners are attached for every type, including values that match no case
        // above.
        bt_complete.setOnClickListener(this);
        rl_my_grade.setOnClickListener(this);
        rl_my_real_name.setOnClickListener(this);

        et_my_real_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the check, so deleting characters can turn a red button gray
                // again.
                if (Validator.isRealName(s.toString().toString())) {
                    isWriteRealname = true;
                    changeButton();
                } else {
                    isWriteRealname = false;
                    changeButton();
                }
            }
        });
    }

    /**
     * Holds "是" or "否" from the yes/no dialog and stays null until then. changeButton tests
     * isChooseTeache before comparing it.
     */
    private String isTeache;

    /**
     * Sets isComplete and picks the red selector or the gray shape. For example, type 10 with "否",
     * a valid name and a job is complete even without a subject; with "是" it also needs
     * isChoosedSub. isChoosedSubType is not tested here because a subject can only be picked after
     * a stage, and changing the stage clears isChoosedSub.
     */
    protected void changeButton() {
        if (type == 20 || type == 30) {
            if (isWriteRealname && isChoosedGrades) {
                isComplete = true;
                bt_complete.setBackgroundResource(R.drawable.selector_hong_button);
            } else {
                isComplete = false;
                bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
            }
        } else if (type == 10) {
            if (isChooseTeache && isTeache.equals("是")) {
                if (isWriteRealname && isChoosedJob && isChoosedSub) {
                    isComplete = true;
                    bt_complete.setBackgroundResource(R.drawable.selector_hong_button);
                } else {
                    isComplete = false;
                    bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
                }
            } else if (isChooseTeache && isTeache.equals("否")) {
                if (isWriteRealname && isChoosedJob) {
                    isComplete = true;
                    bt_complete.setBackgroundResource(R.drawable.selector_hong_button);
                } else {
                    isComplete = false;
                    bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
                }
            } else {
                isComplete = false;
                bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
            }
        }
    }

    /**
     * Every request sent from this activity replies through here, matched by methName; other
     * method names are ignored. The success path runs User.RegFull → login() → User.Login →
     * bandSan() or MainActivity → UserLoginID.Bind → MainActivity.
     */
    public void onEvent(NetBackData netBackDat) {
        if (netBackDat.methName.equals("User.RegFull")) {
            switch (netBackDat.statusCode) {
                case 1://成功
                    // The loading dialog is created only here. The Login and Bind branches reuse
                    // it with setMessage and dismiss, so they expect a successful RegFull first.
                    loadingDialog = DialogFactory.getLoadingDialog(this, "完善资料成功,正在登录...", false);
                    loadingDialog.show();
                    login(UserManage.getInstance().getCurrentUser());
                    break;
                // Code 1000 shows a fixed service-error toast; any other failure code shows the
                // server's errorText.
                case 1000:
                    CommonUtil.showToast(PerfectInfoActivity.this, "服务错误");
                    break;
                default:
                    CommonUtil.showToast(PerfectInfoActivity.this, netBackDat.errorText);
                    break;
            }
        } else if (netBackDat.methName.equals("User.Login")) {
            switch (netBackDat.statusCode) {
                case 1://登录成功
                    // Setting isLogin true makes any later login() call send nothing.
                    WXHelper.wxApplication.isLogin = true;
                    // Binding runs only when TemporaryData.bandInfo is non-null and the static
                    // BandInfo.isNeedBand flag is set. The 500 ms delay lets the "正在绑定" message
                    // display before the request goes out.
                    if (TemporaryData.bandInfo != null && TemporaryData.BandInfo.isNeedBand) {
                        loadingDialog.setMessage("登录成功,正在绑定...");
                        toolbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bandSan(TemporaryData.BandInfo.bandType, TemporaryData.BandInfo.sanID, UserManage.getInstance().getCurrentUser());
                            }
                        }, 500);
                    } else {
                        loadingDialog.setMessage("登录成功");
                        // The 3000 ms delay keeps the success message visible. NEW_TASK with
                        // CLEAR_TASK empties the task, so Back from MainActivity does not return
                        // to the registration screens, and finish closes this one.
                        toolbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                Intent intent = new Intent(PerfectInfoActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 3000);
                    }
                    break;
                default:
                    //登录失败
                    WXHelper.wxApplication.isLogin = false;
                    loadingDialog.dismiss();
                    CommonUtil.showToast(PerfectInfoActivity.this, netBackDat.errorText);
                    break;
            }
        } else if (netBackDat.methName.equals("UserLoginID.Bind")) {
            switch (netBackDat.statusCode) {
                case 1:
                    loadingDialog.setMessage("绑定成功");
                    // Clearing bandInfo stops the same binding from being attempted again after it
                    // succeeds.
                    TemporaryData.bandInfo = null;
                    toolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Intent intent = new Intent(PerfectInfoActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                    break;

                default:
                    // On a bind failure the user is already logged in (isLogin is true) and stays
                    // on this screen.
                    loadingDialog.dismiss();
                    CommonUtil.showToast(PerfectInfoActivity.this, netBackDat.errorText);
                    break;
            }
        }
    }

    /**
     * Sends the login-ID type, the ID, the user number and the password as UserLoginID.Bind; the
     * reply is handled in the Bind branch of onEvent.
     */
    public void bandSan(int IDType, String ID, User user) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IDType", IDType);
            jsonObject.put("ID", ID);
            jsonObject.put("UserNumb", user.userNum);
            jsonObject.put("PassWord", user.password);

            GetData.getInstance().getNetData("UserLoginID.Bind", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SpotsDialog loadingDialog;

    private void login(User user) {
        // Push is restarted if it was stopped before the login payload reads the JPush
        // registration ID for PushID.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        // When isLogin is already true no request is sent and no User.Login event follows.
        if (!WXHelper.wxApplication.isLogin) {
            JSONObject jsonObject = new JSONObject();
            try {
                //将电话号码作为用户名进行登陆
                jsonObject.put("UserName", user.phoneNum);
                jsonObject.put("Password", user.password);
                jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
                // Client is the device model and OS release joined by a comma, for example "Pixel
                // 5,13".
                jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
                // UnitID is the configured school when isCustom is true and an empty string
                // otherwise.
                if (WXSetting.UserSetting.isCustom) {
                    jsonObject.put("UnitID", WXSetting.UserSetting.userSchool);
                } else {
                    jsonObject.put("UnitID", "");
                }
                // Unlike the other requests here, this call also passes the password as a fourth
                // argument.
                GetData.getInstance().getNetData("User.Login", jsonObject.toString(), false, user.password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_job:
                showChooseJobDialog();
                break;
            case R.id.rl_is_teacher:
                showChooseIsTeacherDialog();
                break;
            case R.id.rl_my_grade:
                // For 20 and 30 the grade picker gets userType, actionType 0 and, if one was
                // chosen earlier, its grade_id, so it can show the current choice. The reply
                // returns under REQUEST_CODE_CHOOSE_GRADES. For 10 the same row opens the stage
                // dialog, and only after "是".
                switch (type) {
                    case 20:
                    case 30:
                        Intent jumpIntent = new Intent(this, ChooseGradeActivity.class);
                        jumpIntent.putExtra("userType", type);
                        jumpIntent.putExtra("actionType", 0);
                        if (grade != null) {
                            jumpIntent.putExtra("choosed_grade_id", grade.grade_id);
                        }
                        startActivityForResult(jumpIntent, REQUEST_CODE_CHOOSE_GRADES);
                        break;
                    case 10:
                        if (isChooseTeache) {
                            if (isTeache.equals("是")) {
                                showChooseSubjectTypeDialog();
                            }
                        }
                        break;
                }
                break;
            case R.id.rl_my_subjects:
                // The subject list is filtered by the chosen stage, so a stage must be picked
                // first.
                if (isChoosedSubType) {
                    showChooseSubjectDialog();
                } else {
                    Toast.makeText(this, "请先选择任教学段", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_complete:
                // The red button state is only visual; this check on isComplete is what actually
                // blocks an incomplete submit.
                if (isComplete) {
                    complete();
                } else {
                    CommonUtil.showToast(this, "没有填写完全或者姓名填写不符合要求(2~10位汉字)");
                }
                break;
        }
    }

    /**
     * Set only from a successful ChooseGradeActivity result and null before one arrives.
     */
    private LocalDataUtils.GradeInfo grade;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no RESULT_OK, so the earlier grade and isChoosedGrades stay
        // as they were.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_GRADES:
                if (resultCode == RESULT_OK) {
                    grade = new LocalDataUtils.GradeInfo();
                    grade.grade_id = data.getStringExtra("gradeID");
                    grade.grade_name = data.getStringExtra("gradeName");
                    tv_my_grade.setText(grade.grade_name);
                    isChoosedGrades = true;
                    changeButton();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the User.RegFull payload from the current user plus the form. UserName carries the
     * typed real name, while the phone number goes in Mobile. This method is reached only when
     * isComplete is true, and that is what guarantees a grade (20/30) or a yes/no choice and, on
     * yes, a subject (10). For example, type 20 sends UserType, Mobile, UserName, PassWord, UnitID
     * and GradeID.
     */
    private void complete() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserType", UserManage.getInstance().getCurrentUser().userType);
            jsonObject.put("Mobile", UserManage.getInstance().getCurrentUser().phoneNum);
            jsonObject.put("UserName", et_my_real_name.getText().toString());
            jsonObject.put("PassWord", UserManage.getInstance().getCurrentUser().password);
            jsonObject.put("UnitID", UserManage.getInstance().getCurrentUser().unit.unitID);

            // Type 10 sends the job; teachers ("是") also send the subject. Types 20/30
            // send only the grade.
            if (type == 10) {
                jsonObject.put("PostName", job);
            }
            // For type 10, isTeache is set here because isComplete for that type requires a yes/no
            // choice.
            if (type == 10 && isTeache.equals("是")) {
                jsonObject.put("SubjectID", subject.subject_id);
            } else if (type != 10) {
                jsonObject.put("GradeID", grade.grade_id);
            }
            GetData.getInstance().getNetData("User.RegFull", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh dialog and adapter on each tap from five fixed job names. The adapter ticks
     * the row equal to the current job, and a pick stores the text, updates the row label, closes
     * the dialog and re-evaluates the button.
     */
    private void showChooseJobDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);

        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
        final ArrayList<String> jobDataList = new ArrayList<>();
        jobDataList.add("局长");
        jobDataList.add("校长");
        jobDataList.add("管理人员");
        jobDataList.add("工作人员");
        jobDataList.add("教师");

        ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<>(this, jobDataList, ListDialogAdapter.TYPE_CHOOSE_JOB);
        lv_dialog.setAdapter(listDialogAdapter);

        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isChoosedJob = true;
                job = jobDataList.get(position);
                tv_my_job.setText(job);
                dialog.dismiss();
                changeButton();
            }
        });
        dialog.show();
    }

    /**
     * True once any option in the yes/no dialog has been picked; changeButton and onClick test it
     * before reading isTeache.
     */
    public boolean isChooseTeache;
    private RelativeLayout rl_is_teacher;
    private TextView tv_my_postname;
    private TextView tv_my_grade_view;

    /**
     * On "否" the grade and subject rows are hidden and the stage and subject state is cleared with
     * the labels reset to "请选择". This keeps complete() from sending an earlier SubjectID and means
     * a later "是" starts from an empty stage and subject. On "是" the rows are shown.
     */
    private void showChooseIsTeacherDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);

        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);

        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("是");
        arrayList.add("否");

        ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<>(this, arrayList, ListDialogAdapter.TYPE_CHOOSE_IS_TEACHER);
        lv_dialog.setAdapter(listDialogAdapter);

        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isChooseTeache = true;
                isTeache = arrayList.get(position);
                tv_my_postname.setText(isTeache);
                if (isTeache.equals("是")) {//是老师
                    rl_my_grade.setVisibility(View.VISIBLE);
                    rl_my_subjects.setVisibility(View.VISIBLE);
                } else if (isTeache.equals("否")) {
                    rl_my_grade.setVisibility(View.GONE);
                    rl_my_subjects.setVisibility(View.GONE);

                    isChoosedSubType = false;
                    isChoosedSub = false;
                    subject = null;
                    subjectType = null;

                    tv_my_grade.setText("请选择");
                    tv_my_subjects.setText("请选择");
                }
                dialog.dismiss();
                changeButton();
            }
        });
        dialog.show();
    }


    /**
     * initSubjectInfo fills subjectTypes and subjects on LocalDataUtils. Picking a different stage
     * clears the subject, because subjects are filtered by stage; picking the same stage again
     * keeps it. For type 10 the stage is shown in tv_my_grade, since the grade row doubles as the
     * stage row.
     */
    private void showChooseSubjectTypeDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);

        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);

        final LocalDataUtils localDataUtils = LocalDataUtils.getInstance();
        localDataUtils.initSubjectInfo();
        ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(this, localDataUtils.subjectTypes, ListDialogAdapter.TYPE_CHOOSE_SUBJECT_TYPE);
        lv_dialog.setAdapter(listDialogAdapter);

        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!localDataUtils.subjectTypes.get(position).equals(subjectType)) {
                    isChoosedSub = false;
                    subject = null;
                    tv_my_subjects.setText("请选择");
                }
                isChoosedSubType = true;
                subjectType = localDataUtils.subjectTypes.get(position);
                tv_my_grade.setText(subjectType);
                dialog.dismiss();
                changeButton();
            }
        });
        dialog.show();
    }

    /**
     * Only subjects whose subject_type equals the chosen stage are listed. With more than 10
     * matches, for example 12, the list height is fixed at 400dp converted to pixels; with 10 or
     * fewer it keeps its layout height.
     */
    private void showChooseSubjectDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);

        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);

        final LocalDataUtils localDataUtils = LocalDataUtils.getInstance();
        localDataUtils.initSubjectInfo();
        final ArrayList<LocalDataUtils.SubjectInfo> arrayList = new ArrayList<>();
        for (LocalDataUtils.SubjectInfo sub : localDataUtils.subjects) {
            if (sub.subject_type.equals(subjectType)) {
                arrayList.add(sub);
            }
        }
        if (arrayList.size() > 10) {
            ViewGroup.LayoutParams lp = lv_dialog.getLayoutParams();
            lp.height = UIUtils.dip2px(400);
            lv_dialog.setLayoutParams(lp);
        }

        ListDialogAdapter<LocalDataUtils.SubjectInfo> listDialogAdapter = new ListDialogAdapter<>(this, arrayList, ListDialogAdapter.TYPE_CHOOSE_SUBJECT);
        lv_dialog.setAdapter(listDialogAdapter);

        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isChoosedSub = true;
                subject = arrayList.get(position);
                tv_my_subjects.setText(subject.subject_name);
                dialog.dismiss();
                changeButton();
            }
        });
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means this activity receives
        // NetBackData events only while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves all four list dialogs. The type picks how an item is read (String or SubjectInfo) and
     * which outer field decides whether the iv_xuanze tick shows on a row. The outer fields are
     * read when each row is built, so the tick reflects the selection at the moment the dialog is
     * drawn.
     */
    class ListDialogAdapter<T> extends BaseAdapter {
        public static final int TYPE_CHOOSE_JOB = 1;
        public static final int TYPE_CHOOSE_SUBJECT_TYPE = 2;
        public static final int TYPE_CHOOSE_SUBJECT = 3;
        public static final int TYPE_CHOOSE_IS_TEACHER = 4;
        private List<T> data;
        private Context mContext;
        private int type;

        public ListDialogAdapter(Context context, List<T> data, int type) {
            this.data = data;
            this.mContext = context;
            this.type = type;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated from item_dialog_list_2 and given full-width layout params.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list_2, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            ImageView iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);

            if (type == TYPE_CHOOSE_IS_TEACHER) {
                tv_content.setText((String) data.get(position));
                if (!TextUtils.isEmpty(isTeache)) {
                    if (isTeache.equals((String) data.get(position))) {
                        iv_xuanze.setVisibility(View.VISIBLE);
                    } else {
                        iv_xuanze.setVisibility(View.GONE);
                    }
                } else {
                    iv_xuanze.setVisibility(View.GONE);
                }
            } else if (type == TYPE_CHOOSE_JOB) {
                tv_content.setText((String) data.get(position));
                if (!TextUtils.isEmpty(job)) {
                    if (job.equals((String) data.get(position))) {
                        iv_xuanze.setVisibility(View.VISIBLE);
                    } else {
                        iv_xuanze.setVisibility(View.GONE);
                    }
                } else {
                    iv_xuanze.setVisibility(View.GONE);
                }
            } else if (type == TYPE_CHOOSE_SUBJECT) {
                tv_content.setText(((LocalDataUtils.SubjectInfo) data.get(position)).subject_name);
                if (subject != null) {
                    if (subject.subject_id.equals(((LocalDataUtils.SubjectInfo) data.get(position)).subject_id)) {
                        iv_xuanze.setVisibility(View.VISIBLE);
                    } else {
                        iv_xuanze.setVisibility(View.GONE);
                    }
                } else {
                    iv_xuanze.setVisibility(View.GONE);
                }
            } else if (type == TYPE_CHOOSE_SUBJECT_TYPE) {
                tv_content.setText((String) data.get(position));
                if (!TextUtils.isEmpty(subjectType)) {
                    if (subjectType.equals((String) data.get(position))) {
                        iv_xuanze.setVisibility(View.VISIBLE);
                    } else {
                        iv_xuanze.setVisibility(View.GONE);
                    }
                } else {
                    iv_xuanze.setVisibility(View.GONE);
                }
            }
            // The row text is set a final time by the item's runtime class: subject_name for a
            // SubjectInfo and the string itself otherwise.
            if (data.get(position) instanceof LocalDataUtils.SubjectInfo) {
                tv_content.setText(((LocalDataUtils.SubjectInfo) data.get(position)).subject_name);
            } else {
                tv_content.setText((String) data.get(position));
            }
            view.setLayoutParams(layoutParams);

            return view;
        }
    }
}
