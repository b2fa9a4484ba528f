/*
 * Holds the Room queries on the files table. Files can be read by id, state, chat or download id,
 * written in bulk or singly, deleted by id, group or message, and have their state updated in
 * place. Flowable reads re-emit whenever the table changes. The other methods run on the caller's
 * thread, and Room rejects them on the main thread because the builder does not allow it. A
 * download is tracked by storing its id through updateFileDownloadingState and later finding the
 * rows with getFilesWithDownloadIdsAsync.
 */
package com.zaltador.mrtomato.db.dao.messenger

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zaltador.mrtomato.db.DataBaseContract
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageFileDbEntity
import io.reactivex.Flowable

@Dao
interface FilesDao {

    @Query("SELECT * FROM ${DataBaseContract.TABLE_FILES}")
    fun getAllFiles(): Flowable<List<MessengerMessageFileDbEntity>>

    /**
     * Each id binds one SQL variable, so very long lists can exceed SQLite's bound-variable limit.
     * An empty list matches nothing.
     */
    @Query("SELECT * FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_ID} IN (:ids)")
    fun getAllFilesWithIdsAsync(ids: List<String>): List<MessengerMessageFileDbEntity>

    @Query("SELECT ${DataBaseContract.TABLE_FILES}.${DataBaseContract.SQL_COLUMN_FILE_ID} FROM ${DataBaseContract.TABLE_FILES}")
    fun getAllFilesIdsAsync(): List<String>

    @Query("SELECT ${DataBaseContract.TABLE_FILES}.${DataBaseContract.SQL_COLUMN_FILE_ID} FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_STATE} = :state")
    fun getAllFilesIdsWithStateAsync(state: Int): List<String>

    @Query("SELECT ${DataBaseContract.TABLE_FILES}.${DataBaseContract.SQL_COLUMN_FILE_ID} FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_ChAT_ID} = :id")
    fun getAllFilesIdsForChatAsync(id: String): List<String>

    @Query("SELECT * FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_ID} = :fileId LIMIT 1")
    fun getFileByIdAsync(fileId: String): MessengerMessageFileDbEntity

    /**
     * REPLACE deletes any row with a clashing key and inserts the new one. The returned row ids
     * follow the input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFiles(items: List<MessengerMessageFileDbEntity>): List<Long>

    /**
     * With the default ABORT strategy, inserting an existing id throws instead of overwriting.
     */
    @Insert
    fun insertFile(item: MessengerMessageFileDbEntity)

    /**
     * Rows are matched by primary key, and the return value is how many changed. Items with no
     * stored row are skipped, not inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateFiles(items: List<MessengerMessageFileDbEntity>): Int

    @Update
    fun updateFile(item: MessengerMessageFileDbEntity)

    @Query("DELETE FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_ID} IN (:ids)")
    fun removeFilesWithIds(ids: List<String>): Int

    @Query("DELETE FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_GROUP_ID} IN (:ids)")
    fun removeFilesWithGroupIds(ids: List<String>): Int

    @Query("DELETE FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_MESSAGE_ID} IN (:ids)")
    fun removeFilesWithMessageIds(ids: List<String>): Int

    /**
     * All three ids must match, so a file id under the wrong chat or message changes nothing and
     * returns 0.
     */
    @Query("UPDATE ${DataBaseContract.TABLE_FILES} SET ${DataBaseContract.SQL_COLUMN_FILE_STATE} = :state WHERE ${DataBaseContract.SQL_COLUMN_FILE_MESSAGE_ID} = :messageId AND ${DataBaseContract.SQL_COLUMN_FILE_ChAT_ID} = :chatId AND ${DataBaseContract.SQL_COLUMN_FILE_ID} = :fileId")
    fun updateFileState(chatId: String, messageId: String, fileId: String, state: Int): Int

    @Query("DELETE FROM ${DataBaseContract.TABLE_FILES}")
    fun removeAll(): Int

    /**
     * Matches on chat and file only, ignoring the message id, and writes the state and download id
     * in one statement.
     */
    @Query("UPDATE ${DataBaseContract.TABLE_FILES} SET ${DataBaseContract.SQL_COLUMN_FILE_STATE} = :state, ${DataBaseContract.SQL_COLUMN_FILE_DOWNLOADING_ID} = :downloadId WHERE ${DataBaseContract.SQL_COLUMN_FILE_ChAT_ID} = :chatId AND ${DataBaseContract.SQL_COLUMN_FILE_ID} = :fileId")
    fun updateFileDownloadingState(chatId: String, fileId: String, downloadId: Long, state: Int): Int

    @Query("SELECT * FROM ${DataBaseContract.TABLE_FILES} WHERE ${DataBaseContract.SQL_COLUMN_FILE_DOWNLOADING_ID} = :downloadId")
    fun getFilesWithDownloadIdsAsync(downloadId: Long): List<MessengerMessageFileDbEntity>

}
