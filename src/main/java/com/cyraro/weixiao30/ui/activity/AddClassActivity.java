/*
 * Shows the classes of the current user's school unit in a list and sends a tap on a class to one
 * of three screens. Tongji sends the "v1/UnitClass.List" request through GetData. The reply
 * arrives on the main thread via EventBus in onEventMainThread, which fills the list field that
 * ClassAdapter reads. After each reply, rows whose isadd flag is false are removed. The activity
 * receives replies only between onResume and onPause, while it is registered on the bus.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.grade.AddClassDetailActivity;
import com.cyraro.weixiao30.ui.grade.ClassAcuditActivity;
import com.cyraro.weixiao30.ui.grade.ClassDetailActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddClassActivity extends BaseOneActivity  implements View.OnClickListener{

	private ListView create_class_list;
	private ClassAdapter adapter;
	/**
	 * Backing data for ClassAdapter; onEventMainThread appends each reply to it and then drops the
	 * entries whose isadd is false.
	 */
	private List<ClassList> list;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Enrolment years that already have a year header, so getView shows a year's label only on the
	 * first added row drawn for that year.
	 */
	private List<Long> years;
	/**
	 * Positions that were given a year header, so the header reappears when that row's view is
	 * rebuilt while scrolling.
	 */
	private List<Integer> positions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		years = new ArrayList<Long>();
		positions = new ArrayList<Integer>();
		setContentView(R.layout.addclass);
		initviw();
	}

	private void initviw() {
        toolbar.setTitle("本校班级");
		create_class_list = (ListView) findViewById(R.id.create_class_list);


		list = new ArrayList<ClassList>();
		adapter = new ClassAdapter();
		create_class_list.setAdapter(adapter);

		// Sets up the placeholder (empty, retry or settings) for the list; tapping the placeholder
		// runs Tongji again.
		RemindLayoutManager.getDefaultLayout(this,create_class_list,"您还没有加入任何班级", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tongji();
			}
		});

		//加载数据
		Tongji();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 加载数据
	 */
	private void Tongji() {
		// When offline and there are no rows yet, the list is replaced by the settings prompt;
		// otherwise the rows stay and only a toast is shown.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// 网络连接不可用，提示但是保持适配器不变
			if(list.size()<=0) {
				RemindLayoutManager.get(create_class_list).showSetting();
			} else {
				CommonUtil.showToast(this,
						getResources().getString(R.string.no_connection_hint));
			}
		} else {
			JSONObject jsonObject = new JSONObject();
			try {						//UnitID单位ID
				// The request is scoped to the current user's unit; any exception while building
				// or sending it is only printed, so the screen keeps its current state.
				jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);

				// 单位班级
				GetData.getInstance().getNetData("v1/UnitClass.List",
						jsonObject.toString(), false);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

	}
	//	--------------------------------------------------------------------------------------------------------------
	//	------------------------------------------------接口返回数据--------------------------------------------------
	//	----------------------------------------------------------------------------------------------------------------
	public void onEventMainThread(NetBackData netData) {

		// Every NetBackData posted on the bus reaches this method; only replies for the class-list
		// method are handled.
		if (netData.methName.equals("v1/UnitClass.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {
				RemindLayoutManager.get(create_class_list).showContent();
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				// Each reply is appended to the rows already held, not swapped in for them.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				if(list.size()==0){
					RemindLayoutManager.get(create_class_list).showEmpty();
				}
				// Drops classes with isadd false; the i-- after a removal re-checks the slot that
				// the next element shifted into. For [a(false), b(false), c(true)]: i=0 removes a,
				// i returns to 0 and removes b, then c is kept.
				for (int i = 0; i < list.size(); i++) {

					if(!list.get(i).isadd){
						list.remove(i);
						i--;
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
			default: {
				// Any status other than NET_BACK_OK shows the retry placeholder, whose tap calls
				// Tongji.
				RemindLayoutManager.get(create_class_list).showRetry();
				break;
			}
			}
		}

	}


	class ClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder hodle;
			if (view == null) {
				hodle = new ViewHolder();
				view = View.inflate(AddClassActivity.this, R.layout.iteam_class,
						null);
				hodle.text_class_name = (TextView) view
						.findViewById(R.id.iteam_class_name);
				hodle.layout_class_layout = (LinearLayout) view
						.findViewById(R.id.iteam_class_layout);
				hodle.iteam_class_is = (TextView) view.findViewById(R.id.iteam_class_is);
				hodle.iteam_class_year = (TextView) view.findViewById(R.id.iteam_class_year);
				hodle.img_class_title = (ImageView) view
						.findViewById(R.id.img_class_title);

				view.setTag(hodle);
			} else {
				hodle = (ViewHolder) view.getTag();
			}


			// Without a logo URL, the default class icon is set as the background and the bitmap
			// is cleared, so a recycled view does not keep the previous row's picture.
			if(!TextUtils.isEmpty(list.get(position).classlogo)){
				Picasso.with(AddClassActivity.this).load(list.get(position).classlogo).into(hodle.img_class_title);
			}else{
				hodle.img_class_title.setBackgroundResource(R.drawable.class_icon);
				hodle.img_class_title.setImageBitmap(null);
			}


			// The first added row drawn for an enrolment year records the year and its position
			// and gets the "年入学" header. A row whose position was recorded keeps showing the
			// header on later redraws, and all other rows hide it. Example: positions 0 and 1 in
			// year 2015 and position 2 in 2016, drawn in order, give headers at 0 and 2 only.
			if(!years.contains(list.get(position).inschoolyear)&&list.get(position).isadd){
				hodle.iteam_class_year.setVisibility(View.VISIBLE);
				hodle.iteam_class_year.setText(list.get(position).inschoolyear+"年入学");
				years.add(list.get(position).inschoolyear);
				positions.add(position);
			}else if(positions.contains(position)&&list.get(position).isadd){

				hodle.iteam_class_year.setVisibility(View.VISIBLE);
				hodle.iteam_class_year.setText(list.get(position).inschoolyear+"年入学");
			}
			else{
				hodle.iteam_class_year.setVisibility(View.GONE);
			}
			hodle.text_class_name.setText(list.get(position).classname);
			String classnumber=list.get(position).classnumber;
			// Reset to visible first, because the view may be recycled from a row that hid it.
			hodle.layout_class_layout.setVisibility(View.VISIBLE);

			// The "已加入" badge appears only when the class is added, the user is a member and
			// passstatus is true.
			if(!list.get(position).isadd){
				hodle.layout_class_layout.setVisibility(View.GONE);
			}else if(list.get(position).ismember&&list.get(position).isadd&&list.get(position).passstatus){

				hodle.iteam_class_is.setText("已加入");
				hodle.iteam_class_is.setVisibility(View.VISIBLE);
				hodle.iteam_class_is.setTextColor(getResources().getColor(R.color.my_class));
				hodle.iteam_class_is.setBackgroundResource(R.drawable.my_school_h);
			}else{
				hodle.iteam_class_is.setVisibility(View.GONE);
			}
			// The tap picks a screen using the same tests as the badge. A class that is not added
			// opens ClassAcuditActivity; added plus member plus passed opens ClassDetailActivity
			// with the logo; anything else opens AddClassDetailActivity. Each passes the name,
			// classnumber as class_id and id as class_id_ok, with request code 555.
			hodle.layout_class_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!list.get(position).isadd){
						Intent myschool = new Intent();
						myschool.setClass(AddClassActivity.this,
								ClassAcuditActivity.class);
						myschool.putExtra("class_name", list.get(position).classname);
						myschool.putExtra("class_id", list.get(position).classnumber);
						myschool.putExtra("class_id_ok", list.get(position).id);
						startActivityForResult(myschool, 555);
					}else if(list.get(position).ismember&&list.get(position).isadd&&list.get(position).passstatus){
						//进入班级首页
						Intent myschool = new Intent();
						myschool.setClass(AddClassActivity.this, ClassDetailActivity.class);
						myschool.putExtra("class_name", list.get(position).classname);
						myschool.putExtra("class_id", list.get(position).classnumber);
						myschool.putExtra("class_id_ok", list.get(position).id);
						myschool.putExtra("class_is_add", list.get(position).ismember+"");
						myschool.putExtra("join_class_Photo", list.get(position).classlogo);
						myschool.putExtra("class_join", "tow");
						startActivityForResult(myschool, 555);
					}else{
						Intent myschool = new Intent();
						myschool.setClass(AddClassActivity.this, AddClassDetailActivity.class);
						myschool.putExtra("class_name", list.get(position).classname);
						myschool.putExtra("class_id", list.get(position).classnumber);
						myschool.putExtra("class_id_ok", list.get(position).id);
						myschool.putExtra("class_is_add", list.get(position).ismember+"");
						myschool.putExtra("class_join", "tow");
						startActivityForResult(myschool, 555);
					}

				}
			});


			return view;
		}
	}
	
	class ViewHolder {
		TextView text_class_name, iteam_class_is, iteam_class_year;
		LinearLayout layout_class_layout;
		ImageView img_class_title;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// While unregistered, list replies posted on the bus are not delivered to this screen.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
