/*
 * A RecyclerView ListAdapter that shows certification statistics as category rows, with an
 * empty/error placeholder and a footer. Each view type is a layout resource id, so
 * onCreateViewHolder inflates the view type itself and then wraps it in the matching holder. The
 * CALLBACK diff computes a payload for changed items. A PayloadsHolder carrying specific
 * PayloadTypes updates only those parts of a row, while an empty PayloadsHolder, used on a full
 * bind, refreshes every part. Row clicks are handed to onItemClick with the clicked row's
 * statistic entity.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.exams.adapter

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

class CertificationsStatisticsAdapter :
    ListAdapter<StatisticsCertifacationsListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Called from ItemViewHolder's click listener with the clicked category's statisticItem; while
     * it is null, clicks do nothing.
     */
    var onItemClick: ((item: CertificationStatisticsItemViewEntity) -> Unit)? = null

    /**
     * Returns a layout id rather than an index, which onCreateViewHolder depends on when it
     * inflates viewType directly.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is StatisticsCertifacationsListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is StatisticsCertifacationsListItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY_ITEM
            is StatisticsCertifacationsListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater: LayoutInflater = LayoutInflater.from(parent.context)

        // Inflation happens before the branch, so every holder, including footer and unknown,
        // receives a view built from its own layout id.
        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {

            // bind only attaches the generated binding to the view already inflated above; it does
            // not inflate again.
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(
                CellListEmptyFullScreenViewBinding.bind(
                    view
                )
            )

            VIEW_TYPE_CATEGORY_ITEM -> ItemViewHolder(
                CellStatisticsByPersonnelCertificationsItemBinding.bind(
                    view
                )
            )

            // Footer and unknown holders hold a bare view and are skipped by bindHolder, so they
            // are never bound with data.
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            else -> UnknownItemViewHolder(view)
        }

    }

    /**
     * A full bind goes through the default empty PayloadsHolder, so every isNeedToUpdate check in
     * the holders returns true.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        this.bindHolder(holder, position)

    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only a single PayloadsHolder is bound partially. Several payloads, any other payload, or
        // none, fall through to super, which does a full bind via the two-argument overload.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {

            this.bindHolder(holder, position, payloads[0] as PayloadsHolder)

        } else {

            super.onBindViewHolder(holder, position, payloads)

        }
    }

    /**
     * Dispatches by holder type and binds only when the item's type matches the holder; on a
     * mismatch nothing is bound.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder(),
    ) {

        getItem(position)?.let { item ->

            when (holder) {

                is ItemViewHolder -> {
                    (item as? StatisticsCertifacationsListItemPresentationEntity.CategoryItem)?.let {
                        holder.onBind(it, payloads)
                    }
                }
                is EmptyItemViewHolder -> {
                    (item as? StatisticsCertifacationsListItemPresentationEntity.EmptyItem)?.let {
                        holder.onBind(it, payloads)
                    }
                }

                else -> {}
            }

        }

    }

    class CALLBACK : DiffUtil.ItemCallback<StatisticsCertifacationsListItemPresentationEntity>() {

        /**
         * Items must share a class first, so an EmptyItem never matches a CategoryItem; empty and
         * footer items count as one item each, and categories match by statisticItem.id.
         */
        override fun areItemsTheSame(
            oldItem: StatisticsCertifacationsListItemPresentationEntity,
            newItem: StatisticsCertifacationsListItemPresentationEntity,
        ): Boolean = (oldItem::class == newItem::class) && when (oldItem) {

            is StatisticsCertifacationsListItemPresentationEntity.EmptyItem -> true

            is StatisticsCertifacationsListItemPresentationEntity.CategoryItem -> {
                with(newItem as? StatisticsCertifacationsListItemPresentationEntity.CategoryItem) {
                    oldItem.statisticItem.id == this?.statisticItem?.id
                }
            }
            is StatisticsCertifacationsListItemPresentationEntity.FooterItem -> true


        }

        /**
         * Only called after areItemsTheSame is true, so for a category the id check repeats and
         * the change is decided by name, totalAnswers or correctPercentage; for example, 10
         * answers becoming 11 makes this false.
         */
        override fun areContentsTheSame(
            oldItem: StatisticsCertifacationsListItemPresentationEntity,
            newItem: StatisticsCertifacationsListItemPresentationEntity,
        ): Boolean = (oldItem::class == newItem::class) && when (oldItem) {

            is StatisticsCertifacationsListItemPresentationEntity.EmptyItem -> {
                // Both throwable presence and message must agree: a throwable with a null message
                // against no throwable differs even though both messages are null.
                with(newItem as? StatisticsCertifacationsListItemPresentationEntity.EmptyItem) {
                    (oldItem.throwable == null) == (this?.throwable == null) &&
                            oldItem.throwable?.message == this?.throwable?.message
                }
            }

            is StatisticsCertifacationsListItemPresentationEntity.CategoryItem -> {
                with(newItem as? StatisticsCertifacationsListItemPresentationEntity.CategoryItem) {

                    oldItem.statisticItem.id == this?.statisticItem?.id &&

                            oldItem.statisticItem.name == this?.statisticItem?.name &&

                            oldItem.statisticItem.totalAnswers == this?.statisticItem?.totalAnswers &&

                            oldItem.statisticItem.correctPercentage == this?.statisticItem?.correctPercentage


                }
            }
            is StatisticsCertifacationsListItemPresentationEntity.FooterItem -> true


        }

        /**
         * Called only when areContentsTheSame returned false; the result reaches the
         * three-argument onBindViewHolder as its single payload.
         */
        override fun getChangePayload(
            oldItem: StatisticsCertifacationsListItemPresentationEntity,
            newItem: StatisticsCertifacationsListItemPresentationEntity,
        ): Any? {

            val items = mutableListOf<PayloadType>()

            when (oldItem) {

                is StatisticsCertifacationsListItemPresentationEntity.EmptyItem -> {

                    with(newItem as? StatisticsCertifacationsListItemPresentationEntity.EmptyItem) {
                        // In the case where a message-less throwable replaces no throwable, the
                        // messages are equal, no ERROR is added and the empty list triggers a full
                        // update of the text instead.
                        if (oldItem.throwable?.message != this?.throwable?.message)
                            items.add(PayloadType.ERROR)
                    }

                }

                is StatisticsCertifacationsListItemPresentationEntity.CategoryItem -> {

                    // Category items return no PayloadsHolder, so they are rebound in full
                    return (newItem as? StatisticsCertifacationsListItemPresentationEntity.CategoryItem)?.let { newCategoryItem ->

                        if (oldItem.statisticItem.name != newCategoryItem.statisticItem.name)
                            items.add(PayloadType.CATEGORY_NAME)

                        if (oldItem.statisticItem.totalAnswers != newCategoryItem.statisticItem.totalAnswers)
                            items.add(PayloadType.TOTAL_ANSWERS)

                        if (oldItem.statisticItem.correctPercentage != newCategoryItem.statisticItem.correctPercentage)
                            items.add(PayloadType.CORRECT_PERCENTAGE)

                        // The block's value, Unit, is what the method returns for a category; if
                        // the cast fails it returns null.
                        Unit
                    }

                }

                else -> {}

            }

            // For an EmptyItem this holds ERROR or nothing; an empty list makes the holder refresh
            // every part.
            return PayloadsHolder(
                items = items
            )

        }


    }

    /**
     * Inner so the click listener can read getItem and the adapter's onItemClick.
     */
    inner class ItemViewHolder(private val binding: CellStatisticsByPersonnelCertificationsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind, so the current
                // item is used; NO_POSITION appears while the row is being removed or laid out.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item =
                    getItem(position) as? StatisticsCertifacationsListItemPresentationEntity.CategoryItem
                item?.let { onItemClick?.invoke(it.statisticItem) }
            }
        }

        fun onBind(
            item: StatisticsCertifacationsListItemPresentationEntity.CategoryItem,
            payloads: PayloadsHolder,
        ) {

            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {

                binding.titleTextView.text = item.statisticItem.name

            }


            // Either change redraws text, size and color together, since all three depend on both
            // fields.
            if (payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS) || payloads.isNeedToUpdate(
                    PayloadType.CORRECT_PERCENTAGE
                )
            ) {

                // With totalAnswers 0 the row shows the not-passed string in the smaller gray
                // style; any positive count shows the percentage in green.
                val isCertificationPassed = item.statisticItem.totalAnswers > 0

                val size14: Float =
                    itemView.context.resources.getDimension(R.dimen._14ssp)
                val size10: Float =
                    itemView.context.resources.getDimension(R.dimen._10ssp)

                // For example, a correctPercentage of 87.5 rounds to 88 and shows "88%";
                // roundToInt throws on NaN, so the percentage must be a number.
                binding.valueTextView.text =
                    if (isCertificationPassed) {
                        "${item.statisticItem.correctPercentage.roundToInt()}%"
                    } else {
                        itemView.context.getString(R.string.CERTIFICATION_NOT_PASSED_YET)
                    }

                // getDimension returns pixels, while the textSize setter takes scaled-pixel units,
                // so the value is converted by Utils.pixelsToDp before it is assigned.
                binding.valueTextView.textSize =
                    if (isCertificationPassed) {
                        Utils.pixelsToDp(
                            size14,
                            itemView.context
                        )
                    } else {
                        Utils.pixelsToDp(
                            size10,
                            itemView.context
                        )
                    }

                itemView.context?.let { context ->

                    binding.valueTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (isCertificationPassed) R.color.tm_green_50 else R.color.tm_gray_40
                        )
                    )

                }

            }

        }
    }

    inner class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The image is set on every bind, while the message is changed only on a full bind or when the
     * ERROR payload is present.
     */
    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: StatisticsCertifacationsListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder,
        ) {

            binding.imageView.setImageResource(
                R.drawable.ic_tomato_certification
            )

            if (payloads.isNeedToUpdate(PayloadType.ERROR))
                // Any throwable shows the generic error string regardless of its message; without
                // one the no-exams text is shown.
                binding.emptyViewTextView.text =
                    itemView.context.getString(
                        if (item.throwable != null) R.string.ERROR_UNKNOWN else R.string.NO_EXAMS_YET
                    )

        }

    }

    /**
     * The list of parts to refresh; an empty list means everything is refreshed.
     */
    class PayloadsHolder(
        val items: MutableList<PayloadType> = mutableListOf()
    ) {

        /**
         * For example, items [TOTAL_ANSWERS] gives false for CATEGORY_NAME and true for
         * TOTAL_ANSWERS, and an empty list gives true for every type.
         */
        fun isNeedToUpdate(payloadType: PayloadType) =
            if (items.isEmpty()) true else payloadType in items

    }


    /**
     * Each value names one independently bindable part: the title, the two value fields feeding
     * one view, and the empty-state message.
     */
    enum class PayloadType {

        CATEGORY_NAME,
        TOTAL_ANSWERS,
        CORRECT_PERCENTAGE,
        ERROR

    }


    /**
     * The layout ids serve as view types, so the four must stay distinct for getItemViewType and
     * onCreateViewHolder to tell the rows apart.
     */
    companion object {

        const val VIEW_TYPE_CATEGORY_ITEM = R.layout.cell_statistics_by_personnel_certifications_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view

    }


}
