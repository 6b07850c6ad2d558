/*
 * Opens the SQLite file named by DATABASE_NAME and defines the single starcount table that
 * MySQLiteHandler reads and writes, holding one star count per level.
 */
package com.telvatra.petsphotopuzzle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "WorldClock";
	private static final String TABLE_DETAILS = "starcount";
	private static final String KEY_ID = "id";
	private static final String STARS = "stars";
	private static final String ROWID = "rowid";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("oncreate", "oncreate");
		// The explicit rowid column stores the level number from 1 to 100, while id is the integer
		// primary key filled in by SQLite.
		String CREATE_STARS_TABLE = "CREATE TABLE " + TABLE_DETAILS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + STARS + " TEXT,"
				+ "rowid INTEGER)";
		db.execSQL(CREATE_STARS_TABLE);
		Log.e("oncreate", "oncreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops all saved stars, and onCreate rebuilds an empty table, which
		// SplashScreen then reseeds because its row count is zero.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DETAILS);

		// Create tables again
		onCreate(db);
	}
	
	public SQLiteDatabase getSqlLiteDatabase() {
		return this.getWritableDatabase();
	}

}
