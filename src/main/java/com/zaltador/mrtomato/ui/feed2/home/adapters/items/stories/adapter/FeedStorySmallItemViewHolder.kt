/*
 * Shows one small story card for a feed item and reports taps on it. The title, subtitle and image
 * are each rewritten only when the payload holder flags that view's own key, so a partial rebind
 * leaves the other views untouched. The feed item's type string picks the title field, the
 * subtitle label and the placeholder. A tap looks the item up again by position and passes its
 * feed item to the story callback.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellFeedStorySmallBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.ChecklistFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.CustomNewsFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.DailySpecialFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.EtiquetteBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.MenuItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.PersonnelBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.WineItemBaseFeedItemViewEntity

class FeedStorySmallItemViewHolder(
    private val binding: CellFeedStorySmallBinding,
    private val onGetAdapterItem: ((Int) -> FeedItemWrapperViewEntity?)?,
    private val onStoryCallback: ((BaseFeedItemViewEntity) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Taken from itemView once in init so that the subtitle branch can resolve string resources
     * without a context argument.
     */
    private val context: Context

    init {
        binding.cardView.setOnClickListener {
            // The item is fetched at tap time from the holder's current adapter position rather
            // than kept from the last bind, so a holder that has moved reports the item it now
            // shows; a null lookup, a null result or a null callback makes the tap do nothing.
            onGetAdapterItem?.invoke(adapterPosition)?.let { entity ->
                onStoryCallback?.invoke(entity.feedItem)
            }
        }
        context = itemView.context
    }

    fun onBind(
        item: FeedItemWrapperViewEntity,
        payloads: BaseListAdapter.PayloadsHolder
    ) {
        // Title payload
        if (payloads.isNeedToUpdate(29)) {
            // Each type string is paired with an as? cast to its subclass, so a type string that
            // doesn't match the object's class gives null and clears the title; for example,
            // WineItemEditedFeedItem shows wineItemName.
            binding.titleTextView.text = when(item.feedItem.feedItemType) {
                "WineItemReminderFeedItem",
                "WineItemAddedFeedItem",
                "WineItemEditedFeedItem" -> (item.feedItem as? WineItemBaseFeedItemViewEntity)?.wineItemName
                "MenuItemReminderFeedItem",
                "MenuItemAddedFeedItem",
                "MenuItemEditedFeedItem" -> (item.feedItem as? MenuItemBaseFeedItemViewEntity)?.menuItemName
                "PersonnelAddedFeedItem",
                "PersonnelEditedFeedItem" -> (item.feedItem as? PersonnelBaseFeedItemViewEntity)?.userFullName
                "EtiquetteReminderFeedItem",
                "EtiquetteAddedFeedItem",
                "EtiquetteEditedFeedItem" -> (item.feedItem as? EtiquetteBaseFeedItemViewEntity)?.etiquetteTitle
                "CustomNewsFeedItem" -> (item.feedItem as? CustomNewsFeedItemViewEntity)?.title
                "DailySpecial" -> (item.feedItem as? DailySpecialFeedItemViewEntity)?.dailySpecialTitle
                "ChecklistFeedItem" -> (item.feedItem as? ChecklistFeedItemViewEntity)?.checklistName
                else -> null
            }
        }

        // Subtitle payload
        if (payloads.isNeedToUpdate(0)) {
            // Reminder types have no branch here and fall to else, so their subtitle is set to
            // null while their title still shows; added types read NEW and edited types read
            // UPDATED.
            binding.subTitleTextView.text = when(item.feedItem.feedItemType) {
                "PersonnelAddedFeedItem",
                "MenuItemAddedFeedItem",
                "EtiquetteAddedFeedItem",
                "WineItemAddedFeedItem" -> { context.getString(R.string.NEW) }
                "MenuItemEditedFeedItem",
                "PersonnelEditedFeedItem",
                "EtiquetteEditedFeedItem",
                "WineItemEditedFeedItem" -> { context.getString(R.string.UPDATED) }
                "CustomNewsFeedItem" -> { context.getString(R.string.NEWS) }
                "DailySpecial" -> { context.getString(R.string.DAILY_SPECIAL) }
                "ChecklistFeedItem" -> { context.getString(R.string.CHECKLIST) }
                else -> null
            }
        }

        // Image payload
        if (payloads.isNeedToUpdate(31)) {
            // Only the first media object is loaded, and null is passed when the media list is
            // null or empty.
            updateImage(
                media = item.feedItem.media?.firstOrNull(),
                placeholderResId = getPlaceholderResId(item.feedItem.feedItemType)
            )
        }
    }

    private fun getPlaceholderResId(feedType: String?): Int {
        // Any unmatched or null type, including CustomNewsFeedItem, falls back to no_photo_news.
        return when(feedType) {
            "EtiquetteReminderFeedItem",
            "EtiquetteAddedFeedItem",
            "EtiquetteEditedFeedItem" -> { R.drawable.no_etiquette }
            "DailySpecial" -> { R.drawable.no_category }
            "PersonnelAddedFeedItem",
            "PersonnelEditedFeedItem" -> { R.drawable.no_avatar }
            "WineItemReminderFeedItem",
            "WineItemAddedFeedItem",
            "WineItemEditedFeedItem" -> { R.drawable.ic_wine_placeholder }
            "MenuItemEditedFeedItem",
            "MenuItemAddedFeedItem",
            "MenuItemReminderFeedItem" -> { R.drawable.no_dish_small }
            "ChecklistFeedItem" -> { R.drawable.ic_checklist_placeholder }
            else -> { R.drawable.no_photo_news }
        }
    }

    private fun updateImage(media: MediaObject?, placeholderResId: Int) {
        // Clearing the view's earlier Glide request first keeps a recycled holder from receiving
        // the previous item's image when that older load finishes.
        GlideApp.with(itemView.context).clear(binding.imageView)
        val imageLoader = ImageLoader(
            media,
            placeholderResId
        )
        imageLoader.loadIntoImageView(itemView, binding.imageView, false)
    }
}
