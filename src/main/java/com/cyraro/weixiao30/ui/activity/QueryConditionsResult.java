/*
 * Lists query results passed in by Intent. onCreate flattens the 'result' extra, a JSON array of
 * string arrays, into Result rows, and MyAdapter draws each row as a plain TextView styled by its
 * type. Groups are separated by divider rows, and a final row carries the 'hint' extra.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryConditionsResult extends BaseOneActivity {
	private Intent activityIntent;
	private ListView lv_content;
	private MyAdapter myAdapter;
	private ArrayList<Result> data;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_conditions_result);
		toolbar.setTitle("查询结果");
		activityIntent=getIntent();
		data=new ArrayList<>();
		try {
			// For example, [["a","b"],["c"]] becomes a, b, divider, c, then the hint row, and the
			// count shown is the number of groups, here 2. A JSON error stops parsing, keeps the
			// rows added so far and skips the hint row.
			JSONArray jsonArray=new JSONArray(activityIntent.getStringExtra("result"));
			TextView tv_hint= (TextView) findViewById(R.id.tv_hint);
			tv_hint.setText("查询到"+jsonArray.length()+"条结果");
			
			for(int i=0;i<jsonArray.length();i++){
				JSONArray jsonArray2=jsonArray.getJSONArray(i);
				for(int j=0;j<jsonArray2.length();j++){
					Result result=new Result();
					result.name=jsonArray2.getString(j);
					data.add(result);
				}
				if(i<jsonArray.length()-1){
					Result result=new Result();
					result.type=2;
					data.add(result);
				}
			}
			
			Result result=new Result();
			result.name=activityIntent.getStringExtra("hint");
			result.type=1;
			data.add(result);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		lv_content = (ListView) findViewById(R.id.lv_content);
		
		myAdapter=new MyAdapter();
		lv_content.setAdapter(myAdapter);
	
	}
	
	class MyAdapter extends BaseAdapter {

		
		@Override
		public int getCount() {
			return data.size();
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
			// Any TextView is reused, and each branch sets the gravity, text, colour, padding and
			// background it needs.
			if (convertView == null) {
				convertView = new TextView(QueryConditionsResult.this);
			}
			// Layout params are rebuilt on every call: 44dp by default, wrap content with a 44dp
			// minimum for the hint, and 15dp for dividers.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,UIUtils.dip2px(44));
			
			
			if(data.get(position).type==0){
				((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
				convertView.setPadding(UIUtils.dip2px(10), 0, 0, 0);
				((TextView)convertView).setTextColor(0xff313950);
				((TextView)convertView).setText(data.get(position).name);
				convertView.setBackgroundResource(R.drawable.selector_bg_item_anxia_anqi);
			}else if(data.get(position).type==1){
				lp.height=AbsListView.LayoutParams.WRAP_CONTENT;
				convertView.setMinimumHeight(UIUtils.dip2px(44));
				((TextView)convertView).setGravity(Gravity.CENTER);
				((TextView)convertView).setText(data.get(position).name);
				((TextView)convertView).setTextColor(0xffc2c3c7);
				convertView.setPadding(0,UIUtils.dip2px(5), 0, 0);
				convertView.setBackgroundColor(0xffefeff0);
			}else if(data.get(position).type==2){
				lp.height=UIUtils.dip2px(15);
				((TextView)convertView).setGravity(Gravity.CENTER);
				((TextView)convertView).setText("");
				((TextView)convertView).setTextColor(0xffc2c3c7);
				convertView.setPadding(0,0, 0, 0);
				convertView.setBackgroundColor(0xffefeff0);
			
			
			}
			
			
			convertView.setLayoutParams(lp);
			
			return convertView;
		}

		

	}
	
	
	/**
	 * Plain row holder; type defaults to 0, a normal result, so only hint and divider rows set it.
	 */
	static class Result {
		String name;
		int type;// 0代表正常结果,1代表其他消息,2代表各分组之间的分割线
	}

}
