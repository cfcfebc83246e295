/*
 * A popup holding one delete button, shown near a tapped view. show stores the item position and
 * places the popup at offsets from the given point. Clicking delete passes that position to the
 * setOnCliclk callback and then dismisses the popup. A touch that ends above the delete button
 * also dismisses it.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.common.DensityUtil;

/**
 * 删除  功能
 * 
 */
public class DeletePopupWindow extends PopupWindow {
	private TextView tv_delete;
	private View mMenuView;
	private Context context;
	private setOnCliclk onCliclk;
	private View view;
	/**
	 * Set by each show call, so the callback reports the item of the latest show.
	 */
	private int position;

	public DeletePopupWindow(Context context, View view) {
		super(context);
		this.context = context;
		this.view = view;
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.view_pop_delete, null);

		tv_delete = (TextView) mMenuView.findViewById(R.id.tv_delete);

		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCliclk != null) {
					onCliclk.onClick(position);
				}
				dismiss();
			}
		});

		// 设置弹出窗体的View
		setContentView(mMenuView);
		// 设置弹出窗体的宽
		setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.AnimDelPop);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of the delete text is the limit; an ACTION_UP above it counts as a tap
				// outside the button.
				int height = mMenuView.findViewById(R.id.tv_delete).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true, so the content view consumes every touch it receives.
				return true;
			}
		});
	}

	/**
	 * @param x
	 * @param y
	 * @param type
	 *            1 传的是文字类 点击的view的左上角 2 传的是头像类 点击view的左下角
	 * @param position
	 */
	public void show(int x, int y, int type, int position) {
		this.position = position;
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// Resets the transparent background on each show; PopupWindow uses a background when
		// deciding whether to dismiss on outside touch.
		setBackgroundDrawable(dw);
		// 脸上X轴平移量
		int showX = x + DensityUtil.dp2px(context, 100);
		// Type 1 (text) moves the popup 30dp right of x instead of 100dp; both types move it 36dp
		// up from y.
		if (type == 1) {
			// 文字显示的时候 X轴平移量
			showX = x + DensityUtil.dp2px(context, 30);
		}
		// 脸上Y轴平移量
		int ShowY = y - DensityUtil.dp2px(context, 36);
		// The view is only used as the window token anchor; with NO_GRAVITY, showX and ShowY are
		// absolute positions.
		this.showAtLocation(view, Gravity.NO_GRAVITY, showX, ShowY);
	}

	// 自定义 点击删除的 点击事件
	public void setOnCliclk(setOnCliclk onCliclk) {
		this.onCliclk = onCliclk;
	}

	// 自定义 点击删除的 点击事件 实现的接口
	public interface setOnCliclk {
		public void onClick(int position);
	}
}
