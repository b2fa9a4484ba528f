/*
 * Shows special menu items in a RecyclerView list and updates rows only where their data changed.
 * Each new list is diffed item by item. Items match on id plus type. Contents compare only on the
 * name and the first image that has a file name. For a changed item, CALLBACK builds a
 * PayloadsHolder that flags which of those two parts differ, and ViewHolder.onBind redraws only
 * the flagged views. Taps and long presses report the row's adapter position through two optional
 * callbacks that the owner sets.
 */
package com.zaltador.mrtomato.ui.categories.specials.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellSpecialMenuItemBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter

class SpecialsItemsAdapter :
    BaseListAdapter<MenuItemPairViewEntity, SpecialsItemsAdapter.ViewHolder>(CALLBACK()) {

    /**
     * Set by the owner and given the tapped row's adapter position; taps do nothing while it is
     * null.
     */
    var onItemClick: ((Int) -> Unit)? = null

    var onItemLongClick: ((Int) -> Unit)? = null

    override fun submitList(list: List<MenuItemPairViewEntity>?) {
        // toList() hands the base class its own copy, so later changes to the caller's list do not
        // alter the list being shown or diffed.
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ViewHolder(
        CellSpecialMenuItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // getItem can give null here, and then the row is left unbound.
        getItem(position)?.let { holder.onBind(it, payloads) }
    }

    inner class ViewHolder(
        private val binding: CellSpecialMenuItemBinding
    ) : BaseListAdapter.ViewHolder<MenuItemPairViewEntity>(binding.root) {
        init {
            // The position is read when the tap happens, so it reflects moves made after binding.
            // It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener { onItemClick?.invoke(adapterPosition) }
            itemView.setOnLongClickListener {
                onItemLongClick?.invoke(adapterPosition)
                // Returning true consumes the long press, so no ordinary click fires after it.
                true
            }
        }

        override fun onBind(
            item: MenuItemPairViewEntity,
            payloads: PayloadsHolder
        ) {
            with(binding) {
                if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                    titleTextView.text = item.name
                }
                if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                    with(root) {
                        // Type 2 items (wine) get their own placeholder
                        val placeholderImageRes =
                            if (item.type == 2) {
                                R.drawable.ic_wine_placeholder
                            } else {
                                R.drawable.no_dish_small
                            }
                        // The first image with a non-null fileName, or null when images is null or
                        // none has one. CALLBACK uses the same rule, so a flagged IMAGE change
                        // matches what is loaded here.
                        val avatarUrl = item.images?.firstOrNull { it.fileName != null }
                        ImageLoader(avatarUrl, placeholderImageRes).loadIntoImageView(root, imageView)
                    }
                }
            }
        }

        /**
         * Clears this row's Glide request on imageView, so a late load cannot put an old picture
         * into a recycled row.
         */
        fun unbind() {
            with(binding) {
                GlideApp.with(root).clear(imageView)
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<MenuItemPairViewEntity>() {
        override fun areItemsTheSame(
            oldItem: MenuItemPairViewEntity,
            newItem: MenuItemPairViewEntity
        ): Boolean {
            // Both fields must match, so a dish and a drink that share an id count as different
            // rows.
            return oldItem.id == newItem.id && oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: MenuItemPairViewEntity,
            newItem: MenuItemPairViewEntity
        ): Boolean {

            // Only the name and the first named image count, so changes to other fields do not
            // cause a rebind.
            return oldItem.name == newItem.name &&
                    oldItem.images?.firstOrNull { it.fileName != null } ==
                    newItem.images?.firstOrNull { it.fileName != null }
        }

        override fun getChangePayload(
            oldItem: MenuItemPairViewEntity,
            newItem: MenuItemPairViewEntity
        ): Any? {
            // Example: if only the name differs, the holder holds NAME alone, so the title updates
            // and the image is not reloaded.
            return PayloadsHolder().apply {
                if (oldItem.name != newItem.name) add(PayloadType.NAME)
                if (oldItem.images?.firstOrNull { it.fileName != null } !=
                    newItem.images?.firstOrNull { it.fileName != null }) {
                    add(PayloadType.IMAGE)
                }
            }
        }

    }

    /**
     * Flag values stored in PayloadsHolder and checked in onBind.
     */
    object PayloadType {

        const val NAME = 0

        const val IMAGE = 1

    }

}
