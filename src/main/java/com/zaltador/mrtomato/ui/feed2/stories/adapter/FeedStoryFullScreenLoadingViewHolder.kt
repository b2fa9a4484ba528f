/*
 * Renders the loading cell that ends the full-screen story list. Its close button forwards taps to
 * the close callback. Binding with the page-load payload flag, while more stories remain, asks for
 * the next page.
 */
package com.zaltador.mrtomato.ui.feed2.stories.adapter

import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.databinding.CellFeedStoryFullScreenLoadingBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter

class FeedStoryFullScreenLoadingViewHolder(
    private val binding: CellFeedStoryFullScreenLoadingBinding,
    private val onStoryCloseCallback: (() -> Unit)?,
    private val onLoadMoreStoryItems: (() -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Set once at creation so rebinds never stack listeners.
        binding.closeImageView.setOnClickListener { onStoryCloseCallback?.invoke() }
    }

    fun onBind(hasMore: Boolean, payloads: BaseListAdapter.PayloadsHolder) {
        // 32 is the payload flag that triggers loading the next page of stories
        if (payloads.isNeedToUpdate(32) && hasMore) {
            onLoadMoreStoryItems?.invoke()
        }
    }
}
