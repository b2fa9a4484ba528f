/*
 * Binds a feed card announcing a finished quiz, on top of the shared content-card binding from
 * BaseContentFeedViewHolder. onBind first lets the base class bind, then uses quizMode and whether
 * a category name is present to choose the cup or hat icon, the header title and the header action
 * text. It then loads the author's avatar, formats the score and shows the author name and an
 * optional role. It hides the more button, subtitle and description, so the card shows only the
 * header, author, role and score.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_winner

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.QuizFinishedFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content.BaseContentFeedViewHolder
import com.zaltador.mrtomato.utils.Utils

class QuizFinishedFeedItemViewHolder(
    view: View,
    onGetAdapterItem: ((Int) -> FeedItemWrapperViewEntity?)?,
    onItemClick: ((BaseFeedItemViewEntity) -> Unit)?,
    onMoreMenuClick: ((BaseFeedItemViewEntity) -> Unit)?,
    onReactionChangedCallback: ((Int, ItemReactionTypeChange) -> Unit)?,
    onShowComments: ((BaseFeedItemViewEntity, Boolean) -> Unit)?
) : BaseContentFeedViewHolder(
    view,
    onGetAdapterItem,
    onItemClick,
    onMoreMenuClick,
    onReactionChangedCallback,
    onShowComments
) {

    /**
     * These views are looked up once per holder and reused across every bind of a recycled view.
     */
    private val winnerImageView = itemView.findViewById<ImageView>(R.id.feed_winner_avatar_image_view)
    private val cupImageView = itemView.findViewById<ImageView>(R.id.feed_winner_cup_image_view)
    private val hatImageView = itemView.findViewById<ImageView>(R.id.feed_winner_hat_image_view)
    private val winnerAnswersCountTextView = itemView.findViewById<TextView>(R.id.feed_winner_right_answers_count_text_view)

    override fun onBind(item: FeedItemWrapperViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
        // The base binding runs first, so the quiz-specific setters below are applied after it.
        super.onBind(item, payloads)
        (item.feedItem as? QuizFinishedFeedItemViewEntity)?.let { content ->
            setHeaderIconRes(R.drawable.ic_feed_cup)
            // This is true only for a non-null, non-empty category name, and it drives both the
            // header title choice and the header action text below.
            val isCategoryBased = !content.getCategoryName().isNullOrEmpty()
            // Values other than 1, 2 and 3 match no branch, so cup, hat and title keep whatever a
            // previous bind of this recycled view set.
            when (content.quizMode) {
                1 -> {
                    setCupViewVisible(true)
                    setHatViewVisible(false)
                    setHeaderTitleTextRes(if (!isCategoryBased) R.string.PASS_PRACTICE else R.string.PASS_PRACTICE_BY_CATEGORY)
                }
                2 -> {
                    setCupViewVisible(false)
                    setHatViewVisible(true)
                    setHeaderTitleTextRes(if (!isCategoryBased) R.string.PASS_TEST else R.string.PASS_TEST_BY_CATEGORY)
                }
                3 -> {
                    setCupViewVisible(false)
                    setHatViewVisible(true)
                    setHeaderTitleTextRes(R.string.PASS_CERTIFICATION)
                }
            }
            // The category name is shown as header action text only when present; otherwise that
            // view is hidden so a previous bind's category does not linger.
            if (!isCategoryBased) {
                setHeaderActionTextVisible(false)
            } else {
                setHeaderActionTextVisible(true)
                setHeaderActionText(content.getCategoryName().orEmpty())
            }
            setMoreViewVisible(false)

            val userAvatar = Utils.getUserInitialsText(
                content.feedSocialContent.createdByUserFirstName,
                content.feedSocialContent.createdByUserLastName
            )
            // The avatar pairs the creator's image source with initials built from first and last
            // name.
            updateAvatarImage(content.feedSocialContent.createdByUserImage, userAvatar)
            // Modes 2 and 3 show the number as a percentage, while other modes show it bare; for
            // example, number 85 renders "85%" in mode 3 but "85" in mode 1.
            when (content.quizMode) {
                2, 3 -> {
                    setScore("${content.number}%")
                }
                else -> {
                    setScore("${content.number}")
                }
            }

            val authorText = "${content.feedSocialContent.getCreatedByUserFullName()}"
            setContentTitle(authorText, content.feedSocialContent.getCreatedByUserFullName())

            // The role badge is shown only for a non-empty role name; orEmpty still guards the
            // nullable type.
            val isRoleVisible = !TextUtils.isEmpty(content.userRoleName)
            setRoleVisible(isRoleVisible)
            if (isRoleVisible) {
                setRole(content.userRoleName.orEmpty(), content.userRoleFontColor, content.userRoleBackgroundColor)
            }

            setContentSubTitleVisible(false)
            setContentDescriptionTextVisible(false)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
    }

    private fun updateAvatarImage(source: String?, userAvatar: String) {
        // A placeholder drawable is passed only when the initials text is empty; otherwise null
        // goes to the loader alongside the initials.
        val defaultResId = if (userAvatar.isEmpty()) R.drawable.no_waiter_laceholder else null
        AvatarImageLoader(
            userAvatar,
            Utils.dpToPixel(itemView.context, 36.0f),
            source,
            defaultResId
        ).loadIntoImageView(itemView, winnerImageView, false)
    }

    private fun setHatViewVisible(isVisible: Boolean) {
        hatImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setCupViewVisible(isVisible: Boolean) {
        cupImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setScore(score: String) {
        winnerAnswersCountTextView.text = score
    }
}
