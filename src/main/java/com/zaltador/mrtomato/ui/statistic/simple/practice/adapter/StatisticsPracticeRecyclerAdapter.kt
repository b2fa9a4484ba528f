/*
 * Feeds a RecyclerView of practice statistics from a list of sealed presentation items: an empty
 * or error state, an overall summary, one row per category, a reset row and a footer.
 * getItemViewType maps each item class to a layout resource ID, onCreateViewHolder inflates that
 * ID and wraps it in the matching holder, and bindHolder routes the item to that holder's onBind.
 * Binding is driven by a PayloadsHolder: an empty one refreshes every field, and a non-empty one
 * refreshes only the listed PayloadTypes. CALLBACK lets ListAdapter diff submitted lists and build
 * those payloads, and the reset row reads onResetClickListener on each click.
 */
package com.zaltador.mrtomato.ui.statistic.simple.practice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticItemBinding
import com.zaltador.mrtomato.databinding.CellStatisticsGeneralItemBinding
import com.zaltador.mrtomato.databinding.CellStatisticsResetItemBinding
import com.zaltador.mrtomato.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * ListAdapter keeps the current list, items arrive through submitList and are compared with
 * CALLBACK, so no list field is kept here.
 */
class StatisticsPracticeRecyclerAdapter :
    ListAdapter<StatisticsPracticeListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Called with no arguments whenever a reset row is tapped; while it is null, taps do nothing.
     * It can be set or replaced after rows exist, because ResetItemViewHolder reads it at click
     * time.
     */
    var onResetClickListener: (() -> Unit)? = null


    /**
     * Returns a layout resource ID rather than a small index, so onCreateViewHolder can inflate
     * the view type directly. A null item maps to VIEW_TYPE_UNKNOWN.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is StatisticsPracticeListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is StatisticsPracticeListItemPresentationEntity.GeneralItem -> VIEW_TYPE_GENERAL_ITEM
            is StatisticsPracticeListItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY_ITEM
            is StatisticsPracticeListItemPresentationEntity.ResetItem -> VIEW_TYPE_RESET_ITEM
            is StatisticsPracticeListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            null -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is itself a layout ID from the companion constants, so the view is inflated
        // before the holder type is chosen. attachToRoot is false because RecyclerView attaches
        // the view itself.
        val view = layoutInflater.inflate(viewType, parent, false)

        // Each binding's bind call expects the view inflated from its own layout, which holds
        // because the view type and the layout are the same ID. Any other ID, including
        // VIEW_TYPE_UNKNOWN, gets a plain UnknownItemViewHolder.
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
            VIEW_TYPE_RESET_ITEM -> ResetItemViewHolder(
                CellStatisticsResetItemBinding.bind(view)
            )
            // The footer has no binding class; it is a bare view with nothing to fill.
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind: the default empty PayloadsHolder makes every isNeedToUpdate check true, so
        // every field is written.
        bindHolder(holder, position)
    }

    /**
     * RecyclerView passes the payloads collected from getChangePayload here when a changed item is
     * rebound in place.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is bound partially. Anything else, including an empty or
        // merged list or the Unit returned by getChangePayload, goes to super, which performs a
        // full two-argument bind.
        if (payloads.size != 1 || payloads[0] !is PayloadsHolder) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        }
    }

    /**
     * Routes the item at position to its holder. Each branch checks the item class against the
     * holder class and returns without binding if they differ. Reset, footer and unknown rows have
     * no per-item data to bind.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // A null item ends the bind with nothing written.
        val item = getItem(position) ?: return
        when (holder) {
            is EmptyItemViewHolder -> {
                if (item !is StatisticsPracticeListItemPresentationEntity.EmptyItem) return
                holder.onBind(item, payloads) }
            is GeneralItemViewHolder -> {
                if (item !is StatisticsPracticeListItemPresentationEntity.GeneralItem) return
                holder.onBind(item, payloads) }
            is ItemViewHolder -> {
                if (item !is StatisticsPracticeListItemPresentationEntity.CategoryItem) return
                holder.onBind(item, payloads)
            }
            is ResetItemViewHolder -> { /** Do nothing */ }
            is FooterItemViewHolder -> { /** Do nothing */ }
            is UnknownItemViewHolder -> { /** Do nothing */ }
            else -> {}
        }
    }

    inner class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: StatisticsPracticeListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            // The image is set on every bind, whatever the payload.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
            // The text depends only on whether a throwable is present: null gives NO_STATISTICS
            // and any throwable gives ERROR_UNKNOWN. The throwable's message itself is not shown.
            if (payloads.isNeedToUpdate(PayloadType.ERROR))
                binding.emptyViewTextView.text =
                    itemView.context.getString(
                        if (item.throwable == null)
                            R.string.NO_STATISTICS
                        else
                            R.string.ERROR_UNKNOWN
                    )

        }
    }

    /**
     * Binds one category row. Each block below is gated by its own PayloadType, so a partial bind
     * touches only the views tied to that type.
     */
    inner class ItemViewHolder(private val binding: CellStatisticItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: StatisticsPracticeListItemPresentationEntity.CategoryItem,
            payloads: PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME))
                binding.categoryTextView.text = item.statisticItem.categoryName

            if (payloads.isNeedToUpdate(PayloadType.LAST_ACTIVITY)) {
                // A null or empty timestamp gives empty text without any parsing.
                var lastActivityFinal = if (item.statisticItem.lastActivityDateTime.isNullOrEmpty())
                    ""
                else {
                    // Any exception while parsing or formatting leaves the text empty instead of
                    // failing the bind. This includes the NullPointerException from !! when
                    // parseDate returns null.
                    try {
                        // The timestamp is read as UTC in this exact pattern, with milliseconds
                        // and no zone suffix. A string in another form fails here and falls to the
                        // catch.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                        val serverDate =
                            DateUtils.parseDate(item.statisticItem.lastActivityDateTime!!, dateFormat, TimeZone.getTimeZone("UTC"))!!

                        val dateDiff = DateUtils.getDateDiff(serverDate)

                        val resources = itemView.context.resources
                        // The first positive unit in the order years, months, weeks, days, hours
                        // is shown; if all are zero, the minutes count is used. For example, 0
                        // years, 0 months and 2 weeks gives WEEKS_AGO with 2, whatever the days
                        // value is.
                        val lastActivity =
                            when {
                                dateDiff.yearsDiff > 0 -> resources.getString(
                                    R.string.YEARS_AGO,
                                    dateDiff.yearsDiff
                                )
                                dateDiff.monthsDiff > 0 -> resources.getString(
                                    R.string.MONTHS_AGO,
                                    dateDiff.monthsDiff
                                )
                                dateDiff.weeksDiff > 0 -> resources.getString(
                                    R.string.WEEKS_AGO,
                                    dateDiff.weeksDiff
                                )
                                dateDiff.daysDiff > 0 -> resources.getString(
                                    R.string.DAYS_AGO,
                                    dateDiff.daysDiff
                                )
                                dateDiff.hoursDiff > 0 -> resources.getString(
                                    R.string.HOURS_AGO,
                                    dateDiff.hoursDiff
                                )
                                else -> resources.getString(
                                    R.string.MINUTES_AGO,
                                    dateDiff.minutesDiff
                                )
                            }

                        // The LAST_ACTIVITY prefix is joined directly to the relative text.
                        resources.getString(R.string.LAST_ACTIVITY) + lastActivity
                    } catch (exception: Exception) {
                        ""
                    }
                }
                // The view is made visible on every last-activity update, even when the text is
                // empty.
                binding.lastActivityTextView.visibility = View.VISIBLE
                binding.lastActivityTextView.text = lastActivityFinal
            }

            if (payloads.isNeedToUpdate(PayloadType.COVERAGE_PERCENTAGE)) {
                // roundToInt rounds ties upward, so 42.5 becomes 43. The same rounded number
                // drives both the label and the bar's secondary progress.
                val coveragePercentageRounded = item.statisticItem.coveragePercentage.roundToInt()
                binding.statisticsCoverageTextView.text =
                    "$coveragePercentageRounded%"
                binding.horizontalProgressBar.secondaryProgress = coveragePercentageRounded
            }

            // Either change rewrites all three views, since the label depends on totalAnswers and
            // the number on correctPercentage.
            if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS)
                || payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)
            ) {
                // With zero answers the percentage label is cleared and the description switches
                // to PRACTICE_NOT_PASSED_YET. The bar's primary progress is still set from the
                // rounded correctPercentage.
                val hasAnswers = item.statisticItem.totalAnswers > 0
                val correctPercentageRounded = item.statisticItem.correctPercentage.roundToInt()
                binding.statisticsAnswersTextView.text =
                    if (hasAnswers) "$correctPercentageRounded%" else null
                binding.statisticsAnswersDescTextView.text = itemView.context.getString(
                    if (hasAnswers) R.string.CORRECT_SMALL else R.string.PRACTICE_NOT_PASSED_YET
                )
                binding.horizontalProgressBar.progress = correctPercentageRounded
            }
        }
    }

    /**
     * Not inner: it uses only its binding and the item.
     */
    class GeneralItemViewHolder(private val binding: CellStatisticsGeneralItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: StatisticsPracticeListItemPresentationEntity.GeneralItem,
            payloads: PayloadsHolder
        ) {
            // Example: a correctPercentage of 66.7 shows as 67%.
            if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS))
                binding.overallPercentsTextView.text =
                    "${item.statisticItem.correctPercentage.roundToInt()}%"

            // Exactly one of the two texts is visible: the percentage when totalAnswers is above
            // zero, the not-passed message otherwise.
            if (payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)) {
                val hasAnswers = item.statisticItem.totalAnswers > 0
                binding.overallPercentsTextView.visibility =
                    if (hasAnswers) View.VISIBLE else View.GONE
                binding.notPassedTextView.text =
                    itemView.context.getString(R.string.PRACTICE_NOT_PASSED_YET)
                binding.notPassedTextView.visibility =
                    if (hasAnswers) View.GONE else View.VISIBLE
            }
        }
    }

    inner class ResetItemViewHolder(private val binding: CellStatisticsResetItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is attached once per holder in init rather than in bind, since the row
         * carries no item data. It looks up onResetClickListener on each tap.
         */
        init {
            itemView.setOnClickListener {
                onResetClickListener?.invoke()
            }
        }
    }

    inner class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Used for any view type not matched above, including null items through VIEW_TYPE_UNKNOWN.
     */
    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * ListAdapter uses this to pair old and new items, decide whether a paired row changed and,
     * when it did, ask for a payload for a partial bind.
     */
    class CALLBACK : DiffUtil.ItemCallback<StatisticsPracticeListItemPresentationEntity>() {

        /**
         * Items of different classes never match. Empty, reset and footer items match any item of
         * the same class, while general and category items match by categoryId.
         */
        override fun areItemsTheSame(
            oldItem: StatisticsPracticeListItemPresentationEntity,
            newItem: StatisticsPracticeListItemPresentationEntity
        ): Boolean = if (oldItem::class != newItem::class) false
        else {
            when (oldItem) {
                is StatisticsPracticeListItemPresentationEntity.EmptyItem -> true
                is StatisticsPracticeListItemPresentationEntity.GeneralItem -> {
                    (newItem as? StatisticsPracticeListItemPresentationEntity.GeneralItem)?.run {
                        oldItem.statisticItem.categoryId == statisticItem.categoryId
                    } ?: false
                }
                is StatisticsPracticeListItemPresentationEntity.CategoryItem -> {
                    (newItem as? StatisticsPracticeListItemPresentationEntity.CategoryItem)?.run {
                        oldItem.statisticItem.categoryId == statisticItem.categoryId
                    } ?: false
                }
                is StatisticsPracticeListItemPresentationEntity.ResetItem,
                is StatisticsPracticeListItemPresentationEntity.FooterItem -> {
                    true
                }
            }
        }

        /**
         * Only called for pairs that areItemsTheSame accepted. A false result makes DiffUtil
         * request a change payload and rebind the row.
         */
        override fun areContentsTheSame(
            oldItem: StatisticsPracticeListItemPresentationEntity,
            newItem: StatisticsPracticeListItemPresentationEntity
        ): Boolean = if (oldItem::class != newItem::class) false
        else {
            // Two empty items are equal when neither has a throwable, or when both have one and
            // their messages are equal.
            when (oldItem) {
                is StatisticsPracticeListItemPresentationEntity.EmptyItem -> {
                    (oldItem.throwable == null) ==
                            ((newItem as? StatisticsPracticeListItemPresentationEntity.EmptyItem)?.throwable == null) &&
                            oldItem.throwable?.message ==
                            (newItem as? StatisticsPracticeListItemPresentationEntity.EmptyItem)?.throwable?.message
                }
                is StatisticsPracticeListItemPresentationEntity.GeneralItem -> {
                    (newItem as? StatisticsPracticeListItemPresentationEntity.GeneralItem)?.run {
                        oldItem.statisticItem.run {
                            categoryId == statisticItem.categoryId &&
                                    totalAnswers == statisticItem.totalAnswers &&
                                    totalQuestions == statisticItem.totalQuestions &&
                                    correctPercentage == statisticItem.correctPercentage
                        }
                    } ?: false
                }
                is StatisticsPracticeListItemPresentationEntity.CategoryItem -> {
                    (newItem as? StatisticsPracticeListItemPresentationEntity.CategoryItem)?.run {
                        oldItem.statisticItem.run {
                            categoryId == statisticItem.categoryId &&
                                    categoryName == statisticItem.categoryName &&
                                    coveragePercentage == statisticItem.coveragePercentage &&
                                    lastActivityDateTime == statisticItem.lastActivityDateTime &&
                                    totalAnswers == statisticItem.totalAnswers &&
                                    totalQuestions == statisticItem.totalQuestions &&
                                    correctPercentage == statisticItem.correctPercentage
                        }
                    } ?: false
                }
                is StatisticsPracticeListItemPresentationEntity.ResetItem,
                is StatisticsPracticeListItemPresentationEntity.FooterItem -> {
                    // Reset and footer rows carry no data, so they never report a change.
                    true
                }
            }
        }

        /**
         * DiffUtil calls this only when the items match and their contents differ, so the reset
         * and footer branch is not reached through diffing.
         */
        override fun getChangePayload(
            oldItem: StatisticsPracticeListItemPresentationEntity,
            newItem: StatisticsPracticeListItemPresentationEntity
        ): Any? {
            val updateItems = mutableListOf<PayloadType>()

            when (oldItem) {
                is StatisticsPracticeListItemPresentationEntity.EmptyItem -> {
                    // Worked example: the old item has no throwable and the new one has a
                    // throwable whose message is null. Contents differ because presence differs,
                    // but both messages are null, so ERROR is not added and the empty
                    // PayloadsHolder returned below refreshes every field.
                    if (oldItem.throwable?.message !=
                        (newItem as? StatisticsPracticeListItemPresentationEntity.EmptyItem)?.throwable?.message
                    ) updateItems.add(PayloadType.ERROR)
                }
                is StatisticsPracticeListItemPresentationEntity.GeneralItem -> {
                    // A null return means no payload, and ListAdapter then rebinds the row through
                    // the two-argument path.
                    val newGeneral =
                        newItem as? StatisticsPracticeListItemPresentationEntity.GeneralItem
                            ?: return null
                    if (oldItem.statisticItem.coveragePercentage != newGeneral.statisticItem.coveragePercentage
                    ) updateItems.add(PayloadType.COVERAGE_PERCENTAGE)

                    if (oldItem.statisticItem.correctPercentage != newGeneral.statisticItem.correctPercentage
                    ) updateItems.add(PayloadType.CORRECT_ANSWERS_PERCENTS)

                    if (oldItem.statisticItem.totalAnswers != newGeneral.statisticItem.totalAnswers
                    ) updateItems.add(PayloadType.TOTAL_ANSWERS)
                    // A Unit payload is not a PayloadsHolder, so the holder gets a full bind
                    return Unit
                }
                is StatisticsPracticeListItemPresentationEntity.CategoryItem -> {
                    val newItemCategory =
                        newItem as? StatisticsPracticeListItemPresentationEntity.CategoryItem
                            ?: return null
                    if (oldItem.statisticItem.categoryName != newItemCategory.statisticItem.categoryName
                    ) updateItems.add(PayloadType.COVERAGE_PERCENTAGE)

                    if (oldItem.statisticItem.coveragePercentage != newItemCategory.statisticItem.coveragePercentage
                    ) updateItems.add(PayloadType.COVERAGE_PERCENTAGE)

                    if (oldItem.statisticItem.correctPercentage != newItemCategory.statisticItem.correctPercentage
                    ) updateItems.add(PayloadType.CORRECT_ANSWERS_PERCENTS)

                    if (oldItem.statisticItem.lastActivityDateTime != newItemCategory.statisticItem.lastActivityDateTime
                    ) updateItems.add(PayloadType.LAST_ACTIVITY)

                    if (oldItem.statisticItem.totalAnswers != newItemCategory.statisticItem.totalAnswers
                    ) updateItems.add(PayloadType.TOTAL_ANSWERS)
                    // A Unit payload is not a PayloadsHolder, so the holder gets a full bind
                    return Unit
                }
                is StatisticsPracticeListItemPresentationEntity.ResetItem,
                is StatisticsPracticeListItemPresentationEntity.FooterItem -> {
                    /** Do nothing */
                }
            }
            // Reached for empty items and for the reset and footer branch. An empty list here
            // means a full refresh under isNeedToUpdate.
            return PayloadsHolder(updateItems)
        }
    }

    /**
     * Names the parts of a row that can be refreshed on their own. CATEGORY_NAME and LAST_ACTIVITY
     * are checked only by category rows, and ERROR only by the empty state.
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
     * An empty items list means everything changed. Example: items [TOTAL_ANSWERS] makes
     * isNeedToUpdate true only for TOTAL_ANSWERS, while an empty list makes it true for every
     * type.
     */
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Each view type is the layout resource it inflates, so the values stay distinct as long as
     * the layouts do.
     */
    companion object {
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_GENERAL_ITEM = R.layout.cell_statistics_general_item
        const val VIEW_TYPE_CATEGORY_ITEM = R.layout.cell_statistic_item
        const val VIEW_TYPE_RESET_ITEM = R.layout.cell_statistics_reset_item
    }
}
