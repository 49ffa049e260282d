package vn.talvoro.mememe.libs.imageviewplus.zoom.graphics;

import android.graphics.Bitmap;

/**
 * The Interface IBitmapDrawable.
 * 
 */
public interface IBitmapDrawable {

	/**
	 * Get bitmap object.
	 * 
	 * @return Bitmap.
	 */
	public Bitmap getBitmap();
}
