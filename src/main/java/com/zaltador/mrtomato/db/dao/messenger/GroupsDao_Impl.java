/*
 * Maps rows of the messenger_groups SQLite table to MessengerGroupDbEntity objects and back
 * through Room. Every write sends an entity through one of four adapters built in the constructor.
 * Each adapter binds the entity's eight fields to placeholders in the same column order, turning
 * the media file into text with a shared converter and booleans into 1 or 0. Reads either return
 * an RxJava Flowable that Room re-queries whenever messenger_groups changes, or run a blocking
 * query at once and return the mapped result. Each blocking write first checks that no suspending
 * transaction is active, then runs inside its own database transaction, so an exception rolls back
 * its changes.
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
import com.zaltador.mrtomato.api.dao.MediaFileObject;
import com.zaltador.mrtomato.db.entity.messenger.MessengerGroupDbEntity;
import com.zaltador.mrtomato.db.entity.messenger.converters.MediaFileObjectTypeConverter;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupsDao_Impl implements GroupsDao {
  // Database that every adapter, shared statement and query in this class runs against; it is
  // passed in by the caller and never replaced.
  private final RoomDatabase __db;

  // Bulk insert adapter. Its OR REPLACE clause means a row whose id already exists is deleted and
  // rewritten with the new values instead of raising an error. Only insertGroups uses it.
  private final EntityInsertionAdapter<MessengerGroupDbEntity> __insertionAdapterOfMessengerGroupDbEntity;

  // Single insert adapter. OR ABORT makes a duplicate id fail with a constraint error, which rolls
  // back insertGroup's transaction. Only insertGroup uses it.
  private final EntityInsertionAdapter<MessengerGroupDbEntity> __insertionAdapterOfMessengerGroupDbEntity_1;

  // Update adapter with OR REPLACE conflict handling, used by updateGroups.
  private final EntityDeletionOrUpdateAdapter<MessengerGroupDbEntity> __updateAdapterOfMessengerGroupDbEntity;

  // Update adapter with OR ABORT conflict handling, used by updateGroup; a constraint violation
  // throws instead of replacing the conflicting row.
  private final EntityDeletionOrUpdateAdapter<MessengerGroupDbEntity> __updateAdapterOfMessengerGroupDbEntity_1;

  // Reusable compiled DELETE of every row, borrowed and returned by removeAll.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  // One converter instance is shared by all adapters and read loops, so the text written to
  // mediaFile and the parsing on read go through the same object.
  private final MediaFileObjectTypeConverter __mediaFileObjectTypeConverter = new MediaFileObjectTypeConverter();

  public GroupsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Positions 1 to 8 in bind must follow the column list in createQuery exactly; reordering one
    // without the other stores values in the wrong columns.
    this.__insertionAdapterOfMessengerGroupDbEntity = new EntityInsertionAdapter<MessengerGroupDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `messenger_groups` (`id`,`name`,`mediaFile`,`isPinned`,`isGroupChat`,`isDefault`,`createdByUserId`,`membersCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerGroupDbEntity entity) {
        statement.bindString(1, entity.get_groupId());
        statement.bindString(2, entity.getName());
        // A media file that serializes to null is stored as SQL NULL at position 3 rather than as
        // text; reads turn that NULL back into a null string before deserializing.
        final String _tmp = __mediaFileObjectTypeConverter.serialize(entity.getMediaFile());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // SQLite has no boolean type, so each flag is written as 1 for true and 0 for false. For
        // example, a pinned, non-default group chat stores 1, 1, 0 at positions 4 to 6.
        final int _tmp_1 = entity.isPinned() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.isGroupChat() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.isDefault() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindLong(7, entity.getCreatedByUserId());
        statement.bindLong(8, entity.getMembersCount());
      }
    };
    // Same bindings as the replace adapter above; only the conflict clause differs, so the two
    // must be edited together.
    this.__insertionAdapterOfMessengerGroupDbEntity_1 = new EntityInsertionAdapter<MessengerGroupDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `messenger_groups` (`id`,`name`,`mediaFile`,`isPinned`,`isGroupChat`,`isDefault`,`createdByUserId`,`membersCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerGroupDbEntity entity) {
        statement.bindString(1, entity.get_groupId());
        statement.bindString(2, entity.getName());
        final String _tmp = __mediaFileObjectTypeConverter.serialize(entity.getMediaFile());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final int _tmp_1 = entity.isPinned() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.isGroupChat() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.isDefault() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindLong(7, entity.getCreatedByUserId());
        statement.bindLong(8, entity.getMembersCount());
      }
    };
    // The id is bound twice: at position 1 for the SET list and at position 9 for the WHERE
    // clause. Both come from the same getter, so the row is found by its id and the id itself
    // keeps its value.
    this.__updateAdapterOfMessengerGroupDbEntity = new EntityDeletionOrUpdateAdapter<MessengerGroupDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `messenger_groups` SET `id` = ?,`name` = ?,`mediaFile` = ?,`isPinned` = ?,`isGroupChat` = ?,`isDefault` = ?,`createdByUserId` = ?,`membersCount` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerGroupDbEntity entity) {
        statement.bindString(1, entity.get_groupId());
        statement.bindString(2, entity.getName());
        final String _tmp = __mediaFileObjectTypeConverter.serialize(entity.getMediaFile());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final int _tmp_1 = entity.isPinned() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.isGroupChat() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.isDefault() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindLong(7, entity.getCreatedByUserId());
        statement.bindLong(8, entity.getMembersCount());
        statement.bindString(9, entity.get_groupId());
      }
    };
    // Mirrors the replace update adapter binding for binding; only the conflict clause is OR
    // ABORT.
    this.__updateAdapterOfMessengerGroupDbEntity_1 = new EntityDeletionOrUpdateAdapter<MessengerGroupDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `messenger_groups` SET `id` = ?,`name` = ?,`mediaFile` = ?,`isPinned` = ?,`isGroupChat` = ?,`isDefault` = ?,`createdByUserId` = ?,`membersCount` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerGroupDbEntity entity) {
        statement.bindString(1, entity.get_groupId());
        statement.bindString(2, entity.getName());
        final String _tmp = __mediaFileObjectTypeConverter.serialize(entity.getMediaFile());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final int _tmp_1 = entity.isPinned() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.isGroupChat() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.isDefault() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindLong(7, entity.getCreatedByUserId());
        statement.bindLong(8, entity.getMembersCount());
        statement.bindString(9, entity.get_groupId());
      }
    };
    // SharedSQLiteStatement compiles this DELETE once and hands the same statement out again
    // whenever it is not already in use.
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM messenger_groups";
        return _query;
      }
    };
  }

  // Returns a Flowable that runs the query on subscription and again each time Room reports a
  // change to messenger_groups, emitting the whole table as a fresh list every time. The query
  // object is kept for the Flowable's lifetime instead of being released after one run.
  @Override
  public Flowable<List<MessengerGroupDbEntity>> getAllGroupsSync() {
    final String _sql = "SELECT * FROM messenger_groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"messenger_groups"}, new Callable<List<MessengerGroupDbEntity>>() {
      @Override
      @Nullable
      public List<MessengerGroupDbEntity> call() throws Exception {
        // Column positions are looked up by name once per run, before the loop, so the mapping
        // holds whatever column order SELECT * returns. A missing column throws instead of reading
        // the wrong data.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMediaFile = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFile");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsGroupChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupChat");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
          final int _cursorIndexOfCreatedByUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByUserId");
          final int _cursorIndexOfMembersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersCount");
          // The row count only sizes the list up front; an empty table yields an empty list, which
          // is still emitted.
          final List<MessengerGroupDbEntity> _result = new ArrayList<MessengerGroupDbEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessengerGroupDbEntity _item;
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final MediaFileObject _tmpMediaFile;
            final String _tmp;
            // mediaFile is nullable, so it is checked with isNull first, and the converter
            // receives null for a stored NULL.
            if (_cursor.isNull(_cursorIndexOfMediaFile)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMediaFile);
            }
            _tmpMediaFile = __mediaFileObjectTypeConverter.deserialize(_tmp);
            final boolean _tmpIsPinned;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPinned);
            // Any non-zero integer reads as true, so a stored 2 would also become true; only 0
            // reads as false.
            _tmpIsPinned = _tmp_1 != 0;
            final boolean _tmpIsGroupChat;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroupChat);
            _tmpIsGroupChat = _tmp_2 != 0;
            final boolean _tmpIsDefault;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIsDefault = _tmp_3 != 0;
            final int _tmpCreatedByUserId;
            _tmpCreatedByUserId = _cursor.getInt(_cursorIndexOfCreatedByUserId);
            final int _tmpMembersCount;
            _tmpMembersCount = _cursor.getInt(_cursorIndexOfMembersCount);
            _item = new MessengerGroupDbEntity(_tmpGroupId,_tmpName,_tmpMediaFile,_tmpIsPinned,_tmpIsGroupChat,_tmpIsDefault,_tmpCreatedByUserId,_tmpMembersCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when mapping throws, while the statement
          // stays open for the next re-query.
          _cursor.close();
        }
      }

      // The pooled query goes back to Room only when this callable is collected, because every
      // table change re-executes the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of the groups whose id is in ids, run on the calling thread. One placeholder
  // is added per element, so ["a","b","c"] builds IN (?,?,?) with "a" at index 1, "b" at 2 and "c"
  // at 3. Repeated ids still match each row once. Rows come back in whatever order SQLite scans
  // them, not in the order of ids.
  @Override
  public List<MessengerGroupDbEntity> getAllGroupsWithIdsAsync(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM messenger_groups WHERE id IN (");
    final int _inputSize = ids.size();
    // For an empty list this yields IN (), which SQLite accepts and which matches no rows, so the
    // result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element is bound as SQL NULL, which never compares equal under IN and so matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room's guard that throws if this blocking call is made while a suspending transaction is
    // active; the other blocking methods open with the same check.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMediaFile = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFile");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
      final int _cursorIndexOfIsGroupChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupChat");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfCreatedByUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByUserId");
      final int _cursorIndexOfMembersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersCount");
      final List<MessengerGroupDbEntity> _result = new ArrayList<MessengerGroupDbEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessengerGroupDbEntity _item;
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final MediaFileObject _tmpMediaFile;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMediaFile)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMediaFile);
        }
        _tmpMediaFile = __mediaFileObjectTypeConverter.deserialize(_tmp);
        final boolean _tmpIsPinned;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_1 != 0;
        final boolean _tmpIsGroupChat;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroupChat);
        _tmpIsGroupChat = _tmp_2 != 0;
        final boolean _tmpIsDefault;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_3 != 0;
        final int _tmpCreatedByUserId;
        _tmpCreatedByUserId = _cursor.getInt(_cursorIndexOfCreatedByUserId);
        final int _tmpMembersCount;
        _tmpMembersCount = _cursor.getInt(_cursorIndexOfMembersCount);
        _item = new MessengerGroupDbEntity(_tmpGroupId,_tmpName,_tmpMediaFile,_tmpIsPinned,_tmpIsGroupChat,_tmpIsDefault,_tmpCreatedByUserId,_tmpMembersCount);
        _result.add(_item);
      }
      // The result is returned only after the finally below has closed the cursor and released the
      // pooled query, since this query runs just once.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the id column, so each row's value is at cursor index 0 instead of being looked up
  // by name. A NULL id is kept as a null entry rather than skipped.
  @Override
  public List<String> getAllGroupsIdsAsync() {
    final String _sql = "SELECT messenger_groups.id FROM messenger_groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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

  // Observable single-group lookup: LIMIT 1 with moveToFirst yields the first match or null. Room
  // emits nothing for a null result, so while no row has this id the Flowable stays silent. Once a
  // match exists, it emits the row again after every change to messenger_groups.
  @Override
  public Flowable<MessengerGroupDbEntity> getGroupByIdSync(final String groupId) {
    final String _sql = "SELECT * FROM messenger_groups WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // groupId is bound once here and reused for every re-query of this Flowable.
    _statement.bindString(_argIndex, groupId);
    return RxRoom.createFlowable(__db, false, new String[] {"messenger_groups"}, new Callable<MessengerGroupDbEntity>() {
      @Override
      @Nullable
      public MessengerGroupDbEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMediaFile = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFile");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsGroupChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupChat");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
          final int _cursorIndexOfCreatedByUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByUserId");
          final int _cursorIndexOfMembersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersCount");
          final MessengerGroupDbEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final MediaFileObject _tmpMediaFile;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMediaFile)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMediaFile);
            }
            _tmpMediaFile = __mediaFileObjectTypeConverter.deserialize(_tmp);
            final boolean _tmpIsPinned;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_1 != 0;
            final boolean _tmpIsGroupChat;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroupChat);
            _tmpIsGroupChat = _tmp_2 != 0;
            final boolean _tmpIsDefault;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIsDefault = _tmp_3 != 0;
            final int _tmpCreatedByUserId;
            _tmpCreatedByUserId = _cursor.getInt(_cursorIndexOfCreatedByUserId);
            final int _tmpMembersCount;
            _tmpMembersCount = _cursor.getInt(_cursorIndexOfMembersCount);
            _result = new MessengerGroupDbEntity(_tmpGroupId,_tmpName,_tmpMediaFile,_tmpIsPinned,_tmpIsGroupChat,_tmpIsDefault,_tmpCreatedByUserId,_tmpMembersCount);
          } else {
            // With no match the callable returns null, which produces no emission for that run
            // rather than an error.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getGroupByIdSync: one query on the calling thread that returns the
  // first row with the given id, or null when none exists.
  @Override
  public MessengerGroupDbEntity getGroupByIdAsync(final String groupId) {
    final String _sql = "SELECT * FROM messenger_groups WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMediaFile = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFile");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
      final int _cursorIndexOfIsGroupChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupChat");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfCreatedByUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByUserId");
      final int _cursorIndexOfMembersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersCount");
      final MessengerGroupDbEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final MediaFileObject _tmpMediaFile;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMediaFile)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMediaFile);
        }
        _tmpMediaFile = __mediaFileObjectTypeConverter.deserialize(_tmp);
        final boolean _tmpIsPinned;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_1 != 0;
        final boolean _tmpIsGroupChat;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroupChat);
        _tmpIsGroupChat = _tmp_2 != 0;
        final boolean _tmpIsDefault;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_3 != 0;
        final int _tmpCreatedByUserId;
        _tmpCreatedByUserId = _cursor.getInt(_cursorIndexOfCreatedByUserId);
        final int _tmpMembersCount;
        _tmpMembersCount = _cursor.getInt(_cursorIndexOfMembersCount);
        _result = new MessengerGroupDbEntity(_tmpGroupId,_tmpName,_tmpMediaFile,_tmpIsPinned,_tmpIsGroupChat,_tmpIsDefault,_tmpCreatedByUserId,_tmpMembersCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts all items in one transaction and returns the rowid of each inserted row, in the order
  // of items. Because the adapter uses OR REPLACE, an item whose id already exists replaces the
  // old row instead of failing. An exception on any item rolls back every insert in the batch.
  @Override
  public List<Long> insertGroups(final List<MessengerGroupDbEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfMessengerGroupDbEntity.insertAndReturnIdsList(items);
      // Marking the transaction successful before endTransaction is what commits it; if an
      // exception skips this line, endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one item with OR ABORT, so an existing id throws a constraint error and the
  // transaction is rolled back with no change.
  @Override
  public void insertGroup(final MessengerGroupDbEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessengerGroupDbEntity_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every item by its id in one transaction and returns the total number of rows changed;
  // an item with no matching row adds 0. For example, three items of which two ids exist return 2.
  @Override
  public int updateGroups(final List<MessengerGroupDbEntity> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfMessengerGroupDbEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one row by its id with OR ABORT. An id with no row changes nothing and does not throw,
  // and the count from handle is not returned.
  @Override
  public void updateGroup(final MessengerGroupDbEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessengerGroupDbEntity_1.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows whose ids are in ids and returns how many were removed. The statement is
  // compiled fresh on each call because its placeholder count depends on the list size. Its
  // arguments are bound before the transaction starts.
  @Override
  public int removeGroupsWithIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM messenger_groups WHERE id IN (");
    final int _inputSize = ids.size();
    // As with the lookup by ids, an empty list gives IN (), deletes nothing and returns 0; null
    // elements match no row.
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

  // Deletes every row and returns the number removed, which is 0 for an empty table.
  @Override
  public int removeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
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
      // The outer finally hands the shared statement back even when the delete or the transaction
      // throws, so later calls can reuse it.
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  // Returns an empty list; the media file converter this class uses is instantiated in its own
  // field instead.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
