/*
 * Keeps a local Room database of messenger chat groups, their messages, attached files and
 * per-group edit drafts in step with domain objects, converting between database rows and domain
 * types through each entity's Mapper. Reads return DAO query results mapped to domain types.
 * Writes either upsert a single row by comparing it with the stored copy, or reconcile whole
 * lists. In a list reconcile, updateDBGroups feeds the groups' messages into updateMessages, which
 * feeds those messages' files into updateFiles. Deletions always remove files before messages and
 * messages before groups, so no child rows remain for a removed parent.
 */
package com.zaltador.mrtomato.model.messanger

import android.content.Context
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroup
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageEditState
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile
import com.zaltador.mrtomato.db.MessengerRoomDataBase
import com.zaltador.mrtomato.db.entity.messenger.MessengerGroupDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageEditStateDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageFileDbEntity
import com.zaltador.mrtomato.db.entity.messenger.MessengerMessageWithFilesDbEntity
import com.zaltador.mrtomato.utils.Logger

/**
 * Each instance opens its own database handle via MessengerRoomDataBase.create, and every method
 * goes through that handle.
 */
class MessengerDbSource(context: Context) {
    private val db = MessengerRoomDataBase.create(context)

    /**
     * Each list the DAO query yields is converted row by row, so the outer map transforms the
     * whole emission and the inner map converts each group entity.
     */
    fun getAllGroupsSync() =
        db
            .groupsDao()
            .getAllGroupsSync()
            .map { it
                .map { item ->
                    MessengerGroupDbEntity.Mapper().toEntity(item)
                }
            }

    fun getGroupSync(groupId: String) =
        db
            .groupsDao()
            .getGroupByIdSync(groupId)
            .map {
                MessengerGroupDbEntity.Mapper().toEntity(it)
            }

    /**
     * Unlike the group queries, each row here carries its message together with its files, and
     * MessengerMessageWithFilesDbEntity.Mapper builds both into one domain object.
     */
    fun getAllMessagesSync() =
        db
            .messagesDao()
            .getAllMessages()
            .map { it
                .map { item ->
                    MessengerMessageWithFilesDbEntity.Mapper().toEntity(item)
                }
            }

    fun getMessagesByGroupIdSync(groupId: String) =
        db
            .messagesDao()
            .getAllMessagesByGroupId(groupId)
            .map { it
                .map { item ->
                    MessengerMessageWithFilesDbEntity.Mapper().toEntity(item)
                }
            }

    /**
     * Only the first stored state for the group is used; an empty result becomes an Optional
     * holding null, so callers get an emission even when no draft exists.
     */
    fun getMessagesEditingStateByGroupIdSync(groupId: String) =
        db
            .messagesStatesDao()
            .getMessageStateSync(groupId)
            .map {
                Optional(it.getOrNull(0)?.let { state ->
                    MessengerMessageEditStateDbEntity.Mapper().toEntity(state)
                })
            }

    /**
     * Upsert by comparison: the stored row is converted to a domain object and compared with the
     * incoming group by equality. It is inserted if absent, updated only if different, and nothing
     * is written when equal.
     */
    fun insertOrUpdateGroup(group: MessengerChatGroup) {
        val existingGroup = db
            .groupsDao()
            .getGroupByIdAsync(group.id)
            ?.let { MessengerGroupDbEntity.Mapper().toEntity(it) }

        if (existingGroup == null) {
            db.groupsDao().insertGroup(MessengerGroupDbEntity.Mapper().fromEntity(group))
            Logger.logDebugMessage("inserted group")
        } else if (group != existingGroup) {
            db.groupsDao().updateGroup(MessengerGroupDbEntity.Mapper().fromEntity(group))
            Logger.logDebugMessage("updated group")
        }
    }

    /**
     * Reconciles the stored groups with a complete incoming list. Any stored group whose id is
     * missing from the list is removed together with its messages and files, whatever the flag
     * says. Example: stored ids A and B, incoming B and C, so A is removed, B is updated if
     * changed and C is inserted. The flag only controls the message and file passes.
     */
    fun updateDBGroups(groups: List<MessengerChatGroup>, removeIfNewItemsNotInDb : Boolean) {
        // Messages of every incoming group are gathered into one list so that updateMessages
        // reconciles them all in one pass after the groups exist.
        val newMessages = mutableListOf<MessengerMessage>()
        for (group in groups) {
            if(group.messages.isNotEmpty()){
                newMessages.addAll(group.messages);
            }
        }
        val newGroupsIds = groups.map { it.id }
        val allGroupIds = db.groupsDao().getAllGroupsIdsAsync()

        val groupsToRemoveIds = allGroupIds.minus(newGroupsIds)

        if (groupsToRemoveIds.isNotEmpty()) {
            removeGroups(groupsToRemoveIds)
        }

        val newGroupsDb = groups.map { group ->
            MessengerGroupDbEntity.Mapper().fromEntity(group)
        }
        // Ids that are both incoming and still stored after removal. These are the candidates for
        // update; every other incoming id is inserted.
        val existingIds = newGroupsIds.intersect(allGroupIds.minus(groupsToRemoveIds)).toList()

        if (existingIds.isNotEmpty()) {
            val existingGroupsDb = db.groupsDao().getAllGroupsWithIdsAsync(existingIds)
            // Compares database entities, not domain objects, so a group is rewritten only when
            // its mapped entity differs from the stored one.
            val updateGroups = newGroupsDb.filter { group ->
                !existingGroupsDb.contains(group)
            }
            if (updateGroups.isNotEmpty()) {
                db.groupsDao().updateGroups(updateGroups)
                Logger.logDebugMessage("updated groups ")
            }
        }
        val insertIds = newGroupsIds.minus(existingIds)

        if (insertIds.isNotEmpty()) {
            val insertGroups = newGroupsDb.filter { group ->
                insertIds.contains(group._groupId)
            }
            db.groupsDao().insertGroups(insertGroups)
            Logger.logDebugMessage("inserted groups ")
        }
        // Runs after the group writes, so messages are stored only once their groups are in place.
        updateMessages(newMessages, removeIfNewItemsNotInDb)
    }

    /**
     * Deletes files first, then messages, then the groups themselves, so no file or message rows
     * are left for a removed group.
     */
    fun removeGroups(groupIds: List<String>) {
        if (groupIds.isNotEmpty()) {
            db.filesDao().removeFilesWithGroupIds(groupIds)
            Logger.logDebugMessage("removed files")
            db.messagesDao().removeMessagesWithGroupIds(groupIds)
            Logger.logDebugMessage("removed messages")
            db.groupsDao().removeGroupsWithIds(groupIds)
            Logger.logDebugMessage("removed groups")
        }
    }

    fun getMessageWithFiles(messageId: String) = db
        .messagesDao()
        .getMessageWithFiles(messageId)
        ?.let {
            MessengerMessageWithFilesDbEntity.Mapper().toEntity(it)
        }

    fun insertMessages(messages: List<MessengerMessage>) {
        db.messagesDao().insertMessages(
            messages.map { message ->
                MessengerMessageDbEntity.Mapper().fromEntity(message)
            }
        )
        Logger.logDebugMessage("inserted messages")
    }

    /**
     * Same compare-then-write upsert as insertOrUpdateGroup, applied to a single message row
     * without its files.
     */
    fun insertOrUpdateMessage(message: MessengerMessage) {
        val existingMessage = db
            .messagesDao()
            .getMessageByIdAsync(message.id)
            ?.let { MessengerMessageDbEntity.Mapper().toEntity(it) }

        if (existingMessage == null) {
            db.messagesDao().insertMessage(MessengerMessageDbEntity.Mapper().fromEntity(message))
            Logger.logDebugMessage("inserted message")
        } else if (message != existingMessage) {
            db.messagesDao().updateMessage(MessengerMessageDbEntity.Mapper().fromEntity(message))
            Logger.logDebugMessage("updated message")
        }
    }

    fun updateMessageState(chatId: String, messageId: String, state: Int) {
        db.messagesDao().updateMessageState(chatId, messageId, state)
        Logger.logDebugMessage("updated message state")
    }

    /**
     * Works like updateDBGroups, but only stored messages whose state is 0 are considered.
     * Messages in other states are never removed here. An incoming id that matches such a message
     * does not count as existing, so it goes to insertMessages. Removal happens only when
     * removeIfNewItemsNotInDb is true.
     */
    fun updateMessages(messages: List<MessengerMessage>, removeIfNewItemsNotInDb : Boolean) {
        val newMessagesIds = messages.map { it.id }
        var messagesToRemoveIds = emptyList<String>()
        val allMessagesIds = db.messagesDao().getAllMessagesIdsWithStateAsync(0)

        if(removeIfNewItemsNotInDb){
            // Example: stored state-0 ids m1, m2 and incoming m2, m3 give m1 to remove. With the
            // flag false, m1 is kept.
            messagesToRemoveIds = allMessagesIds.minus(newMessagesIds)
        }

        if(messagesToRemoveIds.isNotEmpty()){
            removeMessages(messagesToRemoveIds)
        }

        val newMessagesDb = messages.map { message ->
            MessengerMessageDbEntity.Mapper().fromEntity(message)
        }
        val existingIds = newMessagesIds.intersect(allMessagesIds.minus(messagesToRemoveIds)).toList()

        if(existingIds.isNotEmpty()){
            val existingMessagesDb = db.messagesDao().getAllMessagesWithIdsAsync(existingIds)
            val updateMessages = newMessagesDb.filter{ message ->
                !existingMessagesDb.contains(message)
            }
            if(updateMessages.isNotEmpty()){
                db.messagesDao().updateMessages(updateMessages)
                Logger.logDebugMessage("updated messages ")
            }
        }

        val insertIds = newMessagesIds.minus(existingIds)

        if(insertIds.isNotEmpty()){
            val insertMessages = newMessagesDb.filter { message ->
                insertIds.contains(message._messageId)
            }
            db.messagesDao().insertMessages(insertMessages)
            Logger.logDebugMessage("inserted messages ")
        }
        // Files of every incoming message, including messages that were unchanged, are passed on,
        // so file state is reconciled even when no message row changed.
        val newMessagesFiles = mutableListOf<MessengerMessageFile>();
        for (message in messages) {
            val files = message.files
            if (!files.isNullOrEmpty()) {
                newMessagesFiles.addAll(files);
            }
        }
        updateFiles(newMessagesFiles, removeIfNewItemsNotInDb);
    }

    /**
     * Deletes files before their messages, as removeGroups does.
     */
    fun removeMessages(messageIds: List<String>) {
        if (messageIds.isNotEmpty()) {
            db.filesDao().removeFilesWithMessageIds(messageIds)
            Logger.logDebugMessage("removed files")
            db.messagesDao().removeMessagesWithIds(messageIds)
            Logger.logDebugMessage("removed messages")
        }
    }

    /**
     * Read state is set by timestamp. The timestamp of lastMessageId in chatId is looked up and
     * passed to updateIsReadState with chatId, so other chats keep their unread messages.
     */
    fun markMessagesAsRead(chatId: String, lastMessageId: String) {
        val messageTimeStamp = db.messagesDao().getMessageTimestamp(chatId, lastMessageId)
        db.messagesDao().updateIsReadState(true, messageTimeStamp, chatId)
        Logger.logDebugMessage("updated messages")
    }

    /**
     * Counts unread messages across all chats; the overload below narrows the count to one chat.
     */
    fun getUnreadMessagesCount() = db.messagesDao().getIsReadCount(false)

    fun getUnreadMessagesForChatCount(chatId: String) = db.messagesDao().getIsReadCount(false, chatId)

    fun insertFiles(files: List<MessengerMessageFile>) {
        db.filesDao().insertFiles(
            files.map { message ->
                MessengerMessageFileDbEntity.Mapper().fromEntity(message)
            }
        )
        Logger.logDebugMessage("inserted files")
    }

    fun updateFileState(chatId: String, messageId: String, fileId: String, state: Int) {
        db.filesDao().updateFileState(chatId, messageId, fileId, state)
        Logger.logDebugMessage("updated message state")
    }

    fun insertOrUpdateFile(file: MessengerMessageFile) {
        val existingFile = db
            .filesDao()
            .getFileByIdAsync(file.id)
            ?.let { MessengerMessageFileDbEntity.Mapper().toEntity(it) }

        if (existingFile == null) {
            db.filesDao().insertFile(MessengerMessageFileDbEntity.Mapper().fromEntity(file))
            Logger.logDebugMessage("inserted file")
        } else if (file != existingFile) {
            db.filesDao().updateFile(MessengerMessageFileDbEntity.Mapper().fromEntity(file))
            Logger.logDebugMessage("updated file")
        }
    }

    fun removeFilesWithIds(ids: List<String>) {
        db.filesDao().removeFilesWithIds(ids)
        Logger.logDebugMessage("inserted files")
    }

    /**
     * Same reconcile as updateMessages, but it only considers stored files whose state is 1. Files
     * in any other state are neither removed nor matched as existing, so an incoming file with
     * such an id is inserted. Removal happens only when the flag is true.
     */
    fun updateFiles(files: List<MessengerMessageFile>, removeIfNewItemsNotInDb: Boolean) {
        val newFilesIds = files.map { it.id }
        var filesToRemoveIds = emptyList<String>()
        val allFilesIds = db.filesDao().getAllFilesIdsWithStateAsync(1)

        if(removeIfNewItemsNotInDb){
            filesToRemoveIds = allFilesIds.minus(newFilesIds)
        }

        if(filesToRemoveIds.isNotEmpty()){
            db.filesDao().removeFilesWithIds(filesToRemoveIds)
            Logger.logDebugMessage("removed files")
        }

        val newFilesDb = files.map { file ->
            MessengerMessageFileDbEntity.Mapper().fromEntity(file)
        }
        val existingIds = newFilesIds.intersect(allFilesIds.minus(filesToRemoveIds)).toList()

        if(existingIds.isNotEmpty()){
            val existingFilesDb = db.filesDao().getAllFilesWithIdsAsync(existingIds)
            val updateFiles = newFilesDb.filter{ file ->
                !existingFilesDb.contains(file)
            }
            if(updateFiles.isNotEmpty()){
                db.filesDao().updateFiles(updateFiles)
                Logger.logDebugMessage("updated files ")
            }
        }

        val insertIds = newFilesIds.minus(existingIds)

        if(insertIds.isNotEmpty()){
            val insertFiles = newFilesDb.filter { file ->
                insertIds.contains(file._fileId)
            }
            db.filesDao().insertFiles(insertFiles)
            Logger.logDebugMessage("inserted files ")
        }
    }

    fun updateFileDownloadingState(chatId: String, fileId: String, downloadId: Long, state: Int) {
        db.filesDao().updateFileDownloadingState(chatId, fileId, downloadId, state)
        Logger.logDebugMessage("updated files ")
    }

    /**
     * Resolves the file from the download id alone, then reuses that row's group id and file id
     * for the keyed update. If no file carries the download id, nothing is written. When several
     * files share the id, only the first row returned is updated.
     */
    fun updateFileDownloadingState(downloadId: Long, state: Int) {
        val messageFileToUpdate = db
            .filesDao()
            .getFilesWithDownloadIdsAsync(downloadId)
            .getOrNull(0)
        if (messageFileToUpdate != null) {
            db.filesDao().updateFileDownloadingState(
                messageFileToUpdate.groupId,
                messageFileToUpdate._fileId,
                downloadId,
                state
            )
            Logger.logDebugMessage("updated files ")
        }
    }

    /**
     * Wraps the first file with this download id in an Optional, which holds null when none
     * matches.
     */
    fun getFileWithDownloadId(downloadId: Long) = Optional(
        db
            .filesDao()
            .getFilesWithDownloadIdsAsync(downloadId)
            .getOrNull(0)
            ?.let { MessengerMessageFileDbEntity.Mapper().toEntity(it) }
    )

    /**
     * Writes only when the group exists and its pin flag actually changes. copy keeps every other
     * column of the stored row as it is.
     */
    fun changePinStateForGroup(chatId: String, isPinned: Boolean) {
        val groupToUpdate = db.groupsDao().getGroupByIdAsync(chatId)
        if (groupToUpdate != null && groupToUpdate.isPinned != isPinned) {
            db.groupsDao().updateGroup(groupToUpdate.copy(isPinned = isPinned))
            Logger.logDebugMessage("changed pin state")
        }
    }

    /**
     * Keeps at most one draft state per group as seen through the first row returned. If a row
     * exists the state is updated, otherwise it is inserted.
     */
    fun updateEditingMessageState(state: MessengerMessageEditState){
        val messageToEditState = db.messagesStatesDao()
            .getMessageStateAsync(state.groupId)
            .getOrNull(0);

        val editState = MessengerMessageEditStateDbEntity.Mapper().fromEntity(state)

        if(messageToEditState != null) {
            db.messagesStatesDao().updateMessageState(editState);
            Logger.logDebugMessage("updated message state")
        } else {
            db.messagesStatesDao().insertMessageState(editState);
            Logger.logDebugMessage("inserted message state")
        }
    }

    fun clearEditStateForGroup(chatId: String) {
        db.messagesStatesDao().removeMessageState(chatId);
        Logger.logDebugMessage("removed message state")
    }

    /**
     * Clears tables from children to parents: files, then edit states, then messages, then groups.
     */
    fun clearAll() {
        db.filesDao().removeAll()
        db.messagesStatesDao().removeMessagesStates()
        db.messagesDao().removeAll()
        db.groupsDao().removeAll()
        Logger.logDebugMessage("db cleared")
    }
}
