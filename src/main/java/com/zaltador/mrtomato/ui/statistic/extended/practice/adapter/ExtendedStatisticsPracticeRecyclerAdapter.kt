/*
 * Shows per-user practice statistics in a RecyclerView backed by ListAdapter, along with a
 * full-screen empty or error cell and a footer. Submitted lists are diffed by CALLBACK. Rows match
 * by user, and for changed rows getChangePayload returns a value that onBindViewHolder either
 * binds partially, when it is a single PayloadsHolder, or hands to super for a full bind.
 * bindHolder routes each item to the holder of its subtype, and each holder's onBind refreshes
 * only the view groups whose PayloadType the holder asks for; an empty PayloadsHolder asks for all
 * of them. Clicks on a statistics row go to onItemClick, which the owner sets.
 */
package com.zaltador.mrtomato.ui.statistic.extended.practice.adapter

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
import com.zaltador.mrtomato.databinding.CellStatisticExtendedPracticeItemBinding
import com.zaltador.mrtomato.ui.statistic.entity.UserCommonStatisticsViewEntity
import com.zaltador.mrtomato.utils.Logger
import kotlin.math.roundToInt

class ExtendedStatisticsPracticeRecyclerAdapter :
    ListAdapter<ExtendedStatisticsPracticeListItemPresentationEntity,
            RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * View types are layout resource ids, so onCreateViewHolder can inflate the viewType directly
     * without a separate mapping.
     */
    companion object {
        const val VIEW_TYPE_ITEM = R.layout.cell_statistic_extended_practice_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Set by the owner; while it is null, clicks on rows do nothing. It receives the statistics
     * entity of the clicked row, read from the current list at click time.
     */
    var onItemClick: ((statisticsItem: UserCommonStatisticsViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Each known subtype maps to its own layout id; any other subtype falls to the unknown
        // layout, which binds no data.
        return when (getItem(position)) {
            is ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is ExtendedStatisticsPracticeListItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            is ExtendedStatisticsPracticeListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself; the binding classes
        // then bind to this already inflated view.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            VIEW_TYPE_ITEM -> ItemViewHolder(CellStatisticExtendedPracticeItemBinding.bind(view))
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // No payloads arrive here, so bindHolder uses its default empty PayloadsHolder, which
        // refreshes every view group.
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
        // Only a single PayloadsHolder is bound partially. Several payloads, or any other payload
        // such as Unit, go to super, which calls the two-argument overload for a full bind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(
                holder = holder,
                position = position,
                payloads = payloads[0] as PayloadsHolder
            )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        val item: ExtendedStatisticsPracticeListItemPresentationEntity? = getItem(position)
        // A holder binds only when the item's subtype matches it, so a holder and item that do not
        // match leave the views untouched instead of throwing; footer and unknown holders have
        // nothing to bind.
        item?.let { definedItem ->
            when (holder) {
                is EmptyItemViewHolder -> {
                    (definedItem as? ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem)?.also { item ->
                        holder.onBind(item = item, payloads = payloads)
                    }
                }
                is ItemViewHolder -> {
                    (definedItem as? ExtendedStatisticsPracticeListItemPresentationEntity.Item)?.also { item ->
                        holder.onBind(item = item, payloads = payloads)
                    }
                }
                else -> {}
            }
        }
    }

    inner class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
            // The image does not depend on the item, so it is set on every bind, partial ones
            // included.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)

            if (payloads.isNeedToUpdate(PayloadType.ERROR)) {
                // A null throwable means the list was simply empty; any throwable, whatever its
                // message, shows the generic error text.
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.throwable == null) R.string.NO_STATISTICS else R.string.ERROR_UNKNOWN
                )
            }
        }
    }

    inner class ItemViewHolder(private val binding: CellStatisticExtendedPracticeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder rather than on each bind, so the item is looked
            // up by adapter position at click time and a reused holder reports the row it now
            // shows.
            itemView.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION occurs while the row is being removed or the adapter is between
                // updates; the click is dropped then.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                (getItem(position) as?
                        ExtendedStatisticsPracticeListItemPresentationEntity.Item)?.also { item ->
                    onItemClick?.invoke(item.statisticItem)
                }
            }
        }

        fun onBind(
            item: ExtendedStatisticsPracticeListItemPresentationEntity.Item, payloads: PayloadsHolder
        ) {
            if (payloads.isNeedToUpdate(PayloadType.USER_NAME)) {
                binding.nameTextView.text = item.statisticItem.user?.fullName
            }
            if (payloads.isNeedToUpdate(PayloadType.USER_ROLE)) {
                // The defaults cover a user without a role, a role without colours, and colours
                // that fail to parse.
                val defaultFontColor = ContextCompat.getColor(itemView.context, R.color.tm_white)
                val defaultBackgroundColor =
                    ContextCompat.getColor(itemView.context, R.color.tm_gray_10)

                var fontColor: Int? = null
                var backgroundColor: Int? = null
                item.statisticItem.user?.role?.also { role ->
                    role.fontColor?.also { roleFontColor ->
                        runCatching {
                            // The stored value has no leading '#', so "FF0000" becomes "#FF0000";
                            // Color.parseColor throws IllegalArgumentException on malformed input,
                            // which is logged and leaves the colour null.
                            fontColor = Color.parseColor("#$roleFontColor")
                        }
                            .onFailure { error ->
                                Logger.logErrorMessage("Error parsing role fontColor: $roleFontColor", error)
                            }
                    }
                    role.backgroundColor?.also { roleBackgroundColor ->
                        runCatching {
                            backgroundColor = Color.parseColor("#$roleBackgroundColor")
                        }
                            .onFailure { error ->
                                Logger.logErrorMessage(
                                    "Error parsing role backgroundColor: $roleBackgroundColor",
                                    error
                                )
                            }
                    }
                }
                // Text and both colours are always set together, so a recycled cell never keeps
                // the previous row's role colours.
                binding.roleNameTextView.text = item.statisticItem.user?.role?.name
                binding.roleNameTextView.setTextColor(fontColor ?: defaultFontColor)
                binding.roleCardView.setCardBackgroundColor(backgroundColor ?: defaultBackgroundColor)
            }

            if (payloads.isNeedToUpdate(PayloadType.COVERAGE_PERCENTAGE)) {
                // Null coverage shows as 0%; otherwise roundToInt rounds to the nearest integer,
                // so 66.6 gives "67%".
                binding.coverageTextView.text =
                    "${item.statisticItem.coveragePercentage?.roundToInt() ?: 0}%"
            }

            if (payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS)) {
                // Math.round on a Double returns a Long, hence toInt; for example 49.5 gives 50
                // and a null percentage gives 0.
                val correctPercentage = Math.round(item.statisticItem.correctPercentage ?: 0.0).toInt()

                binding.rightAnswersTextView.text = "$correctPercentage%"
            }

            if (payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)) {
                // With zero answers the percentage view is hidden and the description reads "not
                // passed yet". The percentage text itself is set by the CORRECT_ANSWERS_PERCENTS
                // branch; this branch only toggles its visibility.
                val hasAnswers: Boolean = item.statisticItem.totalAnswers > 0

                binding.allAnswersTextView.text = item.statisticItem.totalAnswers.toString()
                binding.rightAnswersTextView.visibility =
                    if (hasAnswers) View.VISIBLE else View.GONE
                binding.correctAnswersDescriptionTextView.text = if (hasAnswers) {
                    itemView.context.getString(R.string.CORRECT)
                } else {
                    itemView.context.getString(R.string.PRACTICE_NOT_PASSED_YET)
                }
            }
        }
    }

    /**
     * Footer and unknown holders only show their static layouts; bindHolder skips them.
     */
    inner class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each value names one group of views in ItemViewHolder or EmptyItemViewHolder that a partial
     * bind can refresh on its own.
     */
    enum class PayloadType {
        USER_NAME,
        USER_ROLE,
        COVERAGE_PERCENTAGE,
        CORRECT_ANSWERS_PERCENTS,
        TOTAL_ANSWERS,
        ERROR
    }

    class PayloadsHolder(
        val items: List<PayloadType> = arrayListOf()
    ) {
        /**
         * An empty list means no specific change was recorded, so every group is refreshed; this
         * lets full binds reuse the same onBind code.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<ExtendedStatisticsPracticeListItemPresentationEntity>() {

        override fun areItemsTheSame(
            oldItem: ExtendedStatisticsPracticeListItemPresentationEntity,
            newItem: ExtendedStatisticsPracticeListItemPresentationEntity
        ): Boolean {
            // Rows of different subtypes never match. Any two empty rows match, as do any two
            // footer rows, while statistics rows match only when their user objects are equal.
            return if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem -> {
                        return true
                    }
                    is ExtendedStatisticsPracticeListItemPresentationEntity.Item -> {
                        oldItem.statisticItem.user ==
                                (newItem as? ExtendedStatisticsPracticeListItemPresentationEntity.Item)
                            ?.statisticItem
                            ?.user
                    }
                    is ExtendedStatisticsPracticeListItemPresentationEntity.FooterItem -> return true
                }
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: ExtendedStatisticsPracticeListItemPresentationEntity,
            newItem: ExtendedStatisticsPracticeListItemPresentationEntity
        ): Boolean {
            return if (oldItem::class == newItem::class) {
                // Empty rows have equal contents when both or neither carry a throwable and their
                // messages are equal.
                when (oldItem) {
                    is ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem -> {
                        (oldItem.throwable == null) ==
                                ((newItem as? ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem)?.throwable == null) &&
                                oldItem.throwable?.message ==
                                (newItem as? ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem)
                            ?.throwable
                            ?.message
                    }
                    is ExtendedStatisticsPracticeListItemPresentationEntity.Item -> {
                        val newItemConverted = newItem as? ExtendedStatisticsPracticeListItemPresentationEntity.Item
                        if (newItemConverted != null) {
                            // A statistics row is unchanged only if the full name, the role and
                            // every listed count and percentage compare equal; any difference
                            // makes DiffUtil call getChangePayload for that pair.
                            oldItem.statisticItem.user?.fullName == newItemConverted.statisticItem.user?.fullName &&
                                    (oldItem.statisticItem.user?.role !=
                                     newItemConverted.statisticItem.user?.role ||
                                     oldItem.statisticItem.totalQuestions !=
                                     newItemConverted.statisticItem.totalQuestions ||
                                     oldItem.statisticItem.totalAnswers !=
                                     newItemConverted.statisticItem.totalAnswers ||
                                     oldItem.statisticItem.correctAnswers !=
                                     newItemConverted.statisticItem.correctAnswers ||
                                     oldItem.statisticItem.incorrectAnswers !=
                                     newItemConverted.statisticItem.incorrectAnswers ||
                                     oldItem.statisticItem.coveragePercentage !=
                                     newItemConverted.statisticItem.coveragePercentage ||
                                     oldItem.statisticItem.correctPercentage !=
                                     newItemConverted.statisticItem.correctPercentage).not()
                        } else {
                            false
                        }
                    }
                    is ExtendedStatisticsPracticeListItemPresentationEntity.FooterItem -> {
                        return true
                    }
                }
            } else {
                false
            }
        }

        override fun getChangePayload(
            oldItem: ExtendedStatisticsPracticeListItemPresentationEntity,
            newItem: ExtendedStatisticsPracticeListItemPresentationEntity
        ): Any? {
            val payloads: MutableList<PayloadType> = arrayListOf()

            when (oldItem) {
                is ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem -> {
                    // ERROR is added only when the messages differ. If a throwable appears or
                    // vanishes with the same message, for example going from null to an error
                    // whose message is null, the list stays empty and the resulting empty
                    // PayloadsHolder refreshes every view.
                    if (oldItem.throwable?.message !=
                        (newItem as? ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem)
                        ?.throwable
                        ?.message
                    ) {
                        payloads.add(PayloadType.ERROR)
                    }
                }
                is ExtendedStatisticsPracticeListItemPresentationEntity.Item -> {
                    val newItemConverted = newItem as? ExtendedStatisticsPracticeListItemPresentationEntity.Item
                    // Returns Unit (or null), so item changes fall back to a full bind
                    return newItemConverted?.let {
                        if (oldItem.statisticItem.user?.fullName !=
                            newItemConverted.statisticItem.user?.fullName
                        ) {
                            payloads.add(PayloadType.USER_NAME)
                        }
                        if (oldItem.statisticItem.user?.role !=
                            newItemConverted.statisticItem.user?.role
                        ) {
                            payloads.add(PayloadType.USER_ROLE)
                        }
                        if (oldItem.statisticItem.coveragePercentage !=
                            newItemConverted.statisticItem.coveragePercentage
                        ) {
                            payloads.add(PayloadType.COVERAGE_PERCENTAGE)
                        }
                        if (oldItem.statisticItem.correctPercentage !=
                            newItemConverted.statisticItem.correctPercentage
                        ) {
                            payloads.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
                        }
                        if (oldItem.statisticItem.totalAnswers !=
                            newItemConverted.statisticItem.totalAnswers
                        ) {
                            payloads.add(PayloadType.TOTAL_ANSWERS)
                        }
                        Unit
                    }
                }
                is ExtendedStatisticsPracticeListItemPresentationEntity.FooterItem -> {
                    //No payload;
                }
            }

            // Reached for empty and footer rows. For footer rows DiffUtil does not call this
            // method, because areContentsTheSame always returns true for them.
            return PayloadsHolder(items = payloads)
        }
    }
}
