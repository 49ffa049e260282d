/*
 * Keeps two matrices. mBaseMatrix fits the drawable centred in the view and is rebuilt on every
 * layout. mSuppMatrix holds the zoom and pan on top of it, so the zoom survives a relayout.
 * Pinches and double taps feed zoomTo, which clamps the scale, re-centres or edge-aligns the image
 * and pushes base-then-supp to the ImageView. The animated overload runs the plain zoomTo once per
 * frame.
 */
package vn.talvoro.mememe.libs.imageviewplus.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image fitted to the view, zoomed by a pinch or, with an eased animation, by a double
 * tap. The zoom is relative to the fitted image: 1 is fitted.
 */
public class ImageViewPlusZoom extends ImageView {
	public static final float DEFAULT_MIN_ZOOM = 1f;
	public static final float DEFAULT_MAX_ZOOM = 3f;
	/**
	 * Milliseconds, compared against differences of SystemClock.uptimeMillis.
	 */
	public static final float DOUBLE_TAP_DURATION = 300f;

	protected Easing mEasing = new Cubic();
	protected final Matrix mBaseMatrix = new Matrix();
	protected final Matrix mSuppMatrix = new Matrix();
	/**
	 * A scratch matrix reused for every display update and bounds check, so none is allocated per
	 * frame.
	 */
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];
	protected float mMinZoom = DEFAULT_MIN_ZOOM;
	protected float mMaxZoom = DEFAULT_MAX_ZOOM;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public ImageViewPlusZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// getScaleFactor is the change since the previous scale event, so
						// multiplying keeps a running zoom about the fingers' focus point.
						zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// In from the smallest zoom, back out from any other
						float target = getScale() > mMinZoom ? mMinZoom : Math.min(mMaxZoom,
								mMinZoom * 2);
						// With the defaults, a double tap at zoom 1 animates to 2, and any zoom
						// above 1 animates back to 1.
						zoomTo(target, e.getX(), e.getY(), DOUBLE_TAP_DURATION);
						return true;
					}
				});
	}

	/**
	 * Shows the bitmap fitted to the view with matrix (null: none) as its zoom. A minZoom or
	 * maxZoom of -1 takes the default.
	 */
	public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
		mMinZoom = minZoom == -1 ? DEFAULT_MIN_ZOOM : minZoom;
		mMaxZoom = maxZoom == -1 ? DEFAULT_MAX_ZOOM : maxZoom;
		// Replacing mSuppMatrix before the bitmap discards the previous image's zoom. fitImage
		// then rebuilds the base for the new image size.
		mSuppMatrix.set(matrix);
		super.setImageBitmap(bitmap);
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Refits after every layout because the view's size may have changed; the supplementary
		// zoom is kept.
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		// Before the first layout the width is 0 and no fit can be computed; onLayout calls this
		// again once the width is known.
		if (d == null || getWidth() == 0) {
			return;
		}
		// CENTER scales uniformly so the whole image fits, then centres it along the spare axis.
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	private void applyMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		// postConcat applies the zoom after the fit, in view coordinates, which is why zoomTo's
		// focus points are view pixels.
		mDisplayMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDisplayMatrix);
	}

	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// Reads only the x scale, taking it to equal the y scale, as it does for the uniform
		// postScale calls here.
		return mValues[Matrix.MSCALE_X];
	}

	/**
	 * Zooms about the given point, kept within the min and max zoom; an image smaller than the
	 * view is centred, a larger one keeps its edges at the view's.
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		// delta turns the clamped absolute zoom into a relative factor. For example, at zoom 2,
		// asking for 5 with a max of 3 gives 3 / 2 = 1.5.
		float delta = Math.max(mMinZoom, Math.min(mMaxZoom, scale)) / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
		Drawable d = getDrawable();
		if (d != null) {
			// The image bounds are mapped through the would-be display matrix to find where the
			// zoomed image lands before the pan is corrected.
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDisplayMatrix.set(mBaseMatrix);
			mDisplayMatrix.postConcat(mSuppMatrix);
			mDisplayMatrix.mapRect(rect);
			mSuppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()),
					offset(rect.top, rect.bottom, getHeight()));
		}
		applyMatrix();
	}

	private static float offset(float start, float end, int size) {
		// When the image is smaller than the view on this axis, it is shifted to the centre. For
		// example, size 1000 with the image at 100..700 gives (1000 - 600) / 2 - 100 = 100, moving
		// it to 200..800.
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		}
		// When the image is larger, any gap at an edge is closed. For example, size 1000 with the
		// image at 50..2050 gives -50; an image covering both edges is not shifted.
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	/**
	 * Animates the zoom over durationMs, eased out by mEasing.
	 */
	public void zoomTo(final float scale, final float centerX, final float centerY,
			final float durationMs) {
		final float oldScale = getScale();
		final long startTime = SystemClock.uptimeMillis();
		postOnAnimation(new Runnable() {
			public void run() {
				// Clamping the time to durationMs makes the last frame land exactly on the end
				// value and stops the reposting.
				float time = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
				// Each frame sets an absolute scale from oldScale through the clamping zoomTo, so
				// the value stays within min and max and the pan is corrected on every frame.
				zoomTo((float) mEasing.easeOut(time, oldScale, scale - oldScale, durationMs),
						centerX, centerY);
				if (time < durationMs) {
					postOnAnimation(this);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Touches that belong to a pinch are kept from the double-tap detector.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// Returning true claims the whole gesture, so later move and up events keep arriving.
		return true;
	}
}
