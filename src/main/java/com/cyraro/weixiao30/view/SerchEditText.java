/*
 * Search bar that inflates view_serch_edittext into this RelativeLayout and starts with the
 * placeholder text_serch showing. A tap on rl_serch swaps the placeholder for the edit_Serch
 * field, focuses it and toggles the soft keyboard. A tap on tv_search hands the typed text to the
 * registered serchListener. The hint is set on both the placeholder and the field, and the view
 * must be built with an Activity context.
 */
package com.cyraro.weixiao30.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.klog.KLog;

public class SerchEditText extends RelativeLayout implements
		View.OnClickListener {
	private RelativeLayout titleBarView;
	private Activity activity;
	private RelativeLayout rl_serch;
	private TextView tv_search;
	private TextView text_serch;
	private EditText edit_Serch;
	private InputMethodManager imm;
	private Context mcontext;
	private serchListener serchListener;

	public SerchEditText(Context context) {
		super(context);
		initView(context);
	}

	public SerchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SerchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mcontext = context;
		// The cast needs an Activity context; the activity is only used below to fetch the input
		// method service.
		activity = (Activity) context;
		// 预览界面显示
		titleBarView = (RelativeLayout) LayoutInflater.from(mcontext).inflate(
				R.layout.view_serch_edittext, null);
		this.addView(titleBarView);
		// Inflating with a null root drops the layout root's own params, so width and height are
		// set here once it has been added.
		titleBarView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rl_serch = (RelativeLayout) titleBarView.findViewById(R.id.rl_serch);
		tv_search = (TextView) titleBarView.findViewById(R.id.tv_search);
		edit_Serch = (EditText) titleBarView.findViewById(R.id.edit_serch);
		text_serch = (TextView) titleBarView.findViewById(R.id.text_serch);
		rl_serch.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void setSerchListener(serchListener serchListener) {
		this.serchListener = serchListener;
	}

	/**
	 * 设置提示文本
	 * 
	 * @param hintString
	 */
	public void setHintString(String hintString) {
		text_serch.setHint(hintString);
		edit_Serch.setHint(hintString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_serch:
			serchClick();
			break;
		case R.id.tv_search:
			// With no listener set, a tap on tv_search does nothing; an untouched field reaches
			// the listener as an empty string.
			if (null != serchListener) {
				String serch = edit_Serch.getText().toString();
				if (TextUtils.isEmpty(serch)) {
					serch = "";
				}
				serchListener.OnSerch(serch);
			}
			break;
		default:
			break;
		}

	}

	private void serchClick() {
		KLog.e("点击了搜索");
		// Only the first tap acts: once text_serch is GONE nothing here shows it again, so later
		// taps leave focus and keyboard alone.
		if (text_serch.getVisibility() != View.GONE) {
			text_serch.setVisibility(View.GONE);
			edit_Serch.setVisibility(View.VISIBLE);
			edit_Serch.setFocusable(true);
			edit_Serch.setFocusableInTouchMode(true);
			edit_Serch.requestFocus();
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	public interface serchListener {
		void OnSerch(String serch);
	}

}
