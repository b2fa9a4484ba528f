/*
 * Shows the answer options of a parametric quiz question as buttons in a RecyclerView list.
 * CALLBACK diffs the variants, and its getChangePayload records in a PayloadsHolder which parts of
 * a variant changed, either its text or its selection state. ViewHolder.onBind then redraws only
 * those parts. A click looks up the variant at the holder's current position in currentList and
 * passes it, with that position, to onClickListener.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.parametric.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellQuizParametricQuestionOptionBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity

class QuizParametricAdapter :
    BaseListAdapter<MenuItemParametricQuestionViewEntity.Variant, QuizParametricAdapter.ViewHolder>(
        CALLBACK()
    ) {

    /**
     * Receives the clicked variant and its adapter position. While it is null, clicks on options
     * do nothing.
     */
    var onClickListener: ((parameter: MenuItemParametricQuestionViewEntity.Variant, adapterPosition: Int) -> Unit)? = null

    /**
     * These keys are added to the PayloadsHolder by CALLBACK.getChangePayload and checked in
     * onBind, so that each part of the cell is redrawn only when it is asked for.
     */
    class PayloadType {
        companion object {
            const val VALUE = 0
            const val IS_SELECTED = 1
        }
    }

    /**
     * Inflates with attachToParent set to false, because the RecyclerView attaches the cell
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizParametricAdapter.ViewHolder {
        val binding = CellQuizParametricQuestionOptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolderWithPayloads(
        holder: QuizParametricAdapter.ViewHolder,
        position: Int,
        payloads: PayloadsHolder,
    ) {
        // If getItem gives null for this position, nothing is bound and the holder keeps what it
        // showed before.
        getItem(position)?.let { holder.onBind(it, payloads) }
    }

    inner class ViewHolder(private val binding: CellQuizParametricQuestionOptionBinding) :
        BaseListAdapter.ViewHolder<MenuItemParametricQuestionViewEntity.Variant>(binding.root) {

        init {
            // The listener is set once for each holder, so it reads adapterPosition when the click
            // happens rather than when the cell was bound. getOrNull returns null for a position
            // outside currentList, such as -1 for a holder that is no longer in the list, and then
            // no callback is made.
            binding.variantBtn.setOnClickListener {
                currentList.getOrNull(adapterPosition)?.let {
                    onClickListener?.invoke(
                        it,
                        adapterPosition,
                    )
                }
            }
        }

        override fun onBind(item: MenuItemParametricQuestionViewEntity.Variant, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.VALUE)) {
                // item.type selects how the raw value code is rendered as text
                binding.variantBtn.text = when (item.type) {
                    // Types 0 and 14 add the MIN string after the value. For example, the value
                    // "5" is shown as "5" followed by a space and the text of MIN.
                    0, 14 -> { "${item.value} ${itemView.context.getString(R.string.MIN)}" }
                    // For example, the value "12" is shown as "12 %".
                    1, 10 -> { "${item.value} %" }
                    // For this type and the other coded types below, the value is parsed as an Int
                    // and matched to a string resource. A value that does not parse, or that is
                    // not listed, gives null, and a null text leaves the button empty.
                    2 -> {
                        when (item.value.toIntOrNull()) {
                            2 -> { itemView.context.getString(R.string.COLOR_TYPE_WHITE) }
                            1 -> { itemView.context.getString(R.string.COLOR_TYPE_RED) }
                            3 -> { itemView.context.getString(R.string.COLOR_TYPE_ROSE) }
                            4 -> { itemView.context.getString(R.string.COLOR_TYPE_ORANGE) }
                            else -> { null }
                        }
                    }
                    3 -> {
                        when (item.value.toIntOrNull()) {
                            1 -> { itemView.context.getString(R.string.SUGAR_TYPE_DRY) }
                            2 -> { itemView.context.getString(R.string.SUGAR_TYPE_OFF_DRY) }
                            3 -> { itemView.context.getString(R.string.SUGAR_TYPE_SEMI_SWEET) }
                            4 -> { itemView.context.getString(R.string.SUGAR_TYPE_SWEET) }
                            else -> { null }
                        }
                    }
                    4 -> {
                        when (item.value.toIntOrNull()) {
                            1 -> { itemView.context.getString(R.string.CARBONATION_TYPE_STILL) }
                            2 -> { itemView.context.getString(R.string.CARBONATION_TYPE_SPARKLING) }
                            else -> { null }
                        }
                    }
                    // Type 11 chooses a plural form by number. For example, "3" picks the
                    // YEARS_PLURAL form for 3 and formats 3 into it. A value that is not a number
                    // is shown as it is.
                    11 -> {
                        val value = item.value.toIntOrNull()
                        if (value != null) {
                            itemView.resources.getQuantityString(R.plurals.YEARS_PLURAL, value, value) ?: item.value
                        } else {
                            item.value
                        }
                    }
                    // Types 5 and 13, and any type not listed here, show the raw value without
                    // change.
                    5 -> { item.value }
                    6 -> {
                        when (item.value.toIntOrNull()) {
                            1 -> { itemView.context.getString(R.string.COCKTAIL_TYPE_HOT) }
                            2 -> { itemView.context.getString(R.string.COCKTAIL_TYPE_LONG) }
                            3 -> { itemView.context.getString(R.string.COCKTAIL_TYPE_SHORT) }
                            4 -> { itemView.context.getString(R.string.COCKTAIL_TYPE_SHOT) }
                            else -> { null }
                        }
                    }
                    7 -> {
                        when (item.value.toIntOrNull()) {
                            3 -> { itemView.context.getString(R.string.COCKTAIL_TIME_TYPE_ANY) }
                            1 -> { itemView.context.getString(R.string.COCKTAIL_TIME_TYPE_APERITIF) }
                            2 -> { itemView.context.getString(R.string.COCKTAIL_TIME_TYPE_DIGESTIF) }
                            else -> { null }
                        }
                    }
                    12 -> {
                        when (item.value.toIntOrNull()) {
                            2 -> { itemView.context.getString(R.string.METHOD_BLENDED) }
                            4 -> { itemView.context.getString(R.string.METHOD_FERMENTED) }
                            1 -> { itemView.context.getString(R.string.METHOD_REGULAR) }
                            3 -> { itemView.context.getString(R.string.METHOD_SINGLE) }
                            5 -> { itemView.context.getString(R.string.METHOD_MALT) }
                            else -> { null }
                        }
                    }
                    8 -> {
                        when (item.value.toIntOrNull()) {
                            1 -> { itemView.context.getString(R.string.BEER_STYLE_ALE) }
                            2 -> { itemView.context.getString(R.string.BEER_STYLE_LAGER) }
                            3 -> { itemView.context.getString(R.string.BEER_STYLE_MIXED) }
                            else -> { null }
                        }
                    }
                    13 -> {
                        item.value
                    }
                    else -> {
                        item.value
                    }
                }
            }
            // Holders are reused for other rows, so both branches set the text colour and the
            // background. This replaces whatever style the holder had for its last row.
            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED)) {
                if (item.isSelected) {
                    binding.variantBtn.setTextColor(ContextCompat.getColor(itemView.context, R.color.tm_white))
                    // A selected option turns green if it is correct and red if it is not, so the
                    // user sees the result of their choice at once.
                    val new_background_id =
                        if (item.isCorrect) { R.drawable.shape_rounded_green_20 }
                        else { R.drawable.shape_rounded_red_20 }
                    binding.variantBtn.setBackgroundResource(new_background_id)
                } else {
                    binding.variantBtn.setTextColor(ContextCompat.getColor(itemView.context, R.color.tm_black))
                    binding.variantBtn.setBackgroundResource(R.drawable.shape_white_rounded_with_dark_gray_border)
                }
            }
        }
    }

    /**
     * DiffUtil rules for the variant list. These decide whether a row is moved, redrawn in full,
     * or updated in part through payloads.
     */
    class CALLBACK : DiffUtil.ItemCallback<MenuItemParametricQuestionViewEntity.Variant>() {

        /**
         * A variant is identified only by its type and value pair. Two variants with the same
         * value but different types are therefore different items.
         */
        override fun areItemsTheSame(
            oldItem: MenuItemParametricQuestionViewEntity.Variant,
            newItem: MenuItemParametricQuestionViewEntity.Variant,
        ): Boolean {
            return oldItem.type == newItem.type
                    && oldItem.value == newItem.value
        }

        /**
         * isSelected and isCorrect are compared as well, so a change to either one marks the row
         * as changed, even when its identity stays the same.
         */
        override fun areContentsTheSame(
            oldItem: MenuItemParametricQuestionViewEntity.Variant,
            newItem: MenuItemParametricQuestionViewEntity.Variant,
        ): Boolean {
            return oldItem.type == newItem.type
                    && oldItem.value == newItem.value
                    && oldItem.isSelected == newItem.isSelected
                    && oldItem.isCorrect == newItem.isCorrect
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame matched and areContentsTheSame
         * found different. The holder it returns is what onBind checks.
         */
        override fun getChangePayload(
            oldItem: MenuItemParametricQuestionViewEntity.Variant,
            newItem: MenuItemParametricQuestionViewEntity.Variant,
        ): Any? {
            return PayloadsHolder().apply {
                // VALUE is added only when the type and the value both differ between the old and
                // new variant.
                if (oldItem.type != newItem.type && oldItem.value != newItem.value) {
                    add(PayloadType.VALUE)
                }
                // A change in selection adds IS_SELECTED, so onBind redraws the colours without
                // setting the text again.
                if (oldItem.isSelected != newItem.isSelected) {
                    add(PayloadType.IS_SELECTED)
                }
            }
        }
    }
}
