/*
 * Shows IdToNamePair entries as RecyclerView rows, each titled with its name or "-" when the name
 * is null. Submitted lists are diffed by CALLBACK, which matches rows by id and treats them as
 * unchanged when the names are equal. Before each bind, the adapter copies its centerItemPosition
 * into the holder, so onBind reads the value current at that moment.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellAlcoholRegionListItemBinding
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.data.IdToNamePair

class AlcoholRegionAdapter :
    ListAdapter<IdToNamePair, AlcoholRegionAdapter.ViewHolder>(CALLBACK()) {

    /**
     * Defaults to 0, the first row; changing it does not rebind rows by itself, so only rows bound
     * afterwards get the new value.
     */
    var centerItemPosition = 0

    class ViewHolder(private val binding: CellAlcoholRegionListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        var centerItemPosition = 0

        fun onBind(item: IdToNamePair) {
            with(binding){
                titleTextView.text = item.name ?: "-"
                if(adapterPosition == centerItemPosition) {
                } else {
                }
            }
        }
    }

    class  CALLBACK() : DiffUtil.ItemCallback<IdToNamePair>() {

        override fun areItemsTheSame(oldItem: IdToNamePair, newItem: IdToNamePair): Boolean {
            // Identity is the id alone, so a renamed entry with the same id is updated in place
            // rather than removed and re-inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: IdToNamePair, newItem: IdToNamePair): Boolean {
            // Only the name is compared because areItemsTheSame has already matched the ids.
            return oldItem.name == newItem.name
        }

        override fun getChangePayload(
            oldItem: IdToNamePair,
            newItem: IdToNamePair
        ): Any? {
            // The base implementation returns null, so a changed row is fully rebound.
            return super.getChangePayload(oldItem, newItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellAlcoholRegionListItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.cell_alcohol_region_list_item, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let {
            // This must run before onBind, which reads the holder's copy.
            holder.centerItemPosition = centerItemPosition
            holder.onBind(it)
        }
    }
}
