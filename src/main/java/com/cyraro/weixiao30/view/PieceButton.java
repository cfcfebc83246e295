/*
 * A FrameLayout that inflates an icon, a label and two badge views into itself. Each constructor
 * calls initView before any setter can run. The setters return this so they can be chained. setNum
 * picks which badge, if any, is visible.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;

/**
 * 零件式按钮 由图标和文字组成 可动态的添加或去掉提示数据
 * 
 */
public class PieceButton extends FrameLayout {
	private ImageView pb_img;
	private TextView pb_num;
	private TextView pb_point;
	private TextView pb_content;

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context)
				.inflate(R.layout.view_piece_button, this, true);
		pb_img = (ImageView) this.findViewById(R.id.pb_img);
		pb_num = (TextView) this.findViewById(R.id.pb_num);
		pb_point = (TextView) this.findViewById(R.id.pb_point);
		pb_content = (TextView) this.findViewById(R.id.pb_content);
	}
	/**
	 * 设置图片
	 * @param res
	 */
	public PieceButton setSrc(int res) {
		pb_img.setImageResource(res);
		return this;
	}

	/**
	 * 设置按钮下面的文字
	 * 
	 * @param content
	 */
	public PieceButton setContent(String content) {
		pb_content.setText(content);
		return this;
	}

	/**
	 * 右上角提示信息 传入小于0的值是，显示小红点 等于零是不显示，大于零是 显示数字
	 * 
	 * @param num
	 */
	public PieceButton setNum(int num) {
		// Negative shows only the red dot, zero hides both badges, and positive shows the number
		// capped at "99+"; e.g. -1 shows a dot, 5 shows "5", 150 shows "99+".
		if (num < 0) {
			pb_point.setVisibility(View.VISIBLE);
			pb_num.setVisibility(View.GONE);
		} else if (num == 0) {
			pb_point.setVisibility(View.GONE);
			pb_num.setVisibility(View.GONE);
		} else if (num > 0) {
			pb_point.setVisibility(View.GONE);
			pb_num.setVisibility(View.VISIBLE);
			if (num <= 99) {
				pb_num.setText(String.valueOf(num));
			} else {
				pb_num.setText("99+");
			}
		}
		return this;
	}

	public PieceButton(Context context) {
		super(context);
		initView(context, null);
	}

	public PieceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public PieceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
}
