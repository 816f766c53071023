/*
 * Keeps shopping-cart rows in the SQLite table "cart", where rows are matched by product id and
 * the quantity is held in "number". The constructor opens one writable connection, and every
 * method shares it until closeDB. The addCart methods first look for an existing row and then
 * either update its number or insert a new row. querys and queryNumber read the stored values
 * back.
 */
package com.telronex.hhyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telronex.hhyapp.Models.Shopcart;
import com.telronex.hhyapp.Models.shop.BuyItem;
import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.Utils.L;

import java.util.ArrayList;
import java.util.List;

//数据库管理类

public class DBManager {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	public void addShopcarts(List<Shopcart> shopcarts) {
		// All inserts run in one transaction. If any row throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back the whole batch.
		db.beginTransaction(); // 开始事务
		try {
			for (Shopcart b : shopcarts) {
				db.execSQL("INSERT INTO cart (id, number) VALUES(?,?)",
						new Object[] { b.getId(), b.getAmount() });
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	public void addShopcart(BuyItem b) {
		db.beginTransaction(); // 开始事务
		// Values fill the columns by position: product id, then item id, then amount. Their order
		// must match the table's column order.
		db.execSQL("INSERT INTO cart VALUES(?,?,?)",
				new Object[] { b.getProduct().getId(), b.getId(), b.getAmount()});
		db.setTransactionSuccessful();
		db.endTransaction(); // 处理完成
	}

	public void addShopcart(Product p) {
		db.beginTransaction(); // 开始事务
		// Inserts a new row with an empty second value and a starting quantity of 1.
		db.execSQL("INSERT INTO cart VALUES(?,?,?)",
				new Object[] { p.getId(), "", 1});
		db.setTransactionSuccessful();
		db.endTransaction(); // 处理完成
	}

	/**
	 * Overwrites the number on the row for the item's product id. If no row matches, nothing
	 * changes.
	 */
	public void updateMunber(BuyItem bean) {
		ContentValues cv = new ContentValues();
		cv.put("number", bean.getAmount());
		db.update("cart", cv, "id = ?", new String[] { bean.getProduct().getId().toString() });
	}

	public void updateMunber(Product bean) {
		ContentValues cv = new ContentValues();
		cv.put("number", bean.getNum());
		db.update("cart", cv, "id = ?", new String[] { bean.getId().toString() });
	}
	
	public void deleteOldShopcart(BuyItem item) {
		db.delete("cart", "id = ?",
				new String[] { String.valueOf(item.getProduct().getId()) });
	}
	
	
	/**
	 * Builds one Shopcart from the id and number columns of each row. An empty table gives an
	 * empty list.
	 */
	public List<Shopcart> querys() {
		List<Shopcart> shopcarts = new ArrayList<Shopcart>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			Shopcart shopcart = new Shopcart();
			shopcart.setId(c.getInt(c.getColumnIndex("id")));
			shopcart.setAmount(c.getInt(c.getColumnIndex("number")));
			shopcarts.add(shopcart);
		}
		c.close();
		return shopcarts;
	}
	
	/**
	 * Increments the stored quantity and changes p along the way. With a stored number of 2, p's
	 * num becomes 3 and 3 is written back. Without a row, a new row with number 1 is inserted.
	 */
	public void addCart(Product p) {
		Cursor cursor = db.query("cart", new String[]{"number"}, "id = ? ", new String[]{p.getId().toString()}, null, null, null);
		if(cursor.moveToNext()) {
			int number = cursor.getInt(cursor.getColumnIndex("number"));
			L.i(cursor.getInt(cursor.getColumnIndex("number"))+"");
			p.setNum(number + 1);
			updateMunber(p);
		}else {
			addShopcart(p);
		}
		cursor.close();
	}
	
	/**
	 * Unlike the Product overload, an existing row takes the item's amount as it is rather than an
	 * increment.
	 */
	public void addCart(BuyItem item) {
		Cursor cursor = db.query("cart", new String[]{"number"}, "id=?", new String[]{item.getProduct().getId().toString()}, null, null, null);
		if(cursor.moveToNext()) {
			cursor.getInt(cursor.getColumnIndex("number"));
			L.i(cursor.getInt(cursor.getColumnIndex("number"))+"");
			updateMunber(item);
		}else {
			addShopcart(item);
		}
		cursor.close();
	}
	
	/**
	 * Copies the stored number into item; if there is no row, item keeps its current amount.
	 */
	public void queryNumber(BuyItem item) {
		Cursor cursor = db.query("cart", new String[]{"number"}, "id=?", new String[]{item.getProduct().getId().toString()}, null, null, null);
		// If several rows share the id, the last row read sets the amount.
		while(cursor.moveToNext()){
			cursor.getInt(cursor.getColumnIndex("number"));
			L.i(cursor.getInt(cursor.getColumnIndex("number"))+"");
			item.setAmount(cursor.getInt(cursor.getColumnIndex("number")));
		}
		cursor.close();
	}
	
	/**
	 * Returns every cart row, and the caller must close the cursor, as querys does.
	 */
	public Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM cart", null);
	}
	
	public void closeDB() {
		db.close();
	}
}
