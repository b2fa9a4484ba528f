/*
 * Shows full-screen stories in a RecyclerView from a list of FeedStoryFullScreenPresentationEntity
 * rows, where a story row wraps a feed item and a loading row carries a hasMore flag. ListAdapter
 * diffs each submitted list with DiffCallback. When a row keeps its identity but its content
 * changes, getChangePayload packs numeric ids into a PayloadsHolder so the holder can redraw only
 * those parts. Both bind overloads end in bindHolder, which pairs the holder type with the row
 * type. The adapter's callbacks are copied into each holder when it is created, and layout
 * resource ids double as view types.
 */
package com.zaltador.mrtomato.ui.feed2.stories.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellFeedStoryFullScreenBinding
import com.zaltador.mrtomato.databinding.CellFeedStoryFullScreenLoadingBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.CustomNewsFeedItemViewEntity

/**
 * Rows are diffed off the main thread by ListAdapter, so the current list should be changed only
 * through submitList and never mutated in place.
 */
class FeedStoriesFullScreenListAdapter :
    ListAdapter<FeedStoryFullScreenPresentationEntity, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * These listeners are read only in onCreateViewHolder and passed by value into each holder, so
     * assign them before the first holders are created; a later reassignment does not reach
     * holders that already exist.
     */
    var onStoryCallback: ((BaseFeedItemViewEntity) -> Unit)? = null
    var onStoryCloseCallback: (() -> Unit)? = null
    /**
     * Only the loading holder receives this one, so paging is started from the trailing loading
     * row.
     */
    var onLoadMoreStoryItems: (() -> Unit)? = null
    var onReactionChangedCallback: ((itemId: Int, action: ItemReactionTypeChange) -> Unit)? = null
    var onCommentInputChanged: ((item: BaseFeedItemViewEntity, inputText: String) -> Unit)? = null
    var onSendComment: ((item: BaseFeedItemViewEntity) -> Unit)? = null
    var onShowComments: ((item: BaseFeedItemViewEntity, isNeedShow: Boolean) -> Unit)? = null

    /**
     * Story holders get this lookup so they can fetch the current wrapper at a position when an
     * event fires; it yields null for a loading row, which has no feed item.
     */
    private val onGetAdapterItem: (position: Int) -> FeedItemWrapperViewEntity? = { position ->
        getItem(position).let { item ->
            when (item) {
                is FeedStoryFullScreenPresentationEntity.StoryItem -> item.item
                else -> null
            }
        }
    }

    /**
     * The returned value is a layout resource id, and onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int): Int {
        val item: FeedStoryFullScreenPresentationEntity? = getItem(position)
        return when (item) {
            // This branch keeps the when exhaustive over the nullable result of getItem.
            null -> VIEW_TYPE_UNKNOWN
            is FeedStoryFullScreenPresentationEntity.LoadingStoryItem -> VIEW_FOOTER_ITEM
            is FeedStoryFullScreenPresentationEntity.StoryItem -> VIEW_STORY_ITEM
        }
    }

    /**
     * Because the view type is itself a layout id, it is passed straight to inflate with no lookup
     * table.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_STORY_ITEM -> {
                LayoutInflater.from(parent.context).inflate(viewType, parent, false).let { view ->
                    FeedStoryFullScreenItemViewHolder(
                        binding = CellFeedStoryFullScreenBinding.bind(view),
                        onGetAdapterItem = onGetAdapterItem,
                        onStoryCallback = onStoryCallback,
                        onStoryCloseCallback = onStoryCloseCallback,
                        onReactionChangedCallback = onReactionChangedCallback,
                        onCommentInputChanged = onCommentInputChanged,
                        onSendComment = onSendComment,
                        onShowComments = onShowComments,
                    )
                }
            }
            else -> {
                // Every view type other than VIEW_STORY_ITEM is built here as a loading holder.
                LayoutInflater.from(parent.context).inflate(viewType, parent, false).let { view ->
                    FeedStoryFullScreenLoadingViewHolder(
                        binding = CellFeedStoryFullScreenLoadingBinding.bind(view),
                        onStoryCloseCallback = onStoryCloseCallback,
                        onLoadMoreStoryItems = onLoadMoreStoryItems
                    )
                }
            }
        }
    }

    /**
     * A full bind goes through bindHolder with its default empty PayloadsHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A partial bind happens only when exactly one payload is present and it is a
        // PayloadsHolder. If RecyclerView merged two pending change payloads into a list of size
        // 2, the row is rebound in full instead.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            // The base implementation ignores the payloads and calls the two-argument overload,
            // which leads to a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * This method serves both full and partial binds; the holder reads the payload ids to decide
     * what to redraw.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // When the holder type and row type do not match, for example a story holder given a
        // loading row, nothing is bound and the holder keeps its previous content.
        getItem(position)?.let { item ->
            when (holder) {
                is FeedStoryFullScreenItemViewHolder -> {
                    (item as? FeedStoryFullScreenPresentationEntity.StoryItem)?.let { storyItem ->
                        holder.onBind(storyItem.item, payloads)
                    }
                }
                is FeedStoryFullScreenLoadingViewHolder -> {
                    (item as? FeedStoryFullScreenPresentationEntity.LoadingStoryItem)?.let { storyLoadingItem ->
                        holder.onBind(storyLoadingItem.hasMore, payloads)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * This callback drives DiffUtil. It decides which rows are moves or changes rather than
     * inserts and removals, and supplies the partial-update payload for changed rows.
     */
    private class DiffCallback : DiffUtil.ItemCallback<FeedStoryFullScreenPresentationEntity>() {

        override fun areItemsTheSame(
            oldItem: FeedStoryFullScreenPresentationEntity,
            newItem: FeedStoryFullScreenPresentationEntity
        ): Boolean {
            // Any two loading rows count as the same row. Two story rows match only when id,
            // createDateTime and feedItemType are all equal, so an item with id 5 whose create
            // time changes is treated as removed and reinserted instead of updated.
            return oldItem::class == newItem::class && when (oldItem) {
                is FeedStoryFullScreenPresentationEntity.LoadingStoryItem -> true
                is FeedStoryFullScreenPresentationEntity.StoryItem -> {
                    (newItem as? FeedStoryFullScreenPresentationEntity.StoryItem) != null
                            && oldItem.item.feedItem.id == newItem.item.feedItem.id
                            && oldItem.item.feedItem.createDateTime == newItem.item.feedItem.createDateTime
                            && oldItem.item.feedItem.feedItemType == newItem.item.feedItem.feedItemType
                }
            }
        }

        /**
         * A story row is unchanged only when its wrapper compares equal as a whole. A loading row
         * is unchanged only when hasMore is equal.
         */
        override fun areContentsTheSame(oldItem: FeedStoryFullScreenPresentationEntity, newItem: FeedStoryFullScreenPresentationEntity): Boolean {
            return oldItem::class == newItem::class && when (oldItem) {
                is FeedStoryFullScreenPresentationEntity.LoadingStoryItem -> {
                    (newItem as? FeedStoryFullScreenPresentationEntity.LoadingStoryItem) != null && (oldItem).hasMore == (newItem).hasMore
                }
                is FeedStoryFullScreenPresentationEntity.StoryItem -> {
                    (newItem as? FeedStoryFullScreenPresentationEntity.StoryItem) != null && oldItem.item == newItem.item
                }
            }
        }

        // Payload ids tell the view holder which parts of the item have changed
        override fun getChangePayload(oldItem: FeedStoryFullScreenPresentationEntity, newItem: FeedStoryFullScreenPresentationEntity): Any? {
            // An empty holder is returned when the classes differ or no tracked field changed. It
            // is still a PayloadsHolder, so onBindViewHolder takes the partial path with no ids.
            val payloadsHolder = PayloadsHolder()
            when {
                oldItem::class == newItem::class -> {
                    when(oldItem) {
                        is FeedStoryFullScreenPresentationEntity.LoadingStoryItem -> {
                            (newItem as? FeedStoryFullScreenPresentationEntity.LoadingStoryItem)?.let {
                                // For a loading row, only a hasMore change is reported, as id 32.
                                if (oldItem.hasMore != newItem.hasMore) {
                                    payloadsHolder.add(32)
                                }
                            }
                        }
                        is FeedStoryFullScreenPresentationEntity.StoryItem -> {
                            (newItem as? FeedStoryFullScreenPresentationEntity.StoryItem)?.let {
                                // Each differing field adds its own id independently. For example,
                                // if only likesCount goes from 3 to 4, the holder receives just id
                                // 9.
                                if (oldItem.item.feedItem.feedItemType != newItem.item.feedItem.feedItemType){
                                    payloadsHolder.add(0)
                                }
                                if (oldItem.item.feedItem.itemTitleHashCode != newItem.item.feedItem.itemTitleHashCode) {
                                    payloadsHolder.add(29)
                                }
                                // A non-custom-news item gives null on either side, so this check
                                // fires only when at least one side is
                                // CustomNewsFeedItemViewEntity and the texts differ.
                                if ((oldItem.item.feedItem as? CustomNewsFeedItemViewEntity)?.text != (newItem.item.feedItem as? CustomNewsFeedItemViewEntity)?.text) {
                                    payloadsHolder.add(30)
                                }
                                // Only the first media entry is compared, so a change further down
                                // the media list produces no id here.
                                if (oldItem.item.feedItem.media?.firstOrNull() != newItem.item.feedItem.media?.firstOrNull()) {
                                    payloadsHolder.add(31)
                                }
                                // Permission flags are compared one by one, and each flag has its
                                // own id.
                                if (oldItem.item.permissions.canEditNews != newItem.item.permissions.canEditNews) {
                                    payloadsHolder.add(3)
                                }
                                if (oldItem.item.permissions.isCanViewLikes != newItem.item.permissions.isCanViewLikes) {
                                    payloadsHolder.add(4)
                                }
                                if (oldItem.item.permissions.isCanEditLikes != newItem.item.permissions.isCanEditLikes) {
                                    payloadsHolder.add(5)
                                }
                                if (oldItem.item.permissions.isCanViewDisLikes != newItem.item.permissions.isCanViewDisLikes) {
                                    payloadsHolder.add(6)
                                }
                                if (oldItem.item.permissions.isCanEditDisLikes != newItem.item.permissions.isCanEditDisLikes) {
                                    payloadsHolder.add(7)
                                }
                                if (oldItem.item.permissions.isCanEditDisLikes != newItem.item.permissions.isCanEditDisLikes) {
                                    payloadsHolder.add(7)
                                }
                                if (oldItem.item.permissions.isCanViewComments != newItem.item.permissions.isCanViewComments) {
                                    payloadsHolder.add(11)
                                }
                                if (oldItem.item.permissions.isCanEditComments != newItem.item.permissions.isCanEditComments) {
                                    payloadsHolder.add(12)
                                }
                                // Social fields are read through a nullable feedSocialContent, so
                                // going from null to present content reports every field that is
                                // non-null on the new side.
                                if (oldItem.item.feedSocialContent?.reaction != newItem.item.feedSocialContent?.reaction) {
                                    payloadsHolder.add(8)
                                }
                                if (oldItem.item.feedSocialContent?.likesCount != newItem.item.feedSocialContent?.likesCount) {
                                    payloadsHolder.add(9)
                                }
                                if (oldItem.item.feedSocialContent?.dislikesCount != newItem.item.feedSocialContent?.dislikesCount) {
                                    payloadsHolder.add(10)
                                }
                                // Only the comment count is compared here. The following checks
                                // look at the last comment alone, so editing an earlier comment
                                // while the count stays the same adds no comment id.
                                if (oldItem.item.feedSocialContent?.comments?.size != newItem.item.feedSocialContent?.comments?.size) {
                                    payloadsHolder.add(13)
                                }
                                if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.userFullName != newItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.userFullName) {
                                    payloadsHolder.add(15)
                                }
                                if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.image != newItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.image) {
                                    payloadsHolder.add(14)
                                }
                                if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.text != newItem.item.feedSocialContent?.comments?.lastOrNull()?.text) {
                                    payloadsHolder.add(16)
                                }
                                if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.createDateTime != newItem.item.feedSocialContent?.comments?.lastOrNull()?.createDateTime) {
                                    payloadsHolder.add(17)
                                }
                                // A change to the in-progress comment edit state is reported
                                // separately, as id 18.
                                if (oldItem.item.editCommentState != newItem.item.editCommentState) {
                                    payloadsHolder.add(18)
                                }
                            }
                        }
                    }
                }
            }
            // Each change check above is evaluated, so one call can return several ids together.
            return payloadsHolder
        }
    }

    /**
     * These are layout resource ids used as view types; distinct layouts give distinct view types.
     */
    companion object {
        const val VIEW_STORY_ITEM = R.layout.cell_feed_story_full_screen
        const val VIEW_FOOTER_ITEM = R.layout.cell_feed_story_full_screen_loading
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

}
