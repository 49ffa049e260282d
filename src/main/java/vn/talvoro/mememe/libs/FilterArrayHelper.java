/*
 * Copies the elements of a JSONArray or ArrayList that pass a predicate into a new collection,
 * keeping their order. Two prebuilt predicates do substring matching against key/value criteria;
 * the generic filter overloads do the actual copying.
 */
package vn.talvoro.mememe.libs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.models.BaseObject;

public class FilterArrayHelper {

	public static interface Predicate<T> {
		public boolean apply(T type);
	}

	public static JSONArray filter(JSONArray array, final JSONObject params) throws JSONException {

		// Walks the object's keys, not the params' keys, so every key in the object is tested. A
		// key missing from params makes getString throw; that is caught and printed, and the key
		// counts as a match. Example: {"name":"cat meme"} with params {"name":"cat"} passes,
		// because "cat meme" contains "cat".
		Predicate<JSONObject> validPredicate = new Predicate<JSONObject>() {
			public boolean apply(JSONObject object) {
				@SuppressWarnings("unchecked")
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					try {
						if (!object.getString(key).contains(params.getString(key))) {
							return false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		};
		JSONArray result = filter(array, validPredicate);
		return result;
	}

	public static <T> ArrayList<T> filterObject(ArrayList<T> list, final Map<String, String> params) {

		// Walks the params' keys. Each one needs a non-null toMap() value containing the param
		// value, so empty params keep every element. Each element is cast to BaseObject, so any
		// other element type throws ClassCastException.
		Predicate<T> validPredicate = new Predicate<T>() {
			public boolean apply(T object) {
				
				for (String key:params.keySet()){
					
					if(((BaseObject)object).toMap().get(key) == null || !((BaseObject)object).toMap().get(key).contains(params.get(key))){
						return false;
					}
				}

				return true;
			}
		};
		ArrayList<T> result = filter(list, validPredicate);
		return result;
	}

	public static <T> ArrayList<T> filter(ArrayList<T> list, Predicate<T> validPredicate) {
		ArrayList<T> result = new ArrayList<T>();
		for (T type : list) {
			if (validPredicate.apply(type)) {
				result.add(type);
			}
		}
		return result;
	}

	public static JSONArray filter(JSONArray array, Predicate<JSONObject> validPredicate) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			if (validPredicate.apply(obj)) {
				result.put(obj);
			}
		}
		return result;
	}

}
