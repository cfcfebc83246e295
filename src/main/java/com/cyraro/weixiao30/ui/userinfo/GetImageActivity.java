/*
 * Lets the user choose the camera, the album or cancel, then turns the picked image into a
 * HEAD_SIZE square Bitmap for the caller. A camera result is read from the Intent's Bitmap extra;
 * an album result is decoded from its content Uri with subsampling. Both paths end in
 * getSquare(Bitmap), which crops the centre and scales it. A failed result shows a toast and keeps
 * this activity open for another try; the outer layout and cancel end it with RESULT_CANCELED.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import java.io.InputStream;

/**
 * 获取头像
 * Offers the camera or the album, then crops the picked image to a centred square and returns it
 * as the Bitmap extra "data" with RESULT_OK, which MiddleActivity uploads and DataActivity shows.
 */
public class GetImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request codes pick the decoding path in onActivityResult; HEAD_SIZE is the side of the
     * returned square in pixels.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_ALBUM = 2;
    private static final int HEAD_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_image);
        findViewById(R.id.ll_get_image).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                // Without EXTRA_OUTPUT the camera returns its picture as the Bitmap extra "data".
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
                break;
            case R.id.tv_album:
                // ACTION_PICK on external images, limited to image types.
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                album.setType("image/*");
                startActivityForResult(album, REQUEST_CODE_ALBUM);
                break;
            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from the camera or the album returns here and leaves this chooser open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Any request code other than the camera's is handled as an album Uri.
        Bitmap bmp = requestCode == REQUEST_CODE_CAMERA ? getSquare((Bitmap) data.getParcelableExtra("data"))
                : getSquare(data.getData());
        if (bmp == null) {
            CommonUtil.showToast(this, "获取图片失败");
            return;
        }
        Intent result = new Intent();
        result.putExtra("data", bmp);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Decodes the image at about twice HEAD_SIZE, then crops it with getSquare(Bitmap).
     */
    private Bitmap getSquare(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // For example, a 3000 × 4000 image gives 3000 / 400 = 7; the decoder rounds that down
            // to a power of two, 4, and decodes 750 × 1000. Images under 400 px on the short side
            // give 1, the full size.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / (HEAD_SIZE * 2));
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap src = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return getSquare(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the image's centred square to HEAD_SIZE; null stays null.
     */
    private Bitmap getSquare(Bitmap src) {
        if (src == null) {
            return null;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        // For example, 300 × 200 gives size 200, offset x 50 and y 0, so the middle 200 × 200 is
        // kept.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        // Scaled with filtering to exactly HEAD_SIZE on each side, whatever the input size.
        return Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
    }
}
