/*
 * Shows per-user exam certification statistics in a RecyclerView, along with a full-screen empty
 * or error cell and a footer spacer. Each list entry's subtype selects a layout resource id. That
 * id doubles as the view type and is inflated directly in onCreateViewHolder, then wrapped in a
 * matching holder. When a new list is submitted, CALLBACK diffs old and new entries and reports
 * what changed as a payload. onBindViewHolder binds a lone PayloadsHolder partially and treats
 * anything else as a full bind, where an empty PayloadsHolder refreshes every field. Row taps
 * reach onItemClick with the tapped row's statistic entity.
 */
package com.zaltador.mrtomato.ui.statistic.extended.exams.adapter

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
import com.zaltador.mrtomato.databinding.CellStatisticExtendedExamItemBinding
import com.zaltador.mrtomato.ui.statistic.entity.CertificationUsersStatItemViewEntity
import com.zaltador.mrtomato.utils.Logger

class ExtendedStatisticsExamsRecyclerAdapter
    : ListAdapter<ExtendedStatisticsExamsListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    // Names the parts of a cell that a partial bind may refresh; each onBind checks one of these
    // before touching the matching views.
    enum class PayloadType {
        USER_NAME,
        USER_ROLE,
        PASSED_CERTIFICATIONS_COUNT,
        ERROR
    }

    // Carries the changed parts from getChangePayload to onBind. An empty list means a full bind,
    // so isNeedToUpdate answers true for every type; otherwise only the listed types refresh. For
    // example, PayloadsHolder(mutableListOf(ERROR)) updates the empty-view text, while a check for
    // USER_NAME against it returns false.
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    // Set by the owner to receive the statistic entity of a tapped Item row; while it is null,
    // taps do nothing.
    var onItemClick: ((CertificationUsersStatItemViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Returns the layout id itself as the view type, so onCreateViewHolder can inflate it
        // without a lookup; the values equal the companion constants.
        return when (getItem(position)) {
            is ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem -> {
                R.layout.cell_list_empty_full_screen_view
            }
            is ExtendedStatisticsExamsListItemPresentationEntity.Item -> {
                R.layout.cell_statistic_extended_exam_item
            }
            is ExtendedStatisticsExamsListItemPresentationEntity.FooterItem -> {
                R.layout.cell_empty_footer_16dp_view
            }
            else -> R.layout.cell_list_unknown_view
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view: View = layoutInflater.inflate(viewType, parent, false)

        // Picks the holder by the same layout id; a view type matching none of the known ids is
        // still inflated and kept in a holder that binds nothing.
        return when (viewType) {
            R.layout.cell_empty_footer_16dp_view -> {
                FooterItemViewHolder(view)
            }
            R.layout.cell_list_empty_full_screen_view -> {
                val binding = CellListEmptyFullScreenViewBinding.bind(view)
                EmptyItemViewHolder(binding)
            }
            R.layout.cell_statistic_extended_exam_item -> {
                val binding = CellStatisticExtendedExamItemBinding.bind(view)
                ItemViewHolder(binding)
            }
            else -> UnknownItemViewHolder(view)
        }
    }

    // Full bind: bindHolder falls back to its default empty PayloadsHolder, which refreshes every
    // field.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is bound partially. Anything else, including several
        // payloads or the Unit returned for Item changes, goes to super, which performs a full bind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    // Dispatches by holder type and checks the item's subtype with a safe cast, so a holder paired
    // with an item of another subtype is left untouched; footer and unknown holders have nothing
    // to bind.
    private fun bindHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()
    ) {
        getItem(position)?.let { item ->
            when (holder) {
                is EmptyItemViewHolder -> {
                    (item as? ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem)?.let { data ->
                        holder.onBind(data, payloads)
                    }
                }
                is ItemViewHolder -> {
                    (item as? ExtendedStatisticsExamsListItemPresentationEntity.Item)?.let { data ->
                        holder.onBind(data, payloads)
                    }
                }
                else -> {}
            }
        }
    }

    // Inner so the click listener can read the adapter's currentList and onItemClick.
    inner class ItemViewHolder(
        private val binding: CellStatisticExtendedExamItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is set once per holder and looks the item up at tap time, so it follows
            // rebinding; when the holder has no position, adapterPosition is -1, getOrNull returns
            // null and nothing is invoked.
            itemView.setOnClickListener {
                (currentList.getOrNull(adapterPosition) as? ExtendedStatisticsExamsListItemPresentationEntity.Item)?.let {
                    onItemClick?.invoke(it.statisticItem)
                }
            }
        }

        fun onBind(
            item: ExtendedStatisticsExamsListItemPresentationEntity.Item,
            payloads: PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.USER_NAME)) {
                binding.nameTextView.text = item.statisticItem.user.fullName
            }

            if (payloads.isNeedToUpdate(PayloadType.USER_ROLE)) {
                // Fallback colours, used when the role is missing, has no colour, or its colour
                // string fails to parse.
                val white = ContextCompat.getColor(itemView.context, R.color.tm_white)
                val gray10 = ContextCompat.getColor(itemView.context, R.color.tm_gray_10)
                var fontColor = item.statisticItem.user.role?.fontColor?.let {
                    try {
                        // The stored colour is hex without a leading hash, so one is prepended
                        // before parsing; a malformed value throws, gets logged and yields null,
                        // letting the fallback apply.
                        Color.parseColor("#$it")
                    } catch (e: Throwable) {
                        Logger.logErrorMessage("Error parsing role fontColor: $it", e)
                        null
                    }
                }
                var backgroundColor =
                    item.statisticItem.user.role?.backgroundColor?.let { color ->
                        try {
                            Color.parseColor("#$color")
                        } catch (e: Throwable) {
                            Logger.logErrorMessage("Error parsing role backgroundColor: $color", e)
                            null
                        }
                    }

                // With no role, the label text becomes null while the fallback colours are still
                // applied to the text and card.
                binding.roleNameTextView.text = item.statisticItem.user.role?.name
                binding.roleNameTextView.setTextColor(fontColor ?: white)
                binding.roleCardView.setCardBackgroundColor(backgroundColor ?: gray10)
            }

            if (payloads.isNeedToUpdate(PayloadType.PASSED_CERTIFICATIONS_COUNT)) {
                binding.allAnswersTextView.text =
                    item.statisticItem.passedCertificationsCount.toString()
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(
        private val binding: CellListEmptyFullScreenViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            // The image is set on every bind, partial or full, because it never depends on the
            // item.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)

            if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                // A null throwable means loading finished with no data and shows the no-statistics
                // text; any throwable shows the generic error text.
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.throwable == null) R.string.NO_STATISTICS else R.string.ERROR_UNKNOWN
                )
            }
        }
    }

    // Diff rules for ListAdapter: the empty and footer entries each match any entry of their own
    // subtype, while statistic rows are paired by user.
    class CALLBACK : DiffUtil.ItemCallback<ExtendedStatisticsExamsListItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: ExtendedStatisticsExamsListItemPresentationEntity,
            newItem: ExtendedStatisticsExamsListItemPresentationEntity
        ): Boolean {
            return when {
                // Entries of different subtypes never match, which also lets the later branches
                // assume newItem shares oldItem's subtype.
                oldItem::class != newItem::class -> {
                    false
                }
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem -> {
                    true
                }
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.FooterItem -> {
                    true
                }
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.Item -> {
                    oldItem.statisticItem.user == (newItem as? ExtendedStatisticsExamsListItemPresentationEntity.Item)?.statisticItem?.user
                }
                else -> {
                    // Any subtype not listed above is not handled and fails loudly instead of
                    // being silently matched.
                    throw NoWhenBranchMatchedException()
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: ExtendedStatisticsExamsListItemPresentationEntity,
            newItem: ExtendedStatisticsExamsListItemPresentationEntity
        ): Boolean {
            return when {
                oldItem::class != newItem::class -> {
                    false
                }
                // Two empty entries match when both have or both lack a throwable and their
                // messages are equal; for example, old null against a new error with message "x"
                // differs, so the text is rebound.
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem -> {
                    (oldItem.throwable == null) ==
                            ((newItem as? ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem)?.throwable == null) &&
                            oldItem.throwable?.message ==
                            (newItem as? ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem)?.throwable?.message
                }
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.FooterItem -> {
                    true
                }
                // Rows match when both user and passed count are equal; since areItemsTheSame
                // already paired them by equal users, a differing count is what marks them
                // changed.
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.Item -> {
                    (newItem as? ExtendedStatisticsExamsListItemPresentationEntity.Item)?.let {
                        oldItem.statisticItem.user == it.statisticItem.user &&
                                oldItem.statisticItem.passedCertificationsCount == it.statisticItem.passedCertificationsCount
                    } ?: false
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        }

        /**
         * DiffUtil calls this only for pairs judged the same item but with different contents, so
         * footers, whose contents always match, never reach it.
         */
        override fun getChangePayload(
            oldItem: ExtendedStatisticsExamsListItemPresentationEntity,
            newItem: ExtendedStatisticsExamsListItemPresentationEntity
        ): Any? {
            val list = mutableListOf<PayloadType>()
            when {
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem -> {
                    // Only a changed message adds ERROR. If the old throwable is null and the new
                    // one has a null message, the messages are equal and the list stays empty; the
                    // empty PayloadsHolder then triggers a full refresh, which still shows the
                    // right text.
                    if (oldItem.throwable?.message !=
                        (newItem as? ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem)?.throwable?.message
                    ) {
                        list.add(PayloadType.ERROR)
                    }
                }
                oldItem is ExtendedStatisticsExamsListItemPresentationEntity.Item -> {
                    // Item changes are reported with a plain Unit payload, which leads to a full rebind
                    return (newItem as? ExtendedStatisticsExamsListItemPresentationEntity.Item)?.let {
                        if (oldItem.statisticItem.user?.fullName != it.statisticItem.user?.fullName) {
                            list.add(PayloadType.USER_NAME)
                        }
                        if (oldItem.statisticItem.user?.role != it.statisticItem.user?.role) {
                            list.add(PayloadType.USER_ROLE)
                        }
                        if (oldItem.statisticItem.passedCertificationsCount != it.statisticItem.passedCertificationsCount) {
                            list.add(PayloadType.PASSED_CERTIFICATIONS_COUNT)
                        }
                        Unit
                    }
                }
            }
            // Reached for empty entries; the resulting PayloadsHolder arrives as the single
            // payload that onBindViewHolder binds partially.
            return PayloadsHolder(list)
        }
    }

    companion object {
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_ITEM = R.layout.cell_statistic_extended_exam_item
    }
}
