/*
 * Lets the signed-in user see and change whether their account is linked to a QQ login and a
 * WeChat login. On creation it registers with EventBus and sends a "v1/UserLoginID.Get" query. The
 * reply arrives as a NetBackData event, which sets the two 0/1 status flags, labels and icons.
 * Tapping a row starts a third-party login through SSOLoginManager when that login is unlinked, or
 * sends an unbind request when it is linked. Login results reach onComplete, which sends the bind
 * request. Successful bind or unbind replies re-run the status query so the screen follows the
 * server.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.BangDing;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.SSOLoginManager;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BangDingActivity extends BaseOneActivity implements View.OnClickListener, SSOLoginManager.userInfoListener {
    public static final String INTENT_LOGIN_CODE = "code";
    private ImageView img_qq, img_weixin;
    private LinearLayout bangding_qq_l, bangding_weixin;
    private TextView qq_bangding, weixin_bangding;// 绑定的文字
    /**
     * Both flags stay at Java's default 0 until the first Get reply arrives, so a tap before then
     * starts a login rather than an unbind.
     */
    private int bangding_qq_type, bangding_weixin_type;// 0未绑定,1已绑定
    /**
     * Raw ids from the last Get reply, used only by the unbind guard in onClick. That guard tests
     * for emptiness alone, so the text "null" counts as present there, while the status check
     * treats it as unbound.
     */
    private String weixin_Bangding, QQ_Bangding;// 是否绑定的关键字
    /**
     * Remembered so the later UnBind reply, which carries no type of its own, can choose its
     * toast.
     */
    private int SSOrelieveType;// 1QQ 2微信
    /**
     * Set in onComplete to "1", "2" or "6" and read back when the BindOther reply arrives.
     */
    private String OtherLoginType;// 绑定类型

    /**
     * 网校的微信id
     * */
    private String WeiXiaoOpenID;
    /**
     * QQ登陆openID
     * */
    private String QQOpenID;
    private SSOLoginManager loginManager;// 第三方登录管理
    private String username;// 第三方昵称
    private int gender;// 性别
    /**
     * 微信登陆openID
     */
    private String WeiXinOpenID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bangding);
        // Registered for the whole lifetime so the WeChat SendAuth.Resp posted while this screen is
        // paused behind WeChat is still received.
        EventBus.getDefault().register(this);
        initview();
    }

    private void initview() {
        toolbar.setTitle("绑定账号");
        bangding_qq_l = (LinearLayout) this.findViewById(R.id.bangding_qq_l);
        bangding_qq_l.setOnClickListener(this);
        qq_bangding = (TextView) this.findViewById(R.id.qq_bangding);
        bangding_weixin = (LinearLayout) this.findViewById(R.id.bangding_weixin);
        bangding_weixin.setOnClickListener(this);
        weixin_bangding = (TextView) this.findViewById(R.id.weixin_bangding);

        img_qq = (ImageView) this.findViewById(R.id.img_qq);
        img_weixin = (ImageView) this.findViewById(R.id.img_weixin);
        Bangding();
        // The activity is passed as both context and userInfoListener, so login results come back
        // to onComplete and onError here.
        loginManager = new SSOLoginManager(this, this);
    }

    /**
     * 查询绑定状态的请求
     */
    private void Bangding() {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

        }
        // The parameters are an empty JSON object. The result is not returned here; it arrives
        // later through onEventMainThread(NetBackData) with this method name.
        JSONObject jsonObject = new JSONObject();

        try {
            GetData.getInstance().getNetData("v1/UserLoginID.Get", jsonObject.toString(), false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bangding_qq_l:
                if (bangding_qq_type == 1) {
                    // && binds tighter than ||, so unbinding QQ is allowed when a phone number
                    // other than the text "null" is on record, or when a WeChat id is present.
                    // With no phone and no WeChat id, the toast refuses because QQ would be the
                    // only credential left.
                    if (WXHelper.getUserManage().getCurrentUser().phoneNum != null && !WXHelper.getUserManage().getCurrentUser().phoneNum.equals("null") || !TextUtils.isEmpty(weixin_Bangding)) {
                        SSOrelieveType = 1;
                        SSORelieve(SSOrelieveType);
                    } else {
                        CommonUtil.showToast(this, "此QQ是登录30网校的唯一凭证,不能解除绑定");
                    }
                } else if (bangding_qq_type == 0) {
                    // For QQ, the SDK reports back through onActivityResult below.
                    loginManager.qqLogin();
                }
                break;
            case R.id.bangding_weixin:
                if (bangding_weixin_type == 1) {
                    // Mirror of the QQ rule: WeChat may be unbound only if a phone number or a QQ
                    // id remains.
                    if (WXHelper.getUserManage().getCurrentUser().phoneNum != null && !WXHelper.getUserManage().getCurrentUser().phoneNum.equals("null") || !TextUtils.isEmpty(QQ_Bangding)) {
                        SSOrelieveType = 2;
                        SSORelieve(SSOrelieveType);
                    } else {
                        CommonUtil.showToast(this, "此微信是登录30网校的唯一凭证,不能解除绑定");
                    }
                } else if (bangding_weixin_type == 0) {
                    loginManager.WXlogin();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的返回
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginManager.getLoginListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(int type, String openid, String nickname, int gender, String Photo) {
        KLog.e("onComplete==type" + type + "==openid==" + openid);
        // Login types 1 and 5 are mapped to the server's IDType "1" and "2", and each sends a bind
        // request. Type 6 only records the id and sends nothing.
        switch (type) {
            case 1:// QQ
                OtherLoginType = "1";
                QQOpenID = openid;
                username = nickname;
                SSOBinding(openid, nickname, gender);

                break;
            case 5:// 微信
                OtherLoginType = "2";
                WeiXinOpenID = openid;
                username = nickname;
                SSOBinding(openid, nickname, gender);
                break;
            case 6:
                OtherLoginType = "6";
                WeiXiaoOpenID = openid;
                break;
        }
    }

    /**
     * QQ、微信登陆后 第三方绑定请求
     */
    private void SSOBinding(String OtherLoginID, String Username, int Gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IDType", OtherLoginType);// 那种登陆方式
            jsonObject.put("ID", OtherLoginID);// 使用的openID
            // The openid is bound to the number of the user currently held by the user manager.
            jsonObject.put("UserNumb", WXHelper.getUserManage().getCurrentUser().userNum);
            GetData.getInstance().getNetData("v1/UserLoginID.BindOther", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方解除绑定
     */
    private void SSORelieve(int compel) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Here IDType is the int 1 or 2 taken from SSOrelieveType, whereas BindOther sends it
            // as a string.
            jsonObject.put("IDType", compel);// 解除那种第三方绑定
            GetData.getInstance().getNetData("v1/UserLoginID.UnBind", jsonObject.toString(), false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 网络请求的返回
     */
    public void onEventMainThread(NetBackData netData) {
        // Replies are told apart by method name. Any status code not listed in a switch is ignored
        // without feedback.
        if (netData.methName.equals("v1/UserLoginID.Get")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:// 成功
                    // For the Get method the payload is expected to be a BangDing. Any other type
                    // would throw ClassCastException here.
                    BangDing sh = (BangDing) netData.data;
                    weixin_Bangding = sh.weixin_id;
                    QQ_Bangding = sh.qq_id;
                    // An empty id or the literal text "null" both mean unbound. For example, qq_id
                    // "null" gives flag 0, the label "去绑定" and the grey icon.
                    if (TextUtils.isEmpty(sh.qq_id) || "null".equals(sh.qq_id)) {// 未绑定
                        bangding_qq_type = 0;
                        qq_bangding.setText("去绑定");
                        img_qq.setBackgroundResource(R.drawable.list_qq_gray);
                    } else {
                        img_qq.setBackgroundResource(R.drawable.list_qq_highligt);
                        qq_bangding.setText("解除绑定");
                        bangding_qq_type = 1;
                    }
                    if (TextUtils.isEmpty(sh.weixin_id) || "null".equals(sh.weixin_id)) {// 未绑定
                        bangding_weixin_type = 0;
                        weixin_bangding.setText("去绑定");
                        img_weixin.setBackgroundResource(R.drawable.list_tencent_wechat_gray);
                    } else {
                        weixin_bangding.setText("解除绑定");
                        bangding_weixin_type = 1;
                        img_weixin.setBackgroundResource(R.drawable.list_tencent_wechat_highlight);
                    }
                    break;
            }
        } else if (netData.methName.equals("v1/UserLoginID.BindOther")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:// 成功
                    // OtherLoginType comes from the most recent onComplete. For type "6" no toast
                    // is shown, but the status is still re-queried.
                    if (OtherLoginType.equals("2")) {
                        CommonUtil.showToast(this, "微信绑定成功");
                    } else if (OtherLoginType.equals("1")) {
                        CommonUtil.showToast(this, "QQ绑定成功");
                    }
                    Bangding();
                    break;
                // Status 414 means the third-party account is already tied to a different account,
                // so the user is told to unbind it there first.
                case 414:// 此账号绑定过其他网校号
                    if (OtherLoginType.equals("2")) {
                        CommonUtil.showToast(this, "你的微信帐号已经与其它网校号绑定 ,请先解除绑定后，再尝试此操作！");
                    } else if (OtherLoginType.equals("1")) {
                        CommonUtil.showToast(this, "你的QQ帐号已经与其它网校号绑定 ,请先解除绑定后，再尝试此操作！");
                    }
                    break;
            }
        } else if (netData.methName.equals("v1/UserLoginID.UnBind")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (SSOrelieveType == 2) {
                        CommonUtil.showToast(this, "微信解绑成功");
                    } else if (SSOrelieveType == 1) {
                        CommonUtil.showToast(this, "QQ解绑成功");
                    }
                    // Re-querying refreshes the flags, so the next tap on this row starts a login
                    // again instead of another unbind.
                    Bangding();
                    break;
            }
        }
    }

    /**
     * 微信登陆回调
     */
    public void onEventMainThread(SendAuth.Resp resp) {
        KLog.e("onEventMainThread" + resp.errCode);
        // WeChat SendAuth codes: -4 means authorization was denied, -2 means the user cancelled
        // and 0 means success. Any other value gets the generic error toast.
        switch (resp.errCode) {
            case -4:
                CommonUtil.showToast(this, "拒绝授权");
                break;
            case -2:
                CommonUtil.showToast(this, "取消授权");
                break;
            case 0:// 授权成功
                // The one-time authorization code is handed to the manager to fetch the user's
                // info, which is expected to come back through onComplete.
                loginManager.getUserInfo(resp.code);
                break;
            default:
                CommonUtil.showToast(this, "未知错误");
                break;
        }
    }

    @Override
    public void onError(int type) {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here rather than in onPause keeps events arriving while this screen is
        // paused, and matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
