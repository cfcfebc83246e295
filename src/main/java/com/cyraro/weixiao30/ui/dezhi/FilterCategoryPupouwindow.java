/*
 * Shows a full-screen drop-down popup that filters courses on two pages. Page one offers grade,
 * subject and one "other" option in grids, and page two lists the exam points fetched for that
 * choice. Both lists are requested through GetData and come back as NetBackData events on the
 * EventBus, told apart by method name in onEventMainThread, so the window registers in the
 * constructor and in show() and unregisters when dismissed. The selection (grade, subject, other,
 * test) is edited locally and copied into the shared DeZhiCourseFilterResult only on confirm, then
 * the listener is called. show() reloads that committed selection, so edits that were never
 * confirmed are dropped.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.DZCourseFilter;
import com.cyraro.weixiao30.model.bean.DZCourseFilter.DeZhiCourseFilterResult;
import com.cyraro.weixiao30.model.bean.DZCourseFilter.Tests;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 得智课程筛选
 */
public class FilterCategoryPupouwindow extends PopupWindow {
	private View relativeView;
	private FilterPopupWindowListener listener;
	private Context context;
	/**
	 * These are true while a category or exam-point request is in flight; they block duplicate
	 * requests and tell show() whether a reply may have come while the window was unregistered.
	 */
	private boolean isLoadingOne,isLoading;
	private DZCourseFilter.DeZhiCourseFilterResult deZhiCourseFilter;
	private ArrayList<KeyValue<String, String>> grades;
	private ListView lv_content;
	private ArrayList<KeyValue<String, String>> subjects;
	private List<KeyValue<String,String>> others;
	//科目二级对应list
	private HashMap<KeyValue<String, String>, ArrayList<KeyValue<String,String>>> subjectList;
	private View include_two;
	private View include_one;
	private TestAdapter testAdapter;
	/**
	 * Working selection drawn by the grids and the list; written back to deZhiCourseFilter only
	 * when the user confirms.
	 */
	private KeyValue<String, String> grade,subject,other;
	private MyGridView mgv_grade,mgv_subject,mgv_others;
	private OneAdapter gradeAdapter;
	private OneAdapter subjectAdapter;
	private OneAdapter otherAdapter;
	private TextView tv_confirm,tv_title,tv_back;
	private Tests test;
	private List<Tests> tests;

	public FilterCategoryPupouwindow(Context context, View relativeView,DeZhiCourseFilterResult deZhiCourseFilter, FilterPopupWindowListener listener) {
		super();

		// Replies arrive only as events, so registration must happen before the first request in
		// setUp; onDismiss undoes it.
		EventBus.getDefault().register(this);
		this.listener = listener;
		this.relativeView = relativeView;
		this.context = context;
		this.deZhiCourseFilter = deZhiCourseFilter;
		this.grade = deZhiCourseFilter.grade;
		this.subject = deZhiCourseFilter.subject;
		this.other = deZhiCourseFilter.other;
		this.test = deZhiCourseFilter.test;

		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_dz_course_filter_one, null);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A fully transparent background, so only the inflated layout is visible over the anchor.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setOutsideTouchable(true);

		include_two = view.findViewById(R.id.include_two);
		include_one = view.findViewById(R.id.include_one);
		mgv_grade = (MyGridView) view.findViewById(R.id.mgv_grade);
		mgv_subject = (MyGridView) view.findViewById(R.id.mgv_subject);
		mgv_others = (MyGridView) view.findViewById(R.id.mgv_others);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		setUp();
	}

	private void setUp() {
		gradeAdapter = new OneAdapter();
		subjectAdapter = new OneAdapter();
		otherAdapter = new OneAdapter();
		testAdapter = new TestAdapter();
		tests = new ArrayList<Tests>();
		lv_content.setAdapter(testAdapter);
		// Page one's retry view reloads categories, while the exam-point list gets its own retry
		// that reloads exam points, plus an empty view for zero results.
		RemindLayoutManager
			.get(include_one)//需要布局监视的view
			.setLoadingView(GetNullErrorLoadingView.getLoadingView(context, RemindLayoutManager.get(include_one).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(context, RemindLayoutManager.get(include_one).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getRetryView(context, RemindLayoutManager.get(include_one).getRootView(), new OnClickListener() {
				@Override
				public void onClick(View v) {
					getOneData();
				}
			}))
			.register();
		
		RemindLayoutManager
			.get(lv_content)//需要布局监视的view
			.setLoadingView(GetNullErrorLoadingView.getLoadingView(context, RemindLayoutManager.get(lv_content).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(context).setHintString("暂时没有相关考点").buildView(RemindLayoutManager.get(lv_content).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(context, RemindLayoutManager.get(lv_content).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getInstance(context).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getCategoryData();
				}
			}).buildView(RemindLayoutManager.get(lv_content).getRootView()))
			.register();
		
		// Both areas start in the loading state until their replies switch them to content, empty
		// or retry.
		RemindLayoutManager.get(lv_content).showLoading();
		RemindLayoutManager.get(include_one).showLoading();
		
		getOneData();
		setListener();
	}
	
	/**
	 * 1：显示年级科目其他   2：显示考点列表
	 */
	public void setShowItem() {
		// Page two needs grade, subject and other; for the exam-point option "51" a chosen test is
		// also required, e.g. grade and subject set, other "51", test null keeps page one.
		if(grade!=null && subject!=null && other!=null && (!other.getValue().equals("51") || test!=null)) {
			include_one.setVisibility(View.GONE);
			include_two.setVisibility(View.VISIBLE);
			getCategoryData();
		}
		else {
			include_one.setVisibility(View.VISIBLE);
			include_two.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, including after a confirm, where the listener hears
				// dismiss() before ok().
				listener.dismiss();
				EventBus.getDefault().unregister(FilterCategoryPupouwindow.this);
			}
		});
		
		tv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no other option there is nothing more to pick, so grade and subject are
				// committed with other and test cleared.
				if(other== null) {
					deZhiCourseFilter.grade = grade;
					deZhiCourseFilter.subject = subject;
					deZhiCourseFilter.other = null;
					deZhiCourseFilter.test = null;
					FilterCategoryPupouwindow.this.dismiss();
					listener.ok();
				}
				else {
					// An option is chosen, so confirm moves to page two and loads its exam points
					// instead of closing.
					include_one.setVisibility(View.GONE);
					include_two.setVisibility(View.VISIBLE);
					getCategoryData();
				}
			}
		});
		
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				include_one.setVisibility(View.VISIBLE);
				include_two.setVisibility(View.GONE);
			}
		});
		
		lv_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the "51" option takes the tapped exam point as the test; the whole
				// selection is then committed.
				if(other.getValue().equals("51"))
					test = tests.get(position);
				
				deZhiCourseFilter.grade = grade;
				deZhiCourseFilter.subject = subject;
				deZhiCourseFilter.other = other;
				deZhiCourseFilter.test = test;
				FilterCategoryPupouwindow.this.dismiss();
				listener.ok();
			}
		});
		
		mgv_grade.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Tapping the selected grade deselects grade, subject and other; subjects falls
				// back to the first grade's list so the subject grid still has items, and the
				// button returns to "确定".
				if(grade!=null&&grades.get(position).getValue().equals(grade.getValue())) {
					grade=null;
					subject = null;
					other = null;
					subjects= subjectList.get(grades.get(0));

					gradeAdapter.setData(grades, grade);
					subjectAdapter.setData(subjects, subject);
					otherAdapter.setData(others, other);
					gradeAdapter.notifyDataSetChanged();
					subjectAdapter.notifyDataSetChanged();
					otherAdapter.notifyDataSetChanged();
					tv_confirm.setText("确定");
					return;
				}
				
				// Subjects belong to a grade, so a new grade clears the subject and swaps the
				// subject list; other is kept.
				grade = grades.get(position);
				subject = null;
				subjects = subjectList.get(grade);
				
				gradeAdapter.setData(grades, grade);
				subjectAdapter.setData(subjects, subject);
				gradeAdapter.notifyDataSetChanged();
				subjectAdapter.notifyDataSetChanged();
			}
		});
		
		
		mgv_subject.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Subject and other both depend on a grade, so they are refused until one is
				// chosen.
				if(grade==null) {
					CommonUtil.showToast(context, "请先选择年级");
					return;
				}
				
				// Tapping the selected subject (compared by value) toggles it off.
				if(subject!=null&&subjects.get(position).getValue().equals(subject.getValue())) {
					subject=null;
					subjectAdapter.setData(subjects, subject);
					subjectAdapter.notifyDataSetChanged();
					return;
				}
				subject = subjects.get(position);
				subjectAdapter.setData(subjects, subject);
				subjectAdapter.notifyDataSetChanged();
			}
		});
		
		mgv_others.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(grade==null) {
					CommonUtil.showToast(context, "请先选择年级");
					return;
				}
				
				// Any change of option clears test, since exam points depend on it; "下一步" signals
				// that confirm will open page two rather than close.
				if((other!=null)&&others.get(position).getValue().equals(other.getValue())) {
					other=null;
					test = null;
					otherAdapter.setData(others, other);
					otherAdapter.notifyDataSetChanged();
					tv_confirm.setText("确定");
				}
				else {
					other = others.get(position);
					test = null;
					otherAdapter.setData(others, other);
					otherAdapter.notifyDataSetChanged();
					tv_confirm.setText("下一步");
				}
			}
		});
	}

	public void show() {
		if (!this.isShowing()) {
			// Set when an exam-point request was pending while unregistered, so it can be sent
			// again below.
			boolean listMissed = false;
			// Only after a dismissal is the window unregistered, and replies during that time were
			// never received.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
				// A reply that came while the window was closed was missed, so it is asked for again.
				if (isLoadingOne) {
					isLoadingOne = false;
					getOneData();
				}
				listMissed = isLoading;
				isLoading = false;
			}
			// Restores the committed selection, discarding what was picked before a dismissal
			// without confirm.
			grade = deZhiCourseFilter.grade;
			subject = deZhiCourseFilter.subject;
			other = deZhiCourseFilter.other;
			test = deZhiCourseFilter.test;
			// The exam-point request reads other, so it is resent only when an option is chosen.
			if (listMissed && other != null) {
				getCategoryData();
			}
			
			// subjectList is null until the first category reply, which then does this setup
			// itself.
			if (subjectList != null) {
				if (grade != null) {
					for (KeyValue<String, String> key : subjectList.keySet()) {
						// Matched by display key, so a committed grade that is a different object
						// than the map key still finds its subjects.
						if (key.getKey().equals(grade.getKey())) {
							subjects = subjectList.get(key);
							break;
						}
					}
				} else {
					subjects = subjectList.get(grades.get(0));
				}
			}
			
			gradeAdapter.setData(grades, grade);
			subjectAdapter.setData(subjects, subject);
			otherAdapter.setData(others, other);
			
			gradeAdapter.notifyDataSetChanged();
			subjectAdapter.notifyDataSetChanged();
			otherAdapter.notifyDataSetChanged();
			// Anchored under relativeView, shifted down by one pixel.
			this.showAsDropDown(relativeView, 0, 1);
		}
	}

	/**
	 * EventBus delivers this on the main thread; replies for other method names are ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/CourseConfig.GetExamPointList")) {
			isLoading = false;
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// isClear replaces the list; otherwise the new page is appended.
				if(netData.isClear) {
					tests.clear();
				}
				
				RemindLayoutManager.get(lv_content).showContent();
				List<Tests> temp = (List<Tests>) netData.data;
				tests.addAll(temp);
				// The empty view is shown only when nothing is left after the merge.
				if(tests.size()==0) {
					RemindLayoutManager.get(lv_content).showEmpty();
				}
				testAdapter.notifyDataSetChanged();
				
				// Title from display keys, e.g. grade "A" and option "考点" give "A > 考点", with the
				// subject inserted between when chosen.
				if(subject==null) {
					tv_title.setText(grade.getKey()+" > "+other.getKey());
				}
				else {
					tv_title.setText(grade.getKey()+" > "+ subject.getKey()+ " > "+other.getKey());
				}
				break;

			default:
				RemindLayoutManager.get(lv_content).showRetry();
				CommonUtil.showToast(context, netData.errorText);
				break;
			}
		}
		else if (netData.methName.equals("v1/CourseConfig.GetCategoryList")) {
			isLoadingOne = false;
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				RemindLayoutManager.get(include_one).showContent();
				// The reply pairs the grade list (key) with the map from grade to its subjects
				// (value).
				KeyValue<ArrayList<KeyValue<String, String>>, HashMap<KeyValue<String, String>, ArrayList<KeyValue<String, String>>>> temp = 
					(KeyValue<ArrayList<KeyValue<String, String>>, HashMap<KeyValue<String, String>, ArrayList<KeyValue<String, String>>>>) netData.data;
				this.grades = temp.getKey();
				this.subjectList = temp.getValue();
				
				if(grade!=null) {
					for(KeyValue<String, String> key : subjectList.keySet()) {
						if(key.getKey().equals(grade.getKey())) {
							subjects = subjectList.get(key);
							break;
						}
					}
				} else {
					subjects = subjectList.get(grades.get(0));
				}
								
				// others is rebuilt on each reply with the single entry "考点"/"51", the value that
				// setShowItem and the list click check.
				others = new ArrayList<KeyValue<String,String>>();
				KeyValue<String,String> keyValue = new KeyValue<String,String>();
				keyValue.setKey("考点");
				keyValue.setValue("51");
				others.add(keyValue);
				
				gradeAdapter.setData(grades, grade);
				subjectAdapter.setData(subjects, subject);
				otherAdapter.setData(others, other);
				
				// Adapters are attached only here, so the grids stay empty until the first
				// category reply.
				mgv_grade.setAdapter(gradeAdapter);
				mgv_subject.setAdapter(subjectAdapter);
				mgv_others.setAdapter(otherAdapter);
				
				// Picks the page from the restored selection, e.g. a full committed selection
				// opens straight on the exam-point list.
				setShowItem();
				break;

			default:
				RemindLayoutManager.get(include_one).showRetry();
				CommonUtil.showToast(context, netData.errorText);
				break;
			}
		}
	}

	/**
	 * Grid adapter for grades, subjects and options, drawing the selected entry in red.
	 */
	private class OneAdapter extends BaseAdapter {
		private List<KeyValue<String,String>> listDatas;
		private KeyValue<String,String> singleData;
		
		public void setData(List<KeyValue<String,String>> listDatas,KeyValue<String,String> singleData) {
			this.listDatas = listDatas;
			this.singleData = singleData;
		}

		@Override
		public int getCount() {
			return listDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_course_filter_one, null);
			}
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_content.setText(listDatas.get(position).getKey());
			
			// Compared by value, not identity, so a selection restored from deZhiCourseFilter is
			// highlighted too.
			if(singleData!=null&& singleData.getValue().equals(listDatas.get(position).getValue())) {
				tv_content.setTextColor(context.getResources().getColor(R.color.hong_one));
				tv_content.setBackgroundResource(R.drawable.shape_send_button_hong);
			}
			else {
				tv_content.setTextColor(context.getResources().getColor(R.color.font_313950));
				tv_content.setBackgroundResource(R.drawable.shape_send_button_white);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Reads the shared tests list directly, so each change to tests must be followed by
	 * notifyDataSetChanged.
	 */
	private class TestAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tests.size();
		}

		@Override
		public Object getItem(int position) {
			return tests.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_course_filter_two, null);
			}
			TextView tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			
			ImageView iv_choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);
			tv_category.setText(tests.get(position).name);
			
			// The chosen exam point is found by id and gets red text and a visible check image.
			if(test!=null&&tests.get(position).id.equals(test.id)) {
				tv_category.setTextColor(context.getResources().getColor(R.color.hong_one));
				iv_choosed.setVisibility(View.VISIBLE);
			}
			else {
				tv_category.setTextColor(context.getResources().getColor(R.color.font_313950));
				iv_choosed.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	/**
	 * Requests exam points for the current selection; the reply arrives as a
	 * "v1/CourseConfig.GetExamPointList" event.
	 */
	private void getCategoryData() {
		if(isLoading)
			return;
		isLoading = true;
		
		try {
			JSONObject jsonObject = new JSONObject();

			// The subject's code is sent when chosen, otherwise the grade's, e.g. grade value "G"
			// and no subject sends "G".
			if (subject == null && grade != null)
				jsonObject.put("CategoryCode", grade.getValue());
			else
				jsonObject.put("CategoryCode", subject.getValue());
			
			jsonObject.put("LenCode", 2);
			// other must be set before calling, since its value is read here without a check.
			jsonObject.put("ExamPointCode", other.getValue());
			GetData.getInstance().getNetData(
					"v1/CourseConfig.GetExamPointList",
					jsonObject.toString(), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests grades and subjects; the reply arrives as a "v1/CourseConfig.GetCategoryList"
	 * event.
	 */
	private void getOneData() {
		if(isLoadingOne)
			return;
		isLoadingOne = true;

		GetData.getInstance().getNetData("v1/CourseConfig.GetCategoryList", GetRequestData.getNullJson(), true);
	}

	/**
	 * Callbacks to the owner: ok() after a selection is committed, dismiss() whenever the window
	 * closes.
	 */
	public interface FilterPopupWindowListener {
		public void ok();
		public void dismiss();
	}

}
