/*
 * Sends a refusal, with a typed reason, for one user's request to join a class. The class id, user
 * number and user name arrive as intent extras, and pressing Send posts an InsertPass request with
 * AuditPass set to false. The reply comes back as a NetBackData event that shows a toast on
 * success. Events are received only between onResume and onPause, while the activity is registered
 * on the default EventBus.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassRejectActivity extends BaseOneActivity  implements View.OnClickListener{
    private TextView bt_complete;
    private String class_reject_username,class_reject_class_id,class_reject_class_usernum,calss_reject_message;
    private EditText class_reject_cont;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_reject);
        initview();
    }

    private void initview() {
        Intent i=getIntent();
        class_reject_class_id=i.getStringExtra("class_reject_classid");
        class_reject_class_usernum=i.getStringExtra("class_reject_usernum");
        class_reject_username=i.getStringExtra("class_reject_username");
        // The toolbar title names the user being refused, taken from the class_reject_username
        // extra.
        toolbar.setTitle("拒绝"+class_reject_username+"加入的理由");
        class_reject_cont=(EditText)findViewById(R.id.class_reject_cont);
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("发送");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_textview:
                //拒绝理由
                calss_reject_message=class_reject_cont.getText().toString();

                //拒绝加入班级接口
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("ClassID",class_reject_class_id);
                    jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                    jsonObject.put("UserNumb",class_reject_class_usernum);
                    // AuditPass false makes this InsertPass call a rejection, and the same request
                    // carries the Reason text.
                    jsonObject.put("AuditPass", false);
                    jsonObject.put("Reason",calss_reject_message);
                    // Each Send press issues another request; the screen stays open after the
                    // reply.
                    GetData.getInstance().getNetData("v1/UnitClassMember.InsertPass", jsonObject.toString(), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    public void onEventMainThread(NetBackData netData){
        // Filters by methName because every NetBackData posted while registered reaches this
        // method; status codes other than NET_BACK_OK show nothing.
        if (netData.methName.equals("v1/UnitClassMember.InsertPass")) {
            switch (netData.statusCode) {
                //成功
                case Constant.NET_BACK_OK:
                    Toast.makeText(ClassRejectActivity.this, "拒绝成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }




    @Override
    public void onPause() {
        super.onPause();
        // Registration is tied to the foreground, so a reply posted while this screen is paused is
        // not delivered here.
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
