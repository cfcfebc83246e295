/*
 * Swaps one content view with full-size placeholder views (loading, empty, retry, settings). It
 * does this by moving the content into a FrameLayout that takes its place in the parent, at the
 * same index and with the same layout params. A get overload finds or creates the manager and
 * caches it as a tag on the content view, so later calls share it. The set*View methods add
 * placeholders to the frame, register performs the swap and unRegister undoes it. Each show method
 * makes one of the five views visible and sets the others that exist to GONE.
 */
package com.pelsafen.listviewmanager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

/**
 * @desc 管理有关控件的显示、隐藏、切换等功能, Activity或Fragment的rootView中只能包含一个子View
 *       如果包含多个子View，请使用ScrollView包含，使其只有一个子View
 */
public class RemindLayoutManager {
	/**
	 * Once registered, holds the content view and every placeholder; it replaces the content view
	 * inside mParentView.
	 */
	private FrameLayout frameLayout;
	private RemindLayoutManager() {
	}

	/**
	 * @desc 空数据
	 */
	private View mEmptyView;
	/**
	 * @desc 点击重试
	 */
	private View mRetryView;
	/**
	 * @desc 有内容
	 */
	private View mContentView;
	/**
	 * @desc 内容加载中
	 */
	private View mLoadingView;
	/**
	 * @desc 设置网络状态
	 */
	private View mSettingView;
	/**
	 * The content view's original parent, where the frame is inserted at index.
	 */
	private ViewGroup mParentView;

	private LayoutInflater mInflater;
	/**
	 * Position of the content view in mParentView, reused by register and unRegister so the frame,
	 * and later the content, return to the same slot.
	 */
	private int index;

	/**
	 * @desc 根据activity获取RemindLayoutManager管理类的对象实例
	 * @param activity Activity，使用其内容区域的第一个子View
	 * @return RemindLayoutManager对象实例
	 */
	public static RemindLayoutManager get(Activity activity) {
		RemindLayoutManager remindLayoutManager = null;
		// Assumes the content area has at least one child; the manager wraps that first child at
		// position 0.
		ViewGroup childParentView = (ViewGroup) activity.findViewById(android.R.id.content);
		Object obj = childParentView.getChildAt(0).getTag(R.id.tag_remind_layout_manager);
		if (obj != null && obj instanceof RemindLayoutManager) {
			remindLayoutManager = (RemindLayoutManager) obj;
		} else {
			remindLayoutManager = new RemindLayoutManager();
			childParentView.getChildAt(0).setTag(R.id.tag_remind_layout_manager, remindLayoutManager);
			remindLayoutManager.mParentView = childParentView;
			remindLayoutManager.mContentView = childParentView.getChildAt(0);
			remindLayoutManager.index = 0;
			// Created here but stays detached until register inserts it into mParentView.
			remindLayoutManager.frameLayout = new FrameLayout(childParentView.getContext());
			remindLayoutManager.mInflater = LayoutInflater.from(childParentView.getContext());
		}
		return remindLayoutManager;
	}

	/**
	 * The frame that will wrap the content; getDefaultLayout passes it as the parent when building
	 * the default placeholders.
	 */
	public FrameLayout getRootView()
	{
		return this.frameLayout;
	}

	/**
	 * @desc 根据fragment获取RemindLayoutManager管理类的对象实例
	 * @param fragment Fragment，使用其根View的父View的第一个子View
	 * @return RemindLayoutManager对象实例
	 */
	public static RemindLayoutManager get(Fragment fragment) {
		RemindLayoutManager remindLayoutManager = null;
		// The first child of the fragment view's parent is wrapped, and it need not be the
		// fragment's own view.
		ViewGroup childParentView = (ViewGroup) fragment.getView().getParent();
		Object obj = childParentView.getChildAt(0).getTag(R.id.tag_remind_layout_manager);
		if (obj != null && obj instanceof RemindLayoutManager) {
			remindLayoutManager = (RemindLayoutManager) obj;
		} else {
			remindLayoutManager = new RemindLayoutManager();
			childParentView.getChildAt(0).setTag(R.id.tag_remind_layout_manager, remindLayoutManager);
			remindLayoutManager.mParentView = childParentView;
			remindLayoutManager.mContentView = childParentView.getChildAt(0);
			remindLayoutManager.index = 0;
			remindLayoutManager.frameLayout = new FrameLayout(childParentView.getContext());
			remindLayoutManager.mInflater = LayoutInflater.from(childParentView.getContext());
		}
		return remindLayoutManager;
	}

	/**
	 * @desc 根据contentView获取RemindLayoutManager管理类的对象实例
	 * @param contentView 内容控件
	 * @return RemindLayoutManager对象实例
	 */
	public static RemindLayoutManager get(View contentView) {
		RemindLayoutManager remindLayoutManager = null;
		ViewGroup childParentView = (ViewGroup) contentView.getParent();
		// Checked first, so a view that is already registered returns its existing manager even
		// though its parent is now the frame.
		Object obj = contentView.getTag(R.id.tag_remind_layout_manager);
		if (obj != null && obj instanceof RemindLayoutManager) {
			remindLayoutManager = (RemindLayoutManager) obj;
		} else {
			remindLayoutManager = new RemindLayoutManager();
			contentView.setTag(R.id.tag_remind_layout_manager, remindLayoutManager);
			// Records the content view's position; index keeps its default of 0 when the view is
			// not found among the children.
			for (int i = 0; i < childParentView.getChildCount(); i++) {
				if (childParentView.getChildAt(i) == contentView) {
					remindLayoutManager.index = i;
					break;
				}
			}
			remindLayoutManager.mParentView = childParentView;
			remindLayoutManager.mContentView = contentView;

			remindLayoutManager.frameLayout = new FrameLayout(childParentView.getContext());
			remindLayoutManager.mInflater = LayoutInflater.from(childParentView.getContext());
		}
		return remindLayoutManager;
	}

	// 应用资源ID的包号字节不小于2时视为有效
	private boolean checkResourID(int layoutid) {
		// Ids whose top byte is below 2 are skipped: 0 shifts to 0 and is ignored, while
		// 0x7f0a0001 shifts to 127 and is accepted.
		if (layoutid >>> 24 >= 2) {
			return true;
		}
		return false;
	}

	/**
	 * @desc 设置加载等待资源ID所对应的View
	 * @param layoutid 加载等待View的资源ID
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setLoadingView(int layoutid) {
		if (checkResourID(layoutid)) {
			this.frameLayout.removeView(this.mLoadingView);
			// Inflating against the frame without attaching lets the layout file's attributes
			// become frame layout params before addView.
			this.mLoadingView = mInflater.inflate(layoutid, frameLayout, false);
			// Later children draw above earlier ones in a FrameLayout, but showView hides the
			// rest, so visibility decides what is seen, not order.
			this.frameLayout.addView(this.mLoadingView);
		}
		return this;
	}

	/**
	 * @desc 设置加载等待View的对应的View
	 * @param view 加载等待View
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setLoadingView(View view) {
		// The previous loading view is taken out of the frame first, so only one loading view
		// stays in it. The given view must not already have a parent, or addView throws.
		this.frameLayout.removeView(this.mLoadingView);
		this.mLoadingView = view;
		this.frameLayout.addView(this.mLoadingView);
		return this;
	}

	/**
	 * @desc 设置重试资源ID所对应的View
	 * @param layoutid 重试View的资源ID
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setRetryView(int layoutid) {
		if (checkResourID(layoutid)) {
			this.frameLayout.removeView(this.mRetryView);
			this.mRetryView = mInflater.inflate(layoutid, frameLayout, false);
			this.frameLayout.addView(this.mRetryView);
		}
		return this;
	}

	/**
	 * @desc 设置重试View的对应的View
	 * @param layoutView 重试View
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setRetryView(View layoutView) {
		this.frameLayout.removeView(this.mRetryView);
		this.mRetryView = layoutView;
		this.frameLayout.addView(this.mRetryView);
		return this;
	}

	/**
	 * @desc 设置设置资源ID所对应的View
	 * @param layoutid 设置View的资源ID
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setSettingView(int layoutid) {
		if (checkResourID(layoutid)) {
			this.frameLayout.removeView(this.mSettingView);
			this.mSettingView = mInflater.inflate(layoutid, frameLayout, false);
			this.frameLayout.addView(this.mSettingView);
		}
		return this;
	}

	/**
	 * @desc 设置设置界面View
	 * @param layoutView 设置页面的View
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setSettingView(View layoutView) {
		this.frameLayout.removeView(this.mSettingView);
		this.mSettingView = layoutView;
		this.frameLayout.addView(this.mSettingView);
		return this;
	}
	/**
	 * @desc 设置空数据资源ID所对应的View
	 * @param layoutid 空数据View的资源ID
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setEmptyView(int layoutid) {
		if (checkResourID(layoutid)) {
			this.frameLayout.removeView(this.mEmptyView);
			this.mEmptyView = mInflater.inflate(layoutid, frameLayout, false);
			this.frameLayout.addView(this.mEmptyView);
		}
		return this;
	}

	/**
	 * @desc 设置空数据View的对应的View
	 * @param layoutView 空数据的View
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager setEmptyView(View layoutView) {
		this.frameLayout.removeView(this.mEmptyView);
		this.mEmptyView = layoutView;
		this.frameLayout.addView(this.mEmptyView);
		return this;
	}

	/**
	 * @desc 获取空数据View
	 * @return 空数据View的实例
	 */
	public View getEmptyView() {
		return mEmptyView;
	}

	/**
	 * @desc 获取重试View
	 * @return 重试View的实例
	 */
	public View getRetryView() {
		return mRetryView;
	}

	/**
	 * @desc 获取设置View
	 * @return 设置View的实例
	 */
	public View getSettingView() {
		return mSettingView;
	}

	/**
	 * @desc 获取加载中View
	 * @return 加载中View的实例
	 */
	public View getLoadingView() {
		return mLoadingView;
	}

	/**
	 * @desc 注册页面，注册之前请设置各项View的实例
	 * @return RemindLayoutManager管理类对象实例
	 */
	public RemindLayoutManager register() {

		if (this.mParentView == null || this.mContentView == null || this.frameLayout == null) {
			throw new NullPointerException();
		}

		this.mParentView.removeView(this.mContentView);
		// The params are read after removal and reused for the frame, so the frame fills exactly
		// the space the content had.
		ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
		frameLayout.addView(mContentView);
		mParentView.addView(frameLayout, index, lp);
		// Placeholders added before register are hidden here, leaving only the content visible.
		showView(this.mContentView);
		return this;
	}

	/**
	 * Reverses register: it clears the tag so the next get builds a new manager, then moves the
	 * content back to its slot.
	 */
	public void unRegister() {
		this.mContentView.setTag(R.id.tag_remind_layout_manager, null);
		this.mParentView.removeView(this.frameLayout);
		this.frameLayout.removeView(this.mContentView);
		// The frame was added with the content's original params, so these restore them.
		ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
		mParentView.addView(this.mContentView, index, lp);
		// A show call may have left the content GONE, so it is made visible again once back in its
		// parent.
		mContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * @desc  展示加载中View
	 */
	public void showLoading() {
		// Does nothing if no loading view was set.
		showView(mLoadingView);
	}

	/**
	 * @desc  展示重试View
	 */
	public void showRetry() {
		showView(mRetryView);
	}

	/**
	 * @desc  展示内容View
	 */
	public void showContent() {
		showView(mContentView);
	}

	/**
	 * @desc  展示空数据View
	 */
	public void showEmpty() {
		showView(mEmptyView);
	}

	/**
	 * @desc  展示设置View
	 */
	public void showSetting() {
		showView(mSettingView);
	}

	/**
	 * @desc 展示对应的View，将其他已有的View隐藏
	 * @param view 要展示的View
	 */
	private void showView(View view) {
		// A null view, or one that matches none of the five slots, changes nothing. When one view
		// fills two slots, the first matching branch decides, in the order loading, retry,
		// content, empty, settings.
		if (view != null) {
			if (view == this.mLoadingView) {
				this.mLoadingView.setVisibility(View.VISIBLE);
				if (mRetryView != null) {
					mRetryView.setVisibility(View.GONE);
				}
				if (mContentView != null) {
					mContentView.setVisibility(View.GONE);
				}
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.GONE);
				}
				if (mSettingView != null) {
					mSettingView.setVisibility(View.GONE);
				}
			} else if (view == this.mRetryView) {
				this.mRetryView.setVisibility(View.VISIBLE);
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				if (mContentView != null) {
					mContentView.setVisibility(View.GONE);
				}
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.GONE);
				}
				if (mSettingView != null) {
					mSettingView.setVisibility(View.GONE);
				}
			} else if (view == this.mContentView) {
				// The content view is always set by get, so showContent works even when no
				// placeholder was ever added.
				this.mContentView.setVisibility(View.VISIBLE);
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				if (mRetryView != null) {
					mRetryView.setVisibility(View.GONE);
				}
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.GONE);
				}
				if (mSettingView != null) {
					mSettingView.setVisibility(View.GONE);
				}
			} else if (view == this.mEmptyView) {
				this.mEmptyView.setVisibility(View.VISIBLE);
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				if (mRetryView != null) {
					mRetryView.setVisibility(View.GONE);
				}
				if (mContentView != null) {
					mContentView.setVisibility(View.GONE);
				}
				if (mSettingView != null) {
					mSettingView.setVisibility(View.GONE);
				}
			} else if (view == this.mSettingView) {
				this.mSettingView.setVisibility(View.VISIBLE);
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				if (mRetryView != null) {
					mRetryView.setVisibility(View.GONE);
				}
				if (mContentView != null) {
					mContentView.setVisibility(View.GONE);
				}
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * @desc 加载默认的 加载中、空数据、设置、错误界面页面
	 * @param activity Activity
	 * @param view 内容View
	 * @param errorString 空数据提示字符串
	 * @param listener 点击屏幕重试监听器
	 */
	public static void getDefaultLayout(Activity activity, View view, String errorString, View.OnClickListener listener) {

		get(view).setLoadingView(GetNullErrorLoadingView.getLoadingView(activity, get(view).getRootView())).setEmptyView(GetNullErrorLoadingView.getInstance(activity).setImageViewID(R.drawable.content_icon_resource).setHintString(errorString).buildView(get(view).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(activity, get(view).getRootView())).setRetryView(
				GetNullErrorLoadingView.getInstance(activity).setImageViewID(R.drawable.content_icon_nolook).setHintString("请求失败\n点击屏幕重试").setRlAllClickListener(listener).buildView(get(view).getRootView())).register();
	}

}
