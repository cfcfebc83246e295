/*
 * Lets the user choose which unpaid periods of a course to buy, then hands the order to
 * PayActivity. The course comes in as the "course" extra, and its periods are requested through
 * Pay/ApplyCourse. Server answers come back over EventBus to onEventMainThread, which is
 * registered only between onResume and onPause. The selection is the run of periods from 0 to
 * choosedMax. Each change to it sends the concatenated CourseInfo to Pay/CheckPrice, whose answer
 * sets money and the labels and enables OK.
 */
package com.cyraro.weixiao30.ui.shufa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.EnumCollect;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.CoursePeriodModel;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.PayInfo;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.pay.PayActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买课程 布局按ListView 来
 * 
 */
public class CourseBuyActivity extends BaseOneActivity {
	private ImageView iv_photo;
	private ListView lv_periodList;
	private TextView btnOK;
	private TextView tv_totalPrice;
	private TextView tv_expireDate;
	private TextView course_title;
	private TextView teacher_info;
	private TextView course_info;
	private ScrollView sv_content;
	private CoursePayInfo coursePayInfo;
	private Intent activityIntent;
	private CourseModel courseModel;
	private List<CoursePeriodModel> data;
	/**
	 * Rows 0..choosedMax count as chosen; -1 means nothing is chosen.
	 */
	private int choosedMax;// 已选择到了哪个位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycourse);

		// init, and with it every view, request and listener, runs only when check(30004) passes.
		if (check(30004)) {
			init();
		}

	}

	@Override
	protected void init() {
		super.init();

		toolbar.setTitle("购买课程");

		// initSetUp must follow initData because the ApplyCourse answer calls notifyDataSetChanged
		// on the adapter that initSetUp creates.
		initView();
		initData();
		initSetUp();
	}

	private void initView() {
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		course_title = (TextView) findViewById(R.id.course_title);
		teacher_info = (TextView) findViewById(R.id.teacher_info);
		course_info = (TextView) findViewById(R.id.course_info);
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		tv_expireDate = (TextView) findViewById(R.id.tv_expireDate);
		btnOK = (TextView) findViewById(R.id.btnOK);
		lv_periodList = (ListView) findViewById(R.id.lv_periodList);
		sv_content = (ScrollView) findViewById(R.id.sv_content);

		// Adds loading, no-network and retry overlays over the scroll view; retry sends
		// Pay/ApplyCourse again.
		RemindLayoutManager.get(sv_content)
				.setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(sv_content).getRootView()))
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(sv_content).getRootView())).setRetryView(GetNullErrorLoadingView.getRetryView(this, RemindLayoutManager.get(sv_content).getRootView(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getCoursePayInfo();
					}
				})).register();
		RemindLayoutManager.get(sv_content).showLoading();
	}

	private void initData() {
		activityIntent = getIntent();
		courseModel = activityIntent.getParcelableExtra("course");
		data = new ArrayList<CoursePeriodModel>();
		getCoursePayInfo();
	}

	private void initSetUp() {
		course_title.setText(courseModel.CourseName);
		course_info.setText(EnumCollect.StudyStage.valueOf(courseModel.StudyStage) + " " + EnumCollect.CourseLevel.valueOf(courseModel.CourseLevel) + " " + EnumCollect.FontStyle.valueOf(courseModel.FontStyle));
		teacher_info.setText(courseModel.RealName);
		Picasso.with(this).load(courseModel.CoverImg).error(R.drawable.icon_pic_loading_failed).into(iv_photo);

		coursePayInfo = new CoursePayInfo();
		lv_periodList.setAdapter(coursePayInfo);
		tv_totalPrice.setText("¥0");
		tv_expireDate.setText("");
		// OK stays disabled until a price answer arrives, so no payment can start without a server
		// price.
		btnOK.setEnabled(false);

		lv_periodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Only unpaid rows react. With four unpaid rows and choosedMax 3: clicking row 3 gives
			// 2, clicking row 1 keeps 2, and clicking row 3 again gives 3.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择时 选的是该课程组
				if (data.get(position).IsPay == 0) {
					// 如果最大值是点中位置的，则取消点中位置及后面的数据选中
					if (choosedMax == position) {
						choosedMax = position - 1;
					} else if (position > choosedMax) {
						choosedMax = position;
					}
					// Each change redraws the check marks and asks for the price of the new
					// selection.
					coursePayInfo.notifyDataSetChanged();
					getSaleCoursePriceAndTime();
				}

			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			// Time of the last accepted click. Clicks within 1000 ms of it are ignored so that one
			// tap cannot open two payment screens; since it starts at 0, the first click always
			// passes.
			private long lastTime;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastTime >= 1000) {
					lastTime = System.currentTimeMillis();

					Intent intent = new Intent(CourseBuyActivity.this, PayActivity.class);
					PayInfo payInfo = new PayInfo();
					payInfo.orderId = UUID.randomUUID().toString();
					payInfo.payType = 3;// 课程
					payInfo.txtContent = getTxtContent();
					payInfo.teacherUserID = courseModel.UserID;
					payInfo.contentID = courseModel.ID;
					// money is the price from the last successful Pay/CheckPrice answer and fills
					// both amount fields.
					payInfo.amount = money;
					payInfo.payAmount = money;
					payInfo.userID = WXHelper.getUserManage().getCurrentUser().shuFaUser.iD;
					payInfo.oID = "";
					payInfo.notify_url = "http://alipaytest.example/alipayResult.aspx";
					intent.putExtra("pay_info", payInfo);
					startActivityForResult(intent, CourseListFragment.REQUEST_CODE_PAY_COURESE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful payment for this request code is forwarded: the caller gets RESULT_OK
		// and this screen closes.
		if (requestCode == CourseListFragment.REQUEST_CODE_PAY_COURESE && resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
			finish();
		}
	}

	protected void getCoursePayInfo() {
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("CourseID", courseModel.ID);
		parameter.put("UserID", WXHelper.getUserManage().getCurrentUser().shuFaUser.iD);
		GetData.getInstance().getShuFa("Pay/ApplyCourse", parameter, false);
	}

	/* 网络请求回调，请求成功或失败都会回调该方法 */
	public void onEventMainThread(NetBackData netData) {
		// Every answer on the bus reaches this method, so it routes by method name and ignores
		// answers for other methods.
		if (netData.methName.equals("Pay/ApplyCourse")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				RemindLayoutManager.get(sv_content).showContent();
				@SuppressWarnings("unchecked") List<CoursePeriodModel> courseLessonModel = (List<CoursePeriodModel>) netData.data;
				data.addAll(courseLessonModel);
				// All periods start selected. An empty list gives choosedMax -1, so the price step
				// resets to zero without sending a request.
				choosedMax = data.size() - 1;
				coursePayInfo.notifyDataSetChanged();
				getSaleCoursePriceAndTime();
				break;
			default:
				RemindLayoutManager.get(sv_content).showRetry();
				CommonUtil.showToast(CourseBuyActivity.this, netData.errorText);
				break;
			}
		} else if (netData.methName.equals("Pay/CheckPrice")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				try {
					// The answer is a JSON array string; only its first object is read, with Money
					// taken as an integer and EndTime shown as text.
					JSONArray array = new JSONArray((String) netData.data);
					JSONObject json = array.getJSONObject(0);
					money = Integer.valueOf(json.optString("Money"));
					tv_totalPrice.setText("¥" + money);
					tv_expireDate.setText(json.optString("EndTime"));
					btnOK.setEnabled(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				// A failed price request leaves the labels and the OK button as they were.
				CommonUtil.showToast(CourseBuyActivity.this, "获取价格失败，请重试");
				break;
			}
		}
	}

	private int money;

	public void getSaleCoursePriceAndTime() {
		String TxtContent = getTxtContent();
		// With no unpaid row selected, nothing is sent and the screen resets locally.
		if (TextUtils.isEmpty(TxtContent)) {
			tv_totalPrice.setText("¥0.00");
			tv_expireDate.setText("");
			btnOK.setEnabled(false);
		} else {
			HashMap<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("TxtContent", TxtContent);
			parameter.put("CourseID", courseModel.ID);
			parameter.put("UserID", WXHelper.getUserManage().getCurrentUser().shuFaUser.iD);
			GetData.getInstance().getShuFa("Pay/CheckPrice", parameter, false);
		}
	}

	/**
	 * Joins the CourseInfo of the unpaid rows from 0 to choosedMax, in order and without a
	 * separator. Example: rows [paid A, unpaid B, unpaid C] with choosedMax 1 give only B's text;
	 * choosedMax -1 skips the loop.
	 */
	private String getTxtContent() {
		String TxtContent = "";
		for (int i = 0; i < choosedMax + 1; i++) {
			if (data.get(i).IsPay == 0) {
				TxtContent = TxtContent + data.get(i).CourseInfo;
			}
		}
		return TxtContent;
	}

	/**
	 * Reads data and choosedMax directly, so notifyDataSetChanged must follow any change to
	 * either.
	 */
	private class CoursePayInfo extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseBuyActivity.this).inflate(R.layout.item_course_pay_info, null);
			}
			TextView tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
			ImageView iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
			tv_course_name.setText(data.get(position).PeriodName);
			// Paid periods always show as checked; unpaid ones show as checked only inside the
			// selected run.
			if (data.get(position).IsPay == 1) {
				iv_choose.setSelected(true);
			} else {
				if (position <= choosedMax) {
					iv_choose.setSelected(true);
				} else {
					iv_choose.setSelected(false);
				}
			}
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is paired with unregistration in onPause, so answers are handled only while
		// this screen is in the foreground.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
}
