/*
 * Vertical A–Z plus '#' index bar for a ListView backed by AddPhoneActivity.ContactAdapter. onDraw
 * spreads the 27 letters over equal slots and colours the one at currentItem. A touch or drag
 * picks the slot under the finger, shows its letter in a floating dialog added to the
 * WindowManager, and scrolls the list to that letter's section. The scroll listener set in
 * setListView feeds the first visible contact's initial back into currentItem. onTouch reads
 * listView, so setListView has to run before the user touches the bar.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.Contact;
import com.cyraro.weixiao30.ui.contacts.AddPhoneActivity;
import com.cyraro.weixiao30.utils.ui.PingYinUtil;

import java.util.ArrayList;
import java.util.List;

public class SideBar1 extends View implements View.OnTouchListener {

	private ListView listView;
	private List<Character> letters;
	/**
	 * Position in letters of the red slot; set from touches, or from scrolling, where an initial
	 * missing from letters yields -1 and leaves every slot grey.
	 */
	private int currentItem = 0;
	private TextView mDialogText;
	private WindowManager mWindowManager;

	/**
	 * 字母颜色设置为灰色
	 */
	private int unSelectColor = 0xff858c94;
	/**
	 * 选中的字母颜色为红色
	 */
	private int selectColor = 0xffff0000;

	private Context context;

	public SideBar1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public SideBar1(Context context) {
		this(context, null);
	}

	private void init() {
		letters = toList(new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z', '#' });
		mDialogText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.text_dialog, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// Added straight away as an overlay flagged not touchable and not focusable, so the bar
		// keeps receiving its own touches.
		mWindowManager.addView(mDialogText, lp);
		this.setOnTouchListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-adds the dialog, with the params it kept from the first addView, when a previous
		// detach took it off the window.
		if (mDialogText.getParent() == null) {
			mWindowManager.addView(mDialogText, mDialogText.getLayoutParams());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mDialogText.getParent() != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(26.0f);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		// Slot height comes from integer division: 810 px / 27 = 30, so the baseline of letter i
		// is 30*(i+1), placing '#' on the bottom edge at 810.
		float height = getMeasuredHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			if (currentItem == i) {
				paint.setColor(selectColor);
			} else {
				paint.setColor(unSelectColor);
			}

			canvas.drawText(String.valueOf(letters.get(i)), widthCenter,
					height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			// Divides by the same slot height as onDraw: y = 100 in an 810 px view gives 100/30 =
			// 3, letter 'D'; values past either end clamp to '#' or 'A'.
			currentItem = y / (getMeasuredHeight() / letters.size());
			if (currentItem >= letters.size()) {
				currentItem = letters.size() - 1;
			} else if (currentItem < 0) {
				currentItem = 0;
			}
			mDialogText.setText("" + String.valueOf(letters.get(currentItem)));
			mDialogText.setVisibility(View.VISIBLE);
			this.setBackgroundColor(Color.rgb(187, 187, 187));
			AddPhoneActivity.ContactAdapter adapter = (AddPhoneActivity.ContactAdapter) listView
					.getAdapter();
			// The adapter is asked with the letter's char code; -1 from it means the list is not
			// moved.
			int listIndex = adapter.getSectionForPosition(letters
					.get(currentItem).charValue());
			if (listIndex != -1) {
				listView.setSelection(listIndex);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDialogText.setVisibility(View.INVISIBLE);
			// Background 0 is transparent, undoing the grey shown while the finger is down.
			this.setBackgroundColor(0);
			break;
		default:
			break;
		}
		// Consuming every action keeps later events of the same gesture arriving here.
		return true;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					AddPhoneActivity.ContactAdapter adapter = (AddPhoneActivity.ContactAdapter) view
							.getAdapter();
					Contact contact = adapter.getContacts().get(
							firstVisibleItem);
					String firstZm = PingYinUtil
							.getPingYin(contact.getName()).toUpperCase();

					if (TextUtils.isEmpty(firstZm)) {
						currentItem = 0;
					} else {
						// Takes the first character of the upper-cased pinyin of the top visible
						// contact's name; characters not in letters give -1.
						currentItem = letters.indexOf(firstZm.charAt(0));
					}
					invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private List<Character> toList(char[] loters) {
		List<Character> letters = null;
		// Gives null for a null or empty array; the array from init always has 27 entries.
		if (loters != null && loters.length >= 1) {
			letters = new ArrayList<Character>();
			for (char loter : loters) {
				letters.add(loter);
			}
		}
		return letters;
	}
}
