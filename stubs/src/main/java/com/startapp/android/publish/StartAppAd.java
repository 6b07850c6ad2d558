// Stand-in for the StartApp ad service, which no package registry serves. It shows no ads and calls
// no network: it only lets the app's code run.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	/**
	 * The context is ignored and nothing is loaded, so the lifecycle calls below never show or
	 * track an ad, unlike the StartApp SDK.
	 */
	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
