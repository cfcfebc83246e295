/*
 * Shows the user's downloaded resources inside a pull-to-refresh frame, fetched with
 * "EduResource.ListMyDown" in pages of 20. onCreateView builds everything once: the state views,
 * the Material header, the PtrHandler, DobList load-more, the first request and the adapter. Later
 * calls reuse the same view. Replies arrive as NetBackData events in onEventMainThread, which
 * fills the shared list and advances pageIndex. isRefresh marks a request in flight and blocks
 * pull-down until a reply clears it. Each row shows the title, a size in kb or mb, a type label
 * and an icon, and tapping it opens ZiYuanXQActivity with that item's fields.
 */
package com.cyraro.weixiao30.view.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.cyraro.weixiao30.activity.ZiYuanXQActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Ziyuan;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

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

@SuppressLint("NewApi")
public class DownFragment extends Fragment implements View.OnClickListener {
	private Intent activityIntent;
	/**
	 * Taken from getActivity in onCreate; it is used to inflate rows, build the header and target
	 * the detail Intent.
	 */
	public Context context;
	/**
	 * Overwritten by every getView call, so it holds only the values of the row bound last.
	 */
	private int type;
	private int z_type;
	private int page = 1;
	private ListView tuijian_list;
	private List<Ziyuan> list;
	private ZiyuanAdapter adapter;
	private String t_leixing;
	private String t_nianji;
	private String t_kemu;

	private View view;
	// 选用户
	public static final int TYPE_CHOOSE_USER = 16;
	// 扫码添加
	public static final int TYPE_SCAN_USER_INFO = TYPE_CHOOSE_USER * 2;
	// 搜索
	public static final int TYPE_SEARCH_USER = TYPE_CHOOSE_USER * 3;

	// 结果
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILE = 2;
	public static final int RESULT_CANCLE = 2;

	protected Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View arg0) {
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The kept view is detached from its old parent, so it can be returned again without a
		// second inflation.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.tuijian, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
			
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
			RemindLayoutManager. get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))//自定义Loading视图
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_download).setHintString("您还没有下载资源").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试")
					.setButtonClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// The list is cleared first, then the retry asks for one page from
							// page 1. The response then appends, because isClear is false.
							list.clear();
							adapter.notifyDataSetChanged();
							pageIndex = 1;
							getNetData(pageSize,pageIndex,false);
						}
					}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.register();
			MaterialHeader header = new MaterialHeader(context);
	        int[] colors = getResources().getIntArray(R.array.google_colors);
	        header.setColorSchemeColors(colors);
	        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
	        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
	        header.setPtrFrameLayout(store_house_ptr_frame);

	        // The header stays at least 1000 ms while refreshing and takes 1500 ms to close.
	        store_house_ptr_frame.setLoadingMinTime(1000);
	        store_house_ptr_frame.setDurationToCloseHeader(1500);
	        store_house_ptr_frame.setHeaderView(header);
	        store_house_ptr_frame.addPtrUIHandler(header);
			
	        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Page 1 is sized to the current count, so the refreshed list keeps its
					// length. With an empty list one full page is requested.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}
				
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// A pull is refused while isRefresh shows a request is still running.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			
			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					
					@Override
					public void onLoadMore(int totalItemCount) {
						// pageIndex is a field that advances after every successful list response,
						// except refreshes.
						getNetData(pageSize,pageIndex,false);
						// Set after the request is sent, so pull-down stays blocked until the
						// reply clears it.
						isRefresh = true;
					}
				});
				// initActivityData sets isRefresh and creates the list, so the loading view shows
				// and the adapter has a list to wrap.
				initActivityData();
				if (isRefresh) {
					RemindLayoutManager. get(store_house_ptr_frame).showLoading();				
				}
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
			
		}
		return view;
	}

	private PtrFrameLayout store_house_ptr_frame;
	private DobList dobList;
	private boolean fromMeIsLoadAll;
	private boolean toMeIsLoadAll;

	private int toMepageSize = 20;
	private int fromMepageSize = 20;

	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<Ziyuan>();
		// On the first call this asks for page 1 of 20 rows.
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);

		initActivityListener();
	}
	
	private int pageSize = 20;
	private int pageIndex = 1;
	private boolean isRefresh;


	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	/**
	 * Reads the fragment's list directly, so the list and this adapter must change together,
	 * followed by notifyDataSetChanged.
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a new view gets a holder stored in its tag, and a reused view
			// gets its holder back from the tag.
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context,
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
			holder = (ViewHodler) convertView.getTag();
			holder.ziyuan_name.setText(list.get(position).Title);
			// Sizes of 1048576 and up are shown in mb and smaller positive ones in kb, with "#.0":
			// 2621440 gives "2.5mb" and 512000 gives "500.0kb". Zero or negative sizes give blank
			// text.
			double age = list.get(position).FileSize;
			DecimalFormat df = new DecimalFormat("#.0");
			if (age >= 1048576) {
				age = (double) age / 1048576;
				holder.ziyuan_age.setText(String.valueOf(df.format(age)) + "mb");

			} else if (age < 1048576 && age > 0) {
				age = (double) age / 1024;
				holder.ziyuan_age.setText(String.valueOf(df.format(age)) + "kb");

			} else {
				holder.ziyuan_age.setText("");
			}
			// Codes 1 to 7 each set a label; any other code leaves the label as the reused row had
			// it.
			type = list.get(position).ResourceType;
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
			}
			z_type = list.get(position).FileType;
			// 复用的条目需恢复可见
			holder.iteam_layout.setVisibility(View.VISIBLE);
			// Codes 10 and 0 also hide the clickable layout, so those rows cannot open details.
			// Other codes keep the icon the reused row had.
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
			// These values are copied into finals so each row's listener opens its own item, not
			// the one bound last.
			final String iteam_url = list.get(position).url;
			final String iteam_id = list.get(position).ZID;
			final String sbid = list.get(position).SubjectID;
			final boolean isfav = list.get(position).IsFav;
			final boolean isdown = list.get(position).ondown;
			// z_type is a shared field that changes as other rows bind, so its value is captured
			// here.
			final int item_type = z_type;
			System.out.println("============================="+isfav);
			holder.iteam_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent i = new Intent();
							i.putExtra("url", iteam_url);
							i.putExtra("id", iteam_id);
							i.putExtra("sbid", sbid);
							i.putExtra("isfav", isfav);
							i.putExtra("type_id", item_type);
							i.putExtra("isdown", isdown);
							i.setClass(context,
									ZiYuanXQActivity.class);
							startActivity(i);

						}
					});

			return convertView;
		}

	}

	/**
	 * Sends a JSON body with PageSize and PageIndex; the reply arrives later as an event. A
	 * JSONException only prints and no request is made.
	 */
	private void getNetData(int pageSize,int pageIndex,boolean isClear) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("PageIndex", pageIndex);
			GetData.getInstance().getNetData("EduResource.ListMyDown", jsonObject.toString(), isClear);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	class ViewHodler {
		private TextView ziyuan_name;
		private TextView ziyuan_age;
		private ImageView img_type;
		private TextView ziyuan_type;
		private LinearLayout iteam_layout;
	}

	/**
	 * Only list results are handled. A failure shows the retry view and clears isRefresh.
	 */
	public void onEventMainThread(NetBackData netData) {
		// Only replies with this method name are handled; every other event is ignored.
		boolean isList = netData.methName.equals("EduResource.ListMyDown");
		if (isList) {
			switch (netData.statusCode) {
			case 1:
				// isClear is true only for pull-to-refresh, so only a refresh replaces the rows.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager. get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The data is taken directly as the list of rows.
				ArrayList<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;
				list.addAll(data);
				// Checked after showContent, so an empty result replaces the content with the
				// empty view.
				if (list.size()==0) {
					RemindLayoutManager. get(store_house_ptr_frame).showEmpty();
				}
				// Advances for every successful response; after a refresh it points past the rows
				// now held, so the next load-more asks for the following page.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				adapter.notifyDataSetChanged();
				break;
			default:
				// On failure the rows and pageIndex are kept, so a later load-more asks for the
				// same page again.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager. get(store_house_ptr_frame).showRetry();
				break;
			}
		}
	}
	
    /**
     * Events are received from create until destroy, so also while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
