/*
 * Starts the app as the launcher would and checks the first run. The splash must seed 100 levels
 * with no stars, finish, and open a level list of 25 rows. A second launch must keep both the
 * level count and the stars saved in between.
 */
package com.telvatra.petsphotopuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.telvatra.petsphotopuzzle.db.MySQLiteHandler;

public class StartTest extends AppTestCase {

	/** Starts the app as a phone's launcher does, through the manifest's MAIN/LAUNCHER activity. */
	private Activity launch() throws Exception {
		// The class is read from the resolved launch intent, so the test follows whichever
		// activity the manifest marks as launcher.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.telvatra.petsphotopuzzle");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void launcherSeedsOnceAndOpensTheLevelList() throws Exception {
		Activity splash = launch();
		MySQLiteHandler db = MySQLiteHandler.getInstance(splash);
		assertEquals(100, db.getLevelCount());
		for (int stars : db.GetAllValues()) {
			assertEquals(0, stars);
		}
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DefaultActivity.class.getName(), next.getComponent().getClassName());
		DefaultActivity list = Robolectric.buildActivity(DefaultActivity.class, next).setup().get();
		// 25 rows of four tiles cover the 100 levels.
		assertEquals(25, ((ListView) list.findViewById(R.id.defaultgallery)).getAdapter().getCount());

		db.updateLevel(5, 2);
		// The same process keeps the database, so this relaunch must neither add levels nor reset
		// level 5's stars, stored at index 4.
		launch();
		assertEquals(100, db.getLevelCount());
		assertEquals(2, db.GetAllValues()[4]);
	}
}
