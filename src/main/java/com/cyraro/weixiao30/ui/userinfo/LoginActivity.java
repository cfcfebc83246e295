/*
 * Runs the login screen for account-and-password sign-in and for QQ and WeChat sign-in. Server
 * replies come back as NetBackData events and are dispatched by methName in onEventMainThread. A
 * password login posts v1/User.SignIn. Its success either binds a pending third-party ID through
 * v1/UserLoginID.BindOther or goes straight to loginShuFa. The Common/SSOLogin reply then triggers
 * v1/User.GetUserInfo, whose success finishes with RESULT_OK. Third-party IDs reach
 * v1/UserLoginID.Login through loginSan, and a 401 reply there opens SanLoginActivity. A single
 * loadingDialog field is replaced by each new attempt and dismissed by the reply that ends it,
 * while a layout listener slides the form up whenever the soft keyboard opens.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.SSOLoginManager;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for every button and as the userInfoListener that SSOLoginManager
 * reports to through onComplete and onError.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, SSOLoginManager.userInfoListener {

    public static final String INTENT_LOGIN_CODE = "code";
    //登陆界面布局
    private View sv_rootview;
    private EditText et_username, et_password;
    private ImageView iv_username_icon, iv_password_icon, iv_qq_login, iv_weixin_login, iv_register, iv_back;

    private TextView tv_login, tv_find_password;
    private LinearLayout ll_phone_regiter, ll_qq_login, ll_weixin_login, ll_bootom, ll_top;

    //登陆动画
    private boolean isUp;//表键盘界面是否已经变化
    /**
     * Distance in pixels the bottom panel is raised, computed in startUPAnimation and handed to
     * startDownAnimation when the keyboard closes.
     */
    private int top;

    //登陆相关
    private SpotsDialog loadingDialog;
    private SSOLoginManager loginManager;
    private int SSOrelieveType;
    private MyTextWatcher myTextWatcher;
    private MyIUiListener myIUiListener;
    private InputMethodManager immm;
    /**
     * A tension of 0.6 gives a slight overshoot; the same instance is shared by all four panel
     * animations.
     */
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(0.6F);
    /**
     * 相关参数
     */
    private String OtherLoginType;// 1qq, 2weixin,//6 weixiao30
    private String QQOpenID;
    private String WeiXiaoOpenID;
    private String WeiXinOpenID;
    private String username;
    private String Photo;
    private int gender;
    /**
     * Recorded by loginSan before its request goes out, so that a 401 reply can forward the ID
     * type and ID to SanLoginActivity; they stay -1 and "" until a third-party login starts.
     */
    private int bandType = -1;//1qq，2微信
    private String bandID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the views are built, because onTouchEvent, onClick and onResume all use
        // it to hide or show the keyboard.
        immm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initActivityView();
        initActivitySetUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0); //强制隐藏键盘
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void initActivityView() {
        setContentView(R.layout.activity_login);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_find_password = (TextView) findViewById(R.id.tv_find_password);
        ll_bootom = (LinearLayout) findViewById(R.id.ll_bootom);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_qq_login = (LinearLayout) findViewById(R.id.ll_qq_login);
        ll_weixin_login = (LinearLayout) findViewById(R.id.ll_weixin_login);
        ll_phone_regiter = (LinearLayout) findViewById(R.id.ll_phone_regiter);

        sv_rootview = findViewById(R.id.sv_rootview);

        iv_username_icon = (ImageView) findViewById(R.id.iv_username_icon);
        iv_password_icon = (ImageView) findViewById(R.id.iv_password_icon);
        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_weixin_login = (ImageView) findViewById(R.id.iv_weixin_login);
        iv_register = (ImageView) findViewById(R.id.iv_register);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);

        // The activity is passed twice: as the context and as the listener, so QQ and WeChat
        // profile results come back to onComplete.
        loginManager = new SSOLoginManager(this, this);
    }

    /**
     * The login button's own background drawable. changeUI, onResume and onStop all toggle a
     * colour filter on it, so the filter changes the button in place.
     */
    private Drawable background;

    /**
     * Must run after initActivityView, because tv_login must already exist. The button starts
     * under the same MULTIPLY filter that changeUI applies while the fields are not valid.
     */
    private void initActivitySetUp() {
        background = tv_login.getBackground();
        background.setColorFilter(0x99FFFFFF, PorterDuff.Mode.MULTIPLY);
        initActivityListener();
    }

    /**
     * Set to 1 when SanLoginActivity returns result 888. onResume then focuses the username field,
     * opens the keyboard and resets it to 0, so this happens once per return.
     */
    private int back_code;

    /**
     * 监听键盘是否打开
     *
     */
    private void initActivityListener() {
        // 界面整体布局变化
        sv_rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The visible frame ends where the keyboard begins. With a 1920 px root view and
                // r.bottom at 1100, the difference is 820, above the 200 px threshold, so the
                // keyboard counts as open.
                Rect r = new Rect();
                sv_rootview.getWindowVisibleDisplayFrame(r);
                // 获取当前界面可视部分
                int screenHeight = sv_rootview.getRootView().getHeight();
                // 获取屏幕的高度
                int heightDifference = screenHeight - r.bottom;
                // onGlobalLayout fires on every layout pass. The isKeyboardShowing flag makes each
                // animation start only on a change between open and closed, not on every pass.
                if (heightDifference > 200 && !isKeyboardShowing) {

                    isKeyboardShowing = true;
                    startUPAnimation();
                } else if (heightDifference <= 200 && isKeyboardShowing) {
                    isKeyboardShowing = false;
                    startDownAnimation(top);
                }

            }
        });
        // The row layouts and their icons route to the same cases in onClick, so a tap anywhere on
        // a row acts like a tap on its icon.
        ll_phone_regiter.setOnClickListener(this);
        ll_qq_login.setOnClickListener(this);
        ll_weixin_login.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_qq_login.setOnClickListener(this);
        iv_register.setOnClickListener(this);
        iv_weixin_login.setOnClickListener(this);
        tv_find_password.setOnClickListener(this);
        // One watcher serves both fields, so editing either one re-evaluates both through
        // changeUI.
        myTextWatcher = new MyTextWatcher();
        et_password.addTextChangedListener(myTextWatcher);
        et_username.addTextChangedListener(myTextWatcher);
        iv_back.setOnClickListener(this);
    }

    /**
     * Second-stage sign-in to Common/SSOLogin, built from the user that WXHelper's UserManage now
     * holds, with login type 6. NickName falls back to userNum when username is empty. Photo is
     * qiNiuFaceImagePath followed by userNum and ".jpg". It is called after SignIn succeeds with
     * nothing to bind, after BindOther succeeds and after UserLoginID.Login succeeds.
     */
    private void loginShuFa() {
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("OtherLoginID", WXHelper.getUserManage().getCurrentUser().userNum);
        parameter.put("OtherLoginType", 6);
        if (TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().username)) {
            parameter.put("NickName", WXHelper.getUserManage().getCurrentUser().userNum);
        } else {
            parameter.put("NickName", WXHelper.getUserManage().getCurrentUser().username);
        }
        parameter.put("Gender", WXHelper.getUserManage().getCurrentUser().sex);// 性别
        parameter.put("Photo", WXSetting.qiNiuFaceImagePath+WXHelper.getUserManage().getCurrentUser().userNum+".jpg");
        GetData.getInstance().getShuFa("Common/SSOLogin", parameter, false);
    }

    /**
     * 密码，用户名登陆
     *
     */
    private void login() {
        // Push is resumed first, so that it is running before its registration ID is read into the
        // request.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", et_username.getText().toString());
            jsonObject.put("Password", et_password.getText().toString());
            jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
            // Client joins device model and OS release with a comma, for example "Pixel 3,9".
            jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
            // UnitID carries userSchool only when APPInfoManager reports isCustom; otherwise it is
            // sent as an empty string.
            if (APPInfoManager.getInstance().isCustom) {
                jsonObject.put("UnitID", APPInfoManager.getInstance().userSchool);
            } else {
                jsonObject.put("UnitID", "");
            }

            GetData.getInstance().getNetData("v1/User.SignIn",jsonObject.toString(), false, et_password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void changeUI() {
        // The non-short-circuit & makes both helpers run, so both icons update even when the first
        // check fails. For example, with an empty password and a valid username, changePassword
        // returns false but the username icon still switches.
        if (changePassword() & changeUserNameUI()) {
            tv_login.setEnabled(true);
            background.clearColorFilter();
        } else {
            tv_login.setEnabled(false);
            background.setColorFilter(0x99FFFFFF, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * 当改变用户名时的相关ui更改
     *
     * @return
     */
    private boolean changeUserNameUI() {
        boolean b;
        // The username is accepted only when Validator.isNum3_12 returns true, and the icon
        // switches between its two drawables to match.
        if (Validator.isNum3_12(et_username.getText().toString())) {
            iv_username_icon.setImageResource(R.drawable.login_username_hou);
            b = true;
        } else {
            iv_username_icon.setImageResource(R.drawable.login_username_qian);
            b = false;
        }
        return b;
    }

    /**
     * 当改变密码时的相关ui更改
     *
     * @return
     */
    private boolean changePassword() {
        boolean b;
        // Any non-empty password passes; there is no further length or content rule here.
        if (et_password.getText().toString().length() > 0) {
            iv_password_icon.setImageResource(R.drawable.login_pass_hou);
            b = true;
        } else {
            iv_password_icon.setImageResource(R.drawable.login_pass_qian);
            b = false;
        }
        return b;
    }

    /**
     * EventBus delivers NetBackData here on the main thread. Each branch matches one request name,
     * and statusCode 0 is reported as no network where a branch handles it.
     */
    public void onEventMainThread(NetBackData netBackData) {
        if (netBackData.methName.equals("v1/UserLoginID.OtherLogin")) {//第三方登陆
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    // This third-party path stores the user and finishes at once. It skips
                    // GetUserInfo and does not touch loadingDialog.
                    WXHelper.getInstance().changeCurrentUser((User) netBackData.data);
                    setResult(RESULT_OK);
                    finish();
                    CommonUtil.showToast(this, "登录成功");
                    System.out.println("----------------登陆成功");
                    break;

                default:
                    break;
            }
        } else if (netBackData.methName.equals("v1/User.SignIn")) {//密码用户名登陆
            switch (netBackData.statusCode) {
                case 0:// 无网络
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "当前无网络");
                    break;
                case Constant.NET_BACK_OK:// 登陆成功
                    WXHelper.getInstance().changeCurrentUser((User) netBackData.data);
                    // When a third-party ID is waiting to be bound, the account that just signed
                    // in binds it through bandSan, using the user just stored. Otherwise the flow
                    // moves on to loginShuFa.
                    if (TemporaryData.bandInfo != null && TemporaryData.BandInfo.isNeedBand) {
                        loadingDialog.setMessage("登录成功,正在绑定...");
                        bandSan(TemporaryData.BandInfo.bandType, TemporaryData.BandInfo.sanID, UserManage.getInstance().getCurrentUser());
                    } else {
                        loginShuFa();
                    }
                    break;
                case 400:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "用户名或密码错误");
                    break;
                case 500://500
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "服务错误(500)");
                    break;
                default:// 未知错误
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("v1/UserLoginID.Login")) { //第三方登陆
            switch (netBackData.statusCode) {
                case 0:// 无网络
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "当前无网络");
                    break;
                case Constant.NET_BACK_OK:// 登陆成功
                    WXHelper.getInstance().changeCurrentUser((User) netBackData.data);
                    loadingDialog.setMessage("登录成功");
                    loginShuFa();
                    break;
                // A 401 reply opens SanLoginActivity with the ID recorded by loginSan. The WeChat
                // access token is added only for type 2, and the result comes back in
                // onActivityResult.
                case 401:
                    loadingDialog.dismiss();
                    Intent intent = new Intent(this, SanLoginActivity.class);
                    intent.putExtra("bandType", bandType);
                    intent.putExtra("bandID", bandID);
                    if (bandType == 2){
                        intent.putExtra("wx_access_token", wx_access_token);
                    }
                    startActivityForResult(intent, SanLoginActivity.REQUEST_CODE);
                    break;
                case 500://500
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "服务错误(500)");
                    break;
                default:// 未知错误
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("v1/UserLoginID.BindOther")) {
            switch (netBackData.statusCode) {
                case 0:// 无网络
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "当前无网络");
                    break;
                case Constant.NET_BACK_OK://绑定成功
                    loadingDialog.setMessage("绑定成功");
                    // The pending bind info is cleared so later sign-ins do not try to bind the
                    // same ID again.
                    TemporaryData.bandInfo = null;
                    loginShuFa();
                    break;
                default:// 未知错误
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("Common/SSOLogin")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:// 获取用户信息
                    // Fetches the full profile for the current userNum; its reply is the last step
                    // of every flow that passes through loginShuFa.
                    GetData.getInstance().getNetData("v1/User.GetUserInfo",
                            GetRequestData.getUserInfo(UserManage.getInstance().getCurrentUser().userNum), false);
                    break;
                // Status 2 replaces any open dialog and reruns the password login() with whatever
                // is in the two fields.
                case 2:// 重新登录
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                    loadingDialog = DialogFactory.getLoadingDialog(this, "正在登录...", false);
                    login();
                    loadingDialog.show();
                    break;
                default:// 未知错误
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("v1/User.GetUserInfo")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    loadingDialog.setMessage("登录成功");
                    // The success message stays up for 1000 ms before the dialog is dismissed and
                    // the activity finishes with RESULT_OK. The view is only used for its handler.
                    tv_find_password.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 1000);
                    break;
                default:// 未知错误
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("v1/UserLoginID.GetWxID")) {
            switch (netBackData.statusCode) {
                case 0:// 无网络
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, "当前无网络");
                    break;
                case Constant.NET_BACK_OK://获取微信ID成功
                    JSONObject wxResult = (JSONObject) netBackData.data;
                    // The WeChat reply counts as a success only when both errcode and errmsg are
                    // absent or null. The access token is kept so that a later 401 can pass it to
                    // SanLoginActivity.
                    if (wxResult.isNull("errcode") && wxResult.isNull("errmsg")) {
                        try {
                            loadingDialog.setMessage("正在登录...");
                            String openID = wxResult.getString("openid");
                            wx_expires_in = wxResult.getString("expires_in");
                            wx_access_token = wxResult.getString("access_token");
                            loginSan(2, openID);
                        } catch (JSONException e) {
                            loadingDialog.setMessage("微信返回信息失败");
                            et_password.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 1000);
                            e.printStackTrace();
                        }
                    } else {
                        // optInt yields 0 and optString an empty string when a key is absent, so
                        // the message still builds.
                        loadingDialog.setMessage("获取微信验证信息失败(" + wxResult.optInt("errcode")
                                + ":" + wxResult.optString("errmsg") + "),请重试");
                        et_password.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    loadingDialog.setMessage("获取微信id失败,请重试~");
                    et_password.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    }, 1000);
                    break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_qq_login:
            case R.id.iv_qq_login://qq 图标
                loginManager.qqLogin();
                break;
            case R.id.ll_weixin_login:
            case R.id.iv_weixin_login://微信
                loginManager.WXlogin();
                break;
            case R.id.ll_phone_regiter:
            case R.id.iv_register://注册
                Intent intent = new Intent(this, RegistActivity.class);
                intent.putExtra("type", RegistActivity.VALUE_TYPE_REGIST);
                startActivity(intent);
                break;
            case R.id.tv_login://登陆
                immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0);
                // The dialog is created before login() sends the request, so a reply handler
                // always finds loadingDialog set; it is shown after the request is queued.
                loadingDialog = DialogFactory.getLoadingDialog(this, "正在登录", false);
                login();
                loadingDialog.show();
                break;
            case R.id.tv_find_password://找回密码
                // When the keyboard is up, it is hidden and the next screen opens 400 ms later,
                // which leaves time for the 300 ms slide-down; otherwise the screen opens with no
                // delay.
                int delayed = 0;
                if (isUp) {
                    immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0);
                    delayed = 400;
                }
                tv_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                        intent.putExtra("type", RegistActivity.VALUE_TYPE_FORGET_PASSWORD);
                        intent.putExtra("page", RegistActivity.VERIFY_PHONE);
                        startActivity(intent);
                    }
                }, delayed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(int type, String openid, String nickname, int gender, String Photo) {
        switch (type) {
            case 1:
                this.OtherLoginType = "1";
                QQOpenID = openid;
                username = nickname;
                SSOBinding(openid, nickname, gender, Photo);
                System.out.println("============================sos"+gender);
                break;
            case 5:
                OtherLoginType = "2";
                WeiXinOpenID = openid;
                username = nickname;
                SSOBinding(openid, nickname, gender, Photo);
                break;
            case 6:
                OtherLoginType = "6";
                WeiXiaoOpenID = openid;
            default:
                break;
        }
    }

    @Override
    public void onError(int type) {

    }

    /**
     * Handles the QQ authorization result. The open ID and token are stored on the shared Tencent
     * instance before loginSan(1, ...) sends the login. A missing key in the result is reported
     * with a toast instead.
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onCancel() {
            CommonUtil.showToast(LoginActivity.this, "取消登录");
        }

        @Override
        public void onComplete(Object object) {
            try {
                JSONObject json = (JSONObject) object;
                String openID = json.getString("openid");
                String access_token = json.getString("access_token");
                String expires_in = json.getString("expires_in");
                WXHelper.getInstance().getWxApplication().getTencent().setOpenId(openID);
                WXHelper.getInstance().getWxApplication().getTencent().setAccessToken(access_token, expires_in);

                // A new dialog replaces the field before the request, so the UserLoginID.Login
                // reply dismisses this one.
                loadingDialog = DialogFactory.getLoadingDialog(LoginActivity.this, "正在登录...", false);
                loginSan(1, openID);
                loadingDialog.show();
            } catch (JSONException e) {
                CommonUtil.showToast(LoginActivity.this, "获取QQ登录信息失败,请重试");
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError error) {
            CommonUtil.showToast(LoginActivity.this, error.errorCode + "(" + error.errorMessage + ")");
        }
    }

    /**
     * 用户名密码输入变化时刷新登录按钮状态
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after the Editable holds the new text, so changeUI reads the updated field
            // contents.
            changeUI();
        }

    }

    /**
     * 相关三方请求
     *
     */
    private void SSOBinding(String OtherLoginID, String Username, int Gender, String Photo) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
        }
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OtherType", OtherLoginType);
            jsonObject.put("ID", OtherLoginID);
            jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
            jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
            jsonObject.put("UserName", Username);
            jsonObject.put("Gender", Gender);
            jsonObject.put("Photo",Photo);
            GetData.getInstance().getNetData("v1/UserLoginID.OtherLogin", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Last keyboard state seen by the layout listener, so that each open or close starts only one
     * animation.
     */
    private boolean isKeyboardShowing;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SanLoginActivity.REQUEST_CODE && resultCode == 888) {
            back_code = 1;
        }
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);
        }

    }

    public void startUPAnimation() {
        // The target is the panel's top minus 88 dp. With the panel top at 1200 px and 88 dp equal
        // to 264 px, top becomes 936, and translating by -936 brings the panel's top up to 88 dp.
        // If the result is exactly 0, the method retries every 100 ms instead of animating.
        top = (ll_bootom.getTop() - UIUtils.dip2px(88));
        if (top == 0){
            ll_bootom.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startUPAnimation();
                }
            }, 100);
        } else {
            // The header fades out in 50 ms while the panel rises over 300 ms.
            ViewCompat.animate(ll_top)
                    .alpha(0)
                    .setDuration(50)
                    .setInterpolator(overshootInterpolator)
                    .start();
            ViewCompat.animate(ll_bootom)
                    .translationY(-top)
                    .setDuration(300)
                    .setInterpolator(overshootInterpolator)
                    .start();
            isUp = true;
        }
    }

    public void startDownAnimation(int distance) {
        // Moves the panel back to its laid-out position and fades the header back in over the same
        // durations as the rise.
        ViewCompat.animate(ll_bootom)
                .translationY(0)
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .start();
        ViewCompat.animate(ll_top)
                .alpha(1)
                .setDuration(50)
                .setInterpolator(overshootInterpolator)
                .start();

        isUp = false;
        return;
    }

    /**
     * Receives the WeChat SendAuth response through EventBus. On success, any open dialog is
     * replaced by a verifying dialog and the returned code goes to loginManager.getUserInfo.
     * Denial, cancel and other codes only show a toast.
     */
    public void onEventMainThread(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case -4:// 拒绝授权
                CommonUtil.showToast(this, "拒绝授权");
                break;
            case -2:// 用户取消
                CommonUtil.showToast(this, "取消授权");
                break;
            case 0:// 授权成功
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                loadingDialog = DialogFactory.getLoadingDialog(this, "正在验证...", false);
                loginManager.getUserInfo(resp.code);
                loadingDialog.show();
                break;
            default:
                CommonUtil.showToast(this, "未知错误");
                break;
        }
    }

    private String wx_expires_in;
    private String wx_access_token;
    /**
     * Sends a WeChat authorization code to the server. The reply is handled by the
     * v1/UserLoginID.GetWxID branch, which goes on to loginSan(2, openid).
     */
    public void getWxID(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code", code);
            GetData.getInstance().getNetData("v1/UserLoginID.GetWxID", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * bandID and bandType are recorded before the login check, so that a 401 reply can hand them
     * to SanLoginActivity. The request is built and sent only while UserManage reports no
     * logged-in user.
     */
    public void loginSan(int IDType, String id) {
        bandID = id;
        bandType = IDType;
        if (!UserManage.getInstance().isLogin) {//未登录登录
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("IDType", IDType);// 1QQ 2微信
                jsonObject.put("ID", id);
                jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
                jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
                if (APPInfoManager.getInstance().isCustom) {
                    jsonObject.put("UnitID", APPInfoManager.getInstance().userSchool);
                } else {
                    jsonObject.put("UnitID", "");
                }

                GetData.getInstance().getNetData("v1/UserLoginID.Login", jsonObject.toString(), false, et_password.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds a QQ or WeChat ID to an account using that user's userNum and password. The reply goes
     * to the BindOther branch, which continues with loginShuFa on success.
     */
    public void bandSan(int IDType, String id, User user) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IDType", IDType);// 1QQ 2微信
            jsonObject.put("ID", id);
            jsonObject.put("UserNumb", user.userNum);
            jsonObject.put("PassWord", user.password);
            GetData.getInstance().getNetData("v1/UserLoginID.BindOther", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks both that the WeChat API is registered and that the app is installed, and shows the
     * same toast when either check fails. The request asks for the snsapi_userinfo scope, and the
     * SendAuth.Resp type it produces is handled by onEventMainThread.
     */
    private void wxLogin() {
        IWXAPI wxapi = WXHelper.getInstance().getWxApplication().getWXAPI();
        if (!WXHelper.getInstance().getWxApplication().isWXRegister) {
            CommonUtil.showToast(LoginActivity.this, "调起微信失败，请手动启动微信后重试");
            return;
        } else if (!wxapi.isWXAppInstalled()) {
            CommonUtil.showToast(LoginActivity.this, "调起微信失败，请手动启动微信后重试");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.openId = WXSetting.WEIXIN_SDK_ID;
        req.scope = "snsapi_userinfo";
        wxapi.sendReq(req);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stays registered while a login is in progress, so its replies still close the dialog.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            EventBus.getDefault().unregister(this);
        }
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy as well, because onPause can leave the activity registered while
        // a login is still in progress.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop clears the filter, so it is reapplied here to match whether the button is
        // currently enabled.
        if (tv_login.isEnabled()){
            background.clearColorFilter();
        } else {
            background.setColorFilter(0x99FFFFFF, PorterDuff.Mode.MULTIPLY);
        }
        // After a return from SanLoginActivity, the activity waits 300 ms, focuses the username
        // field and opens the keyboard; on any other resume the keyboard is hidden.
        if (back_code == 1){
            et_username.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_username.requestFocus();
                    immm.showSoftInput(et_username, 2);
                }
            }, 300);
            back_code = 0;
        } else {
            immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0); //强制隐藏键盘
        }
        // Events are received between onResume and onPause, and also while paused if a login is
        // still in progress.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JPushInterface.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the button filter while the activity is not visible; onResume restores it from
        // the button's enabled state.
        background.clearColorFilter();
    }

}
