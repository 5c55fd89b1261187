package com.zentera.brirotro.db;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import g.c_2;
import g.d_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database holding the single videoUpload table; the Delegate argument sets schema version 1.
 */
public class TryDatabase_Impl extends TryDatabase {
  /**
   * volatile so the unsynchronized read in videoUploadDao sees a fully built DAO, not a partly
   * constructed one.
   */
  private volatile VideoUploadDao _videoUploadDao;

  @Override
  protected d_2 createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash must equal the identity hash the create step stores in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates the schema and stores its identity hash.
      @Override
      public void b(c_2 _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `videoUpload` (`uuid` TEXT NOT NULL, `path` TEXT, `size` INTEGER, `status` INTEGER, `userId` TEXT, PRIMARY KEY(`uuid`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // One fixed row with id 42; OR REPLACE keeps it a single row if the create step runs
        // again.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e40880b96f848fcb87124c742b3e9097\")");
      }

      // Drops the schema's tables.
      @Override
      public void a(c_2 _db) {
        _db.c("DROP TABLE IF EXISTS `videoUpload`");
      }

      // Notifies the registered callbacks that the database was created.
      @Override
      protected void d(c_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      // Keeps the opened database and notifies the registered callbacks.
      @Override
      public void c(c_2 _db) {
        mDatabase = _db;
        TryDatabase_Impl.this.a(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      // Checks that the existing table matches the expected schema.
      @Override
      protected void e(c_2 _db) {
        final HashMap<String, k.b_2.a_2> _columnsVideoUpload = new HashMap<String, k.b_2.a_2>(5);
        _columnsVideoUpload.put("uuid", new k.b_2.a_2("uuid", "TEXT", true, 1));
        _columnsVideoUpload.put("path", new k.b_2.a_2("path", "TEXT", false, 0));
        _columnsVideoUpload.put("size", new k.b_2.a_2("size", "INTEGER", false, 0));
        _columnsVideoUpload.put("status", new k.b_2.a_2("status", "INTEGER", false, 0));
        _columnsVideoUpload.put("userId", new k.b_2.a_2("userId", "TEXT", false, 0));
        final HashSet<k.b_2.b_3> _foreignKeysVideoUpload = new HashSet<k.b_2.b_3>(0);
        final HashSet<k.b_2.d_2> _indicesVideoUpload = new HashSet<k.b_2.d_2>(0);
        final k.b_2 _infoVideoUpload = new k.b_2("videoUpload", _columnsVideoUpload, _foreignKeysVideoUpload, _indicesVideoUpload);
        final k.b_2 _existingVideoUpload = k.b_2.a(_db, "videoUpload");
        // Any mismatch between the expected and the on-disk table throws, so changing the entity
        // without a migration fails when the database opens.
        if (! _infoVideoUpload.equals(_existingVideoUpload)) {
          throw new IllegalStateException("Migration didn't properly handle videoUpload(com.zentera.brirotro.discover.bean.VideoUploadDBModel).\n"
                  + " Expected:\n" + _infoVideoUpload + "\n"
                  + " Found:\n" + _existingVideoUpload);
        }
      }
    }, "e40880b96f848fcb87124c742b3e9097", "6fc27f3fef12d890d5bf2651c88b5040");
    final d_2.b_2 _sqliteConfig = d_2.b_2.a(configuration.b).a(configuration.c).a(_openCallback).a();
    final d_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only videoUpload is watched; a new table must be listed here or its changes reach no
    // observers.
    return new InvalidationTracker(this, "videoUpload");
  }

  @Override
  public void clearAllTables() {
    super.g();
    final c_2 _db = super.b().b();
    try {
      super.h();
      _db.c("DELETE FROM `videoUpload`");
      super.j();
    } finally {
      super.i();
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.e()) {
        // VACUUM rebuilds the file to reclaim the pages freed by the delete; SQLite refuses it
        // inside an open transaction.
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public VideoUploadDao videoUploadDao() {
    // Double-checked: the lock is taken only while no DAO exists yet, and at most one instance is
    // ever created.
    if (_videoUploadDao != null) {
      return _videoUploadDao;
    } else {
      synchronized(this) {
        if(_videoUploadDao == null) {
          _videoUploadDao = new VideoUploadDao_Impl(this);
        }
        return _videoUploadDao;
      }
    }
  }
}
