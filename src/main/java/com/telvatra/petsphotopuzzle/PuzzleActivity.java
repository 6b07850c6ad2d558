/*
 * Runs one sliding-tile puzzle screen in portrait. onCreate builds a GameBoard from the static
 * bitmap and grid size, then prepares a completion dialog and wires the close, hint, grid, shuffle
 * and preview buttons to onClick. The static ShowDialog method, called with a move count, turns
 * that count into a 1-to-3 star rating and stores it for the current level through
 * MySQLiteHandler. It then shows the dialog, whose button finishes the activity. The static fields
 * grids, level, hintImageRes and bitmap must be set before the activity starts.
 */
package com.telvatra.petsphotopuzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telvatra.petsphotopuzzle.db.MySQLiteHandler;

public final class PuzzleActivity extends Activity implements
		View.OnClickListener {
	
	/**
	 * Static state shared with other code: grids picks the board size and the star thresholds, and
	 * level is the row saved on completion.
	 */
	public static short grids = 0;
	public static int level = 0;
	public static int hintImageRes = 0;

	public static final int DIALOG_PICASA_ERROR_ID = 0;
	public static final int DIALOG_GRID_SIZE_ID = 1;
	public static final int DIALOG_COMPLETED_ID = 2;

	public static Bitmap bitmap;
	private GameBoard board;
	static MySQLiteHandler myhandler = null;

	private boolean numbersVisible = false;
	private int gridcount = 3;
	static Dialog dialog;

	private ImageView hintimage, suffle, grid, hint, close;
	/**
	 * Static, so the static ShowDialog can reach it. It is only valid after onCreate has run.
	 */
	private static TextView  moves;
	private LinearLayout startnew;
	private boolean hintvisible = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		System.gc();
    	Runtime.getRuntime().gc();
		setContentView(R.layout.puzzles);

		myhandler = MySQLiteHandler.getInstance(this);
	
		try {
			createGameBoard(grids);
			Log.e("level", "" + level);
			
		} catch (Exception | Error e) {
			// Any exception or error while building the board ends the whole process.
			Process.killProcess(Process.myPid());
		}

		

		dialog = new Dialog(PuzzleActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gameoverdailog);
		dialog.setCancelable(false);
		
		moves = (TextView) dialog.findViewById(R.id.Moves);
		
		startnew = (LinearLayout) dialog.findViewById(R.id.dialog_ok);
		startnew.setOnClickListener(this);

		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		

		hint = (ImageView) findViewById(R.id.hint);
		hint.setOnClickListener(this);

		grid = (ImageView) findViewById(R.id.grid);
		grid.setOnClickListener(this);

		suffle = (ImageView) findViewById(R.id.suffle);
		suffle.setOnClickListener(this);

		hintimage = (ImageView) findViewById(R.id.imageHint);
		hintimage.setImageResource(hintImageRes);
		hintimage.setVisibility(View.GONE);
		hintimage.setOnClickListener(this);

	}

	@Override
	public void onClick(final View v) {
		if (v == close) {
			try{
				// bitmap may already be null after ShowDialog; the catch absorbs the failed
				// recycle.
				bitmap.recycle();
				bitmap = null;
			}catch(Exception | Error e){}
			
			finish();

		} else if (v == hint) {
			// The preview image is hidden first, so numbers and preview are never shown together.
			hintvisible = false;
			hintimage.setVisibility(View.GONE);

			if (!numbersVisible) {
				numbersVisible = true;
				hint.setImageResource(R.drawable.hinton);
			} else {
				numbersVisible = false;
				hint.setImageResource(R.drawable.hintoff);
			}
			board.setNumbersVisible(numbersVisible);

		} else if (v == grid) {
			if (!hintvisible) {
				hintvisible = true;
				hintimage.setVisibility(View.VISIBLE);
			} else {
				hintvisible = false;
				hintimage.setVisibility(View.GONE);
			}
		} else if (v == suffle) {
			hintvisible = false;
			hintimage.setVisibility(View.GONE);
			board.shuffleTiles();

		} else if (v == startnew) {
			dialog.dismiss();
			finish();

		}  else if (v == hintimage) {
			// Close hint
			hintvisible = false;
			hintimage.setVisibility(View.GONE);

		}
	}

	// Create a brand new game board
	private final void createGameBoard(final short gridSize) {

		// Get screen metrics
		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Get parent and clear it
		final TableLayout tableLayout = (TableLayout) findViewById(R.id.parentLayout);
		// Clears the parent so a rebuilt board does not stack on an old one.
		tableLayout.removeAllViews();

		// Create a new gameboard (width, height and grid size)
		this.board = GameBoard.createGameBoard(this,
				PuzzleActivity.bitmap,
				tableLayout,
				metrics.widthPixels,
				(int) (metrics.heightPixels / 10f * 8f),
				gridSize);
		
		
		// Apply current settings
		board.setNumbersVisible(this.numbersVisible);
		// The source bitmap is recycled right after the board is built, so it cannot be drawn
		// again. The static field keeps its reference until close or ShowDialog sets it to null.
		PuzzleActivity.bitmap.recycle();
	}

	public static void ShowDialog(int count) {

		String completeMsg = "Moves : " + " " + count;
		moves.setText(completeMsg);
		int star = 0;
		if (PuzzleActivity.grids == 3) {
			// The divisor grows by 40 per grid size. For 3x3, 0 to 79 moves give 3 stars, 80 to
			// 119 give 2, and 120 or more give 1.
			star = count / 40;
		} else if (PuzzleActivity.grids == 4) {
			star = count / 80;
		} else if (PuzzleActivity.grids == 5) {
			star = count / 120;
		} else if (PuzzleActivity.grids == 6) {
			star = count / 160;
		}
		// A quotient of 0 is counted as 1, and any grids value other than 3 to 6 leaves star at 0,
		// so both cases end with 3 stars.
		if (star == 0) {
			star = 1;
		}
		if (star == 1) {
			star = 3;
		} else if (star == 2) {
			star = 2;
		} else {
			star = 1;
		}
		// Saves only for a positive level. Resetting level to 0 afterwards stops a second call
		// from saving again.
		if (level > 0) {
			myhandler.updateLevel(level, star);
		}
		level = 0;
		try {
			PuzzleActivity.bitmap.recycle();
			PuzzleActivity.bitmap = null;
		} catch (Exception | Error e) {
		}
		dialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		super.onKeyDown(keyCode, event);
		// if back is pressed
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			return false;
		}
		return false;
	}

}
