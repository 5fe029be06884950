/*
 * Opens city.db, which holds one table of city rows with names, pinyin, a hot flag, coordinates
 * and an area id. Upgrading drops and recreates the table, which discards cached rows, and an
 * upgrade runs only when DB_VERSION is raised.
 */
package com.zaldevia.app.citychoose.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 开通城市的本地缓存库
 */
public class CityDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "city.db";
	private static final int DB_VERSION = 1;

	public CityDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table citylist_table(ids TEXT, c_city_name TEXT, c_abc TEXT, pinyin TEXT, pinyinfirst TEXT, "
				+ "c_ishot INTEGER, c_longitude REAL, c_latitude REAL, area_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists citylist_table");
		onCreate(db);
	}
}
