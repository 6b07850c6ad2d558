package com.telvatra.petsphotopuzzle;

public interface MyListItemClickListener {

	/**
	 * column is the tile column (1 to 4) and row is the row index.
	 */
	void ListItemClicked(int column, int row);
}
