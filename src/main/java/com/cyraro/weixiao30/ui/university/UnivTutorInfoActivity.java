/*
 * Shows a tutor's profile as a collapsible header above a two-tab ViewPager (albums and info), and
 * loads the tutor's data over the network each time the screen resumes. onResume registers with
 * EventBus and requests the data. onEventMainThread receives the reply, fills the header through
 * setHeader and passes the introduction and education text to the info fragment. Touches on the
 * TouchCallbackLayout go to ViewPagerHeaderHelper, which calls back onMove and onMoveEnded. These
 * move the header and pager together so the pager's translationY equals mHeaderHeight plus the
 * header's translation. Back and send buttons show when the header rests at 0 and hide when it
 * rests at -mHeaderHeight.
 */
package com.cyraro.weixiao30.ui.university;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivTutor;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableFragmentListener;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableListener;
import com.cyraro.weixiao30.view.viewpagerheader.TouchCallbackLayout;
import com.cyraro.weixiao30.view.viewpagerheader.ViewPagerHeaderHelper;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

public class UnivTutorInfoActivity extends BaseActivity implements
		PtrHandler, TouchCallbackLayout.TouchEventListener, ScrollableFragmentListener,
		ViewPagerHeaderHelper.OnViewPagerTouchListener {

	private ImageView iv_back; // 返回
	private TextView tv_send; // 发送

	private Intent activityIntent;
	/**
	 * While true, dispatchTouchEvent consumes every touch without passing it to the window or to
	 * onTouchEvent.
	 */
	protected boolean isVisibleSending;
	private PtrFrameLayout ptr_myfollow_one;
	private SmartTabLayout stl_tab;
	private ViewPager vp_dynamic;
	private MyAdapter myAdapter;
	/**
	 * Read from the intent extra "flag"; used as the tutor id for the network request and in both
	 * fragments' arguments.
	 */
	private String userNum; // 用户ID
	private ImageView iv_head_image; // 教师头像
	private ImageView iv_shu;
	private ImageView iv_gender; // 性别
	private TextView tv_user_name; // 教师姓名
	private TextView tv_user_grade; // 年级
	private TextView tv_user_type; // 教师类型
	private TextView tv_user_school; // 所属学校
	private TextView tv_user_follow; // 收藏数
	private TextView tv_user_fans; // 听众数
	/**
	 * These two fields are reassigned in MyAdapter.instantiateItem, so they point at the fragment
	 * instances the pager actually shows.
	 */
	private UnivTutorInfoFragment univTutorInfoFragment;
	private UnivTutorZhuanjiFragment zhuanJiFragment;
	private RelativeLayout rl_out_side;
	private PopupWindow popuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntent = getIntent();
		userNum = activityIntent.getStringExtra("flag");
		initView();

	}

	@Override
	protected void onResume() {
		// Registering before the request means the reply event already has a subscriber;
		// unregistering in onPause stops header updates while the screen is hidden.
		EventBus.getDefault().register(this);
		// Sent on every resume, so the header is reloaded after returning from another screen.
		UnivHttpManager.getInstance(this).getTutorInfo(userNum);
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	private void initView() {
		setContentView(R.layout.activity_univ_tutorinfo);
		tintManager.setStatusBarTintResource(R.color.blue_0A192D);

		// Must follow setContentView, because initHeader looks up views in the inflated layout.
		initHeader();

		mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// These heights must match the layout: 48dp for the tab strip and 218dp for the header,
		// which is the distance the header folds.
		mTabHeight = UIUtils.dip2px(48);
		mHeaderHeight = UIUtils.dip2px(218);

		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		rl_out_side = (RelativeLayout) findViewById(R.id.rl_out_side);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		touchCallbackLayout = (TouchCallbackLayout) findViewById(R.id.tcl_group);
		mHeaderLayoutView = (LinearLayout) findViewById(R.id.ll_header);
		touchCallbackLayout.setTouchEventListener(this);
		// With only two pages, a limit of 5 keeps both fragments created, so neither is torn down
		// when switching tabs.
		vp_dynamic.setOffscreenPageLimit(5);

		initPtr();

		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
		// Starts the pager below the full header height, matching the expanded state that onMove
		// and headerExpand maintain.
		ViewCompat.setTranslationY(vp_dynamic, mHeaderHeight);
	}

	private void initHeader() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_send = (TextView) findViewById(R.id.tv_send);
		iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
		iv_shu = (ImageView) findViewById(R.id.iv_shu);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_grade = (TextView) findViewById(R.id.tv_user_grade);
		tv_user_type = (TextView) findViewById(R.id.tv_user_type);
		tv_user_school = (TextView) findViewById(R.id.tv_user_school);
		tv_user_follow = (TextView) findViewById(R.id.tv_user_follow);
		tv_user_fans = (TextView) findViewById(R.id.tv_user_fans);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Fills the header from one tutor record. Names longer than 5 characters and unit names longer
	 * than 12 are cut, so a 14-character unit name shows only its first 12. Gender 1 picks the
	 * male icon; any other value picks the female one.
	 */
	private void setHeader(final UnivTutor user) {
		Picasso.with(this)
				.load(AllRules.getHeadImageNetPath(user.getUserNumb(), 100))
				.error(R.drawable.default_head_image).into(iv_head_image);

		System.out.println(AllRules.getHeadImageNetPath(user.getUserNumb(), 100));

		iv_shu.setVisibility(View.VISIBLE);
		if (user.getGender() == 1) {
			iv_gender.setImageResource(R.drawable.nan);
		} else {
			iv_gender.setImageResource(R.drawable.nv);
		}
		if (user.getUserName().length() > 5) {
			tv_user_name.setText(user.getUserName().substring(0, 5));
		} else {
			tv_user_name.setText(user.getUserName());

		}
		tv_user_type.setText(user.getPostName());
		if (user.getUnitName().length() > 12) {
			tv_user_school.setText(user.getUnitName().substring(0, 12));
		} else {
			tv_user_school.setText(user.getUnitName());
		}
		tv_user_follow.setText("收藏" + user.getCollectNum());
		tv_user_fans.setText("听众" + user.getAudienceNum());
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The send handler reads zhuanJiFragment's newest album name at click time. It shares only
		// once univTutor has been set by a network reply.
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String zhuanjiName = zhuanJiFragment.getNewZhuanJi();
				if (univTutor != null) {
					Share.showForwardDialog(
							1,
							UnivTutorInfoActivity.this,
							Share.univTutor(univTutor, zhuanjiName),
							null);
				}

			}

		});

	}

	/**
	 * Follows the Activity's default path: onUserInteraction on ACTION_DOWN, then the window, then
	 * onTouchEvent if the window did not handle the event. The difference is that isVisibleSending
	 * can bypass all of it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onUserInteraction();
		}
		if (!isVisibleSending) {
			if (!getWindow().superDispatchTouchEvent(ev)) {
				// window没有处理，那么本布局要处理
				return onTouchEvent(ev);
			}
		}
		return true;
	}

	/**
	 * Sets up a material-style pull header. checkCanDoRefresh always returns false, so a refresh
	 * never begins and onRefreshBegin stays empty.
	 */
	private void initPtr() {
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		ptr_myfollow_one.disableWhenHorizontalMove(true);
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// 不允许下拉刷新
		return false;
	}

	@Override
	public void onRefreshBegin(final PtrFrameLayout frame) {
	}

	private ViewPagerHeaderHelper mViewPagerHeaderHelper;
	private LinearLayout mHeaderLayoutView;
	private int mTouchSlop;
	private int mTabHeight;
	private int mHeaderHeight;
	private TouchCallbackLayout touchCallbackLayout;

	/**
	 * The intercept region is the tab strip plus the header, 48dp + 218dp = 266dp from the top.
	 */
	@Override
	public boolean onLayoutInterceptTouchEvent(MotionEvent event) {
		return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(event,
				mTabHeight + mHeaderHeight);
	}

	@Override
	public boolean onLayoutTouchEvent(MotionEvent event) {
		return mViewPagerHeaderHelper.onLayoutTouchEvent(event);
	}

	/**
	 * Looks up the platform's "status_bar_height" dimension and returns 0 when no such resource
	 * exists.
	 */
	protected int getStatusBarHeight(Activity activity) {
		int result = 0;

		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");

		if (resourceId > 0) {

			result = activity.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	// =====Fragment滑动监听
	private SparseArrayCompat<ScrollableListener> mScrollableListenerArrays = new SparseArrayCompat<ScrollableListener>();

	@Override
	public void onFragmentAttached(ScrollableListener scrollableListener,
			int position) {
		mScrollableListenerArrays.put(position, scrollableListener);
	}

	@Override
	public void onFragmentDetached(ScrollableListener scrollableListener,
			int position) {
		mScrollableListenerArrays.remove(position);
	}

	/**
	 * The current item is used as an index into the array. With both pages attached, keys 0 and 1
	 * sit at indexes 0 and 1.
	 */
	@Override
	public boolean isViewBeingDragged(MotionEvent event) {
		return mScrollableListenerArrays.valueAt(vp_dynamic.getCurrentItem())
				.isViewBeingDragged(event);
	}

	/**
	 * 600ms is the settle time for a non-fling release; onMove uses half of it when a drag passes
	 * a bound. The damping factor doubles a fling's computed time.
	 */
	private static final long DEFAULT_DURATION = 600;
	private static final float DEFAULT_DAMPING = 2.0f;

	private Interpolator mInterpolator = new LinearInterpolator();

	@Override
	public void onMoveStarted(float eventY) {

	}

	/**
	 *抬起手时调用
	 */
	@Override
	public void onMoveEnded(boolean isFling, float flingVelocityY) {
		// When the header already rests fully open or fully folded, no animation is needed; only
		// the buttons are updated.
		float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
		if (headerY == 0 || headerY == -mHeaderHeight) {

			if (headerY == 0) {
				iv_back.setVisibility(View.VISIBLE);
				tv_send.setVisibility(View.VISIBLE);
			}

			if (headerY == -mHeaderHeight) {
				iv_back.setVisibility(View.GONE);
				tv_send.setVisibility(View.GONE);

			}

			return;
		}
		// Initial minus last is negative when the finger moved down. With a slop of 16, initial
		// 300 and last 340, the result is -40, which is below -16, so the header expands.
		if (mViewPagerHeaderHelper.getInitialMotionY()
				- mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
			// 向下滑动，展开 Header
			headerExpand(headerMoveDuration(true, headerY, isFling,
					flingVelocityY));

		} else if (mViewPagerHeaderHelper.getInitialMotionY()
				- mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
			// 向上滑动，折叠 Header
			headerFold(headerMoveDuration(false, headerY, isFling,
					flingVelocityY));

		} else {
			// A movement within the slop snaps to the nearer end. With mHeaderHeight 654px the
			// midpoint is -327, so a headerY of -200 expands.
			if (headerY > -mHeaderHeight / 2.0f) {
				// 缓慢拉动中
				headerExpand(headerMoveDuration(true, headerY, isFling,
						flingVelocityY));
			} else {
				// 缓慢推动中
				headerFold(headerMoveDuration(false, headerY, isFling,
						flingVelocityY));
			}
		}
	}

	/**
	 *移动了多少
	 */
	@Override
	public void onMove(float eventY, float yDx) {
		// The finger's delta is applied one to one to the header's current translation.
		float headerTranslationY = ViewCompat.getTranslationY(mHeaderLayoutView)
				+ yDx * 1;
		// Once a drag passes either bound, the header is animated to that bound in 300ms instead
		// of moving beyond it.
		if (headerTranslationY >= 0) {
			// 头部完全展开的时候
			headerExpand(DEFAULT_DURATION / 2);

		} else if (headerTranslationY <= -mHeaderHeight) {
			headerFold(DEFAULT_DURATION / 2);
		} else {
			// Zero duration moves the views at once. The pager gets mHeaderHeight +
			// headerTranslationY so its top stays at the header's bottom edge.
			ViewCompat.animate(mHeaderLayoutView)
					.translationY(headerTranslationY)
					.setInterpolator(mInterpolator).setDuration(0).start();
			ViewCompat.animate(vp_dynamic)
					.translationY(mHeaderHeight + headerTranslationY)
					.setInterpolator(mInterpolator).setDuration(0).start();

		}

	}

	/**
	 * Non-flings use DEFAULT_DURATION. A fling uses the remaining distance divided by speed in
	 * px/ms, times damping. Example: folding with mHeaderHeight 654 and currentHeaderY -254 leaves
	 * 400px; at 2000px/s that is 2px/ms, giving 200ms × 2 = 400ms.
	 */
	private long headerMoveDuration(boolean isExpand, float currentHeaderY,
			boolean isFling, float velocityY) {
		long duration = DEFAULT_DURATION;
		if (isFling) {
			float distance;
			if (isExpand) {
				distance = Math.abs(currentHeaderY);
			} else {
				distance = Math.abs(mHeaderHeight) - Math.abs(currentHeaderY);
			}
			duration = (long) ((distance / (Math.abs(velocityY) / 1000.0f)) * DEFAULT_DAMPING);
		}
		return duration;
	}

	/**
	 * Slides the header up by its full height and the pager to 0 over the same duration. The pager
	 * animation's end listener then updates the buttons from where the header ended.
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
						if (headerY == 0 || headerY == -mHeaderHeight) {

							if (headerY == 0) {
								iv_back.setVisibility(View.VISIBLE);
								tv_send.setVisibility(View.VISIBLE);
							}

							if (headerY == -mHeaderHeight) {
								iv_back.setVisibility(View.GONE);
								tv_send.setVisibility(View.GONE);
							}

							return;
						}

					}

					@Override
					public void onAnimationCancel(View view) {
					}
				}).start();
		// Set immediately rather than at animation end, so the helper treats the header as folded
		// while it is still moving.
		mViewPagerHeaderHelper.setHeaderExpand(false);
	}

	/**
	 * Mirror of headerFold: header to 0 and pager to mHeaderHeight, then the buttons are updated
	 * when the pager animation ends.
	 */
	private void headerExpand(long duration) {
		ViewCompat.animate(mHeaderLayoutView).translationY(0.0f)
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
						if (headerY == 0 || headerY == -mHeaderHeight) {

							if (headerY == 0) {
								iv_back.setVisibility(View.VISIBLE);
								tv_send.setVisibility(View.VISIBLE);
							}

							if (headerY == -mHeaderHeight) {
								iv_back.setVisibility(View.GONE);
								tv_send.setVisibility(View.GONE);
							}

							return;
						}
					}

					@Override
					public void onAnimationCancel(View view) {
					}
				}).start();
		mViewPagerHeaderHelper.setHeaderExpand(true);
	}

	/**
	 * Two fixed pages: position 0 is the album list titled 专辑 and position 1 is the info page
	 * titled 资料. Any other position gets an empty title.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case 0:
				title = "专辑";
				break;
			case 1:
				title = "资料";
				break;

			}
			return title;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// Created once. Its arguments carry userNum under both "user_id" and
				// "TeacherUserNumb", plus its page index.
				if (zhuanJiFragment == null) {
					zhuanJiFragment = new UnivTutorZhuanjiFragment();
					Bundle bundle = new Bundle();
					bundle.putString("user_id", userNum);
					bundle.putInt("BUNDLE_INDEX", position);
					bundle.putString("TeacherUserNumb", userNum);
					zhuanJiFragment.setArguments(bundle);
				}

				fragment = zhuanJiFragment;

				break;
			case 1:
				if (univTutorInfoFragment == null) {
					univTutorInfoFragment = new UnivTutorInfoFragment();
					Bundle bundle = new Bundle();
					bundle.putString("user_id", userNum);
					bundle.putInt("BUNDLE_INDEX", position);

					univTutorInfoFragment.setArguments(bundle);
				}

				fragment = univTutorInfoFragment;

				break;

			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter can return a fragment the FragmentManager already holds, for
			// example after recreation, without calling getItem. Capturing the result keeps the
			// fields on the instances actually displayed.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Any position other than 0 is treated as the info page, which holds because getCount
			// is 2.
			if (position == 0) {
				zhuanJiFragment = (UnivTutorZhuanjiFragment) fragment;
			} else {
				univTutorInfoFragment = (UnivTutorInfoFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * Set from the first record of a successful reply; the send button shares only when it is
	 * non-null.
	 */
	private UnivTutor univTutor;

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnivCourseConfig.GetTeacherInfo")) {
			if (netData.tag.get(0).equals("getTutorInfo")) {
				switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					List<UnivTutor> univZhuanJi = (List<UnivTutor>) netData.data;
					if (univZhuanJi.size() > 0) {
						univTutor = univZhuanJi.get(0);
						setHeader(univZhuanJi.get(0));

						// The texts are passed only when the info fragment already exists.
						if (univTutorInfoFragment != null) {
							univTutorInfoFragment.setTuTorInfo(
									univZhuanJi.get(0).getIntroduce(),
									univZhuanJi.get(0).getEduExperience());
						}
					}

					break;

				default:
					break;
				}
			}
		}
	}
}
