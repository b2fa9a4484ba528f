/*
 * Holds the add-story cell, which calls the callback given at creation whenever it is tapped and
 * does nothing when that callback is null.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.adapter

import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.databinding.CellFeedStorySmallAddBinding

class FeedStorySmallAddViewHolder(
    private val binding: CellFeedStorySmallAddBinding,
    private val onAddStoryCallback: (() -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener {
            onAddStoryCallback?.invoke()
        }
    }
}
