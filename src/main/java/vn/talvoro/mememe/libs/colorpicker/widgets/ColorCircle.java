/*
 * Paints a hue sweep under a white radial fade, so the picture matches the touch maths: hue comes
 * from the angle, saturation from the distance, and value is always 1. Each touch recomputes
 * mColor, redraws the centre preview and notifies the listener. The shaders are built in
 * onSizeChanged because they need the view's centre.
 */
package vn.talvoro.mememe.libs.colorpicker.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle from the centre gives the hue, the distance the saturation. Moving
 * reports onColorChanged, lifting the finger onColorPicked.
 */
public class ColorCircle extends View {
	// Clockwise from the right, as the touch angle is measured
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mColor = Color.WHITE;
	private OnColorChangedListener mListener;

	public ColorCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Half the smaller side, so the wheel fits inside a view that is not square.
	 */
	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The sweep is centred in absolute coordinates, so it must be rebuilt whenever the size
		// changes.
		wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
		// RadialGradient rejects a radius of 0 or less, which the size would give before layout.
		// The fade runs from opaque white at the centre to transparent at the rim, matching
		// saturation 0 to 1.
		whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(1f, radius()),
				Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius(), wheelPaint);
		canvas.drawCircle(cx, cy, radius(), whitePaint);
		colorPaint.setColor(mColor);
		// The preview disc, a sixth of the radius, shows the current colour.
		canvas.drawCircle(cx, cy, radius() / 6, colorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f, y = event.getY() - getHeight() / 2f;
		// With y growing downwards, the angle grows clockwise. For example, a touch straight below
		// the centre gives 90°, halfway between yellow and green, the same place the sweep paints
		// it.
		float hue = (float) Math.toDegrees(Math.atan2(y, x));
		// Distance over radius, capped at 1 so touches in the corners outside the circle give full
		// saturation. For example, radius 100 and a touch 50 away gives 0.5.
		float saturation = Math.min(1f, (float) Math.hypot(x, y) / radius());
		// atan2 gives -180..180, and negatives are shifted into the 0..360 that HSV hue expects.
		mColor = Color.HSVToColor(new float[] { hue < 0 ? hue + 360 : hue, saturation, 1f });
		invalidate();
		if (mListener != null) {
			// Only the lift picks; down, move and any other action report a change.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mListener.onColorPicked(this, mColor);
			} else {
				mListener.onColorChanged(this, mColor);
			}
		}
		// Returning true keeps the move and up events coming after the down.
		return true;
	}
}
