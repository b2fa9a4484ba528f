/*
 * Shows the sizes of one menu item as cells with a title, price, amount with unit and calories, as
 * a RecyclerView ListAdapter. CALLBACK matches items by uuid, and for a changed item it builds a
 * PayloadsHolder listing the fields that differ. The payload-aware onBindViewHolder merges those
 * lists so ViewHolder.onBind rewrites only the matching views, and an empty PayloadsHolder means a
 * full bind. The constructor's sizeType picks the unit table, and currency is read at bind time,
 * so it should be set before cells bind. Clicks are reported by adapter position through
 * onMenuItemSizeClick.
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
import com.zaltador.mrtomato.api.dao.menu.alcohol.IntAlcoholMeasureUnitsType
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.databinding.CellMenuItemPreviewSizeBinding
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.utils.formatByCurrency
import com.zaltador.mrtomato.utils.setVisibleOrGone

import java.util.Locale

class MenuItemPreviewSizesAdapter(private val sizeType: Int)  : ListAdapter<MenuItemSizeViewEntity, MenuItemPreviewSizesAdapter.ViewHolder>(CALLBACK()){

    var onMenuItemSizeClick: ((position: Int) -> Unit)? = null
    var currency = ""

    /**
     * toList copies the list, so later changes to the caller's MutableList cannot alter the list
     * that DiffUtil compares against.
     */
    override fun submitList(list: MutableList<MenuItemSizeViewEntity>?) {
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            binding = CellMenuItemPreviewSizeBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.cell_menu_item_preview_size, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Merges every PayloadsHolder queued for this position; if any of them is empty, a full
        // bind wins. For example, [NAME] and [PRICE, NAME] merge into [NAME, PRICE]. Other
        // payloads fall through to super, which binds fully.
        if (payloads.isNotEmpty() && payloads[0] is PayloadsHolder) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            bindHolder(holder, position, if (holders.any { it.items.isEmpty() }) PayloadsHolder()
                else PayloadsHolder(holders.flatMap { it.items }.distinct().toMutableList()))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(holder: ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        // The title is treated as single only when this is the sole row, and this is rechecked on
        // every bind, including partial ones.
        getItem(position)?.let { size ->
            holder.onBind(size, position == 0 && itemCount == 1, payloads)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnBind()

    }


    inner class ViewHolder(private val binding: CellMenuItemPreviewSizeBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read at click time, so it reflects moves that happen after the
            // holder was created.
            itemView.setOnClickListener { onMenuItemSizeClick?.invoke(adapterPosition) }
        }

        fun onBind(size: MenuItemSizeViewEntity, isSingle: Boolean, payloads: PayloadsHolder) {

            // The title is hidden when the list holds a single size
            val titleVisible = binding.titleTextView.visibility == View.VISIBLE
            // This runs outside the payload checks, so a partial bind also fixes the title's
            // visibility when the list grows or shrinks; comparing against the current state
            // avoids needless visibility calls.
            if (isSingle) {
                if (titleVisible) {
                    binding.titleTextView.setVisibleOrGone(false)
                }
            } else if (!titleVisible) {
                binding.titleTextView.setVisibleOrGone(true)
            }

            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                // A size with id 0 and no name shows the DEFAULT_SIZE string; any other size shows
                // its own name.
                binding.titleTextView.text = if (size.id == 0 && size.name.isNullOrEmpty()) {
                    itemView.context.getString(R.string.DEFAULT_SIZE)
                } else {
                    size.name
                }
            }


            // CALLBACK never emits CURRENCY, so within this adapter this branch runs on a PRICE
            // change or a full bind.
            if (payloads.isNeedToUpdate(PayloadType.PRICE) || payloads.isNeedToUpdate(PayloadType.CURRENCY)) {
                // A negative price, such as -1, hides both the price and weightSpace, and the old
                // text is left in place.
                val show = size.price >= 0
                if (show) {
                    // Formats with the app locale held by the session's localeService.
                    binding.priceTextView.text = size.price
                            .formatByCurrency(currency = currency, currentLocale = Locale(TomatoApp.getInstance().session.localeService.appLocale))
                }

                binding.priceTextView.setVisibleOrGone(show)
                binding.weightSpace.setVisibleOrGone(show)

            }

            if (payloads.isNeedToUpdate(PayloadType.AMOUNT) || payloads.isNeedToUpdate(PayloadType.MEASURE_UNIT)) {
                // A null amount hides the weight text together with caloriesSpace.
                val show = size.amount != null
                if (show) {
                    // Unit abbreviation depends on the adapter's size type and the item's measurement unit
                    val measure = when (sizeType) {
                       // sizeType 0 reads the unit as a dish unit, and any unit not listed falls
                       // back to grams.
                       0 -> {
                            when (size.measurementUnitsType) {
                                IntMenuItemMeasurementUnitsType.Milliliter -> itemView.context.getString(R.string.MILLILITER_ABBR)
                                IntMenuItemMeasurementUnitsType.Piece -> itemView.context.getString(R.string.PIECE_ABBR)
                                IntMenuItemMeasurementUnitsType.Oz -> itemView.context.getString(R.string.OZ_ABBR)
                                IntMenuItemMeasurementUnitsType.Lb -> itemView.context.getString(R.string.LB_ABBR)
                                else -> itemView.context.getString(R.string.GRAM_ABBR)
                            }
                        }

                       // sizeType 1 reads the same field as an alcohol unit, and any unit not
                       // listed falls back to milliliters.
                       1 -> {
                            when (size.measurementUnitsType) {
                                IntAlcoholMeasureUnitsType.Glass -> itemView.context.getString(R.string.GLASS_ABBR)
                                IntAlcoholMeasureUnitsType.Bottle -> itemView.context.getString(R.string.BOTTLE_ABBR)
                                IntAlcoholMeasureUnitsType.Oz -> itemView.context.getString(R.string.OZ_ABBR)
                                else -> itemView.context.getString(R.string.MILLILITER_ABBR)
                            }
                        }
                        else -> null
                    }

                    // For example, amount 250 with the Milliliter unit gives "250" followed by a
                    // space and the MILLILITER_ABBR text.
                    binding.weightTextView.text = "${size.amount} $measure"

                }

                binding.caloriesSpace.setVisibleOrGone(show)
                binding.weightTextView.setVisibleOrGone(show)

            }

            if (payloads.isNeedToUpdate(PayloadType.CALORIES)) {
                // Negative calories hide the calories text; zero is still shown.
                val show = size.calories >= 0
                if (show) {
                    binding.caloriesTextView.text = "${size.calories} ${itemView.context.getString(R.string.KCAL)}"
                }
                binding.caloriesTextView.setVisibleOrGone(show)

            }


        }

        fun onUnBind() {

        }
    }

    /**
     * An empty items list makes isNeedToUpdate true for every type, which is how a full bind is
     * expressed.
     */
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {

        fun isNeedToUpdate(payloadType: PayloadType) = items.isEmpty() || items.contains(payloadType)
    }

    class CALLBACK : DiffUtil.ItemCallback<MenuItemSizeViewEntity>() {

        /**
         * Identity is the uuid alone, so a size whose id changes but keeps its uuid is treated as
         * the same row and animated as a change.
         */
        override fun areItemsTheSame(oldItem: MenuItemSizeViewEntity, newItem: MenuItemSizeViewEntity): Boolean = oldItem.uuid == newItem.uuid

        /**
         * The id is compared here but has no PayloadType. If only the id differs, getChangePayload
         * returns an empty holder, which triggers a full bind.
         */
        override fun areContentsTheSame(oldItem: MenuItemSizeViewEntity, newItem: MenuItemSizeViewEntity): Boolean {
            return oldItem.uuid == newItem.uuid
                    && oldItem.id == newItem.id
                    && oldItem.name == newItem.name
                    && oldItem.price == newItem.price
                    && oldItem.amount == newItem.amount
                    && oldItem.measurementUnitsType == newItem.measurementUnitsType
                    && oldItem.calories == newItem.calories

        }

        /**
         * Emits one entry per differing field. For example, a new name and price give [NAME,
         * PRICE], so only the title and price views are rewritten.
         */
        override fun getChangePayload(oldItem: MenuItemSizeViewEntity, newItem: MenuItemSizeViewEntity): Any? {

            val properties = mutableListOf<PayloadType>().apply {

                if (oldItem.name != newItem.name) {
                    add(PayloadType.NAME)
                }

                if (oldItem.price != newItem.price) {
                    add(PayloadType.PRICE)
                }

                if (oldItem.amount != newItem.amount) {
                    add(PayloadType.AMOUNT)
                }
                if (oldItem.measurementUnitsType != newItem.measurementUnitsType) {
                    add(PayloadType.MEASURE_UNIT)
                }
                if (oldItem.calories != newItem.calories) {
                    add(PayloadType.CALORIES)
                }

            }
            return PayloadsHolder(properties)


        }

    }


    /**
     * Each value gates one group of views in onBind. CURRENCY shares the price branch, and
     * MEASURE_UNIT shares the amount branch.
     */
    enum class PayloadType {
        NAME, PRICE, CURRENCY, AMOUNT, MEASURE_UNIT, CALORIES
    }
}
