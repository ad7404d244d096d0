package com.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ui.Util;

import java.io.IOException;

/**
 * The letters database, built once from the SQL script in assets.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "alphabet.db";
	private static final String DB_SCRIPT = "alphabet.sql";
	private final Context mContext;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	/**
	 * Runs the script when the database does not exist yet; an unreadable script leaves no
	 * database behind.
	 */
	public void createDataBase() throws IOException {
		if (mContext.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		String[] statements = Util.readAsset(mContext, DB_SCRIPT).split(";\n");
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (String statement : statements) {
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void openDataBase() throws SQLException {
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
