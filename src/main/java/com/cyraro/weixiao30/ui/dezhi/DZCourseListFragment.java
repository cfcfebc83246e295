/*
 * Shows a paged list of courses: with type 1, a course list narrowed by the filter from the
 * arguments; with type 2, the courses the logged-in user has viewed. getData builds a JSON request
 * and sends it through GetData. The reply arrives through EventBus in onEventMainThread, which
 * fills data, switches the remind layout between content, empty and retry, and ends paging once a
 * short page comes back. isLoading blocks overlapping requests and isLoadAll stops paging. The
 * host must call setRefreshView before any reply arrives, and it drives pull-to-refresh through
 * isCanRefresh and setRefresh.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.DZCourseFilter;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DZCourseListFragment extends BaseOneFragment implements OnLoadMoreListener {

	/**
	 * Argument key for the Parcelable filter read in onCreate.
	 */
	public static final String KEY_FILTER_DATA = "FILTER";
	/** 1为课程列表，2为我看过的课程 */
	public static final String KEY_TYPE = "TYPE";
	/**
	 * Backs the adapter; the next page index is computed from its size.
	 */
	private ArrayList<DZCourseInfo> data;
	private DZCourseFilter.DeZhiCourseFilterResult deZhiCourseFilterResult;
	private ListView lv_content;
	private View rootView;
	private MyAdapter adapter;
	private DobList dobList;
	/**
	 * Set when a page returns fewer than 20 items; getData does nothing until setRefresh clears
	 * it.
	 */
	private boolean isLoadAll;
	/**
	 * True from the moment a request is sent until its reply is handled; getData ignores calls
	 * while it is set.
	 */
	private boolean isLoading;
	private PtrFrameLayout ptr;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered only in onDestroy, so replies are still handled while
		// the view is torn down and rebuilt.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		// The filter must be present, because getData reads its fields without a null check.
		this.deZhiCourseFilterResult = bundle.getParcelable(KEY_FILTER_DATA);
		this.type = bundle.getInt(KEY_TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached, so a recreated view reuses the same ListView and remind layout.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "没有相关课程", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry reloads page 1 and clears the current rows.
					getData(20, 1 , true);
				}
			});
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces data with a new empty list and requests page 1 each time the activity is
		// created.
		initData();
		// Shows the spinner only if a request was actually sent; a logged-out type 2 request shows
		// the empty state instead.
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
		setUp();
	}

	private void initData() {
		data = new ArrayList<DZCourseInfo>();
		getData(20, 1 , true);
	}

	private void setUp() {
		try {
			// initLoadMore creates the DobList only once, so later calls reuse it.
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		adapter = new MyAdapter();
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), DZCourseDetailActivity.class);
				intent.putExtra("dz_course", (Parcelable) data.get(position));
				// Request code 16, so the result is delivered to the host activity.
				getActivity().startActivityForResult(intent, 16);
			}
		});
	}

	private void getData(int pageSize, int pageIndex, boolean isClear) {
		// A skipped call gives no signal; callers check isLoading afterwards to learn whether a
		// request went out.
		if (!isLoadAll && !isLoading) {
			try {
				JSONObject js = new JSONObject();
				js.put("PageIndex", pageIndex);
				js.put("PageSize", pageSize);
				if (null != deZhiCourseFilterResult.grade) {
					js.put("gradeCode", deZhiCourseFilterResult.grade.getValue());
				} else {
					js.put("gradeCode", "");
				}
				if (null != deZhiCourseFilterResult.subject) {
					js.put("SubjectCode", deZhiCourseFilterResult.subject.getValue());
				} else {
					js.put("SubjectCode", "");
				}
				// Exam point codes are sent only for the type 1 list and only when a point is
				// chosen; the test id is sent only in that case.
				if ((null != deZhiCourseFilterResult.other) && (1 == type)) {
					js.put("ExamPointCode", deZhiCourseFilterResult.other.getValue());
					if (null != deZhiCourseFilterResult.test) {
						js.put("ExamPointID", deZhiCourseFilterResult.test.id);
					} else {
						js.put("ExamPointID", "");
					}
				} else {
					js.put("ExamPointCode", "");
					js.put("ExamPointID", "");
				}
				// Any non-zero isFree is sent as 1.
				if (0 == deZhiCourseFilterResult.isFree) {
					js.put("IsFree", 0);
				} else {
					js.put("IsFree", 1);
				}
				// An order of 0 means no ordering and is sent as an empty string.
				if (0 != deZhiCourseFilterResult.order) {
					js.put("OrderBy", deZhiCourseFilterResult.order);
				} else {
					js.put("OrderBy", "");
				}
				if (UserManage.getInstance().isLogin) {
					js.put("UserID", WXHelper.getUserManage().getCurrentUser().userNum);
				}
				// The viewed-courses list needs a login; when logged out no request is sent and
				// isLoading stays false.
				if (2 == type) {
					if (UserManage.getInstance().isLogin) {
						GetData.getInstance().getNetData("v1/CourseConfig.GetMyViewCourse", js.toString(), isClear);
						isLoading = true;
					} else {
						RemindLayoutManager.get(lv_content).showEmpty();
					}
				} else {
					GetData.getInstance().getNetData("v1/CourseConfig.GetCourseList", js.toString(), isClear);
					isLoading = true;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Replies from both endpoints come here; each branch handles only the endpoint that matches
	 * this fragment's type.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/CourseConfig.GetCourseList") && 1 == type) {
			// The flags and footers are reset before the status is checked, so a failed reply
			// still allows a retry or another page.
			isLoading = false;
			dobList.finishLoading();
			ptr.refreshComplete();
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK: { // 成功
					if (netData.isClear) {
						data.clear();
					}
					RemindLayoutManager.get(lv_content).showContent();
					List<DZCourseInfo> visitUserModel = (List<DZCourseInfo>) netData.data;
					data.addAll(visitUserModel);
					if (0 == data.size()) {
						RemindLayoutManager.get(lv_content).showEmpty();
					}
					// A page shorter than 20 is treated as the last one. For example, 45 items
					// arrive as 20, 20 and 5; the third page caps the count at 45, sets isLoadAll
					// and removes the footer.
					if (visitUserModel.size() < 20) {
						dobList.setMaxItemsCount(data.size());
						isLoadAll = true;
						dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
					}
					// A fresh page 1 invalidates the list, while an appended page only signals a
					// change.
					if (netData.isClear) {
						adapter.notifyDataSetInvalidated();
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				}
				default:
					// Any status other than OK shows the retry view and a toast with the server's
					// error text.
					RemindLayoutManager.get(lv_content).showRetry();
					CommonUtil.showToast(getActivity(), netData.errorText);
			}
		} else if (netData.methName.equals("v1/CourseConfig.GetMyViewCourse") && 2 == type) {
			// Same handling as the branch above, for the viewed-courses endpoint.
			isLoading = false;
			dobList.finishLoading();
			ptr.refreshComplete();
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK: { // 成功
					if (netData.isClear) {
						data.clear();
					}
					RemindLayoutManager.get(lv_content).showContent();
					List<DZCourseInfo> visitUserModel = (List<DZCourseInfo>) netData.data;
					data.addAll(visitUserModel);
					if (0 == data.size()) {
						RemindLayoutManager.get(lv_content).showEmpty();
					}
					if (visitUserModel.size() < 20) {
						dobList.setMaxItemsCount(data.size());
						isLoadAll = true;
						dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
					}
					if (netData.isClear) {
						adapter.notifyDataSetInvalidated();
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				}
				default:
					RemindLayoutManager.get(lv_content).showRetry();
					CommonUtil.showToast(getActivity(), netData.errorText);
			}
		}
	}

	/**
	 * Must be called before any reply arrives, since the reply handler calls refreshComplete on
	 * this field.
	 */
	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;
	}

	/**
	 * The new filter takes effect on the next getData; setRefresh is what reloads the list.
	 */
	public void setFilter(DZCourseFilter.DeZhiCourseFilterResult deZhiCourseFilterResult) {
		this.deZhiCourseFilterResult = deZhiCourseFilterResult;
	}

	/**
	 * Restores paging, then reloads page 1 and clears the rows. If everything was loaded, the
	 * footer was already removed, so it is only re-added. Otherwise the footer is removed and a
	 * new DobList is registered to reset its paging state.
	 */
	public void setRefresh() {
		if (isLoadAll) {
			dobList.removeMaxItemsCount();
			isLoadAll = false;
			dobList.addDefaultLoadingFooterView();
		} else {
			try {
				dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				dobList = new DobList();
				dobList.register(lv_content);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(this);
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		getData(20, 1 , true);
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public boolean isCanRefresh() {
		AbsListView lv = lv_content;
		boolean isCanRefresh = true;
		boolean isCanPull = false;
		if (lv.getChildCount() > 0) {
			// Pulling is blocked while the list is scrolled, that is, when the first visible
			// position is above 0 or the first child's top sits above the top padding.
			boolean firstItemVisible = lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0).getTop() < lv.getPaddingTop();
			isCanPull = firstItemVisible;
		}
		// Refresh is also refused while a request is in progress.
		if (isLoading || isCanPull) {
			isCanRefresh = false;
		}
		return isCanRefresh;
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// The page number comes from the rows held; with 40 rows, 40 / 20 + 1 = 3. This relies on
		// every earlier page holding exactly 20 items.
		getData(20, data.size() / 20 + 1, false);
	}

	/**
	 * 传入列表控件进行初始化
	 *
	 * @param listview
	 * @throws NoListViewException
	 */
	private void initLoadMore(AbsListView listview) throws NoListViewException {
		if (null == dobList) {
			dobList = new DobList();
			dobList.register((ListView) listview);
			dobList.addDefaultLoadingFooterView();
			// 将本类实现的回调接口传入OnLoadMoreListener
			dobList.setOnLoadMoreListener(this);
		}
	}

	/**
	 * Reads data directly; getItem returns null and every id is 0, so the click handler indexes
	 * data itself.
	 */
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
		public long getItemId(int positon) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				ViewHolder viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dz_course_list, null);
				viewHolder.tv_teacher_info = (TextView) convertView.findViewById(R.id.tv_teacher_info);
				viewHolder.tv_study_times = (TextView) convertView.findViewById(R.id.tv_study_times);
				viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tv_title.setText(data.get(position).name);
			// Appending "" turns the int into a String, so setText does not treat it as a resource
			// id.
			viewHolder.tv_study_times.setText(data.get(position).viewCount + "");
			viewHolder.tv_teacher_info.setText(getTeachers(data.get(position).teachers));
			// Loads the cover at 90 by 60 dp with a center crop, in RGB_565 to save memory, and
			// falls back to the failure drawable.
			Picasso.with(getActivity())
					.load(data.get(position).cover)
					.error(R.drawable.icon_pic_loading_failed)
					.resize(UIUtils.dip2px(90), UIUtils.dip2px(60))
					.centerCrop()
					.config(Bitmap.Config.RGB_565)
					.into(viewHolder.iv_photo);
			return convertView;
		}

		/**
		 * Splits the entries on ';' and keeps the first ','-separated field of each, each followed
		 * by a space; "A,x;B,y" becomes "A B ".
		 */
		private String getTeachers(String teachers) {
			StringBuilder sb = new StringBuilder();
			String[] tempTeacher = teachers.split(";");
			for (String tempTeacher2 : tempTeacher) {
				sb = sb.append(tempTeacher2.split(",")[0]).append(" ");
			}
			return sb.toString();
		}

	}

	/**
	 * Stored as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_study_times;
		TextView tv_teacher_info;
		ImageView iv_photo;
	}
}
