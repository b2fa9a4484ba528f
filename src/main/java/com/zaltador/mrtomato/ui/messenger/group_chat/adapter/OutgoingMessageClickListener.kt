/*
 * Forwards a tap on an outgoing chat row to the adapter's onClick callback, passing the message of
 * that row.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

class OutgoingMessageClickListener(
    private val holder: MessengerGroupChatListAdapter.OutgoingMessageViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The item is looked up at tap time; non-message items end the tap silently.
        val messageBundle = (holder.adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message) ?: return
        holder.adapter.onClick?.invoke(messageBundle.message)
    }
}
