/*
 * Shows the current user's saved search terms in a ListView, with an extra last row that clears
 * them all. The constructor reads a JSON array string from the user's preferences into an
 * in-memory list and then attaches the adapter to the ListView. getCount caps the visible terms at
 * five and adds the clear row. getView builds either kind of row, and click handlers on both edit
 * the list and refresh it.
 */
package com.cyraro.weixiao30.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryAdapter extends BaseAdapter {
	
	private ArrayList<String> data;

	/**
	 * Returns the live list, not a copy, so changes made through it appear after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<String> getHistoryData(){
		return data;
	}
	private Activity activity;
	
	private ListView listview;
	
	public SearchHistoryAdapter(Activity activity,ListView listview) {
		this.activity = activity;
		this.listview = listview;
		initData();

	}
	
	private void initData() {
		String searchHistoryJson = UserManage.getInstance().getCurrentUserSp().getString(UserManage.SP_KEY_USER_SEARCH_HISTORY, "");
		data = new ArrayList<String>();
		if (!TextUtils.isEmpty(searchHistoryJson)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(searchHistoryJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					String string = jsonArray.getString(i);
					data.add(string);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		// Attached only after the list is filled, so the ListView's first getCount call sees the
		// loaded terms.
		listview.setAdapter(this);
	}
	
	@Override
	public int getCount() {
		// Example: 0 terms give 0 rows and no clear row; 3 terms give 4 rows; 8 terms give 6 rows,
		// showing terms 0 to 4 and then the clear row.
		return data.size()==0?0:data.size()<5?data.size()+1:6;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		// The last row is always the clear row, so data.get is only called for positions below the
		// row count minus one.
		if(position == getCount()-1){
			view = LayoutInflater.from(activity).inflate(R.layout.item_clean_all_search_history,null);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					data.clear();
					notifyDataSetChanged();
				}
			});
		}else{
			view = LayoutInflater.from(activity).inflate(R.layout.item_search_history,null);
			TextView tv_search_history = (TextView) view.findViewById(R.id.tv_search_history);
			ImageView iv_clean_this_history = (ImageView) view.findViewById(R.id.iv_clean_this_history);
			tv_search_history.setText(data.get(position));
			iv_clean_this_history.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes by the position bound when this row was drawn, and
					// notifyDataSetChanged redraws every row so later rows get new positions. Only
					// the in-memory list changes here.
					data.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}

}
