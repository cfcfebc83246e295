/*
 * Shows the lesson list of the course passed in under "dz_course". Tapping a lesson marks it
 * chosen, tells the hosting DZCourseDetailActivity to update its header, and requests that
 * lesson's playback data unless the course is paid for and not bought. The list starts in a
 * loading state once the activity exists. setOk then swaps in a course object whose lesson list
 * backs the adapter, and setFail switches to the retry state. Both network calls go through
 * GetData with a JSON body, and nothing here reads a reply from them.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DZCourseDetailListFragment extends BaseOneFragment {

	private View rootView;
	private MyAdapter adapter;
	private ListView lv_content;
	private DZCourseInfo dzCourseInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The course object must be in the arguments before the fragment is created, because the
		// adapter and the click handler read this field.
		dzCourseInfo = (DZCourseInfo) getArguments().getParcelable("dz_course");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in rootView and returned again on later calls, so the list and
		// its remind layout are set up once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_dz_course_detail_class, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			// Wraps the list in RemindLayoutManager's default states with the given text; the
			// listener passed here is the only caller of getCourseClass in this class.
			RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "缺少课时",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getCourseClass();
						}
					});
		}
		return rootView;

	}

	private void getCourseClass() {
		try {
			JSONObject jsonObject = new JSONObject();
			// Builds {"CourseID": id} for the current course and posts it to the catalogue
			// endpoint.
			jsonObject.put("CourseID", dzCourseInfo.id);
			GetData.getInstance().getNetData(
					"v1/CourseConfig.GetCatalogueList",
					jsonObject.toString(), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading can only be shown after onCreateView has created lv_content, and setUp must run
		// before setOk, which calls notifyDataSetChanged on the adapter that setUp creates.
		RemindLayoutManager.get(lv_content).showLoading();
		setUp();
	}

	/**
	 * 获取课时成功
	 * 
	 * @param dzCourseInfo
	 */
	public void setOk(DZCourseInfo dzCourseInfo) {
		// Replaces the whole course object, so on the next redraw the row count and row contents
		// come from the new lesson list.
		this.dzCourseInfo = dzCourseInfo;
		RemindLayoutManager.get(lv_content).showContent();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取课时失败
	 */
	public void setFail() {
		RemindLayoutManager.get(lv_content).showRetry();
	}

	/**
	 * 取消加载对话框
	 */
	public void dismissDialog() {

	}

	private void setUp() {
		adapter = new MyAdapter();
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen lesson is stored on the course object, and getView compares each row
				// against it with equals to place the chosen marker.
				dzCourseInfo.choosedClassId = dzCourseInfo.getCourseList().get(position);
				adapter.notifyDataSetChanged();
				DZCourseDetailActivity dzcd = (DZCourseDetailActivity) getActivity();
				dzcd.setHeader();
				// Example: feeType 1 with isPay 0 only shows a toast, while feeType 1 with isPay
				// 1, or any other feeType, requests playback for the chosen lesson id.
				if(dzCourseInfo.feeType == 1 && dzCourseInfo.isPay == 0){
					CommonUtil.showToast(getActivity(), "您没有权限观看");
				}else{
					getBoFang(dzCourseInfo.choosedClassId.id);
				}
			}
		});

	}

	/**
	 * 获取播放地址
	 * 
	 * @param courseID
	 */
	public void getBoFang(String courseID) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("CourseID", courseID);
			// StudentID is sent only when the user is logged in; otherwise the body holds just
			// CourseID.
			if (UserManage.getInstance().isLogin) {
				jsonObject.put("StudentID", WXHelper.getUserManage()
						.getCurrentUser().userNum);
			}
			GetData.getInstance().getNetData(
					"v1/CourseConfig.CourseView", jsonObject.toString(),
					true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Baidu statistics page tracking, paired with the onResume call below.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dzCourseInfo.getCourseList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int positon) {
			return 0;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			ViewHoler viewHolder = null;
			// A recycled row already carries its holder as a tag, so only a new row is inflated
			// and has its views looked up.
			if (conView == null) {
				viewHolder = new ViewHoler();
				LayoutInflater inflater = LayoutInflater
						.from(getActivity());// 用来创建View
				conView = inflater.inflate(R.layout.item_dz_course_class_detail,
						null);
				viewHolder.tv_choosed = (TextView) conView
						.findViewById(R.id.tv_choosed);
				viewHolder.tv_title = (TextView) conView
						.findViewById(R.id.tv_title);
				viewHolder.tv_time = (TextView) conView
						.findViewById(R.id.tv_time);
				viewHolder.tv_daoshi = (TextView) conView
						.findViewById(R.id.tv_daoshi);
				viewHolder.iv_jiantou = (ImageView) conView
						.findViewById(R.id.iv_jiantou);
				conView.setTag(viewHolder);
			}
			viewHolder = (ViewHoler) conView.getTag();
			viewHolder.tv_title
					.setText(dzCourseInfo.getCourseList().get(position).name);
			viewHolder.tv_daoshi.setText(getTeachers(dzCourseInfo.getCourseList().get(position).teachers));
			// Both visibilities are set in each branch because rows are recycled and may still
			// show the previous row's marker.
			if(dzCourseInfo.getCourseList().get(position).equals(dzCourseInfo.choosedClassId)){
				viewHolder.iv_jiantou.setVisibility(View.GONE);
				viewHolder.tv_choosed.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_jiantou.setVisibility(View.VISIBLE);
				viewHolder.tv_choosed.setVisibility(View.GONE);
			}
			// A duration of 0 hides the time row; any other value is passed as a string to
			// AllRules.secondToHour for display.
			if(dzCourseInfo.getCourseList().get(position).duration == 0){
				viewHolder.tv_time.setVisibility(View.GONE);
			}else{
				viewHolder.tv_time.setVisibility(View.VISIBLE);
				viewHolder.tv_time.setText("时长:" + AllRules.secondToHour(dzCourseInfo.getCourseList().get(position).duration + ""));
			}
			return conView;
		}
		
		/**
		 * Keeps the text before the first comma of each semicolon-separated entry, each followed
		 * by a space: "A,1;B,2" gives "A B ", and an empty string gives " ".
		 */
		private String getTeachers(String teachers){
			StringBuilder sb = new StringBuilder();
			String[] split = teachers.split(";");
			for (String s:split) {
				sb = sb.append(s.split(",")[0]).append(" ");
			}
			return sb.toString();
		}

	}

	class ViewHoler {
			TextView tv_choosed;
			TextView tv_time;
			TextView tv_title;
			TextView tv_daoshi;
			ImageView iv_jiantou;
	}

	/**
	 * Reports that this list does not allow pull-to-refresh.
	 */
	public boolean isCanRefresh() {
		return false;
	}

}
