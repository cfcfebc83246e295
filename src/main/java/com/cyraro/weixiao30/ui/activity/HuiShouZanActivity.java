/*
 * Shows the recycle bin: a paged list of articles requested with Status 2, refreshed by pull-down,
 * extended by load-more, and given a selection mode whose bottom bar restores or permanently
 * deletes the picked articles. Requests go out through GetData, and their results come back as
 * NetBackData events to onEventMainThread. That handler is subscribed only between onResume and
 * onPause, so replies that arrive while paused are not delivered here. list holds the loaded rows
 * and choosedList the picked ones; they are matched with contains and removeAll, so they share
 * element objects. pageIndex names the next page to fetch, and only a successful list reply
 * advances it.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.XListView.XListView;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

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

public class HuiShouZanActivity extends BaseOneActivity implements View.OnClickListener {
   
    /**
     * Values for the "type" intent extra read in initActivityData, which falls back to
     * TYPE_SCAN_USER_INFO when the extra is absent.
     */
    public static final int TYPE_CHOOSE_USER = 0x10;
    public static final int TYPE_SCAN_USER_INFO = 0x20;
    public static final int TYPE_SEARCH_USER = 0x30;

    /**
     * Inside this class a bare RESULT_OK means this 0x01 constant, because it hides the inherited
     * Activity.RESULT_OK.
     */
    public static final int RESULT_OK = 0x01;
    public static final int RESULT_FAILE = 0x02;
    public static final int RESULT_CANCLE = 0x02;

	private int page = 1;
	
	private SearchView searchView;
	float flst_down_Y =0;
    //  ================= load more ===================

    private DobList dobList;

    //  ================= Pull handle data ===================

    private PtrFrameLayout store_house_ptr_frame;

    private ProgressBar pb;
    //  ================= bind views ===================

    private ListView lv_content;

    private Intent activityIntent;
    private int type;
    /**
     * Rows loaded so far, in server order, across all fetched pages; the adapter reads it directly
     * by position.
     */
    private ArrayList<School> list;
    /**
     * Rows picked in selection mode; entries are the same objects held in list, so removeAll on
     * list drops exactly these rows.
     */
    private List<School> choosedList;
    
    private WenZhangAdapter adapter;
    
    /**
     * True while an ArticleList request is outstanding; checkCanDoRefresh reads it to block a
     * second pull-down until a reply or the offline branch sets it false.
     */
    private boolean isRefresh;
 
    private XListView gListView;
    
    /**
     * pageSize is sent as PageSize on every list request; pageIndex is reset to 1 for full reloads
     * and incremented once per successful list reply.
     */
    private int pageSize=20;
    private int pageIndex=1;
    
    /**
     * Both are 1 in selection mode and 0 otherwise; hsz_type decides what the Home button does,
     * and hsz_flag decides whether the adapter shows row checkboxes.
     */
    private int hsz_type=0;
    private int hsz_flag=0;
    /**
     * Select-all flag. 1 after select all, which picks every row loaded at that time.
     */
    private int wenzhang_yinxian=0;
    private int followCount;
    private int sex;
    private LinearLayout layout_top;
    private LinearLayout layout_buttom;
    private LinearLayout layout_quanxuan;
    private LinearLayout layout_huanyuan;
    private LinearLayout layout_shanchu;
    private TextView all_text;
    private TextView huanyuan;
    private TextView shanchu;
    private ImageView img_all;
    private boolean isfollw;
    private boolean isfan;
    
    private String ser_con;
    private TextView tv_back;
    private String isaudit="IsAudit";
    /**
     * Sent unchanged as the sig_id extra when a row is opened.
     */
    private String IsSing="Sing";
    private ImageView g_sex;
    
    /**
     * CategoryIDs of the picked rows, rebuilt on each restore or delete click and read by Huanyuan
     * or ShanChu when the dialog is confirmed.
     */
    private JSONArray list_pid;

    private LinearLayout layout_quxiao;
    private TextView quxiao;
	private boolean isLoadALL;
	private Integer totalCount;
	/**
	 * 1 while in selection mode; it stops a list reply from showing layout_top again while the
	 * bottom bar is in use.
	 */
	private int hsz_all=0;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huishouzan);
        toolbar.setTitle("回收站");
        initview();
    }

    private void initview() {
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
        lv_content = (ListView) findViewById(R.id.list_glist);
        MaterialHeader header = new MaterialHeader(this);
        // Installs the status views (loading, empty, retry, settings) over the pull frame; the
        // click listener serves as the retry action and reloads the first page.
        RemindLayoutManager.getDefaultLayout(this, store_house_ptr_frame, "没有删除的文章",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads page 1 with the normal page size and clears on arrival.
                        pageIndex = 1;
                        getNetData(pageSize, pageIndex, true);
                        // Runs after getNetData, so the offline check there still sees the old row
                        // count and picks a toast rather than the settings view when rows were
                        // shown.
                        list.clear();
                    }
                });
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes its
        // own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(store_house_ptr_frame);

        // The refresh spinner stays up for at least 1000 ms, and the header takes 1500 ms to close
        // afterwards.
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.addPtrUIHandler(header);
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads from page 1 with the normal page size and clears on arrival, so
                // load-more continues from page 2.
                pageIndex=1;
                getNetData(pageSize,pageIndex,true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top and no list request is
                // outstanding.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
            }
        });

        // Load-more appends the page named by pageIndex without clearing. If register throws, the
        // exception is printed and no footer or load-more listener is set up.
        dobList = new DobList();
        try {
            dobList.register(lv_content);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(int totalItemCount) {
                    getNetData(pageSize, pageIndex, false);
                    isRefresh = true;
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }

        // Must run before any list callback fires, because it creates list and choosedList, which
        // the listeners above read.
        initActivityData();

        // initActivityData has just set isRefresh to true, so the loading view is shown here until
        // the first reply arrives.
        if (isRefresh) {
            RemindLayoutManager.get(store_house_ptr_frame).showLoading();
        }
        // Creates the adapter, which onEventMainThread and onClick notify; onResume, which issues
        // the first request, runs after onCreate.
        initActivitySetUp();
        
        // Tapping the top bar enters selection mode (see onClick).
        layout_top=(LinearLayout)findViewById(R.id.layout_top);
        layout_top.setOnClickListener(this);
        layout_buttom=(LinearLayout)findViewById(R.id.layout_buttom);
        layout_buttom.setOnClickListener(this);
        
        layout_quanxuan=(LinearLayout)findViewById(R.id.hsz_quanxuan);
        layout_quanxuan.setOnClickListener(this);
        layout_huanyuan=(LinearLayout)findViewById(R.id.hsz_huanyuan);
        layout_huanyuan.setOnClickListener(this);
        layout_shanchu=(LinearLayout)findViewById(R.id.hsz_shanchu);
        layout_shanchu.setOnClickListener(this);
        
        all_text=(TextView)findViewById(R.id.text_all);
        huanyuan=(TextView)findViewById(R.id.huanyuan);
        shanchu=(TextView)findViewById(R.id.shanchu);
        img_all=(ImageView)findViewById(R.id.img_wenzhang);
        
        layout_quxiao=(LinearLayout)findViewById(R.id.hsz_quxiao);
        layout_quxiao.setOnClickListener(this);
        quxiao=(TextView)findViewById(R.id.quxiao);
        
    }

    
    
   
  //*********************网络请求************************************  
    
    private void getNetData(int pageCount,int pageNum,boolean isClear) {
        // Offline: with nothing loaded the settings view is shown, otherwise a toast, and both the
        // refresh and load-more indicators are ended so the user can try again.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            }
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            // Request body: Status 2, with page size and page number. isClear goes to GetData with
            // the request, and the ArticleList handler clears list only when the reply's isClear
            // is set.
            JSONObject json = new JSONObject();
            try {
            	
            	json.put("Status", 2);
            	json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
            	GetData.getInstance().getNetData("v1/UnitArticle.ArticleList",json.toString(),isClear);
				
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared again by an ArticleList response or by the offline branch above.
            isRefresh = true;
        }
    }

  
    //**************************初始化*****************************
    
	 private void initActivityData() {
	     isRefresh = true;
	     activityIntent = getIntent();
	     // Stored from the "type" extra, defaulting to TYPE_SCAN_USER_INFO.
	     type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);
	     list = new ArrayList<>();
	     choosedList=new ArrayList<>();
	 }
	
	 private void initActivitySetUp() {
	     adapter=new WenZhangAdapter();
	     lv_content.setAdapter(adapter);

	     initActivityListener();
	 }
	
	 private void initActivityListener() {
	     // Row taps are handled by each row's layout_wenzhang listener set in getView, not here.
	     lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	         @Override
	         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	             
	         }
	     });
	 }
	
    
 
  
    

    //****************ActionBar返回点击键事件******************
    
    @Override
    public boolean onMyClickHome() {
    	    // Outside selection mode Home closes the screen; inside it, Home leaves selection mode
    	    // and resets the same state as the Cancel button, without changing the bottom button
    	    // colors.
    	    if(hsz_type==0){
    	    	finish();
    	    }else if(hsz_type==1){
    	    	hsz_all=0;
    	    	layout_top.setVisibility(View.VISIBLE);
                layout_buttom.setVisibility(View.GONE);
                hsz_type=0;
                hsz_flag=0;
                img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                wenzhang_yinxian=0;
                all_text.setText("全选");
                choosedList.clear();
                adapter.notifyDataSetChanged();
    	    }
        return true;
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters selection mode: swaps the top bar for the bottom bar and sets all three flags;
		// notifyDataSetChanged rebinds the rows so each shows its checkbox.
		case R.id.layout_top:
			layout_top.setVisibility(View.GONE);
            layout_buttom.setVisibility(View.VISIBLE);
            hsz_type=1;
            hsz_flag=1;
            hsz_all=1;
            adapter.notifyDataSetChanged();
			
			break;
		case R.id.hsz_quanxuan:
			 
			 // Set before the branch; the else branch overwrites it with the default icon. For
			 // example, with three rows and one picked by hand, the first press picks all three,
			 // and a second press clears all three, including the hand-picked one.
			 img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
             if(wenzhang_yinxian==0){
     			wenzhang_yinxian=1;
                all_text.setText("取消");
     			// Adds every row that is not already picked.
     			for(int i=0;i<list.size();i++){
     				if(!choosedList.contains(list.get(i)))
     				choosedList.add(list.get(i));
     			}
     			adapter.notifyDataSetChanged();
     		}else{   			
     			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
     			 wenzhang_yinxian=0;
     			all_text.setText("全选");
     			choosedList.clear();
     			adapter.notifyDataSetChanged();
     		}
			
			
			
			break;
		case R.id.hsz_huanyuan:   		
			
			// Collects the CategoryID of each picked row in choosedList order; an empty selection
			// only shows the toast.
			JSONArray json=new JSONArray();
			for(int i=0;i<choosedList.size();i++){
				json.put(choosedList.get(i).CategoryID);
			}
			list_pid=json;
			
			if(list_pid.length()<=0){
				 CommonUtil.showToast(this, "您还没有选择呢！");
			}else{
				// The restore request is sent only when the dialog's OK is tapped; dismissing or
				// cancelling sends nothing.
				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
	            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_huancun, null);

	            TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
	            TextView title = (TextView) dialogview.findViewById(R.id.dial_title);
	            title.setText("您确定还原吗？");
	            TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
	            all_ok.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                      Huanyuan();
	                	
	                    dialog.dismiss();
	                }
	            });
	            all_diss.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                    dialog.dismiss();
	                }
	            });
	            dialog.setContentView(dialogview);
	            dialog.setCancelable(true);
	            dialog.show();
			}
			
			// Highlights the restore button and resets the others whether or not anything was
			// picked or the dialog was confirmed.
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources().getColor(R.color.anqi));
			shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
		    quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
		    
		 
			break;
		case R.id.hsz_shanchu:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources().getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources().getColor(R.color.anqi));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
		    quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			
			 // Same ID collection and confirmation as restore, but OK calls ShanChu for permanent
			 // deletion.
			 JSONArray json1=new JSONArray();
			 for(int i=0;i<choosedList.size();i++){
				 json1.put(choosedList.get(i).CategoryID);
				}
			 list_pid=json1;
				
			 if(list_pid.length()<=0){
				 CommonUtil.showToast(this, "您还没有选择呢！");
			 }else{
			      final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		             View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_huancun, null);

		             TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
		             TextView title = (TextView) dialogview.findViewById(R.id.dial_title);
		             title.setText("您确定永久删除吗?");
		             TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
		             all_ok.setOnClickListener(new View.OnClickListener() {
		                 @Override
		                 public void onClick(View v) {
		                	 ShanChu();
		                     dialog.dismiss();
		                 }
		             });
		             all_diss.setOnClickListener(new View.OnClickListener() {
		                 @Override
		                 public void onClick(View view) {
		                     dialog.dismiss();
		                 }
		             });
		             dialog.setContentView(dialogview);
		             dialog.setCancelable(true);
		             dialog.show();
		   		}
			 
			break;
		// Leaves selection mode: highlights Cancel, restores the top bar, clears the flags and
		// select-all state, and empties choosedList.
		case R.id.hsz_quxiao:	
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources().getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
		    quxiao.setTextColor(getResources().getColor(R.color.anqi));
			hsz_all=0;
			layout_top.setVisibility(View.VISIBLE);
            layout_buttom.setVisibility(View.GONE);
            hsz_type=0;
            hsz_flag=0;
            adapter.notifyDataSetChanged();
            img_all.setBackgroundResource(R.drawable.checkbox_round_default);
   			 wenzhang_yinxian=0;
   			all_text.setText("全选");
   			choosedList.clear();
   			adapter.notifyDataSetChanged();
			
			break;
		}
		
	}

    
	/**
	 * Sends SetDeleteStatus with Status 1 for the IDs in list_pid and the current user's unit ID;
	 * the reply is handled in onEventMainThread, which removes the picked rows locally.
	 */
	private void Huanyuan() {
		JSONObject jsonObject=new JSONObject();
    	try {
			jsonObject.put("Status", 1);
			jsonObject.put("IDList", list_pid);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
	   		 GetData.getInstance().getNetData("v1/UnitArticle.SetDeleteStatus", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
    
	/**
	 * Sends Delete for the IDs in list_pid and the current user's unit ID; the reply is handled in
	 * onEventMainThread the same way as a restore.
	 */
	private void ShanChu() {
		JSONObject jsonObject=new JSONObject();
    	try {
			
			jsonObject.put("IDList", list_pid);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
	   		 GetData.getInstance().getNetData("v1/UnitArticle.Delete", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}

  
    //***********************adapter**************************************

	
    class WenZhangAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes straight from list, so any change to list needs notifyDataSetChanged
            // before the ListView redraws.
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
            // Reuses the holder stored in the view's tag when the ListView passes a recycled row.
            ViewHodler holder;

           
                if (convertView == null) {
                	
                	holder = new ViewHodler();
                    convertView = View.inflate(HuiShouZanActivity.this, R.layout.searchwenzhang_item, null);
                    holder.wz_title = (TextView)convertView.findViewById(R.id.wz_title);
                    holder.wz_name = (TextView)convertView.findViewById(R.id.wz_name);
                    holder.wz_leixing = (TextView)convertView.findViewById(R.id.gz_shifou);
                    holder.img_xuanze=(ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
                    holder.layout_shenhe=(LinearLayout) convertView.findViewById(R.id.layout_shenhe);
                    holder.layout_wenzhang=(LinearLayout) convertView.findViewById(R.id.layout_wenzhang);
                    convertView.setTag(holder);
                }else{
                	holder = (ViewHodler) convertView.getTag();
                 }
               // Set again on every bind, because a recycled view must capture the position it now
               // shows, not the one it was created for.
               holder.img_xuanze.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Toggles one row in choosedList and updates only this view. A later
						// rebind redraws the checkbox from choosedList.
						if(choosedList.contains(list.get(position))){
							choosedList.remove(list.get(position));
							view.setBackgroundResource(R.drawable.checkbox_round_default);
						}else{
							choosedList.add(list.get(position));
							view.setBackgroundResource(R.drawable.checkbox_round_selected);
						}
					}
				});
              holder.wz_title.setText((list.get(position)).title);
                // Checkboxes are visible only in selection mode.
                if(hsz_flag==1){
                	holder.img_xuanze.setVisibility(View.VISIBLE);	
                }else{
                	holder.img_xuanze.setVisibility(View.GONE);	
                }
                
                // The checkbox is redrawn from choosedList on each bind, so a recycled view never
                // keeps another row's state.
                if(choosedList.contains(list.get(position))){
                	holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);	
                }else{
                	holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);	
                }
                
                // AddTime is parsed as epoch milliseconds and shown as yyyy-MM-dd in the device
                // time zone; a non-numeric AddTime makes Long.valueOf throw NumberFormatException.
                long ss=Long.valueOf(list.get(position).AddTime);
                Date date = new Date(ss);   
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
                String time = format.format(date);
                // The subtitle reads "CategoryName |UserName |date".
                holder.wz_name.setText(list.get(position).CategoryName+" |" +list.get(position).UserName+" |" +time);
                
                // Unaudited rows show the pending label and the layout_shenhe section; audited
                // rows hide it.
                if((list.get(position)).IsAudit==true){       
              	    holder.wz_leixing.setText("已审核");
              	    // isaudit is a single field shared by every row and holds the value of the row
              	    // bound most recently, so the click handler recomputes it.
              	    isaudit="IsAudit";
              	    holder.layout_shenhe.setVisibility(View.GONE);
              }else{
              	  holder.wz_leixing.setText("待审核");
              	  holder.layout_shenhe.setVisibility(View.VISIBLE);
              	  isaudit="Audit";
              }
                
                
              // Opens the detail screen for this row with its ID, audit state and URL, marked as
              // coming from the recycle bin, then closes this screen.
              holder.layout_wenzhang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						isaudit = list.get(position).IsAudit ? "IsAudit" : "Audit";
						Intent i=new Intent();
					    i.putExtra("wz_id",list.get(position).CategoryID);
					    i.putExtra("is_id", isaudit);
					    i.putExtra("sig_id", IsSing);
					    i.putExtra("sig_id", IsSing);
					    i.putExtra("t_type", "huishouzhan");
					    i.putExtra("wz_url", (list.get(position)).url);
					    i.setClass(HuiShouZanActivity.this, WenZhangXQActivity.class);
			            startActivity(i);	
			            finish();
					}
				});

            return convertView;
        }
    }
     /** save memory (holder)*/
     class ViewHodler{
    	    private TextView wz_title;
    	    private TextView wz_name;
    	    private TextView wz_leixing;
    	    private ImageView img_xuanze;
    	    private LinearLayout layout_shenhe;
    	    private LinearLayout layout_wenzhang;
    	 }
    
    
    
     /** network result callback */
    public void onEventMainThread(NetBackData netData) {
    	// Replies are routed by method name; other method names are ignored.
    	if(netData.methName.equals("v1/UnitArticle.ArticleList")) {
	        switch (netData.statusCode) {
	            case Constant.NET_BACK_OK:
	            	
	            	// Only full reloads clear list, so load-more replies are appended to what is
	            	// already shown.
	            	if(netData.isClear)
	            	list.clear();
	                isRefresh = false;
	                RemindLayoutManager.get(store_house_ptr_frame).showContent();
	                store_house_ptr_frame.refreshComplete();
	                // The reply data must be an ArrayList of School; the cast is unchecked.
	                ArrayList<School> data = (ArrayList<School>)netData.data;
	                list.addAll(data);
	                // An empty result shows the empty view and hides the top bar; a non-empty one
	                // shows the top bar only outside selection mode.
	                if(list.size() == 0){
	                	RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
	                	layout_top.setVisibility(View.GONE);
	                }else if(list.size()>0&&hsz_all==0){
	                	layout_top.setVisibility(View.VISIBLE);
	                }
	                adapter.notifyDataSetChanged();
	                // Advances to the next page. For example, onResume requests page 1, its reply
	                // sets pageIndex to 2, the next load-more asks for page 2 and its reply sets
	                // 3.
	                pageIndex++;
	                dobList.finishLoading();
	                break;
	            // Any non-1 status shows the retry view and ends the pending refresh or load-more.
	            default:
	                isRefresh = false;
	                store_house_ptr_frame.refreshComplete();
	                dobList.finishLoading();
	                RemindLayoutManager.get(store_house_ptr_frame).showRetry();
	                break;
	        }
    	}else if(netData.methName.equals("v1/UnitArticle.SetDeleteStatus")) {
    		switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
            	Toast.makeText(this, "还原文章成功", Toast.LENGTH_SHORT).show();
                list.removeAll(choosedList);
                choosedList.clear();
                adapter.notifyDataSetChanged();	
            	img_all.setBackgroundResource(R.drawable.checkbox_round_default);
    			 wenzhang_yinxian=0;
    			all_text.setText("全选");
                break;
            case 1001:
                Toast.makeText(this, "您没有文章管理权限", Toast.LENGTH_SHORT).show();
                break;
            }
    	}else if(netData.methName.equals("v1/UnitArticle.Delete")) {
    		switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
            	Toast.makeText(this, "删除文章成功", Toast.LENGTH_SHORT).show();
                list.removeAll(choosedList);
                choosedList.clear();
                adapter.notifyDataSetChanged();	
	            img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				 wenzhang_yinxian=0;
				all_text.setText("全选");
                break;
            case 1001:
                Toast.makeText(this, "您没有文章管理权限", Toast.LENGTH_SHORT).show();
                break;
            }  		
    	}
    }


   //******************************生命周期**********************************
   
    @Override
	protected void onPause() {
		super.onPause();
		// From here on, replies are no longer delivered to this activity.
		EventBus.getDefault().unregister(this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from page 1 with clearing, so returning to the screen reflects any
		// server-side changes; the subscription is restored right after the request is issued.
		pageIndex=1;
		getNetData(pageSize, pageIndex, true);
		
		EventBus.getDefault().register(this);
		
	}
}
