/*
 * Shows comment rows in a RecyclerView and rebinds only the parts of a row that changed.
 * DiffUtilItemCallback matches rows by id and compares them by equality. When two matching rows
 * differ, it returns a PayloadsHolder of PayloadType flags for the fields that changed.
 * onBindViewHolderWithPayloads passes those flags to ViewHolder.onBind, which refreshes each view
 * whose flag isNeedToUpdate reports. A long press reports the row's current item through
 * onLongClick.
 */
package com.zaltador.mrtomato.ui.feed2.comments.details

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellCommentBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.Utils
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * onLongClick is a var that is read at press time, so it can be set after construction. When it is
 * null, long presses are still consumed but do nothing.
 */
class CommentsRecyclerAdapter(var onLongClick: ((FeedCommentViewEntity) -> Unit)? = null) :
    BaseListAdapter<FeedCommentViewEntity, CommentsRecyclerAdapter.ViewHolder>(DiffUtilItemCallback()) {

    /**
     * Flag ids shared by getChangePayload, which adds them, and onBind, which checks them. They
     * must stay distinct or one field's change would refresh another view.
     */
    object PayloadType {
        const val USER_NAME = 1
        const val USER_IMAGE = 2
        const val MESSAGE = 3
        const val DATE = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellCommentBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.cell_comment,
                parent,
                false
            )
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // Binding is skipped when no item is found at the position.
        getItem(position)?.let {
            holder.onBind(it, payloads)
        }
    }

    inner class ViewHolder(private val binding: CellCommentBinding) :
        BaseListAdapter.ViewHolder<FeedCommentViewEntity>(binding.root) {
        init {
            // The listener is attached once per holder and looks up the item when the press
            // happens, so a recycled holder reports its current item. Returning true consumes the
            // long press.
            itemView.setOnLongClickListener {
                getItem(adapterPosition)?.let {
                    onLongClick?.invoke(it)
                }
                true
            }
        }

        override fun onBind(item: FeedCommentViewEntity, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.USER_NAME)) {
                binding.commentView.feedCommentUserNameTextView.text = item.user.userFullName
            }
            if (payloads.isNeedToUpdate(PayloadType.USER_IMAGE)) {
                // Cancels any Glide request still pending on this view so that a recycled row
                // cannot end up showing a previous user's avatar.
                GlideApp.with(itemView).clear(binding.commentView.feedCommentAvatarImageView)
                // The loader is given the user's initials, a 14dp size converted to pixels, and
                // the user's image.
                AvatarImageLoader(
                    item.user?.let {
                        Utils.getUserInitialsText(
                            it.firstName,
                            it.lastName
                        )
                    },
                    Utils.dpToPixel(itemView.context, 14f),
                    item.user.image
                ).loadIntoImageView(itemView, binding.commentView.feedCommentAvatarImageView)
            }
            if (payloads.isNeedToUpdate(PayloadType.MESSAGE)) {
                binding.commentView.feedCommentContentTextView.text = item.text
            }
            if (payloads.isNeedToUpdate(PayloadType.DATE)) {
                // Stays null when the timestamp is empty, fails to parse, or any step throws; the
                // time view is then cleared.
                var dateText: String? = null
                if (!TextUtils.isEmpty(item.createDateTime)) {
                    try {
                        // The pattern requires seconds and milliseconds, and the text is read as
                        // UTC.
                        val rowDateParser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                        val rowDate = DateUtils.parseDate(
                            item.createDateTime,
                            rowDateParser,
                            TimeZone.getTimeZone("UTC")
                        )
                        rowDate?.let { date ->
                            val dateModel = DateUtils.getDateDiff(date)
                            val context = itemView.context
                            val resources = context.resources
                            // The largest non-zero unit wins. For example, 0 years, 0 months, 2
                            // weeks and 3 days gives WEEKS_AGO with 2. If every unit down to hours
                            // is 0, the minutes value is shown even when it is 0.
                            dateText = when {
                                dateModel.yearsDiff > 0 -> {
                                    resources.getString(R.string.YEARS_AGO, dateModel.yearsDiff)
                                }
                                dateModel.monthsDiff > 0 -> {
                                    resources.getString(R.string.MONTHS_AGO, dateModel.monthsDiff)
                                }
                                dateModel.weeksDiff > 0 -> {
                                    resources.getString(R.string.WEEKS_AGO, dateModel.weeksDiff)
                                }
                                dateModel.daysDiff > 0 -> {
                                    resources.getString(R.string.DAYS_AGO, dateModel.daysDiff)
                                }
                                dateModel.hoursDiff > 0 -> {
                                    resources.getString(R.string.HOURS_AGO, dateModel.hoursDiff)
                                }
                                else -> resources.getString(
                                    R.string.MINUTES_AGO,
                                    dateModel.minutesDiff
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                // Both null and empty results show an empty string.
                binding.commentView.feedCommentTimeTextView.text =
                    if (TextUtils.isEmpty(dateText)) "" else dateText
            }
        }
    }

    class DiffUtilItemCallback : DiffUtil.ItemCallback<FeedCommentViewEntity>() {

        override fun areItemsTheSame(
            oldItem: FeedCommentViewEntity,
            newItem: FeedCommentViewEntity
        ): Boolean {
            // Identity is the id alone, so an edited comment is updated in place rather than
            // removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: FeedCommentViewEntity,
            newItem: FeedCommentViewEntity
        ): Boolean {
            // Relies on the entity's equals, which covers every field it compares.
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: FeedCommentViewEntity,
            newItem: FeedCommentViewEntity
        ): Any? {
            // Only called for rows with the same id and different contents. Each changed field
            // adds its flag, so a change to the text alone gives just MESSAGE.
            return PayloadsHolder().apply {
                if (oldItem.user.userFullName != newItem.user.userFullName) {
                    add(PayloadType.USER_NAME)
                }
                // A name change also redraws the avatar, because the avatar is built from the
                // user's initials.
                if (oldItem.user.image != newItem.user.image
                    || oldItem.user.userFullName != newItem.user.userFullName
                ) {
                    add(PayloadType.USER_IMAGE)
                }
                if (oldItem.text != newItem.text) {
                    add(PayloadType.MESSAGE)
                }
                if (oldItem.createDateTime != newItem.createDateTime) {
                    add(PayloadType.DATE)
                }
            }
        }
    }
}
