/*
 * Checks whether the device has a connected active network, and shows one-button alert dialogs.
 * The alerting check is the quiet check followed by showAlert when offline.
 */
package vn.talvoro.mememe.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Libs {

	public static boolean checkInternetConnectionWithoutAlert(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as offline, as
		// does a network that exists but is not connected yet.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Same as checkInternetConnectionWithoutAlert, and tells the user when there is no connection.
	 */
	public static boolean checkInternetConnection(Context context) {
		boolean connected = checkInternetConnectionWithoutAlert(context);
		if (!connected) {
			showAlert(context, "No internet connection. Please check your network and try again!");
		}
		return connected;
	}

	public static void showAlert(Context context, String message) {
		// A null listener still shows OK, and the button then only dismisses the dialog.
		showAlertWithPositiveButton(context, message, null);
	}

	public static void showAlertWithPositiveButton(Context context, String message,
			DialogInterface.OnClickListener listener) {
		// show() needs a context that can host a window, such as an Activity.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", listener).show();
	}
}
