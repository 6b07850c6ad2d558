/*
 * Seeds the star table with 100 zero-star rows on first launch, then hands off to DefaultActivity
 * and closes itself.
 */
package com.telvatra.petsphotopuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telvatra.petsphotopuzzle.db.MySQLiteHandler;
import com.startapp.android.publish.StartAppSDK;

public class SplashScreen extends Activity {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        StartAppSDK.init(this,"YOUR_DEVELOPER_ID","YOUR_APP_ID",true);
		MySQLiteHandler myhandler = MySQLiteHandler.getInstance(SplashScreen.this);
		int count = myhandler.getLevelCount();
		Log.e("count", "" + count);
		// An empty table means a fresh install, so seeding happens only then and stars saved on
		// earlier launches are left untouched.
		if (count == 0) {
			myhandler.InitializeDataBase();
			count = myhandler.getLevelCount();
			Log.e("After initialize", "After Initialize " + count);
		}
		Intent launcher = new Intent(this,DefaultActivity.class);
		startActivity(launcher);
		// finish() removes the splash from the back stack, so Back from DefaultActivity does not
		// return here.
		finish();
	}
}
