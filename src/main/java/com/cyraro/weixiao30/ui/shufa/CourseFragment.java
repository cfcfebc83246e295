/*
 * Shows a paged course list: type 0 loads CourseInfo/GetCourseList, and any other type loads
 * CourseInfo/GetUserCourseList for the logged-in user. getData sends page requests, and
 * onEventMainThread receives the answers over EventBus, then appends or replaces rows and switches
 * overlays. DobList asks for further pages through onLoadMore. An outside pull-to-refresh layout,
 * set with setRefreshView, calls isCanRefresh and setRefresh. All these paths share isLoading, so
 * only one request runs at a time.
 */
package com.cyraro.weixiao30.ui.shufa;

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
import com.cyraro.weixiao30.global.EnumCollect;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程列表界面，type 为 0 时显示全部课程，为 1 时显示我的课程
 * 
 */
public class CourseFragment extends BaseOneFragment implements OnLoadMoreListener {
	protected static final int REQUEST_CODE_LOGIN = 20;
	private View rootView;
	private ListView lv_content;
	private CourseAdapter adapter;
	private ArrayList<CourseModel> data;
	private DobList dobList;
	private View footerLoadingView;
	private PtrFrameLayout ptr;
	/**
	 * True from sending a request until its answer arrives; further requests and pull-to-refresh
	 * are blocked meanwhile.
	 */
	private boolean isLoading;
	/**
	 * Set when a page comes back shorter than pageSize; it stops onLoadMore until setRefresh
	 * clears it.
	 */
	private boolean isLoadAll;
	private int pageSize = 10;
	private int type;
	private String emptyHint;
	private int emptypId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// getArguments must hold "type"; a value other than 0 or 1 leaves emptyHint null.
		type = getArguments().getInt("type");
		if (type == 0) {
			emptyHint = "暂时没有课程";
			emptypId = R.drawable.icon_box_empty;
		} else if (type == 1) {
			emptyHint = "暂无课程";
			emptypId = R.drawable.wuke_icon;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and kept, so a recreated view hierarchy reuses the same
		// list and overlays.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, emptyHint, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry reloads page 1 and appends the result instead of replacing the
					// existing rows.
					getData(pageSize, 1, false);
				}
			});
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData replaces data with a new list and sends its request before setUp attaches the
		// adapter; the answer is handled later through the bus.
		initData();
		setUp();
	}

	private void initData() {
		data = new ArrayList<CourseModel>();
		getData(pageSize, 1, false);
		// The loading overlay appears only if a request actually went out; the offline and
		// logged-out paths of getData set their own overlay.
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
	}

	private void setUp() {
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		adapter = new CourseAdapter();
		lv_content.setAdapter(adapter);

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps at or past the end of data, such as on the loading footer, are ignored.
				if (position >= data.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(), SFCourseDetailActivity.class);
				intent.putExtra("course", (Parcelable) data.get(position));
				startActivity(intent);
			}

		});
	}

	private class CourseAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_course_all_list, null);
				viewHolder.course_title = (TextView) convertView.findViewById(R.id.course_title);
				viewHolder.course_info = (TextView) convertView.findViewById(R.id.course_info);
				viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				viewHolder.teacher_info = (TextView) convertView.findViewById(R.id.teacher_info);
				viewHolder.course_studentCount = (TextView) convertView.findViewById(R.id.course_studentcount);
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			int stageKey = data.get(position).StudyStage;
			int levelKey = data.get(position).CourseLevel;
			int styleKey = data.get(position).FontStyle;
			int studentcount = data.get(position).StudentCount;
			String info = EnumCollect.StudyStage.valueOf(stageKey) + " " + EnumCollect.CourseLevel.valueOf(levelKey) + " " + EnumCollect.FontStyle.valueOf(styleKey);

			viewHolder.course_title.setText(data.get(position).CourseName);
			viewHolder.course_info.setText(info);
			viewHolder.teacher_info.setText(data.get(position).RealName);
			// Appending an empty string makes this a CharSequence, so setText does not take the
			// count as a resource id.
			viewHolder.course_studentCount.setText(studentcount + "");
			// Thumbnails are scaled to 90×60 dp, center-cropped and decoded as RGB_565, which uses
			// two bytes per pixel instead of four.
			Picasso.with(getActivity()).load(data.get(position).CoverImg).error(R.drawable.icon_pic_loading_failed).resize(UIUtils.dip2px(90), UIUtils.dip2px(60)).centerCrop().config(Bitmap.Config.RGB_565)
					.into(viewHolder.iv_photo);
			return convertView;
		}

		class ViewHolder {
			TextView course_title;
			TextView course_info;
			TextView teacher_info;
			TextView course_studentCount;
			ImageView iv_photo;
		}
	}

	/* 网络请求回调，请求成功或失败都会回调该方法 */
	public void onEventMainThread(NetBackData netData) {
		// Only answers that match this fragment's type are handled, so an all-courses list and a
		// my-courses list on the same bus do not take each other's pages.
		if ((netData.methName.equals("CourseInfo/GetUserCourseList") && type == 1) || (netData.methName.equals("CourseInfo/GetCourseList") && type == 0)) {
			// Loading state, the footer and the refresh spinner are released before the status is
			// checked, so they end on failure as well as on success.
			isLoading = false;
			dobList.finishLoading();
			ptr.refreshComplete();// 刷新完成，关闭下拉刷新
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					data.clear();
				}
				RemindLayoutManager.get(lv_content).showContent();
				@SuppressWarnings("unchecked")
				List<CourseModel> comments = (List<CourseModel>) netData.data;
				data.addAll(comments);
				// A page shorter than pageSize is the last one: DobList is capped at the current
				// count, paging stops and the footer is removed. Example: 7 items with pageSize 10
				// end paging.
				if (comments.size() < pageSize) {
					dobList.setMaxItemsCount(data.size());
					isLoadAll = true;
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				if (data.size() == 0) {
					RemindLayoutManager.get(lv_content).showEmpty();
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				// On failure the retry overlay replaces the list even if rows are already shown.
				RemindLayoutManager.get(lv_content).showRetry();
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			}
			dobList.finishLoading();
		}

	}

	/**
	 * pageSize2 is the size sent to the server; it differs from pageSize only when setRefresh
	 * reloads several pages at once.
	 */
	private void getData(int pageSize2, int pageIndex, boolean isClear) {
		// When offline, no request is sent: with no rows the no-network overlay appears, otherwise
		// a toast keeps the rows visible.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (data.size() <= 0) {
				RemindLayoutManager.get(lv_content).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isLoading = false;
		} else if (isLoading) {
			return;
		} else {
			if (type == 0) {
				isLoading = true;
				HashMap<String, Object> parameter = new HashMap<String, Object>();
				parameter.put("PageIndex", pageIndex);
				parameter.put("PageSize", pageSize2);
				GetData.getInstance().getShuFa("CourseInfo/GetCourseList", parameter, isClear);
			} else {
				// Without a login no request goes out and isLoading stays false, so a later call
				// can try again.
				if (UserManage.getInstance().isLogin) {
					isLoading = true;
					HashMap<String, Object> parameter = new HashMap<String, Object>();
					parameter.put("PageIndex", pageIndex);
					parameter.put("PageSize", pageSize2);
					parameter.put("UserID", UserManage.getInstance().getCurrentUser().shuFaUser.iD);
					GetData.getInstance().getShuFa("CourseInfo/GetUserCourseList", parameter, isClear);
				} else {
					// 未登录时显示加载状态
					RemindLayoutManager.get(lv_content).showLoading();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the page's pause and resume to StatService.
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

	/**
	 * 是否可以刷新
	 */
	public boolean isCanRefresh() {
		boolean flag = true;
		AbsListView absListView = lv_content;
		// canScrollUp is true when the list is scrolled away from its top. Refresh is allowed only at
		// the top and when no request is pending.
		boolean canScrollUp = (absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop())) ? true : false;
		if (isLoading || canScrollUp) {
			flag = false;
		}
		return flag;
	}

	public void setRefresh() {
		// Clears the cap and the last-page flag so that paging works again after the reload.
		dobList.removeMaxItemsCount();
		isLoadAll = false;
		// Reloads everything already shown in a single request for page 1, rounded up to whole
		// pages. Example: 25 items loaded gives PageSize 30, so the list keeps its length.
		if (data.size() > pageSize) {
			getData((data.size() + pageSize - 1) / pageSize * pageSize, 1, true);
		} else {
			getData(pageSize, 1, true);
		}

	}

	/**
	 * Must be set before any matching answer arrives, because onEventMainThread calls
	 * ptr.refreshComplete.
	 */
	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;
	}

	/**
	 * DobList is created and registered only on the first call; later calls, such as when the kept
	 * view is reattached, only restore the saved footer.
	 */
	private void initLoadMore(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		} else {
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// The next page number comes from the rows held: with 20 rows and pageSize 10, (20 + 9) /
		// 10 + 1 asks for page 3.
		if (!isLoading && !isLoadAll) {
			getData(pageSize, (data.size() + pageSize - 1) / pageSize + 1, false);
		}

	}
}
