/*
 * Stores search terms in the "search" table through one writable connection opened in the
 * constructor. addSearch skips a term that is already stored and otherwise inserts it only while
 * fewer than ten rows exist. querys returns the names with the highest id first.
 */
package com.telronex.hhyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

//数据库管理类

public class SearchDBManager {
	private DBHelper helper;
	private SQLiteDatabase db;

	public SearchDBManager(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}
	
	public void addSearch(String s){
		// The single "id,name" entry yields two columns, so index 1 is the name.
		Cursor cursor = db.query("search",
				new String[] { "id,name" },
				null, null, null,
				null, "id desc", null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			if(name.equals(s)){
				cursor.close();
				return;
			}
		}
		// With 10 or more stored rows, the new term is dropped.
		if (cursor.getCount() < 10) {
			add(s);
		}
		cursor.close();
	}

	public void add(String s) {
		ContentValues values = new ContentValues();
		values.put("name", s);
		
		db.insert("search", null, values);
	}

	public void update(String s) {
		ContentValues cv = new ContentValues();
		cv.put("name", s);
		Cursor c = queryTheCursor();
		// The target id is the row count minus one, so with 5 rows, id "4" is updated.
		db.update("search", cv, "id = ?", new String[] { c.getCount()-1+"" });
		c.close();
	}

	public List<String> querys() {
		List<String> names = new ArrayList<String>();
		Cursor cursor = db.query("search",
				new String[] { "id,name" },
				null, null, null,
				null, "id desc", null);
		 while (cursor.moveToNext()) {
             String s = cursor.getString(1);
             names.add(s);
        }
		cursor.close();
		return names;
	}
	
	public Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM search", null);
	}
	
	public void closeDB() {
		db.close();
	}
}
