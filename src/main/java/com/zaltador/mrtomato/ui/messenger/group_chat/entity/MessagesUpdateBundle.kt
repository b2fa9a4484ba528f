/*
 * Pairs the chat items to show, which may be null, with an event saying which item to scroll to
 * and whether to animate.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.entity

import com.zaltador.mrtomato.ui.common.live_data.Event

class MessagesUpdateBundle(
    val items: List<ChatItemEntity>?,
    val moveToPositionEvent: Event<MoveToItem>
) {

    class MoveToItem(
        val animate: Boolean = false,
        val itemId: String? = null
    )
}
