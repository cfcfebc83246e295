/*
 * Shows one course's detail: a header with its name, teacher, student count and stage, level and
 * font labels, all read from the CourseModel in the launching intent's "course" extra, above four
 * tabbed pages built by MyAdapter. TouchCallbackLayout sends touches to ViewPagerHeaderHelper,
 * which calls back onMove and onMoveEnded; these move the header between 0 and -mHeaderHeight and
 * keep the pager mHeaderHeight below it, so the header folds away as content scrolls up. Fragments
 * register through onFragmentAttached so the shown page can be asked whether it is being dragged.
 * Pull-to-refresh applies only to page 3, the student list. A successful pay or login result
 * reopens SFCourseActivity with "refresh_my_course" and closes this screen.
 */
package com.cyraro.weixiao30.ui.shufa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.EnumCollect;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableFragmentListener;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableListener;
import com.cyraro.weixiao30.view.viewpagerheader.TouchCallbackLayout;
import com.cyraro.weixiao30.view.viewpagerheader.ViewPagerHeaderHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 书法课程详情界面
 */

public class SFCourseDetailActivity extends BaseOneActivity implements
		PtrHandler, TouchCallbackLayout.TouchEventListener,
		ScrollableFragmentListener, ViewPagerHeaderHelper.OnViewPagerTouchListener {
	/**
	 * Keyed by page position; entries are added and removed by the fragments through
	 * onFragmentAttached and onFragmentDetached.
	 */
	private SparseArrayCompat<ScrollableListener> mScrollableListenerArrays = new SparseArrayCompat<>();
	/**
	 * Fold distance of the header: its translation runs from 0 when expanded to -mHeaderHeight
	 * when folded.
	 */
	private int mHeaderHeight;
	/**
	 * Added to mHeaderHeight to size the touch region handed to ViewPagerHeaderHelper.
	 */
	private int mTabHeight;
	/**
	 * Settle time in ms used when the gesture ends without a fling.
	 */
	private static final long DEFAULT_DURATION = 600;
	/**
	 * Multiplier that stretches the time computed for a fling in headerMoveDuration.
	 */
	private static final float DEFAULT_DAMPING = 2.0f;
	private Interpolator mInterpolator = new LinearInterpolator();
	/**
	 * Minimum finger travel for onMoveEnded to treat a gesture as an up or down move rather than a
	 * tap.
	 */
	private int mTouchSlop;
	private CourseTeacherAboutFragment courseAboutFragmet;
	private CourseListFragment courseListFragment;
	/**
	 * Same class as courseAboutFragmet; the two differ only in the TYPE argument set in getItem.
	 */
	private CourseTeacherAboutFragment teacherAboutFragmet;
	private StudentListFragment studentListFragment;

	private ViewPagerHeaderHelper mViewPagerHeaderHelper;
	private TouchCallbackLayout touchCallbackLayout;
	private LinearLayout mHeaderLayoutView;

	private SmartTabLayout stl_tab;
	private ViewPager vp_dynamic;
	private PtrFrameLayout ptr_myfollow_one;
	private MyAdapter myAdapter;

	// headerView控件
	private TextView tv_title;
	private TextView tv_userinfo1;
	private TextView tv_userinfo2;
	private TextView studentCount;

	private CourseModel courseModel;

	private TextView toolbar_right;

	private Intent activityIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntent = getIntent();
		// initHeader reads this model's fields right away, so the "course" extra is required.
		courseModel = activityIntent.getParcelableExtra("course");
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_course_detail);
		toolbar.setTitle("课程详情");
		// Runs after setContentView so the header views exist, and after courseModel is read in
		// onCreate.
		initHeader();
		mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);

		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		mTabHeight = UIUtils.dip2px(40);
		mHeaderHeight = UIUtils.dip2px(82);

		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		touchCallbackLayout = (TouchCallbackLayout) findViewById(R.id.tcl_group);
		mHeaderLayoutView = (LinearLayout) findViewById(R.id.ll_header);

		touchCallbackLayout.setTouchEventListener(this);

		vp_dynamic.setOffscreenPageLimit(5);
		initPtr();
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);

		// The pager starts pushed down by the full header height, matching the header's expanded
		// state at translation 0.
		ViewCompat.setTranslationY(vp_dynamic, mHeaderHeight);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		toolbar_right = (TextView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp_right = getLpToolbarRight(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_right.setMargins(0, 0, UIUtils.dip2px(12), 0);
		toolbar.addView(toolbar_right, lp_right);
		toolbar_right.setText("分享");
		toolbar_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share content is built from the course shown on this screen.
				Share.showForwardDialog(
						1,
						SFCourseDetailActivity.this,
						Share.initShareShufa(courseModel), null);
			}
		});
	}

	private void initHeader() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_userinfo1 = (TextView) findViewById(R.id.tv_userinfo1);
		tv_userinfo2 = (TextView) findViewById(R.id.tv_userinfo2);
		studentCount = (TextView) findViewById(R.id.studentCount);

		// 课程名字
		tv_title.setText(courseModel.CourseName);

		// 学员人数
		studentCount.setText(courseModel.StudentCount + "");

		// 课程所属老师
		tv_userinfo1.setText(courseModel.RealName);

		// 课程介绍
		String userInfo2 = EnumCollect.StudyStage
				.valueOf(courseModel.StudyStage) + " ";
		userInfo2 += EnumCollect.CourseLevel.valueOf(courseModel.CourseLevel)
				+ " ";
		userInfo2 += EnumCollect.FontStyle.valueOf(courseModel.FontStyle) + " ";

		tv_userinfo2.setText(userInfo2);
	}

	private void initPtr() {
		// 新创建控件
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));

		header.setPtrFrameLayout(ptr_myfollow_one);

		// Horizontal swipes between tabs must not start a pull.
		ptr_myfollow_one.disableWhenHorizontalMove(true);
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseViewPagerFragment target = null;

			// Each of the four pages is built once and cached, with a "course" argument and a
			// "BUNDLE_INDEX" equal to its position.
			switch (position) {
			case 0:
				if (courseListFragment == null) {
					courseListFragment = new CourseListFragment();

					Bundle bundle = new Bundle();
					bundle.putParcelable("course", courseModel);

					bundle.putInt("BUNDLE_INDEX", 0);
					courseListFragment.setArguments(bundle);
				}
				target = courseListFragment;
				break;
			case 1:
				if (courseAboutFragmet == null) {
					courseAboutFragmet = new CourseTeacherAboutFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelable("course", courseModel);
					bundle.putInt("TYPE", 32);

					bundle.putInt("BUNDLE_INDEX", 1);
					courseAboutFragmet.setArguments(bundle);
				}
				target = courseAboutFragmet;
				break;
			case 2: {
				if (teacherAboutFragmet == null) {
					teacherAboutFragmet = new CourseTeacherAboutFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelable("course", courseModel);
					bundle.putInt("TYPE", 16);

					bundle.putInt("BUNDLE_INDEX", 2);

					teacherAboutFragmet.setArguments(bundle);
				}

				target = teacherAboutFragmet;
			}
				break;
			case 3:

				if (studentListFragment == null) {
					studentListFragment = new StudentListFragment();

					Bundle bundle = new Bundle();
					bundle.putParcelable("course", courseModel);

					bundle.putInt("BUNDLE_INDEX", 3);
					studentListFragment.setArguments(bundle);
					// Only the student list gets the refresh frame, since checkCanDoRefresh allows
					// a pull only on page 3.
					studentListFragment.setRefreshView(ptr_myfollow_one);
				}
				target = studentListFragment;
				break;
			}
			return target;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// When a restored fragment comes back instead of the cached one, the field is pointed
			// at it and it gets the refresh frame, so checkCanDoRefresh and onRefreshBegin reach
			// the page actually shown.
			if (position == 3 && studentListFragment != item) {
				studentListFragment = (StudentListFragment) item;
				studentListFragment.setRefreshView(ptr_myfollow_one);
			}
			return item;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return GetValueFromKey.getCourseTabnameFromPos(position);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		boolean res = false;
		// On pages 0 to 2 res stays false, so pulling there never refreshes.
		if (vp_dynamic.getCurrentItem() == 3) {
			res = studentListFragment.isCanRefresh();
		}
		return res;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (vp_dynamic.getCurrentItem() == 3
				&& studentListFragment != null) {
			// 刷新列表
			studentListFragment.setRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CourseListFragment.REQUEST_CODE_PAY_COURESE) {
			if (resultCode == RESULT_OK) {// 购买课程成功之后
				Intent intent = new Intent(SFCourseDetailActivity.this,
						SFCourseActivity.class);
				// 窗口弹出，并且刷新activity
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("refresh_my_course", true);

				startActivity(intent);
				// Finished so that the detail screen does not stay above the refreshed list.
				finish();
			}
		}
		// QQ / QQ空间分享的回调
		if (requestCode == 10103
				|| requestCode == 10104) {
			// The Tencent SDK passes the share result to the listener held by WXHelper's
			// application object.
			Tencent.onActivityResultData(requestCode, resultCode, data, WXHelper
					.getInstance().getWxApplication().getIUiListener());
		}
		if (requestCode == CourseListFragment.REQUEST_CODE_LOGIN) {
			if (resultCode == RESULT_OK) {// 购买课程成功之后
				// Same reopen-and-refresh flow as the payment branch above.
				Intent intent = new Intent(SFCourseDetailActivity.this,
						SFCourseActivity.class);
				// 窗口弹出，并且刷新activity
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("refresh_my_course", true);

				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onFragmentAttached(ScrollableListener listener, int position) {
		// A second attach at the same position replaces the earlier listener.
		mScrollableListenerArrays.put(position, listener);
	}

	@Override
	public void onFragmentDetached(ScrollableListener listener, int position) {
		mScrollableListenerArrays.remove(position);
	}

	@Override
	public boolean isViewBeingDragged(MotionEvent event) {
		return mScrollableListenerArrays.valueAt(vp_dynamic.getCurrentItem())
				.isViewBeingDragged(event);
	}

	@Override
	public void onMoveStarted(float y) {

	}

	@Override
	public void onMove(float y, float yDx) {
		// yDx is added to the header's current offset; at or past either end the header snaps
		// there over 300 ms, and otherwise both views move at once with zero duration. Example
		// with mHeaderHeight 246 px: header at -100 and yDx -50 give -150, so the header goes to
		// -150 and the pager to 96.
		float headerY = ViewCompat.getTranslationY(mHeaderLayoutView) + yDx;
		if (headerY >= 0) {
			headerExpand(300);
		} else if (headerY <= -mHeaderHeight) {
			headerFold(300);
		} else {
			ViewCompat.animate(mHeaderLayoutView).translationY(headerY)
					.setInterpolator(mInterpolator).setDuration(0).start();
			ViewCompat.animate(vp_dynamic).translationY(mHeaderHeight + headerY)
					.setInterpolator(mInterpolator).setDuration(0).start();
		}
	}

	@Override
	public void onMoveEnded(boolean isFling, float velocityY) {
		float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
		// Only a header left part-way is settled; a fully open or fully folded header is left as
		// is.
		if (headerY != 0 && headerY != -mHeaderHeight) {
			// Initial minus last Y below -mTouchSlop means the finger moved down, so the header
			// expands; above mTouchSlop it moved up, so it folds.
			if (mViewPagerHeaderHelper.getInitialMotionY()
					- mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
				headerExpand(headerMoveDuration(true, headerY, isFling,
						velocityY));
			} else if (mViewPagerHeaderHelper.getInitialMotionY()
					- mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
				headerFold(headerMoveDuration(false, headerY, isFling,
						velocityY));
			} else {
				// Within the slop the nearer end wins: with mHeaderHeight 246 the midpoint is
				// -123, so a header at -100 expands and one at -150 folds.
				if (headerY > -mHeaderHeight / 2.0f) {
					headerExpand(headerMoveDuration(true, headerY, isFling,
							velocityY));
				} else {
					headerFold(headerMoveDuration(false, headerY, isFling,
							velocityY));
				}
			}
		} else if (headerY == -mHeaderHeight) {
			// onHeaderFoldEnd
		}
	}

	/**
	 * Non-fling settles take DEFAULT_DURATION; a fling takes the remaining distance divided by
	 * velocityY / 1000, times DEFAULT_DAMPING. Example: expanding with mHeaderHeight 246 from -46
	 * leaves 200, velocity 2000 gives 2 per ms, so 100 times 2 is 200 ms; folding uses the
	 * distance already moved, |currentHeaderY|.
	 */
	private long headerMoveDuration(boolean isExpand, float currentHeaderY,
			boolean isFling, float velocityY) {
		long headerDuration = DEFAULT_DURATION;

		if (isFling) {
			if (isExpand) {
				headerDuration = (long) ((Math.abs(mHeaderHeight) - Math
						.abs(currentHeaderY)) / (Math.abs(velocityY) / 1000) * DEFAULT_DAMPING);
			} else {
				headerDuration = (long) (Math.abs(currentHeaderY)
						/ (Math.abs(velocityY) / 1000) * DEFAULT_DAMPING);
			}
		}

		return headerDuration;
	}

	/**
	 * Header and pager move together with the same duration and interpolator, ending with the
	 * header at -mHeaderHeight and the pager at 0; the helper is told the header is folded for the
	 * touches that follow.
	 */
	private void headerFold(long duration) {
		ViewCompat.animate(mHeaderLayoutView).translationY(-mHeaderHeight)
				.setDuration(duration).setInterpolator(mInterpolator).start();
		ViewCompat.animate(vp_dynamic).translationY(0).setDuration(duration)
				.setInterpolator(mInterpolator)
				.setListener(new ViewPropertyAnimatorListener() {
					@Override
					public void onAnimationStart(View view) {

					}

					@Override
					public void onAnimationEnd(View view) {
						float headerY = ViewCompat
								.getTranslationY(mHeaderLayoutView);
						if (headerY != 0 && headerY != -mHeaderHeight) {

						} else if (headerY == -mHeaderHeight) {

						}
					}

					@Override
					public void onAnimationCancel(View view) {

					}
				}).start();
		mViewPagerHeaderHelper.setHeaderExpand(false);
	}

	/**
	 * Mirror of headerFold: the header returns to 0 and the pager to mHeaderHeight, and the helper
	 * is told the header is expanded.
	 */
	private void headerExpand(long duration) {
		ViewCompat.animate(mHeaderLayoutView).translationY(0)
				.setDuration(duration).setInterpolator(mInterpolator).start();
		ViewCompat.animate(vp_dynamic).translationY(mHeaderHeight)
				.setDuration(duration).setInterpolator(mInterpolator)
				.setListener(new ViewPropertyAnimatorListener() {
					@Override
					public void onAnimationStart(View view) {

					}

					@Override
					public void onAnimationEnd(View view) {
						float headerY = ViewCompat
								.getTranslationY(mHeaderLayoutView);
						if (headerY != 0 && headerY != -mHeaderHeight) {

						} else if (headerY == -mHeaderHeight) {

						}
					}

					@Override
					public void onAnimationCancel(View view) {

					}
				}).start();
		mViewPagerHeaderHelper.setHeaderExpand(true);
	}

	@Override
	public boolean onLayoutInterceptTouchEvent(MotionEvent event) {
		// The touch region passed to the helper is the tab strip plus the header, 40 dp plus 82
		// dp, so 122 dp.
		return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(event,
				mTabHeight + mHeaderHeight);
	}

	@Override
	public boolean onLayoutTouchEvent(MotionEvent event) {
		return mViewPagerHeaderHelper.onLayoutTouchEvent(event);
	}
}
