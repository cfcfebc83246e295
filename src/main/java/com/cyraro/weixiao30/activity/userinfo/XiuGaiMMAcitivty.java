/*
 * Lets the user change their password. One shared TextWatcher calls changeUI on every edit to any
 * of the three fields; changeUI rechecks all three with Validator.isPassword and enables the
 * commit button only when each passes. On commit the code checks that the two new entries match
 * and creates the loading dialog. When netState is not 1, it sends the old and new password as
 * JSON through GetData under the method name UserPassword.ResetPassword. The reply arrives as a
 * NetBackData event on the main thread, which closes the dialog and then either finishes the
 * screen or shows the server's error text.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuGaiMMAcitivty extends BaseOneActivity implements View.OnClickListener {

    private EditText et_old_password, et_set_pwd_one, et_set_pwd_two;
    private ImageView iv_old_password, iv_set_pwd_one_icon, iv_set_pwd_two_icon;
    private TextView bt_commit;
    private MyTextWatcherListener myTextWatcherListener;
    /**
     * Created on each commit click before the request goes out; onEventMainThread dismisses it, so
     * it must exist by the time the reply arrives.
     */
    private SpotsDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        toolbar.setTitle("修改密码");
        initView();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    private void initView() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_set_pwd_one = (EditText) findViewById(R.id.et_set_pwd_one);
        et_set_pwd_two = (EditText) findViewById(R.id.et_set_pwd_two);

        iv_old_password = (ImageView) findViewById(R.id.iv_old_password);
        iv_set_pwd_one_icon = (ImageView) findViewById(R.id.iv_set_pwd_one_icon);
        iv_set_pwd_two_icon = (ImageView) findViewById(R.id.iv_set_pwd_two_icon);

        bt_commit = (TextView) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);

        myTextWatcherListener = new MyTextWatcherListener();
        et_old_password.addTextChangedListener(myTextWatcherListener);
        et_set_pwd_one.addTextChangedListener(myTextWatcherListener);
        et_set_pwd_two.addTextChangedListener(myTextWatcherListener);
    }

    public void changeUI() {
        boolean isOldPasswordTrue = changeIconUI(iv_old_password, et_old_password.getText().toString());
        boolean isSetPwdOneIconTrue = changeIconUI(iv_set_pwd_one_icon, et_set_pwd_one.getText().toString());
        boolean isSetPwdTwoIconTrue = changeIconUI(iv_set_pwd_two_icon, et_set_pwd_two.getText().toString());
        // The non-short-circuit & runs all three changeIconUI calls, so every icon is refreshed
        // even when an earlier field fails.
        if (isOldPasswordTrue & isSetPwdOneIconTrue & isSetPwdTwoIconTrue) {
            bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
            bt_commit.setEnabled(true);
        } else {
            bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
            bt_commit.setEnabled(false);
        }
    }

    /**
     * Sets the icon to login_pass_hou for a valid password and login_pass_qian otherwise, and
     * returns the same result so changeUI can combine the three.
     */
    public boolean changeIconUI(ImageView view, String password) {
        if (Validator.isPassword(password)) {
            view.setImageResource(R.drawable.login_pass_hou);
            return true;
        } else {
            view.setImageResource(R.drawable.login_pass_qian);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // Reached only when all three fields pass validation, since the button is disabled
                // otherwise; a mismatch stops here with a toast and sends nothing.
                if (!et_set_pwd_one.getText().toString().equals(et_set_pwd_two.getText().toString())) {
                    CommonUtil.showToast(this, "您两次输入的密码不一致");
                    return;
                }
                loadingDialog = DialogFactory.getLoadingDialog(this, "正在修改密码", false);
                updatePassword();
                // A netState of 1 is the no-connection case, where updatePassword only shows a
                // toast, so the dialog is shown only when a request was actually sent.
                if (MyNetStateManager.getInstance().netState != 1) loadingDialog.show();
            default:
                break;
        }
    }

    public void updatePassword() {
        if (MyNetStateManager.getInstance().netState == 1) {
            CommonUtil.showToast(this, "无网络连接");
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("OldPassword", et_old_password.getText().toString());
                // The new password is taken from the second field; the equality check in onClick
                // makes it the same as the first.
                json.put("NewPassword", et_set_pwd_two.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GetData.getInstance().getNetData("UserPassword.ResetPassword",json.toString(), false);
        }
    }

    public void onEventMainThread(NetBackData netData) {
        // Every NetBackData posted on the bus reaches this method, so replies to other requests
        // are ignored by their method name.
        if (netData.methName.equals("UserPassword.ResetPassword")) {
            switch (netData.statusCode) {
                // Status 1 is success: the dialog shows 修改成功 for 500 ms before it closes and the
                // screen finishes.
                case 1:
                    loadingDialog.setMessage("修改成功");
                    toolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            XiuGaiMMAcitivty.this.finish();
                        }
                    },500);
                    break;
                // Status 101 and every other status are handled alike: the dialog closes and the
                // server's errorText is shown, leaving the fields filled for another try.
                case 101:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netData.errorText);
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        }
    }

    class MyTextWatcherListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeUI();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The activity stays registered from creation to destruction, so a result that arrives in the
     * background is still delivered to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解绑事件
        EventBus.getDefault().unregister(this);
    }
}
