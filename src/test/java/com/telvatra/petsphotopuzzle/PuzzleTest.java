/*
 * Drives PuzzleActivity through the base helpers. Each test opens a level from the list and shows
 * the numbers with the hint button so board can read them, then solves the board by search. The
 * tests check the move text of the dialog and the stars saved in the database. The last test calls
 * ShowDialog directly to pin the star thresholds for each grid size.
 */
package com.telvatra.petsphotopuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class PuzzleTest extends AppTestCase {

	private static String movesShown() {
		// The move text of the most recently shown dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Moves)).getText().toString();
	}

	@Test
	public void solvingALevelSavesItsStarsAndTheListShowsThem() {
		openList();
		ActivityController<PuzzleActivity> puzzle = openPuzzle(0, 1);
		puzzle.get().findViewById(R.id.hint).performClick();
		TextView[] cells = cells(puzzle.get());
		assertEquals(9, cells.length);
		for (TextView cell : cells) {
			// A cell shows a number exactly when it has a tile picture; the empty cell has
			// neither.
			assertEquals(cell.getText().length() > 0, cell.getBackground() != null);
		}
		int taps = solve(cells);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Every tap solve makes is a legal move, so the count shown must equal the taps.
		assertEquals("Moves :  " + taps, movesShown());
		// Index 0 is level 1; an optimal 3 x 3 solution never takes more than 31 moves, which is
		// under the 80 that ends the three-star range below.
		assertEquals(3, db.GetAllValues()[0]);
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(puzzle.get().isFinishing());
		list.resume();
		assertEquals(3, litStars(0, 1));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theBoardFitsTheScreenOnADenseDisplay() {
		openList();
		PuzzleActivity puzzle = openPuzzle(0, 1).get();
		DisplayMetrics metrics = puzzle.getResources().getDisplayMetrics();
		TextView cell = cells(puzzle)[0];
		assertEquals(2f, metrics.density, 0f);
		// At density 2 each cell still takes a third of the screen width, and three rows must fit
		// within its height.
		assertEquals(metrics.widthPixels / 3, cell.getLayoutParams().width);
		assertTrue(3 * cell.getLayoutParams().height <= metrics.heightPixels);
	}

	@Test
	public void toolsShowNumbersAndPhotoShuffleAndClose() {
		openList();
		PuzzleActivity puzzle = openPuzzle(0, 1).get();
		ImageView hint = puzzle.findViewById(R.id.hint);
		View grid = puzzle.findViewById(R.id.grid);
		View photo = puzzle.findViewById(R.id.imageHint);
		TextView[] cells = cells(puzzle);

		hint.performClick();
		assertEquals(R.drawable.hinton, shadowOf(hint.getDrawable()).getCreatedFromResId());
		char[] numbers = board(cells).toCharArray();
		Arrays.sort(numbers);
		// Sorted, the shown numbers are each of 0 to 8 once.
		assertEquals("012345678", new String(numbers));
		hint.performClick();
		assertEquals(R.drawable.hintoff, shadowOf(hint.getDrawable()).getCreatedFromResId());
		assertEquals("000000000", board(cells));

		grid.performClick();
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(R.drawable.d1, shadowOf(((ImageView) photo).getDrawable()).getCreatedFromResId());
		grid.performClick();
		assertEquals(View.GONE, photo.getVisibility());
		// The photo shows again and must close when tapped itself.
		grid.performClick();
		photo.performClick();
		assertEquals(View.GONE, photo.getVisibility());

		hint.performClick();
		int empty = board(cells).indexOf('0');
		// Taps the cell above the empty one, or the one below when the empty cell is in the top
		// row, making one counted move before the shuffle.
		cells[empty > 2 ? empty - 3 : empty + 3].performClick();
		String before = board(cells);
		puzzle.findViewById(R.id.suffle).performClick();
		assertNotEquals(before, board(cells));
		assertNotEquals("123456780", board(cells));
		// The moves shown equal the solving taps alone, so the shuffle reset the count that
		// included the earlier tap.
		assertEquals("Moves :  " + solve(cells), movesShown());

		puzzle.findViewById(R.id.close).performClick();
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void tapsAwayFromTheEmptyCellMoveAndCountNothing() {
		openList();
		PuzzleActivity puzzle = openPuzzle(0, 1).get();
		puzzle.findViewById(R.id.hint).performClick();
		TextView[] cells = cells(puzzle);
		String before = board(cells);
		int empty = before.indexOf('0');
		for (int i = 0; i < 9; i++) {
			// Skips the cells at distance 1 from the empty one; for empty 4 only 1, 3, 5 and 7 are
			// left untapped, and the empty cell itself is tapped.
			if (Math.abs(i / 3 - empty / 3) + Math.abs(i % 3 - empty % 3) != 1) {
				cells[i].performClick();
			}
		}
		assertEquals(before, board(cells));
		assertEquals("Moves :  " + solve(cells), movesShown());
	}

	@Test
	public void starsFollowTheMovesForEachGridSize() {
		openList();
		openPuzzle(0, 1);
		// Each entry is grid size, moves and expected stars; on 3 x 3, 79 moves give 3 stars, 80
		// give 2 and 120 give 1, and on grid 7 even 1000 moves give 3.
		int[][] gridMovesStars = { { 3, 39, 3 }, { 3, 79, 3 }, { 3, 80, 2 }, { 3, 119, 2 }, { 3, 120, 1 },
				{ 4, 159, 3 }, { 4, 160, 2 }, { 4, 240, 1 }, { 5, 239, 3 }, { 5, 240, 2 }, { 5, 360, 1 },
				{ 6, 319, 3 }, { 6, 320, 2 }, { 6, 480, 1 }, { 7, 1000, 3 } };
		for (int[] c : gridMovesStars) {
			PuzzleActivity.grids = (short) c[0];
			// Level 10 is stored at index 9.
			PuzzleActivity.level = 10;
			PuzzleActivity.ShowDialog(c[1]);
			assertEquals("grid " + c[0] + ", moves " + c[1], c[2], db.GetAllValues()[9]);
		}
		PuzzleActivity.grids = 3;
		// The table gives 1 star for 200 moves on 3 x 3, yet the 3 stars saved by the grid 7 entry
		// remain, so a worse result does not overwrite a better one.
		PuzzleActivity.ShowDialog(200);
		assertEquals(3, db.GetAllValues()[9]);
	}
}
