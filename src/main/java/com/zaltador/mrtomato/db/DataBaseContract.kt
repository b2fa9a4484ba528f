/*
 * String constants for the four messenger table names and the column names used in queries,
 * declared const so they are inlined wherever they appear.
 */
package com.zaltador.mrtomato.db

/**
 * Table and column names of the messenger database, shared by the Dao queries and the Room schema.
 */
object DataBaseContract {

    const val TABLE_GROUPS = "messenger_groups"
    const val TABLE_MESSAGES = "messenger_messages"
    const val TABLE_FILES = "messenger_files"
    const val TABLE_MESSAGES_STATES = "messenger_messages_states"

    /**
     * Groups, messages and files all name their key column id, so these constants share one value.
     */
    const val SQL_COLUMN_GROUP_ID = "id"

    const val SQL_COLUMN_MESSAGE_ID = "id"
    const val SQL_COLUMN_MESSAGE_ChAT_ID = "groupId"
    const val SQL_COLUMN_MESSAGE_STATE = "state"
    const val SQL_COLUMN_MESSAGE_TIMESTAMP = "timestamp"
    const val SQL_COLUMN_MESSAGE_IS_READ = "isRead"

    const val SQL_COLUMN_FILE_ID = "id"
    const val SQL_COLUMN_FILE_MESSAGE_ID = "messageId"
    const val SQL_COLUMN_FILE_ChAT_ID = "groupId"
    const val SQL_COLUMN_FILE_GROUP_ID = SQL_COLUMN_FILE_ChAT_ID
    const val SQL_COLUMN_FILE_STATE = "state"
    const val SQL_COLUMN_FILE_DOWNLOADING_ID = "downloadingId"

    /**
     * In messenger_messages_states, groupId is the primary key, so there can be at most one state
     * row per group.
     */
    const val SQL_COLUMN_MESSAGE_STATE_OWNER_ID = "groupId"
}
