/*
 * Keeps the user's photos as a JSON array in a DATA cache file, mirrored in the list of one shared
 * instance. allPhotos loads the file into that list; the two addNewPhoto overloads store an image,
 * from a Bitmap or fetched from a URL, then append an entry with title, id and paths and rewrite
 * the file from the list; deletePhoto removes the image files and the entry and rewrites it.
 */
package vn.talvoro.mememe.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.libs.filehelper.FileHelper;
import vn.talvoro.mememe.libs.filehelper.InputStreamHelper;

public class MyPhoto {

	private static MyPhoto shareMyPhoto;
	/**
	 * Package-private list of entries; saveContent(Context) writes exactly this list, so it is
	 * what the file ends up holding.
	 */
	ArrayList<JSONObject> myPhotos;

	public MyPhoto() {
		myPhotos = new ArrayList<JSONObject>();
	}

	public static MyPhoto getShareMyPhoto() {
		if (shareMyPhoto == null) {
			shareMyPhoto = new MyPhoto();
		}
		return shareMyPhoto;
	}

	/**
	 * Get all saved Photos from cache
	 * 
	 * @param context
	 *            Context
	 * @return list items
	 * @throws Exception
	 *             JSONException
	 */
	public static ArrayList<JSONObject> allPhotos(Context context)
			throws Exception {
		ArrayList<JSONObject> allPhotos = new ArrayList<JSONObject>();
		String resp = FileHelper.getStringFromFile(context, "DATA",
				"MYPHOTOCACHE.Json");
		// An empty file is replaced by "[]" on disk so it parses as an empty array.
		if (resp.equals("")) {
			resp = "[]";
			FileHelper.saveStringtoFile(context, "DATA", "MYPHOTOCACHE.Json",
					resp);
		}
		JSONArray array = new JSONArray(resp);
		for (int i = 0; i < array.length(); i++) {
			allPhotos.add(array.getJSONObject(i));
		}
		// Replaces the shared list with the parsed entries, dropping any in-memory entries that
		// are not in the file.
		getShareMyPhoto().myPhotos.clear();
		getShareMyPhoto().myPhotos.addAll(allPhotos);
		return allPhotos;
	}

	/**
	 * Save Content with ID Cache
	 * 
	 * @param context
	 *            Context
	 * @param content
	 *            Content will store in cache
	 */
	public void saveContent(Context context, String content) {
		FileHelper.saveStringtoFile(context, "DATA", "MYPHOTOCACHE.Json",
				content);
	}

	public void saveContent(Context context) {
		JSONArray arr = new JSONArray();
		for (JSONObject obj : myPhotos) {
			arr.put(obj);
		}
		this.saveContent(context, arr.toString());
	}

	@SuppressLint("DefaultLocale")
	public void addNewPhoto(Context context, String title, Bitmap image)
			throws JSONException {
		// The list is not reloaded here, so the rewritten file keeps earlier entries only if
		// allPhotos has already loaded them into the shared list. The millisecond id and the
		// folder names passed to saveImage also form the stored path and thumbPath.
		String _id = "" + System.currentTimeMillis();
		FileHelper.saveImage(context, image, "/MYPHOTOIMAGE",
				"/Thumb/MYPHOTOIMAGE", _id);
		JSONObject object = new JSONObject();
		object.put("title", title);
		object.put("id", _id);
		object.put("path", String.format("%s%s/%s", context
				.getExternalFilesDir(null).getAbsolutePath(), "/MYPHOTOIMAGE",
				_id));
		object.put("thumPath", String.format("%s%s/%s", context
				.getExternalFilesDir(null).getAbsolutePath(),
				"/Thumb/MYPHOTOIMAGE", _id));
		getShareMyPhoto().myPhotos.add(object);
		getShareMyPhoto().saveContent(context);
	}

	@SuppressLint("DefaultLocale")
	public void addNewPhoto(Context context, String title, String urlString)
			throws JSONException, IOException {
		// The image is fetched and saved before the entry is built, so if either step throws,
		// nothing is added or written.
		String _id = "" + System.currentTimeMillis();
		FileHelper.saveImage(context, InputStreamHelper.inputstreamFromURL(urlString),
				"/MYPHOTOIMAGE", "/Thumb/MYPHOTOIMAGE", _id);
		JSONObject object = new JSONObject();
		object.put("title", title);
		object.put("id", _id);
		object.put("path", String.format("%s%s/%s", context
				.getExternalFilesDir(null).getAbsolutePath(), "/MYPHOTOIMAGE",
				_id));
		object.put("thumPath", String.format("%s%s/%s", context
				.getExternalFilesDir(null).getAbsolutePath(),
				"/Thumb/MYPHOTOIMAGE", _id));
		getShareMyPhoto().myPhotos.add(object);
		getShareMyPhoto().saveContent(context);
	}

	/**
	 * Both files are deleted before the entry is removed and the file rewritten; a bad index
	 * throws IndexOutOfBoundsException first.
	 */
	public void deletePhoto(Context context, int index) throws JSONException {
		FileHelper.deleteFile(getShareMyPhoto().myPhotos.get(index).getString(
				"path"));
		FileHelper.deleteFile(getShareMyPhoto().myPhotos.get(index).getString(
				"thumPath"));
		getShareMyPhoto().myPhotos.remove(index);
		getShareMyPhoto().saveContent(context);
	}

}
