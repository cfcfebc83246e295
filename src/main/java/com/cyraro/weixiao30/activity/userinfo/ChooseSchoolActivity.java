/*
 * Lets the user pick a school, either from schools near the current location (requested as
 * "Unit.ListByGPS") or by opening a province from local region data. onCreate sets up the list
 * with loading and network-settings overlays and sends the location request. Replies from GetData
 * arrive through EventBus in onEventMainThread, which fills the flat Data list and attaches a new
 * adapter. Picking a school either stores it on the current user and moves on (actionType 0), or
 * sends "User.EditInfo", then on success saves the user and logs in again before returning to
 * MainActivity. The activity is registered with EventBus only between onResume and onPause, so it
 * receives replies only while resumed.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Unit;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.PinnedSectionListView;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSchoolActivity extends BaseOneActivity {
	private PinnedSectionListView pslv_content;
	private LocalDataUtils regionUtils;
	/**
	 * Flat list of rows of three kinds, told apart by Data.type: 0 school, 1 province, 2 pinned
	 * header; the adapter and the click listener both index it by list position.
	 */
	private ArrayList<Data> data;
	private Intent activityIntent;
	/**
	 * Read from the intent with default 0: 0 is the registration flow (title shows step 2/3), 1
	 * and 11 change an existing school; any other value sets no title, and tapping a school then
	 * does nothing.
	 */
	private int actionType;
	/**
	 * Created in the click listener just before updateSchool, and dismissed by the EditInfo or
	 * Login callbacks.
	 */
	protected SpotsDialog loadingDialog;
	private LinearLayout toolbar_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		toolbar_right = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.toolbar_search_and_filter, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView iv_search = (ImageView) toolbar_right
				.findViewById(R.id.iv_search);
		ImageView iv_filter = (ImageView) toolbar_right
				.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);
		toolbar.addView(toolbar_right, lp);
		// The listener reads actionType when clicked, so the search screen gets the value set in
		// initView and follows the same flow.
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChooseSchoolActivity.this,
						SearchSchoolActivity.class);
				intent.putExtra("actionType", actionType);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		setContentView(R.layout.activity_choose_school);
		activityIntent = getIntent();
		actionType = activityIntent.getIntExtra("actionType", 0);
		if (actionType == 0) {
			toolbar.setTitle("选择学校(2/3)");
		} else if (actionType == 1 || actionType == 11) {
			toolbar.setTitle("选择学校");
		}
		pslv_content = (PinnedSectionListView) findViewById(R.id.pslv_content);
		// Registers a loading view and a network-settings view on the list; initData and the GPS
		// callback switch between them and the content.
		RemindLayoutManager
				.get(pslv_content)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(this,
								RemindLayoutManager.get(pslv_content)
										.getRootView()))
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(this,
								RemindLayoutManager.get(pslv_content)
										.getRootView())).register();
	}

	protected void initData() {
		data = new ArrayList<ChooseSchoolActivity.Data>();
		// Province data must be loaded here because initListData reads getProvinceList when the
		// reply arrives.
		regionUtils = LocalDataUtils.getInstance();
		// 初始化地址信息
		regionUtils.initCityData();

		// A netState of 1 shows the settings view and sends no request, so no rows are built.
		if (netState == 1) {
			RemindLayoutManager.get(pslv_content).showSetting();
		} else {
			getNearSchoolData(MyLocationManager.getInstance().location);
			RemindLayoutManager.get(pslv_content).showLoading();
		}

	}

	protected void setUp() {
		// A fresh adapter is made for each GPS reply before it is set on the list.
		myAdapter = new MyAdapter();
	}

	private MyAdapter myAdapter;

	protected void initListener() {
		pslv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row type picks the action; headers (type 2) match no case and ignore taps.
				switch (data.get(position).type) {
				// 学校类型
				case 0:
					// Placeholder message rows are type 0 without a unitID, so this keeps them
					// from being chosen.
					if (data.get(position).unitID == null) {
						break;
					}
					if (actionType == 0) {
						// Registration mode only writes the unit into the in-memory current user,
						// with no request, before opening PerfectInfoActivity.
						UserManage.getInstance().getCurrentUser().unit.unitID = data
								.get(position).unitID;
						UserManage.getInstance().getCurrentUser().unit.unitName = data
								.get(position).unitName;
						jumpToPerfectInfo();
					} else if (actionType == 1 || actionType == 11) {
						// 设置进度
						loadingDialog = DialogFactory.getLoadingDialog(
								ChooseSchoolActivity.this, "正在修改学校", false);
						Unit unit = new Unit();
						unit.unitID = data.get(position).unitID;
						unit.unitName = data.get(position).unitName;
						// The unit travels as the request tag so the callback can apply it to the
						// user only after the server reports success.
						updateSchool(unit);
						loadingDialog.show();
					}
					break;
				// 省份类型，跳转城市选择
				case 1:
					jumpToChooseCity(data.get(position).provinceID);
					break;
				}
			}
		});
	}

	private void updateSchool(Unit unit) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is a single Key/Value pair naming the field to edit.
			jsonObject.put("Key", "UnitID");
			jsonObject.put("Value", unit.unitID);
			GetData.getInstance().getNetData("User.EditInfo",
					jsonObject.toString(), false, unit);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onMyClickHome() {
		return super.onMyClickHome();
	}

	/**
	 * Reads data directly; getItem and getItemId return null and 0, and the click listener works
	 * from positions instead.
	 */
	class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int positon) {
			return 0;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			// The view type equals Data.type, so getViewTypeCount of 3 covers 0 to 2. School and
			// province rows reuse conView; headers inflate a new view each time.
			switch (getItemViewType(position)) {
			case 0: // 学校
				if (conView == null)
					conView = View.inflate(ChooseSchoolActivity.this,
							R.layout.item_serach_school, null);
				TextView tv_cotent = (TextView) conView
						.findViewById(R.id.tv_cotent);
				tv_cotent.setText(data.get(position).unitName);
				break;
			case 1:// 省份
				if (conView == null)
					conView = View.inflate(ChooseSchoolActivity.this,
							R.layout.item_serach_school, null);
				tv_cotent = (TextView) conView.findViewById(R.id.tv_cotent);
				tv_cotent.setText(data.get(position).provinceName);
				break;
			case 2: // 标题
				conView = View.inflate(ChooseSchoolActivity.this,
						R.layout.item_pinned_text, null);
				tv_cotent = (TextView) conView
						.findViewById(R.id.tv_item_content);
				tv_cotent.setText(data.get(position).hint);
				break;
			}
			return conView;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only header rows (type 2) stay pinned at the top while scrolling.
			if (viewType == 2) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public int getItemViewType(int position) {
			return data.get(position).type;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}
	}

	// 网络请求的回调
	public void onEventMainThread(NetBackData netBackData) {
		// Replies are told apart by method name; other methods fall through untouched.
		if (netBackData.methName.equals("Unit.ListByGPS")) {
			RemindLayoutManager.get(pslv_content).showContent();
			switch (netBackData.statusCode) {
			case 1: // 返回正确请求数据
				// Status 1 means data holds the list of nearby units.
				List<Unit> nearSchool = (List<Unit>) netBackData.data;
				setUp();
				initListData(nearSchool);
				pslv_content.setAdapter(myAdapter);
				break;
			default:
				// On failure initListData gets null, which adds an error row but still lists
				// provinces, so manual choice stays possible.
				setUp();
				initListData(null);
				pslv_content.setAdapter(myAdapter);
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			}
		} else if (netBackData.methName.equals("User.EditInfo")) {
			// 接受到了更改网络包的结果包
			switch (netBackData.statusCode) {
			case 1:
				// 更新成功
				loadingDialog.setMessage("修改成功,正在帮您获取学校信息...");
				// The tag's first element is the Unit passed to getNetData in updateSchool.
				Unit unit = (Unit) netBackData.tag.get(0);
				WXHelper.getUserManage().getCurrentUser().unit.unitID = unit.unitID;
				WXHelper.getUserManage().getCurrentUser().unit.unitName = unit.unitName;
				NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
				// Logs in again with the saved credentials; its reply is handled in the
				// "User.Login" branch below.
				login();
				break;

			default:
				loadingDialog.dismiss();
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			}
		} else if (netBackData.methName.equals("User.Login")) {
			// 登录网络请求回包
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			switch (netBackData.statusCode) {
				case 1:
					// Both modes reopen MainActivity with refresh_school set to 17; mode 1 also
					// opens DataActivity above it. A failed login calls quitLogin instead.
					if(actionType == 11){
						// 登录完了，提示回到主界面刷新学校
						Intent jumpIntent = new Intent(ChooseSchoolActivity.this,MainActivity.class);
						jumpIntent.putExtra("refresh_school",17);
						startActivity(jumpIntent);
					}else if(actionType == 1) {
						// 登录成功，回到主界面，然后跳到资料界面
						Intent jumpIntent = new Intent(ChooseSchoolActivity.this,MainActivity.class);
						jumpIntent.putExtra("refresh_school",17);
						startActivity(jumpIntent);
						Intent jumpIntent1 = new Intent(ChooseSchoolActivity.this,DataActivity.class);
						startActivity(jumpIntent1);
					}
					break;
				default:
					WXHelper.wxApplication.quitLogin();
					break;
			}
		}

	}
	// 重新登录
	private void login(){
		JSONObject jsonObject = new JSONObject();
		try {
			// Credentials come from the current user; UnitID is the custom school only when
			// isCustom is set, otherwise an empty string. The password is also passed as the tag.
			jsonObject.put("UserName",WXHelper.getUserManage().getCurrentUser().userNum);
			jsonObject.put("Password",WXHelper.getUserManage().getCurrentUser().password);
			jsonObject.put("PushID",JPushInterface.getRegistrationID(this));
			jsonObject.put("Client",Build.MODEL + "," + Build.VERSION.RELEASE);
			if (WXSetting.UserSetting.isCustom) {
				jsonObject.put("UnitID", WXSetting.UserSetting.userSchool);
			} else {
				jsonObject.put("UnitID", "");
			}
			GetData.getInstance().getNetData("User.Login",
					jsonObject.toString(), false, WXHelper.getUserManage()
							.getCurrentUser().password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Which fields are set depends on type: unitName and unitID for schools, provinceID and
	 * provinceName for provinces, hint for headers.
	 */
	class Data {
		public int type;
		public String unitName;
		public String unitID;
		public String hint;
		public String provinceID;
		public String provinceName;

	}

	private void initListData(List<Unit> nearSchool) {
		// 初始化学校id 和学校name 展示提示
		Data oneHint = new Data();
		oneHint.type = 2;
		oneHint.hint = "附近的学校";
		data.add(oneHint);

		// 判断是否有学校数据
		if (nearSchool == null) {
			Data tishi = new Data();
			tishi.type = 0;
			tishi.unitName = "返回附近学校数据错误";
			data.add(tishi);
		} else if (nearSchool.size() <= 0) {
			Data tishi = new Data();
			tishi.type = 0;
			tishi.unitName = "您的附近没有学校或者获取不到您的地理位置";
			data.add(tishi);
		} else {
			// 初始化所有的学校信息
			for (int i = 0; i < nearSchool.size(); i++) {
				Data school = new Data();
				school.type = 0;
				school.unitID = nearSchool.get(i).unitID;
				school.unitName = nearSchool.get(i).unitName;
				data.add(school);
			}
		}

		// 第二行提示 初始化省份信息
		Data twoHint = new Data();
		twoHint.type = 2;
		twoHint.hint = "没找到你的学校,来手动选择吧";
		data.add(twoHint);

		// 加载所有的省份信息供用户选择
		for (int i = 0; i < regionUtils.getProvinceList().size(); i++) {
			// Each province entry is cast to Cityinfo; its id and city_name become the row's
			// provinceID and provinceName.
			LocalDataUtils.Cityinfo cityinfo = (LocalDataUtils.Cityinfo) regionUtils.getProvinceList().get(i);
			Data temp = new Data();
			temp.type = 1;
			temp.provinceID = cityinfo.id;
			temp.provinceName = cityinfo.city_name;
			data.add(temp);
		}
	}

	private void getNearSchoolData(BDLocation location) {
		JSONObject json = new JSONObject();
		try {
			json.put("Lng", location.getLongitude());
			json.put("Lat", location.getLatitude());
			// Asks for 10 results around the given longitude and latitude.
			json.put("Count", 10);
		} catch (JSONException e1) {
			// If a put fails, the request is still sent with whatever fields were added.
			e1.printStackTrace();
		}
		GetData.getInstance().getNetData("Unit.ListByGPS", json.toString(),
				false);
	}

	// 监听跳转城市选择界面
	private void jumpToChooseCity(String provinceId) {
		Intent jumpIntent = new Intent(ChooseSchoolActivity.this,
				ForChooseListActivity.class);
		// Type 1 and the province id tell ForChooseListActivity to list that province's cities;
		// actionType is passed on so the same flow continues there.
		jumpIntent.putExtra("type", 1);
		jumpIntent.putExtra("info", provinceId);
		jumpIntent.putExtra("actionType", actionType);
		startActivity(jumpIntent);
	}

	private void jumpToPerfectInfo() {
		Intent jumpIntent = new Intent(ChooseSchoolActivity.this,
				PerfectInfoActivity.class);
		startActivity(jumpIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the register in onResume so the subscriber is added and removed exactly once
		// per resume cycle.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
