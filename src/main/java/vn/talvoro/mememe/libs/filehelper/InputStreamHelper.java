/*
 * Opens a URL as a readable stream, used by ServiceLibs to fetch response bodies.
 */
package vn.talvoro.mememe.libs.filehelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class InputStreamHelper {

	/**
	 * Opens a GET on the URL; the caller reads and closes the body.
	 */
	public static InputStream inputstreamFromURL(String urlString) throws IOException {
		return new URL(urlString).openStream();
	}
}
