// Stand-in for the AppFlood ad service, which no package registry serves. It shows no ads and calls
// no network: it only lets the app's code run.
package com.appflood;

import android.content.Context;

public class AppFlood {

	/**
	 * All four arguments are ignored here, whereas the AppFlood SDK uses the app id and key to set
	 * itself up.
	 */
	public static void initialize(Context context, String appId, String appKey, int flags) {
	}
}
