/*
 * Shows a list of NavigationMenuItem rows, each with an icon, a title, a state marker and a
 * notification badge, and reports taps through onItemClick. The CALLBACK diff treats rows of the
 * same type as one item and, when state or notifications change, returns a PayloadsHolder listing
 * which parts changed. The payload overload of onBindViewHolder passes that holder to onBind,
 * which redraws only the flagged parts. Any other bind goes through bindHolder with a default
 * PayloadsHolder.
 */
package com.zaltador.mrtomato.ui.more.dialog.sub_menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMoreMenuItemBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType

class MoreSubMenuRecyclerAdapter :
    ListAdapter<NavigationMenuItem, MoreSubMenuRecyclerAdapter.MenuItemViewHolder>(CALLBACK()) {

    /**
     * These ints fill the PayloadsHolder list built in getChangePayload, and each one guards one
     * section of onBind.
     */
    object PayloadType {
        const val MENU_ITEM_TYPE = 0
        const val STATE = 1
        const val NOTIFICATIONS_COUNT = 2
    }

    inner class MenuItemViewHolder(
        private val binding: CellMoreMenuItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // While the list is changing, the position can be NO_POSITION, and the check skips
                // getItem for such a tap.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) getItem(position)?.let {
                    // If no listener is set, the tap does nothing.
                    onItemClick?.invoke(it)
                }
            }
        }

        fun onBind(item: NavigationMenuItem, payloads: PayloadsHolder) {
            // Menu item type
            if (payloads.isNeedToUpdate(PayloadType.MENU_ITEM_TYPE)) {
                // Types not listed map to null, and the image is then cleared rather than left
                // alone, so a recycled view does not keep the icon of the row it showed before.
                val iconId = when (item.type) {
                    NavigationMenuItemType.STATISTICS -> R.drawable.ic_menu_statistics
                    NavigationMenuItemType.PERSONNEL -> R.drawable.ic_menu_personnel
                    NavigationMenuItemType.SCHEDULING -> R.drawable.ic_menu_scheduling
                    NavigationMenuItemType.TEST -> R.drawable.ic_menu_test
                    NavigationMenuItemType.TEST_SCHEDULING -> R.drawable.ic_menu_test_scheduling
                    NavigationMenuItemType.WI_FI_SETTINGS -> R.drawable.ic_menu_wi_fi_settings
                    NavigationMenuItemType.GEOLOCATION -> R.drawable.ic_geosecurity
                    NavigationMenuItemType.ABOUT_RESTAURANT -> R.drawable.ic_menu_reataurant
                    NavigationMenuItemType.GAME -> R.drawable.ic_menu_game
                    NavigationMenuItemType.ABOUT_APP -> R.drawable.ic_menu_about_app
                    NavigationMenuItemType.SETTINGS -> R.drawable.ic_menu_settings
                    NavigationMenuItemType.CERTIFICATION -> R.drawable.ic_menu_certification
                    NavigationMenuItemType.CUSTOM_QUESTIONS_CATEGORIES -> R.drawable.ic_menu_custom_questions
                    NavigationMenuItemType.MESSENGER -> R.drawable.ic_menu_messages
                    NavigationMenuItemType.STATISTICS_CHECKLIST -> R.drawable.ic_menu_check_lists
                    NavigationMenuItemType.LEADER_BORD -> R.drawable.ic_menu_leaderbord
                    else -> null
                }
                if (iconId != null) {
                    binding.iconImageView.setImageResource(iconId)
                } else {
                    binding.iconImageView.setImageDrawable(null)
                }

                // Types with no case here get a null title, which clears the text left by the
                // previous row.
                binding.titleTextView.text = when (item.type) {
                    NavigationMenuItemType.STATISTICS -> itemView.context.getString(R.string.LEARNING)
                    NavigationMenuItemType.PERSONNEL -> itemView.context.getString(R.string.PERSONNEL)
                    NavigationMenuItemType.SCHEDULING -> itemView.context.getString(R.string.SCHEDULING)
                    NavigationMenuItemType.TEST -> itemView.context.getString(R.string.TABBAR_TEST)
                    NavigationMenuItemType.TEST_SCHEDULING -> itemView.context.getString(R.string.TEST_SCHEDULING_TITLE)
                    NavigationMenuItemType.WI_FI_SETTINGS -> itemView.context.getString(R.string.WI_FI_SECURITY_SETTINGS)
                    NavigationMenuItemType.GEOLOCATION -> itemView.context.getString(R.string.GEOSECURITY)
                    NavigationMenuItemType.GAME -> itemView.context.getString(R.string.MR_TOMATO_GAME)
                    NavigationMenuItemType.ABOUT_APP -> itemView.context.getString(R.string.ABOUT_MR_TM)
                    NavigationMenuItemType.SETTINGS -> itemView.context.getString(R.string.SETTINGS)
                    NavigationMenuItemType.CERTIFICATION -> itemView.context.getString(R.string.EXAMS)
                    NavigationMenuItemType.STATISTICS_CHECKLIST -> itemView.context.getString(R.string.CHECKLISTS_RESULTS)
                    NavigationMenuItemType.CUSTOM_QUESTIONS_CATEGORIES -> itemView.context.getString(R.string.QUESTIONS_TITLE)
                    NavigationMenuItemType.MESSENGER -> itemView.context.getString(R.string.MESSENGER)
                    NavigationMenuItemType.LEADER_BORD -> itemView.context.getString(R.string.TABBAR_LEADERS)
                    else -> null
                }
            }

            // Item state
            if (payloads.isNeedToUpdate(PayloadType.STATE)) {
                // Only NEW has a marker drawable, so every other state ends with no image
                // resource.
                val stateDrawable = when (item.state) {
                    NavigationMenuItem.State.NEW -> {
                        R.drawable.ic_new_item
                    }
                    else -> null
                }
                binding.stateImageView.apply {
                    // The marker shows only when the state is not NONE and a drawable exists. For
                    // example, NEW gives VISIBLE with ic_new_item, while NONE or any other state
                    // gives GONE and sets no image.
                    visibility = if (item.state != NavigationMenuItem.State.NONE && stateDrawable != null) View.VISIBLE else View.GONE
                }.also { image ->
                    stateDrawable?.let { image.setImageResource(it) }
                }
            }

            // Notifications count
            if (payloads.isNeedToUpdate(PayloadType.NOTIFICATIONS_COUNT)) {
                binding.badgeView.apply {
                    // A count of zero or less hides the badge. The text is still written, so a
                    // count of 3 shows a visible "3", and a count of 0 stores "0" in a hidden
                    // view.
                    visibility = if (item.notifications > 0) View.VISIBLE else View.GONE
                }.also { view ->
                    view.text = item.notifications.toString()
                }
            }
        }
    }

    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * DiffUtil uses this to match old and new rows by menu type, and to build the partial-update
     * payload for rows whose contents differ.
     */
    class CALLBACK : DiffUtil.ItemCallback<NavigationMenuItem>() {
        override fun areItemsTheSame(
            oldItem: NavigationMenuItem,
            newItem: NavigationMenuItem
        ): Boolean {
            // Type is the row's identity, so a row whose type stays the same is updated in place
            // instead of being removed and inserted.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: NavigationMenuItem,
            newItem: NavigationMenuItem
        ): Boolean {
            // Type is not compared here, because areItemsTheSame has already required it to be
            // equal.
            return oldItem.state == newItem.state &&
                    oldItem.notifications == newItem.notifications
        }

        override fun getChangePayload(
            oldItem: NavigationMenuItem,
            newItem: NavigationMenuItem
        ): Any? {
            // DiffUtil calls this only for rows that areItemsTheSame matched and whose contents
            // differ, so the type check does not fire here. At least one of the other two flags is
            // always added. For example, state NONE to NEW with notifications 0 to 2 gives [STATE,
            // NOTIFICATIONS_COUNT].
            val payloads = mutableListOf<Int>()
            if (oldItem.type != newItem.type) payloads.add(PayloadType.MENU_ITEM_TYPE)
            if (oldItem.state != newItem.state) payloads.add(PayloadType.STATE)
            if (oldItem.notifications != newItem.notifications) payloads.add(PayloadType.NOTIFICATIONS_COUNT)
            return PayloadsHolder(payloads)
        }
    }

    /**
     * The owner sets this, and click handlers read it when a tap happens, so it can be replaced at
     * any time.
     */
    var onItemClick: ((NavigationMenuItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The layout is inflated with attachToRoot false, so RecyclerView attaches the view
        // itself, and the parent's layout params still apply.
        val binding = CellMoreMenuItemBinding.bind(
            inflater.inflate(R.layout.cell_more_menu_item, parent, false)
        )
        return MenuItemViewHolder(binding)
    }

    /**
     * This is the path for full binds, including the one super takes from the payload overload. It
     * uses the default PayloadsHolder.
     */
    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: MenuItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is bound partially. An empty or merged list means a full
        // rebind and goes through super, which calls the two-argument overload and binds with a
        // default holder.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            // This redraws only the sections named in the diff's payload.
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Both bind paths end here, so any new row field must be added both to onBind and to CALLBACK,
     * or payload updates will miss it.
     */
    private fun bindHolder(
        holder: MenuItemViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        getItem(position)?.let { holder.onBind(it, payloads) }
    }
}
