/*
 * Passes a tap on an incoming message row to the adapter's onClick callback, along with the
 * message that row shows.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

internal class IncomingMessageClickListener(
    private val adapter: MessengerGroupChatListAdapter,
    private val holder: MessengerGroupChatListAdapter.IncomingMessageViewHolder
) : View.OnClickListener {
    /**
     * Reads the position when tapped, so a reused holder reports its current row; non-Message
     * items are ignored.
     */
    override fun onClick(v: View?) {
        (adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message)?.let { messageItemEntity ->
            adapter.onClick?.invoke(messageItemEntity.message)
        }
    }
}
