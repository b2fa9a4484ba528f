/*
 * A feed-list view holder that shows one content item as a header and text block plus an optional
 * horizontal media carousel that snaps page by page, with dot tabs kept in step with the carousel.
 * onBind calls the base binding, then updateMediaView, then updateBasicView. updateMediaView
 * rebuilds the carousel only when the payloads report key 25 or 26. updateBasicView picks a
 * per-type filler from the entity's concrete class. The wrapper's mediaState.currentPosition is
 * the shared page index: bind reads it, and swipes and tab taps write it through
 * updateAndSaveNewMediaPosition. Each listener looks up the current item through
 * onGetAdapterItem(adapterPosition) when the event fires, so a recycled holder always reports the
 * item it shows now.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.d4vidi.vp2rv.core.RVPageScrollState
import com.d4vidi.vp2rv.core.RVPagerSnapHelperListenable
import com.d4vidi.vp2rv.core.RVPagerStateListener
import com.d4vidi.vp2rv.core.VisiblePageState
import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedUserItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseContentFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.ChecklistFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.CustomNewsFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.DailySpecialFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.EtiquetteBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.MenuItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.PersonnelBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.WineItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content.BaseContentFeedViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.MediaRecyclerAdapter
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.entity.FeedItemMediaEntity
import com.zaltador.mrtomato.utils.formatByCurrency
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import java.util.Locale

/**
 * The first six arguments are handed to BaseContentFeedViewHolder. The four media callbacks are
 * kept as fields because only this class fires them. Any of them may be null, and a null callback
 * silently drops its event.
 */
class BaseMediaContentFeedViewHolder(
        view: View,
        onGetAdapterItem: ((Int) -> FeedItemWrapperViewEntity?)?,
        onItemClick: ((BaseFeedItemViewEntity) -> Unit)?,
        onMoreMenuClick: ((BaseFeedItemViewEntity) -> Unit)?,
        onReactionChangedCallback: ((Int, ItemReactionTypeChange) -> Unit)?,
        onShowComments: ((BaseFeedItemViewEntity, Boolean) -> Unit)?,
        private val onMediaScrollingStateChanged: ((BaseFeedItemViewEntity, needToRequestFocus: Boolean) -> Unit)?,
        private val onMediaPagePositionChanged: ((BaseFeedItemViewEntity, Int) -> Unit)?,
        internal val onMediaContentPositionChanged: ((BaseFeedItemViewEntity, Int, Long) -> Unit)?,
        internal val onMediaOpen: ((BaseFeedItemViewEntity, Int, Long) -> Unit)?
) : BaseContentFeedViewHolder(view, onGetAdapterItem, onItemClick, onMoreMenuClick,
    onReactionChangedCallback,
    onShowComments) {

    /**
     * Taps on this layout and on imageView both go to onItemClick with the currently bound feed
     * item.
     */
    private val contentView = itemView.findViewById<View>(R.id.content_layout)
    /**
     * getMediaContentView returns this view only while the bound item has at least one media
     * object.
     */
    private val mediaView = itemView.findViewById<View>(R.id.media_view)
    private val imageView = itemView.findViewById<ImageView>(R.id.image_view)
    /**
     * Pages through the media. It is driven both by the snap helper and by tab selection, so the
     * two must be kept in sync.
     */
    internal val recyclerView: RecyclerView = itemView.findViewById(R.id.media_recycler_view)
    internal val tabLayout: TabLayout = itemView.findViewById(R.id.tabDots)
    /**
     * Lazy, so it is first built in init when it is assigned to recyclerView. Both callbacks pass
     * the adapter's position and duration values through unchanged, together with the feed item
     * looked up at event time. If that lookup returns null, the event is dropped.
     */
    private val mediaRecyclerAdapter: MediaRecyclerAdapter by lazy {
        MediaRecyclerAdapter().apply {
            onMediaClick = { position: Int, duration: Long ->
                onGetAdapterItem?.invoke(adapterPosition)?.let { item ->
                    onMediaOpen?.invoke(item.feedItem, position, duration)
                }
            }
            onContentPositionChanged = { position: Int, duration: Long ->
                onGetAdapterItem?.invoke(adapterPosition)?.let { item ->
                    onMediaContentPositionChanged?.invoke(item.feedItem, position, duration)
                }
            }
        }
    }
    /**
     * Horizontal and not reversed, so page index 0 is the leftmost media item.
     */
    private val layoutManager: LinearLayoutManager by lazy{
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    /**
     * Makes the horizontal list stop on whole pages and reports scroll states and page selections
     * to the listener attached in init.
     */
    private val rvPagerSnapHelperListenable = RVPagerSnapHelperListenable()

    init {
        recyclerView.adapter = mediaRecyclerAdapter
        layoutManager.isItemPrefetchEnabled = true

        recyclerView.layoutManager = layoutManager
        // Keeps up to three off-screen media pages bound, so swiping back and forth across nearby
        // pages does not rebind them.
        recyclerView.setItemViewCacheSize(3)
        rvPagerSnapHelperListenable.attachToRecyclerView(recyclerView, object : RVPagerStateListener {
            override fun onScrollStateChanged(state: RVPageScrollState) {
                // needToRequestFocus is true for every state except Idle, that is, while a swipe
                // or settle is in progress.
                onGetAdapterItem?.invoke(adapterPosition)?.let {wrapper ->
                    onMediaScrollingStateChanged?.invoke(wrapper.feedItem, (state !is RVPageScrollState.Idle))
                }
            }
            override fun onPageScroll(pagesState: MutableList<VisiblePageState>) {
            }
            // A swipe has already moved the list, so the position is saved without scrolling, then
            // the matching dot is selected. That selection fires onTabSelected, but the saved
            // position already equals index, so no second report or scroll follows.
            override fun onPageSelected(index: Int) {
                updateAndSaveNewMediaPosition(index)
                tabLayout.selectTabIfNotSelected(index)
            }
        })

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            // A tap on a dot saves the position and smooth-scrolls the carousel to it.
            // Programmatic selections made during bind use the position already saved, so they
            // change nothing here.
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateAndSaveNewMediaPosition(tab.position, true)
            }
        })

        imageView.setOnClickListener {
            onGetAdapterItem?.invoke(adapterPosition)?.let { wrapper ->
                onItemClick?.invoke(wrapper.feedItem)
            }
        }

        contentView.setOnClickListener {
            onGetAdapterItem?.invoke(adapterPosition)?.let { wrapper ->
                onItemClick?.invoke(wrapper.feedItem)
            }
        }
    }

    /**
     * Works only when the new index differs from the saved one, which is read as 0 when mediaState
     * is null. Example: saved 2 and tab 0 tapped stores 0, reports (item, 0) and smooth-scrolls to
     * page 0. Tapping tab 2 again does nothing. With a null mediaState, index 0 is ignored. Any
     * other index is still reported and scrolled to, but it is not stored.
     */
    private fun updateAndSaveNewMediaPosition(mediaPosition: Int, shouldScroll: Boolean = false) {
        onGetAdapterItem?.invoke(adapterPosition)?.let { wrapper ->
            if (wrapper.mediaState?.currentPosition.orZero() != mediaPosition) {
                wrapper.mediaState?.currentPosition = mediaPosition
                onMediaPagePositionChanged?.invoke(wrapper.feedItem, mediaPosition)
                if (shouldScroll) {
                    recyclerView.smoothScrollToPosition(mediaPosition)
                }
            }
        }
    }

    /**
     * Selects the tab only if it is not already selected, so an unnecessary onTabSelected is not
     * fired. A position with no tab makes getTabAt return null, and then nothing happens.
     */
    @UiThread
    private fun TabLayout.selectTabIfNotSelected(position: Int) {
        if (selectedTabPosition != position) {
            tabLayout.getTabAt(position)?.let { tab ->
                if (!tab.isSelected) {
                    tab.select()
                }
            }
        }
    }

    /**
     * Non-content items return after the base binding and leave the media and text views as the
     * previous binding set them. Media is updated before the text block.
     */
    override fun onBind(item: FeedItemWrapperViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
        super.onBind(item, payloads)
        val baseContentFeedItem: BaseContentFeedItemViewEntity = item.feedItem as? BaseContentFeedItemViewEntity
            ?: return
        updateMediaView(item, payloads)
        updateBasicView(baseContentFeedItem, item.permissions, item.currentUser, payloads)
    }

    /**
     * Rebuilds the carousel only when payloads.isNeedToUpdate is true for 25 or 26. Otherwise the
     * media, tabs and scroll position stay as they are.
     */
    private fun updateMediaView(item: FeedItemWrapperViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
        if (payloads.isNeedToUpdate(25) || payloads.isNeedToUpdate(26)) {
            val feedItem = item.feedItem as? BaseContentFeedItemViewEntity ?: return
            // A null media list counts as empty. That hides the carousel and dots and returns,
            // leaving the tab count and adapter contents unchanged.
            val currentItems = feedItem.media.orEmpty()
            val isMediaVisible = currentItems.isNotEmpty()
            setMediaVisible(isMediaVisible)
            if (!isMediaVisible) return
            // Without mediaState, the carousel starts on page 0 and no page is marked active.
            val currentItemPosition = item.mediaState?.currentPosition.orZero()
            val isActive = item.mediaState?.isActive.orFalse()
            // Only the saved page can be active. Example: three media, position 1 and isActive
            // true give flags false, true, false. With isActive false, all three are false.
            val mediaEntities = currentItems.mapIndexed { index, mediaObject ->
                FeedItemMediaEntity(
                        mediaObject = mediaObject,
                        isActive = index == currentItemPosition && isActive,
                        placeholderResId = getMediaResId(feedItem.feedItemType)
                )
            }
            // The callback runs once the new list has been committed, so scrollToPosition targets
            // items that exist. It then makes the number of dots equal the number of media.
            // Example: 5 dots and 3 media removes the last two dots. 2 dots and 4 media appends
            // two.
            mediaRecyclerAdapter.submitList(mediaEntities, Runnable {
                if (currentItems.size > 1) {
                    tabLayout.visibility = View.VISIBLE
                    if (tabLayout.tabCount > currentItems.size) {
                        // remove tabs
                        while (tabLayout.tabCount > currentItems.size) {
                            tabLayout.removeTabAt(tabLayout.tabCount - 1)
                        }
                    } else {
                        // add tabs
                        while (tabLayout.tabCount < currentItems.size) {
                            // Added unselected, so growing the dot row does not fire onTabSelected
                            // and overwrite the saved position.
                            tabLayout.addTab(tabLayout.newTab(), false)
                        }
                    }
                } else {
                    // A single media item needs no dots. Any extra tabs are left in place, just
                    // hidden.
                    tabLayout.visibility = View.GONE
                }
                // The saved dot is selected first and needs no update, because the position
                // already matches. The list then jumps to that page without animation.
                with(tabLayout) {
                    selectTabIfNotSelected(currentItemPosition)
                    recyclerView.scrollToPosition(currentItemPosition)
                }
            })
        }
    }

    /**
     * The placeholder drawable for each carousel page depends on the feed item type. Menu and
     * etiquette types get their own drawables. A null or unrecognized type falls back to no_photo.
     */
    @DrawableRes
    private fun getMediaResId(feedItemType: String?) = when (feedItemType) {
        "MenuItemReminderFeedItem",
        "MenuItemAddedFeedItem",
        "MenuItemEditedFeedItem" -> R.drawable.no_dish_small
        "EtiquetteReminderFeedItem",
        "EtiquetteAddedFeedItem",
        "EtiquetteEditedFeedItem" -> R.drawable.no_etiquette
        else -> R.drawable.no_photo
    }

    /**
     * Each view's visibility is written only when it differs. Showing media also shows the dots
     * here. The submitList callback hides the dots again when there is only one item.
     */
    private fun setMediaVisible(value: Boolean) {
        if ((recyclerView.visibility == View.VISIBLE) != value) {
            recyclerView.visibility = if (value) View.VISIBLE else View.GONE
        }
        if ((tabLayout.visibility == View.VISIBLE) != value) {
            tabLayout.visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    /**
     * Resolved at call time from the current adapter position. It is null when the item is not a
     * content item or has no media.
     */
    override fun getMediaContentView(): View? =
        (onGetAdapterItem?.invoke(adapterPosition)?.feedItem as? BaseContentFeedItemViewEntity)
                ?.media?.takeIf { it.isNotEmpty() }?.let { mediaView }

    /**
     * The first matching branch fills the header and content. A type matching no branch leaves
     * these views as the last binding set them.
     */
    private fun updateBasicView(feedItem: BaseContentFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        when (feedItem) {
            is MenuItemBaseFeedItemViewEntity -> updateMenuItemBaseFeedItem(feedItem, permissions, currentUser, payloads)
            is WineItemBaseFeedItemViewEntity -> updateWineItemBaseFeedItem(feedItem, permissions, currentUser, payloads)
            is EtiquetteBaseFeedItemViewEntity -> updateEtiquetteBaseFeedItem(feedItem, permissions, currentUser, payloads)
            is DailySpecialFeedItemViewEntity -> updateDailySpecialFeedItem(feedItem, permissions, currentUser, payloads)
            is PersonnelBaseFeedItemViewEntity -> updatePersonnelBaseFeedItem(feedItem, permissions, currentUser, payloads)
            is CustomNewsFeedItemViewEntity -> updateCustomNewsFeedItem(feedItem, permissions, currentUser, payloads)
            is ChecklistFeedItemViewEntity -> updateChecklistFeedItem(feedItem, permissions, currentUser, payloads)
        }
    }

    /**
     * The header reads DISHES, plus " / " and the category when it is non-empty. Example: a
     * category Pasta gives "DISHES / Pasta" with the localized prefix.
     */
    private fun updateMenuItemBaseFeedItem(feedItem: MenuItemBaseFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                              currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        setHeaderIconRes(R.drawable.ic_feed_menu_item)
        val headerText = StringBuilder(context.getString(R.string.DISHES))
        if (!feedItem.menuItemMenuCategoryName.isNullOrEmpty()) {
            headerText.append(" / ")
            headerText.append(feedItem.menuItemMenuCategoryName)
        }
        setHeaderTitleText(headerText.toString())
        setHeaderTitleVisible(true)
        setMoreViewVisible(false)
        // Loaded with no file name, so only the dish error drawable is supplied.
        updateImage(null, R.drawable.no_dish_small)
        // Only added and edited items get a NEW or UPDATED label. Reminder and any other type give
        // null, and the action text is hidden.
        val actionStringId: String? = when (feedItem.feedItemType) {
            "MenuItemAddedFeedItem" -> context.getString(R.string.NEW)
            "MenuItemEditedFeedItem" -> context.getString(R.string.UPDATED)
            "MenuItemReminderFeedItem" -> null
            else -> null
        }
        if (TextUtils.isEmpty(actionStringId)) {
            setHeaderActionTextVisible(false)
        } else {
            setHeaderActionTextVisible(true)
            setHeaderActionText(actionStringId.orEmpty())
        }

        // The dish name is passed as both title arguments, and a null name becomes an empty
        // string.
        setContentTitle(feedItem.menuItemName.orEmpty(), feedItem.menuItemName.orEmpty())
        setRoleVisible(false)
        setContentSubTitleVisible(false)
        // The description row is shown only for a non-null, non-empty description.
        if (TextUtils.isEmpty(feedItem.menuItemDescription)) {
            setContentDescriptionTextVisible(false)
        } else {
            setContentDescriptionTextVisible(true)
            setContentDescriptionText(feedItem.menuItemDescription.orEmpty())

        }
    }

    /**
     * Mirrors the dish filler, with the wine icon, the DRINKS header plus an optional wine
     * category, and the wine placeholder.
     */
    private fun updateWineItemBaseFeedItem(feedItem: WineItemBaseFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                              currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        setHeaderIconRes(R.drawable.ic_feed_wine)
        val headerText = StringBuilder(context.getString(R.string.DRINKS))
        if (!feedItem.wineItemWineCategoryName.isNullOrEmpty()) {
            headerText.append(" / ")
            headerText.append(feedItem.wineItemWineCategoryName)
        }
        setHeaderTitleText(headerText.toString())
        setHeaderTitleVisible(true)
        setMoreViewVisible(false)
        updateImage(null, R.drawable.ic_wine_placeholder)
        // Only WineItemAddedFeedItem and WineItemEditedFeedItem show an action label.
        val actionStringId = when (feedItem.feedItemType) {
            "WineItemAddedFeedItem" -> context.getString(R.string.NEW)
            "WineItemEditedFeedItem" -> context.getString(R.string.UPDATED)
            "WineItemReminderFeedItem" -> null
            else -> null
        }
        if (TextUtils.isEmpty(actionStringId)) {
            setHeaderActionTextVisible(false)
        } else {
            setHeaderActionTextVisible(true)
            setHeaderActionText(actionStringId.orEmpty())
        }

        setContentTitle(feedItem.wineItemName.orEmpty(), feedItem.wineItemName.orEmpty())
        setRoleVisible(false)
        setContentSubTitleVisible(false)
        if (TextUtils.isEmpty(feedItem.wineItemDescription)) {
            setContentDescriptionTextVisible(false)
        } else {
            setContentDescriptionTextVisible(true)
            setContentDescriptionText(feedItem.wineItemDescription.orEmpty())
        }
    }

    /**
     * Uses a fixed ETIQUETTE header with no category. Only added and edited items get a label.
     */
    private fun updateEtiquetteBaseFeedItem(feedItem: EtiquetteBaseFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                              currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        setHeaderIconRes(R.drawable.ic_feed_etiquette)
        setHeaderTitleTextRes(R.string.ETIQUETTE)
        setMoreViewVisible(false)
        updateImage(null, R.drawable.no_etiquette)
        var actionStringId: String? = when (feedItem.feedItemType) {
            "EtiquetteAddedFeedItem" -> context.getString(R.string.NEW)
            "EtiquetteEditedFeedItem" -> context.getString(R.string.UPDATED)
            "EtiquetteReminderFeedItem" -> null
            else -> null
        }
        if (TextUtils.isEmpty(actionStringId)) {
            setHeaderActionTextVisible(false)
        } else {
            setHeaderActionTextVisible(true)
            setHeaderActionText(actionStringId.orEmpty())
        }
        // Subtitle and description are hidden first. The description is shown again below when the
        // etiquette description is non-empty.
        setContentSubTitleVisible(false)
        setContentDescriptionTextVisible(false)
        setContentTitle(feedItem.etiquetteTitle.orEmpty(), feedItem.etiquetteTitle.orEmpty())
        setRoleVisible(false)
        setContentSubTitleVisible(false)
        if (TextUtils.isEmpty(feedItem.etiquetteDescription)) {
            setContentDescriptionTextVisible(false)
        } else {
            setContentDescriptionTextVisible(true)
            setContentDescriptionText(feedItem.etiquetteDescription.orEmpty())
        }
    }

    /**
     * Daily specials never show an action label. The price subtitle is shown only when a price
     * exists.
     */
    private fun updateDailySpecialFeedItem(feedItem: DailySpecialFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                              currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        setHeaderIconRes(R.drawable.ic_feed_special)
        setHeaderTitleTextRes(R.string.DAILY_SPECIALS)
        setMoreViewVisible(false)
        updateImage(null, R.drawable.no_category)
        setHeaderActionTextVisible(false)
        setContentTitle(feedItem.dailySpecialTitle.orEmpty(), feedItem.dailySpecialTitle.orEmpty())
        setRoleVisible(false)
        // The locale comes from the app's configured language in the session's locale service, not
        // from the device.
        val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
        // The price is formatted with the current user's currency and the app locale. The
        // formatting call runs even when the price is null, but in that case the next line hides
        // the subtitle.
        setContentSubTitle(feedItem.dailySpecialPrice.formatByCurrency(currentUser.currency, locale, 2, false, true))
        setContentSubTitleVisible(feedItem.dailySpecialPrice != null)
        if (TextUtils.isEmpty(feedItem.dailySpecialDescription)) {
            setContentDescriptionTextVisible(false)
        } else {
            setContentDescriptionTextVisible(true)
            setContentDescriptionText(feedItem.dailySpecialDescription.orEmpty())
        }

    }

    /**
     * Personnel items always show an action label: NEW for PersonnelAddedFeedItem and UPDATED for
     * every other type.
     */
    private fun updatePersonnelBaseFeedItem(feedItem: PersonnelBaseFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                              currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        setHeaderIconRes(R.drawable.ic_feed_waiter)
        setHeaderTitleTextRes(R.string.PERSONNEL)
        setHeaderTitleVisible(true)
        setMoreViewVisible(false)
        setHeaderActionTextRes(if (feedItem.feedItemType == "PersonnelAddedFeedItem") {
            R.string.NEW
        } else {
            R.string.UPDATED
        })
        setHeaderActionTextVisible(true)
        // Loads the person's image, with no_avatar as the error drawable.
        updateImage(feedItem.userImage, R.drawable.no_avatar)
        // Added personnel get a welcome prefix. Example: a new user named Alex Doe gets the
        // localized WELCOME text, a space, then the name. The second title argument is always the
        // plain full name.
        val stringBuilder = StringBuilder()
        if (feedItem.feedItemType == "PersonnelAddedFeedItem") {
            stringBuilder.append(context.resources.getString(R.string.WELCOME))
            stringBuilder.append(" ")
        }
        stringBuilder.append(feedItem.userFullName)
        setContentTitle(stringBuilder.toString(), feedItem.userFullName)
        // The role chip is shown and filled only when a role name exists, using the role's own
        // font and background colours.
        setRoleVisible(!TextUtils.isEmpty(feedItem.userRoleName))
        if (!TextUtils.isEmpty(feedItem.userRoleName)) {
            setRole(feedItem.userRoleName.orEmpty(), feedItem.userRoleFontColor, feedItem.userRoleBackgroundColor)
        }
        setContentSubTitleVisible(false)
        setContentDescriptionTextVisible(false)
    }

    /**
     * The more menu appears only when permissions.canEditNews is true. This is the only filler
     * that can show it.
     */
    private fun updateCustomNewsFeedItem(feedItem: CustomNewsFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                            currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        setHeaderIconRes(R.drawable.ic_feed_news)
        setHeaderTitleTextRes(R.string.NEWS)
        setHeaderActionTextVisible(false)
        setMoreViewVisible(permissions.canEditNews)
        // Uses the first media file name as the header image, or null when the news item has no
        // media.
        updateImage(if (feedItem.media.isEmpty()) null
        else feedItem.media.firstOrNull()?.fileName, R.drawable.no_photo_news)
        setContentTitle(feedItem.title.orEmpty(), feedItem.title.orEmpty())
        setRoleVisible(false)
        setContentSubTitleVisible(false)
        // Shown whenever text is non-null, including an empty string.
        setContentDescriptionTextVisible(feedItem.text != null)
        setContentDescriptionText(feedItem.text.orEmpty())
    }

    /**
     * Shows the checklist name and its optional media file image. It has no action label, subtitle
     * or description.
     */
    private fun updateChecklistFeedItem(feedItem: ChecklistFeedItemViewEntity, permissions: FeedItemPermissionsViewEntity,
                                           currentUser: FeedUserItemViewEntity, payloads: BaseListAdapter.PayloadsHolder?) {
        setHeaderIconRes(R.drawable.ic_feed_checklist)
        setHeaderTitleTextRes(R.string.CHECKLIST)
        setHeaderActionTextVisible(false)
        setMoreViewVisible(false)
        updateImage(feedItem.mediaFile?.fileName, R.drawable.ic_checklist_placeholder)
        setContentTitle(feedItem.checklistName.orEmpty(), feedItem.checklistName.orEmpty())
        setRoleVisible(false)
        setContentSubTitleVisible(false)
        setContentDescriptionTextVisible(false)
    }

    /**
     * Clears any pending Glide request on imageView first, so an image still loading for a
     * previously bound item cannot land in this recycled view. It then loads the file name, with
     * errorResId as the fallback drawable.
     */
    private fun updateImage(fileName: String?, @DrawableRes errorResId: Int) {
        GlideApp.with(itemView.context).clear(imageView)
        val mediaObject = MediaObject(fileName = fileName)
        ImageLoader(mediaObject, errorResId).loadIntoImageView(itemView, imageView, false)
    }
}
