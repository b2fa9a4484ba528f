/*
 * Displays a list of chat members or a single empty-state row. Each member row shows a name with
 * the search query highlighted, a coloured role badge and an optional checkbox. The empty row's
 * message depends on search mode and query. Items arrive through ListAdapter, where CALLBACK
 * matches members by chat member id and lists the changed fields as PayloadType values. View types
 * are layout resource ids, so onCreateViewHolder inflates the type directly and then picks the
 * holder. A row tap and a user checkbox toggle both report the participant through onClick, while
 * ParticipantItemViewHolder mutes that callback during its own checkbox updates.
 */
package com.zaltador.mrtomato.ui.messenger.adapter.members

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerGroupCreateParticipantWithCheckboxListItemBinding
import com.zaltador.mrtomato.ui.messenger.entity.ParticipantViewEntity
import com.zaltador.mrtomato.utils.Logger

/**
 * The holders are inner classes so their listeners can read this adapter's currentList and onClick
 * directly.
 */
class MessengerGroupParticipantsAdapter :
    ListAdapter<MessengerGroupParticipantsPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    companion object {

        /**
         * Layout ids double as view types, which keeps them distinct and lets onCreateViewHolder
         * hand viewType straight to the inflater.
         */
        const val VIEW_TYPE_ITEM = R.layout.cell_messenger_group_create_participant_with_checkbox_list_item

        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view

        /**
         * Used for any entity subclass other than Item and EmptyItem; bindHolder has no branch for
         * its holder, so such a row is inflated but never bound.
         */
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view

    } // companion object

    /**
     * Receives the participant on a row tap or a user checkbox toggle; while null, both are
     * ignored.
     */
    var onClick: ((ParticipantViewEntity) -> Unit)? = null

    /**
     * Widened from the protected ListAdapter method so code outside the adapter can read the item
     * at a position.
     */
    public override fun getItem(position: Int): MessengerGroupParticipantsPresentationEntity =
        super.getItem(position)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {

        is MessengerGroupParticipantsPresentationEntity.Item ->
            VIEW_TYPE_ITEM

        is MessengerGroupParticipantsPresentationEntity.EmptyItem ->
            VIEW_TYPE_EMPTY

        else ->
            VIEW_TYPE_UNKNOWN

    } // getItemViewType

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is itself a layout id, so it is inflated as is; attachToRoot is false because
        // RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(
            viewType, parent, false
        )

        return when (viewType) {

            VIEW_TYPE_ITEM ->
                ParticipantItemViewHolder(
                    CellMessengerGroupCreateParticipantWithCheckboxListItemBinding.bind(view)
                )

            VIEW_TYPE_EMPTY ->
                EmptyItemViewHolder(
                    CellListEmptyFullScreenViewBinding.bind(view)
                )

            else ->
                UnknownItemViewHolder(view)

        } // when
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full bind: bindHolder's default PayloadsHolder has an empty list, which makes every
        // isNeedToUpdate check return true.
        bindHolder(holder, position)
    } // onBindViewHolder

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder gets a partial bind. Several payloads, or any other payload,
        // including a plain list of PayloadType, go to the base class, which ends in the full
        // bind below.
        if (payloads.size != 1 || payloads.firstOrNull() !is PayloadsHolder) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val payload = payloads.first() as PayloadsHolder
            // Partial bind: only the views tied to the PayloadType values in this holder are
            // refreshed; the others keep what the last bind set.
            bindHolder(holder, position, payload)
        } // if
    } // onBindViewHolder

    private fun bindHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()
    ) {
        val model = getItem(position) ?: return

        // A holder whose type does not match the model's type, or an UnknownItemViewHolder, is
        // left as it is.
        when (holder) {

            is ParticipantItemViewHolder -> {
                val item =
                    model as? MessengerGroupParticipantsPresentationEntity.Item ?: return

                holder.onBind(item, payloads)
            }

            is EmptyItemViewHolder -> {
                val item =
                    model as? MessengerGroupParticipantsPresentationEntity.EmptyItem ?: return

                holder.onBind(item, payloads)
            }

        } // when
    } // bindHolder

    inner class ParticipantItemViewHolder(
        private val binding: CellMessengerGroupCreateParticipantWithCheckboxListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Copied from the participant on each bind, so it reflects the last item this holder
         * showed.
         */
        var isRemovable: Boolean = true
            private set

        /**
         * Gates the checkbox listener so isChecked changes made by onBind do not call onClick;
         * only user toggles pass through while it is true.
         */
        private var reactOnCheckedStateChanges: Boolean = true

        init {

            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) while the holder is not tied to an item;
                // getOrNull then yields null and the tap is dropped.
                val item =
                    currentList.getOrNull(adapterPosition) as? MessengerGroupParticipantsPresentationEntity.Item ?: return@setOnClickListener

                onClick?.invoke(item.participant)
            } // setOnClickListener

            // The checkbox reports the same participant as a row tap, so onClick cannot tell which
            // of the two fired.
            binding.checkBtn.setOnCheckedChangeListener { _, _ ->

                if (reactOnCheckedStateChanges) {
                    val item =
                        currentList.getOrNull(adapterPosition) as? MessengerGroupParticipantsPresentationEntity.Item ?: return@setOnCheckedChangeListener

                    onClick?.invoke(item.participant)
                } // if

            } // setOnCheckedChangeListener

        } // init

        fun onBind(
            item: MessengerGroupParticipantsPresentationEntity.Item, payloads: PayloadsHolder
        ) {
            isRemovable = item.participant.isRemovable
            // Cleared before any view is touched; it is set back to true only at the end of the
            // selection block below.
            reactOnCheckedStateChanges = false

            if (
                payloads.isNeedToUpdate(PayloadType.NAME) ||
                payloads.isNeedToUpdate(PayloadType.QUERY)
            ) {

                val source = item.participant.chatMember.getFullName()

                val stylingString = SpannableString(source)

                // Only the first case-insensitive match is coloured. For example, the name "Abc
                // Defg" with query "def" gives index 4 and end 7, so "Def" turns green. No match,
                // or a null or empty query, leaves the name plain.
                if (source != null && item.query.isNullOrEmpty().not()) {
                    val index = source.indexOf(
                        string = item.query!!, ignoreCase = true
                    )

                    if (index != -1) {
                        val startIndex = index
                        val endIndex = startIndex + item.query!!.length
                        val foregroundColor = ContextCompat.getColor(
                            itemView.context, R.color.tm_green_50
                        )

                        stylingString.setSpan(
                            ForegroundColorSpan(foregroundColor),
                            startIndex,
                            endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } // if
                } // if

                // The text layout is precomputed with the TextView's own metrics params and
                // applied when the view is measured; the null executor leaves the choice of
                // background executor to the library.
                binding.participantNameTextView.setTextFuture(
                    PrecomputedTextCompat.getTextFuture(
                        stylingString, TextViewCompat.getTextMetricsParams(binding.participantNameTextView), null
                    ) // getTextFuture
                ) // setTextFuture
            } // if

            if (payloads.isNeedToUpdate(PayloadType.ROLE)) {
                // A null role clears the label and leaves both colours at their defaults, white
                // text on gray.
                binding.roleNameTextView.text = item.participant.chatMember.role?.name

                val whiteColor = ContextCompat.getColor(itemView.context, R.color.tm_white)
                val colorBackgroundDefault =
                    ContextCompat.getColor(itemView.context, R.color.tm_gray_10)
                var mainColor: Int? = null
                var backgroundColor: Int? = null

                // Role colours are hex strings without a leading #. For example, "FF5722" is
                // parsed as "#FF5722". A string that parseColor rejects is logged, and that one
                // colour falls back to its default.
                item.participant.chatMember.role?.let { role ->
                    mainColor = role.fontColor?.let { mainColorStr ->
                        try {
                            return@let Color.parseColor("#" + mainColorStr)
                        } catch (e: Throwable) {
                            Logger.logErrorMessage("Error parsing role fontColor: $mainColorStr", e)
                        } // try/catch

                        return@let null
                    } // let

                    role.backgroundColor?.let { backgroundColorStr ->
                        try {
                            backgroundColor = Color.parseColor("#" + backgroundColorStr)
                        } catch (e: Throwable) {
                            Logger.logErrorMessage(
                                "Error parsing role backgroundColor: $backgroundColorStr", e
                            ) // logErrorMessage
                        } // try/catch
                    } // let
                } // let?.let

                binding.roleNameTextView.setTextColor(mainColor ?: whiteColor)
                binding.roleCardView.setCardBackgroundColor(backgroundColor ?: colorBackgroundDefault)
            } // if

            if (
                payloads.isNeedToUpdate(PayloadType.IS_SELECTION_AVAILABLE) ||
                payloads.isNeedToUpdate(PayloadType.IS_SELECTION_ENABLED) ||
                payloads.isNeedToUpdate(PayloadType.IS_SELECTED)
            ) {
                reactOnCheckedStateChanges = false

                if (payloads.isNeedToUpdate(PayloadType.IS_SELECTION_AVAILABLE)) {
                    binding.checkBtn.visibility = if (item.participant.isSelectionAvailable) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    } // if/else
                } // if

                // Enabled and checked are written only when selection is available and the value
                // differs. When selection is unavailable, the checkbox is only hidden and keeps
                // the state left by its previous bind.
                if (
                    payloads.isNeedToUpdate(PayloadType.IS_SELECTION_ENABLED) &&
                    item.participant.isSelectionAvailable &&
                    binding.checkBtn.isEnabled != item.participant.isSelectionEnabled
                ) {
                    binding.checkBtn.isEnabled = item.participant.isSelectionEnabled
                } // if

                if (
                    payloads.isNeedToUpdate(PayloadType.IS_SELECTED) &&
                    item.participant.isSelectionAvailable &&
                    binding.checkBtn.isChecked != item.participant.isSelected
                ) {
                    binding.checkBtn.isChecked = item.participant.isSelected
                } // if

                // Re-armed only after isChecked is settled, so the change made just above never
                // reaches onClick.
                reactOnCheckedStateChanges = true
            } // if

        } // onBind

    } // ParticipantItemViewHolder

    inner class EmptyItemViewHolder(
        private val binding: CellListEmptyFullScreenViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(
            item: MessengerGroupParticipantsPresentationEntity.EmptyItem, payloads: PayloadsHolder
        ) {
            // The image is reset on every bind, partial or full, regardless of payloads.
            binding.imageView.setImageResource(R.drawable.ic_no_menu_items)

            if (
                payloads.isNeedToUpdate(PayloadType.IS_SEARCH_MODE) ||
                payloads.isNeedToUpdate(PayloadType.QUERY)
            ) {
                // Search mode with an empty query prompts to start searching, and search mode with
                // a query reports no results. Outside search mode, the message says there are no
                // employees to add.
                binding.emptyViewTextView.text = if (item.isQueryMode) {

                    if (item.query.isNullOrEmpty()) {
                        itemView.context.getString(R.string.START_SEARCHING_NOW)
                    } else {
                        itemView.context.getString(R.string.NO_SEARCHING_RESULTS)
                    } // if/else

                } else {
                    itemView.context.getString(R.string.THERE_ARE_NO_EMPLOYEES_FOR_ADDING_TO_GROUP)
                } // if/else
            } // if
        } // onBind

    } // EmptyItemViewHolder

    inner class UnknownItemViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view)

    enum class PayloadType {

        NAME,
        ROLE,
        IS_SELECTED,
        IS_SELECTION_ENABLED,
        IS_SELECTION_AVAILABLE,
        QUERY,
        IS_SEARCH_MODE,

    } // PayloadType

    /**
     * An empty list means every part needs updating, which is how the default full bind is
     * expressed.
     */
    class PayloadsHolder(val items: List<PayloadType> = listOf()) {

        fun isNeedToUpdate(payloadType: PayloadType): Boolean =
            items.isEmpty() || items.contains(payloadType)

    } // PayloadsHolder

    /**
     * Diff rules ListAdapter applies when a new list is submitted: row identity first, then
     * contents, and for matched rows whose contents differ, the list of changed fields.
     */
    class CALLBACK : DiffUtil.ItemCallback<MessengerGroupParticipantsPresentationEntity>() {

        override fun areItemsTheSame(
            oldItem: MessengerGroupParticipantsPresentationEntity,
            newItem: MessengerGroupParticipantsPresentationEntity
        ): Boolean = when {

            oldItem::class != newItem::class ->
                false

            // Members match by chatMember.id; if either id is null, the result is false, so such
            // members are always replaced as new rows rather than updated.
            oldItem is MessengerGroupParticipantsPresentationEntity.Item -> {
                val oldItemId = (oldItem).participant.chatMember.id

                (newItem as? MessengerGroupParticipantsPresentationEntity.Item)?.let {

                    it.participant.chatMember.id?.let { newItemId ->
                        oldItemId == newItemId
                    } // let

                } ?: false

            }

            // Any two EmptyItems count as the same row, so a change in search mode or query
            // updates it in place instead of replacing it.
            oldItem is MessengerGroupParticipantsPresentationEntity.EmptyItem ->
                true

            else ->
                false

        } // when

        override fun areContentsTheSame(
            oldItem: MessengerGroupParticipantsPresentationEntity,
            newItem: MessengerGroupParticipantsPresentationEntity
        ): Boolean = when {

            oldItem::class != newItem::class ->
                false

            oldItem is MessengerGroupParticipantsPresentationEntity.Item && newItem is MessengerGroupParticipantsPresentationEntity.Item -> {

                // Compares every field onBind reads plus the id, so any visible change leads to
                // getChangePayload.
                oldItem.participant.chatMember.id == newItem.participant.chatMember.id &&
                oldItem.participant.chatMember.getFullName() == newItem.participant.chatMember.getFullName() &&
                oldItem.participant.chatMember.role == newItem.participant.chatMember.role &&
                oldItem.participant.isSelectionAvailable == newItem.participant.isSelectionAvailable &&
                oldItem.participant.isSelectionEnabled == newItem.participant.isSelectionEnabled &&
                oldItem.participant.isSelected == newItem.participant.isSelected &&
                oldItem.query == newItem.query
            }

            oldItem is MessengerGroupParticipantsPresentationEntity.EmptyItem && newItem is MessengerGroupParticipantsPresentationEntity.EmptyItem -> {
                oldItem.isQueryMode == newItem.isQueryMode &&
                oldItem.query == newItem.query
            }

            else ->
                false
        } // when

        /**
         * Called only for pairs that areItemsTheSame accepted and areContentsTheSame rejected. For
         * example, a member whose isSelected goes from false to true, with nothing else changed,
         * yields [IS_SELECTED].
         */
        override fun getChangePayload(
            oldItem: MessengerGroupParticipantsPresentationEntity,
            newItem: MessengerGroupParticipantsPresentationEntity
        ): Any {
            val payloads = mutableListOf<PayloadType>()

            when (oldItem) {

                is MessengerGroupParticipantsPresentationEntity.Item -> {

                    if (newItem !is MessengerGroupParticipantsPresentationEntity.Item) {
                        // areItemsTheSame already rejects pairs of different classes, so this
                        // branch is only a guard and returns an empty list.
                        return payloads
                    } // if

                    if (oldItem.participant.chatMember.getFullName() != newItem.participant.chatMember.getFullName()) {
                        payloads.add(PayloadType.NAME)
                    } // if

                    if (oldItem.participant.chatMember.role != newItem.participant.chatMember.role) {
                        payloads.add(PayloadType.ROLE)
                    } // if

                    if (oldItem.participant.isSelectionAvailable != newItem.participant.isSelectionAvailable) {
                        payloads.add(PayloadType.IS_SELECTION_AVAILABLE)
                    } // if

                    if (oldItem.participant.isSelectionEnabled != newItem.participant.isSelectionEnabled) {
                        payloads.add(PayloadType.IS_SELECTION_ENABLED)
                    } // if

                    if (oldItem.participant.isSelected != newItem.participant.isSelected) {
                        payloads.add(PayloadType.IS_SELECTED)
                    } // if

                    if (oldItem.query != newItem.query) {
                        payloads.add(PayloadType.QUERY)
                    } // if

                } // Item

                is MessengerGroupParticipantsPresentationEntity.EmptyItem -> {

                    if (newItem !is MessengerGroupParticipantsPresentationEntity.EmptyItem) {
                        return payloads
                    } // if

                    // QUERY and IS_SEARCH_MODE both lead EmptyItemViewHolder to recompute its
                    // message, since the text depends on both fields.
                    if (oldItem.query != newItem.query) {
                        payloads.add(PayloadType.QUERY)
                    } // if

                    if (oldItem.isQueryMode != newItem.isQueryMode) {
                        payloads.add(PayloadType.IS_SEARCH_MODE)
                    } // if
                } // EmptyItem

            } // when

            return payloads
        } // getChangePayload

    } // CALLBACK

} // MessengerGroupParticipantsAdapter
