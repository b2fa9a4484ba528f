/*
 * Shows menu item attributes in a RecyclerView, one cell per attribute, with an icon and title
 * picked from the attribute's type and selected state. DiffUtil matches cells by type id and
 * compares id, name and selection. When a matched item's content changes, it builds a
 * PayloadsHolder naming the changed parts. The payload overload sends a lone PayloadsHolder to a
 * partial bind, and any other case gets a full bind through an empty holder, which counts as
 * "update everything". A tap is passed to onMenuItemAttributeClick only while editEnabled is true.
 */
package com.zaltador.mrtomato.ui.categories.menu.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMenuItemAttributeBinding
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum

/**
 * editEnabled is read when a tap happens, not at bind time, so changing it takes effect on
 * existing cells without a rebind; it does not change how a cell looks.
 */
class MenuItemAttributesAdapter(
    var editEnabled: Boolean
) : ListAdapter<MenuItemAttributeTypeViewEntity, MenuItemAttributesAdapter.ViewHolder>(CALLBACK()) {

    /**
     * While this is null, taps do nothing even when editing is enabled.
     */
    var onMenuItemAttributeClick: ((item: MenuItemAttributeTypeViewEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CellMenuItemAttributeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * Only a single PayloadsHolder is bound partially. Several payloads, or any other payload,
     * fall through to a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
            return
        }
        // The base implementation calls the two-argument overload, so empty, mixed or foreign
        // payloads end in a full bind.
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The default empty holder makes isNeedToUpdate true for every PayloadType, which is what
     * turns this into a full bind.
     */
    private fun bindHolder(holder: ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        getItem(position)?.let {
            holder.onBind(it, payloads)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnBind()
    }

    inner class ViewHolder(
        private val binding: CellMenuItemAttributeBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The item is looked up at tap time, so the callback gets the current list entry.
                // NO_POSITION means the holder has been removed or its position is still pending,
                // and such taps are dropped.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                getItem(position)?.let {
                    if (editEnabled) {
                        onMenuItemAttributeClick?.invoke(it)
                    }
                }
            }
        }

        fun onBind(item: MenuItemAttributeTypeViewEntity, payloads: PayloadsHolder) {
            // Icon and title are redrawn together, so any change to type or selection updates
            // both. A name-only change yields an empty payload list, which passes this check, so
            // the new name still appears.
            if (payloads.isNeedToUpdate(PayloadType.TYPE) || payloads.isNeedToUpdate(PayloadType.STATE)) {
                binding.imageView.setImageResource(
                    when (item.type) {
                        MenuItemAttributeTypeViewEnum.NEW -> {
                            if (item.isSelected) {
                                R.drawable.ic_menu_item_attribute_new_enabled
                            } else {
                                R.drawable.ic_menu_item_attribute_new_disabled
                            }
                        }
                        MenuItemAttributeTypeViewEnum.SALE -> {
                            if (item.isSelected) {
                                R.drawable.ic_menu_item_attribute_sale_enabled
                            } else {
                                R.drawable.ic_menu_item_attribute_sale_disabled
                            }
                        }
                        MenuItemAttributeTypeViewEnum.VEGETARIAN, MenuItemAttributeTypeViewEnum.VEGAN -> {
                            if (item.isSelected) {
                                R.drawable.ic_menu_item_attribute_vegan_enabled
                            } else {
                                R.drawable.ic_menu_item_attribute_vegan_disabled
                            }
                        }
                        MenuItemAttributeTypeViewEnum.HOT, MenuItemAttributeTypeViewEnum.SPICY_FOOD -> {
                            if (item.isSelected) {
                                R.drawable.ic_menu_item_attribute_spicy_enabled
                            } else {
                                R.drawable.ic_menu_item_attribute_spicy_disabled
                            }
                        }
                        MenuItemAttributeTypeViewEnum.GARLIC -> {
                            if (item.isSelected) {
                                R.drawable.ic_menu_item_attribute_garlic_enabled
                            } else {
                                R.drawable.ic_menu_item_attribute_garlic_disabled
                            }
                        }
                        MenuItemAttributeTypeViewEnum.BESTSELLER -> {
                            if (item.isSelected) {
                                R.drawable.ic_menu_item_attribute_hot_sale_enabled
                            } else {
                                R.drawable.ic_menu_item_attribute_hot_sale_disabled
                            }
                        }
                        else -> 0
                    }
                )

                binding.titleTextView.apply {
                    // Only six types have a fixed string; VEGAN, SPICY_FOOD and the rest show
                    // item.name. The first letter is capitalized, so "garlic" becomes "Garlic",
                    // and a null result stays null.
                    text = when (item.type) {
                        MenuItemAttributeTypeViewEnum.NEW -> { itemView.context.getString(R.string.MENU_ITEM_ATTRIBUTE_NEW) }
                        MenuItemAttributeTypeViewEnum.SALE -> { itemView.context.getString(R.string.MENU_ITEM_ATTRIBUTE_SALE) }
                        MenuItemAttributeTypeViewEnum.VEGETARIAN -> { itemView.context.getString(R.string.MENU_ITEM_ATTRIBUTE_VEGETARIAN) }
                        MenuItemAttributeTypeViewEnum.HOT -> { itemView.context.getString(R.string.MENU_ITEM_ATTRIBUTE_HOT) }
                        MenuItemAttributeTypeViewEnum.GARLIC -> { itemView.context.getString(R.string.MENU_ITEM_ATTRIBUTE_GARLIC) }
                        MenuItemAttributeTypeViewEnum.BESTSELLER -> { itemView.context.getString(R.string.MENU_ITEM_ATTRIBUTE_BESTSELLER) }
                        else -> item.name
                    }?.capitalize()

                    setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            if (item.isSelected) {
                                R.color.tm_gray_100
                            } else {
                                R.color.tm_gray_30
                            }
                        )
                    )
                }
            }
        }

        fun onUnBind() {

        }
    }

    class CALLBACK : DiffUtil.ItemCallback<MenuItemAttributeTypeViewEntity>() {
        override fun areItemsTheSame(
            oldItem: MenuItemAttributeTypeViewEntity,
            newItem: MenuItemAttributeTypeViewEntity
        ): Boolean {
            // Identity depends on type id alone, so two entries with the same type id count as the
            // same item.
            return oldItem.type.id == newItem.type.id
        }

        override fun areContentsTheSame(
            oldItem: MenuItemAttributeTypeViewEntity,
            newItem: MenuItemAttributeTypeViewEntity
        ): Boolean {
            // If this returns false for an item judged the same, DiffUtil asks getChangePayload
            // for a partial update.
            return oldItem.type.id == newItem.type.id
                   && oldItem.name == newItem.name
                   && oldItem.isSelected == newItem.isSelected
        }

        override fun getChangePayload(
            oldItem: MenuItemAttributeTypeViewEntity,
            newItem: MenuItemAttributeTypeViewEntity
        ): Any? {
            // Example: a change of isSelected from false to true with the same name gives [STATE].
            // A change only to name gives an empty list, which the holder reads as a full update.
            val payloads = arrayListOf<PayloadType>()

            if (oldItem.type.id != newItem.type.id) {
                payloads.add(PayloadType.TYPE)
            }

            if (oldItem.isSelected != newItem.isSelected) {
                payloads.add(PayloadType.STATE)
            }

            return PayloadsHolder(payloads)
        }
    }

    class PayloadsHolder(
        val items: List<PayloadType> = arrayListOf()
    ) {
        /**
         * An empty list means every part needs an update; otherwise only the listed parts do.
         */
        fun isNeedToUpdate(payloadType: PayloadType) = items.isEmpty() || items.contains(payloadType)
    }

    enum class PayloadType {
        TYPE, STATE
    }
}
