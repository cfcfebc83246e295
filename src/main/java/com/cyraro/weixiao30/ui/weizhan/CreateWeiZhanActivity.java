/*
 * Sends a head teacher's name and mobile, plus a school name prefilled from the current user's
 * unit, as a "v1/UnitInfo.RegUnit" request, then shows the outcome. onCreate subscribes to
 * EventBus and runs init only when check(30002) passes; init binds the views and setSchool wires
 * the publish button. A valid tap calls CreateSchool, disables the button and shows a loading
 * dialog. The reply comes back as a NetBackData event, which onEventMainThread routes to
 * setCreateWZ; that method closes the same dialog and updates the UI by status code.
 */
package com.cyraro.weixiao30.ui.weizhan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

public class CreateWeiZhanActivity extends BaseOneActivity {

    private EditText et_school_name;
    private EditText et_xiaozhang_name;
    private EditText et_xiaozhang_mobile;
    private TextView tv_publish_notich;
    private TextView tv_no_notice;
    private LinearLayout ll_success;
    private SpotsDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wei_zhan);
        EventBus.getDefault().register(this);
        // When check(30002) is false, no view is looked up and the publish button gets no
        // listener.
        if(check(30002)){
            init();
        }
    }

    @Override
    protected void init() {
        toolbar.setTitle(UserManage.getInstance().getCurrentUser().unit.unitName);
        et_school_name = (EditText)findViewById(R.id.et_school_name);
        et_xiaozhang_name = (EditText)findViewById(R.id.et_xiaozhang_name);
        et_xiaozhang_mobile = (EditText)findViewById(R.id.et_xiaozhang_mobile);
        tv_publish_notich = (TextView)findViewById(R.id.tv_publish_notich);
        tv_no_notice = (TextView)findViewById(R.id.tv_no_notice);
        ll_success = (LinearLayout)findViewById(R.id.ll_success);
        setSchool();
    }

    /*
    校长通知函
     */
    public void setSchool(){
        // The school name starts as the unit name but stays editable, so the text the user leaves
        // in the field is what gets sent as FullName.
        et_school_name.setText(UserManage.getInstance().getCurrentUser().unit.unitName);
        tv_publish_notich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty checks run before the format check, so a blank mobile gets the "cannot be
                // empty" toast rather than the "invalid number" one. The mobile is trimmed for
                // validation and CreateSchool receives the same trimmed text.
                if(TextUtils.isEmpty(et_xiaozhang_name.getText().toString())){
                    CommonUtil.showToast(CreateWeiZhanActivity.this,"校长姓名不能为空");
                }else if(TextUtils.isEmpty(et_xiaozhang_mobile.getText().toString())){
                    CommonUtil.showToast(CreateWeiZhanActivity.this,"校长手机不能为空");
                }else if(TextUtils.isEmpty(et_school_name.getText().toString())){
                    CommonUtil.showToast(CreateWeiZhanActivity.this,"学校名称不能为空");
                }else if(!Validator.isMobile(et_xiaozhang_mobile.getText().toString().trim())){
                    CommonUtil.showToast(CreateWeiZhanActivity.this,"手机号不符合规则");
                }else{
                    CreateSchool(
                            et_xiaozhang_mobile.getText().toString().trim(),
                            et_xiaozhang_name.getText().toString(),
                            et_school_name.getText().toString());
                    // The button is disabled as soon as the request goes out, so repeated taps
                    // cannot queue more RegUnit requests; setCreateWZ re-enables it on every
                    // outcome except success.
                    tv_publish_notich.setClickable(false);
                    loadingDialog = DialogFactory.getLoadingDialog(CreateWeiZhanActivity.this, "正在通知", false);
                    loadingDialog.show();
                }

            }
        });
    }

    /*
    创建学校通知校长
     */
    public void setCreateWZ(int statusCode){
        // Closes the dialog the click handler opened, so this expects a tap to have come before
        // any RegUnit reply.
        loadingDialog.dismiss();
        switch (statusCode){
            // On success the form is locked for good: the hint text hides, the success panel
            // shows, and the greyed button stays unclickable, so the same school cannot be sent
            // again from this screen.
            case 1:
                tv_no_notice.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                tv_publish_notich.setClickable(false);
                tv_publish_notich.setBackgroundResource(R.drawable.shape_gray_button);
                tv_publish_notich.setText("发送通知");
                tv_publish_notich.setClickable(false);
                CommonUtil.showToast(CreateWeiZhanActivity.this, "通知成功");
                break;
            // Code 102 reports the school as already registered; the button is re-enabled so the
            // user can change the fields and retry.
            case 102:
                tv_publish_notich.setClickable(true);
                CommonUtil.showToast(CreateWeiZhanActivity.this, "该网校已经注册");
                break;
            default:

                tv_publish_notich.setClickable(true);
                CommonUtil.showToast(CreateWeiZhanActivity.this, "通知失败");
                break;
        }
    }

    public void onEventMainThread(NetBackData netBackData) {
        // Every network reply is posted on the shared bus as NetBackData, so the method name picks
        // out the RegUnit reply and drops the rest.
        if (netBackData.methName.equals("v1/UnitInfo.RegUnit")) {
            setCreateWZ(netBackData.statusCode);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscribed from onCreate, so a reply that comes while paused still reaches setCreateWZ.
        EventBus.getDefault().unregister(this);
    }

    /*
    发给服务器的json，创建学校
     */
    private void CreateSchool(String xzPhone,String xzName,String schoolName){
        // The server keys are HeadMaster, HeadMasterMobile and FullName; the phone is the first
        // parameter, matching the order used at the call site.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("HeadMaster",xzName);
        jsonObject.put("HeadMasterMobile",xzPhone);
        jsonObject.put("FullName",schoolName);
        GetData.getInstance().getNetData("v1/UnitInfo.RegUnit", jsonObject.toJSONString(), false);
    }

}
