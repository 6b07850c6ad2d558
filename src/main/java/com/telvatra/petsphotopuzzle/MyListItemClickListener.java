package com.telvatra.petsphotopuzzle;

public interface MyListItemClickListener {

	/**
	 * a is the tile column (1 to 4) and pos is the row index.
	 */
	void ListItemClicked(int a, int pos);
}
