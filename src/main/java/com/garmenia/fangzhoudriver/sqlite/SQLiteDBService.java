/*
 * Single SQLiteOpenHelper for the logged-in user, stored in a file named after the user id.
 * Callers set the id with initLoginUserId, then getInstence builds and opens the database on first
 * use. clear closes it and drops the instance, so the next getInstence can open another user's
 * file.
 */
package com.garmenia.fangzhoudriver.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmenia.fangzhoudriver.MyApplication;

/** 当前登录用户自己的数据库（文件名为 uid.db） */
public class SQLiteDBService extends SQLiteOpenHelper implements ISQLiteDBService {
	private static String loginUserId;
	private static SQLiteDBService instence;

	private SQLiteDBService(Context context, String uid) {
		super(context, uid + ".db", null, 1);
	}

	public static synchronized void initLoginUserId(String uid) {
		loginUserId = uid;
	}

	/**
	 * The id is read only when the instance is first built; changing it afterwards has no effect
	 * until clear() is called.
	 */
	public static synchronized SQLiteDBService getInstence() {
		if (instence == null) {
			instence = new SQLiteDBService(MyApplication.getInstance(), loginUserId);
			// Opens the file right away, so creation happens here instead of on the first query.
			instence.getWritableDatabase();
		}
		return instence;
	}

	public static synchronized void clear() {
		if (instence != null) {
			instence.close();
			instence = null;
		}
	}

	/**
	 * No tables are created, so version 1 files start empty.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
