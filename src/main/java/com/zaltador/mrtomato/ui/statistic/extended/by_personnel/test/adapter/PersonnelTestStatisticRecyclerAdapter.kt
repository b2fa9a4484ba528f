/*
 * Shows per-category test statistics, plus an empty/error cell and a footer, in a RecyclerView
 * driven by ListAdapter diffing. Each entry picks a layout in getItemViewType, and that layout id
 * doubles as the view type that onCreateViewHolder inflates and maps to a holder. CALLBACK decides
 * which entries match and what payload a change carries. onBindViewHolder passes a single
 * PayloadsHolder payload to bindHolder so only the named fields are redrawn, while a plain bind
 * uses an empty holder, which means every field.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticItemBinding
import kotlin.math.roundToInt

/**
 * Items arrive through ListAdapter's submitList, and the DiffUtil callback passed here decides
 * between moves, partial rebinds and full rebinds.
 */
class PersonnelTestStatisticRecyclerAdapter :
    ListAdapter<PersonnelStatisticsTestListItemPresentationEntity, RecyclerView.ViewHolder>(
        CALLBACK()
    ) {
    /**
     * The view types are layout resource ids, so they are distinct by construction and
     * onCreateViewHolder can inflate the view type directly with no separate lookup.
     */
    companion object {
        @LayoutRes
        const val VIEW_TYPE_CATEGORY_ITEM: Int = R.layout.cell_statistic_item

        @LayoutRes
        const val VIEW_TYPE_EMPTY: Int = R.layout.cell_list_empty_full_screen_view

        @LayoutRes
        const val VIEW_TYPE_FOOTER: Int = R.layout.cell_empty_footer_16dp_view

        @LayoutRes
        const val VIEW_TYPE_UNKNOWN: Int = R.layout.cell_list_unknown_view
    }

    /**
     * Each item kind maps to exactly one layout; the null branch yields the unknown layout, whose
     * holder is never bound.
     */
    override fun getItemViewType(position: Int): Int {
        with(getItem(position)) {
            return when (this) {
                null -> VIEW_TYPE_UNKNOWN

                is PersonnelStatisticsTestListItemPresentationEntity.EmptyItem -> {
                    VIEW_TYPE_EMPTY
                }

                is PersonnelStatisticsTestListItemPresentationEntity.CategoryItem -> {
                    VIEW_TYPE_CATEGORY_ITEM
                }

                is PersonnelStatisticsTestListItemPresentationEntity.FooterItem -> {
                    VIEW_TYPE_FOOTER
                }
            }
        }
    }

    /**
     * Создание holder'а для [viewType]
     *
     * @param parent элемент
     * @param viewType тип элемента
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the layout id from getItemViewType, so it is inflated as is, with
        // attachToRoot false because RecyclerView attaches the view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            VIEW_TYPE_CATEGORY_ITEM -> ItemViewHolder(CellStatisticItemBinding.bind(view))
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
        // payloads, goes to super, which makes RecyclerView fall back to the two-argument bind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            // Partial rebind: only the fields listed in the holder are refreshed, and the rest of
            // the recycled view keeps its current content.
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Full and partial binds share this path: the default empty PayloadsHolder makes
     * isNeedToUpdate true for every field. The safe casts leave a holder untouched when the item
     * kind does not match it, and footer or unknown holders fall into the empty else branch.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        with(getItem(position)) {
            if (this == null) return
            when (holder) {
                is EmptyItemViewHolder -> (this as? PersonnelStatisticsTestListItemPresentationEntity.EmptyItem)?.let {
                    holder.onBind(it, payloads)
                }

                is ItemViewHolder -> (this as? PersonnelStatisticsTestListItemPresentationEntity.CategoryItem)?.let {

                    holder.onBind(it, payloads)
                }
                else -> {}
            }
        }
    }

    /**
     * Тип обновляемого поля
     */
    enum class PayloadType {
        CATEGORY_NAME, // имя категории
        LAST_ACTIVITY, // дата последней активности
        COVERAGE_PERCENTAGE, //  процент охвата
        CORRECT_ANSWERS_PERCENTS, // процент правильных ответов
        TOTAL_ANSWERS, // всего ответов
        ERROR,
    }

    /**
     * Для хранения обновляемых полей
     */
    class PayloadsHolder(val items: List<PayloadType> = ArrayList()) {
        /**
         * An empty list stands for "everything changed": PayloadsHolder() returns true for every
         * type, while PayloadsHolder(listOf(CATEGORY_NAME)) returns true only for CATEGORY_NAME.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    class ItemViewHolder(private val binding: CellStatisticItemBinding) :
        ViewHolder(binding.root) {
        /**
         * The last-activity and coverage views are hidden once per holder and onBind never sets
         * them, so LAST_ACTIVITY and COVERAGE_PERCENTAGE payloads change nothing on screen.
         */
        init {
            binding.apply {
                lastActivityTextView.isGone = true
                statisticsCoverageTextView.isGone = true
                statisticsCoverageDescrTextView.isGone = true
            }
        }

        /**
         * Привязка данных
         *
         * @param item модель
         * @param payloads поля, которые нужно обновить
         */
        fun onBind(
            item: PersonnelStatisticsTestListItemPresentationEntity.CategoryItem,
            payloads: PayloadsHolder
        ) = with(binding) {
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                // Category id 0 is shown with the localized GENERAL title instead of its stored
                // name.
                categoryTextView.text = when (item.statisticItem.categoryId == 0) {
                    true -> itemView.context.resources.getString(R.string.GENERAL)
                    false -> item.statisticItem.categoryName
                }
            }

            // Both answer fields feed the same views: the text needs the percentage and whether
            // any answers exist, so a change in either redraws the whole answer block.
            if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS) ||
                payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)
            ) {
                // Rounded to the nearest whole percent, e.g. 66.6 becomes 67 and is shown as
                // "67%".
                val correctPercentage: Int = item.statisticItem.correctPercentage.roundToInt()
                // With zero answers the percentage text is cleared and the description switches to
                // the not-yet-passed message.
                val hasAnswers: Boolean = item.statisticItem.totalAnswers > 0
                statisticsAnswersTextView.text = when (hasAnswers) {
                    true -> "${correctPercentage}%"
                    else -> null
                }

                statisticsAnswersDescTextView.text = itemView.context.getString(
                    when (hasAnswers) {
                        true -> R.string.CORRECT_SMALL
                        else -> R.string.TEST_NOT_PASSED_YET
                    }
                )

                horizontalProgressBar.progress = correctPercentage
                // The secondary progress is 100 only when there are answers; a category without
                // answers gets 0.
                horizontalProgressBar.secondaryProgress = when (hasAnswers) {
                    true -> 100
                    else -> 0
                }
            }
        }
    }

    /**
     * Holds the footer layout only; bindHolder never binds it.
     */
    class FooterItemViewHolder(view: View) : ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        ViewHolder(binding.root) {
        fun onBind(item: PersonnelStatisticsTestListItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) =
            with(binding) {
            // The image is set on every bind, partial ones included, so it does not depend on the
            // payload.
            imageView.setImageResource(R.drawable.ic_no_menu_items)
            // The text only tells "no error" from "some error"; the throwable's message is never
            // shown, and any non-null throwable yields ERROR_UNKNOWN.
            if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                emptyViewTextView.text = itemView.context.getString(
                    when (item.throwable == null) {
                        true -> R.string.NO_STATISTICS
                        else -> R.string.ERROR_UNKNOWN
                    }
                )
            }
        }
    }

    /**
     * Fallback holder for unmatched view types; it shows the inflated layout as is and is never
     * bound.
     */
    class UnknownItemViewHolder(view: View) : ViewHolder(view)

    /**
     * Непосредственно callback для DiffUtils
     */
    class CALLBACK : DiffUtil.ItemCallback<PersonnelStatisticsTestListItemPresentationEntity>() {
        /**
         * Entries of different kinds never match. Empty and footer entries match any entry of the
         * same kind, and category entries match on equal category ids. A changed name or score for
         * the same id is therefore an update, not a remove and insert.
         */
        override fun areItemsTheSame(
            oldItem: PersonnelStatisticsTestListItemPresentationEntity,
            newItem: PersonnelStatisticsTestListItemPresentationEntity
        ): Boolean {
            // Class equality is checked first, so the casts below normally succeed; their ?:
            // return false only guards the cast.
            val isSameClass: Boolean = oldItem::class == newItem::class
            if (!isSameClass) return false

            when (oldItem) {
                is PersonnelStatisticsTestListItemPresentationEntity.EmptyItem -> {
                    return true
                }

                is PersonnelStatisticsTestListItemPresentationEntity.CategoryItem -> {
                    val newCategoryItem =
                        (newItem as? PersonnelStatisticsTestListItemPresentationEntity.CategoryItem)
                            ?: return false
                    return oldItem.statisticItem.categoryId == newCategoryItem.statisticItem.categoryId
                }

                is PersonnelStatisticsTestListItemPresentationEntity.FooterItem -> {
                    return true
                }
            }
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame accepted; a false result leads
         * to getChangePayload and a rebind.
         */
        override fun areContentsTheSame(
            oldItem: PersonnelStatisticsTestListItemPresentationEntity,
            newItem: PersonnelStatisticsTestListItemPresentationEntity
        ): Boolean {
            val isSameClass: Boolean = oldItem::class == newItem::class
            if (!isSameClass) return false

            when (oldItem) {
                is PersonnelStatisticsTestListItemPresentationEntity.EmptyItem -> {
                    // Two empty entries are equal when both have or both lack a throwable and the
                    // messages agree. For example, null versus a throwable with a null message
                    // fails the first check even though both messages are null.
                    return (oldItem.throwable == null) == ((newItem as? PersonnelStatisticsTestListItemPresentationEntity.EmptyItem)?.throwable == null) &&
                            oldItem.throwable?.message == (newItem as? PersonnelStatisticsTestListItemPresentationEntity.EmptyItem)?.throwable?.message
                }

                is PersonnelStatisticsTestListItemPresentationEntity.CategoryItem -> {
                    val newCategoryItem =
                        (newItem as? PersonnelStatisticsTestListItemPresentationEntity.CategoryItem)
                            ?: return false
                    // coveragePercentage and lastActivityDateTime are not compared here, so a
                    // change in only those fields leaves the row as is.
                    return oldItem.statisticItem.categoryId == newCategoryItem.statisticItem.categoryId
                            && oldItem.statisticItem.categoryName == newCategoryItem.statisticItem.categoryName
                            && oldItem.statisticItem.totalAnswers == newCategoryItem.statisticItem.totalAnswers
                            && oldItem.statisticItem.totalQuestions == newCategoryItem.statisticItem.totalQuestions
                            && oldItem.statisticItem.correctPercentage == newCategoryItem.statisticItem.correctPercentage
                }

                is PersonnelStatisticsTestListItemPresentationEntity.FooterItem -> {
                    // Footers carry no data, so any two are equal.
                    return true
                }
            }
        }

        /**
         * Runs only when areItemsTheSame is true and areContentsTheSame is false; the returned
         * object reaches the three-argument onBindViewHolder in its payload list.
         */
        override fun getChangePayload(
            oldItem: PersonnelStatisticsTestListItemPresentationEntity,
            newItem: PersonnelStatisticsTestListItemPresentationEntity
        ): Any? {
            val changes: MutableList<PayloadType> = mutableListOf<PayloadType>()

            when (oldItem) {
                is PersonnelStatisticsTestListItemPresentationEntity.EmptyItem -> {
                    // Only the messages are compared. In the null versus null-message-throwable
                    // case the list stays empty, and the empty holder then redraws every field.
                    val eqThrow: Boolean = oldItem.throwable?.message ==
                            (newItem as? PersonnelStatisticsTestListItemPresentationEntity.EmptyItem)?.throwable?.message
                    if (!eqThrow) changes.add(PayloadType.ERROR)
                }

                is PersonnelStatisticsTestListItemPresentationEntity.CategoryItem -> {
                    return (newItem as? PersonnelStatisticsTestListItemPresentationEntity.CategoryItem)
                        ?.let {

                        if (oldItem.statisticItem.categoryName != it.statisticItem.categoryName) {
                            changes.add(PayloadType.CATEGORY_NAME)
                        }

                        if (oldItem.statisticItem.coveragePercentage != it.statisticItem.coveragePercentage) {
                            changes.add(PayloadType.COVERAGE_PERCENTAGE)
                        }

                        if (oldItem.statisticItem.correctPercentage != it.statisticItem.correctPercentage) {
                            changes.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
                        }

                        if (oldItem.statisticItem.lastActivityDateTime != it.statisticItem.lastActivityDateTime) {
                            changes.add(PayloadType.LAST_ACTIVITY)
                        }

                        if (oldItem.statisticItem.totalAnswers != it.statisticItem.totalAnswers) {
                            changes.add(PayloadType.TOTAL_ANSWERS)
                        }
                        Unit
                    }

                }

                is PersonnelStatisticsTestListItemPresentationEntity.FooterItem -> {
                }
            }
            // Only empty and footer entries reach this return; an empty list here means a full
            // redraw under isNeedToUpdate.
            return PayloadsHolder(changes.toList())
        }
    }
}
