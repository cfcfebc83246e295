/*
 * Creates a new school and, depending on the launch mode, either attaches it to the current user
 * before profile completion or switches the user to it. The area arrives back from
 * ForChooseListActivity through onNewIntent, the type comes from a pick-list dialog and the name
 * from an edit box, and changeButton re-checks all three after each change to gate the create
 * button. Requests go out through GetData, and their results come back to onEventMainThread. A
 * mode 1 or 11 run chains three calls in order: Unit.AddUnit, then User.EditInfo, then a silent
 * User.Login.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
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

import cn.jpush.android.api.JPushInterface;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Unit;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建学校
 */
public class CreateSchoolActivity extends BaseOneActivity implements
		View.OnClickListener {

	private TextView tv_school_type;
	private TextView tv_area_info;
	private EditText et_school_name;
	private TextView tv_create_school;
	private RelativeLayout rl_ared_info;
	private RelativeLayout rl_school_type;

	/**
	 * Built the first time the type dialog opens and reused after that, so each dialog shows the
	 * same ten entries in the same order.
	 */
	private ArrayList<SchoolType> unitTypeList;
	/**
	 * Set only in onNewIntent. While it is null or empty, changeButton keeps creation disabled.
	 */
	private String areaID;
	private String areaName;
	/**
	 * The chosen type, null until a row is picked in the dialog. CreateSchool reads its typeID.
	 */
	private SchoolType schoolType;

	/**
	 * Replaced with a new dialog before each request chain (create, then change school). The event
	 * handler updates its message and dismisses it.
	 */
	private SpotsDialog loadingDialog;

	/**
	 * Read from the "actionType" extra, default 0. 0 leads on to PerfectInfoActivity, 1 and 11
	 * switch the user's school, and any other value only dismisses the dialog after creation.
	 */
	private int action_type;
	/**
	 * Kept by changeButton. It is true only when a type is chosen, the name passes isChinese8_20
	 * and an area is set.
	 */
	private boolean isComplete;
	private Intent activityIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntent = getIntent();
		action_type = activityIntent.getIntExtra("actionType", 0);
		setContentView(R.layout.activity_creater_school);
		toolbar.setTitle("创建学校");
		initview();
	}

	/**
	 * 初始化相应控件及监听
	 */
	private void initview() {
		rl_ared_info = (RelativeLayout) findViewById(R.id.rl_ared_info);
		rl_school_type = (RelativeLayout) findViewById(R.id.rl_school_type);

		et_school_name = (EditText) findViewById(R.id.et_school_name);

		tv_area_info = (TextView) findViewById(R.id.tv_area_info);
		tv_school_type = (TextView) findViewById(R.id.tv_school_type);
		tv_create_school = (TextView) findViewById(R.id.tv_create_school);

		rl_ared_info.setOnClickListener(this);
		rl_school_type.setOnClickListener(this);
		tv_create_school.setOnClickListener(this);

		// Only afterTextChanged does work. Re-running changeButton after every edit keeps the
		// button colour and isComplete in step with the name.
		et_school_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 改变字数判断：
				changeButton();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ared_info:
			jumpToChooseCity();
			break;
		case R.id.rl_school_type:
			showChooseSchoolTypeDialog();
			break;

		case R.id.tv_create_school:
			// The dialog is assigned before the request, so the result handler always has a dialog
			// to update or dismiss.
			if (isComplete) {
				loadingDialog = DialogFactory.getLoadingDialog(this, "正在创建学校",false);
				CreateSchool();
				loadingDialog.show();
			} else {
				CommonUtil.showToast(this, "没有填写完全或者学校名称填写不符合要求(8~20位汉字)");
			}
			break;

		default:
			break;
		}
	}

	// 调转到选择所在城市
	public void jumpToChooseCity() {
		Intent intent = new Intent(this, ForChooseListActivity.class);
		// type 4 and actionType 2 are passed to the chooser. The chosen area is read back in
		// onNewIntent, not in onActivityResult.
		intent.putExtra("type", 4);
		intent.putExtra("actionType", 2);
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If the delivered intent carries no areaID, this becomes null and changeButton turns the
		// button gray again.
		areaID = intent.getStringExtra("areaID");
		areaName = intent.getStringExtra("areaName");
		tv_area_info.setText(areaName);
		changeButton();
	}

	/**
	 * 创建学校
	 */
	private void CreateSchool() {
		JSONObject jsonObject = new JSONObject();
		try {

			// UnitType sends the typeID from the dialog list. For example, picking the ninth row
			// sends 10, not 8, because the IDs jump from 7 to 10 and then to 20.
			jsonObject.put("UnitName", et_school_name.getText().toString());
			jsonObject.put("AreaID", areaID);
			jsonObject.put("UnitType", schoolType.typeID);
			// The outcome is not returned here. It arrives later as a NetBackData with methName
			// "Unit.AddUnit".
			GetData.getInstance().getNetData("Unit.AddUnit",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on methName. Events reach this method only while the activity is registered,
	 * which is between onResume and onPause.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("Unit.AddUnit")) {
			switch (netData.statusCode) {
			case 1:
				// On status 1 the payload is the created Unit. Later steps read unitID, unitType,
				// areaID and unitName from it.
				final Unit unit = (Unit) netData.data;
				loadingDialog.setMessage("创建成功");
				// The 1500 ms delay keeps "创建成功" visible for about 1.5 seconds before the next
				// step runs.
				toolbar.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadingDialog.dismiss();
						// In mode 0 the four fields go into the in-memory current user only.
						// Nothing is saved to storage here before PerfectInfoActivity opens.
						if (action_type == 0) {
							UserManage.getInstance().getCurrentUser().unit.unitID = unit.unitID;
							UserManage.getInstance().getCurrentUser().unit.unitType = unit.unitType;
							UserManage.getInstance().getCurrentUser().unit.areaID = unit.areaID;
							UserManage.getInstance().getCurrentUser().unit.unitName = unit.unitName;
							Intent intent = new Intent(CreateSchoolActivity.this,PerfectInfoActivity.class);
							startActivity(intent);
						}else if (action_type == 1 || action_type == 11) {
							loadingDialog = DialogFactory.getLoadingDialog(CreateSchoolActivity.this,"正在修改学校",false);
							updateSchool(unit);
							loadingDialog.show();
						}
					}
				}, 1500);
				break;
			// Status 102 is shown as "already created". Every other non-1 status shows the
			// server's error text.
			case 102:
				loadingDialog.dismiss();
				CommonUtil.showToast(this, "创建失败,该网校已经被创建");
				break;
			default:
				loadingDialog.dismiss();
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}else if (netData.methName.equals("User.EditInfo")) {
			switch (netData.statusCode) {
			case 1:
				loadingDialog.setMessage("修改学校成功");
				// The unit comes from the response tag. updateSchool passes it as the extra
				// argument to getNetData, so this is the school just created.
				Unit unit = (Unit) netData.tag.get(0);
				WXHelper.getUserManage().getCurrentUser().unit.unitID = unit.unitID;
				WXHelper.getUserManage().getCurrentUser().unit.unitName = unit.unitName;
				// The updated user is saved before the re-login. The loading dialog stays open
				// until the User.Login result.
				NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
				login();
				break;

			default:
				loadingDialog.dismiss();
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}else if (netData.methName.equals("User.Login")) {
			// The dialog is dismissed for every login result, success or failure.
			loadingDialog.dismiss();
			switch (netData.statusCode) {
			case 1:
				// Mode 11 returns to MainActivity with refresh_school 17. Mode 1 does the same and
				// then opens DataActivity on top of it. Mode 0 never reaches this point.
				if (action_type == 11) {
					Intent jumpIntent = new Intent(this,MainActivity.class);
					jumpIntent.putExtra("refresh_school", 17);
					startActivity(jumpIntent);
				}else if (action_type == 1) {
					Intent jumpIntent = new Intent(this,MainActivity.class);
					jumpIntent.putExtra("refresh_school", 17);
					startActivity(jumpIntent);
					Intent jumpIntent1 = new Intent(this,DataActivity.class);
					startActivity(jumpIntent1);
				}
				break;

			default:
				// Any non-1 login status logs the user out instead of keeping the old session.
				WXHelper.wxApplication.quitLogin();
				break;
			}
		}
	}
	
	
	
	
	
	/**
	 * 静默登录
	 */
	private void login() {
		// 设置开启
		if (JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
		JSONObject jsonObject = new JSONObject();

		try {
			// The silent login re-sends the stored user number and password, the push registration
			// ID, and a client string made of the device model and OS release joined by a comma.
			jsonObject.put("UserName", WXHelper.getUserManage().getCurrentUser().userNum);
			jsonObject.put("Password", WXHelper.getUserManage().getCurrentUser().password);
			jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
			jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
			// Custom builds always log in to the configured school. Other builds send an empty
			// UnitID.
			if (WXSetting.UserSetting.isCustom) {
				// 定制应用就不能用传递过来的school
				jsonObject.put("UnitID", WXSetting.UserSetting.userSchool);
			}else {
				jsonObject.put("UnitID", "");
			}
			GetData.getInstance().getNetData("User.Login", jsonObject.toString(), false,WXHelper.getUserManage().getCurrentUser().password);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 修改学校信息
	 */
	private void updateSchool(Unit unit) {

		JSONObject jsonObject = new JSONObject();
		try {

			// User.EditInfo changes one field per call as a Key/Value pair. Here the key is UnitID
			// and the value is the new unit's ID.
			jsonObject.put("Key", "UnitID");
			jsonObject.put("Value", unit.unitID);

			GetData.getInstance().getNetData("User.EditInfo",
					jsonObject.toString(), false,unit);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示dialog列表
	 */
	private void showChooseSchoolTypeDialog() {
		// A new dialog and adapter are built on every open. The previous selection is marked
		// through schoolType.
		final Dialog dialog = new Dialog(CreateSchoolActivity.this,
				R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(CreateSchoolActivity.this)
				.inflate(R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		// The entries are added in display order, so a list position maps directly to
		// unitTypeList.get(position).
		if (unitTypeList == null) {
			unitTypeList = new ArrayList<SchoolType>();
			SchoolType schoolType = new SchoolType();
			schoolType.name = "幼教";
			schoolType.typeID = 0;
			unitTypeList.add(schoolType);
			
			SchoolType schoolType1 = new SchoolType();
			schoolType1.name = "小学";
			schoolType1.typeID = 1;
			unitTypeList.add(schoolType1);
			
			SchoolType schoolType2 = new SchoolType();
			schoolType2.name = "初中";
			schoolType2.typeID = 2;
			unitTypeList.add(schoolType2);
			
			SchoolType schoolType3 = new SchoolType();
			schoolType3.name = "高中";
			schoolType3.typeID = 3;
			unitTypeList.add(schoolType3);
			
			SchoolType schoolType4 = new SchoolType();
			schoolType4.name = "完全中学";
			schoolType4.typeID = 4;
			unitTypeList.add(schoolType4);
			
			SchoolType schoolType5 = new SchoolType();
			schoolType5.name = "九年义务学校";
			schoolType5.typeID = 5;
			unitTypeList.add(schoolType5);
			
			SchoolType schoolType6 = new SchoolType();
			schoolType6.name = "完全学校";
			schoolType6.typeID = 6;
			unitTypeList.add(schoolType6);
			
			SchoolType schoolType7 = new SchoolType();
			schoolType7.name = "其他学校";
			schoolType7.typeID = 7;
			unitTypeList.add(schoolType7);
			
			// From here the IDs are not consecutive: 10 and 20 follow 7.
			SchoolType schoolType8 = new SchoolType();
			schoolType8.name = "职业学校";
			schoolType8.typeID = 10;
			unitTypeList.add(schoolType8);
			
			SchoolType schoolType9 = new SchoolType();
			schoolType9.name = "教育局";
			schoolType9.typeID = 20;
			unitTypeList.add(schoolType9);
		}
		
		ListDialogAdapter listDialogAdapter = new ListDialogAdapter();
		lv_dialog.setAdapter(listDialogAdapter);
		
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click reads the list by position, because the adapter's getItem always
				// returns null.
				schoolType = unitTypeList.get(position);
				tv_school_type.setText(schoolType.name);
				dialog.dismiss();
				changeButton();
			}
		});
		
		
		dialog.show();
		
	}

	/**
	 * Called from the text watcher, from onNewIntent and after a type pick. Any missing or invalid
	 * input gives the gray background and blocks creation in onClick.
	 */
	protected void changeButton() {
		if (schoolType == null
				|| !Validator.isChinese8_20(et_school_name.getText()
						.toString())
				|| TextUtils.isEmpty(areaID)) {
			isComplete = false;
			tv_create_school.setBackgroundResource(R.drawable.shape_gray_button);
		} else {
			isComplete = true;
			tv_create_school.setBackgroundResource(R.drawable.selector_hong_button);
		}
	}

	/**
	 * A dialog row: typeID is sent to the server as UnitType, and name is shown in the row and in
	 * tv_school_type.
	 */
	class SchoolType {
		int typeID;
		String name;
	}

	/**
	 * Renders unitTypeList rows. It must only be built after unitTypeList has been filled, because
	 * getCount reads its size.
	 */
	class ListDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView. That is workable here because
			// the list never has more than ten rows.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			View view = LayoutInflater.from(CreateSchoolActivity.this).inflate(
					R.layout.item_dialog_list_2, null);

			TextView tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			ImageView iv_xuanze = (ImageView) view
					.findViewById(R.id.iv_xuanze);
			tv_content.setText(unitTypeList.get(position).name);
			// The selected row is matched by typeID. It gets the check icon and red text, and
			// every other row gets no icon and dark text.
			if (schoolType != null && unitTypeList.get(position).typeID == schoolType.typeID) {
				iv_xuanze.setVisibility(View.VISIBLE);
				tv_content.setTextColor(0xffDF3031);
			} else {
				iv_xuanze.setVisibility(View.GONE);
				tv_content.setTextColor(0xff313950);
			}

			view.setLayoutParams(layoutParams);
			return view;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering on pause means results that arrive while the screen is in the background
		// are not handled here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
