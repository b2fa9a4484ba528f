/*
 * Shows question analytics rows in a RecyclerView and rebinds only the parts of a row whose data
 * changed. CALLBACK matches old and new rows by type and id and compares their contents by
 * equality. When contents differ, getChangePayload records which of four fields changed. The view
 * holder's onBind then updates only the views behind the flagged payload types. Clicks on a row
 * pass the item to onItemClick, and rows that are not readable are disabled.
 */
package com.zaltador.mrtomato.ui.dashboard.questions_analytics.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.databinding.CellQuestionsAnalyticsBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.dashboard.entity.QuestionAnalyticItemViewEntity

class QuestionAnalyticsAdapter(
        val onItemClick: ((QuestionAnalyticItemViewEntity) -> Unit)? = null
) : BaseListAdapter<QuestionAnalyticItemViewEntity, QuestionAnalyticsAdapter.QuestionAnalyticsViewHolder>(
        CALLBACK
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionAnalyticsViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val binding = CellQuestionsAnalyticsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionAnalyticsViewHolder(binding)
    }

    override fun onBindViewHolderWithPayloads(
            holder: QuestionAnalyticsViewHolder,
            position: Int,
            payloads: PayloadsHolder
    ) {
        // A null item at this position leaves the holder unbound.
        getItem(position)?.let {
            holder.onBind(it, payloads)
        }
    }

    /**
     * These ids are written by getChangePayload and read by onBind, so the two must stay in step
     * when a field is added.
     */
    object PayloadType {
        const val PERCENTAGE = 0
        const val QUESTION = 1
        const val CATEGORY_TITLE = 2
        const val IS_READABLE = 3
    }

    inner class QuestionAnalyticsViewHolder(private val binding: CellQuestionsAnalyticsBinding) :
            ViewHolder<QuestionAnalyticItemViewEntity>(binding.root) {

        init {
            itemView.setOnClickListener {
                // The NO_POSITION guard ignores clicks on a row that has been removed or is not
                // laid out yet.
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick?.invoke(getItem(adapterPosition))
            }
        }

        override fun onBind(item: QuestionAnalyticItemViewEntity, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.PERCENTAGE)) {
                // An incorrectPercentage of 42 is shown as "42%".
                binding.textViewPercentageValue.text = "${item.incorrectPercentage}%"
            }
            if (payloads.isNeedToUpdate(PayloadType.QUESTION)) {
                binding.textViewTitle.text = item.title
            }
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_TITLE)) {
                binding.textViewCategoryTitle.text = item.categoryTitle
            }
            if (payloads.isNeedToUpdate(PayloadType.IS_READABLE)) {
                binding.hoverNextIconImageView.isVisible = item.isReadable
                // A disabled view does not perform clicks, so an unreadable row never reaches
                // onItemClick.
                itemView.isEnabled = item.isReadable
            }
        }
    }

    companion object {

        /**
         * The getter builds a new callback object on each access.
         */
        val CALLBACK: DiffUtil.ItemCallback<QuestionAnalyticItemViewEntity>
            get() = object : DiffUtil.ItemCallback<QuestionAnalyticItemViewEntity>() {
                override fun areItemsTheSame(
                        oldItem: QuestionAnalyticItemViewEntity,
                        newItem: QuestionAnalyticItemViewEntity
                ): Boolean {
                    // Identity combines type and id, so two rows with the same id but different
                    // question types are treated as different items.
                    return oldItem.type == newItem.type && oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                        oldItem: QuestionAnalyticItemViewEntity,
                        newItem: QuestionAnalyticItemViewEntity
                ): Boolean {
                    // The entity supports copy(), so this is data-class equality over all of its
                    // constructor properties.
                    return oldItem == newItem
                }

                override fun getChangePayload(
                        oldItem: QuestionAnalyticItemViewEntity,
                        newItem: QuestionAnalyticItemViewEntity
                ): PayloadsHolder {
                    // For example, if only the title and isReadable changed, the payloads are
                    // QUESTION and IS_READABLE. onBind then updates just the title text, the icon
                    // visibility and the enabled state.
                    val payloads = PayloadsHolder()
                    if (oldItem.incorrectPercentage != newItem.incorrectPercentage)
                        payloads.add(PayloadType.PERCENTAGE)
                    if (oldItem.title != newItem.title)
                        payloads.add(PayloadType.QUESTION)
                    if (oldItem.categoryTitle != newItem.categoryTitle)
                        payloads.add(PayloadType.CATEGORY_TITLE)
                    if (oldItem.isReadable != newItem.isReadable)
                        payloads.add(PayloadType.IS_READABLE)

                    return payloads
                }
            }
    }
}
