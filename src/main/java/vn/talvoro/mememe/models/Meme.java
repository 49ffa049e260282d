/*
 * Keeps the user's saved memes as a JSON array in a DATA cache file, mirrored in the list of one
 * shared instance. allPhotos loads the file into that list, addNewMeme stores the image files then
 * reloads, appends and rewrites the file, and deletePhoto removes the files and the entry and
 * rewrites it. Each entry holds a title, an id, an image path and a thumbnail path.
 */
package vn.talvoro.mememe.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.libs.filehelper.FileHelper;

public class Meme {

	private static Meme shareMeme;
	public ArrayList<JSONObject> myMemes;

	public Meme() {
		myMemes = new ArrayList<JSONObject>();
	}

	/**
	 * Created lazily on first call; the static loader and the add and delete methods all work on
	 * this one instance's list.
	 */
	public static Meme getShareMeme() {
		if (shareMeme == null) {
			shareMeme = new Meme();
		}
		return shareMeme;
	}

	/**
	 * Get all saved memes from cache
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
				"MYMEMECAHCE.Json");
		// An empty cache becomes "[]" and is written back, so a first run parses to an empty list
		// instead of failing.
		if (resp.equals("")) {
			resp = "[]";
			FileHelper
					.saveStringtoFile(context, "DATA", "MYMEMECAHCE.Json", resp);
		}
		JSONArray array = new JSONArray(resp);
		for (int i = 0; i < array.length(); i++) {
			allPhotos.add(array.getJSONObject(i));
		}
		// The shared list is replaced, not merged, with the file's entries.
		getShareMeme().myMemes.clear();
		getShareMeme().myMemes.addAll(allPhotos);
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
		FileHelper.saveStringtoFile(context, "DATA", "MYMEMECAHCE.Json",
				content);
	}

	public void saveContent(Context context) {
		JSONArray arr = new JSONArray();
		for (JSONObject obj : myMemes) {
			arr.put(obj);
		}
		this.saveContent(context, arr.toString());
	}

	@SuppressLint("DefaultLocale")
	public void addNewMeme(Context context, String title, Bitmap image)
			throws JSONException {
		// The id is the current time in milliseconds; with external dir /x/files and id 123 the
		// stored path is /x/files/MYPHOTOIMAGE/123, built from the same folder name and id passed
		// to saveImage.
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
		// The entry goes to the shared instance, not this one, after the memes saved before, and
		// the whole list is rewritten at once.
		try {
			allPhotos(context);
		} catch (Exception e) {
			throw new JSONException(e.toString());
		}
		getShareMeme().myMemes.add(object);
		getShareMeme().saveContent(context);
	}

	/**
	 * index refers to the shared list; an out-of-range index throws before any file is deleted,
	 * and the file is rewritten only after both deleteFile calls.
	 */
	public void deletePhoto(Context context, int index) throws JSONException {
		FileHelper.deleteFile(getShareMeme().myMemes.get(index).getString("path"));
		FileHelper.deleteFile(getShareMeme().myMemes.get(index).getString(
				"thumPath"));
		getShareMeme().myMemes.remove(index);
		getShareMeme().saveContent(context);
	}

}
