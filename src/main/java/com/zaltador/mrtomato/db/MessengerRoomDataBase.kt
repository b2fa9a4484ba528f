/*
 * Sets up the messenger's Room database over the group, message, file and message-edit-state
 * tables, and exposes one DAO per table. Callers get an instance from create, which builds the
 * database file with a pass-through callback and a destructive fallback. All data access then goes
 * through the DAO getters of the returned instance.
 */
package com.zaltador.mrtomato.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zaltador.mrtomato.db.dao.messenger.FilesDao
import com.zaltador.mrtomato.db.dao.messenger.GroupsDao
import com.zaltador.mrtomato.db.dao.messenger.MessagesDao
import com.zaltador.mrtomato.db.dao.messenger.MessagesStatesDao
import com.zaltador.mrtomato.db.entity.messenger.MessengerGroupDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageEditStateDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageFileDbEntity

/**
 * At version 1 with no exported schema and no migrations added in create, any version bump makes
 * fallbackToDestructiveMigration drop and recreate every table, erasing stored chats.
 */
@Database(
        entities = [MessengerGroupDbEntity::class,
                    MessengerMessageDbEntity::class,
                    MessengerMessageFileDbEntity::class,
                    MessengerMessageEditStateDbEntity::class],
        version = 1,
        exportSchema = false
)
abstract class MessengerRoomDataBase : RoomDatabase() {

    abstract fun messagesDao(): MessagesDao
    abstract fun filesDao(): FilesDao
    abstract fun groupsDao(): GroupsDao
    abstract fun messagesStatesDao(): MessagesStatesDao

    companion object {

        /**
         * Builds a new database instance on every call. Each override in the callback only
         * forwards to its superclass, so the callback adds no behaviour.
         */
        fun create(context: Context): MessengerRoomDataBase {
            return Room.databaseBuilder(context, MessengerRoomDataBase::class.java, "messenger_db.db")
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                        }

                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                        }

                        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                            super.onDestructiveMigration(db)
                        }
                    })
                    .fallbackToDestructiveMigration()
                    .build()
        }

    }

}
