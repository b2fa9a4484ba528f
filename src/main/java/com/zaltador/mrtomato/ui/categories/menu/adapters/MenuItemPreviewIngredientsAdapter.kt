/*
 * Shows a menu item's ingredients as RecyclerView rows, each with an image, a type icon, a name,
 * an optional amount or percentage, an optional price and an optional additional marker.
 * DiffUtil's CALLBACK matches rows by id and, when contents differ, records which fields changed
 * in a PayloadsHolder. The payload-aware onBindViewHolder merges those holders, and
 * ViewHolder.onBind then refreshes only the views tied to the changed fields; an empty holder
 * means a full rebind. The display flags and currency are read at bind time, so they should be set
 * before a list is submitted.
 */
package com.zaltador.mrtomato.ui.categories.menu.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.databinding.CellMenuItemPreviewIngredientBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.utils.formatByCurrency
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.setVisibleOrGone
import java.util.Locale

class MenuItemPreviewIngredientsAdapter :
    ListAdapter<MenuItemIngredientViewEntity, MenuItemPreviewIngredientsAdapter.ViewHolder>(
        CALLBACK()
    ) {

    /**
     * Called with the tapped row's entity; while it is null, taps do nothing.
     */
    var onMenuItemIngredientClick: ((MenuItemIngredientViewEntity) -> Unit)? = null
    /**
     * These three flags gate the additional marker, the amount or percentage text and the price
     * text in onBind; they are plain properties, so changing one does not rebind rows already on
     * screen.
     */
    var showIsAdditional: Boolean = false
    var showAmountValues: Boolean = false
    var showPriceValues: Boolean = false
    /**
     * Passed to formatByCurrency for every price text, together with the app's locale.
     */
    var currency: String = ""


    override fun submitList(list: MutableList<MenuItemIngredientViewEntity>?) {
        // Submits a fresh copy because the list differ skips a list that is the same instance as
        // the one it already holds, so a caller that mutates and resubmits its own list still gets
        // a diff.
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = CellMenuItemPreviewIngredientBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.cell_menu_item_preview_ingredient,
                parent,
                false
            )
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are checked by their first element only; anything else falls through to the
        // full bind.
        if (payloads.isNotEmpty() && payloads[0] is PayloadsHolder) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            // Several pending changes can arrive for one row, so their types are merged: holders
            // [NAME] and [PRICE, NAME] become [NAME, PRICE]. If any holder is empty, that empty
            // holder wins and the whole row is redrawn.
            bindHolder(holder, position, if (holders.any { it.items.isEmpty() }) PayloadsHolder()
                else PayloadsHolder(holders.flatMap { it.items }.distinct().toMutableList()))
        } else {
            // With no payloads, the superclass calls the two-argument onBindViewHolder, which
            // binds with an empty holder and so updates every field.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindHolder(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        val item = getItem(position) ?: return
        holder.onBind(item, payloads)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnBind()
    }

    inner class ViewHolder(private val binding: CellMenuItemPreviewIngredientBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION while the row is being removed or the layout is
                // pending, and getItem would fail for that index.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                getItem(position)?.let {
                    onMenuItemIngredientClick?.invoke(it)
                }
            }
        }


        /**
         * Each block runs when its PayloadType is listed in the holder or the holder is empty. The
         * price and additional-marker visibility are evaluated on every call whatever the payload,
         * because they depend on the adapter flags and not only on the item.
         */
        @SuppressLint("SetTextI18n")
        fun onBind(
            item: MenuItemIngredientViewEntity,
            payloads: PayloadsHolder
        ) {
            //обновляет фото здесь
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                ImageLoader(
                    MediaObject(fileName = item.image),
                    R.drawable.ic_recipes_placeholder_small
                ).loadIntoImageView(itemView, binding.imageView)
            }

            // обновляет тип (5 — блюдо)
            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                // Resource id 0 clears the icon, so a recycled view does not keep a dish icon from
                // another row.
                val iconRes =
                    if (item.type == IntIngredientType.DISH_MENU_ITEM) R.drawable.ic_ingredient_type_dish else 0
                binding.imageViewIngredientType.setImageResource(iconRes)
            }

            //обновляет название ингредиента
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name?.capitalize()
            }

            //обновляет количество
            if (payloads.isNeedToUpdate(PayloadType.AMOUNT) ||
                payloads.isNeedToUpdate(PayloadType.MEASUREMENT_TYPE) ||
                payloads.isNeedToUpdate(PayloadType.PERCENTAGE)
            ) {
                // Amount, unit and percentage all feed one text, so a change to any of them
                // rebuilds it. The current visibility is read first so the view is toggled only
                // when its state actually differs.
                val isVisible = binding.valueTextView.isVisible
                //показывает количество
                if (showAmountValues && (!item.amount.isNullOrEmpty() || item.percentage.orZero() > 0)) {
                    if (!isVisible) binding.valueTextView.setVisibleOrGone(true)
                    binding.valueTextView.text = getAmountOrPercentageOrNull(item)
                } else {
                    //если секция должны быть невидима, но видна делаем невидимой
                    if (isVisible) {
                        binding.valueTextView.setVisibleOrGone(false)
                    }
                }
            }

            //делаем видимой цену
            val isVisible = binding.priceTextView.isVisible
            //показывает цену
            if (showPriceValues && (item.price != null || item.percentage != null)) {
                // The price view is shown when the flag is on and either a price or a percentage
                // is present; its text, however, is set only under the PRICE payload.
                if (!isVisible) binding.priceTextView.setVisibleOrGone(true)
            } else {
                //если всё должны быть не видно, но видно делаем невидимой
                if (isVisible) {
                    binding.priceTextView.setVisibleOrGone(false)
                }
            }
            //устанавливаем значение
            if (payloads.isNeedToUpdate(PayloadType.PRICE)) {
                val appLocale = Locale(
                    TomatoApp.getInstance().session.localeService.getAppLocale()
                )
                val formattedPrice = item.price.formatByCurrency(currency, appLocale)

                // The plus sign marks the price as an extra charge on top of the dish.
                binding.priceTextView.text = "+$formattedPrice"
            }

            //отображаем признак дополнительного
            if (showIsAdditional && item.isAdditional) {
                // Both branches set visibility explicitly, so recycled views never keep another
                // row's marker.
                binding.additionalTextView.setVisibleOrGone(true)
            } else {
                binding.additionalTextView.setVisibleOrGone(false)
            }
        }

        /**
         * Prefers the amount with a unit abbreviation; any units type not matched here falls back
         * to grams. For example, amount "150" with an unmatched type gives "150" plus a space and
         * the gram abbreviation.
         */
        private fun getAmountOrPercentageOrNull(item: MenuItemIngredientViewEntity): String? {
            return if (!item.amount.isNullOrEmpty()) {
                // 1 — мл, 3 — шт., 4 — унции, 5 — фунты, иначе граммы
                val unit = when (item.measurementUnitsType) {
                    IntMenuItemMeasurementUnitsType.Milliliter -> itemView.context.getString(R.string.MILLILITER_ABBR)
                    IntMenuItemMeasurementUnitsType.Piece -> itemView.context.getString(R.string.PIECE_ABBR)
                    IntMenuItemMeasurementUnitsType.Oz -> itemView.context.getString(R.string.OZ_ABBR)
                    IntMenuItemMeasurementUnitsType.Lb -> itemView.context.getString(R.string.LB_ABBR)
                    else -> itemView.context.getString(R.string.GRAM_ABBR)
                }
                "${item.amount} $unit"
            } else {
                // With no amount and no percentage the result is null, which leaves the text
                // empty.
                item.percentage?.let { "${it}%" }
            }
        }

        fun onUnBind() {

        }


    }

    /**
     * An empty list stands for "update everything", which is what full binds and merged empty
     * payloads rely on.
     */
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType) =
            items.isEmpty() || items.contains(payloadType)
    }

    enum class PayloadType {
        NAME,
        AMOUNT,
        MEASUREMENT_TYPE,
        IMAGE,
        TYPE,
        PRICE,
        PERCENTAGE
    }

    /**
     * Rows are matched by id; when contents differ, getChangePayload names the fields that
     * changed, so the row is rebound in part instead of fully.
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
            // Each field is compared on its own, so a change to both name and price yields [NAME,
            // PRICE] and only those views refresh.
            val items = mutableListOf<PayloadType>()
            if (oldItem.name != newItem.name) items.add(PayloadType.NAME)
            if (oldItem.image != newItem.image) items.add(PayloadType.IMAGE)
            if (oldItem.type != newItem.type) items.add(PayloadType.TYPE)
            if (oldItem.amount != newItem.amount) items.add(PayloadType.AMOUNT)
            if (oldItem.price != newItem.price) items.add(PayloadType.PRICE)
            if (oldItem.percentage != newItem.percentage) items.add(PayloadType.PERCENTAGE)
            if (oldItem.measurementUnitsType != newItem.measurementUnitsType) items.add(PayloadType.MEASUREMENT_TYPE)

            return PayloadsHolder(items)
        }

        override fun areContentsTheSame(
            oldItem: MenuItemIngredientViewEntity,
            newItem: MenuItemIngredientViewEntity
        ): Boolean {
            // Each field compared here also has a matching check in getChangePayload, so a row is
            // rebound whenever one of these values changes.
            return oldItem.id == newItem.id &&
                    oldItem.name == newItem.name &&
                    oldItem.image == newItem.image &&
                    oldItem.amount == newItem.amount &&
                    oldItem.measurementUnitsType == newItem.measurementUnitsType &&
                    oldItem.price == newItem.price &&
                    oldItem.percentage == newItem.percentage
        }
    }
}
