/*
 * Stores the city list in a local SQLite table through CityDBHelper and reads it back as
 * CityListDate objects. Callers share the instance from getInstance; addCityListBean replaces the
 * whole table with a downloaded list, while the list queries return rows with hot cities first and
 * then by index letter. Column ids holds cityid and c_abc holds index_abc in both directions.
 */
package com.zaldevia.app.citychoose.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldevia.app.citychoose.CityListDate;

import java.util.ArrayList;

public class CityDBOperator {
	
	private CityDBHelper dbHelper;
	private static CityDBOperator instance = null;
	private static final String TAG = "CityDBOperator";
	
	/**
	 * The first caller's Context builds the only instance; contexts passed on later calls are
	 * ignored.
	 */
	public static CityDBOperator getInstance(Context context){
		if(instance==null)
			instance = new CityDBOperator(context);
		return instance;
	}
	
	public CityDBOperator(Context context){
		dbHelper = new CityDBHelper(context);
	}
	
	public void closeDb(){
		dbHelper.close();
	}

	/**
	 * A failure while reading is logged and the rows read so far are returned, so the result is
	 * never null but may be partial; the cursor is closed in every case.
	 */
	public ArrayList<CityListDate> getAllCityListData(){
		ArrayList<CityListDate> infos = new ArrayList<CityListDate>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select ids, c_city_name, c_abc, pinyin, c_ishot, c_longitude, c_latitude, area_id " +
					 "from citylist_table " +
					 "order by c_ishot desc, c_abc";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				CityListDate info = new CityListDate();
				info.cityid = c.getString(0);
				info.cityname = c.getString(1);
				info.index_abc = c.getString(2);
				info.pinyin = c.getString(3);
				// ishot is stored as 1 or 0 by the insert methods, so only 1 reads back as true.
				info.ishot = c.getInt(4)==1? true: false;
				info.areaid = c.getString(7);
				infos.add(info);
			}
		} catch (Exception e) {
			Log.e(TAG, "getAllCityListData Error:"+e);
		} finally{
			if(c!=null)
				c.close();
		}
		return infos;
	}
	
	/**
	 * The same keyword is wrapped in wildcards and matched anywhere in pinyin, pinyinfirst or the
	 * city name, so "men" finds any row containing it in one of those columns.
	 */
	public ArrayList<CityListDate> getCityListDataByKeywor(String s){
		ArrayList<CityListDate> infos = new ArrayList<CityListDate>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select ids, c_city_name, c_abc, pinyin, " +
					 "c_ishot, c_longitude, c_latitude, area_id " +
					 "from citylist_table " +
					 "where pinyin like ? " +
					 "or pinyinfirst like ? " +
					 "or c_city_name like ? " +
					 "order by  c_ishot desc,c_abc";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, new String[]{"%%"+s+"%%","%%"+s+"%%","%%"+s+"%%"});
			while (c.moveToNext()) {
				CityListDate info = new CityListDate();
				info.cityid = c.getString(0);
				info.cityname = c.getString(1);
				info.index_abc = c.getString(2);
				info.pinyin = c.getString(3);
				info.ishot = c.getInt(4)==1? true: false;
				info.areaid = c.getString(7);
				infos.add(info);
			}
		} catch (Exception e) {
			Log.e(TAG, "getAllCityListData Error:"+e);
		} finally{
			if(c!=null)
				c.close();
		}
		return infos;
	}
	
	/**
	 * A null or empty list returns before anything is deleted, so the old table survives an empty
	 * download; otherwise all rows are removed first and each entry is inserted in list order.
	 */
	public void addCityListBean(ArrayList<CityListDate> infos){
		if(infos==null||infos.size()==0)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("citylist_table", null, null);
		
		String sql = "insert into citylist_table(ids, c_city_name, c_abc, pinyin, pinyinfirst, c_ishot, c_longitude, c_latitude, area_id) " +
					 "values (?,?,?,?,?,?,?,?,?)";
		for(CityListDate info : infos)
			db.execSQL(sql,new Object[]{
					info.cityid, info.cityname, info.index_abc, info.pinyin,
					info.pinyinFirst,info.ishot?1:0,
					info.c_longitude,info.c_latitude,
					info.areaid});
	}
	
	public void addCityListData(CityListDate info){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into citylist_table(ids, c_city_name, c_abc, pinyin, pinyinfirst, c_ishot, c_longitude, c_latitude, area_id) " +
					 "values (?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql,new Object[]{
				info.cityid, info.cityname, info.index_abc, info.pinyin,
				info.pinyinFirst,info.ishot?1:0,
				info.c_longitude,info.c_latitude,
				info.areaid});
	}
	
	/**
	 * Returns true when at least one row with that ids value was removed.
	 */
	public boolean deleteByCityIds(String ids){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int result = db.delete("citylist_table", "ids=?", new String[]{ids});
		return result>0?true:false;
	}
	
	/**
	 * Returns the first matching row, or null when none matches or the query fails; unlike the
	 * list queries it also fills longitude and latitude.
	 */
	public CityListDate getCityListDataById(String ids){
		CityListDate info = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select ids, c_city_name, c_abc, pinyin, c_ishot, c_longitude, c_latitude, area_id " +
					 "from citylist_table where ids=?";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, new String[]{ids});
			if (c.moveToNext()) {
				info = new CityListDate();
				info.cityid = c.getString(0);
				info.cityname = c.getString(1);
				info.index_abc = c.getString(2);
				info.pinyin = c.getString(3);
				info.ishot = c.getInt(4)==1? true: false;
				info.c_longitude = c.getFloat(5);
				info.c_latitude = c.getFloat(6);
				info.areaid = c.getString(7);
			}
		} catch (Exception e) {
			Log.e(TAG, "getCityListDataById Error:"+e);
		} finally{
			if(c!=null)
				c.close();
		}
		return info;
	}
}
