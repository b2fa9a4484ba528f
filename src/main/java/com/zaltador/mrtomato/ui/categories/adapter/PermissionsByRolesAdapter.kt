/*
 * Shows one row per role, with a colored role name and four permission switches, and reports each
 * switch toggle through onRoleItemClick. When items share a role id but their contents differ,
 * CALLBACK builds a PayloadsHolder naming the fields that changed. The payload bind merges these
 * holders, and the view holder then redraws only the listed parts. An empty PayloadsHolder means
 * redraw everything, which is what a plain bind passes. While onBind writes to the switches it
 * clears reactOnCheckedChange, so values set in code are not reported back as clicks.
 */
package com.zaltador.mrtomato.ui.categories.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellCategoryPermissionsEditRolePermissionsItemViewBinding
import com.zaltador.mrtomato.ui.common.entity.ObjectPermissionViewEntity
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.utils.Logger

class PermissionsByRolesAdapter :
    ListAdapter<RolePermissionViewEntity, PermissionsByRolesAdapter.ViewHolderRolePermissions>(CALLBACK()) {

    //first param in callback (0) is item position
    //second param in callback (1) is permission index for click event. 0 - can read, 1 - can write, 2 - can execute practice, 3 - can execute test
    var onRoleItemClick: ((Int, Int) -> Unit)? = null

    /**
     * Rebuilds each item with copy(), along with its role and objectPermission, so the list the
     * adapter diffs against does not hold the same top-level instances the caller passed in. A
     * null list passes through as null.
     */
    override fun submitList(list: List<RolePermissionViewEntity>?) {
        super.submitList(list?.map { item ->
            item.copy(
                role = item.role?.copy(),
                objectPermission = item.objectPermission?.copy()
            )
        }?.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderRolePermissions {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.cell_category_permissions_edit_role_permissions_item_view, parent, false)

        return ViewHolderRolePermissions(CellCategoryPermissionsEditRolePermissionsItemViewBinding.bind(view))
    }

    /**
     * Full bind with the default empty PayloadsHolder, so every part of the row is refreshed.
     */
    override fun onBindViewHolder(holder: ViewHolderRolePermissions, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolderRolePermissions, position: Int, payloads: MutableList<Any>) {
        // All PayloadsHolder payloads are merged. Anything else falls through to super, which RecyclerView
        // routes to the full bind.
        if (payloads.isNotEmpty() && payloads[0] is PayloadsHolder) {
            // Only PayloadsHolder entries are kept; any other payload type after the first is
            // dropped.
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            // An empty holder means a full refresh, so it wins over everything else. Otherwise the
            // lists are joined without duplicates: [NAME] and [CAN_READ, NAME] give [NAME,
            // CAN_READ].
            val merged = if (holders.any { it.items.isEmpty() }) PayloadsHolder()
            else PayloadsHolder(holders.flatMap { it.items }.distinct().toMutableList())
            bindHolder(holder, position, merged)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(
        holder: ViewHolderRolePermissions,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // Skips binding if getItem yields null at this position.
        val localItem = getItem(position) ?: return
        holder.onBind(localItem, payloads)
    }

    inner class ViewHolderRolePermissions(private val binding: CellCategoryPermissionsEditRolePermissionsItemViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Cleared by onBind while it sets switch states, so the listeners below ignore changes
         * made in code.
         */
        private var reactOnCheckedChange = true

        /**
         * Listeners are attached once per holder. They read adapterPosition at the moment of the
         * toggle rather than capturing a position, because the holder is reused for other rows.
         */
        init {
            binding.viewPermissionSwitch.setOnCheckedChangeListener { _, _ ->
                if (reactOnCheckedChange) onRoleItemClick?.invoke(adapterPosition, 0)
            }
            binding.editPermissionSwitch.setOnCheckedChangeListener { _, _ ->
                if (reactOnCheckedChange) onRoleItemClick?.invoke(adapterPosition, 1)
            }
            binding.executePracticePermissionSwitch.setOnCheckedChangeListener { _, _ ->
                if (reactOnCheckedChange) onRoleItemClick?.invoke(adapterPosition, 2)
            }
            binding.executeTestPermissionSwitch.setOnCheckedChangeListener { _, _ ->
                if (reactOnCheckedChange) onRoleItemClick?.invoke(adapterPosition, 3)
            }
        }

        fun onBind(item: RolePermissionViewEntity, payloads: PayloadsHolder) {
            // Must be cleared before any isChecked write below and restored at the end. Otherwise
            // each bind would call onRoleItemClick for every switch whose state it changes.
            reactOnCheckedChange = false

            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.roleNameTextView.text = item.role?.name

                // These fall back whenever the role is null, a color is missing, or a color fails
                // to parse.
                val defaultFontColor = ContextCompat.getColor(itemView.context, R.color.tm_white)
                val defaultBackgroundColor = ContextCompat.getColor(itemView.context, R.color.tm_gray_10)
                var fontColor: Int? = null
                var backgroundColor: Int? = null
                item.role?.let { role ->
                    role.fontColor?.let { value ->
                        try {
                            // The stored value carries no leading '#', so one is added for
                            // Color.parseColor. For example, "FF0000" becomes "#FF0000". A
                            // malformed value throws, which is logged, and the default color is
                            // kept.
                            val parseColor = "#$value"
                            fontColor = Color.parseColor(parseColor)
                        } catch (t: Throwable) {
                            Logger.logErrorMessage("Error parsing role fontColor: $value", t)
                        }
                    }
                    role.backgroundColor?.let { value ->
                        try {
                            val parseColor = "#$value"
                            backgroundColor = Color.parseColor(parseColor)
                        } catch (t: Throwable) {
                            Logger.logErrorMessage("Error parsing role backgroundColor: $value", t)
                        }
                    }
                }

                binding.roleNameTextView.setTextColor(fontColor ?: defaultFontColor)
                binding.roleCardView.setCardBackgroundColor(backgroundColor ?: defaultBackgroundColor)
            }

            if (payloads.isNeedToUpdate(PayloadType.EDIT_ENABLED)) {
                // Inside with, this is the Boolean isEditEnabled. Each switch is written only when
                // its enabled state actually differs.
                with(item.isEditEnabled) {
                    if (binding.viewPermissionSwitch.isEnabled != this) {
                        binding.viewPermissionSwitch.isEnabled = this
                    }
                    if (binding.editPermissionSwitch.isEnabled != this) {
                        binding.editPermissionSwitch.isEnabled = this
                    }
                    if (binding.executePracticePermissionSwitch.isEnabled != this) {
                        binding.executePracticePermissionSwitch.isEnabled = this
                    }
                    if (binding.executeTestPermissionSwitch.isEnabled != this) {
                        binding.executeTestPermissionSwitch.isEnabled = this
                    }
                }
            }

            // When objectPermission is null, the switches are shown unchecked.
            item.objectPermission.let {
                if (payloads.isNeedToUpdate(PayloadType.CAN_READ)) {
                    // Comparing against true turns a null objectPermission or null flag into
                    // unchecked.
                    binding.viewPermissionSwitch.isChecked = it?.canRead == true
                }
                if (payloads.isNeedToUpdate(PayloadType.CAN_WRITE)) {
                    binding.editPermissionSwitch.isChecked = it?.canWrite == true
                }
                if (payloads.isNeedToUpdate(PayloadType.CAN_EXECUTE_PRACTICE)) {
                    binding.executePracticePermissionSwitch.isChecked = it?.canExecutePractice == true
                }
                if (payloads.isNeedToUpdate(PayloadType.CAN_EXECUTE_TEST)) {
                    binding.executeTestPermissionSwitch.isChecked = it?.canExecuteTest == true
                }
            }

            reactOnCheckedChange = true
        }
    }

    /**
     * Row identity is the role id alone, so two items whose roles are null or have null ids count
     * as the same item.
     */
    class CALLBACK : DiffUtil.ItemCallback<RolePermissionViewEntity>() {

        override fun areItemsTheSame(oldItem: RolePermissionViewEntity, newItem: RolePermissionViewEntity): Boolean {
            return oldItem.role?.id == newItem.role?.id
        }

        override fun areContentsTheSame(oldItem: RolePermissionViewEntity, newItem: RolePermissionViewEntity): Boolean {
            // Any difference here makes DiffUtil call getChangePayload instead of treating the row
            // as unchanged.
            return oldItem.role?.name == newItem.role?.name
                    && oldItem.isEditEnabled == newItem.isEditEnabled
                    && oldItem.objectPermission == newItem.objectPermission
        }

        /**
         * Collects one PayloadType per differing field. If objectPermission differs only in fields
         * other than these four flags, with the same name and edit state, the list stays empty,
         * which leads to a full refresh.
         */
        override fun getChangePayload(oldItem: RolePermissionViewEntity, newItem: RolePermissionViewEntity): Any? {
            val payloadItems = mutableListOf<PayloadType>()
            if (oldItem.role?.name != newItem.role?.name) payloadItems.add(PayloadType.NAME)
            if (oldItem.isEditEnabled != newItem.isEditEnabled) payloadItems.add(PayloadType.EDIT_ENABLED)
            if (oldItem.objectPermission?.canRead != newItem.objectPermission?.canRead) {
                payloadItems.add(PayloadType.CAN_READ)
            }
            if (oldItem.objectPermission?.canWrite != newItem.objectPermission?.canWrite) {
                payloadItems.add(PayloadType.CAN_WRITE)
            }
            if (oldItem.objectPermission?.canExecutePractice != newItem.objectPermission?.canExecutePractice) {
                payloadItems.add(PayloadType.CAN_EXECUTE_PRACTICE)
            }
            if (oldItem.objectPermission?.canExecuteTest != newItem.objectPermission?.canExecuteTest) {
                payloadItems.add(PayloadType.CAN_EXECUTE_TEST)
            }

            // An empty list is returned as-is and read by isNeedToUpdate as "update all".
            return PayloadsHolder(payloadItems)
        }
    }

    /**
     * Holds the PayloadTypes a bind must refresh. An empty list stands for every type.
     */
    class PayloadsHolder(
        val items: MutableList<PayloadType> = mutableListOf()
    ) {
        /**
         * True for any type when items is empty. Otherwise true only for the listed types: with
         * [CAN_WRITE], only the edit switch is redrawn.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean = items.isEmpty() || items.contains(payloadType)
    }

    /**
     * Each value selects one block in onBind: the name with its colors, the enabled state of all
     * four switches, or one switch's checked state.
     */
    enum class PayloadType {
        NAME,
        EDIT_ENABLED,
        CAN_READ,
        CAN_WRITE,
        CAN_EXECUTE_PRACTICE,
        CAN_EXECUTE_TEST,
    }
}
