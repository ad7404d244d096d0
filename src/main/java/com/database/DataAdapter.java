/*
 * Wraps a SQLite database managed by DbHelper and runs queries on the bn_word, word and alphabet
 * tables, returning Cursors. Callers must call createDatabase, then open, before any query,
 * because open is what assigns mDb and every query reads it. close hands shutdown to the helper.
 * Returned Cursors belong to the caller to close, while get_id closes its own.
 */
package com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataAdapter {

	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	/**
	 * Null until open() runs; each query method dereferences it.
	 */
	private SQLiteDatabase mDb;
	private DbHelper mDbHelper;

	public DataAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DbHelper(mContext);
	}

	public DataAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			// An IOException is logged and turned into an Error, so callers cannot recover from it
			// as a checked failure.
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	public DataAdapter open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public Cursor getTestData() {
		try {
			String sql = "SELECT *FROM bn_word";

			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				// The cursor comes back already on its first row; a caller looping with
				// moveToFirst starts again at row 0.
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	public Cursor getimagename(String string) {
		try {
			// The trimmed text is mapped to an alphabet id first, so " A " looks up "A"; with no
			// match get_id gives 0 and the query filters on a_id=0.
			int id = get_id(string.trim());
			String sql = "SELECT word FROM word where a_id=" + id;
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null)
				mCur.moveToNext();
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	/**
	 * Returns the a_id of the first matching alphabet row, or 0 when no row matches.
	 */
	int get_id(String s) {
		int id = 0;
		String sql = "SELECT a_id FROM alphabet where alphabet = ?";
		Cursor mCur = mDb.rawQuery(sql, new String[] { s });
		Log.e("Total", "" + mCur.getCount());
		// Only the first matching row is read, so duplicate alphabet rows resolve to the earliest
		// one returned.
		if (mCur != null && mCur.moveToFirst()) {
			id = mCur.getInt(0);
		}
		mCur.close();
		return id;

	}

	public Cursor getTestquestion(Integer integer) {
		Log.v("ovi", "integer: " + integer);
		String sql = "SELECT id,word_3 FROM bn_word where id =" + integer;
		// Unlike getTestData, this cursor is not moved, so the caller must position it before
		// reading.
		Cursor mCur = mDb.rawQuery(sql, null);

		if (mCur != null) {
			Log.v("ovii", "cursor null paay na");
			return mCur;
		}

		Log.v("ovii", "cursor null paay");
		return null;

	}

	public Cursor get_name(int i) {
		String sql = "SELECT letter,word_3,field3,field4,word_4 FROM bn_word where id ="
				+ i;
		// Columns come back at indexes 0 to 4 in the order listed in the SELECT.
		Cursor mCur = mDb.rawQuery(sql, null);
		if (mCur != null) {
			return mCur;
		}

		return null;
	}

	public Cursor get_objectNames(int i) {
		String sql = "SELECT letter,object_1,object2,object3,object4 FROM bn_word where id ="
				+ i;
		Cursor mCur = mDb.rawQuery(sql, null);
		if (mCur != null) {
			return mCur;
		}

		return null;
	}

}
