/*
 * Sends a tap from an outgoing media row to the adapter's onMediaClick callback rather than
 * onClick, along with the row's message.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

internal class OutgoingMediaItemClickListener(
    private val adapter: MessengerGroupChatListAdapter,
    private val holder: MessengerGroupChatListAdapter.OutgoingMediaMessageViewHolder
) : View.OnClickListener {
    /**
     * Reads the position only when tapped; a non-Message item or a null onMediaClick does nothing.
     */
    override fun onClick(v: View?) {
        (adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message)?.let { messageItemEntity ->
            adapter.onMediaClick?.invoke(messageItemEntity.message)
        }
    }
}
