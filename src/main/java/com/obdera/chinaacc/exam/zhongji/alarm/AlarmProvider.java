/*
 * Keeps study reminders in the alarms table of alarms.db and serves them only at CONTENT_URI; any
 * other URI gets null from query and insert and 0 from update and delete. Query results watch the
 * URI for changes, and every insert, and any update or delete that touches rows, notifies that
 * URI, so open cursors refresh. The database is opened lazily through the helper on first query or
 * write.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 学习提醒的内容提供者：alarms.db的alarms表，只服务CONTENT_URI。
 */
public class AlarmProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.obdera.chinaacc.exam.zhongji.alarm/alarm");
	private SQLiteOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Schema version 1; onUpgrade does nothing, so changing the version keeps the old table as
		// it is.
		dbHelper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY, hour INTEGER, minutes INTEGER, "
						+ "daysofweek INTEGER, enabled INTEGER, message TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!CONTENT_URI.equals(uri)) {
			return null;
		}
		Cursor cursor = dbHelper.getReadableDatabase().query("alarms", projection, selection, selectionArgs,
				null, null, sortOrder);
		// Ties the cursor to the URI, so the notifyChange calls in insert and changed tell its
		// observers to requery.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!CONTENT_URI.equals(uri)) {
			return null;
		}
		long id = dbHelper.getWritableDatabase().insert("alarms", null, values);
		// SQLiteDatabase.insert returns -1 on failure, which becomes an exception here rather than
		// a URI with a negative id.
		if (id < 0) {
			throw new IllegalArgumentException("insert failed: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// An unknown URI counts as 0 rows, so changed sends no notification for it.
		return changed(uri, CONTENT_URI.equals(uri)
				? dbHelper.getWritableDatabase().update("alarms", values, selection, selectionArgs) : 0);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return changed(uri, CONTENT_URI.equals(uri)
				? dbHelper.getWritableDatabase().delete("alarms", selection, selectionArgs) : 0);
	}

	private int changed(Uri uri, int count) {
		// Notifies only when rows were actually changed, so an update or delete that matches
		// nothing stays silent.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// The same directory type is returned for every URI, including those the other methods
		// reject.
		return "vnd.android.cursor.dir/alarms";
	}
}
