/*
 * Stores scanned codes in an SQLite table, one row per scan holding the code and its insert time
 * in milliseconds, and returns them as maps for a list adapter. SQLiteOpenHelper opens the
 * database on first use, and the shown callers close the helper when done. The table is created
 * once, when the database file is first made.
 */
package com.hello.barcodebound.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the scanned codes in SQLite: each record is the code and the time it was added.
 */
public final class HistoryManager extends SQLiteOpenHelper {
	/**
	 * These column names double as the map keys of buildHistoryItems, which HistoryActivity binds
	 * to its row views.
	 */
	static final String CODE = "text";
	static final String TIME = "timestamp";
	private static final String TABLE = "history";

	public HistoryManager(Context context) {
		super(context, "barcode_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an INTEGER PRIMARY KEY, so SQLite fills it in on each insert; it breaks ties in
		// buildHistoryItems.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, " + CODE + " TEXT, " + TIME + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addHistoryItem(String code) {
		ContentValues values = new ContentValues();
		values.put(CODE, code);
		// Wall-clock millis; two scans in the same millisecond fall back to id order when sorted.
		values.put(TIME, System.currentTimeMillis());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** the records, newest first, each with CODE (String) and TIME (Long) */
	public List<Map<String, Object>> buildHistoryItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] {CODE, TIME}, null, null, null, null,
				TIME + " DESC, id DESC");
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put(CODE, cursor.getString(0));
				item.put(TIME, cursor.getLong(1));
				items.add(item);
			}
		} finally {
			// Closed even when reading throws.
			cursor.close();
		}
		return items;
	}

	public void clearHistory() {
		// Deletes every row; the table stays for later inserts.
		getWritableDatabase().delete(TABLE, null, null);
	}
}
