/*
 * Displays a list of process steps in a RecyclerView, where each cell has a counter, a title, an
 * optional description and a paged media strip with dot indicators. The ListAdapter diffs lists by
 * uuid. When a step stays but its fields change, CALLBACK emits a PayloadsHolder naming the
 * changed fields. The payload-aware bind merges these and passes them to the holder, which
 * rewrites only those views. Click callbacks are copied into each holder when it is created, and
 * each callback looks up its item by the holder's current adapter position.
 */
package com.zaltador.mrtomato.ui.categories.menu.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.zaltador.mrtomato.databinding.CellProcessStepBinding
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

class MenuItemProcessStepsAdapter :
    ListAdapter<MenuItemProcessStepViewEntity, MenuItemProcessStepsAdapter.ProcessStepsHolder>(
        CALLBACK()
    ) {

    /**
     * Set both callbacks before the first holders are created: onCreateViewHolder copies their
     * current values into each holder's own val, so assigning them later does not reach holders
     * that already exist.
     */
    var onClick: ((item: MenuItemProcessStepViewEntity, mediaObjectPosition: Int) -> Unit)? = null
    var onLongClick: ((item: MenuItemProcessStepViewEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProcessStepsHolder {
        return ProcessStepsHolder(
            binding = CellProcessStepBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick = onClick,
            onLongClick = onLongClick
        )
    }

    override fun onBindViewHolder(
        holder: MenuItemProcessStepsAdapter.ProcessStepsHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload's type decides the path, but every PayloadsHolder queued for this
        // position is merged. If any of them is empty, the result is a full rebind; otherwise the
        // result is the distinct union, e.g. [NAME] and [NAME, MEDIA_FILES] become [NAME,
        // MEDIA_FILES].
        if (payloads.isNotEmpty() && payloads.first() is PayloadsHolder) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            bindHolder(holder, position, if (holders.any { it.items.isEmpty() }) PayloadsHolder(emptyList())
                else PayloadsHolder(holders.flatMap { it.items }.distinct()))
        } else {
            // RecyclerView's default three-argument bind forwards to the two-argument overload,
            // which binds every part of the cell.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ProcessStepsHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * The default empty payload makes onBind refresh every view, which is how full binds and
     * partial binds share one path.
     */
    private fun bindHolder(
        holder: ProcessStepsHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder(emptyList()),
    ) {
        val item = getItem(position)
        if (item != null) {
            holder.onBind(item, payloads)
        }
    }

    inner class ProcessStepsHolder(
        private val binding: CellProcessStepBinding,
        val onClick: ((item: MenuItemProcessStepViewEntity, mediaObjectPosition: Int) -> Unit)? = null,
        val onLongClick: ((item: MenuItemProcessStepViewEntity) -> Unit)? = null,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Kept so a later media rebind can detach the old mediator before a new one is attached to
         * the same dots and pager.
         */
        private var tabMediator: TabLayoutMediator? = null

        init {
            // Returning true consumes the long press, so the cell does no further handling of it.
            itemView.setOnLongClickListener {
                onLongClick()
                true
            }
        }

        fun onBind(item: MenuItemProcessStepViewEntity, payloads: PayloadsHolder) {
            // A counter value of -1 clears the counter text.
            if (payloads.isNeedToUpdate(PayloadType.COUNTER_VALUE)) {
                binding.counterTextView.text = if (item.counterValue != -1) item.counterValue.toString() else ""
            }

            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name
            }

            if (payloads.isNeedToUpdate(PayloadType.DESCRIPTION)) {
                // A null or empty description hides the view instead of leaving a blank gap.
                binding.descriptionTextView.isVisible = !item.description.isNullOrEmpty()
                binding.descriptionTextView.text = item.description
            }

            if (payloads.isNeedToUpdate(PayloadType.MEDIA_FILES)) {
                binding.mediaView.isVisible = item.mediaFiles.isNotEmpty()
                // With one media file, or none, the dots are hidden.
                binding.tabDots.isVisible = item.mediaFiles.size > 1

                // A new pager adapter is built on every media rebind. Media taps report the tapped
                // index within mediaFiles, and media long presses go to the same handler as a long
                // press on the cell.
                binding.viewPager.adapter = MenuItemProcessStepMediaPagerAdapter().apply {
                    mediaObjects = item.mediaFiles
                    onClickMedia = { position ->
                        onMediaItemClick(mediaObjectPosition = position)
                    }
                    onLongClickMedia = {
                        onLongClick()
                    }
                }

                tabMediator?.detach()
                // The tab configuration callback is empty, so the tabs carry no text and serve
                // only as page dots.
                tabMediator = TabLayoutMediator(binding.tabDots, binding.viewPager) { _, _ -> }.also { it.attach() }
            }
        }

        private fun onMediaItemClick(mediaObjectPosition: Int) {
            // The item is fetched at click time from the current position, not the one last bound,
            // and the click is ignored while the holder has no position.
            if (adapterPosition != RecyclerView.NO_POSITION) getItem(adapterPosition)?.let { item -> onClick?.invoke(item, mediaObjectPosition) }
        }

        private fun onLongClick() {
            if (adapterPosition != RecyclerView.NO_POSITION) getItem(adapterPosition)?.let { item -> onLongClick?.invoke(item) }
        }
    }

    /**
     * Steps are matched by uuid, and their contents are compared on the four fields the cell
     * displays. When getChangePayload runs, at least one of these fields differs, so its list is
     * never empty and never triggers a full rebind by accident.
     */
    class CALLBACK : DiffUtil.ItemCallback<MenuItemProcessStepViewEntity>() {
        override fun areItemsTheSame(
            oldItem: MenuItemProcessStepViewEntity,
            newItem: MenuItemProcessStepViewEntity,
        ): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(
            oldItem: MenuItemProcessStepViewEntity,
            newItem: MenuItemProcessStepViewEntity,
        ): Boolean {
            return oldItem.name == newItem.name
                    && oldItem.counterValue == newItem.counterValue
                    && oldItem.description == newItem.description
                    && oldItem.mediaFiles == newItem.mediaFiles
        }

        override fun getChangePayload(
            oldItem: MenuItemProcessStepViewEntity,
            newItem: MenuItemProcessStepViewEntity,
        ): PayloadsHolder {
            val payloads = mutableListOf<PayloadType>()

            if (oldItem.name != newItem.name) {
                payloads.add(PayloadType.NAME)
            }

            if (oldItem.counterValue != newItem.counterValue) {
                payloads.add(PayloadType.COUNTER_VALUE)
            }

            if (oldItem.description != newItem.description) {
                payloads.add(PayloadType.DESCRIPTION)
            }

            if (oldItem.mediaFiles != newItem.mediaFiles) {
                payloads.add(PayloadType.MEDIA_FILES)
            }

            return PayloadsHolder(payloads)
        }
    }

    class PayloadsHolder(val items: List<PayloadType>) {
        // An empty list means every part of the cell gets rebound.
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Each constant matches one field compared in CALLBACK and one guarded block in onBind.
     */
    enum class PayloadType {
        NAME,
        COUNTER_VALUE,
        DESCRIPTION,
        MEDIA_FILES
    }
}
