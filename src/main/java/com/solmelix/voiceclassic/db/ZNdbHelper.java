/*
 * Opens the app's SQLite database; the helper itself creates and upgrades nothing.
 */
package com.solmelix.voiceclassic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class ZNdbHelper extends SQLiteOpenHelper {

	// 只取文件名，数据库放在应用自己的databases目录
	public ZNdbHelper(Context context, String name, CursorFactory factory, int version) {
		// A path becomes just its last part, so "/sdcard/x/voice.db" opens "voice.db".
		super(context, new File(name).getName(), factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 表由SqlHelper.CreatTable每次构造时创建(IF NOT EXISTS)
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
