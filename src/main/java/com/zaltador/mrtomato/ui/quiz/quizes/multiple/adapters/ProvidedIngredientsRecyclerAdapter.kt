/*
 * Shows ingredient cells in a RecyclerView, tracks which position is at the center, and turns taps
 * into either a selection or a scroll request. The code that owns the list sets centerItemPosition
 * as scrolling moves, and the old value is kept in previousCenterItemPosition. Each cell's click
 * handler reads the current center to choose which callback to run. Through CALLBACK, DiffUtil
 * sends only the changed fields as payload keys, so a rebind updates just the title or just the
 * image.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellQuizProvidedIngredientItemBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.entity.QuestionItemViewEntity

class ProvidedIngredientsRecyclerAdapter(
    private val recyclerView: RecyclerView,
    private val onItemClickListener: (position: Int) -> Unit,
    private val onScrollToListener: (position: Int) -> Unit
) : BaseListAdapter<QuestionItemViewEntity, ProvidedIngredientsRecyclerAdapter.ViewHolder>(
    ProvidedIngredientsRecyclerAdapter.CALLBACK()
) {

    /**
     * Backing value for centerItemPosition. The click handler also reads it directly to decide
     * between selecting and scrolling.
     */
    private var currentCenterItemPosition = 0

    /**
     * The setter only updates when the value differs, so previous always keeps the last distinct
     * center: with the center at 0, setting 3 gives previous 0 and current 3, and setting 3 again
     * leaves previous at 0.
     */
    var centerItemPosition: Int
        get() = currentCenterItemPosition
        set(newCenterItemPosition) {
            val oldCenterItemPosition = currentCenterItemPosition
            if (oldCenterItemPosition != newCenterItemPosition) {
                previousCenterItemPosition = oldCenterItemPosition
                currentCenterItemPosition = newCenterItemPosition
            }
        }
    /**
     * Only the centerItemPosition setter can write this, so it changes only together with a real
     * change of center.
     */
    var previousCenterItemPosition = 0
        private set

    /**
     * Keys placed in a PayloadsHolder by CALLBACK.getChangePayload and checked in
     * ViewHolder.onBind to decide which views to refresh.
     */
    class PayloadType {
        companion object {
            const val NAME = 0
            const val IMAGE = 1
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellQuizProvidedIngredientItemBinding.inflate(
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

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
    }

    inner class ViewHolder(
        private val binding: CellQuizProvidedIngredientItemBinding
    ) : BaseListAdapter.ViewHolder<QuestionItemViewEntity>(binding.root) {
        init {
            // A tap on the centered item selects it; a tap on any other item scrolls to it
            itemView.setOnClickListener {
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not bound
                // to an item, so such taps are ignored.
                if (adapterPosition >= 0) {
                    if (adapterPosition == currentCenterItemPosition) {
                        onItemClickListener(adapterPosition)
                    } else {
                        onScrollToListener(adapterPosition)
                    }
                }
            }
        }

        override fun onBind(item: QuestionItemViewEntity, payloads: PayloadsHolder) {
            // Each view is touched only when its key is flagged in payloads, so an image-only
            // change does not reset the title text.
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name?.capitalize()
            }

            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                ImageLoader(item.image, R.drawable.ingredient_placeholder_small)
                    .loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    /**
     * Items are matched by id. Only name and image count as content, and those are the only fields
     * this adapter draws.
     */
    class CALLBACK : DiffUtil.ItemCallback<QuestionItemViewEntity>() {
        override fun areItemsTheSame(
            oldItem: QuestionItemViewEntity,
            newItem: QuestionItemViewEntity
        ): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Example: same id, name changed, image unchanged gives a payload holding only NAME, so
         * onBind rewrites the title and skips the image load.
         */
        override fun getChangePayload(
            oldItem: QuestionItemViewEntity,
            newItem: QuestionItemViewEntity
        ): Any {
            return PayloadsHolder().apply {
                if (oldItem.name != newItem.name) add(PayloadType.NAME)
                if (oldItem.image != newItem.image) add(PayloadType.IMAGE)
            }
        }

        override fun areContentsTheSame(
            oldItem: QuestionItemViewEntity,
            newItem: QuestionItemViewEntity
        ): Boolean {
            // Compares the same two fields as getChangePayload, so whenever items differ here the
            // payload holds at least one key.
            return oldItem.name == newItem.name
                    && oldItem.image == newItem.image
        }
    }

}
