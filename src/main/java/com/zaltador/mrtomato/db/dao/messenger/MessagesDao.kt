/*
 * Exposes Room access to the messages table. It offers observable lists of messages with their
 * files and observable read-flag counts. It also has blocking lookups of ids, rows and timestamps,
 * bulk and single writes, deletes by id or chat, and read-flag updates up to a timestamp cut-off.
 * Flowable methods re-emit when the table changes, so lists and counts refresh after any write
 * through Room. Non-Flowable methods block the caller's thread. Chat scoping uses the message
 * chat-id column throughout.
 */
package com.zaltador.mrtomato.db.dao.messenger

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.zaltador.mrtomato.db.DataBaseContract
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageWithFilesDbEntity
import io.reactivex.Flowable

@Dao
interface MessagesDao {

    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES}")
    fun getAllMessages(): Flowable<List<MessengerMessageWithFilesDbEntity>>

    @Query("SELECT ${DataBaseContract.TABLE_MESSAGES}.${DataBaseContract.SQL_COLUMN_MESSAGE_ID} FROM ${DataBaseContract.TABLE_MESSAGES}")
    fun getAllMessagesIdsAsync(): List<String>

    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ID} IN (:ids)")
    fun getAllMessagesWithIdsAsync(ids: List<String>): List<MessengerMessageDbEntity>

    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ID} = :id LIMIT 1")
    fun getMessageByIdAsync(id: String): MessengerMessageDbEntity

    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} = :id")
    fun getAllMessagesByGroupId(id: String): Flowable<List<MessengerMessageWithFilesDbEntity>>

    @Query("SELECT ${DataBaseContract.TABLE_MESSAGES}.${DataBaseContract.SQL_COLUMN_MESSAGE_ID} FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} = :id")
    fun getAllMessagesIdsForChatAsync(id: String): List<String>

    @Query("SELECT ${DataBaseContract.TABLE_MESSAGES}.${DataBaseContract.SQL_COLUMN_MESSAGE_ID} FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_STATE} = :state")
    fun getAllMessagesIdsWithStateAsync(state: Int): List<String>


    @Transaction
    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ID} = :id")
    fun getMessageWithFiles(id: String): MessengerMessageWithFilesDbEntity

    /**
     * REPLACE overwrites a message that shares a key. The row ids are returned in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(items: List<MessengerMessageDbEntity>): List<Long>

    @Insert
    fun insertMessage(item: MessengerMessageDbEntity)

    /**
     * Returns nothing, so callers cannot tell whether the chat and message ids matched a row.
     */
    @Query("UPDATE ${DataBaseContract.TABLE_MESSAGES} SET ${DataBaseContract.SQL_COLUMN_MESSAGE_STATE} = :state WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} = :chatId AND ${DataBaseContract.SQL_COLUMN_MESSAGE_ID} = :messageId ")
    fun updateMessageState(chatId: String, messageId: String, state: Int)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessages(items: List<MessengerMessageDbEntity>): Int

    @Update
    fun updateMessage(item: MessengerMessageDbEntity)

    @Query("DELETE FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ID} IN (:ids)")
    fun removeMessagesWithIds(ids: List<String>): Int

    /**
     * Deletes every message whose chat id is in the list. removeMessagesWithGroupId does the same
     * for one chat and returns the count.
     */
    @Query("DELETE FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} IN (:ids)")
    fun removeMessagesWithGroupIds(ids: List<String>): Int

    @Query("DELETE FROM ${DataBaseContract.TABLE_MESSAGES}")
    fun removeAll(): Int

    @Query("DELETE FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} = :id")
    fun removeMessagesWithGroupId(id: String): Int

    @Query("SELECT ${DataBaseContract.TABLE_MESSAGES}.${DataBaseContract.SQL_COLUMN_MESSAGE_TIMESTAMP} FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} = :chatId AND ${DataBaseContract.SQL_COLUMN_MESSAGE_ID} = :messageId LIMIT 1")
    fun getMessageTimestamp(chatId: String, messageId: String): Long

    /**
     * Counts messages whose read flag equals value. Room binds the Boolean as 1 or 0, so passing
     * false yields the unread total, which re-emits on each table change.
     */
    @Query("SELECT COUNT(${DataBaseContract.SQL_COLUMN_MESSAGE_ID}) FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_IS_READ} = :value")
    fun getIsReadCount(value: Boolean): Flowable<Int>

    @Query("SELECT COUNT(${DataBaseContract.SQL_COLUMN_MESSAGE_ID}) FROM ${DataBaseContract.TABLE_MESSAGES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_IS_READ} = :value AND ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} = :chatId")
    fun getIsReadCount(value: Boolean, chatId: String): Flowable<Int>

    /**
     * The cut-off is inclusive: with timestamp 100, messages stamped 90 and 100 get the new flag
     * while one stamped 101 keeps its old one. Returns the number of rows updated.
     */
    @Query("UPDATE ${DataBaseContract.TABLE_MESSAGES} SET ${DataBaseContract.SQL_COLUMN_MESSAGE_IS_READ} = :value WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_TIMESTAMP} <= :timestamp")
    fun updateIsReadState(value: Boolean, timestamp: Long): Int

    /**
     * Uses the same inclusive cut-off but is limited to one chat. Messages in other chats stay
     * untouched even if they are older.
     */
    @Query("UPDATE ${DataBaseContract.TABLE_MESSAGES} SET ${DataBaseContract.SQL_COLUMN_MESSAGE_IS_READ} = :value WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_TIMESTAMP} <= :timestamp AND ${DataBaseContract.SQL_COLUMN_MESSAGE_ChAT_ID} = :chatId")
    fun updateIsReadState(value: Boolean, timestamp: Long, chatId: String): Int

}
