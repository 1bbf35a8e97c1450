/*
 * Keeps one row per search keyword with its last search time; insert upserts and getSearchList
 * returns keywords newest first.
 */
package com.evvovio.appplatform.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovio.appplatform.application.AppGrobalVars;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章搜索关键词历史数据库
 */
public class SearchHistoryDatabaseHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "search_history";

	public SearchHistoryDatabaseHelper(Context context) {
		super(context, AppGrobalVars.DB_NAME_SEARCH, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (keyword TEXT PRIMARY KEY, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 保存关键词，已存在的关键词更新搜索时间
	 */
	public void insert(String keyword, String time) {
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("time", time);
		SQLiteDatabase db = getWritableDatabase();
		// replace deletes any row with the same keyword before inserting, so repeating a search
		// just refreshes its time.
		db.replace(TABLE_NAME, null, values);
		db.close();
	}

	/**
	 * 查询关键词历史，最近搜索的在前
	 */
	public List<String> getSearchList() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// time is TEXT, so it is cast for numeric order: as text "999" would sort above "1000", as
		// integers 1000 comes first. Non-numeric times cast to 0 and sort last.
		Cursor cursor = db.query(TABLE_NAME, new String[] { "keyword" }, null, null, null, null,
				"CAST(time AS INTEGER) DESC");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}
}
