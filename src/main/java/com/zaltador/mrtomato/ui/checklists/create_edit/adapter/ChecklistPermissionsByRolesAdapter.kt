/*
 * Shows one row per role entity, with a colored role card and four permission switches, and
 * reports switch toggles through onItemInteractionListener as (adapter position, action index).
 * CALLBACK matches rows by role id and, for changed rows, builds a PayloadsHolder holding the
 * codes of the fields that differ. onBind refreshes only the views whose code isNeedToUpdate
 * accepts. While binding, the holder mutes its switch listeners so that checks set by code are not
 * reported as user clicks.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellChecklistPermissionsEditRolePermissionsItemViewBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orFalse

class ChecklistPermissionsByRolesAdapter :
    BaseListAdapter<RolePermissionViewEntity, ChecklistPermissionsByRolesAdapter.ViewHolderRolePermissions>(CALLBACK()) {

    /**
     * Each code pairs one check in getChangePayload with one block in onBind, so a new field needs
     * both a code and both places changed.
     */
    object PayloadType {
        const val ROLE = 0
        const val IS_EDITABLE = 2
        const val CAN_READ = 3
        const val CAN_WRITE = 4
        const val CAN_EXECUTE = 5
        const val CAN_APPROVE_CHECKLIST = 6
    }

    /**
     * 0 - viewPermission click, 1 - editPermission click, 2 - executePermission click, 3 - approvePermission click
     * */
    var onItemInteractionListener: ((Int, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderRolePermissions {
        val binding = CellChecklistPermissionsEditRolePermissionsItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolderRolePermissions(binding)
    }

    override fun onBindViewHolderWithPayloads(holder: ViewHolderRolePermissions, position: Int, payloads: PayloadsHolder) {
        val item = getItem(position)
        item?.let { holder.onBind(it, payloads) }
    }

    inner class ViewHolderRolePermissions(private val binding: CellChecklistPermissionsEditRolePermissionsItemViewBinding) : ViewHolder<RolePermissionViewEntity>(binding.root) {

        // Suppresses switch callbacks while the item is being bound
        private var reactOnCheckedChange: Boolean = true

        init {
            // Listeners are attached once per holder and send the current adapterPosition instead
            // of a captured item, so the receiver must look the row up. The second argument is 0
            // to 3, in the order given in the listener's doc.
            binding.viewPermissionSwitch.setOnCheckedChangeListener { _, _ -> if (reactOnCheckedChange) onItemInteractionListener?.invoke(adapterPosition, 0) }
            binding.editPermissionSwitch.setOnCheckedChangeListener { _, _ -> if (reactOnCheckedChange) onItemInteractionListener?.invoke(adapterPosition, 1) }
            binding.executePermissionSwitch.setOnCheckedChangeListener { _, _ -> if (reactOnCheckedChange) onItemInteractionListener?.invoke(adapterPosition, 2) }
            binding.approvePermissionSwitch.setOnCheckedChangeListener { _, _ -> if (reactOnCheckedChange) onItemInteractionListener?.invoke(adapterPosition, 3) }
        }

        override fun onBind(item: RolePermissionViewEntity, payloads: PayloadsHolder) {
            // Setting isChecked fires OnCheckedChangeListener when the value changes. Without this
            // flag, each rebind that flips a switch would reach the listener as if the user had
            // toggled it.
            reactOnCheckedChange = false

            if (payloads.isNeedToUpdate(PayloadType.ROLE)) {
                binding.roleNameTextView.text = item.role?.name

                // These colors apply when the role is null, when a color is missing, or when a
                // color fails to parse.
                val defaultFontColor = ContextCompat.getColor(itemView.context, R.color.tm_white)
                val defaultBackgroundColor = ContextCompat.getColor(itemView.context, R.color.tm_gray_10)

                var roleFontColor: Int? = null
                var roleBackgroundColor: Int? = null

                item.role?.let { role ->
                    role.fontColor?.let { roleColor ->
                        runCatching {
                            // Stored colors lack the leading hash, so "FF8800" becomes "#FF8800".
                            // parseColor throws on malformed text, and runCatching logs that and
                            // leaves the value null, which falls back to the default.
                            roleFontColor = Color.parseColor("#$roleColor")
                        }.onFailure {
                            Logger.logErrorMessage("Error parsing role fontColor: $roleColor", it)
                        }
                    }

                    role.backgroundColor?.let { roleColor ->
                        runCatching {
                            roleBackgroundColor = Color.parseColor("#$roleColor")
                        }.onFailure {
                            Logger.logErrorMessage("Error parsing role backgroundColor: $roleColor", it)
                        }
                    }
                }
                // Both colors are always set inside this block, so a recycled view never keeps a
                // previous role's colors once the ROLE code is present.
                binding.roleNameTextView.setTextColor(roleFontColor ?: defaultFontColor)
                binding.roleCardView.setCardBackgroundColor(roleBackgroundColor ?: defaultBackgroundColor)
            }

            // All four switches share the single isEditEnabled flag and have no per-permission
            // lock.
            if (payloads.isNeedToUpdate(PayloadType.IS_EDITABLE)) {
                binding.viewPermissionSwitch.isEnabled = item.isEditEnabled
                binding.editPermissionSwitch.isEnabled = item.isEditEnabled
                binding.executePermissionSwitch.isEnabled = item.isEditEnabled
                binding.approvePermissionSwitch.isEnabled = item.isEditEnabled
            }

            if (payloads.isNeedToUpdate(PayloadType.CAN_READ)) {
                // orFalse turns a null objectPermission or a null flag into an unchecked switch.
                binding.viewPermissionSwitch.isChecked = item.objectPermission?.canRead.orFalse()
            }

            if (payloads.isNeedToUpdate(PayloadType.CAN_WRITE)) {
                binding.editPermissionSwitch.isChecked = item.objectPermission?.canWrite.orFalse()
            }

            if (payloads.isNeedToUpdate(PayloadType.CAN_EXECUTE)) {
                binding.executePermissionSwitch.isChecked = item.objectPermission?.canExecute.orFalse()
            }

            if (payloads.isNeedToUpdate(PayloadType.CAN_APPROVE_CHECKLIST)) {
                binding.approvePermissionSwitch.isChecked = item.objectPermission?.canApproveChecklist.orFalse()
            }

            // The flag is restored only after every block has run, so listeners stay muted for the
            // whole bind.
            reactOnCheckedChange = true
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<RolePermissionViewEntity>() {

        override fun areItemsTheSame(oldItem: RolePermissionViewEntity, newItem: RolePermissionViewEntity): Boolean {
            // Rows are matched by role id alone. Two entities whose roles or ids are both null
            // count as the same row.
            return oldItem.role?.id == newItem.role?.id
        }

        override fun areContentsTheSame(oldItem: RolePermissionViewEntity, newItem: RolePermissionViewEntity): Boolean {
            // Any difference that equals detects, including in fields not covered by a payload
            // code, marks the row as changed.
            return oldItem == newItem
        }

        /**
         * DiffUtil calls this only for rows that match by id but whose contents differ. For
         * example, if only canWrite flips from true to false, the holder contains just CAN_WRITE,
         * and onBind then updates only editPermissionSwitch.
         */
        override fun getChangePayload(oldItem: RolePermissionViewEntity, newItem: RolePermissionViewEntity): PayloadsHolder {
            return PayloadsHolder().apply {
                // The role is compared as a whole, so a change to its name, either color or any
                // other field rebinds the entire role card.
                if (oldItem.role != newItem.role) {
                    add(PayloadType.ROLE)
                }

                if (oldItem.isEditEnabled != newItem.isEditEnabled) {
                    add(PayloadType.IS_EDITABLE)
                }

                if (oldItem.objectPermission?.canRead != newItem.objectPermission?.canRead) {
                    add(PayloadType.CAN_READ)
                }

                if (oldItem.objectPermission?.canWrite != newItem.objectPermission?.canWrite) {
                    add(PayloadType.CAN_WRITE)
                }

                if (oldItem.objectPermission?.canExecute != newItem.objectPermission?.canExecute) {
                    add(PayloadType.CAN_EXECUTE)
                }

                if (oldItem.objectPermission?.canApproveChecklist != newItem.objectPermission?.canApproveChecklist) {
                    add(PayloadType.CAN_APPROVE_CHECKLIST)
                }
            }
        }
    }
}
