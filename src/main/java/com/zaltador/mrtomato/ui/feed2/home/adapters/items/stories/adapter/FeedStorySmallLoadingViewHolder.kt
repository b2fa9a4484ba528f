/*
 * Sits at the end of the small story list and asks for more items when it is bound.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.adapter

import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.databinding.CellFeedStorySmallLoadingBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter

class FeedStorySmallLoadingViewHolder(
    private val binding: CellFeedStorySmallLoadingBinding,
    private val onLoadMoreStoryItems: (() -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(
        hasMore: Boolean,
        payloads: BaseListAdapter.PayloadsHolder
    ) {
        // Load-more payload
        if (payloads.isNeedToUpdate(32) && hasMore) {
            onLoadMoreStoryItems?.invoke()
        }
    }
}
