/*
 * Reads and writes app files under the external files directory: UTF-8 text by folder and name,
 * and images as a full-size PNG plus a fixed-width thumbnail PNG under the same id. Write errors
 * are printed, not thrown; only decoding an image stream reports failure, as an IOException.
 */
package vn.talvoro.mememe.libs.filehelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files live under the external files dir: text in dir/name, images in dir/id with a thumbnail in
 * thumbDir/id.
 */
public class FileHelper {
	/**
	 * Thumbnail width in pixels; the height follows the image's aspect ratio.
	 */
	public static final int THUMB_WIDTH = 160;

	/**
	 * Returns "" when the file does not exist or can't be read.
	 */
	public static String getStringFromFile(Context context, String dir, String name) {
		File file = new File(new File(context.getExternalFilesDir(null), dir), name);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The array is sized from the file's length. The read is looped because one read may
			// return fewer bytes than asked.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void saveStringtoFile(Context context, String dir, String name, String content) {
		File folder = new File(context.getExternalFilesDir(null), dir);
		// Creates any missing folders, so the write below can go to dir/name.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void saveImage(Context context, InputStream is, String dir, String thumbDir,
			String id) throws IOException {
		Bitmap image = BitmapFactory.decodeStream(is);
		// The caller's stream is closed here once it is decoded.
		is.close();
		// decodeStream gives null for data it cannot decode.
		if (image == null) {
			throw new IOException("Not an image");
		}
		saveImage(context, image, dir, thumbDir, id);
	}

	/**
	 * Writes the image as a PNG and a copy scaled to THUMB_WIDTH wide as its thumbnail.
	 */
	public static void saveImage(Context context, Bitmap image, String dir, String thumbDir,
			String id) {
		// Integer maths: an 800x600 image gives 600 * 160 / 800 = 120. The max keeps a very wide
		// image such as 1000x3 (480 / 1000 = 0) at least 1 pixel tall.
		int thumbHeight = Math.max(1, image.getHeight() * THUMB_WIDTH / image.getWidth());
		// dir is appended to the directory path as text, so any separator must come from dir
		// itself.
		writePng(new File(context.getExternalFilesDir(null) + dir), id, image);
		writePng(new File(context.getExternalFilesDir(null) + thumbDir), id,
				Bitmap.createScaledBitmap(image, THUMB_WIDTH, thumbHeight, true));
	}

	private static void writePng(File folder, String id, Bitmap image) {
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, id));
			// PNG is lossless, so the quality value of 100 has no effect.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteFile(String path) {
		// Returns false when nothing was deleted, including when the path does not exist.
		return new File(path).delete();
	}
}
