/*
 * Shows checklist statistics filter rows in a list, turning each BaseFilterItem into a cell with a
 * title, a value summary and an error text. CALLBACK matches old and new items by type and builds
 * a PayloadsHolder naming which of type, availability, value and error changed.
 * onBindViewHolderWithPayloads hands that holder to ViewHolder.onBind, which rewrites only the
 * views tied to the flagged payload keys. Taps go out through onClick with the row's adapter
 * position.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.CellStatisticChecklistFilterItemBinding
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.BaseFilterItem
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.utils.getUtcFullDateFormatted
import java.util.Locale

class ChecklistStatisticsFilterAdapter :
    BaseListAdapter<BaseFilterItem, ChecklistStatisticsFilterAdapter.ViewHolder>(CALLBACK()) {

    /**
     * Read at tap time, not at bind time, so the owner can assign it after the holders exist; it
     * receives the holder's adapterPosition, which is RecyclerView.NO_POSITION if the row is no
     * longer bound to a position.
     */
    var onClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChecklistStatisticsFilterAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val itemBinding: CellStatisticChecklistFilterItemBinding =
            CellStatisticChecklistFilterItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(
            itemBinding
        )
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        getItem(position)?.let { item ->
            holder.onBind(item, payloads)
        }
    }

    inner class ViewHolder(private val binding: CellStatisticChecklistFilterItemBinding) :
        BaseListAdapter.ViewHolder<BaseFilterItem>(binding.getRoot()) {

        init {
            // Registered once per holder in init, so each tap reports whatever position the holder
            // is showing then rather than the position it was first created for.
            itemView.setOnClickListener {
                onClick?.invoke(adapterPosition)
            }
        }

        override fun onBind(
            item: BaseFilterItem,
            payloads: PayloadsHolder
        ) {
            // Filter types: 1 date from, 2 date to, 3 roles, 4 users, 5 checklists,
            // 6 approving status, 7 complete status
            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                binding.titleTextView.text = when (item.type) {
                    1 -> itemView.context.getString(R.string.DATE_FROM)
                    2 -> itemView.context.getString(R.string.DATE_TO)
                    3 -> itemView.context.getString(R.string.ROLES)
                    4 -> itemView.context.getString(R.string.USERS)
                    5 -> itemView.context.getString(R.string.CHECKLISTS)
                    6 -> itemView.context.getString(R.string.APPROVING_STATUS)
                    7 -> itemView.context.getString(R.string.COMPLETE_STATUS)
                    else -> null
                }
            }

            // An unavailable row is greyed on two views at once: the title text switches to
            // tm_gray_40 and the row background to tm_gray_10.
            if (payloads.isNeedToUpdate(PayloadType.AVAILABLE)) {
                binding.titleTextView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (item.isAvailable) R.color.tm_gray_100 else R.color.tm_gray_40
                    )
                )
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (item.isAvailable) R.color.tm_white else R.color.tm_gray_10
                    )
                )
            }

            // The value text also depends on isAvailable, because non-date rows that are
            // unavailable show no text, so a change in availability alone must redraw it too.
            if (payloads.isNeedToUpdate(PayloadType.VALUE) or
                payloads.isNeedToUpdate(PayloadType.AVAILABLE)
            ) {
                binding.valueTextView.text = when (item.type) {
                    // Date rows ignore values and show requestedValue as a UTC date in the app
                    // locale; a value of 0 or below shows " - " instead.
                    1, 2 ->
                        if (item.requestedValue > 0L)
                            TomatoApp.getInstance().session.localeService.appLocale.let { appLocale ->
                                getUtcFullDateFormatted(
                                    Locale(appLocale),
                                    item.requestedValue
                                )
                            }
                        else " - "
                    else -> if (item.isAvailable) {
                        // Only isActive == true counts, so a null isActive counts as inactive;
                        // with 2 of 5 values active the text becomes "2 <OF> 5", and with exactly
                        // one active its label is shown instead.
                        val activeValues = item.values.count { it.isActive == true }
                        if (activeValues == 1) {
                            // Cannot be null here because the count above found exactly one active
                            // value.
                            item.values.firstOrNull { it.isActive == true }?.let { activeValue ->
                                when (item.type) {
                                    // Approving status: 1 pending, 2 approved, 3 declined
                                    6 -> when (activeValue.id) {
                                        1 -> itemView.context.getString(R.string.PENDING)
                                        2 -> itemView.context.getString(R.string.APPROVED)
                                        3 -> itemView.context.getString(R.string.DECLINED)
                                        else -> ""
                                    }
                                    // Complete status: 1 completed, 2 incompleted
                                    7 -> when (activeValue.id) {
                                        1 -> itemView.context.getString(R.string.COMPLETED)
                                        2 -> itemView.context.getString(R.string.INCOMPLETED)
                                        else -> ""
                                    }
                                    else -> activeValue.title
                                }
                            }
                        } else {
                            "$activeValues ${itemView.context.getString(R.string.OF)} ${item.values.size}"
                        }
                    } else null
                }
            }

            if (payloads.isNeedToUpdate(PayloadType.ERROR_TYPE)) {
                // Error types: 1 empty field, 2 wrong time range
                binding.errorTextView.text = when (item.errorType) {
                    1 -> itemView.context.getString(R.string.ERROR_EMPTY_FIELD)
                    // A wrong time range error picks its message by row type, so only the
                    // date-from and date-to rows show it; any other row, and any other errorType,
                    // clears the error text.
                    2 -> when (item.type) {
                        1 -> itemView.context.getString(R.string.ERROR_CHECKLIST_START_TIME)
                        2 -> itemView.context.getString(R.string.ERROR_CHECKLIST_END_TIME)
                        else -> null
                    }
                    else -> null
                }
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<BaseFilterItem>() {
        override fun areItemsTheSame(
            oldItem: BaseFilterItem,
            newItem: BaseFilterItem
        ): Boolean {
            // Rows are identified by filter type alone, so a list is expected to hold at most one
            // item per type.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: BaseFilterItem,
            newItem: BaseFilterItem
        ): Boolean {
            // Compares every field that getChangePayload checks, so any difference found here
            // leads to a non-empty payload there.
            return oldItem.type == newItem.type &&
                    oldItem.isAvailable == newItem.isAvailable &&
                    oldItem.value == newItem.value &&
                    oldItem.requestedValue == newItem.requestedValue &&
                    oldItem.values == newItem.values &&
                    oldItem.errorType == newItem.errorType
        }

        /**
         * Only called for items with the same type, so TYPE is normally not added; for example, an
         * item whose errorType alone changed yields a holder with just ERROR_TYPE, and only the
         * error text is redrawn.
         */
        override fun getChangePayload(oldItem: BaseFilterItem, newItem: BaseFilterItem) =
            PayloadsHolder().apply {
                if (oldItem.type != newItem.type) {
                    add(PayloadType.TYPE)
                }

                if (oldItem.isAvailable != newItem.isAvailable) {
                    add(PayloadType.AVAILABLE)
                }

                if (oldItem.value != newItem.value ||
                    oldItem.requestedValue != newItem.requestedValue ||
                    oldItem.values != newItem.values
                ) {
                    add(PayloadType.VALUE)
                }

                if (oldItem.errorType != newItem.errorType) {
                    add(PayloadType.ERROR_TYPE)
                }
            }
    }

    /**
     * Keys shared by getChangePayload and onBind; each must stay distinct so that one kind of
     * change does not trigger another kind's redraw.
     */
    object PayloadType {
        const val TYPE = 0
        const val AVAILABLE = 2
        const val VALUE = 3
        const val ERROR_TYPE = 4
    }
}
