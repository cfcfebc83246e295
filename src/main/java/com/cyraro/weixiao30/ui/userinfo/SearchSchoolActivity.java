/*
 * Lets the user find a school by keyword and hand it back to the calling screen as an activity
 * result. Submitting a query in the action-bar SearchView calls searchSchool, which posts a
 * "v1/Unit.ListByKey" request through GetData and shows a loading view. The reply comes back over
 * EventBus to onEventMainThread, which refills the shared data list that MyAdapter draws. Tapping
 * a row returns that unit's ID, name and type and finishes. The footer link opens
 * CreateSchoolActivity, and a RESULT_OK from it is passed straight through as this screen's
 * result. The activity is registered with EventBus only between onResume and onPause, so replies
 * are handled only while it is in front.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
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

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchSchoolActivity extends BaseOneListActivity {

	/**
	 * Request code for CreateSchoolActivity; onActivityResult does not check it because this is
	 * the only request this activity starts.
	 */
	public static final int REQUEST_CODE_GET_SCHOOL = 256;
	private SearchView searchView;
	private MyAdapter myAdapter;//适配器
	private ArrayList<Unit> data;//数据集合
	private View footerView;
	private ListView lv_content;
	/**
	 * Last keyword sent to the server; searchSchool skips a submission equal to it, and it is
	 * reset to "" on a failed reply or with no network so that the same text can be retried.
	 */
	protected String keyWord = "";
	/**
	 * Unit last tapped; getView highlights any row whose unitID equals its unitID.
	 */
	private Unit choosedUnit = new Unit();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
	}

	private void initActivityView() {
		setContentView(R.layout.activity_search_school);
		lv_content = (ListView) findViewById(R.id.lv_content);
		// The footer is added below the data rows but hidden until the first successful search
		// reply, so the create-school link appears only with results.
		footerView = View.inflate(this, R.layout.item_listview_foot, null);
		TextView tv_create_school = (TextView) footerView.findViewById(R.id.tv_create_school);
		tv_create_school.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchSchoolActivity.this, CreateSchoolActivity.class);
				startActivityForResult(intent, REQUEST_CODE_GET_SCHOOL);
			}
		});
		lv_content.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		// Registers loading and network-settings views for lv_content; searchSchool and the reply
		// handler switch between them with showLoading, showSetting and showContent.
		RemindLayoutManager
				.get(lv_content)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(lv_content).getRootView()))
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(this,
								RemindLayoutManager.get(lv_content).getRootView())).register();
	}

	private void initActivityData() {
		data = new ArrayList<Unit>();
		myAdapter = new MyAdapter();
		// MyAdapter reads the data field directly, so the list is created before the adapter is
		// attached and before the item listener is set.
		lv_content.setAdapter(myAdapter);
		initActivityListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result from CreateSchoolActivity is forwarded unchanged with its extras,
		// so the caller gets the new school without passing through the list.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void initActivityListener() {
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no header view, position indexes data directly. The footer row comes after
				// the data and picks no school.
				if (position >= data.size()) {
					return;
				}
				choosedUnit = data.get(position);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("unitid", choosedUnit.unitID);
				resultIntent.putExtra("unitname", choosedUnit.unitName);
				resultIntent.putExtra("unitType", choosedUnit.unitType);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_location, menu);
		MenuItem searchItem = menu.findItem(R.id.item_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Opens the search box already expanded so the user can type at once; closing it finishes
		// the activity through the close listener below.
		searchView.onActionViewExpanded();
		searchView.setQueryHint("搜索学校");
		try {
			// 通过反射修改搜索框文字颜色
			Field field = searchView.getClass().getDeclaredField("mSearchSrcTextView");
			field.setAccessible(true);
			SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) field.get(searchView);
			searchEdit.setHintTextColor(0xBBFFFFFF);
			searchEdit.setTextColor(0xFFFFFFFF);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String keyWord) {
				// Empty submissions are ignored; returning false leaves the SearchView's own
				// submit handling in place.
				if (!TextUtils.isEmpty(keyWord)) {
					searchSchool(keyWord);
				}
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}

		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				finish();
				return false;
			}
		});

		return true;
	}

	public void onEventMainThread(NetBackData netData) {
		// Every NetBackData event reaches this method, so replies to other requests are filtered
		// out by method name.
		if (netData.methName.equals("v1/Unit.ListByKey")) {
			// The loading view is replaced by the list for both success and failure.
			RemindLayoutManager.get(lv_content).showContent();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Clearing before addAll makes each reply replace the list: 5 old rows plus a
				// reply of 3 units shows 3 rows, not 8.
				data.clear();
				ArrayList<Unit> units = (ArrayList<Unit>) netData.data;
				data.addAll(units);
				myAdapter.notifyDataSetChanged();
				footerView.setVisibility(View.VISIBLE);
				break;
			default:
				// Resetting the keyword after a failure lets the same text be submitted again.
				keyWord = "";
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}
	}

	protected void searchSchool(String keyWord) {
		// Example: submitting "abc" twice sends one request, since the second equals keyWord; if
		// the first reply failed, keyWord is "" and the second is sent.
		if (!this.keyWord.equals(keyWord)) {
			this.keyWord = keyWord; 
			// When netState is 1, the network-settings view is shown and no request is made, so the
			// keyword is reset and the same keyword can be sent again.
			if (netState == Constant.NET_STATE_NO_CONNECTION) {
				this.keyWord = "";
				RemindLayoutManager.get(lv_content).showSetting();
			} else {
				GetData.getInstance().getNetData("v1/Unit.ListByKey", GetRequestData.getSearchSchool(keyWord), false);
				RemindLayoutManager.get(lv_content).showLoading();
			}
		}
	}

	//适配器
	class MyAdapter extends BaseAdapter{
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
			Holder holder;
			if (convertView == null) {
				// New rows are inflated with their Holder stored as the view tag; recycled rows
				// reuse that tag, so findViewById runs only once per row view.
				convertView = LayoutInflater.from(SearchSchoolActivity.this).inflate( R.layout.item_dialog_list_2, parent, false);
				holder = new Holder();
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
				convertView.setTag(holder);
			}
			holder = (Holder) convertView.getTag();
			holder.tv_content.setText(data.get(position).unitName);
			// The tapped unit is shown in the highlight colour with its tick visible; all other
			// rows use the normal colour and hide the tick.
			if (data.get(position).unitID.equals(choosedUnit.unitID)) {
				holder.tv_content.setTextColor(0xFFDF3031);
				holder.iv_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.tv_content.setTextColor(0xFF313950);
				holder.iv_xuanze.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class Holder{
			TextView tv_content;
			ImageView iv_xuanze;
		}

	}
}
