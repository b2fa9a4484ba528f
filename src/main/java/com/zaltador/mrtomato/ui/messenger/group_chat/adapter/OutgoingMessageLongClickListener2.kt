/*
 * Sends a long press on an outgoing chat row to the adapter's onLongClick callback with the
 * message at the row's current position.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

class OutgoingMessageLongClickListener2(
    private val holder: MessengerGroupChatListAdapter.OutgoingMessageViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // Non-message items still return true, so the long press is consumed either way.
        val messageBundle = (holder.adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message) ?: return true
        holder.adapter.onLongClick?.invoke(messageBundle.message)
        return true
    }
}
