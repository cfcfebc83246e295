/*
 * Shows a paged list of education resources matching search terms passed in the launching Intent,
 * and opens a detail screen when a visible row layout is tapped. onCreate calls initview, which
 * reads the terms, wires pull-to-refresh, the load-more footer and the retry layout, then sends
 * the first request through getNetData. Each request posts JSON for "v1/EduResource.ListHot" via
 * GetData. The result comes back as a NetBackData event to onEventMainThread, which is registered
 * only between onResume and onPause. That handler appends rows to the shared list, advances
 * pageIndex and ends the loading indicators, and ZiyuanAdapter renders from the same list.
 */
package com.cyraro.weixiao30.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Ziyuan;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.ZiYuanXQActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找资源界面搜索资源列表界面
 */
public class Find_SearZiyuanActivity extends BaseOneActivity implements
		OnClickListener {

	protected Handler mHandler = new Handler();
	private Intent activityIntent;
	private int type;
	private String sear_con, sear_kemu, sear_leixing, sear_nianji;
	/**
	 * Must run after setContentView, since every view here is looked up by id.
	 */
	private void initview() {
		Intent i = getIntent();
		// A missing extra yields null here, and that null is later put into the request JSON.
		sear_con = i.getStringExtra("edt_con");
		sear_kemu = i.getStringExtra("edt_kemu");
		sear_nianji = i.getStringExtra("edt_nianji");
		sear_leixing = i.getStringExtra("edt_leixing");
		System.out.println("-----------------------------------" + sear_con
				+ sear_kemu + sear_leixing + sear_nianji);
		tuijian_list = (ListView) findViewById(R.id.xlv_tuijian);
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		RemindLayoutManager.getDefaultLayout(this, store_house_ptr_frame,
				"没有找到对应资源", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The page size is read before the list is cleared, and the clear happens
						// as soon as the request is issued. Like a pull, it reloads the counted pages
						// as one, so the page index does not advance past them.
						getNetData(Math.max(list.size(), pageSize), 1, true);
						list.clear();
					}
				});
		
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// The header stays at least 1000 ms even on a fast response, then takes 1500 ms to close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		// Adding the header as a UI handler lets it follow the pull and refresh states it draws.
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The request is for page 1 with a page size equal to the row count, or the normal
				// page size when no rows are loaded, so all loaded rows come back in one page. With
				// 40 rows loaded it sends PageSize 40, PageIndex 1.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull starts only when the list is scrolled to the top and no initial or
				// load-more request is pending, so two requests never race to modify the list.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header)
						&& isRefresh == false;
			}
		});
		dobList = new DobList();
		try {
			// If register throws NoListViewException, the catch skips initActivityData and
			// initActivitySetUp, so no request is sent and no adapter is set.
			dobList.register(tuijian_list);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					// Marks a load as pending, which blocks pull-to-refresh until the response or
					// the no-network path clears it.
					isRefresh = true;
					getNetData(pageSize, pageIndex, false);
				}
			});
			// initActivityData sets isRefresh and sends the first request. With no network,
			// getNetData clears isRefresh before returning and shows the settings layout, so the
			// loading layout below appears only when a request actually went out.
			initActivityData();
			if(isRefresh){
				RemindLayoutManager.get(store_house_ptr_frame).showLoading();
			}
			initActivitySetUp();
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

	}

	private int toMepageSize = 20;
	private int fromMepageSize = 20;
	/**
	 * Rows per load-more request, and the smallest page size used for a reload.
	 */
	private int pageSize = 20;
	/**
	 * Next page to fetch, starting at 1 and advanced only in onEventMainThread.
	 */
	private int pageIndex = 1;
	/**
	 * True while an initial or load-more request is pending. A pull-to-refresh does not set it.
	 */
	private boolean isRefresh;
	private ZiyuanAdapter adapter;
	/**
	 * Created in initActivityData and read directly by ZiyuanAdapter.
	 */
	private List<Ziyuan> list;
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;
	private ListView tuijian_list;
	private boolean toMeIsLoadAll;
	private boolean fromMeIsLoadAll;
	
	
	
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<Ziyuan>();
		getNetData(pageSize, pageIndex, false);
		
	}

	private void initActivitySetUp() {
		adapter = new ZiyuanAdapter();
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
	public void onClick(View arg0) {
	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex. isClear is handed to GetData, and the
	 * response's isClear decides whether onEventMainThread drops the old rows. With no network
	 * nothing is sent: an empty list shows the settings layout, otherwise a toast appears, and the
	 * header, footer and isRefresh are all reset so no indicator keeps spinning.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// 1: no network connection
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(this,
						getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();

			try {
				// org.json removes a key when put with null, so search fields absent from the
				// Intent are left out of the request.
				jsonObject.put("SubjectID", sear_kemu);
				jsonObject.put("Grade", sear_nianji);
				jsonObject.put("TypeID", sear_leixing);
				jsonObject.put("KeyWord", sear_con);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				// The result is not returned here; it arrives later as a NetBackData event.
				GetData.getInstance().getNetData("v1/EduResource.ListHot",
						jsonObject.toString(), isClear);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 接收网络数据的处理方法
	 */
	public void onEventMainThread(NetBackData netData) {

		// Events for other method names are ignored by this screen.
		if (netData.methName.equals("v1/EduResource.ListHot")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 下拉刷新 数据源将清空。
				if (netData.isClear) {
					// Pull-to-refresh and retry send isClear true and re-request every loaded row
					// as one page, so the old rows are dropped before the new ones are appended.
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The cast relies on this method name's data being a list of Ziyuan.
				ArrayList<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;
				list.addAll(data);
				// The empty layout replaces the content only when nothing is loaded at all,
				// including a reload that returns zero rows.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				// The page index advances on every successful response except pull-to-refresh and
				// retry responses, which reload pages already counted, unless no page was counted yet.
				if (!netData.isClear || pageIndex == 1) {
					// Example: the first load fetches page 1, so the index becomes 2. A load-more
					// fetches page 2, so it becomes 3. A pull with 40 rows fetches PageSize 40,
					// PageIndex 1, and the index stays 3, so the next load-more asks for rows 41
					// to 60.
					pageIndex++;
				}
				// Ends the footer's loading state so scrolling can trigger the next load-more.
				dobList.finishLoading();
				adapter.notifyDataSetChanged();
				break;

			default:
				// Any status other than 1 shows the retry layout, whose click handler reissues the
				// request, and ends the refresh and the footer's loading.
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				break;
			}

		}
		

	}

	/**
	 * getItem and getItemId carry no data, so rows are identified only by position in list.
	 */
	class ZiyuanAdapter extends BaseAdapter {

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

		/**
		 * Overwritten on every getView call, then copied into a final local for that row's click
		 * listener.
		 */
		private int z_type;

		class ViewHodler {
			private TextView ziyuan_name;
			private TextView ziyuan_age;
			private TextView ziyuan_type;
			private ImageView img_type;
			private LinearLayout iteam_layout;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {

				ViewHodler holder = new ViewHodler();
				convertView = View.inflate(Find_SearZiyuanActivity.this,
						R.layout.iteam_ziyuan, null);

				holder.ziyuan_name = (TextView) convertView
						.findViewById(R.id.ziyuan_name);
				holder.ziyuan_age = (TextView) convertView
						.findViewById(R.id.add_ziyuan_age);
				holder.ziyuan_type = (TextView) convertView
						.findViewById(R.id.ziyuan_leixing);
				holder.img_type = (ImageView) convertView
						.findViewById(R.id.ziyuan_img);
				holder.iteam_layout = (LinearLayout) convertView
						.findViewById(R.id.add_iteam);
				convertView.setTag(holder);
				
			}
			// Rows are recycled. Each text view gets a value on every path and the item layout's
			// visibility is reset, so no text or hidden state carries over from a previously bound
			// row.
			ViewHodler holder = (ViewHodler) convertView.getTag();
			holder.ziyuan_name.setText(list.get(position).Title);

			double age = list.get(position).FileSize;
			DecimalFormat df = new DecimalFormat("#.0");
			// FileSize is in bytes. For example, 1572864 gives 1.5 and shows "1.5mb", 2048 shows
			// "2.0kb", and zero or a negative size shows empty text.
			if (age >= 1024 * 1024) {
				age = age / (1024 * 1024);
				holder.ziyuan_age.setText(df.format(age) + "mb");
			} else if (age < 1024 * 1024 && age > 0) {
				age = age / 1024;
				holder.ziyuan_age.setText(df.format(age) + "kb");
			} else {
				holder.ziyuan_age.setText("");
			}

			// The activity field type is reused here as scratch storage for each row.
			type = list.get(position).ResourceType;
			// A ResourceType outside 1 to 7 shows no text on the row.
			if (type == 1) {
				holder.ziyuan_type.setText("课件");
			} else if (type == 2) {
				holder.ziyuan_type.setText("教案");
			} else if (type == 3) {
				holder.ziyuan_type.setText("试卷");
			} else if (type == 4) {
				holder.ziyuan_type.setText("素材");
			} else if (type == 5) {
				holder.ziyuan_type.setText("学案");
			} else if (type == 6) {
				holder.ziyuan_type.setText("习题");
			} else if (type == 7) {
				holder.ziyuan_type.setText("说课稿");
			} else {
				holder.ziyuan_type.setText("");
			}
			// FileType = 0 zip 10 rar 20 doc 30 ppt 80 pdf
			z_type = list.get(position).FileType;
			// Only zip and rar files hide the item layout. Other types show it.
			holder.iteam_layout.setVisibility(View.VISIBLE);
			// Rar and zip rows hide the clickable layout, so they open no detail screen.
			if (z_type == 10) {
				holder.img_type.setBackgroundResource(R.drawable.list_icon_rar);
				holder.iteam_layout.setVisibility(View.GONE);
			} else if (z_type == 20) {
				holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);

			} else if (z_type == 30) {
				holder.img_type.setBackgroundResource(R.drawable.list_icon_ppt);
			} else if (z_type == 80) {
				holder.img_type.setBackgroundResource(R.drawable.list_icon_pdf);

			} else if (z_type == 0) {
				holder.img_type.setBackgroundResource(R.drawable.list_icon_zip);
				holder.iteam_layout.setVisibility(View.GONE);
			}

			// The row's values are copied into finals at bind time, so the listener opens this
			// row's resource even if the list changes later.
			final String iteam_url = list.get(position).url;
			final String iteam_id = list.get(position).ZID;
			final String sbid = list.get(position).SubjectID;
			final boolean isfav = list.get(position).IsFav;
			final int item_type = z_type;

			holder.iteam_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
					i.putExtra("url", iteam_url);
					i.putExtra("id", iteam_id);
					i.putExtra("sbid", sbid);
					i.putExtra("isfav", isfav);
					i.putExtra("type_id", item_type);
					// Passes the row's url, id, subject id, favourite flag and file type to the
					// detail screen.
					i.setClass(Find_SearZiyuanActivity.this,
							ZiYuanXQActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview looks up its views.
		setContentView(R.layout.sear_ziyuan);
		toolbar.setTitle("搜索列表");
		initview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with register in onResume, so NetBackData events reach this
		// activity only while it is in the foreground.
		EventBus.getDefault().unregister(this);
		// The Baidu Mobile Statistics calls are paired in onPause and onResume so the page's
		// visible time is tracked.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

	public static final int TYPE_CHOOSE_USER = 0x10;
	public static final int TYPE_SCAN_USER_INFO = 0x20;
	public static final int TYPE_SEARCH_USER = 0x30;
	public static final int RESULT_OK = 0x01;
	public static final int RESULT_CANCLE = 0x02;
	public static final int RESULT_FAILE = 0x02;
}
