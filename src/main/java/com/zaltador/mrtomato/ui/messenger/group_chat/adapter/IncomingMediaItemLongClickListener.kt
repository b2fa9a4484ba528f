/*
 * Passes a long press from an incoming media row to the adapter's onLongClick callback, along with
 * the row's message.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

internal class IncomingMediaItemLongClickListener(
    private val adapter: MessengerGroupChatListAdapter,
    private val holder: MessengerGroupChatListAdapter.IncomingMediaMessageViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        (adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message)?.let { messageItemEntity ->
            adapter.onLongClick?.invoke(messageItemEntity.message)
        }
        // Always consumes the press, so no tap follows it.
        return true
    }
}
