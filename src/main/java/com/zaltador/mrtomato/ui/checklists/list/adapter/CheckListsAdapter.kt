/*
 * Renders the checklists screen as a RecyclerView of a filter header, checklist rows, an
 * empty-state row and a fallback row. Rows arrive as CheckListsPresentationEntity values, and
 * CALLBACK diffs them. For a changed row, CALLBACK produces a PayloadsHolder naming only the
 * fields that differ. onBindViewHolder merges those payloads and passes them to the matching view
 * holder, which updates just the named views, while an empty PayloadsHolder redraws everything.
 * Click and long-click on a checklist row's image are forwarded through the onClick and
 * onLongClick properties, which the owner sets.
 */
package com.zaltador.mrtomato.ui.checklists.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellChecklistItemBinding
import com.zaltador.mrtomato.databinding.CellChecklistsFilterViewBinding
import com.zaltador.mrtomato.databinding.CellListEmptyViewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.list.entity.CheckListsPresentationEntity

class CheckListsAdapter : ListAdapter<CheckListsPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * View types are layout resource ids, so onCreateViewHolder can inflate viewType directly
     * without a separate lookup, and distinct layouts keep the types from colliding.
     */
    companion object {
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_view
        const val VIEW_TYPE_FILTER = R.layout.cell_checklists_filter_view
        const val VIEW_TYPE_ITEM = R.layout.cell_checklist_item
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Set by the owner; while null, clicks on a checklist image do nothing. Both callbacks receive
     * the row's CheckListViewEntity, not the wrapping presentation entity.
     */
    var onClick: ((item: CheckListViewEntity) -> Unit)? = null
    var onLongClick: ((item: CheckListViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {

        // Maps each entity class to its layout; a null entry gets the unknown layout, so the when
        // covers every case without an else.
        return when (getItem(position)) {
            is CheckListsPresentationEntity.ChecklistItem -> {
                VIEW_TYPE_ITEM
            }
            is CheckListsPresentationEntity.FilterItem -> {
                VIEW_TYPE_FILTER
            }
            is CheckListsPresentationEntity.EmptyItem -> {
                VIEW_TYPE_EMPTY
            }
            null -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = CellChecklistItemBinding.bind(view)
                ChecklistItemViewHolder(binding)
            }
            VIEW_TYPE_FILTER -> {
                val binding = CellChecklistsFilterViewBinding.bind(view)
                FilterItemViewHolder(binding)
            }
            VIEW_TYPE_EMPTY -> {
                val binding = CellListEmptyViewBinding.bind(view)
                EmptyItemViewHolder(binding)
            }
            else -> {
                // Any other id, including VIEW_TYPE_UNKNOWN, gets a holder with no binding, which
                // bindHolder never binds.
                UnknownItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full bind: the default empty PayloadsHolder makes every isNeedToUpdate check pass.
        bindHolder(holder, position)
    }

    /**
     * All PayloadsHolder payloads are merged. With no PayloadsHolder payloads, super calls the
     * two-argument overload, which does a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

        val holders = payloads.filterIsInstance<PayloadsHolder>()
        if (holders.isNotEmpty()) {
            // One empty payload forces a full rebind, so the merge collapses to an empty
            // PayloadsHolder; otherwise the types are unioned. For example, [NAME] and
            // [MEDIA_FILE] queued before one layout pass become [NAME, MEDIA_FILE], while [NAME]
            // plus [] becomes a full rebind.
            bindHolder(holder, position, if (holders.any { it.items.isEmpty() }) PayloadsHolder() else PayloadsHolder(holders.flatMap { it.items }.distinct()))
        } else super.onBindViewHolder(holder, position, payloads)
    }

    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {

        // Holder and entity kinds must agree; if the item here is another kind, or the holder is
        // UnknownItemViewHolder, the bind is skipped silently.
        getItem(position)?.let {

            when (holder) {
                is EmptyItemViewHolder -> {
                    (it as? CheckListsPresentationEntity.EmptyItem)?.let { viewEntity ->

                        holder.onBind(viewEntity, payloads)
                    }
                }

                is FilterItemViewHolder -> {
                    (it as? CheckListsPresentationEntity.FilterItem)?.let { viewEntity ->

                        holder.onBind(viewEntity, payloads)
                    }
                }

                is ChecklistItemViewHolder -> {
                    (it as? CheckListsPresentationEntity.ChecklistItem)?.let { viewEntity ->

                        holder.onBind(viewEntity, payloads)
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * Declared inner so its listeners can read the adapter's onClick, onLongClick and getItem.
     */
    inner class ChecklistItemViewHolder(private val binding: CellChecklistItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {

            // Listeners are attached once per holder and look up the item at click time from
            // adapterPosition, so a recycled holder reports the row it currently shows.
            // NO_POSITION, where the position is not known, as during removal, is ignored.
            binding.imageView.setOnClickListener {

                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? CheckListsPresentationEntity.ChecklistItem)?.let {

                    onClick?.invoke(it.item)
                }
            }

            binding.imageView.setOnLongClickListener {

                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } as? CheckListsPresentationEntity.ChecklistItem)?.let {

                    onLongClick?.invoke(it.item)
                }
                // Returning true consumes the long press even when no checklist is found or
                // onLongClick is null, so no click fires after it.
                return@setOnLongClickListener true
            }
        }

        fun onBind(item: CheckListsPresentationEntity.ChecklistItem,
                   payloads: PayloadsHolder) {

            // A NAME payload updates only the title and leaves the image untouched.
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {

                binding.titleTextView.text = item.item.name
            }

            // Skipped on name-only changes, so renaming a checklist does not reload its image.
            if (payloads.isNeedToUpdate(PayloadType.MEDIA_FILE)) {

                ImageLoader(item.item.mediaFile, R.drawable.ic_checklist_placeholder).loadIntoImageView(itemView, binding.imageView)
            }
        }
    }

    class FilterItemViewHolder(private val binding: CellChecklistsFilterViewBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: CheckListsPresentationEntity.FilterItem,
                   payloads: PayloadsHolder) {

            if (payloads.isNeedToUpdate(PayloadType.IS_FILTER_ENABLED)) {

                // isEnabled picks between the to-execute label and the all label.
                binding.filterTextView.text = itemView.context.getString(if (item.isEnabled) R.string.CHECKLISTS_TO_EXECUTE else R.string.CHECKLISTS_ALL)
            }
        }
    }

    class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: CheckListsPresentationEntity.EmptyItem,
                   payloads: PayloadsHolder) {

            // Set on every bind, full or partial, since it never depends on the entity.
            binding.imageView.setImageResource(R.drawable.ic_tomato_scheduling_onboarding)

            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {

                // isCanEdit chooses the create prompt over the no-checklists message.
                binding.emptyViewTextView.text = itemView.context.getString(if (item.isCanEdit) R.string.CREATE_CHECKLIST else R.string.NO_CHECKLISTS_YET)
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Carries the PayloadType values a partial bind should apply; CALLBACK.getChangePayload builds
     * it, and onBindViewHolder merges several of them.
     */
    class PayloadsHolder(val items: List<PayloadType> = ArrayList()) {

        // An empty list means a full rebind of every part.
        fun isNeedToUpdate(payloadType: PayloadType) : Boolean {

            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Each value names one view a holder can refresh on its own: NAME and MEDIA_FILE for checklist
     * rows, IS_FILTER_ENABLED for the filter row, IS_EDIT_ENABLED for the empty row.
     */
    enum class PayloadType {

        NAME,
        MEDIA_FILE,
        IS_FILTER_ENABLED,
        IS_EDIT_ENABLED
    }

    class CALLBACK : DiffUtil.ItemCallback<CheckListsPresentationEntity>() {

        override fun areItemsTheSame(oldItem: CheckListsPresentationEntity, newItem: CheckListsPresentationEntity): Boolean {

            // Entities of different classes are never the same item, and after this check the
            // later casts always succeed.
            if (oldItem::class != newItem::class) return false

            // Empty and filter rows match any row of the same class, so each acts as a single slot
            // whose content may change; checklist rows match by id.
            return when (oldItem) {
                is CheckListsPresentationEntity.EmptyItem -> true

                is CheckListsPresentationEntity.FilterItem -> true

                is CheckListsPresentationEntity.ChecklistItem -> {
                    oldItem.item.id == (newItem as? CheckListsPresentationEntity.ChecklistItem)?.item?.id
                }
            }
        }

        override fun areContentsTheSame(oldItem: CheckListsPresentationEntity, newItem: CheckListsPresentationEntity): Boolean {

            if (oldItem::class != newItem::class) return false

            return when (oldItem) {
                is CheckListsPresentationEntity.EmptyItem -> {
                    oldItem.isCanEdit == (newItem as? CheckListsPresentationEntity.EmptyItem)?.isCanEdit
                }
                is CheckListsPresentationEntity.FilterItem -> {
                    oldItem.isEnabled == (newItem as? CheckListsPresentationEntity.FilterItem)?.isEnabled
                }
                is CheckListsPresentationEntity.ChecklistItem -> {
                    oldItem.item.let {
                        val newChecklist = newItem as? CheckListsPresentationEntity.ChecklistItem
                        // Only name and mediaFile are compared, the two fields the checklist row
                        // shows, so a change elsewhere in CheckListViewEntity triggers no rebind.
                        newChecklist != null && it.name == newChecklist.item.name && it.mediaFile == newChecklist.item.mediaFile
                    }
                }
            }
        }

        /**
         * DiffUtil calls this only for pairs that are the same item with different contents, so
         * the list normally holds at least one type. For example, a renamed checklist with the
         * same image yields [NAME].
         */
        override fun getChangePayload(oldItem: CheckListsPresentationEntity, newItem: CheckListsPresentationEntity): Any? {

            val updates: MutableList<PayloadType> = ArrayList()

            when (oldItem) {

                is CheckListsPresentationEntity.EmptyItem -> {
                    if (oldItem.isCanEdit != (newItem as? CheckListsPresentationEntity.EmptyItem)?.isCanEdit) {

                        updates.add(PayloadType.IS_EDIT_ENABLED)
                    }
                }
                is CheckListsPresentationEntity.FilterItem -> {
                    if (oldItem.isEnabled != (newItem as? CheckListsPresentationEntity.FilterItem)?.isEnabled) {

                        updates.add(PayloadType.IS_FILTER_ENABLED)
                    }
                }
                is CheckListsPresentationEntity.ChecklistItem -> {
                    (newItem as? CheckListsPresentationEntity.ChecklistItem)?.let {

                        if (oldItem.item.name != it.item.name) {
                            updates.add(PayloadType.NAME)
                        }
                        if (oldItem.item.mediaFile != it.item.mediaFile) {
                            updates.add(PayloadType.MEDIA_FILE)
                        }
                    }
                }
            }

            // An empty list here is read downstream as a full rebind, not as no change.
            return PayloadsHolder(updates)
        }
    }
}
