/*
 * Runs the combined search screen, which switches between a navigation view (hot topics and search
 * history) and a results view that shows up to three users and three feed items for one keyword. A
 * search starts from the menu SearchView, a hot-topic row or a history entry, and every path ends
 * in search(). search() records the keyword in history, shows the result sections and sends two
 * network requests. Replies come back as NetBackData events on the main thread and are routed by
 * method name to setUserList or setDynamicList, which rebuild their rows from userDatas and
 * dynamicDatas. EventBus registration is tied to onResume and onPause, and onPause also saves the
 * history to the current user's preferences.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnCloseListener;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.ui.activity.SearchUserActivity;
import com.cyraro.weixiao30.adapter.SearchHistoryAdapter;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.ui.dynamic.SearchDynamicActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.view.ScrollListenerView;
import com.cyraro.weixiao30.view.ScrollListenerView.ScrollViewListener;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;
import com.cyraro.weixiao30.view.dynamic.DynamicSearchAdapter;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 
 * @Description: 搜索 用户 和 动态 导航页
 */
public class SearchDynamicAndUserActivity extends BaseOneActivity implements
		OnClickListener {

	private ListView lv_search_history;
	private SearchView searchView;
	private SearchHistoryAdapter searchHistoryAdapter;
	private ScrollListenerView sv_search;
	private LinearLayout ll_search_user;
	private LinearLayout ll_user_content;
	private LinearLayout ll_dynamic_content;
	private LinearLayout ll_search_dynamic;
	/**
	 * Users for the current keyword; cleared at the start of each search and read directly by
	 * setUserList.
	 */
	private ArrayList<User> userDatas;
	/**
	 * Feed items for the current keyword; filled from successful feed replies and shrunk by feed
	 * deletions or activity results.
	 */
	private ArrayList<Dynamic> dynamicDatas;
	/**
	 * One adapter per feed row currently on screen, so follow and like replies can be forwarded to
	 * every visible row.
	 */
	private ArrayList<DynamicSearchAdapter> dynamicAdapters;
	private TextView tv_user_not_find;
	private TextView tv_dynamic_not_find;
	private LinearLayout ll_scan_more_user;
	private LinearLayout ll_scan_more_dynamic;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private LinearLayout ll_three;
	private LinearLayout ll_four;
	private LinearLayout ll_five;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private TextView tv_five;
	private View ll_search_daohang;
	/**
	 * The last searched keyword; jumpToSearchUser and jumpToSearchDynamic pass it on.
	 */
	private String keyword;
	/**
	 * Cached search text field, remembered once it has been seen as the focused view.
	 */
	private EditText et;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The init steps run in this order because setup and listeners use the views found in
		// initActivityView.
		super.onCreate(savedInstanceState);

		//初始化视图
		initActivityView();
		//初始化数据
		initActivityData();
		//初始化操作
		initActivitySetUp();
		//初始化监听
		initActivityListener();

	}

	/**
	 * 初始化视图
	 */
	private void initActivityView() {
		setContentView(R.layout.activity_search_dynamic_user);
		//标题
		toolbar.setTitle("搜索");
		//导航
		ll_search_daohang = findViewById(R.id.ll_search_daohang);
		//热门话题一
		ll_one =(LinearLayout)findViewById(R.id.ll_one);
		//热门话题二
		ll_two =(LinearLayout)findViewById(R.id.ll_two);
		//热门话题三
		ll_three =(LinearLayout)findViewById(R.id.ll_three);
		//热门话题四
		ll_four =(LinearLayout)findViewById(R.id.ll_four);
		//热门话题五
		ll_five =(LinearLayout)findViewById(R.id.ll_five);
		//热门话题一内容（一）
		tv_one = (TextView)findViewById(R.id.tv_one);
		//热门话题二内容（二）
		tv_two = (TextView)findViewById(R.id.tv_two);
		//热门话题三内容（三）
		tv_three = (TextView)findViewById(R.id.tv_three);
		//热门话题四内容（四）
		tv_four = (TextView)findViewById(R.id.tv_four);
		//热门话题五内容（五）
		tv_five = (TextView)findViewById(R.id.tv_five);
		//搜索历史列表
		lv_search_history = (ListView) findViewById(R.id.lv_search_history);
		//用户搜索
		ll_search_user = (LinearLayout) findViewById(R.id.ll_search_user);
		//动态搜索
		ll_search_dynamic = (LinearLayout) findViewById(R.id.ll_search_dynamic);
		//动态内容
		ll_dynamic_content = (LinearLayout) findViewById(R.id.ll_dynamic_content);
		//用户内容
		ll_user_content = (LinearLayout) findViewById(R.id.ll_user_content);
		//查看更多用户
		ll_scan_more_user = (LinearLayout) findViewById(R.id.ll_scan_more_user);
		//查看更多动态
		ll_scan_more_dynamic = (LinearLayout) findViewById(R.id.ll_scan_more_dynamic);
		//未能搜索到用户
		tv_user_not_find = (TextView) findViewById(R.id.tv_user_not_find);
		//未能搜索到动态
		tv_dynamic_not_find = (TextView) findViewById(R.id.tv_dynamic_not_find);
		//滚动监听
		sv_search = (ScrollListenerView) findViewById(R.id.sv_search);
	}
	
	/**
	 * 初始化数据
	 */
	private void initActivityData() {
		//用户集合初始化
		userDatas = new ArrayList<User>();
		//动态集合初始化
		dynamicDatas = new ArrayList<Dynamic>();
		//动态适配器集合初始化
		dynamicAdapters = new ArrayList<DynamicSearchAdapter>();
	}
	
	/**
	 * 初始化操作
	 */
	private void initActivitySetUp() {
		// The screen opens on the navigation view, with both result sections hidden until a search
		// runs.
		ll_search_daohang.setVisibility(View.VISIBLE);
		ll_search_dynamic.setVisibility(View.GONE);
		ll_search_user.setVisibility(View.GONE);
		searchHistoryAdapter = new SearchHistoryAdapter(this, lv_search_history);
	}
	
	/**
	 * 初始化监听
	 */
	private void initActivityListener() {
		ll_five.setOnClickListener(this);
		ll_four.setOnClickListener(this);
		ll_three.setOnClickListener(this);
		ll_two.setOnClickListener(this);
		ll_one.setOnClickListener(this);
		ll_scan_more_user.setOnClickListener(this);
		ll_scan_more_dynamic.setOnClickListener(this);
		
		// A tapped history entry fills the search field and runs the same search as a submitted
		// query.
		lv_search_history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only positions inside the history list start a search; a position equal to its
				// size is one past the last keyword and does nothing.
				if (position != searchHistoryAdapter.getHistoryData().size()) {
					keyword = searchHistoryAdapter.getHistoryData().get(
							position);
					setSearchEdit(keyword);
					search(searchHistoryAdapter.getHistoryData().get(
							position));
				}
			}
		});
		// Any scroll of the result area hides the soft keyboard.
		sv_search.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(ScrollListenerView scrollView, int x,
					int y, int oldx, int oldy) {
				hideKeyboard();
			}
		});
	}
	
	/**
	 * 设置搜索框内容
	 * @param text
	 */
	public void setSearchEdit(String text) {
		
		// The field is found through the current focus, so text is set only if an EditText has
		// focus now or was cached on an earlier call; otherwise nothing happens.
		View me = this.getCurrentFocus();
		if (me instanceof EditText) {
			et = (EditText) me;
		}
		if (et != null) {
			et.setText(text);
			// Moves the cursor to the end of the new text.
			et.setSelection(et.getText().toString().length());
		}
	}

	/**
	 * 搜索操作
	 */
	private void search(String keyword) {
		// Both result lists are emptied first so replies for the new keyword do not mix with rows
		// from the last one.
		userDatas.clear();
		dynamicDatas.clear();
		this.keyword = keyword;

		// 清除searchView的焦点
		searchView.clearFocus();
		// searchView is assigned only in onCreateOptionsMenu, so this method depends on the menu
		// having been created. Making it non-focusable stops the field from taking focus and
		// reopening the keyboard while results show.
		searchView.setFocusable(false);
		searchView.setFocusableInTouchMode(false);
		// 记录历史记录
		addHistory(keyword);
		// 隐藏搜索导航分类界面
		ll_search_daohang.setVisibility(View.GONE);
		// Results replace the navigation view; onKeyDown reverses this on back.
		ll_search_dynamic.setVisibility(View.VISIBLE);
		ll_search_user.setVisibility(View.VISIBLE);

		// 获取服务器数据
		GetData.getInstance().getNetData("v1/Search.SearchUser", //
				GetRequestData.getSearchUserAndDynamicString(keyword, 4, 1), false,//
				userDatas);

		// Both requests use the same arguments, and the 4 passed here is the count that
		// setUserList and setDynamicList test for. Feed items are added to dynamicDatas from the
		// reply in onEventMainThread, while users are shown from userDatas, the list handed to the
		// user request.
		GetData.getInstance().getNetData("v1/Search.SearchFeed", //
				GetRequestData.getSearchUserAndDynamicString(keyword, 4, 1), false,//
				dynamicDatas);

	}

	/**
	 * 添加历史记录
	 */
	private void addHistory(String keyword) {
		ArrayList<String> historyData = searchHistoryAdapter.getHistoryData();
		// A repeated keyword is moved to the front rather than added twice. Example: [a, b, c]
		// searched with b becomes [b, a, c], and a new d becomes [d, b, a, c]. The list has no
		// length limit here.
		if (historyData.contains(keyword)) {
			historyData.remove(keyword);
			historyData.add(0, keyword);
		} else {
			historyData.add(0, keyword);
		}

		searchHistoryAdapter.notifyDataSetChanged();
	}

	/**
	 * onPause里取消注册 本地缓存历史记录
	 */
	@Override
	protected void onPause() {
		// Unregistering here pairs with register in onResume, so replies are handled only while
		// the screen is in the foreground.
		EventBus.getDefault().unregister(this);
		ArrayList<String> historyData = searchHistoryAdapter.getHistoryData();
		SharedPreferences sp = UserManage.getInstance().getCurrentUserSp();
		// History is stored as a JSON array string in list order, newest first, under the key
		// searchHistory in the current user's preferences.
		JSONArray jsonArray = new JSONArray();
		for (String item : historyData) {
			jsonArray.put(item);
		}
		Editor edit = sp.edit();
		edit.putString("searchHistory", jsonArray.toString());
		// commit writes synchronously before the pause finishes.
		edit.commit();
		super.onPause();
	}

	/**
	 * 通知 数据更新回来
	 */
	public void onEventMainThread(NetBackData netData) {
		
		// EventBus calls this method on the main thread for each NetBackData posted, and the
		// methName string selects the handler. Replies for methods not listed here are ignored.
		if (netData.methName.equals("v1/Search.SearchFeed")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// A successful reply appends to dynamicDatas, which search() cleared, and then
				// rebuilds the feed rows.
				dynamicDatas.addAll((ArrayList<Dynamic>) netData.data);
				// 设置数据
				setDynamicList();
				break;

			default:
				CommonUtil.showToast(this,netData.errorText);
				break;
			}
		} else if (netData.methName.equals("v1/Search.SearchUser")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				setUserList(netData);
				break;

			default:
				CommonUtil.showToast(this,netData.errorText);
				break;
			}
		} else if (netData.methName.equals("v1/Follow.AddFollow")) {
			// 添加关注
			for (int i = 0; i < dynamicAdapters.size(); i++) {
				// A follow reply goes to every visible feed adapter, and the user rows are then
				// rebuilt so their follow icons match the current flags on the User objects.
				dynamicAdapters.get(i).getConfig().dynamicEvent
						.backAddFollow(netData);
			}
			setUserList(null);
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			// 取消关注
			for (int i = 0; i < dynamicAdapters.size(); i++) {
				// A cancel-follow reply goes to each adapter through backDeleteFeed, and the user
				// rows are then rebuilt.
				dynamicAdapters.get(i).getConfig().dynamicEvent
						.backDeleteFeed(netData);
			}
			setUserList(null);
		} else if (netData.methName.equals("v1/Digg.AddDigg")) {
			// 添加赞
			for (int i = 0; i < dynamicAdapters.size(); i++) {
				dynamicAdapters.get(i).getConfig().dynamicEvent
						.backAddDigg(netData);
			}
		} else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
			// 删除 赞
			for (int i = 0; i < dynamicAdapters.size(); i++) {
				dynamicAdapters.get(i).getConfig().dynamicEvent
						.backDeleteDigg(netData);
			}
		} else if (netData.methName.equals("v1/Feed.CancelFeed")) {
			// 动态删除
			if (netData.tag != null && netData.tag.size() == 1
					&& netData.tag.get(0) instanceof Dynamic) {

				// The tag must hold exactly one Dynamic; it is removed from dynamicDatas by equals
				// and the feed rows are redrawn.
				Dynamic dynamic = (Dynamic) netData.tag.get(0);
				dynamicDatas.remove(dynamic);
				
				setDynamicList();

			}

		} else if (netData.methName.equals("v1/UserFeedCollection.AddCollection")) {
			// 收藏
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this,"收藏成功");
				break;

			default:
				// On failure the toast shows the numeric status code after the fixed text.
				CommonUtil.showToast(this,"收藏----错误码:"
						+ netData.statusCode);
				break;
			}
		} else if (netData.methName.equals("v1/UserFeedCollection.CancelCollection")) {
			// 取消收藏
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this,"取消收藏成功");
				break;

			default:
				CommonUtil.showToast(this,"取消收藏----错误码:"
						+ netData.statusCode);
				break;
			}
		}

	}

	/**
	 * 设置用户列表 用户关注状态变化后也调用此方法刷新 参数未使用
	 */
	@SuppressWarnings("unused")
	private void setUserList(NetBackData netData) {
		
		// Rebuilds every user row from userDatas, so it can be called again after follow changes;
		// the parameter is not read.
		ll_search_user.setVisibility(View.VISIBLE);
		ll_user_content.removeAllViews();
		if (userDatas.size() == 0) {
			// 未找到用户显示 无更多可显示
			tv_user_not_find.setVisibility(View.VISIBLE);
			ll_scan_more_user.setVisibility(View.GONE);
		} else {
			// 显示查看更多
			tv_user_not_find.setVisibility(View.GONE);
			ll_scan_more_user.setVisibility(View.GONE);
			// Exactly four users shows only the first three, plus the see-more link to
			// SearchUserActivity. Example: four results give rows 0 to 2 and a visible link, while
			// two results give rows 0 and 1 and no link.
			if (userDatas.size() == 4) {
				ll_scan_more_user.setVisibility(View.VISIBLE);
				for (int i = 0; i < userDatas.size() - 1; i++) {
					setUser(userDatas.get(i));
				}
			} else if (userDatas.size() < 4) {
				for (int i = 0; i < userDatas.size(); i++) {
					setUser(userDatas.get(i));
				}
			}
		}
	}

	/**
	 * 设置用户
	 */
	private void setUser(final User user) {

		View convertView = View.inflate(this, R.layout.item_myfollow_list, null);

		TextView g_school = (TextView) convertView
				.findViewById(R.id.naer_userschool);
		final ImageView g_guanzhu = (ImageView) convertView
				.findViewById(R.id.gz_shifou);

		TextView g_name = (TextView) convertView.findViewById(R.id.gz_name);
		ImageView g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
		SelectableRoundedImageView titleimg = (SelectableRoundedImageView) convertView
				.findViewById(R.id.gz_image);

		// The layout of each row is rebuilt here, so user.unit must be non-null for every user
		// shown.
		g_school.setText(user.unit.unitName);

		int sex = user.sex;
		// sex 0 shows the nv drawable and any other value shows nan.
		if (sex == 0) {
			g_sex.setImageResource(R.drawable.nv);
		} else {
			g_sex.setImageResource(R.drawable.nan);
		}

		g_name.setText(user.username);
		// The avatar URI comes from the user number, with 100 passed as the size argument.
		Uri url = AllRules.getHeadImageNetPath(user.userNum, 100);
		Picasso.with(this).load(url).into(titleimg);
		// The icon shows mutual follow, one-way follow or an add-follow prompt, and the click
		// handler below uses the same three-way test.
		if (user.isCurrentUserFollow && user.isFollowCurrentUser) {
			// 互相关注 图标 【 已关注 】
			g_guanzhu.setImageResource(R.drawable.each_other_follow);
		} else if (user.isCurrentUserFollow) {
			// 图标 【 已关注 】
			g_guanzhu.setImageResource(R.drawable.selector_is_guanzhu_one);
		} else if (!user.isCurrentUserFollow) {
			// 图标 【 加关注 】
			g_guanzhu.setImageResource(R.drawable.guanzhu);
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent jumpIntent = new Intent(SearchDynamicAndUserActivity.this,
						PeopleHomeActivity.class);

				// The user's number is passed under the key "username", which PeopleHomeActivity reads.
				jumpIntent.putExtra("username", user.userNum);
				startActivity(jumpIntent);
			}
		});
		
		g_guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both followed states open the cancel dialog; an unfollowed user is followed at
				// once, with the User passed along to the request.
				if (user.isCurrentUserFollow && user.isFollowCurrentUser) {
					// 互相关注 图标 【 已关注 】
					showChooseFollow(user);
				} else if (user.isCurrentUserFollow) {
					// 图标 【 已关注 】
					showChooseFollow(user);
				} else if (!user.isCurrentUserFollow) {
					// 图标 【 加关注 】
					GetData.getInstance().getNetData("v1/Follow.AddFollow",//
							GetRequestData.getAddFollowUser(user.userNum), false,
							user);
				}
			}
		});

		ll_user_content.addView(convertView);
	}
	
	/**
	 * showChooseFollow()
	 * @Description: 关注选择
	 * void
	 */
	private void showChooseFollow(final User user) {
		// The dialog has a single option, so position 0 is the only case handled.
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);

		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		ArrayList<String> listDialogData = new ArrayList<String>();
		listDialogData.add("取消关注");
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(
				this, listDialogData);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// 取消关注
					GetData.getInstance().getNetData("v1/Follow.CancelFollow",//
							GetRequestData.getCancelFollowUser(user.userNum), false,
							user);
					// The dialog closes after sending the request; the reply arrives later through
					// onEventMainThread.
					dialog.dismiss();
					break;

				}

			}
		});
		dialog.show();
	}
	
	/**
	 * 设置动态列表
	 */
	private void setDynamicList() {
		// Old rows are removed first, so repeated calls, for example after a deletion, do not
		// duplicate them.
		ll_dynamic_content.removeAllViews();
		ll_search_dynamic.setVisibility(View.VISIBLE);
		if (dynamicDatas.size() == 0) {
			// 未找到动态显示 无更多可显示
			tv_dynamic_not_find.setVisibility(View.VISIBLE);
			ll_scan_more_dynamic.setVisibility(View.GONE);
		} else {
			// 显示查看更多
			tv_dynamic_not_find.setVisibility(View.GONE);
			ll_scan_more_dynamic.setVisibility(View.GONE);
			// A fresh adapter list is made before rows are added, so adapters of removed rows no
			// longer receive follow or like replies.
			dynamicAdapters = new ArrayList<DynamicSearchAdapter>();
			// Same rule as the user list: four items show three rows and the see-more link to
			// SearchDynamicActivity.
			if (dynamicDatas.size() == 4) {
				ll_scan_more_dynamic.setVisibility(View.VISIBLE);
				for (int i = 0; i < dynamicDatas.size() - 1; i++) {
					setDynamic(dynamicDatas.get(i));
				}
			} else if (dynamicDatas.size() < 4) {
				for (int i = 0; i < dynamicDatas.size(); i++) {
					setDynamic(dynamicDatas.get(i));
				}
			}
		}
	}

	/**
	 * 设置动态
	 */
	private void setDynamic(Dynamic dynamic) {
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_list_dynamic, null);

		// The scroll view is given to each adapter along with its row view; the adapter is kept in
		// dynamicAdapters so event replies can reach it.
		DynamicSearchAdapter dynamicSearchAdapter = new DynamicSearchAdapter(
				this, dynamic, view, sv_search, null);
		
		dynamicAdapters.add(dynamicSearchAdapter);
		ll_dynamic_content.addView(view);

	}

	/**
	 * 点击事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		
		int id = item.getItemId();

		// The search item's own click is consumed here and not passed to the parent class.
		if (id == R.id.item_search) {
			return result;
		} else if (id == android.R.id.home) {

			// Home hides the keyboard and finishes, then still falls through to the parent
			// handler.
			hideKeyboard();
			finish();
		}

		// 让父类捕获到 其他事件
		result = super.onOptionsItemSelected(item);
		return result;
	}

	/**
	 * 创建菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		// 填充菜单项
		getMenuInflater().inflate(R.menu.menu_search_location, menu);

		MenuItem item = menu.findItem(R.id.item_search);

		// This is the only place searchView is set; onActionViewExpanded opens it straight away so
		// the field is ready to type in.
		searchView = (SearchView) MenuItemCompat.getActionView(item);
		searchView.onActionViewExpanded();
		searchView.setQueryHint("搜索用户,动态");
		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				userDatas.clear();
				dynamicDatas.clear();
				// search() clears both lists again, so these two clears repeat work it already
				// does.
				search(query);

				// Returning false leaves the SearchView to its default submit handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				return false;
			}

		});
		searchView.setOnCloseListener(new OnCloseListener() {

			@Override
			public boolean onClose() {
				// Closing the search field closes the whole screen.
				finish();
				return false;
			}
		});

		// 显示菜单
		return true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_scan_more_user:
			jumpToSearchUser();// 跳转到 搜索用户界面
			break;
		case R.id.ll_scan_more_dynamic:
			jumpToSearchDynamic();// 跳转到 搜索动态界面
			break;
		// Each hot-topic row searches for the text of its own TextView, filling the field first
		// the same way a history tap does.
		case R.id.ll_one:
			keyword = tv_one.getText().toString();
			setSearchEdit(keyword);// 设置搜索框内容
			search(keyword);
			break;
		case R.id.ll_two:
			keyword = tv_two.getText().toString();
			setSearchEdit(keyword);// 设置搜索框内容
			search(keyword);
			break;
		case R.id.ll_three:
			keyword = tv_three.getText().toString();
			setSearchEdit(keyword);// 设置搜索框内容
			search(keyword);
			break;
		case R.id.ll_four:
			keyword = tv_four.getText().toString();
			setSearchEdit(keyword);// 设置搜索框内容
			search(keyword);
			break;
		case R.id.ll_five:
			keyword = tv_five.getText().toString();
			setSearchEdit(keyword);// 设置搜索框内容
			search(keyword);
			break;

		}
	}

	/**
	 * 跳转到 搜索动态界面
	 */
	private void jumpToSearchDynamic() {
		Intent jumpIntent = new Intent(this, SearchDynamicActivity.class);

		// Example: keyword abc gives the title 搜索"abc"动态. If no search has run yet, keyword is
		// still null.
		jumpIntent.putExtra("title", "搜索\"" + keyword + "\"动态");
		jumpIntent.putExtra("keyword", keyword);
		
		startActivity(jumpIntent);
	}

	/**
	 * 跳转到 搜索用户界面
	 */
	private void jumpToSearchUser() {
		Intent jumpIntent = new Intent(this, SearchUserActivity.class);

		jumpIntent.putExtra("title", "搜索\"" + keyword + "\"用户");
		jumpIntent.putExtra("keyword", keyword);

		startActivity(jumpIntent);
	}

	/**
	 *  单独修改 动态
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair is handled. The returned feedID is matched
		// against each item's ID, and the loop stops at the first match, right after the list
		// changes.
		if (requestCode == 999 && resultCode == 888) {
			@SuppressWarnings("unused")
			String fromType = data.getStringExtra("fromType");
			String feedID = data.getStringExtra("feedID");
			for (int i = 0; i < dynamicDatas.size(); i++) {
				Dynamic dynamic = dynamicDatas.get(i);
				if (dynamic.ID.equals(feedID)) {
					dynamicDatas.remove(i);
					setDynamicList();
					break;
				}
			}
		}
	}

	/**
	 * hideKeyboard()
	 * @Description:隐藏键盘
	 * void
	 */
	private void hideKeyboard() {
		// getCurrentFocus can return null, and then no window token is available, so the keyboard
		// is left alone.
		if (SearchDynamicAndUserActivity.this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(SearchDynamicAndUserActivity.this
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * onResume里注册
	 */
	@Override
	protected void onResume() {
		// Registering before super.onResume lets replies that arrive during the rest of resume
		// reach this screen.
		EventBus.getDefault().register(this);
		super.onResume();
		// searchView is null until the menu is created, so on the first resume only the
		// registration runs.
		if (searchView != null) {
			// 清除searchView的焦点
			searchView.clearFocus();
			searchView.setFocusable(false);
			searchView.setFocusableInTouchMode(false);
		}
	}
	
	/**
	 * 后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// While results are shown, back restores the navigation view and returns false without
		// passing the key to super, in place of the default back handling. From the navigation
		// view, the key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& ll_search_daohang.getVisibility() == View.GONE) {
			ll_search_daohang.setVisibility(View.VISIBLE);
			ll_search_dynamic.setVisibility(View.GONE);
			ll_search_user.setVisibility(View.GONE);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
