/*
 * Shows a paged, pull-to-refresh list of comments fetched with CommentType 4, and lets the user
 * select rows and audit or delete them after a confirmation dialog. Requests go out through
 * GetData, and replies come back as NetBackData events on EventBus, which onEventMainThread routes
 * by method name. list holds the loaded rows and choosedList the selected ones, while pageIndex
 * names the next page to load. isRefresh blocks pull-to-refresh while a request is in flight. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, and it inflates its
 * root view once and reuses it on later onCreateView calls.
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

/**评论视频
 * */
public class ShiPinFragment extends Fragment implements OnClickListener {

    private ListView tuijian_list;//评论列表
	/**
	 * Set to the host activity in onCreate, before any view exists, because the adapter inflates
	 * rows with it and the reply handler shows toasts with it.
	 */
	public Context context;
	private LinearLayout layout_top;//移动视图上位图层列表
	private LinearLayout layout_buttom;//移动视图下位图层列表
	private LinearLayout layout_all;//全选按钮
	private LinearLayout layout_shenhe;//审核按钮
	private LinearLayout layout_shanchu;//删除按钮
	private LinearLayout layout_quxiao;//取消移动视图
	private TextView text_shenhe;//第一个入口字体颜色管理
	private TextView text_shanchu;//第二个入口字体颜色管理
	private TextView text_all;//全选字体
	private TextView text_quxiao;//取消字体
	private ImageView img_all;//全选图片
	private View view;//根视图
	private SPLAdapter adapter;//声明适配器对象

	private int page=1;

	private PtrFrameLayout store_house_ptr_frame; // PulltoRefresh对象
	/**
	 * Set true before the first load and before each load-more, and cleared on every list reply
	 * and on the offline path; checkCanDoRefresh refuses a pull while it is true.
	 */
	private boolean isRefresh;     // 判断网络是否完成，是否可以继续刷新判断
	private boolean isLoadALL;
	protected Handler mHandler = new Handler();
	/**
	 * Backs the adapter. It is created in initActivityData before the first request, because
	 * getNetData and the reply handler read its size.
	 */
	private List<School> list;//获取网络数据对象list集合
	/**
	 * Holds the rows the user has ticked. Membership is tested with contains and removeAll, so it
	 * relies on School equality.
	 */
	private List<School> choosedList;//list集合选中的对象集合

	private int hsz_type = 0;//第一步始终为0，当第一步进行了类型选中则为1
	/**
	 * When 1, every row shows its checkbox. The layout_top click sets it to 1 and the cancel
	 * button sets it back to 0.
	 */
	private int hsz_flag = 0;//初始状态隐藏，如果是hsz_type==1,则显示选择按钮以供选择信息
	/**
	 * Select-all toggle: 0 means the button offers "select all", 1 means it offers "cancel".
	 * Cancel and a successful delete or audit reset it to 0.
	 */
	private int wenzhang_yinxian = 0;//是否全选
	private int pageSize = 20;//分页加载
	/**
	 * Page sent by load-more and by retry. Retry resets it to 1, and each successful list reply
	 * advances it.
	 */
	private int pageIndex = 1;	//分页开始页面
	private Integer totalCount;

	// 选中评论的ID集合，用于审核或删除请求
	private JSONArray list_pid;

	/**
	 * Drives the load-more footer. Every list reply and the offline path call finishLoading so the
	 * footer can fire again.
	 */
	private DobList dobList;

	private View viewLayout;

	/**
	 * Registering here, before onCreateView sends the first request, means the reply to that
	 * request can reach onEventMainThread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		// EventBus注册
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached root view is reused and detached from its old parent first, since a view with a
		// parent cannot be added to another container.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// 开始初始化控件
			view = inflater.inflate(R.layout.school_pinglun, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school);
			store_house_ptr_frame= (PtrFrameLayout) view.findViewById(R.id.ptr_myschool_one);
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);//上层图层识别
			layout_top.setOnClickListener(this);//顶层视图点击事件
			// 下层图层视图
			layout_buttom = (LinearLayout) view.findViewById(R.id.layout_buttom);
			layout_all = (LinearLayout) view.findViewById(R.id.pl_all);
			layout_all.setOnClickListener(this);//全选点击事件
			text_shenhe = (TextView) view.findViewById(R.id.shenhe);
			layout_shenhe = (LinearLayout) view.findViewById(R.id.pl_shenhe);
			layout_shenhe.setOnClickListener(this);//审核点击事件
			layout_shanchu = (LinearLayout) view.findViewById(R.id.pl_shanchu);
			layout_shanchu.setOnClickListener(this);//删除点击事件
			text_shanchu = (TextView) view.findViewById(R.id.shanchu);
			text_all = (TextView) view.findViewById(R.id.text_all);
			layout_quxiao = (LinearLayout) view.findViewById(R.id.pl_quxiao);
			layout_quxiao.setOnClickListener(this);//取消点击事件
			text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
			// The Material header is configured further down, after the remind views are
			// registered on the same frame.
			MaterialHeader header = new MaterialHeader(context);
			img_all= (ImageView) view.findViewById(R.id.img_wenzhang);

			// 设置加载、空数据、无网络和重试视图
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nolook).setHintString("暂无数据").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							//重新刷新数据
							list.clear();
							// Clearing the rows and restarting at page 1 makes the retry behave
							// like a first load, with isRefresh false so the reply is not treated
							// as a clear.
							adapter.notifyDataSetChanged();
							pageIndex = 1;
							getNetData(pageSize, pageIndex, false);
						}
					}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.register();

			//设置颜色获取变幻颜色数组
			int[] colors = getResources().getIntArray(R.array.google_colors);
			// The colour array comes from resources, and the header cycles through it while
			// refreshing.
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays open for at least 1000 ms and takes 1500 ms to close, both values
			// in milliseconds.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refresh asks for page 1 with a page size equal to the rows already loaded,
					// so one request covers what the list shows, and at least one page. True is
					// passed so GetData treats it as a refresh.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				// A pull is allowed only when the list is scrolled to its top and no request is
				// pending, so refreshes and load-more calls cannot overlap.
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
												 View content, View header) {
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& !isRefresh;
				}
			});
			//初始化数据源,设置上拉加载
			dobList = new DobList();
			try {
				// register throws NoListViewException if it gets no list. In that case the rest of
				// the block is skipped: the footer, the first request and the adapter.
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Raising the flag here disables pull-to-refresh until the page reply or
						// the offline path clears it.
						isRefresh = true;
						//在请求的回调方法中请求下一页的数据
						getNetData(pageSize, pageIndex, false);
					}
				});

				// Sends the first page request while the list is still empty.
				initActivityData();
				// The flag is still true only if a request was actually sent. Offline, getNetData
				// has already cleared it and shown the settings view, which must not be covered by
				// the loading view.
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				// The adapter is attached after the first request goes out. The reply handler
				// later calls notifyDataSetChanged on it.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**************开始携带数据*******************/
	private void initActivityData() {
		// 初始化数据
		isRefresh=true;
		// Both lists are created before getNetData runs, because its offline branch reads
		// list.size().
		list = new ArrayList<School>();
		choosedList=new ArrayList<School>();
		// pageIndex is still 1 here, so this asks for the first 20 rows.
		getNetData(pageSize,pageIndex,false);
	}

	/**************功能处理调整*******************/
	private void initActivitySetUp() {
		// 设置适配器
		adapter = new SPLAdapter();
		// From here on, changes to list and choosedList become visible only through
		// notifyDataSetChanged.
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


	/**************点击事件*******************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the top bar enters selection mode: it swaps in the bottom action bar and redraws
		// rows with their checkboxes.
		case R.id.layout_top://上层图层
			layout_top.setVisibility(View.GONE);//隐藏图层
			layout_buttom.setVisibility(View.VISIBLE);//显示下层图层
			hsz_type = 1;//第一步始终为0，当第一步进行了类型选中则为1
			hsz_flag = 1;//初始状态隐藏，如果是hsz_type==1,则显示选择按钮以供选择信息
			adapter.notifyDataSetChanged();//刷新adapter，从而显示选择按钮
			break;
		case R.id.pl_all:
			// The selected image is set before the branch; the else branch overwrites it with the
			// default image when the toggle is turned off.
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				// The selection is cleared before the loop, so repeated select-all taps cannot add
				// the same row twice.
				choosedList.clear();
				// 通知adapter显示被选中按钮
				for (int i = 0; i < list.size(); i++) {
					choosedList.add(list.get(i)); // 存入所有的点击id集合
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
		// Audit highlights its own button, copies the selected comment IDs into list_pid, and asks
		// for confirmation before anything is sent.
		case R.id.pl_shenhe:
			// 审核图片颜色变幻
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).ID);//存入评论ID
			}
			// list_pid is read later by ShenHeList when the dialog is confirmed. It holds the IDs
			// as they were when the button was tapped.
			list_pid = json1;
			// With nothing selected, only a toast is shown and no dialog opens.
			if (list_pid.length() > 0) {//判断是否选中数据
				// 设置弹窗
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity())
						.inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the audit request. The outcome arrives as an AuditPass event,
						// which updates the rows.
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
				CommonUtil.showToast(getActivity(),"您还没有选择呢！");
			}

			break;
		// Delete mirrors audit, but the confirmed dialog calls DeleteList and the reply arrives
		// under UnitComment.Delete.
		case R.id.pl_shanchu:
			// 删除点击事件
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).ID);//存入评论ID
			}
			list_pid = json;
			if (list_pid.length() > 0) {//判断是否选中数据
				// 设置弹窗
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity())
						.inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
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
				CommonUtil.showToast(getActivity(),"您还没有选择呢！");
			}
			break;
		// Cancel drops the whole selection, leaves selection mode by restoring the top bar, and
		// highlights its own button.
		case R.id.pl_quxiao:
			// 图片颜色变幻
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			text_all.setText("全选");
			choosedList.clear();
			// 将截获获取的List取消，到默认值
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

		default:
			break;
		}

	}

	// 审核选中的评论
	private void ShenHeList() {
		// 声明请求对象
		JSONObject jsonObject=new JSONObject();
		try {
			// The request body is {"CommentID": [ids]}. It is sent without a tag, so its reply is
			// matched by method name alone.
			jsonObject.put("CommentID", list_pid);
			// 开始网络请求
			GetData.getInstance().getNetData("UnitComment.AuditPass", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}


	}

	// 删除选中的评论
	private void DeleteList() {
		// 声明请求对象
		JSONObject jsonObject = new JSONObject();
		try {
			// Same body as the audit request, sent as UnitComment.Delete.
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("UnitComment.Delete", jsonObject.toString(), false);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/*获取网络数据并解析*/
	private void getNetData(int pageCount, int page, boolean isRefresh){
		// When netState equals 1, no request is sent. With an empty list the full settings view is
		// shown; otherwise a toast appears and the loaded rows stay visible.
		if (MyNetStateManager.getInstance().netState == 1) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// The parameter has the same name as the field, so the field is cleared through this;
			// that re-enables pull-to-refresh.
			this.isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			// The body sends CommentType 4 with the page size and index. The fragment itself is
			// passed along, so its reply can be recognised by the tag check in onEventMainThread.
			JSONObject jsonObject = new JSONObject();
			try {
                jsonObject.put("CommentType",4);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", page);
				GetData.getInstance().getNetData("UnitComment.CommentList", jsonObject.toString(), isRefresh, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	/**解析网络返回对象*/
	public void onEventMainThread(NetBackData netData) {
		// A list reply is used only if it carries this fragment in its tag, so replies meant for
		// other list screens are ignored. Delete and audit replies are matched by name only.
		if (netData.methName.equals("UnitComment.CommentList") && netData.tag.contains(this)) {

			switch (netData.statusCode) {
				case 1:
					// When the reply is flagged as a clear, the old rows are dropped before the
					// new page is appended, so a refresh replaces the list instead of duplicating
					// it.
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();//消除刷新
					// The reply data is cast to ArrayList<School>, so the reply is expected to
					// carry parsed School rows.
					ArrayList<School> mList = (ArrayList<School>) netData.data;
					list.addAll(mList);
					// An empty result shows the empty view and hides the top bar, so selection
					// mode cannot be entered with no rows.
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
						layout_top.setVisibility(View.GONE);
					}else{
						layout_top.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					// pageIndex moves on after every successful reply and, after a refresh, points
					// past the rows now held, so the next load-more asks for the following page,
					// e.g. 1, 2, 3 with 20 rows each.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();
					break;
				// Every status other than 1 clears the busy flag, closes both loading indicators
				// and shows the retry view.
				default:
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		}else if (netData.methName.equals("UnitComment.Delete")) {
			// Only status 1 is handled; on any other status the selection and rows stay as they
			// were.
			switch (netData.statusCode) {
				case 1:
					wenzhang_yinxian = 0;
					text_all.setText("全选");
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					Toast.makeText(context, "删除评论成功", Toast.LENGTH_SHORT).show();
					// 通知adapter刷新界面
					list.removeAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;

			}
		}else if (netData.methName.equals("UnitComment.AuditPass")) {
			switch (netData.statusCode) {
				case 1:
					wenzhang_yinxian = 0;
					text_all.setText("全选");
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					Toast.makeText(context, "审核成功", Toast.LENGTH_SHORT).show();
					// 通知adapter刷新界面
					for (int i = 0; i < list.size(); i++) {
						if (choosedList.contains(list.get(i))) {
							list.get(i).IsAudit = true;
							list.remove(list.get(i));
							i--;
						}
					}
					// The audited rows, now flagged IsAudit, are appended at the end, which moves
					// them to the bottom with their audit marker hidden.
					list.addAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;

			}}

	}

	/**
	 * Rows come straight from list by position. getItem and getItemId are not used to supply data.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder = null;
			// A row view is inflated only when none can be recycled; a recycled one brings its
			// holder back through getTag.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context,
						R.layout.iteam_schoolpl, null);
				holder.img_tile=(ImageView) convertView.findViewById(R.id.img_title);
				holder.pl_name=(TextView) convertView.findViewById(R.id.huifuname);
				holder.pl_leibie = (TextView) convertView.findViewById(R.id.pl_leibie);
				holder.pl_title = (TextView) convertView.findViewById(R.id.pl_title);
				holder.pl_time = (TextView) convertView.findViewById(R.id.pl_time);
				holder.layout_shenhe=(LinearLayout) convertView.findViewById(R.id.layout_shenhe);
				holder.pl_con = (TextView) convertView.findViewById(R.id.pl_id_con);
				holder.img_xuanze = (ImageView) convertView.findViewById(R.id.pl_xiugai);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
		   // Read once per bind; further down it decides whether the row's audit marker is shown.
		   final	boolean IsAudit=list.get(position).IsAudit;

			//将对应的ImageView值传入，改变成为状态
			holder.img_xuanze.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The listener is replaced on every bind, so it always refers to the current
					// position. It toggles the row's membership and repaints only that checkbox,
					// without notifying the adapter.
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					}else {
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);
					}
				}
			});
			// The checkbox is hidden outside selection mode, but a row's membership in choosedList
			// still sets its image below.
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			}else
			{
				holder.img_xuanze.setVisibility(View.GONE);
			}
			//choosedList中的行显示选中图片
			if (choosedList.contains(list.get(position))) {
				// Both branches set the image, because a recycled view may still show the previous
				// row's state.
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);

			}else {
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			
			// AddTime is parsed as epoch milliseconds and shown as a yyyy-MM-dd date in the
			// device's default time zone.
			long  time=Long.valueOf(list.get(position).AddTime);
			Date date = new Date(time);   

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   

			 String str=format.format(date);
			holder.pl_time.setText(str);
			// Audited comments hide layout_shenhe; unaudited ones show it.
			if (IsAudit) {
				holder.layout_shenhe.setVisibility(View.GONE);
			}else{
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}
			// Names longer than five characters are cut to the first five, e.g. "abcdefg" shows as
			// "abcde".
			if (list.get(position).UserName.length()>5) {
				holder.pl_name.setText(list.get(position).UserName.substring(0,5));
			}else {
				holder.pl_name.setText(list.get(position).UserName);
			}

			holder.pl_title.setText(list.get(position).title);
			// Only characters 5 to 10 of a long title are shown, e.g. a 20-character title shows
			// six characters. A shorter title shows everything from index 5 on; one under five
			// characters is shown whole.
			if (list.get(position).title.length()>11) {
				holder.pl_title.setText(list.get(position).title.substring(5, 11));
			}else if (list.get(position).title.length()>=5) {
				holder.pl_title.setText(list.get(position).title.substring(5));
			}

			holder.pl_con.setText(list.get(position).Content);
			holder.pl_leibie.setText("评论视频:");
			String iUrl=list.get(position).UserNumb;
			// The avatar URL is built from the user number by AllRules.getHeadImageNetPath, and
			// Picasso loads it into the row's title image.
			Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(list.get(position).UserNumb, 100)).into(holder.img_tile);
			return convertView;
		}

	}

	/**
	 * Caches one row's views and is stored on the row view with setTag, so findViewById runs only
	 * when a row is inflated.
	 */
	class ViewHodler {
		private ImageView img_tile;
		private TextView pl_leibie;
		private TextView pl_name;
		private TextView pl_title;
		private TextView pl_time;
		private TextView pl_con;
		private LinearLayout layout_shenhe;
		private ImageView img_xuanze;
	}

	@Override
	public void onPause() {
		// Each resume and pause is reported to the Baidu statistics service for this fragment.
		super.onPause();
		//百度统计
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		//百度统计
		StatService.onResume(this);
	}

	/**
	 * Unregistering first means no more events arrive once the fragment is destroyed; it pairs
	 * with the registration in onCreate.
	 */
	@Override
	public void onDestroy() {
		// EventBus注销
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


}
