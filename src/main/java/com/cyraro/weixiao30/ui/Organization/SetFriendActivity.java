/*
 * Lets the user edit a department member's name, phone and department, or delete the member, using
 * the edt_* extras for the member being edited and the cho_* extras for values chosen elsewhere.
 * The chosen set is used only when cho_depar_name is present and not the text "null" and the
 * member number is absent or "null"; otherwise the edt_* set is used. The toolbar button sends an
 * update, the delete row asks for confirmation, and the department row hands off to
 * ChooseDepartmentActivity. Replies arrive as NetBackData events on the main thread while the
 * activity is resumed: a successful edit finishes with RESULT_OK and a successful delete goes back
 * to SchoolRecordActivity.
 */
package com.cyraro.weixiao30.ui.Organization;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import org.json.JSONObject;

public class SetFriendActivity  extends BaseOneActivity implements View.OnClickListener {
    /**
     * Toolbar button made in addViewToToolbar; onClick handles it under the tv_toolbar_textview
     * case.
     */
    private TextView bt_complete;

    private TextView set_friend_ok;
    private String edit_name;
    private String edit_phone;
    private EditText edit_firend_name;
    private EditText edit_friend_phone;
    private LinearLayout layout_set_friend_layout;
    /**
     * Tapping this row opens the department picker.
     */
    private LinearLayout layout_choose_setfriend;

    //网络参数
    private String Set_user_id;
    /**
     * Its absence (null or "null") is part of the test that switches the form and both requests to
     * the picked new_* values.
     */
    private String Set_user_num;
    private String Set_user_name;
    private String Set_user_phone;
    /**
     * The member id that the update and delete send in normal mode.
     */
    private String Set_my_user_id;
    //转换参数
    private String new_name;
    private String new_id;
    /**
     * Despite its name, this is filled from the cho_depar_my_id extra, and initview shows it in
     * the phone field in picked mode.
     */
    private String new_phone;
    /**
     * Member id for the update and delete in picked mode, read from cho_depar_new_id.
     */
    private String new_my_id;
    private String new_my_name;

    private TextView edit_friend_partment;
    private TextView edit_friend_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setfriend);
        // Must run after setContentView, because initview looks up views in the inflated layout.
        initview();
    }

    private void initview(){
        toolbar.setTitle("编辑成员");
        Intent i = getIntent();
        Set_user_num = i.getStringExtra("edt_usernumber");
        System.out.println("==========================123=====" + Set_user_num);
        Set_user_name = i.getStringExtra("edt_username");
        Set_user_phone = i.getStringExtra("edt_phonenumber");
        Set_user_id = i.getStringExtra("edt_usederpen");
        Set_my_user_id = i.getStringExtra("edt_useid");

        set_friend_ok = (TextView) findViewById(R.id.set_friend_ok);
        set_friend_ok.setOnClickListener(this);
        // Same launching intent as above. The picked values are read from the same extras bundle.
        Intent b = getIntent();
        new_name = b.getStringExtra("cho_depar_name");
        new_id = b.getStringExtra("cho_depar_par_id");
        new_my_id = b.getStringExtra("cho_depar_new_id");
        new_phone = b.getStringExtra("cho_depar_my_id");
        new_my_name = b.getStringExtra("cho_depar_my_name");

        edit_friend_partment = (TextView) findViewById(R.id.edit_friend_partment);
        edit_firend_name = (EditText) findViewById(R.id.edit_set_friend_name);
        edit_friend_phone = (EditText) findViewById(R.id.edit_set_friend_phone);
        edit_friend_user = (TextView) findViewById(R.id.edit_friend_user);
        layout_set_friend_layout= (LinearLayout) findViewById(R.id.layout_set_friend_layout);

        layout_choose_setfriend = (LinearLayout) findViewById(R.id.layout_choose_setfriend);
        layout_choose_setfriend.setOnClickListener(this);

        // Example: cho_depar_name present and no edt_usernumber fills name, phone and department
        // label from the picked values. If both are present, no field is set.
        if(new_name!=null && !new_name.equals("null")){
            if(Set_user_num==null || Set_user_num.equals("null")){
                edit_firend_name.setText(new_my_name);
                edit_friend_phone.setText(new_phone);
                edit_friend_partment.setText(new_name);
            }
        }else{
            // Both branches hide the extra row and show the edt_* phone and member number, so
            // Set_user_num does not change the result here.
            if( Set_user_num==null || Set_user_num.equals("null")){
                edit_friend_phone.setText(Set_user_phone);
                edit_friend_user.setText(Set_user_num);
                layout_set_friend_layout.setVisibility(View.GONE);
            }else{
                layout_set_friend_layout.setVisibility(View.GONE);
                edit_friend_phone.setText(Set_user_phone);
                edit_friend_user.setText(Set_user_num);
            }
            // In normal mode, name and phone are set from the edt_* extras whatever Set_user_num
            // is.
            edit_firend_name.setText(Set_user_name);
            edit_friend_phone.setText(Set_user_phone);
        }
    }
    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45,35);
        bt_complete.setText("完成");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_choose_setfriend:
                Intent c = new Intent();
                // The picker receives the phone value as tz_id, along with the member name, member
                // id and "tow" as the type.
                c.putExtra("tz_id",Set_user_phone);
                c.putExtra("tz_name",Set_user_name);
                c.putExtra("tz_my_id",Set_my_user_id);
                c.putExtra("tz_type","tow");
                c.setClass(this,ChooseDepartmentActivity.class);
                startActivity(c);
                // Finishes instead of waiting for a result. Picked values return only through the
                // extras of an intent that launches this activity.
                finish();
                break;
            case R.id.set_friend_ok:
                final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialog);
                View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_huancun, null);

                TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
                dial_title.setText("确定删除该成员?");
                TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);

                // Dismisses first, then sends the delete. Its reply is handled in
                // onEventMainThread.
                all_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Same mode test as edit_friend. Picked values with a member number
                        // present send no delete.
                        if(new_name!=null && !new_name.equals("null")){
                            if(Set_user_num==null || Set_user_num.equals("null")){
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("ID", new_my_id);
                                    // A failure while building the body, such as a missing current
                                    // user, is caught and printed, and nothing is sent.
                                    jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                                    GetData.getInstance().getNetData("v1/UnitDepartmentMember.Delete", jsonObject.toString(), false);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }else{
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ID", Set_my_user_id);
                                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                                GetData.getInstance().getNetData("v1/UnitDepartmentMember.Delete", jsonObject.toString(), false);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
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
                break;
            case R.id.tv_toolbar_textview:
                edit_name = edit_firend_name.getText().toString();
                // Only the name is checked: empty text or the literal text "null" is refused. The
                // phone field is sent as typed, even if empty.
                if(edit_name!=null && !edit_name.equals("null") && !edit_name.isEmpty()){
                    edit_friend();
                }else{
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }
    /**
     * With picked values, Mobile comes from the form phone field and the department from new_id.
     * Otherwise both come from the form phone field and Set_user_id. Outside these two cases no
     * request is sent.
     */
    private void edit_friend(){
        // Example: new_name "教务处" and Set_user_num null send ID=new_my_id. With new_name null,
        // ID=Set_my_user_id.
        if(new_name!=null && !new_name.equals("null")){
           if(Set_user_num==null || Set_user_num.equals("null")){
               edit_name = edit_firend_name.getText().toString();
               edit_phone = edit_friend_phone.getText().toString();
               JSONObject jsonObject = new JSONObject();
               try {
                   // Picked mode takes the name and phone from the form at send time, not from the
                   // extras shown in initview.
                   jsonObject.put("ID", new_my_id);
                   jsonObject.put("UserName", edit_name);
                   jsonObject.put("Mobile", edit_phone);
                   jsonObject.put("UnitDepartmentID", new_id);
                   jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                   GetData.getInstance().getNetData("v1/UnitDepartmentMember.Update", jsonObject.toString(), false);
               } catch (Exception e1) {
                   e1.printStackTrace();
               }
           }
        }else{
            edit_name = edit_firend_name.getText().toString();
            edit_phone = edit_friend_phone.getText().toString();
            JSONObject jsonObject = new JSONObject();
            try {
                // Normal mode takes the name and phone from the form.
                jsonObject.put("ID", Set_my_user_id);
                jsonObject.put("UserName", edit_name);
                jsonObject.put("Mobile", edit_phone);
                jsonObject.put("UnitDepartmentID", Set_user_id);
                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                GetData.getInstance().getNetData("v1/UnitDepartmentMember.Update", jsonObject.toString(), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the toasts, setResult
     * and activity changes here run on the UI thread.
     */
    public void onEventMainThread(NetBackData netData) {
        if(netData.methName.equals("v1/UnitDepartmentMember.Update")){
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(this, "编辑成功",Toast.LENGTH_SHORT).show();
                    // RESULT_OK reaches a caller only if this activity was started for a result.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default :
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }
        }else if(netData.methName.equals("v1/UnitDepartmentMember.Delete")){
            // This switch has no default branch, so a failed delete shows no message.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(this,"删除成员成功");
                    Intent i = new Intent();
                    i.setClass(this, SchoolRecordActivity.class);
                    startActivity(i);
                    finish();
                    break;
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so this activity only receives events while
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on each resume. onPause undoes it so registrations do not pile up.
        EventBus.getDefault().register(this);
    }
}
