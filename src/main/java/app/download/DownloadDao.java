/*
 * Records download state in the download table, one row per SignUtils.hash of the URL, so lookups
 * must pass the same URL string that was inserted. DownloadTask calls insertTask, then markRunning
 * and markCompleted or markFailed, and DownloadManager2.getStatus reads back through getStatus.
 * Every method uses DownloadManager2.database, which stays null until DownloadManager2.init runs.
 */
package app.download;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.SignUtils;

public class DownloadDao {
    static void insertTask(String url) {
        ContentValues values = new ContentValues();
        // The url column is the table's primary key, so CONFLICT_REPLACE overwrites an earlier row
        // for the same URL and resets its status to 1.
        values.put("url", SignUtils.hash(url));
        values.put("status", 1);
        DownloadManager2.database.insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Like the other mark methods, this only updates an existing row; for a URL never inserted it
     * changes zero rows and adds nothing.
     */
    static void markRunning(String url) {
        ContentValues values = new ContentValues();
        values.put("status", DownloadManager.STATUS_RUNNING);
        DownloadManager2.database.update("download", values, "url = ?", new String[]{SignUtils.hash(url)});
    }

    static void markFailed(String url) {
        ContentValues values = new ContentValues();
        values.put("status", DownloadManager.STATUS_FAILED);
        DownloadManager2.database.update("download", values, "url = ?", new String[]{SignUtils.hash(url)});
    }

    static void markCompleted(String url) {
        ContentValues values = new ContentValues();
        values.put("status", DownloadManager.STATUS_SUCCESSFUL);
        DownloadManager2.database.update("download", values, "url = ?", new String[]{SignUtils.hash(url)});
    }

    static int getStatus(String url) {
        // Returned when no row matches the hashed URL.
        int newStatus = DownloadManager.STATUS_PENDING;
        Cursor cursor = DownloadManager2.database.query("download", new String[]{"status"}, "url=?", new String[]{SignUtils.hash(url)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            newStatus = cursor.getInt(cursor.getColumnIndex("status"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return newStatus;
    }

    static void clearTasks() {
        // Keeps only completed rows; pending, running and failed rows are all removed.
        DownloadManager2.database.delete("download", "status != ?", new String[]{String.valueOf(DownloadManager.STATUS_SUCCESSFUL)});
    }
}
