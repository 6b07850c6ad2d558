/*
 * Wraps the starcount table in static state shared across the process: one handler, one
 * DatabaseHandler and one writable database. getInstance must run before any query, because the
 * query methods use the static database directly. Each of the 100 levels has a row whose rowid
 * column is the level number and whose stars column is its score. InitializeDataBase writes those
 * rows, updateLevel changes one, and GetAllValues returns them in level order.
 */
package com.telvatra.petsphotopuzzle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MySQLiteHandler {
	private final String TABLE_DETAILS = "starcount";

	private final String STARS = "stars";
	private final String ROWID = "rowid";

	/**
	 * Holds the application context, so the statics do not keep an Activity alive.
	 */
	static Context cnt;
	static MySQLiteHandler myhandler = null;
	static DatabaseHandler dbhandler = null;
	static SQLiteDatabase database = null;

	public MySQLiteHandler(Context context) {
		cnt = context.getApplicationContext();
		createDataBase();
	}

	public void createDataBase() {
		try {
			dbhandler = new DatabaseHandler(cnt);
			database = dbhandler.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The constructor already opens dbhandler and database; the null checks reopen them only if
	 * createDataBase caught an exception and left them null.
	 */
	public static MySQLiteHandler getInstance(Context context) {
		cnt = context.getApplicationContext();
		if (myhandler == null)
			myhandler = new MySQLiteHandler(cnt);
		if (dbhandler == null)
			dbhandler = new DatabaseHandler(cnt);
		if (database == null)
			database = dbhandler.getWritableDatabase();
		return myhandler;
	}

	public boolean insertToTable(String tablename, String nullColumnHack,
			ContentValues values) {
		boolean isUpdated = false;
		try {
			if (database != null) {
				// insertOrThrow returns the new row id, or -1 on failure; any thrown exception
				// also leaves the result false.
				if (database.insertOrThrow(tablename, nullColumnHack, values) > 0) {
					isUpdated = true;
				} else {
					isUpdated = false;
				}
			} else {
				isUpdated = false;
			}
		} catch (Exception | Error e) {
		}

		return isUpdated;
	}

	public int getLevelCount() {
		String countQuery = "SELECT  * FROM " + TABLE_DETAILS;
		Cursor cursor = database.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

	public int[] GetAllValues() {
		// Index 0 holds level 1's stars, and any slots beyond the rows found stay 0.
		int[] stars = new int[100];
		String query = "SELECT  * FROM " + TABLE_DETAILS
				+ " order by rowid";
		Cursor cursor = database.rawQuery(query, null);
		int i = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					if (i <= 100) {
						stars[i] = cursor.getInt(cursor
								.getColumnIndex(STARS));
						i++;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return stars;

	}

	public void DeleteAll() {
		String query = "DELETE  FROM " + TABLE_DETAILS;
		database.execSQL(query);
	}

	public void InitializeDataBase() {
		Log.e("Initialize database", "initialize");
		// Creates levels 1 through 100, each starting at zero stars.
		for (int i = 1; i < 101; i++) {
			Log.e("Success", "" + InsertLevel(0, i));
		}
	}

	public boolean InsertLevel(int value, int row) {
		boolean isUpdated = false;
		ContentValues values = new ContentValues();
		values.put(STARS, value);
		values.put(ROWID, row);
		if (database.insertOrThrow(TABLE_DETAILS, null, values) > 0) {
			isUpdated = true;
		} else {
			isUpdated = false;
		}
		return isUpdated;
	}

	public void updateLevel(int row,int star) {
		String query = "UPDATE " + TABLE_DETAILS + " SET " + STARS + " = " + star +" where " + ROWID + " = " + row;
		database.execSQL(query);
	}

}
