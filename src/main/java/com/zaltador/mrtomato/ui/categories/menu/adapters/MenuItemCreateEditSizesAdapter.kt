/*
 * Shows a RecyclerView list of MenuItemSizeViewEntity cells, each with a title, and reports taps
 * and long presses through two optional callbacks. CALLBACK diffs submitted lists by uuid and puts
 * a NAME flag in a PayloadsHolder when a matched item's name changes. The payload bind overload
 * forwards a lone holder to ViewHolder.onBind. onBind rewrites the title only when the holder
 * flags NAME or is empty. Plain binds pass an empty holder, so they always set the title.
 */
package com.zaltador.mrtomato.ui.categories.menu.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMenuItemCreateEditSizeBinding
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

class MenuItemCreateEditSizesAdapter :
    ListAdapter<MenuItemSizeViewEntity, MenuItemCreateEditSizesAdapter.ViewHolder>(CALLBACK()) {

    var onMenuItemSizeClick: ((MenuItemSizeViewEntity) -> Unit)? =
        null

    var onMenuItemSizeLongClick: ((MenuItemSizeViewEntity) -> Unit)? =
        null

    /**
     * A fresh copy is submitted because ListAdapter ignores a list that is the same instance as
     * its current one, so in-place edits to the caller's list would otherwise never be diffed.
     */
    override fun submitList(list: MutableList<MenuItemSizeViewEntity>?) {
        super.submitList(list?.toList())
    }

    enum class PayloadType {
        NAME
    }

    /**
     * Empty items means no specific change is known, so isNeedToUpdate returns true for NAME.
     */
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType) = items.isEmpty() || items.contains(payloadType)
    }


    class CALLBACK : DiffUtil.ItemCallback<MenuItemSizeViewEntity>() {
        /**
         * Identity uses uuid rather than id, so several sizes that share the same id, such as 0,
         * remain separate rows.
         */
        override fun areItemsTheSame(
            oldItem: MenuItemSizeViewEntity, newItem: MenuItemSizeViewEntity
        ) = oldItem.uuid == newItem.uuid

        override fun areContentsTheSame(oldItem: MenuItemSizeViewEntity, newItem: MenuItemSizeViewEntity) =
            (oldItem.uuid == newItem.uuid && oldItem.id == newItem.id && oldItem.name == newItem.name)


        /**
         * Contents also compare id, so an item whose id changes while its name stays the same, for
         * example 0 to 7, gets an empty list here. onBind treats that as a full refresh, which
         * re-evaluates the default-name rule.
         */
        override fun getChangePayload(oldItem: MenuItemSizeViewEntity, newItem: MenuItemSizeViewEntity): Any {

            val payloadsType = mutableListOf<PayloadType>()

            if (oldItem.name != newItem.name) {
                payloadsType.add(PayloadType.NAME)
            }
            return PayloadsHolder(payloadsType)
        }

    }


    inner class ViewHolder(private val binding: CellMenuItemCreateEditSizeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {

                // adapterPosition is NO_POSITION while the row is being removed or is not yet laid
                // out, so the tap is ignored rather than resolving a wrong item.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                getItem(adapterPosition)?.let {
                    onMenuItemSizeClick?.invoke(it)
                }
            }

            itemView.setOnLongClickListener {

              if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
              getItem(adapterPosition)?.let {
                  onMenuItemSizeLongClick?.invoke(it)
              }

                // Returning true consumes the long press, including the ignored NO_POSITION case,
                // so no plain click follows it.
                return@setOnLongClickListener true
            }
        }

        fun onBind(item: MenuItemSizeViewEntity, payloads: PayloadsHolder) {

            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                // A new size without a name is shown as the default size
                val text = if (item.id == 0) {
                    if (item.name.isNullOrEmpty()) {
                        itemView.context.getString(R.string.DEFAULT_SIZE)
                    } else {
                        item.name
                    }
                } else {
                    item.name
                }

                binding.titleTextView.text = text
            }
        }

        fun onUnBind() {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        CellMenuItemCreateEditSizeBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_menu_item_create_edit_size, parent, false)
        ).let {
            return ViewHolder(it)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

        // Only a single PayloadsHolder is bound partially. Several payloads, or any other payload,
        // fall back to a full bind through the two-argument overload.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            val payload = payloads[0] as PayloadsHolder
            bindHolder(holder, position, payload)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The default empty PayloadsHolder makes a plain bind always set the title.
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
}
