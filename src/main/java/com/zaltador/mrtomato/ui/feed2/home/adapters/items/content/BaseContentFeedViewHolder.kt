/*
 * Binds the shared parts of a content feed card: the header, title, role badge, subtitle,
 * description, like and dislike boxes, the latest-comment preview and the add-comment row.
 * Subclasses fill the card-specific parts through the protected setters. onBind copies the item's
 * reaction, counts and permissions into fields. Each update method then refreshes only the views
 * whose flags the PayloadsHolder marks for update. A tap on a reaction box recomputes the counts
 * from those fields, redraws both boxes and reports the change by feed id, while other clicks look
 * up the current item by adapter position and forward it to the menu or comments callbacks.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.feed.ReactionType
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedUserItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseContentFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedSocialContentViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.BaseFeedItemViewHolder
import com.zaltador.mrtomato.utils.CustomTypefaceSpan
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.getResultReactionDetails
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * All callbacks are optional; when one is null, or onGetAdapterItem returns null for the current
 * position, the matching click does nothing. onReactionChangedCallback receives the item's feed id
 * and the resulting reaction change, and onShowComments gets a flag that is true only when the
 * add-comment field was tapped.
 */
abstract class BaseContentFeedViewHolder(
    view: View,
    onGetAdapterItem: ((Int) -> FeedItemWrapperViewEntity?)?,
    onItemClick: ((BaseFeedItemViewEntity) -> Unit)?,
    onMoreMenuClick: ((BaseFeedItemViewEntity) -> Unit)?,
    private val onReactionChangedCallback: ((Int, ItemReactionTypeChange) -> Unit)?,
    private val onShowComments: ((BaseFeedItemViewEntity, Boolean) -> Unit)?
) : BaseFeedItemViewHolder(view, onGetAdapterItem, onItemClick, onMoreMenuClick) {

    private val headerIconImageView: ImageView = itemView.findViewById(R.id.feed_header_icon_image_view)
    private val headerTitleTextView: AppCompatTextView = itemView.findViewById(R.id.feed_header_label_text_view)
    private val headerActionTextView: AppCompatTextView = itemView.findViewById(R.id.feed_header_action_text_view)

    private val moreView: ImageView = itemView.findViewById(R.id.ic_more_image_view)
    private val contentTitleTextView: AppCompatTextView = itemView.findViewById(R.id.title_text_view)
    private val roleCardView: CardView = itemView.findViewById(R.id.role_card_view)
    private val roleNameTextView: TextView = itemView.findViewById(R.id.role_name_text_view)
    private val contentSubTitleTextView: AppCompatTextView =
        itemView.findViewById(R.id.content_sub_title_text_view)
    private val contentDescriptionTextView: AppCompatTextView =
        itemView.findViewById(R.id.content_text_view)

    private val reactionsView: View = itemView.findViewById(R.id.reactions_view)
    private val likeCheckBox: CheckBox = itemView.findViewById(R.id.like_check_box_view)
    private val disLikeCheckBox: CheckBox = itemView.findViewById(R.id.dislike_check_box_view)

    private val commentsCountTextView: AppCompatTextView =
        itemView.findViewById(R.id.comments_count_text_view)
    private val addCommentView: View = itemView.findViewById(R.id.add_comment_layout)
    private val addCommentAvatarImageView: ImageView =
        itemView.findViewById(R.id.add_comment_avatar_image_view)
    private val addCommentEditTextView: AppCompatTextView =
        itemView.findViewById(R.id.add_comment_comment_text_edit_text)
    private val feedCommentView: View = itemView.findViewById(R.id.comment_view)
    private val feedCommentAvatarImageView: ImageView =
        itemView.findViewById(R.id.feed_comment_avatar_image_view)
    private val feedCommentUserNameTextView: AppCompatTextView =
        itemView.findViewById(R.id.feed_comment_user_name_text_view)
    private val feedCommentDateTextView: AppCompatTextView =
        itemView.findViewById(R.id.feed_comment_time_text_view)
    private val feedCommentContentTextView: AppCompatTextView =
        itemView.findViewById(R.id.feed_comment_content_text_view)


    /**
     * Created with the holder but not read by any code in this class.
     */
    private val reactionSubject =
        PublishSubject.create<Pair<Int, ItemReactionTypeChange>>()

    /**
     * Reaction state for the bound item. onBind overwrites it and onReactionChanged changes it in
     * place, so a second tap builds on the first tap's result until the next bind replaces it.
     */
    private var reaction = ReactionType.NONE

    /**
     * Like and dislike counts shown on the boxes. They are kept here rather than read from the
     * item so a tap can update them before the adapter rebinds.
     */
    private var likesCount = 0
    private var dislikesCount = 0

    /**
     * Permission flags copied in onBind. onReactionChanged reads them to pick text colors, because
     * it has no item in hand.
     */
    private var isCanViewLikes = false
    private var isCanEditLikes = false

    private var isCanViewDisLikes = false
    private var isCanEditDisLikes = false

    init {
        moreView.setOnClickListener {
            // The item is resolved by adapterPosition at click time, so a recycled holder always
            // acts on the item it currently shows.
            val feedItemWrapperViewEntity = onGetAdapterItem?.invoke(adapterPosition)
            feedItemWrapperViewEntity?.let {
                onMoreMenuClick?.invoke(it.feedItem)
            }
        }
        // Reaction types: 1 = like, 2 = dislike
        likeCheckBox.setOnClickListener { onReactionChanged(ReactionType.LIKED) }
        disLikeCheckBox.setOnClickListener { onReactionChanged(ReactionType.DISLIKED) }

        commentsCountTextView.setOnClickListener {
            val feedItemWrapperViewEntity = onGetAdapterItem?.invoke(adapterPosition)
            feedItemWrapperViewEntity?.let {
                // False here and true in the add-comment listener below, so the receiver can tell
                // a request to read comments from one to write a new comment.
                onShowComments?.invoke(it.feedItem, false)
            }
        }

        addCommentEditTextView.setOnClickListener {
            val feedItemWrapperViewEntity = onGetAdapterItem?.invoke(adapterPosition)
            feedItemWrapperViewEntity?.let {
                onShowComments?.invoke(it.feedItem, true)
            }
        }

        // Limits the latest-comment preview to three lines and ends longer text with an ellipsis;
        // this is set once because every bound comment shares it.
        feedCommentContentTextView.maxLines = 3
        feedCommentContentTextView.ellipsize = TextUtils.TruncateAt.END
    }

    override fun onBind(item: FeedItemWrapperViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
        val type = item.feedItem
        // Items that are not content entities are left untouched, so their reaction and comment
        // views keep whatever an earlier bind set.
        if (type is BaseContentFeedItemViewEntity) {
            // A missing social block or missing value becomes zero. These fields must be set
            // before updateReactions runs, because it reads the fields, not the item.
            reaction = item.feedSocialContent?.reaction.orZero()
            likesCount = item.feedSocialContent?.likesCount.orZero()
            dislikesCount = item.feedSocialContent?.dislikesCount.orZero()

            isCanViewLikes = item.permissions.isCanViewLikes
            isCanEditLikes = item.permissions.isCanEditLikes

            isCanViewDisLikes = item.permissions.isCanViewDisLikes
            isCanEditDisLikes = item.permissions.isCanEditDisLikes

            updateReactions(payloads)

            updateCommentsView(
                item.feedSocialContent,
                item.permissions,
                payloads
            )

            // The three update methods are independent; each one tests its own payload flags and
            // returns early when none of them apply.
            updateSendCommentViews(item, item.permissions, item.currentUser, payloads)

        }
    }

    override fun onUnbind() {}

    private fun updateReactions(payloads: BaseListAdapter.PayloadsHolder) {
        // Skips all reaction work unless at least one of flags 4 through 10 is set, so a partial
        // update that only concerns comments leaves the boxes alone.
        if (payloads.isNeedToUpdate(8) ||
            payloads.isNeedToUpdate(9) ||
            payloads.isNeedToUpdate(10) ||
            payloads.isNeedToUpdate(4) ||
            payloads.isNeedToUpdate(5) ||
            payloads.isNeedToUpdate(6) ||
            payloads.isNeedToUpdate(7)
        ) {
            val isLike = reaction == ReactionType.LIKED
            val isDislike = reaction == ReactionType.DISLIKED

            // Flag 4 drives the like box's visibility and flag 5 drives whether it is enabled and
            // its text color. These two run even when likes cannot be viewed, so the box is hidden
            // and styled consistently.
            if (payloads.isNeedToUpdate(4)) {
                likeCheckBox.visibility = if (isCanViewLikes) VISIBLE else GONE
            }
            if (payloads.isNeedToUpdate(5)) {
                likeCheckBox.isEnabled = isCanEditLikes
                // Four color cases: liked and editable gives tm_green_50, liked and read-only
                // gives tm_green_20, otherwise tm_gray_40 or tm_gray_20 by the same editable test.
                // onReactionChanged repeats the same choice.
                likeCheckBox.setTextColor(
                    if (isLike) {
                        ContextCompat.getColor(
                            context,
                            if (isCanEditLikes) R.color.tm_green_50 else R.color.tm_green_20
                        )
                    } else {
                        ContextCompat.getColor(
                            context,
                            if (isCanEditLikes) R.color.tm_gray_40 else R.color.tm_gray_20
                        )
                    }
                )
            }

            // The checked state (flag 8) and count text (flag 9) are written only when likes are
            // visible. isChecked is assigned only when it differs from the target state, so a
            // matching box is not written again.
            if (isCanViewLikes) {
                if (payloads.isNeedToUpdate(8) &&
                    likeCheckBox.isChecked != isLike
                ) {
                    likeCheckBox.isChecked = isLike
                }
                if (payloads.isNeedToUpdate(9)) {
                    likeCheckBox.text = likesCount.toString()
                }
            }

            if (payloads.isNeedToUpdate(6)) {
                // Same pattern as the like box: flag 6 sets visibility, flag 7 sets enabled state
                // and color, and flags 8 and 10 set the checked state and count. The color test is
                // written in negated form here but picks the same shade as the like case.
                disLikeCheckBox.visibility = if (!isCanViewDisLikes) GONE else VISIBLE
            }
            if (payloads.isNeedToUpdate(7)) {
                disLikeCheckBox.isEnabled = isCanEditDisLikes
                disLikeCheckBox.setTextColor(
                    if (isDislike) {
                        ContextCompat.getColor(
                            context,
                            if (isCanEditDisLikes) R.color.tm_red_50 else R.color.tm_red_20
                        )
                    } else {
                        ContextCompat.getColor(
                            context,
                            if (!isCanEditDisLikes) R.color.tm_gray_20 else R.color.tm_gray_40
                        )
                    }
                )
            }

            if (isCanViewDisLikes) {
                if (payloads.isNeedToUpdate(8) &&
                    disLikeCheckBox.isChecked != isDislike
                ) {
                    disLikeCheckBox.isChecked = isDislike
                }
                if (payloads.isNeedToUpdate(10)) {
                    disLikeCheckBox.text = dislikesCount.toString()
                }
            }
        }
    }

    /**
     * Runs on every tap of either box. It is synchronized on this holder, so two taps cannot
     * interleave their read-modify-write of the three state fields.
     */
    @Synchronized
    private fun onReactionChanged(inputReactionType: Int) {
        // getResultReactionDetails turns the current counts and reaction plus the tapped type into
        // new counts and a new reaction. The result is stored before the views are drawn, so the
        // boxes and the callback both see the new values.
        val resultReactionDetails =
            getResultReactionDetails(likesCount, dislikesCount, reaction, inputReactionType)

        likesCount = resultReactionDetails.likesCount
        dislikesCount = resultReactionDetails.dislikesCount
        reaction = resultReactionDetails.reactionType

        val isLike = reaction == ReactionType.LIKED
        val isDisLike = reaction == ReactionType.DISLIKED

        // Both boxes are redrawn without checking payload flags or view permissions. A tap on one
        // box can uncheck the other, so both must reflect the new reaction.
        likeCheckBox.isChecked = isLike
        likeCheckBox.text = likesCount.toString()
        likeCheckBox.setTextColor(
            if (isLike) {
                ContextCompat.getColor(
                    context,
                    if (isCanEditLikes) R.color.tm_green_50 else R.color.tm_green_20
                )
            } else {
                ContextCompat.getColor(
                    context,
                    if (isCanEditLikes) R.color.tm_gray_40 else R.color.tm_gray_20
                )
            }
        )

        disLikeCheckBox.isChecked = isDisLike
        disLikeCheckBox.text = dislikesCount.toString()
        disLikeCheckBox.setTextColor(
            if (isDisLike) {
                ContextCompat.getColor(
                    context,
                    if (isCanEditDisLikes) R.color.tm_red_50 else R.color.tm_red_20
                )
            } else {
                ContextCompat.getColor(
                    context,
                    if (!isCanEditDisLikes) R.color.tm_gray_20 else R.color.tm_gray_40
                )
            }
        )

        // The callback fires only if the holder still maps to an item that has a non-null id. It
        // receives the resulting reaction together with the type the user tapped, not the old
        // reaction.
        onGetAdapterItem?.invoke(adapterPosition)?.let {
            it.feedItem.id?.let { feedId ->
                onReactionChangedCallback?.invoke(
                    feedId,
                    ItemReactionTypeChange(reaction, inputReactionType)
                )
            }
        }
    }

    private fun updateCommentsView(
        feedSocialContent: FeedSocialContentViewEntity?,
        permissions: FeedItemPermissionsViewEntity,
        payloads: BaseListAdapter.PayloadsHolder
    ) {
        // Does nothing unless one of flags 11 through 17 is set. Within that, 11 or 12 control
        // visibility, 13 controls the count label, 14 or 15 the latest commenter's name and
        // avatar, 16 the comment text and 17 its date.
        if (payloads.isNeedToUpdate(13) ||
            payloads.isNeedToUpdate(15) ||
            payloads.isNeedToUpdate(14) ||
            payloads.isNeedToUpdate(16) ||
            payloads.isNeedToUpdate(17) ||
            payloads.isNeedToUpdate(11) ||
            payloads.isNeedToUpdate(12)
        ) {

            if (payloads.isNeedToUpdate(11) ||
                payloads.isNeedToUpdate(12)
            ) {
                // When comments can be viewed, both views are shown here. With flag 13 set, the
                // block below hides the preview again if the list is empty.
                val visibility = permissions.isCanViewComments

                commentsCountTextView.visibility = if (visibility) VISIBLE else GONE
                feedCommentView.visibility = if (visibility) VISIBLE else GONE
            }

            if (permissions.isCanViewComments) {
                // A null social block or null comment list counts as zero comments.
                val commentsCount = feedSocialContent?.comments?.size.orZero()

                if (payloads.isNeedToUpdate(13)) {
                    // For example, with three comments the label is the COMMENTS string followed
                    // by " (3)". With none, it invites a first comment only when the user may edit
                    // comments, and the label is disabled and unclickable because there is nothing
                    // to open.
                    val text = if (commentsCount > 0) {
                        itemView.context.getString(R.string.COMMENTS) + " ($commentsCount)"
                    } else {
                        if (permissions.isCanEditComments) {
                            itemView.context.getString(R.string.NO_COMMENTS_LEAVE_FIRST)
                        } else {
                            itemView.context.getString(R.string.NO_COMMENTS)
                        }
                    }
                    setCommentsCountText(text)
                    commentsCountTextView.isEnabled = commentsCount > 0
                    commentsCountTextView.isClickable = commentsCount > 0
                    feedCommentView.visibility = if (commentsCount > 0) VISIBLE else GONE
                }

                if (commentsCount > 0) {
                    // The preview shows the last element of the list. A comment with no user hides
                    // the preview, even though the count label may still show a number.
                    val feedComment = feedSocialContent?.comments?.lastOrNull()
                    if (feedComment?.user != null) {
                        if (payloads.isNeedToUpdate(15) ||
                            payloads.isNeedToUpdate(14) ||
                            payloads.isNeedToUpdate(16) ||
                            payloads.isNeedToUpdate(17)
                        ) {
                            // After the user null check above, feedComment is not null, so this
                            // block always runs and `it` is the last comment.
                            feedComment?.let {
                                if (payloads.isNeedToUpdate(16) ||
                                    payloads.isNeedToUpdate(17)
                                ) {
                                    if (payloads.isNeedToUpdate(16)) {
                                        setLastCommentText(it.text.orEmpty())
                                    }

                                    if (payloads.isNeedToUpdate(17)) {
                                        setLastCommentDateAdded(it.createDateTime)
                                    }
                                }

                                if (payloads.isNeedToUpdate(15) ||
                                    payloads.isNeedToUpdate(14)
                                ) {
                                    setLastCommentUserName(it.user.userFullName)
                                    updateLastCommentUserAvatar(
                                        it.user.image,
                                        Utils.getUserInitialsText(
                                            it.user.firstName,
                                            it.user.lastName
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        feedCommentView.visibility = GONE
                    }
                } else {
                    feedCommentView.visibility = GONE
                }
            }
        }
    }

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

            // The add-comment row needs both the view and the edit permission. Flag 2 refreshes
            // the current user's avatar and flag 18 restores any draft text from editCommentState,
            // or empty text when there is no draft.
            if (payloads.isNeedToUpdate(11) ||
                payloads.isNeedToUpdate(12)
            ) {
                val visibility = permissions.isCanViewComments && permissions.isCanEditComments

                addCommentView.visibility = if (visibility) VISIBLE else GONE
            }

            if (permissions.isCanViewComments && permissions.isCanEditComments) {
                if (payloads.isNeedToUpdate(2)) {
                    updateSendCommentUserAvatar(
                        currentUser.image,
                        Utils.getUserInitialsText(currentUser.firstName, currentUser.lastName)
                    )
                }
                if (payloads.isNeedToUpdate(18)) {
                    setSendCommentText(item.editCommentState?.commentBody.orEmpty())
                }
            }
        }
    }

    /**
     * The protected setters below are what subclasses call. Each visibility setter writes only
     * when the view's VISIBLE state differs from the requested one, and GONE is the only hidden
     * state they use.
     */
    protected fun setHeaderIconRes(resId: Int) {
        headerIconImageView.setImageResource(resId)
    }

    protected fun setHeaderTitleTextRes(resId: Int) {
        setHeaderTitleText(itemView.context.getString(resId))
    }

    /**
     * Skips the update when the shown text already matches. Otherwise the text is precomputed
     * through getTextFuture with the view's own metrics params and a null executor, and
     * setTextFuture applies it.
     */
    protected fun setHeaderTitleText(text: String) {
        if (headerTitleTextView.text.toString() != text) {
            headerTitleTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    text,
                    TextViewCompat.getTextMetricsParams(headerTitleTextView),
                    null
                )
            )
        }
    }

    protected fun setHeaderTitleVisible(visible: Boolean) {
        if ((headerTitleTextView.visibility == VISIBLE) != visible) {
            headerTitleTextView.visibility = if (visible) VISIBLE else GONE
        }
    }

    protected fun setHeaderActionTextRes(resId: Int) {
        setHeaderActionText(itemView.context.getString(resId))
    }

    protected fun setHeaderActionText(actionTitle1Text: String) {
        if (headerActionTextView.text.toString() != actionTitle1Text) {
            headerActionTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    actionTitle1Text,
                    TextViewCompat.getTextMetricsParams(headerActionTextView),
                    null
                )
            )
        }
    }

    protected fun setHeaderActionTextVisible(visible: Boolean) {
        if ((headerActionTextView.visibility == VISIBLE) != visible) {
            headerActionTextView.visibility = if (visible) VISIBLE else GONE
        }
    }

    protected fun setMoreViewVisible(visible: Boolean) {
        if ((moreView.visibility == VISIBLE) != visible) {
            moreView.visibility = if (visible) VISIBLE else GONE
        }
    }

    /**
     * Passes the same string as both the description and the main item, so the whole title is set
     * in bold.
     */
    protected fun setContentTitleRes(mainItemResId: Int) {
        context.getString(mainItemResId).also {
            setContentTitle(it, it)
        }
    }

    /**
     * Bolds the last occurrence of mainItem inside description with the rubik_bold typeface. For
     * example, with description "Team liked Pizza" and mainItem "Pizza", lastIndexOf gives 11 and
     * end is 16, so only "Pizza" is bold. If mainItem is absent, the text is shown plain.
     */
    protected fun setContentTitle(
        description: String,
        mainItem: String
    ) {
        val typeface = ResourcesCompat.getFont(context, R.font.rubik_bold)
        val spannable = SpannableString(if (TextUtils.isEmpty(description)) "" else description)
        // The last occurrence of the main item is shown in bold
        if (!TextUtils.isEmpty(description) && description.contains(mainItem)) {
            val start = description.lastIndexOf(mainItem)
            val end = start + mainItem.length
            spannable.setSpan(
                CustomTypefaceSpan("", typeface),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        contentTitleTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                spannable,
                TextViewCompat.getTextMetricsParams(contentTitleTextView),
                null
            )
        )
    }

    protected fun setContentTitleVisible(visible: Boolean) {
        if ((contentTitleTextView.visibility == VISIBLE) != visible) {
            contentTitleTextView.visibility = if (visible) VISIBLE else GONE
        }
    }

    protected fun setRoleVisible(visible: Boolean) {
        roleCardView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Colors are given without the leading '#', which is added here. If parsing fails, including
     * when a value is null and the string becomes "#null", the defaults tm_white for text and
     * tm_gray_10 for background are kept and the error is logged.
     */
    protected fun setRole(name: String, color: String?, backgroundColor: String?) {
        var fontColorCode: Int = ContextCompat.getColor(itemView.context, R.color.tm_white)
        var backgroundColorCode: Int = ContextCompat.getColor(itemView.context, R.color.tm_gray_10)

        runCatching {
            fontColorCode = Color.parseColor("#$color")
        }.onFailure { Logger.logErrorMessage("Error parsing role fontColor: \$it", it) }

        runCatching {
            backgroundColorCode = Color.parseColor("#$backgroundColor")
        }.onFailure { Logger.logErrorMessage("Error parsing role fontColor: \$it", it) }

        roleCardView.setCardBackgroundColor(backgroundColorCode)

        roleNameTextView.text = name
        roleNameTextView.setTextColor(fontColorCode)
    }

    protected fun setContentSubTitleVisible(visible: Boolean) {
        if ((contentSubTitleTextView.visibility == VISIBLE) != visible) {
            contentSubTitleTextView.visibility = if (visible) VISIBLE else GONE
        }
    }

    protected fun setContentSubTitle(text: String) {
        if (contentSubTitleTextView.text.toString() != text) {
            contentSubTitleTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    text,
                    TextViewCompat.getTextMetricsParams(contentSubTitleTextView),
                    null
                )
            )
        }
    }

    /**
     * Linkify.addLinks returns true only if it found at least one link. LinkMovementMethod is
     * installed the first time that happens and stays on this view afterwards, even for later
     * texts without links. The equality check skips both the link scan and the precompute when the
     * text is unchanged.
     */
    protected fun setContentDescriptionText(contentText: String) {
        if (contentDescriptionTextView.text.toString() != contentText) {
            val spannable = SpannableString(contentText)
            if (Linkify.addLinks(spannable, Linkify.ALL) &&
                contentDescriptionTextView.movementMethod !is LinkMovementMethod
            ) {
                contentDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            }
            contentDescriptionTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    spannable,
                    TextViewCompat.getTextMetricsParams(contentDescriptionTextView),
                    null
                )
            )
        }
    }

    protected fun setContentDescriptionTextVisible(visible: Boolean) {
        if ((contentDescriptionTextView.visibility == VISIBLE) != visible) {
            contentDescriptionTextView.visibility = if (visible) VISIBLE else GONE
        }
    }

    /**
     * Unlike the header setters, this writes every time it is called, with no equality check.
     */
    protected fun setCommentsCountText(text: String) {
        commentsCountTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                text,
                TextViewCompat.getTextMetricsParams(commentsCountTextView),
                null
            )
        )
    }

    private fun setSendCommentText(text: String) {
        if (addCommentEditTextView.text.toString() != text) {
            addCommentEditTextView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    text,
                    TextViewCompat.getTextMetricsParams(addCommentEditTextView),
                    null
                )
            )
        }
    }

    /**
     * Clearing the Glide request first drops any load still pending from a previous bind of this
     * recycled view, so an older avatar cannot arrive after the new one.
     */
    private fun updateSendCommentUserAvatar(fileName: String?, initialsText: String) {
        GlideApp.with(itemView).clear(addCommentAvatarImageView)
        loadUserAvatarFor(addCommentAvatarImageView, fileName, initialsText)
    }

    private fun updateLastCommentUserAvatar(fileName: String?, initialsText: String) {
        GlideApp.with(itemView).clear(feedCommentAvatarImageView)
        loadUserAvatarFor(feedCommentAvatarImageView, fileName, initialsText)
    }

    /**
     * A fallback drawable is passed only when there are no initials; otherwise defaultImage is
     * null and the initials text is handed to AvatarImageLoader at a 14dp size, with a W200xH200
     * image request.
     */
    private fun loadUserAvatarFor(
        imageView: ImageView,
        fileName: String?,
        initialsText: String?
    ) {
        val defaultImage = if (initialsText.isNullOrEmpty()) {
            R.drawable.no_waiter_laceholder
        } else null

        AvatarImageLoader(
            initialsText.orEmpty(),
            Utils.dpToPixel(itemView.context, 14f),
            fileName,
            defaultImage
        ).imageSize(MediaUtil.ImageSize.W200xH200)
            .loadIntoImageView(itemView, imageView, true)
    }

    private fun setLastCommentUserName(userName: String) {
        feedCommentUserNameTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                userName,
                TextViewCompat.getTextMetricsParams(feedCommentUserNameTextView),
                null
            )
        )
    }

    private fun setLastCommentText(commentText: String) {
        feedCommentContentTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                commentText,
                TextViewCompat.getTextMetricsParams(feedCommentContentTextView),
                null
            )
        )
    }

    @SuppressLint("SimpleDateFormat")
    private fun setLastCommentDateAdded(dateAdded: String?) {
        val last = if (TextUtils.isEmpty(dateAdded)) {
            null
        } else {
            try {
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                val dateAddedDate = DateUtils.parseDate(dateAdded.orEmpty(), format, TimeZone.getTimeZone("UTC"))
                val daysDiffModel = DateUtils.getDateDiff(dateAddedDate!!)
                val context = itemView.context
                val resources = context.resources
                when {
                    daysDiffModel.yearsDiff > 0 -> {
                        resources.getString(R.string.YEARS_AGO, daysDiffModel.yearsDiff)
                    }
                    daysDiffModel.monthsDiff > 0 -> {
                        resources.getString(R.string.MONTHS_AGO, daysDiffModel.monthsDiff)
                    }
                    daysDiffModel.weeksDiff > 0 -> {
                        resources.getString(R.string.WEEKS_AGO, daysDiffModel.weeksDiff)
                    }
                    daysDiffModel.daysDiff > 0 -> {
                        resources.getString(R.string.DAYS_AGO, daysDiffModel.daysDiff)
                    }
                    daysDiffModel.hoursDiff > 0 -> {
                        resources.getString(R.string.HOURS_AGO, daysDiffModel.hoursDiff)
                    }
                    else -> {
                        resources.getString(R.string.MINUTES_AGO, daysDiffModel.minutesDiff)
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

        feedCommentDateTextView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                last.orEmpty(),
                TextViewCompat.getTextMetricsParams(feedCommentDateTextView),
                null
            )
        )
    }
}
