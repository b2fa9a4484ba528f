/*
 * Shows checklist session statistics in a RecyclerView list: a row per session, an empty-state
 * screen, and a footer. The list is diffed by sessionId; when a row's content changes, the changed
 * fields are packed into a PayloadsHolder. onBindViewHolder merges those payloads and passes them
 * to a view holder, which rewrites only the flagged sections of the row. An empty payload list
 * always means a full rebind. Row clicks are passed to onItemClick with the session entity.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticChecklistItemBinding
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.getFullDateFormatted
import com.zaltador.mrtomato.utils.getTimeFormatted
import java.util.Locale

/**
 * Each holder gets its view type from the subtype of the item at its position; payload-based
 * partial binding applies only to Item and EmptyItem rows.
 */
class ChecklistStatisticsListAdapter :
    ListAdapter<CheckListStatisticsItemPresentationEntity, ViewHolder>(CALLBACK()) {

    /**
     * Each value names one independent section of a bound row, so only that section's views are
     * rewritten when it appears in a payload.
     */
    enum class PayloadType {
        NAME,
        STATUS,
        APPROVAL_STATUS,
        REPEAT_TYPE,
        DATE,
        USER,
        ROLE,

        IS_FILTER_ACTIVE,
    }

    // An empty payload list means that everything has to be rebound
    class PayloadsHolder(val items: List<PayloadType> = arrayListOf()) {
        /**
         * With no flags, every section rebinds, so the same holder serves both full and partial
         * binds; for example, [NAME] updates only the title, and [] updates everything.
         */
        fun isNeedToUpdate(payloadType: PayloadType): Boolean =
            items.isEmpty() || items.contains(payloadType)
    }

    /**
     * DiffUtil calls getChangePayload only for pairs that areItemsTheSame accepts and
     * areContentsTheSame rejects, so both items in that call are of the same subtype.
     */
    class CALLBACK : DiffUtil.ItemCallback<CheckListStatisticsItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: CheckListStatisticsItemPresentationEntity,
            newItem: CheckListStatisticsItemPresentationEntity,
        ): Boolean {
            // The class check comes first so the casts in the branches below can only fail for a
            // null newItem.
            if (oldItem::class != newItem::class) return false
            // The empty-state and footer rows are single placeholders, so any two of the same kind
            // count as the same row and are updated in place rather than removed and re-added.
            return when (oldItem) {
                is CheckListStatisticsItemPresentationEntity.EmptyItem -> true
                is CheckListStatisticsItemPresentationEntity.FooterItem -> true
                is CheckListStatisticsItemPresentationEntity.Item -> {
                    // Session rows are matched by sessionId alone, so a session whose fields
                    // change keeps its row and gets a change payload instead of a remove and
                    // insert.
                    oldItem.item.sessionId ==
                            (newItem as? CheckListStatisticsItemPresentationEntity.Item)?.item?.sessionId
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: CheckListStatisticsItemPresentationEntity,
            newItem: CheckListStatisticsItemPresentationEntity,
        ): Boolean {
            if (oldItem::class != newItem::class) return false
            return when (oldItem) {
                is CheckListStatisticsItemPresentationEntity.EmptyItem -> {
                    // An empty-state row counts as changed only when isFilterActive differs.
                    oldItem.isFilterActive ==
                            (newItem as? CheckListStatisticsItemPresentationEntity.EmptyItem)?.isFilterActive
                }
                is CheckListStatisticsItemPresentationEntity.Item -> {
                    val newListItem = (newItem as? CheckListStatisticsItemPresentationEntity.Item)
                        ?: return false
                    val oldEntity = oldItem.item
                    val newEntity = newListItem.item

                    // submittedByUser is compared as a whole object here, while getChangePayload
                    // checks only its full name and role; if some other user field changes, no
                    // flag is set, and the empty payload makes the row rebind fully.
                    oldEntity.checklistName == newEntity.checklistName &&
                            oldEntity.status == newEntity.status &&
                            oldEntity.approvalStatus == newEntity.approvalStatus &&
                            oldEntity.repeatType == newEntity.repeatType &&
                            oldEntity.timestampUnixUtcMs == newEntity.timestampUnixUtcMs &&
                            oldEntity.submittedByUser == newEntity.submittedByUser
                }
                is CheckListStatisticsItemPresentationEntity.FooterItem -> {
                    // A footer never reports a content change, so once bound it is not rebound by
                    // a diff.
                    true
                }
            }
        }

        /**
         * Builds the list of changed sections by comparing each field that areContentsTheSame
         * checks; a list left empty is returned as is and means a full rebind.
         */
        override fun getChangePayload(
            oldItem: CheckListStatisticsItemPresentationEntity,
            newItem: CheckListStatisticsItemPresentationEntity,
        ): Any? {
            val items = arrayListOf<PayloadType>()
            when (oldItem) {
                is CheckListStatisticsItemPresentationEntity.EmptyItem -> {
                    if (oldItem.isFilterActive !=
                        (newItem as? CheckListStatisticsItemPresentationEntity.EmptyItem)?.isFilterActive
                    ) {
                        items.add(PayloadType.IS_FILTER_ACTIVE)
                    }
                }
                is CheckListStatisticsItemPresentationEntity.Item -> {
                    // If newItem is not a session row, the list returned is still empty, which
                    // asks for a full rebind.
                    val newListItem = (newItem as? CheckListStatisticsItemPresentationEntity.Item)
                        ?: return PayloadsHolder(items)
                    val oldListItem = oldItem.item
                    // This local newItem shadows the parameter, so the comparisons below use the
                    // two inner entities.
                    val newItem = newListItem.item
                    if (oldListItem.checklistName != newItem.checklistName) {
                        items.add(PayloadType.NAME)
                    }
                    if (oldListItem.status != newItem.status) {
                        items.add(PayloadType.STATUS)
                    }
                    if (oldListItem.approvalStatus != newItem.approvalStatus) {
                        items.add(PayloadType.APPROVAL_STATUS)
                    }
                    if (oldListItem.repeatType != newItem.repeatType) {
                        items.add(PayloadType.REPEAT_TYPE)
                    }
                    if (oldListItem.timestampUnixUtcMs != newItem.timestampUnixUtcMs) {
                        items.add(PayloadType.DATE)
                    }
                    // Null-safe calls let a user appearing or disappearing count as a change: null
                    // versus a name sets USER.
                    if (oldListItem.submittedByUser?.getFullName() != newItem.submittedByUser?.getFullName()) {
                        items.add(PayloadType.USER)
                    }
                    if (oldListItem.submittedByUser?.role != newItem.submittedByUser?.role) {
                        items.add(PayloadType.ROLE)
                    }
                }
                is CheckListStatisticsItemPresentationEntity.FooterItem -> {}
            }

            return PayloadsHolder(items)
        }
    }

    companion object {
        /**
         * Layout resource ids double as view types, so onCreateViewHolder can inflate the viewType
         * value directly and the ids never collide.
         */
        const val VIEW_TYPE_ITEM = R.layout.cell_statistic_checklist_item
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Set by the owner of the adapter; while it is null, clicks on rows are ignored.
     */
    var onItemClick: ((session: ChecklistStatisticViewEntity) -> Unit)? = null

    /**
     * Any item that is none of the three known subtypes gets the unknown layout, so there is
     * always a view to inflate.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is CheckListStatisticsItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is CheckListStatisticsItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            is CheckListStatisticsItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            else -> VIEW_TYPE_UNKNOWN
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Inflating without attaching to the parent lets the RecyclerView add the view to the list
        // itself.
        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_ITEM -> ItemViewHolder(CellStatisticChecklistItemBinding.bind(view))
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            // Footer and unknown holders have no binding class, and bindHolder leaves them
            // untouched.
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A full bind uses the default empty PayloadsHolder, so every section is written.
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        when {
            // With no payloads, the superclass forwards to the two-argument onBindViewHolder,
            // which does a full bind.
            payloads.isNullOrEmpty() -> super.onBindViewHolder(holder, position, payloads)
            // All payloads are merged, so every payload must be a PayloadsHolder to get a partial
            // bind.
            payloads.all { it is PayloadsHolder } -> bindHolder(holder, position, mergePayloads(payloads))
            else -> {
                // If any payload is of another type, the superclass's full bind is used, so an
                // unknown payload never leaves sections stale.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * RecyclerView can pass several payloads collected between two layouts; for example, [NAME]
     * and [DATE] merge to [NAME, DATE], while [NAME] and [] merge to [] because a full rebind
     * covers every field.
     */
    private fun mergePayloads(payloads: List<Any>): PayloadsHolder {
        val holders = payloads.filterIsInstance<PayloadsHolder>()
        return if (holders.any { it.items.isEmpty() }) {
            PayloadsHolder()
        } else {
            PayloadsHolder(holders.flatMap { it.items }.distinct())
        }
    }

    private fun bindHolder(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder(),
    ) {
        // Looks up the item at bind time, so the holder always reflects the adapter's current
        // list.
        val item = getItem(position) ?: return
        when {
            holder is ItemViewHolder -> {
                // If the holder type and item type ever disagree, binding is skipped rather than
                // casting to the wrong subtype.
                val newItem = item as? CheckListStatisticsItemPresentationEntity.Item ?: return
                holder.onBind(newItem, payloads)
            }
            holder is EmptyItemViewHolder -> {
                val newItem = item as? CheckListStatisticsItemPresentationEntity.EmptyItem ?: return
                holder.onBind(newItem, payloads)
            }
        }
    }

    /**
     * Binds the full-screen empty state shown when the list has no sessions.
     */
    class EmptyItemViewHolder(
        private val binding: CellListEmptyFullScreenViewBinding,
    ) : ViewHolder(binding.root) {
        fun onBind(
            item: CheckListStatisticsItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder,
        ) {
            // The image is set on every bind, whatever the payload, so a recycled view always
            // shows it.
            binding.imageView.setImageResource(R.drawable.ic_tomato_certification)
            when {
                // The message text is the same whichever value isFilterActive holds; it is only
                // rewritten on a full bind or when that flag changed.
                payloads.isNeedToUpdate(PayloadType.IS_FILTER_ACTIVE) -> { //isFilterActive
                    binding.emptyViewTextView.text =
                        itemView.context.getString(R.string.NO_STATISTICS)
                }
            }
        }
    }

    class FooterItemViewHolder(
        view: View
    ): ViewHolder(view)

    class UnknownItemViewHolder(
        view: View
    ): ViewHolder(view)

    /**
     * Declared inner so the click listener can read getItem and onItemClick from the adapter.
     */
    inner class ItemViewHolder(
        private val binding: CellStatisticChecklistItemBinding,
    ) : ViewHolder(binding.root) {

        init {
            // The listener is attached once per holder and looks up the position on each click, so
            // a recycled holder reports the item it currently shows.
            itemView.setOnClickListener {
                val position = adapterPosition
                // A holder that has been removed, or whose position is still pending, has no
                // adapter position; the click is dropped so getItem is never called with -1.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                if (item is CheckListStatisticsItemPresentationEntity.Item) {
                    onItemClick?.invoke(item.item)
                }
            }
        }

        /**
         * Each section below is checked on its own, so a payload such as [DATE, ROLE] rewrites
         * only the date, time and role views and leaves the others as last bound.
         */
        fun onBind(
            itemEntity: CheckListStatisticsItemPresentationEntity.Item,
            payloads: PayloadsHolder,
        ) {
            val item = itemEntity.item
            when {
                payloads.isNeedToUpdate(PayloadType.NAME) -> {//name
                    binding.titleTextView.text = item.checklistName
                }
            }
            when {
                payloads.isNeedToUpdate(PayloadType.STATUS) -> { // status
                    // 1 - complete
                    binding.iconImageView.setBackgroundResource(
                        when (item.status) {
                            // Any status other than 1, including unknown values, shows the alert
                            // icon.
                            1 -> R.drawable.ic_checked_step_rounded
                            else -> R.drawable.ic_alert_step_rounded
                        }
                    )
                }
            }
            when {
                payloads.isNeedToUpdate(PayloadType.APPROVAL_STATUS) -> { // approvalStatus
                    // 1 - pending, 2 - approved, 3 - declined
                    binding.approvalCardView.setCardBackgroundColor(
                        when (item.approvalStatus) {
                            // Pending and unknown values share the yellow card, but an unknown
                            // value such as 0 leaves the label text empty.
                            1 -> ContextCompat.getColor(itemView.context, R.color.tm_yellow_50)
                            2 -> ContextCompat.getColor(itemView.context, R.color.tm_green_50)
                            3 -> ContextCompat.getColor(itemView.context, R.color.tm_red_50)
                            else -> ContextCompat.getColor(itemView.context, R.color.tm_yellow_50)
                        }
                    )
                    binding.approvalStatusTextView.text = when (item.approvalStatus) {
                        1 -> itemView.context.getString(R.string.PENDING)
                        2 -> itemView.context.getString(R.string.APPROVED)
                        3 -> itemView.context.getString(R.string.DECLINED)
                        else -> null
                    }
                }
            }
            when {
                payloads.isNeedToUpdate(PayloadType.DATE) -> { // date
                    val dateText: String?
                    val timeText: String?
                    if (item.timestampUnixUtcMs > 0) {
                        // The locale is read from the app session on each bind, so rows bound
                        // after a language change use the new locale.
                        val locale =
                            Locale(TomatoApp.getInstance().session.localeService.appLocale)
                        timeText =
                            getTimeFormatted(locale = locale, unixMs = item.timestampUnixUtcMs)
                        dateText =
                            getFullDateFormatted(locale = locale, unixMs = item.timestampUnixUtcMs)
                    } else {
                        timeText = null
                        dateText = null
                    }
                    binding.dateTextView.text = dateText
                    binding.timeTextView.text = timeText
                }
            }
            when {
                payloads.isNeedToUpdate(PayloadType.REPEAT_TYPE) -> { // typeData
                    // 1 - daily, 2 - weekly, 3 - monthly
                    binding.typeTextView.text = when (item.repeatType) {
                        1 -> itemView.context.getString(R.string.CHECKLIST_REPEAT_TYPE_DAILY)
                        2 -> itemView.context.getString(R.string.CHECKLIST_REPEAT_TYPE_WEEKLY)
                        3 -> itemView.context.getString(R.string.CHECKLIST_REPEAT_TYPE_MONTHLY)
                        else -> null
                    }
                }
            }
            when {
                payloads.isNeedToUpdate(PayloadType.USER) -> { // userData
                    // A missing user clears the name.
                    binding.nameTextView.text = item.submittedByUser?.getFullName()
                }
            }
            when {
                payloads.isNeedToUpdate(PayloadType.ROLE) -> { // roleData
                    // The role name and colours are written together, so a role change can never
                    // leave the old colours on the new name.
                    binding.roleNameTextView.text = item.submittedByUser?.role?.name
                    val defaultFontColor = ContextCompat.getColor(binding.root.context, R.color.tm_white)
                    val defaultBackColor = ContextCompat.getColor(binding.root.context, R.color.tm_gray_10)
                    // These stay null unless parsing succeeds, and a null falls back to the white
                    // text and gray background defaults below.
                    var fontColor: Int? = null
                    var backColor: Int? = null
                    item.submittedByUser?.role?.let { role ->
                        role.fontColor?.let { fontColorString ->
                            try {
                                // Colours are stored without a leading '#', so "FF0000" becomes
                                // "#FF0000"; parseColor throws on a malformed string.
                                fontColor = Color.parseColor("#$fontColorString")
                            } catch (@Suppress("SwallowedException") exception: Throwable) {
                                Logger.logErrorMessage("Error parsing role fontColor: $fontColorString", exception)
                                // A bad string is logged and treated like a missing one, so one
                                // invalid role colour does not stop the row from binding.
                                fontColor = null
                            }
                        }
                        role.backgroundColor?.let { backgroundColorString ->
                            try {
                                // Same handling as the font colour: prefixed with '#', and on
                                // failure logged and left null.
                                backColor = Color.parseColor("#$backgroundColorString")
                            } catch (@Suppress("SwallowedException") exception: Throwable) {
                                Logger.logErrorMessage("Error parsing role backgroundColor: $backgroundColorString", exception)
                                backColor = null
                            }
                        }
                    }
                    // Colours are always set, falling back to the defaults, so a recycled row
                    // never keeps the previous role's colours.
                    binding.roleNameTextView.setTextColor(fontColor ?: defaultFontColor)
                    binding.roleCardView.setCardBackgroundColor(backColor ?: defaultBackColor)
                }
            }
        }
    }
}
