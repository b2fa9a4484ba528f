/*
 * Shows the player's chosen ingredients and colors each card by whether the view is in result
 * mode, whether the item is correct and whether it is highlighted. Each call to submitList is
 * given a copy of the list, which DiffUtil then compares through CALLBACK. For every changed item,
 * CALLBACK builds a set of payload keys naming the fields that differ. ViewHolder.onBind checks
 * those keys and redraws only the affected title, image or colors. Taps are passed to
 * onItemClickListener with the holder's position.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellQuizSelectedIngredientItemBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.entity.QuestionItemViewEntity

class SelectedIngredientsRecyclerAdapter(
    private val onItemClickListener: (position: Int) -> Unit
) : BaseListAdapter<QuestionItemViewEntity, SelectedIngredientsRecyclerAdapter.ViewHolder>(
    SelectedIngredientsRecyclerAdapter.CALLBACK()
) {

    /**
     * IS_RIGHT is the key for a change in isCorrect. IS_RESULT and IS_HIGHLIGHT are the keys for
     * isResult and highlight.
     */
    class PayloadType {
        companion object {
            const val NAME = 0
            const val IMAGE = 1
            const val IS_RIGHT = 2
            const val IS_RESULT = 3
            const val IS_HIGHLIGHT = 4
        }
    }

    // Submit a copy so that DiffUtil always compares against a separate list instance
    override fun submitList(list: List<QuestionItemViewEntity>?) {
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellQuizSelectedIngredientItemBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // Nothing is bound when getItem returns null for this position.
        getItem(position)?.let { item -> holder.onBind(item, payloads) }
    }

    inner class ViewHolder(
        private val binding: CellQuizSelectedIngredientItemBinding
    ) : BaseListAdapter.ViewHolder<QuestionItemViewEntity>(binding.root) {
        init {
            itemView.setOnClickListener {
                onItemClickListener(adapterPosition)
            }
        }

        override fun onBind(item: QuestionItemViewEntity, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name?.capitalize()
            }

            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                ImageLoader(item.image, R.drawable.ingredient_placeholder_small)
                    .loadIntoImageView(itemView, binding.imageView)
            }

            // Both colors depend on all three flags, so a change in any one of them recomputes
            // both the card color and the text color.
            if (payloads.isNeedToUpdate(PayloadType.IS_RIGHT) || payloads.isNeedToUpdate(PayloadType.IS_RESULT)
                || payloads.isNeedToUpdate(PayloadType.IS_HIGHLIGHT)
            ) {
                // Worked cases: result, highlighted and correct gives white; result, highlighted
                // and incorrect gives tm_green_50; result, not highlighted and incorrect gives
                // tm_red_50. Every other case, including any non-result state and result, not
                // highlighted and correct, falls to white.
                val cardBackgroundColor = ContextCompat.getColor(
                    itemView.context, when {
                        item.isResult && item.highlight && item.isCorrect -> {
                            R.color.tm_white
                        }
                        item.isResult && item.highlight && !item.isCorrect -> {
                            R.color.tm_green_50
                        }
                        item.isResult && !item.highlight && !item.isCorrect -> {
                            R.color.tm_red_50
                        }
                        else -> {
                            R.color.tm_white
                        }
                    }
                )
                // Depends only on isResult and isCorrect. A result item that is incorrect gets
                // white text on either the green or the red card, and every other item gets
                // tm_gray_100.
                val textColor = ContextCompat.getColor(
                    itemView.context, if(item.isResult && !item.isCorrect) {
                        R.color.tm_white
                    } else {
                        R.color.tm_gray_100
                    }
                )

                binding.cardView.setCardBackgroundColor(cardBackgroundColor)
                binding.titleTextView.setTextColor(textColor)
            }
        }
    }

    /**
     * Items are matched by id. Content covers the five fields onBind draws, so a change to any of
     * them triggers a partial rebind.
     */
    class CALLBACK : DiffUtil.ItemCallback<QuestionItemViewEntity>() {
        override fun areItemsTheSame(
            oldItem: QuestionItemViewEntity,
            newItem: QuestionItemViewEntity
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun getChangePayload(
            oldItem: QuestionItemViewEntity,
            newItem: QuestionItemViewEntity
        ): Any {
            // Example: same id, with isResult going from false to true and the rest unchanged,
            // gives a payload holding only IS_RESULT, so onBind recolors the card and leaves the
            // title text and image alone.
            return PayloadsHolder().apply {
                if (oldItem.name != newItem.name) add(PayloadType.NAME)
                if (oldItem.image != newItem.image) add(PayloadType.IMAGE)
                if (oldItem.isCorrect != newItem.isCorrect) add(PayloadType.IS_RIGHT)
                if (oldItem.isResult != newItem.isResult) add(PayloadType.IS_RESULT)
                if (oldItem.highlight != newItem.highlight) add(PayloadType.IS_HIGHLIGHT)
            }
        }

        override fun areContentsTheSame(
            oldItem: QuestionItemViewEntity,
            newItem: QuestionItemViewEntity
        ): Boolean {
            // Compares the same five fields as getChangePayload, so whenever items differ here the
            // payload holds at least one key.
            return oldItem.name == newItem.name
                    && oldItem.image == newItem.image
                    && oldItem.isCorrect == newItem.isCorrect
                    && oldItem.isResult == newItem.isResult
                    && oldItem.highlight == newItem.highlight
        }
    }

}
