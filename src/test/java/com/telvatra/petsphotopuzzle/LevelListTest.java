/*
 * Checks the level list: tile art appears only after background tasks run, saved stars are shown,
 * and stars saved while the list is paused show after it resumes. Clicking a tile must set
 * PuzzleActivity's grid, level and photo and start that activity.
 */
package com.telvatra.petsphotopuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class LevelListTest extends AppTestCase {

	@Test
	public void tilesShowTheirArtAndSavedStars() {
		openList(1, 3, 6, 1);
		// Before the background tasks run, the tile has no art yet.
		assertNull(tile(0, 1).getBackground());
		runBackgroundTasks();
		assertEquals(R.drawable.level1, shadowOf(tile(0, 1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.level6, shadowOf(tile(1, 2).getBackground()).getCreatedFromResId());
		assertEquals(3, litStars(0, 1));
		assertEquals(0, litStars(0, 2));
		assertEquals(1, litStars(1, 2));

		list.pause();
		db.updateLevel(2, 2);
		// The star saved while the list was paused must show after resume, so the list reads the
		// database again when it resumes.
		list.resume();
		assertEquals(2, litStars(0, 2));
	}

	@Test
	public void tileClickStartsThePuzzleWithItsGridLevelAndPhoto() {
		openList();
		runBackgroundTasks();
		// Each row holds four levels, so row 7, column 1 is level 7 * 4 + 1 = 29.
		tile(7, 1).performClick();
		Intent started = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(4, PuzzleActivity.grids);
		assertEquals(29, PuzzleActivity.level);
		assertEquals(R.drawable.d5, PuzzleActivity.hintImageRes);
	}
}
