/*
 * Shows the steps of a running checklist in a RecyclerView, with a placeholder row when the list
 * holds only the empty marker. The DiffUtil callback compares rows by step id and by five step
 * fields. For a changed row it returns a PayloadsHolder naming the fields that differ.
 * onBindViewHolder merges the queued holders, and StepViewHolder redraws only the parts of the row
 * those fields affect. An empty PayloadsHolder means a full bind, so first binds and non-payload
 * rebinds go through the same onBind path.
 */
package com.zaltador.mrtomato.ui.checklists.execution.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellChecklistStepExecutionBinding
import com.zaltador.mrtomato.databinding.CellListEmptyViewBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.utils.showStrikeThrough

/**
 * Rows are submitted through submitList, and the diff runs against the CALLBACK below.
 */
class ChecklistExecutionStepsAdapter :
    ListAdapter<ChecklistExecutionPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Set by the screen and called with the tapped row's step. A null value makes taps do nothing.
     */
    var onClick: ((CheckListStepViewEntity) -> Unit)? = null
    /**
     * Called with the step's mediaFile when its image is tapped. It receives null if the step has
     * no media.
     */
    var onMediaClick: ((MediaObject?) -> Unit)? = null

    /**
     * The view type is the row's layout resource id, which lets onCreateViewHolder inflate it
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            null -> VIEW_TYPE_UNKNOWN
            is ChecklistExecutionPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is ChecklistExecutionPresentationEntity.Item -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflating viewType works only because every VIEW_TYPE_* constant is a layout id.
        val view = layoutInflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_ITEM -> StepViewHolder(CellChecklistStepExecutionBinding.bind(view))
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyViewBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Several diff passes can queue payloads before one bind, so all of them are flattened
        // into one union. For example, [NAME] and [IS_COMPLETE] merge into [NAME, IS_COMPLETE]. If
        // the list is empty or holds any foreign payload, super does a full bind through the
        // two-argument overload.
        when {
            payloads.isNotEmpty() && payloads.all { it is PayloadsHolder } -> {
                bindHolder(holder, position, PayloadsHolder(payloads.flatMap { (it as PayloadsHolder).items }))
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * The default empty holder makes every isNeedToUpdate check true, so this path draws the whole
     * row.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder(emptyList())
    ) {
        val item = getItem(position) ?: return
        // A holder is bound only when its type matches the item's type. UnknownItemViewHolder gets
        // no binding.
        when (holder) {
            is EmptyItemViewHolder -> {
                if (item is ChecklistExecutionPresentationEntity.EmptyItem)
                    holder.onBind(item, payloads)
            }
            is StepViewHolder -> {
                if (item is ChecklistExecutionPresentationEntity.Item)
                    holder.onBind(item, payloads)
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(
        private val binding: CellListEmptyViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun onBind(
            item: ChecklistExecutionPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
        }
    }

    inner class StepViewHolder(private val binding: CellChecklistStepExecutionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listeners are attached once per holder and look up the item at click time, so a
         * recycled or moved holder reports its current step. NO_POSITION is skipped because the
         * row is being removed or the layout is still pending.
         */
        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(adapterPosition)
                if (item is ChecklistExecutionPresentationEntity.Item)
                    onClick?.invoke(item.step)
            }

            binding.imageView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(adapterPosition)
                if (item is ChecklistExecutionPresentationEntity.Item)
                    onMediaClick?.invoke(item.step.mediaFile)
            }
        }

        @SuppressLint("SetTextI18n")
        fun onBind(item: ChecklistExecutionPresentationEntity.Item, payloads: PayloadsHolder) {

            // Completed steps get a gray background, dimmer title and description colors, a
            // struck-through title and the checked drawable. Open steps get white and the darker
            // grays.
            if (payloads.isNeedToUpdate(PayloadType.IS_COMPLETE)) {
                // Every color is resolved through the view's context, so no styling is applied if
                // the context is null.
                itemView.context?.let { context ->

                    val backgroundColor = ContextCompat.getColor(
                        context,
                        if (item.step.isComplete) R.color.tm_gray_00 else R.color.tm_white
                    )

                    val titleColor = if (item.step.isComplete) R.color.tm_gray_40 else R.color.tm_gray_100
                    val descriptionColor = if (item.step.isComplete) R.color.tm_gray_20 else R.color.tm_gray_70

                    itemView.setBackgroundColor(backgroundColor)

                    binding.titleTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            titleColor
                        )
                    )

                    binding.titleTextView.showStrikeThrough(item.step.isComplete)

                    binding.descriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            descriptionColor
                        )
                    )

                    binding.checkView.setBackgroundResource(
                        if (item.step.isComplete)
                            R.drawable.ic_checked_step_rounded else R.drawable.ic_unchecked_step_rounded
                    )
                }
            }

            // Counter value changes are compared and carried as a payload, but no branch here
            // draws them.
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.step.name
            }

            if (payloads.isNeedToUpdate(PayloadType.DESCRIPTION)) {
                binding.descriptionTextView.text = item.step.description
            }

            // A media change either starts a load with the small placeholder or, when the step has
            // no media, clears the view.
            if (payloads.isNeedToUpdate(PayloadType.MEDIA_FILE)) {
                item.step.mediaFile?.let { media ->
                    ImageLoader(media, R.drawable.ic_step_placeholder_small)
                            .loadIntoImageView(itemView, binding.imageView)
                }
                // Clearing stops any pending load and drops an image left by an earlier step in
                // this recycled view.
                if (item.step.mediaFile == null) onUnbind()
            }
        }

        /**
         * Clears the image through Glide so that a later load doesn't land in this view.
         */
        fun onUnbind() {
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }

    /**
     * The layout ids double as view type ids, so each value is unique and can be inflated.
     */
    companion object {
        const val VIEW_TYPE_ITEM = R.layout.cell_checklist_step_execution
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * The step fields that can change in place. getChangePayload reports them and onBind reacts to
     * them.
     */
    enum class PayloadType {
        NAME,
        COUNTER_VALUE,
        DESCRIPTION,
        MEDIA_FILE,
        IS_COMPLETE
    }

    /**
     * An empty items list stands for "update everything", not "update nothing".
     */
    class PayloadsHolder(val items: List<PayloadType>) {

        fun isNeedToUpdate(payloadType: PayloadType): Boolean =
                items.isEmpty() || items.contains(payloadType)
    }

    /**
     * Both checks begin by comparing runtime classes, so a placeholder row and a step row are
     * never the same row.
     */
    class CALLBACK : DiffUtil.ItemCallback<ChecklistExecutionPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: ChecklistExecutionPresentationEntity,
            newItem: ChecklistExecutionPresentationEntity
        ): Boolean {
            return oldItem::class == newItem::class && when (oldItem) {
                is ChecklistExecutionPresentationEntity.Item -> {
                    // Two steps count as the same row when their ids match, even if every other
                    // field has changed.
                    oldItem.step.id == (newItem as? ChecklistExecutionPresentationEntity.Item)?.step?.id
                }
                is ChecklistExecutionPresentationEntity.EmptyItem -> true
            }
        }

        override fun areContentsTheSame(
            oldItem: ChecklistExecutionPresentationEntity,
            newItem: ChecklistExecutionPresentationEntity
        ): Boolean {
            // Only the five fields tracked as payloads are compared. If all are equal, DiffUtil
            // skips the rebind.
            return oldItem::class == newItem::class && when (oldItem) {
                is ChecklistExecutionPresentationEntity.Item -> {
                    val item = newItem as? ChecklistExecutionPresentationEntity.Item
                    item != null && oldItem.step.name == item.step.name &&
                            oldItem.step.counterValue == item.step.counterValue &&
                            oldItem.step.description == item.step.description &&
                            oldItem.step.mediaFile == item.step.mediaFile &&
                            oldItem.step.isComplete == item.step.isComplete
                }
                is ChecklistExecutionPresentationEntity.EmptyItem -> true
            }
        }

        /**
         * DiffUtil calls this only for rows that match by id but differ in content. For steps it
         * lists each changed field. For example, if only isComplete flips, the result is
         * [IS_COMPLETE], and onBind redraws just the completion styling. For any other pair, the
         * list stays empty and the row is fully rebound.
         */
        override fun getChangePayload(
            oldItem: ChecklistExecutionPresentationEntity,
            newItem: ChecklistExecutionPresentationEntity
        ): PayloadsHolder {
            return mutableListOf<PayloadType>().apply {
                if (oldItem is ChecklistExecutionPresentationEntity.Item && newItem is ChecklistExecutionPresentationEntity.Item) {
                    if (oldItem.step.name != newItem.step.name) {
                        add(PayloadType.NAME)
                    }
                    if (oldItem.step.counterValue != newItem.step.counterValue) {
                        add(PayloadType.COUNTER_VALUE)
                    }
                    if (oldItem.step.description != newItem.step.description) {
                        add(PayloadType.DESCRIPTION)
                    }
                    if (oldItem.step.mediaFile != newItem.step.mediaFile) {
                        add(PayloadType.MEDIA_FILE)
                    }
                    if (oldItem.step.isComplete != newItem.step.isComplete) {
                        add(PayloadType.IS_COMPLETE)
                    }
                }
            }.let { PayloadsHolder(it) }
        }
    }
}
