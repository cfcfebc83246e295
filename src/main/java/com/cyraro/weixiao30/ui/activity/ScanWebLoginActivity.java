/*
 * Confirms a web login from a scanned code. The Intent extra keyed by URL holds JSON, and its
 * 'code' is sent to v1/URL.WebGetUrl with the current user's number and a timestamp when the login
 * button is pressed. A successful reply restarts MainActivity in a cleared task. EventBus stays
 * registered from onCreate to onDestroy, so replies still arrive while the screen is paused.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

public class ScanWebLoginActivity extends BaseOneActivity implements View.OnClickListener{
    private Button btn_wen_login;
    private Button btn_wen_exit;
    private TextView tv_username;
    private String resultString;
    private String code;
    /**
     * Used as the Intent extra key that initData reads.
     */
    public static String URL = "resultString";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_weblogin);
        toolbar.setTitle("登录确定");
        btn_wen_login = (Button) findViewById(R.id.btn_wen_login);
        btn_wen_exit = (Button) findViewById(R.id.btn_wen_exit);
        btn_wen_login.setOnClickListener(this);
        btn_wen_exit.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setText(UserManage.getInstance().getCurrentUser().username);

        initData();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        resultString = getIntent().getStringExtra(URL);
        // With an empty extra, code stays null and doWebLogin puts that null under Uid.
        if(!TextUtils.isEmpty(resultString)) {
            JSONObject jsonObject = JSONObject.parseObject(resultString);
            code = jsonObject.getString("code");
        }
    }

    private void doWebLogin(){
        JSONObject json = new JSONObject();
        json.put("UserNumb", UserManage.getInstance().getCurrentUser().userNum);
        json.put("Uid", code);
        json.put("dateTime", System.currentTimeMillis());
        GetData.getInstance().getNetData("v1/URL.WebGetUrl",json.toString(), false);
    }

    public void onEventMainThread(NetBackData netData) {

        KLog.d("netData.tag==>"+netData.tag.toString());
        // Only a successful v1/URL.WebGetUrl reply acts: it clears the task stack and opens
        // MainActivity. Failures are ignored and the screen stays open.
        if (netData.methName.equals("v1/URL.WebGetUrl")) {
            if (netData.statusCode == Constant.NET_BACK_OK) {
                Intent intent=new Intent(this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_wen_login:// 电脑端登录
                doWebLogin();
                break;
            case R.id.btn_wen_exit:// 退出
                finish();
                break;
        }
    }
}
