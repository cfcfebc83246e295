/*
 * Shows the current user's account status rows and lets the user replace a photo. On creation it
 * requests the current user's auth info. The reply reaches onEventMainThread through EventBus.
 * That method does not read the reply's payload: it reads flags on the current user held by
 * WXHelper's user manager, then sets each row's text and icon. Tapping the photo opens a chooser.
 * A gallery pick or camera shot returns to onActivityResult, which starts a crop. The crop result
 * comes back to onActivityResult, where the bitmap is shown, saved to a file and passed to upload.
 * EventBus delivery only reaches this activity between onResume and onPause.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class RenZhengActivity extends Activity implements View.OnClickListener {
	// request codes for the photo flow
	private static final int PHOTO_REQUEST_CAMERA = 10;
	private static final int PHOTO_REQUEST_GALLERY = 11;
	/**
	 * The crop step's result carries the cropped bitmap itself as the "data" extra instead of a
	 * file location.
	 */
	private static final int PHOTO_REQUEST_CUT = 12;

	/**
	 * One name serves two files: the camera's full-size output on external storage, and the file
	 * BitmapUtils writes the cropped bitmap to.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File file;
	private Bitmap bmp;
	/**
	 * SELECT_PICTURE, SELECT_CAMERA and SELECT_SCAN are compared with the index of the tapped
	 * dialog item. They must stay equal to positions 0, 1 and 2 of the items array in updatephoto.
	 */
	private int SELECT_PICTURE = 0;

	private TextView btnback, renzheng_zhiliao, renzheng_shouji,
			renzheng_dongtai, renzheng_fensi;
	private ImageView img_ziliao, img_shouji, img_dongtai, img_fensi,
			img_shenfen;
	private Button renzheng_update;
	private ProgressDialog pd;

	private int SELECT_CAMERA = 1;
	private int SELECT_SCAN = 2;

	private ImageView renzheng_img;

	public static final int CONSULT_DOC_PICTURE = 0x3E8;
	public static final int CONSULT_DOC_CAMERA = 0x3E9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renzheng);
		// initView ends by sending the auth info request through initData, so the request runs
		// once per creation.
		initView();
	}

	private void initView() {

		btnback = (TextView) findViewById(R.id.tv_back_renzheng);
		btnback.setOnClickListener(this);
		renzheng_zhiliao = (TextView) findViewById(R.id.renzheng_liji_wanshan);
		renzheng_shouji = (TextView) findViewById(R.id.renzheng_bangding_shouji);
		renzheng_dongtai = (TextView) findViewById(R.id.renzheng_bangding_dongtai);
		renzheng_fensi = (TextView) findViewById(R.id.renzheng_bangding_fensi);
		renzheng_update = (Button) findViewById(R.id.btn_renzheng);

		renzheng_img = (ImageView) findViewById(R.id.renzheng_photo);
		renzheng_img.setOnClickListener(this);

		img_ziliao = (ImageView) findViewById(R.id.img_ziliao);
		img_shouji = (ImageView) findViewById(R.id.img_shouji);
		img_fensi = (ImageView) findViewById(R.id.img_fensi);
		img_dongtai = (ImageView) findViewById(R.id.img_dongtai);
		img_shenfen = (ImageView) findViewById(R.id.img_shenfen);
		// The identity row's image is set only here, and nothing shown later changes it.
		img_shenfen.setBackgroundResource(R.drawable.moren_shenfen);

		initData();
	}

	private void updatephoto() {
		// The dialog passes the tapped position to onClick. Position 0 opens the gallery, position
		// 1 starts the camera, and position 2 falls into an empty branch.
		final CharSequence[] items = { "\u624b\u673a\u76f8\u518c", "\u624b\u673a\u62cd\u7167", "\u53d6\u6d88" };
		new AlertDialog.Builder(this).setTitle("\u4e0a\u4f20\u7167\u7247")
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == SELECT_PICTURE) { // pick from the gallery

							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							startActivityForResult(intent,
									PHOTO_REQUEST_GALLERY);

						} else if (item == SELECT_CAMERA) { // take a photo
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// only write to external storage when it is mounted
							if (hasSdcard()) {
								// With EXTRA_OUTPUT set, the camera writes the photo to this path,
								// and onActivityResult rebuilds the same path to find it. Without
								// storage the intent names no output file.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												PHOTO_FILE_NAME)));
							}
							startActivityForResult(intent, PHOTO_REQUEST_CAMERA);

						} else if (item == SELECT_SCAN) {

						}

					}
				}).create().show();
	}

	/**
	 * Whether external storage is mounted.
	 */
	private boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts as available; a read-only mount is a different state and
		// yields false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result from any of the three steps ends the flow with no message,
		// so the user must reopen the dialog.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// crop the picture picked from the gallery
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		}

		else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// crop the picture taken by the camera
			if (hasSdcard()) {
				// The camera result intent is ignored here; the photo is located only by
				// recreating the path used when the camera was launched.
				file = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(file));
			} else {
				Toast.makeText(this, "\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01", Toast.LENGTH_SHORT)
						.show();
			}

		}

		else if (requestCode == PHOTO_REQUEST_CUT) {
			try {

				// Any exception in this block, including one from a null data intent, is caught
				// and printed. In that case no progress dialog is shown.
				bmp = data.getParcelableExtra("data");
				renzheng_img.setImageBitmap(bmp);
				File tempFile = BitmapUtils.saveBitmapFile(bmp,
						PHOTO_FILE_NAME);
				upload(tempFile);
				// The dialog appears after upload returns. Within this class it is dismissed only
				// in onDestroy.
				pd = new ProgressDialog(RenZhengActivity.this);
				pd.setMessage("\u5934\u50cf\u6b63\u5728\u4e0a\u4f20\u4e2d\u8bf7\u7a0d\u540e");
				pd.show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void crop(Uri uri) {
		// crop the image to an 80x80 square
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// return-data set to true makes the crop activity return the 80x80 bitmap inline, which
		// the PHOTO_REQUEST_CUT branch reads with getParcelableExtra("data").
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	public void upload(File file) {

	}

	private void initData() {
		// The method name sent here must match the string checked in onEventMainThread, or the
		// reply is ignored.
		GetData.getInstance().getNetData("v1/UserAuth.GetCurrentUserAuthInfo",
				GetRequestData.getNullJson(), false);
	}

	/**
	 * EventBus calls this on the main thread for every NetBackData posted while the activity is
	 * registered. The name check drops replies meant for other screens.
	 */
	public void onEventMainThread(NetBackData num) {

		if (num.methName.equals("v1/UserAuth.GetCurrentUserAuthInfo")) {
			switch (num.statusCode) {
			case Constant.NET_BACK_OK: // request succeeded
				// On success, each of the four rows follows one completeness flag on the current
				// user. A set flag shows a done label and a lit icon; otherwise the row shows a
				// prompt or progress. Example: if FeedIsComplete is false and FeedCount is 3, the
				// dynamics row reads "3/5".
				if (WXHelper.getUserManage().getCurrentUser().ProfileIsComplete) {
					renzheng_zhiliao.setText("\u5df2\u8ba4\u8bc1");
					img_ziliao
							.setBackgroundResource(R.drawable.dianliang_ziliao);
				} else {
					img_ziliao.setBackgroundResource(R.drawable.moren_ziliao);
					renzheng_zhiliao.setText("\u7acb\u5373\u5b8c\u5584");
				}
				if (WXHelper.getUserManage().getCurrentUser().MobileIsComplete) {
					img_shouji.setBackgroundResource(R.drawable.dianliang_shouji);
					renzheng_shouji.setText("\u5df2\u8ba4\u8bc1");
				} else {
					renzheng_shouji.setText("\u7acb\u5373\u5b8c\u5584");
					img_shouji.setBackgroundResource(R.drawable.moren_shouji);
				}
				if (WXHelper.getUserManage().getCurrentUser().FeedIsComplete) {
					renzheng_dongtai.setText("\u5df2\u5b8c\u6210");
					img_dongtai
							.setBackgroundResource(R.drawable.dianliang_dongtai);
				} else {
					renzheng_dongtai.setText(WXHelper.getUserManage()
							.getCurrentUser().FeedCount + "/5");
					img_dongtai.setBackgroundResource(R.drawable.moren_dongtai);
				}
				if (WXHelper.getUserManage().getCurrentUser().FansIsComplete) {
					renzheng_fensi.setText("\u5df2\u5b8c\u6210");
					img_fensi.setBackgroundResource(R.drawable.dianliang_fensi);
				} else {
					renzheng_fensi.setText(WXHelper.getUserManage()
							.getCurrentUser().fansCount + "/5");
					img_fensi.setBackgroundResource(R.drawable.moren_fensi);
				}
				break;
			// Any other status code leaves the rows as the layout drew them.
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_renzheng:
			finish();
			break;
		case R.id.renzheng_photo:
			updatephoto();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with registering in onResume, so each resume and pause cycle
		// registers exactly once.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a still-showing upload dialog from outliving its
		// window.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}
}
