/*
 * Hosts the ColorCircle from R.layout.colorpicker in a dialog and narrows its two callbacks to the
 * single colorChanged, which fires only on a pick.
 */
package vn.talvoro.mememe.libs.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.colorpicker.widgets.ColorCircle;

/**
 * Shows a colour wheel; the colour picked on it goes to the listener and the dialog closes.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * onColorPicked calls this without a null check, so a listener must be passed to the
	 * constructor.
	 */
	private final OnColorChangedListener mListener;

	public ColorPickerDialog(Context context, OnColorChangedListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorpicker);
		// The lookup must come after setContentView, or the view is not found.
		ColorCircle colorCircle = (ColorCircle) findViewById(R.id.colorcircle);
		colorCircle.setOnColorChangedListener(
				new vn.talvoro.mememe.libs.colorpicker.widgets.OnColorChangedListener() {
					// Left empty, so dragging only updates the wheel's own preview.
					public void onColorChanged(View source, int color) {
					}

					public void onColorPicked(View source, int color) {
						mListener.colorChanged(color);
						// The listener is notified before dismiss, so the callback runs while the
						// dialog is still showing.
						dismiss();
					}
				});
	}
}
