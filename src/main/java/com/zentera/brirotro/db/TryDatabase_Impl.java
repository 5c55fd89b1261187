/*
 * Defines the Room database behind the `videoUpload` table. `createOpenHelper` hands SQLite a
 * `RoomOpenHelper` whose delegate creates, drops and checks that one table, and records the open
 * database handle. `createInvalidationTracker` watches the same table. `clearAllTables` empties it
 * inside a transaction and then compacts the file. `videoUploadDao` builds a single
 * `VideoUploadDao_Impl` on first use and returns it on every later call.
 */
package com.zentera.brirotro.db;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class TryDatabase_Impl extends TryDatabase {
  /**
   * Marked volatile so that the unlocked read in `videoUploadDao` sees an instance that another
   * thread fully built and stored while holding the lock.
   */
  private volatile VideoUploadDao _videoUploadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // `Delegate(1)` declares schema version 1. The first hash string passed after the delegate is
    // the same value that `createAllTables` writes into `room_master_table`.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates the schema and stores its identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only `uuid` is NOT NULL, as the primary key. The other four columns accept NULL, which
        // matches the notNull flags that `validateMigration` expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `videoUpload` (`uuid` TEXT NOT NULL, `path` TEXT, `size` INTEGER, `status` INTEGER, `userId` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps a single identity row, so running
        // this again overwrites that row instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e40880b96f848fcb87124c742b3e9097\")");
      }

      // Drops the schema's tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `videoUpload`");
      }

      // Notifies the registered callbacks that the database was created.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` is null when no callbacks were registered, so the loop is skipped rather
        // than throwing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeps the opened database and notifies the registered callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        TryDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks that the existing table matches the expected schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each `Column` takes name, type, notNull and primary key position. `uuid` is position 1
        // and the others are 0, meaning they are not part of the key.
        final HashMap<String, TableInfo.Column> _columnsVideoUpload = new HashMap<String, TableInfo.Column>(5);
        _columnsVideoUpload.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsVideoUpload.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsVideoUpload.put("size", new TableInfo.Column("size", "INTEGER", false, 0));
        _columnsVideoUpload.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsVideoUpload.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoUpload = new TableInfo("videoUpload", _columnsVideoUpload, _foreignKeysVideoUpload, _indicesVideoUpload);
        // Reads the table's actual columns, foreign keys and indices from the database. Any
        // difference fails the equality check, for example `size` stored as TEXT instead of
        // INTEGER.
        final TableInfo _existingVideoUpload = TableInfo.read(_db, "videoUpload");
        if (! _infoVideoUpload.equals(_existingVideoUpload)) {
          throw new IllegalStateException("Migration didn't properly handle videoUpload(com.zentera.brirotro.discover.bean.VideoUploadDBModel).\n"
                  + " Expected:\n" + _infoVideoUpload + "\n"
                  + " Found:\n" + _existingVideoUpload);
        }
      }
    }, "e40880b96f848fcb87124c742b3e9097", "6fc27f3fef12d890d5bf2651c88b5040");
    // Passing `_openCallback` as the callback routes SQLite's create and open events to the
    // delegate above. The file name and context come from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // `videoUpload` is the only table watched for changes.
    return new InvalidationTracker(this, "videoUpload");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete and the VACUUM below block on disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `videoUpload`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. It is therefore skipped when a caller's outer
      // transaction is still open around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoUploadDao videoUploadDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two racing threads from each building one.
    if (_videoUploadDao != null) {
      return _videoUploadDao;
    } else {
      synchronized(this) {
        if(_videoUploadDao == null) {
          // The DAO receives this database, so its transactions and queries run on the same
          // connection helper.
          _videoUploadDao = new VideoUploadDao_Impl(this);
        }
        return _videoUploadDao;
      }
    }
  }
}
