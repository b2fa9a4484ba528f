/*
 * Shows each ColorItem as a swatch tinted with its color, plus a mark that appears when the item
 * is selected, and reports taps through onItemClick. Rows count as the same item when their color
 * strings match. When the contents of a matched row differ, DiffUtilCallback builds a
 * PayloadsHolder naming the fields that changed, color or selection. onBind then updates only
 * those views instead of redrawing the whole cell.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker.adaper

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil

import com.zaltador.mrtomato.databinding.CellColorPickerItemBinding
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker.entity.ColorItem
import com.zaltador.mrtomato.ui.common.BaseListAdapter

/**
 * Color picker adapter.
 */
class ColorPickerAdapter : BaseListAdapter<ColorItem, ColorPickerAdapter.ColorViewHolder>(
    DiffUtilCallback()
) {
    var onItemClick: ((ColorItem) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(
            CellColorPickerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolderWithPayloads(
        holder: ColorViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        getItem(position)?.let {
            holder.onBind(it, payloads)
        }
    }

    /**
     * [androidx.recyclerview.widget.RecyclerView] holder.
     */
    inner class ColorViewHolder(private val binding: CellColorPickerItemBinding) :
        BaseListAdapter.ViewHolder<ColorItem>(binding.root) {

        init {
            itemView.setOnClickListener {
                // While a row is being removed, adapterPosition can be -1, and getOrNull returns
                // null there, so the tap is ignored instead of throwing.
                val item = currentList.getOrNull(adapterPosition)
                item?.let {
                    onItemClick?.invoke(it)
                }
            }
        }

        override fun onBind(item: ColorItem, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(DiffUtilCallback.PayloadType.COLOR)) {
                // parseColor accepts "#RRGGBB", "#AARRGGBB" or a known color name; any other
                // string is drawn as black instead of failing the bind.
                val color = try {
                    Color.parseColor(item.color)
                } catch (ex: Throwable) {
                    Color.BLACK
                }
                val drawable = binding.colorView.background
                // The background is wrapped through DrawableCompat so the tint list and mode take
                // effect, and the wrapped drawable is set back as the background.
                val colorsDrawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTintList(
                    colorsDrawable,
                    ColorStateList.valueOf(color)
                )
                DrawableCompat.setTintMode(colorsDrawable, PorterDuff.Mode.SRC_OVER)
                binding.colorView.background = colorsDrawable
            }
            if (payloads.isNeedToUpdate(DiffUtilCallback.PayloadType.IS_SELECTED)) {
                binding.selectedItemImageView.isVisible = item.isSelected
            }
        }
    }

    private class DiffUtilCallback : DiffUtil.ItemCallback<ColorItem>() {
        /**
         * Payload types for color picker adapter.
         */
        object PayloadType {
            const val COLOR: Int = 1
            const val IS_SELECTED: Int = 2
        }

        override fun areItemsTheSame(oldItem: ColorItem, newItem: ColorItem): Boolean {
            // Identity is the color string alone, so two list entries with the same string are
            // treated as the same item.
            return oldItem.color == newItem.color
        }

        override fun areContentsTheSame(oldItem: ColorItem, newItem: ColorItem): Boolean {
            return oldItem.color == newItem.color
                    && oldItem.isSelected == newItem.isSelected
        }

        /**
         * Selecting a different color flips isSelected on two rows; each payload then holds only
         * IS_SELECTED, so only the mark's visibility changes and the swatch is not re-tinted.
         */
        override fun getChangePayload(oldItem: ColorItem, newItem: ColorItem): Any {
            return PayloadsHolder().apply {
                if (oldItem.color != newItem.color) add(PayloadType.COLOR)
                if (oldItem.isSelected != newItem.isSelected) add(PayloadType.IS_SELECTED)
            }
        }
    }
}
