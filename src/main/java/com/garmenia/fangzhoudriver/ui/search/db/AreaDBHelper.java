/*
 * Local database of trade categories, filled from a bundled SQL script the first time the file is
 * created.
 */
package com.garmenia.fangzhoudriver.ui.search.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmenia.fangzhoudriver.R;

import java.util.Scanner;

/** 行业表 area_search，建表和数据在 res/raw/area_search.sql */
public class AreaDBHelper extends SQLiteOpenHelper {
	private final Context context;

	public AreaDBHelper(Context context) {
		super(context, "area_search.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.area_search), "UTF-8");
		scanner.useDelimiter(";");
		// Statements are split on every semicolon and blank pieces are skipped, so a semicolon
		// inside a quoted value would cut that statement in two.
		while (scanner.hasNext()) {
			String sql = scanner.next().trim();
			if (sql.length() > 0) {
				db.execSQL(sql);
			}
		}
		scanner.close();
	}

	/**
	 * The version stays 1 and upgrades do nothing, so a changed script does not reach an existing
	 * install.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor querySQL(String sql) {
		return getReadableDatabase().rawQuery(sql, null);
	}
}
