/*
 * Lists the current user's fans page by page from the Fans.ListFans request. On a row tap it
 * either hands the chosen user back to the caller or opens that user's home page, as the "type"
 * extra decides. Requests go out through getNetData, and results come back on the event bus to
 * onEventMainThread. That handler appends or replaces rows, advances pageIndex and switches the
 * status layer between loading, content, empty, retry and network-setting views. The isRefresh
 * flag marks a pending request; the initial load, pull-to-refresh and load-more all share it, and
 * it blocks a second pull while a request is out.
 */
package com.cyraro.weixiao30.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgActivity extends BaseOneActivity {
	private ArrayList<User> list;
	private Intent activityIntent;
	/**
	 * Default mode when the intent carries no "type" extra; in this mode a row tap opens the
	 * user's home page.
	 */
	public static final int TYPE_SCAN_USER_INFO = 32;
	public static final int TYPE_CHOOSE_USER = 16;
	/**
	 * Equals 48, which matches neither branch of the item click handler, so row taps do nothing in
	 * this mode.
	 */
	public static final int TYPE_SEARCH_USER = 32 + 16;
	/**
	 * Hides Activity.RESULT_OK inside this class, so setResult in choose mode sends 1, and the
	 * caller has to compare against this constant.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILE = 2;
	public static final int RESULT_CANCLE = 2;
	/**
	 * Read once from the intent in initActivityData; it decides what a row tap does.
	 */
	private int type;
	private ListView lv_content;
	private FlistAdapter adapter;
	private TextView g_guanzhu;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * Parsed from the response's "totalCount" string on each successful page.
	 */
	private Integer totalCount;
	/**
	 * True while a Fans.ListFans request is out. getNetData sets it, and the response handler
	 * clears it, as does getNetData itself when offline; pull-to-refresh is refused while it is
	 * true.
	 */
	private boolean isRefresh;
	private DobList dobList;
	private int pageSize = 20;
	/**
	 * Page number the next load-more asks for, advanced by the response handler. For example, the
	 * first load moves it from 1 to 2 and a load-more of page 2 moves it to 3. A refresh of those
	 * 40 rows then leaves it at 3, so the next load-more asks for rows 41 to 60.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_send);
		toolbar.setTitle("选择好友");
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.ptr_send_fans);
		lv_content = (ListView) findViewById(R.id.my_fans_list);

		// header
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		// The status layer wraps the pull frame: loading while the first request is out, empty
		// when a success leaves no rows, network settings when offline with nothing shown, and
		// retry after a failed response.
		RemindLayoutManager.get(store_house_ptr_frame)
				.setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
						.setEmptyView(GetNullErrorLoadingView.getInstance(this).setImageViewID(R.drawable.content_icon_nopeople).setHintString("您还没有好友呢")
								.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
								.setRetryView(GetNullErrorLoadingView.getInstance(this).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// The page size is the number of rows already loaded, at
										// least pageSize, read before the clear. One request then
										// fetches them all again as page 1. For example, with 40
										// rows loaded it sends PageSize 40, PageIndex 1.
										getNetData(Math.max(list.size(), pageSize), 1, false);
										list.clear();
										adapter.notifyDataSetChanged();

									}
								}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).register();
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(store_house_ptr_frame);

		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reloads every row already shown in one page-1 request with isClear set, so the
				// handler replaces list instead of appending; with 30 rows loaded it asks for
				// PageSize 30, PageIndex 1.
				getNetData(Math.max(list.size(), pageSize), 1, true);

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

				// Refusing a pull while isRefresh is true keeps a second request from overlapping
				// the first.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
			}
		});
		dobList = new DobList();
		try {
			dobList.register(lv_content);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

				public void onLoadMore(int totalItemCount) {
					// Marks the request pending before the call. getNetData clears the flag again
					// only when offline, and in that case the footer is closed at once; otherwise
					// onEventMainThread closes it.
					isRefresh = true;
					getNetData(pageSize, pageIndex, false);
					if (!isRefresh)
						dobList.finishLoading();

				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		// Fetches page 1 before the adapter exists. The handler only receives events after the
		// event bus registration in onResume, which runs after onCreate has built the adapter.
		initActivityData();
		// isRefresh is still true here only if the request was sent; when offline, getNetData has
		// already shown the network-setting view.
		if (isRefresh)
			RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		initActivitySetUp();
	}

	/**
	 * Sends one Fans.ListFans request for pageCount rows of page pageNum. isClear travels with the
	 * request and comes back on the response, telling the handler to replace rows rather than
	 * append.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {

		// netState 1: no network connection
		if (MyNetStateManager.getInstance().netState == 1) {

			// Offline with nothing shown, the network-setting view replaces the list; with rows
			// already shown they stay and only a toast appears.
			if (list.size() <= 0)
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			else
				CommonUtil.showToast(SendMsgActivity.this, getResources().getString(R.string.no_connection_hint));
			isRefresh = false;
		} else {

			JSONObject json = new JSONObject();
			try {

				json.put("UserNumb", WXHelper.getUserManage().getCurrentUser().userNum);
				json.put("UserType", 0);
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				// Passing this activity as the tag lets onEventMainThread pick out the responses
				// to its own requests.
				GetData.getInstance().getNetData("Fans.ListFans", json.toString(), isClear, this);

			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			// Marks the request as pending until the response handler clears the flag.
			isRefresh = true;
		}
	}

	private void initActivityData() {
		isRefresh = true;
		activityIntent = getIntent();
		type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);

		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);

	}

	private void initActivitySetUp() {

		adapter = new FlistAdapter();
		lv_content.setAdapter(adapter);
		initActivityListener();
	}

	private void initActivityListener() {
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choose mode returns the tapped user's number and name to the calling screen and
				// closes this one.
				if (type == TYPE_CHOOSE_USER) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("userNum", list.get(position).userNum);
					resultIntent.putExtra("userName", list.get(position).username);
					setResult(RESULT_OK, resultIntent);
					finish();
				} else if (type == TYPE_SCAN_USER_INFO) {
					Intent jumpIntent = new Intent(SendMsgActivity.this, PeopleHomeActivity.class);
					jumpIntent.putExtra("flag", list.get(position).userNum);
					startActivity(jumpIntent);
				}
			}
		});
	}

	public void onEventMainThread(NetBackData netData) {
		// Only this screen's own requests (tagged with it) are handled: it stays registered while
		// paused, and the fans lists it opens ask for Fans.ListFans too.
		if (netData.methName.equals("Fans.ListFans") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
				case 1:
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();

					// A successful response carries a map with "totalCount" as a string and "list"
					// as the page of users.
					HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
					totalCount = Integer.valueOf((String) net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));

					// Checked after the append, so the empty view shows only when the whole list,
					// not just this page, has no rows.
					if (list.size() == 0)
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					adapter.notifyDataSetChanged();
					// A refresh reloads the pages already counted, so it moves the index only
					// when nothing had been loaded.
					if (!netData.isClear || pageIndex == 1)
						pageIndex++;
					// Closes the load-more footer; the pull header was already closed above.
					dobList.finishLoading();

					break;

				default:
					// Any status other than 1 ends the pending request and shows the retry view.
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();

					break;
			}
		}
	}

	/**
	 * Draws one row per entry of list, reading each user straight from list by position.
	 */
	class FlistAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			ViewHodler view_hodle;

			if (convertView == null) {
				view_hodle = new ViewHodler();

				convertView = View.inflate(SendMsgActivity.this, R.layout.iteam_msg, null);

				view_hodle.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
				view_hodle.g_name = (TextView) convertView.findViewById(R.id.flist_name);
				view_hodle.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
				view_hodle.img_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
				view_hodle.img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
				view_hodle.g_teach = (TextView) convertView.findViewById(R.id.gz_juese);
				view_hodle.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
				// Keeps the layout's own colours for the role label, so a row with code 40, 50 or
				// another value can put them back after the row was coloured for a different user.
				view_hodle.juese_color = view_hodle.g_juese.getTextColors();

				convertView.setTag(view_hodle);

			} else {

				view_hodle = (ViewHodler) convertView.getTag();

			}
			// The codes 10–30 set the role label and its colour, 40 and 50 the label in the
			// layout's colour; any other value clears the label, so a recycled row keeps nothing.
			if (list.get(position).userType == 10) {
				view_hodle.g_juese.setText("教师");
				view_hodle.g_juese.setTextColor(0xff4db631);
			} else if (list.get(position).userType == 20) {
				view_hodle.g_juese.setText("学生");
				view_hodle.g_juese.setTextColor(0xfffd5e43);
			} else if (list.get(position).userType == 30) {
				view_hodle.g_juese.setText("家长");
				view_hodle.g_juese.setTextColor(0xfffcae35);
			} else if (list.get(position).userType == 40) {
				view_hodle.g_juese.setText("职工");
				view_hodle.g_juese.setTextColor(view_hodle.juese_color);
			} else if (list.get(position).userType == 50) {
				view_hodle.g_juese.setText("客服");
				view_hodle.g_juese.setTextColor(view_hodle.juese_color);
			} else {
				view_hodle.g_juese.setText("");
				view_hodle.g_juese.setTextColor(view_hodle.juese_color);
			}

			String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);

			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);

			System.out.println("=====================" + subject + tclass);
			// The class text always comes first; a subject is appended only when GetValueFromKey
			// returns one for this user type.
			if (subject == null) {
				view_hodle.g_teach.setText(tclass);
			} else {
				view_hodle.g_teach.setText(tclass + subject);
			}

			// Sex 0 picks the nv drawable; every other value picks nan.
			if (list.get(position).sex == 0) {
				view_hodle.img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				view_hodle.img_sex.setBackgroundResource(R.drawable.nan);
			}

			boolean isphone = list.get(position).isphone;
			if (isphone) {
				view_hodle.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				view_hodle.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			final boolean Follow1 = list.get(position).isCurrentUserFollow;

			view_hodle.g_school.setText(list.get(position).unit.unitName);
			// Names longer than five characters are cut to their first five, so a seven-character
			// name shows only its first five characters.
			if (list.get(position).username.length() > 5) {
				view_hodle.g_name.setText(list.get(position).username.substring(0, 5));
			} else {
				view_hodle.g_name.setText(list.get(position).username);
			}

			boolean isCurrentUserFollow = list.get(position).isCurrentUserFollow;
			final String UserNum = list.get(position).userNum;
			final String UserName = list.get(position).username;
			System.out.println("-----------------------" + UserNum);

			// The head image URL is built from the user number with a size argument of 100, and
			// Picasso loads it into the recycled image view.
			final Uri url = AllRules.getHeadImageNetPath(list.get(position).userNum, 100);
			Picasso.with(SendMsgActivity.this).load(url).into(view_hodle.titleimg);

			// g_guanzhu is one activity field that every getView call reassigns. The listener
			// below is attached to this row's view, so it still holds this row's user.
			g_guanzhu = (TextView) convertView.findViewById(R.id.fz_shifou);
			// Listeners are set on every call, not only on inflation, so taps on a recycled row
			// use the values captured for its current position.
			view_hodle.titleimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens OthersActivity with the user number and the follow state read when the
					// row was drawn.
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", Follow1);
					i.setClass(SendMsgActivity.this, OthersActivity.class);
					startActivity(i);

				}
			});

			g_guanzhu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Opens ChartActivity for this user with its number, its name and a fixed
					// message_tpye extra.
					Intent i = new Intent();
					i.putExtra("flag", UserNum);
					i.putExtra("username", UserName);
					i.putExtra("message_tpye", "message_tpye");
					i.setClass(SendMsgActivity.this, ChartActivity.class);
					startActivity(i);

				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's child views on the row through setTag, so getView skips findViewById when a
	 * row is recycled.
	 */
	class ViewHodler {
		private TextView g_school;
		private TextView g_name;
		private ImageView titleimg;
		private ImageView img_sex;
		private ImageView img_phone;
		private TextView g_teach;
		private TextView g_juese;
		private ColorStateList juese_color;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered once and kept until onDestroy, so responses posted while paused still reach
		// this activity.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made in onResume.
		EventBus.getDefault().unregister(this);
	}
}
