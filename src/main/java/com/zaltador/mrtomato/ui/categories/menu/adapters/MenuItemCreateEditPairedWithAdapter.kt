/*
 * Shows a RecyclerView list of MenuItemPairViewEntity cells, each with an image and a name, and
 * reports taps and long presses through two optional callbacks. CALLBACK diffs submitted lists by
 * id. When a matched item has changed, it records in a PayloadsHolder which of name and image
 * differ. The payload bind overload merges pending holders and passes the result to
 * ViewHolder.onBind, which refreshes only the flagged views. An empty holder means refresh
 * everything, and plain binds also use one.
 */
package com.zaltador.mrtomato.ui.categories.menu.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMenuItemCreateEditPairedItemBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

class MenuItemCreateEditPairedWithAdapter :
    ListAdapter<MenuItemPairViewEntity, MenuItemCreateEditPairedWithAdapter.ViewHolder>(CALLBACK()) {

    var onMenuItemPairClick: ((MenuItemPairViewEntity) -> Unit)? = null

    var onMenuItemPairLongClick: ((MenuItemPairViewEntity) -> Unit)? = null

    /**
     * A fresh copy is submitted because ListAdapter ignores a list that is the same instance as
     * its current one, so re-submitting a caller list edited in place would otherwise show no
     * change.
     */
    override fun submitList(list: MutableList<MenuItemPairViewEntity>?) {
        super.submitList(list?.toList())
    }

    enum class PayloadType {
        NAME,
        IMAGE
    }

    /**
     * An empty items list is the full-bind marker: isNeedToUpdate then returns true for every
     * type.
     */
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType) = items.isEmpty() || items.contains(payloadType)
    }


    class CALLBACK : DiffUtil.ItemCallback<MenuItemPairViewEntity>() {
        override fun areItemsTheSame(
            oldItem: MenuItemPairViewEntity, newItem: MenuItemPairViewEntity
        ) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MenuItemPairViewEntity, newItem: MenuItemPairViewEntity) =
            (oldItem.id == newItem.id && oldItem.name == newItem.name && oldItem.imageFileName == newItem.imageFileName)


        /**
         * DiffUtil calls this only for items with equal id whose contents differ, so at least one
         * flag is added here; for example, a rename alone yields [NAME] and a new image file alone
         * yields [IMAGE].
         */
        override fun getChangePayload(oldItem: MenuItemPairViewEntity, newItem: MenuItemPairViewEntity): Any {

            val payloadsType = mutableListOf<PayloadType>()

            if (oldItem.name != newItem.name) {
                payloadsType.add(PayloadType.NAME)
            }

            if (oldItem.imageFileName != newItem.imageFileName) {
                payloadsType.add(PayloadType.IMAGE)
            }

            return PayloadsHolder(payloadsType)
        }
    }


    inner class ViewHolder(private val binding: CellMenuItemCreateEditPairedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {

                // adapterPosition is NO_POSITION while the row is being removed or is not yet laid
                // out, so the click is dropped instead of reading a wrong or missing item.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                getItem(adapterPosition)?.let {
                    onMenuItemPairClick?.invoke(it)
                }
            }

            itemView.setOnLongClickListener {

                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                getItem(adapterPosition)?.let {
                    onMenuItemPairLongClick?.invoke(it)
                }

                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same touch.
                return@setOnLongClickListener true
            }
        }

        fun onBind(item: MenuItemPairViewEntity, payloads: PayloadsHolder) {

            // Image and text are updated independently, so a NAME-only payload leaves the already
            // loaded image untouched.
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                ImageLoader(
                    MediaObject(fileName = item.imageFileName),
                    R.drawable.no_dish_small
                ).loadIntoImageView(itemView, binding.imageView)
            }

            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name
            }
        }

        fun onUnBind() {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        CellMenuItemCreateEditPairedItemBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_menu_item_create_edit_paired_item, parent, false)
        ).let {
            return ViewHolder(it)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

        // All pending payloads are merged. Any other payload falls back to a full bind through the
        // two-argument overload.
        if (payloads.isNotEmpty()  && payloads.all { it is PayloadsHolder }) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            // Example: pending payloads [NAME] and [IMAGE] merge to [NAME, IMAGE], and [NAME] plus
            // [NAME] merge to [NAME]. If any of them is empty, the result is empty, which forces a
            // full bind.
            val payload = if (holders.any { it.items.isEmpty() }) PayloadsHolder()
                else PayloadsHolder(holders.flatMap { it.items }.distinct().toMutableList())
            bindHolder(holder, position, payload)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The default empty PayloadsHolder makes a plain bind refresh both the image and the name.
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
