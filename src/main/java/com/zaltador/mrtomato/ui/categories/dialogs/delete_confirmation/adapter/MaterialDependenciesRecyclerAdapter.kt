/*
 * Shows each dependency item of an item-linked error as a one-line row with its name in a
 * RecyclerView. The list lives in the mutable items field, and both the item count and binding
 * read it, treating null as an empty list.
 */
package com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.databinding.CellRestMaterialDependencyItemSimpleBinding

class MaterialDependenciesRecyclerAdapter :
    RecyclerView.Adapter<MaterialDependenciesRecyclerAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with attachToRoot false gives the row the parent's layout params but leaves
        // attaching it to RecyclerView.
        val itemView =
            inflater.inflate(R.layout.cell_rest_material_dependency_item_simple, parent, false)

        val binding = CellRestMaterialDependencyItemSimpleBinding.bind(itemView)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips binding when the position falls outside the current list.
        items?.getOrNull(position)?.also {
            holder.bind(item = it)
        }

    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class ViewHolder(
        private val binding: CellRestMaterialDependencyItemSimpleBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemLinkedError.DependencyItem) {
            binding.titleTextView.text = item.name
        }
    }

    /**
     * Assigning a new list does not call any notify method itself.
     */
    var items: List<ItemLinkedError.DependencyItem>? = null
}
