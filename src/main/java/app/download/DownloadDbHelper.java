/*
 * Opens download_db and creates its one download table, keyed by the url text column with an
 * integer status; version 1 has no upgrade steps.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "download_db";
    private static final int DATABASE_VERSION = 1;

    public DownloadDbHelper(Context context) {
        // Passes the literal 1, equal to DATABASE_VERSION.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`url` TEXT PRIMARY KEY, `status` INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
