/*
 * Exposes the single SQLite table "jpush_history" through one content URI, opened through
 * JPushDbHelper at schema version 2. Every operation first checks that the URI equals contentUri
 * exactly, and does nothing on a mismatch, returning 0 or null. Insert fills in default date,
 * package and state values, and query without a selection returns only this app's rows, so the
 * defaults and the filter work as a pair. Any insert, and any update or delete that changes rows,
 * notifies observers of contentUri.
 */
package com.obdera.chinaacc.exam.zhongji.jpush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 推送历史内容提供者
 */
public class JPushHistoryContentProvider extends ContentProvider {
    // Database version.
    private int dbVersion = 2;
    private com.obdera.frame.jpush.ui.JPushDbHelper dbHelper;
    public static final Uri contentUri = Uri
            .parse("content://com.obdera.chinaacc.exam.zhongji.jpush.history");

    @Override
    public boolean onCreate() {
        dbHelper = new com.obdera.frame.jpush.ui.JPushDbHelper(getContext(), dbVersion);
        // A constructor never returns null, so this always reports success.
        return (dbHelper == null) ? false : true;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        int count = 0;
        // The match is exact, so an id URI such as the one insert returns (contentUri/7) matches
        // nothing and deletes no rows.
        if (contentUri.equals(uri)) {
            count = dbHelper.getWritableDatabase().delete("jpush_history",
                    where, selectionArgs);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(contentUri, null);
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The same directory MIME type is returned for any URI, including id URIs.
        return "vnd.android.cursor.dir/jpush";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        if (contentUri.equals(uri)) {

            // Defaults are the current time in milliseconds, this app's package name and false.
            // The package default is what lets the default filter in query find the row later.
            if (!values.containsKey("date")) {
                values.put("date", System.currentTimeMillis());
            }
            if (!values.containsKey("package")) {
                values.put("package", getContext().getPackageName());
            }
            if (!values.containsKey("state")) {
                values.put("state", false);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // "query" is the null-column hack, the column SQLite sets to NULL when values would
            // otherwise be empty.
            long id = db.insert("jpush_history", "query", values);
            if (id > 0) {
                // A new row id 7 yields a URI of contentUri with "/7" appended.
                result = Uri.withAppendedPath(contentUri, String.valueOf(id));
            }
            if (id < 0) {
                // SQLiteDatabase.insert returns -1 on failure, which surfaces here as an
                // exception.
                throw new IllegalArgumentException("Unknown Uri");
            }
            getContext().getContentResolver().notifyChange(result, null);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (contentUri.equals(uri)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only a null selection gets the package filter. A caller passing any selection of its
            // own sees rows from every package unless it filters by package itself.
            if (selection == null) {
                selectionArgs = new String[]{getContext().getPackageName()};
                selection = "package=?";
            }
            cursor = db.query("jpush_history", projection, selection,
                    selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        int count = 0;
        if (contentUri.equals(uri)) {
            count = dbHelper.getWritableDatabase().update("jpush_history",
                    values, selection, selectionArgs);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(contentUri, null);
            }
        }
        return count;
    }
}
