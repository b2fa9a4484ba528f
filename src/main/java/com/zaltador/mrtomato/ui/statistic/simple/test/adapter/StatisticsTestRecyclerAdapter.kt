/*
 * Feeds a RecyclerView with test-statistics rows of three kinds: a full-screen empty or error
 * placeholder, one row per category, and a footer. Each kind maps to a layout resource id that
 * also serves as its view type. getItemViewType picks that id, onCreateViewHolder inflates it and
 * wraps the matching binding, and bindHolder hands the item to that holder. DiffUtil compares the
 * old and new lists through CALLBACK, and getChangePayload can return a PayloadsHolder naming the
 * parts that changed, so the holders redraw only those parts; an empty holder means redraw
 * everything.
 */
package com.zaltador.mrtomato.ui.statistic.simple.test.adapter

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

import kotlin.math.roundToInt

class StatisticsTestRecyclerAdapter :
    ListAdapter<StatisticsTestListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Returns a layout id, not a small index; any item kind not listed falls to the unknown
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return VIEW_TYPE_UNKNOWN
        return when (item) {
            is StatisticsTestListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is StatisticsTestListItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY_ITEM
            is StatisticsTestListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating viewType directly works because every view type constant is a layout id, so
        // each bind call below must match the layout inflated here.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val viewBinding = CellListEmptyFullScreenViewBinding.bind(view)
                EmptyItemViewHolder(viewBinding)
            }

            VIEW_TYPE_CATEGORY_ITEM -> {
                val viewBinding = CellStatisticItemBinding.bind(view)
                ItemViewHolder(viewBinding)
            }

            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)

            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(
            holder,
            position
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is used. Several payloads, or any other payload, fall back
        // to super, which routes to the two-argument bind and a full rebind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The default empty PayloadsHolder makes every isNeedToUpdate check true, so a call without
     * payloads redraws the whole row. A holder whose item is of another kind is skipped by the
     * safe casts, and footer or unknown holders get no binding at all.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        val item = getItem(position) ?: return
        when (holder) {
            is EmptyItemViewHolder -> (item as? StatisticsTestListItemPresentationEntity.EmptyItem)?.let {
                holder.onBind(
                    item = it,
                    payloads = payloads
                )
            }

            is ItemViewHolder -> (item as? StatisticsTestListItemPresentationEntity.CategoryItem)?.let {
                holder.onBind(
                    item = it,
                    payloads = payloads
                )
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<StatisticsTestListItemPresentationEntity>() {

        /**
         * Decides whether two entries are the same row, so DiffUtil can move or update it instead
         * of removing and inserting. Entries of different classes are never the same.
         */
        override fun areItemsTheSame(
            oldItem: StatisticsTestListItemPresentationEntity,
            newItem: StatisticsTestListItemPresentationEntity
        ): Boolean {
            //подсказка Android Studio
            //noinspection EqualsBetweenInconvertibleTypes
            if (oldItem::class != newItem::class) {
                return false
            }
            // Empty and footer entries match any entry of their own kind, so at most one of each
            // is tracked as a single row; category rows match by categoryId.
            return when (oldItem) {
                is StatisticsTestListItemPresentationEntity.EmptyItem -> {
                    return true
                }

                is StatisticsTestListItemPresentationEntity.CategoryItem -> {
                    val newItem =
                        (newItem as? StatisticsTestListItemPresentationEntity.CategoryItem)
                    return newItem != null && oldItem.statisticItem.categoryId == newItem.statisticItem.categoryId
                }

                is StatisticsTestListItemPresentationEntity.FooterItem -> {
                    return true
                }
            }
        }

        /**
         * Called only for pairs that areItemsTheSame accepted; returning false leads DiffUtil to
         * ask getChangePayload.
         */
        override fun areContentsTheSame(
            oldItem: StatisticsTestListItemPresentationEntity,
            newItem: StatisticsTestListItemPresentationEntity
        ): Boolean {
            //подсказка Android Studio
            //noinspection EqualsBetweenInconvertibleTypes
            if (oldItem::class != newItem::class) {
                return false
            }
            // An empty entry is unchanged only if both throwables are null or both are present
            // with equal messages; a category row compares id, name, answer and question counts,
            // and correct percentage.
            return when (oldItem) {
                is StatisticsTestListItemPresentationEntity.EmptyItem -> (oldItem.throwable == null) ==
                        ((newItem as? StatisticsTestListItemPresentationEntity.EmptyItem)?.throwable == null) &&
                        oldItem.throwable?.message ==
                        (newItem as? StatisticsTestListItemPresentationEntity.EmptyItem)?.throwable?.message

                is StatisticsTestListItemPresentationEntity.CategoryItem -> (newItem as? StatisticsTestListItemPresentationEntity.CategoryItem)?.let { it ->
                    return oldItem.statisticItem.categoryId == it.statisticItem.categoryId && oldItem.statisticItem.categoryName == it.statisticItem.categoryName && oldItem.statisticItem.totalAnswers == it.statisticItem.totalAnswers && it.statisticItem.totalQuestions == oldItem.statisticItem.totalQuestions && oldItem.statisticItem.correctPercentage == it.statisticItem.correctPercentage
                } ?: false

                is StatisticsTestListItemPresentationEntity.FooterItem -> {
                    return true
                }
            }
        }

        /**
         * The returned object reaches the three-argument onBindViewHolder as its single payload,
         * and only a PayloadsHolder there triggers a partial bind.
         */
        override fun getChangePayload(
            oldItem: StatisticsTestListItemPresentationEntity,
            newItem: StatisticsTestListItemPresentationEntity
        ): Any? {
            val payloads = mutableListOf<PayloadType>()
            when (oldItem) {
                is StatisticsTestListItemPresentationEntity.EmptyItem -> {
                    // Example: old throwable null, new throwable with a null message gives null on
                    // both sides, so ERROR is not added and the empty holder that is returned
                    // redraws everything.
                    val oldErrorMessage = oldItem.throwable?.message
                    val newErrorMessage =
                        (newItem as? StatisticsTestListItemPresentationEntity.EmptyItem)?.throwable?.message
                    if (oldErrorMessage != newErrorMessage) {
                        payloads.add(PayloadType.ERROR)
                    }
                }

                is StatisticsTestListItemPresentationEntity.CategoryItem -> {
                    val it = newItem as? StatisticsTestListItemPresentationEntity.CategoryItem
                        ?: return null
                    if (oldItem.statisticItem.categoryName != it.statisticItem.categoryName) {
                        payloads.add(PayloadType.COVERAGE_PERCENTAGE)
                    }
                    if (oldItem.statisticItem.coveragePercentage != it.statisticItem.coveragePercentage) {
                        payloads.add(PayloadType.COVERAGE_PERCENTAGE)
                    }
                    if (oldItem.statisticItem.correctPercentage != it.statisticItem.correctPercentage) {
                        payloads.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
                    }
                    if (oldItem.statisticItem.lastActivityDateTime != it.statisticItem.lastActivityDateTime) {
                        payloads.add(PayloadType.LAST_ACTIVITY)
                    }
                    if (oldItem.statisticItem.totalAnswers != it.statisticItem.totalAnswers) {
                        payloads.add(PayloadType.TOTAL_ANSWERS)
                    }
                    // For category rows the payload handed on is Unit, which is not a
                    // PayloadsHolder, so the adapter falls back to a full rebind of the row.
                    return Unit
                }

                is StatisticsTestListItemPresentationEntity.FooterItem -> {
                }
            }
            // Empty and footer entries get here; a footer always yields an empty holder, which
            // means a full update.
            return PayloadsHolder(payloads)
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The image is set on every bind; the text changes only when ERROR is flagged or on a full
         * bind, showing NO_STATISTICS without a throwable and ERROR_UNKNOWN with one.
         */
        fun onBind(
            item: StatisticsTestListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            with(binding) {
                imageView.setImageResource(R.drawable.ic_no_menu_items)
                if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                    emptyViewTextView.text = itemView.context.getString(
                        if (item.throwable == null) {
                            R.string.NO_STATISTICS
                        } else {
                            R.string.ERROR_UNKNOWN
                        }
                    )
                }
            }
        }
    }

    class ItemViewHolder(private val binding: CellStatisticItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per created holder; onBind never shows these views again, so they stay hidden
         * when the holder is reused.
         */
        init {
            binding.lastActivityTextView.isVisible = false
            binding.statisticsCoverageTextView.isVisible = false
            binding.statisticsCoverageDescrTextView.isVisible = false
        }

        fun onBind(item: StatisticsTestListItemPresentationEntity.CategoryItem, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                // Category id 0 is shown with the GENERAL string resource instead of its stored
                // name.
                val isGeneralTest = item.statisticItem.categoryId == 0
                binding.categoryTextView.text = if (isGeneralTest) {
                    itemView.context.resources.getString(R.string.GENERAL)
                } else {
                    item.statisticItem.categoryName
                }
            }
            // Answer text and progress bar are redrawn together when either the percentage or the
            // answer count changed, since both depend on whether there are any answers.
            if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS) || payloads.isNeedToUpdate(
                    PayloadType.TOTAL_ANSWERS
                )
            ) {
                // Example: a correctPercentage of 66.5 rounds to 67, giving "67%" when
                // totalAnswers is above 0; with 0 answers the text is cleared and the not-passed
                // string is shown, while the bar still gets 67.
                val progress = item.statisticItem.correctPercentage.roundToInt()
                val hasAnswers = item.statisticItem.totalAnswers > 0
                binding.statisticsAnswersTextView.text =
                    if (hasAnswers) "$progress%" else null
                binding.statisticsAnswersDescTextView.text =
                    itemView.context.getString(if (hasAnswers) R.string.CORRECT_SMALL else R.string.TEST_NOT_PASSED_YET)
                binding.horizontalProgressBar.progress = progress
                // The secondary progress fills the whole bar behind the primary value only for
                // rows that have answers.
                binding.horizontalProgressBar.secondaryProgress = if (hasAnswers) 100 else 0
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    enum class PayloadType {
        CATEGORY_NAME,
        LAST_ACTIVITY,
        COVERAGE_PERCENTAGE,
        CORRECT_ANSWERS_PERCENTS,
        TOTAL_ANSWERS,
        ERROR
    }

    /**
     * Carries the set of changed parts from getChangePayload to the holders; an empty list stands
     * for "everything changed".
     */
    class PayloadsHolder(val items: List<PayloadType> = ArrayList()) {
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            // Example: items [ERROR] gives true only for ERROR, while items [] gives true for
            // every type.
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Layout ids used as view types; they must stay distinct, because onCreateViewHolder tells the
     * kinds apart only by this value.
     */
    companion object {
        const val VIEW_TYPE_CATEGORY_ITEM: Int = R.layout.cell_statistic_item
        const val VIEW_TYPE_EMPTY: Int = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_FOOTER: Int = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_UNKNOWN: Int = R.layout.cell_list_unknown_view
    }
}
