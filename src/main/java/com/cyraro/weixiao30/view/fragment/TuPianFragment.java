/*
 * Shows a paged list of comments fetched with UnitComment.CommentList (CommentType 2), with
 * pull-to-refresh, load-more at the bottom, and an edit mode where chosen rows can be audited or
 * deleted. Every request goes out through GetData.getNetData, and replies come back through
 * EventBus to onEventMainThread, which updates list, pageIndex, the loading, empty, settings and
 * retry views, and the adapter. The click handlers, the adapter and the reply handler all share
 * list and choosedList. isRefresh keeps pull-down from starting while the first load or a
 * load-more is in flight. hsz_flag switches the rows between plain and checkbox display.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片评论列表 fragment
 */
public class TuPianFragment extends Fragment implements OnClickListener {
	/**
	 * view is kept across onCreateView calls, so the same inflated tree, list and adapter are
	 * reused when the fragment's view is recreated.
	 */
	private View view, viewLayout;
	private LinearLayout layout_top;
	private LinearLayout layout_buttom;
	private LinearLayout layout_shenhe;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_quxiao;
	private LinearLayout layout_all;
	private TextView text_shenhe, text_shanchu;
	private TextView text_all, text_quxiao;
	private ImageView img_all;
	private int page = 1;
	private ListView tuijian_list;
	private List<School> list;
	private DobList dobList;
	protected Handler mHandler = new Handler();
	/**
	 * hsz_flag is 1 while edit mode is on. The adapter then shows each row's checkbox; 0 hides
	 * them.
	 */
	private int hsz_type = 0;
	private int hsz_flag = 0;

	private SPLAdapter adapter;
	/**
	 * Select-all toggle: 1 after pl_all has chosen every loaded row, 0 otherwise. The cancel
	 * button, a successful delete and a successful audit all reset it to 0.
	 */
	private int wenzhang_yinxian = 0;
	private List<School> choosedList;
	/**
	 * IDs of the chosen rows, rebuilt on each audit or delete click. The confirm dialog's OK
	 * button later reads it in ShenHeList or DeleteList.
	 */
	private JSONArray list_pid;
	public Context context;
	private boolean isRefresh;
	private PtrFrameLayout store_house_ptr_frame;

	private Integer totalCount;
	private boolean isLoadALL;
	/**
	 * pageIndex is the next page to request and starts at 1. Each load-more asks for pageSize rows
	 * at pageIndex.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registered here and unregistered only in onDestroy, so network replies reach
		// onEventMainThread for the whole fragment lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a repeat call the cached view is detached from its old parent before it is returned,
		// because a view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.school_pinglun, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myschool_one);
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
			layout_top.setOnClickListener(this);

			layout_buttom = (LinearLayout) view
					.findViewById(R.id.layout_buttom);
			layout_all = (LinearLayout) view.findViewById(R.id.pl_all);
			layout_all.setOnClickListener(this);
			
			text_shenhe = (TextView) view.findViewById(R.id.shenhe);
			layout_shenhe = (LinearLayout) view.findViewById(R.id.pl_shenhe);
			layout_shenhe.setOnClickListener(this);

			layout_shanchu = (LinearLayout) view.findViewById(R.id.pl_shanchu);
			layout_shanchu.setOnClickListener(this);
			text_shanchu = (TextView) view.findViewById(R.id.shanchu);
			text_all = (TextView) view.findViewById(R.id.text_all);
			layout_quxiao = (LinearLayout) view.findViewById(R.id.pl_quxiao);
			layout_quxiao.setOnClickListener(this);
			text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
			img_all = (ImageView) view.findViewById(R.id.img_wenzhang);
			// 下拉刷新
			final MaterialHeader header = new MaterialHeader(context);
			// Registers four state views around the pull frame: loading, empty ("暂无数据"), the
			// network-settings view, and a retry view. getNetData and onEventMainThread switch
			// between them with showLoading, showEmpty, showSetting, showRetry and showContent.
			RemindLayoutManager
					.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(), RemindLayoutManager.get(
											store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_nolook)
									.setHintString("暂无数据")
									.buildView(
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(), RemindLayoutManager.get(
											store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setHintString("请求失败")
									.setButtonString("点击重试")
									.setButtonClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													// The list is cleared first, then the retry asks page 1
													// for one page. With isClear false, the reply is
													// appended to the now empty list.
													list.clear();
													adapter.notifyDataSetChanged();
													pageIndex = 1;
													getNetData(pageSize, pageIndex, false);
												}
											})
									.buildView(
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView())).register();

			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays at least 1000 ms in the loading state and takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				// 下拉刷新触发的方法
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Re-fetches everything shown so far as one page. For example, 40 loaded rows
					// ask for PageSize 40 and PageIndex 1. isClear true makes the success handler
					// empty the list before adding the reply. An empty list asks for one page.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Pull-down is refused while isRefresh is set, that is during the first load
					// or a load-more. A list reply or a no-network result clears it.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try {
				// register throws NoListViewException when it gets no usable list. The catch block
				// then skips the first load and the adapter setup.
				dobList.register(tuijian_list);
				// 使用默认的加载底部视图
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Setting isRefresh blocks pull-to-refresh until this page's reply or the
						// no-network path clears it.
						isRefresh = true;
						// 加载完成后需调用finishLoading()才会触发下一次加载
						getNetData(pageSize, pageIndex, false);
					}
				});
				// Sets isRefresh, so the loading view below is shown for the first request. The
				// adapter is created after the request goes out; replies arrive on the main thread
				// after this method returns, when the adapter exists.
				initActivityData();
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		// The adapter reads list and choosedList directly, so both must already exist.
		// initActivityData creates them just before.
		adapter = new SPLAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top:
			// Enters edit mode: the top bar gives way to the bottom action bar, and the refresh
			// makes every row show its checkbox.
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.pl_all:
			// Sets the selected image first; the else branch below puts back the default image
			// when the toggle is turned off.
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				// Selection is a copy of the rows loaded at this moment. Rows added later by
				// load-more are not chosen.
				choosedList.clear();
				for (int i = 0; i < list.size(); i++) {
					choosedList.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.pl_shenhe:
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json1 = new JSONArray();
			// Collects the ID of each chosen row in selection order. For example, choosing rows
			// with IDs 7 and 3 gives [7,3].
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).ID);
			}
			list_pid = json1;
			// With nothing chosen, only a toast appears and no request is sent.
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView tex_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				tex_title.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				// The audit request goes out only when OK is pressed. The dialog is then dismissed
				// without waiting for the reply.
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ShenHeList();

						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						dialog.dismiss();
					}
				});

				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			} else {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}
			break;
		case R.id.pl_shanchu:
			// Same flow as the audit branch but with the delete highlight, the delete title and
			// DeleteList. Each branch rebuilds list_pid, so the last button pressed decides which
			// IDs are sent.
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).ID);
			}
			list_pid = json;
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView tex_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				tex_title.setText("您确定删除吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						DeleteList();

						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						dialog.dismiss();
					}
				});

				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			} else {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}
			break;
		case R.id.pl_quxiao:
			// Leaves edit mode: selection and the select-all toggle are reset, the top bar comes
			// back, and the refresh hides the checkboxes.
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			text_all.setText("全选");
			choosedList.clear();
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			adapter.notifyDataSetChanged();

			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);

			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
			break;
		}
	}

	/**
	 * Sends {"CommentID":[ids]} to UnitComment.AuditPass with isClear false and no tag. The result
	 * arrives in the AuditPass branch of onEventMainThread, which matches it by method name only.
	 */
	private void ShenHeList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("UnitComment.AuditPass",
					jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same body as ShenHeList but sent to UnitComment.Delete. The Delete branch of
	 * onEventMainThread removes the chosen rows from the list after a success.
	 */
	private void DeleteList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("UnitComment.Delete",
					jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex in the request. isClear and this travel
	 * with the request and come back on the reply as isClear and tag.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		int netStateCode = MyNetStateManager.getInstance().netState;
		// 1 表示无网络连接
		if (netStateCode == 1) {
			// Without a network, an empty list is replaced by the settings view, while a list with
			// rows stays visible and a toast is shown instead.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources()
						.getString(R.string.no_connection_hint));
			}
			// Clears isRefresh and ends both the pull header and the load-more footer; otherwise
			// the next pull or load-more would stay blocked.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("CommentType", 2);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);

				GetData.getInstance().getNetData("UnitComment.CommentList",
						jsonObject.toString(), isClear, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * EventBus delivers replies here on the main thread, dispatched by methName (list replies by
	 * their tag too, as the other comment tabs ask the same method). Only statusCode 1 counts as
	 * success.
	 */
	public void onEventMainThread(NetBackData netData) {
		int status = netData.statusCode;
		// Only list replies whose tag contains this fragment are handled here, so replies
		// requested by other instances are ignored.
		if (netData.methName.equals("UnitComment.CommentList") && netData.tag.contains(this)) {
			switch (status) {
			case 1:
				if (netData.isClear) {
					// Only a pull-to-refresh reply replaces the list. Load-more and retry replies
					// are appended.
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				ArrayList<School> data2 = (ArrayList<School>) netData.data;
				list.addAll(data2);
				// An empty reply on an empty list shows the empty view and hides the top bar, so
				// edit mode cannot be entered.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);
				} else {
					layout_top.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Advances on every successful list reply; after a pull-to-refresh reply it points
				// past the rows now held.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();// 加载完成
				break;
			default:

				// Any status other than 1 ends both indicators and shows the retry view. The retry
				// view's button restarts loading from page 1.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();

				break;
			}
		} else if (netData.methName.equals("UnitComment.Delete")) {
			switch (status) {
			case 1:
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "删除评论成功", 0).show();
				// Removes every loaded row that equals a chosen one, then empties the selection. A
				// failed delete leaves the list and the selection unchanged.
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("UnitComment.AuditPass")) {
			switch (status) {
			case 1:
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核成功", 0).show();
				// 倒序遍历，删除元素时不会跳过后面的项
				for (int i = list.size() - 1; i >= 0; i--) {
					if (choosedList.contains(list.get(i))) {
						list.get(i).IsAudit = true;
						list.remove(list.get(i));
					}
				}
				list.addAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Binds each row from list by position. getItem and getItemId are not used by this fragment's
	 * code.
	 */
	class SPLAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder = null;

			if (convertView == null) {
				// A new row inflates iteam_schoolpl and caches its child views in a ViewHodler.
				// Reused rows take their holder back from the tag.
				holder = new ViewHodler();
				convertView = View.inflate(context,
						R.layout.iteam_schoolpl, null);
				holder.img_tile = (ImageView) convertView
						.findViewById(R.id.img_title);
				holder.pl_name = (TextView) convertView
						.findViewById(R.id.huifuname);
				holder.pl_leibie = (TextView) convertView
						.findViewById(R.id.pl_leibie);
				holder.pl_title = (TextView) convertView
						.findViewById(R.id.pl_title);
				holder.pl_time = (TextView) convertView
						.findViewById(R.id.pl_time);

				holder.layout_shenhe = (LinearLayout) convertView
						.findViewById(R.id.layout_shenhe);
				holder.pl_con = (TextView) convertView
						.findViewById(R.id.pl_id_con);
				holder.img_xuanze = (ImageView) convertView
						.findViewById(R.id.pl_xiugai);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			boolean IsAudit = list.get(position).IsAudit;

			// A new listener is set on every bind, because a reused row may now show a different
			// position. Its click toggles membership of list.get(position) in choosedList and
			// swaps the image at once, without an adapter refresh.
			holder.img_xuanze.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					} else {
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);
					}
				}
			});
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// On each bind the checkbox image follows choosedList membership.
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}

			// AddTime is parsed as milliseconds since the epoch and shown as a date in the default
			// time zone. A non-numeric value makes Long.valueOf throw NumberFormatException. For
			// example, 0 gives 1970-01-01 in UTC.
			long AddTime = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(AddTime);
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
			String format = simple.format(date);
			holder.pl_time.setText(format);
			// Audited rows hide layout_shenhe; unaudited rows show it.
			if (IsAudit) {
				holder.layout_shenhe.setVisibility(View.GONE);
			} else {
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}
			// Names longer than five characters are cut to their first five. For example,
			// "abcdefg" shows as "abcde".
			if (list.get(position).UserName.length() > 5) {
				holder.pl_name.setText(list.get(position).UserName.substring(0,
						5));
			} else {
				holder.pl_name.setText(list.get(position).UserName);
			}
			// This text is set first so that a title shorter than five characters stays whole. The
			// branches below overwrite it for longer titles.
			holder.pl_title.setText(list.get(position).title);
			// The first five characters are always skipped; a title shorter than five characters
			// is shown whole. "0123456789ABCD" shows as "56789A", and "0123456" shows as "56".
			if (list.get(position).title.length() > 11) {
				holder.pl_title.setText(list.get(position).title.substring(5,
						11));
			} else if (list.get(position).title.length() >= 5) {
				holder.pl_title
						.setText(list.get(position).title.substring(5));
			}

			holder.pl_con.setText(list.get(position).Content);
			holder.pl_leibie.setText("评论图片:");
			String replace = list.get(position).UserNumb;
			// The avatar URL comes from AllRules.getHeadImageNetPath with the row's UserNumb and
			// 100. Picasso loads it into the row's image view.
			Picasso.with(getActivity()).load(
					AllRules.getHeadImageNetPath(list.get(position).UserNumb, 100)).into(holder.img_tile);
			return convertView;
		}
	}

	/**
	 * Holds the child views of one row, cached so getView does not call findViewById again on
	 * reused rows.
	 */
	class ViewHodler {
		private ImageView img_tile, img_xuanze;

		private TextView pl_name, pl_time, pl_title, pl_con, pl_leibie;
		private LinearLayout layout_shenhe;
	}

	/**
	 * Replies posted while paused are still delivered to this fragment, because it is registered
	 * with EventBus from onCreate until onDestroy.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Paired with StatService.onResume in onResume, so the statistics service sees the
		// fragment's visible period.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops replies from reaching a destroyed fragment, whose views they
		// would otherwise update.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
