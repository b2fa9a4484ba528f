/*
 * Shows per-user test statistics in a RecyclerView, along with an empty or error placeholder and a
 * footer row. ListAdapter hands each new list to the nested CALLBACK, whose getChangePayload
 * records which fields of a row changed in a PayloadsHolder. The three-argument onBindViewHolder
 * merges those holders, and bindHolder passes the result to the view holder, which redraws only
 * the marked parts. An empty PayloadsHolder means a full bind, so first binds and binds without
 * payloads redraw everything. Taps on a statistics row are reported through onItemClick.
 */
package com.zaltador.mrtomato.ui.statistic.extended.test.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticExtendedTestItemBinding
import com.zaltador.mrtomato.ui.statistic.entity.UserCommonStatisticsViewEntity
import com.zaltador.mrtomato.utils.Logger
import kotlin.math.roundToInt

class ExtendedStatisticsTestRecyclerAdapter :
    ListAdapter<ExtendedStatisticsTestsListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {
    /**
     * Set by the owner; while it is null, taps on rows do nothing. It receives the row's
     * statistics entity, not its adapter position.
     */
    var onItemClick: ((UserCommonStatisticsViewEntity) -> Unit)? = null

    companion object {
        /**
         * Each view type is a layout resource id, so onCreateViewHolder can inflate the view type
         * directly without a separate lookup table.
         */
        const val VIEW_TYPE_ITEM = R.layout.cell_statistic_extended_test_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Maps the row's subtype to its view type. The else branch falls back to a plain unknown
     * layout, which no holder binds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is ExtendedStatisticsTestsListItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            is ExtendedStatisticsTestsListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The view is inflated before the branch because every view type is itself a layout id.
        // Each branch then either binds that view or wraps it unchanged.
        val view = layoutInflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val binding = CellListEmptyFullScreenViewBinding.bind(view)
                EmptyItemViewHolder(binding)
            }

            VIEW_TYPE_ITEM -> {
                val binding = CellStatisticExtendedTestItemBinding.bind(view)
                ItemViewHolder(binding)
            }

            VIEW_TYPE_FOOTER -> {
                FooterItemViewHolder(view)
            }

            else -> UnknownItemViewHolder(view)
        }
    }

    /**
     * Inner class, so its click listener can reach getItem and onItemClick of the enclosing
     * adapter.
     */
    inner class ItemViewHolder(
        private val binding: CellStatisticExtendedTestItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // The position is read at tap time rather than captured at bind time, so a
                // recycled holder reports its current row. NO_POSITION, seen while the row is
                // being removed or relaid, yields no item and the tap is dropped.
                val item = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }
                if (item is ExtendedStatisticsTestsListItemPresentationEntity.Item) {
                    onItemClick?.invoke(item.statisticItem)
                }
            }
        }

        /**
         * Each block runs when its payload type is present or when the holder is empty (a full
         * bind), so untouched views keep their current state.
         */
        fun onBind(item: ExtendedStatisticsTestsListItemPresentationEntity.Item, payloads: PayloadsHolder) {
            // Обновление имени пользователя
            if (payloads.isNeedToUpdate(PayloadType.USER_NAME)) {
                binding.nameTextView.text = item.statisticItem.user?.fullName
            }

            // Обновление роли пользователя
            if (payloads.isNeedToUpdate(PayloadType.USER_ROLE)) {
                // These are typed Any? so the let blocks can reassign them. The as? Int casts
                // below fall back to the same defaults.
                var fontColor: Any? = ContextCompat.getColor(itemView.context, R.color.tm_white)
                var backgroundColor: Any? = ContextCompat.getColor(itemView.context, R.color.tm_gray_10)

                item.statisticItem.user?.role?.let { role ->
                    role.fontColor?.let { fontColorText ->
                        try {
                            // The role sends colors without a leading hash. Color.parseColor
                            // throws IllegalArgumentException on a malformed value; the catch logs
                            // it and keeps the default color.
                            val colorHex = "#$fontColorText"
                            Color.parseColor(colorHex).let { fontColor = it }
                        } catch (e: Throwable) {
                            Logger.logErrorMessage("Error parsing role fontColor: $fontColorText", e)
                        }
                    }

                    role.backgroundColor?.let { backgroundColorText ->
                        try {
                            val colorHex = "#$backgroundColorText"
                            Color.parseColor(colorHex).let { backgroundColor = it }
                        } catch (e: Throwable) {
                            Logger.logErrorMessage("Error parsing role backgroundColor: $backgroundColorText", e)
                        }
                    }
                }

                // A null user or role clears the label text but still applies the default or
                // parsed colors.
                binding.roleNameTextView.text = item.statisticItem.user?.role?.name
                binding.roleNameTextView.setTextColor(
                    fontColor as? Int
                        ?: ContextCompat.getColor(itemView.context, R.color.tm_white)
                )
                binding.roleCardView.setCardBackgroundColor(
                    backgroundColor as? Int
                        ?: ContextCompat.getColor(itemView.context, R.color.tm_gray_10)
                )
            }

            // Обновление процента правильных ответов
            if (payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)) {
                // With no answers, the row shows the not-passed title and no percentage text.
                val testPassed = item.statisticItem.totalAnswers > 0
                // A null percentage counts as 0. Rounding happens before the threshold check, so
                // 79.5 becomes 80 and is green, while 79.4 becomes 79 and is red.
                val percentageInt = (item.statisticItem.correctPercentage ?: 0.0).roundToInt()
                val percentage = if (testPassed) "$percentageInt%" else null

                binding.progressTitleTextView.setText(
                    if (testPassed) R.string.CORRECT else R.string.TEST_NOT_PASSED_YET
                )
                binding.progressTextView.text = percentage

                with(binding.progressTextView) {
                    // Thresholds: 0 is black, 1 to 79 is red, and 80 or more is green. The color
                    // is set even when the text is null.
                    val textColorId = if (percentageInt > 0) {
                        if (percentageInt >= 80) R.color.tmGreen else R.color.tmRed
                    } else {
                        R.color.tmBlack
                    }
                    setTextColor(ContextCompat.getColor(itemView.context, textColorId))
                }
            }

            // Обновление категории
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY)) {
                // Category id 0 shows the localized general-test label instead of the category's
                // name. A null category clears the text.
                binding.categoryTextView.text = item.statisticItem.category?.let { category ->
                    if (category.id == 0) itemView.context.getString(R.string.GENERAL_TEST)
                    else category.name
                }
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(
        private val binding: CellListEmptyFullScreenViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The item parameter is only read for its throwable. The error payload decides which
         * message is shown.
         */
        fun onBind(
            item: ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            // The image is reset on every bind, payload or not, because it never depends on the
            // item.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)

            if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                // A null throwable means the list is simply empty; any throwable shows the generic
                // error text, whatever its message.
                binding.emptyViewTextView.text =
                    if (item.throwable == null) itemView.context.getString(R.string.NO_STATISTICS)
                    else itemView.context.getString(R.string.ERROR_UNKNOWN)
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * Drives ListAdapter's diffing. Its three methods check fields that match the payload types,
     * so a change to another field of statisticItem is neither detected nor redrawn.
     */
    class CALLBACK : DiffUtil.ItemCallback<ExtendedStatisticsTestsListItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: ExtendedStatisticsTestsListItemPresentationEntity,
            newItem: ExtendedStatisticsTestsListItemPresentationEntity
        ): Boolean {
            // The when needs no else branch, so these three subtypes are all there are. Empty and
            // footer rows of the same class always count as the same row.
            return if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem -> true
                    is ExtendedStatisticsTestsListItemPresentationEntity.Item ->
                        oldItem.statisticItem.user == (newItem as? ExtendedStatisticsTestsListItemPresentationEntity.Item)?.statisticItem?.user
                    is ExtendedStatisticsTestsListItemPresentationEntity.FooterItem -> true
                }
            } else false
        }

        /**
         * Returning true here skips the rebind entirely. Returning false makes DiffUtil call
         * getChangePayload.
         */
        override fun areContentsTheSame(
            oldItem: ExtendedStatisticsTestsListItemPresentationEntity,
            newItem: ExtendedStatisticsTestsListItemPresentationEntity
        ): Boolean {
            // Ensures the smart casts below see the same subtype on both sides.
            if (oldItem::class != newItem::class) return false

            return when (oldItem) {
                is ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem -> {
                    (oldItem.throwable == null) == ((newItem as? ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem)?.throwable == null) &&
                            oldItem.throwable?.message == (newItem as? ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem)?.throwable?.message
                }

                is ExtendedStatisticsTestsListItemPresentationEntity.Item -> {
                    val newItem = newItem as? ExtendedStatisticsTestsListItemPresentationEntity.Item ?: return false
                    // Category is compared by id only, so a renamed category with the same id is
                    // not redrawn.
                    oldItem.statisticItem.user?.fullName == newItem.statisticItem.user?.fullName &&
                            oldItem.statisticItem.user?.role == newItem.statisticItem.user?.role &&
                            oldItem.statisticItem.totalAnswers == newItem.statisticItem.totalAnswers &&
                            oldItem.statisticItem.category.id == newItem.statisticItem.category.id
                }

                is ExtendedStatisticsTestsListItemPresentationEntity.FooterItem -> true
            }
        }

        /**
         * Only called when the items are the same but their contents differ.
         */
        override fun getChangePayload(
            oldItem: ExtendedStatisticsTestsListItemPresentationEntity,
            newItem: ExtendedStatisticsTestsListItemPresentationEntity
        ): Any? {
            // Holds each changed field once, in a fixed order.
            val payloads = mutableListOf<PayloadType>()

            when (oldItem) {
                is ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem -> {
                    val newItemEmpty = newItem as? ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem

                    // Compares only messages, so a change from no error to an error with a null
                    // message adds nothing. The empty holder returned then still triggers a full
                    // bind.
                    if (oldItem.throwable?.message != newItemEmpty?.throwable?.message) {
                        payloads.add(PayloadType.ERROR)
                    }
                }

                is ExtendedStatisticsTestsListItemPresentationEntity.Item -> {
                    // Unreachable in practice after the class checks above. A null return makes
                    // RecyclerView do a full bind.
                    val newItem = newItem as? ExtendedStatisticsTestsListItemPresentationEntity.Item ?: return null

                    if (oldItem.statisticItem.user?.fullName != newItem.statisticItem.user?.fullName) {
                        payloads.add(PayloadType.USER_NAME)
                    }
                    if (oldItem.statisticItem.user?.role != newItem.statisticItem.user?.role) {
                        payloads.add(PayloadType.USER_ROLE)
                    }
                    if (oldItem.statisticItem.totalAnswers != newItem.statisticItem.totalAnswers) {
                        payloads.add(PayloadType.TOTAL_ANSWERS)
                    }
                    if (oldItem.statisticItem.category.id != newItem.statisticItem.category.id) {
                        payloads.add(PayloadType.CATEGORY)
                    }
                }

                else -> Unit
            }
            // Always returns a holder, even an empty one. An empty holder asks for a full bind, as
            // with footer rows.
            return PayloadsHolder(payloads)
        }
    }

    /**
     * Lists the parts of a row to redraw. An empty list means all of them.
     */
    class PayloadsHolder(val items: List<PayloadType> = mutableListOf()) {
        /**
         * For example, holders [TOTAL_ANSWERS] and [CATEGORY] are merged to [TOTAL_ANSWERS,
         * CATEGORY]. Binding with that redraws the progress texts and the category, but not the
         * name or role.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean = items.isEmpty() || items.contains(payloadType)
    }

    /**
     * ERROR applies only to the empty row; the others apply only to statistics rows.
     */
    enum class PayloadType {
        USER_NAME, USER_ROLE, TOTAL_ANSWERS, CATEGORY, ERROR
    }

    /**
     * The full-bind path: bindHolder's default empty holder redraws every part.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindHolder(holder, position)


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // All PayloadsHolder payloads are merged; an empty holder among them means a full bind. A
        // non-PayloadsHolder payload, or an empty list, goes to super,
        // which ends in the two-argument onBindViewHolder and so a full bind.
        if (payloads.isNotEmpty() && payloads.all { it is PayloadsHolder }) {
            // The all check above guarantees this keeps every payload.
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            // An empty holder in the list means a full bind was asked for, and that outranks any
            // partial list. Otherwise duplicates from several holders are dropped.
            val merged = if (holders.any { it.items.isEmpty() }) PayloadsHolder()
            else PayloadsHolder(holders.flatMap { it.items }.distinct())
            bindHolder(holder, position, merged)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Binds only when the holder and item subtypes agree; footer and unknown holders are left as
     * inflated.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder(),
    ) {
        // The item is looked up by position at bind time, so it reflects the list most recently
        // submitted to the adapter.
        getItem(position)?.let { item ->
            when (holder) {
                is EmptyItemViewHolder -> {
                    (item as? ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem)
                        ?.let { holder.onBind(it, payloads) }
                }

                is ItemViewHolder -> {
                    (item as? ExtendedStatisticsTestsListItemPresentationEntity.Item)
                        ?.let { holder.onBind(it, payloads) }
                }
                else -> {}
            }
        }
    }
}
