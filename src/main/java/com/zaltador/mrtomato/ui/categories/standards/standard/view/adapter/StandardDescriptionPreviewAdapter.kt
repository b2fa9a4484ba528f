/*
 * Shows a standard's description as a RecyclerView list of media rows and read-only rich HTML
 * rows. Lists go in through submitList. CALLBACK diffs them, and getChangePayload records which
 * part of a row changed in a PayloadsHolder. The three-argument onBindViewHolder hands that holder
 * to the row so only the flagged part is redrawn, while full binds pass a PayloadsHolder built
 * with no arguments. Tap handlers read onUrlClicked and onMediaItemClick from the adapter when the
 * tap happens, so both can be set after the adapter is created. The RichEditor extensions at the
 * end wrap the editor's WebViewClient so tapped links reach the adapter.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellStandardPreviewDescriptionMediaBinding
import com.zaltador.mrtomato.databinding.CellStandardPreviewDescriptionRichTextBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardDescriptionPreviewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import jp.wasabeef.richeditor.RichEditor

class StandardDescriptionPreviewAdapter : ListAdapter<StandardDescriptionPreviewEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Read at tap time rather than when the holder is created, so it can be set or replaced at any
     * point; while it is null, taps do nothing.
     */
    var onUrlClicked: ((url: String) -> Unit)? = null
    var onMediaItemClick: ((media: MediaObject) -> Unit)? = null

    companion object {
        /**
         * The view types are the layout ids themselves, so onCreateViewHolder can inflate viewType
         * directly with no lookup table.
         */
        const val VIEW_TYPE_MEDIA = R.layout.cell_standard_preview_description_media
        const val VIEW_TYPE_RICH_HTML_TEXT = R.layout.cell_standard_preview_description_rich_text
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Codes that getChangePayload puts into a PayloadsHolder and that the holders test with
     * isNeedToUpdate: HTML for rich-text rows, MEDIA for media rows.
     */
    object PayloadType {
        const val HTML = 1
        const val MEDIA = 2
    }

    /**
     * For example, a RichHtmlTextItem at position 0 returns the rich-text layout id, which comes
     * back as viewType in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is StandardDescriptionPreviewEntity.MediaItem-> VIEW_TYPE_MEDIA
            is StandardDescriptionPreviewEntity.RichHtmlTextItem -> VIEW_TYPE_RICH_HTML_TEXT
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun submitList(list: List<StandardDescriptionPreviewEntity>?) {
        super.submitList(list?.toList())// Submit a copy so the differ never shares the caller's list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        // bind() attaches the binding to the view already inflated from that same layout; unknown
        // types get a plain holder that bindHolder never fills.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_MEDIA -> MediaViewHolder(CellStandardPreviewDescriptionMediaBinding.bind(view))
            VIEW_TYPE_RICH_HTML_TEXT -> RichHtmlTextViewHolder(CellStandardPreviewDescriptionRichTextBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder triggers a partial bind. Several payloads, or anything else,
        // fall back to a full rebind through the two-argument overload.
        if (payloads.size == 1 && payloads[0] is BaseListAdapter.PayloadsHolder)
            bindHolder(holder, position, payloads[0] as BaseListAdapter.PayloadsHolder)
        else
            super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Both bind paths end here; checking the holder type and the item type means a mismatched pair
     * is skipped rather than throwing a cast error.
     */
    private fun bindHolder(holder: RecyclerView.ViewHolder,
                           position: Int,
                           payloads: BaseListAdapter.PayloadsHolder = BaseListAdapter.PayloadsHolder()){
        getItem(position)?.let {item ->
            when(holder) {
                is RichHtmlTextViewHolder -> (item as? StandardDescriptionPreviewEntity.RichHtmlTextItem)?.let {
                    holder.onBind(it, payloads)
                }
                is MediaViewHolder -> (item as? StandardDescriptionPreviewEntity.MediaItem)?.let {
                    holder.onBind(it, payloads)
                }
                else -> {}
            }
        }
    }

    /**
     * Declared inner so the click handler can reach the adapter's getItem and onMediaItemClick.
     */
    inner class MediaViewHolder(private val binding: CellStandardPreviewDescriptionMediaBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // The position is looked up at tap time because the holder is reused for other
                // rows; while a row is being removed it is NO_POSITION and the tap is ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                (getItem(position) as? StandardDescriptionPreviewEntity.MediaItem)?.let { item ->
                    onMediaItemClick?.invoke(item.media)
                }
            }
        }

        fun onBind(media: StandardDescriptionPreviewEntity.MediaItem, payloads: BaseListAdapter.PayloadsHolder){
            // The image is reloaded only when the MEDIA flag is present; on a full bind the
            // outcome depends on how the empty PayloadsHolder answers.
            if (payloads.isNeedToUpdate(PayloadType.MEDIA)){
                with(binding){
                    playImageBtn.isVisible = media.media.isVideo()
                    // Loads the image at original size, with no_photo as the fallback drawable.
                    val imgSize = ImageLoader(media.media, R.drawable.no_photo)
                        .imageSize(MediaUtil.ImageSize.ORIGINAL)
                    imgSize.loadIntoImageView(itemView, imageView)
                }
            }
        }

        fun onUnBind(){
        }
    }

    inner class RichHtmlTextViewHolder(private val binding: CellStandardPreviewDescriptionRichTextBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding){
                // Installed once per holder in init; it forwards each tapped URL to whatever
                // onUrlClicked is set at that moment.
                webView.setOnOpenUrlListener {
                    onUrlClicked?.invoke(it)
                }
                webView.setEditable(false)
            }
        }

        fun onBind(item: StandardDescriptionPreviewEntity.RichHtmlTextItem, payloads: BaseListAdapter.PayloadsHolder){
            if (payloads.isNeedToUpdate(PayloadType.HTML)){
                with(binding.webView){
                    // Comparing first avoids reloading the WebView when the same HTML arrives
                    // again, for example on a full rebind after the row scrolls back into view.
                    if (item.html != html) {
                        html = item.html
                    }
                }
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Rows match by class and id, and their contents match by media or html. Checking the class
     * first means a MediaItem and a RichHtmlTextItem that share an id are never treated as the
     * same row.
     */
    class CALLBACK : DiffUtil.ItemCallback<StandardDescriptionPreviewEntity>() {
        override fun areItemsTheSame(oldItem: StandardDescriptionPreviewEntity, newItem: StandardDescriptionPreviewEntity): Boolean {
            return if (oldItem::class != newItem::class) false else when(oldItem){
                is StandardDescriptionPreviewEntity.MediaItem -> newItem is StandardDescriptionPreviewEntity.MediaItem && oldItem.id == newItem.id
                is StandardDescriptionPreviewEntity.RichHtmlTextItem -> newItem is StandardDescriptionPreviewEntity.RichHtmlTextItem && oldItem.id == newItem.id
            }
        }

        override fun areContentsTheSame(oldItem: StandardDescriptionPreviewEntity, newItem: StandardDescriptionPreviewEntity): Boolean {
             return if (oldItem::class != newItem::class) false else when(oldItem) {
                is StandardDescriptionPreviewEntity.MediaItem -> newItem is StandardDescriptionPreviewEntity.MediaItem && oldItem.media == newItem.media
                is StandardDescriptionPreviewEntity.RichHtmlTextItem -> newItem is StandardDescriptionPreviewEntity.RichHtmlTextItem && oldItem.html == newItem.html
            }
        }

        /**
         * DiffUtil calls this only for pairs that are the same item but have different contents.
         * For example, if a media row's media changed, the result is PayloadsHolder([MEDIA]), and
         * only its image is redrawn.
         */
        override fun getChangePayload(oldItem: StandardDescriptionPreviewEntity, newItem: StandardDescriptionPreviewEntity): Any {
            val payloads: MutableList<Int> = arrayListOf()
            when(oldItem){
                is StandardDescriptionPreviewEntity.MediaItem ->
                    if (newItem is StandardDescriptionPreviewEntity.MediaItem)
                        if (oldItem.media != newItem.media)
                            payloads.add(PayloadType.MEDIA)
                is StandardDescriptionPreviewEntity.RichHtmlTextItem ->
                    if (newItem is StandardDescriptionPreviewEntity.RichHtmlTextItem)
                        if (oldItem.html != newItem.html)
                            payloads.add(PayloadType.HTML)
            }
            return BaseListAdapter.PayloadsHolder(payloads)
        }
    }
}

/**
 * RichEditor 2.0.0 has no read-only switch or link callback of its own: input is turned off, and a
 * tapped link (any URL but the editor's own re-callback/re-state ones) goes to the listener while
 * everything else still reaches the editor's client.
 */
private fun RichEditor.setEditable(editable: Boolean) = setInputEnabled(editable)

private fun RichEditor.setOnOpenUrlListener(listener: (String) -> Unit) {
    // Captured before being replaced, so page events and the editor's own scheme URLs still reach
    // RichEditor's original client.
    val editorClient = webViewClient
    webViewClient = object : WebViewClient() {
        // Forwarded so that whatever the editor's client does when the page finishes loading still
        // happens.
        override fun onPageFinished(view: WebView, url: String) = editorClient.onPageFinished(view, url)

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // These two schemes are the editor's internal channels, so they go back to its client
            // instead of to the link listener.
            if (url.startsWith("re-callback://") || url.startsWith("re-state://")) {
                return editorClient.shouldOverrideUrlLoading(view, url)
            }
            // Every other URL goes to the listener, and returning true stops the WebView from
            // navigating. For example, tapping an https link calls the listener and the page stays
            // put.
            listener(url)
            return true
        }
    }
}
