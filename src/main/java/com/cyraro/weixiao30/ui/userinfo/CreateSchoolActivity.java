/*
 * Collects a new school's name, area and type, asks the server to create it, and returns the
 * created unit to the caller. The area comes back from ForChooseListActivity through
 * onActivityResult, the type from a dialog list, and the name from an EditText. Each of these
 * changes calls changeButton, which sets the shared isComplete flag and the button background.
 * Tapping create while isComplete is set shows a loading dialog and sends the AddUnit request. The
 * reply arrives as a NetBackData event: on success the activity finishes with the unit's extras
 * after a short pause, otherwise the dialog is dismissed and a toast is shown.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 创建学校
 */
public class CreateSchoolActivity extends BaseOneActivity implements View.OnClickListener{

    private RelativeLayout rl_ared_info;//点击跳转到选择市县
    private RelativeLayout rl_school_type;//选择学校类型
    private EditText et_school_name;//出入学校名字
    private TextView tv_area_info;//显示选择的地区
    private TextView tv_school_type;//显示学校类型
    private TextView tv_create_school;
    /**
     * Created in onClick right before the request is sent; the reply handler uses it to show the
     * success message or dismisses it.
     */
    private SpotsDialog loadingDialog;
    /**
     *用来判断配置的信息是否完整
     */
    private boolean isComplete;
    /**
     *学校类型列表
     */
    private ArrayList<SchoolType> unitTypeList;
    
    
    private final static int REQUEST_CODE_GET_AREA = 1;
    /**
     * Set only from a RESULT_OK area pick; changeButton requires it to be non-empty.
     */
    private String areaID;
    private String areaName;
    /**
     * Null until a type is picked in the dialog; the dialog adapter compares against its typeID to
     * mark the current choice.
     */
    private SchoolType schoolType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creater_school);
        EventBus.getDefault().register(this);
        toolbar.setTitle("创建学校");

        initview();
    }



    private void initview(){
        rl_ared_info = (RelativeLayout) findViewById(R.id.rl_ared_info);
        rl_school_type = (RelativeLayout) findViewById(R.id.rl_school_type);
        et_school_name = (EditText) findViewById(R.id.et_school_name);
        tv_area_info = (TextView) findViewById(R.id.tv_area_info);
        tv_school_type = (TextView) findViewById(R.id.tv_school_type);

        tv_create_school = (TextView) findViewById(R.id.tv_create_school);
        rl_ared_info.setOnClickListener(this);
        rl_school_type.setOnClickListener(this);
        tv_create_school.setOnClickListener(this);
        et_school_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-validates the name together with the area and the type.
                changeButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_ared_info:
                jumpToChooseCity();
                break;
            case R.id.rl_school_type:
                showChooseSchoolTypeDialog();
                break;
            case R.id.tv_create_school:
                // isComplete holds the value changeButton last computed, so it reflects the latest
                // edit, area pick or type pick.
                if (isComplete) {
                    // The dialog is created before the request is sent, so the reply handler has
                    // it to update.
                    loadingDialog = DialogFactory.getLoadingDialog(CreateSchoolActivity.this, "正在创建学校", false);
                    CreateSchool();
                    loadingDialog.show();
                }else{
                    CommonUtil.showToast(CreateSchoolActivity.this,"没有填写完全或者学校名称填写不符合要求(8~20位汉字)");
                }
                break;
        }
    }

    public void jumpToChooseCity(){
        Intent intent = new Intent(CreateSchoolActivity.this,ForChooseListActivity.class);
        // The result is read for the areaID and areaName extras; if areaID is missing, the form
        // stays incomplete.
        intent.putExtra("target",2);   //跳转到选择市县
        intent.putExtra("type",4);
        startActivityForResult(intent, REQUEST_CODE_GET_AREA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent leaves the previous area
        // unchanged.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_GET_AREA && data != null) {
            areaID = data.getStringExtra("areaID");
            areaName = data.getStringExtra("areaName");
            tv_area_info.setText(areaName);
            changeButton();
        }
    }

    /**
     * Runs only when isComplete is true, so schoolType and areaID are already set. Any exception
     * while the body is built is printed, and then no request is sent.
     */
    private void CreateSchool(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("UnitName",et_school_name.getText().toString());
            jsonObject.put("AreaID",areaID);
            // UnitType sends the numeric typeID, not the list position.
            jsonObject.put("UnitType",schoolType.typeID);
            GetData.getInstance().getNetData("v1/Unit.AddUnit",jsonObject.toString(),false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEventMainThread(NetBackData netData){
        if(netData.methName.equals("v1/Unit.AddUnit")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The cast assumes the network layer stored a Unit in data for this method.
                    final Unit unit = (Unit)netData.data;
                    loadingDialog.setMessage("创建成功");
                    // The 1500 ms delay keeps the success message visible before the result is set
                    // and the activity finishes. The result uses ChooseSchoolActivity's keys plus
                    // a plain areaID extra.
                    toolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(ChooseSchoolActivity.INTENT_KEY_UNIT_ID,unit.unitID);
                            resultIntent.putExtra(ChooseSchoolActivity.INTENT_KEY_UNIT_NAME,unit.unitName);
                            resultIntent.putExtra("areaID",unit.areaID);
                            resultIntent.putExtra(ChooseSchoolActivity.INTENT_KEY_UNIT_TYPE,unit.unitType);
                            setResult(RESULT_OK,resultIntent);
                            finish();
                        }
                    },1500);
                    break;
                // Status 102 gets its own fixed toast; every other non-OK status shows the
                // server's errorText.
                case 102:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this,"创建失败,该网校已经被创建");
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }
        }
    }



    /**
     * 选择学校类型的对话框
     */
    private void showChooseSchoolTypeDialog(){
        final Dialog dialog = new Dialog(CreateSchoolActivity.this, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(CreateSchoolActivity.this).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);
        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);


        // Built once on first open and reused. The IDs jump from 7 to 10 and 20, so list position
        // and typeID differ for the last two entries; for example, position 8 has typeID 10.
        if (unitTypeList==null){
            unitTypeList=new ArrayList<>();

            SchoolType schoolType0=new SchoolType();
            schoolType0.name="幼教";
            schoolType0.typeID=0;
            unitTypeList.add(schoolType0);

            SchoolType schoolType1=new SchoolType();
            schoolType1.name="小学";
            schoolType1.typeID=1;
            unitTypeList.add(schoolType1);

            SchoolType schoolType2=new SchoolType();
            schoolType2.name="初中";
            schoolType2.typeID=2;
            unitTypeList.add(schoolType2);

            SchoolType schoolType3=new SchoolType();
            schoolType3.name="高中";
            schoolType3.typeID=3;
            unitTypeList.add(schoolType3);

            SchoolType schoolType4=new SchoolType();
            schoolType4.name="完全中学";
            schoolType4.typeID=4;
            unitTypeList.add(schoolType4);

            SchoolType schoolType5=new SchoolType();
            schoolType5.name="九年义务学校";
            schoolType5.typeID=5;
            unitTypeList.add(schoolType5);

            SchoolType schoolType6=new SchoolType();
            schoolType6.name="完全学校";
            schoolType6.typeID=6;
            unitTypeList.add(schoolType6);

            SchoolType schoolType7=new SchoolType();
            schoolType7.name="其他学校";
            schoolType7.typeID=7;
            unitTypeList.add(schoolType7);

            SchoolType schoolType10=new SchoolType();
            schoolType10.name="职业学校";
            schoolType10.typeID=10;
            unitTypeList.add(schoolType10);

            SchoolType schoolType20=new SchoolType();
            schoolType20.name="教育局";
            schoolType20.typeID=20;
            unitTypeList.add(schoolType20);
        }

        ListDialogAdapter listDialogAdapter=new ListDialogAdapter();
        lv_dialog.setAdapter(listDialogAdapter);
        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the whole SchoolType, then closes the dialog and rechecks completeness so
                // the button updates at once.
                schoolType=unitTypeList.get(position);
                tv_school_type.setText(schoolType.name);
                dialog.dismiss();
                changeButton();
            }
        });
        dialog.show();
    }

    /**
     * 检测用户的信息是否填写完整
     */
    protected void changeButton() {
        // All three are required: a picked type, a name that Validator.isChinese8_20 accepts, and
        // an areaID that TextUtils.isEmpty finds neither null nor empty.
        if (schoolType!=null&& Validator.isChinese8_20(et_school_name.getText().toString())&&!TextUtils.isEmpty(areaID))
        {
            isComplete=true;
            tv_create_school.setBackgroundResource(R.drawable.selector_hong_button);
        }else{
            isComplete=false;
            tv_create_school.setBackgroundResource(R.drawable.shape_gray_button);
        }
    }

    class ListDialogAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // unitTypeList is filled in showChooseSchoolTypeDialog before this adapter is created,
            // so it is non-null here.
            return unitTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);

            // A new row is inflated on each call and convertView is ignored; the MATCH_PARENT
            // params are then applied to that row.
            View view = LayoutInflater.from(CreateSchoolActivity.this).inflate(R.layout.item_dialog_list_2, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            ImageView iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
            tv_content.setText(unitTypeList.get(position).name);
            // Rows are matched by typeID rather than by object identity; when no type has been
            // picked, every row is drawn unselected.
            if (schoolType != null && unitTypeList.get(position).typeID == schoolType.typeID) {
                iv_xuanze.setVisibility(View.VISIBLE);
                tv_content.setTextColor(0xffdf3031);
            } else {
                iv_xuanze.setVisibility(View.GONE);
                tv_content.setTextColor(0xff313950);
            }
            view.setLayoutParams(layoutParams);
            return view;
        }
    }
    /**
     * Pairs a display name with the numeric ID that is sent as UnitType.
     */
    class SchoolType{
        int typeID;
        String name;
    }

    @Override
    protected void onDestroy() {
        // Registered from onCreate, so a reply that comes while paused still closes the loading
        // dialog.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
