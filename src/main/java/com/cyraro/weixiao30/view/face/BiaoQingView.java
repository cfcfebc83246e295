/*
 * Drives an input bar that shares screen space between the soft keyboard, an emoticon panel
 * (ll_biaoqingku) and a toolbar row (ll_biao_qing_dao_hang). Construction reads views from
 * config.rootView, shows only the toolbar items listed in the config and registers listeners.
 * setView records wanted end states in the showKu and showDaoHang flags, then opens or closes the
 * keyboard. The global layout listener detects each keyboard change from the visible window
 * height, applies and clears the pending flags, and reports to config.callback. Touch and focus on
 * registered edits update currentFocusView, the target for keyboard calls and for the emoticon
 * pager.
 */
package com.cyraro.weixiao30.view.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.common.CommonUtil;

@SuppressLint("NewApi")
public class BiaoQingView implements View.OnClickListener, View.OnTouchListener,
		View.OnFocusChangeListener {
	private LinearLayout ll_biao_qing_dao_hang;
	private LinearLayout ll_biaoqingku;
	private TextView tv_text_length_tip;
	private LinearLayout ll_input_text;
	private LinearLayout ll_index_image;
	private ImageView iv_biaoqing_click;
	private ImageView iv_tupian_click;
	private ImageView iv_at_click;
	private ImageView iv_article_click;
	private ImageView iv_topic_click;
	private EditText et_input_text;
	private Button bt_send_input_text;
	private ViewPager vp_biaoqing_ku;
	private BiaoQingViewConfig config;
	private BiaoQingKuViewPager biaoQingKuViewPager;
	private InputMethodManager imm;
	/**
	 * Set only by the layout listener, so it lags behind showKeyboard and hideKeyboard until the
	 * next layout pass.
	 */
	private boolean isKeyboardShowing = false;
	/**
	 * Last measured keyboard height: the root height minus the visible frame bottom when that gap
	 * exceeded 200. It stays 0 until the keyboard has been seen open.
	 */
	private int softHeight;
	/**
	 * Pending request to show the panel once the keyboard has closed; reset to false when it is
	 * applied.
	 */
	private boolean showKu;
	/**
	 * Pending request to show the toolbar row on the next keyboard change; reset to false when it
	 * is applied.
	 */
	private boolean showDaoHang;
	/**
	 * Edit that last got a touch or focus; keyboard show and hide act on it, and it is handed to
	 * the pager.
	 */
	private EditText currentFocusView;

	/**
	 * The config must already hold rootView, activity, the edits and the visible items, because
	 * init reads them once; edits created later need addEdit.
	 */
	public BiaoQingView(BiaoQingViewConfig config) {
		this.config = config;
		init();
	}

	/**
	 * Arguments are the wanted end states. With showSoft the panel is hidden at once and the
	 * keyboard is opened, or, if the keyboard is already up, the row is set directly. Without
	 * showSoft an open keyboard is closed and the flags wait for the layout listener; otherwise
	 * the row and panel are set right away, the panel fading in with popup_show over 100 ms.
	 */
	public void setView(boolean showDaoHang, boolean showSoft, boolean showKu) {
		int v = View.VISIBLE;
		int g = View.GONE;
		if (showSoft) {
			if (ll_biaoqingku.getVisibility() == v) {
				ll_biaoqingku.setVisibility(g);
				this.showKu = false;
			}
			if (showDaoHang) {
				this.showDaoHang = true;
			} else {
				this.showDaoHang = false;
			}
			// The layout listener applies showDaoHang when it sees the height change this causes.
			if (!isKeyboardShowing) {
				showKeyboard(currentFocusView);
			} else {
				Animation showAnim = AnimationUtils.loadAnimation(
						config.activity, R.anim.popup_show);
				showAnim.setDuration(100);

				// Clearing the flag stops the layout listener from applying it again later.
				if (this.showDaoHang) {
					if (ll_biao_qing_dao_hang.getVisibility() != v) {
						ll_biao_qing_dao_hang.setVisibility(v);
					}
					this.showDaoHang = false;
				} else {
					ll_biao_qing_dao_hang.setVisibility(g);
				}
			}
		} else {
			if (showKu) {
				this.showKu = true;
			} else {
				this.showKu = false;
			}
			if (showDaoHang) {
				this.showDaoHang = true;
			} else {
				this.showDaoHang = false;
			}
			// Hiding finishes asynchronously, so the flags stay set and the layout listener shows
			// the panel once the keyboard is gone.
			if (isKeyboardShowing) {
				hideKeyboard(currentFocusView);
			} else {

				Animation showAnim = AnimationUtils.loadAnimation(
						config.activity, R.anim.popup_show);
				showAnim.setDuration(100);

				if (this.showDaoHang) {
					if (ll_biao_qing_dao_hang.getVisibility() != v) {
						ll_biao_qing_dao_hang.setVisibility(v);
					}
					this.showDaoHang = false;
				} else {
					ll_biao_qing_dao_hang.setVisibility(g);
				}
				if (this.showKu) {
					if (ll_biaoqingku.getVisibility() != v) {
						ll_biaoqingku.setVisibility(v);
						ll_biaoqingku.setAnimation(showAnim);
					}
					this.showKu = false;
				} else {
					ll_biaoqingku.setVisibility(g);
				}
				showAnim.start();
			}
		}
	}
	
	public Button getSendButton(){
		return bt_send_input_text;
	}
	
	public EditText getSendText(){
		return et_input_text;
	}

	/**
	 * Returns 0 until the keyboard has opened once.
	 */
	public int getSoftHeight() {
		return this.softHeight;
	}

	public View getKuView() {
		return ll_biaoqingku;
	}

	public View getDaoHangView() {
		return ll_biao_qing_dao_hang;
	}

	public View getCurrentEdit() {
		return currentFocusView;
	}

	/**
	 * For edits created after construction; it registers them so a touch opens the keyboard and
	 * focus redirects the pager. Adding the same edit twice puts it in the list twice.
	 */
	public void addEdit(EditText et) {
		config.getAllEdit().add(et);
		et.setOnTouchListener(this);
		et.setOnFocusChangeListener(this);
	}

	/**
	 * initView must run first, because setup and listeners use the fields it fills.
	 */
	private void init() {
		initView();
		initSetUp();
		initListener();
	}

	private void initView() {
		ll_biao_qing_dao_hang = (LinearLayout) config.rootView
				.findViewById(R.id.ll_biao_qing_dao_hang);
		ll_biaoqingku = (LinearLayout) config.rootView
				.findViewById(R.id.ll_biaoqingku);
		tv_text_length_tip = (TextView) config.rootView
				.findViewById(R.id.tv_text_length_tip);
		ll_input_text = (LinearLayout) config.rootView
				.findViewById(R.id.ll_input_text);
		ll_index_image = (LinearLayout) config.rootView
				.findViewById(R.id.ll_index_image);
		iv_biaoqing_click = (ImageView) config.rootView
				.findViewById(R.id.iv_biaoqing_click);
		iv_tupian_click = (ImageView) config.rootView
				.findViewById(R.id.iv_tupian_click);
		iv_at_click = (ImageView) config.rootView
				.findViewById(R.id.iv_at_click);
		iv_article_click = (ImageView) config.rootView
				.findViewById(R.id.iv_article_click);
		iv_topic_click = (ImageView) config.rootView
				.findViewById(R.id.iv_topic_click);
		et_input_text = (EditText) config.rootView
				.findViewById(R.id.et_input_text);
		bt_send_input_text = (Button) config.rootView
				.findViewById(R.id.bt_send_input_text);
		vp_biaoqing_ku = (ViewPager) config.rootView
				.findViewById(R.id.vp_biaoqing_ku);
		// The built-in field is always added, so the listener loops below cover it.
		config.getAllEdit().add(et_input_text);
		if (config.firstEdit != null) {
			currentFocusView = config.firstEdit;
		} else {
			currentFocusView = et_input_text;
		}
	}

	private void initSetUp() {
		iv_at_click.setVisibility(View.GONE);
		iv_biaoqing_click.setVisibility(View.GONE);
		ll_input_text.setVisibility(View.GONE);
		iv_tupian_click.setVisibility(View.GONE);
		iv_topic_click.setVisibility(View.GONE);
		bt_send_input_text.setVisibility(View.GONE);
		iv_article_click.setVisibility(View.GONE);
		// Each listed code turns on one item, unknown codes are ignored and repeats do no harm.
		// For example, a list of [5, 4] shows only the text field and the send button.
		for (int i = 0; i < config.getVisibleList().size(); i++) {
			if (config.getVisibleList().get(i) == config.BIAOQING) {
				iv_biaoqing_click.setVisibility(View.VISIBLE);
			} else if (config.getVisibleList().get(i) == config.SEND) {
				bt_send_input_text.setVisibility(View.VISIBLE);
			} else if (config.getVisibleList().get(i) == config.TOPIC) {
				iv_topic_click.setVisibility(View.VISIBLE);
			} else if (config.getVisibleList().get(i) == config.IMAGE) {
				iv_tupian_click.setVisibility(View.VISIBLE);
			} else if (config.getVisibleList().get(i) == config.EDIT) {
				ll_input_text.setVisibility(View.VISIBLE);
			} else if (config.getVisibleList().get(i) == config.AT) {
				iv_at_click.setVisibility(View.VISIBLE);
			} else if (config.getVisibleList().get(i) == config.ARTICLE) {
				iv_article_click.setVisibility(View.VISIBLE);
			}
		}

		imm = (InputMethodManager) config.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		biaoQingKuViewPager = new BiaoQingKuViewPager(config.activity,
				vp_biaoqing_ku, ll_index_image);
	}

	private void initListener() {
		this.addEditTouchListener();
		this.addEditFocusListener();
		ll_input_text.setOnClickListener(this);
		iv_biaoqing_click.setOnClickListener(this);
		iv_tupian_click.setOnClickListener(this);
		iv_at_click.setOnClickListener(this);
		iv_article_click.setOnClickListener(this);
		iv_topic_click.setOnClickListener(this);
		bt_send_input_text.setOnClickListener(this);
		// afterTextChanged fires only on later edits, so the starting clickability is set here
		// from the current text.
		bt_send_input_text.setClickable(et_input_text.getText().length() > 0);
		// Detect the soft keyboard opening or closing from the change of the visible window height
		config.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						config.rootView.getWindowVisibleDisplayFrame(r);
						int screenHeight = config.rootView.getRootView()
								.getHeight();
						// For example, a root height of 1920 with a visible bottom of 1100 gives
						// 820, which is over 200, so the keyboard counts as open and softHeight
						// becomes 820. The isKeyboardShowing checks let each open or close act
						// only once, although layout passes are frequent.
						int heightDifference = screenHeight - r.bottom;
						if (heightDifference > 200 && !isKeyboardShowing) {
							getCurrentEdit().requestFocus();
							softHeight = heightDifference;
							isKeyboardShowing = true;
							// Keyboard opened: the row follows the pending request, which is then
							// cleared.
							if (!showDaoHang) {
								ll_biao_qing_dao_hang.setVisibility(View.GONE);
							}else{
								if(ll_biao_qing_dao_hang.getVisibility() != View.VISIBLE){
									ll_biao_qing_dao_hang.setVisibility(View.VISIBLE);
								}
								showDaoHang = false;
							}
							config.callback.onkeyBoardShow(softHeight);
						} else if (heightDifference <= 200
								&& isKeyboardShowing) {
							getCurrentEdit().requestFocus();
							isKeyboardShowing = false;
							// The keyboard closed because setView asked for the panel. The panel
							// and row appear, and onkeyBoardHideOne fires only when the panel was
							// not already visible.
							if (showKu) {
								if (ll_biaoqingku.getVisibility() != View.VISIBLE) {
									ll_biaoqingku.setVisibility(View.VISIBLE);
									ll_biao_qing_dao_hang
											.setVisibility(View.VISIBLE);
									Animation animation = AnimationUtils
											.loadAnimation(config.activity,
													R.anim.popup_show);
									animation.setDuration(100);
									ll_biaoqingku.setAnimation(animation);
									animation.start();
									config.callback.onkeyBoardHideOne();
								}
								showKu = false;
							} else {
								// The row is hidden unless it was requested or the config keeps it
								// visible after the keyboard hides.
								if (!showDaoHang && !config.isVisibleDaoHangKeyboardHide) {
									ll_biao_qing_dao_hang.setVisibility(View.GONE);
								} else {
									if(ll_biao_qing_dao_hang.getVisibility() != View.VISIBLE){
										ll_biao_qing_dao_hang.setVisibility(View.VISIBLE);
									}
									showDaoHang = false;
								}
								config.callback.onkeyBoardHideTwo();
							}
						}
					}
				});
		et_input_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text disables sending and switches the button to its inactive style.
				if (s.toString().length() == 0) {
					bt_send_input_text.setClickable(false);
					bt_send_input_text
							.setBackgroundResource(R.drawable.shape_send_button_white);
					bt_send_input_text.setTextColor(0xFF818591);
				} else {
					bt_send_input_text.setClickable(true);
					bt_send_input_text
							.setBackgroundResource(R.drawable.selector_hong_button);
					bt_send_input_text.setTextColor(0xFFFFFFFF);
				}
				// The remaining count can go negative: 305 characters shows "-5字" and switches the
				// label to the other color.
				if (300 - s.length() < 0) {
					tv_text_length_tip.setTextColor(0xFFD01414);
				} else {
					tv_text_length_tip.setTextColor(0xFFA5A7AE);
				}
				tv_text_length_tip.setText((300 - s.length()) + "字");
			}
		});
	}

	private void addEditTouchListener() {
		for (EditText et : config.getAllEdit()) {
			et.setOnTouchListener(this);
		}
	}

	private void addEditFocusListener() {
		for (EditText et : config.getAllEdit()) {
			et.setOnFocusChangeListener(this);
		}
	}

	/**
	 * With the panel open, switch to the keyboard; otherwise close the keyboard and request the
	 * panel. The row is requested either way.
	 */
	private void onFaceImageClick() {
		if (ll_biaoqingku.getVisibility() == View.VISIBLE) {
			setView(true, true, false);
		} else {
			setView(true, false, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_biaoqing_click:
			onFaceImageClick();
			break;
		case R.id.iv_tupian_click:
			config.callback.onChooseImageClick();
			break;
		case R.id.iv_at_click:
			config.callback.onChooseAtClick();
			break;
		case R.id.iv_topic_click:
			config.callback.onChooseTopicClick();
			break;
		case R.id.iv_article_click:
			config.callback.onToArticleClick();
			break;
		case R.id.bt_send_input_text:
			// Text over 300 characters only shows a toast; the callback never receives it.
			if(et_input_text.getText().toString().length() > 300) {
				CommonUtil.showToast(et_input_text.getContext(), "不能超过300字");
			} else {
				config.callback.onSendButtonClick(et_input_text.getText().toString());
				break;
			}
		}
	}

	private void showKeyboard(View v) {
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	private void hideKeyboard(View v) {
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_UP and returns false, so the EditText still handles the touch
		// itself. The cast relies on this listener being set only on registered edits. Edits in
		// the goneDaoHang list open the keyboard without the row.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.requestFocus();
			currentFocusView = (EditText) v;
			biaoQingKuViewPager.setCurrentFocus(currentFocusView);
			setView(!config.getGoneDaoHangEditList().contains(currentFocusView),
					true, false);
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus loss is ignored, so currentFocusView keeps the last focused edit.
		if (hasFocus) {
			currentFocusView = (EditText) v;
			biaoQingKuViewPager.setCurrentFocus((EditText) v);
		}
	}
}
