/*
 * Stores push messages, media entries, guide entries and history rows in a SQLite database opened
 * through ZNdbHelper at Constant.SQL_PATH, and offers insert, update, delete and query helpers
 * over its four tables. Each write method opens the writable database into the shared database
 * field, runs one statement and closes it again. Reads take two steps: rawQuery returns a cursor,
 * and the caller passes it to the Prise...Cusorr method that matches the table, which turns the
 * rows into ContentValues and then calls closedb. closedb sets openHelper to null, so each
 * instance serves at most one such read, and getinitstanc builds a fresh instance with a new
 * helper on every call.
 */
package com.solmelix.voiceclassic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.push.MessageBean;
import com.solmelix.supervoiceservice.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {
	private SQLiteDatabase database;
	private ZNdbHelper openHelper;
	/**
	 * Only assigned and returned by getinitstanc; each call replaces it with a new instance, so it
	 * never serves as a shared cache.
	 */
	private static SqlHelper databasehelper = null;
	/**
	 * Set by rawQuery and released by closedb; if the query throws, the field keeps its earlier
	 * value, which may be null, and that is what rawQuery returns.
	 */
	private Cursor cursor;

	private SqlHelper(Context context) {
		if (openHelper == null) {
			openHelper = new ZNdbHelper(context, Constant.SQL_PATH, null,
					5);
		}

		// A failure while creating tables is printed and swallowed, so the constructor still
		// finishes and the instance is returned.
		try {
			CreatTable(openHelper.getWritableDatabase());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建表格
	private void CreatTable(SQLiteDatabase db) {
		String sql = null;
		// Messages has no primary key, so several rows may share one id; the update and delete
		// methods keyed on id affect all of them.
		sql = "create table IF NOT EXISTS Messages ([id]   text,[type]  text,[title]  text,[message]  text,[imagepath]  text,[url]  text,[time]   datetime default (datetime('now', 'localtime')))";
		db.execSQL(sql);
		// xvideoes and Thistory number their rows themselves through an autoincrement id, unlike
		// Messages and guids, whose id is text supplied by the caller.
		sql = "create table IF NOT EXISTS xvideoes ([id] integer PRIMARY KEY autoincrement,[album]  text,[title]  text,[artist]  text,[displayName]  text,[mimeType]  text,[path]  text,[size]  text,[duration]  text,[image]  text )";
		db.execSQL(sql);
		sql = "create table IF NOT EXISTS guids ([id] text,[type]  text,[title]  text,[imagepath]  text,[url]  text,[mark]  text,[activity]  text,[time]   datetime default (datetime('now', 'localtime')))";
		db.execSQL(sql);
		sql = "create table IF NOT EXISTS Thistory ([id]   integer PRIMARY KEY autoincrement,[type]  text,[title]  text,[message]  text,[url]  text,[mark]  text,[time]   datetime default (datetime('now', 'localtime')))";
		db.execSQL(sql);
		// Closes the handle the constructor opened; later methods reopen the database as they need
		// it.
		db.close();
	}

	/**
	 * Every call runs the constructor again, so the CREATE TABLE IF NOT EXISTS statements run each
	 * time but change nothing once the tables exist.
	 */
	public static SqlHelper getinitstanc(Context context) {
		databasehelper = new SqlHelper(context);
		return databasehelper;
	}

	/**
	 * 保存消息
	 * 
	 */
	public synchronized long batchInsert(MessageBean msgbean) {
		long id = 0;
		ContentValues values = new ContentValues();
		// id and type are passed as Integer values; the text affinity of these columns makes
		// SQLite store them as text.
		values.put("id", Integer.valueOf(msgbean.getId()));
		values.put("type", Integer.valueOf(msgbean.getType()));
		values.put("title", msgbean.getTitle());
		values.put("message", msgbean.getMessage());
		values.put("url", msgbean.getUrl());
		values.put("imagepath", msgbean.getImagepath());
		values.put("time", msgbean.getTime());
		database = openHelper.getWritableDatabase();
		// insert returns the new rowid, or -1 if the insert fails.
		id = database.insert("Messages", null, values);
		database.close();
		return id;
	}

	/**
	 * 通過某個值更新表
	 * 
	 */
	public synchronized int batchUpdate(ContentValues values, String id) {
		int lastrow = 0;
		database = openHelper.getWritableDatabase();
		String[] arrg = { id };
		// Returns the number of rows changed; with duplicate ids in Messages this can be more than
		// one, and it is 0 when nothing matches.
		lastrow = database
				.update("Messages", values, "id=?", arrg);
		database.close();
		return lastrow;
	}

	/**
	 * 删除单条记录
	 * 
	 */
	public synchronized void QuqertMsgDelete(String keys) {
		database = openHelper.getWritableDatabase();
		String[] arrg = { keys };
		// Removes every Messages row whose id equals keys; a key that matches nothing deletes
		// nothing.
		database.delete("Messages", "id=?", arrg);
		database.close();
	}

	/**
	 * 查询获得所有列表
	 */
	public synchronized Cursor rawQuery(String sql, String[] str) {
		try {
			// The database is left open here because the returned cursor reads from it; the
			// Prise...Cusorr methods close both.
			database = openHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, str);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * 调用查询
	 * 
	 */
	public synchronized List<ContentValues> PriseCusorr(Cursor cursor) {
		List<ContentValues> map = new ArrayList<ContentValues>();
		// getColumnIndex returns -1 for a column the query did not select, so the SQL passed to
		// rawQuery must select all seven Messages columns.
		int CN_ID = cursor.getColumnIndex("id");
		int CN_TYPE = cursor.getColumnIndex("type");
		int CN_TITLE = cursor.getColumnIndex("title");
		int CN_MESSAGE = cursor.getColumnIndex("message");
		int CN_TIME = cursor.getColumnIndex("time");
		int CN_URL = cursor.getColumnIndex("url");
		int CN_IMAGEPATH = cursor.getColumnIndex("imagepath");
		while (cursor.moveToNext()) {
			ContentValues bMap = new ContentValues();
			// getInt converts the text id to a number; text that is not numeric reads as 0.
			bMap.put("id", cursor.getInt(CN_ID));
			bMap.put("type", cursor.getInt(CN_TYPE));
			bMap.put("title", cursor.getString(CN_TITLE));
			bMap.put("message", cursor.getString(CN_MESSAGE));
			bMap.put("time", cursor.getString(CN_TIME));
			bMap.put("url", cursor.getString(CN_URL));
			bMap.put("imagepath", cursor.getString(CN_IMAGEPATH));
			
			map.add(bMap);
		}
		// The cursor is closed first, then closedb closes the database and helper, so the returned
		// list is the only copy of the rows.
		cursor.close();
		closedb();
		return map;
	}
	/**
	 * 调用查询
	 * 
	 */
	public synchronized List<ContentValues> PriseguidCusorr(Cursor cursor) {
		List<ContentValues> map = new ArrayList<ContentValues>();
		// Expects the guids columns, including mark and activity, all of which must be present in
		// the query.
		int CN_ID = cursor.getColumnIndex("id");
		int CN_TYPE = cursor.getColumnIndex("type");
		int CN_TITLE = cursor.getColumnIndex("title");
		int CN_MARK = cursor.getColumnIndex("mark");
		int CN_TIME = cursor.getColumnIndex("time");
		int CN_URL = cursor.getColumnIndex("url");
		int CN_IMAGEPATH = cursor.getColumnIndex("imagepath");
		int CN_ACTIVITY = cursor.getColumnIndex("activity");
		while (cursor.moveToNext()) {
			ContentValues bMap = new ContentValues();
			bMap.put("id", cursor.getInt(CN_ID));
			bMap.put("type", cursor.getInt(CN_TYPE));
			bMap.put("title", cursor.getString(CN_TITLE));
			bMap.put("mark", cursor.getString(CN_MARK));
			bMap.put("time", cursor.getString(CN_TIME));
			bMap.put("url", cursor.getString(CN_URL));
			bMap.put("imagepath", cursor.getString(CN_IMAGEPATH));
			bMap.put("activity", cursor.getString(CN_ACTIVITY));
			map.add(bMap);
		}
		cursor.close();
		closedb();
		return map;
	}

	/**
	 * 按id删除指定表中的单条记录
	 * 
	 */
	public synchronized void batchDelete(String tableName, String id) {
		database = openHelper.getWritableDatabase();
		String[] arrg = { id };
		database.delete(tableName, "id=?", arrg);
		database.close();
	}

	/**
	 * 清空表格数据
	 * 
	 * @param tableName
	 */
	public synchronized void batchloadtableDelete(String tableName) {
		database = openHelper.getWritableDatabase();
		// The table name is concatenated into the SQL, so it must be an existing table name; every
		// row is removed but the table remains.
		database.execSQL("delete  from " + tableName);
		database.close();
	}

	/**
	 * Closes the database, then the helper, then the cursor field, and clears the helper and
	 * cursor references.
	 */
	private void closedb() {
		if (database != null) {
			database.close();
		}
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * 通过某个值更改某个表
	 * 
	 */
	public synchronized int SqlisthistoryUpdate(String table,
			ContentValues values, String url) {
		int lastrow = 0;
		database = openHelper.getWritableDatabase();
		String[] arrg = { url };
		// Matches on url rather than id, so every row in the given table that shares this url is
		// updated; returns the count.
		lastrow = database.update(table, values, "url=?", arrg);
		database.close();
		return lastrow;
	}

	/**
	 * 清空表格的数据 tablename为表格名称
	 */
	public void clearTable(String tablename) {
		// Same effect as batchloadtableDelete: all rows of the named table are deleted and the
		// table itself is kept.
		String sql = "DELETE FROM " + tablename + ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();
	}

	/**
	 * 调用查询
	 * 
	 */
	public synchronized List<ContentValues> PriseCusorrhistory(Cursor cursor) {
		List<ContentValues> map = new ArrayList<ContentValues>();
		int CN_ID = cursor.getColumnIndex("id");
		int CN_TYPE = cursor.getColumnIndex("type");
		int CN_TITLE = cursor.getColumnIndex("title");
		int CN_MESSAGE = cursor.getColumnIndex("message");
		int CN_TIME = cursor.getColumnIndex("time");
		int CN_URL = cursor.getColumnIndex("url");
		int CN_MARK = cursor.getColumnIndex("mark");
		while (cursor.moveToNext()) {
			ContentValues bMap = new ContentValues();
			bMap.put("id", cursor.getInt(CN_ID));
			bMap.put("type", cursor.getInt(CN_TYPE));
			bMap.put("title", cursor.getString(CN_TITLE));
			bMap.put("message", cursor.getString(CN_MESSAGE));
			bMap.put("time", cursor.getString(CN_TIME));
			bMap.put("url", cursor.getString(CN_URL));
			// Reads mark as an integer here, while PriseguidCusorr reads the mark column of guids
			// as a string.
			bMap.put("mark", cursor.getInt(CN_MARK));
			map.add(bMap);
		}
		cursor.close();
		closedb();
		return map;
	}
	/**
	 * 向指定表插入数据
	 * 
	 */
	public synchronized long baseInsert(ContentValues values,String tablename) {
		long id = 0;
		database = openHelper.getWritableDatabase();
		// Works on any table; returns the new rowid, or -1 when the insert fails.
		id = database.insert(tablename, null, values);
		database.close();
		return id;
	}
	/**
	 * 通過某個值更新表
	 * 
	 */
	public synchronized int baseUpdate(ContentValues values, String tablename,
			String id) {
		int lastrow = 0;
		database = openHelper.getWritableDatabase();
		String[] arrg = { id };
		// Updates every row of the given table whose id equals the argument and returns how many
		// rows changed.
		lastrow = database.update(tablename, values, "id=?",
				arrg);
		database.close();
		return lastrow;
	}

}
