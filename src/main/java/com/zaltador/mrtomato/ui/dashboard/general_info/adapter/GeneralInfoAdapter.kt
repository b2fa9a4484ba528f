/*
 * Feeds the dashboard general-info list by routing each GeneralInfoItemViewEntity to one of three
 * cell layouts (restaurant, one value, two values), chosen from its type and whether it has a
 * second entry, with a fallback layout for a missing item. CALLBACK diffs old and new items and
 * yields a PayloadsHolder naming the fields that changed. The three-argument onBindViewHolder
 * passes each holder to the matching view holder, which redraws only the parts that isNeedToUpdate
 * reports. Full binds go through the same private method with a new PayloadsHolder. Every cell
 * reports clicks by adapter position to the onItemClick lambda given at construction.
 */
package com.zaltador.mrtomato.ui.dashboard.general_info.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellDashboardGeneralInfoOneValueBinding
import com.zaltador.mrtomato.databinding.CellDashboardGeneralInfoRestaurantBinding
import com.zaltador.mrtomato.databinding.CellDashboardGeneralInfoTwoValuesBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.dashboard.common.GeneralInfoItemType
import com.zaltador.mrtomato.ui.dashboard.entity.GeneralInfoItemViewEntity

/**
 * onItemClick receives the holder's adapter position read at click time, not the item itself, so
 * the caller looks the item up in the current list.
 */
class GeneralInfoAdapter(val onItemClick: (position: Int) -> Unit) :
    ListAdapter<GeneralInfoItemViewEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * The view type values are layout resource IDs, so onCreateViewHolder can inflate the viewType
     * directly without a separate lookup.
     */
    companion object {
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_ONE_VALUE = R.layout.cell_dashboard_general_info_one_value
        const val VIEW_TYPE_RESTAURANT = R.layout.cell_dashboard_general_info_restaurant
        const val VIEW_TYPE_TWO_VALUES = R.layout.cell_dashboard_general_info_two_values
    }

    /**
     * Flags stored in a PayloadsHolder, each naming one part of a cell that a view holder may
     * redraw.
     */
    object PayloadType {
        const val ICON = 0
        const val ENTRY_FIRST = 1
        const val ENTRY_SECOND = 2
        const val ENABLED_STATE = 3
        const val CHAIN_TYPE = 4
    }

    /**
     * The order of checks matters: a MY_RESTAURANT item always uses the restaurant cell even if it
     * has entrySecond, and only then does a non-null entrySecond pick two values. For example,
     * type WINE with entrySecond set gives VIEW_TYPE_TWO_VALUES, and with entrySecond null gives
     * VIEW_TYPE_ONE_VALUE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item != null) {
            when {
                item.type == GeneralInfoItemType.MY_RESTAURANT -> VIEW_TYPE_RESTAURANT
                item.entrySecond != null -> VIEW_TYPE_TWO_VALUES
                else -> VIEW_TYPE_ONE_VALUE
            }
        } else {
            VIEW_TYPE_UNKNOWN
        }
    }

    /**
     * Inflation happens before the when, so the unknown fallback also gets a real view, and each
     * generated binding attaches to that already-inflated view instead of inflating its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_ONE_VALUE -> {
                val binding = CellDashboardGeneralInfoOneValueBinding.bind(view)
                GeneralInfoOneValueViewHolder(binding, onItemClick)
            }
            VIEW_TYPE_TWO_VALUES -> {
                val binding = CellDashboardGeneralInfoTwoValuesBinding.bind(view)
                GeneralInfoTwoValuesViewHolder(binding, onItemClick)
            }
            VIEW_TYPE_RESTAURANT -> {
                val binding = CellDashboardGeneralInfoRestaurantBinding.bind(view)
                GeneralInfoRestaurantViewHolder(binding, onItemClick)
            }
            else -> UnknownItemViewHolder(view)
        }
    }

    /**
     * A full bind reuses the payload path with a freshly constructed PayloadsHolder, so what gets
     * drawn depends on how that holder answers isNeedToUpdate.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolderWithPayloads(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Every PayloadsHolder in the list is applied. When the first payload is not a PayloadsHolder
        // it falls through to super, which in RecyclerView goes to the two-argument overload and
        // does a full bind.
        if (payloads.isNotEmpty() && payloads.first() is BaseListAdapter.PayloadsHolder) {
            // filterIsInstance drops any payload of another type that is mixed into the list.
            // Several holders can arrive together when more than one change to the same row is
            // batched before a layout pass, and they are applied in order.
            payloads.filterIsInstance<BaseListAdapter.PayloadsHolder>().forEach {
                onBindViewHolderWithPayloads(holder, position, it)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Dispatches on the holder's class: UnknownItemViewHolder matches no branch and is left as
     * inflated, and a null item skips binding entirely.
     */
    private fun onBindViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: BaseListAdapter.PayloadsHolder = BaseListAdapter.PayloadsHolder()
    ) {
        getItem(position)?.let { item ->
            when (holder) {
                is GeneralInfoRestaurantViewHolder -> holder.onBind(item, payloads)
                is GeneralInfoTwoValuesViewHolder -> holder.onBind(item, payloads)
                is GeneralInfoOneValueViewHolder -> holder.onBind(item, payloads)
            }
        }
    }

    /**
     * Items are identified only by type, so two entries with the same GeneralInfoItemType would be
     * matched to each other as one item that moved or changed.
     */
    class CALLBACK : DiffUtil.ItemCallback<GeneralInfoItemViewEntity>() {

        override fun areItemsTheSame(oldItem: GeneralInfoItemViewEntity, newItem: GeneralInfoItemViewEntity): Boolean {
            return oldItem.type == newItem.type
        }

        /**
         * Compares the same four fields that getChangePayload checks, so whenever contents differ,
         * at least one payload flag is produced.
         */
        override fun areContentsTheSame(
            oldItem: GeneralInfoItemViewEntity,
            newItem: GeneralInfoItemViewEntity
        ): Boolean {
            return oldItem.entryFirst == newItem.entryFirst
                    && oldItem.entrySecond == newItem.entrySecond
                    && oldItem.isEnabled == newItem.isEnabled
                    && oldItem.chainType == newItem.chainType
        }

        // Collects the parts of the cell that changed so only those get rebound
        override fun getChangePayload(
            oldItem: GeneralInfoItemViewEntity,
            newItem: GeneralInfoItemViewEntity
        ): BaseListAdapter.PayloadsHolder {
            // Flags are added only for fields that differ. For example, if entryFirst changes from
            // value 3 to 4 and nothing else changes, only ENTRY_FIRST is added, so a one-value
            // holder rewrites key 1 and value 1 and leaves the icon and card state alone.
            return BaseListAdapter.PayloadsHolder().apply {
                if (oldItem.entryFirst != newItem.entryFirst) add(PayloadType.ENTRY_FIRST)
                if (oldItem.entrySecond != newItem.entrySecond) add(PayloadType.ENTRY_SECOND)
                if (oldItem.isEnabled != newItem.isEnabled) add(PayloadType.ENABLED_STATE)
                if (oldItem.chainType != newItem.chainType) add(PayloadType.CHAIN_TYPE)
            }
        }
    }

    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The shared base resolves icons, labels and colours from the itemView's resources and formats
     * numbers, while each subclass implements onBind against its own binding.
     */
    private abstract class GeneralInfoViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Types without an entry here yield null, which the subclasses turn into a cleared image.
         */
        @DrawableRes
        protected fun getIconRes(item: GeneralInfoItemViewEntity): Int? {
            return when (item.type) {
                GeneralInfoItemType.MY_RESTAURANT -> R.drawable.ic_menu_reataurant
                GeneralInfoItemType.EMPLOYEES_AND_ROLES -> R.drawable.ic_menu_personnel
                GeneralInfoItemType.WINE -> R.drawable.ic_menu_wine
                GeneralInfoItemType.MENU -> R.drawable.ic_menu_menu
                GeneralInfoItemType.POLICIES -> R.drawable.ic_menu_policy
                GeneralInfoItemType.QUESTIONS -> R.drawable.ic_menu_questions
                GeneralInfoItemType.SCHEDULE -> R.drawable.ic_menu_schedule_green
                GeneralInfoItemType.NEWS -> R.drawable.ic_menu_news
                GeneralInfoItemType.DAILY_SPECIAL -> R.drawable.ic_menu_special
                else -> null
            }
        }

        /**
         * Maps an entry key from the data to a localized label, and any unlisted key returns null,
         * which clears the label text. chainType only affects KEY_MY_RESTAURANT: 2 selects
         * DASHBOARD_MY_LOCATION and any other value selects DASHBOARD_MY_RESTAURANT.
         */
        protected fun getStringByKey(key: String, chainType: Int): String? {
            return when (key) {
                "KEY_QUESTIONS_CATEGORIES" -> getString(R.string.DASHBOARD_QUESTIONS_CATEGORIES)
                "KEY_MY_RESTAURANT" -> {
                    if (chainType == 2) {
                        getString(R.string.DASHBOARD_MY_LOCATION)
                    } else {
                        getString(R.string.DASHBOARD_MY_RESTAURANT)
                    }
                }
                "KEY_DAILE_SPECIAL" -> getString(R.string.DAILY_SPECIALS)
                "KEY_CUSTOM_NEWS" -> getString(R.string.DASHBOARD_CUSTOM_NEWS)
                "KEY_ROLES" -> getString(R.string.DASHBOARD_ROLES)
                "KEY_EMPLOYEES" -> getString(R.string.DASHBOARD_EMPLOYEES)
                "KEY_POLICY_CATEGORIES" -> getString(R.string.DASHBOARD_POLICY_CATEGORIES)
                "KEY_POLICIES" -> getString(R.string.DASHBOARD_POLICIES)
                "KEY_WINE_CATEGORIES" -> getString(R.string.DASHBOARD_BAR_CATEGORIES)
                "KEY_WINE_ITEMS" -> getString(R.string.DASHBOARD_BAR_ITEMS)
                "KEY_MENU_CATEGORIES" -> getString(R.string.DASHBOARD_MENU_CATEGORIES)
                "KEY_MENU_ITEMS" -> getString(R.string.DASHBOARD_MENU_ITEMS)
                "KEY_SCHEDULED_SHIFTS" -> getString(R.string.DASHBOARD_SCHEDULED_SHIFTS)
                "KEY_QUESTIONS" -> getString(R.string.QUESTIONS_TITLE)
                else -> null
            }
        }

        protected fun getString(@StringRes resId: Int): String {
            return view.resources.getString(resId)
            }
            protected fun getColor(@ColorRes resId: Int): Int {
                return ContextCompat.getColor(view.context, resId)
        }

        /**
         * A null value hides the view and leaves its old text in place. Otherwise the view is
         * shown with the default locale's grouping separators, so 12345 becomes "12,345" in an
         * English locale.
         */
        protected fun applyValue(value: Int?, textViewValue: TextView) {
            textViewValue.isVisible = value != null
            if (value != null) {
                textViewValue.text = String.format("%,d", value)
            }
        }
        abstract fun onBind(item: GeneralInfoItemViewEntity, payloads: BaseListAdapter.PayloadsHolder)
    }

    /**
     * A cell with one key/value pair, and entrySecond is never read here because getItemViewType
     * picks this layout only for items whose entrySecond is null.
     */
    private class GeneralInfoOneValueViewHolder(
        private val binding: CellDashboardGeneralInfoOneValueBinding,
        onItemClick: (position: Int) -> Unit
    ) : GeneralInfoViewHolder(binding.root) {

        /**
         * The listener is set once per holder, and because the position is read at click time, it
         * stays correct after the holder is recycled to another row.
         */
        init {
            itemView.setOnClickListener { onItemClick.invoke(adapterPosition) }
        }

        override fun onBind(item: GeneralInfoItemViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.ICON)) {
                setIcon(item)
            }
            if (payloads.isNeedToUpdate(PayloadType.ENTRY_FIRST)) {
                setEntryFirst(item)
            }
            if (payloads.isNeedToUpdate(PayloadType.ENABLED_STATE)) {
                updateEnabledState(item.isEnabled)
            }
        }

        /**
         * The image is cleared explicitly for null so a recycled view does not keep the icon of a
         * previous row.
         */
        private fun setIcon(item: GeneralInfoItemViewEntity) {
            getIconRes(item)?.let { iconRes ->
                binding.iconImageView.setImageResource(iconRes)
            } ?: run {
                binding.iconImageView.setImageDrawable(null)
            }
        }

        private fun setEntryFirst(item: GeneralInfoItemViewEntity) {
            binding.textViewKey1.text = getStringByKey(item.entryFirst.key,item.chainType)
            applyValue(item.entryFirst.value, binding.textViewValue1)
        }

        private fun updateEnabledState(isEnabled: Boolean) {
            binding.cardView.setCardBackgroundColor(getColor(if (isEnabled) R.color.tm_white else R.color.tm_gray_00))
            binding.cardView.isEnabled = isEnabled
        }
    }

    /**
     * Only the label is redrawn here, and only when CHAIN_TYPE is flagged, since the label text
     * depends on chainType through getStringByKey; onBind never touches the rest of this cell.
     */
    private class GeneralInfoRestaurantViewHolder(
        private val binding: CellDashboardGeneralInfoRestaurantBinding,
        onItemClick: (position: Int) -> Unit
        ) : GeneralInfoViewHolder(binding.root) {

        init {
            itemView.setOnClickListener { onItemClick.invoke(adapterPosition) }
        }

        override fun onBind(item: GeneralInfoItemViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.CHAIN_TYPE)) {
                binding.textViewKey1.text = getStringByKey(item.entryFirst.key,item.chainType)
            }
        }
    }
    /**
     * A cell with two key/value pairs, used for any type other than MY_RESTAURANT whose
     * entrySecond is non-null when the view type is chosen.
     */
    private class GeneralInfoTwoValuesViewHolder(
        private val binding: CellDashboardGeneralInfoTwoValuesBinding,
        onItemClick: (position: Int) -> Unit
    ) : GeneralInfoViewHolder(binding.root) {

        init {
            itemView.setOnClickListener { onItemClick.invoke(adapterPosition) }
        }

        override fun onBind(item: GeneralInfoItemViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.ICON)) {
                setIcon(item)
            }
            if (payloads.isNeedToUpdate(PayloadType.ENTRY_FIRST)) {
                setEntryFirst(item)
            }
            if (payloads.isNeedToUpdate(PayloadType.ENTRY_SECOND)) {
                setEntrySecond(item)
            }
            if (payloads.isNeedToUpdate(PayloadType.ENABLED_STATE)) {
                updateEnabledState(item.isEnabled)
            }
        }

        private fun setIcon(item: GeneralInfoItemViewEntity) {
            getIconRes(item)?.let { iconRes ->
                binding.iconImageView.setImageResource(iconRes)
            } ?: run {
                binding.iconImageView.setImageDrawable(null)
            }
        }

        private fun setEntryFirst(item: GeneralInfoItemViewEntity) {
            binding.textViewKey1.text = getStringByKey(item.entryFirst.key,item.chainType)
            applyValue(item.entryFirst.value, binding.textViewValue1)
        }

        /**
         * A null entrySecond or null key hides the key view, and applyValue hides the value view
         * when the value is null. The key text is set only when a key exists, so a hidden key view
         * keeps its old text.
         */
        private fun setEntrySecond(item: GeneralInfoItemViewEntity) {
            val entrySecond = item.entrySecond
            val key = entrySecond?.key
            binding.textViewKey2.isVisible = key != null
            key?.let { binding.textViewKey2.text = getStringByKey(key,item.chainType) }
            applyValue(entrySecond?.value, binding.textViewValue2)
        }

        /**
         * Unlike the one-value cell, this also hides the next-arrow icon when disabled, using
         * isInvisible so the icon keeps its space and the row layout does not shift.
         */
        private fun updateEnabledState(isEnabled: Boolean) {
            binding.hoverNextIconImageView.isInvisible = !isEnabled
            binding.cardView.setCardBackgroundColor(getColor(if (isEnabled) R.color.tm_white else R.color.tm_gray_00))
            binding.cardView.isEnabled = isEnabled
        }
    }
}
