/*
 * Shows a paged list of comments requested with CommentType 3, and lets the user audit or delete
 * selected comments. Requests go out through GetData, and replies come back through EventBus to
 * onEventMainThread, which tells them apart by method name. Pull-to-refresh reloads from page 1
 * and replaces the list, while DobList's load-more appends the page held in pageIndex. The edit
 * bar shows a checkbox on each row and fills choosedList. Audit or delete turns that list into
 * list_pid and confirms with a dialog. The shared isRefresh flag blocks pull-to-refresh while a
 * page request is pending, and RemindLayoutManager switches the frame between loading, empty,
 * retry and no-network views.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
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
* 作用：校园资源评论
*/
public class ZiYuanFragment extends Fragment implements View.OnClickListener{

	/**
	 * The list of comment rows; DobList registers on it and adds and removes its loading footer
	 * here.
	 */
	private ListView tuijian_list;
    /**
     * The pull-to-refresh container, which is also the anchor RemindLayoutManager uses for its
     * loading, empty, retry and setting views.
     */
    private PtrFrameLayout store_house_ptr_frame;
    private LinearLayout layout_top;//未点编辑
    private LinearLayout layout_buttom;//点了编辑
    /**
     * Select-all toggle in the edit bar; its icon is img_all and its label is text_all.
     */
    private LinearLayout layout_all;
     
    /**
     * The audit, delete and cancel buttons with their labels; each press paints the pressed one
     * with wenzhang_hong and the anqi colour and resets the other two.
     */
    private TextView text_shenhe;
    private LinearLayout layout_shenhe;
    private LinearLayout layout_shanchu;
    private TextView text_shanchu;
    private TextView text_all;
    private LinearLayout layout_quxiao;
    private TextView text_quxiao;
    private ImageView img_all;
	
	
	
	
	private DobList dobList;//上拉加载更多
	private View viewLayout;
	private int page = 1;
	
	/**
	 * Rows shown by the adapter, in display order: replaced on refresh, appended on load-more,
	 * shrunk by delete and reordered by audit.
	 */
	private List<School> list;
	private View view;
	private SPLAdapter adapter;
	/**hsz_type 是否处于编辑状态, hsz_flag 是否显示选择框*/
	private int hsz_type = 0 , hsz_flag=0;
	
	/**
	 * DobList's footer loading view, kept so it can be removed from the ListView once a short page
	 * marks the end of the data.
	 */
	private View view2;
	protected Handler mHandler = new Handler();
	//是否全选
	private int wenzhang_yinxian = 0;
	
	/**
	 * Holds the same School objects as list, matched with contains and remove, so a row's checkbox
	 * state follows that membership.
	 */
	private List<School> choosedList;//被选中的
	private Integer  totalCount;
	public Context context;
	/**
	 * IDs of the chosen rows, rebuilt when audit or delete is pressed and read by ShenHeList or
	 * DeleteList when the dialog is confirmed.
	 */
	private JSONArray list_pid;
	private boolean isLoadALL;
	
	/**
	 * Rows per load-more request; a reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize=20;
	/**
	 * The next page that load-more requests; it starts at 1 and onEventMainThread advances it
	 * after each successful list reply.
	 */
	private int pageIndex=1;
	//是否正在刷新，刷新时显示加载图
	private boolean isRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for the adapter's inflation, Toasts and Picasso lookups made outside this method.
        context=getActivity();
        // Registered here and not in onCreateView, so replies keep arriving while the view is
        // detached and recreated, until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The inflated view is cached; on re-entry it is detached from its old parent and reused,
    	// so list, adapter and listeners survive without a new request.
    	if (view != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.school_pinglun, null);

            tuijian_list= (ListView) view.findViewById(R.id.xlv_school);
            store_house_ptr_frame= (PtrFrameLayout) view.findViewById(R.id.ptr_myschool_one);
            layout_top= (LinearLayout) view.findViewById(R.id.layout_top);
            layout_top.setOnClickListener(this);
            layout_buttom= (LinearLayout) view.findViewById(R.id.layout_buttom);
            layout_all= (LinearLayout) view.findViewById(R.id.pl_all);
            layout_all.setOnClickListener(this);

            text_shenhe= (TextView) view.findViewById(R.id.shenhe);
            layout_shenhe= (LinearLayout) view.findViewById(R.id.pl_shenhe);
            layout_shenhe.setOnClickListener(this);
            layout_shanchu= (LinearLayout) view.findViewById(R.id.pl_shanchu);
            layout_shanchu.setOnClickListener(this);
            text_shanchu= (TextView) view.findViewById(R.id.shanchu);
            text_all= (TextView) view.findViewById(R.id.text_all);
            layout_quxiao= (LinearLayout) view.findViewById(R.id.pl_quxiao);
            layout_quxiao.setOnClickListener(this);
            text_quxiao= (TextView) view.findViewById(R.id.text_quxiao);
            img_all= (ImageView) view.findViewById(R.id.img_wenzhang);

			// Material-style pull header, wired below both as the header view and as a UI handler
			// so it animates with the pull.
			MaterialHeader header = new MaterialHeader(context);
			//初始化RemindLayoutManager
			RemindLayoutManager.get(store_house_ptr_frame)
			.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("暂无数据").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener(){
				//retry 触发的点击事件
				@Override
				public void onClick(View v) {
					// The list is cleared first, then the request asks for one page from
					// page 1.
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getNetData(pageSize, pageIndex, false);
				}
				
			})).register();
			int[] color=getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(color);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header spins for at least 1000 ms even on a fast reply and takes 1500 ms to
			// close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads from page 1 with a page size equal to the rows already shown (40
					// rows loaded gives PageSize 40, PageIndex 1). The isClear flag makes the
					// response replace the list rather than append to it. An empty list asks for
					// one page.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// Pull is allowed only when the list is scrolled to its top and no page
					// request is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&&!isRefresh;
				}
			});
			
			dobList=new DobList();
			try {
				// register throws NoListViewException; its catch skips everything below, including
				// the adapter setup.
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				view2=dobList.getFooterLoadingView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener(){

					@Override
					public void onLoadMore(int totalItemCount) {
						// Set before the request so a pull-to-refresh cannot start while this page
						// is pending. The list response handler clears it again.
						isRefresh = true ;
						getNetData(pageSize,pageIndex, false);
						
					}
					
				});
				
			// Sets isRefresh and sends the first request; with no network getNetData has already
			// cleared isRefresh and shown the setting view, so showLoading below is skipped.
			initActivityData();
			if(isRefresh){
				RemindLayoutManager.get(store_house_ptr_frame).showLoading();
			}
			// The adapter is attached after the first request is sent; the list object it reads
			// already exists.
			initActivitySetUp();
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		}
		return view;
    }
    /**
     * Creates both lists before the first request, since getNetData reads list.size() in its
     * no-network branch.
     */
    private void initActivityData() {
    	isRefresh=true;
    	list = new ArrayList<School>();
    	choosedList = new ArrayList<School>();
    	getNetData(pageSize, pageIndex, false);
    	
    }
    private void initActivitySetUp() {
    	adapter = new SPLAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}
    private void initActivityListener() {
    	// Row taps do nothing; selection happens only through each row's checkbox image.
    	tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	}

    /**
     * Binds rows straight from list by position; getItem and getItemId return null and 0, so the
     * ListView does not get rows from them.
     */
    class SPLAdapter extends BaseAdapter {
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
			// A row view is inflated only when none is recycled; its child views are cached in a
			// ViewHodler tag.
			ViewHodler holder=null;
			if(convertView==null)
	        {
				holder=new ViewHodler();
				convertView=View.inflate(context, R.layout.iteam_schoolpl, null);
				holder.img_tile=(ImageView) convertView.findViewById(R.id.img_title);
				holder.pl_name=(TextView) convertView.findViewById(R.id.huifuname);
				holder.pl_leibie=(TextView) convertView.findViewById(R.id.pl_leibie);
				holder.pl_title=(TextView) convertView.findViewById(R.id.pl_title);
				holder.pl_time=(TextView) convertView.findViewById(R.id.pl_time);
				holder.layout_shenhe=(LinearLayout) convertView.findViewById(R.id.layout_shenhe);
				holder.pl_con=(TextView) convertView.findViewById(R.id.pl_id_con);
				holder.img_xuanze=(ImageView) convertView.findViewById(R.id.pl_xiugai);
				convertView.setTag(holder);
	        }else{
	        	holder=(ViewHodler) convertView.getTag();
	        }
			final boolean IsAudit=list.get(position).IsAudit;
			// The click listener is set again on every bind so it acts on the current position. A
			// chosen row is unchosen; an audited row cannot be chosen and shows a toast; any other
			// row is added.
			holder.img_xuanze.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(choosedList.contains(list.get(position)))
					{
						choosedList.remove(list.get(position));
						v.setBackgroundResource(R.drawable.checkbox_round_default);
					}else{
						if(IsAudit)
						{
							v.setBackgroundResource(R.drawable.checkbox_round_default);
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(getActivity(), "您已经审核过了", 0).show();
						}else{
							choosedList.add(list.get(position));
							v.setBackgroundResource(R.drawable.checkbox_round_selected);
						}
						
					}
				}
			});
			
			// hsz_flag is 1 only between the edit button and cancel, so checkboxes show only in
			// edit mode.
			if(hsz_flag==1)
			{
				holder.img_xuanze.setVisibility(View.VISIBLE);
			}else{
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// The checkbox background follows choosedList.
			if(choosedList.contains(list.get(position)))
			{
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
			}else{
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is parsed as epoch milliseconds; "0" shows 1970-01-01 in the device time
			// zone, and a non-numeric value throws NumberFormatException.
			long l=Long.valueOf(list.get(position).AddTime);
			Date date=new Date(l);
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			String timeString=format.format(date);
			holder.pl_time.setText(timeString);
			
			// The audit marker shows only on rows not yet audited.
			if(IsAudit)
			{
				holder.layout_shenhe.setVisibility(View.GONE);
			}else{
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}
			
			// Names longer than five characters are cut to the first five: "abcdefg" shows
			// "abcde".
			if(list.get(position).UserName.length()>5)
			{
				holder.pl_name.setText(list.get(position).UserName.substring(0, 5));
			}else{
				holder.pl_name.setText(list.get(position).UserName);
			}
			
			holder.pl_title.setText(list.get(position).title);
			if(list.get(position).title.length()>11)
			{
				// Skips the first five characters and shows at most the next six; "0123456789ABCD"
				// shows "56789A". A title shorter than five characters is shown whole.
				holder.pl_title.setText(list.get(position).title.substring(5, 11));
			}else if(list.get(position).title.length()>=5){
				// Titles of 5 to 11 characters lose their first five: "0123456789" shows "56789",
				// and a title of exactly five shows empty text.
				holder.pl_title.setText(list.get(position).title.substring(5));
			}
			holder.pl_con.setText(list.get(position).Content);
			holder.pl_leibie.setText("评论资源:");
			
			
			  // Loads the avatar for UserNumb, with 100 passed as the size argument; Picasso
			  // replaces any earlier load on a recycled ImageView.
			  Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(list.get(position).UserNumb, 100)).into(holder.img_tile);  
			
			return convertView;
		}
    	
    }
    /**
     * Caches a row's child views so getView looks them up only once per inflated row.
     */
    class ViewHodler{
    	private ImageView img_tile;
    	private TextView pl_name;
    	private TextView pl_leibie;
    	private TextView pl_title;
    	private TextView pl_time;
    	private LinearLayout layout_shenhe;
    	private TextView pl_con;
    	private ImageView img_xuanze;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		//顶部编辑按钮
		case R.id.layout_top:
			// Enters edit mode: the edit bar replaces the top button and the refresh shows every
			// checkbox.
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type=1;
			hsz_flag=1;
			adapter.notifyDataSetChanged();
			break;
		//点击编辑以后全选按钮
		case R.id.pl_all:
				// The icon is set to selected before the branch; the else branch below sets it
				// back.
				img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			// wenzhang_yinxian 0 means nothing is bulk-selected: every row in list is copied into
			// choosedList, and the label flips so the next press clears it.
			if(wenzhang_yinxian==0)
			{
				wenzhang_yinxian=1;
				text_all.setText("取消");
				choosedList.clear();
				
				for(int i=0;i<list.size();i++) 
				{
					choosedList.add(list.get(i));	
				}
				adapter.notifyDataSetChanged();
			}else{
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian=0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
			//编辑后审核按钮
		case R.id.pl_shenhe:
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			// IDs are gathered in choosedList order; for three chosen rows list_pid becomes a
			// three-element JSON array.
			JSONArray json1=new JSONArray();
			for(int i=0;i<choosedList.size();i++)
			{
				json1.put(choosedList.get(i).ID);
			}
			list_pid=json1;
			// With no selection, a toast replaces the confirmation dialog and no request is sent.
			if(list_pid.length()>0)
			{
				final Dialog dialog=new Dialog(getActivity(), R.style.Theme_CustomDialog);
				final View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun, null);
				TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);//确定
				TextView dial_title= (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定审核吗?");
				TextView all_diss= (TextView) dialogview.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the confirm button sends the request; the dialog's cancel
							// button and back press leave the selection unchanged.
							ShenHeList();
							dialog.dismiss();
						}
					});
				all_diss.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
					
			}else{
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}
			break;
		case R.id.pl_shanchu:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			// Same ID collection as audit; list_pid is overwritten, so the last button pressed
			// decides which IDs the dialog sends.
			JSONArray json=new JSONArray();
			for(int i=0;i<choosedList.size();i++)
			{
				json.put(choosedList.get(i).ID);
			}
			list_pid=json;
			if(list_pid.length()>0)
			{
				final Dialog dialog=new Dialog(getActivity(), R.style.Theme_CustomDialog);
				final View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun, null);
				TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);//确定
				TextView dial_title= (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
				TextView all_diss= (TextView) dialogview.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The rows stay in list until the Delete reply arrives with an OK
							// status.
							DeleteList();
							dialog.dismiss();
						}
					});
				all_diss.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}else{
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}
			break;
		// Leaves edit mode: it clears the selection, resets select-all and hides the checkboxes
		// before the refresh.
		case R.id.pl_quxiao:
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian=0;
			text_all.setText("全选");
			choosedList.clear();
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type=0;
			hsz_flag=0;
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
	 * Sends {"CommentID":[ids]} to AuditPass without passing this fragment, so onEventMainThread
	 * matches the reply by method name alone.
	 */
	private void ShenHeList()
	{
		JSONObject jsonObject= new JSONObject();
		try
		{
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("v1/UnitComment.AuditPass", jsonObject.toString(), false);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}
	/**
	 * Same request shape as ShenHeList, sent to the Delete method; the reply is also matched by
	 * method name alone.
	 */
	private void DeleteList()
	{
		JSONObject jsonObject= new JSONObject();
		try
		{
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("v1/UnitComment.Delete", jsonObject.toString(), false);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}
		/**
		 * pageCount and pageNum go out as PageSize and PageIndex; isClear is passed through
		 * GetData and returned on the reply, where it decides replace versus append.
		 */
		private void getNetData(int pageCount,int pageNum,boolean isClear){
			//1 表示网络不可用
			if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION)
			{
				// With nothing shown, the whole frame switches to the network-settings view;
				// existing rows stay visible and only a toast appears.
				if(list.size()<=0){
					RemindLayoutManager.get(store_house_ptr_frame).showSetting();
				}else{
					CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
				}
				// Both spinners are stopped here because no reply will come to stop them.
				isRefresh=false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				
			}else{
				JSONObject jsonObject= new JSONObject();
				try
				{
					// Load-more on page 2 sends {"CommentType":3,"PageSize":20,"PageIndex":2};
					// passing this lets the reply carry this fragment in its tag.
					jsonObject.put("CommentType", 3);
					jsonObject.put("PageSize", pageCount);
					jsonObject.put("PageIndex", pageNum);
					GetData.getInstance().getNetData("v1/UnitComment.CommentList", jsonObject.toString(), isClear, this);
				} catch (JSONException e1)
				{
					e1.printStackTrace();
				}
			}
			
		}
		/**
		 * EventBus calls this on the main thread for every NetBackData. Responses are told apart
		 * by methName; list replies by their tag too, as the other comment tabs ask the same method.
		 */
		public void onEventMainThread(NetBackData netData) {
			if(netData.methName.equals("v1/UnitComment.CommentList") && netData.tag.contains(this))
			{
				// Both spinners stop on any list reply, success or failure.
				dobList.finishLoading();
				store_house_ptr_frame.refreshComplete();
				switch (netData.statusCode) {
					case Constant.NET_BACK_OK:
						//异步刷新成功
						if (netData.isClear) {
							// Only a pull-to-refresh reply replaces the rows; load-more and
							// first-load replies append.
							list.clear();
						}
						isRefresh=false;
						RemindLayoutManager.get(store_house_ptr_frame).showContent();
						ArrayList<School> data = (ArrayList<School>) netData.data;
						list.addAll(data);
						//如果集合数据大小依旧为0，显示空界面
						if(list.size()==0){
							RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
							layout_top.setVisibility(View.GONE);
						}else{
							layout_top.setVisibility(View.VISIBLE);
						}
						// A short page ends paging: with pageSize 20, a reply of 7 rows caps
						// DobList at the current row count and removes the footer.
						if(data.size()<pageSize){
							dobList.setMaxItemsCount(list.size());
							dobList.getListView().removeFooterView(view2);
						}
						adapter.notifyDataSetChanged();
						// Advances on every successful list response; after a pull-to-refresh it
						// points past the rows now held, so the next load-more asks for the
						// following page.
						pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
						break;
					// Any non-OK status shows the retry view, whose button clears the list and
					// reloads page 1.
					default:
						isRefresh=false;
						RemindLayoutManager.get(store_house_ptr_frame).showRetry();
						break;
					}
			}else if(netData.methName.equals("v1/UnitComment.Delete"))
			{
				// Only an OK status is handled; on any other status the selection and rows stay as
				// they were.
				switch (netData.statusCode)
				{
					case Constant.NET_BACK_OK:
						wenzhang_yinxian=0;//取消全选
						text_all.setText("全选");
						img_all.setBackgroundResource(R.drawable.checkbox_round_default);
						Toast.makeText(context, "删除评论成功", 0).show();	
						// Drops every chosen row from the display and then empties the selection.
						list.removeAll(choosedList);
						choosedList.clear();
						adapter.notifyDataSetChanged();
						break;
				}
			}else if(netData.methName.equals("v1/UnitComment.AuditPass"))
			{
				switch (netData.statusCode)
				{
					case Constant.NET_BACK_OK:
						wenzhang_yinxian=0;//取消全选
						text_all.setText("全选");
						img_all.setBackgroundResource(R.drawable.checkbox_round_default);
						Toast.makeText(context, "审核成功", 0).show();
						
						// Each chosen row is marked audited and removed; i-- keeps the index on
						// the row that shifts into the freed slot. For [A,B,C] with B chosen, the
						// loop leaves [A,C].
						for(int i=0;i<list.size();i++)
						{
							if(choosedList.contains(list.get(i)))
							{
								list.get(i).IsAudit=true;
								list.remove(list.get(i));
								i--;
							}
							
						}
							
						// The chosen rows are appended in selection order, so the example above
						// ends as [A,C,B] with B showing as audited.
						list.addAll(choosedList);
						
						choosedList.clear();
						adapter.notifyDataSetChanged();
						break;
				}
			}
		}
		
		@Override
		public void onPause() {
			super.onPause();
			// Still registered while paused, so list, audit and delete responses that arrive in
			// the background are delivered here.
			StatService.onPause(this);
		}
		public void onResume() {
			super.onResume();
			// Paired with StatService.onPause so the statistics service sees when this page is
			// shown and hidden.
			StatService.onResume(this);
		}
		@Override
		public void onDestroy() {
			// Registered from onCreate; onEventMainThread receives nothing after this.
			EventBus.getDefault().unregister(this);
			super.onDestroy();
		}
}
