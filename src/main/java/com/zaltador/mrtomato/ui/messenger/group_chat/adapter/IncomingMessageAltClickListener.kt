/*
 * Passes a tap on an incoming message row to the adapter's onClick callback, along with the
 * message that row shows.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

internal class IncomingMessageAltClickListener(
    private val adapter: MessengerGroupChatListAdapter,
    private val holder: MessengerGroupChatListAdapter.IncomingMessageViewHolder
) : View.OnClickListener {
    /**
     * Reads the holder's position only when tapped; a non-Message item or an unset callback does
     * nothing.
     */
    override fun onClick(v: View?) {
        (adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message)?.let { messageItemEntity ->
            adapter.onClick?.invoke(messageItemEntity.message)
        }
    }
}
