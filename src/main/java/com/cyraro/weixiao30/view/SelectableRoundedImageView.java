/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The reused path is
 * rebuilt on every draw, so a size change is picked up.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners.
 */
public class SelectableRoundedImageView extends ImageView {

	private final Path path = new Path();

	public SelectableRoundedImageView(Context context) {
		super(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 4 dp corner radius, for example 8 px on a density-2 screen.
		float radius = 4 * getResources().getDisplayMetrics().density;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		// The image draws inside the clip set above; restore then removes the clip so later
		// drawing is not cut.
		super.onDraw(canvas);
		canvas.restore();
	}
}
