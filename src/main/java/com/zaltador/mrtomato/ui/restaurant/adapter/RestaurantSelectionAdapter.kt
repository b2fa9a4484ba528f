/*
 * Shows restaurants as rows with a name and an address in a ListAdapter, diffing the list by id
 * and then by equality. The highlight flag is copied into each view holder when the holder is
 * created, and bind uses it to colour the selected row. Clicks are resolved at click time, from
 * the holder's adapter position to the current list item, and then passed to onClick.
 */
package com.zaltador.mrtomato.ui.restaurant.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellRestaurantSelectionBinding
import com.zaltador.mrtomato.ui.restaurant.data.RestaurantSelectionViewEntity

class RestaurantSelectionAdapter(
    val onClick: (restaurantSelectionViewEntity: RestaurantSelectionViewEntity) -> Unit,
) : ListAdapter<RestaurantSelectionViewEntity, RestaurantSelectionAdapter.RestaurantSelectionViewHolder>(Callback()) {

    /**
     * This is read only in onCreateViewHolder, so it must be set before holders are created;
     * changing it later leaves existing holders unchanged.
     */
    var shouldHighlightSelectedRestaurant: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantSelectionViewHolder {
        val binding = CellRestaurantSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RestaurantSelectionViewHolder(
            binding = binding,
            onClick = onClick,
            itemGetter = { position: Int -> getItem(position) },
            shouldHighlightSelectedRestaurant = shouldHighlightSelectedRestaurant
        )
    }

    override fun onBindViewHolder(holder: RestaurantSelectionViewHolder, position: Int) {
        getItem(position)?.let { restaurantSelectionViewEntity -> holder.bind(restaurantSelectionViewEntity) }
    }

    class RestaurantSelectionViewHolder(
        private val binding: CellRestaurantSelectionBinding,
        private val onClick: (restaurantSelectionViewEntity: RestaurantSelectionViewEntity) -> Unit,
        private val itemGetter: (position: Int) -> RestaurantSelectionViewEntity?,
        private val shouldHighlightSelectedRestaurant: Boolean,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or is not yet laid
                // out, so clicks in that state are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    itemGetter(position)?.let { restaurantSelectionViewEntity -> onClick(restaurantSelectionViewEntity) }
                }
            }
        }

        fun bind(item: RestaurantSelectionViewEntity) {
            with(binding) {
                textViewRestaurantName.text = item.name
                // When the flag is true, every bind sets both colours: green text on a light green
                // background if selected, otherwise gray text on a transparent background. This
                // resets recycled rows. When the flag is false, the layout's own colours are left
                // as they are.
                if (shouldHighlightSelectedRestaurant) {
                    textViewRestaurantName.setTextColor(
                        ContextCompat.getColor(
                            itemView.context, if (item.isSelected) R.color.tm_green_50
                            else R.color.tm_gray_100
                        )
                    )
                    root.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context, if (item.isSelected) R.color.tm_green_10
                            else R.color.transparent
                        )
                    )
                }
                textViewRestaurantAddress.text = item.address
            }
        }
    }

    /**
     * Rows with the same id but unequal content are rebound in place. A changed id counts as one
     * row removed and another inserted.
     */
    class Callback : DiffUtil.ItemCallback<RestaurantSelectionViewEntity>() {
        override fun areItemsTheSame(oldItem: RestaurantSelectionViewEntity, newItem: RestaurantSelectionViewEntity): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RestaurantSelectionViewEntity, newItem: RestaurantSelectionViewEntity): Boolean {
            return oldItem == newItem
        }
    }
}
