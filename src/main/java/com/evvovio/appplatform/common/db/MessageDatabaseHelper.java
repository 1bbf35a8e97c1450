/*
 * Stores received push messages in one SQLite table and reads, deletes or clears them. Every
 * method opens its own database handle and closes it before returning, so callers hold no
 * connection between calls.
 */
package com.evvovio.appplatform.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovio.appplatform.application.AppGrobalVars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息数据库
 */
public class MessageDatabaseHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "message";

	public MessageDatabaseHelper(Context context) {
		super(context, AppGrobalVars.DB_NAME_PUSH, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising and never reused, which the id DESC ordering relies on to
		// put the newest first.
		db.execSQL("CREATE TABLE " + TABLE_NAME
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored messages are lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 保存一条推送消息
	 */
	public long insert(String title, String message, String time) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("message", message);
		values.put("time", time);
		SQLiteDatabase db = getWritableDatabase();
		// Returns the new row id, or -1 if the insert fails.
		long id = db.insert(TABLE_NAME, null, values);
		db.close();
		return id;
	}

	/**
	 * 查询全部推送消息，最新的在前；每条的key为id、title、message、time
	 */
	public List<Map<String, String>> selectMessageListing() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "title", "message", "time" },
				null, null, null, null, "id DESC");
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			// The numeric id is turned into a string so it can be passed straight back to
			// deleteMessage.
			map.put("id", String.valueOf(cursor.getLong(0)));
			map.put("title", cursor.getString(1));
			map.put("message", cursor.getString(2));
			map.put("time", cursor.getString(3));
			list.add(map);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 删除一条推送消息
	 */
	public boolean deleteMessage(String id) {
		SQLiteDatabase db = getWritableDatabase();
		// The id is bound as a query argument; an unknown id deletes nothing and returns false.
		int count = db.delete(TABLE_NAME, "id = ?", new String[] { id });
		db.close();
		return count > 0;
	}

	/**
	 * 清空推送消息
	 */
	public void clearDatabaseCache() {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes the rows but keeps the table; later ids continue from the old sequence.
		db.delete(TABLE_NAME, null, null);
		db.close();
	}
}
