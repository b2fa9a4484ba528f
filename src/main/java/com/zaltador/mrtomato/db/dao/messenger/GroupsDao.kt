/*
 * Gives Room access to the groups table: a Flowable of all groups, a Flowable or blocking lookup
 * of one group, id listings, overwriting bulk writes, plain single writes and deletes. Flowable
 * queries re-emit on each change to the table. Blocking ones run on the caller's thread.
 */
package com.zaltador.mrtomato.db.dao.messenger

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zaltador.mrtomato.db.DataBaseContract
import com.zaltador.mrtomato.db.entity.messenger.MessengerGroupDbEntity
import io.reactivex.Flowable

@Dao
interface GroupsDao {

    @Query("SELECT * FROM ${DataBaseContract.TABLE_GROUPS}")
    fun getAllGroupsSync(): Flowable<List<MessengerGroupDbEntity>>

    @Query("SELECT * FROM ${DataBaseContract.TABLE_GROUPS} WHERE ${DataBaseContract.SQL_COLUMN_GROUP_ID} IN (:ids)")
    fun getAllGroupsWithIdsAsync(ids: List<String>): List<MessengerGroupDbEntity>

    @Query("SELECT ${DataBaseContract.TABLE_GROUPS}.${DataBaseContract.SQL_COLUMN_GROUP_ID} FROM ${DataBaseContract.TABLE_GROUPS}")
    fun getAllGroupsIdsAsync(): List<String>

    /**
     * Room's Flowable emits nothing while no row matches, then emits once the group appears.
     */
    @Query("SELECT * FROM ${DataBaseContract.TABLE_GROUPS} WHERE ${DataBaseContract.SQL_COLUMN_GROUP_ID} = :groupId LIMIT 1")
    fun getGroupByIdSync(groupId: String): Flowable<MessengerGroupDbEntity>

    @Query("SELECT * FROM ${DataBaseContract.TABLE_GROUPS} WHERE ${DataBaseContract.SQL_COLUMN_GROUP_ID} = :groupId LIMIT 1")
    fun getGroupByIdAsync(groupId: String): MessengerGroupDbEntity

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroups(items: List<MessengerGroupDbEntity>): List<Long>

    /**
     * With no conflict strategy, this throws when the id already exists, whereas insertGroups
     * overwrites.
     */
    @Insert
    fun insertGroup(item: MessengerGroupDbEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateGroups(items: List<MessengerGroupDbEntity>): Int

    @Update
    fun updateGroup(item: MessengerGroupDbEntity)

    /**
     * Returns the number of groups removed. Ids that are not present are ignored.
     */
    @Query("DELETE FROM ${DataBaseContract.TABLE_GROUPS} WHERE ${DataBaseContract.SQL_COLUMN_GROUP_ID} IN (:ids)")
    fun removeGroupsWithIds(ids: List<String>): Int

    @Query("DELETE FROM ${DataBaseContract.TABLE_GROUPS}")
    fun removeAll(): Int

}
