/*
 * Shows checklist steps in a RecyclerView and updates rows in part. CALLBACK matches steps by uuid
 * and, when contents differ, getChangePayload records which of name, counter, description and
 * media changed. onBindViewHolderWithPayloads hands the item and those payloads to the holder,
 * whose onBind refreshes only the views the payloads ask for. Clicks and long clicks send the
 * row's adapter position to the constructor's lambdas, and the placeholder flag decides whether
 * steps without media still show an image.
 */
package com.zaltador.mrtomato.ui.checklists.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellChecklistStepBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse

/**
 * Адаптер списка шагов чек-листа.
 */
class ChecklistStepsAdapter(
    private val onClick: (Int) -> Unit,
    private val onLongClick: (Int) -> Unit,
    private val shouldDisplayPlaceHolderForNoMediaStep: Boolean,
) : BaseListAdapter<CheckListStepViewEntity, ChecklistStepsAdapter.ChecklistStepsViewHolder>(
    CALLBACK()
) {
    /**
     * Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistStepsViewHolder {
        return ChecklistStepsViewHolder(
            CellChecklistStepBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            shouldDisplayPlaceHolderForNoMediaStep,
            onClick,
            onLongClick
        )
    }

    override fun onBindViewHolderWithPayloads(
        holder: ChecklistStepsViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // If getItem yields null, the row keeps its old content.
        getItem(position)?.let { holder.onBind(it, payloads) }
    }

    class ChecklistStepsViewHolder(
        private val binding: CellChecklistStepBinding,
        private val shouldDisplayPlaceHolderForNoMediaStep: Boolean,
        private val onClick: (Int) -> Unit,
        private val onLongClick: (Int) -> Unit
    ) : ViewHolder<CheckListStepViewEntity>(binding.root) {
        /**
         * Listeners are set once per holder and read adapterPosition when the click happens, so a
         * moved or recycled row reports its current position.
         */
        init {
            itemView.setOnClickListener {
                onClick(adapterPosition)
            }
            itemView.setOnLongClickListener {
                onLongClick(adapterPosition)
                true
            }
        }

        override fun onBind(item: CheckListStepViewEntity, payloads: PayloadsHolder) {
            // counterValue is zero-based and shown one-based: a value of 2 displays as 3.
            // Int.NO_ITEM leaves the old text in place.
            if (payloads.isNeedToUpdate(PayloadType.COUNTER_VALUE) && item.counterValue != Int.NO_ITEM) {
                binding.counterTextView.text = (item.counterValue + 1).toString()
            }
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name
            }
            if (payloads.isNeedToUpdate(PayloadType.DESCRIPTION)) {
                binding.descriptionTextView.text = item.description
            }
            // The image shows when the step has media, or when it has none and the placeholder
            // flag is on. Otherwise the image and play button are hidden whatever the payloads.
            if (item.mediaFile != null || shouldDisplayPlaceHolderForNoMediaStep) {
                binding.imageView.isVisible = true
                if (payloads.isNeedToUpdate(PayloadType.MEDIA_FILE)) {
                    binding.playImageBtn.isVisible = item.mediaFile?.isVideo().orFalse()
                    item.mediaFile?.let {
                        ImageLoader(
                            mediaObject = it,
                            placeholderResId = R.drawable.ic_checklist_placeholder,
                        ).loadIntoImageView(itemView, binding.imageView)
                    }
                    // Clearing first stops a load started for an earlier item on this recycled row
                    // from replacing the placeholder later.
                    if (item.mediaFile == null) {
                        GlideApp.with(itemView).clear(binding.imageView)
                        binding.imageView.setImageResource(R.drawable.ic_checklist_placeholder)
                    }
                }
            } else {
                binding.imageView.isVisible = false
                binding.playImageBtn.isVisible = false
            }
        }

        /**
         * Cancels or clears the Glide load into the image view, so the row keeps no stale image.
         */
        fun onUnbind() {
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<CheckListStepViewEntity>() {
        override fun areItemsTheSame(
            oldItem: CheckListStepViewEntity,
            newItem: CheckListStepViewEntity
        ): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(
            oldItem: CheckListStepViewEntity,
            newItem: CheckListStepViewEntity
        ): Boolean {
            // Compares the four shown fields; a false result leads to getChangePayload.
            return oldItem.name == newItem.name &&
                    oldItem.counterValue == newItem.counterValue &&
                    oldItem.description == newItem.description &&
                    oldItem.mediaFile == newItem.mediaFile
        }

        /**
         * Adds one payload per changed field. If only name and description changed, only those two
         * text views are rewritten.
         */
        override fun getChangePayload(
            oldItem: CheckListStepViewEntity,
            newItem: CheckListStepViewEntity
        ): PayloadsHolder {
            return PayloadsHolder().apply {
                if (oldItem.name != newItem.name) add(PayloadType.NAME)
                if (oldItem.counterValue != newItem.counterValue) add(PayloadType.COUNTER_VALUE)
                if (oldItem.description != newItem.description) add(PayloadType.DESCRIPTION)
                if (oldItem.mediaFile != newItem.mediaFile) add(PayloadType.MEDIA_FILE)
            }
        }
    }

    /**
     * The values only need to be distinct; the missing 1 has no effect.
     */
    object PayloadType {
        const val NAME = 0
        const val COUNTER_VALUE = 2
        const val DESCRIPTION = 3
        const val MEDIA_FILE = 4
    }
}
