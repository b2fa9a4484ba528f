/*
 * Shows a list of small story cells of three kinds (an add-story cell, story cells and a loading
 * cell) from FeedStorySmallPresentationEntity values that ListAdapter diffs. getItemViewType maps
 * each entry to a layout resource id. onCreateViewHolder inflates that id and builds the matching
 * holder, handing it the callbacks set at that moment, and bindHolder gives each holder the data
 * from its entry. DiffCallback decides which entries are the same item and, for changed ones,
 * builds a PayloadsHolder of change codes that onBindViewHolder passes to the holders so they can
 * redraw only what changed.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellFeedStorySmallAddBinding
import com.zaltador.mrtomato.databinding.CellFeedStorySmallBinding
import com.zaltador.mrtomato.databinding.CellFeedStorySmallLoadingBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.entity.FeedStorySmallPresentationEntity

class FeedStoriesSmallListAdapter :
    ListAdapter<FeedStorySmallPresentationEntity, RecyclerView.ViewHolder>(DiffCallback()) {

    //region Callbacks
    var onStoryCallback: ((item: BaseFeedItemViewEntity) -> Unit)? = null
    var onAddStoryCallback: (() -> Unit)? = null
    var onLoadMoreStoryItems: (() -> Unit)? = null
    //endregion Callbacks

    private val onGetAdapterItem: (position: Int) -> FeedItemWrapperViewEntity? = { position ->
        getItem(position).let { item ->
            (item as? FeedStorySmallPresentationEntity.StoryItem)?.item
        }
    }

    //region ViewType
    override fun getItemViewType(position: Int): Int {
        // View types are layout resource ids, so the value returned here is inflated directly in
        // onCreateViewHolder; a null entry maps to VIEW_TYPE_UNKNOWN.
        return getItem(position).let { item ->
            when (item) {
                is FeedStorySmallPresentationEntity.AddStoryItem -> VIEW_STORY_ADD
                is FeedStorySmallPresentationEntity.StoryItem -> VIEW_STORY_ITEM
                is FeedStorySmallPresentationEntity.LoadingStoryItem -> VIEW_STORY_LOADING
                null -> VIEW_TYPE_UNKNOWN
            }
        }
    }
    //endregion ViewType

    //region OnCreateViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates the layout whose id is viewType and binds it with the matching view
        // binding; any type other than add or story goes to the loading holder.
        return when (viewType) {
            VIEW_STORY_ADD ->
                FeedStorySmallAddViewHolder(
                    binding = CellFeedStorySmallAddBinding.bind(
                        LayoutInflater.from(
                            parent.context
                        ).inflate(viewType, parent, false)
                    ),
                    onAddStoryCallback = onAddStoryCallback
                )

            VIEW_STORY_ITEM ->
                FeedStorySmallItemViewHolder(
                    binding = CellFeedStorySmallBinding.bind(
                        LayoutInflater.from(
                            parent.context
                        ).inflate(viewType, parent, false)
                    ),
                    onGetAdapterItem = onGetAdapterItem,
                    onStoryCallback = onStoryCallback
                )

            else ->
                FeedStorySmallLoadingViewHolder(
                    binding = CellFeedStorySmallLoadingBinding.bind(
                        LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                    ),
                    onLoadMoreStoryItems = onLoadMoreStoryItems
                )
        }
    }
    //endregion OnCreateViewHolder

    //region OnBind
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind is a payload bind with a fresh PayloadsHolder to which this adapter has
        // added no codes.
        bindHolder(holder = holder, position = position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Only a single PayloadsHolder, as built by DiffCallback.getChangePayload, is treated as a
        // partial update; several merged payloads or none fall back to the super call, which does
        // a full bind through the two-argument overload.
        if (payloads.size == 1 &&
            payloads.first() is BaseListAdapter.PayloadsHolder
        ) {
            bindHolder(
                holder = holder,
                position = position,
                payload = payloads.first() as BaseListAdapter.PayloadsHolder
            )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(
        holder: RecyclerView.ViewHolder, position: Int,
        payload: BaseListAdapter.PayloadsHolder = BaseListAdapter.PayloadsHolder()
    ) {
        // The holder type decides how the entry is read; if the entry's class does not match the
        // holder, the return inside the elvis leaves bindHolder without binding. The add holder
        // needs no data, since all it does is react to clicks set up at creation.
        getItem(position)?.let { item ->
            when (holder) {
                is FeedStorySmallAddViewHolder -> {}
                is FeedStorySmallItemViewHolder -> {
                    holder.onBind(
                        item = (item as? FeedStorySmallPresentationEntity.StoryItem)?.item ?: return,
                        payloads = payload
                    )
                }
                is FeedStorySmallLoadingViewHolder -> {
                    holder.onBind(
                        hasMore = (item as? FeedStorySmallPresentationEntity.LoadingStoryItem)?.hasMore ?: return,
                        payloads = payload
                    )
                }
            }
        }
    }
    //endregion OnBind

    private class DiffCallback :
        DiffUtil.ItemCallback<FeedStorySmallPresentationEntity>() {
        /**
         * Add and loading cells match any entry of the same class. A story matches only when id,
         * creation time and feed item type are all equal, so a changed type counts as a removal
         * plus an insertion, not a change.
         */
        override fun areItemsTheSame(
            oldItem: FeedStorySmallPresentationEntity,
            newItem: FeedStorySmallPresentationEntity
        ): Boolean {
            return oldItem::class == newItem::class && when (oldItem) {
                is FeedStorySmallPresentationEntity.AddStoryItem,
                is FeedStorySmallPresentationEntity.LoadingStoryItem -> true
                is FeedStorySmallPresentationEntity.StoryItem -> {
                    newItem is FeedStorySmallPresentationEntity.StoryItem &&
                            oldItem.item.feedItem.id == newItem.item.feedItem.id &&
                            oldItem.item.feedItem.createDateTime == newItem.item.feedItem.createDateTime &&
                            oldItem.item.feedItem.feedItemType ==
                            newItem.item.feedItem.feedItemType
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: FeedStorySmallPresentationEntity,
            newItem: FeedStorySmallPresentationEntity
        ): Boolean {
            // Stories are compared by equality of the whole wrapped item, loading cells by hasMore
            // alone, and the add cell never counts as changed.
            return oldItem::class == newItem::class && when (oldItem) {
                is FeedStorySmallPresentationEntity.AddStoryItem -> true
                is FeedStorySmallPresentationEntity.StoryItem -> {
                    newItem is FeedStorySmallPresentationEntity.StoryItem &&
                            oldItem.item == newItem.item
                }
                is FeedStorySmallPresentationEntity.LoadingStoryItem -> {
                    newItem is FeedStorySmallPresentationEntity.LoadingStoryItem &&
                            oldItem.hasMore == newItem.hasMore
                }
            }
        }

        // Payload keys are the change codes the view holders react to
        override fun getChangePayload(
            oldItem: FeedStorySmallPresentationEntity,
            newItem: FeedStorySmallPresentationEntity
        ): Any? {
            // A holder is always returned, even an empty one when the classes differ or nothing
            // tracked changed, so bindHolder takes the payload path rather than a full bind. For
            // example, a story whose title hash and first media both changed gets codes 29 and 31.
            return BaseListAdapter.PayloadsHolder().also { payload ->
                if (oldItem::class != newItem::class) return@also
                when (oldItem) {
                    is FeedStorySmallPresentationEntity.LoadingStoryItem -> {
                        if (newItem is FeedStorySmallPresentationEntity.LoadingStoryItem &&
                            oldItem.hasMore != newItem.hasMore
                        ) {
                            // "has more" flag changed
                            payload.add(32)
                        }
                    }

                    is FeedStorySmallPresentationEntity.StoryItem -> {
                        if (newItem is FeedStorySmallPresentationEntity.StoryItem) {
                            if (oldItem.item.feedItem.feedItemType !=
                                newItem.item.feedItem.feedItemType
                            ) {
                                // feed item type changed
                                payload.add(0)
                            }
                            if (oldItem.item.feedItem.itemTitleHashCode !=
                                newItem.item.feedItem.itemTitleHashCode
                            ) {
                                // title changed
                                payload.add(29)
                            }
                            // A null media list and an empty one both give null here, so switching
                            // between them adds no code.
                            if (oldItem.item.feedItem.media?.firstOrNull() !=
                                newItem.item.feedItem.media?.firstOrNull()
                            ) {
                                // first media (photo) changed
                                payload.add(31)
                            }
                        }
                    }

                    is FeedStorySmallPresentationEntity.AddStoryItem -> {}
                }
            }
        }
    }

    companion object {

        const val VIEW_STORY_ADD = R.layout.cell_feed_story_small_add
        const val VIEW_STORY_ITEM = R.layout.cell_feed_story_small
        const val VIEW_STORY_LOADING = R.layout.cell_feed_story_small_loading
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }
}
