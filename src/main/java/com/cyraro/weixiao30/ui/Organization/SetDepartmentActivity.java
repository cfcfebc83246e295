/*
 * Lets the user rename a department or delete it, using two sets of intent extras: one describing
 * the department being edited, and one carrying the cho_* values that describe a department chosen
 * elsewhere. The same test runs in initview, Delete_Dep and Deit_Depar to pick the set: cho_par_id
 * present and not the text "null", and Depar_name absent or "null". The toolbar button sends an
 * update, the delete row asks for confirmation first, and the parent row hands off to
 * ChooseDepartmentActivity. Server replies come back as NetBackData events on the main thread, and
 * these are only received between onResume and onPause.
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

public class SetDepartmentActivity extends BaseOneActivity implements View.OnClickListener {

    /**
     * Toolbar button made in addViewToToolbar; onClick handles it under the tv_toolbar_textview
     * case and sends the update.
     */
    private TextView bt_complete;

    private LinearLayout  set_deparment_old;
    private TextView set_deparment_ok;
    private EditText edit_set_deparment_name;
    private String edit_name;
    private TextView edit_set_deparment_old;

    //网络参数
    private String Depar_id;
    /**
     * When this is null or the text "null" and a picked parent id is present, the cho_* values
     * replace the edited department's values in the form and in both requests.
     */
    private String Depar_name;
    private String Depar_par;
    /**
     * Read from the parent label when the toolbar button is pressed, but neither request body uses
     * it.
     */
    private String edit_old;
    private String Depar_par_id;
    //跳转回传的值
    private String cho_par_id="";
    /**
     * These empty-string defaults are overwritten in initview by getStringExtra, so each one is
     * null when the launching intent lacks that extra.
     */
    private String cho_name="";
    private String cho_my_name="";
    private String cho_my_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setdepartment);
        // Must run after setContentView, because initview looks up views in the inflated layout.
        initview();
    }
    private void initview(){
        // toolbar is inherited; it is not declared in this class.
        toolbar.setTitle("部门设置");

        Intent i = getIntent();
        Depar_id = i.getStringExtra("edit_department_id");
        Depar_name = i.getStringExtra("edit_department_name");
        Depar_par_id = i.getStringExtra("edit_department_parment_id");

        edit_set_deparment_old = (TextView) findViewById(R.id.edit_set_deparment_old);
        edit_set_deparment_name = (EditText) findViewById(R.id.edit_set_deparment_name);

        set_deparment_ok = (TextView) findViewById(R.id.set_deparment_ok);
        set_deparment_ok.setOnClickListener(this);

        set_deparment_old = (LinearLayout) findViewById(R.id.set_deparment_old);
        set_deparment_old.setOnClickListener(this);

        // Same launching intent as above. The picked-department extras arrive alongside the edited
        // department's extras.
        Intent b = getIntent();
        cho_par_id = b.getStringExtra("cho_depar_par_id");
        cho_name = b.getStringExtra("cho_depar_name");
        cho_my_name = b.getStringExtra("cho_depar_my_name");
        cho_my_id = b.getStringExtra("cho_depar_my_id");
        System.out.println("==================================================0");
        // Example: cho_par_id "12" with no edit_department_name extra fills the name field from
        // cho_my_name and the parent label from cho_name. If both a picked parent and a department
        // name are present, neither field is set.
        if(cho_par_id!=null && !cho_par_id.equals("null")){
            if(Depar_name==null || Depar_name.equals("null")){
                edit_set_deparment_name.setText(cho_my_name);
                edit_set_deparment_old.setText(cho_name);
            }
        }else{
            // Without a picked parent the parent label keeps its layout text, and the name field
            // shows Depar_name, which may be null.
            edit_set_deparment_name.setText(Depar_name);
        }

    }
    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("完成");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the picker with the edited department's id and name, and "one" as the type. An
            // empty tz_my_id is sent.
            case R.id.set_deparment_old:
                Intent c = new Intent();
                c.putExtra("tz_id",Depar_id);
                c.putExtra("tz_name",Depar_name);
                c.putExtra("tz_my_id","");
                c.putExtra("tz_type","one");
                c.setClass(this,ChooseDepartmentActivity.class);
                startActivity(c);
                // Finishes instead of waiting for a result. initview reads picked values only from
                // the extras of the intent that launches this activity.
                finish();
                break;
            case R.id.set_deparment_ok:
                // Delete confirmation dialog. Nothing is sent unless its OK view is tapped.
                final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialog);
                View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_huancun, null);

                TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
                dial_title.setText("确定删除该部门?");
                TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);

                all_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the delete before dismissing. The outcome is handled in
                        // onEventMainThread when a matching NetBackData arrives.
                        Delete_Dep();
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
                break;
            case R.id.tv_toolbar_textview:
                edit_name = edit_set_deparment_name.getText().toString();
                edit_old = edit_set_deparment_old.getText().toString();
                // getText().toString() does not return null here, so the real checks are the
                // literal text "null" and empty input. Whitespace-only names pass.
                if(edit_name!=null && !edit_name.equals("null") && !edit_name.isEmpty()){
                    Deit_Depar();
                }else{
                    CommonUtil.showToast(this, "请输入部门名称");
                }
                break;
            default:
                break;
        }
    }

    private void Delete_Dep(){
        // Same mode test as initview. A picked parent together with a present Depar_name sends no
        // delete request.
        if(cho_par_id!=null && !cho_par_id.equals("null")){
            if(Depar_name==null || Depar_name.equals("null")){
                edit_name = edit_set_deparment_name.getText().toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Picked mode deletes by the picked department's own id.
                    jsonObject.put("ID",cho_my_id);
                    // Any exception while building the body, including one from a missing current
                    // user, is caught below and printed, and no request is made.
                    jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                    GetData.getInstance().getNetData("v1/UnitDepartment.Delete", jsonObject.toString(), false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }else{
            edit_name = edit_set_deparment_name.getText().toString();
            JSONObject jsonObject = new JSONObject();
            try {
                // Normal mode deletes by the edited department's id.
                jsonObject.put("ID",Depar_id);
                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                GetData.getInstance().getNetData("v1/UnitDepartment.Delete", jsonObject.toString(), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    private void Deit_Depar(){
        // Example: cho_par_id "12" and Depar_name null send ID=cho_my_id and ParentID "12". With
        // cho_par_id null, ID=Depar_id and ParentID=Depar_par_id.
        if(cho_par_id!=null && !cho_par_id.equals("null")){
           if(Depar_name==null || Depar_name.equals("null")){
               edit_name = edit_set_deparment_name.getText().toString();
               JSONObject jsonObject = new JSONObject();
               try {
                   jsonObject.put("ID", cho_my_id);
                   jsonObject.put("ParentID",cho_par_id);
                   jsonObject.put("DepartmentName",edit_name);
                   // Every update sends order 0, whichever branch is taken.
                   jsonObject.put("IndexOrder",0);
                   jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                   GetData.getInstance().getNetData("v1/UnitDepartment.Update", jsonObject.toString(), false);
               } catch (Exception e1) {
                   e1.printStackTrace();
               }
           }
        }else{
            edit_name = edit_set_deparment_name.getText().toString();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ID", Depar_id);
                // Parent comes unchanged from the edit_department_parment_id extra.
                jsonObject.put("ParentID", Depar_par_id);
                jsonObject.put("DepartmentName", edit_name);
                jsonObject.put("IndexOrder",0);
                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                GetData.getInstance().getNetData("v1/UnitDepartment.Update", jsonObject.toString(), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the toasts and
     * navigation here can touch the UI.
     */
    public void onEventMainThread(NetBackData netData) {
        if(netData.methName.equals("v1/UnitDepartment.Update")){
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The screen stays open after a successful update.
                    Toast.makeText(this, "设置成功",Toast.LENGTH_SHORT).show();

                    break;
                default :
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }
        }else if(netData.methName.equals("v1/UnitDepartment.Delete")){
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // After a successful delete the screen returns to SchoolRecordActivity and
                    // finishes. Two toasts with the same text are shown on the way.
                    Intent i = new Intent();
                    i.setClass(this, SchoolRecordActivity.class);
                    CommonUtil.showToast(this, "删除成功");
                    Toast.makeText(this, "删除成功",Toast.LENGTH_SHORT).show();
                    startActivity(i);
                    finish();
                    break;
                default :
                    CommonUtil.showToast(this,netData.errorText);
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
