/*
 * Shows place-search results in a RecyclerView, with one layout per item kind and taps sent to
 * three optional callbacks. ListAdapter diffs each submitted list through CALLBACK. When a row
 * keeps its identity but its contents change, getChangePayload records which fields changed in a
 * PayloadsHolder. The payload overload of onBindViewHolder hands that holder to bindHolder, so an
 * address row rewrites only the affected text views. A full bind uses an empty PayloadsHolder,
 * which isNeedToUpdate reads as update everything.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMapSearchAddressPredictionViewBinding
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlaceViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlacesSearchItemPresentationEntity

class GeolocationAutocompleteAdapter :
    ListAdapter<PlacesSearchItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    companion object {
        /**
         * View types are layout resource ids, and onCreateViewHolder passes viewType straight to
         * inflate, so each constant must stay a distinct, inflatable layout.
         */
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_MY_LOCATION = R.layout.cell_map_search_address_my_location_view
        const val VIEW_TYPE_SET_ON_MAP = R.layout.cell_map_search_address_set_on_map_location_view
        const val VIEW_TYPE_ADDRESS = R.layout.cell_map_search_address_prediction_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
    }

    /**
     * The holders read these at click time, not when the holder is created, so they can be set or
     * swapped after rows exist; while null, taps do nothing.
     */
    var onAddressItemClick: ((PlaceViewEntity) -> Unit)? = null
    var onMyLocationItemClick: (() -> Unit)? = null
    var onSetOnMapItemClick: (() -> Unit)? = null



    override fun getItemViewType(position: Int): Int {
        // Any subtype not listed falls to the unknown layout, which gets a holder that is never
        // bound.
        return when(getItem(position)) {
            is PlacesSearchItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is PlacesSearchItemPresentationEntity.MyLocationItem -> VIEW_TYPE_MY_LOCATION
            is PlacesSearchItemPresentationEntity.SetOnMapItem -> VIEW_TYPE_SET_ON_MAP
            is PlacesSearchItemPresentationEntity.AddressItem -> VIEW_TYPE_ADDRESS
            is PlacesSearchItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Footer and unknown rows get plain holders with no onBind; bindHolder has no branch for
        // them.
        return when(viewType) {
            VIEW_TYPE_EMPTY -> {
                EmptyItemViewHolder(inflater.inflate(viewType, parent, false))
            }
            VIEW_TYPE_MY_LOCATION -> {
                MyLocationItemViewHolder(inflater.inflate(viewType, parent, false))
            }
            VIEW_TYPE_SET_ON_MAP -> {
                SetOnMapItemViewHolder(inflater.inflate(viewType, parent, false))
            }
            VIEW_TYPE_ADDRESS -> {
                // Only address rows go through view binding, because only their holder writes text
                // into child views.
                AddressItemViewHolder(CellMapSearchAddressPredictionViewBinding.bind(inflater.inflate(viewType, parent, false)))
            }
            VIEW_TYPE_FOOTER -> {
                FooterItemViewHolder(inflater.inflate(viewType, parent, false))
            }
            else -> {
                UnknownItemViewHolder(inflater.inflate(viewType, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the default empty PayloadsHolder, so every field of an address row is set.
        bindHolder(holder, position)
    }

    /**
     * Only a single PayloadsHolder takes the partial path; several payloads, or anything else,
     * fall back to a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            bindHolder(holder, position, payloads[0] as PayloadsHolder)
        } else {
            // The base implementation forwards to the two-argument overload, which means a full
            // bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        // The item is cast again to match the holder; if holder and item kinds disagree, the bind
        // is skipped silently.
        getItem(position)?.also { item ->
            when (holder) {
                is EmptyItemViewHolder -> (item as? PlacesSearchItemPresentationEntity.EmptyItem)?.let{ holder.onBind(it, payloads) }
                is MyLocationItemViewHolder -> (item as? PlacesSearchItemPresentationEntity.MyLocationItem)?.let{ holder.onBind(it, payloads) }
                is SetOnMapItemViewHolder -> (item as? PlacesSearchItemPresentationEntity.SetOnMapItem)?.let{ holder.onBind(it, payloads) }
                is AddressItemViewHolder -> (item as? PlacesSearchItemPresentationEntity.AddressItem)?.let{ holder.onBind(it, payloads) }
            }
        }
    }

    inner class MyLocationItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Binds nothing because the row's content comes from its layout; the click listener is
         * attached once in init.
         */
        fun onBind(item: PlacesSearchItemPresentationEntity.MyLocationItem, payloads: PayloadsHolder) {
        }

        init {
            itemView.setOnClickListener {
                onMyLocationItemClick?.invoke()
            }
        }
    }

    inner class SetOnMapItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Like the my-location row, this row has no per-item data, only a click handled in init.
         */
        fun onBind(item: PlacesSearchItemPresentationEntity.SetOnMapItem, payloads: PayloadsHolder) {
        }

        init {
            itemView.setOnClickListener {
                onSetOnMapItemClick?.invoke()
            }
        }
    }

    class EmptyItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: PlacesSearchItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
        }
    }

    inner class AddressItemViewHolder(private val binding: CellMapSearchAddressPredictionViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: PlacesSearchItemPresentationEntity.AddressItem, payloads: PayloadsHolder) {
            when {
                // For example, an address going from "A" to "B" with the same placeId and query
                // gives payload [TITLE], so only the title is rewritten. A changed QUERY rewrites
                // both texts, although neither text shows the query.
                payloads.isNeedToUpdate(PayloadType.TITLE) || payloads.isNeedToUpdate(PayloadType.QUERY) -> {
                    binding.titleTextView.text = item.item.address
                }
            }

            when {
                payloads.isNeedToUpdate(PayloadType.SUBTITLE) || payloads.isNeedToUpdate(PayloadType.QUERY) -> {
                    binding.subtitleTextView.text = item.item.description
                }
            }
        }

        init {
            itemView.setOnClickListener {
                // The position is read at click time, and the item is fetched from the current
                // list rather than kept from bind. The holder may have moved since then.
                // NO_POSITION or an index past itemCount means the row is being removed or laid
                // out, so the tap is dropped.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION || position >= itemCount) return@setOnClickListener
                (getItem(position) as? PlacesSearchItemPresentationEntity.AddressItem)?.let {
                    onAddressItemClick?.invoke(it.item)
                }
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Carries the changed field kinds from getChangePayload to an address holder's onBind.
     */
    class PayloadsHolder(val items: List<PayloadType> = mutableListOf()) {
        // An empty list means every part has to be bound.
        fun isNeedToUpdate(payloadType: PayloadType) = items.isEmpty() || items.contains(payloadType)
    }

    class CALLBACK : DiffUtil.ItemCallback<PlacesSearchItemPresentationEntity>() {

        override fun areItemsTheSame(oldItem: PlacesSearchItemPresentationEntity, newItem: PlacesSearchItemPresentationEntity): Boolean {
            // Rows of different subclasses are never the same item, so a change of kind is shown
            // as a removal plus an insertion, not an in-place rebind.
            if (oldItem::class != newItem::class) return false
            // Rows with no per-item data match any row of the same class. Address rows match only
            // on equal placeId.
            return when (oldItem) {
                is PlacesSearchItemPresentationEntity.EmptyItem -> true
                is PlacesSearchItemPresentationEntity.MyLocationItem -> true
                is PlacesSearchItemPresentationEntity.SetOnMapItem -> true
                is PlacesSearchItemPresentationEntity.AddressItem -> oldItem.item.placeId == (newItem as? PlacesSearchItemPresentationEntity.AddressItem)?.item?.placeId
                is PlacesSearchItemPresentationEntity.FooterItem -> true
            }
        }

        /**
         * Only EmptyItem and AddressItem can differ in contents. The other kinds always compare
         * equal, so the diff never rebinds them.
         */
        override fun areContentsTheSame(oldItem: PlacesSearchItemPresentationEntity, newItem: PlacesSearchItemPresentationEntity): Boolean {
            if (oldItem::class != newItem::class) return false
            return when(oldItem) {
                is PlacesSearchItemPresentationEntity.EmptyItem -> {
                    oldItem.query == (newItem as? PlacesSearchItemPresentationEntity.EmptyItem)?.query
                }
                is PlacesSearchItemPresentationEntity.MyLocationItem -> true
                is PlacesSearchItemPresentationEntity.SetOnMapItem -> true
                is PlacesSearchItemPresentationEntity.AddressItem -> {
                    (newItem as? PlacesSearchItemPresentationEntity.AddressItem)?.let { new ->
                        return new.query == oldItem.query && new.item.placeId == oldItem.item.placeId && new.item.address == oldItem.item.address && new.item.description == oldItem.item.description
                    } ?: false
                }
                is PlacesSearchItemPresentationEntity.FooterItem -> true
            }
        }

        /**
         * DiffUtil asks for a payload only for pairs that are the same item with different
         * contents. An EmptyItem yields [QUERY], although its holder's onBind ignores payloads.
         */
        override fun getChangePayload(oldItem: PlacesSearchItemPresentationEntity, newItem: PlacesSearchItemPresentationEntity): Any? {
            val types = mutableListOf<PayloadType>()
            when(oldItem) {
                is PlacesSearchItemPresentationEntity.EmptyItem -> {
                    if (oldItem.query != (newItem as? PlacesSearchItemPresentationEntity.EmptyItem)?.query) types.add(PayloadType.QUERY)
                }
                is PlacesSearchItemPresentationEntity.AddressItem -> {
                    (newItem as? PlacesSearchItemPresentationEntity.AddressItem)?.let { new ->
                        if (oldItem.item.address != new.item.address) types.add(PayloadType.TITLE)
                        if (oldItem.item.description != new.item.description) types.add(PayloadType.SUBTITLE)
                        if (oldItem.query != new.query) types.add(PayloadType.QUERY)
                    }
                }
                else -> {}
            }
            // Returned even when empty, and isNeedToUpdate reads an empty holder as a request to
            // bind every field.
            return PayloadsHolder(types)
        }
    }

    /**
     * QUERY has no view of its own; address rows treat it as a reason to refresh both the title
     * and the subtitle.
     */
    enum class PayloadType {
        TITLE, SUBTITLE, QUERY
    }
}
