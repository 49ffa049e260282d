/*
 * Holds a list of meme templates as JSON objects in one shared instance and persists it in two
 * forms. refresh, when online, downloads the service response into the PHOTOCACHE.Json cache, then
 * parses data.memes from that cache into the list and serializes the object to imagesMeme.data.
 * The constructor restores the list from that data file, accepting only the listed classes, and
 * starts empty on any failure. writeObject and readObject carry the list as JSON text inside the
 * serialized stream.
 */
package vn.talvoro.mememe.models;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.libs.Libs;
import vn.talvoro.mememe.libs.ServiceLibs;
import vn.talvoro.mememe.libs.filehelper.FileHelper;

public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A JSONObject is not Serializable, so the data file holds the list as its JSON text.
	 */
	public transient ArrayList<JSONObject> allImagesMemes;
	private static Photo instance;
	/**
	 * resolveClass accepts only these exact names; any other class in the stream aborts the read
	 * and the constructor starts with an empty list.
	 */
	private static final String[] STORED_CLASSES = { Photo.class.getName(),
			"java.util.ArrayList", "java.util.HashMap",
			"java.util.LinkedHashMap", "org.json.JSONObject",
			"org.json.JSONArray", "java.lang.String", "java.lang.Number",
			"java.lang.Boolean", "java.lang.Integer", "java.lang.Long",
			"java.lang.Double" };

	private static boolean isStoredClass(String name) {
		for (String allowed : STORED_CLASSES) {
			if (allowed.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the first call's context locates the data file; later calls return the same instance
	 * whatever context they pass.
	 */
	public static Photo getInstance(Context context) {
		if (instance == null) {
			instance = new Photo(context, Photo.dataFile(context));
		}
		return instance;
	}

	public static File dataFile(Context context) {
		File path = context.getExternalFilesDir(null);
		File f = new File(path, "imagesMeme.data");
		// A new empty file makes the ObjectInputStream constructor throw EOFException, which the
		// constructor's catch turns into an empty list.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return f;
	}

	public Photo(Context context, File file) {
		Photo saved = null;
		FileInputStream fis = null;
		ObjectInputStream is = null;
		try {
			fis = new FileInputStream(file);
			is = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!isStoredClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"Unexpected class in data file");
					}
					return super.resolveClass(desc);
				}
			};
			// Only the list of the read object is kept; the check in resolveClass runs before each
			// class in the stream is loaded.
			saved = (Photo) is.readObject();

		} catch (Exception e) {
			// missing or unreadable data file: start with an empty list
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}

		if (saved != null) {
			this.allImagesMemes = saved.allImagesMemes;
		} else {
			this.allImagesMemes = new ArrayList<JSONObject>();
		}
	}

	public void refresh(Context context) throws Exception {
		JSONObject jsonObj;

		// Offline, the existing cache is parsed instead.
		if (Libs.checkInternetConnectionWithoutAlert(context)) {
			updateFromServices(context);
		}
		
		String response = FileHelper.getStringFromFile(context, "DATA",
				"PHOTOCACHE.Json");
		if (response.equals("")) {
			response = "[]";
			FileHelper
					.saveStringtoFile(context, "DATA", "PHOTOCACHE.Json", response);
		}
		// If the cache holds "[]", the JSONObject constructor throws, the list is left cleared and
		// saveData is skipped, so the data file keeps its previous contents.
		try {
			if (response != null) {
				// Expects {"data":{"memes":[...]}}. The entries replace the current list, which
				// stays empty when the response is not that, and then the object is serialized.
				this.allImagesMemes.clear();
				jsonObj = new JSONObject(response);
				JSONObject feed = jsonObj.getJSONObject("data");
				JSONArray entries = feed.getJSONArray("memes");
				for (int i = 0; i < entries.length(); i++) {
					JSONObject entry = entries.getJSONObject(i);
					this.allImagesMemes.add(entry);
				}
				this.saveData(context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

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
		FileHelper.saveStringtoFile(context, "DATA", "PHOTOCACHE.Json", content);
	}

	public void saveContent(Context context) {
		JSONArray arr = new JSONArray();
		for (JSONObject obj : this.allImagesMemes) {
			arr.put(obj);
		}
		this.saveContent(context, arr.toString());
	}

	public void updateFromServices(Context context) {
		String response;
		String urlString = "https://api.imgflip.com/get_memes";
		// The raw response overwrites the cache unchecked; refresh then parses it.
		response = ServiceLibs.sendGetRequest(urlString);
		this.saveContent(context, response);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Photo has no non-static fields besides the transient list, so this writes no field data;
		// the list follows as one JSON string.
		out.defaultWriteObject();
		out.writeObject(new JSONArray(this.allImagesMemes).toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Must read in the same order as writeObject: default fields, then the JSON string;
		// malformed text becomes InvalidObjectException.
		in.defaultReadObject();
		this.allImagesMemes = new ArrayList<JSONObject>();
		try {
			JSONArray entries = new JSONArray((String) in.readObject());
			for (int i = 0; i < entries.length(); i++) {
				this.allImagesMemes.add(entries.getJSONObject(i));
			}
		} catch (JSONException e) {
			throw new InvalidObjectException(e.toString());
		}
	}

	public void saveData(Context context) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// FileOutputStream truncates the file first, so a failed write can leave an empty or
			// partial file, which the next load reads as an empty list.
			fos = new FileOutputStream(Photo.dataFile(context));
			oos = new ObjectOutputStream(fos);
			oos.writeObject(this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
