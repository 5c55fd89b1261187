package com.zentera.brirotro.tta.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the tracking database (tables EVENT_BEAN and PACKAGE_BEAN) and its sessions.
 */
public class TtaDaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        EventBeanDao.createTable(db, ifNotExists);
        PackageBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        EventBeanDao.dropTable(db, ifExists);
        PackageBeanDao.dropTable(db, ifExists);
    }

    public TtaDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public TtaDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EventBeanDao.class);
        registerDaoClass(PackageBeanDao.class);
    }

    /**
     * Without an identity scope every query gives fresh entities, so changes a caller makes to
     * loaded objects (such as the report's time offset) never reach later queries.
     */
    public TtaDaoSession createSession() {
        return newSession(IdentityScopeType.None);
    }

    @Override
    public TtaDaoSession newSession() {
        return createSession();
    }

    @Override
    public TtaDaoSession newSession(IdentityScopeType type) {
        return new TtaDaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables and creates them again on a schema upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
