/*
 * Renders a mixed feed list of a stories strip, feed cards, an empty state and a footer from
 * FeedListPresentationItem values, using ListAdapter with a DiffCallback that records which fields
 * changed so a changed row can be bound partially. Each view type is a layout resource id:
 * getItemViewType maps an item, and for feed items its type string, to a layout, and
 * onCreateViewHolder inflates that layout and picks the holder, passing it the callback
 * properties. Holders with media content are registered with VHVisibilityTracker on bind and on
 * attach and removed on detach. The tracker's listener then asks, through
 * onMediaStateChangedCallback, for media to be active on the first visible row only. The callback
 * properties should be set before holders are created, because each holder receives the values
 * they hold at that moment.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.feed.state.BaseQuizItemState
import com.zaltador.mrtomato.databinding.CellFeedFooterBinding
import com.zaltador.mrtomato.databinding.CellFeedStoriesBinding
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.BaseFeedItemViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.NoItemContentViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.BaseMediaContentFeedViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.empty.EmptyViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.footer.FooterViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_question_menu_item_contains.QuizMenuItemContainsIngredientQuestionTypeFeedItemViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_question_parametric.PracticeQuizParametricQuestionFeedItemViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_reminder.PracticeReminderFeedItemViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_weekly_winners.PracticeWeeklyWinnersFeedItemViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_winner.QuizFinishedFeedItemViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.StoriesSmallViewHolder

/**
 * The context is used only to build the inflater and the visibility tracker and is not stored.
 */
class FeedListAdapter(
    context: Context
) : ListAdapter<FeedListPresentationItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Created once and reused by every onCreateViewHolder call.
     */
    private var layoutInflater = LayoutInflater.from(context)
    /**
     * One tracker serves the whole adapter; its listener is attached in init.
     */
    private val vhVisibilityTracker: VHVisibilityTracker =
        VHVisibilityTracker(context)

    /**
     * True for any state other than idle, so both dragging and settling count as scrolling.
     * Clearing it does not activate anything by itself; activation happens only on a later
     * visibility listener call.
     */
    private var isScrolling = false

    /**
     * Given to holders so they look up the item at a position when they need it instead of keeping
     * their own copy. Returns null for stories, footer and empty rows, and for positions out of
     * range, through the getItem override.
     */
    private val onGetAdapterItem: (position: Int) -> FeedItemWrapperViewEntity? = { position ->
        val adapterItem = getItem(position)
        ((adapterItem as? FeedListPresentationItem.FeedItem)?.item)
    }

    /**
     * The last offset reported by the stories holder; it is passed back on each stories bind, so a
     * rebound or new stories holder receives the offset the previous one reported.
     */
    private var storiesRecyclerViewScrollOffset: Int = 0

    /**
     * Held only between onAttachedToRecyclerView and onDetachedFromRecyclerView; while it is null,
     * the visibility listener and tracker registration do nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Added on attach and removed on detach; only the scroll state matters here, and it feeds
     * isScrolling.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            this@FeedListAdapter.isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Callbacks set by the adapter's owner; except for onMediaStateChangedCallback, they are only
     * handed to holders in onCreateViewHolder, so reassigning one later does not reach holders
     * that already exist.
     */
    var onShowComments: ((BaseFeedItemViewEntity, Boolean) -> Unit)? = null
    var onMoreMenuClick: ((BaseFeedItemViewEntity) -> Unit)? = null
    var onItemClick: ((BaseFeedItemViewEntity) -> Unit)? = null
    /**
     * Passed only to the footer holder.
     */
    var onLoadMoreItems: (() -> Unit)? = null
    var onLoadMoreStoryItems: (() -> Unit)? = null
    var onAddStoryCallback: (() -> Unit)? = null
    var onStoryCallback: ((BaseFeedItemViewEntity) -> Unit)? = null
    /**
     * The adapter invokes this callback itself from the visibility listener, with true to activate
     * and false to deactivate. The adapter never changes mediaState itself; it checks
     * mediaState.isActive in the current list before each call, so until a list with updated state
     * is submitted, the same request can be sent again.
     */
    var onMediaStateChangedCallback: ((BaseFeedItemViewEntity, mute: Boolean) -> Unit)? = null
    var onMediaPagePositionChanged: ((BaseFeedItemViewEntity, Int) -> Unit)? = null
    var onMediaScrollingStateChanged: ((BaseFeedItemViewEntity, mute: Boolean) -> Unit)? = null
    var onMediaContentPositionChanged: ((BaseFeedItemViewEntity, Int, Long) -> Unit)? = null
    var onMediaOpen: ((BaseFeedItemViewEntity, Int, Long) -> Unit)? = null
    var onQuestionAnswerCallback: ((BaseFeedItemViewEntity, BaseQuizItemState) -> Unit)? = null
    var onStoryItemsScrollingStateChangedCallback: ((Boolean) -> Unit)? = null
    var onReactionChangedCallback: ((feedItemId: Int, changedReaction: ItemReactionTypeChange) -> Unit)? = null

    // Keeps media active only on the first shown item, deactivating it everywhere else
    private val visibilityTrackerListener = object : VHVisibilityTracker.VisibilityTrackerListener {
        // Works with positions from the layout manager: it finds the first visible position, moves
        // the active slot one row down if that row is not fully counted as visible, deactivates
        // every hidden active item, then activates the item in the active slot and deactivates any
        // other visible active item. Example: the first visible position is 4 and its holder is
        // missing from visibleItems, so the active slot becomes 5; visible rows 5 and 6 then give
        // an activate call for 5 (if inactive and not scrolling) and a deactivate call for 6 (if
        // active).
        override fun onVisibilityChanged(
            visibleItems: List<BaseFeedItemViewHolder>,
            hiddenItems: List<BaseFeedItemViewHolder>
        ) {
            // With any other layout manager the listener does nothing.
            val manager = recyclerView?.layoutManager
            if (manager is LinearLayoutManager) {
                val firstItemPosition = manager.findFirstVisibleItemPosition()
                var wasFirstItemHidden = false
                // The layout manager reports a row as first visible even when only part of it is
                // on screen; if the tracker did not list that holder as visible, media goes to the
                // next row instead.
                recyclerView?.findViewHolderForAdapterPosition(firstItemPosition)?.let {
                    if (it is BaseFeedItemViewHolder && !visibleItems.contains(it)) {
                        wasFirstItemHidden = true
                    }
                }
                if (hiddenItems.isNotEmpty()) {
                    hiddenItems.forEach { item ->
                        val position = item.adapterPosition
                        // A hidden holder at the first position is the second way to detect that
                        // the top row should be skipped.
                        if (!wasFirstItemHidden && position == firstItemPosition) wasFirstItemHidden = true
                        // adapterPosition can be -1 (NO_POSITION) for a holder being removed; the
                        // getItem override returns null for it and the row is skipped.
                        val adapterItem = getItem(position)
                        ((adapterItem as? FeedListPresentationItem.FeedItem)?.item)?.let {
                            // Deactivation is requested only for items that are currently active,
                            // to avoid redundant callbacks.
                            if (it.mediaState?.isActive == true) {
                                onMediaStateChangedCallback?.invoke(it.feedItem, false)
                            }
                        }
                    }
                }
                // Moves only one row down: if the next row is also mostly off screen, it still
                // gets the active slot.
                val firstItemPositionForActiveState = if (wasFirstItemHidden) {
                    firstItemPosition + 1
                } else firstItemPosition
                if (visibleItems.isNotEmpty()) {
                    visibleItems.forEach { item ->
                        val position = item.adapterPosition
                        val adapterItem = getItem(position)
                        ((adapterItem as? FeedListPresentationItem.FeedItem)?.item)?.let {
                            if (position == firstItemPositionForActiveState) {
                                // Activation is held back while the list is scrolling;
                                // deactivation below is not.
                                if (it.mediaState?.isActive != true && !isScrolling) {
                                    onMediaStateChangedCallback?.invoke(it.feedItem, true)
                                }
                            } else {
                                // Every visible item outside the active slot is switched off, so
                                // at most one item is asked to be active per pass.
                                if (it.mediaState?.isActive == true) {
                                    onMediaStateChangedCallback?.invoke(it.feedItem, false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered once at construction, so tracker events reach this adapter for as long as it
     * exists.
     */
    init {
        vhVisibilityTracker.setVisibilityTrackerListener(visibilityTrackerListener)
    }

    /**
     * ListAdapter's getItem throws for an index outside the list; this override returns null
     * instead, including for -1, and every caller in this class handles that null.
     */
    override fun getItem(position: Int): FeedListPresentationItem? {
        val count = itemCount
        return if (position < 0 || count <= position) null else super.getItem(position)
    }

    private fun findViewHolderByPosition(position: Int): RecyclerView.ViewHolder? {
        return recyclerView?.findViewHolderForAdapterPosition(position)
    }

    /**
     * The stored reference lets the listener and the bind code reach the layout manager and view
     * holders.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.recyclerView?.addOnScrollListener(onScrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The listener is removed from the stored reference before it is cleared, so a later
        // attach adds the listener only once.
        this.recyclerView?.removeOnScrollListener(onScrollListener)
        this.recyclerView = null
    }

    /**
     * The value returned is a layout id. Any type string not listed, and a null item, give
     * VIEW_TYPE_UNKNOWN, which onCreateViewHolder turns into a NoItemContentViewHolder. Example:
     * "DailySpecial" gives VIEW_TYPE_ITEM_SOCIAL_CONTENT.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        var viewType = VIEW_TYPE_UNKNOWN
        when (item) {
            is FeedListPresentationItem.FeedItem -> {
                // The strings are compared exactly and case-sensitively; two separate groups both
                // map to the social content layout.
                when (item.item.feedItem.feedItemType) {
                    "CarbonatedTypeWineQuestionFeedItem",
                    "ColorTypeWineQuestionFeedItem",
                    "RegionWineQuizQuestionFeedItem",
                    "OtherDrinkCookingTimeQuestionFeedItem",
                    "PracticeQuestionCookingTimeFeedItem",
                    "BeerGravityQuestionFeedItem",
                    "SugarTypeWineQuestionFeedItem",
                    "BeerStyleQuestionFeedItem",
                    "BeerIBUQuestionFeedItem",
                    "CocktailTypeQuestionFeedItem",
                    "StrongAlcoholMethodTypeQuestionFeedItem",
                    "StrongAlcoholAgingQuestionFeedItem",
                    "StrongAlcoholProductionCountryQuestionFeedItem",
                    "CocktailTimeTypeQuestionFeedItem",
                    "AlcoholLevelWineQuestionFeedItem" -> {
                        viewType = VIEW_TYPE_QUESTION_PARAMETRIC
                    }
                    "WineItemContainsIngredientQuestionFeedItem",
                    "PracticeQuestionMenuItemContainsIngredientFeedItem" -> {
                        viewType = VIEW_TYPE_QUESTION_MENU_ITEM_CONTAINS_INGREDIENT
                    }
                    "MenuCategoryAddedFeedItem",
                    "DailySpecial",
                    "MenuCategoryEditedFeedItem" -> {
                        viewType = VIEW_TYPE_ITEM_SOCIAL_CONTENT
                    }
                    "PracticeWeeklyWinnersFeedItem" -> {
                        viewType = VIEW_TYPE_PRACTICE_WEEKLY_WINNERS
                    }
                    "QuizFinishedFeedItem" -> {
                        viewType = VIEW_TYPE_PRACTICE_QUIZ_FINISHED
                    }
                    "PersonnelEditedFeedItem",
                    "EtiquetteAddedFeedItem",
                    "EtiquetteEditedFeedItem",
                    "EtiquetteReminderFeedItem",
                    "MenuItemAddedFeedItem",
                    "MenuItemEditedFeedItem",
                    "MenuItemReminderFeedItem",
                    "WineItemAddedFeedItem",
                    "WineItemEditedFeedItem",
                    "WineItemReminderFeedItem",
                    "PersonnelAddedFeedItem",
                    "ChecklistFeedItem",
                    "CustomNewsFeedItem" -> {
                        viewType = VIEW_TYPE_ITEM_SOCIAL_CONTENT
                    }
                    "PracticeReminderFeedItem" -> {
                        viewType = VIEW_TYPE_PRACTICE_REMINDER
                    }
                    else -> {

                    }
                }
            }
            is FeedListPresentationItem.Empty -> {
                viewType = VIEW_TYPE_EMPTY
            }
            is FeedListPresentationItem.StoriesItem -> {
                viewType = VIEW_TYPE_STORIES
            }
            is FeedListPresentationItem.FooterItem -> {
                viewType = VIEW_TYPE_FOOTER
            }
            else -> {}
        }
        return viewType
    }

    /**
     * Because the view type is the layout id, the view is inflated before the holder class is
     * chosen; the branch then wraps it in the matching binding or passes the view itself. Callback
     * values are read here, once per holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so the layout params of the root resolve.
        val view =
            layoutInflater.inflate(
                viewType,
                parent,
                false
            )
        when (viewType) {
            VIEW_TYPE_EMPTY -> {
                holder = EmptyViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            }
            VIEW_TYPE_FOOTER -> {
                holder = FooterViewHolder(
                    CellFeedFooterBinding.bind(view),
                    onLoadMoreItems
                )
            }
            VIEW_TYPE_ITEM_SOCIAL_CONTENT -> {
                holder = BaseMediaContentFeedViewHolder(
                    view,
                    onGetAdapterItem,
                    onItemClick,
                    onMoreMenuClick,
                    onReactionChangedCallback,
                    onShowComments,
                    onMediaScrollingStateChanged,
                    onMediaPagePositionChanged,
                    onMediaContentPositionChanged,
                    onMediaOpen
                )
            }
            VIEW_TYPE_QUESTION_PARAMETRIC -> {
                holder = PracticeQuizParametricQuestionFeedItemViewHolder(
                    view,
                    onGetAdapterItem,
                    onQuestionAnswerCallback
                )
            }
            VIEW_TYPE_QUESTION_MENU_ITEM_CONTAINS_INGREDIENT -> {
                holder = QuizMenuItemContainsIngredientQuestionTypeFeedItemViewHolder(
                    view,
                    onGetAdapterItem,
                    onQuestionAnswerCallback
                )
            }
            VIEW_TYPE_PRACTICE_WEEKLY_WINNERS -> {
                holder = PracticeWeeklyWinnersFeedItemViewHolder(
                    view,
                    onGetAdapterItem,
                    onItemClick,
                    onMoreMenuClick,
                    onReactionChangedCallback,
                    onShowComments
                )
            }
            VIEW_TYPE_PRACTICE_QUIZ_FINISHED -> {
                holder = QuizFinishedFeedItemViewHolder(
                    view,
                    onGetAdapterItem,
                    onItemClick,
                    onMoreMenuClick,
                    onReactionChangedCallback,
                    onShowComments
                )
            }
            VIEW_TYPE_STORIES -> {
                holder = StoriesSmallViewHolder(
                    CellFeedStoriesBinding.bind(view),
                    onStoryCallback,
                    onAddStoryCallback,
                    onLoadMoreStoryItems,
                    onStoryItemsScrollingStateChangedCallback,
                    onStoriesRecyclerViewScrollOffsetChanged = {
                        saveStoriesScrollOffsetState(it)
                    }
                )
            }
            VIEW_TYPE_PRACTICE_REMINDER -> {
                holder = PracticeReminderFeedItemViewHolder(
                    view,
                    onGetAdapterItem,
                    onItemClick
                )
            }
            else -> {
                // Covers VIEW_TYPE_UNKNOWN; bindHolder has no branch for this holder, so these
                // rows are never bound.
                holder = NoItemContentViewHolder(view)
            }
        }

        return holder
    }

    private fun saveStoriesScrollOffsetState(offset: Int) {
        this.storiesRecyclerViewScrollOffset = offset
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind goes through the default, empty PayloadsHolder.
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A single PayloadsHolder is bound partially. DiffUtil returns a PayloadsHolder from
        // getChangePayload, but if several change notifications are merged before binding, the
        // row gets a full bind instead.
        if (payloads.size == 1 && payloads[0] is BaseListAdapter.PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as BaseListAdapter.PayloadsHolder)
        } else {
            // The base version forwards to the two-argument onBindViewHolder, so an empty list, a
            // foreign payload or several payloads end in a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Dispatches on the item class first and then on the holder class. A pair that does not match,
     * such as a feed item shown by a NoItemContentViewHolder, is left unbound without error.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: BaseListAdapter.PayloadsHolder = BaseListAdapter.PayloadsHolder()
    ) {
        when (val item = getItem(position)) {
            // Empty rows have no data to bind, and null comes from a position out of range.
            null, is FeedListPresentationItem.Empty -> {}
            is FeedListPresentationItem.StoriesItem -> {
                if (holder is StoriesSmallViewHolder) {
                    holder.onBind(
                        item = item.stories,
                        payloads = payloads,
                        scrollOffset = storiesRecyclerViewScrollOffset
                    )
                }
            }
            is FeedListPresentationItem.FeedItem -> {
                when (holder) {
                    is BaseMediaContentFeedViewHolder -> {
                        holder.onBind(item.item, payloads)
                    }
                    is PracticeReminderFeedItemViewHolder -> {
                        holder.onBind(item.item, payloads)
                    }
                    is PracticeQuizParametricQuestionFeedItemViewHolder -> {
                        holder.onBind(item.item, payloads)
                    }
                    is QuizMenuItemContainsIngredientQuestionTypeFeedItemViewHolder -> {
                        holder.onBind(item.item, payloads)
                    }
                    is PracticeWeeklyWinnersFeedItemViewHolder -> {
                        holder.onBind(item.item, payloads)
                    }
                    is QuizFinishedFeedItemViewHolder -> {
                        holder.onBind(item.item, payloads)
                    }
                }
            }
            is FeedListPresentationItem.FooterItem -> {
                if (holder is FooterViewHolder) {
                    // The footer receives only the two fields that DiffCallback compares for
                    // footers.
                    holder.onBind(item.hasMoreItems, item.error, payloads)
                }
            }
        }
        // Registration happens after every full or partial bind as well as in
        // onViewAttachedToWindow, with the same arguments, so tracking does not depend on which of
        // the two runs first. Holders without a media view are not tracked.
        if (holder is BaseFeedItemViewHolder) {
            recyclerView?.let { hsv ->
                if (holder.getMediaContentView() != null) {
                    vhVisibilityTracker.addView(hsv, holder, 30, null)
                }
            }
        }
    }

    /**
     * onUnbind is called only for feed holders; stories, footer and empty holders get no extra
     * cleanup here.
     */
    override fun onViewRecycled(vh: RecyclerView.ViewHolder) {
        super.onViewRecycled(vh)
        if (vh is BaseFeedItemViewHolder) {
            vh.onUnbind()
        }
    }

    /**
     * Pairs with onViewDetachedFromWindow, which removes the holder under the same media-view
     * condition.
     */
    override fun onViewAttachedToWindow(vh: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(vh)
        recyclerView?.let { hsv ->
            if (vh is BaseFeedItemViewHolder && vh.getMediaContentView() != null) {
                vhVisibilityTracker.addView(hsv, vh, 30, null)
            }
        }
    }

    override fun onViewDetachedFromWindow(vh: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(vh)
        // The condition matches the one used for registration, so a holder is removed only if it
        // could have been added.
        if (vh is BaseFeedItemViewHolder && vh.getMediaContentView() != null) {
            vhVisibilityTracker.removeView(vh)
        }
    }

    /**
     * Identity decides whether a row is updated in place or removed and inserted; contents decide
     * whether it is rebound; the payload lists what changed.
     */
    private class DiffCallback : DiffUtil.ItemCallback<FeedListPresentationItem>() {

        override fun areItemsTheSame(
            oldItem: FeedListPresentationItem,
            newItem: FeedListPresentationItem
        ): Boolean {
            // Comparing the classes first keeps different row kinds from matching; after this
            // check, the later type tests on newItem only enable smart casts.
            if (oldItem::class != newItem::class) return false
            return when (oldItem) {
                is FeedListPresentationItem.Empty -> true
                is FeedListPresentationItem.FooterItem -> true
                is FeedListPresentationItem.FeedItem -> {
                    if (newItem !is FeedListPresentationItem.FeedItem) false
                    else {
                        // All three fields must match. Example: the same id with a different
                        // feedItemType counts as a different item, so the old row is removed and a
                        // new holder of the new view type is created.
                        with(oldItem to newItem) {
                            first.item.feedItem.id == second.item.feedItem.id &&
                                    first.item.feedItem.createDateTime == second.item.feedItem.createDateTime &&
                                    first.item.feedItem.feedItemType == second.item.feedItem.feedItemType
                        }
                    }
                }
                is FeedListPresentationItem.StoriesItem -> true
            }
        }

        override fun areContentsTheSame(
            oldItem: FeedListPresentationItem,
            newItem: FeedListPresentationItem
        ): Boolean {
            if (oldItem::class != newItem::class) return false
            return when (oldItem) {
                is FeedListPresentationItem.Empty -> true
                is FeedListPresentationItem.FooterItem -> (newItem is FeedListPresentationItem.FooterItem && oldItem.hasMoreItems == newItem.hasMoreItems && oldItem.error == newItem.error)
                is FeedListPresentationItem.FeedItem -> (newItem is FeedListPresentationItem.FeedItem && oldItem.item == newItem.item)
                is FeedListPresentationItem.StoriesItem -> {
                    if (newItem !is FeedListPresentationItem.StoriesItem) false
                    else {
                        with(oldItem to newItem) {
                            // Only hasMore and the item list are compared; any other difference in
                            // the stories value does not cause a rebind.
                            first.stories.hasMore == second.stories.hasMore && first.stories.items == second.stories.items
                        }
                    }
                }
            }
        }

        /**
         * Called only for pairs that areItemsTheSame accepts and areContentsTheSame rejects. It
         * adds one numeric key for each field that differs, for the holders' onBind to read, and
         * it returns a PayloadsHolder, possibly empty, in every case and never null.
         */
        override fun getChangePayload(
            oldItem: FeedListPresentationItem,
            newItem: FeedListPresentationItem
        ): Any? {
            val payloads = BaseListAdapter.PayloadsHolder()
            when (oldItem) {
                is FeedListPresentationItem.StoriesItem -> {
                    // The stories row gets one key whenever its stories value differs as a whole.
                    if (newItem is FeedListPresentationItem.StoriesItem && newItem.stories != oldItem.stories) {
                        payloads.add(28)
                    }
                }
                is FeedListPresentationItem.FeedItem -> {
                    if (newItem is FeedListPresentationItem.FeedItem) {
                        if (oldItem.item.permissions.canEditNews != newItem.item.permissions.canEditNews) {
                            payloads.add(3)
                        }
                        if (oldItem.item.permissions.isCanViewLikes != newItem.item.permissions.isCanViewLikes) {
                            payloads.add(4)
                        }
                        if (oldItem.item.permissions.isCanEditLikes != newItem.item.permissions.isCanEditLikes) {
                            payloads.add(5)
                        }
                        if (oldItem.item.permissions.isCanViewDisLikes != newItem.item.permissions.isCanViewDisLikes) {
                            payloads.add(6)
                        }
                        if (oldItem.item.permissions.isCanEditDisLikes != newItem.item.permissions.isCanEditDisLikes) {
                            payloads.add(7)
                        }
                        if (oldItem.item.permissions.isCanEditDisLikes != newItem.item.permissions.isCanEditDisLikes) {
                            payloads.add(7)
                        }
                        if (oldItem.item.permissions.isCanViewComments != newItem.item.permissions.isCanViewComments) {
                            payloads.add(11)
                        }
                        if (oldItem.item.permissions.isCanEditComments != newItem.item.permissions.isCanEditComments) {
                            payloads.add(12)
                        }
                        if (oldItem.item.feedSocialContent?.reaction != newItem.item.feedSocialContent?.reaction) {
                            payloads.add(8)
                        }
                        if (oldItem.item.feedSocialContent?.likesCount != newItem.item.feedSocialContent?.likesCount) {
                            payloads.add(9)
                        }
                        if (oldItem.item.feedSocialContent?.dislikesCount != newItem.item.feedSocialContent?.dislikesCount) {
                            payloads.add(10)
                        }
                        // Only the comment count and the last comment are checked. Example: when
                        // the comment list grows from 2 to 3 entries, key 13 is added, and keys
                        // 15, 14, 16 and 17 are added for each field of the new last comment that
                        // differs from the old one.
                        if (oldItem.item.feedSocialContent?.comments?.size != newItem.item.feedSocialContent?.comments?.size) {
                            payloads.add(13)
                        }
                        if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.userFullName !=
                            newItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.userFullName
                        ) {
                            payloads.add(15)
                        }
                        if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.image !=
                            newItem.item.feedSocialContent?.comments?.lastOrNull()?.user?.image
                        ) {
                            payloads.add(14)
                        }
                        if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.text !=
                            newItem.item.feedSocialContent?.comments?.lastOrNull()?.text
                        ) {
                            payloads.add(16)
                        }
                        if (oldItem.item.feedSocialContent?.comments?.lastOrNull()?.createDateTime !=
                            newItem.item.feedSocialContent?.comments?.lastOrNull()?.createDateTime
                        ) {
                            payloads.add(17)
                        }
                        if (oldItem.item.editCommentState != newItem.item.editCommentState) {
                            payloads.add(18)
                        }
                        // Media content and media playback state have separate keys, so a state
                        // change alone does not report the media list as changed.
                        if (oldItem.item.feedItem.media != newItem.item.feedItem.media) {
                            payloads.add(25)
                        }
                        if (oldItem.item.mediaState != newItem.item.mediaState) {
                            payloads.add(26)
                        }
                    }
                }
                is FeedListPresentationItem.FooterItem -> {
                    // The whole footer value is compared, so any difference adds the single footer
                    // key.
                    if (newItem is FeedListPresentationItem.FooterItem && newItem != oldItem) {
                        payloads.add(33)
                    }
                }
                else -> {}
            }

            return payloads
        }
    }

    /**
     * Each view type is a layout id passed straight to inflate. onCreateViewHolder takes the first
     * matching branch, so two constants with the same id would both get the first holder listed.
     */
    companion object {
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_ITEM_SOCIAL_CONTENT = R.layout.cell_feed_content_with_socials
        const val VIEW_TYPE_QUESTION_PARAMETRIC = R.layout.cell_feed_practice_quiz_question_parametric
        const val VIEW_TYPE_PRACTICE_QUIZ_FINISHED = R.layout.cell_feed_winner
        const val VIEW_TYPE_QUESTION_MENU_ITEM_CONTAINS_INGREDIENT = R.layout.cell_feed_practice_quiz_menu_item_contains_ingredient
        const val VIEW_TYPE_PRACTICE_WEEKLY_WINNERS = R.layout.cell_feed_winners_top
        const val VIEW_TYPE_PRACTICE_REMINDER = R.layout.cell_feed_practice_reminder
        const val VIEW_TYPE_STORIES = R.layout.cell_feed_stories
        const val VIEW_TYPE_FOOTER = R.layout.cell_feed_footer
    }
}
