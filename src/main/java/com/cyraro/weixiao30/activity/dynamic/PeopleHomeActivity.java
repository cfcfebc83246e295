/*
 * Shows one user's profile page: a collapsible header with avatar, name, school and follow counts
 * above a three-tab ViewPager of that user's posts, articles and photos. onCreate reads the
 * profile owner's number from the "flag" extra before building any views, because the header and
 * every fragment key off it. onResume registers with EventBus and requests "User.GetUserInfo", and
 * onEventMainThread fills the header when a reply with status 1 arrives. Vertical drags go from
 * TouchCallbackLayout through ViewPagerHeaderHelper into onMove and onMoveEnded, which move the
 * header and the pager together. A popup opened from the send icon launches PublishActivity with a
 * post type and dims the window while it is shown.
 */
package com.cyraro.weixiao30.activity.dynamic;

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
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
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
import com.cyraro.weixiao30.activity.FlistActivity;
import com.cyraro.weixiao30.activity.GlistActivity;
import com.cyraro.weixiao30.activity.School_DetailActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.fragment.SpaceArticleFragment;
import com.cyraro.weixiao30.view.fragment.SpaceDynamicFragment;
import com.cyraro.weixiao30.view.fragment.SpacePhotoFragment;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableFragmentListener;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableListener;
import com.cyraro.weixiao30.view.viewpagerheader.TouchCallbackLayout;
import com.cyraro.weixiao30.view.viewpagerheader.ViewPagerHeaderHelper;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 个人主页
 */
public class PeopleHomeActivity extends AppCompatActivity implements
		PtrHandler, TouchCallbackLayout.TouchEventListener,
		ScrollableFragmentListener, ViewPagerHeaderHelper.OnViewPagerTouchListener {

	/**
	 * Header snap duration in ms for any release that is not a fling; headerMoveDuration also
	 * starts from this value.
	 */
	private static final long DEFAULT_DURATION = 600L;
	/**
	 * Multiplier on fling-based durations; a larger value makes the header settle more slowly
	 * after a fling.
	 */
	private static final float DEFAULT_DAMPING = 2.0f;

	private PtrFrameLayout ptr_myfollow_one;
	private ViewPager vp_dynamic;
	private TouchCallbackLayout touchCallbackLayout;
	private MyAdapter myAdapter;
	private SmartTabLayout stl_tab;
	/**
	 * Maps a page position to that page's scroll listener; onFragmentAttached fills it,
	 * onFragmentDetached removes entries, and isViewBeingDragged reads it during header drags.
	 */
	private SparseArrayCompat<ScrollableListener> mScrollableListenerArrays = new SparseArrayCompat<>();
	private LinearLayout mHeaderLayoutView;

	/**
	 * Full header height in px (218dp); the header's translationY runs from 0 when expanded to
	 * -mHeaderHeight when folded.
	 */
	private int mHeaderHeight;
	/**
	 * Finger travel in px that onMoveEnded needs before it treats a release as a deliberate up or
	 * down drag.
	 */
	private int mTouchSlop;
	/**
	 * Tab strip height in px (48dp), added to the header height to form the touch region given to
	 * the helper.
	 */
	private int mTabHeight;
	private Interpolator mInterpolator = new LinearInterpolator();
	private ViewPagerHeaderHelper mViewPagerHeaderHelper;
	private Intent activityIntent;
	/**
	 * Profile owner's number; compared with the logged-in user's number to decide whether the
	 * publish controls appear.
	 */
	private String userNum;
	private User user;
	private ImageView iv_head_image;
	private ImageView iv_shu;
	private ImageView iv_gender;
	private ImageView iv_send;
	private ImageView iv_back;
	private TextView tv_user_name;
	private TextView tv_user_grade;
	private TextView tv_user_type;
	private TextView tv_user_school;
	private TextView tv_user_follow;
	private TextView tv_user_fans;
	/**
	 * Set when the send icon opens the popup and cleared 200 ms after the popup closes; while set,
	 * the send click handler ignores further taps.
	 */
	protected boolean isVisibleSending;
	private RelativeLayout rl_out_side;
	private PopupWindow popuWindow;
	// 动态
	private SpaceDynamicFragment dynamicFragment;
	// 我的文章
	private SpaceArticleFragment articleFragment;
	// 我的相片
	private SpacePhotoFragment photosFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntent = getIntent();
		// Must be read before initView, because initHeader compares it with the current user and
		// the adapter passes it to each fragment.
		userNum = activityIntent.getStringExtra("flag");
		initView();

	}

	@Override
	protected void onResume() {
		// Registering before the request is sent lets the reply reach onEventMainThread; the
		// request is repeated on every resume, so the header is refreshed after returning from
		// other screens.
		EventBus.getDefault().register(this);
		String content = GetRequestData.getUserInfo(userNum);
		GetData.getInstance().getNetData("User.GetUserInfo",
				content, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	private void initView() {
		// initHeader looks views up by id, so it must run after the content view is set.
		setContentView(R.layout.activity_people_home);
		initHeader();
		mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		mTabHeight = UIUtils.dip2px(48);
		mHeaderHeight = UIUtils.dip2px(218);
		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		rl_out_side = (RelativeLayout) findViewById(R.id.rl_out_side);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		touchCallbackLayout = (TouchCallbackLayout) findViewById(R.id.tcl_group);
		mHeaderLayoutView = (LinearLayout) findViewById(R.id.ll_header);
		touchCallbackLayout.setTouchEventListener(this);
		// A limit above the page count keeps all three pages alive, so switching tabs does not
		// tear pages down.
		vp_dynamic.setOffscreenPageLimit(5);
		initPtr();
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
		// The pager starts directly below the fully expanded header, matching the header's initial
		// translationY of 0.
		ViewCompat.setTranslationY(vp_dynamic, mHeaderHeight);
	}

	private void initHeader() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		// Only the owner of the profile gets the publish icon.
		if (WXHelper.getUserManage().getCurrentUser().userNum
				.equals(userNum)) {
			iv_send.setVisibility(View.VISIBLE);
		} else {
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
	}

	/**
	 * Fills the header views from the fetched User and wires the school, fans, follow, back and
	 * send clicks. Runs on each successful reply, so each listener is replaced rather than added
	 * again.
	 */
	private void setHeader(final User user) {
		Picasso.with(this)
				.load(AllRules.getHeadImageNetPath(user.userNum, 100))
				.error(R.drawable.default_head_image).into(iv_head_image);
		System.out.println(AllRules.getHeadImageNetPath(user.userNum, 100));

		iv_shu.setVisibility(View.VISIBLE);
		// A sex of 0 picks one icon; any other value picks the other.
		if (user.sex == 0) {
			iv_gender.setImageResource(R.drawable.nv);
		} else {
			iv_gender.setImageResource(R.drawable.nan);
		}
		// Names longer than 5 characters are cut to their first 5; a 7-character name shows only
		// its first 5 characters.
		if (user.username.length() > 5) {
			tv_user_name.setText(user.username.substring(0, 5));
		} else {
			tv_user_name.setText(user.username);
		}
		// grade must hold a decimal integer string, since Integer.valueOf throws
		// NumberFormatException otherwise.
		tv_user_grade.setText(GetValueFromKey.getClassName(user.userType,
				Integer.valueOf(user.grade)) + GetValueFromKey.getSubgect(user.userType, user.subject));
		GetValueFromKey.setUserType(tv_user_type, user.userType);
		// School names are cut to their first 12 characters. Tapping the name opens the school's
		// detail screen with its unit id.
		if (user.unit.unitName.length() > 12) {
			tv_user_school.setText(user.unit.unitName.substring(0, 12));
		} else {
			tv_user_school.setText(user.unit.unitName);
		}
		tv_user_school.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent b = new Intent();
				b.putExtra("school_id", user.unit.unitID);
				b.setClass(PeopleHomeActivity.this,
						School_DetailActivity.class);
				startActivity(b);
			}
		});
		tv_user_follow.setText("关注 " + user.followCount);
		tv_user_fans.setText("粉丝 " + user.fansCount);
		// Opens the fans list with type "my" on one's own profile and "other" otherwise; other_id
		// is the profile owner in both cases.
		tv_user_fans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userNum.equals(WXHelper.getUserManage()
						.getCurrentUser().userNum)) {
					Intent i = new Intent();
					i.putExtra("other_id", userNum);
					i.putExtra("type_id", "my");
					i.setClass(PeopleHomeActivity.this, FlistActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent();
					i.putExtra("other_id", userNum);
					i.putExtra("type_id", "other");
					i.setClass(PeopleHomeActivity.this, FlistActivity.class);
					startActivity(i);
				}
			}
		});
		
		// Same split as the fans list, but opens the followed list in GlistActivity.
		tv_user_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userNum.equals(WXHelper.getUserManage()
						.getCurrentUser().userNum)) {
					Intent b = new Intent();
					b.putExtra("other_id", userNum);
					b.putExtra("type_id", "my");
					b.setClass(PeopleHomeActivity.this, GlistActivity.class);
					startActivity(b);
				} else {
					Intent b = new Intent();
					b.putExtra("other_id", userNum);
					b.putExtra("type_id", "other");
					b.setClass(PeopleHomeActivity.this, GlistActivity.class);
					startActivity(b);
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
				// The flag blocks repeated taps while the popup is open. The 45-degree rotation is
				// undone by the popup's dismiss listener.
				if (!isVisibleSending) {
					ObjectAnimator.ofFloat(v, "rotation", 45f)
							.setDuration(200).start();
					isVisibleSending = true;
					showSendButton(isVisibleSending);
				}
			}
		});

	}

	/**
	 * Follows the platform's default dispatch (user interaction on down, window first, then
	 * onTouchEvent), with the sending flag checked first.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onUserInteraction();
		}
		// swallow all touches while the send popup is showing
		return isVisibleSending ? true : (getWindow().superDispatchTouchEvent(
				ev) ? true : onTouchEvent(ev));
	}

	/**
	 * Builds the popup on first use; passing false has no effect, since closing is left to the
	 * popup itself.
	 */
	public void showSendButton(boolean isShow) {
		if (popuWindow == null) {
			initPopuWindow();
		}
		if (isShow) {
			// Anchored at the top right of rl_out_side, x offset 16dp − 12dp = 4dp, y offset equal
			// to the send icon's height plus the status bar height, which places it just under the
			// icon.
			popuWindow.showAtLocation(rl_out_side, Gravity.TOP | Gravity.RIGHT,
					UIUtils.dip2px(16) - UIUtils.dip2px(12), iv_send.getHeight()
					+ UIUtils.getStatusBarHeight());
			// Dims the whole window to 40% opacity; the dismiss listener restores it to 1.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Inflates the three-entry popup once and wires each entry to a publish type and to closing
	 * the popup.
	 */
	private void initPopuWindow() {
		if (popuWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.popuwindow_send, null);
			popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout ll_suibi = (LinearLayout) view
					.findViewById(R.id.ll_suibi);
			LinearLayout ll_photo = (LinearLayout) view
					.findViewById(R.id.ll_photo);
			LinearLayout ll_article = (LinearLayout) view
					.findViewById(R.id.ll_article);
			ll_suibi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Entries map to types 0, 1 and 2 in PublishActivity's "type" extra.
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
			// The background drawable goes with setOutsideTouchable(true) so that a tap outside
			// the popup dismisses it.
			popuWindow.setBackgroundDrawable(new ColorDrawable());
			popuWindow.setOutsideTouchable(true);
			popuWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							ObjectAnimator.ofFloat(iv_send, "rotation", 0)
									.setDuration(200).start();
							WindowManager.LayoutParams lp = getWindow()
									.getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
							// The flag is cleared only after 200 ms, the length of the rotation
							// back to 0, so the rest of the dismissing gesture is still swallowed
							// and cannot reopen the popup at once.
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

	private void jumpToPublishActivity(int type) {
		Intent intent = new Intent(this, PublishActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 刷新控件的初始化
	 */
	private void initPtr() {
		// The header uses the google_colors palette, full width (-1) and wrap-content height (-2).
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = this.getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		// 禁止滑动的时候刷新
		ptr_myfollow_one.disableWhenHorizontalMove(true);
		// 最短加载时间
		ptr_myfollow_one.setLoadingMinTime(1000);
		// After a refresh ends, the header takes 1500 ms to close.
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}

	/**
	 * Always false, so the frame never starts a refresh and onRefreshBegin has nothing to do.
	 */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
	}

	/**
	 * Each fragment registers by position as it attaches, building the lookup used while dragging
	 * the header.
	 */
	@Override
	public void onFragmentAttached(ScrollableListener scrollableListener,
			int fragmentPosition) {
		mScrollableListenerArrays.put(fragmentPosition, scrollableListener);
	}

	@Override
	public void onFragmentDetached(ScrollableListener scrollableListener,
			int fragmentPosition) {
		mScrollableListenerArrays.remove(fragmentPosition);
	}

	/**
	 * Delegates to the listener stored at the array index equal to the current page; that listener
	 * reports whether the touch belongs to its own scrolling content.
	 */
	@Override
	public boolean isViewBeingDragged(MotionEvent event) {
		return mScrollableListenerArrays.valueAt(vp_dynamic.getCurrentItem())
				.isViewBeingDragged(event);
	}

	@Override
	public void onMoveStarted(float y) {

	}

	/**
	 * Adds dy to the header's current offset and moves both views at once. With a 600 px header at
	 * -100 and dy of -50, the header goes to -150 and the pager to 600 − 150 = 450. Past either
	 * limit the header instead snaps fully open or closed over 300 ms.
	 */
	@Override
	public void onMove(float y, float dy) {
		float headerTranslationY = ViewCompat.getTranslationY(mHeaderLayoutView)
				+ dy;
		if (headerTranslationY >= 0) {
			headerExpand(300);
		} else if (headerTranslationY <= -mHeaderHeight) {
			headerFold(300);
		} else {
			ViewCompat.animate(mHeaderLayoutView).translationY(headerTranslationY)
					.setInterpolator(mInterpolator).setDuration(0).start();
			ViewCompat.animate(vp_dynamic).translationY(mHeaderHeight + headerTranslationY)
					.setInterpolator(mInterpolator).setDuration(0).start();
		}
	}

	@Override
	public void onMoveEnded(boolean isFling, float velocity) {
		float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
		// A snap is chosen only when the header rests between its limits; at a limit only the
		// icons are updated.
		if (headerY != 0 && headerY != -mHeaderHeight) {
			// Initial minus last Y below -mTouchSlop means the finger moved down past the slop, so
			// the header expands; above mTouchSlop means it moved up, so it folds.
			if (mViewPagerHeaderHelper.getInitialMotionY()
					- mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
				headerExpand(headerMoveDuration(true, headerY, isFling,
						velocity));
			} else if (mViewPagerHeaderHelper.getInitialMotionY()
					- mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
				headerFold(headerMoveDuration(false, headerY, isFling, velocity));
			} else {
				// Short drags snap to the nearer end. With a 600 px header, -250 lies above -300
				// and expands, while -350 folds.
				if (headerY > -mHeaderHeight / 2f) {
					headerExpand(headerMoveDuration(true, headerY, isFling,
							velocity));
				} else {
					headerFold(headerMoveDuration(false, headerY, isFling,
							velocity));
				}
			}
		}else{
			// Expanded shows back, and send for the owner only; folded hides both.
			if(headerY == 0){
				iv_back.setVisibility(View.VISIBLE);
				if(WXHelper.getUserManage().getCurrentUser().userNum.equals(userNum)){
					iv_send.setVisibility(View.VISIBLE);
				}
			}
			if(headerY ==  -mHeaderHeight){
				iv_back.setVisibility(View.GONE);
				iv_send.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * EventBus calls this on the main thread. Only "User.GetUserInfo" replies with status 1 are
	 * handled; any other status is ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("User.GetUserInfo")) {
			switch (netData.statusCode) {
			case 1:
				user = (User) netData.data;
				setHeader(user);
				break;
			}
		}
	}

	private long headerMoveDuration(boolean isExpand, float headerY,
			boolean isFling, float velocity) {
		long duration = DEFAULT_DURATION;
		if (isFling) {
			// For a fold the remaining distance is the header height minus the current offset: a
			// 600 px header at -200 leaves 400 px to travel.
			headerY = isExpand ? Math.abs(headerY)
					: Math.abs(mHeaderHeight) - Math.abs(headerY);
			// Duration is the remaining distance divided by fling speed in px per ms, times the
			// damping. For example, with a 600 px header at -200 expanding, 200 px remain; at 2000
			// px/s that is 200 / 2 * 2 = 200 ms. The sign of velocity is ignored, and a non-fling
			// always uses 600 ms.
			duration = (long) (headerY / (Math.abs(velocity) / 1000f) * DEFAULT_DAMPING);
		}
		return duration;
	}

	/**
	 * Moves the header up by its full height and the pager to 0 so the tabs reach the top, then
	 * tells the helper the header is folded.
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
                        // Once the pager's animation ends, the icons are toggled only if the
                        // header landed exactly at one of its limits.
                        float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
                        if (headerY != 0 && headerY != -mHeaderHeight) {

                        }else{
                            if(headerY == 0){
                                iv_back.setVisibility(View.VISIBLE);
                                iv_send.setVisibility(View.VISIBLE);
                            }
                            if(headerY ==  -mHeaderHeight){
                                iv_back.setVisibility(View.GONE);
                                iv_send.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
		mViewPagerHeaderHelper.setHeaderExpand(false);
	}

	/**
	 * Mirror of headerFold: header back to 0, pager back to mHeaderHeight, helper told the header
	 * is expanded.
	 */
	private void headerExpand(long duration) {
		ViewCompat.animate(mHeaderLayoutView).translationY(0).setDuration(duration)
				.setInterpolator(mInterpolator).start();
		ViewCompat.animate(vp_dynamic).translationY(mHeaderHeight).setDuration(duration)
				.setInterpolator(mInterpolator)
				.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
                        if (headerY != 0 && headerY != -mHeaderHeight) {

                        }else{
                            if(headerY == 0){
                                iv_back.setVisibility(View.VISIBLE);
                                // The send icon comes back only when this is the owner's profile.
                                if(WXHelper.getUserManage().getCurrentUser().userNum.equals(userNum)){
                                    iv_send.setVisibility(View.VISIBLE);
                                }
                            }
                            if(headerY ==  -mHeaderHeight){
                                iv_back.setVisibility(View.GONE);
                                iv_send.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
		mViewPagerHeaderHelper.setHeaderExpand(true);
	}

	@Override
	public boolean onLayoutInterceptTouchEvent(MotionEvent ev) {
		// Touches are handled within the tab height plus the header height.
		return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(ev,
				mTabHeight + mHeaderHeight);
	}

	@Override
	public boolean onLayoutTouchEvent(MotionEvent ev) {
		return mViewPagerHeaderHelper.onLayoutTouchEvent(ev);
	}

	/**
	 * Serves three fixed pages. Each fragment is created once, cached in an activity field, and
	 * given the owner's number as user_id and its page position as BUNDLE_INDEX.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseViewPagerFragment fragment = null;
			switch (position) {
			case 0:
				if (dynamicFragment == null) {
					dynamicFragment = new SpaceDynamicFragment();
					Bundle bundle = new Bundle();
					bundle.putString("user_id", userNum);
					bundle.putInt("BUNDLE_INDEX", 0);
					dynamicFragment.setArguments(bundle);
				}
				fragment = dynamicFragment;
				break;
			case 1:
				if (articleFragment == null) {
					articleFragment = new SpaceArticleFragment();
					Bundle bundle = new Bundle();
					bundle.putString("user_id", userNum);
					bundle.putInt("BUNDLE_INDEX", 1);
					articleFragment.setArguments(bundle);
				}
				fragment = articleFragment;
				break;
			case 2:
				if (photosFragment == null) {
					photosFragment = new SpacePhotoFragment();
					Bundle bundle = new Bundle();
					bundle.putString("user_id", userNum);
					bundle.putInt("BUNDLE_INDEX", 2);
					photosFragment.setArguments(bundle);
				}
				fragment = photosFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Matches the three cases in getItem; any other position would return null there.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles come from GetValueFromKey by page position.
			return GetValueFromKey.getSpaceTabnameFromPos(position);

		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns its pixel size; an
	 * id of 0 means the resource was not found, and the result stays 0.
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
}
