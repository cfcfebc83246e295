/*
 * Lets the user edit a prefilled invitation text and send it to the phone number passed in the
 * launching intent. The click handler checks the length and calls sendYaoQing, which builds a JSON
 * body and hands it to GetData. The result comes back later through EventBus to onEventMainThread,
 * which only receives events between onResume and onPause. On an OK status the activity shows a
 * toast and closes; other statuses leave the screen as it is.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

public class YaoQingActivity extends BaseOneActivity {

    private EditText editText;
    private LinearLayout news_other_message;
    private String new_other_text_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_qing);
        // The extra is passed through unchanged as the Mobile field, so if the caller omits it the
        // request carries null.
        new_other_text_phone = getIntent().getStringExtra("new_other_phone");
        toolbar.setTitle("邀请开通");

        editText = (EditText) findViewById(R.id.et_content);

        // Dereferences getCurrentUser() directly, so this screen expects a logged-in user.
        editText.setText("HI,您的好友" + UserManage.getInstance().getCurrentUser().username + "邀请您体验晨光校园手机客户端，点击下载：http://download.example/apk/mobile.apk");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                KLog.i("i<>" + i);
                KLog.i("i2<>" + i2);
                // Only warns once the text exceeds 100 characters; the watcher does not trim the
                // text itself.
                if (charSequence.length() > 100) {
                    Toast.makeText(YaoQingActivity.this, "最多输入100个字", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                KLog.i("editable" + editable.toString());
            }
        });
        news_other_message = (LinearLayout) findViewById(R.id.news_other_message);
        news_other_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText.getText().toString();
                // Fewer than 5 characters blocks sending: "Hi" (2) shows the toast, while exactly
                // 5 characters goes through.
                if (content.length() < 5) {
                    Toast.makeText(YaoQingActivity.this, "最少输入5个字", Toast.LENGTH_SHORT).show();
                } else {
                    sendYaoQing(new_other_text_phone, content);
                }
            }
        });
    }

    private void sendYaoQing(String mobiles, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mobile", mobiles);
            jsonObject.put("MessageContent", content);
            // This method name must match the one checked in onEventMainThread, or the reply is
            // never recognised.
            GetData.getInstance().getNetData("v1/User.MobileSendMessage", jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NetBackData netData) {
        // Results of other requests arrive on the same bus, so events are filtered by methName.
        if (netData.methName.equals("v1/User.MobileSendMessage")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so replies arriving while paused are not
        // delivered here.
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        StatService.onResume(this);
    }
}
