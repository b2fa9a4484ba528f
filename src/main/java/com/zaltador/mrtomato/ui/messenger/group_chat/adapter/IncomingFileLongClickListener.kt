/*
 * Passes a long press on an incoming file row to the adapter's onLongClick callback, along with
 * the row's message.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.view.View
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity

internal class IncomingFileLongClickListener(
    private val adapter: MessengerGroupChatListAdapter,
    private val holder: MessengerGroupChatListAdapter.IncomingFileMessageViewHolder
) : View.OnLongClickListener {
    /**
     * Skips items that are not Message and an unset callback.
     */
    override fun onLongClick(v: View?): Boolean {
        (adapter.getItem(holder.adapterPosition) as? ChatItemEntity.Message)?.let { item ->
            adapter.onLongClick?.invoke(item.message)
        }
        // Consumes the press even when nothing was invoked, so no tap fires after it.
        return true
    }
}
