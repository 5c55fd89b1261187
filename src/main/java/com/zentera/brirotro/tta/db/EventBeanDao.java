package com.zentera.brirotro.tta.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.model.EventBean;

/**
 * GreenDAO access to table EVENT_BEAN: the tracked events, each bound to a package.
 */
public class EventBeanDao extends AbstractDao<EventBean, Long> {

    public static final String TABLENAME = "EVENT_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PackageId = new Property(3, Long.class, "packageId", false, "PACKAGE_ID");
        public final static Property Referer = new Property(4, String.class, "referer", false, "REFERER");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public final static Property PropertiesJson = new Property(6, String.class, "propertiesJson", false, "PROPERTIES_JSON");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
    }

    public EventBeanDao(DaoConfig config, TtaDaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TIMESTAMP\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"PACKAGE_ID\" INTEGER," +
                "\"REFERER\" TEXT," +
                "\"SOURCE\" TEXT," +
                "\"PROPERTIES_JSON\" TEXT," +
                "\"DURATION\" INTEGER NOT NULL );");
    }

    static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_BEAN\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, EventBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getTimestamp());
        bindString(stmt, 3, entity.getName());
        if (entity.getPackageId() != null) {
            stmt.bindLong(4, entity.getPackageId());
        }
        bindString(stmt, 5, entity.getReferer());
        bindString(stmt, 6, entity.getSource());
        bindString(stmt, 7, entity.getPropertiesJson());
        stmt.bindLong(8, entity.getDuration());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EventBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected EventBean readEntity(Cursor cursor, int offset) {
        return new EventBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getLong(offset + 7));
    }

    @Override
    protected void readEntity(Cursor cursor, EventBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setReferer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPropertiesJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(EventBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(EventBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(EventBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
