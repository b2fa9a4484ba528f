/*
 * Lists per-category answer statistics, with one cell per category showing the name, the rounded
 * correct percentage and a progress bar. CALLBACK tells the base adapter which rows match and
 * whether their shown fields changed. For a changed row, getChangePayload records which groups of
 * views differ. onBindViewHolderWithPayloads passes that holder to ViewHolder.onBind, which
 * rewrites only the flagged groups, so a name change leaves the percentage views as they were.
 */
package com.zaltador.mrtomato.ui.test.results.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.statistic.UserMenuCategoryStatistics
import com.zaltador.mrtomato.databinding.CellStatisticItemBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import kotlin.math.roundToInt

class TestResultsRecyclerAdapter :
    BaseListAdapter<UserMenuCategoryStatistics, TestResultsRecyclerAdapter.ViewHolder>(CALLBACK()) {

    class ViewHolder(
        private val binding: CellStatisticItemBinding
    ) : BaseListAdapter.ViewHolder<UserMenuCategoryStatistics>(binding.root) {

        init {
            // The last-activity and coverage views are hidden once when the holder is built, and
            // onBind never shows them again.
            binding.lastActivityTextView.visibility = View.GONE

            // INVISIBLE rather than GONE keeps the coverage views' space in the layout, so the
            // cell keeps its size.
            binding.statisticsCoverageTextView.visibility = View.INVISIBLE

            binding.statisticsCoverageDescrTextView.visibility = View.INVISIBLE
        }

        override fun onBind(item: UserMenuCategoryStatistics, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                binding.categoryTextView.text = item.categoryName
            }

            if (payloads.isNeedToUpdate(PayloadType.ANSWERS_COUNT)) {
                val hasAnswers = item.totalAnswers > 0
                // The stored percentage is rounded for both the label and the bar, for example
                // 66.6 becomes 67 and shows as "67%".
                val correctPercentage = item.correctPercentage.roundToInt()

                binding.statisticsAnswersTextView.text = if (hasAnswers) {
                    "$correctPercentage%"
                } else {
                    // With zero answers the label is cleared instead of showing "0%", and the
                    // description shows "-".
                    null
                }

                binding.statisticsAnswersDescTextView.text = if (hasAnswers) {
                    itemView.context.getString(R.string.CORRECT_SMALL)
                } else {
                    "-"
                }

                // The progress is set even when there are no answers. The secondary progress fills
                // the whole track only when answers exist, so an empty row shows a bare track.
                binding.horizontalProgressBar.progress = correctPercentage
                binding.horizontalProgressBar.secondaryProgress = if (hasAnswers) 100 else 0
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<UserMenuCategoryStatistics>() {

        /**
         * A row's identity is the pair of id and type, so the same categoryId under two
         * categoryTypes gives two separate rows.
         */
        override fun areItemsTheSame(oldItem: UserMenuCategoryStatistics, newItem: UserMenuCategoryStatistics) =
            oldItem.categoryId == newItem.categoryId && oldItem.categoryType == newItem.categoryType

        /**
         * Only these three fields are compared, so a change in any other field of the item does
         * not redraw the cell.
         */
        override fun areContentsTheSame(oldItem: UserMenuCategoryStatistics, newItem: UserMenuCategoryStatistics) =
            oldItem.categoryName == newItem.categoryName
                    && oldItem.totalAnswers == newItem.totalAnswers
                    && oldItem.correctPercentage == newItem.correctPercentage

        /**
         * Each flag matches a field checked in areContentsTheSame: the name maps to CATEGORY_NAME,
         * and either numeric field maps to ANSWERS_COUNT.
         */
        override fun getChangePayload(oldItem: UserMenuCategoryStatistics, newItem: UserMenuCategoryStatistics) =
            PayloadsHolder().apply {
                if (oldItem.categoryName != newItem.categoryName) {
                    add(PayloadType.CATEGORY_NAME)
                }

                if (oldItem.totalAnswers != newItem.totalAnswers || oldItem.correctPercentage != newItem.correctPercentage) {
                    add(PayloadType.ANSWERS_COUNT)
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellStatisticItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolderWithPayloads(holder: ViewHolder, position: Int, payloads: PayloadsHolder) {
        // If there is no item at the position, the holder is left unbound.
        getItem(position)?.also { holder.onBind(it, payloads) }
    }

    /**
     * Flag values that getChangePayload adds to a PayloadsHolder and that onBind checks with
     * isNeedToUpdate.
     */
    class PayloadType {
        companion object {
            const val CATEGORY_NAME = 0
            const val ANSWERS_COUNT = 1
        }
    }
}
