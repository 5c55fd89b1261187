package com.renvozo.mtaigid.gidlogic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvozo.mtaigid.gidlogic.db.AnalyticsContract.EventColumns;

/**
 * The events database: table "events", and the name-value tables "eventsparams" and
 * "appglobalparams".
 */
final class EventDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "teemo_events.db";
    private static final int DB_VERSION = 1;

    private static EventDbHelper instance;

    private EventDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    static synchronized EventDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EventDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Opens the database again when a caller closed it.
     */
    SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (" + EventColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + EventColumns.eventIdColumn + " TEXT, "
                + EventColumns.eventTypeColumn + " INTEGER, "
                + EventColumns.eventSourceColumn + " TEXT, "
                + EventColumns.timeColumn + " INTEGER, "
                + EventColumns.durationColumn + " INTEGER, "
                + EventColumns.paramsColumn + " TEXT, "
                + EventColumns.deviceInfoColumn + " TEXT)");
        db.execSQL("CREATE TABLE eventsparams (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE appglobalparams (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
