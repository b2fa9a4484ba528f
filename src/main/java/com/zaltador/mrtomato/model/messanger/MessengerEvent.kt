/*
 * Closed set of messenger change notifications, each subclass carrying the data that changed: the
 * whole group list, one group's details or chat history, a group added or removed, or one message
 * received, deleted or edited. Being sealed, a `when` over these events can cover every case
 * without an else branch.
 */
package com.zaltador.mrtomato.model.messanger

import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroup
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroupDetails
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatHistoryItem
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage

sealed class MessengerEvent {
    class OnGroupsUpdated(val items: List<MessengerChatGroup>) : MessengerEvent()
    class OnGroupDetailsUpdated(val groupDetails: MessengerChatGroupDetails) : MessengerEvent()
    class OnGroupChatHistoryUpdated(val history: MessengerChatHistoryItem) : MessengerEvent()

    class OnGroupAdded(val group: MessengerChatGroup) : MessengerEvent()
    /**
     * Removal carries only the group id, not the group object.
     */
    class OnGroupRemoved(val id: String) : MessengerEvent()

    class OnMessageReceived(val message: MessengerMessage) : MessengerEvent()
    class OnMessageDeleted(val message: MessengerMessage) : MessengerEvent()
    class OnMessageEdited(val message: MessengerMessage) : MessengerEvent()
}
