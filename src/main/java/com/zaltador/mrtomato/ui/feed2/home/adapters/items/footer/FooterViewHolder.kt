/*
 * Draws the feed's last row in a loading, end-of-list or error state, and asks for more items when
 * tapped.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.footer

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.databinding.CellFeedFooterBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder

class FooterViewHolder(
    private val binding: CellFeedFooterBinding,
    onLoadMoreItems: (() -> Unit)?
) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Each tap calls onLoadMoreItems whatever state is shown, which also serves as a retry
        // after an error.
        itemView.setOnClickListener {
            onLoadMoreItems?.invoke()
        }
    }

    fun onBind(hasMoreItems: Boolean, error: Boolean, payloads: PayloadsHolder) {
        // 33: payload that refreshes the whole footer state
        if (payloads.isNeedToUpdate(33)) {
            // If hasMoreItems and error are both true, only the error view shows; if hasMoreItems
            // is false and error is true, both the end view and the error view show.
            binding.feedFooterLoadingView.isVisible = hasMoreItems && !error
            binding.feedFooterLastView.isVisible = !hasMoreItems
            binding.feedFooterErrorView.isVisible = error
        }
    }
}
