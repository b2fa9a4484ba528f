/*
 * Lists roles as rows with a name and a checkbox, using ListAdapter diffing. A row click only
 * reports its adapter position through onRoleCheckChanged, and the adapter never changes
 * isSelected, so the owner must submit an updated list for a checkbox to be rebound.
 */
package com.zaltador.mrtomato.ui.feed2.news.create.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.databinding.ItemCustomNewsRoleBinding
import com.zaltador.mrtomato.ui.feed2.news.create.entity.SelectableRoleViewEntity

class CustomNewsRolesAdapter : ListAdapter<SelectableRoleViewEntity, RecyclerView.ViewHolder>(CALLBACK()) {
    class CALLBACK : DiffUtil.ItemCallback<SelectableRoleViewEntity>() {
        override fun areItemsTheSame(
            oldItem: SelectableRoleViewEntity,
            newItem: SelectableRoleViewEntity
        ): Boolean {
            // Rows are matched by role id, so two entries with equal ids count as one row.
            return oldItem.role.id == newItem.role.id
        }

        override fun areContentsTheSame(
            oldItem: SelectableRoleViewEntity,
            newItem: SelectableRoleViewEntity
        ): Boolean {
            // Only the flag is compared, so a new role name under the same id is not rebound.
            return oldItem.isSelected == newItem.isSelected
        }
    }

    inner class RoleItemViewHolder(private val binding: ItemCustomNewsRoleBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.roleLayout.setOnClickListener {
                // The position is passed unchecked and can be RecyclerView.NO_POSITION (-1) while
                // a layout is pending.
                onRoleCheckChanged?.invoke(adapterPosition)
            }
        }

        fun bind(item: SelectableRoleViewEntity) {
            binding.roleTextView.text = item.role.name
            binding.roleCheckBox.isChecked = item.isSelected
        }
    }

    /**
     * While this is null, row clicks do nothing.
     */
    var onRoleCheckChanged: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCustomNewsRoleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RoleItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RoleItemViewHolder) {
            getItem(position)?.let { holder.bind(it) }
        }
    }
}
