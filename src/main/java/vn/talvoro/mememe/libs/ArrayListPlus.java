/*
 * An ArrayList that can also exchange two elements in place.
 */
package vn.talvoro.mememe.libs;

import java.util.ArrayList;

public class ArrayListPlus<E> extends ArrayList<E>{

	private static final long serialVersionUID = 1L;

	public boolean swap(int src, int dest){
		boolean result = false;

		// An index at or past size() skips the swap and returns false.
		if(size() > src && size() > dest){
			E object = get(src);
			set(src, get(dest));
			set(dest, object);
			result = true;
		}

		return result;
	}

}
