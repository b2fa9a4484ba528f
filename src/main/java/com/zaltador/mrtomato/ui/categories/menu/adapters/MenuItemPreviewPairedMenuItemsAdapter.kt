/*
 * Shows menu item pairs in a RecyclerView, each cell with an image and a title, and reports taps
 * through onMenuItemPairClick. Submitted lists are diffed by CALLBACK, which matches items by id
 * and, for a changed item, builds a PayloadsHolder naming which of name and images differ. A bind
 * carrying a single such payload refreshes only those views, while a plain bind passes an empty
 * PayloadsHolder, which refreshes both.
 */
package com.zaltador.mrtomato.ui.categories.menu.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMenuItemPreviewPairBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

class MenuItemPreviewPairedMenuItemsAdapter :
    ListAdapter<MenuItemPairViewEntity, MenuItemPreviewPairedMenuItemsAdapter.ViewHolder>(CALLBACK()) {
    /**
     * Read when a tap happens rather than when the holder is made, so it can be set or replaced at
     * any time; while it is null, taps do nothing.
     */
    var onMenuItemPairClick: ((MenuItemPairViewEntity) -> Unit)? = null
    override fun submitList(list: List<MenuItemPairViewEntity>?) {
        // Copying into a new list instance makes the differ compare contents even when a caller
        // mutates and resubmits the same list, which ListAdapter would otherwise skip as
        // unchanged.
        super.submitList(list?.toList())
    }
    inner class ViewHolder(private val binding: CellMenuItemPreviewPairBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // The holder may no longer be bound to an item, e.g. while it is being removed
                if (position != RecyclerView.NO_POSITION) {
                    getItem(position)?.let {
                        onMenuItemPairClick?.invoke(it)
                    }
                }
            }
        }
        fun onBind(item: MenuItemPairViewEntity, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                // Items of type 2 get the wine placeholder and any other type gets the dish one,
                // shown while the image loads or when there is none.
                val placeholder =
                    if (item.type == 2) R.drawable.ic_wine_placeholder else R.drawable.no_dish_small
                ImageLoader(MediaObject(fileName = item.imageFileName), placeholder).loadIntoImageView(itemView, binding.imageView)
            }
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name
            }
        }
        fun onUnBind() {
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellMenuItemPreviewPairBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_menu_item_preview_pair, parent, false)
        )
        return ViewHolder(binding)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder gives a partial bind. Anything else, several payloads, or
        // no payload at all, goes through super, which ends in a full bind.
        payloads.singleOrNull()?.let {
            if (it is PayloadsHolder) bindHolder(holder, position, it) else super.onBindViewHolder(
                holder,
                position,
                payloads
            )
        } ?: super.onBindViewHolder(holder, position, payloads)
    }
    private fun bindHolder(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // A full bind uses the default empty PayloadsHolder, so both the image and the title are
        // set.
        getItem(position)?.let { holder.onBind(it, payloads) }
    }
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnBind()
    }
    class CALLBACK : DiffUtil.ItemCallback<MenuItemPairViewEntity>() {
        override fun areItemsTheSame(
            oldItem: MenuItemPairViewEntity,
            newItem: MenuItemPairViewEntity
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(
            oldItem: MenuItemPairViewEntity,
            newItem: MenuItemPairViewEntity
        ): Any? {
            // Only called for items with the same id whose contents differ, e.g. a renamed item
            // gives [NAME] and keeps its loaded image, while a changed images list gives [IMAGE].
            val items = mutableListOf<PayloadType>()
            if (oldItem.name != newItem.name) {
                items.add(PayloadType.NAME)
            }
            if (oldItem.images != newItem.images) {
                items.add(PayloadType.IMAGE)
            }
            return PayloadsHolder(items)
        }
        override fun areContentsTheSame(
            oldItem: MenuItemPairViewEntity,
            newItem: MenuItemPairViewEntity
        ): Boolean {
            // When this is false, getChangePayload builds the payload that decides which views are
            // rebound.
            return oldItem.id == newItem.id &&
                    oldItem.name == newItem.name &&
                    oldItem.images == newItem.images
        }
    }
    /**
     * Holds the PayloadType values from one diff; the mutable default list is created anew for
     * each instance.
     */
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        // An empty list means everything has to be updated
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }
    enum class PayloadType {
        NAME,
        IMAGE,
    }
}
