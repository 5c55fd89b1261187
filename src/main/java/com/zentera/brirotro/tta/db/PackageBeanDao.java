package com.zentera.brirotro.tta.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.model.SessionBean;

/**
 * GreenDAO access to table PACKAGE_BEAN: one row for each package of session values.
 */
public class PackageBeanDao extends AbstractDao<SessionBean, Long> {

    public static final String TABLENAME = "PACKAGE_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Source = new Property(2, String.class, "source", false, "SOURCE");
        public final static Property Authorization = new Property(3, String.class, "authorization", false, "AUTHORIZATION");
    }

    public PackageBeanDao(DaoConfig config, TtaDaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SESSION_ID\" TEXT," +
                "\"SOURCE\" TEXT," +
                "\"AUTHORIZATION\" TEXT);");
    }

    static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_BEAN\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SessionBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getSessionId() != null) {
            stmt.bindString(2, entity.getSessionId());
        }
        if (entity.getSource() != null) {
            stmt.bindString(3, entity.getSource());
        }
        if (entity.getAuthorization() != null) {
            stmt.bindString(4, entity.getAuthorization());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SessionBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SessionBean readEntity(Cursor cursor, int offset) {
        return new SessionBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, SessionBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorization(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(SessionBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SessionBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(SessionBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
