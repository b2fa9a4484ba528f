/*
 * Models each row of a groups list as either a chat group with an optional search query, or an
 * empty placeholder that notes query mode.
 */
package com.zaltador.mrtomato.ui.messenger.adapter.groups

import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity

sealed class MessengerGroupsPresentationEntity {

    data class EmptyItem(
        val isQueryMode: Boolean = false,
        val query: String? = null) : MessengerGroupsPresentationEntity()

    data class Item(
        val group: MessengerChatGroupViewEntity,
        val query: String? = null) : MessengerGroupsPresentationEntity()
}
