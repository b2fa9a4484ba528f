/*
 * Renders one feed item as a full-screen story page: a title, subtitle and image chosen by the
 * item's feedItemType string, plus like and dislike toggles, a comment count, the latest comment
 * and a comment input. The adapter calls onBind with the item and a payload holder, and each group
 * of views is rewritten only when the holder reports one of its numeric keys, so a partial rebind
 * touches only the changed parts. Click and text listeners are wired once in init. When they fire,
 * they look up the current item through onGetAdapterItem and pass it to the nullable callbacks.
 * Reaction state is copied from the item into fields on bind and changed locally on taps before
 * the callback is told.
 */
package com.zaltador.mrtomato.ui.feed2.stories.adapter

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.feed.ReactionType
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.databinding.CellFeedStoryFullScreenBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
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
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedSocialContentViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.MenuItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.PersonnelBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.WineItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.getResultReactionDetails
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Every callback is nullable. When one is null, the matching tap or text change still updates
 * local views where the code does so, but nothing is reported outward. onGetAdapterItem turns the
 * holder's adapter position back into the wrapper entity that the listeners act on.
 */
class FeedStoryFullScreenItemViewHolder(
    private val binding: CellFeedStoryFullScreenBinding,
    private val onGetAdapterItem: ((position: Int) -> FeedItemWrapperViewEntity?)?,
    private val onStoryCallback: ((BaseFeedItemViewEntity) -> Unit)?,
    private val onStoryCloseCallback: (() -> Unit)?,
    private val onReactionChangedCallback: ((Int, ItemReactionTypeChange) -> Unit)?,
    private val onCommentInputChanged: ((BaseFeedItemViewEntity, String) -> Unit)?,
    private val onSendComment: ((BaseFeedItemViewEntity) -> Unit)?,
    private val onShowComments: ((BaseFeedItemViewEntity, Boolean) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read from itemView on each access, so it always follows the view this holder was created
     * with.
     */
    private val context: Context
        get() = itemView.context

    /**
     * Reaction and counts mirror the bound item's social content. onReactionChanged then edits
     * them in place until the next onBind overwrites them. Both updateReactions and
     * onReactionChanged read them to pick check state, text and color.
     */
    private var reaction = ReactionType.NONE
    private var likesCount = 0
    private var dislikesCount = 0
    /**
     * Permission flags are copied from the item's permissions in onBind, so the click path in
     * onReactionChanged can choose colors without the item at hand.
     */
    private var isCanViewLikes: Boolean = false
    private var isCanEditLikes: Boolean = false
    private var isCanViewDisLikes: Boolean = false
    private var isCanEditDisLikes: Boolean = false

    /**
     * Listeners are attached once per holder, not per bind. Each one resolves the item when the
     * event fires, so a recycled holder acts on whatever item it currently shows.
     */
    init {
        setUpStoryMainViews()
        setUpCommentsReactionsView()
        setUpCommentsAddView()
        setUpCommentsLastCommentView()
    }

    /**
     * Reaction fields and the reaction and comment views are refreshed only for content items
     * (BaseContentFeedItemViewEntity); for other items those fields keep the values from the
     * previous bind. Title, subtitle and image are refreshed for every item type when their keys
     * are present.
     */
    fun onBind(
        item: FeedItemWrapperViewEntity,
        payloads: BaseListAdapter.PayloadsHolder
    ) {
        if (item.feedItem is BaseContentFeedItemViewEntity) {
            // A missing social content block yields NONE and zero counts.
            reaction = item.feedSocialContent?.reaction ?: ReactionType.NONE
            likesCount = item.feedSocialContent?.likesCount ?: 0
            dislikesCount = item.feedSocialContent?.dislikesCount ?: 0

            isCanViewLikes = item.permissions.isCanViewLikes
            isCanEditLikes = item.permissions.isCanEditLikes
            isCanViewDisLikes = item.permissions.isCanViewDisLikes
            isCanEditDisLikes = item.permissions.isCanEditDisLikes

            // The fields must be set before these calls, because updateReactions reads the fields
            // rather than the item.
            updateReactions(payloads)
            updateCommentsView(item.feedSocialContent, item.permissions, payloads)
            updateSendCommentViews(item, item.permissions, item.currentUser, payloads)
        }

        if (payloads.isNeedToUpdate(29)) {
            // Each type group is cast with as?. If the item is not the expected subclass, or its
            // type is not listed, the title is set to null and the text is cleared.
            binding.titleTextView.text = when (item.feedItem.feedItemType) {
                "WineItemReminderFeedItem",
                "WineItemAddedFeedItem",
                "WineItemEditedFeedItem" ->
                    (item.feedItem as? WineItemBaseFeedItemViewEntity)?.wineItemName
                "MenuItemEditedFeedItem",
                "MenuItemAddedFeedItem",
                "MenuItemReminderFeedItem" ->
                    (item.feedItem as? MenuItemBaseFeedItemViewEntity)?.menuItemName
                "PersonnelEditedFeedItem",
                "PersonnelAddedFeedItem" ->
                    (item.feedItem as? PersonnelBaseFeedItemViewEntity)?.userFullName
                "EtiquetteEditedFeedItem",
                "EtiquetteReminderFeedItem",
                "EtiquetteAddedFeedItem" ->
                    (item.feedItem as? EtiquetteBaseFeedItemViewEntity)?.etiquetteTitle
                "CustomNewsFeedItem" ->
                    (item.feedItem as? CustomNewsFeedItemViewEntity)?.title
                "DailySpecial" ->
                    (item.feedItem as? DailySpecialFeedItemViewEntity)?.dailySpecialTitle
                "ChecklistFeedItem" ->
                    (item.feedItem as? ChecklistFeedItemViewEntity)?.checklistName
                else ->
                    null
            }
        }

        if (payloads.isNeedToUpdate(0) ||
            payloads.isNeedToUpdate(30)
        ) {
            // Reminder types are not listed here and fall to else, so their subtitle is set to
            // null. Custom news shows its own text instead of a fixed label. Either key 0 or key
            // 30 triggers this refresh.
            binding.subtitleTextView.text = when (item.feedItem.feedItemType) {
                "WineItemAddedFeedItem" -> context.getString(R.string.NEW)
                "WineItemEditedFeedItem" -> context.getString(R.string.UPDATED)
                "MenuItemAddedFeedItem" -> context.getString(R.string.NEW)
                "MenuItemEditedFeedItem" -> context.getString(R.string.UPDATED)
                "PersonnelAddedFeedItem" -> context.getString(R.string.NEW)
                "PersonnelEditedFeedItem" -> context.getString(R.string.UPDATED)
                "EtiquetteEditedFeedItem" -> context.getString(R.string.UPDATED)
                "EtiquetteAddedFeedItem" -> context.getString(R.string.NEW)
                "CustomNewsFeedItem" ->
                    (item.feedItem as? CustomNewsFeedItemViewEntity)?.text
                "DailySpecial" -> context.getString(R.string.DAILY_SPECIAL)
                "ChecklistFeedItem" -> context.getString(R.string.CHECKLIST)
                else -> null
            }
        }

        if (payloads.isNeedToUpdate(31)) {
            // Only the first media object is shown. With no media, null is passed along with the
            // type's placeholder from getPlaceholderResId.
            updateImage(
                item.feedItem.media?.firstOrNull(),
                getPlaceholderResId(item.feedItem.feedItemType)
            )
        }
    }

    /**
     * Passes adapterPosition, which RecyclerView reports as NO_POSITION (-1) while the holder has
     * no current position, for example during a removal. What the lookup returns then is up to the
     * supplied lambda, and a null result makes every listener do nothing.
     */
    private fun currentItemOrNull(): FeedItemWrapperViewEntity? {
        return onGetAdapterItem?.invoke(adapterPosition)
    }

    private fun setUpStoryMainViews() {
        // A tap on the card sends the current feed item to onStoryCallback.
        itemView.setOnClickListener {
            currentItemOrNull()?.let {
                onStoryCallback?.invoke(it.feedItem)
            }
        }
        // Close does not need the item, so it fires even when no item can be resolved.
        binding.closeImageView.setOnClickListener {
            onStoryCloseCallback?.invoke()
        }
    }

    private fun setUpCommentsReactionsView() {
        with(binding.commentsReactionsView) {
            // 1 = like, 2 = dislike
            likeCheckBoxView.setOnClickListener {
                // A CheckBox toggles itself before its click listener runs. onReactionChanged then
                // overwrites isChecked with the computed state, so the final check mark comes from
                // getResultReactionDetails, not from the toggle.
                onReactionChanged(ReactionType.LIKED)
            }
            dislikeCheckBoxView.setOnClickListener {
                onReactionChanged(ReactionType.DISLIKED)
            }
            // White is set once here because no bind path changes the count text color.
            commentsCountTextView.setTextColor(ContextCompat.getColor(context, R.color.tm_white))

            // Always passes false as the second argument. updateCommentsView disables this view
            // when there are no comments, so the listener cannot fire then.
            commentsCountTextView.setOnClickListener {
                currentItemOrNull()?.let {
                    onShowComments?.invoke(it.feedItem, false)
                }
            }
        }
    }

    private fun setUpCommentsAddView() {
        with(binding.commentsAddView) {
            addCommentCommentTextEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Every edit is reported with the current item, including text written back by
                // setCommentsAddView. A null Editable is sent as an empty string.
                override fun afterTextChanged(s: Editable?) {
                    currentItemOrNull()?.let {
                        onCommentInputChanged?.invoke(it.feedItem, s?.toString().orEmpty())
                    }
                }
            })
            // No text is passed here; the body is only reported through onCommentInputChanged.
            addCommentSendButtonView.setOnClickListener {
                currentItemOrNull()?.let {
                    onSendComment?.invoke(it.feedItem)
                }
            }
        }
    }

    private fun setUpCommentsLastCommentView() {
        with(binding.commentsLastCommentView) {
            // The latest-comment preview is capped at three lines and cut with an ellipsis at the
            // end. Its name and text colors are fixed to white once, since no bind path sets them.
            feedCommentContentTextView.maxLines = 3
            feedCommentContentTextView.ellipsize = TextUtils.TruncateAt.END
            feedCommentUserNameTextView.setTextColor(
                ContextCompat.getColor(context, R.color.tm_white)
            )
            feedCommentContentTextView.setTextColor(
                ContextCompat.getColor(context, R.color.tm_white)
            )
        }
    }

    @DrawableRes
    private fun getPlaceholderResId(feedType: String?): Int {
        // Any type not listed, including CustomNewsFeedItem and a null type, falls to the news
        // placeholder.
        return when (feedType) {
            "WineItemReminderFeedItem" -> R.drawable.ic_wine_placeholder
            "WineItemAddedFeedItem" -> R.drawable.ic_wine_placeholder
            "WineItemEditedFeedItem" -> R.drawable.ic_wine_placeholder
            "MenuItemEditedFeedItem" -> R.drawable.no_dish_small
            "MenuItemAddedFeedItem" -> R.drawable.no_dish_small
            "MenuItemReminderFeedItem" -> R.drawable.no_dish_small
            "PersonnelEditedFeedItem" -> R.drawable.no_avatar
            "PersonnelAddedFeedItem" -> R.drawable.no_avatar
            "EtiquetteEditedFeedItem" -> R.drawable.no_etiquette
            "EtiquetteReminderFeedItem" -> R.drawable.no_etiquette
            "EtiquetteAddedFeedItem" -> R.drawable.no_etiquette
            "DailySpecial" -> R.drawable.no_category
            "ChecklistFeedItem" -> R.drawable.ic_checklist_placeholder
            else ->
                R.drawable.no_photo_news
        }
    }

    private fun updateImage(mediaObject: MediaObject?, @DrawableRes placeholderResId: Int) {
        // Clearing cancels any Glide request still pending on this ImageView. This stops an image
        // started for the item previously bound to this recycled holder from landing after the new
        // one.
        GlideApp.with(itemView.context).clear(binding.imageView)
        ImageLoader(mediaObject, placeholderResId)
            .imageSize(MediaUtil.ImageSize.ORIGINAL)
            .loadIntoImageView(itemView, binding.imageView, false)
    }

    /**
     * The outer check skips all work unless one of keys 4 to 10 is present. Inside, keys 4 and 6
     * drive visibility, 5 and 7 drive enabled state and color, 8 drives both check marks, and 9
     * and 10 drive the counts and color. Check marks and counts are written only when the matching
     * view permission is set.
     */
    private fun updateReactions(payloads: BaseListAdapter.PayloadsHolder) {
        if (payloads.isNeedToUpdate(8) ||
            payloads.isNeedToUpdate(9) ||
            payloads.isNeedToUpdate(10) ||
            payloads.isNeedToUpdate(4) ||
            payloads.isNeedToUpdate(5) ||
            payloads.isNeedToUpdate(6) ||
            payloads.isNeedToUpdate(7)
        ) {
            val likeChecked = reaction == ReactionType.LIKED
            val dislikeChecked = reaction == ReactionType.DISLIKED

            if (payloads.isNeedToUpdate(4)) {
                binding.commentsReactionsView.likeCheckBoxView.visibility =
                    if (isCanViewLikes) View.VISIBLE else View.GONE
            }
            if (payloads.isNeedToUpdate(5)) {
                binding.commentsReactionsView.likeCheckBoxView.isEnabled = isCanEditLikes
                // This color rule is shared with the count branch and onReactionChanged. Liked
                // shows green and anything else shows gray, in the stronger shade when the user
                // may edit likes and the paler one when not; for example, liked but not editable
                // gives tm_green_20.
                binding.commentsReactionsView.likeCheckBoxView.setTextColor(
                    if (likeChecked) {
                        ContextCompat.getColor(
                            context, if (this.isCanEditLikes) R.color.tm_green_50 else R.color.tm_green_20
                        )
                    } else {
                        ContextCompat.getColor(
                            context, if (this.isCanEditLikes) R.color.tm_gray_40 else R.color.tm_gray_20
                        )
                    }
                )
            }
            if (this.isCanViewLikes) {
                if (payloads.isNeedToUpdate(8)) {
                    // The check state is written only when it differs from what the view already
                    // shows.
                    if (binding.commentsReactionsView.likeCheckBoxView.isChecked != likeChecked) {
                        binding.commentsReactionsView.likeCheckBoxView.isChecked = likeChecked
                    }
                }
                if (payloads.isNeedToUpdate(9)) {
                    binding.commentsReactionsView.likeCheckBoxView.text = likesCount.toString()
                    binding.commentsReactionsView.likeCheckBoxView.setTextColor(
                        if (likeChecked) {
                            ContextCompat.getColor(
                                context, if (this.isCanEditLikes) R.color.tm_green_50 else R.color.tm_green_20
                            )
                        } else {
                            ContextCompat.getColor(
                                context, if (this.isCanEditLikes) R.color.tm_gray_40 else R.color.tm_gray_20
                            )
                        }
                    )
                }
            }
            if (payloads.isNeedToUpdate(6)) {
                binding.commentsReactionsView.dislikeCheckBoxView.visibility =
                    if (isCanViewDisLikes) View.VISIBLE else View.GONE
            }
            if (payloads.isNeedToUpdate(7)) {
                binding.commentsReactionsView.dislikeCheckBoxView.isEnabled = isCanEditDisLikes
                // Same scheme as likes, with red for a disliked item: disliked and editable gives
                // tm_red_50, not disliked and read-only gives tm_gray_20.
                binding.commentsReactionsView.dislikeCheckBoxView.setTextColor(
                    if (dislikeChecked) {
                        ContextCompat.getColor(
                            context, if (isCanEditDisLikes) R.color.tm_red_50 else R.color.tm_red_20
                        )
                    } else {
                        ContextCompat.getColor(
                            context, if (isCanEditDisLikes) R.color.tm_gray_40 else R.color.tm_gray_20
                        )
                    }
                )
            }
            if (isCanViewDisLikes) {
                if (payloads.isNeedToUpdate(8)) {
                    if (binding.commentsReactionsView.dislikeCheckBoxView.isChecked != dislikeChecked) {
                        binding.commentsReactionsView.dislikeCheckBoxView.isChecked = dislikeChecked
                    }
                }
                if (payloads.isNeedToUpdate(10)) {
                    binding.commentsReactionsView.dislikeCheckBoxView.text = dislikesCount.toString()
                    // The conditions are written negated here but give the same colors as the key
                    // 7 branch.
                    binding.commentsReactionsView.dislikeCheckBoxView.setTextColor(
                        if (dislikeChecked) {
                            ContextCompat.getColor(
                                context, if (!isCanEditDisLikes) R.color.tm_red_20 else R.color.tm_red_50
                            )
                        } else {
                            ContextCompat.getColor(
                                context, if (!isCanEditDisLikes) R.color.tm_gray_20 else R.color.tm_gray_40
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Calls on this holder are serialized on its own monitor.
     */
    @Synchronized
    private fun onReactionChanged(
        inputReactionType: Int
    ) {
        // getResultReactionDetails takes the current counts and reaction plus the tapped type and
        // returns new counts and a new reaction. These replace the fields before any view is
        // touched.
        val resultReactionDetails = getResultReactionDetails(
            likesCount, dislikesCount, reaction, inputReactionType
        )

        likesCount = resultReactionDetails.likesCount
        dislikesCount = resultReactionDetails.dislikesCount
        reaction = resultReactionDetails.reactionType

        val likeChecked = reaction == ReactionType.LIKED
        val dislikeChecked = reaction == ReactionType.DISLIKED

        // Both boxes, counts and colors are rewritten directly, with no payload keys or
        // view-permission checks, so the tap shows at once, before any rebind from the adapter.
        binding.commentsReactionsView.likeCheckBoxView.isChecked = likeChecked
        binding.commentsReactionsView.likeCheckBoxView.text = likesCount.toString()
        binding.commentsReactionsView.likeCheckBoxView.setTextColor(
            if (likeChecked) {
                ContextCompat.getColor(
                    context, if (isCanEditLikes) R.color.tm_green_50 else R.color.tm_green_20
                )
            } else {
                ContextCompat.getColor(
                    context, if (isCanEditLikes) R.color.tm_gray_40 else R.color.tm_gray_20
                )
            }
        )
        binding.commentsReactionsView.dislikeCheckBoxView.isChecked = dislikeChecked
        binding.commentsReactionsView.dislikeCheckBoxView.text = dislikesCount.toString()
        binding.commentsReactionsView.dislikeCheckBoxView.setTextColor(
            if (dislikeChecked) {
                ContextCompat.getColor(
                    context, if (isCanEditDisLikes) R.color.tm_red_50 else R.color.tm_red_20
                )
            } else {
                ContextCompat.getColor(
                    context, if (!isCanEditDisLikes) R.color.tm_gray_20 else R.color.tm_gray_40
                )
            }
        )

        // The callback receives the item id and a change holding the resulting reaction and the
        // tapped input. Nothing is reported if the item cannot be resolved or has no id.
        currentItemOrNull()?.feedItem?.id?.let {
            onReactionChangedCallback?.invoke(
                it,
                ItemReactionTypeChange(reaction, inputReactionType)
            )
        }
    }

    private fun updateCommentsView(
        feedSocialContent: FeedSocialContentViewEntity?,
        permissions: FeedItemPermissionsViewEntity,
        payloads: BaseListAdapter.PayloadsHolder
    ) {
        // Nothing happens unless one of keys 11 to 17 is present. Keys 11 and 12 set visibility
        // from the view permission, 13 sets the count text, 14 or 15 set the latest commenter's
        // name and avatar, 16 sets its text and 17 sets its age.
        if (payloads.isNeedToUpdate(13) ||
            payloads.isNeedToUpdate(15) ||
            payloads.isNeedToUpdate(14) ||
            payloads.isNeedToUpdate(16) ||
            payloads.isNeedToUpdate(17) ||
            payloads.isNeedToUpdate(11) ||
            payloads.isNeedToUpdate(12)
        ) {
            with(binding) {
                if (payloads.isNeedToUpdate(11) ||
                    payloads.isNeedToUpdate(12)
                ) {
                    commentsReactionsView.commentsCountTextView.visibility =
                        if (permissions.isCanViewComments) View.VISIBLE else View.GONE
                    commentsLastCommentView.commentView.visibility =
                        if (permissions.isCanViewComments) View.VISIBLE else View.GONE
                }

                // Without view permission the contents are left untouched; the views were hidden
                // above only if key 11 or 12 was present.
                if (permissions.isCanViewComments) {
                    // Null social content or a null comment list counts as zero.
                    val commentsCount = feedSocialContent?.comments?.size.orZero()
                    val isCommentsDataSetNotEmpty = commentsCount > 0

                    if (payloads.isNeedToUpdate(13)) {
                        // Example: with three comments, the text is the COMMENTS string followed
                        // by " (3)". With none, it uses NO_COMMENTS_LEAVE_FIRST when editing is
                        // allowed, otherwise NO_COMMENTS. The layout is precomputed off the main
                        // thread with the view's own metrics and applied by setTextFuture.
                        commentsReactionsView.commentsCountTextView.setTextFuture(
                            PrecomputedTextCompat.getTextFuture(
                                if (isCommentsDataSetNotEmpty)
                                    itemView.context.getString(R.string.COMMENTS) + " (" + commentsCount + ")"
                                else
                                    itemView.context.getString(
                                        if (permissions.isCanEditComments)
                                            R.string.NO_COMMENTS_LEAVE_FIRST
                                        else
                                            R.string.NO_COMMENTS
                                    ),
                                TextViewCompat.getTextMetricsParams(commentsReactionsView.commentsCountTextView),
                                null
                            )
                        )
                        // With zero comments the count is disabled and not clickable, so
                        // onShowComments cannot fire. This runs after the key 11/12 branch, so on
                        // a full bind the preview ends hidden whenever the list is empty.
                        commentsReactionsView.commentsCountTextView.isEnabled = isCommentsDataSetNotEmpty
                        commentsReactionsView.commentsCountTextView.isClickable = isCommentsDataSetNotEmpty
                        commentsLastCommentView.commentView.visibility =
                            if (isCommentsDataSetNotEmpty) View.VISIBLE else View.GONE
                    }
                    if (isCommentsDataSetNotEmpty) {
                        // The last entry of the list is treated as the latest comment. A comment
                        // without a user hides the preview rather than showing part of it.
                        val lastComment = feedSocialContent?.comments?.lastOrNull()
                        if (lastComment?.user != null) {

                            if (payloads.isNeedToUpdate(15) ||
                                payloads.isNeedToUpdate(14) ||
                                payloads.isNeedToUpdate(16) ||
                                payloads.isNeedToUpdate(17)
                            ) {

                                if (lastComment != null) {
                                    if (payloads.isNeedToUpdate(15) ||
                                        payloads.isNeedToUpdate(14)
                                    ) {
                                        // Name and avatar are refreshed together on either key 14
                                        // or key 15.
                                        setLastCommentUserName(lastComment.user.userFullName)
                                        updateLastCommentUserAvatar(
                                            lastComment.user.image,
                                            Utils.getUserInitialsText(lastComment.user.firstName, lastComment.user.lastName)
                                        )
                                    }
                                    if (payloads.isNeedToUpdate(16) ||
                                        payloads.isNeedToUpdate(17)
                                    ) {
                                        if (payloads.isNeedToUpdate(16)) {
                                            setLastCommentText(lastComment.text.orEmpty())
                                        }
                                        if (payloads.isNeedToUpdate(17)) {
                                            // The raw createDateTime string is turned into a
                                            // relative age by setLastCommentDateAdded.
                                            setLastCommentDateAdded(lastComment.createDateTime)
                                        }
                                    }
                                }
                            }
                        } else {
                            commentsLastCommentView.commentView.visibility = View.GONE
                        }
                    } else {
                        // An empty list always hides the preview, whatever keys are present.
                        commentsLastCommentView.commentView.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun setCommentsAddView(editCommentState: EditCommentState) {
        val commentBody = editCommentState.commentBody
        val isCommentSending = editCommentState.state == EditCommentState.State.SENDING
        // True for a null body or one that is blank after trimming; for example, "  " hides the
        // send layout just as no text does.
        val isCommentTextDataSetEmpty = commentBody?.trim()?.isEmpty() ?: true

        with(binding.commentsAddView) {
            // Text written here goes through the TextWatcher from setUpCommentsAddView, which
            // reports it to onCommentInputChanged whenever the text actually changes.
            addCommentCommentTextEditText.updateTextIfNotEquals(editCommentState.commentBody)

            // While sending, the input is locked and the send button is swapped for a progress
            // bar. Any other state re-enables both.
            addCommentCommentTextEditText.isEnabled = !isCommentSending
            addCommentSendLayout.visibility = if (isCommentTextDataSetEmpty) View.GONE else View.VISIBLE

            addCommentSendButtonView.visibility = if (isCommentSending) View.GONE else View.VISIBLE
            addCommentSendProgressBar.visibility = if (isCommentSending) View.VISIBLE else View.GONE
        }
    }

    private fun updateSendCommentUserAvatar(fileName: String?, initialsText: String) {
        // Clearing first drops any load still pending from an earlier bind before the current
        // user's avatar is requested.
        GlideApp.with(itemView).clear(binding.commentsAddView.addCommentAvatarImageView)
        loadUserAvatarFor(binding.commentsAddView.addCommentAvatarImageView, fileName, initialsText)
    }

    private fun updateLastCommentUserAvatar(fileName: String?, initialsText: String) {
        GlideApp.with(itemView).clear(binding.commentsLastCommentView.feedCommentAvatarImageView)
        loadUserAvatarFor(binding.commentsLastCommentView.feedCommentAvatarImageView, fileName, initialsText)
    }

    /**
     * Loads an avatar from fileName with initialsText at the 200x200 size. The placeholder
     * drawable is passed only when there are no initials; otherwise null is passed.
     */
    private fun loadUserAvatarFor(imageView: ImageView, fileName: String?, initialsText: String) {
        AvatarImageLoader(
            initialsText,
            Utils.dpToPixel(itemView.context, 14f),
            fileName,
            if (initialsText.isEmpty()) R.drawable.no_waiter_laceholder else null
        )
            .imageSize(MediaUtil.ImageSize.W200xH200)
            .loadIntoImageView(itemView, imageView, true)
    }

    /**
     * Precomputes the text layout off the main thread and applies it through setTextFuture; the
     * comment text and time setters follow the same pattern.
     */
    private fun setLastCommentUserName(userName: String) {
        binding.commentsLastCommentView.feedCommentUserNameTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                userName,
                TextViewCompat.getTextMetricsParams(binding.commentsLastCommentView.feedCommentUserNameTextView),
                null
            )
        )
    }

    private fun setLastCommentText(commentText: String) {
        binding.commentsLastCommentView.feedCommentContentTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                commentText,
                TextViewCompat.getTextMetricsParams(binding.commentsLastCommentView.feedCommentContentTextView),
                null
            )
        )
    }

    /**
     * Turns a timestamp into a relative age label, picking the largest nonzero unit from years
     * down to hours and otherwise falling back to minutes.
     */
    private fun setLastCommentDateAdded(dateAdded: String?) {
        var outString: String? = null
        if (!TextUtils.isEmpty(dateAdded)) {
            try {
                // The string is read with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS in UTC. A parse
                // failure, or a null result from parseDate hitting outDate!!, lands in the catch
                // and leaves outString null.
                var outDate = DateUtils.parseDate(
                    dateAdded.orEmpty(),
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS"),
                    TimeZone.getTimeZone("UTC")
                )
                var dateDiff = DateUtils.getDateDiff(outDate!!)
                val resources = itemView.context.resources
                // Example: a difference of 0 years, 0 months and 2 weeks gives WEEKS_AGO formatted
                // with 2. When every unit from years to hours is zero, MINUTES_AGO is used, even
                // if minutesDiff is 0.
                outString = if (dateDiff.yearsDiff > 0) {
                    resources.getString(R.string.YEARS_AGO, dateDiff.yearsDiff)
                } else if (dateDiff.monthsDiff > 0) {
                    resources.getString(R.string.MONTHS_AGO, dateDiff.monthsDiff)
                } else if (dateDiff.weeksDiff > 0) {
                    resources.getString(R.string.WEEKS_AGO, dateDiff.weeksDiff)
                } else if (dateDiff.daysDiff > 0) {
                    resources.getString(R.string.DAYS_AGO, dateDiff.daysDiff)
                } else if (dateDiff.hoursDiff > 0) {
                    resources.getString(R.string.HOURS_AGO, dateDiff.hoursDiff)
                } else {
                    resources.getString(R.string.MINUTES_AGO, dateDiff.minutesDiff)
                }
            } catch (e: Exception) {
                // no op
            }
        }
        // An empty, unparsable or null date sets an empty string, so the previous item's time does
        // not stay visible.
        binding.commentsLastCommentView.feedCommentTimeTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                if (outString.isNullOrEmpty()) "" else outString,
                TextViewCompat.getTextMetricsParams(binding.commentsLastCommentView.feedCommentTimeTextView),
                null
            )
        )
    }

    /**
     * Refreshes the comment input row only for keys 2, 11, 12 or 18. The row is shown only when
     * the user may both view and edit comments. In that case, key 2 reloads the current user's
     * avatar and key 18 applies the edit state.
     */
    private fun updateSendCommentViews(
        item: FeedItemWrapperViewEntity,
        permissions: FeedItemPermissionsViewEntity,
        currentUser: FeedUserItemViewEntity,
        payloads: BaseListAdapter.PayloadsHolder
    ) {
        if (payloads.isNeedToUpdate(2) ||
            payloads.isNeedToUpdate(18) ||
            payloads.isNeedToUpdate(11) ||
            payloads.isNeedToUpdate(12)
        ) {
            if (payloads.isNeedToUpdate(11) ||
                payloads.isNeedToUpdate(12)
            ) {
                binding.commentsAddView.addCommentLayout.visibility =
                    if (permissions.isCanViewComments &&
                        permissions.isCanEditComments
                    ) View.VISIBLE else View.GONE
            }
            if (permissions.isCanViewComments && permissions.isCanEditComments) {
                if (payloads.isNeedToUpdate(2)) {
                    updateSendCommentUserAvatar(
                        currentUser.image,
                        Utils.getUserInitialsText(currentUser.firstName, currentUser.lastName)
                    )
                }
                if (payloads.isNeedToUpdate(18)) {
                    // A missing edit state falls back to EditCommentState.empty rather than
                    // skipping the update, so the row is always rewritten when key 18 is present.
                    setCommentsAddView(item.editCommentState ?: EditCommentState.empty)
                }
            }
        }
    }
}
