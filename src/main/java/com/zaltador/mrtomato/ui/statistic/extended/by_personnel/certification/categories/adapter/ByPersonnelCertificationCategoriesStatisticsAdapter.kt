/*
 * Shows certification statistics per category in a RecyclerView list built from four item kinds:
 * an empty or error placeholder, a general summary, one row per category and a footer. Submitted
 * lists are diffed by CALLBACK, which matches items by kind and, for summary and category rows, by
 * statistic id; when contents differ, getChangePayload picks the payload. onBindViewHolder sends a
 * single PayloadsHolder payload to bindHolder for a partial update and anything else to a full
 * bind, and bindHolder hands the item to the view holder of the matching type. Each holder calls
 * PayloadsHolder.isNeedToUpdate to decide which views to refresh, and an empty holder means
 * refresh all.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticItemBinding
import com.zaltador.mrtomato.databinding.CellStatisticsGeneralItemBinding
import kotlin.math.roundToInt

class ByPersonnelCertificationCategoriesStatisticsAdapter :
    ListAdapter<PersonnelStatisticsCertificationCategoriesListItemPresentationEntity, ViewHolder>(
        CALLBACK()
    ) {

    /**
     * View types are the layout resource ids themselves, so onCreateViewHolder can inflate
     * viewType directly; each type points at a different layout, so no two types collide.
     */
    companion object {
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_GENERAL_ITEM = R.layout.cell_statistics_general_item
        const val VIEW_TYPE_CATEGORY_ITEM = R.layout.cell_statistic_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
    }

    /**
     * Maps each item's kind to its layout id; an item of any other kind gets the unknown layout
     * and a holder that is never bound.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> VIEW_TYPE_GENERAL_ITEM
            is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY_ITEM
            is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false because RecyclerView attaches the view itself; the same
        // view is then passed to the binding class for its type.
        val view = layoutInflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            VIEW_TYPE_GENERAL_ITEM -> GeneralItemViewHolder(CellStatisticsGeneralItemBinding.bind(view))
            VIEW_TYPE_CATEGORY_ITEM -> ItemViewHolder(CellStatisticItemBinding.bind(view))
            // Footer and unknown holders only wrap the view; bindHolder has no branch for them, so
            // their layouts are never changed after inflation.
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Full bind: bindHolder falls back to the default empty PayloadsHolder, whose
        // isNeedToUpdate is true for every type, so all views are set.
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only a single payload is read. If it is not a PayloadsHolder (for example Unit from
        // getChangePayload, several payloads, or no payload at all), super rebinds through the
        // two-argument onBindViewHolder.
        val payload = payloads.singleOrNull()

        if (payload is PayloadsHolder) {
            bindHolder(holder, position, payload)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Hands the item at position to the holder of the matching type. Both checks must hold for a
     * branch to run, so any mismatch, a footer or an unknown item binds nothing.
     */
    private fun bindHolder(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // A null item is not bound, and the holder keeps its previous content.
        val item = getItem(position) ?: return

        when {
            item is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem
                    && holder is EmptyItemViewHolder -> {
                holder.onBind(item, payloads)
            }
            item is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem
                    && holder is GeneralItemViewHolder -> {
                holder.onBind(item, payloads)
            }
            item is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem
                    && holder is ItemViewHolder -> {
                holder.onBind(item, payloads)
            }
        }
    }

    /**
     * An empty list means everything needs updating, so both the default full bind and a diff
     * payload that flagged nothing refresh every view; a non-empty list limits the refresh to the
     * listed types. Example: items [ERROR] makes isNeedToUpdate(ERROR) true and
     * isNeedToUpdate(TOTAL_ANSWERS) false.
     */
    class PayloadsHolder(val items: List<PayloadType> = listOf()) {
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Each value names a group of views that a partial bind may refresh on its own.
     */
    enum class PayloadType {
        CATEGORY_NAME,
        CORRECT_ANSWERS_PERCENTS,
        TOTAL_ANSWERS,
        ERROR
    }

    inner class UnknownItemViewHolder(view: View) : ViewHolder(view)

    class FooterItemViewHolder(view: View) : ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        ViewHolder(binding.root) {

        fun onBind(
            item: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            val context = binding.root.context
            binding.apply {
                // The image is set on every bind, partial or full, because it does not depend on
                // the item.
                imageView.setImageResource(R.drawable.ic_no_menu_items)

                if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                    // A null throwable means there is no data, shown as the no-statistics text;
                    // any throwable, whatever its message, shows the same unknown-error text.
                    emptyViewTextView.text =
                        context.getString(
                            if (item.throwable == null) R.string.NO_STATISTICS
                            else R.string.ERROR_UNKNOWN
                        )
                }
            }
        }
    }

    class GeneralItemViewHolder(private val binding: CellStatisticsGeneralItemBinding) :
        ViewHolder(binding.root) {

        fun onBind(
            item: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem,
            payloads: PayloadsHolder
        ) {
            val context = binding.root.context
            binding.apply {
                if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS)) {
                    // roundToInt rounds to the nearest whole number, with halves going up: 66.5
                    // becomes 67 and is shown as 67%.
                    val correctPercent = item.statisticItem.correctPercentage.roundToInt()
                    overallPercentsTextView.text = "$correctPercent%"
                }

                if (payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)) {
                    // The percent text's visibility is set only here, so an update that carries
                    // just CORRECT_ANSWERS_PERCENTS changes the number but keeps the visibility
                    // set before. With totalAnswers 0 the percent is hidden and the not-passed
                    // text is shown; with 1 or more it is the reverse.
                    val hasAnswers = item.statisticItem.totalAnswers > 0
                    overallPercentsTextView.isVisible = hasAnswers
                    notPassedTextView.text =
                        context.getString(R.string.CERTIFICATION_NOT_PASSED_YET)
                    notPassedTextView.isVisible = !hasAnswers
                }
            }
        }
    }

    class ItemViewHolder(private val binding: CellStatisticItemBinding) :
        ViewHolder(binding.root) {

        /**
         * Runs once per holder; onBind never touches these two views, so they stay hidden however
         * often the holder is recycled.
         */
        init {
            // Coverage is not shown in this list
            binding.statisticsCoverageTextView.isVisible = false
            binding.statisticsCoverageDescrTextView.isVisible = false
        }

        fun onBind(
            item: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem,
            payloads: PayloadsHolder
        ) {
            val context = binding.root.context
            binding.apply {
                if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                    categoryTextView.text = item.statisticItem.name
                }

                // Either flag refreshes all answer views together, because the text, the
                // description and the progress each depend on both hasAnswers and the rounded
                // percent.
                if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS)
                    || payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)
                ) {
                    val hasAnswers = item.statisticItem.totalAnswers > 0
                    val correctPercent = item.statisticItem.correctPercentage.roundToInt()
                    // Example: totalAnswers 12 and correctPercentage 74.6 give "75%", the correct
                    // description, progress 75 and secondary progress 100; totalAnswers 0 clears
                    // the text, shows the not-passed description and sets secondary progress to 0,
                    // while progress still takes the rounded percent.
                    statisticsAnswersTextView.text =
                        if (hasAnswers) "$correctPercent%"
                        else null

                    statisticsAnswersDescTextView.text =
                        context.getString(
                            if (hasAnswers) R.string.CORRECT_SMALL
                            else R.string.CERTIFICATION_NOT_PASSED_YET
                        )

                    horizontalProgressBar.progress = correctPercent
                    horizontalProgressBar.secondaryProgress = if (hasAnswers) 100 else 0
                }
            }
        }
    }

    /**
     * Drives the ListAdapter diff: areItemsTheSame decides whether a row is the same entry,
     * areContentsTheSame decides whether it must be rebound, and getChangePayload is consulted
     * only for pairs that pass the first check and fail the second.
     */
    class CALLBACK :
        ItemCallback<PersonnelStatisticsCertificationCategoriesListItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity,
            newItem: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity
        ): Boolean {
            // Different kinds never match. Within a kind, any two empty items or any two footers
            // count as the same entry, while general and category items match only on
            // statisticItem.id, so a changed id is a removal plus an insertion rather than a
            // change.
            return when {
                oldItem::class == newItem::class -> when (oldItem) {
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> true
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> {
                        val newItem2 =
                            (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem)
                        newItem2 != null && oldItem.statisticItem.id == newItem2.statisticItem.id
                    }
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> {
                        val newItem2 =
                            (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem)
                        newItem2 != null && oldItem.statisticItem.id == newItem2.statisticItem.id
                    }
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> true
                }
                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItem: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity,
            newItem: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity
        ): Boolean {
            // For general and category rows, the compared fields are the id plus exactly the
            // fields the holders display, so a difference anywhere else in statisticItem does not
            // cause a rebind. Footers always compare equal.
            return when {
                oldItem::class == newItem::class -> when (oldItem) {
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> {
                        val newItem2 =
                            (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem)
                        // Error presence and error messages are compared. Two different throwables
                        // with the same message, or two null throwables, count as equal content.
                        (oldItem.throwable == null) == (newItem2?.throwable == null)
                                && oldItem.throwable?.message == newItem2?.throwable?.message
                    }
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> {
                        val newItem2 =
                            (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem)
                        // Example: old and new general items with id 3 and 20 answers, but
                        // percentages of 50.0 and 55.0, differ here and go on to getChangePayload.
                        newItem2 != null && oldItem.statisticItem.id == newItem2.statisticItem.id
                                && oldItem.statisticItem.totalAnswers == newItem2.statisticItem.totalAnswers
                                && oldItem.statisticItem.correctPercentage == newItem2.statisticItem.correctPercentage
                    }
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> {
                        val newItem2 =
                            (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem)
                        newItem2 != null && oldItem.statisticItem.id == newItem2.statisticItem.id
                                && oldItem.statisticItem.name == newItem2.statisticItem.name
                                && oldItem.statisticItem.totalAnswers == newItem2.statisticItem.totalAnswers
                                && oldItem.statisticItem.correctPercentage == newItem2.statisticItem.correctPercentage
                    }
                    is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> true
                }
                else -> false
            }
        }

        /**
         * Builds the partial-update payload. Only empty and footer items reach the final
         * PayloadsHolder: an empty item carries ERROR when its error presence or message changed,
         * and a footer always carries an empty list. General and category items return Unit when
         * the new item is of the same kind and null otherwise; either way, onBindViewHolder ends
         * in a full bind for them.
         */
        override fun getChangePayload(
            oldItem: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity,
            newItem: PersonnelStatisticsCertificationCategoriesListItemPresentationEntity
        ): Any? {
            val changesList = mutableListOf<PayloadType>()

            when (oldItem) {
                is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> {
                    val newItem2 =
                        (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem)
                    // Presence and message are compared, matching areContentsTheSame for EmptyItem.
                    if ((oldItem.throwable == null) != (newItem2?.throwable == null)
                        || oldItem.throwable?.message != newItem2?.throwable?.message
                    ) {
                        changesList.add(PayloadType.ERROR)
                    }
                }
                is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> {
                    val newItem2 =
                        (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem)
                    if (newItem2 != null) {
                        if (oldItem.statisticItem.correctPercentage != newItem2.statisticItem.correctPercentage) {
                            changesList.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
                        }
                        if (oldItem.statisticItem.totalAnswers != newItem2.statisticItem.totalAnswers) {
                            changesList.add(PayloadType.TOTAL_ANSWERS)
                        }
                        // Not a PayloadsHolder, so the item is rebound in full
                        return Unit
                    }
                    // Null gives no payload, so onBindViewHolder falls back to super and a full
                    // bind.
                    return null
                }
                is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> {
                    val newItem2 =
                        (newItem as? PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem)
                    if (newItem2 != null) {
                        if (oldItem.statisticItem.name != newItem2.statisticItem.name) {
                            changesList.add(PayloadType.CATEGORY_NAME)
                        }
                        if (oldItem.statisticItem.correctPercentage != newItem2.statisticItem.correctPercentage) {
                            changesList.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
                        }
                        if (oldItem.statisticItem.totalAnswers != newItem2.statisticItem.totalAnswers) {
                            changesList.add(PayloadType.TOTAL_ANSWERS)
                        }
                        // Not a PayloadsHolder, so the item is rebound in full
                        return Unit
                    }
                    return null
                }
                is PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> { }
            }

            // Example: an empty item whose throwable goes from null to an error yields
            // PayloadsHolder([ERROR]), so only the message text is reset; for a footer the list
            // stays empty, which means a full refresh.
            return PayloadsHolder(changesList)
        }
    }
}
