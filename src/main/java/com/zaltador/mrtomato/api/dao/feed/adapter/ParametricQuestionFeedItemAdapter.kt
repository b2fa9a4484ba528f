/*
 * Shows the answer variants of a parametric quiz question as a list of buttons and reports taps by
 * position. DiffUtil compares variants by value. When a matching variant changes, CALLBACK records
 * which parts changed in a PayloadsHolder, and ViewHolder.onBind redraws only those parts: the
 * label text for VALUE and the colors for IS_SELECTED. Callers set onClickListener, which each
 * holder reads anew on every click.
 */
package com.zaltador.mrtomato.api.dao.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellQuizParametricQuestionOptionBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity

class ParametricQuestionFeedItemAdapter :
    BaseListAdapter<MenuItemParametricQuestionViewEntity.Variant, ParametricQuestionFeedItemAdapter.ViewHolder>(
        CALLBACK()
    ) {

    /**
     * Receives the adapter position of the tapped variant; while it is null, taps do nothing. It
     * is read at click time, so it can be set or replaced after holders already exist.
     */
    var onClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            CellQuizParametricQuestionOptionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // A null item skips binding, which leaves whatever the holder showed before in place.
        getItem(position)?.let { item ->
            holder.onBind(item, payloads)
        }
    }

    /**
     * Keys stored in a PayloadsHolder; each one names a part of the cell that onBind can redraw on
     * its own.
     */
    class PayloadType {
        companion object {

            const val VALUE = 0

            const val IS_SELECTED = 1
        }
    }

    inner class ViewHolder(private val binding: CellQuizParametricQuestionOptionBinding) : BaseListAdapter.ViewHolder<MenuItemParametricQuestionViewEntity.Variant>(
        binding.root
    ) {

        init {
            // The listener is attached once per holder, but adapterPosition is read on each tap,
            // so a recycled holder reports its current position rather than the one it was created
            // at.
            binding.variantBtn.setOnClickListener { onClickListener?.invoke(adapterPosition) }
        }

        override fun onBind(
            item: MenuItemParametricQuestionViewEntity.Variant,
            payloads: PayloadsHolder
        ) {
            // The label is built from type and value, and any unmatched type or code sets null
            // text. Example: type 0 with value 15 gives 15, a space, then the MIN string.
            if (payloads.isNeedToUpdate(PayloadType.VALUE)) {
                // Variant type: 0 minutes, 1 percentage, 2 color, 3 sugar, 4 carbonation
                binding.variantBtn.text = when (item.type) {
                    0 -> "${item.value} " + itemView.context.getString(
                        R.string.MIN
                    )

                    1 -> item.value + " %"

                    // Here value holds a numeric code; toIntOrNull turns a non-numeric value into
                    // null, which falls through to else.
                    2 -> when (item.value.toIntOrNull()) {
                        1 -> itemView.context.getString(
                            R.string.COLOR_TYPE_RED
                        )

                        2 -> itemView.context.getString(
                            R.string.COLOR_TYPE_WHITE
                        )

                        3 -> itemView.context.getString(
                            R.string.COLOR_TYPE_ROSE
                        )

                        4 -> itemView.context.getString(
                            R.string.COLOR_TYPE_ORANGE
                        )

                        else -> null
                    }

                    3 -> when (item.value.toIntOrNull()) {
                        1 -> itemView.context.getString(
                            R.string.SUGAR_TYPE_DRY
                        )

                        2 -> itemView.context.getString(
                            R.string.SUGAR_TYPE_OFF_DRY
                        )

                        3 -> itemView.context.getString(
                            R.string.SUGAR_TYPE_SEMI_SWEET
                        )

                        4 -> itemView.context.getString(
                            R.string.SUGAR_TYPE_SWEET
                        )

                        else -> null
                    }

                    4 -> when (item.value.toIntOrNull()) {
                        1 -> itemView.context.getString(
                            R.string.CARBONATION_TYPE_STILL
                        )

                        2 -> itemView.context.getString(
                            R.string.CARBONATION_TYPE_SPARKLING
                        )

                        else -> null
                    }

                    else -> null
                }
            }

            // A selected variant gets white text on a green background if it is correct, or on a
            // red one if it is not. An unselected variant goes back to black text on the white
            // shape with a dark gray border.
            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED)) {
                if (item.isSelected) {
                    binding.variantBtn.setTextColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.tm_white
                        )
                    )

                    binding.variantBtn.setBackgroundResource(
                        if (item.isCorrect) R.drawable.shape_rounded_green_20 else R.drawable.shape_rounded_red_20
                    )
                } else {
                    binding.variantBtn.setTextColor(
                        ContextCompat.getColor(
                            itemView.context, R.color.tm_black
                        )
                    )

                    binding.variantBtn.setBackgroundResource(R.drawable.shape_white_rounded_with_dark_gray_border)
                }
            }
        }
    }

    /**
     * DiffUtil treats two variants as the same entry when their values match, and redraws that
     * entry when its selection or correctness differs.
     */
    class CALLBACK : DiffUtil.ItemCallback<MenuItemParametricQuestionViewEntity.Variant>() {

        override fun areItemsTheSame(
            oldItem: MenuItemParametricQuestionViewEntity.Variant,
            newItem: MenuItemParametricQuestionViewEntity.Variant
        ): Boolean {
            return oldItem.value == newItem.value
        }

        override fun areContentsTheSame(
            oldItem: MenuItemParametricQuestionViewEntity.Variant,
            newItem: MenuItemParametricQuestionViewEntity.Variant
        ): Boolean =
            oldItem.value == newItem.value && oldItem.isSelected == newItem.isSelected && oldItem.isCorrect == newItem.isCorrect

        /**
         * Only value and isSelected are recorded, so a change in isCorrect alone yields a
         * PayloadsHolder with no keys.
         */
        override fun getChangePayload(
            oldItem: MenuItemParametricQuestionViewEntity.Variant,
            newItem: MenuItemParametricQuestionViewEntity.Variant
        ): Any = PayloadsHolder().apply {
            if (oldItem.value != newItem.value) {
                add(PayloadType.VALUE)
            }

            if (oldItem.isSelected != newItem.isSelected) {
                add(PayloadType.IS_SELECTED)
            }
        }
    }
}
