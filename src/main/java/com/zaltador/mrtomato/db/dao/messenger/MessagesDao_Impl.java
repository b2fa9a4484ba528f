/*
 * Stores chat messages in the messenger_messages table and reads them back through Room, turning
 * each row into a MessengerMessageDbEntity and each entity into a row. Reads come in three kinds.
 * One-shot queries run on the calling thread. Flowables run their query again whenever the tables
 * they watch change. Joined reads pair each message with its messenger_files rows: they collect
 * the message ids first, then fetch the matching files in one IN query. Every write runs inside a
 * database transaction; writes with fixed SQL borrow a shared prepared statement and return it in
 * a finally block, while deletes built from a list compile a new statement on each call. A single
 * SenderInfoTypeConverter instance converts the senderInfo column to and from text on every path.
 */
package com.zaltador.mrtomato.db.dao.messenger;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageDbEntity;
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageFileDbEntity;
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageWithFilesDbEntity;
import com.zaltador.mrtomato.db.entity.messenger.SenderInfoDbEntity;
import com.zaltador.mrtomato.db.entity.messenger.converters.SenderInfoTypeConverter;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesDao_Impl implements MessagesDao {
  // The database that every query, statement and transaction in this class runs against. It is set
  // once in the constructor and passed to every adapter and shared statement, so they all work on
  // the same connection pool.
  private final RoomDatabase __db;

  // Writes all thirteen columns with INSERT OR REPLACE, so a row that conflicts with an existing
  // one replaces it instead of failing. Only insertMessages uses it.
  private final EntityInsertionAdapter<MessengerMessageDbEntity> __insertionAdapterOfMessengerMessageDbEntity;

  // Same columns and binding as the adapter above, but uses INSERT OR ABORT, so a conflicting row
  // throws instead of overwriting. Only insertMessage uses it.
  private final EntityInsertionAdapter<MessengerMessageDbEntity> __insertionAdapterOfMessengerMessageDbEntity_1;

  // Full-row update that matches on id and uses UPDATE OR REPLACE. updateMessages uses it for
  // lists and returns the number of rows it changed.
  private final EntityDeletionOrUpdateAdapter<MessengerMessageDbEntity> __updateAdapterOfMessengerMessageDbEntity;

  // Same full-row update with UPDATE OR ABORT, so a constraint conflict throws. updateMessage uses
  // it for a single entity.
  private final EntityDeletionOrUpdateAdapter<MessengerMessageDbEntity> __updateAdapterOfMessengerMessageDbEntity_1;

  // One compiled UPDATE for updateMessageState. A SharedSQLiteStatement lends out its statement
  // through acquire, and each caller must hand it back through release, which the methods below do
  // in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageState;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  // Shared DELETE by a single group id, used by removeMessagesWithGroupId. The list form,
  // removeMessagesWithGroupIds, cannot share it because its SQL changes with the list length.
  private final SharedSQLiteStatement __preparedStmtOfRemoveMessagesWithGroupId;

  // Two shared read-flag updates follow: this one applies to all groups, and the _1 variant adds a
  // groupId filter for the three-argument updateIsReadState.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsReadState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsReadState_1;

  // Converts SenderInfoDbEntity to and from the text stored in senderInfo. The four adapters and
  // every read method use this same instance, so any change to its format affects both writes and
  // reads.
  private final SenderInfoTypeConverter __senderInfoTypeConverter = new SenderInfoTypeConverter();

  // Builds the four entity adapters and five shared statements over the given database. Each one
  // only supplies its SQL and binding logic here; nothing is executed until a DAO method runs.
  public MessagesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessengerMessageDbEntity = new EntityInsertionAdapter<MessengerMessageDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The thirteen placeholders are bound by position in bind below, so the column list here
        // and the bind indices must always change together.
        return "INSERT OR REPLACE INTO `messenger_messages` (`id`,`groupId`,`identifier`,`type`,`text`,`isRead`,`isEdited`,`isDeleted`,`timestamp`,`senderId`,`senderName`,`senderInfo`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageDbEntity entity) {
        // Indices 1 to 13 follow the column order of the INSERT above, starting with the message
        // id returned by get_messageId. Moving a column in one place without the other would store
        // values in the wrong columns.
        statement.bindString(1, entity.get_messageId());
        statement.bindString(2, entity.getGroupId());
        statement.bindString(3, entity.getIdentifier());
        statement.bindLong(4, entity.getType());
        // text is the only nullable entity string written here, so a null becomes SQL NULL instead
        // of being passed to bindString.
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getText());
        }
        // Booleans are stored as integers, true as 1 and false as 0. The readers below treat any
        // nonzero value as true, so they also accept values other than 1.
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isEdited() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindLong(9, entity.getTimestamp());
        statement.bindLong(10, entity.getSenderId());
        statement.bindString(11, entity.getSenderName());
        // The converter's output can be null, and a null is stored as SQL NULL in senderInfo
        // instead of being passed to bindString.
        final String _tmp_3 = __senderInfoTypeConverter.serialize(entity.getSenderInfo());
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_3);
        }
        statement.bindLong(13, entity.getState());
      }
    };
    this.__insertionAdapterOfMessengerMessageDbEntity_1 = new EntityInsertionAdapter<MessengerMessageDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the conflict clause differs from the replace adapter. A conflicting insert throws
        // out of insert(), so insertMessage never reaches setTransactionSuccessful and the
        // transaction is rolled back.
        return "INSERT OR ABORT INTO `messenger_messages` (`id`,`groupId`,`identifier`,`type`,`text`,`isRead`,`isEdited`,`isDeleted`,`timestamp`,`senderId`,`senderName`,`senderInfo`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageDbEntity entity) {
        statement.bindString(1, entity.get_messageId());
        statement.bindString(2, entity.getGroupId());
        statement.bindString(3, entity.getIdentifier());
        statement.bindLong(4, entity.getType());
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getText());
        }
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isEdited() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindLong(9, entity.getTimestamp());
        statement.bindLong(10, entity.getSenderId());
        statement.bindString(11, entity.getSenderName());
        final String _tmp_3 = __senderInfoTypeConverter.serialize(entity.getSenderInfo());
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_3);
        }
        statement.bindLong(13, entity.getState());
      }
    };
    this.__updateAdapterOfMessengerMessageDbEntity = new EntityDeletionOrUpdateAdapter<MessengerMessageDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder 14 is the WHERE key and is bound to the same id as placeholder 1. The id
        // column is therefore rewritten with its own value. For example, message "m1" binds "m1"
        // at both 1 and 14.
        return "UPDATE OR REPLACE `messenger_messages` SET `id` = ?,`groupId` = ?,`identifier` = ?,`type` = ?,`text` = ?,`isRead` = ?,`isEdited` = ?,`isDeleted` = ?,`timestamp` = ?,`senderId` = ?,`senderName` = ?,`senderInfo` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageDbEntity entity) {
        statement.bindString(1, entity.get_messageId());
        statement.bindString(2, entity.getGroupId());
        statement.bindString(3, entity.getIdentifier());
        statement.bindLong(4, entity.getType());
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getText());
        }
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isEdited() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindLong(9, entity.getTimestamp());
        statement.bindLong(10, entity.getSenderId());
        statement.bindString(11, entity.getSenderName());
        final String _tmp_3 = __senderInfoTypeConverter.serialize(entity.getSenderInfo());
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_3);
        }
        statement.bindLong(13, entity.getState());
        // Binds the key for WHERE id = ?. An entity with no stored row matches nothing and adds 0
        // to the count from handleMultiple.
        statement.bindString(14, entity.get_messageId());
      }
    };
    this.__updateAdapterOfMessengerMessageDbEntity_1 = new EntityDeletionOrUpdateAdapter<MessengerMessageDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Abort variant of the update above. A constraint conflict raised by the new values throws
        // instead of replacing the other row.
        return "UPDATE OR ABORT `messenger_messages` SET `id` = ?,`groupId` = ?,`identifier` = ?,`type` = ?,`text` = ?,`isRead` = ?,`isEdited` = ?,`isDeleted` = ?,`timestamp` = ?,`senderId` = ?,`senderName` = ?,`senderInfo` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessengerMessageDbEntity entity) {
        statement.bindString(1, entity.get_messageId());
        statement.bindString(2, entity.getGroupId());
        statement.bindString(3, entity.getIdentifier());
        statement.bindLong(4, entity.getType());
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getText());
        }
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isEdited() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindLong(9, entity.getTimestamp());
        statement.bindLong(10, entity.getSenderId());
        statement.bindString(11, entity.getSenderName());
        final String _tmp_3 = __senderInfoTypeConverter.serialize(entity.getSenderInfo());
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_3);
        }
        statement.bindLong(13, entity.getState());
        statement.bindString(14, entity.get_messageId());
      }
    };
    this.__preparedStmtOfUpdateMessageState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders in order are the new state, the groupId and the id. updateMessageState
        // binds its arguments in that order, even though its parameters are listed as chatId,
        // messageId, state.
        final String _query = "UPDATE messenger_messages SET state = ? WHERE groupId = ? AND id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM messenger_messages";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMessagesWithGroupId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM messenger_messages WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsReadState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every message with a timestamp at or before the bound cut-off gets the new flag, in all
        // groups. The updateIsReadState comments give a worked example.
        final String _query = "UPDATE messenger_messages SET isRead = ? WHERE timestamp <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsReadState_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same cut-off as the statement above, limited to one group by the third placeholder.
        final String _query = "UPDATE messenger_messages SET isRead = ? WHERE timestamp <= ? AND groupId = ?";
        return _query;
      }
    };
  }

  // Emits every message with its attached files, and emits again each time messenger_files or
  // messenger_messages changes. The list is rebuilt from scratch on every run of the callable
  // below.
  @Override
  public Flowable<List<MessengerMessageWithFilesDbEntity>> getAllMessages() {
    final String _sql = "SELECT * FROM messenger_messages";
    // The query object is acquired once and reused for every emission. For that reason it is
    // released only in the callable's finalize, never at the end of a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, true, new String[] {"messenger_files","messenger_messages"}, new Callable<List<MessengerMessageWithFilesDbEntity>>() {
      @Override
      @Nullable
      public List<MessengerMessageWithFilesDbEntity> call() throws Exception {
        // Messages and their files are read in one transaction, so both queries see the same
        // database state even if a write lands between them.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
            final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
            final int _cursorIndexOfSenderInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderInfo");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            // First pass over the rows: one empty file list per distinct message id. The relation
            // fetch fills these lists in place, and the second pass reads them back.
            final ArrayMap<String, ArrayList<MessengerMessageFileDbEntity>> _collectionFiles = new ArrayMap<String, ArrayList<MessengerMessageFileDbEntity>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
              if (!_collectionFiles.containsKey(_tmpKey)) {
                _collectionFiles.put(_tmpKey, new ArrayList<MessengerMessageFileDbEntity>());
              }
            }
            // Moves the cursor back to before the first row so that the second loop's first
            // moveToNext lands on row zero again. Without this step the second loop would find the
            // cursor already exhausted and return an empty list.
            _cursor.moveToPosition(-1);
            // Must run after the first pass has registered every key and before the second pass
            // reads the lists. It adds each file row to the list of its messageId.
            __fetchRelationshipmessengerFilesAscomZaltadorMrtomatoDbEntityMessengerMessengerMessageFileDbEntity(_collectionFiles);
            // Capacity is the row count, because every row yields exactly one result item.
            final List<MessengerMessageWithFilesDbEntity> _result = new ArrayList<MessengerMessageWithFilesDbEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MessengerMessageWithFilesDbEntity _item;
              final MessengerMessageDbEntity _tmpMessage;
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpGroupId;
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              final String _tmpIdentifier;
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
              final int _tmpType;
              _tmpType = _cursor.getInt(_cursorIndexOfType);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              final boolean _tmpIsRead;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsRead);
              // Any nonzero stored integer becomes true, the reverse of the 1/0 encoding in the
              // adapters.
              _tmpIsRead = _tmp != 0;
              final boolean _tmpIsEdited;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
              _tmpIsEdited = _tmp_1 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_2 != 0;
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              final int _tmpSenderId;
              _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
              final String _tmpSenderName;
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
              final SenderInfoDbEntity _tmpSenderInfo;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSenderInfo)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSenderInfo);
              }
              // The converter also receives null when senderInfo is SQL NULL, so whatever it
              // returns for null becomes the entity's sender info.
              _tmpSenderInfo = __senderInfoTypeConverter.deserialize(_tmp_3);
              final int _tmpState;
              _tmpState = _cursor.getInt(_cursorIndexOfState);
              _tmpMessage = new MessengerMessageDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpType,_tmpText,_tmpIsRead,_tmpIsEdited,_tmpIsDeleted,_tmpTimestamp,_tmpSenderId,_tmpSenderName,_tmpSenderInfo,_tmpState);
              final ArrayList<MessengerMessageFileDbEntity> _tmpFilesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
              // Returns the list created for this id in the first pass and then filled by the
              // fetch. A message without files therefore gets an empty list, not null.
              _tmpFilesCollection = _collectionFiles.get(_tmpKey_1);
              _item = new MessengerMessageWithFilesDbEntity(_tmpMessage,_tmpFilesCollection);
              _result.add(_item);
            }
            // Success is marked while the cursor is still open; the outer finally then commits
            // through endTransaction. An exception before this point ends the transaction
            // unmarked, and it rolls back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object only when this callable is finalized, because the same
        // statement serves every run of the Flowable.
        _statement.release();
      }
    });
  }

  // Runs on the calling thread and returns the id of every message. There is no ORDER BY, so the
  // ids come in whatever order SQLite produces them.
  @Override
  public List<String> getAllMessagesIdsAsync() {
    final String _sql = "SELECT messenger_messages.id FROM messenger_messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room check that rejects this blocking call while a suspending transaction is active on the
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column. A NULL value becomes a null list element instead
        // of being skipped, so the list has exactly one entry per row.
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
      // Runs on success and on failure alike, closing the cursor and returning the query object to
      // Room's pool. The statement cannot be reused after this point.
      _statement.release();
    }
  }

  // Returns the matching messages without their files. Results come in database order, not in the
  // order of ids, and ids that have no row are simply missing from the result.
  @Override
  public List<MessengerMessageDbEntity> getAllMessagesWithIdsAsync(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM messenger_messages WHERE id IN (");
    final int _inputSize = ids.size();
    // Adds one placeholder per id. For ["a","b","c"] the SQL ends "IN (?,?,?)" and the loop below
    // binds the values at indices 1, 2 and 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null entry is bound as NULL. Under SQL comparison NULL never equals an id, so that entry
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderInfo");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // Each row maps to an entity exactly as in getAllMessages, but no file list is attached.
      final List<MessengerMessageDbEntity> _result = new ArrayList<MessengerMessageDbEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessengerMessageDbEntity _item;
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsEdited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_1 != 0;
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpSenderId;
        _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        final SenderInfoDbEntity _tmpSenderInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSenderInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSenderInfo);
        }
        _tmpSenderInfo = __senderInfoTypeConverter.deserialize(_tmp_3);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item = new MessengerMessageDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpType,_tmpText,_tmpIsRead,_tmpIsEdited,_tmpIsDeleted,_tmpTimestamp,_tmpSenderId,_tmpSenderName,_tmpSenderInfo,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the message with this id, or null when no row matches. Its files are not loaded;
  // getMessageWithFiles covers that case.
  @Override
  public MessengerMessageDbEntity getMessageByIdAsync(final String id) {
    final String _sql = "SELECT * FROM messenger_messages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderInfo");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final MessengerMessageDbEntity _result;
      // moveToFirst returns false only for an empty result, and that case produces the null
      // return.
      if (_cursor.moveToFirst()) {
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsEdited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_1 != 0;
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpSenderId;
        _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        final SenderInfoDbEntity _tmpSenderInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSenderInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSenderInfo);
        }
        _tmpSenderInfo = __senderInfoTypeConverter.deserialize(_tmp_3);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result = new MessengerMessageDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpType,_tmpText,_tmpIsRead,_tmpIsEdited,_tmpIsDeleted,_tmpTimestamp,_tmpSenderId,_tmpSenderName,_tmpSenderInfo,_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same flow as getAllMessages, limited to one group. The id parameter is matched against
  // groupId, not against the message id. It is bound once here and reused for every emission.
  @Override
  public Flowable<List<MessengerMessageWithFilesDbEntity>> getAllMessagesByGroupId(final String id) {
    final String _sql = "SELECT * FROM messenger_messages WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return RxRoom.createFlowable(__db, true, new String[] {"messenger_files","messenger_messages"}, new Callable<List<MessengerMessageWithFilesDbEntity>>() {
      @Override
      @Nullable
      public List<MessengerMessageWithFilesDbEntity> call() throws Exception {
        // Same transaction as in getAllMessages, so the filtered messages and their files come
        // from one consistent state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
            final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
            final int _cursorIndexOfSenderInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderInfo");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            // Same two-pass scheme: first register a key for every message id in the group, then
            // fetch files, then build the rows.
            final ArrayMap<String, ArrayList<MessengerMessageFileDbEntity>> _collectionFiles = new ArrayMap<String, ArrayList<MessengerMessageFileDbEntity>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
              if (!_collectionFiles.containsKey(_tmpKey)) {
                _collectionFiles.put(_tmpKey, new ArrayList<MessengerMessageFileDbEntity>());
              }
            }
            // Rewind is required here too, or the building loop below would start at the end of
            // the cursor and return nothing.
            _cursor.moveToPosition(-1);
            __fetchRelationshipmessengerFilesAscomZaltadorMrtomatoDbEntityMessengerMessengerMessageFileDbEntity(_collectionFiles);
            final List<MessengerMessageWithFilesDbEntity> _result = new ArrayList<MessengerMessageWithFilesDbEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MessengerMessageWithFilesDbEntity _item;
              final MessengerMessageDbEntity _tmpMessage;
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpGroupId;
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              final String _tmpIdentifier;
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
              final int _tmpType;
              _tmpType = _cursor.getInt(_cursorIndexOfType);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              final boolean _tmpIsRead;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsRead);
              _tmpIsRead = _tmp != 0;
              final boolean _tmpIsEdited;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
              _tmpIsEdited = _tmp_1 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_2 != 0;
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              final int _tmpSenderId;
              _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
              final String _tmpSenderName;
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
              final SenderInfoDbEntity _tmpSenderInfo;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSenderInfo)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSenderInfo);
              }
              _tmpSenderInfo = __senderInfoTypeConverter.deserialize(_tmp_3);
              final int _tmpState;
              _tmpState = _cursor.getInt(_cursorIndexOfState);
              _tmpMessage = new MessengerMessageDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpType,_tmpText,_tmpIsRead,_tmpIsEdited,_tmpIsDeleted,_tmpTimestamp,_tmpSenderId,_tmpSenderName,_tmpSenderInfo,_tmpState);
              final ArrayList<MessengerMessageFileDbEntity> _tmpFilesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
              // Every message in the group has a key from the first pass, so this lookup yields a
              // list, empty when the message has no files.
              _tmpFilesCollection = _collectionFiles.get(_tmpKey_1);
              _item = new MessengerMessageWithFilesDbEntity(_tmpMessage,_tmpFilesCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is finalized, because the bound group id and the
        // statement serve every re-run.
        _statement.release();
      }
    });
  }

  // Returns the ids of messages in one group. The id parameter is a group id and is matched
  // against groupId.
  @Override
  public List<String> getAllMessagesIdsForChatAsync(final String id) {
    final String _sql = "SELECT messenger_messages.id FROM messenger_messages WHERE groupId = ?";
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

  // Returns the ids of messages whose state equals the given integer, bound as a long. If no
  // message has that state, the list is empty.
  @Override
  public List<String> getAllMessagesIdsWithStateAsync(final int state) {
    final String _sql = "SELECT messenger_messages.id FROM messenger_messages WHERE state = ?";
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

  // Returns one message with its files, or null. Runs synchronously in its own transaction so the
  // message and its files are read together.
  @Override
  public MessengerMessageWithFilesDbEntity getMessageWithFiles(final String id) {
    // There is no LIMIT, so every matching row adds a key to the file fetch, but only the first
    // row becomes the result.
    final String _sql = "SELECT * FROM messenger_messages WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
        final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
        final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
        final int _cursorIndexOfSenderInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderInfo");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final ArrayMap<String, ArrayList<MessengerMessageFileDbEntity>> _collectionFiles = new ArrayMap<String, ArrayList<MessengerMessageFileDbEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
          if (!_collectionFiles.containsKey(_tmpKey)) {
            _collectionFiles.put(_tmpKey, new ArrayList<MessengerMessageFileDbEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipmessengerFilesAscomZaltadorMrtomatoDbEntityMessengerMessengerMessageFileDbEntity(_collectionFiles);
        final MessengerMessageWithFilesDbEntity _result;
        // Only the first row is mapped. With no match the result is null and the transaction still
        // commits, since nothing was written.
        if (_cursor.moveToFirst()) {
          final MessengerMessageDbEntity _tmpMessage;
          final String _tmpMessageId;
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          final String _tmpGroupId;
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          final String _tmpIdentifier;
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpIsRead;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsRead);
          _tmpIsRead = _tmp != 0;
          final boolean _tmpIsEdited;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
          _tmpIsEdited = _tmp_1 != 0;
          final boolean _tmpIsDeleted;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_2 != 0;
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final int _tmpSenderId;
          _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
          final String _tmpSenderName;
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
          final SenderInfoDbEntity _tmpSenderInfo;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSenderInfo)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSenderInfo);
          }
          _tmpSenderInfo = __senderInfoTypeConverter.deserialize(_tmp_3);
          final int _tmpState;
          _tmpState = _cursor.getInt(_cursorIndexOfState);
          _tmpMessage = new MessengerMessageDbEntity(_tmpMessageId,_tmpGroupId,_tmpIdentifier,_tmpType,_tmpText,_tmpIsRead,_tmpIsEdited,_tmpIsDeleted,_tmpTimestamp,_tmpSenderId,_tmpSenderName,_tmpSenderInfo,_tmpState);
          final ArrayList<MessengerMessageFileDbEntity> _tmpFilesCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
          _tmpFilesCollection = _collectionFiles.get(_tmpKey_1);
          _result = new MessengerMessageWithFilesDbEntity(_tmpMessage,_tmpFilesCollection);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released in this inner finally because the query runs only once, unlike in the Flowable
        // methods that keep their statement for later runs.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts all items with replace semantics in one transaction and returns the SQLite rowid of
  // each, in the order of items. If any insert throws, none of the list is kept.
  @Override
  public List<Long> insertMessages(final List<MessengerMessageDbEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfMessengerMessageDbEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the abort adapter. A conflicting row throws before setTransactionSuccessful, so
  // endTransaction rolls back and the exception reaches the caller.
  @Override
  public void insertMessage(final MessengerMessageDbEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessengerMessageDbEntity_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets state on the message that matches both chatId, as its groupId, and messageId. A pair that
  // matches no row changes nothing, and the affected-row count is discarded.
  @Override
  public void updateMessageState(final String chatId, final String messageId, final int state) {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction starts and always handed back in the outer finally, even
    // when the update or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindString(_argIndex, chatId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, messageId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateMessageState.release(_stmt);
    }
  }

  // Returns how many rows the update changed across all items. For example, three items of which
  // two exist in the table return 2, with replace semantics on conflicts.
  @Override
  public int updateMessages(final List<MessengerMessageDbEntity> items) {
    __db.assertNotSuspendingTransaction();
    // _total starts at zero and receives a single handleMultiple result, so it equals the number
    // of rows that adapter updated.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfMessengerMessageDbEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Abort variant for a single entity. A conflict throws and the transaction rolls back. The
  // number of changed rows is not returned.
  @Override
  public void updateMessage(final MessengerMessageDbEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessengerMessageDbEntity_1.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes messages whose id is in ids and returns how many rows were removed. The SQL depends on
  // the list length, so a new statement is compiled on each call instead of sharing one.
  @Override
  public int removeMessagesWithIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM messenger_messages WHERE id IN (");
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
    // Values are bound before the transaction begins. Only executeUpdateDelete and the commit run
    // inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as removeMessagesWithIds, but matched against groupId, so every message of each listed
  // group is deleted.
  @Override
  public int removeMessagesWithGroupIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM messenger_messages WHERE groupId IN (");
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

  // Deletes every row in messenger_messages and returns the count. The messenger_files table is
  // not touched by this statement.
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
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  // Deletes all messages of one group and returns how many went. Returns 0 when the group has
  // none.
  @Override
  public int removeMessagesWithGroupId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessagesWithGroupId.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, id);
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
      __preparedStmtOfRemoveMessagesWithGroupId.release(_stmt);
    }
  }

  // Returns the timestamp of the message that matches both ids. When there is no match it returns
  // 0L, which a caller cannot tell apart from a stored timestamp of 0.
  @Override
  public long getMessageTimestamp(final String chatId, final String messageId) {
    final String _sql = "SELECT messenger_messages.timestamp FROM messenger_messages WHERE groupId = ? AND id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindString(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the number of messages whose isRead equals value, and emits again whenever
  // messenger_messages changes. Changes to messenger_files do not trigger it, and the single query
  // runs without a transaction.
  @Override
  public Flowable<Integer> getIsReadCount(final boolean value) {
    final String _sql = "SELECT COUNT(id) FROM messenger_messages WHERE isRead = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The boolean is bound as 1 or 0 to match how the adapters store isRead.
    final int _tmp = value ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createFlowable(__db, false, new String[] {"messenger_messages"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL in column 0 is passed on as a null Integer instead of being read as 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalize, because the bound flag and the statement are reused for every
        // emission.
        _statement.release();
      }
    });
  }

  // Same count as the overload above, limited to one group through groupId, and watching the same
  // single table.
  @Override
  public Flowable<Integer> getIsReadCount(final boolean value, final String chatId) {
    final String _sql = "SELECT COUNT(id) FROM messenger_messages WHERE isRead = ? AND groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = value ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindString(_argIndex, chatId);
    return RxRoom.createFlowable(__db, false, new String[] {"messenger_messages"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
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

  // Sets isRead on every message at or before the cut-off in all groups and returns the count
  // changed. For example, rows with timestamps 900, 1000 and 1100 and a cut-off of 1000 update the
  // first two and return 2.
  @Override
  public int updateIsReadState(final boolean value, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsReadState.acquire();
    int _argIndex = 1;
    final int _tmp = value ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The cut-off is bound as a long to match the timestamp column, which the readers also read
    // with getLong.
    _stmt.bindLong(_argIndex, timestamp);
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
      __preparedStmtOfUpdateIsReadState.release(_stmt);
    }
  }

  // Same cut-off rule as the overload above, applied only to rows whose groupId equals chatId.
  @Override
  public int updateIsReadState(final boolean value, final long timestamp,
      final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsReadState_1.acquire();
    int _argIndex = 1;
    final int _tmp = value ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    _stmt.bindString(_argIndex, chatId);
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
      __preparedStmtOfUpdateIsReadState_1.release(_stmt);
    }
  }

  // Fills each list in _map, keyed by message id, with the messenger_files rows whose messageId
  // equals that key. It runs inside the transactions of the three file-joining reads and changes
  // the lists in place instead of returning anything.
  private void __fetchRelationshipmessengerFilesAscomZaltadorMrtomatoDbEntityMessengerMessengerMessageFileDbEntity(
      @NonNull final ArrayMap<String, ArrayList<MessengerMessageFileDbEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys, it returns without querying and leaves the map untouched.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // More keys than the bind-parameter limit cannot fit in one IN list. RelationUtil splits them
    // into batches that reuse the same list objects and calls this method on each batch, which
    // then takes the single-query path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipmessengerFilesAscomZaltadorMrtomatoDbEntityMessengerMessengerMessageFileDbEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`messageId`,`groupId`,`name`,`fileName`,`mimeType`,`length`,`uri`,`state`,`downloadingId` FROM `messenger_files` WHERE `messageId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bound in key-set iteration order. The placeholders are interchangeable inside IN, so the
    // order has no effect on which rows match.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "messageId");
      // If the result has no messageId column, it returns with every list left empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed indices follow the column order of the SELECT above. Adding, removing or
      // moving a column there means renumbering them.
      final int _cursorIndexOfFileId = 0;
      final int _cursorIndexOfMessageId = 1;
      final int _cursorIndexOfGroupId = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfFileName = 4;
      final int _cursorIndexOfMimeType = 5;
      final int _cursorIndexOfLength = 6;
      final int _cursorIndexOfUri = 7;
      final int _cursorIndexOfState = 8;
      final int _cursorIndexOfDownloadingId = 9;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose messageId is not a key in _map are skipped.
        final ArrayList<MessengerMessageFileDbEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final MessengerMessageFileDbEntity _item_1;
          final String _tmpFileId_1;
          _tmpFileId_1 = _cursor.getString(_cursorIndexOfFileId);
          final String _tmpMessageId_1;
          _tmpMessageId_1 = _cursor.getString(_cursorIndexOfMessageId);
          final String _tmpGroupId_1;
          _tmpGroupId_1 = _cursor.getString(_cursorIndexOfGroupId);
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpFileName_1;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName_1 = null;
          } else {
            _tmpFileName_1 = _cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpMimeType_1;
          if (_cursor.isNull(_cursorIndexOfMimeType)) {
            _tmpMimeType_1 = null;
          } else {
            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfMimeType);
          }
          final long _tmpLength_1;
          _tmpLength_1 = _cursor.getLong(_cursorIndexOfLength);
          final String _tmpUri_1;
          if (_cursor.isNull(_cursorIndexOfUri)) {
            _tmpUri_1 = null;
          } else {
            _tmpUri_1 = _cursor.getString(_cursorIndexOfUri);
          }
          final int _tmpState_1;
          _tmpState_1 = _cursor.getInt(_cursorIndexOfState);
          final long _tmpDownloadingId_1;
          _tmpDownloadingId_1 = _cursor.getLong(_cursorIndexOfDownloadingId);
          _item_1 = new MessengerMessageFileDbEntity(_tmpFileId_1,_tmpMessageId_1,_tmpGroupId_1,_tmpName_1,_tmpFileName_1,_tmpMimeType_1,_tmpLength_1,_tmpUri_1,_tmpState_1,_tmpDownloadingId_1);
          // Files are appended in cursor order. Without an ORDER BY, the order of files within a
          // message is whatever SQLite returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Empty because the only converter this class uses is created directly as a field, not supplied
  // from outside.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
