/*
 * Implements FilesDao over the messenger_files table, binding each entity's fields to statement
 * parameters and turning each cursor row back into a MessengerMessageFileDbEntity. Writes go
 * through insertion and update adapters, DELETE … IN statements compiled per call, or cached
 * SharedSQLiteStatements, and each write runs in its own transaction on __db. Reads are blocking
 * cursor scans on the calling thread. The exception is getAllFiles, which returns a Flowable that
 * re-runs its query whenever the invalidation tracker sees messenger_files change.
 */
package com.zaltador.mrtomato.db.dao.messenger;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageFileDbEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilesDao_Impl implements FilesDao {
  private final RoomDatabase __db;

  // The two insertion adapters share one column list but use different conflict clauses. The
  // REPLACE one serves insertFiles, and the ABORT one, suffixed _1, serves insertFile.
  private final EntityInsertionAdapter<MessengerMessageFileDbEntity> __insertionAdapterOfMessengerMessageFileDbEntity;

  private final EntityInsertionAdapter<MessengerMessageFileDbEntity> __insertionAdapterOfMessengerMessageFileDbEntity_1;

  // The update adapters are split the same way: REPLACE for updateFiles and ABORT for updateFile.
  // Both rewrite every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<MessengerMessageFileDbEntity> __updateAdapterOfMessengerMessageFileDbEntity;

  private final EntityDeletionOrUpdateAdapter<MessengerMessageFileDbEntity> __updateAdapterOfMessengerMessageFileDbEntity_1;

  // A SharedSQLiteStatement compiles its fixed SQL once and reuses it through acquire and release,
  // so its parameters are bound again on every call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileState;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileDownloadingState;

  // The constructor creates every adapter and shared statement up front, but each one compiles its
  // SQL against __db only when it is first used.
  public FilesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessengerMessageFileDbEntity = new EntityInsertionAdapter<MessengerMessageFileDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `messenger_files` (`id`,`messageId`,`groupId`,`name`,`fileName`,`mimeType`,`length`,`uri`,`state`,`downloadingId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageFileDbEntity entity) {
        // Placeholders are numbered from 1 in the column order of the INSERT. Non-null columns are
        // bound directly. Each nullable column (name, fileName, mimeType, uri) gets bindNull when
        // its getter returns null, because bindString rejects null.
        statement.bindString(1, entity.get_fileId());
        statement.bindString(2, entity.getMessageId());
        statement.bindString(3, entity.getGroupId());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMimeType());
        }
        statement.bindLong(7, entity.getLength());
        if (entity.getUri() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUri());
        }
        statement.bindLong(9, entity.getState());
        statement.bindLong(10, entity.getDownloadingId());
      }
    };
    this.__insertionAdapterOfMessengerMessageFileDbEntity_1 = new EntityInsertionAdapter<MessengerMessageFileDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a row whose id already exists fail with a constraint error instead of
        // replacing the stored row.
        return "INSERT OR ABORT INTO `messenger_files` (`id`,`messageId`,`groupId`,`name`,`fileName`,`mimeType`,`length`,`uri`,`state`,`downloadingId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageFileDbEntity entity) {
        statement.bindString(1, entity.get_fileId());
        statement.bindString(2, entity.getMessageId());
        statement.bindString(3, entity.getGroupId());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMimeType());
        }
        statement.bindLong(7, entity.getLength());
        if (entity.getUri() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUri());
        }
        statement.bindLong(9, entity.getState());
        statement.bindLong(10, entity.getDownloadingId());
      }
    };
    this.__updateAdapterOfMessengerMessageFileDbEntity = new EntityDeletionOrUpdateAdapter<MessengerMessageFileDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE id at position 11 comes from the same entity, so the row is found by its own
        // id and all ten columns, id included, are overwritten. An entity whose id is not stored
        // changes zero rows.
        return "UPDATE OR REPLACE `messenger_files` SET `id` = ?,`messageId` = ?,`groupId` = ?,`name` = ?,`fileName` = ?,`mimeType` = ?,`length` = ?,`uri` = ?,`state` = ?,`downloadingId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageFileDbEntity entity) {
        statement.bindString(1, entity.get_fileId());
        statement.bindString(2, entity.getMessageId());
        statement.bindString(3, entity.getGroupId());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMimeType());
        }
        statement.bindLong(7, entity.getLength());
        if (entity.getUri() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUri());
        }
        statement.bindLong(9, entity.getState());
        statement.bindLong(10, entity.getDownloadingId());
        statement.bindString(11, entity.get_fileId());
      }
    };
    this.__updateAdapterOfMessengerMessageFileDbEntity_1 = new EntityDeletionOrUpdateAdapter<MessengerMessageFileDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail the statement, whereas OR REPLACE would
        // resolve it by deleting the conflicting row.
        return "UPDATE OR ABORT `messenger_files` SET `id` = ?,`messageId` = ?,`groupId` = ?,`name` = ?,`fileName` = ?,`mimeType` = ?,`length` = ?,`uri` = ?,`state` = ?,`downloadingId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageFileDbEntity entity) {
        statement.bindString(1, entity.get_fileId());
        statement.bindString(2, entity.getMessageId());
        statement.bindString(3, entity.getGroupId());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMimeType());
        }
        statement.bindLong(7, entity.getLength());
        if (entity.getUri() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUri());
        }
        statement.bindLong(9, entity.getState());
        statement.bindLong(10, entity.getDownloadingId());
        statement.bindString(11, entity.get_fileId());
      }
    };
    this.__preparedStmtOfUpdateFileState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on messageId, groupId and id together, so the state changes only when the file
        // is still recorded under that message and that group.
        final String _query = "UPDATE messenger_files SET state = ? WHERE messageId = ? AND groupId = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM messenger_files";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileDownloadingState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Unlike the state-only update, this statement does not filter on messageId. It sets state
        // and downloadingId together for the file in the given group.
        final String _query = "UPDATE messenger_files SET state = ?, downloadingId = ? WHERE groupId = ? AND id = ?";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<MessengerMessageFileDbEntity>> getAllFiles() {
    // Observes the whole table: RxRoom re-runs the callable whenever the invalidation tracker
    // reports a write to messenger_files, and each run emits a fresh list. The false argument
    // means the read is not wrapped in a transaction.
    final String _sql = "SELECT * FROM messenger_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"messenger_files"}, new Callable<List<MessengerMessageFileDbEntity>>() {
      @Override
      @Nullable
      public List<MessengerMessageFileDbEntity> call() throws Exception {
        // The query object is reused for every emission, so only the cursor is closed on each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop.
          // getColumnIndexOrThrow throws if a column is missing from the result.
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfDownloadingId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingId");
          // Pre-sizing with getCount fills the list without regrowth. An empty table yields an
          // empty list, not null.
          final List<MessengerMessageFileDbEntity> _result = new ArrayList<MessengerMessageFileDbEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessengerMessageFileDbEntity _item;
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            final String _tmpName;
            // Nullable columns are checked with isNull first, so a SQL NULL becomes a Java null.
            // Non-null columns such as id and length are read directly.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            final long _tmpLength;
            _tmpLength = _cursor.getLong(_cursorIndexOfLength);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final long _tmpDownloadingId;
            _tmpDownloadingId = _cursor.getLong(_cursorIndexOfDownloadingId);
            // Values reach the entity constructor in the table's column order.
            _item = new MessengerMessageFileDbEntity(_tmpFileId,_tmpMessageId,_tmpGroupId,_tmpName,_tmpFileName,_tmpMimeType,_tmpLength,_tmpUri,_tmpState,_tmpDownloadingId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing in finalize returns the query to RoomSQLiteQuery's pool only when the callable
        // is garbage-collected, once the Flowable no longer holds it.
        _statement.release();
      }
    });
  }

  @Override
  public List<MessengerMessageFileDbEntity> getAllFilesWithIdsAsync(final List<String> ids) {
    // The IN list gets one placeholder per id, so the SQL text depends on the list size. Example:
    // ids ["f1", "f2"] produce "SELECT * FROM messenger_files WHERE id IN (?,?)", with f1 bound at
    // 1 and f2 at 2.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM messenger_files WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, because no other parameter comes before the IN
    // list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds SQL NULL, which equals no id, so it matches no row instead of
      // failing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs on the calling thread and blocks until all rows are read. The assertion rejects calls
    // made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDownloadingId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingId");
      final List<MessengerMessageFileDbEntity> _result = new ArrayList<MessengerMessageFileDbEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessengerMessageFileDbEntity _item;
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDownloadingId;
        _tmpDownloadingId = _cursor.getLong(_cursorIndexOfDownloadingId);
        _item = new MessengerMessageFileDbEntity(_tmpFileId,_tmpMessageId,_tmpGroupId,_tmpName,_tmpFileName,_tmpMimeType,_tmpLength,_tmpUri,_tmpState,_tmpDownloadingId);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite scans them, not in the order of ids, and ids that
      // are not stored are simply absent.
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released in finally, so both are returned even
      // if reading a row throws.
      _statement.release();
    }
  }

  @Override
  public List<String> getAllFilesIdsAsync() {
    // Selects only the id column, so the loop reads index 0 directly without looking it up by
    // name.
    final String _sql = "SELECT messenger_files.id FROM messenger_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each row holds just one id, so the result has one string per stored file.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllFilesIdsWithStateAsync(final int state) {
    // Returns the id of each file whose state equals the argument. A state that no row has yields
    // an empty list.
    final String _sql = "SELECT messenger_files.id FROM messenger_files WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllFilesIdsForChatAsync(final String id) {
    // The argument is matched against groupId, so this returns the ids of every file in that
    // group.
    final String _sql = "SELECT messenger_files.id FROM messenger_files WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessengerMessageFileDbEntity getFileByIdAsync(final String fileId) {
    // LIMIT 1 stops at the first match; because id is the primary key, there is at most one
    // anyway.
    final String _sql = "SELECT * FROM messenger_files WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDownloadingId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingId");
      final MessengerMessageFileDbEntity _result;
      // moveToFirst is false when nothing matched, and the method then returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDownloadingId;
        _tmpDownloadingId = _cursor.getLong(_cursorIndexOfDownloadingId);
        _result = new MessengerMessageFileDbEntity(_tmpFileId,_tmpMessageId,_tmpGroupId,_tmpName,_tmpFileName,_tmpMimeType,_tmpLength,_tmpUri,_tmpState,_tmpDownloadingId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertFiles(final List<MessengerMessageFileDbEntity> items) {
    __db.assertNotSuspendingTransaction();
    // All items are written in one transaction, so a failure on any item rolls back the whole
    // batch. With OR REPLACE an existing id is replaced, not rejected, and the returned list holds
    // one row id per item, in input order.
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfMessengerMessageFileDbEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. An exception skips
      // that call, and the transaction rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertFile(final MessengerMessageFileDbEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT a duplicate id throws a constraint exception, which skips
      // setTransactionSuccessful, so endTransaction rolls back.
      __insertionAdapterOfMessengerMessageFileDbEntity_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateFiles(final List<MessengerMessageFileDbEntity> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the total number of rows changed across all items. Example: given
      // three entities of which one is not stored, the result is 2.
      _total += __updateAdapterOfMessengerMessageFileDbEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFile(final MessengerMessageFileDbEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so an entity with no matching id leaves the table
      // unchanged and gives the caller no sign of it.
      __updateAdapterOfMessengerMessageFileDbEntity_1.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int removeFilesWithIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM messenger_files WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled per call rather than shared, because its SQL depends on the list
    // length. It is bound before the transaction begins and executed inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returns the number of deleted rows, which is 0 when no id matched.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int removeFilesWithGroupIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same scheme keyed on groupId: every file belonging to any listed group is deleted.
    _stringBuilder.append("DELETE FROM messenger_files WHERE groupId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int removeFilesWithMessageIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same scheme keyed on messageId: every file attached to any listed message is deleted.
    _stringBuilder.append("DELETE FROM messenger_files WHERE messageId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateFileState(final String chatId, final String messageId, final String fileId, final int state) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. Parameters are bound before the transaction
    // opens, so a binding that throws never starts one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileState.acquire();
    int _argIndex = 1;
    // Binding follows the SQL, not the parameter list: state at 1, messageId at 2, chatId at 3 for
    // groupId, fileId at 4. Example: updateFileState("g", "m", "f", 3) runs SET state = 3 WHERE
    // messageId = 'm' AND groupId = 'g' AND id = 'f'.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindString(_argIndex, messageId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, chatId);
    _argIndex = 4;
    _stmt.bindString(_argIndex, fileId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        // Returns how many rows changed: 1 when the file matches, 0 when any of the three keys
        // differs.
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally returns the shared statement even when execution throws, so later calls
      // can acquire it again.
      __preparedStmtOfUpdateFileState.release(_stmt);
    }
  }

  @Override
  public int removeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Deletes every row of messenger_files and returns how many there were.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public int updateFileDownloadingState(final String chatId, final String fileId, final long downloadId, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileDownloadingState.acquire();
    int _argIndex = 1;
    // Binding again follows the SQL: state, then downloadId, then chatId for groupId and fileId
    // for id.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, downloadId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, chatId);
    _argIndex = 4;
    _stmt.bindString(_argIndex, fileId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFileDownloadingState.release(_stmt);
    }
  }

  @Override
  public List<MessengerMessageFileDbEntity> getFilesWithDownloadIdsAsync(final long downloadId) {
    final String _sql = "SELECT * FROM messenger_files WHERE downloadingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Returns every file with this downloadingId, which may be several or none. When nothing
    // matches, the list is empty rather than null.
    _statement.bindLong(_argIndex, downloadId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDownloadingId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingId");
      final List<MessengerMessageFileDbEntity> _result = new ArrayList<MessengerMessageFileDbEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessengerMessageFileDbEntity _item;
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDownloadingId;
        _tmpDownloadingId = _cursor.getLong(_cursorIndexOfDownloadingId);
        _item = new MessengerMessageFileDbEntity(_tmpFileId,_tmpMessageId,_tmpGroupId,_tmpName,_tmpFileName,_tmpMimeType,_tmpLength,_tmpUri,_tmpState,_tmpDownloadingId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are used here, so the database's getRequiredTypeConverters gets an empty
    // list for FilesDao.
    return Collections.emptyList();
  }
}
