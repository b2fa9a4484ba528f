/*
 * Renders the weekly practice winners card on top of the content-card binding done by its parent
 * class. It copies the entity's user scores, sorts them highest first and keeps up to three. Each
 * of those fills a place slot with name, score and avatar, and the slot's place view is toggled by
 * whether that place exists. It also sets a fixed header icon and title, hides the header action,
 * more, role and description views, and sets the content title. Avatars are drawn by
 * AvatarImageLoader from the image, the user's initials and a 32 dp width.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_weekly_winners

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.PracticeWeeklyWinnersFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.PracticeWeeklyWinnersFeedItemViewEntity.UserScoreViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content.BaseContentFeedViewHolder
import com.zaltador.mrtomato.utils.Utils

class PracticeWeeklyWinnersFeedItemViewHolder(
        view: View,
        onGetAdapterItem: ((Int) -> FeedItemWrapperViewEntity?)?,
        onItemClick: ((BaseFeedItemViewEntity) -> Unit)?,
        onMoreMenuClick: ((BaseFeedItemViewEntity) -> Unit)?,
        onReactionChangedCallback: ((Int, ItemReactionTypeChange) -> Unit)?,
        onShowComments: ((BaseFeedItemViewEntity, Boolean) -> Unit)?
) : BaseContentFeedViewHolder(view, onGetAdapterItem, onItemClick, onMoreMenuClick, onReactionChangedCallback, onShowComments) {

    private val place1NoContentView: View = itemView.findViewById(R.id.feed_winners_top_1_no_content_view)
    private val place2NoContentView: View = itemView.findViewById(R.id.feed_winners_top_2_no_content_view)
    private val place3NoContentView: View = itemView.findViewById(R.id.feed_winners_top_3_no_content_view)
    private val winner1AvatarImageView: ImageView = itemView.findViewById(R.id.feed_winners_top_1_place_avatar_image_view)
    private val winner2AvatarImageView: ImageView = itemView.findViewById(R.id.feed_winners_top_2_place_avatar_image_view)
    private val winner3AvatarImageView: ImageView = itemView.findViewById(R.id.feed_winners_top_3_place_avatar_image_view)
    private val winner1NameTextView: TextView = itemView.findViewById(R.id.feed_winners_top_1_place_person_name_text_view)
    private val winner2NameTextView: TextView = itemView.findViewById(R.id.feed_winners_top_2_place_person_name_text_view)
    private val winner3NameTextView: TextView = itemView.findViewById(R.id.feed_winners_top_3_place_person_name_text_view)
    private val winner1AnswersCountTextView: TextView = itemView.findViewById(R.id.feed_winners_top_1_place_right_answers_count_text_view)
    private val winner2AnswersCountTextView: TextView = itemView.findViewById(R.id.feed_winners_top_2_place_right_answers_count_text_view)
    private val winner3AnswersCountTextView: TextView = itemView.findViewById(R.id.feed_winners_top_3_place_right_answers_count_text_view)

    /**
     * The parent binds first, so the header and content settings made below override whatever the
     * shared binding set.
     */
    override fun onBind(item: FeedItemWrapperViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
        super.onBind(item, payloads)

        // For an entity of another class only the parent's binding applies, and the place slots
        // keep their previous contents.
        val viewEntity = item.feedItem as? PracticeWeeklyWinnersFeedItemViewEntity ?: return

        // toMutableList makes a new list, so sorting does not reorder the entity's own userScores.
        // A null userScores leaves sortedScores null.
        val sortedScores = viewEntity.userScores?.toMutableList()
        // highest score first
        sortedScores?.sortWith(Comparator { a, b -> b.score.compareTo(a.score) })

        var first: UserScoreViewEntity? = null
        var second: UserScoreViewEntity? = null
        var third: UserScoreViewEntity? = null

        // With two entries only first and second are set and third stays null. With an empty or
        // null list all three stay null.
        if (viewEntity.userScores != null && sortedScores != null && sortedScores.isNotEmpty()) {
            first = sortedScores[0]
            if (sortedScores.size > 1) second = sortedScores[1]
            if (sortedScores.size > 2) third = sortedScores[2]
        }

        setHeaderIconRes(R.drawable.ic_feed_cup)
        setHeaderTitleTextRes(R.string.PRACTISE_OF_THE_WEEK)
        setHeaderActionTextVisible(false)
        setMoreViewVisible(false)
        // When a place is empty, its name, score and avatar views are not cleared here. Only the
        // place view's visibility changes below.
        if (first != null) {
            set1PlaceUserName(first.getUserFullName())
            // The score is shown in its plain string form, with no formatting or label.
            set1PlaceScore("${first.score}")
            val initials = Utils.getUserInitialsText(first.userFirstName, first.userLastName)
            update1PlaceAvatarImage(first.userImage, initials)
        }
        setCard1PlaceEnabled(first != null)
        setCard2PlaceEnabled(second != null)
        if (second != null) {
            set2PlaceUserName(second.getUserFullName())
            set2PlaceScore("${second.score}")
            val initials = Utils.getUserInitialsText(second.userFirstName, second.userLastName)
            update2PlaceAvatarImage(second.userImage, initials)
        }
        setCard2PlaceEnabled(second != null)
        if (third != null) {
            set3PlaceUserName(third.getUserFullName())
            set3PlaceScore("${third.score}")
            val initials = Utils.getUserInitialsText(third.userFirstName, third.userLastName)
            update3PlaceAvatarImage(third.userImage, initials)
        }
        setCard3PlaceEnabled(third != null)
        setContentTitleRes(R.string.WINNERS_OF_THE_WEEK)
        setRoleVisible(false)
        setContentDescriptionTextVisible(false)
    }

    /**
     * Adds no cleanup of its own and only delegates to the parent.
     */
    override fun onUnbind() {
        super.onUnbind()
    }

    /**
     * Writes visibility only when the current state differs from the target: VISIBLE when enabled,
     * GONE otherwise. A view that is INVISIBLE counts as not visible, so disabling it leaves it
     * INVISIBLE.
     */
    private fun setCard1PlaceEnabled(enabled: Boolean) {
        if ((place1NoContentView.visibility == View.VISIBLE) != enabled) {
            place1NoContentView.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    private fun setCard2PlaceEnabled(enabled: Boolean) {
        if ((place2NoContentView.visibility == View.VISIBLE) != enabled) {
            place2NoContentView.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    private fun setCard3PlaceEnabled(enabled: Boolean) {
        if ((place3NoContentView.visibility == View.VISIBLE) != enabled) {
            place3NoContentView.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    private fun set1PlaceUserName(userName: String?) {
        winner1NameTextView.text = userName
    }

    private fun set2PlaceUserName(userName: String?) {
        winner2NameTextView.text = userName
    }

    private fun set3PlaceUserName(userName: String?) {
        winner3NameTextView.text = userName
    }

    private fun update1PlaceAvatarImage(image: String?, initial: String) {
        updateAvatarImage(image, initial, winner1AvatarImageView)
    }

    private fun update2PlaceAvatarImage(image: String?, initial: String) {
        updateAvatarImage(image, initial, winner2AvatarImageView)
    }

    private fun update3PlaceAvatarImage(image: String?, initial: String) {
        updateAvatarImage(image, initial, winner3AvatarImageView)
    }

    private fun updateAvatarImage(image: String?, initial: String, imageView: ImageView) {
        // The placeholder drawable is passed only when the initials string is empty. Otherwise
        // null is passed and the loader gets the initials alone.
        val placeholderResId: Int? = if(initial.isEmpty()) R.drawable.no_waiter_laceholder else null;
        // The avatar width is 32 dp, converted to pixels by Utils.dpToPixel with the item's
        // context.
        val width: Int = Utils.dpToPixel(itemView.context, 32f)
        val loader = AvatarImageLoader(initial, width, image, placeholderResId)
        loader.loadIntoImageView(itemView, imageView, false);
    }

    private fun set1PlaceScore(score: String) {
        winner1AnswersCountTextView.text = score
    }

    private fun set2PlaceScore(score: String) {
        winner2AnswersCountTextView.text = score
    }

    private fun set3PlaceScore(score: String) {
        winner3AnswersCountTextView.text = score
    }

}
