/*
 * Alphabet index strip for a contact ListView: it draws A–Z and '#' in equal vertical slots and
 * paints the slot in currentItem red. Touching or dragging maps the finger's y to a slot, shows
 * that letter in a floating TextView held by the WindowManager, and asks the list's
 * PhoneActivity.ContactAdapter where that section starts. Scrolling the list moves the highlight
 * back to the first visible contact's initial. setListView must be called before the first touch,
 * because onTouch reads listView.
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
import com.cyraro.weixiao30.ui.activity.PhoneActivity;
import com.cyraro.weixiao30.utils.ui.PingYinUtil;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View implements View.OnTouchListener {

	private ListView listView;
	private List<Character> letters;
	/**
	 * Index into letters of the highlighted slot; it becomes -1 after scrolling to a name whose
	 * initial is not in letters, and then no slot is highlighted.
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

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public SideBar(Context context) {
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
		// The dialog is added at construction as a non-touchable, non-focusable overlay, so it
		// does not take touches or focus from the strip.
		mWindowManager.addView(mDialogText, lp);
		this.setOnTouchListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After a detach has removed the dialog, reattaching adds it back with the params it kept
		// from its earlier addView.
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
		// Integer division fixes the slot size: a 540 px tall view gives 540/27 = 20, so letter i
		// sits on baseline 20*(i+1), 'A' at 20 and '#' at 540.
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
			// Same slot size as onDraw, e.g. y = 95 in a 540 px view gives 95/20 = 4, letter 'E';
			// dragging below the strip clamps to '#' and far above it to 'A'.
			currentItem = y / (getMeasuredHeight() / letters.size());
			if (currentItem >= letters.size()) {
				currentItem = letters.size() - 1;
			} else if (currentItem < 0) {
				currentItem = 0;
			}
			mDialogText.setText("" + String.valueOf(letters.get(currentItem)));
			mDialogText.setVisibility(View.VISIBLE);
			this.setBackgroundColor(Color.rgb(187, 187, 187));
			PhoneActivity.ContactAdapter adapter = (PhoneActivity.ContactAdapter) listView
					.getAdapter();
			// The letter's char code is passed as the section; a result of -1 leaves the list
			// where it is.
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
			this.setBackgroundColor(0);
			break;
		default:
			break;
		}
		// Returning true for every action keeps the rest of the gesture, MOVE through UP, coming
		// to this view.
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
					PhoneActivity.ContactAdapter adapter = (PhoneActivity.ContactAdapter) view
							.getAdapter();
					Contact contact = adapter.getContacts().get(
							firstVisibleItem);
					String firstZm = PingYinUtil
							.getPingYin(contact.getName()).toUpperCase();

					if (TextUtils.isEmpty(firstZm)) {
						currentItem = 0;
					} else {
						// The first character of the upper-cased pinyin of the top visible contact
						// picks the highlight; indexOf gives -1 for a character outside letters.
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
		// Returns null for a null or empty array; init always passes 27 characters.
		if (loters != null && loters.length >= 1) {
			letters = new ArrayList<Character>();
			for (char loter : loters) {
				letters.add(loter);
			}
		}
		return letters;
	}
}
