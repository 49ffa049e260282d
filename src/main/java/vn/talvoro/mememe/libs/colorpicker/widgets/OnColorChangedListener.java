package vn.talvoro.mememe.libs.colorpicker.widgets;

import android.view.View;

/** A callback that clients implement in order to be
 *  notified of changes made by the user to the ColorPicker. */
public interface OnColorChangedListener {
	/**
	 * A callback for when the color picker's selected color is changed.
	 * @param source Who called the onColorChangedListener
	 * @param color Currently selected color
	 */
	void onColorChanged(View source, int color);

	/**
	 * Called when a color is actually picked.
	 * @param source Who called the onColorChangedListener
	 * @param color Currently selected color
	 */
	void onColorPicked(View source, int color);
}
