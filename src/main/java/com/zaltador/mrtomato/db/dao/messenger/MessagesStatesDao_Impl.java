/*
 * Stores and reads messenger message edit states in the messenger_messages_states table through
 * Room. The constructor builds two entity adapters and two shared delete statements, all bound to
 * one database, and each write method runs one of them inside its own transaction. Reads come in
 * two forms: getMessagesStatesSync and getMessageStateSync return Flowables that run their query
 * again whenever Room reports a change to the table, while getMessageStateAsync queries once on
 * the calling thread and returns a plain list. Every read turns rows into entities with the same
 * column-by-column steps and passes the attachment column through the one shared converter.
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
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageEditStateDbEntity;
import com.zaltador.mrtomato.db.entity.messenger.converters.MessageAttachmentTypeConverter;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesStatesDao_Impl implements MessagesStatesDao {
  // The database that every adapter, statement and query in this class is bound to; its
  // transactions wrap each write.
  private final RoomDatabase __db;

  // Insert adapter; with INSERT OR ABORT, a row that breaks a table constraint makes the insert
  // fail rather than replace the existing row.
  private final EntityInsertionAdapter<MessengerMessageEditStateDbEntity> __insertionAdapterOfMessengerMessageEditStateDbEntity;

  // Update adapter whose WHERE clause matches on groupId, so one call rewrites every row that has
  // the entity's groupId, not just one message.
  private final EntityDeletionOrUpdateAdapter<MessengerMessageEditStateDbEntity> __updateAdapterOfMessengerMessageEditStateDbEntity;

  // Reusable compiled DELETE for one groupId; each use acquires it, binds the argument and
  // releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfRemoveMessageState;

  // Reusable compiled DELETE with no arguments that empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfRemoveMessagesStates;

  // Converts AttachmentDbEntity to and from the String kept in the attachment column; the same
  // instance serves both binding and reading.
  private final MessageAttachmentTypeConverter __messageAttachmentTypeConverter = new MessageAttachmentTypeConverter();

  public MessagesStatesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessengerMessageEditStateDbEntity = new EntityInsertionAdapter<MessengerMessageEditStateDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The seven placeholders are filled by bind below, in this column order, so any change to
        // the column list must also change the indexes there.
        return "INSERT OR ABORT INTO `messenger_messages_states` (`messageId`,`groupId`,`identifier`,`messageBody`,`oldMessageBody`,`attachment`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageEditStateDbEntity entity) {
        // Columns 1 to 4 are bound without a null check, unlike columns 5 and 6, which fall back
        // to bindNull when their value is null.
        statement.bindString(1, entity.get_messageId());
        statement.bindString(2, entity.getGroupId());
        statement.bindString(3, entity.getIdentifier());
        statement.bindString(4, entity.getMessageBody());
        if (entity.getOldMessageBody() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOldMessageBody());
        }
        // The attachment is stored as the converter's String, and a null result is stored as SQL
        // NULL.
        final String _tmp = __messageAttachmentTypeConverter.serialize(entity.getAttachment());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        statement.bindLong(7, entity.getStatus());
      }
    };
    this.__updateAdapterOfMessengerMessageEditStateDbEntity = new EntityDeletionOrUpdateAdapter<MessengerMessageEditStateDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 to 7 carry the new values and parameter 8 selects the rows to change.
        return "UPDATE OR ABORT `messenger_messages_states` SET `messageId` = ?,`groupId` = ?,`identifier` = ?,`messageBody` = ?,`oldMessageBody` = ?,`attachment` = ?,`status` = ? WHERE `groupId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageEditStateDbEntity entity) {
        statement.bindString(1, entity.get_messageId());
        statement.bindString(2, entity.getGroupId());
        statement.bindString(3, entity.getIdentifier());
        statement.bindString(4, entity.getMessageBody());
        if (entity.getOldMessageBody() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOldMessageBody());
        }
        final String _tmp = __messageAttachmentTypeConverter.serialize(entity.getAttachment());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        statement.bindLong(7, entity.getStatus());
        // The WHERE value is the entity's own groupId, the same value as parameter 2, so an update
        // never moves a row to another groupId; it only rewrites the other columns of rows already
        // under that groupId.
        statement.bindString(8, entity.getGroupId());
      }
    };
    this.__preparedStmtOfRemoveMessageState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The groupId argument is bound in removeMessageState each time the statement is acquired.
        final String _query = "DELETE FROM messenger_messages_states WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMessagesStates = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM messenger_messages_states";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<MessengerMessageEditStateDbEntity>> getMessagesStatesSync() {
    final String _sql = "SELECT * FROM messenger_messages_states";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the Callable again after each change to messenger_messages_states and emits the
    // new list; the false argument means the query does not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[] {"messenger_messages_states"}, new Callable<List<MessengerMessageEditStateDbEntity>>() {
      @Override
      @Nullable
      public List<MessengerMessageEditStateDbEntity> call() throws Exception {
        // Each emission opens a fresh cursor on the same acquired statement, and the finally block
        // closes it even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, so a missing column throws here
          // instead of reading a wrong column.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "messageBody");
          final int _cursorIndexOfOldMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "oldMessageBody");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is sized by the row count; an empty table gives an empty list, not null.
          final List<MessengerMessageEditStateDbEntity> _result = new ArrayList<MessengerMessageEditStateDbEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessengerMessageEditStateDbEntity _item;
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            final String _tmpIdentifier;
            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            final String _tmpOldMessageBody;
            // Only oldMessageBody and attachment are checked for NULL; the other columns are read
            // directly.
            if (_cursor.isNull(_cursorIndexOfOldMessageBody)) {
              _tmpOldMessageBody = null;
            } else {
              _tmpOldMessageBody = _cursor.getString(_cursorIndexOfOldMessageBody);
            }
            final MessengerMessageEditStateDbEntity.AttachmentDbEntity _tmpAttachment;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAttachment);
            }
            // deserialize is called even when the column is NULL, with null as its input.
            _tmpAttachment = __messageAttachmentTypeConverter.deserialize(_tmp);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new MessengerMessageEditStateDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpMessageBody,_tmpOldMessageBody,_tmpAttachment,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this Callable is finalized, because the Flowable may
      // run the same statement again after every table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MessengerMessageEditStateDbEntity>> getMessageStateSync(final String groupId) {
    final String _sql = "SELECT * FROM messenger_messages_states WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // groupId is bound once, before the Flowable is built, so every later run of the query uses
    // the same value.
    _statement.bindString(_argIndex, groupId);
    return RxRoom.createFlowable(__db, false, new String[] {"messenger_messages_states"}, new Callable<List<MessengerMessageEditStateDbEntity>>() {
      @Override
      @Nullable
      public List<MessengerMessageEditStateDbEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "messageBody");
          final int _cursorIndexOfOldMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "oldMessageBody");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<MessengerMessageEditStateDbEntity> _result = new ArrayList<MessengerMessageEditStateDbEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessengerMessageEditStateDbEntity _item;
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            final String _tmpIdentifier;
            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            final String _tmpOldMessageBody;
            if (_cursor.isNull(_cursorIndexOfOldMessageBody)) {
              _tmpOldMessageBody = null;
            } else {
              _tmpOldMessageBody = _cursor.getString(_cursorIndexOfOldMessageBody);
            }
            final MessengerMessageEditStateDbEntity.AttachmentDbEntity _tmpAttachment;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAttachment);
            }
            _tmpAttachment = __messageAttachmentTypeConverter.deserialize(_tmp);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new MessengerMessageEditStateDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpMessageBody,_tmpOldMessageBody,_tmpAttachment,_tmpStatus);
            _result.add(_item);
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

  @Override
  public List<MessengerMessageEditStateDbEntity> getMessageStateAsync(final String groupId) {
    final String _sql = "SELECT * FROM messenger_messages_states WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, groupId);
    // Room checks that this blocking read is not called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The query runs immediately on the calling thread, and no change tracking is set up.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "messageBody");
      final int _cursorIndexOfOldMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "oldMessageBody");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<MessengerMessageEditStateDbEntity> _result = new ArrayList<MessengerMessageEditStateDbEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessengerMessageEditStateDbEntity _item;
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        final String _tmpMessageBody;
        _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
        final String _tmpOldMessageBody;
        if (_cursor.isNull(_cursorIndexOfOldMessageBody)) {
          _tmpOldMessageBody = null;
        } else {
          _tmpOldMessageBody = _cursor.getString(_cursorIndexOfOldMessageBody);
        }
        final MessengerMessageEditStateDbEntity.AttachmentDbEntity _tmpAttachment;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAttachment);
        }
        _tmpAttachment = __messageAttachmentTypeConverter.deserialize(_tmp);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new MessengerMessageEditStateDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpMessageBody,_tmpOldMessageBody,_tmpAttachment,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the Flowable versions, the statement is released as soon as this single read
      // ends.
      _statement.release();
    }
  }

  @Override
  public void insertMessageState(final MessengerMessageEditStateDbEntity item) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessengerMessageEditStateDbEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessageState(final MessengerMessageEditStateDbEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update for this one entity, and the count of changed rows it returns is
      // not passed on.
      __updateAdapterOfMessengerMessageEditStateDbEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int removeMessageState(final String groupId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins, and it is released in the
    // outer finally after endTransaction, so it is given back even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessageState.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        // Number of rows deleted, for example 3 when three rows share that groupId, or 0 when none
        // do.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveMessageState.release(_stmt);
    }
  }

  @Override
  public int removeMessagesStates() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessagesStates.acquire();
    try {
      __db.beginTransaction();
      try {
        // Count of all removed rows; 0 when the table was already empty.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveMessagesStates.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means the database builder does not have to supply any converter; this class
    // creates its own MessageAttachmentTypeConverter.
    return Collections.emptyList();
  }
}
