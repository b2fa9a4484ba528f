/*
 * Shows a menu item's ingredients in a RecyclerView, each row with an image, a name, an optional
 * "+"-prefixed price and an amount with unit or a percentage. Lists enter through submitList, and
 * CALLBACK matches rows by id. For a changed row, CALLBACK returns a PayloadsHolder naming the
 * fields that differ. The payload-aware onBindViewHolder merges those holders, and bindHolder
 * passes one to ViewHolder.onBind, which redraws only the named fields; an empty holder redraws
 * them all. showPriceValues and currency are read during each bind rather than stored per row.
 */
package com.zaltador.mrtomato.ui.categories.menu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.databinding.CellMenuItemCreateEditIngredientBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.utils.formatByCurrency
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.setVisibleOrGone
import java.util.Locale

class MenuItemCreateEditIngredientsAdapter :
    ListAdapter<MenuItemIngredientViewEntity, MenuItemCreateEditIngredientsAdapter.ViewHolder>(
        CALLBACK()
    ) {

    /**
     * When false, or when a row's price is null, the price view is hidden on every bind.
     */
    var showPriceValues = false
    /**
     * Passed to formatByCurrency for each price text.
     */
    var currency = ""
    /**
     * Receives the item at the tapped position; null means taps do nothing.
     */
    var onMenuItemIngredientClick: ((MenuItemIngredientViewEntity) -> Unit)? = null
    var onMenuItemIngredientLongClick: ((MenuItemIngredientViewEntity) -> Unit)? = null

    /**
     * Copying with toList gives ListAdapter a new instance each time, so a caller that edits and
     * resubmits its own list still gets a diff instead of being ignored as the same list.
     */
    override fun submitList(list: List<MenuItemIngredientViewEntity>?) {
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemCreateEditIngredientsAdapter.ViewHolder {
        val binding =
            CellMenuItemCreateEditIngredientBinding.bind(LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_menu_item_create_edit_ingredient, parent, false))
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: MenuItemCreateEditIngredientsAdapter.ViewHolder,
        position: Int
    ) {
        // Plain binds use the default empty PayloadsHolder, so every field is refreshed.
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: MenuItemCreateEditIngredientsAdapter.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // All PayloadsHolder payloads are merged and applied. A missing or foreign first payload
        // falls through to super, which does a full bind.
        if (payloads.isNotEmpty() && payloads[0] is PayloadsHolder) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            // An empty holder among the payloads means a full refresh and wins; otherwise the
            // field lists are unioned, e.g. [NAME] and [PRICE, NAME] give [NAME, PRICE].
            bindHolder(
                holder,
                position,
                if (holders.any { it.items.isEmpty() }) PayloadsHolder()
                else PayloadsHolder(holders.flatMap { it.items }.distinct())
            )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(
        holder: MenuItemCreateEditIngredientsAdapter.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // Reads the item at bind time; nothing is bound if it is null.
        getItem(position)?.let {
            holder.onBind(it, payloads)
        }
    }

    override fun onViewRecycled(holder: MenuItemCreateEditIngredientsAdapter.ViewHolder) {
        super.onViewRecycled(holder)
        // onUnBind has an empty body, so recycling releases nothing beyond what super does.
        holder.onUnBind()
    }

    inner class ViewHolder(private val binding: CellMenuItemCreateEditIngredientBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or not yet laid out,
                // and such taps are dropped; the item is looked up at tap time, so the callback
                // gets the current item at that position.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let {
                    onMenuItemIngredientClick?.invoke(
                        it
                    )
                }
            }
            itemView.setOnLongClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let {
                    onMenuItemIngredientLongClick?.invoke(
                        it
                    )
                }
                // Returning true consumes the long press, so the plain click listener does not
                // fire after it.
                true
            }
        }

        fun onBind(item: MenuItemIngredientViewEntity, payloads: PayloadsHolder) {
            // Each field below is redrawn only when the payload names it or the payload is empty.
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                ImageLoader(
                    MediaObject(0, item.image),
                    R.drawable.ic_recipes_placeholder_small
                )
                    .loadIntoImageView(itemView, binding.imageView)
            }

            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                // capitalize upper-cases only the first character; a null name clears the text.
                binding.titleTextView.text = item.name?.capitalize()
            }

            // Only touch the visibility when it actually has to change
            val isPriceVisible = binding.priceTextView.visibility == View.VISIBLE
            // Visibility runs on every bind, partial ones included, so it follows showPriceValues
            // and price even when PRICE is not in the payload.
            if (showPriceValues && item.price != null) {
                if (!isPriceVisible) {
                    binding.priceTextView.setVisibleOrGone(true)
                }
            } else if (isPriceVisible) {
                binding.priceTextView.setVisibleOrGone(false)
            }
            if (payloads.isNeedToUpdate(PayloadType.PRICE)) {
                // E.g. price 2.5 gives "+" followed by formatByCurrency's output for currency in
                // the app locale; a null price sets null text.
                binding.priceTextView.text = item.price?.let { price ->
                    "+" + price
                        .formatByCurrency(currency, TomatoApp.getInstance().session.localeService.appLocale.let { Locale(it) })
                }
            }

            if (payloads.isNeedToUpdate(PayloadType.AMOUNT) || payloads.isNeedToUpdate(PayloadType.MEASUREMENT_TYPE) || payloads.isNeedToUpdate(PayloadType.PERCENTAGE)) {
                // Any of the three fields changes this one view, so they refresh together; a
                // percentage of 0 or null with no amount hides the view.
                binding.valueTextView.setVisibleOrGone(!item.amount.isNullOrEmpty() || (item.percentage.orZero() > 0))
                binding.valueTextView.text = getAmountOrPercentageOrNull(item)
            }
        }

        private fun getAmountOrPercentageOrNull(item: MenuItemIngredientViewEntity): String? {
            // A non-empty amount wins over percentage, e.g. "200" with Milliliter gives "200 "
            // plus the milliliter abbreviation, percentage 15 alone gives "15%", and neither gives
            // null.
            return item.amount
                .takeIf { !it.isNullOrEmpty()}
                ?.let { amount ->
                    // Unit codes: 1 milliliters, 3 pieces, 4 ounces, 5 pounds, anything else grams
                    val measurementString = when (item.measurementUnitsType) {
                        IntMenuItemMeasurementUnitsType.Milliliter -> itemView.context.getString(R.string.MILLILITER_ABBR)
                        IntMenuItemMeasurementUnitsType.Piece -> itemView.context.getString(R.string.PIECE_ABBR)
                        IntMenuItemMeasurementUnitsType.Oz -> itemView.context.getString(R.string.OZ_ABBR)
                        IntMenuItemMeasurementUnitsType.Lb -> itemView.context.getString(R.string.LB_ABBR)
                        else -> itemView.context.getString(R.string.GRAM_ABBR)
                    }
                    "$amount $measurementString"
                }
                ?: item.percentage?.let {
                    "${it}%"
                }
        }

        fun onUnBind() = Unit
    }

    /**
     * Rows keep identity by id, so a changed name or price animates as an update, not a remove and
     * insert.
     */
    class CALLBACK : DiffUtil.ItemCallback<MenuItemIngredientViewEntity>() {
        override fun areItemsTheSame(
            oldItem: MenuItemIngredientViewEntity,
            newItem: MenuItemIngredientViewEntity
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(
            oldItem: MenuItemIngredientViewEntity,
            newItem: MenuItemIngredientViewEntity
        ): Any? {
            // Lists every field that differs between the two versions of the same id.
            val changesList = ArrayList<PayloadType>()

            if (oldItem.name != newItem.name) {
                changesList.add(PayloadType.NAME)
            }

            if (oldItem.image != newItem.image) {
                changesList.add(PayloadType.IMAGE)
            }

            if (oldItem.amount != newItem.amount) {
                changesList.add(PayloadType.AMOUNT)
            }

            if (oldItem.measurementUnitsType != newItem.measurementUnitsType) {
                changesList.add(PayloadType.MEASUREMENT_TYPE)
            }

            if (oldItem.price != newItem.price) {
                changesList.add(PayloadType.PRICE)
            }

            if (oldItem.percentage != newItem.percentage) {
                changesList.add(PayloadType.PERCENTAGE)
            }

            // DiffUtil asks for a payload only when ids match and areContentsTheSame is false, so
            // at least one field is listed here; an empty list would trigger a full rebind.
            return PayloadsHolder(changesList)
        }

        override fun areContentsTheSame(
            oldItem: MenuItemIngredientViewEntity,
            newItem: MenuItemIngredientViewEntity
        ): Boolean {
            // Compares the same fields getChangePayload checks, so any content change yields a
            // named payload entry.
            return oldItem.id == newItem.id &&
                    oldItem.name == newItem.name &&
                    oldItem.image == newItem.image &&
                    oldItem.amount == newItem.amount &&
                    oldItem.measurementUnitsType == newItem.measurementUnitsType &&
                    oldItem.price == newItem.price &&
                    oldItem.percentage == newItem.percentage
        }
    }

    class PayloadsHolder(
        val items: List<PayloadType> = ArrayList()
    ) {
        /**
         * An empty list means refresh every field, which is what full binds and merged empty
         * payloads rely on.
         */
        fun isNeedToUpdate(payloadType: PayloadType) = items.isEmpty() || items.contains(payloadType)
    }

    enum class PayloadType {
        NAME,
        AMOUNT,
        MEASUREMENT_TYPE,
        IMAGE,
        PRICE,
        PERCENTAGE
    }
}
