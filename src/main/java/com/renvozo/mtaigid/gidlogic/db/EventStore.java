/*
 * Wraps ContentResolver calls against a provider whose authority is the app package name plus
 * ".analytics.EventDbProvider". It offers insert, update, delete and query on the events path,
 * plus writes to two parameter paths. EventRecord fields become ContentValues through
 * toContentValues, which omits empty strings. Each resolver call catches exceptions and returns
 * -1, 0, null or nothing instead of throwing. countWhere instead opens the database directly
 * through EventDbHelper. trimOldEvents builds a raw WHERE clause that keeps only the newest events
 * under a cap.
 */
package com.renvozo.mtaigid.gidlogic.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.logging.LogFacade;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.db.AnalyticsContract.EventColumns;
import app.logging.ErrorLogger;
import app.model.EventRecord;

/**
 * @description 事件存储封装，通过 Content 实现
 */
public final class EventStore {
    /**
     * Log tag used by every error and debug line in this class.
     */
    private static final String tag = "EventStoreManager";

    /**
     * 新增一条数据
     *
     * @param recordObj EventRecord
     * @return long
     */
    public static long insert(@NonNull Context context, EventRecord recordObj) {
        // Returns the new row id, or -1 when the provider returns no URI, gives an empty id, or
        // any step throws.
        ContentResolver contentResolver = context.getContentResolver();
        long resultId;

        try {
            Uri insertUri = contentResolver.insert(eventsUri(context), toContentValues(recordObj));
            if (insertUri == null) {
                resultId = -1;
            } else {
                String id = insertUri.getPathSegments().get(1);
                if (TextUtils.isEmpty(id)) {
                    resultId = -1;
                } else {
                    resultId = Long.parseLong(id); // 返回新 row 的 ID
                }
            }
        } catch (Exception e) {
            LogFacade.error(tag, e.toString());
            resultId = -1;
            ErrorLogger.log(e);
        }
        return resultId;
    }

    public static int deleteById(@NonNull Context context, long id) {
        // Negative ids never reach the provider, so the -1 failure result of insert can be passed
        // in directly and yields 0.
        if (id < 0) {
            return 0;
        }
        // The id is bound as a selection argument, not concatenated into the clause.
        String selection = EventColumns._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        return delete(context, selection, selectionArgs);
    }

    /**
     * 删除表中的数据，返回影响行数
     *
     * @param selection     eg: field1 = 'beijing' and field2 = 1
     * @param selectionArgs eg: new String[]{filed1, filed2}
     * @return int
     */
    public static int delete(@NonNull Context context, String selection, String[] selectionArgs) {
        ContentResolver contentResolver = context.getContentResolver();

        int deleteNum = 0;
        try {
            // A null selection is passed straight through, and the provider decides what it
            // deletes.
            deleteNum = contentResolver.delete(eventsUri(context), selection, selectionArgs);
        } catch (Exception e) {
            LogFacade.error(tag, e.toString());
            deleteNum = 0;
            ErrorLogger.log(e);
        }
        return deleteNum;
    }

    /**
     * Unlike deleteById, this has no guard for negative ids; the id is sent as given.
     */
    public static int updateById(@NonNull Context context, long id, EventRecord recordObj) {
        String selection = EventColumns._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        return update(context, recordObj, selection, selectionArgs);
    }

    /**
     * 更新表中的数据，返回影响行数
     *
     * @param recordObj     EventRecord
     * @param selection     eg: field1 = 'beijing' and field2 = 1
     * @param selectionArgs eg: new String[]{filed1, filed2}
     * @return int
     */
    public static int update(@NonNull Context context, EventRecord recordObj, String selection, String[] selectionArgs) {
        ContentResolver contentResolver = context.getContentResolver();
        int updateNum = 0;

        ContentValues contentValues = toContentValues(recordObj);
        if (contentValues.size() == 0) {
            LogFacade.error(tag, "In update method，The contentValues size is zero");
            return updateNum;
        }

        try {
            // Only non-empty string fields are in contentValues, so empty ones in recordObj leave
            // those columns untouched. Type, time and duration are always written.
            updateNum = contentResolver.update(eventsUri(context), contentValues, selection, selectionArgs);
        } catch (Exception e) {
            LogFacade.error(tag, e.toString());
            updateNum = 0;
            ErrorLogger.log(e);
        }
        return updateNum;
    }

    /**
     * @param projection    指定要返回的字段数组，若为null 则返回所有字段
     * @param selection     the WHERE clause
     * @param selectionArgs the values for the where statement.
     * @param sortOrder     e.g. columns ASC;
     * @return Cursor
     */
    public static Cursor query(@NonNull Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver contentResolver = context.getContentResolver();

        try {
            // The caller owns the returned cursor and must close it. The result is null on failure
            // or if the provider returns null, and a failure is logged only through LogFacade.
            return contentResolver.query(eventsUri(context), projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            LogFacade.error(tag, e.getMessage());
            return null;
        }
    }

    public static long count(@NonNull Context context) {
        // Counts every row in the events table, internal event types included.
        return countWhere(context, null, null);
    }

    public static long countWhere(@NonNull Context context, String where, String[] whereArgs) {
        // Goes to SQLite directly instead of through the provider, and closes the database in
        // finally even if counting throws. The table name "events" is a literal.
        final SQLiteDatabase db = EventDbHelper.getInstance(context).getDatabase();
        try {
            return DatabaseUtils.queryNumEntries(db, "events", where, whereArgs);
        } finally {
            db.close();
        }
    }

    /**
     * 当本地的event对象过多时，删除超过maxRecordNum条数据，默认保留最新maxRecordNum * 0.8 条数据。
     * event_type 为 -101、-102 的事件不参与删除
     *
     * @return 删除的数据数
     */
    public static int trimOldEvents(@NonNull Context context) {
        // In low-capacity mode the cap is 30 and 30 * 0.6 = 18 rows are kept. Otherwise the cap is
        // 500 and 500 * 0.8 = 400 rows are kept.
        boolean isLowCapacity = AppConfig.getInstance().isLowCapacity();
        int maxEventCount = isLowCapacity ?
                30 :
                AnalyticsContract.maxEventCount;
        float factor = isLowCapacity ? 0.6f : 0.8f;

        // The cast truncates any fractional part of the product.
        int eventCount = (int) (maxEventCount * factor);
        // The first test deletes nothing unless the count of non-internal rows exceeds the cap.
        // The second picks every non-internal row after the newest eventCount by time. For
        // example, 520 rows with a cap of 500 keeps the 400 newest and deletes 120, while 450 rows
        // deletes none. SQLite allows OFFSET only with a LIMIT, so one call removes at most 100000
        // rows.
        String sql =
                maxEventCount + " < (                                                                     \n" +
                        "   SELECT COUNT(_id) FROM events                           \n" +
                        "   WHERE event_type!=-101\n" +
                        "   AND event_type!=-102   \n" +
                        ")                                                                                                   \n" +
                        "AND _id IN (                                                          \n" +
                        "   SELECT _id FROM events                                  \n" +
                        "   WHERE event_type!=-101\n" +
                        "   AND event_type!=-102   \n" +
                        "   ORDER BY time DESC                                                 \n" +
                        "   LIMIT 100000 OFFSET " + eventCount +
                        "                                                             \n" +
                        ")";

        // The whole generated clause is written at debug level.
        LogFacade.debug(tag, sql);

        // Every value is already concatenated into the clause, so no selection args are needed.
        return delete(context, sql, null);
    }

    /**
     * 更新 eventsparams 中的参数
     *
     * @param key   key
     * @param value value
     */
    public static void putGlobalParam(@NonNull Context context, String key, String value) {
        // An empty or null key is ignored silently.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        ContentValues contentValues = new ContentValues(1);
        // A null value is stored as "", so the key is always sent.
        contentValues.put(key, value == null ? "" : value);

        ContentResolver contentResolver = context.getContentResolver();
        try {
            // A single column named by key goes to the eventsparams path with no selection;
            // failures are only logged.
            contentResolver.update(paramsUri(context), contentValues, null, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    /**
     * 更新或者新增全局参数
     *
     * @param contentValues ContentValues
     */
    public static void updateGlobalParams(@NonNull Context context, ContentValues contentValues) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // The values go unchanged to the appglobalparams path with no selection, and the
            // provider decides whether rows are inserted or updated.
            contentResolver.update(globalParamsUri(context), contentValues, null, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 删除全局参数
     *
     * @param paramsNames params array
     */
    public static void deleteGlobalParams(@NonNull Context context, String[] paramsNames) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // The names go as selection args with a null selection, so it is the provider that
            // matches them.
            contentResolver.delete(globalParamsUri(context), null, paramsNames);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The authority comes from the package name, so each host app addresses its own provider; the
     * three URI helpers share this prefix.
     */
    private static Uri eventsUri(@NonNull Context context) {
        String uid = context.getPackageName() + ".analytics.EventDbProvider";
        String url = "content://" + uid + "/events";
        return Uri.parse(url);
    }

    private static Uri paramsUri(@NonNull Context context) {
        String uid = context.getPackageName() + ".analytics.EventDbProvider";
        String url = "content://" + uid + "/eventsparams";
        return Uri.parse(url);
    }

    private static Uri globalParamsUri(@NonNull Context context) {
        String uid = context.getPackageName() + ".analytics.EventDbProvider";
        String url = "content://" + uid + "/appglobalparams";
        return Uri.parse(url);
    }

    /**
     * Only the string fields are skipped when empty. The int and long fields are always put, so
     * their zero values are written too.
     */
    private static ContentValues toContentValues(EventRecord recordObj) {
        ContentValues values = new ContentValues();
        putIfNotEmpty(values, EventColumns.eventIdColumn, recordObj.getEventId());
        putInt(values, EventColumns.eventTypeColumn, recordObj.getEventType());
        putIfNotEmpty(values, EventColumns.eventSourceColumn, recordObj.getEventSource());
        putLong(values, EventColumns.timeColumn, recordObj.getTime());
        putLong(values, EventColumns.durationColumn, recordObj.getDuration());
        putIfNotEmpty(values, EventColumns.paramsColumn, recordObj.getParams());
        putIfNotEmpty(values, EventColumns.deviceInfoColumn, recordObj.getDeviceInfo());
        return values;
    }

    private static void putIfNotEmpty(ContentValues values, String key, String value) {
        if (TextUtils.isEmpty(value)) return;
        values.put(key, value);
    }

    private static void putLong(ContentValues values, String key, long value) {
        values.put(key, Long.valueOf(value));
    }

    private static void putInt(ContentValues values, String key, int value) {
        values.put(key, Integer.valueOf(value));
    }
}
