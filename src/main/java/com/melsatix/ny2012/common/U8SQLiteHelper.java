/*
 * Stores saved content items in a local SQLite table keyed by an integer id, along with layout,
 * title, content and an added-time string. onCreate creates the schema, and onUpgrade drops and
 * recreates the table, so raising DATABASE_VERSION erases every saved row. Each data method takes
 * the helper to open as an argument instead of using this instance, opens a database, does one
 * operation and closes it. Rows come in as maps keyed ID, Title, Content, LayoutID, LayoutName and
 * AddTime. They go out as maps keyed ID, Title, Content, LayoutID and OpTime.
 */
package com.melsatix.ny2012.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class U8SQLiteHelper extends SQLiteOpenHelper {
	/**
	 * The table name here is written out and must match TABLE_NAME, which onUpgrade and the data
	 * methods use.
	 */
	private final String CREATE_TABLE = "create table if not exists ny2_notes("
			+ "id integer primary key,"
			+ "layoutid varchar,"
			+ "layoutname varchar,"
			+ "title varchar,"
			+ "content varchar,"
			+ "addtime varchar"
			+ ")";
	private final String TABLE_NAME = "ny2_notes";
	private static final String DATABASE_NAME = "ny2.db";
	private static final int DATABASE_VERSION = 1;
	public final String KEY_ID = "id";
	public final String KEY_LAYOUTID = "layoutid";
	public final String KEY_LAYOUTNAME = "layoutname";
	public final String KEY_TITLE = "title";
	public final String KEY_CONTENT = "content";
	public final String KEY_ADDTIME = "addtime";

	public U8SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public U8SQLiteHelper myHelper = null;

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		this.onCreate(db);
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the row, such as a duplicate id, or 0 if
	 * insert throws. All six map keys must be present, since a missing one throws before the try.
	 */
	public long insertData(U8SQLiteHelper myHelper, HashMap<String, Object> rowValue) {
		long inserts = 0;
		SQLiteDatabase db = myHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, rowValue.get("ID").toString());
		values.put(KEY_TITLE, rowValue.get("Title").toString().trim());
		values.put(KEY_CONTENT, rowValue.get("Content").toString().trim());
		values.put(KEY_LAYOUTID, rowValue.get("LayoutID").toString());
		values.put(KEY_LAYOUTNAME, rowValue.get("LayoutName").toString().trim());
		// Stored add times carry a trailing space, and queryData sorts on this text.
		values.put(KEY_ADDTIME, rowValue.get("AddTime").toString() + " ");
		try {
			inserts = db.insert(TABLE_NAME, "id", values);
			db.close();
		} catch (Exception exp) {
		}
		return inserts;
	}

	public void updateData(U8SQLiteHelper myHelper, HashMap<String, Object> rowValue) {
		SQLiteDatabase db = myHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, rowValue.get("ID").toString());
		values.put(KEY_TITLE, rowValue.get("Title").toString());
		values.put(KEY_CONTENT, rowValue.get("Content").toString().trim());
		values.put(KEY_LAYOUTID, rowValue.get("LayoutID").toString());
		values.put(KEY_LAYOUTNAME, rowValue.get("LayoutName").toString().trim());
		values.put(KEY_ADDTIME, rowValue.get("AddTime").toString());
		try {
			// Overwrites the row whose id matches the map's ID, and inserts nothing when none
			// matches. Unlike insertData, Title is not trimmed and AddTime gets no trailing space.
			db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[] { rowValue.get("ID").toString() });
			db.close();
		} catch (Exception exp) {
		}
	}

	public void deleteData(U8SQLiteHelper myHelper, int id) {
		try {
			SQLiteDatabase db = myHelper.getWritableDatabase();
			// Because id is an int, the clause is always a plain numeric test such as id=42; an id
			// with no row deletes nothing.
			db.delete(TABLE_NAME, KEY_ID + "=" + id, null);
			db.close();
		} catch (Exception exp) {
		}
	}

	public ArrayList<HashMap<String, Object>> queryData(U8SQLiteHelper myHelper) {
		SQLiteDatabase db = myHelper.getReadableDatabase();
		// Rows come back sorted by the addtime string in descending text order, not by a parsed
		// time.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,KEY_ADDTIME + " desc");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		int idIndex = cursor.getColumnIndex(KEY_ID);
		int titleIndex = cursor.getColumnIndex(KEY_TITLE);
		int contentIndex = cursor.getColumnIndex(KEY_CONTENT);
		int layoutIdIndex = cursor.getColumnIndex(KEY_LAYOUTID);
		int layoutNameIndex = cursor.getColumnIndex(KEY_LAYOUTNAME);
		int addtimeIndex = cursor.getColumnIndex(KEY_ADDTIME);
		// On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
		// returned.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Layout name and title are joined with no separator, e.g. "A" and "B" give "AB". The
			// add time is returned under OpTime, the same key U8ListASyncTask produces.
			map.put("Title", cursor.getString(layoutNameIndex)+ cursor.getString(titleIndex));
			map.put("Content",cursor.getString(contentIndex));
			map.put("LayoutID", cursor.getString(layoutIdIndex));
			map.put("ID", cursor.getString(idIndex));
			map.put("OpTime", cursor.getString(addtimeIndex));
			listItem.add(map);
		}
		cursor.close();
		db.close();
		return listItem;
	}

}
