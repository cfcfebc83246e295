/*
 * Shows a paged list of recommended resources, filtered by the subject, grade and type given in
 * the fragment arguments. A search box sends the typed text and those filters to a search screen.
 * Pages are requested through GetData with method v1/EduResource.ListHot, and the replies are
 * handled as NetBackData events in onEventMainThread while the fragment is resumed. Each reply
 * appends or replaces rows, advances pageIndex and switches the RemindLayoutManager status view.
 * Pull-to-refresh and DobList's load-more both call getNetData and share the isRefresh flag, which
 * blocks a pull while a load is running.
 */
package com.cyraro.weixiao30.ui.fragment;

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
import android.widget.EditText;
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
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Ziyuan;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.ZiYuanXQActivity;
import com.cyraro.weixiao30.ui.find.Find_SearZiyuanActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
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
public class TuiJianFragment extends Fragment implements View.OnClickListener
{
	private ListView tuijian_list;
	/**
	 * Rows shown by the adapter. It is created in initActivityData before the first request, so
	 * getNetData's offline branch and the retry handler can read it.
	 */
	private List<Ziyuan> list;
	private ZiyuanAdapter adapter;
	private int z_type;  // 资源类型(10：rar; 20：doc; 30: ppt; 80: pdf; 0: zip )
	private int type;  //资源类型（1课件，2教案,3试卷,4素材,5学案,6习题 7说课稿）
	public Context context;
	private EditText edit_seach;
	private TextView text_btn;
	private LinearLayout layout_sear;
	private String t_kemu;
	private String t_leixing;
	private String t_nianji;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across calls. When the fragment's view is created again, the
		// same tree is detached from its old parent and returned without repeating the setup
		// below.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {

			view = inflater.inflate(R.layout.tuijian, null);
			tuijian_list=(ListView) view.findViewById(R.id.xlv_tuijian);
			// 搜索栏
			edit_seach = (EditText) view.findViewById(R.id.edt_nsousuo);
			text_btn = (TextView) view.findViewById(R.id.btn_nserach);
			// 搜索按钮
			text_btn.setOnClickListener(this);
			layout_sear = (LinearLayout) view.findViewById(R.id.sear_layout);
			layout_sear.setVisibility(View.VISIBLE);
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
			// The arguments bundle is required here. Its values may be null and are only used as
			// request filters and search extras.
			Bundle bundle = getArguments();
			t_kemu = bundle.getString("kemu");
			t_nianji = bundle.getString("nianji");
			t_leixing = bundle.getString("leixing");
			System.out.println("==========================================" + t_kemu);
			MaterialHeader header = new MaterialHeader(context);
			// Registers four status views on the refresh frame: loading, an empty-result hint, a
			// network-settings view for no connection, and a retry view for a failed reply.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame)
											.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView.getInstance(getActivity())
									.setImageViewID(R.drawable.content_icon_resource)
									.setHintString("没有找到对应资源")
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame)
											.getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame)
											.getRootView(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retry restarts from an empty list at page 1, so the reply
									// appends onto nothing and pageIndex then moves to 2.
									list.clear();
									adapter.notifyDataSetChanged();
									pageIndex = 1;
									getNetData(pageSize, pageIndex, false);
								}
							})).register();
			int[] colors = this.getResources().getIntArray(
					R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The refresh header stays at least one second and takes 1.5 seconds to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refresh asks for page 1 with as many rows as are now shown (at least one
					// page), e.g. 40 rows gives PageSize 40, PageIndex 1; isClear true makes the
					// response replace the list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
												 View content, View header) {
					// A pull is allowed only when the list is scrolled to its top and no first
					// load or load-more is in flight.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try
			{

				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener()
				{
					@Override
					public void onLoadMore(int totalItemCount)
					{
						// Load-more asks for the next page; pageIndex is advanced by each
						// successful response.
						// 更新数据
						isRefresh = true;// 更新数据
						getNetData(pageSize, pageIndex, false);
					}
				});
				// Order matters: list must exist before getNetData reads its size. Only the reply
				// handler touches the adapter, and it is created right after.
				initActivityData();
				// When offline, getNetData has already cleared isRefresh and shown the settings
				// view. So the loading view appears only when a request was really sent.
				if (isRefresh)
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				initActivitySetUp();
			} catch (NoListViewException e)
			{
				e.printStackTrace();
			}

		}
		return view;
	}

	protected Handler mHandler = new Handler();
	private DobList dobList;
	private boolean isRefresh;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * pageIndex is the next page that load-more requests. It starts at 1 and is recomputed in
	 * onEventMainThread.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;
	private View viewLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nserach:
			String edit_cont = edit_seach.getText().toString();
			// An empty query shows a toast instead of opening the search screen. Text made only of
			// spaces is passed on as it is.
			if (!edit_cont.equals("")) {
				Intent i = new Intent();
				i.setClass(getActivity(), Find_SearZiyuanActivity.class);
				i.putExtra("edt_con", edit_cont);
				i.putExtra("edt_nianji", t_nianji);
				i.putExtra("edt_leixing", t_leixing);
				i.putExtra("edt_kemu", t_kemu);
				startActivity(i);
			} else {
				Toast.makeText(getActivity(), "您输入的内容不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

    private void initActivityData()
    {
        isRefresh = true;
        list=new ArrayList<Ziyuan>();
        getNetData(pageSize,pageIndex,false);
    }

	private void initActivitySetUp()
	{
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	private void initActivityListener()
	{
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
			}
		});
	}

    private void getNetData(int pageCount , final int pageNum , boolean isClear)
    {
		// netState 1: no network connection
		if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			if(list.size()<=0)
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			else
				CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_connection_hint));
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		}else{
			// JSONObject.put with a null value removes the key, so a missing argument leaves that
			// filter out of the request.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("SubjectID", t_kemu);
				jsonObject.put("Grade", t_nianji);
				jsonObject.put("TypeID", t_leixing);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				// isClear is handed to GetData, and onEventMainThread reads NetBackData.isClear to
				// choose between replacing and appending rows.
				GetData.getInstance().getNetData("v1/EduResource.ListHot", jsonObject.toString(), isClear);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

    }



	class ZiyuanAdapter extends BaseAdapter{
		@Override
		public int getCount()
		{
			// The count follows list directly, so every change to list must be followed by
			// notifyDataSetChanged.
			return list.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			ViewHodler holder;
			// Child views are inflated and looked up only for a new row. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null)
			{
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_ziyuan, null);
				holder.ziyuan_name = (TextView) convertView.findViewById(R.id.ziyuan_name);
				holder.ziyuan_age = (TextView) convertView
						.findViewById(R.id.add_ziyuan_age);
				holder.ziyuan_type = (TextView) convertView
						.findViewById(R.id.ziyuan_leixing);
				holder.img_type=(ImageView) convertView.findViewById(R.id.ziyuan_img);
				holder.iteam_layout=(LinearLayout) convertView.findViewById(R.id.add_iteam);
				convertView.setTag(holder);
			}

			holder = (ViewHodler) convertView.getTag();
			holder.ziyuan_name.setText(list.get(position).Title);
			// FileSize is in bytes: 1572864 shows as 1.5mb and 51200 as 50.0kb. Zero or negative
			// sizes show an empty text.
			double age=list.get(position).FileSize;
			DecimalFormat df = new DecimalFormat("#.0");
			if(age>=1048576){
				age=age / (1024.0*1024.0);
				holder.ziyuan_age.setText(df.format(age) + "mb");
			}else if(age<1048576&&age>0){
				age=age/1024.0;
				holder.ziyuan_age.setText(df.format(age) + "kb");
			}else{
				holder.ziyuan_age.setText("");
			}


			 // Only types 1 to 7 set a label; other types clear it.
			 type=list.get(position).ResourceType;
		 	if(type==1){
				holder.ziyuan_type.setText("课件"); 
			 }else if(type==2){
				 holder.ziyuan_type.setText("教案");  
			 }else if(type==3){
				holder.ziyuan_type.setText("试卷");
			 }else if(type==4){
				holder.ziyuan_type.setText("素材");
			 }else if(type==5){
				 holder.ziyuan_type.setText("学案");
			 }else if(type==6){
				holder.ziyuan_type.setText("习题");
			 }else if(type==7){
				 holder.ziyuan_type.setText("说课稿");
			 }else{
				 holder.ziyuan_type.setText("");
			 }

			 z_type=list.get(position).FileType;
			 // recycled rows may have been hidden for rar/zip items
			 holder.iteam_layout.setVisibility(View.VISIBLE);
			 // Types 10 and 0 hide the item layout that carries the detail listener, so those rows
			 // cannot open details. Unknown types fall back to the doc icon.
			 if(z_type==10){
				 holder.img_type.setBackgroundResource(R.drawable.list_icon_rar);
				 holder.iteam_layout.setVisibility(View.GONE);
			 }else if(z_type==20){
				 holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);
			 }else if(z_type==30){
				 holder.img_type.setBackgroundResource(R.drawable.list_icon_ppt);
			 }else if(z_type==80){
				 holder.img_type.setBackgroundResource(R.drawable.list_icon_pdf);
			 }else if(z_type==0){
				 holder.img_type.setBackgroundResource(R.drawable.list_icon_zip);
				 holder.iteam_layout.setVisibility(View.GONE);
			 }else{
				 holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);
			 }

			 // Row values are captured into finals now because the row view gets recycled. The
			 // listener must keep this position's data, not whatever row the view shows later.
			 final String  iteam_url=list.get(position).url;
			 final String iteam_id=list.get(position).ZID;
			 final String sbid=list.get(position).SubjectID;
			 final boolean isfav=list.get(position).IsFav;
			 final boolean isdown=list.get(position).ondown;
			 final int ftype=list.get(position).FileType;

			 holder.iteam_layout.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View arg0) {
					 Intent i = new Intent();
					 i.putExtra("url",iteam_url);
					 i.putExtra("id",iteam_id);
					 i.putExtra("sbid", sbid);
					 i.putExtra("isfav", isfav);
					 i.putExtra("type_id",ftype);
					 i.putExtra("isdown", isdown);
					 i.setClass(context, ZiYuanXQActivity.class);
					 startActivity(i);
				 }
			 });

			return convertView;
		}

	}
	/**
	 * Holds one row's child views so getView skips findViewById when a row is recycled.
	 */
	class ViewHodler
	{
		private TextView ziyuan_name;
		private TextView ziyuan_age;
		private TextView ziyuan_type;
		private ImageView img_type;
		private LinearLayout iteam_layout;
	}

	/**
	 * Only replies for the list method are handled; other NetBackData events on the bus are
	 * ignored here.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/EduResource.ListHot")) {
			switch (netData.statusCode){
				case Constant.NET_BACK_OK:
					// A refresh reply replaces every row, while a load-more or retry reply appends
					// to the current rows.
					if (netData.isClear)
						list.clear();
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					ArrayList<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;

					list.addAll(data);
					// showEmpty runs after showContent, so a reply that leaves no rows ends on the
					// empty hint.
					if (list.size() == 0 ) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					}
					// Advances on every success; a refresh points it past the rows it reloaded.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();
					adapter.notifyDataSetChanged();
					break;
				default:
					// Any status other than OK ends the spinners and shows the retry view, whose
					// click reloads from page 1.
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		}}



    @Override
    public void onPause()
    {
        super.onPause();
		// Replies reach onEventMainThread only between onResume and onPause. The unregister here
		// balances the register in onResume.
		EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
		EventBus.getDefault().register(this);
        // Also reports the page resume to the Baidu statistics SDK, paired with the onPause call.
        StatService.onResume(this);
    }
}
