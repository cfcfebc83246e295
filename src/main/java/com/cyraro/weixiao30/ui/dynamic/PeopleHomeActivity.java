/*
 * Shows one user's profile: the user number comes from the launching intent, or from the logged-in
 * user when that extra is "temp" or empty. A profile request is sent over the network, and the
 * header is filled when the matching NetBackData event arrives on the main thread. A header sits
 * above a three-tab ViewPager, and both are translated together as TouchCallbackLayout and
 * ViewPagerHeaderHelper report vertical drags, so the header folds away or expands back. The
 * own-profile send button opens a popup, which dims the window and blocks page touches while
 * isVisibleSending is true. EventBus is registered only between onResume and onPause, so profile
 * replies are handled only while the activity is resumed.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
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
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.FangKeActivity;
import com.cyraro.weixiao30.ui.activity.FlistActivity;
import com.cyraro.weixiao30.ui.activity.GlistActivity;
import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.klog.KLog;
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

/**
 * 用户个人主页面
 *
 */
public class PeopleHomeActivity extends BaseActivity
		implements PtrHandler, TouchCallbackLayout.TouchEventListener, ScrollableFragmentListener,ViewPagerHeaderHelper.OnViewPagerTouchListener {
	/**
	 * Intent extra holding the user number to show; the value "temp" or an empty value means the
	 * logged-in user.
	 */
	public static final String KEY_USER_NAME = "username";
	private ViewPager vp_dynamic;
	/**
	 * Keyed by pager position, filled by onFragmentAttached and read by isViewBeingDragged to ask
	 * the current page whether its own content is being dragged.
	 */
	private SparseArrayCompat<ScrollableListener> mScrollableListenerArrays = new SparseArrayCompat<ScrollableListener>();
	private SmartTabLayout stl_tab;
	private Intent activityIntent;
	private String userNum;
	private User user;

	private PopupWindow popuWindow;
	/**
	 * True while the send popup is open, and for 200 ms after it closes; dispatchTouchEvent
	 * swallows every touch to the page while it is true.
	 */
	protected boolean isVisibleSending;

	private RelativeLayout rl_out_side;
	private PtrFrameLayout ptr_myfollow_one;

	/**
	 * Multiplier that headerMoveDuration applies to the time a fling needs for the remaining
	 * distance.
	 */
	private static final float DEFAULT_DAMPING = 2.0f;
	private static final long DEFAULT_DURATION = 600;
	private MyAdapter myAdapter;
	private TouchCallbackLayout touchCallbackLayout;
	private LinearLayout mHeaderLayoutView;
	/**
	 * Finger travel that onMoveEnded needs before the drag direction alone decides between fold
	 * and expand.
	 */
	private int mTouchSlop;
	private int mTabHeight;
	/**
	 * Header translation runs from 0 (expanded) to -mHeaderHeight (folded), and the pager's
	 * translation is kept at mHeaderHeight plus that value.
	 */
	private int mHeaderHeight;
	private ViewPagerHeaderHelper mViewPagerHeaderHelper;
	private Interpolator mInterpolator = new LinearInterpolator();
	private ImageView iv_back;
	private ImageView iv_send;
	private ImageView iv_head_image;
	private ImageView iv_shu;
	private ImageView iv_gender;
	private TextView tv_user_name;
	private TextView tv_user_grade;
	private TextView tv_user_type;
	private TextView tv_user_school;
	private TextView tv_user_follow;
	private TextView tv_user_fans;
	private TextView tv_user_fangke;
	private TextView fang_ke_num;
	private ImageView iv_shuo;

	private SpacePhotoFragment photosFragment;
	private SpaceArticleFragment articleFragment;
	private SpaceDynamicFragment dynamicFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntent = getIntent();
		// Read before init so both onCreate and init can decide whether an explicit user was
		// requested.
		userNum = activityIntent.getStringExtra(KEY_USER_NAME);
		setContentView(R.layout.activity_people_home);
		tintManager.setStatusBarTintResource(R.color.blue_0A192D);

		// An explicit user number is shown at once; otherwise init runs only when check(30004)
		// returns true.
		if (!"temp".equals(userNum) && !TextUtils.isEmpty(userNum)) {

			init();

		} else {
			if (check(30004)) {
				init();
			}
		}
	}

	@Override
	protected void init() {
		super.init();

		// Resolves the fallback to the logged-in user's number before initView, because initHeader
		// compares it and the pager fragments receive it as their user_id argument.
		if ("temp".equals(userNum) || TextUtils.isEmpty(userNum)) {
			userNum = UserManage.getInstance().getCurrentUser().userNum;
		}
		initView();
		// The reply is matched in onEventMainThread by this same method-name string.
		GetData.getInstance().getNetData("v1/User.GetUserInfo", GetRequestData.getUserInfo(userNum), false);

	}
	@Override
	protected void onResume() {
		// While paused this activity receives no NetBackData events, so a profile reply delivered
		// then does not fill the header.
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	private void initView() {

		initHeader();

		// The helper reports drags back through onMoveStarted, onMove and onMoveEnded, and reads
		// touches passed from onLayoutInterceptTouchEvent and onLayoutTouchEvent.
		mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// Tab strip and header heights are converted from dp to pixels; their sum is the touch
		// area handed to the helper.
		mTabHeight = UIUtils.dip2px(48);
		mHeaderHeight = UIUtils.dip2px(218);

		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		rl_out_side = (RelativeLayout) findViewById(R.id.rl_out_side);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		touchCallbackLayout = (TouchCallbackLayout) findViewById(R.id.tcl_group);
		mHeaderLayoutView = (LinearLayout) findViewById(R.id.ll_header);
		fang_ke_num = (TextView) findViewById(R.id.fang_ke_num);

		touchCallbackLayout.setTouchEventListener(this);

		// A limit of five exceeds the three pages, so every page stays attached as a neighbour and
		// keeps its entry in mScrollableListenerArrays.
		vp_dynamic.setOffscreenPageLimit(5);

		// Must run after ptr_myfollow_one has been looked up, since the header view is bound to
		// it.
		initPtr();

		myAdapter = new MyAdapter(this.getSupportFragmentManager());

		vp_dynamic.setAdapter(myAdapter);

		stl_tab.setViewPager(vp_dynamic);

		// The header starts expanded at translation 0, so the pager is pushed down by the full
		// header height to sit below it.
		ViewCompat.setTranslationY(vp_dynamic, mHeaderHeight);

	}

	private void initHeader() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		User meUser = WXHelper.getUserManage().getCurrentUser();
		// The send button appears only on the logged-in user's own page.
		if (meUser.userNum.equals(userNum)) {
			iv_send.setVisibility(View.VISIBLE);
		}else {
			iv_send.setVisibility(View.GONE);
		}
		iv_head_image = (ImageView) findViewById(R.id.iv_head_image);

		iv_shu = (ImageView) findViewById(R.id.iv_shu);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_grade = (TextView) findViewById(R.id.tv_user_grade);
		tv_user_type = (TextView) findViewById(R.id.tv_user_type);
		tv_user_school = (TextView) findViewById(R.id.tv_user_school);
		tv_user_follow = (TextView) findViewById(R.id.tv_user_follow);
		tv_user_fans = (TextView) findViewById(R.id.tv_user_fans);
		tv_user_fangke = (TextView) findViewById(R.id.tv_user_fangke);
		iv_shuo = (ImageView) findViewById(R.id.iv_shuone);

	}

	/**
	 * Fills the header from the server's User and attaches every click listener; it runs once per
	 * successful profile reply.
	 */
	private void setHeader(final User user) {

		Picasso.with(this).load(AllRules.getHeadImageNetPath(user.userNum, 100)).error(R.drawable.default_head_image).into(iv_head_image);

		iv_shu.setVisibility(View.VISIBLE);
		iv_shuo.setVisibility(View.VISIBLE);


        /*设置性别*/

		if (user.sex == 0) {
			iv_gender.setImageResource(R.drawable.nv);
		} else {
			iv_gender.setImageResource(R.drawable.nan);
		}

        /*设置用户名*/
		KLog.i("user.username"+user.username);
		// The literal text "null" is treated the same as a missing name, and then the phone number
		// is shown instead.
		if (TextUtils.isEmpty(user.username) || "null".equals(user.username)) {

			if (TextUtils.isEmpty(user.phoneNum) || "null".equals(user.phoneNum)) {
				tv_user_name.setText("");
			}else {
				if (user.phoneNum.length()==11){

					// Only an 11-character value made of digits matches; for example "12345678901"
					// becomes "123****8901", while other 11-character text is shown unchanged.
					tv_user_name.setText(user.phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
					KLog.i("user.phoneNum"+user.phoneNum);
					KLog.i("user.phoneNum"+user.phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
				}else {
					tv_user_name.setText(user.phoneNum);
				}

			}

		} else {

			// Names longer than five characters are cut to their first five, with no marker added.
			if (user.username.length() > 5) {
				tv_user_name.setText(user.username.substring(0, 5));
			} else {
				tv_user_name.setText(user.username);
			}

		}


        /*设置年纪，科目*/
		tv_user_grade.setText(GetValueFromKey.getClassName(user.userType, Integer.valueOf(user.grade)) + GetValueFromKey.getSubgect(user.userType, user.subject));


        /*设置用户类型 设置学校*/
		GetValueFromKey.setUserType(tv_user_type, user.userType);
		// School names are capped at twelve characters the same way.
		if (user.unit.unitName.length() > 12) {
			tv_user_school.setText(user.unit.unitName.substring(0, 12));
		} else {
			tv_user_school.setText(user.unit.unitName);
		}

		tv_user_school.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent b = new Intent();
				b.putExtra("school_id",user.unit.unitID);
				b.setClass(PeopleHomeActivity.this, School_DetailActivity.class);
				PeopleHomeActivity.this.startActivity(b);
			}
		});

        /*设置关注和粉丝数量*/
		tv_user_follow.setText("关注 " + user.followCount);
		tv_user_fans.setText("粉丝 " + user.fansCount);

		tv_user_fangke.setText("访客" + user.todayviewcount);

		// The visitor badge is shown only on the user's own page and uses the stored visitorCount:
		// 1 to 99 are shown as is, 150 shows "99+", and 0 or a negative value hides it.
		if (userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
			int fangKeNum = MessageManager.getInstance().getAllStatus().visitorCount;
			KLog.i("fangKeNum"+fangKeNum);
			if ( fangKeNum == 0){
				fang_ke_num.setVisibility(View.GONE);
			}else if (fangKeNum > 0 && fangKeNum <= 99){
				fang_ke_num.setVisibility(View.VISIBLE);
				fang_ke_num.setText(fangKeNum + "");
			}else if (fangKeNum > 99) {
				fang_ke_num.setVisibility(View.VISIBLE);
				fang_ke_num.setText(99+"+");
			}else {
				fang_ke_num.setVisibility(View.GONE);
			}
		}

		// On the user's own page, opening the visitor list resets the stored visitor count to 0
		// and hides the badge first; for another user the list opens with type "other" and no
		// count is changed.
		tv_user_fangke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
					Status pushFangKe = MessageManager.getInstance().getAllStatus();
					pushFangKe.visitorCount = 0;
					MessageManager.getInstance().saveStatus(pushFangKe);
					fang_ke_num.setText("");
					fang_ke_num.setVisibility(View.GONE);
					Intent i = new Intent();
					i.putExtra("other_id", userNum);
					i.putExtra("type_id", "my");
					i.setClass(PeopleHomeActivity.this, FangKeActivity.class);
					PeopleHomeActivity.this.startActivity(i);
				} else {

					Intent i = new Intent();

					i.putExtra("other_id", userNum);
					i.putExtra("type_id", "other");
					i.setClass(PeopleHomeActivity.this, FangKeActivity.class);
					PeopleHomeActivity.this.startActivity(i);
				}

			}
		});

		// Opens the fans list, passing "my" or "other" depending on whether this is the logged-in
		// user's page.
		tv_user_fans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {

					Intent i = new Intent();

					i.putExtra("other_id", userNum);
					i.putExtra("type_id", "my");
					i.setClass(PeopleHomeActivity.this, FlistActivity.class);
					PeopleHomeActivity.this.startActivity(i);

				} else {

					Intent i = new Intent();

					i.putExtra("other_id", userNum);
					i.putExtra("type_id", "other");
					i.setClass(PeopleHomeActivity.this, FlistActivity.class);
					PeopleHomeActivity.this.startActivity(i);
				}

			}
		});
		// Opens the followed-users list with the same "my" or "other" rule as the fans list.
		tv_user_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {

					Intent b = new Intent();

					b.putExtra("other_id", userNum);
					b.putExtra("type_id", "my");
					b.setClass(PeopleHomeActivity.this, GlistActivity.class);
					PeopleHomeActivity.this.startActivity(b);
				} else {

					Intent b = new Intent();

					b.putExtra("other_id", userNum);
					b.putExtra("type_id", "other");
					b.setClass(PeopleHomeActivity.this, GlistActivity.class);
					PeopleHomeActivity.this.startActivity(b);
				}

			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The 45° rotation marks the popup as open; the popup's dismiss listener rotates
				// the button back to 0.
				if (!isVisibleSending) {
					ObjectAnimator.ofFloat(v, "rotation", 45f).setDuration(200).start();
					isVisibleSending = true;
					showSendButton(isVisibleSending);
				}
			}
		});
	}

	/**
	 * While isVisibleSending is true this returns true before the window sees the event, so page
	 * views get no touches; the popup is in its own window and still receives them.
	 * onUserInteraction is still called on each ACTION_DOWN.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction()==MotionEvent.ACTION_DOWN) {
			onUserInteraction();
		}
		return isVisibleSending || getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
	}
	/**
	 * Builds the popup on first use; passing false does nothing, because closing goes through the
	 * popup's own dismiss listener.
	 */
	public void showSendButton(boolean isVisibleSending) {
		if (popuWindow == null) {
			initPopuWindow();
		}
		if (isVisibleSending) {

			// Anchored to the top right, 4 dp (16 dp minus 12 dp) in from the edge and just below
			// the send button and status bar.
			popuWindow.showAtLocation(rl_out_side, Gravity.TOP | Gravity.RIGHT, UIUtils.dip2px(16) - UIUtils.dip2px(12),
					iv_send.getHeight() + UIUtils.getStatusBarHeight());
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the whole activity window to 40% opacity; onDismiss restores it to 1.
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);


		}
	}

	private void initPopuWindow() {

		if (popuWindow == null) {

			View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_send, null);
			popuWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout ll_suibi = (LinearLayout) view.findViewById(R.id.ll_suibi);
			LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
			LinearLayout ll_article = (LinearLayout) view.findViewById(R.id.ll_article);

			// Each of the three entries opens the publisher with its own type and then closes the
			// popup, which runs the dismiss listener.
			ll_suibi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToPublishActivity(0);
					popuWindow.dismiss();
				}
			});
			ll_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToPublishActivity(1);
					popuWindow.dismiss();
				}
			});
			ll_article.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToPublishActivity(2);
					popuWindow.dismiss();
				}
			});
			// The background drawable is set together with outside touchability so that a touch
			// outside the popup dismisses it.
			popuWindow.setBackgroundDrawable(new ColorDrawable());
			popuWindow.setOutsideTouchable(true);
			popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

					ObjectAnimator.ofFloat(iv_send, "rotation", 0f).setDuration(200).start();

					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);

					// Clearing the flag 200 ms later matches the rotation back to 0, and page
					// touches stay blocked until then.
					iv_send.postDelayed(new Runnable() {
						@Override
						public void run() {
							isVisibleSending = false;
						}
					}, 200);

				}
			});
		}
	}

	/**
	 * Type 0, 1 or 2 comes from the popup entry that was tapped; PublishActivity receives it under
	 * the key "type".
	 */
	private void jumpToPublishActivity(int type) {
		Intent intent = new Intent(PeopleHomeActivity.this, PublishActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Sets up a Material pull-to-refresh header, but checkCanDoRefresh always returns false, so a
	 * pull never starts a refresh.
	 */
	private void initPtr() {
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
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

	/**
	 * Returning false keeps the pull-to-refresh frame from ever starting, so onRefreshBegin is
	 * never reached.
	 */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {

	}

	/**
	 * Pages register here with their position; registering a position again replaces the earlier
	 * entry.
	 */
	public void onFragmentAttached(ScrollableListener fragment, int position) {
		mScrollableListenerArrays.put(position, fragment);
	}

	public void onFragmentDetached(ScrollableListener fragment, int position) {
		mScrollableListenerArrays.remove(position);
	}

	/**
	 * The current item is used as an index into the array, which equals the position key only
	 * while positions 0 to 2 are all registered in order.
	 */
	public boolean isViewBeingDragged(MotionEvent event) {
		return mScrollableListenerArrays.valueAt(vp_dynamic.getCurrentItem()).isViewBeingDragged(event);
	}

	@Override
	public void onMoveStarted(float eventY) {
	}

	/**
	 * Adds the drag delta to the header's offset. With a 600 px header at -100 and yDx of -50,
	 * both views move at once to -150 and 450; past either end the header snaps open or shut over
	 * 300 ms.
	 */
	@Override
	public void onMove(float eventY, float yDx) {
		float headerTranslationY = ViewCompat.getTranslationY(mHeaderLayoutView) + yDx;
		if (headerTranslationY >= 0) {
			headerExpand(300);
		} else if (headerTranslationY <= -mHeaderHeight) {
			headerFold(300);
		} else {
			ViewCompat.animate(mHeaderLayoutView).translationY(headerTranslationY).setInterpolator(mInterpolator).setDuration(0).start();
			ViewCompat.animate(vp_dynamic).translationY(mHeaderHeight + headerTranslationY).setInterpolator(mInterpolator).setDuration(0).start();
		}
	}

	/**
	 * At an exact end only the back and send buttons are toggled. Otherwise a finger move beyond
	 * the touch slop picks the direction, and for a shorter move the nearer end wins: -400 of 600
	 * is past half, so the header folds.
	 */
	@Override
	public void onMoveEnded(boolean isFling, float flingVelocityY) {
		float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
		if ((headerY == 0 || headerY == -mHeaderHeight)) {
			if (headerY == 0) {
				iv_back.setVisibility(View.VISIBLE);
				if (userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
					iv_send.setVisibility(View.VISIBLE);
				}
			}
			if (headerY == -mHeaderHeight) {
				iv_back.setVisibility(View.GONE);
				iv_send.setVisibility(View.GONE);
			}
		} else {
			// 手指下滑超过touchslop时，展开Header
			if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
				headerExpand(headerMoveDuration(true, headerY, isFling, flingVelocityY));
				// 手指上滑超过touchslop时，收起Header
			} else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
				headerFold(headerMoveDuration(false, headerY, isFling, flingVelocityY));
			} else if (headerY > -mHeaderHeight / 2.0f) {
				headerExpand(headerMoveDuration(true, headerY, isFling, flingVelocityY));
			} else {
				headerFold(headerMoveDuration(false, headerY, isFling, flingVelocityY));
			}
		}
	}

	/*****
	 * 网络请求数据回调
	 * **************/

	public void onEventMainThread(NetBackData netData) {
		// Only the profile request is handled here; any status other than NET_BACK_OK leaves the
		// header unfilled.
		if (netData.methName.equals("v1/User.GetUserInfo")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					user = (User) netData.data;
					setHeader(user);
					break;

				default:
					break;
			}
		}

	}


	/**
	 * A fling takes remaining distance ÷ speed in px/ms × 2. For example, a 600 px header at −200
	 * expanding with a 2000 px/s fling has 200 px left at 2 px/ms, which gives 100 ms × 2 = 200
	 * ms. Without a fling the duration is 600 ms.
	 */
	private long headerMoveDuration(boolean isExpand, float currentHeaderY, boolean isFling, float velocityY) {
		// Each call starts from the 600 ms default, which is kept when there is no fling.
		long duration = DEFAULT_DURATION;
		if (isFling) {
			float remainDistance = isExpand ? Math.abs(currentHeaderY) : Math.abs(mHeaderHeight) - Math.abs(currentHeaderY);
			float remainScale = remainDistance / (Math.abs(velocityY) / 1000f);
			duration = (long) (remainScale * DEFAULT_DAMPING);
		}
		return duration;
	}

	/**
	 * Slides the header to -mHeaderHeight and the pager up to 0; the pager animation's end
	 * listener hides the back and send buttons once the header is fully folded.
	 */
	private void headerFold(long duration) {
		ViewCompat.animate(mHeaderLayoutView).translationY(-mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
		ViewCompat.animate(vp_dynamic).translationY(0).setDuration(duration).setInterpolator(mInterpolator).setListener(new ViewPropertyAnimatorListener() {
			@Override
			public void onAnimationStart(View arg0) {
			}

			@Override
			public void onAnimationEnd(View arg0) {
				float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
				if ((headerY == 0 || headerY == -mHeaderHeight)) {
					if (headerY == 0) {
						iv_back.setVisibility(View.VISIBLE);
						iv_send.setVisibility(View.VISIBLE);
					}
					if (headerY == -mHeaderHeight) {
						iv_back.setVisibility(View.GONE);
						iv_send.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onAnimationCancel(View arg0) {
			}
		}).start();
		// The helper is told the new state at once, before the animation finishes, so the next
		// touches are read as against a folded header.
		mViewPagerHeaderHelper.setHeaderExpand(false);

	}

	/**
	 * Mirrors headerFold: the header returns to 0 and the pager to mHeaderHeight, and when it ends
	 * the send button reappears only on the user's own page.
	 */
	private void headerExpand(long duration) {
		ViewCompat.animate(mHeaderLayoutView).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
		ViewCompat.animate(vp_dynamic).translationY(mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).setListener(new ViewPropertyAnimatorListener() {
			@Override
			public void onAnimationStart(View arg0) {
			}

			@Override
			public void onAnimationEnd(View arg0) {
				float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
				if ((headerY == 0 || headerY == -mHeaderHeight)) {
					if (headerY == 0) {
						iv_back.setVisibility(View.VISIBLE);
						if (userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
							iv_send.setVisibility(View.VISIBLE);
						}
					}
					if (headerY == -mHeaderHeight) {
						iv_back.setVisibility(View.GONE);
						iv_send.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onAnimationCancel(View arg0) {
			}
		}).start();
		mViewPagerHeaderHelper.setHeaderExpand(true);
	}

	@Override
	public boolean onLayoutInterceptTouchEvent(MotionEvent event) {
		// Touches are judged against the combined header and tab strip height, the area the helper
		// treats as the draggable region.
		return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(event, mTabHeight + mHeaderHeight);
	}

	@Override
	public boolean onLayoutTouchEvent(MotionEvent event) {
		return mViewPagerHeaderHelper.onLayoutTouchEvent(event);
	}

	/**
	 * Looks up the platform's status_bar_height dimension and returns 0 when no such resource
	 * exists.
	 */
	protected int getStatusBarHeight(Activity context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * Serves the dynamics, articles and photos pages at positions 0 to 2; each fragment is kept in
	 * an activity field and created once, with user_id and BUNDLE_INDEX arguments matching its
	 * position.
	 */
	class MyAdapter extends FragmentPagerAdapter {


		public MyAdapter(FragmentManager supportFragmentManager) {

			super(supportFragmentManager);
		}

		@Override
		public Fragment getItem(int position) {

			BaseViewPagerFragment fragment = null;
			Bundle bundle = new Bundle();

			switch (position) {

				case 0:
					if (dynamicFragment == null) {
						dynamicFragment = new SpaceDynamicFragment();
						bundle.putString("user_id",userNum);
						bundle.putInt("BUNDLE_INDEX", 0);
						dynamicFragment.setArguments(bundle);
					}
					fragment = dynamicFragment;

					break;

				case 1:

					if (articleFragment == null) {
						articleFragment = new SpaceArticleFragment();
						bundle.putString("user_id",userNum);
						bundle.putInt("BUNDLE_INDEX", 1);
						articleFragment.setArguments(bundle);
					}
					fragment = articleFragment;

					break;

				case 2:

					if (photosFragment == null) {
						photosFragment = new SpacePhotoFragment();
						bundle.putString("user_id",userNum);
						bundle.putInt("BUNDLE_INDEX", 2);
						photosFragment.setArguments(bundle);
					}
					fragment = photosFragment;

					break;
				// Any other position returns null; getCount reports three pages, so the pager asks
				// only for 0 to 2.
				default:

					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {

			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Tab titles come from GetValueFromKey by position and are shown in the SmartTabLayout
			// bound to this pager.
			return GetValueFromKey.getSpaceTabnameFromPos(position);
		}
	}

}
