/*
 * Lets the current user ask to join a class, using the class number and name passed in the
 * starting Intent. initview fills the message box with "我是" plus the user's name and puts the
 * class name into the prompt. The submit text view that addViewToToolbar adds to the toolbar calls
 * onClick, which rejects an empty message and otherwise sends UnitID, ClassNumber and Message
 * through GetData. The reply comes back as a NetBackData event on the main thread. Registration
 * happens in onResume and ends in onPause, so replies are handled only while the screen is in the
 * foreground.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassApplyActiviy extends BaseOneActivity implements View.OnClickListener{

    private TextView bt_complete;
    private EditText please_apply_edtitext_question;
    private String apply_edittext_question;
    /**
     * Read from the "class_number" extra and sent as ClassNumber; it stays null if the starting
     * Intent lacks that extra.
     */
    private String class_Apply_id;
    private String class_apply_name;
    private TextView please_apply_question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply);
        initview();
    }

    private void initview() {
        toolbar.setTitle("验证信息");
        Intent i = getIntent();
        class_Apply_id = i.getStringExtra("class_number");
        class_apply_name = i.getStringExtra("class_name");
        please_apply_edtitext_question = (EditText) findViewById(R.id.please_apply_edtitext_question);
        // The box starts non-empty, so the empty-message toast appears only after the user clears
        // it.
        please_apply_edtitext_question.setText("我是"+ WXHelper.getUserManage().getCurrentUser().username);
        please_apply_question = (TextView) findViewById(R.id.please_apply_question);
        please_apply_question.setText("加入"+class_apply_name+"班级需要验证身份,请给班级管理员留言:");
    }

    @Override
    protected void addViewToToolbar()
    {
        super.addViewToToolbar();
        // onClick matches on R.id.tv_toolbar_textview, so the submit button only works if that id
        // is on the root view of toolbar_textview.
        bt_complete = (TextView) LayoutInflater.from(this).inflate(
                R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("提交");
        toolbar.addView(bt_complete, lp);
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
        bt_complete.setTextColor(-1);
        bt_complete.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_toolbar_textview:
                apply_edittext_question = please_apply_edtitext_question.getText().toString();
                // Text made only of spaces is not empty and passes this check.
                if (apply_edittext_question.equals("")||apply_edittext_question.length()<=0){
                   CommonUtil.showToast(this,"验证信息不能为空");
                }else ApplyUpadte();
                break;
        }
    }

    private void ApplyUpadte() {
        apply_edittext_question = please_apply_edtitext_question.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UnitID",WXHelper.getUserManage().getCurrentUser().unit.unitID);
            jsonObject.put("ClassNumber",class_Apply_id);
            jsonObject.put("Message",apply_edittext_question);
            // Nothing is returned here; the reply is handled in onEventMainThread, which matches
            // on this same method name string.
            GetData.getInstance().getNetData("v1/UnitClassMember.Insert", jsonObject.toString(),false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Events for other method names are ignored, and so are status codes other than NET_BACK_OK
     * and 1001. Only a success closes the screen; 1001 leaves it open after the toast.
     */
    public void onEventMainThread(NetBackData netData)  {
        if (netData.methName.equals("v1/UnitClassMember.Insert")){
            switch (netData.statusCode){
                case Constant.NET_BACK_OK://申请发送成功
                    Toast.makeText(ClassApplyActiviy.this, "发送成功",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1001://已经提交过班级申请
                    Toast.makeText(ClassApplyActiviy.this, "您已经提交过申请，等待管理员审核", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
