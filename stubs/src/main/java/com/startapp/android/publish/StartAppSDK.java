// Stand-in for the StartApp ad service, which no package registry serves. It shows no ads and calls
// no network: it only lets the app's code run.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	/**
	 * Every argument is ignored here, whereas the StartApp SDK's init registers the app under the
	 * given ids.
	 */
	public static void init(Activity activity, String devId, String appId, boolean flag) {
	}
}
