/*
 * Shows a list of menu sections as cells with an icon, a title, a sub-menu background and a
 * notification badge, and reports taps through onItemClick. CALLBACK diffs new lists: it matches
 * items by type, compares hasSubMenu and notificationsCount, and packs the codes of the changed
 * fields into a PayloadsHolder. The payload overload of onBindViewHolder passes that holder to
 * MenuItemViewHolder.onBind, so only the flagged parts of a cell are rebound. A full bind passes a
 * PayloadsHolder built with no arguments, and its isNeedToUpdate answers decide what onBind
 * refreshes.
 */
package com.zaltador.mrtomato.ui.more.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMoreMenuSectionItemBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder
import com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity

class MoreMenuSectionsRecyclerAdapter :
    ListAdapter<MoreMenuItemSectionViewEntity, MoreMenuSectionsRecyclerAdapter.MenuItemViewHolder>(CALLBACK()) {

    /**
     * Set by the owner to receive the tapped item; while it is null, taps are ignored.
     */
    var onItemClick: ((MoreMenuItemSectionViewEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val binding = CellMoreMenuSectionItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) =
        bindHolder(holder, position)

    override fun onBindViewHolder(
        holder: MenuItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is bound partially. If there is none, several, or another
        // kind, super falls back to a full bind through the two-argument overload.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            val payloadsHolder = payloads[0] as PayloadsHolder
            bindHolder(holder, position, payloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Both bind paths end here; only the partial path supplies its own holder, and the full bind
     * falls back to the default one.
     */
    private fun bindHolder(
        holder: MenuItemViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        this.getItem(position)?.let { item -> holder.onBind(item, payloads) }

    }

    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class MenuItemViewHolder(private val binding: CellMoreMenuSectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is attached once per holder and reads the position at click time, so a
            // recycled holder reports the item it shows now; a click that lands while the holder
            // has no position (NO_POSITION) is dropped.
            itemView.setOnClickListener {
                val item = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { this@MoreMenuSectionsRecyclerAdapter.getItem(it) } ?: return@setOnClickListener
                onItemClick?.invoke(item)
            }
        }

        fun onBind(item: MoreMenuItemSectionViewEntity, payloads: PayloadsHolder) {
            // Icon and title both come from type: type 3 gives the messenger icon and title, while
            // an unlisted type such as 8 clears the image and sets a null title.
            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                val imageDrawable = when (item.type) {
                    1 -> R.drawable.ic_menu_section_statistics
                    2 -> R.drawable.ic_menu_section_certification
                    3 -> R.drawable.ic_menu_section_messenger
                    4 -> R.drawable.ic_menu_section_personnel
                    5 -> R.drawable.ic_menu_section_game
                    6 -> R.drawable.ic_menu_section_learning_settings
                    7 -> R.drawable.ic_menu_section_security_settings
                    else -> null
                }

                if (imageDrawable != null) binding.sectionImageView.setImageResource(imageDrawable)
                else binding.sectionImageView.setImageDrawable(null)

                val title = when (item.type) {
                    1 -> itemView.context.getString(R.string.MORE_MENU_SECTION_TITLE_STATISTICS)
                    2 -> itemView.context.getString(R.string.MORE_MENU_SECTION_TITLE_CERTIFICATION)
                    3 -> itemView.context.getString(R.string.MORE_MENU_SECTION_TITLE_MESSENGER)
                    4 -> itemView.context.getString(R.string.MORE_MENU_SECTION_TITLE_PERSONNEL_MANAGEMENT)
                    5 -> itemView.context.getString(R.string.MORE_MENU_SECTION_TITLE_GAME)
                    6 -> itemView.context.getString(R.string.MORE_MENU_SECTION_TITLE_LEARNING_SETTINGS)
                    7 -> itemView.context.getString(R.string.MORE_MENU_SECTION_TITLE_SECURITY_SETTINGS)
                    else -> null
                }

                binding.titleTextView.text = title
            }

            if (payloads.isNeedToUpdate(PayloadType.SUB_ITEMS_COUNT)) {
                // isInvisible hides the card but keeps its space in the layout, so the cell keeps
                // its size whether or not the section has a sub-menu.
                binding.backgroundCard.isInvisible = !item.hasSubMenu
            }

            if (payloads.isNeedToUpdate(PayloadType.NOTIFICATIONS_COUNT)) {
                val count = item.notificationsCount
                // The badge is shown only for positive counts; with 0 it is hidden, but its text
                // is still set to "0".
                binding.badgeView.isVisible = count > 0
                binding.badgeView.text = item.notificationsCount.toString()
            }
        }
    }

    /**
     * Codes carried inside a PayloadsHolder to name the parts of a cell that changed.
     */
    object PayloadType {
        const val TYPE: Int = 1
        const val SUB_ITEMS_COUNT: Int = 2
        const val NOTIFICATIONS_COUNT: Int = 3
    }

    class CALLBACK : DiffUtil.ItemCallback<MoreMenuItemSectionViewEntity>() {

        override fun areItemsTheSame(
            oldItem: MoreMenuItemSectionViewEntity,
            newItem: MoreMenuItemSectionViewEntity
        ): Boolean {
            // Sections are identified by type alone, so an old and a new entry with the same type
            // are treated as the same item.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: MoreMenuItemSectionViewEntity,
            newItem: MoreMenuItemSectionViewEntity
        ): Boolean {
            // type is not compared because areItemsTheSame has already matched it; a difference in
            // either field makes DiffUtil ask getChangePayload.
            return oldItem.hasSubMenu == newItem.hasSubMenu
                    && oldItem.notificationsCount == newItem.notificationsCount
        }

        override fun getChangePayload(
            oldItem: MoreMenuItemSectionViewEntity,
            newItem: MoreMenuItemSectionViewEntity
        ): Any? {
            // Example: old (hasSubMenu=true, count=2) against new (true, 5) yields only
            // NOTIFICATIONS_COUNT, so just the badge is rebound; TYPE cannot be added here,
            // because DiffUtil calls this only for pairs whose type already matched.
            val needToUpdate: MutableList<Int> = mutableListOf()
            if (oldItem.type != newItem.type) needToUpdate.add(PayloadType.TYPE)
            if (oldItem.hasSubMenu != newItem.hasSubMenu) needToUpdate.add(PayloadType.SUB_ITEMS_COUNT)
            if (oldItem.notificationsCount != newItem.notificationsCount) needToUpdate.add(PayloadType.NOTIFICATIONS_COUNT)
            return PayloadsHolder(needToUpdate)
        }
    }

}
