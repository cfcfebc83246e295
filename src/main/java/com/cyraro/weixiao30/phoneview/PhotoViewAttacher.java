/*
 * Lets an ImageView zoom and pan through three matrices. baseMatrix fits the drawable into the
 * view, suppMatrix holds the user's zoom and drag, and drawMatrix is their product plus an edge
 * correction. Touches feed a scale detector and a gesture detector, which change suppMatrix and
 * then call apply to rebuild drawMatrix and draw. update must run after each image or size change,
 * because it resets both matrices.
 */
package com.cyraro.weixiao30.phoneview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the image is fitted to the view, then pinched (1x to 3x),
 * double-tapped (1x / 2x, animated), dragged while zoomed; taps and long presses go to the
 * listeners.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		/** x and y are the tap's place in the image, 0 to 1. */
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView imageView;
	/**
	 * Fit of the drawable to the view, rebuilt only by update.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan on top of the fit. Its x scale is the zoom level, where 1 means fitted.
	 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * baseMatrix then suppMatrix, plus the shift from apply. getDisplayRect reads it.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private View.OnLongClickListener longClickListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				// The tap counts as a photo tap only inside the drawn image. For a rect from 0 to
				// 1080 wide, a tap at x 540 reports 0.5.
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
							(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
					return true;
				}
				// Reached when the tap is outside the image or no photo listener is set.
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x this zooms to 2x, otherwise back to 1x, so a double tap at 3x returns
				// to the fit.
				zoomTo(getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags freely, and apply then pulls the image back to the edges. At 1x the fitted
				// image is recentred, so a drag does not move it.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				apply();
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The zoom is clamped to between 1x and 3x, then turned back into a factor. At
				// 2.8x a pinch of 1.2 would give 3.36, so the factor becomes 3 / 2.8, about 1.07.
				float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
				factor = target / getScale();
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While zoomed the image takes the drags; at 1x a parent pager may turn the page.
		if (v.getParent() != null) {
			// 1.01 leaves room for float error at 1x. Two fingers also keep the parent out, so a
			// pinch is not taken as a page swipe.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Consumes every event, so the view's own click and long-click handling never run. Long
		// presses come only through the gesture detector.
		return true;
	}

	/** Fits the image into the view again, at 1x; called when the image or the size changes. */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
		baseMatrix.reset();
		suppMatrix.reset();
		// Before layout the width is 0, so baseMatrix stays identity until onSizeChanged calls
		// update again.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private float getScale() {
		// suppMatrix only ever gets uniform scales and translations, so its x scale equals the
		// zoom.
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) return null;
		// The drawable's own bounds, mapped to where drawMatrix draws them on screen.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the image covering the view where it is larger, centred where smaller, and draws it. */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = fix(rect.left, rect.right, imageView.getWidth());
			float dy = fix(rect.top, rect.bottom, imageView.getHeight());
			// The shift is added to suppMatrix as well, so the next gesture starts from the
			// corrected place.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(drawMatrix);
	}

	private static float fix(float start, float end, int size) {
		// Content that fits is centred. Start 100, end 500 and size 1000 give 400 wide and a shift
		// of 200, so it starts at 300.
		if (end - start <= size) return (size - (end - start)) / 2 - start;
		// Larger content closes a gap at either edge. Start -200, end 800 and size 1000 give a
		// shift of 200, so the image ends at 1000.
		if (start > 0) return -start;
		if (end < size) return size - end;
		return 0;
	}

	/** Zooms in steps on each animation frame to the scale, around the point. */
	private void zoomTo(final float target, final float x, final float y) {
		SDK16.postOnAnimation(imageView, new Runnable() {
			@Override
			public void run() {
				float scale = getScale();
				// The scale grows or shrinks by 1.15 each frame and is clamped to the target. From
				// 1x to 2x this takes five frames: 1.15, 1.32, 1.52, 1.75, then 2.
				float next = target > scale ? Math.min(target, scale * 1.15f) : Math.max(target, scale / 1.15f);
				suppMatrix.postScale(next / scale, next / scale, x, y);
				apply();
				// min and max return target itself on the last step, so the exact comparison ends
				// the loop.
				if (next != target) {
					SDK16.postOnAnimation(imageView, this);
				}
			}
		});
	}
}
