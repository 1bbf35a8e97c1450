// 代替 evvovio 框架（未公开发布）中的 com.evvovio.framework.cachefoundation.cache.DatabaseHelper：网络请求结果的本地缓存库。
package com.evvovio.framework.cachefoundation.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存数据库：以请求地址+参数为键保存服务器返回的数据
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "framework_cache.db";

	private static final String TABLE = "http_cache";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (cache_key TEXT PRIMARY KEY, content TEXT, update_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 读取缓存，没有时返回 null
	 */
	public synchronized String getCache(String key) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "content" },
				"cache_key=?", new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 保存（覆盖）缓存
	 */
	public synchronized void putCache(String key, String content) {
		ContentValues values = new ContentValues();
		values.put("cache_key", key);
		values.put("content", content);
		values.put("update_time", System.currentTimeMillis());
		getWritableDatabase().replace(TABLE, null, values);
	}

	/**
	 * 清除全部缓存
	 */
	public synchronized void clearDatabaseCache() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
