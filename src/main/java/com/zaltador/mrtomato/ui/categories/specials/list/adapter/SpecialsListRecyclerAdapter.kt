/*
 * Shows daily specials in a RecyclerView, with an empty-state cell and a footer, and rebinds only
 * the parts of a cell that changed. The DiffUtil callback matches old and new items by subclass
 * and, for specials, by id. When the contents of a matched pair differ, it builds a PayloadsHolder
 * naming the changed fields. onBindViewHolder passes that holder to the view holders, which update
 * only those fields. A full bind passes an empty holder, which means every field is bound. Layout
 * ids double as view types, and taps on a special's image go to the onItemClick and
 * onItemLongClick callbacks.
 */
package com.zaltador.mrtomato.ui.categories.specials.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.CellListEmptyViewBinding
import com.zaltador.mrtomato.databinding.CellSpecialsCategoryItemBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewEntity
import com.zaltador.mrtomato.utils.formatByCurrency
import com.zaltador.mrtomato.utils.orZero
import java.util.Locale

class SpecialsListRecyclerAdapter :
    ListAdapter<DailySpecialsListItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Each view type is a layout resource id, so onCreateViewHolder inflates viewType as it is.
     * The four values must therefore be distinct layouts.
     */
    companion object {
        const val VIEW_TYPE_ITEM = R.layout.cell_specials_category_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    class CALLBACK : DiffUtil.ItemCallback<DailySpecialsListItemPresentationEntity>() {

        /**
         * Only items of the same subclass can match. Specials also need the same dailySpecial.id,
         * while any EmptyItem matches any other EmptyItem, and any FooterItem matches any other
         * FooterItem. A replaced empty or footer cell is therefore rebound in place rather than
         * removed and inserted.
         */
        override fun areItemsTheSame(oldItem: DailySpecialsListItemPresentationEntity, newItem: DailySpecialsListItemPresentationEntity): Boolean =
            oldItem::class == newItem::class && when (oldItem) {
                is DailySpecialsListItemPresentationEntity.EmptyItem -> true
                is DailySpecialsListItemPresentationEntity.Item -> {
                    val id = oldItem.dailySpecial.id
                    (newItem as? DailySpecialsListItemPresentationEntity.Item)?.dailySpecial?.id == id
                }
                is DailySpecialsListItemPresentationEntity.FooterItem -> true
            }

        /**
         * For specials, only name, price, currency and the first media file are compared, so a
         * change to any other dailySpecial field leaves the cell as it is. For empty cells, only
         * isCanEdit is compared.
         */
        override fun areContentsTheSame(oldItem: DailySpecialsListItemPresentationEntity, newItem: DailySpecialsListItemPresentationEntity): Boolean =
            oldItem::class == newItem::class && when (oldItem) {
                is DailySpecialsListItemPresentationEntity.EmptyItem -> {
                    val isCanEdit = oldItem.isCanEdit
                    isCanEdit == (newItem as? DailySpecialsListItemPresentationEntity.EmptyItem)?.isCanEdit
                }
                is DailySpecialsListItemPresentationEntity.Item -> {
                    oldItem.dailySpecial.name == (newItem as? DailySpecialsListItemPresentationEntity.Item)?.dailySpecial?.name
                            && oldItem.dailySpecial.price == (newItem as? DailySpecialsListItemPresentationEntity.Item)?.dailySpecial?.price
                            && oldItem.dailySpecial.currency == (newItem as? DailySpecialsListItemPresentationEntity.Item)?.dailySpecial?.currency
                            && oldItem.dailySpecial.mediaFiles?.firstOrNull() == (newItem as? DailySpecialsListItemPresentationEntity.Item)?.dailySpecial?.mediaFiles?.firstOrNull()
                }
                is DailySpecialsListItemPresentationEntity.FooterItem -> true
            }

        /**
         * DiffUtil calls this only for pairs that match by identity but differ in content, so both
         * items share a subclass. A footer yields an empty list, which the view holders read as
         * "bind everything".
         */
        override fun getChangePayload(oldItem: DailySpecialsListItemPresentationEntity, newItem: DailySpecialsListItemPresentationEntity): Any? {
            val listPayloadType = mutableListOf<SpecialsListRecyclerAdapter.PayloadType>()

            when (oldItem) {
                is DailySpecialsListItemPresentationEntity.EmptyItem -> {
                    val isCanEdit = oldItem.isCanEdit
                    if (isCanEdit != (newItem as? DailySpecialsListItemPresentationEntity.EmptyItem)?.isCanEdit) {
                        listPayloadType.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }
                is DailySpecialsListItemPresentationEntity.Item -> {
                    // For example, if the old price is 5.0 and the new one is 6.0 with the same
                    // name, currency and image, the payload is [PRICE]. onBind then redraws only
                    // the price text and its visibility.
                    return (newItem as? DailySpecialsListItemPresentationEntity.Item)?.let { specialsItem ->
                        if (oldItem.dailySpecial.name != specialsItem.dailySpecial.name) listPayloadType.add(PayloadType.NAME)
                        if (oldItem.dailySpecial.price != specialsItem.dailySpecial.price) listPayloadType.add(PayloadType.PRICE)
                        if (oldItem.dailySpecial.currency != specialsItem.dailySpecial.currency) listPayloadType.add(PayloadType.CURRENCY)
                        if (oldItem.dailySpecial.mediaFiles?.firstOrNull() != specialsItem.dailySpecial.mediaFiles?.firstOrNull()) listPayloadType.add(
                            PayloadType.IMAGE
                        )
                        PayloadsHolder(listPayloadType)
                    }
                }
                else -> {

                }
            }
            return PayloadsHolder(listPayloadType)
        }
    }

    enum class PayloadType {
        NAME,
        IMAGE,
        PRICE,
        CURRENCY,
        IS_EDIT_ENABLED
    }

    /**
     * If getItem gives null, the fallback type inflates the unknown layout, whose holder is never
     * bound.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.let {
        when (it) {
            is DailySpecialsListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is DailySpecialsListItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            is DailySpecialsListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
        }
    } ?: VIEW_TYPE_UNKNOWN

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = CellSpecialsCategoryItemBinding.bind(view)
                ItemViewHolder(binding)
            }
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_EMPTY -> {
                val binding = CellListEmptyViewBinding.bind(view)
                EmptyItemViewHolder(binding)
            }
            else -> UnknownItemViewHolder(view)
        }
    }

    /**
     * The owner of the adapter sets this callback; it gets the tapped special. While it is null,
     * taps do nothing.
     */
    var onItemClick: ((DailySpecialViewEntity) -> Unit)? = null

    var onItemLongClick: ((DailySpecialViewEntity) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * Only a PayloadsHolder in the first slot leads to a partial bind. An empty list or any other
     * payload goes to the superclass, which calls the two-argument overload and so does a full
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        payloads.takeIf { it.isNotEmpty() && it[0] is PayloadsHolder }
            ?.let { bindHolder(holder, position, it[0] as PayloadsHolder) } ?: super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The default empty holder makes every field bind. If the holder type and item type disagree,
     * nothing is bound, and footer and unknown holders have no binding at all.
     */
    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        getItem(position)?.let {
            when (holder) {
                is EmptyItemViewHolder -> {
                    (it as? DailySpecialsListItemPresentationEntity.EmptyItem)?.let { emptyItem ->
                        holder.onBind(emptyItem, payloads)
                    }
                }
                is ItemViewHolder -> {
                    (it as? DailySpecialsListItemPresentationEntity.Item)?.let { specialsItem ->
                        holder.onBind(specialsItem, payloads)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Carries the changed parts from getChangePayload to the view holders' onBind methods.
     */
    class PayloadsHolder(val items: List<SpecialsListRecyclerAdapter.PayloadType> = mutableListOf()) {

        // An empty payload list means every part of the cell is bound.
        fun isNeedToUpdate(payloadType: SpecialsListRecyclerAdapter.PayloadType): Boolean = items.isEmpty() || items.contains(payloadType)
    }

    inner class ItemViewHolder(private val binding: CellSpecialsCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listeners are attached once per holder and read adapterPosition at tap time, so a
         * recycled holder reports its current item. NO_POSITION, as during a removal, is ignored.
         */
        init {
            binding.imageView.setOnClickListener {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? DailySpecialsListItemPresentationEntity.Item)?.also { itemSpecial ->
                    onItemClick?.invoke(itemSpecial.dailySpecial)
                }
            }
            binding.imageView.setOnLongClickListener {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? DailySpecialsListItemPresentationEntity.Item)?.also { itemSpecial ->
                    onItemLongClick?.invoke(itemSpecial.dailySpecial)
                }
                // Returning true consumes the long press, so a normal click is not also delivered.
                return@setOnLongClickListener true
            }
        }

        fun onBind(specialsItem: DailySpecialsListItemPresentationEntity.Item, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(SpecialsListRecyclerAdapter.PayloadType.NAME)) binding.titleTextView.text = specialsItem.dailySpecial.name
            if (payloads.isNeedToUpdate(SpecialsListRecyclerAdapter.PayloadType.IMAGE)) {
                // The first media file with a non-null fileName is the one shown. If there is
                // none, MediaObject gets a null fileName, and ImageLoader is given the
                // no_category_small placeholder.
                val imageData = specialsItem.dailySpecial.mediaFiles?.firstOrNull { it.fileName != null }?.fileName
                MediaObject(fileName = imageData)
                    .let { ImageLoader(mediaObject = it, placeholderResId = R.drawable.no_category_small) }
                    .loadIntoImageView(itemView, binding.imageView)
            }
            // The price and currency are redrawn together, because the formatted text depends on
            // both; a change to either one rebuilds the whole price text.
            if (payloads.isNeedToUpdate(SpecialsListRecyclerAdapter.PayloadType.PRICE) || payloads.isNeedToUpdate(PayloadType.CURRENCY)) {
                // Formatting uses the locale from the app session's locale service, not the device
                // default.
                val formatLocale = Locale(TomatoApp.getInstance().session.localeService.getAppLocale())
                // A price that is 0.0 after orZero, as when it is null or zero, hides the price
                // view; its text is still set.
                val isHavePrice = specialsItem.dailySpecial.price.orZero() != 0.0
                binding.priceTextView.isVisible = isHavePrice
                binding.priceTextView.text =
                    specialsItem.dailySpecial.price.formatByCurrency(currency = specialsItem.dailySpecial.currency, currentLocale = formatLocale)
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: DailySpecialsListItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {
            // The icon is reset on every bind, partial ones included. The text depends on
            // isCanEdit: true shows CREATE_DAILY_SPECIALS, and false shows NO_DAILY_SPECIALS_YET.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                binding.emptyViewTextView.text = itemView.context.getString(if (item.isCanEdit) R.string.CREATE_DAILY_SPECIALS else R.string.NO_DAILY_SPECIALS_YET)
            }
        }
    }

    /**
     * Holds the layout inflated for VIEW_TYPE_UNKNOWN; bindHolder leaves it untouched.
     */
    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
