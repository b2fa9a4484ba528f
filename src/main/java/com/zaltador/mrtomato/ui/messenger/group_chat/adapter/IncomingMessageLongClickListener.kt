/*
 * Passes a long press on an incoming message row to the adapter's onLongClick callback, along with
 * the row's message.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

internal class IncomingMessageLongClickListener(
    private val adapter: MessengerGroupChatListAdapter,
    private val holder: MessengerGroupChatListAdapter.IncomingMessageViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        (adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message)?.let { item ->
            adapter.onLongClick?.invoke(item.message)
        }
        // Consumes the press even when nothing ran, so the tap listener does not fire after it.
        return true
    }
}
