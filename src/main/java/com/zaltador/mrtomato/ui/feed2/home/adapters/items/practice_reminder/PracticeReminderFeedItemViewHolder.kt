/*
 * Binds a practice-reminder feed card: it picks a title string and illustration from the entity's
 * type, sets a fixed subtitle, and forwards presses on the practice button to the item-click
 * callback. The view lookups run once at construction. The init block wires the button once.
 * onBind then rewrites text and image each time the adapter binds this holder to a row.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_reminder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.PracticeReminderFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.BaseFeedItemViewHolder

class PracticeReminderFeedItemViewHolder(
        itemView: View,
        onGetAdapterItem: ((Int) -> FeedItemWrapperViewEntity?)?,
        onItemClick: ((BaseFeedItemViewEntity) -> Unit)?
) : BaseFeedItemViewHolder(itemView, onGetAdapterItem, onItemClick) {

    private val titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
    private val subTitleTextView: TextView = itemView.findViewById(R.id.sub_title_text_view)
    private val imageView: ImageView = itemView.findViewById(R.id.image_view)
    private val practiceBtn: Button = itemView.findViewById(R.id.practice_btn)

    /**
     * The listener looks the item up through adapterPosition at click time rather than capturing a
     * bound entity, so a recycled holder reports whatever item now sits at its position. If either
     * callback is null, or the lookup returns null, the click does nothing.
     */
    init {
        practiceBtn.setOnClickListener {
            val feedItem = onGetAdapterItem?.invoke(adapterPosition)
            if (feedItem != null) onItemClick?.invoke(feedItem.feedItem)
        }
    }

    override fun onBind(item: FeedItemWrapperViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
        // An entity of any other class returns early and leaves the views showing whatever the
        // previous bind set.
        val viewEntity = item.feedItem as? PracticeReminderFeedItemViewEntity ?: return

        // The defaults equal the type 0 values, so an unlisted type such as 5 falls through the
        // when and still shows the challenge title with the jump image.
        var titleId = R.string.DO_YOU_READY_FOR_A_NEW_CHALLENGE
        var imageRes = R.drawable.ic_jump_tomato

        when (viewEntity.type) {
            0 -> {
                titleId = R.string.DO_YOU_READY_FOR_A_NEW_CHALLENGE
                imageRes = R.drawable.ic_jump_tomato
            }
            1 -> {
                titleId = R.string.SHOW_WHAT_YOU_ARE_CAPABLE_OF
                imageRes = R.drawable.ic_tomato_waiter
            }
            2 -> {
                titleId = R.string.TEST_YOUR_STRENGTH
                imageRes = R.drawable.ic_tomato_with_smartphone
            }
        }

        setTitleText(titleId)
        setSubtitleText(R.string.DO_PRACTICE_AND_JOIN_THE_WINNERS)
        setImageRes(imageRes)
    }

    private fun setTitleText(resId: Int) = titleTextView.setText(resId)
    private fun setSubtitleText(resId: Int) = subTitleTextView.setText(resId)
    private fun setImageRes(resId: Int) = imageView.setImageResource(resId)

    override fun onUnbind() {}
}
