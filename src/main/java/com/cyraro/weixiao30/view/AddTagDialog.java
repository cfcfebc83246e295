/*
 * A non-cancelable dialog for typing a new tag or for picking and deleting existing ones. Its mode
 * is kept in isEdit. Add mode shows the title, the text input and a leading heading tag. Edit mode
 * hides the input and puts the TagListView into delete mode. A long press on a tag enters edit
 * mode; in edit mode, tapping a tag or the positive button returns to add mode. Picks and
 * deletions go to the listeners set through setTagSelectListener and setTagDelListener, which must
 * be set before the user taps.
 */
package com.cyraro.weixiao30.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.tagview.Tag;
import com.cyraro.weixiao30.view.tagview.TagListView;

import java.util.List;

public class AddTagDialog extends Dialog {
	/**
	 * Holds the instance from the latest createDialog call; setAllMyTags returns this field rather
	 * than this.
	 */
	private static AddTagDialog cautionDialog = null;
	private TextView tv_title;
	private TagListView tagCloudLinkView;
	private EditText edt_content;
	private Button negative;
	private Button positive;
	private Context mcontext;
	private TagSelectListener tagSelectListener;
	private TagDelListener tagDelListener;
	/**
	 * True in tag-management (delete) mode, false in add mode; switchoverView and drawTasgs render
	 * from it.
	 */
	private boolean isEdit = false;
	private List<Tag> allMyTags;

	public static interface TagSelectListener {
		void onTagSelected(Tag tag, int position);
	}

	public static interface TagDelListener {
		void onTagDel(Tag tag, int position);
	}

	private AddTagDialog(Context context) {
		super(context);
		initView(context);
	}

	private AddTagDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public static AddTagDialog createDialog(Context context) {
		cautionDialog = new AddTagDialog(context, R.style.MyProgressDialog);
		return cautionDialog;
	}

	private void initView(Context context) {
		mcontext = context;
		setContentView(R.layout.view_add_tag_dialog);

		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCancelable(false);
		tv_title = (TextView) findViewById(R.id.title);
		tagCloudLinkView = (TagListView) findViewById(R.id.tag);
		edt_content = (EditText) findViewById(R.id.caution_edt);
		negative = (Button) findViewById(R.id.negative);
		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		positive = (Button) findViewById(R.id.positive);
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In edit mode the button only leaves edit mode; validation runs only in add mode.
				if (isEdit) {
					isEdit = false;
					switchoverView();
				} else {
					String tagContent = getTagContent();
					// Empty input, or a length outside 2 to 6 characters, shows a toast and keeps
					// the dialog open; e.g. "a" fails and "abc" passes.
					if (TextUtils.isEmpty(tagContent)) {
						Toast.makeText(mcontext, "请输入标签", Toast.LENGTH_SHORT)
								.show();
					} else if (tagContent.length() < 2
							|| tagContent.length() > 6) {
						Toast.makeText(mcontext, "请输入2-6个字", Toast.LENGTH_SHORT)
								.show();
					} else {
						dismiss();
						Tag myTag = new Tag();
						myTag.setID("");
						myTag.setLabelName(tagContent);
						// A typed tag is reported with an empty ID and position -1, which matches
						// no list position; the input is then cleared for the next show.
						tagSelectListener.onTagSelected(myTag, -1);
						edt_content.setText("");
					}
				}
			}

		});
		tagCloudLinkView
				.setOnTagSelectListener(new TagListView.OnTagSelectListener() {

					@Override
					public void onTagSelected(Tag tag, int position) {
						KLog.d("" + position + "选中" + tag.toString());
						// In edit mode a tap only switches back to add mode; tags marked not
						// choosable, like the heading tag, are ignored.
						if (isEdit) {
							isEdit = false;
							switchoverView();
						} else {
							if (tag.isCanChoose()) {
								dismiss();
								tagSelectListener.onTagSelected(tag, position);
							}
						}
					}
				});
		tagCloudLinkView
				.setOnTagLongClickListener(new TagListView.OnTagLongClickListener() {

					@Override
					public void onTagLongClick(Tag tag, int position) {
						if (!isEdit) {
							isEdit = true;
							switchoverView();
						}
					}
				});

		tagCloudLinkView
				.setOnTagDeleteListener(new TagListView.OnTagDeleteListener() {

					@Override
					public void onTagDeleted(Tag tag, int position) {
						// Deletion is only forwarded; the list is not redrawn here, so the
						// listener is expected to call setAllMyTags with the updated list.
						tagDelListener.onTagDel(tag, position);
					}
				});
	}

	public void setTagSelectListener(TagSelectListener listener) {
		tagSelectListener = listener;
	}

	public void setTagDelListener(TagDelListener listener) {
		tagDelListener = listener;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (cautionDialog == null) {
			return;
		}
	}

	/**
	 * 切换编辑模式与添加模式
	 */
	private void switchoverView() {

		if (isEdit) {
			tv_title.setText("标签管理");
			edt_content.setVisibility(View.GONE);
			findViewById(R.id.parting).setVisibility(View.GONE);
			tagCloudLinkView.setDeleteMode(true);
			drawTasgs();
		} else {
			tv_title.setText("添加标签");
			edt_content.setVisibility(View.VISIBLE);
			findViewById(R.id.parting).setVisibility(View.VISIBLE);
			tagCloudLinkView.setDeleteMode(false);
			drawTasgs();
		}
	}

	/**
	 * @param allMyTags
	 * @param isEdit
	 *            是否编辑模式
	 */
	public AddTagDialog setAllMyTags(List<Tag> allMyTags, boolean isEdit) {
		this.isEdit = isEdit;
		this.allMyTags = allMyTags;
		drawTasgs();
		return cautionDialog;
	}

	public AddTagDialog setAllMyTags(List<Tag> allMyTags) {
		this.allMyTags = allMyTags;
		drawTasgs();
		return cautionDialog;
	}

	private void drawTasgs() {
		// Clears all views first so that redrawing after a mode switch does not add the tags
		// twice.
		tagCloudLinkView.removeAllViews();
		// Add mode puts a heading tag first that cannot be chosen or deleted and is flagged as a
		// title.
		if (!isEdit) {
			Tag myTag = new Tag();
			myTag.setID("");
			myTag.setLabelName("我的标签");
			myTag.setCanChoose(false);
			myTag.setCanDel(false);
			myTag.setTitle(true);
			tagCloudLinkView.addTag(myTag, true);
		}
		if (allMyTags != null) {
			tagCloudLinkView.addTags(allMyTags, isEdit);
		}
	}

	public String getTagContent() {
		return edt_content.getText().toString();
	}

	@Override
	public void show() {
		// Every show starts in add mode, even if the dialog was dismissed while in edit mode.
		if (isEdit) {
			isEdit = false;
			switchoverView();
		}
		adjustView();
		super.show();
	}

	private void adjustView() {
		if (tv_title.getVisibility() == View.GONE
				&& edt_content.getVisibility() == View.GONE) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, dp2px(30), 0, dp2px(30));
		} else if (tv_title.getVisibility() == View.VISIBLE
				&& edt_content.getVisibility() == View.GONE) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, dp2px(21), 0, dp2px(21));
			// When the title is visible and the input is hidden, the title gets a 22dp top margin.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.setMargins(0, dp2px(22), 0, 0);
			tv_title.setLayoutParams(lp1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyCompat();
	}

	private void applyCompat() {
		// Runs from onCreate; on API 19 and above the dialog window is made fullscreen.
		if (Build.VERSION.SDK_INT >= 19) {
			// 使dialog全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public int dp2px(float dpValue) {
		final float scale = mcontext.getResources().getDisplayMetrics().density;
		// Rounds to nearest, e.g. 30dp at density 2.0 gives 60.5, which becomes 60px.
		return (int) (dpValue * scale + 0.5f);
	}
}
