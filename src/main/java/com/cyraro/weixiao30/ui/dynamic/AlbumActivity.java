/*
 * Grid picker over the phone's images. loadImages reads every image row from MediaStore into
 * allImage, newest first. The picks are kept in the static AlbumData, which onCreate clears so
 * each visit starts empty. Taps toggle an image in AlbumData up to AlbumData.count, with the 完成
 * label and the check icons redrawn each time. 完成 sets RESULT_CODE_OK only when something is
 * picked, and the caller then reads AlbumData.getChoosePath().
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册: the phone's pictures (MediaStore); the user picks up to AlbumData.count of them and
 * 完成 returns RESULT_CODE_OK (16) with the picks in AlbumData.
 */
public class AlbumActivity extends BaseOneActivity {
	/**
	 * Leaving any other way keeps the default result, so the caller does not get 16.
	 */
	public static final int RESULT_CODE_OK = 16;
	private GridView gv_album;
	private Button bt_complete;
	private ArrayList<NativeImageBean> allImage = new ArrayList<NativeImageBean>();
	private AlbumAdapter albumAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		toolbar.setTitle("相册");
		AlbumData.clear();
		gv_album = (GridView) findViewById(R.id.gv_album);
		loadImages();
		albumAdapter = new AlbumAdapter();
		gv_album.setAdapter(albumAdapter);
		gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NativeImageBean image = allImage.get(position);
				// The picks are the very objects in allImage, so contains and remove match the
				// tapped image.
				if (AlbumData.getChoosePath().contains(image)) {
					AlbumData.getChoosePath().remove(image);
				} else if (AlbumData.getChoosePath().size() >= AlbumData.count) {
					CommonUtil.showToast(AlbumActivity.this, "你最多只能选择" + AlbumData.count + "张图片");
				} else {
					AlbumData.getChoosePath().add(image);
				}
				changeCompleteText();
				// Redraws every cell so its check icon matches AlbumData.
				albumAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (Button) View.inflate(this, R.layout.toolbar_image, null);
		toolbar.addView(bt_complete, getLpToolbarRight(70, 38));
		changeCompleteText();
		bt_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing picked, 完成 only shows a toast, and the screen stays open.
				if (AlbumData.getChoosePath().size() == 0) {
					CommonUtil.showToast(AlbumActivity.this, "请选择图片");
					return;
				}
				setResult(RESULT_CODE_OK);
				finish();
			}
		});
	}

	private void changeCompleteText() {
		int size = AlbumData.getChoosePath().size();
		// Integer.MAX_VALUE as the count means no limit, so no counter is shown. With count 9 and
		// 3 picked the label reads 完成(3/9).
		bt_complete.setText(size == 0 || AlbumData.count == Integer.MAX_VALUE ? "完成" : "完成(" + size + "/" + AlbumData.count + ")");
	}

	/** 读取手机中的图片, newest first */
	private void loadImages() {
		// The order of these columns fixes the indices 0 to 7 read in the loop below.
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
				MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves allImage empty and the grid blank.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			NativeImageBean image = new NativeImageBean();
			image.imageId = cursor.getString(0);
			image.nativePath = cursor.getString(1);
			image.nativeWidth = cursor.getString(2);
			image.nativeHeight = cursor.getString(3);
			image.addTime = cursor.getLong(4);
			image.size = cursor.getLong(5);
			image.bucketName = cursor.getString(6);
			image.bucketId = cursor.getString(7);
			allImage.add(image);
		}
		cursor.close();
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allImage.size();
		}

		@Override
		public Object getItem(int position) {
			return allImage.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.item_album, parent, false);
			}
			ImageView iv_album_image = (ImageView) convertView.findViewById(R.id.iv_album_image);
			ImageView iv_album_check = (ImageView) convertView.findViewById(R.id.iv_album_check);
			NativeImageBean image = allImage.get(position);
			// Each cell decodes the file at 100dp square, centre-cropped, rather than at full
			// size.
			Picasso.with(AlbumActivity.this).load(new File(image.nativePath)).resize(UIUtils.dip2px(100), UIUtils.dip2px(100)).centerCrop().into(iv_album_image);
			iv_album_check.setImageResource(AlbumData.getChoosePath().contains(image) ? R.drawable.checkbox_round_selected : R.drawable.checkbox_round_default);
			return convertView;
		}
	}

	/** 相册选择结果: count is set by the caller before it opens the album */
	public static class AlbumData {
		/**
		 * Set by the opener before it starts this screen. It is read as the pick limit and the
		 * label's denominator.
		 */
		public static int count;
		private static ArrayList<NativeImageBean> choosePath;

		public static ArrayList<NativeImageBean> getChoosePath() {
			// Created on first use after clear, so callers never get null.
			if (choosePath == null) {
				choosePath = new ArrayList<NativeImageBean>();
			}
			return choosePath;
		}

		public static void clear() {
			// Sets the list to null rather than emptying it, so a list handed out earlier keeps
			// its items.
			choosePath = null;
		}
	}
}
