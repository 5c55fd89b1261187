/*
 * Implements `VideoUploadDao` with SQL against the `videoUpload` table, all through the shared
 * `__db`. The constructor builds three statements once: an upsert, an update keyed by uuid, and a
 * delete by uuid. Each write method runs its statement inside its own transaction. The three read
 * methods bind one string argument, run a `select *`, and map every cursor row to a new
 * `VideoUploadDBModel`. They differ only in their WHERE clause: by uuid, by userId, or by userId
 * with status 0.
 */
package com.zentera.brirotro.db;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zentera.brirotro.discover.bean.VideoUploadDBModel;

import android.arch.persistence.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadDao_Impl implements VideoUploadDao {
  /**
   * The database that every statement runs against, and whose transactions wrap the three write
   * methods.
   */
  private final RoomDatabase __db;

  /**
   * Built once here and reused by every `insert`, so the INSERT text is prepared once rather than
   * per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideoUploadDBModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoUploadDBModel;

  private final SharedSQLiteStatement __deleteQuery;

  public VideoUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding positions 1 to 5 follow the column order in `createQuery`. A null field is bound as
    // SQL NULL rather than skipped.
    this.__insertionAdapterOfVideoUploadDBModel = new EntityInsertionAdapter<VideoUploadDBModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: inserting a model whose uuid already exists replaces
        // that whole row instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `videoUpload`(`uuid`,`path`,`size`,`status`,`userId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoUploadDBModel value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.path);
        }
        if (value.size == null) {
          stmt.bindNull(3);
        } else {
          // `size` is a `Long` and is unboxed here; `status` below is an `Integer` widened to long
          // for `bindLong`.
          stmt.bindLong(3, value.size);
        }
        if (value.status == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.status);
        }
        if (value.userId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userId);
        }
      }
    };
    this.__updateAdapterOfVideoUploadDBModel = new EntityDeletionOrUpdateAdapter<VideoUploadDBModel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause matches on the model's own uuid, and SET writes that same uuid back, so
        // an update cannot change a row's key. A model with no matching row changes nothing.
        return "UPDATE OR REPLACE `videoUpload` SET `uuid` = ?,`path` = ?,`size` = ?,`status` = ?,`userId` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoUploadDBModel value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.path);
        }
        if (value.size == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.size);
        }
        if (value.status == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.status);
        }
        if (value.userId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userId);
        }
        // Parameter 6 is the WHERE key. It binds the same uuid value as parameter 1.
        if (value.uuid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uuid);
        }
      }
    };
    this.__deleteQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `==` is equality in SQLite, the same as `=`.
        final String query = "delete from videoUpload where uuid==?";
        return query;
      }
    };
  }

  @Override
  public void insert(VideoUploadDBModel videoUploadDBModel) {
    // `endTransaction` in the finally block rolls the insert back if it throws, because
    // `setTransactionSuccessful` is never reached in that case.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoUploadDBModel.insert(videoUploadDBModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VideoUploadDBModel videoUploadDBModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVideoUploadDBModel.handle(videoUploadDBModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String uuid) {
    // The shared statement is acquired before the transaction and released in the finally block,
    // so the next `delete` can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __deleteQuery.acquire();
    __db.beginTransaction();
    try {
      // A null uuid is bound as NULL. `uuid==NULL` is never true in SQL, so a null argument
      // deletes no rows.
      if (uuid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, uuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteQuery.release(_stmt);
    }
  }

  @Override
  public List<VideoUploadDBModel> query(String uuid) {
    final String _sql = "select * from videoUpload where uuid==?";
    // Takes a pooled query with one argument slot. It is handed back by `release` in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, which matches no row, so the result is an empty list.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are resolved once before the loop. A missing column makes
      // `getColumnIndexOrThrow` throw instead of reading the wrong data.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      // The list is sized to the row count, and zero rows yields an empty list, never null.
      // Because `uuid` is the primary key, at most one row can match here.
      final List<VideoUploadDBModel> _result = new ArrayList<VideoUploadDBModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoUploadDBModel _item;
        _item = new VideoUploadDBModel();
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        // The NULL check is needed because `getLong` on a NULL cell gives 0, which would turn an
        // unknown size into a size of 0.
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _item.size = null;
        } else {
          _item.size = _cursor.getLong(_cursorIndexOfSize);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          // `status` is read as an int, matching the `Integer` field.
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoUploadDBModel> queryAll(String userId) {
    // Same mapping as `query`, but filtered on `userId`, so it returns every row for one user. A
    // null `userId` matches no rows.
    final String _sql = "select * from videoUpload where userId==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      // Presized to the row count, for example 3 rows for a user gives a list of 3 items.
      final List<VideoUploadDBModel> _result = new ArrayList<VideoUploadDBModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoUploadDBModel _item;
        _item = new VideoUploadDBModel();
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _item.size = null;
        } else {
          _item.size = _cursor.getLong(_cursorIndexOfSize);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoUploadDBModel> queryNoUpload(String userId) {
    // Only rows with status 0 are returned. For one user's rows with status 0, 1 and NULL, only
    // the first is returned, because `NULL==0` is not true.
    final String _sql = "select * from videoUpload where userId==? and status==0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<VideoUploadDBModel> _result = new ArrayList<VideoUploadDBModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoUploadDBModel _item;
        _item = new VideoUploadDBModel();
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _item.size = null;
        } else {
          _item.size = _cursor.getLong(_cursorIndexOfSize);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      // An empty list is returned when the user has no rows with status 0.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
