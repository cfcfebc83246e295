/*
 * Shows a list of class-join verification messages fetched from the server and lets the user open
 * each entry. onCreate runs init only when check(30004) passes; init builds the list, the adapter
 * and a placeholder layout whose click calls Class_Code again, then calls Class_Code to send the
 * request. The reply comes back as a NetBackData through EventBus to onEventMainThread, which
 * appends rows to the shared list and refreshes the adapter. The activity is registered on
 * EventBus only between onResume and onPause, so replies that arrive while it is paused are not
 * delivered to it.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ClassCodeActiviy extends BaseOneActivity implements OnClickListener {

	private ListView message_class_list_code;
	private CodeAdapter adapter;

	/**
	 * Shared by the adapter and the event handler; it is created in init, so Class_Code and the
	 * adapter must not run before init.
	 */
	private List<ClassList> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_code);
		if (check(30004)) {
			init();
		}
	}

	@Override
	public void init() {
		toolbar.setTitle("验证消息");
		message_class_list_code = (ListView) findViewById(R.id.message_class_list_code);
		list = new ArrayList<ClassList>();
		adapter = new CodeAdapter();
		message_class_list_code.setAdapter(adapter);
		// Wraps the ListView in a placeholder layout that switches between the content, empty,
		// retry and setting views; tapping the placeholder sends the request again.
		RemindLayoutManager.getDefaultLayout(this, message_class_list_code,
				"暂时没有通知信息",
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Class_Code();
					}
				});
		Class_Code();
	}

	private void Class_Code() {
		// When netState is 1, no request is sent: with no rows yet the setting view is shown,
		// otherwise the rows stay and only a toast appears.
		if (1 == MyNetStateManager.getInstance().netState) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(message_class_list_code).showSetting();
			} else {
				CommonUtil.showToast(this, getResources().getString(
						R.string.no_connection_hint));
			}
		} else {
			// Builds tomorrow's date as y-m-d with no zero padding; MONTH is zero-based, hence the
			// +1. On the last day of a month, add rolls over to day 1 of the next month, for
			// example month 4 day 30 gives y-5-1.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DAY_OF_MONTH);
			String time = y + "-" + m + "-" + d;
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("PageSize", 20);
				jsonObject.put("DateTime", time);
				// The reply is not returned here; it arrives later as a NetBackData event handled
				// by onEventMainThread.
				GetData.getInstance().getNetData("v1/UnitClassMember.ManagerClassPassStatus",
						jsonObject.toString(), false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Other requests post NetBackData on the same bus, so only replies whose methName matches this
	 * request are handled.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClassMember.ManagerClassPassStatus")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:// 成功
				RemindLayoutManager.get(message_class_list_code).showContent();
				@SuppressWarnings("unchecked")
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				// Rows are appended and never cleared, so each successful reply adds to what is
				// already shown.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				// The empty view is chosen only after the merge, so it appears only when both the
				// old and the new rows are empty.
				if (list.size() == 0) {
					RemindLayoutManager.get(message_class_list_code)
							.showEmpty();
				}
				break;
			// Any status code other than NET_BACK_OK shows the retry view, whose tap calls
			// Class_Code.
			default:
				RemindLayoutManager.get(message_class_list_code).showRetry();
				break;
			}
		}
	}

	/**
	 * Reads the activity's list directly, so notifyDataSetChanged must follow every change to it.
	 */
	class CodeAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder hodle;
			// A new row is inflated only when no recycled view is given; its views are cached in a
			// ViewHolder stored as the tag.
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(ClassCodeActiviy.this,
						R.layout.iteam_code, null);
				hodle.iteam_class_code_name = (TextView) convertView
						.findViewById(R.id.iteam_class_code_name);

				hodle.iteam_class_code_all_layout = (LinearLayout) convertView
						.findViewById(R.id.iteam_class_code_all_layout);
				hodle.iteam_class_code_message = (TextView) convertView
						.findViewById(R.id.iteam_class_code_message);
				hodle.class_code_img = (ImageView) convertView
						.findViewById(R.id.class_code_img);
				hodle.iteam_class_code_count = (TextView) convertView
						.findViewById(R.id.iteam_class_code_count);

				hodle.class_layout_code_ok = (LinearLayout) convertView
						.findViewById(R.id.class_layout_code_ok);
				hodle.class_code_text_ok = (TextView) convertView
						.findViewById(R.id.class_code_text_ok);
				// Keeps the inflated background so it can be restored before binding. The
				// passStatus 0 branch replaces it, and without the restore a recycled row would
				// keep that background.
				hodle.class_layout_code_ok_background = hodle.class_layout_code_ok
						.getBackground();
				convertView.setTag(hodle);
			}
			hodle = (ViewHolder) convertView.getTag();

			hodle.iteam_class_code_name.setText(list.get(position).classname);

			// Shows contents when it is not empty and falls back to unitname otherwise.
			if (!(list.get(position).contents.equals(""))) {
				hodle.iteam_class_code_count
						.setText(list.get(position).contents);
			} else {
				hodle.iteam_class_code_count
						.setText(list.get(position).unitname);
			}

			Picasso.with(ClassCodeActiviy.this)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(hodle.class_code_img);
			hodle.class_layout_code_ok
					.setBackgroundDrawable(hodle.class_layout_code_ok_background);
			// passStatus 0 is pending review and gets the highlighted button; 1 is agreed; 2 is
			// refused.
			if (list.get(position).passStatus == 0) {
				hodle.class_code_text_ok.setText("审核");
				hodle.iteam_class_code_message.setText(list.get(position).username
						+ "申请加入" + list.get(position).classname);
				hodle.class_layout_code_ok
						.setBackgroundResource(R.drawable.new_yiguanzhu);
			} else if (list.get(position).passStatus == 1) {
				hodle.class_code_text_ok.setText("已同意");
				hodle.iteam_class_code_message.setText("您已经是班级成员,赶紧跟大家打个招呼吧!");
			} else if (list.get(position).passStatus == 2) {
				hodle.class_code_text_ok.setText("已拒绝");
				hodle.iteam_class_code_message.setText("管理员拒绝您加入"
						+ list.get(position).classname);
			}

			hodle.iteam_class_code_all_layout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Agreed entries open the user's profile by user number. Every other
							// status opens ClassAddPeoperActivity with the request's fields, with
							// passStatus and addtime passed as strings.
							if (1 == list.get(position).passStatus) {
								Intent i = new Intent();
								i.putExtra("usernumb",
										list.get(position).userNum);
								i.putExtra("is_follow", "");
								i.setClass(ClassCodeActiviy.this,
										OthersActivity.class);
								startActivity(i);
							} else {
								Intent i = new Intent();
								i.putExtra("class_class_name",
										list.get(position).classname);
								i.putExtra("class_user_id",
										list.get(position).userNum);
								i.putExtra("class_unit_id",
										list.get(position).unitid);
								i.putExtra("class_user_message",
										list.get(position).contents);
								i.putExtra("class_user_name",
										list.get(position).username);
								i.putExtra("class_add_class_id",
										list.get(position).classid);
								i.putExtra("class_user_type",
										list.get(position).passStatus + "");
								i.putExtra("class_user_time",
										list.get(position).addtime + "");
								i.setClass(ClassCodeActiviy.this,
										ClassAddPeoperActivity.class);
								startActivity(i);
							}

						}
					});
			hodle.class_layout_code_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the views of one row so that getView looks them up only once per inflated row.
	 */
	class ViewHolder {
		TextView class_code_text_ok;
		LinearLayout class_layout_code_ok;
		Drawable class_layout_code_ok_background;
		LinearLayout iteam_class_code_all_layout;
		TextView iteam_class_code_name;
		ImageView class_code_img;
		TextView iteam_class_code_count;
		TextView iteam_class_code_message;
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Unregistering here pairs with the register in onResume, so the activity is registered once
	 * per resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
