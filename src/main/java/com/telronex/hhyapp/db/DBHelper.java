/*
 * Opens the app's SQLite database hhyapp.db at version 1. The first time the file is made, it
 * creates two tables: cart and search.
 */
package com.telronex.hhyapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//数据库: 购物车表cart(商品id, 购物项id, 数量) 与搜索历史表search

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "hhyapp.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cart has no primary key or unique constraint, so the same id can appear in several rows
		// unless callers prevent it.
		db.execSQL("CREATE TABLE cart(id INTEGER, bid TEXT, number INTEGER)");
		// AUTOINCREMENT ids grow with each insert, which gives the history an insertion order.
		db.execSQL("CREATE TABLE search(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
