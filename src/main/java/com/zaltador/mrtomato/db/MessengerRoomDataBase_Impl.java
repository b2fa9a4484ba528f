/*
 * Room database for the four messenger tables at schema version 1. createOpenHelper supplies a
 * delegate that RoomOpenHelper calls to create the tables on a fresh file, drop them on a
 * destructive migration, check their shape, and hand the opened database to Room.
 * createInvalidationTracker registers the same four tables for change notification. The DAO
 * getters lazily build one instance of each DAO implementation, passing this database, so their
 * queries, transactions and observers all run through the shared open helper. clearAllTables
 * empties all four tables in one transaction and then compacts the file.
 */
package com.zaltador.mrtomato.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.zaltador.mrtomato.db.dao.messenger.FilesDao;
import com.zaltador.mrtomato.db.dao.messenger.FilesDao_Impl;
import com.zaltador.mrtomato.db.dao.messenger.GroupsDao;
import com.zaltador.mrtomato.db.dao.messenger.GroupsDao_Impl;
import com.zaltador.mrtomato.db.dao.messenger.MessagesDao;
import com.zaltador.mrtomato.db.dao.messenger.MessagesDao_Impl;
import com.zaltador.mrtomato.db.dao.messenger.MessagesStatesDao;
import com.zaltador.mrtomato.db.dao.messenger.MessagesStatesDao_Impl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessengerRoomDataBase_Impl extends MessengerRoomDataBase {
  // Each DAO is built on first request and cached. volatile lets the unlocked read in the getters
  // see an instance that another thread published fully constructed.
  private volatile MessagesDao _messagesDao;

  private volatile FilesDao _filesDao;

  private volatile GroupsDao _groupsDao;

  private volatile MessagesStatesDao _messagesStatesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 given to the Delegate is the schema version. The two strings after the delegate are
    // the identity hash that RoomOpenHelper compares with the row in room_master_table, followed
    // by a legacy hash used for files written without that row.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each column's type and NOT NULL flag must agree with the TableInfo built in
        // onValidateSchema, or validation fails the next time the file is opened. Nullable columns
        // such as mediaFile are the ones without NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messenger_groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `mediaFile` TEXT, `isPinned` INTEGER NOT NULL, `isGroupChat` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `createdByUserId` INTEGER NOT NULL, `membersCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `messenger_messages` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `identifier` TEXT NOT NULL, `type` INTEGER NOT NULL, `text` TEXT, `isRead` INTEGER NOT NULL, `isEdited` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `senderId` INTEGER NOT NULL, `senderName` TEXT NOT NULL, `senderInfo` TEXT, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `messenger_files` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `name` TEXT, `fileName` TEXT, `mimeType` TEXT, `length` INTEGER NOT NULL, `uri` TEXT, `state` INTEGER NOT NULL, `downloadingId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This table's primary key is groupId rather than messageId, so it holds one row per
        // group.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messenger_messages_states` (`messageId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `identifier` TEXT NOT NULL, `messageBody` TEXT NOT NULL, `oldMessageBody` TEXT, `attachment` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 keeps a single row, so a new identity hash
        // overwrites the old one instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ca0b1204b3ed6760b8ffbb16623032a1')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when Room discards the schema instead of migrating it. The tables are dropped
        // before the callbacks hear of the destructive migration, so any callback sees them
        // already gone.
        db.execSQL("DROP TABLE IF EXISTS `messenger_groups`");
        db.execSQL("DROP TABLE IF EXISTS `messenger_messages`");
        db.execSQL("DROP TABLE IF EXISTS `messenger_files`");
        db.execSQL("DROP TABLE IF EXISTS `messenger_messages_states`");
        // mCallbacks is copied to a local before the null check, so the loop iterates the same
        // reference that was checked.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set and the invalidation tracker initialised before user onOpen
        // callbacks run. This way, a callback that queries or observes tables finds a working
        // database and working change tracking.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Room's FTS sync triggers are dropped before any migration runs. This schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table is described as the entity expects it and compared with TableInfo.read on the
        // file. The Column arguments are name, SQL type, not-null flag, position in the primary
        // key (1 for the single key column, 0 otherwise), default value, and origin. The map is
        // sized to the column count, 8 here.
        final HashMap<String, TableInfo.Column> _columnsMessengerGroups = new HashMap<String, TableInfo.Column>(8);
        _columnsMessengerGroups.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerGroups.put("mediaFile", new TableInfo.Column("mediaFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerGroups.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerGroups.put("isGroupChat", new TableInfo.Column("isGroupChat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerGroups.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerGroups.put("createdByUserId", new TableInfo.Column("createdByUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerGroups.put("membersCount", new TableInfo.Column("membersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerGroups = new TableInfo("messenger_groups", _columnsMessengerGroups, _foreignKeysMessengerGroups, _indicesMessengerGroups);
        final TableInfo _existingMessengerGroups = TableInfo.read(db, "messenger_groups");
        // The first table that differs ends validation with false and a message naming the entity
        // class with the expected and found descriptions; later tables are not checked. Example: a
        // file whose messenger_groups lacks membersCount fails here, before messenger_messages is
        // read.
        if (!_infoMessengerGroups.equals(_existingMessengerGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "messenger_groups(com.zaltador.mrtomato.db.entity.messenger.MessengerGroupDbEntity).\n"
                  + " Expected:\n" + _infoMessengerGroups + "\n"
                  + " Found:\n" + _existingMessengerGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsMessengerMessages = new HashMap<String, TableInfo.Column>(13);
        _columnsMessengerMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("isEdited", new TableInfo.Column("isEdited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("senderId", new TableInfo.Column("senderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("senderName", new TableInfo.Column("senderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("senderInfo", new TableInfo.Column("senderInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerMessages = new TableInfo("messenger_messages", _columnsMessengerMessages, _foreignKeysMessengerMessages, _indicesMessengerMessages);
        final TableInfo _existingMessengerMessages = TableInfo.read(db, "messenger_messages");
        if (!_infoMessengerMessages.equals(_existingMessengerMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "messenger_messages(com.zaltador.mrtomato.db.entity.messenger.MessengerMessageDbEntity).\n"
                  + " Expected:\n" + _infoMessengerMessages + "\n"
                  + " Found:\n" + _existingMessengerMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsMessengerFiles = new HashMap<String, TableInfo.Column>(10);
        _columnsMessengerFiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerFiles.put("downloadingId", new TableInfo.Column("downloadingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerFiles = new TableInfo("messenger_files", _columnsMessengerFiles, _foreignKeysMessengerFiles, _indicesMessengerFiles);
        final TableInfo _existingMessengerFiles = TableInfo.read(db, "messenger_files");
        if (!_infoMessengerFiles.equals(_existingMessengerFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "messenger_files(com.zaltador.mrtomato.db.entity.messenger.MessengerMessageFileDbEntity).\n"
                  + " Expected:\n" + _infoMessengerFiles + "\n"
                  + " Found:\n" + _existingMessengerFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsMessengerMessagesStates = new HashMap<String, TableInfo.Column>(7);
        _columnsMessengerMessagesStates.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // groupId has primary-key position 1 and messageId has 0, matching PRIMARY KEY(`groupId`)
        // in createAllTables. Swapping them would make files created by that statement fail
        // validation.
        _columnsMessengerMessagesStates.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessagesStates.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessagesStates.put("messageBody", new TableInfo.Column("messageBody", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessagesStates.put("oldMessageBody", new TableInfo.Column("oldMessageBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessagesStates.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessagesStates.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerMessagesStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerMessagesStates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerMessagesStates = new TableInfo("messenger_messages_states", _columnsMessengerMessagesStates, _foreignKeysMessengerMessagesStates, _indicesMessengerMessagesStates);
        final TableInfo _existingMessengerMessagesStates = TableInfo.read(db, "messenger_messages_states");
        if (!_infoMessengerMessagesStates.equals(_existingMessengerMessagesStates)) {
          return new RoomOpenHelper.ValidationResult(false, "messenger_messages_states(com.zaltador.mrtomato.db.entity.messenger.MessengerMessageEditStateDbEntity).\n"
                  + " Expected:\n" + _infoMessengerMessagesStates + "\n"
                  + " Found:\n" + _existingMessengerMessagesStates);
        }
        // Reached only when all four tables match, which lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ca0b1204b3ed6760b8ffbb16623032a1", "ccf6f94f503b246fdbe3996e12d8e49b");
    // The callback that holds the delegate is placed in a configuration together with the database
    // name. The factory taken from the DatabaseConfiguration then creates the helper, so whoever
    // built the database chooses the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. The four names
    // listed are the tables whose writes notify observers, such as the Flowable in
    // FilesDao_Impl.getAllFiles. A table missing here would never trigger a re-query.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messenger_groups","messenger_messages","messenger_files","messenger_messages_states");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database allows main-thread queries, because the
    // deletes and VACUUM below block.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if it is not open yet, which can run the create, validate
    // and open callbacks above before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. Either every table is emptied, or, if one
      // statement throws, none are. No foreign keys are declared, so the order of the deletes does
      // not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `messenger_groups`");
      _db.execSQL("DELETE FROM `messenger_messages`");
      _db.execSQL("DELETE FROM `messenger_files`");
      _db.execSQL("DELETE FROM `messenger_messages_states`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run in finally, after either a commit or a rollback. The full WAL checkpoint
      // copies the log into the main file, and VACUUM then shrinks it. VACUUM is skipped while a
      // transaction is still open, for example when clearAllTables is called inside an outer
      // transaction, because SQLite rejects VACUUM there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that they were supplied. FilesDao_Impl contributes an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessagesDao.class, MessagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FilesDao.class, FilesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupsDao.class, GroupsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessagesStatesDao.class, MessagesStatesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This schema declares no auto-migrations, so both this set and the list below are returned
    // empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MessagesDao messagesDao() {
    // Double-checked locking. The unlocked read serves the common case, and the second check under
    // the lock on this database stops two racing threads from creating two MessagesDao_Impl
    // instances. The three getters below use the same pattern and the same lock.
    if (_messagesDao != null) {
      return _messagesDao;
    } else {
      synchronized(this) {
        if(_messagesDao == null) {
          _messagesDao = new MessagesDao_Impl(this);
        }
        return _messagesDao;
      }
    }
  }

  @Override
  public FilesDao filesDao() {
    if (_filesDao != null) {
      return _filesDao;
    } else {
      synchronized(this) {
        if(_filesDao == null) {
          _filesDao = new FilesDao_Impl(this);
        }
        return _filesDao;
      }
    }
  }

  @Override
  public GroupsDao groupsDao() {
    if (_groupsDao != null) {
      return _groupsDao;
    } else {
      synchronized(this) {
        if(_groupsDao == null) {
          _groupsDao = new GroupsDao_Impl(this);
        }
        return _groupsDao;
      }
    }
  }

  @Override
  public MessagesStatesDao messagesStatesDao() {
    if (_messagesStatesDao != null) {
      return _messagesStatesDao;
    } else {
      synchronized(this) {
        if(_messagesStatesDao == null) {
          _messagesStatesDao = new MessagesStatesDao_Impl(this);
        }
        return _messagesStatesDao;
      }
    }
  }
}
