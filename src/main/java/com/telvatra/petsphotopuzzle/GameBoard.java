/*
 * Builds a sliding-tile puzzle inside an Android TableLayout. The constructor scales the photo and
 * cuts it into gridSize*gridSize - 1 tile bitmaps. It then creates one clickable TextView per
 * cell, tagged with that cell's index. The factory then shuffles the board. The cells array
 * decides which tile each view shows, and showCell repaints a view from it, so every change to
 * cells must be followed by showCell for the changed indexes. Taps come back to onClick, which
 * uses neighbour to find an adjacent empty cell, swaps the two cells, counts the move and passes
 * the count to PuzzleActivity.ShowDialog once the board is solved.
 */
package com.telvatra.petsphotopuzzle;

import java.util.Random;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The sliding puzzle: the photo cut into gridSize x gridSize tiles, the last cell left empty. Cell i
 * holds tile cells[i], numbered 1 to gridSize*gridSize - 1, or 0 for the empty cell; the board is
 * solved when cell i holds tile i + 1.
 */
public final class GameBoard implements View.OnClickListener {

	private final short gridSize;
	private final int[] cells;
	/**
	 * Indexed like cells, row by row, so views[i] always shows tile cells[i].
	 */
	private final TextView[] views;
	/**
	 * tiles[k] is the picture of tile k + 1, which is why showCell reads tiles[tile - 1]; the
	 * empty cell has no bitmap.
	 */
	private final Bitmap[] tiles;
	private final Resources resources;
	private final Random random = new Random();
	private int moves = 0;
	private boolean numbersVisible = false;

	/**
	 * The tiles are copies, so the caller may recycle the photo once the board is built.
	 */
	public static GameBoard createGameBoard(Context context, Bitmap bitmap,
			TableLayout tableLayout, int width, int height, short gridSize) {
		// The constructor leaves every cell 0 and every view blank; shuffleTiles fills cells and
		// paints all views through setNumbersVisible.
		GameBoard board = new GameBoard(context, bitmap, tableLayout, width, height, gridSize);
		board.shuffleTiles();
		return board;
	}

	private GameBoard(Context context, Bitmap bitmap, TableLayout tableLayout,
			int width, int height, short gridSize) {
		this.gridSize = gridSize;
		int count = gridSize * gridSize;
		// Integer division: for a width of 1000 and gridSize 3 a tile is 333 pixels wide, so the
		// photo is scaled to 999 and the tiles cover one pixel less than the given width.
		int tileWidth = width / gridSize;
		int tileHeight = height / gridSize;
		cells = new int[count];
		views = new TextView[count];
		tiles = new Bitmap[count - 1];
		resources = context.getResources();

		// Scaling to an exact multiple of the tile size keeps every createBitmap cut below inside
		// the photo and all tiles the same size.
		Bitmap photo = Bitmap.createScaledBitmap(bitmap, tileWidth * gridSize,
				tileHeight * gridSize, true);
		for (int i = 0; i < count - 1; i++) {
			tiles[i] = Bitmap.createBitmap(photo, (i % gridSize) * tileWidth,
					(i / gridSize) * tileHeight, tileWidth, tileHeight);
		}
		// createScaledBitmap can return the given bitmap itself when no scaling is needed, and the
		// caller's bitmap must not be recycled here.
		if (photo != bitmap) {
			photo.recycle();
		}

		TableRow row = null;
		for (int i = 0; i < count; i++) {
			// A new row starts every gridSize cells, so cell i sits at row i / gridSize, column i
			// % gridSize, as neighbour assumes.
			if (i % gridSize == 0) {
				row = new TableRow(context);
				tableLayout.addView(row);
			}
			TextView view = new TextView(context);
			view.setLayoutParams(new TableRow.LayoutParams(tileWidth, tileHeight));
			view.setGravity(Gravity.CENTER);
			view.setTextColor(Color.WHITE);
			view.setTypeface(Typeface.DEFAULT_BOLD);
			view.setShadowLayer(3, 1, 1, Color.BLACK);
			// onClick reads this index back to find which cell was tapped.
			view.setTag(i);
			view.setOnClickListener(this);
			views[i] = view;
			row.addView(view);
		}
	}

	public void setNumbersVisible(boolean visible) {
		numbersVisible = visible;
		for (int i = 0; i < cells.length; i++) {
			showCell(i);
		}
	}

	/**
	 * Starts from the solved board and slides random tiles into the empty cell, so the order can
	 * always be solved. The move count starts again.
	 */
	public void shuffleTiles() {
		int empty = cells.length - 1;
		for (int i = 0; i < empty; i++) {
			cells[i] = i + 1;
		}
		cells[empty] = 0;
		int previous = -1;
		// For 3 x 3 this makes 9 * 3 * 4 = 108 slides; the isSolved() test keeps sliding if the
		// walk happens to end on the solved board, so a new game never starts solved.
		for (int step = 0; step < cells.length * gridSize * 4 || isSolved(); step++) {
			int next;
			do {
				// Redraws until the direction stays on the grid and does not lead back to the cell
				// just left, so no slide undoes the one before it.
				next = neighbour(empty, random.nextInt(4));
			} while (next < 0 || next == previous);
			// This is the same swap a player's tap makes, so every shuffled order is reachable
			// from the solved one and can be solved.
			cells[empty] = cells[next];
			cells[next] = 0;
			previous = empty;
			empty = next;
		}
		moves = 0;
		// Repaints every view with the current numbers setting.
		setNumbersVisible(numbersVisible);
	}

	/**
	 * A tap on a tile beside the empty cell slides it there and counts a move; any other tap does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		int cell = (Integer) v.getTag();
		for (int direction = 0; direction < 4; direction++) {
			int next = neighbour(cell, direction);
			// Only one cell is empty, so at most one direction matches and the loop returns after
			// it.
			if (next >= 0 && cells[next] == 0) {
				cells[next] = cells[cell];
				cells[cell] = 0;
				moves++;
				showCell(cell);
				showCell(next);
				// Checked after every move, so the dialog gets the count at the moment of solving.
				if (isSolved()) {
					PuzzleActivity.ShowDialog(moves);
				}
				return;
			}
		}
	}

	/** The cell beside this one going up, down, left or right (0 to 3), or -1 at the edge. */
	private int neighbour(int cell, int direction) {
		// For gridSize 3 and cell 5: row 1, column 2, so up gives 2 and right gives -1.
		int row = cell / gridSize;
		int column = cell % gridSize;
		switch (direction) {
		case 0:
			return row > 0 ? cell - gridSize : -1;
		case 1:
			return row < gridSize - 1 ? cell + gridSize : -1;
		case 2:
			return column > 0 ? cell - 1 : -1;
		default:
			return column < gridSize - 1 ? cell + 1 : -1;
		}
	}

	private boolean isSolved() {
		// The last cell is not checked; when the first count - 1 cells hold tiles 1 to count - 1,
		// only 0 is left for it.
		for (int i = 0; i < cells.length - 1; i++) {
			if (cells[i] != i + 1) {
				return false;
			}
		}
		return true;
	}

	private void showCell(int cell) {
		int tile = cells[cell];
		// A fresh drawable wraps the shared tile bitmap on each repaint; the empty cell gets no
		// background and never a number.
		views[cell].setBackground(tile == 0 ? null : new BitmapDrawable(resources, tiles[tile - 1]));
		views[cell].setText(numbersVisible && tile != 0 ? String.valueOf(tile) : "");
	}
}
