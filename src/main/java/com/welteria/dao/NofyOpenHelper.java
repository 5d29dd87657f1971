/*
 * Creates and opens nofy.db at schema version 2 with a single nofy table whose _id autoincrements
 * and whose other five columns are text. onUpgrade does nothing, so an existing table is kept
 * unchanged on upgrade.
 */
package com.welteria.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NofyOpenHelper extends SQLiteOpenHelper {

	public NofyOpenHelper(Context context) {
		super(context, "nofy.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table nofy(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "type varchar(20), itemid varchar(20), content varchar(20),"
				+ " count varchar(20), date varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
