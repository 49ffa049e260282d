/*
 * Base for serializable models that expose their fields as a string map, with helpers that copy
 * the elements of a list accepted by a predicate into a new list.
 */
package vn.talvoro.mememe.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public abstract class BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public static interface Predicate<T> {
		public boolean apply(T type);
	}

	public abstract Map<String, String> toMap();

	/**
	 * Keeps elements whose toMap() value for every key of p is non-null and contains p's value as
	 * a substring; an empty p keeps all elements, and with a non-empty p a non-BaseObject element
	 * throws ClassCastException.
	 */
	public static <T> ArrayList<T> filterObject(ArrayList<T> list,
			final Map<String, String> p) {
		Predicate<T> validPredicate = new Predicate<T>() {
			public boolean apply(T type) {
				for (String key : p.keySet()) {
					if (((BaseObject) type).toMap().get(key) == null
							|| !((BaseObject) type).toMap().get(key)
									.contains(p.get(key))) {
						return false;
					}
				}
				return true;
			}
		};
		return filter(list, validPredicate);
	}

	public static <T> ArrayList<T> filter(ArrayList<T> list,
			Predicate<T> predicate) {
		ArrayList<T> result = new ArrayList<T>();
		for (T element : list) {
			if (predicate.apply(element)) {
				result.add(element);
			}
		}
		return result;
	}
}
