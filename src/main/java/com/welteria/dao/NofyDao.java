/*
 * Stores and reads notification rows in the nofy table, using NofyOpenHelper for database handles.
 * Each data method opens a handle, runs one insert, delete, update or query, then closes it, so no
 * connection outlives a call. A row written by insert can later be found with query(type), which
 * gives its _id. That _id then feeds querycount to read the stored count and update to change
 * count, date or content. queryall returns every row as beans.
 */
package com.welteria.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class NofyDao {
	/**
	 * Shared by all calls; each method asks it for a new database handle and closes that handle
	 * before returning.
	 */
	private NofyOpenHelper helper;

	public NofyDao(Context context) {
		helper = new NofyOpenHelper(context);
	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 if the row was not written, and that
	 * value is copied into the bean either way.
	 */
	public void insert(NofyBeen been) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", been.getType());
		values.put("itemid", been.getItemid());
		values.put("content", been.getContent());
		values.put("count", been.getCount());
		values.put("date", been.getDate());
		long id = db.insert("nofy", null, values);
		been.setId(id);
		db.close();
	}
	
	/**
	 * Returns the number of rows matched by _id, so 0 means no row had that id.
	 */
	public int delete(long id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { id + "" };
		int count = db.delete("nofy", whereClause, whereArgs);
		db.close();
		return count;
	}

	/**
	 * Only non-null arguments are added to the values, so passing null for a field leaves that
	 * column as it was.
	 */
	public void update(long id, String count, String date,String content) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = "nofy";
		ContentValues values = new ContentValues();
		if (count != null) {
			values.put("count", count);
		}
		if (date != null) {
			values.put("date", date);
		}
		if (content != null) {
			values.put("content", content);
		}
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { id + "" };
		db.update(table, values, whereClause, whereArgs);
		db.close();
	}

	// 返回第一条该类型记录的_id，没有则返回-1
	public long query(String type) {
		// Reads every row in table order and compares type in Java, stopping at the first row
		// whose type equals the argument.
		long id = -1;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("nofy", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String s = cursor.getString(cursor.getColumnIndex("type"));
			if (s.equals(type)) {
				id = cursor.getLong(cursor.getColumnIndex("_id"));
				break;
			}
		}
		cursor.close();
		db.close();
		return id;
	}
	
	/**
	 * The row must exist: moveToNext is called once and its result is not checked before count is
	 * read from the cursor.
	 */
	public String querycount(long id) {
		String count;
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = null;
		String selection = "_id=?";
		String[] selectionArgs = new String[] { id + "" };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = db.query("nofy", columns, selection, selectionArgs,
				groupBy, having, orderBy);
		cursor.moveToNext();
		count = cursor.getString(cursor.getColumnIndex("count"));
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * Builds one bean per row with all six columns. The order is by the date column's text,
	 * descending, so newest-first only holds while the stored date strings sort correctly as text.
	 */
	public ArrayList<NofyBeen> queryall() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String orderBy = "date DESC";
		Cursor cursor = db.query("nofy", null, null, null, null, null, orderBy);
		ArrayList<NofyBeen> list = new ArrayList<NofyBeen>();
		while(cursor.moveToNext()){
			NofyBeen been = new NofyBeen();
			been.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			been.setType(cursor.getString(cursor.getColumnIndex("type")));
			been.setContent(cursor.getString(cursor.getColumnIndex("content")));
			been.setItemid(cursor.getString(cursor.getColumnIndex("itemid")));
			been.setCount(cursor.getString(cursor.getColumnIndex("count")));
			been.setDate(cursor.getString(cursor.getColumnIndex("date")));
			list.add(been);
		}
		cursor.close();
		db.close();
		return list;
	}

}
