/*
 * Lets the user pick a location to attach, or none. The list starts with a fixed "不显示位置" row,
 * followed by data: a city entry built from the current location, the earlier choice when the
 * launching intent's type extra is above 0, and then pages of nearby "学校" points fetched through
 * MyLocationManager. Search results arrive as PoiResult events, and DobList calls onLoadMore to
 * ask for the next page until a reply has no points. Picking a row writes TemporaryData.poiInfo,
 * with null for the first row, stops the search and finishes. isNetWork marks a search in flight,
 * and the search menu waits for it to clear before opening SearchLocationActivity.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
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

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.base.BaseOneListActivity;
import com.cyraro.weixiao30.global.bean.MyPoiInfo;
import com.cyraro.weixiao30.manage.MyLocationManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseListActivity extends BaseOneListActivity implements OnLoadMoreListener
{
	private Intent activityIntent;
	private int type;
	/**
	 * This value 2 hides Activity.RESULT_OK (-1) inside this class, so onActivityResult reacts
	 * only when the search screen returns 2.
	 */
	public static final int RESULT_OK=2;
	public static final int REQUEST_SEARCH_LOCATION=16;
	public static final int RESULT_FAILE=3;
	private BDLocation location;
	private List<MyPoiInfo> data;
	private MyAdapter myAdapter;
	private DobList dobList;
	private PoiResult poiResult;
	/**
	 * Set once a reply carries no points; after that onLoadMore only closes the loading footer.
	 */
	private boolean isLoadALL;
	private boolean isFirst=true;
	/**
	 * True between sending a nearby search and receiving its PoiResult; jumptoSearch polls it.
	 */
	private boolean isNetWork;
	protected String keyWord;
	private String city;
	private SearchView searchView;
	private ListView lv_choose_content;
	private TextView tv_tishi_text;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
		
	}
	
	private void initActivityView()
	{
		setContentView(R.layout.activity_list_choose);
		toolbar.setTitle("选择位置");
		lv_choose_content=(ListView) findViewById(R.id.lv_choose_content);
	}

	private void initActivityData()
	{
		activityIntent=getIntent();
		// A missing extra gives 0, meaning there is no earlier choice to show.
		type=activityIntent.getIntExtra("type", 0);
		//集合初始化
		data=new ArrayList<>();
		if(type>0)
		{
			data.add(TemporaryData.poiInfo);
		}
		try
		{
			initLoadMore(lv_choose_content);
		} catch (NoListViewException e)
		{
			e.printStackTrace();
			
		}
		
		myAdapter=new MyAdapter();
		lv_choose_content.setAdapter(myAdapter);
		
		//网络请求判断
		isNetWork=true;
		//获取定位
		isNetWork=false;
		
		// The manager must already hold a location, because getCity is called on it right away.
		location=MyLocationManager.getInstance().location;
		
		PoiInfo poiInfo=new PoiInfo();
		poiInfo.name=location.getCity();
		// The uid "-9" marks this city entry; getView hides the address line for it.
		poiInfo.uid="-9";
		
		MyPoiInfo myPoiInfo=new MyPoiInfo();
		myPoiInfo.setPoiInfo(poiInfo);
		
		// When the earlier choice is present, the city entry goes in front of it unless
		// MyPoiInfo.equals finds them equal. With type 0, data is empty, so the next check adds
		// the city entry alone.
		if(data.size()>0)
		{
			if(!data.get(0).equals(myPoiInfo))
			{
				data.add(0, myPoiInfo);
			}
		}
		
		if(data.size()==0)
		{
			data.add(0,myPoiInfo);
		}
		
		myAdapter.notifyDataSetChanged();
		// The first search asks for page 0; its result comes back in onEventMainThread.
		MyLocationManager.getInstance().searchNearPoi(location, "学校", 0);
		isNetWork=true;
		
		initActivityListener();
		
	}
	
	public void onEventMainThread(PoiResult poiResult)
	{
		// Clearing the flag lets a waiting jumptoSearch go on, and finishLoading closes the
		// DobList footer.
		isNetWork=false;
		
		this.poiResult=poiResult;
		dobList.finishLoading();
		// A null result or a null point list marks everything as loaded.
		if(poiResult==null||poiResult.getAllPoi()==null)
		{
			isLoadALL=true;
			
		}
		else
		{
			for(PoiInfo poiInfo:poiResult.getAllPoi())
			{
				MyPoiInfo myPoiInfo=new MyPoiInfo();
				myPoiInfo.setPoiInfo(poiInfo);
				// Points equal to the earlier choice are skipped, because that entry is already in
				// data.
				if(!myPoiInfo.equals(TemporaryData.poiInfo))
				{
					data.add(myPoiInfo);
				}
			}
			myAdapter.notifyDataSetChanged();
		}
		
	}
	
	private void initActivityListener()
	{
		lv_choose_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Click positions match adapter positions: 0 is the fixed "no location" row, and
				// any other position maps to data at position-1.
				if(position==0)
				{
					TemporaryData.poiInfo=null;
					MyLocationManager.getInstance().destroySearchPoi();
					finish();
				}
				else
				{
					TemporaryData.poiInfo=data.get(position-1);
					MyLocationManager.getInstance().destroySearchPoi();
					finish();
				}
			}
		});
	}
	
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		EventBus.getDefault().register(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose_loaction, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		boolean flag=false;
		if (id == R.id.item_search)
		{
			// While a search is in flight, opening the search screen is deferred until the reply
			// arrives.
			if(isNetWork)
			{
				jumptoSearch();
				
			}
			else
			{
				Intent intent = new Intent(this, SearchLocationActivity.class);
				startActivityForResult(intent,REQUEST_SEARCH_LOCATION);
			}
		   flag=true;
		}
		else
		{
			if (id == android.R.id.home)
			{
				// A result code of 0 is RESULT_CANCELED.
				setResult(0);
				finish();
			}
			flag=super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	//等待当前搜索结束后跳转搜索框
	public void jumptoSearch()
	{
		// Re-posts itself every 20 ms while isNetWork is true. Only a PoiResult event clears that
		// flag, so polling lasts until the reply arrives.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run()
			{
				if(isNetWork)
				{
					jumptoSearch();
				}
				else
				{
					Intent intent = new Intent(ChooseListActivity.this, SearchLocationActivity.class);
					startActivityForResult(intent,REQUEST_SEARCH_LOCATION);
				}
			}
		},20l);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2)
	{
		// Closes this list only when the search screen returns this class's RESULT_OK value 2.
		if(requestCode==REQUEST_SEARCH_LOCATION&&resultCode==RESULT_OK)
		finish();
		super.onActivityResult(requestCode, resultCode, arg2);
	}
	
	@Override
	protected void onDestroy()
	{
		// Stops the nearby search on destroy, as the item clicks also do before finishing.
		MyLocationManager.getInstance().destroySearchPoi();
		super.onDestroy();
	}
	
	
	class MyAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			// One extra row for the fixed "no location" entry at position 0.
			return data.size()+1;
		}
		
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView==null)
			{
				convertView=LayoutInflater.from(ChooseListActivity.this).inflate(R.layout.item_choose_one, parent,false);
				Holder holder=new Holder();
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
				holder.iv_choose=(ImageView) convertView.findViewById(R.id.iv_choose);
				convertView.setTag(holder);
			}
			Holder holder=(Holder) convertView.getTag();
			//显示名称和地址
			if(position==0)
			{
				holder.tv_address.setVisibility(View.GONE);
				holder.tv_name.setText("不显示位置");
				holder.tv_name.setTextColor(getResources().getColor(R.color.font_628dc4));
				// The first row carries the check mark only when no earlier choice was passed in.
				if(type==0)
				{
					holder.iv_choose.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.iv_choose.setVisibility(View.GONE);
				}
			}
			else
			{
				// Address text is hidden for the city entry built in initActivityData.
				if(data.get(position-1).getPoiInfo().uid.equals("-9"))
				{
					holder.tv_address.setVisibility(View.GONE);
				}
				else
				{
					holder.tv_address.setVisibility(View.VISIBLE);
					holder.tv_address.setText(data.get(position-1).getPoiInfo().address);
				}
				holder.tv_name.setText(data.get(position-1).getPoiInfo().name);
				holder.tv_name.setTextColor(getResources().getColor(R.color.black));
				//显示选择
				if(data.get(position-1).equals(TemporaryData.poiInfo))
				{
					holder.iv_choose.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.iv_choose.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		
		class Holder
		{
			TextView tv_name;
			TextView tv_address;
			ImageView iv_choose;
		}
		
	}

	@Override
	public void onLoadMore(int totalItemCount)
	{
		// With no first reply yet or no pages left, only the footer is closed. Otherwise the next
		// page is requested, so current page 0 leads to a request for page 1.
		if(isLoadALL||poiResult==null)
		{
			dobList.finishLoading();
		}
		else
		{
			MyLocationManager.getInstance().searchNearPoi(location, "学校", poiResult.getCurrentPageNum()+1);
			isNetWork=true;
		}
	}
	
	private void initLoadMore(ListView listview) throws NoListViewException
	{
		// The first call builds and wires the DobList; a later call re-registers the list and
		// closes any pending loading footer.
		if (dobList == null)
		{
			dobList = new DobList ();
			
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(this);

		}
		else
		{
			dobList.register(listview);

			dobList.finishLoading();
		}
	}
	
	
	
}
