/*
 * Lets the user search schools by keyword and pick one, either while logging in or to change the
 * school on an existing account. A submitted query sends a "Unit.ListByKey" request through
 * GetData, and every reply comes back as a NetBackData event on EventBus. onEventMainThread
 * dispatches these replies by methName, and this activity only receives them between onResume and
 * onPause. With action type 0, a tapped row is copied into the current user and the profile screen
 * opens. With 1 or 11, a "User.EditInfo" request is sent; on success the user is saved and logged
 * in again, and the "User.Login" reply decides where to go next. choosedUnit is written by the
 * click handler and read by the adapter to highlight the chosen row.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneListActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Unit;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: SearchSchoolActivity
 * @Description: 搜索学校
 */
public class SearchSchoolActivity extends BaseOneListActivity {
	/**
	 * Read from the "actionType" extra and also forwarded to CreateSchoolActivity; a row tap with
	 * any value other than 0, 1 or 11 does nothing.
	 */
	private int action_type;// 判断是哪个地方跳转至此的 0-登陆；1、11-修改学校
	private ArrayList<Unit> data; // 注册数据(登陆界面、公共部分使用)
	private MyAdapter myAdapter; // 数据适配器(登陆界面、公共部分使用)
	private ListView lv_content; // 数据列表(登陆界面、公共部分使用)
	/**
	 * Holds the last submitted keyword so that searchSchool does not resend an identical query; it
	 * is reset to "" after a failed search so the same word can be retried.
	 */
	protected String keyWord = "";

	/**
	 * Starts as an empty Unit; the adapter highlights whichever row has a unitID equal to this
	 * one's.
	 */
	private Unit choosedUnit = new Unit();
	private View footerView;// listview底部view(登陆界面、公共部分使用)

	private Intent activityIntent;
	private SearchView searchView;

	// 等待框
	protected SpotsDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActivityView();
		initActivityData();

	}

	/**
	 * 
	 * @Title: initActivityView
	 * @Description: 初始化页面
	 */
	private void initActivityView() {
		activityIntent = getIntent();

		// A missing extra defaults to 0, which selects the login path.
		action_type = activityIntent.getIntExtra("actionType", 0);

		setContentView(R.layout.activity_search_school);
		lv_content = (ListView) findViewById(R.id.lv_content);

		footerView = View.inflate(SearchSchoolActivity.this,
				R.layout.item_listview_foot, null);
		TextView tv_create_school = (TextView) footerView
				.findViewById(R.id.tv_create_school);
		tv_create_school.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchSchoolActivity.this,
						CreateSchoolActivity.class);
				intent.putExtra("actionType", action_type);
				startActivity(intent);
			}
		});
		// The footer is added here, before initActivityData sets the adapter, because older
		// Android versions require addFooterView to come before setAdapter. It stays hidden until
		// the first successful search.
		lv_content.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		// 缺省页
		RemindLayoutManager
				.get(lv_content)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(this,
								RemindLayoutManager.get(lv_content)
										.getRootView()))
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(this,
								RemindLayoutManager.get(lv_content)
										.getRootView())).register();

	}

	/**
	 * 
	 * @Title: initActivityData
	 * @Description: 初始化数据
	 */
	private void initActivityData() {
		data = new ArrayList<Unit>();
		myAdapter = new MyAdapter();
		lv_content.setAdapter(myAdapter);

		initActivityListener();
	}

	/**
	 * 
	 * @Title: initActivityListener
	 * @Description: 初始化回调监听
	 */
	private void initActivityListener() {
		// 列表内容监听
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer also counts as a list position, equal to data.size(). With three
				// results, positions 0–2 are units and position 3 is the footer, so taps on it are
				// ignored here.
				if (position >= data.size()) {
					return;
				}
				choosedUnit = data.get(position);

				// Login path: only the in-memory user is changed, with id, name and type copied,
				// and no request is sent.
				if (action_type == 0) {
					UserManage.getInstance().getCurrentUser().unit.unitID = choosedUnit.unitID;
					UserManage.getInstance().getCurrentUser().unit.unitName = choosedUnit.unitName;
					UserManage.getInstance().getCurrentUser().unit.unitType = choosedUnit.unitType;

					// 跳转至完善资料
					jumpToPerfectInfo();
					finish();

				} else if (action_type == 1 || action_type == 11) {
					// 修改学校
					loadingDialog = DialogFactory.getLoadingDialog(
							SearchSchoolActivity.this, "正在修改学校", false);
					// 提交
					updateSchool(choosedUnit);
					// 等待
					loadingDialog.show();
				}
			}
		});
	}

	/**
	 * 
	 * @Title: updateSchool
	 * @Description: 修改学校
	 */
	private void updateSchool(Unit unit) {
		// The request body is {"Key":"UnitID","Value":<id>}. The unit is passed as the extra
		// argument and returns in netData.tag, where the reply handler reads it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Key", "UnitID");
			jsonObject.put("Value", unit.unitID);
			GetData.getInstance().getNetData("User.EditInfo",
					jsonObject.toString(), false, unit);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: jumpToPerfectInfo
	 * @Description: 跳转至完善资料
	 */
	private void jumpToPerfectInfo() {
		Intent jumpIntent = new Intent(this, PerfectInfoActivity.class);
		this.startActivity(jumpIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Together with onResume, this registration lets search, edit and login replies reach
		// onEventMainThread only while the screen is in the foreground.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		EventBus.getDefault().register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_location, menu);

		// android 搜索栏
		MenuItem searchItem = menu.findItem(R.id.item_search);

		// 获取searchView
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Expands the search field straight away, so the user can type without tapping the icon
		// first.
		searchView.onActionViewExpanded(); // 获取焦点，默认展开。

		searchView.setQueryHint("搜索学校"); // 搜索前提示文本

		try {
			Field df;
			// Reads SearchView's private input field by reflection so its text colours can be set.
			// If the field does not exist, the exception is caught and the default colours remain.
			df = searchView.getClass().getDeclaredField("mSearchSrcTextView");// 获取输入框
			df.setAccessible(true);
			SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) df
					.get(searchView);
			// White with alpha 0xBB (187 of 255, about 73% opaque) for the hint; the typed text
			// below is fully opaque white.
			searchEdit.setHintTextColor(0xBBFFFFFF);
			searchEdit.setTextColor(0xFFFFFFFF);

		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			// 点击搜索框里面的提交按钮时调用此方法
			@Override
			public boolean onQueryTextSubmit(String keyWord) {
				// Empty submissions send nothing.
				if (!TextUtils.isEmpty(keyWord)) {
					searchSchool(keyWord);
				}

				// Returning false leaves SearchView to apply its default submit behaviour.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// 用户输入字符时激发该方法
				return false;
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				// 点击搜索框的关闭按钮时发生
				finish();
				// Closing the search box leaves the screen entirely.
				return false;
			}
		});

		return true;
	}

	public void onEventMainThread(NetBackData netData) {
		// Replies are told apart only by methName, and each of the three branches below handles
		// one request type sent from this class.
		if (netData.methName.equals("Unit.ListByKey")) {
			// 取消缺省页
			RemindLayoutManager.get(lv_content).showContent();

			// 解析数据
			switch (netData.statusCode) {
			// 成功
			case 1:
				data.clear();
				// The previous results are replaced rather than appended, so each search shows
				// only its own matches.
				ArrayList<Unit> units = (ArrayList<Unit>) netData.data;
				data.addAll(units);
				myAdapter.notifyDataSetChanged();

				// 显示底部按钮
				footerView.setVisibility(View.VISIBLE);

				break;
			default:
				// Clears the remembered keyword so that resubmitting the same word sends a new
				// request.
				keyWord = "";
				CommonUtil.showToast(SearchSchoolActivity.this,
						netData.errorText);
				break;
			}
		} else if (netData.methName.equals("User.EditInfo")) {
			switch (netData.statusCode) {
			// 成功
			case 1:
				loadingDialog.setMessage("修改成功");

				// tag.get(0) is the Unit passed to getNetData in updateSchool. Only id and name
				// are copied here, whereas the action-0 path also copies unitType.
				Unit unit = (Unit) netData.tag.get(0);
				WXHelper.getUserManage().getCurrentUser().unit.unitID = unit.unitID;
				WXHelper.getUserManage().getCurrentUser().unit.unitName = unit.unitName;

				// 存储用户信息
				NetDataHandler.saveUserData(UserManage.getInstance()
						.getCurrentUser());

				// The loading dialog stays open across this re-login and is dismissed when the
				// "User.Login" reply arrives.
				login();
				break;
			// 失败
			default:
				loadingDialog.dismiss();
				CommonUtil.showToast(SearchSchoolActivity.this,
						netData.errorText);
				break;
			}
		} else if (netData.methName.equals("User.Login")) {
			// The null check covers a login reply arriving when no edit was started, so
			// loadingDialog was never created.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			switch (netData.statusCode) {
			// 成功
			case 1:
				// 跳转
				if (action_type == 11) {
					Intent jumpIntent = new Intent(this, MainActivity.class);
					jumpIntent.putExtra("refresh_school", 17);

					this.startActivity(jumpIntent);
				} else if (action_type == 1) {
					Intent jumpIntent = new Intent(this, MainActivity.class);
					jumpIntent.putExtra("refresh_school", 17);
					this.startActivity(jumpIntent);
					Intent jumpIntent2 = new Intent(SearchSchoolActivity.this,
							DataActivity.class);
					this.startActivity(jumpIntent2);
				}
				break;
			// 失败
			default:
				// A failed re-login logs the user out instead of leaving an account with a changed
				// school.
				WXHelper.wxApplication.quitLogin();
				break;
			}
			// Runs after both success and failure, so the screen always closes once the login
			// reply arrives.
			finish();
		}
	}

	/**
	 * 
	 * @Title: login
	 * @Description: 登陆
	 */
	private void login() {
		// Push is resumed before the request so that getRegistrationID can supply the PushID sent
		// with the login.
		if (JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserName", WXHelper.getUserManage()
					.getCurrentUser().userNum);
			jsonObject.put("Password", WXHelper.getUserManage()
					.getCurrentUser().password);
			jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
			jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
			// Custom setups send their configured school as UnitID; otherwise an empty string is
			// sent.
			if (WXSetting.UserSetting.isCustom) {
				jsonObject.put("UnitID", WXSetting.UserSetting.userSchool);
			} else {
				jsonObject.put("UnitID", "");
			}

			GetData.getInstance().getNetData("User.Login",
					jsonObject.toString(), false,
					WXHelper.getUserManage().getCurrentUser().password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: searchSchool
	 * @Description: 搜索学校
	 */
	protected void searchSchool(String keyWord) {
		// An identical keyword is skipped. For example, submitting "abc" twice sends only one
		// request unless a failure reset keyWord in between.
		if (!this.keyWord.equals(keyWord)) {
			this.keyWord = keyWord;

			// When netState is 1, the network-settings view registered in initActivityView is
			// shown and no request is sent, so the keyword is reset and can be sent again.
			if (netState == 1) {
				this.keyWord = "";
				RemindLayoutManager.get(lv_content).showSetting();
			} else {
				GetData.getInstance().getNetData("Unit.ListByKey",
						GetRequestData.getSearchSchool(keyWord), false);
				RemindLayoutManager.get(lv_content).showLoading();
			}
		}
	}

	/**
	 * The adapter reads the data list directly, and the click handler indexes data by position, so
	 * getItem and getItemId are not relied on.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
			// Views are recycled; a Holder is created only for newly inflated rows and is reused
			// afterwards through the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchSchoolActivity.this)
						.inflate(R.layout.item_dialog_list_2, parent, false);
				Holder holder = new Holder();
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.iv_xuanze = (ImageView) convertView
						.findViewById(R.id.iv_xuanze);
				convertView.setTag(holder);
			}

			// 设置数据
			Holder holder = (Holder) convertView.getTag();

			holder.tv_content.setText(data.get(position).unitName);
			// Both branches set the colour and icon visibility, because a recycled row may still
			// carry the selected styling from an earlier position.
			if (data.get(position).unitID
					.equals(choosedUnit.unitID)) {
				holder.tv_content.setTextColor(0xFFDF3031);
				holder.iv_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.tv_content.setTextColor(0xFF313950);
				holder.iv_xuanze.setVisibility(View.GONE);
			}
			return convertView;
		}

		class Holder {
			TextView tv_content;
			ImageView iv_xuanze;
		}
	}

}
