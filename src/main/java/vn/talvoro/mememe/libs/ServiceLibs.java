/*
 * Reads a whole GET response into one string through InputStreamHelper.
 */
package vn.talvoro.mememe.libs;

import java.io.InputStream;
import java.util.Scanner;

import vn.talvoro.mememe.libs.filehelper.InputStreamHelper;

public class ServiceLibs {

	/**
	 * Returns the body of a GET as UTF-8 text, or null when the request fails.
	 */
	public static String sendGetRequest(String urlString) {
		try {
			InputStream is = InputStreamHelper.inputstreamFromURL(urlString);
			// The delimiter \A matches only at the start of input, so the single token next()
			// returns is the entire stream; an empty body has no token and gives "".
			Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
