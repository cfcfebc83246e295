/*
 * Supplies the cells of one page of the emoticon grid: up to 20 asset images, then a delete cell,
 * read from the path list the pager owns. Tapping an image decodes it again as a Drawable and
 * inserts an ImageSpan over the tag text from FormateStringUtils.addFaceTag at the cursor of the
 * pager's current EditText. Tapping delete sends KEYCODE_DEL to that field, and a long press
 * clears it. While the pager has no current field, taps do nothing.
 */
package com.cyraro.weixiao30.view.face;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BiaoQingKuAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<String> bqPaths;
	private BiaoQingKuViewPager bqkp;
	private AssetManager assets;
	private int i;
	private int page;

	public BiaoQingKuAdapter(Activity activity,
			BiaoQingKuViewPager biaoQingKuViewPager, int page,
			ArrayList<String> bqPaths) {
		this.page = page;
		this.activity = activity;
		this.bqPaths = bqPaths;
		this.bqkp = biaoQingKuViewPager;
		this.assets = activity.getAssets();
		this.i = UIUtils.dip2px(activity, 30);
	}

	/**
	 * Full pages hold 20 images plus delete, which makes 21 cells. With 45 paths, pages 0 and 1
	 * give 21, and page 2 (45/20) gives 45%20+1 = 6. With 40 paths, page 2 gives 0+1 = 1, only the
	 * delete cell.
	 */
	@Override
	public int getCount() {
		if (page == bqPaths.size() / 20) {
			return bqPaths.size() % 20 + 1;
		}
		return 21;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.image_biaoqing, null);
			// Each cell is one third of 180dp tall.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 180)/3));
		}
		ImageView iv_biaoqing = (ImageView) convertView
				.findViewById(R.id.iv_biaoqing);
		// 每页最后一格为删除键
		if (page == bqPaths.size() / 20) {
			// On the last page the delete cell comes straight after the last image, at index
			// size%20. On full pages it is at index 20.
			if (position == bqPaths.size() % 20) {
				deleteButton(iv_biaoqing);
				return convertView;
			}
		} else if (position == 20) {
			deleteButton(iv_biaoqing);
			return convertView;
		}

		try {
			InputStream open = assets
					.open(bqPaths.get(page * 20 + position));
			Bitmap decodeStream = BitmapFactory.decodeStream(open);
			open.close();
			iv_biaoqing.setImageBitmap(decodeStream);
			iv_biaoqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickBqButton(page * 20 + position);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * -1 is the delete signal from deleteButton; any other value is a global index into bqPaths.
	 */
	private void clickBqButton(int clickButton) {
		if (clickButton != -1 && bqkp.getCurrentFocus() != null) {
			bqkp.getCurrentFocus().requestFocus();
			String name = bqPaths.get(clickButton);
			String addFaceTag = FormateStringUtils.addFaceTag(name);
			try {
				InputStream open = assets.open(name);
				Drawable drawable = Drawable.createFromStream(open, name);
				open.close();
				// The emoticon is drawn as a 20dp square inside the text, smaller than the
				// 30dp-wide grid cells are not tied to this.
				int i = UIUtils.dip2px(WXHelper.getInstance().getWxApplication(), 20);
				drawable.setBounds(0, 0, i, i);
				ImageSpan imageSpan = new ImageSpan(drawable);
				SpannableString ss = new SpannableString(addFaceTag);
				// The span covers the whole tag, so the field's text holds the tag string while
				// the image is drawn in its place.
				ss.setSpan(imageSpan, 0, addFaceTag.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				bqkp.getCurrentFocus().getText()
						.insert(bqkp.getCurrentFocus().getSelectionStart(), ss);

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (bqkp.getCurrentFocus() != null) {
			bqkp.getCurrentFocus().requestFocus();
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL);
			// The key event goes straight to the field's onKeyDown, so it deletes as a backspace
			// would at the cursor.
			bqkp.getCurrentFocus().onKeyDown(KeyEvent.KEYCODE_DEL, event);
		}
	}

	private void deleteButton(ImageView iv_biaoqing) {
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.face_icon_delete);
		iv_biaoqing.setImageBitmap(bitmap);
		iv_biaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickBqButton(-1);
			}
		});
		iv_biaoqing.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (bqkp.getCurrentFocus() != null) {
					bqkp.getCurrentFocus().setText("");
				}
				// Returning false leaves the long press unconsumed, so lifting the finger can
				// still fire the click listener and send a DEL to the now empty field.
				return false;
			}
		});
	}
}
