/*
 * Reports whether an active network is available and connected. getInstance stores the given
 * context in a static field and returns one shared instance. isOnline queries the context passed
 * to it and keeps its answer in a field, so after an exception it returns the previous result,
 * which is false at first.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class kjkeyboard_customstatus {
	boolean isconnected = false;
	ConnectivityManager connectivityManager;
	static Context context;

	private static kjkeyboard_customstatus instance = new kjkeyboard_customstatus();

	public static kjkeyboard_customstatus getInstance(Context ctx) {
		context = ctx;
		return instance;
	}

	public boolean isOnline( Context con) {
		
		try {
			connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			isconnected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: "
					+ e.getMessage());

			Log.v("connectivity", e.toString());
		}
		return isconnected;
	}

	

}
