/*
 * Shared Robolectric base for the app's tests. newProcess clears MySQLiteHandler's static fields
 * by reflection and routes AsyncTasks into a PausedExecutorService, so background work runs only
 * when runBackgroundTasks is called. openList must come first: it fills db and list, which tile,
 * litStars and openPuzzle read. cells, board and solve work on a PuzzleActivity's table. board
 * turns the numbers shown into a string, and solve searches those strings breadth-first and taps
 * the cells along the path it finds.
 */
package com.telvatra.petsphotopuzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.telvatra.petsphotopuzzle.db.MySQLiteHandler;

/**
 * Each test starts as a new process would: no open database, and background tasks run when the
 * test says. The helpers drive the app as a player does: splash, level list, puzzle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Ids of the four tiles in one list row, indexed by column - 1.
	 */
	private static final int[] TILES = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4 };

	protected PausedExecutorService executor;
	protected MySQLiteHandler db;
	protected ActivityController<DefaultActivity> list;

	@Before
	public void newProcess() throws Exception {
		for (String name : new String[] { "myhandler", "dbhandler", "database" }) {
			// These names must match MySQLiteHandler's fields; after a rename getDeclaredField
			// throws and every test fails in setup. set(null, null) works only because the fields
			// are static.
			Field field = MySQLiteHandler.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	protected void runBackgroundTasks() {
		// runAll runs the queued tasks, and idling the main looper then delivers their results to
		// the views.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The splash seeds the stars; levels are given stars (level, stars, ...) before the list opens. */
	protected void openList(int... levelStars) {
		// The handler is fetched after the splash has been set up, so its seeding is done before
		// any stars are written; openList(1, 3, 6, 1) gives level 1 three stars and level 6 one
		// star.
		db = MySQLiteHandler.getInstance(Robolectric.buildActivity(SplashScreen.class).setup().get());
		for (int i = 0; i < levelStars.length; i += 2) {
			db.updateLevel(levelStars[i], levelStars[i + 1]);
		}
		// The list is built after the stars are written, so its first display already reads them.
		list = Robolectric.buildActivity(DefaultActivity.class).setup();
	}

	/** The tile of a row (0 to 24) and column (1 to 4), scrolled into view. */
	protected View tile(int row, int column) {
		ListView gallery = list.get().findViewById(R.id.defaultgallery);
		gallery.setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
		// ListView keeps only visible rows as children, hence the scroll, the layout pass and the
		// offset by the first visible position.
		return gallery.getChildAt(row - gallery.getFirstVisiblePosition()).findViewById(TILES[column - 1]);
	}

	protected int litStars(int row, int column) {
		int lit = 0;
		for (int k = 1; k <= 3; k++) {
			ImageView star = tile(row, column).findViewById(list.get().getResources()
					.getIdentifier("star_" + column + "_" + k, "id", "com.telvatra.petsphotopuzzle"));
			// A star counts as lit when its drawable was created from star_selected.
			if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_selected) {
				lit++;
			}
		}
		return lit;
	}

	/** Clicks a tile of the open list and starts the puzzle it asks for; the list is paused behind it. */
	protected ActivityController<PuzzleActivity> openPuzzle(int row, int column) {
		runBackgroundTasks();
		tile(row, column).performClick();
		// Robolectric records the started intent without starting the activity, so the puzzle is
		// built here from that same intent.
		Intent started = shadowOf(list.get()).getNextStartedActivity();
		list.pause();
		return Robolectric.buildActivity(PuzzleActivity.class, started).setup();
	}

	/** The board's cells, row by row. */
	protected static TextView[] cells(PuzzleActivity puzzle) {
		TableLayout table = puzzle.findViewById(R.id.parentLayout);
		List<TextView> cells = new ArrayList<>();
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				cells.add((TextView) row.getChildAt(c));
			}
		}
		// Row-by-row order matches GameBoard's cell indexes.
		return cells.toArray(new TextView[0]);
	}

	/** The numbers that the cells show, '0' for an empty one: numbers must be visible. */
	protected static String board(TextView[] cells) {
		StringBuilder board = new StringBuilder();
		for (TextView cell : cells) {
			// An empty text gives '0', so with numbers hidden every cell reads '0'; one character
			// per cell holds only while no number exceeds 9, as on a 3 x 3 board.
			board.append(cell.getText().length() == 0 ? "0" : cell.getText());
		}
		return board.toString();
	}

	/** Taps the cells that solve a 3 x 3 board in the fewest moves, and returns how many it tapped. */
	protected static int solve(TextView[] cells) {
		String goal = "123456780";
		Map<String, String> parent = new HashMap<>();
		ArrayDeque<String> queue = new ArrayDeque<>();
		// Each reached state maps to the state it came from; the start maps to null, which ends
		// the walk back below.
		parent.put(board(cells), null);
		queue.add(board(cells));
		// Breadth-first order means the goal is first reached along a shortest path.
		while (!queue.isEmpty() && !parent.containsKey(goal)) {
			String state = queue.poll();
			int e = state.indexOf('0');
			// Cells beside the empty cell e: for e = 3 the candidates are 0, 6, -1 and 4; up and
			// down past the edge are rejected by the range check below.
			for (int n : new int[] { e - 3, e + 3, e % 3 > 0 ? e - 1 : -1, e % 3 < 2 ? e + 1 : -1 }) {
				if (n >= 0 && n < 9) {
					char[] next = state.toCharArray();
					next[e] = next[n];
					next[n] = '0';
					String key = new String(next);
					if (!parent.containsKey(key)) {
						parent.put(key, state);
						queue.add(key);
					}
				}
			}
		}
		assertTrue("the board can be solved", parent.containsKey(goal));
		LinkedList<Integer> taps = new LinkedList<>();
		// In each state on the path the empty cell is the one tapped to reach it, since the tapped
		// tile moved out of it; addFirst puts the taps in play order, and a solved board gives no
		// taps.
		for (String state = goal; parent.get(state) != null; state = parent.get(state)) {
			taps.addFirst(state.indexOf('0'));
		}
		for (int cell : taps) {
			cells[cell].performClick();
		}
		return taps.size();
	}
}
