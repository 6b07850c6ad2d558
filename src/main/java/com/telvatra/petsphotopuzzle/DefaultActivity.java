/*
 * Shows a list of puzzle entries read from the MySQLiteHandler singleton, and turns a tapped cell
 * into a puzzle launch. onCreate binds a GalleryAdapter over GetAllValues to the list and starts a
 * background task that fills mImageIds with 25 drawable ids. onResume reloads the adapter from the
 * same handler. ListItemClicked maps a (column, position) pair to a grid size, a level and one of
 * those drawables, writes them to static fields of PuzzleActivity, then starts it. StartApp ad
 * callbacks follow the activity's resume, pause and back events.
 */
package com.telvatra.petsphotopuzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.appflood.AppFlood;
import com.telvatra.petsphotopuzzle.db.MySQLiteHandler;
import com.startapp.android.publish.StartAppAd;

public class DefaultActivity extends Activity implements View.OnClickListener,
		MyListItemClickListener {

	/**
	 * Static, so the adapter outlives a single activity instance; onResume refreshes it only when
	 * it is non-null.
	 */
	private static GalleryAdapter adapter;
	private static ListView gallery;
	/**
	 * Filled on a worker thread by backgroundexecuter, so every entry is 0 until that task has
	 * run. Indexes 0 to 24 hold d1 to d25.
	 */
	public int[] mImageIds = new int[25];
	MySQLiteHandler myhandler = null;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defaultphotos);

		String appID = "YOUR_APPFLOOD_APP_ID";
		String appKey = "YOUR_APPFLOOD_APP_SECRET";
		AppFlood.initialize(this, appID, appKey, 415);

		myhandler = MySQLiteHandler.getInstance(this);
		// The activity is passed twice because it is both the Activity and the
		// MyListItemClickListener.
		adapter = new GalleryAdapter(this, this, myhandler.GetAllValues());
		gallery = (ListView) findViewById(R.id.defaultgallery);
		gallery.setAdapter(adapter);

		// Only doInBackground does work; onPostExecute adds nothing beyond the superclass.
		new backgroundexecuter().execute("");
	}

	public static void SetBitmap() {
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();

		myhandler = MySQLiteHandler.getInstance(this);
		try {
			if (adapter != null) {
				// Replaces the adapter's data with a fresh read and then redraws; any Error or
				// Exception thrown here is caught and ignored, so onResume still completes.
				adapter.SetData(myhandler.GetAllValues());

				adapter.notifyDataSetChanged();
			}
		} catch (Error e) {

		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass handling, and finish is then called explicitly.
		startAppAd.onBackPressed();
		this.finish();
	}

	class backgroundexecuter extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			mImageIds[0] = R.drawable.d1;
			mImageIds[1] = R.drawable.d2;
			mImageIds[2] = R.drawable.d3;
			mImageIds[3] = R.drawable.d4;
			mImageIds[4] = R.drawable.d5;

			mImageIds[5] = R.drawable.d6;
			mImageIds[6] = R.drawable.d7;
			mImageIds[7] = R.drawable.d8;
			mImageIds[8] = R.drawable.d9;
			mImageIds[9] = R.drawable.d10;

			mImageIds[10] = R.drawable.d11;
			mImageIds[11] = R.drawable.d12;
			mImageIds[12] = R.drawable.d13;
			mImageIds[13] = R.drawable.d14;
			mImageIds[14] = R.drawable.d15;

			mImageIds[15] = R.drawable.d16;
			mImageIds[16] = R.drawable.d17;
			mImageIds[17] = R.drawable.d18;
			mImageIds[18] = R.drawable.d19;
			mImageIds[19] = R.drawable.d20;

			mImageIds[20] = R.drawable.d21;
			mImageIds[21] = R.drawable.d22;
			mImageIds[22] = R.drawable.d23;
			mImageIds[23] = R.drawable.d24;
			mImageIds[24] = R.drawable.d25;

			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Level is position*4 + column. For example, position 2 with column 3 gives level 11. The image
	 * index is position*4 with multiples of 24 removed, plus (column - 1).
	 */
	@Override
	public void ListItemClicked(int column, int position) {

		// PuzzleActivity reads grids, level, bitmap and hintImageRes from static fields. They must
		// be set before startActivity.
		Intent gameintent;
		// Column 1 steps the grid size at positions 7, 14 and 21, while columns 2 to 4 step at 6,
		// 12 and 18. So position 6 gives grids 3 in column 1 but 4 in column 2.
		switch (column) {
		case 1:
			if (position < 7)
				PuzzleActivity.grids = 3;
			else if (position < 14)
				PuzzleActivity.grids = 4;
			else if (position < 21)
				PuzzleActivity.grids = 5;
			else
				PuzzleActivity.grids = 6;

			// Level uses the position before it is overwritten below, so position 8 gives level
			// 33.
			PuzzleActivity.level = (position * 4) + 1;
			if (position > 0)
				position = position * 4;
			// Each check subtracts 24 once, so four checks bring a product up to 120 into 0..24.
			// Because the test is > 24, a product of exactly 24 is kept: position 6 uses index 24
			// (d25), and position 8 gives 32 - 24, index 8.
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			Log.e("Position", "" + position);

			PuzzleActivity.bitmap = BitmapFactory.decodeResource(
					getResources(), mImageIds[position]);
			PuzzleActivity.hintImageRes = mImageIds[position];
			gameintent = new Intent(this, PuzzleActivity.class);
			startActivity(gameintent);

			break;
		case 2:

			if (position < 6)
				PuzzleActivity.grids = 3;
			else if (position < 12)
				PuzzleActivity.grids = 4;
			else if (position < 18)
				PuzzleActivity.grids = 5;
			else
				PuzzleActivity.grids = 6;

			PuzzleActivity.level = (position * 4) + 2;
			if (position > 0)
				position = position * 4;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			// Unlike column 1, this last check also catches exactly 24, which drops to 0. Position
			// 6 then uses index 1, and position 7 gives 28 - 24 = 4, index 5. The clamp below
			// keeps the result from going under 0.
			if (position > 23)
				position = position - 24;
			if (position <= 0)
				position = 0;
			Log.e("Position", "" + (position + 1));

			PuzzleActivity.bitmap = BitmapFactory.decodeResource(
					getResources(), mImageIds[position + 1]);
			PuzzleActivity.hintImageRes = mImageIds[position + 1];
			gameintent = new Intent(this, PuzzleActivity.class);
			startActivity(gameintent);

			break;
		case 3:

			if (position < 6)
				PuzzleActivity.grids = 3;
			else if (position < 12)
				PuzzleActivity.grids = 4;
			else if (position < 18)
				PuzzleActivity.grids = 5;
			else
				PuzzleActivity.grids = 6;

			PuzzleActivity.level = (position * 4) + 3;
			if (position > 0)
				position = position * 4;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			// The threshold is 22 here, so 24 still becomes 0. Position 6 gives index 2, and
			// position 5 gives 20, index 22.
			if (position > 22)
				position = position - 24;
			if (position <= 0)
				position = 0;
			Log.e("Position", "" + (position + 2));

			PuzzleActivity.bitmap = BitmapFactory.decodeResource(
					getResources(), mImageIds[position + 2]);
			PuzzleActivity.hintImageRes = mImageIds[position + 2];
			gameintent = new Intent(this, PuzzleActivity.class);
			startActivity(gameintent);

			break;
		case 4:

			if (position < 6)
				PuzzleActivity.grids = 3;
			else if (position < 12)
				PuzzleActivity.grids = 4;
			else if (position < 18)
				PuzzleActivity.grids = 5;
			else
				PuzzleActivity.grids = 6;

			PuzzleActivity.level = (position * 4) + 4;
			if (position > 0)
				position = position * 4;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			if (position > 24)
				position = position - 24;
			// Position 7 gives 28, minus 24 is 4, so the index is 7. Position 6 gives 24, which
			// becomes 0, so the index is 3.
			if (position > 21)
				position = position - 24;
			if (position <= 0)
				position = 0;
			Log.e("Position", "" + (position + 3));

			PuzzleActivity.bitmap = BitmapFactory.decodeResource(
					getResources(), mImageIds[position + 3]);
			PuzzleActivity.hintImageRes = mImageIds[position + 3];
			gameintent = new Intent(this, PuzzleActivity.class);
			startActivity(gameintent);
			break;
		default:
			// Any other column starts PuzzleActivity without setting its static fields, so it runs
			// with whatever grids, level and bitmap those fields already hold.
			gameintent = new Intent(this, PuzzleActivity.class);
			startActivity(gameintent);
			break;
		}

	}
}
