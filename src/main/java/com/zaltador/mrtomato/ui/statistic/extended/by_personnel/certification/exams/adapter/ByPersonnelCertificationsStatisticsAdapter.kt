/*
 * Feeds a RecyclerView with per-category certification statistics rows, plus a full-screen empty
 * or error row, a footer spacer and a fallback row. ListAdapter diffs submitted lists through
 * CALLBACK, and getItemViewType returns a layout resource id that onCreateViewHolder both inflates
 * and uses to pick the holder. Every bind goes through bindHolder with a PayloadsHolder whose
 * empty list means "refresh every field", so full and partial binds share one path in each
 * holder's onBind. Taps on category rows are reported through onItemClick with that row's
 * statistic item.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticsByPersonnelCertificationsItemBinding
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.utils.Utils

import kotlin.math.roundToInt

class ByPersonnelCertificationsStatisticsAdapter :
    ListAdapter<ByPersonnelStatisticsCertifacationsListItemPresentationEntity, RecyclerView.ViewHolder>(
        CALLBACK()
    ) {

    companion object {
        /**
         * Each view type is the layout resource id itself, so onCreateViewHolder can inflate the
         * viewType value directly without a separate mapping table.
         */
        const val VIEW_TYPE_CATEGORY_ITEM = R.layout.cell_statistics_by_personnel_certifications_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Set by the owner to receive taps on category rows; while it is null, clicks do nothing. Only
     * CategoryItem rows invoke it.
     */
    var onItemClick: ((item: CertificationStatisticsItemViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // The layout id returned here comes back as viewType in onCreateViewHolder, so the two
        // when blocks must list the same constants.
        return when (getItem(position)) {
            is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY_ITEM
            is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false because RecyclerView attaches the holder's view itself.
        val view: View = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            }
            VIEW_TYPE_CATEGORY_ITEM -> {
                ItemViewHolder(CellStatisticsByPersonnelCertificationsItemBinding.bind(view))
            }
            VIEW_TYPE_FOOTER -> {
                // Footer and unknown rows wrap the plain inflated view and have nothing to bind.
                FooterItemViewHolder(view)
            }
            else -> {
                UnknownItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full bind: the default PayloadsHolder has an empty list, which makes every
        // isNeedToUpdate check return true.
        bindHolder(
            holder = holder,
            position = position
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is bound partially. Anything else, including several
        // payloads or the Unit handed back for category rows, falls through to a full bind.
        val _payloads =
            if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
                payloads
            } else {
                null
            }

        if (_payloads == null) {
            // The base implementation forwards to the two-argument onBindViewHolder, which gives a
            // full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            bindHolder(
                holder = holder,
                position = position,
                payloads = payloads[0] as PayloadsHolder
            )
        }
    }

    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // Footer and unknown holders match neither branch and are left as inflated. An item whose
        // type does not fit the holder makes the as? cast return null and is skipped rather than
        // throwing.
        getItem(position)?.also { item ->
            if (holder is EmptyItemViewHolder) {
                (item as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem)?.let {
                    holder.onBind(
                        item = it,
                        payloads = payloads
                    )
                }
            } else if (holder is ItemViewHolder) {
                (item as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem)?.let {
                    holder.onBind(
                        item = it,
                        payloads = payloads
                    )
                }
            }
        }
    }

    inner class ItemViewHolder(private val binding: CellStatisticsByPersonnelCertificationsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, not captured at bind time, so after
                // later diffs move rows the tap still reports the item now shown. NO_POSITION is
                // returned while the holder's position is unavailable, for example during removal.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item =
                    getItem(position) as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem

                item?.let {
                    onItemClick?.invoke(item.statisticItem)
                }
            }
        }

        fun onBind(
            item: ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem,
            payloads: PayloadsHolder
        ) {
            //Category name
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                binding.titleTextView.text = item.statisticItem.name
            }
            // Both payload types lead here because the shown value depends on both fields:
            // totalAnswers chooses between a percentage and the placeholder text, and
            // correctPercentage supplies the number.
            if (payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS) ||
                payloads.isNeedToUpdate(PayloadType.CORRECT_PERCENTAGE)
            ) {
                // Example: totalAnswers 12 with correctPercentage 66.4 shows "66%" in the larger
                // green style, while totalAnswers 0 shows the not-passed string in the smaller
                // gray style, whatever the percentage is.
                val isAnswersThere = item.statisticItem.totalAnswers > 0
                val valueTextSizeVariantA = itemView.context.resources.getDimension(R.dimen._14ssp)
                val valueTextSizeVariantB = itemView.context.resources.getDimension(R.dimen._10ssp)

                //Correct percentage
                binding.valueTextView.text = if (isAnswersThere) {
                    "${item.statisticItem.correctPercentage.roundToInt()}%"
                } else {
                    itemView.context.getString(R.string.CERTIFICATION_NOT_PASSED_YET)
                }
                binding.valueTextView.textSize = if (isAnswersThere) {
                    // getDimension returns pixels while the textSize setter takes scaled units, so
                    // each size is passed through Utils.pixelsToDp before it is set.
                    Utils.pixelsToDp(valueTextSizeVariantA, itemView.context)
                } else {
                    Utils.pixelsToDp(valueTextSizeVariantB, itemView.context)
                }
                itemView.context?.let {
                    binding.valueTextView.setTextColor(
                        ContextCompat.getColor(
                            it,
                            if (isAnswersThere) {
                                R.color.tm_green_50
                            } else {
                                R.color.tm_gray_40
                            }
                        )
                    )
                }
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            // The image is set on every bind, partial or full; only the message text depends on
            // the ERROR payload.
            binding.imageView.setImageResource(R.drawable.ic_tomato_certification)
            if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                // A null throwable means there is simply no data and shows the no-exams text. Any
                // non-null throwable shows the generic error text, whatever its message.
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.throwable == null) R.string.NO_EXAMS_YET else R.string.ERROR_UNKNOWN
                )
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Drives ListAdapter's diffing: areItemsTheSame matches rows, areContentsTheSame decides
     * whether a matched row changed, and getChangePayload is asked only for matched rows whose
     * contents differ.
     */
    class CALLBACK : DiffUtil.ItemCallback<ByPersonnelStatisticsCertifacationsListItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: ByPersonnelStatisticsCertifacationsListItemPresentationEntity,
            newItem: ByPersonnelStatisticsCertifacationsListItemPresentationEntity
        ): Boolean {
            // Rows of different subtypes never match, so switching between the empty row and
            // category rows is reported as a removal plus an insertion rather than as a change.
            return if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem -> {
                        // The empty row has no key to compare, so any empty row matches any other
                        // and is updated in place.
                        true
                    }
                    is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem -> {
                        val _newItem =
                            (newItem as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem)
                        // Identity rests on the id alone, so a renamed or recounted category stays
                        // the same row and reaches areContentsTheSame.
                        _newItem != null && oldItem.statisticItem.id == _newItem.statisticItem.id
                    }
                    is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.FooterItem -> {
                        true
                    }
                }
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: ByPersonnelStatisticsCertifacationsListItemPresentationEntity,
            newItem: ByPersonnelStatisticsCertifacationsListItemPresentationEntity
        ): Boolean {
            return if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem -> {
                        // Errors are compared by presence and message only, so two different
                        // throwables with the same message count as equal.
                        val _newItem =
                            (newItem as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem)
                        (oldItem.throwable == null) == (_newItem?.throwable == null) &&
                                oldItem.throwable?.message == _newItem?.throwable?.message
                    }
                    is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem -> {
                        val _newItem =
                            (newItem as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem)
                                ?: return false
                        // Every displayed field is compared, so a change in any one of them makes
                        // DiffUtil ask getChangePayload for this row.
                        oldItem.statisticItem.id == _newItem.statisticItem.id &&
                                oldItem.statisticItem.name == _newItem.statisticItem.name &&
                                oldItem.statisticItem.totalAnswers == _newItem.statisticItem.totalAnswers &&
                                oldItem.statisticItem.correctPercentage == _newItem.statisticItem.correctPercentage
                    }
                    is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.FooterItem -> {
                        true
                    }
                }
            } else {
                false
            }
        }

        override fun getChangePayload(
            oldItem: ByPersonnelStatisticsCertifacationsListItemPresentationEntity,
            newItem: ByPersonnelStatisticsCertifacationsListItemPresentationEntity
        ): Any? {
            val resultPayloads = mutableListOf<PayloadType>()

            when (oldItem) {
                is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem -> {
                    // Example: an old row whose error has a message and a new row with no
                    // throwable differ (a string against null), so ERROR is added and only the
                    // message text is rebound.
                    if (oldItem.throwable?.message !=
                        (newItem as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem)?.throwable?.message
                    ) {
                        resultPayloads.add(PayloadType.ERROR)
                    }
                }
                is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem -> {
                    // Category items hand back Unit (or null), so the row is rebound in full
                    return (newItem as? ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem)?.let {
                        if (oldItem.statisticItem.name != it.statisticItem.name) {
                            resultPayloads.add(
                                PayloadType.CATEGORY_NAME
                            )
                        }
                        if (oldItem.statisticItem.totalAnswers != it.statisticItem.totalAnswers) {
                            resultPayloads.add(
                                PayloadType.TOTAL_ANSWERS
                            )
                        }
                        if (oldItem.statisticItem.correctPercentage != it.statisticItem.correctPercentage) {
                            resultPayloads.add(
                                PayloadType.CORRECT_PERCENTAGE
                            )
                        }
                        Unit
                    }
                }
                is ByPersonnelStatisticsCertifacationsListItemPresentationEntity.FooterItem -> {
                }
            }
            // An empty list is still wrapped: a PayloadsHolder with no items makes isNeedToUpdate
            // true for everything, so a changed footer, for example, gets a full refresh.
            return PayloadsHolder(resultPayloads)
        }
    }

    class PayloadsHolder(val items: List<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            // An empty list means no specific change was recorded, so every field is treated as
            // stale. Example: items [ERROR] gives false for CATEGORY_NAME and true for ERROR,
            // while items [] gives true for both.
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Each value names one group of views to refresh in a partial bind; TOTAL_ANSWERS and
     * CORRECT_PERCENTAGE refresh the same views.
     */
    enum class PayloadType {
        CATEGORY_NAME,
        TOTAL_ANSWERS,
        CORRECT_PERCENTAGE,
        ERROR
    }
}
