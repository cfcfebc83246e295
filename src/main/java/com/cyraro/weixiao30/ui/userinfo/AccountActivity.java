/*
 * Lists the saved accounts that have a password, with the logged-in one first, and lets the user
 * switch to, add or delete an account. Tapping another account outside edit mode shows a loading
 * dialog and starts login. Its network results come back through EventBus to onEventMainThread,
 * which chains sign-in, single sign-on and a user-info fetch before restarting MainActivity. The
 * toolbar's right-hand text toggles isEdit, which the adapter reads to show delete icons and which
 * blocks switching and adding. Adding goes through MiddleActivity for a result, after which the
 * list is rebuilt from UserManage.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示登录过的所有用户，可以切换，也可以进行删除
 */
public class AccountActivity extends BaseOneActivity {
    /**
     * Request code for the add-account flow; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    protected static final int REQUEST_CODE_ADD_USER = 50;
    /**
     * Created anew for each switch. Each failure branch and the final success in onEventMainThread
     * dismiss it, and onPause reads its showing state to decide whether to stay on EventBus.
     */
    protected SpotsDialog loadingDialog;
    private ListView lv_content;
    private LinearLayout ll_add_user;
    private MyAdapter myAdapter;
    private TextView toolbar_right;
    /**
     * When true, each row shows its delete icon, item taps do not switch accounts, adding is
     * refused with a toast, and Back leaves edit mode instead of closing the screen.
     */
    private boolean isEdit = false;
    /**
     * Built by initData. The adapter reads this field on every call, so assigning a new list and
     * notifying is enough to redraw. Removing an entry shifts later positions down by one.
     */
    private List<User> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);

        // The same task code 30004 is passed to MiddleActivity when adding an account. init runs
        // only when check returns true; otherwise no views, data or listeners are set up.
        if (check(30004)) {
            init();
        }
    }

    @Override
    protected void init() {
        super.init();
        // Order matters: initSetUp creates the adapter, which needs lv_content from initView and
        // users from initData.
        initView();
        initData();
        initSetUp();
    }

    private void initView() {

        toolbar.setTitle("帐号管理");
        lv_content = (ListView) findViewById(R.id.lv_content);
        ll_add_user = (LinearLayout) findViewById(R.id.ll_add_user);

        // Inflated without a parent, so its layout params are given explicitly when it is added to
        // the toolbar, with a 12dp right margin.
        toolbar_right = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp_right = getLpToolbarRight(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        lp_right.setMargins(0, 0, UIUtils.dip2px(12), 0);
        toolbar.addView(toolbar_right, lp_right);
        toolbar_right.setText("编辑");

        toolbar_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches flip isEdit, set the matching label and redraw the rows, so each
                // row's delete icon follows the new mode.
                if (isEdit) {
                    toolbar_right.setText("编辑");
                    isEdit = false;
                    setAdpter();
                } else {
                    toolbar_right.setText("完成");
                    isEdit = true;
                    setAdpter();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back only returns to normal mode; a second Back then closes the activity.
        if (isEdit) {
            toolbar_right.setText("编辑");
            isEdit = false;
            setAdpter();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Set<User> markUsers = UserManage.getInstance().getMarkUsers();
        users = new ArrayList<User>();

        // Skips the "temp" account and any account with an empty password. The current account
        // goes to index 0 and the others keep the Set's iteration order; for example, marked users
        // A, B (current) and temp give [B, A].
        for (User user : markUsers) {
            if (!"temp".equals(user.userNum) && !TextUtils.isEmpty(user.password)) {
                // Relies on the current user's userNum being non-null, since equals is called on
                // it.
                if (UserManage.getInstance().getCurrentUser().userNum.equals(user.userNum)) {
                    users.add(0, user);
                } else {
                    users.add(user);
                }
            }

        }

    }

    /**
     *
     * 创建测试账号<br>
     */
    private User getDebugUser(String userName, String userNum) {
        User user = new User();
        user.username = userName + "测试账号（测试环境）";
        user.userNum = userNum;
        user.password = "DEBUG_PASSWORD_PLACEHOLDER";
        return user;
    }

    private void initSetUp() {

        setAdpter();
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Positions map straight into users, not through the adapter's getItem.
                User user = users.get(position);

                if (!isEdit) {
                    // Tapping the account that is already current does nothing.
                    if (!UserManage.getInstance().getCurrentUser().userNum
                            .equals(user.userNum)) {// 判断帐号是不是被选中
                        loadingDialog = DialogFactory.getLoadingDialog(AccountActivity.this, "正在切换...", false);

                        login(user.userNum, user.password);
                        // The dialog is shown after login is issued; while it is showing, onPause
                        // keeps the EventBus registration so the results still arrive.
                        loadingDialog.show();
                    }
                }
            }
        });

        ll_add_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isEdit) {
                    Toast.makeText(AccountActivity.this, "编辑状态不能添加账号", Toast.LENGTH_SHORT).show();
                } else {

                    // The task list holds the single code 30004; the result comes back through
                    // onActivityResult with REQUEST_CODE_ADD_USER.
                    Intent intent = new Intent(AccountActivity.this, MiddleActivity.class);
                    ArrayList<Integer> al = new ArrayList<Integer>();
                    al.add(30004);
                    intent.putExtra("taskCodes", al);
                    startActivityForResult(intent, REQUEST_CODE_ADD_USER);
                }
            }
        });
    }

    /**
     *
     * 设置ListView适配器<br>
     */
    private void setAdpter() {

        // The first call attaches the adapter, and later calls only notify it. The same instance
        // reads the current users and isEdit each time it draws.
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            lv_content.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 舒发登录 <br>
     *
     */
    private void loginShuFa() {

        // Reads the current user, which changeCurrentUser has just replaced, so this sends the
        // account being switched to. OtherLoginType is always 6.
        HashMap<String, Object> paramter = new HashMap<String, Object>();
        paramter.put("OtherLoginID", WXHelper.getUserManage().getCurrentUser().userNum);
        paramter.put("OtherLoginType", 6);

        // NickName falls back to userNum when username is empty.
        if (TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().username)) {
            paramter.put("NickName", WXHelper.getUserManage().getCurrentUser().userNum);
        } else {
            paramter.put("NickName", WXHelper.getUserManage().getCurrentUser().username);
        }

        paramter.put("Gender", WXHelper.getUserManage().getCurrentUser().sex);
        // The photo URL is qiNiuFaceImagePath followed by userNum and ".jpg", e.g. userNum 1001
        // ends in "1001.jpg".
        paramter.put("Photo", WXSetting.qiNiuFaceImagePath
                + WXHelper.getUserManage().getCurrentUser().userNum + ".jpg");

        GetData.getInstance().getShuFa("Common/SSOLogin", paramter, false);
    }

    /**
     * A switch runs three requests in order: v1/User.SignIn, then Common/SSOLogin, then
     * v1/User.GetUserInfo. Each success starts the next step, and any failure dismisses the dialog
     * and shows a toast. Events arrive between onResume and onPause, and also while paused if a
     * switch is still in progress.
     */
    public void onEventMainThread(NetBackData netBackData) {
        if (netBackData.methName.equals("v1/User.SignIn")) {
            switch (netBackData.statusCode) {
                case 0:// 链接服务器失败
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "当前无网络");
                    break;
                case Constant.NET_BACK_OK:
                    // Must run before loginShuFa, which reads the current user to build its
                    // request.
                    WXHelper.getInstance().changeCurrentUser((User) netBackData.data);

                    // 舒发登录
                    loginShuFa();
                    break;
                case 500:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "服务错误(500)");
                    break;
                case 400:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "用户名或密码错误");
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }

        } else if (netBackData.methName.equals("Common/SSOLogin")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Fetches info for the account that is now current; its result is handled in
                    // the last branch below.
                    GetData.getInstance().getNetData("v1/User.GetUserInfo", GetRequestData.getUserInfo(UserManage.getInstance().getCurrentUser().userNum),
                            false);
                    break;

                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("v1/User.GetUserInfo")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Only this success path ends the switch without a toast.
                    loadingDialog.setMessage("切换成功");
                    // The 1000 ms delay keeps "切换成功" visible before the restart. NEW_TASK together
                    // with CLEAR_TASK starts MainActivity in a fresh task, replacing every
                    // activity on the back stack, this one included.
                    lv_content.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Intent intent = new Intent(AccountActivity.this, MainActivity.class);
                            intent.putExtra(Constant.KEY_CLICK_NOTI_MSG_TYPE, Constant.USER_CHANGE);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }, 1000);
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }

        }
    }

    /**
     * 账号登录
     */
    private void login(String userName, String password) {
        // Push is resumed before the request body is built, and that body carries the JPush
        // registration id as PushID.
        if (JPushInterface.isPushStopped(this)) { // 判断JPUSH是否已经停止服务
            JPushInterface.resumePush(this);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", userName);
            jsonObject.put("Password", password);
            jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
            // Client is the device model and OS release joined by a comma, e.g. "Pixel 5,11".
            jsonObject.put("Client", Build.MODEL
                    + "," + Build.VERSION.RELEASE);

            // UnitID carries the school only when APPInfoManager marks the app as custom;
            // otherwise it is sent as an empty string.
            if (APPInfoManager.getInstance().isCustom) {
                jsonObject.put("UnitID", APPInfoManager.getInstance().userSchool);
            } else {
                jsonObject.put("UnitID", "");
            }

            GetData.getInstance().getNetData("v1/User.SignIn", jsonObject.toString(), false, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_ADD_USER && resultCode == RESULT_OK) {
            initData();
            // initData has replaced users with a new list, and the adapter reads the field on each
            // call, so notifying shows the added account.
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, unless a switch is still in
        // progress; then responses that arrive while paused are still delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stays registered while a switch is in progress, so a result arriving while paused still
        // reaches onEventMainThread and can dismiss the dialog.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Covers the case where onPause kept the registration because a switch was still in
        // progress.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * getItem returns null and getItemId returns 0, so all callers index users directly by
     * position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled. Every view, its visibility and its listener are re-bound below on
            // each call, so a reused row keeps no state from another account.
            if (convertView == null) {
                convertView = View.inflate(AccountActivity.this, R.layout.item_add_account_manager, null);
            }
            ImageView sriv_user_head_image = (ImageView) convertView.findViewById(R.id.sriv_user_head_image);
            TextView tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            ImageView iv_choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);

            final ImageView list_user_account_alther = (ImageView) convertView.findViewById(R.id.list_user_account_alther);

            // 设置头像图片
            Picasso.with(AccountActivity.this).load(AllRules.getHeadImageNetPath(users.get(position).userNum, 100)).into(sriv_user_head_image);

            // 设置显示名字
            if (TextUtils.isEmpty(users.get(position).username)) {
                tv_user_name.setText(users.get(position).phoneNum);
            } else {
                tv_user_name.setText(users.get(position).username);
            }

            if (isEdit) {
                list_user_account_alther.setVisibility(View.VISIBLE);
            } else {
                list_user_account_alther.setVisibility(View.GONE);

            }
            // 删除按钮的点击事件
            list_user_account_alther.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    final Dialog dialog = new Dialog(AccountActivity.this, R.style.Theme_CustomDialog);
                    View dialogview = LayoutInflater.from(AccountActivity.this).inflate(R.layout.dialog_huancun, null);
                    TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                    TextView text_title = (TextView) dialogview.findViewById(R.id.dial_title);
                    text_title.setText("您确定删除账号：" + users.get(position).username + "删除后本地记录将不存在");
                    TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                    all_ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // /点击确认后删除账号
                            if (position < users.size()) {
                                String userNum = users.get(position).userNum;
                                // A null or empty userNum becomes "", so the equals call below
                                // cannot be made on null.
                                if (TextUtils.isEmpty(userNum)) {
                                    userNum = "";
                                }
                                APPInfoManager.getInstance().deleteUserInfo(userNum);

                                // The entry is removed from the local list and the rows are
                                // redrawn before the current-account check, so the list is updated
                                // even when the user is logged out.
                                users.remove(position);
                                setAdpter();

                                // 如果删除的账号是当前登录账号退出登录
                                if (userNum.equals(UserManage.getInstance()
                                        .getCurrentUser().userNum)) {
                                    // Deleting the account that is currently logged in also logs
                                    // it out.
                                    WXHelper.getInstance().quitLogin();
                                }

                            }
                            dialog.dismiss();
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
                }
            });

            // /判断当前账号是否为主账号,判断当前账号是不是现在登录的
            if (UserManage.getInstance().getCurrentUser().userNum.equals(users.get(position).userNum)) {
                iv_choosed.setVisibility(View.VISIBLE);
            } else {
                iv_choosed.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * 删除账号对话框
     */
    private void deltActivity(final int position) {

        // Runs the same deletion steps as the row's delete dialog, behind a DialogFactory
        // confirmation with resource strings for the title and buttons.
        DialogFactory.getConfirmDialog(this, getString(R.string.info), "您是确定要删除该账号么", getString(R.string.cancel), getString(R.string.ok), null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // /点击确认后删除账号
                        if (position < users.size()) {
                            String userNum = users.get(position).userNum;
                            if (TextUtils.isEmpty(userNum)) {
                                userNum = "";
                            }
                            APPInfoManager.getInstance().deleteUserInfo(userNum);

                            users.remove(position);
                            setAdpter();

                            // 如果删除的账号是当前登录账号退出登录
                            if (userNum.equals(UserManage.getInstance()
                                    .getCurrentUser().userNum)) {
                                WXHelper.getInstance().quitLogin();
                            }

                        }
                    }
                }).show();
    }
}
