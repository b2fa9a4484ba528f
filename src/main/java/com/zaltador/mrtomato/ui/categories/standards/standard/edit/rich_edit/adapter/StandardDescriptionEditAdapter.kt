/*
 * Shows an editable list of description blocks (rich HTML text, media thumbnails and a row of add
 * buttons) in a RecyclerView, and reports user actions back through nullable callback properties
 * instead of changing the list itself. The host submits entity lists, and CALLBACK diffs them by
 * class and id. getChangePayload records which fields changed as PayloadType codes wrapped in a
 * PayloadsHolder. onBindViewHolder forwards a lone PayloadsHolder to the matching view holder's
 * onBind, which refreshes only the flagged views; any other payload shape takes the full-bind
 * path. Callbacks that are still null when a click or edit happens are silently skipped.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellStandardEditDescriptionAddItemBinding
import com.zaltador.mrtomato.databinding.CellStandardEditDescriptionMediaBinding
import com.zaltador.mrtomato.databinding.CellStandardEditDescriptionRichTextBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.entity.StandardDescriptionEditEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.utils.Logger

/**
 * Entities are never mutated here; every edit, click or removal leaves through a callback, and any
 * resulting change arrives as a new list via submitList.
 */
class StandardDescriptionEditAdapter :
    ListAdapter<StandardDescriptionEditEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Receives the AddItem's id together with one of the AddItem.ActionType values, chosen by
     * which of the three buttons was tapped.
     */
    var onAddItemClickAction: ((entityId: Int, actionType: Int) -> Unit)? = null
    var onMediaItemClick: ((MediaObject) -> Unit)? = null
    var onRemoveItemClick: ((StandardDescriptionEditEntity) -> Unit)? = null
    /**
     * Forwarded straight from the rich text editor's focus listener, without resolving which
     * entity the view belongs to.
     */
    var onFocusChanged: ((view: View, hasFocus: Boolean) -> Unit)? = null
    /**
     * Fires on each editor change with the full HTML of that block; if the host submits it back,
     * RichHtmlTextViewHolder.onBind sees the same HTML and leaves the editor alone.
     */
    var onTextChanged: ((entityId: Int, html: String) -> Unit)? = null

    /**
     * Each entity subtype maps to its own layout id, so the returned value doubles as the layout
     * that onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return when (item) {
            is StandardDescriptionEditEntity.AddItem -> VIEW_TYPE_ADD_ITEM
            is StandardDescriptionEditEntity.RichHtmlTextItem -> VIEW_TYPE_RICH_HTML_TEXT
            is StandardDescriptionEditEntity.MediaItem -> VIEW_TYPE_MEDIA
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    /**
     * ListAdapter ignores a resubmitted list that is the same instance as its current one, so
     * copying lets a caller mutate and resubmit one list and still get a diff; the copy is
     * shallow, so entities must be replaced rather than changed in place for the diff to see a
     * change.
     */
    override fun submitList(list: List<StandardDescriptionEditEntity>?) {
        super.submitList(list?.toList())
    }

    /**
     * The view type is a layout resource id and is inflated directly; an unmatched type still
     * inflates the layout id it carries and gets a plain UnknownItemViewHolder with no binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_ADD_ITEM -> AddItemViewHolder(CellStandardEditDescriptionAddItemBinding.bind(view))
            VIEW_TYPE_MEDIA -> MediaViewHolder(CellStandardEditDescriptionMediaBinding.bind(view))
            VIEW_TYPE_RICH_HTML_TEXT -> RichHtmlTextViewHolder(CellStandardEditDescriptionRichTextBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * With DiffUtil, the payloads here are the PayloadsHolder objects from
     * CALLBACK.getChangePayload, one per change gathered for this position before it is rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only a single payload is used for a partial bind. Several payloads, or any other payload, fall back to a full bind.
        if (payloads.size == 1 && payloads[0] is BaseListAdapter.PayloadsHolder){
            bindHolder(holder, position, payloads[0] as BaseListAdapter.PayloadsHolder)
        } else {
            // Otherwise RecyclerView's default calls the
            // two-argument onBindViewHolder, which binds with a default PayloadsHolder.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Safe casts match the holder to the entity's subtype, so a holder paired with an entity of
     * another subtype is left unbound instead of throwing, and UnknownItemViewHolder is never
     * bound.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: BaseListAdapter.PayloadsHolder = BaseListAdapter.PayloadsHolder()
    ) {
        getItem(position)?.let {entity ->
            when (holder) {
                is AddItemViewHolder -> {
                    (entity as? StandardDescriptionEditEntity.AddItem)?.let { holder.onBind(it, payloads) }
                }
                is RichHtmlTextViewHolder -> {
                    (entity as? StandardDescriptionEditEntity.RichHtmlTextItem)?.let { holder.onBind(it, payloads) }
                }
                is MediaViewHolder -> {
                    (entity as? StandardDescriptionEditEntity.MediaItem)?.let { holder.onBind(it, payloads) }
                }
                else -> {}
            }
        }
    }

    /**
     * The click listeners are set once and look up the entity at click time through
     * adapterPosition, so they stay correct after the holder is rebound to another item or moved.
     */
    inner class AddItemViewHolder(private val binding: CellStandardEditDescriptionAddItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding) {
                // Action type 1: add text
                addTextView.setOnClickListener {
                    // adapterPosition is NO_POSITION while the item is being removed or a layout
                    // is pending; clicks in that window are dropped.
                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let { entity ->
                        (entity as? StandardDescriptionEditEntity.AddItem)?.let {
                            onAddItemClickAction?.invoke(it.id, StandardDescriptionEditEntity.AddItem.ActionType.TEXT)
                        }
                    }
                }
                // Action type 2: add image
                addImageView.setOnClickListener {
                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let { entity ->
                        (entity as? StandardDescriptionEditEntity.AddItem)?.let {
                            onAddItemClickAction?.invoke(it.id, StandardDescriptionEditEntity.AddItem.ActionType.IMAGE)
                        }
                    }
                }
                // Action type 3: add video
                addVideoView.setOnClickListener {
                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let { entity ->
                        (entity as? StandardDescriptionEditEntity.AddItem)?.let {
                            onAddItemClickAction?.invoke(it.id, StandardDescriptionEditEntity.AddItem.ActionType.VIDEO)
                        }
                    }
                }
            }
        }

        /**
         * Each view is touched only when its PayloadType is flagged, so a payload listing only
         * CAN_ADD_MEDIA leaves the text button's visibility as it was.
         */
        fun onBind(addItem: StandardDescriptionEditEntity.AddItem, payloads: BaseListAdapter.PayloadsHolder) {
            with(binding) {
                if (payloads.isNeedToUpdate(PayloadType.CAN_ADD_TEXT)) {
                    addTextView.isVisible = addItem.canAddText
                }
                if (payloads.isNeedToUpdate(PayloadType.CAN_ADD_MEDIA)) {
                    // getColor resolves the resource to a color int, and both the image and video
                    // containers take that same value, so they always show the same background.
                    val backgroundColorRes = if (addItem.canAddMedia) {
                        ContextCompat.getColor(itemView.context, R.color.tm_green_50)
                    } else {
                        ContextCompat.getColor(itemView.context, R.color.tm_gray_30)
                    }

                    addImageContentView.setBackgroundColor(backgroundColorRes)
                    addVideoContentView.setBackgroundColor(backgroundColorRes)
                }

            }
        }
    }

    /**
     * Tapping the cell passes its MediaObject to onMediaItemClick, while the delete button passes
     * the whole entity to onRemoveItemClick.
     */
    inner class MediaViewHolder(private val binding: CellStandardEditDescriptionMediaBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let { entity ->
                    (entity as? StandardDescriptionEditEntity.MediaItem)?.let {
                        onMediaItemClick?.invoke(it.media)
                    }
                }
            }
            // Unlike the cell click, no subtype check is made here; whatever entity sits at the
            // position is passed on.
            binding.deleteTopImageBtn.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let {
                    onRemoveItemClick?.invoke(it)
                }
            }
        }

        /**
         * The play overlay and the image load are both gated on the MEDIA flag, which
         * getChangePayload sets when the entity's media object is no longer equal.
         */
        fun onBind(mediaItem: StandardDescriptionEditEntity.MediaItem, payloads: BaseListAdapter.PayloadsHolder) {
            with(binding) {
                if (payloads.isNeedToUpdate(PayloadType.MEDIA)) {
                    playImageBtn.isVisible = mediaItem.media.isVideo()

                    ImageLoader(
                        mediaObject = mediaItem.media,
                        placeholderResId = R.drawable.no_photo
                    )
                        .imageSize(MediaUtil.ImageSize.ORIGINAL)
                        .loadIntoImageView(
                            parentView = itemView,
                            imageView = imageView
                        )
                }
            }
        }

        fun onUnBind() {
        }
    }

    /**
     * Listeners are installed once per holder, and text changes are mapped to an entity id through
     * adapterPosition at the moment of the change, so a recycled editor reports under its current
     * item's id.
     */
    inner class RichHtmlTextViewHolder(val binding: CellStandardEditDescriptionRichTextBinding)
        : RecyclerView.ViewHolder(binding.root) {
        init {
            // Tapping anywhere in the surrounding holder moves focus into the editor.
            binding.textHolder.setOnClickListener {
                binding.textView.focusEditor()
            }
            binding.textView.setPlaceholder(itemView.context.getString(R.string.ENTER_TEXT_HERE))
            binding.textView.setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged?.invoke(view, hasFocus)
            }
            // Example: typing in the block with id 5 calls onTextChanged(5, newHtml); if the host
            // then submits a list carrying that HTML, the diff flags HTML for id 5.
            binding.textView.setOnTextChangeListener {html: String ->
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let { entity ->
                    (entity as? StandardDescriptionEditEntity.RichHtmlTextItem)?.let {
                        onTextChanged?.invoke(it.id, html)
                    }
                }
            }
            binding.textView.setOnDecorationChangeListener { text, _ ->
                Logger.logDebugMessage("OnDecorationChange")
            }
            // As in MediaViewHolder, the entity at the position goes to onRemoveItemClick without
            // a subtype check.
            binding.deleteTopImageBtn.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }?.let {
                    onRemoveItemClick?.invoke(it)
                }
            }
        }

        fun onBind(richHtmlItem: StandardDescriptionEditEntity.RichHtmlTextItem, payloads: BaseListAdapter.PayloadsHolder) {
            with(binding) {
                if (payloads.isNeedToUpdate(PayloadType.HTML)) {
                    // Comparing first means HTML that came from this editor's own typing, and
                    // returned through onTextChanged and submitList, is not written back into it;
                    // only HTML that differs, such as a change made by the host, is applied.
                    if (textView.html != richHtmlItem.html) {
                        textView.html = richHtmlItem.html
                    }
                }
            }

        }
    }

    /**
     * Holds the fallback layout for an unrecognised view type and has nothing to bind.
     */
    class UnknownItemViewHolder(view: View): RecyclerView.ViewHolder(view)

    /**
     * Items of different classes are never the same or equal, so a block whose subtype changes
     * under the same id is treated as a removal plus an insertion.
     */
    class CALLBACK : DiffUtil.ItemCallback<StandardDescriptionEditEntity>() {
        override fun areItemsTheSame(
            oldItem: StandardDescriptionEditEntity,
            newItem: StandardDescriptionEditEntity
        ): Boolean = when {
            oldItem::class != newItem::class -> false
            // For the three known subtypes, identity is the id alone, so editing a block's content
            // yields a change on that item rather than a remove and insert.
            oldItem is StandardDescriptionEditEntity.AddItem
                    || oldItem is StandardDescriptionEditEntity.RichHtmlTextItem
                    || oldItem is StandardDescriptionEditEntity.MediaItem -> oldItem.id == newItem.id
            else -> throw NoWhenBranchMatchedException()
        }

        override fun areContentsTheSame(
            oldItem: StandardDescriptionEditEntity,
            newItem: StandardDescriptionEditEntity
        ): Boolean {
            // The class check makes each cast below succeed, since newItem then has the same
            // subtype as oldItem.
            if (oldItem::class != newItem::class) return false

            return when (oldItem) {
                is StandardDescriptionEditEntity.AddItem ->
                    oldItem.canAddText == (newItem as StandardDescriptionEditEntity.AddItem).canAddText
                            && oldItem.canAddMedia == newItem.canAddMedia
                is StandardDescriptionEditEntity.RichHtmlTextItem ->
                    oldItem.html == (newItem as StandardDescriptionEditEntity.RichHtmlTextItem).html
                is StandardDescriptionEditEntity.MediaItem ->
                    oldItem.media == (newItem as StandardDescriptionEditEntity.MediaItem).media
            }
        }

        /**
         * DiffUtil calls this only after areItemsTheSame is true and areContentsTheSame is false,
         * so both items share a subtype. Example: an AddItem going from canAddText true to false
         * with canAddMedia unchanged yields a list of just CAN_ADD_TEXT (3), and onBind then
         * updates only the text button's visibility.
         */
        override fun getChangePayload(oldItem: StandardDescriptionEditEntity, newItem: StandardDescriptionEditEntity): Any =
            mutableListOf<Int>().also {list ->
                when {
                    oldItem is StandardDescriptionEditEntity.AddItem
                            && newItem is StandardDescriptionEditEntity.AddItem -> {
                        if (oldItem.canAddText != newItem.canAddText) {
                            list.add(PayloadType.CAN_ADD_TEXT)
                        }
                        if (oldItem.canAddMedia != newItem.canAddMedia) {
                            list.add(PayloadType.CAN_ADD_MEDIA)
                        }
                    }
                    oldItem is StandardDescriptionEditEntity.RichHtmlTextItem
                            && newItem is StandardDescriptionEditEntity.RichHtmlTextItem -> {
                        if (oldItem.html != newItem.html) {
                            list.add(PayloadType.HTML)
                        }
                    }
                    oldItem is StandardDescriptionEditEntity.MediaItem
                            && newItem is StandardDescriptionEditEntity.MediaItem -> {
                        if (oldItem.media != newItem.media) {
                            list.add(PayloadType.MEDIA)
                        }
                    }
                }
            }.let { payloads ->
                return@let BaseListAdapter.PayloadsHolder(payloads)
            }
    }

    /**
     * Distinct codes stored in a PayloadsHolder, each checked by the onBind that owns the matching
     * view; a new field needs a code here, a check in getChangePayload and one in onBind.
     */
    object PayloadType {
        const val HTML = 1
        const val MEDIA = 2
        const val CAN_ADD_TEXT = 3
        const val CAN_ADD_MEDIA = 4
    }

    /**
     * Each constant is the id of a different layout, so the view types cannot collide and
     * onCreateViewHolder can inflate them without a lookup table.
     */
    companion object {
        const val VIEW_TYPE_ADD_ITEM = R.layout.cell_standard_edit_description_add_item
        const val VIEW_TYPE_RICH_HTML_TEXT = R.layout.cell_standard_edit_description_rich_text
        const val VIEW_TYPE_MEDIA = R.layout.cell_standard_edit_description_media
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }
}
