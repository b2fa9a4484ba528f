/*
 * Shows a practice statistics list in a RecyclerView with four kinds of rows: a general summary
 * row, category rows, a footer spacer and a full-screen empty or error row. Each row's view type
 * is the layout resource it uses, so onCreateViewHolder inflates viewType directly and picks a
 * holder from it. On bind, the item and holder are matched by type, and the holder fills only the
 * fields its PayloadsHolder asks for. An empty PayloadsHolder means every field. CALLBACK matches
 * rows by class and, for statistics rows, by categoryId, and builds the payload that reaches the
 * partial bind.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticItemBinding
import com.zaltador.mrtomato.databinding.CellStatisticsGeneralItemBinding
import com.zaltador.mrtomato.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * ListAdapter runs CALLBACK against each submitted list. A row whose contents differ is then
 * rebound with whatever payload getChangePayload returned.
 */
class PersonnelPracticeStatisticRecyclerAdapter :
    ListAdapter<PersonnelStatisticsPracticeListItemPresentationEntity, RecyclerView.ViewHolder>(
        CALLBACK()
    ) {
    /**
     * The view type constants are layout IDs, so each row kind gets its own value with no separate
     * mapping. onCreateViewHolder can pass viewType straight to inflate.
     */
    companion object {
        const val VIEW_TYPE_GENERAL_ITEM = R.layout.cell_statistics_general_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_CATEGORY_ITEM = R.layout.cell_statistic_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * A null item or an unmatched subtype maps to the unknown layout. That layout is bound to a
     * holder that displays nothing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            null ->
                VIEW_TYPE_UNKNOWN
            is PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem ->
                VIEW_TYPE_EMPTY
            is PersonnelStatisticsPracticeListItemPresentationEntity.FooterItem ->
                VIEW_TYPE_FOOTER
            is PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem ->
                VIEW_TYPE_CATEGORY_ITEM
            is PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem ->
                VIEW_TYPE_GENERAL_ITEM
            else ->
                VIEW_TYPE_UNKNOWN
        }
    }

    /**
     * The view is inflated before the holder is chosen. Each binding's bind() then attaches to
     * that inflated view, so the layout and the binding class must agree for each type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(
                CellListEmptyFullScreenViewBinding.bind(view)
            )
            VIEW_TYPE_GENERAL_ITEM -> GeneralItemViewHolder(
                CellStatisticsGeneralItemBinding.bind(view)
            )
            VIEW_TYPE_CATEGORY_ITEM -> ItemViewHolder(
                CellStatisticItemBinding.bind(view)
            )
            // Footer and unknown rows are plain holders with no binding. bindHolder skips them
            // through its else branch.
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is bound partially. Anything else, including several
        // payloads or Unit from getChangePayload, goes to super, which falls back to the full bind
        // above.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The default empty PayloadsHolder makes isNeedToUpdate return true for every PayloadType.
     * That is how a full bind fills every field.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // A null item binds nothing. The safe casts below also skip a holder whose item is of
        // another kind, rather than throwing.
        getItem(position)?.let { item ->
            when {
                holder is GeneralItemViewHolder ->
                    (item as? PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem)?.let { viewItem ->
                        holder.onBind(viewItem, payloads)
                    }
                holder is EmptyItemViewHolder ->
                    (item as? PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem)?.let { viewItem ->
                        holder.onBind(viewItem, payloads)
                    }
                holder is ItemViewHolder ->
                    (item as? PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem)?.let { viewItem ->
                        holder.onBind(viewItem, payloads)
                    }
                else -> {}
            }
        }
    }

    class GeneralItemViewHolder(
        private val binding: CellStatisticsGeneralItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The percentage text and the visibility are under separate payload types. For example, a
         * payload of only TOTAL_ANSWERS toggles which text shows but leaves the old percentage
         * text in place.
         */
        fun onBind(
            item: PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem,
            payloads: PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS)) {
                // roundToInt rounds half away from zero, so 66.5 shows as "67%". It throws if the
                // value is NaN.
                val correctPercentage = item.statisticItem.correctPercentage.roundToInt()
                binding.overallPercentsTextView.text = "$correctPercentage%"
            }
            if (payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)) {
                val hasAnswers =
                    item.statisticItem.totalAnswers > 0
                // Exactly one of the percentage text and the not-passed text is visible. With
                // totalAnswers 0, only the not-passed text shows.
                binding.overallPercentsTextView.isVisible = hasAnswers
                binding.notPassedTextView.text = itemView.context.getString(R.string.PRACTICE_NOT_PASSED_YET)
                binding.notPassedTextView.isVisible = !hasAnswers
            }
        }
    }

    class ItemViewHolder(
        private val binding: CellStatisticItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem,
            payloads: PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                // CATEGORY_NAME is tested here, but a full bind with an empty payload sets it as
                // well.
                binding.categoryTextView.text = item.statisticItem.categoryName
            }
            if (payloads.isNeedToUpdate(PayloadType.LAST_ACTIVITY)) {
                // A null or empty lastActivityDateTime gives an empty label, and the date is not
                // parsed.
                val minutesAgo = if (!TextUtils.isEmpty(
                        item.statisticItem.lastActivityDateTime
                    )
                ) {
                    try {
                        // The pattern has no zone field, so the text is read as UTC through the
                        // zone passed to DateUtils.parseDate. For example,
                        // "2020-01-02T03:04:05.678" fits this pattern.
                        val format =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                        // The !! is reached only after the isEmpty check has ruled out null. A
                        // null parse result throws on parsedDate!! and is caught below, leaving an
                        // empty label.
                        val parsedDate = DateUtils.parseDate(
                            item.statisticItem.lastActivityDateTime!!,
                            format,
                            TimeZone.getTimeZone("UTC")
                        )
                        val dateDiff =
                            DateUtils.getDateDiff(parsedDate!!)
                        with(itemView.context.resources) {
                            // The label appends only the largest non-zero unit to the
                            // LAST_ACTIVITY prefix. For example, yearsDiff 0, monthsDiff 0 and
                            // weeksDiff 2 gives the WEEKS_AGO text with 2. If years through hours
                            // are all zero, minutes are shown, even when they are 0.
                            getString(R.string.LAST_ACTIVITY) + if (dateDiff.yearsDiff > 0) getString(
                                R.string.YEARS_AGO,
                                dateDiff.yearsDiff
                            )
                            else if (dateDiff.monthsDiff > 0)
                                getString(R.string.MONTHS_AGO, dateDiff.monthsDiff)
                            else if (dateDiff.weeksDiff > 0)
                                getString(R.string.WEEKS_AGO, dateDiff.weeksDiff)
                            else if (dateDiff.daysDiff > 0)
                                getString(R.string.DAYS_AGO, dateDiff.daysDiff)
                            else if (dateDiff.hoursDiff > 0)
                                getString(R.string.HOURS_AGO, dateDiff.hoursDiff)
                            else
                                getString(R.string.MINUTES_AGO, dateDiff.minutesDiff)
                        }
                    } catch (ignore: Exception) {
                        ""
                    }
                } else ""
                // The view is made visible even when the label is empty, so a parse failure shows
                // a blank line rather than hiding the view.
                binding.lastActivityTextView.visibility = View.VISIBLE
                binding.lastActivityTextView.text = minutesAgo
            }
            if (payloads.isNeedToUpdate(PayloadType.COVERAGE_PERCENTAGE)) {
                val coveragePercentage =
                    item.statisticItem.coveragePercentage.roundToInt()
                // The coverage value drives the bar's secondary progress. The correct percentage
                // drives its primary progress in the block below.
                with(binding) {
                    statisticsCoverageTextView.text = "$coveragePercentage%"
                    horizontalProgressBar.secondaryProgress = coveragePercentage
                }
            }
            // Either payload type refreshes the whole answers block, because the text depends on
            // both totalAnswers and correctPercentage.
            if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS) ||
                payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)
            ) {
                val hasTotal =
                    item.statisticItem.totalAnswers > 0
                val correctPercentage =
                    item.statisticItem.correctPercentage.roundToInt()
                with(binding) {
                    // With no answers the percentage text is cleared, and the description switches
                    // to the not-passed text.
                    statisticsAnswersTextView.text = if (hasTotal) "$correctPercentage%" else null
                    statisticsAnswersDescTextView.text =
                        if (hasTotal) itemView.context.getString(R.string.CORRECT_SMALL) else itemView.context.getString(
                            R.string.PRACTICE_NOT_PASSED_YET
                        )
                    // The progress is set from correctPercentage even when totalAnswers is 0.
                    horizontalProgressBar.progress = correctPercentage
                }
            }
        }
    }

    class FooterItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    /**
     * Holder for the full-screen row that shows either "no statistics" or an unknown error.
     */
    class EmptyItemViewHolder(
        private val binding: CellListEmptyFullScreenViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            // The image is set on every bind, whatever the payload.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
            if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                // Only whether throwable is null picks the text. The message itself is never
                // shown, so two errors with different messages look the same.
                binding.emptyViewTextView.text =
                    itemView.context.getString(
                        if (item.throwable == null)
                            R.string.NO_STATISTICS
                        else
                            R.string.ERROR_UNKNOWN
                    )
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CALLBACK : DiffUtil.ItemCallback<PersonnelStatisticsPracticeListItemPresentationEntity>() {

        /**
         * Rows of different classes are never the same item. All empty rows count as one item, and
         * so do all footers. Statistics rows are the same item when their categoryId matches.
         */
        override fun areItemsTheSame(
            oldItem: PersonnelStatisticsPracticeListItemPresentationEntity,
            newItem: PersonnelStatisticsPracticeListItemPresentationEntity
        ): Boolean {
            if (oldItem::class != newItem::class)
                return false
            // This when has no else branch, so its four subtypes cover every item. The class check
            // above means the safe casts below do not fail.
            return when (oldItem) {
                is PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem,
                is PersonnelStatisticsPracticeListItemPresentationEntity.FooterItem -> true
                is PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem -> {
                    val newItemLocal =
                        newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem
                            ?: return false
                    return oldItem.statisticItem.categoryId == newItemLocal.statisticItem.categoryId
                }
                is PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem -> {
                    val newItemLocal =
                        newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem
                            ?: return false
                    return oldItem.statisticItem.categoryId == newItemLocal.statisticItem.categoryId
                }
            }
        }

        /**
         * The answer says whether a matched row needs rebinding. If it returns false, DiffUtil
         * calls getChangePayload for that pair.
         */
        override fun areContentsTheSame(
            oldItem: PersonnelStatisticsPracticeListItemPresentationEntity,
            newItem: PersonnelStatisticsPracticeListItemPresentationEntity
        ): Boolean {
            if (oldItem::class != newItem::class)
                return false
            // Two empty rows match when both lack a throwable, or both have one with an equal
            // message. Two different exceptions with the same message therefore cause no rebind.
            return when (oldItem) {
                is PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem ->
                    (oldItem.throwable == null) == ((newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem)?.throwable == null) &&
                            (oldItem.throwable?.message) == (newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem)?.throwable?.message
                is PersonnelStatisticsPracticeListItemPresentationEntity.FooterItem -> true
                is PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem -> {
                    val newItemLocal =
                        newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem
                            ?: return false
                    // For summary rows, coveragePercentage is not compared, so a change only to it
                    // triggers no rebind.
                    when {
                        oldItem.statisticItem.categoryId != newItemLocal.statisticItem.categoryId ||
                                oldItem.statisticItem.totalAnswers != newItemLocal.statisticItem.totalAnswers ||
                                oldItem.statisticItem.totalQuestions != newItemLocal.statisticItem.totalQuestions ||
                                oldItem.statisticItem.correctPercentage != newItemLocal.statisticItem.correctPercentage -> return false
                    }
                    return true
                }
                is PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem -> {
                    val newItemLocal =
                        newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem
                            ?: return false
                    when {
                        oldItem.statisticItem.categoryId != newItemLocal.statisticItem.categoryId ||
                                oldItem.statisticItem.categoryName != newItemLocal.statisticItem.categoryName ||
                                oldItem.statisticItem.coveragePercentage != newItemLocal.statisticItem.coveragePercentage ||
                                oldItem.statisticItem.lastActivityDateTime != newItemLocal.statisticItem.lastActivityDateTime ||
                                oldItem.statisticItem.totalAnswers != newItemLocal.statisticItem.totalAnswers ||
                                oldItem.statisticItem.totalQuestions != newItemLocal.statisticItem.totalQuestions ||
                                oldItem.statisticItem.correctPercentage != newItemLocal.statisticItem.correctPercentage -> return false
                    }
                    return true
                }
            }
        }

        /**
         * The result reaches onBindViewHolder as the single payload. A PayloadsHolder leads to a
         * partial bind, and Unit or null to a full bind.
         */
        override fun getChangePayload(
            oldItem: PersonnelStatisticsPracticeListItemPresentationEntity,
            newItem: PersonnelStatisticsPracticeListItemPresentationEntity
        ): Any? {
            val payloadList = ArrayList<PayloadType>()
            // For an empty row, ERROR is added when the messages differ. If only the null-ness
            // changes and both messages are null, the list stays empty. The empty PayloadsHolder
            // then updates every field, including ERROR.
            when (oldItem) {
                is PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem ->
                    if (oldItem.throwable?.message != (newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem)?.throwable?.message)
                        payloadList.add(PayloadType.ERROR)
                is PersonnelStatisticsPracticeListItemPresentationEntity.FooterItem -> {
                }
                is PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem -> {
                    val newItemLocal =
                        newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem
                            ?: return null
                    when {
                        oldItem.statisticItem.coveragePercentage != newItemLocal.statisticItem.coveragePercentage ->
                            payloadList.add(PayloadType.COVERAGE_PERCENTAGE)
                    }
                    when {
                        oldItem.statisticItem.correctPercentage != newItemLocal.statisticItem.correctPercentage ->
                            payloadList.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
                    }
                    when {
                        oldItem.statisticItem.totalAnswers != newItemLocal.statisticItem.totalAnswers ->
                            payloadList.add(PayloadType.TOTAL_ANSWERS)
                    }
                    // Not a PayloadsHolder, so the holder is rebound in full
                    return Unit
                }
                is PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem -> {
                    val newItemLocal =
                        newItem as? PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem
                            ?: return null
                    when {
                        oldItem.statisticItem.categoryName != newItemLocal.statisticItem.categoryName ->
                            payloadList.add(PayloadType.COVERAGE_PERCENTAGE)
                    }
                    when {
                        oldItem.statisticItem.coveragePercentage != newItemLocal.statisticItem.coveragePercentage ->
                            payloadList.add(PayloadType.COVERAGE_PERCENTAGE)
                    }
                    when {
                        oldItem.statisticItem.correctPercentage != newItemLocal.statisticItem.correctPercentage ->
                            payloadList.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
                    }
                    when {
                        oldItem.statisticItem.lastActivityDateTime != newItemLocal.statisticItem.lastActivityDateTime ->
                            payloadList.add(PayloadType.LAST_ACTIVITY)
                    }
                    when {
                        oldItem.statisticItem.totalAnswers != newItemLocal.statisticItem.totalAnswers ->
                            payloadList.add(PayloadType.TOTAL_ANSWERS)
                    }
                    // Not a PayloadsHolder, so the holder is rebound in full
                    return Unit
                }
            }
            // Only the empty and footer branches reach this line. For a footer the list is empty,
            // and bindHolder ignores footer holders anyway.
            return PayloadsHolder(payloadList)
        }
    }

    /**
     * Each constant guards one group of view updates in the holders' onBind methods.
     */
    enum class PayloadType {
        CATEGORY_NAME,
        LAST_ACTIVITY,
        COVERAGE_PERCENTAGE,
        CORRECT_ANSWERS_PERCENTS,
        TOTAL_ANSWERS,
        ERROR
    }

    /**
     * The list of fields to refresh. The default empty list stands for a full bind.
     */
    class PayloadsHolder(val items: List<PayloadType> = ArrayList()) {

        /**
         * An empty list returns true for every type. Otherwise only the listed types return true;
         * for example, [ERROR] returns false for TOTAL_ANSWERS.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }
}
