/*
 * Measures to the width the parent offers and a height from the drawable's aspect ratio. Without a
 * drawable of known width, it measures like a plain ImageView.
 */
package vn.talvoro.mememe.libs.imageviewplus.fitwidth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * As wide as its parent allows, and as tall as the image's aspect ratio gives at that width.
 */
public class ImageViewPlusFitWidth extends ImageView {

	public ImageViewPlusFitWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// A drawable with no intrinsic size reports -1, which would give a meaningless or
		// zero-division ratio.
		if (d == null || d.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For example, a width of 1080 with a 400x300 drawable gives 1080 * 300 / 400 = 810.
		setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
	}
}
