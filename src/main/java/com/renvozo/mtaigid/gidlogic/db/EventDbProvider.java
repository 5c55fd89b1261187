package com.renvozo.mtaigid.gidlogic.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Serves EventStore's paths under authority "&lt;package&gt;.analytics.EventDbProvider":
 * "events" (rows of the events table; a query takes an optional "limit" parameter),
 * "eventsparams" and "appglobalparams" (name-value pairs: an update stores each value under its
 * name, a delete removes the names given as selection arguments).
 */
public class EventDbProvider extends ContentProvider {

    private static final String EVENTS = "events";
    private static final String EVENTS_PARAMS = "eventsparams";
    private static final String GLOBAL_PARAMS = "appglobalparams";

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        return EventDbHelper.getInstance(getContext()).getDatabase();
    }

    private static String table(Uri uri) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (EVENTS.equals(path) || EVENTS_PARAMS.equals(path) || GLOBAL_PARAMS.equals(path)) {
            return path;
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String limit = uri.getQueryParameter(AnalyticsContract.limitParam);
        return db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        if (EVENTS.equals(table)) {
            return uri.getPathSegments().size() > 1 ? AnalyticsContract.mimeEventItem : AnalyticsContract.mimeEventsDir;
        }
        return AnalyticsContract.mimeAppGlobalParamItem;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!EVENTS.equals(table(uri))) {
            update(uri, values, null, null);
            return uri;
        }
        long id = db().insert(EVENTS, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (EVENTS.equals(table)) {
            return db().delete(EVENTS, selection, selectionArgs);
        }
        if (selectionArgs == null || selectionArgs.length == 0) {
            return 0;
        }
        String marks = TextUtils.join(",", java.util.Collections.nCopies(selectionArgs.length, "?"));
        return db().delete(table, "name IN (" + marks + ")", selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (EVENTS.equals(table)) {
            return db().update(EVENTS, values, selection, selectionArgs);
        }
        SQLiteDatabase db = db();
        int count = 0;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            ContentValues pair = new ContentValues(2);
            pair.put("name", entry.getKey());
            pair.put("value", entry.getValue() == null ? null : entry.getValue().toString());
            if (db.insertWithOnConflict(table, null, pair, SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                count++;
            }
        }
        return count;
    }
}
