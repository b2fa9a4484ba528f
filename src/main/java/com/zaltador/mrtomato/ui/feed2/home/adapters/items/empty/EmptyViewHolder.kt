/*
 * Shows a fixed full-screen empty message with a tomato image, used when there is no news.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.empty

import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding

class EmptyViewHolder(
    private val binding: CellListEmptyFullScreenViewBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Set once in init because the content never depends on bound data, so this holder has no
        // onBind.
        with(binding) {
            emptyViewTextView.text = itemView.context.getString(R.string.NO_NEWS_IN_RESTAURANT)
            imageView.setImageResource(R.drawable.ic_jump_tomato)
        }
    }
}
