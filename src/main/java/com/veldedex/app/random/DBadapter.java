/*
 * Gives read access to a table of first names kept in an SQLite database on the device. open
 * builds a DatabaseHelper and asks it for a writable database; on the first run SQLiteOpenHelper
 * then calls onCreate, which creates the table and inserts each line of the names.txt asset as a
 * row. fetchName looks a row up by its _id and hands back a Cursor on it, and close releases the
 * helper.
 */
package com.veldedex.app.random;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Wraps the "names" SQLite database, one row per first name. On first open it is filled from the
 * names.txt asset, whose 4275 female names come before its 1219 male ones, so ids 1 to 4275 are
 * female and 4276 to 5494 male. open() must run before fetchName.
 */
public class DBadapter {
	public static final String KEY_NAME = "name";
	/**
	 * With autoincrement on an empty table, the nth line inserted gets _id n.
	 */
	public static final String KEY_ROWID = "_id";

	private static final String DATABASE_NAME = "names";
	private static final String DATABASE_TABLE = "names";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_CREATE =
			"create table names (_id integer primary key autoincrement, name text);";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public DBadapter(Context ctx) {
		this.mCtx = ctx;
	}

	public DBadapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database that open() created; before open() there is none.
	 */
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Returns a Cursor positioned at the given row, as listDB.fetchRow does.
	 */
	public Cursor fetchName(long rowId) throws SQLException {
		// The id is bound through the ? placeholder rather than pasted into the SQL. If no row has
		// that id, moveToFirst returns false and the Cursor is empty; the caller owns the Cursor
		// and must close it.
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NAME},
				KEY_ROWID + "=?", new String[] {Long.toString(rowId)}, null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		/**
		 * Inserts the asset's names in file order; onCreate runs in one transaction.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(context.getAssets().open("names.txt"), "UTF-8"));
				ContentValues values = new ContentValues();
				String line;
				while ((line = reader.readLine()) != null) {
					// One ContentValues is reused: put replaces the previous name, so each insert
					// carries only the current line, and blank lines become rows too.
					values.put(KEY_NAME, line);
					db.insert(DATABASE_TABLE, null, values);
				}
				reader.close();
			} catch (IOException e) {
				// SQLException is unchecked, so the failure leaves getWritableDatabase and the
				// transaction around onCreate is not committed.
				throw new SQLException("names.txt could not be read", e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
