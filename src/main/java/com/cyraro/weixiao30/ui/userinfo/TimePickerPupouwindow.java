/*
 * Builds a full-width popup around a DatePicker and reports through TimePickerPopupWindowListener.
 * The constructor sets up the popup, seeds the picker and wires the buttons; show() places it at
 * the bottom of parentView's window. Because ok ends with dismiss(), a confirmed date gives the
 * listener ok and then dismiss, while cancel, an outside touch or back gives only dismiss.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;

import java.util.Calendar;

/**
 * 日期选择PopupWindow
 * Bottom sheet with a date picker. ok gives the date as yyyy-MM-dd; every close, including the one
 * after ok, calls dismiss. Type 0 (birthday) starts at the current user's birthday, type 1 at today.
 */
public class TimePickerPupouwindow extends PopupWindow {

	private View parentView;
	private TimePickerPopupWindowListener listener;
	private DatePicker dp_date;

	public TimePickerPupouwindow(View v, Context context, TimePickerPopupWindowListener listener, int type) {
		this.parentView = v;
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_time_picker, null);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A transparent background drawable; a PopupWindow needs a background for outside touches
		// and back to close it on older platform versions.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.MaterialDialogSheetAnimation);

		dp_date = (DatePicker) view.findViewById(R.id.dp_date);
		Calendar calendar = Calendar.getInstance();
		// Read for every type, though only type 0 uses it.
		String birthday = UserManage.getInstance().getCurrentUser().birthday;
		// Splits on runs of non-digits, so "1990-05-17" and "1990年5月17日" both give three parts. A
		// null birthday gives none and keeps today.
		String[] ymd = birthday == null ? new String[0] : birthday.split("\\D+");
		// The first part must have four digits; otherwise the picker starts at today. The month is
		// reduced by one because Calendar months count from 0.
		if (type == 0 && ymd.length >= 3 && ymd[0].length() == 4) {
			calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
		// Null listener: nothing is reported while the user scrolls; the date is read only on ok.
		dp_date.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every close, including the one after ok.
				TimePickerPupouwindow.this.listener.dismiss();
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The month is raised by one back to 1–12 and zero-padded; for example, year 2001,
				// picker month 2 and day 3 give "2001-03-03".
				TimePickerPupouwindow.this.listener.ok(String.format("%04d-%02d-%02d", dp_date.getYear(),
						dp_date.getMonth() + 1, dp_date.getDayOfMonth()));
				dismiss();
			}
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show() {
		// At the bottom, centred, with no offset.
		this.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * TimePickerPopupWindow接口
	 */
	public interface TimePickerPopupWindowListener {
		void ok(String birthday);

		void dismiss();
	}
}
