/*
 * Opens jpush_history.db at the version the caller passes and creates the history table on first
 * open.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送历史数据库：表jpush_history记录收到的推送（时间、所属应用、是否已读、内容）
 */
public class JPushDbHelper extends SQLiteOpenHelper {

	public JPushDbHelper(Context context, int version) {
		super(context, "jpush_history.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS jpush_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "date INTEGER, package TEXT, state INTEGER, query TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops the table, so stored history is lost whenever the version passed in
		// rises.
		db.execSQL("DROP TABLE IF EXISTS jpush_history");
		onCreate(db);
	}
}
