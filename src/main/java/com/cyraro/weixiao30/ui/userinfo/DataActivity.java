/*
 * Shows the signed-in user's profile as a list of rows and sends each edit to a separate screen.
 * Views are bound once, and the rows are refilled from the cached User on every resume. Tapping a
 * row starts MiddleActivity with a task code, which is also used as the request code. Only the
 * avatar result is handled: the new image is saved to a local file that later refreshes prefer
 * over the network image. A "v1/UserLoginID.Get" request is sent on create and on every resume,
 * and the reply arrives through EventBus to set the QQ and WeChat icons.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.BangDing;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.BangDingActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is registered with EventBus only between onResume and onPause, so onEventMainThread
 * receives replies only while it is in the foreground.
 */
public class DataActivity extends BaseOneActivity implements View.OnClickListener {

    // 头像
    private RelativeLayout rl_head_image;
    // 用户类型
    private RelativeLayout rl_user_type;
    // 姓名
    private RelativeLayout rl_username;
    // 性别
    private RelativeLayout rl_sex;
    // 生日
    private RelativeLayout rl_birthday;
    // 学校
    private RelativeLayout rl_school;
    // 班级可科目
    private RelativeLayout rl_subject_or_grade;
    // 绑定手机号
    private RelativeLayout rl_iphone;
    // 网校号
    private RelativeLayout rl_wang_xiao_hao;
    // 改密码
    private RelativeLayout rl_password;
    // 密码
    private TextView tv_password;
    // 绑定手机号
    private TextView tv_iphone;
    // 网校号
    private TextView tv_wang_xiao_hao;
    // 班级可科目
    private TextView tv_subject_or_grade;
    // 班级可科目的上方
    private TextView tv_subject_or_grade1;
    // 学校
    private TextView tv_school;
    // 生日
    private TextView tv_birthday;
    // 性别
    private TextView tv_sex;
    // 姓名
    private TextView tv_username;
    // 用户类型
    private TextView tv_user_type;
    // 头像
    private ImageView civ_photo;
    // 当前用户
    private User currentUser;
    /**
     * This stays null until an avatar result arrives; once it is set, setUp loads this file
     * instead of the network avatar.
     */
    private File tempFile;

    private View view_password_line;
    private View view_subject_or_grade_line;
    private View view_wang_xiao_hao_line;
    private View view_iphone_line;
    /**
     * Each icon's background is switched between gray and highlighted by onEventMainThread.
     */
    private ImageView img_QQ, img_weixin;
    private RelativeLayout rl_bangding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_userinfo);
        currentUser = WXHelper.getUserManage().getCurrentUser();

        init();
    }

    @Override
    protected void init() {
        // initView must run before setUp and initListener, since both use the fields that initView
        // fills.
        toolbar.setTitle("资料修改");
        initView();
        setUp();
        initListener();

    }

    /**
     * Every row sends its click to onClick in this class. rl_wang_xiao_hao is not registered here,
     * so tapping the account-number row does nothing.
     */
    private void initListener() {
        rl_head_image.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_iphone.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        rl_school.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_subject_or_grade.setOnClickListener(this);
        rl_user_type.setOnClickListener(this);
        rl_username.setOnClickListener(this);
        rl_bangding.setOnClickListener(this);
    }

    private void setUp() {
        KLog.d("个人资料" + currentUser.toString());
        // 头像
        if (tempFile == null) {
            // The remote avatar, requested at size 100, is loaded only when logged in; otherwise
            // civ_photo keeps the image from the layout.
            if (UserManage.getInstance().isLogin) {
                Picasso.with(DataActivity.this)
                        .load(AllRules.getHeadImageNetPath(currentUser.userNum, 100))
                        .error(R.drawable.default_head_image).into(civ_photo);
            }
        } else {
            Picasso.with(DataActivity.this).load(tempFile).error(R.drawable.default_head_image).into(civ_photo);
        }
        // 用户类型
        if (currentUser.userType == 10) {
            tv_user_type.setText("教师");
        } else if (currentUser.userType == 20) {
            tv_user_type.setText("学生");
        } else if (currentUser.userType == 30) {
            tv_user_type.setText("家长");
        } else if (currentUser.userType == 50) {
            tv_user_type.setText("客服");
        } else if (currentUser.userType == 40) {
            tv_user_type.setText("职工");
        } else {
            // setHint leaves the text empty, so the gray placeholder shows and the actual value
            // stays blank.
            tv_user_type.setHint("您没有选择身份");
        }
        // 用户名
        if (TextUtils.isEmpty(currentUser.username)) {
            tv_username.setHint("您没有设置姓名");
        } else {
            tv_username.setText(currentUser.username);
        }
        // 性别
        if (currentUser.sex == 0) {
            tv_sex.setText("女");
        } else if (currentUser.sex == 1) {
            tv_sex.setText("男");
        } else {
            tv_sex.setHint("您没有设置性别");
        }
        // 生日
        if (TextUtils.isEmpty(currentUser.birthday) || currentUser.birthday.equals("null")) {
            tv_birthday.setHint("您没有设置生日");
        } else {
            tv_birthday.setText(currentUser.birthday);
        }

        // 若为老师或职工，显示教学科目，若为学生或家长，显示年级
        KLog.i("currentUser.userType:" + currentUser.userType);
        KLog.i("currentUser.subject:" + currentUser.subject);
        // Teachers and staff (10, 40) see a subject row, while students (20) and parents (30) see
        // a grade row with different labels. Every other type hides both the row and its separator
        // line.
        if (currentUser.userType == 10 || currentUser.userType == 40) {
            view_subject_or_grade_line.setVisibility(View.VISIBLE);
            rl_subject_or_grade.setVisibility(View.VISIBLE);
            tv_subject_or_grade1.setText("教学科目");
            if (TextUtils.isEmpty(currentUser.subject)) {
                KLog.i("没有科目");
                // Unlike the other rows, this uses setText, so the placeholder is shown as regular
                // text rather than as a hint.
                tv_subject_or_grade.setText("您没有设置教学科目");
            } else {
                KLog.d("currentUser.userType" + currentUser.userType);
                KLog.d("currentUser.subject" + currentUser.subject);

                tv_subject_or_grade.setText(GetValueFromKey.getStageSubgect(
                        currentUser.userType, currentUser.subject));
            }
        } else if (currentUser.userType == 20) {
            view_subject_or_grade_line.setVisibility(View.VISIBLE);
            rl_subject_or_grade.setVisibility(View.VISIBLE);
            tv_subject_or_grade1.setText("所在年级");
            // A grade of 0 counts as unset. Any other value is turned into a name by
            // GetValueFromKey.getClassName, together with the user type.
            if (currentUser.grade == 0) {
                tv_subject_or_grade.setText("您没有设置所在年级");
            } else {
                tv_subject_or_grade.setText(GetValueFromKey.getClassName(
                        currentUser.userType, currentUser.grade));
            }
        } else if (currentUser.userType == 30) {
            view_subject_or_grade_line.setVisibility(View.VISIBLE);
            rl_subject_or_grade.setVisibility(View.VISIBLE);
            tv_subject_or_grade1.setText("孩子年级");
            if (currentUser.grade == 0) {
                tv_subject_or_grade.setText("您没有设置孩子所在年级");
            } else {
                tv_subject_or_grade.setText(GetValueFromKey.getClassName(
                        currentUser.userType, currentUser.grade));
            }
        } else {
            view_subject_or_grade_line.setVisibility(View.GONE);
            rl_subject_or_grade.setVisibility(View.GONE);
        }

        // 学校
        if (TextUtils.isEmpty(currentUser.unit.unitName)
                || currentUser.unit.unitName.equals("null")) {
            tv_school.setHint("您没有设置学校");
        } else {
            tv_school.setText(currentUser.unit.unitName);
        }

        // 绑定手机
        if (UserManage.getInstance().isLogin == true) {
            rl_iphone.setVisibility(View.VISIBLE);
            view_iphone_line.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(currentUser.phoneNum) || currentUser.phoneNum.equals("null")) {
                tv_iphone.setHint("您没有绑定您的手机号");
            } else {
                // The middle four digits are masked: for example, "13812345678" becomes "138" +
                // "****" + "5678", which is "138****5678".
                tv_iphone.setText(currentUser.phoneNum.substring(0, 3) + "****"
                        + currentUser.phoneNum.substring(7));
            }
        } else {
            rl_iphone.setVisibility(View.GONE);
            view_iphone_line.setVisibility(View.GONE);
        }

        // 网校号
        if (UserManage.getInstance().isLogin == true) {
            rl_wang_xiao_hao.setVisibility(View.VISIBLE);
            view_wang_xiao_hao_line.setVisibility(View.VISIBLE);
            // An empty or "null" account number leaves the text view as the layout defined it.
            if (!TextUtils.isEmpty(currentUser.userNum) && !currentUser.userNum.equals("null")) {
                tv_wang_xiao_hao.setText(currentUser.userNum);
            }
        } else {
            rl_wang_xiao_hao.setVisibility(View.GONE);
            view_wang_xiao_hao_line.setVisibility(View.GONE);
        }

        // 登陆密码
        if (UserManage.getInstance().isLogin == true) {
            rl_password.setVisibility(View.VISIBLE);
            view_password_line.setVisibility(View.VISIBLE);
            // A fixed six-asterisk mask is shown; the actual password is never read here.
            tv_password.setText("******");
        } else {
            rl_password.setVisibility(View.GONE);
            view_password_line.setVisibility(View.GONE);
        }
    }

    private void initView() {
        rl_head_image = (RelativeLayout) findViewById(R.id.rl_head_image);
        rl_user_type = (RelativeLayout) findViewById(R.id.rl_user_type);
        rl_username = (RelativeLayout) findViewById(R.id.rl_username);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        rl_school = (RelativeLayout) findViewById(R.id.rl_school);
        rl_subject_or_grade = (RelativeLayout) findViewById(R.id.rl_subject_or_grade);
        rl_iphone = (RelativeLayout) findViewById(R.id.rl_iphone);
        rl_wang_xiao_hao = (RelativeLayout) findViewById(R.id.rl_wang_xiao_hao);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        tv_password = (TextView) findViewById(R.id.tv_password);
        tv_iphone = (TextView) findViewById(R.id.tv_iphone);
        tv_wang_xiao_hao = (TextView) findViewById(R.id.tv_wang_xiao_hao);
        tv_subject_or_grade = (TextView) findViewById(R.id.tv_subject_or_grade);
        tv_subject_or_grade1 = (TextView) findViewById(R.id.tv_subject_or_grade1);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_user_type = (TextView) findViewById(R.id.tv_user_type);
        civ_photo = (ImageView) findViewById(R.id.civ_photo);

        // 线
        view_password_line = findViewById(R.id.view_password_line);
        view_subject_or_grade_line = findViewById(R.id.view_subject_or_grade_line);
        view_wang_xiao_hao_line = findViewById(R.id.view_wang_xiao_hao_line);
        view_iphone_line = findViewById(R.id.view_iphone_line);

        rl_bangding = (RelativeLayout) findViewById(R.id.rl_bangding);
        img_QQ = (ImageView) findViewById(R.id.img_QQ);
        img_weixin = (ImageView) findViewById(R.id.img_weixin);
        // The binding-status request is sent as soon as the views exist, so the icons can update
        // when a reply is delivered.
        Bangding();
    }

    /**
     * Sends an empty JSON object to "v1/UserLoginID.Get" with the flag false. onEventMainThread
     * matches replies by this same method name. Exceptions are only printed, so the screen still
     * opens if the call throws.
     */
    private void Bangding() {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
        }
        JSONObject jsonObject = new JSONObject();
        try {
            GetData.getInstance().getNetData("v1/UserLoginID.Get", jsonObject.toString(), false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onResume() {

        // Runs after returning from any edit screen, and after onActivityResult. This refreshes
        // the rows and shows a newly saved avatar file.
        super.onResume();
        setUp();
        Bangding();
        // Registering a subscriber that is already registered throws in this EventBus, so this
        // call must stay paired with the unregister in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Each edit row passes its own task code to updateUserInfo. The school row goes through
        // updateSchool's checks first.
        switch (v.getId()) {
        // 头像
        case R.id.rl_head_image:
            updateUserInfo(30005);
            break;
        // 用户类型
        case R.id.rl_user_type:
            // The user type is locked once the unit type is above 0 while logged in, or when the
            // user is a manager. In both cases a toast is shown and no editor opens.
            if (UserManage.getInstance().isLogin && UserManage.getInstance().getCurrentUser().UnitUserType > 0) {
                CommonUtil.showToast(this, "认证之后不能修改用户类型");
            } else if (WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager) {
                Toast.makeText(this, "站长不能修改角色", Toast.LENGTH_SHORT).show();
            } else
                updateUserInfo(30001);
            break;
        // 用户名
        case R.id.rl_username:
            updateUserInfo(30006);
            break;
        // 性别
        case R.id.rl_sex:
            updateUserInfo(30007);
            break;
        // 生日
        case R.id.rl_birthday:
            updateUserInfo(30009);
            break;
        // 学校
        case R.id.rl_school:
            updateSchool();
            break;
        case R.id.rl_subject_or_grade:
            // This uses the same type split as setUp: teachers and staff edit a subject (30010),
            // and every other type edits a grade (30013).
            if (currentUser.userType == 10 || currentUser.userType == 40) {

                updateUserInfo(30010);

            } else {
                updateUserInfo(30013);
            }
            break;
        // 绑定手机号
        case R.id.rl_iphone:
            updateUserInfo(30011);
            break;
        case R.id.rl_password:
            updateUserInfo(30012);
            break;
        // The binding row opens BangDingActivity directly, without going through MiddleActivity or
        // a task code.
        case R.id.rl_bangding:
            Intent s = new Intent();
            s.setClass(DataActivity.this, BangDingActivity.class);
            startActivity(s);
            break;
        default:
            break;
        }
    }

    /**
     * The checks run in order. A custom build blocks any change. A logged-in manager is blocked. A
     * logged-in user still on Constant.DEFAULT_UNIT_ID goes straight to the editor. Any other
     * logged-in user must first confirm a warning that the current unit's department will be lost.
     * A user who is not logged in goes straight to the editor.
     */
    private void updateSchool() {
        if (APPInfoManager.getInstance().isCustom) {
            CommonUtil.showToast(DataActivity.this, "定制版不可修改学校");
        } else if (UserManage.getInstance().isLogin) {
            if (WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager) {
                CommonUtil.showToast(DataActivity.this, "站长不可修改学校");
                return;
            }
            if (WXHelper.getUserManage().getCurrentUser().unit.unitID
                    .equals(Constant.DEFAULT_UNIT_ID)) {
                updateUserInfo(30002);
                return;
            }
            // Confirming dismisses the dialog and then opens the school editor. Cancelling only
            // dismisses it, and setCancelable(true) also lets the back key close it.
            final Dialog dialog = new Dialog(DataActivity.this, R.style.Theme_CustomDialog);
            View dialogview = LayoutInflater.from(DataActivity.this).inflate(R.layout.dialog_huancun, null);
            TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
            TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
            dial_title.setText("更改学校,原单位部门将会丢失！");
            TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
            all_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    updateUserInfo(30002);
                }
            });
            all_diss.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });
            dialog.setContentView(dialogview);
            dialog.setCancelable(true);
            dialog.show();
        } else {
            updateUserInfo(30002);
        }
    }

    /**
     * 更新哪一个属性
     * @param taskCode
     */
    protected void updateUserInfo(int taskCode) {
        // The single code is wrapped in an ArrayList, which is Serializable, under the "taskCodes"
        // extra. The same code is used as the request code so that onActivityResult can tell which
        // edit returned.
        Intent intent = new Intent(DataActivity.this, MiddleActivity.class);
        ArrayList<Integer> al = new ArrayList<Integer>();
        al.add(taskCode);
        intent.putExtra("taskCodes", al);
        startActivityForResult(intent, taskCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the avatar edit (30005) is handled here; results for the other codes are ignored,
        // and the rows are refreshed by onResume instead.
        if (requestCode == 30005) { // 头像
            if (resultCode == RESULT_OK) {
                // The cropped image is expected as a Bitmap extra under "data". It is saved as a
                // .jpg named by the current milliseconds in the head-image folder, for example
                // "<folder>1700000000000.jpg".
                Bitmap bmp = intent.getParcelableExtra("data");
                tempFile = BitmapUtils.saveBitmapFile(bmp, AllRules.getHeadImageFolder()
                        + System.currentTimeMillis() + ".jpg");
            }
        }
    }

    // 网络回来的数据
    public void onEventMainThread(NetBackData netData) {
        // Every NetBackData posted while this activity is registered arrives here, so replies are
        // filtered by method name.
        if (netData.methName.equals("v1/UserLoginID.Get")) {
            switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                // For this method, a successful reply carries a BangDing object; any other status
                // code leaves the icons unchanged.
                BangDing sh=(BangDing) netData.data;
                // Each ID decides its own icon separately: an empty or literal "null" ID shows the
                // gray icon, and any other value shows the highlighted one.
                if (TextUtils.isEmpty(sh.qq_id)||"null".equals(sh.qq_id)) {
                    img_QQ.setBackgroundResource(R.drawable.list_qq_gray);
                }else
                {
                    img_QQ.setBackgroundResource(R.drawable.list_qq_highligt);
                }
                if (TextUtils.isEmpty(sh.weixin_id)||"null".equals(sh.weixin_id)) {
                    img_weixin.setBackgroundResource(R.drawable.list_tencent_wechat_gray);
                }else
                {
                    img_weixin.setBackgroundResource(R.drawable.list_tencent_wechat_highlight);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops EventBus from delivering replies to a paused activity and
        // allows onResume to register again without error.
        EventBus.getDefault().unregister(this);
    }
}
