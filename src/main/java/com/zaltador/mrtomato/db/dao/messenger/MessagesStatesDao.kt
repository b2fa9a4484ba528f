/*
 * Provides Room access to the message-edit-state table, looked up by an owner id that callers pass
 * as a group id. States can be observed as Flowables that re-emit on table changes, or read once
 * on the caller's thread. They can also be inserted, updated, or deleted per owner or all at once.
 */
package com.zaltador.mrtomato.db.dao.messenger

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.zaltador.mrtomato.db.DataBaseContract
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageEditStateDbEntity
import io.reactivex.Flowable

@Dao
interface MessagesStatesDao {

    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES_STATES}")
    fun getMessagesStatesSync(): Flowable<List<MessengerMessageEditStateDbEntity>>

    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES_STATES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_STATE_OWNER_ID} = :groupId")
    fun getMessageStateSync(groupId: String): Flowable<List<MessengerMessageEditStateDbEntity>>

    @Query("SELECT * FROM ${DataBaseContract.TABLE_MESSAGES_STATES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_STATE_OWNER_ID} = :groupId")
    fun getMessageStateAsync(groupId: String): List<MessengerMessageEditStateDbEntity>

    /**
     * The default ABORT strategy throws if the row's key already exists, so a stored state must go
     * through updateMessageState instead.
     */
    @Insert
    fun insertMessageState(item: MessengerMessageEditStateDbEntity)

    @Update
    fun updateMessageState(item: MessengerMessageEditStateDbEntity)

    @Query("DELETE FROM ${DataBaseContract.TABLE_MESSAGES_STATES} WHERE ${DataBaseContract.SQL_COLUMN_MESSAGE_STATE_OWNER_ID} = :groupId")
    fun removeMessageState(groupId: String): Int

    @Query("DELETE FROM ${DataBaseContract.TABLE_MESSAGES_STATES}")
    fun removeMessagesStates(): Int

}
