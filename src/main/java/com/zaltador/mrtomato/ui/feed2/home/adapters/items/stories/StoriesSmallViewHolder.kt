/*
 * Binds a horizontal strip of story tiles inside the feed. The holder lazily builds a
 * LinearLayoutManager and FeedStoriesSmallListAdapter and attaches both, along with a scroll
 * listener, in init. onBind builds a list of an optional add-story tile, the story tiles and an
 * optional loading tile, then submits it. After the diff it restores a horizontal offset that the
 * caller keeps from earlier scroll reports, so the strip's position survives recycling.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.databinding.CellFeedStoriesBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.adapter.FeedStoriesSmallListAdapter
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.entity.FeedStorySmallPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

class StoriesSmallViewHolder(
    private val binding: CellFeedStoriesBinding,
    private val onStoryCallback: ((BaseFeedItemViewEntity) -> Unit)?,
    private val onAddStoryCallback: (() -> Unit)?,
    private val onLoadMoreStoryItems: (() -> Unit)?,
    private val onStoryItemsScrollingStateChangedCallback: ((Boolean) -> Unit)?,
    private val onStoriesRecyclerViewScrollOffsetChanged: ((scrollOffset: Int) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * The adapter forwards tile taps, add-story and load-more requests straight to the holder's
     * constructor callbacks.
     */
    private val adapter: FeedStoriesSmallListAdapter by lazy {
        FeedStoriesSmallListAdapter().apply {
            onStoryCallback = this@StoriesSmallViewHolder.onStoryCallback
            onAddStoryCallback = this@StoriesSmallViewHolder.onAddStoryCallback
            onLoadMoreStoryItems = this@StoriesSmallViewHolder.onLoadMoreStoryItems
        }
    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The callback receives true while the strip is dragging or settling and false once it
            // is idle.
            onStoryItemsScrollingStateChangedCallback?.invoke(newState != RecyclerView.SCROLL_STATE_IDLE)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The offset is reported only on idle, so the caller stores a settled position to
                // pass back as scrollOffset on the next bind.
                onStoriesRecyclerViewScrollOffsetChanged?.invoke(binding.recyclerView.computeHorizontalScrollOffset())
            }
        }
    }

    init {
        with(layoutManager) {
            isItemPrefetchEnabled = true
        }
        with(binding.recyclerView) {
            layoutManager = this@StoriesSmallViewHolder.layoutManager
            // Three off-screen tile views are kept ready for reuse without rebinding.
            setItemViewCacheSize(3)
            adapter = this@StoriesSmallViewHolder.adapter
            addOnScrollListener(recyclerViewOnScrollListener)
        }
    }

    fun onBind(item: FeedStoryItemsViewEntity, payloads: BaseListAdapter.PayloadsHolder, scrollOffset: Int) {
        if (payloads.isNeedToUpdate(28)) {
            val items = mutableListOf<FeedStorySmallPresentationEntity>()
            // Missing permissions count as false, so no add-story tile appears.
            if (item.permissions?.canEditNews.orFalse()) {
                items.add(FeedStorySmallPresentationEntity.AddStoryItem)
            }
            // A loading tile is appended only when there is at least one story and hasMore is set.
            if (item.items.isNotEmpty()) {
                items.addAll(item.items.map { FeedStorySmallPresentationEntity.StoryItem(it) })
                if (item.hasMore) {
                    items.add(FeedStorySmallPresentationEntity.LoadingStoryItem(item.hasMore))
                }
            }
            // An empty list is not submitted, so the adapter keeps its previous contents.
            if (items.isNotEmpty()) {
                adapter.submitList(items) {
                    // This runs after the diff is committed, so the offset applies to the new
                    // contents.
                    restoreOffsetScrollState(scrollOffset)
                }
            }
        }
    }

    private fun restoreOffsetScrollState(offset: Int) {
        // The offset is restored only when the strip sits at its start and the saved offset is
        // positive, so a position the user has already scrolled to is kept; for example, offset
        // 240 scrolls item 0 to 240 px left of the start.
        if (binding.recyclerView.computeHorizontalScrollOffset() == 0 && offset > 0) {
            layoutManager.scrollToPositionWithOffset(0, -offset)
        }
    }
}
