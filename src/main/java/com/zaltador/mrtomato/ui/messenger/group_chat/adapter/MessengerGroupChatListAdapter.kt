/*
 * Feeds a RecyclerView of group chat rows: date headers, an empty placeholder, and messages. Each
 * message is drawn as an incoming, outgoing or system cell, and as a text, image or file cell
 * depending on its first attached file. When a list is submitted, the ListAdapter diffs it through
 * CALLBACK, whose getChangePayload records in a PayloadsHolder which parts of a message changed.
 * Both onBindViewHolder overloads end in bindHolder, which passes the row and that holder to the
 * matching view holder. Each holder redraws only the sections the PayloadsHolder names, or every
 * section when it names none. Holders look up the clicked row in currentList when the click
 * happens and report it through the three nullable callbacks.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile
import com.zaltador.mrtomato.databinding.CellMessengerDateHeaderViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerIncomingMessageFileViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerIncomingMessageMediaViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerIncomingMessageViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerOutgoingMessageFileViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerOutgoingMessageMediaViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerOutgoingMessageViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerSystemMessageViewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.messenger.common.MessengerFileUtil
import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.NoLongClickMovementMethod
import com.zaltador.mrtomato.utils.getFullDateFormatted
import com.zaltador.mrtomato.utils.getTimeFormatted
import com.zaltador.mrtomato.utils.orZero
import java.io.File
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * ListAdapter runs this callback on a background thread when a list is submitted, so its methods
 * must not touch views or adapter state.
 */
class MessengerGroupChatListAdapter : ListAdapter<ChatItemEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Each view type id is the layout resource id itself, so onCreateViewHolder can inflate the
     * view type directly, and every layout here needs exactly one holder branch there.
     */
    companion object {
        private val VIEW_TYPE_UNKNOWN = R.layout.cell_messenger_unknown_view
        private val VIEW_TYPE_EMPTY_VIEW = R.layout.cell_messenger_empty_view
        private val VIEW_TYPE_DATE_HEADER = R.layout.cell_messenger_date_header_view
        private val VIEW_TYPE_INCOMING_MESSAGE = R.layout.cell_messenger_incoming_message_view
        private val VIEW_TYPE_INCOMING_FILE_MESSAGE = R.layout.cell_messenger_incoming_message_file_view
        private val VIEW_TYPE_INCOMING_MEDIA_MESSAGE = R.layout.cell_messenger_incoming_message_media_view
        private val VIEW_TYPE_OUTGOING_MESSAGE = R.layout.cell_messenger_outgoing_message_view
        private val VIEW_TYPE_OUTGOING_FILE_MESSAGE = R.layout.cell_messenger_outgoing_message_file_view
        private val VIEW_TYPE_OUTGOING_MEDIA_MESSAGE = R.layout.cell_messenger_outgoing_message_media_view
        private val VIEW_TYPE_SYSTEM_MESSAGE = R.layout.cell_messenger_system_message_view
    }

    var someOneTyping: Boolean = false

    /**
     * The owning screen sets these. While one is null, the matching gesture does nothing. onClick
     * serves the text rows, onMediaClick serves both the image and file rows, and onLongClick
     * serves every message row that attaches listeners.
     */
    var onClick: ((MessengerMessageViewEntity) -> Unit)? = null
    var onLongClick: ((MessengerMessageViewEntity) -> Unit)? = null
    var onMediaClick: ((MessengerMessageViewEntity) -> Unit)? = null

    /**
     * Walks back from the given position toward 0 and returns the first message found, skipping
     * date headers and the empty row. For the rows [header, A, header, B], position 2 returns A. A
     * negative position returns null straight away; a position past the end of the list throws
     * from getItem.
     */
    fun getMessageFrom(lastVisibleItemPosition: Int): MessengerMessageViewEntity? {
        for (i in lastVisibleItemPosition downTo 0) {
            val item = getItem(i)
            if (item is ChatItemEntity.Message) {
                return item.message
            }
        }

        return null
    }

    /**
     * Scans linearly from the top and returns the first message row whose id matches; header and
     * empty rows never match. Returns Int.NO_ITEM when no row matches, including on an empty list.
     */
    fun getMessagePosition(messageId: String): Int {
        for (i in 0 until itemCount) {
            val item = getItem(i)
            if (item is ChatItemEntity.Message && item.message.id == messageId) {
                return i
            }
        }

        return Int.NO_ITEM
    }

    /**
     * Widens ListAdapter's protected getItem to public and declares a non-null result, so code
     * outside the adapter can read rows by position.
     */
    public override fun getItem(position: Int): ChatItemEntity = super.getItem(position)

    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            null -> VIEW_TYPE_UNKNOWN
            is ChatItemEntity.Empty -> VIEW_TYPE_EMPTY_VIEW
            is ChatItemEntity.Message -> {
                // Only the first attached file decides the cell: no file gives the text cell, a
                // file whose extension isSupportedImageExtension accepts gives the media cell, and
                // any other file gives the file cell. Later files never affect the layout.
                when (item.messageType) {
                    ChatItemEntity.Message.MessageType.INCOMING -> {
                        // A file with a null name is tested as an empty name. When there is no
                        // file, the extension is empty and unused, because the first branch of the
                        // when below already wins.
                        val extension = item.message.files?.getOrNull(0)?.let { file -> MimeTypeUtils.getExtension(file.name ?: "") } ?: ""

                        when {
                            item.message.files?.getOrNull(0) == null -> VIEW_TYPE_INCOMING_MESSAGE
                            MessengerFileUtil.isSupportedImageExtension(extension) -> VIEW_TYPE_INCOMING_MEDIA_MESSAGE
                            else -> VIEW_TYPE_INCOMING_FILE_MESSAGE
                        }
                    }
                    // Outgoing rows apply the same first-file test but choose the outgoing
                    // layouts.
                    ChatItemEntity.Message.MessageType.OUTGOING -> {
                        val extension = item.message.files?.getOrNull(0)?.let { file -> MimeTypeUtils.getExtension(file.name ?: "") } ?: ""

                        when {
                            item.message.files?.getOrNull(0) == null -> VIEW_TYPE_OUTGOING_MESSAGE
                            MessengerFileUtil.isSupportedImageExtension(extension) -> VIEW_TYPE_OUTGOING_MEDIA_MESSAGE
                            else -> VIEW_TYPE_OUTGOING_FILE_MESSAGE
                        }
                    }
                    // System messages share one cell whatever files they carry; any other message
                    // type falls back to the unknown layout.
                    ChatItemEntity.Message.MessageType.SYSTEM -> VIEW_TYPE_SYSTEM_MESSAGE
                    else -> VIEW_TYPE_UNKNOWN
                }
            }
            is ChatItemEntity.DateHeader -> VIEW_TYPE_DATE_HEADER
        }
    }

    /**
     * The view type is a layout id, so it is inflated as it is, with attachToRoot false because
     * RecyclerView attaches the row itself. Each binding's bind call matches the layout picked by
     * the same view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_DATE_HEADER -> DateHeaderItemViewHolder(view.let(CellMessengerDateHeaderViewBinding::bind))
            VIEW_TYPE_EMPTY_VIEW -> EmptyItemViewHolder(view)
            VIEW_TYPE_INCOMING_FILE_MESSAGE -> IncomingFileMessageViewHolder(view.let(CellMessengerIncomingMessageFileViewBinding::bind))
            VIEW_TYPE_INCOMING_MEDIA_MESSAGE -> IncomingMediaMessageViewHolder(view.let(CellMessengerIncomingMessageMediaViewBinding::bind))
            VIEW_TYPE_INCOMING_MESSAGE -> IncomingMessageViewHolder(view.let(CellMessengerIncomingMessageViewBinding::bind))
            VIEW_TYPE_OUTGOING_FILE_MESSAGE -> OutgoingFileMessageViewHolder(view.let(CellMessengerOutgoingMessageFileViewBinding::bind))
            VIEW_TYPE_OUTGOING_MEDIA_MESSAGE -> OutgoingMediaMessageViewHolder(view.let(CellMessengerOutgoingMessageMediaViewBinding::bind))
            VIEW_TYPE_OUTGOING_MESSAGE -> OutgoingMessageViewHolder(view.let(CellMessengerOutgoingMessageViewBinding::bind))
            VIEW_TYPE_SYSTEM_MESSAGE -> SystemMessageItemViewHolder((view.let(CellMessengerSystemMessageViewBinding::bind)))
            else -> UnknownItemViewHolder(view)
        }
    }

    /**
     * Full bind: bindHolder's default, empty PayloadsHolder makes every holder redraw all of its
     * sections.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * RecyclerView may pass several merged payloads. Only a single PayloadsHolder is bound
     * partially; several payloads, any other payload, or none, go to super, which ends in the full
     * bind above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val possibleHolder =
            if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
                payloads[0] as PayloadsHolder
            } else {
                super.onBindViewHolder(holder, position, payloads)
                return
            }

        bindHolder(holder, position, possibleHolder)
    }

    /**
     * Reads the row at position again and casts it to the kind the holder draws. If that position
     * now holds another kind of row, the cast gives null and the holder is left unchanged. Empty
     * and unknown holders have nothing to bind, so they reach the else branch.
     */
    private fun bindHolder(vh: RecyclerView.ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
        when(vh) {
            is DateHeaderItemViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.DateHeader }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            is IncomingMessageViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.Message }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            is IncomingMediaMessageViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.Message }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            is IncomingFileMessageViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.Message }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            is OutgoingMessageViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.Message }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            is OutgoingMediaMessageViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.Message }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            is OutgoingFileMessageViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.Message }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            is SystemMessageItemViewHolder -> {
                getItem(position)
                    .let { it as? ChatItemEntity.Message }
                    ?.also { item -> vh.onBind(item, payloads) }
            }
            else -> {}
        }
    }

    /**
     * Picks a badge color by testing the extension against each MimeTypeUtils predicate in order,
     * so the first predicate that accepts it wins. Images and videos share one color, and a null
     * or unmatched extension is gray. An empty extension goes through every predicate and ends
     * gray unless one of them accepts it. The color resource is resolved through ContextCompat
     * into a color int, ready for ColorStateList.valueOf.
     */
    private fun getFileColor(context: Context, fileExtension: String?): Int {
        val color = when {
            fileExtension == null -> R.color.tm_gray_50
            MimeTypeUtils.isPdfFile(fileExtension) -> R.color.tm_red_50
            MimeTypeUtils.isTextFile(fileExtension) -> R.color.colorAzureRadiance
            MimeTypeUtils.isExcellFile(fileExtension) -> R.color.tm_green_60
            MimeTypeUtils.isImageFile(fileExtension) -> R.color.tm_yellow_50
            MimeTypeUtils.isVideoFile(fileExtension) -> R.color.tm_yellow_50
            MimeTypeUtils.isAudioFile(fileExtension) -> R.color.tm_blue
            MimeTypeUtils.isCompressedFile(fileExtension) -> R.color.tm_purple_dark
            else -> R.color.tm_gray_50
        }

        return ContextCompat.getColor(context, color)
    }

    /**
     * Shows the empty placeholder layout; there is nothing to bind into it.
     */
    class EmptyItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Draws the day label above a group of messages. Header payloads never list a type, so the
     * TIME check below is always true and each bind redraws the text.
     */
    class DateHeaderItemViewHolder(private val binding: CellMessengerDateHeaderViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ChatItemEntity.DateHeader, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.TIME)) {
                val timeFormatted = StringBuilder()
                val locale =
                    TomatoApp.getInstance().session.localeService.getAppLocale()
                        .let(::Locale)
                // The Calendar only hands the instant to DateUtils; getFullDateFormatted below
                // receives the raw timestamp directly.
                val calendarMessageTime = Calendar.getInstance().apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    timeInMillis = item.timestamp
                }
                // A daysDiff of 0 adds the localized TODAY as a prefix, 1 adds YESTERDAY, and any
                // other value adds nothing, leaving only the full date. A timestamp from yesterday
                // reads as YESTERDAY, then ", ", then the date formatted in the app locale.
                val dateDiff = DateUtils.getDateDiff(calendarMessageTime.time)
                when {
                    dateDiff.daysDiff == 0 -> timeFormatted.append(itemView.context.getString(R.string.TODAY))
                    dateDiff.daysDiff == 1 -> timeFormatted.append(itemView.context.getString(R.string.YESTERDAY))
                }
                // The separator follows a prefix only, so a plain date has no leading comma.
                if (timeFormatted.isNotEmpty()) {
                    timeFormatted.append(", ")
                }
                timeFormatted.append(getFullDateFormatted(locale, item.timestamp))

                binding.dateHeaderTextView.text = timeFormatted.toString()
            }
        }
    }

    /**
     * Incoming message row with text only; it draws the sender name, the time, the edited mark and
     * the thread spacing.
     */
    inner class IncomingMessageViewHolder(private val binding: CellMessengerIncomingMessageViewBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are attached once per holder and find their row at click time through
         * bindingAdapterPosition, so a recycled holder always reports the row it shows now. While
         * the holder has no adapter position, getOrNull returns null and no callback fires.
         */
        init {
            binding.bodyTextView.movementMethod = NoLongClickMovementMethod()
            binding.bodyTextView.setOnClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onClick?.invoke(it) } }
            // Returning true consumes the long press, so a click does not follow it.
            binding.bodyTextView.setOnLongClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onLongClick?.invoke(it) }; true }
            binding.messageContentView.setOnClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onClick?.invoke(it) } }
            binding.messageContentView.setOnLongClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onLongClick?.invoke(it) }; true }
        }

        fun onBind(item: ChatItemEntity.Message, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.BODY)) {
                // Linkify runs after the text is set because it scans the current text. Setting
                // new text on a rebind drops the link spans left from the previous message.
                binding.bodyTextView.text = item.message.text
                Linkify.addLinks(binding.bodyTextView, Linkify.ALL)
            }

            // The edited mark is removed with GONE, not hidden, so an unedited message takes no
            // space for it.
            if (payloads.isNeedToUpdate(PayloadType.IS_EDITED)) {
                binding.editedView.visibility = if (item.message.isEdited) View.VISIBLE else View.GONE
            }

            if (payloads.isNeedToUpdate(PayloadType.SENDER)) {
                binding.userNameTextView.text = item.message.sender.name
            }

            if (payloads.isNeedToUpdate(PayloadType.TIME)) {
                // Times are formatted with the app's own locale setting, not the device locale.
                val currentLanguage = TomatoApp.getInstance().session.localeService.getAppLocale()

                val locale = Locale(currentLanguage)
                binding.timeTextView.text = getTimeFormatted(locale, item.message.timestamp)
            }

            // A message that both starts and ends its thread, such as a lone message, shows the
            // top space, the tail and the bottom space. A message in the middle of a thread shows
            // none of them.
            if (payloads.isNeedToUpdate(PayloadType.POSITION_IN_THREAD)) {
                binding.topSpaceView.visibility = if (item.isStartOfThread) View.VISIBLE else View.GONE
                binding.tailView.visibility = if (item.isEndOfThread) View.VISIBLE else View.GONE
                binding.bottomSpaceView.visibility = if (item.isEndOfThread) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Incoming message whose first file has an image extension; both clicks and long presses
     * report a message reduced to that one file.
     */
    inner class IncomingMediaMessageViewHolder(private val binding: CellMessengerIncomingMessageMediaViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Sends onMediaClick a copy of the message whose file list holds only its first file,
            // the one this cell shows. If the message has no file, return@let yields null and the
            // elvis return leaves without calling the callback.
            fun onContentClick() {
                val isNeedNotifyResult = (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return@let null)) }

                onMediaClick?.invoke(isNeedNotifyResult ?: return)
            }

            // Reduces the message the same way for long presses. Here the bare return leaves
            // onContentLongClick entirely when there is no first file, so onLongClick is not
            // called.
            fun onContentLongClick() {
                (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return)) }
                    ?.also { onLongClick?.invoke(it) }
            }

            // The bubble and the image card use the same two handlers, so either area responds.
            binding.messageContentView.setOnClickListener { onContentClick() }
            binding.messageContentView.setOnLongClickListener { onContentLongClick(); true }
            binding.imageCardView.setOnClickListener { onContentClick() }
            binding.imageCardView.setOnLongClickListener { onContentLongClick(); true }
        }

        fun onBind(item: ChatItemEntity.Message, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.FILE_STATE)) {
                // File state: 1 - available, 2 - uploading, 3 - downloading, 4 - failed
                val state = item.message.files?.getOrNull(0)?.state ?: MessengerMessageFile.State.DEFAULT

                // Any state other than DEFAULT shows the progress bar and the operation icon,
                // including a failed file in this incoming cell.
                val isOperation = state != MessengerMessageFile.State.DEFAULT
                binding.operationProgressBar.visibility = if (isOperation) View.VISIBLE else View.GONE
                binding.fileOperationImageView.visibility = if (isOperation) View.VISIBLE else View.GONE

                // Gray is the fallback tint; each handled branch replaces it before the tint is
                // applied below.
                var fileColor = R.color.tm_gray_40

                // For states outside these three branches, the state icon and label keep whatever
                // an earlier bind of this holder set; only the tint goes back to gray.
                when(state) {
                    2 -> run {
                        if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                        binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                        binding.fileStateTextView.text = itemView.context.getString(R.string.UPLOADING)
                        fileColor = R.color.tm_green_50
                    }
                    3 -> run {
                        if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                        binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                        binding.fileStateTextView.text = itemView.context.getString(R.string.DOWNLOADING)
                        fileColor = R.color.tm_green_50
                    }
                    1 -> run {
                        // A file counts as downloaded when it has a uri. That picks the green
                        // check and DOWNLOADED; otherwise the cell shows a gray down arrow and
                        // DOWNLOAD.
                        val uri = item.message.files?.getOrNull(0)?.uri
                        val isDownloaded = uri != null

                        if (isDownloaded) {
                            fileColor = R.color.tm_green_50
                        } else {
                            fileColor = R.color.tm_gray_40
                        }

                        binding.fileStateImageView.setImageResource(if (isDownloaded) R.drawable.ic_apply else R.drawable.ic_arrow_downward_24)
                        binding.fileStateTextView.text = if (isDownloaded) itemView.context.getString(R.string.DOWNLOADED) else itemView.context.getString(R.string.DOWNLOAD)
                    }
                    else -> {}
                }

                // One resolved color tints both the state label and the state icon, so the two
                // always match.
                val fileColorResult = ContextCompat.getColor(itemView.context, fileColor)
                binding.fileStateTextView.setTextColor(fileColorResult)
                ImageViewCompat.setImageTintList(binding.fileStateImageView, ColorStateList.valueOf(fileColorResult))

            }

            // The preview request carries only the first file's fileName; unlike the outgoing
            // media cell, no local uri is passed.
            if (payloads.isNeedToUpdate(PayloadType.FILES)) {
                val file = item.message.files?.getOrNull(0)

                binding.fileNameTextView.text = file?.name

                ImageLoader(
                    MediaObject(fileName = file?.fileName),
                    R.drawable.no_photo
                )
                    .loadIntoImageView(
                        parentView = itemView,
                        imageView = binding.imageView
                    )
            }

            // A missing length counts as 0 and shows as 0.00 Kb.
            if (payloads.isNeedToUpdate(PayloadType.FILE_SIZE)) {
                binding.fileSizeTextView.text = getStringSizeLengthFile(item.message.files?.getOrNull(0)?.length.orZero())
            }

            if (payloads.isNeedToUpdate(PayloadType.SENDER)) {
                binding.userNameTextView.text = item.message.sender.name
            }

            if (payloads.isNeedToUpdate(PayloadType.TIME)) {
                val currentLanguage = TomatoApp.getInstance().session.localeService.getAppLocale()

                val locale = Locale(currentLanguage)
                binding.timeTextView.text = getTimeFormatted(locale, item.message.timestamp)
            }

            if (payloads.isNeedToUpdate(PayloadType.POSITION_IN_THREAD)) {
                binding.topSpaceView.visibility = if (item.isStartOfThread) View.VISIBLE else View.GONE
                binding.bottomSpaceView.visibility = if (item.isEndOfThread) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Incoming message whose first file is not an image. It shows the name, an extension badge,
     * the size and the transfer state, and only the bubble responds to clicks.
     */
    inner class IncomingFileMessageViewHolder(private val binding: CellMessengerIncomingMessageFileViewBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            fun onContentClick() {
                val isNeedNotifyResult = (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return@let null)) }

                onMediaClick?.invoke(isNeedNotifyResult ?: return)
            }

            fun onContentLongClick() {
                (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return)) }
                    ?.also { onLongClick?.invoke(it) }
            }

            binding.messageContentView.setOnClickListener { onContentClick() }
            binding.messageContentView.setOnLongClickListener { onContentLongClick(); true }
        }

        /**
         * Draws the same state, size, sender, time and spacing sections as the incoming media
         * cell; only FILES differs, drawing a name and extension badge instead of a preview.
         */
        fun onBind(item: ChatItemEntity.Message, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.FILE_STATE)) {
                val state = item.message.files?.getOrNull(0)?.state ?: MessengerMessageFile.State.DEFAULT

                val isOperation = state != MessengerMessageFile.State.DEFAULT
                binding.operationProgressBar.visibility = if (isOperation) View.VISIBLE else View.GONE
                binding.fileOperationImageView.visibility = if (isOperation) View.VISIBLE else View.GONE

                var fileColor = R.color.tm_gray_40

                when(state) {
                    2 -> run {
                        if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                        binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                        binding.fileStateTextView.text = itemView.context.getString(R.string.UPLOADING)
                        fileColor = R.color.tm_green_50
                    }
                    3 -> run {
                        if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                        binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                        binding.fileStateTextView.text = itemView.context.getString(R.string.DOWNLOADING)
                        fileColor = R.color.tm_green_50
                    }
                    1 -> run {
                        val uri = item.message.files?.getOrNull(0)?.uri
                        val isDownloaded = uri != null

                        if (isDownloaded) {
                            fileColor = R.color.tm_green_50
                        } else {
                            fileColor = R.color.tm_gray_40
                        }

                        binding.fileStateImageView.setImageResource(if (isDownloaded) R.drawable.ic_apply else R.drawable.ic_arrow_downward_24)
                        binding.fileStateTextView.text = if (isDownloaded) itemView.context.getString(R.string.DOWNLOADED) else itemView.context.getString(R.string.DOWNLOAD)
                    }
                    else -> {}
                }

                val fileColorResult = ContextCompat.getColor(itemView.context, fileColor)
                binding.fileStateTextView.setTextColor(fileColorResult)
                ImageViewCompat.setImageTintList(binding.fileStateImageView, ColorStateList.valueOf(fileColorResult))

            }

            // An empty or missing name hides the name line, but the extension badge is still
            // drawn.
            if (payloads.isNeedToUpdate(PayloadType.FILES)) {
                val fileName = item.message.files?.getOrNull(0)?.name ?: ""
                val fileExtension = MimeTypeUtils.getExtension(fileName).orEmpty()

                binding.fileNameTextView.apply {
                    visibility = if (fileName.isNotEmpty()) View.VISIBLE else View.GONE
                    text = fileName
                }

                binding.fileExtensionTextView.apply {
                    this.backgroundTintList =
                        ColorStateList.valueOf(getFileColor(itemView.context, fileExtension))
                    // When getExtension gives null or empty, the badge shows the localized FILE
                    // word in lower case, using the device default locale rather than the app
                    // locale.
                    text = if (fileExtension.isEmpty()) {
                        itemView.context.getString(R.string.FILE).lowercase(Locale.getDefault())
                    } else {
                        fileExtension
                    }
                }
            }

            if (payloads.isNeedToUpdate(PayloadType.FILE_SIZE)) {
                binding.fileSizeTextView.text = getStringSizeLengthFile(item.message.files?.getOrNull(0)?.length.orZero())
            }

            if (payloads.isNeedToUpdate(PayloadType.SENDER)) {
                binding.userNameTextView.text = item.message.sender.name
            }

            if (payloads.isNeedToUpdate(PayloadType.TIME)) {
                val currentLanguage = TomatoApp.getInstance().session.localeService.getAppLocale()

                val locale = Locale(currentLanguage)
                binding.timeTextView.text = getTimeFormatted(locale, item.message.timestamp)
            }

            if (payloads.isNeedToUpdate(PayloadType.POSITION_IN_THREAD)) {
                binding.topSpaceView.visibility = if (item.isStartOfThread) View.VISIBLE else View.GONE
                binding.bottomSpaceView.visibility = if (item.isEndOfThread) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Outgoing message row with text only. It adds the send-state indicators and draws no sender
     * line, so SENDER payloads have no effect on it.
     */
    inner class OutgoingMessageViewHolder(private val binding: CellMessengerOutgoingMessageViewBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Gives code that holds only this view holder access to the enclosing adapter.
         */
        val adapter: MessengerGroupChatListAdapter get() = this@MessengerGroupChatListAdapter

        init {
            binding.bodyTextView.movementMethod = NoLongClickMovementMethod()
            binding.bodyTextView.setOnClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onClick?.invoke(it) } }
            binding.bodyTextView.setOnLongClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onLongClick?.invoke(it) }; true }
            binding.messageContentView.setOnClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onClick?.invoke(it) } }
            binding.messageContentView.setOnLongClickListener { (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message?.let { onLongClick?.invoke(it) }; true }
        }

        fun onBind(item: ChatItemEntity.Message, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.MESSAGE_STATE)) {
                // Message state: 1 - sending, 2 - failed
                val isSending = item.message.state == MessengerMessage.State.SENDING

                // The sending and failed indicators are separate views; a message in neither state
                // hides both.
                binding.messageSendingProgressBar.visibility = if (isSending) View.VISIBLE else View.GONE

                val isFailed = item.message.state == MessengerMessage.State.FAILED
                binding.failedStateImageView.visibility = if (isFailed) View.VISIBLE else View.GONE
                binding.failedStateTextView.visibility = if (isFailed) View.VISIBLE else View.GONE
            }

            if (payloads.isNeedToUpdate(PayloadType.BODY)) {
                binding.bodyTextView.text = item.message.text
                Linkify.addLinks(binding.bodyTextView, Linkify.ALL)
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_EDITED)) {
                binding.editedView.visibility = if (item.message.isEdited) View.VISIBLE else View.GONE
            }

            if (payloads.isNeedToUpdate(PayloadType.TIME)) {
                val currentLanguage = TomatoApp.getInstance().session.localeService.getAppLocale()

                val locale = Locale(currentLanguage)
                binding.timeTextView.text = getTimeFormatted(locale, item.message.timestamp)
            }

            if (payloads.isNeedToUpdate(PayloadType.POSITION_IN_THREAD)) {
                binding.topSpaceView.visibility = if (item.isStartOfThread) View.VISIBLE else View.GONE
                binding.tailView.visibility = if (item.isEndOfThread) View.VISIBLE else View.GONE
                binding.bottomSpaceView.visibility = if (item.isEndOfThread) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Outgoing image message. Its state area combines the message's send state with the first
     * file's transfer state.
     */
    inner class OutgoingMediaMessageViewHolder(private val binding: CellMessengerOutgoingMessageMediaViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            fun onContentClick() {
                val isNeedNotifyResult = (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return@let null)) }

                onMediaClick?.invoke(isNeedNotifyResult ?: return)
            }

            fun onContentLongClick() {
                (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return)) }
                    ?.also { onLongClick?.invoke(it) }
            }

            binding.messageContentView.setOnClickListener { onContentClick() }
            binding.messageContentView.setOnLongClickListener { onContentLongClick(); true }
            binding.imageCardView.setOnClickListener { onContentClick() }
            binding.imageCardView.setOnLongClickListener { onContentLongClick(); true }
        }

        fun onBind(item: ChatItemEntity.Message, payloads: PayloadsHolder) {
            // Both inner blocks write into the shared fileColor and the same state views, and they
            // run in this order, so the file-state block can override what the message-state block
            // set. getChangePayload always lists both types together, so on partial binds both
            // blocks run.
            if (payloads.isNeedToUpdate(PayloadType.MESSAGE_STATE) || payloads.isNeedToUpdate(PayloadType.FILE_STATE)) {
                var fileColor = R.color.tm_gray_40

                val isSending = item.message.state == MessengerMessage.State.SENDING
                val isFailed = item.message.state == MessengerMessage.State.FAILED

                if (payloads.isNeedToUpdate(PayloadType.MESSAGE_STATE)) {
                    binding.sendingProgressBar.visibility = if (isSending) View.VISIBLE else View.GONE

                    // A failed message turns the state area red. When the file itself has failed,
                    // the icon and label are left to the file-state branch below.
                    if (isFailed) {
                        fileColor = R.color.tm_red_50

                        val state = item.message.files?.getOrNull(0)?.state ?: MessengerMessageFile.State.DEFAULT
                        val isFailedFile = state == MessengerMessageFile.State.FAILED

                        if (!isFailedFile) {
                            binding.fileStateImageView.setImageResource(R.drawable.ic_apply)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.FAILED)
                        }
                    }
                }

                if (payloads.isNeedToUpdate(PayloadType.FILE_STATE)) {
                    val state = item.message.files?.getOrNull(0)?.state ?: MessengerMessageFile.State.DEFAULT

                    // Unlike the incoming cells, a failed file shows no progress bar and no
                    // operation icon here.
                    val isOperation = state != MessengerMessageFile.State.DEFAULT
                            && state != MessengerMessageFile.State.FAILED
                    binding.operationProgressBar.visibility = if (isOperation) View.VISIBLE else View.GONE
                    binding.fileOperationImageView.visibility = if (isOperation) View.VISIBLE else View.GONE

                    // Failed message with the file in the available branch: the message block sets
                    // red, the check icon and FAILED, and return@run leaves only this run lambda,
                    // so red and FAILED stay. A failed file gets the up arrow, FAILED and red from
                    // the last branch. An uploading file turns the area green with UPLOADING even
                    // if the message failed.
                    when(state) {
                        2 -> run {
                            if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                            binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.UPLOADING)
                            fileColor = R.color.tm_green_50
                        }
                        3 -> run {
                            if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                            binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.DOWNLOADING)
                            fileColor = R.color.tm_green_50
                        }
                        1 -> run {
                            if (isFailed) return@run

                            val uri = item.message.files?.getOrNull(0)?.uri
                            val isDownloaded = uri != null

                            if (isDownloaded) {
                                fileColor = R.color.tm_green_50
                            } else {
                                fileColor = R.color.tm_gray_40
                            }

                            binding.fileStateImageView.setImageResource(if (isDownloaded) R.drawable.ic_apply else R.drawable.ic_arrow_downward_24)
                            binding.fileStateTextView.text = if (isDownloaded) itemView.context.getString(R.string.DOWNLOADED) else itemView.context.getString(R.string.DOWNLOAD)
                        }
                        4 -> run {
                            binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.FAILED)
                            fileColor = R.color.tm_red_50
                        }
                    }
                }

                val fileColorResult = ContextCompat.getColor(itemView.context, fileColor)
                binding.fileStateTextView.setTextColor(fileColorResult)
                ImageViewCompat.setImageTintList(binding.fileStateImageView, ColorStateList.valueOf(fileColorResult))
            }

            // The local file serves as the preview only when the file is not downloading and its
            // uri wraps into a File that exists on disk; Uri.fromFile then turns it into a file
            // Uri. Otherwise only fileName reaches ImageLoader.
            if (payloads.isNeedToUpdate(PayloadType.FILES)) {
                val file = item.message.files?.getOrNull(0)
                val uri = file
                    ?.takeIf { it.state != MessengerMessageFile.State.DOWNLOADING }
                    ?.uri
                    ?.let(::File)
                    ?.takeIf { it.exists() }
                    ?.let { Uri.fromFile(it) }

                binding.fileNameTextView.text = file?.name

                ImageLoader(
                    MediaObject(fileName = file?.fileName, uri = uri),
                    R.drawable.no_photo
                )
                    .loadIntoImageView(
                        parentView = itemView,
                        imageView = binding.imageView
                    )
            }

            // A missing length counts as 0 and shows as 0.00 Kb.
            if (payloads.isNeedToUpdate(PayloadType.FILE_SIZE)) {
                binding.fileSizeTextView.text = getStringSizeLengthFile(item.message.files?.getOrNull(0)?.length.orZero())
            }

            if (payloads.isNeedToUpdate(PayloadType.TIME)) {
                val currentLanguage = TomatoApp.getInstance().session.localeService.getAppLocale()

                val locale = Locale(currentLanguage)
                binding.timeTextView.text = getTimeFormatted(locale, item.message.timestamp)
            }

            if (payloads.isNeedToUpdate(PayloadType.POSITION_IN_THREAD)) {
                binding.topSpaceView.visibility = if (item.isStartOfThread) View.VISIBLE else View.GONE
                binding.bottomSpaceView.visibility = if (item.isEndOfThread) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Outgoing message whose first file is not an image. Its state handling matches the outgoing
     * media cell; its name and badge match the incoming file cell.
     */
    inner class OutgoingFileMessageViewHolder(private val binding: CellMessengerOutgoingMessageFileViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            fun onContentClick() {
                val isNeedNotifyResult = (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return@let null)) }

                onMediaClick?.invoke(isNeedNotifyResult ?: return)
            }

            fun onContentLongClick() {
                (currentList.getOrNull(bindingAdapterPosition) as? ChatItemEntity.Message)?.message
                    ?.let { it.copy(files = listOf(it.files?.getOrNull(0) ?: return)) }
                    ?.also { onLongClick?.invoke(it) }
            }

            binding.messageContentView.setOnClickListener { onContentClick() }
            binding.messageContentView.setOnLongClickListener { onContentLongClick(); true }
        }

        fun onBind(item: ChatItemEntity.Message, payloads: PayloadsHolder) {
            // Renders the combined message and file state the same way as the outgoing media cell,
            // in the same order, so the file-state block has the last word on color, icon and
            // label.
            if (payloads.isNeedToUpdate(PayloadType.MESSAGE_STATE) || payloads.isNeedToUpdate(PayloadType.FILE_STATE)) {
                var fileColor = R.color.tm_gray_40

                val isSending = item.message.state == MessengerMessage.State.SENDING
                val isFailed = item.message.state == MessengerMessage.State.FAILED

                if (payloads.isNeedToUpdate(PayloadType.MESSAGE_STATE)) {
                    binding.sendingProgressBar.visibility = if (isSending) View.VISIBLE else View.GONE

                    if (isFailed) {
                        fileColor = R.color.tm_red_50

                        val state = item.message.files?.getOrNull(0)?.state ?: MessengerMessageFile.State.DEFAULT
                        val isFailedFile = state == MessengerMessageFile.State.FAILED

                        if (!isFailedFile) {
                            binding.fileStateImageView.setImageResource(R.drawable.ic_apply)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.FAILED)
                        }
                    }
                }

                if (payloads.isNeedToUpdate(PayloadType.FILE_STATE)) {
                    val state = item.message.files?.getOrNull(0)?.state
                        ?: MessengerMessageFile.State.DEFAULT

                    val isOperation =
                        state != MessengerMessageFile.State.DEFAULT
                                && state != MessengerMessageFile.State.FAILED
                    binding.operationProgressBar.visibility =
                        if (isOperation) View.VISIBLE else View.GONE
                    binding.fileOperationImageView.visibility =
                        if (isOperation) View.VISIBLE else View.GONE

                    when(state) {
                        2 -> run {
                            if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                            binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.UPLOADING)
                            fileColor = R.color.tm_green_50
                        }
                        3 -> run {
                            if (isOperation) binding.fileOperationImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                            binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_downward_24)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.DOWNLOADING)
                            fileColor = R.color.tm_green_50
                        }
                        1 -> run {
                            // return@run exits only the run lambda, keeping the red FAILED look
                            // the message-state block set.
                            if (isFailed) return@run

                            val uri = item.message.files?.getOrNull(0)?.uri
                            val isDownloaded = uri != null

                            if (isDownloaded) {
                                fileColor = R.color.tm_green_50
                            } else {
                                fileColor = R.color.tm_gray_40
                            }

                            binding.fileStateImageView.setImageResource(
                                if (isDownloaded) R.drawable.ic_apply else R.drawable.ic_arrow_downward_24)
                            binding.fileStateTextView.text = if (isDownloaded) {
                                itemView.context.getString(R.string.DOWNLOADED)
                            } else {
                                itemView.context.getString(R.string.DOWNLOAD)
                            }

                        }
                        4 -> run {
                            binding.fileStateImageView.setImageResource(R.drawable.ic_arrow_upward_24)
                            binding.fileStateTextView.text = itemView.context.getString(R.string.FAILED)
                            fileColor = R.color.tm_red_50
                        }
                    }
                }

                val fileColorResult = ContextCompat.getColor(itemView.context, fileColor)
                binding.fileStateTextView.setTextColor(fileColorResult)
                ImageViewCompat.setImageTintList(binding.fileStateImageView, ColorStateList.valueOf(fileColorResult))

            }

            if (payloads.isNeedToUpdate(PayloadType.FILES)) {
                val fileName = item.message.files?.getOrNull(0)?.name ?: ""
                val fileExtension = MimeTypeUtils.getExtension(fileName).orEmpty()

                binding.fileNameTextView.apply {
                    visibility = if (fileName.isNotEmpty()) View.VISIBLE else View.GONE
                    text = fileName
                }

                binding.fileExtensionTextView.apply {
                    this.backgroundTintList =
                        ColorStateList.valueOf(getFileColor(itemView.context, fileExtension))
                    // With no extension, the badge shows the localized FILE word, lower-cased with
                    // the device default locale.
                    text = if (fileExtension.isEmpty()) {
                        itemView.context.getString(R.string.FILE).lowercase(Locale.getDefault())
                    } else {
                        fileExtension
                    }
                }
            }

            if (payloads.isNeedToUpdate(PayloadType.FILE_SIZE)) {
                binding.fileSizeTextView.text =
                    getStringSizeLengthFile(
                        item.message.files?.getOrNull(0)?.length.orZero())
            }

            if (payloads.isNeedToUpdate(PayloadType.TIME)) {
                val currentLanguage =
                    TomatoApp.getInstance().session.localeService.getAppLocale()

                val locale = Locale(currentLanguage)
                binding.timeTextView.text = getTimeFormatted(locale, item.message.timestamp)
            }

            if (payloads.isNeedToUpdate(PayloadType.POSITION_IN_THREAD)) {
                binding.topSpaceView.visibility =
                    if (item.isStartOfThread) View.VISIBLE else View.GONE
                binding.bottomSpaceView.visibility =
                    if (item.isEndOfThread) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * System messages draw only their text and attach no listeners, so the adapter callbacks never
     * fire for them.
     */
    inner class SystemMessageItemViewHolder(private val binding: CellMessengerSystemMessageViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ChatItemEntity.Message, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.BODY)) {
                binding.titleTextView.text = item.message.text
            }
        }
    }

    /**
     * Fallback row for view types not matched in onCreateViewHolder; nothing is bound into it.
     */
    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Formats a byte count in binary units with two decimals: below 1024 squared as Kb, below 1024
     * cubed as Mb, below 1024 to the fourth as Gb. 1536 gives 1.50 Kb, 500 gives 0.49 Kb, and
     * 5242880 gives 5.00 Mb. Sizes from 1024 to the fourth up return an empty string.
     * DecimalFormat uses the default locale's symbols, so the decimal separator may be a comma.
     */
    fun getStringSizeLengthFile(size: Long): String {
        val df = DecimalFormat("0.00")
        val sizeKb = 1024.0f
        val sizeMb = sizeKb * sizeKb
        val sizeGb = sizeMb * sizeKb
        val sizeTerra = sizeGb * sizeKb
        /**
         * Float arithmetic keeps the divisions fractional; very large sizes lose precision, but
         * only two decimals are shown.
         */
        val sizeFloat = size.toFloat()
        return when {
            sizeFloat < sizeMb -> df.format(sizeFloat / sizeKb) + " Kb"
            sizeFloat < sizeGb -> df.format(sizeFloat / sizeMb) + " Mb"
            sizeFloat < sizeTerra -> df.format(sizeFloat / sizeGb) + " Gb"
            else -> ""
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<ChatItemEntity>() {

        /**
         * Rows of different classes are never the same item. Any two empty rows match, headers are
         * keyed by timestamp, and messages by id together with direction type. A message whose
         * messageType changes is therefore removed and inserted rather than updated. The final
         * throw is reached only by a ChatItemEntity subclass not listed here.
         */
        override fun areItemsTheSame(oldItem: ChatItemEntity, newItem: ChatItemEntity): Boolean {
            return oldItem::class == newItem::class
                    && if (oldItem is ChatItemEntity.Empty) {
                true
            } else if (oldItem is ChatItemEntity.DateHeader) {
                oldItem.timestamp == (newItem as? ChatItemEntity.DateHeader)?.timestamp
            } else if (oldItem is ChatItemEntity.Message) {
                oldItem.message.id == (newItem as? ChatItemEntity.Message)?.message?.id
                        && oldItem.messageType == (newItem as? ChatItemEntity.Message)?.messageType
            } else {
                throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Headers compare only their timestamp, which is already their identity, so a header is
         * never reported as changed. Messages use equality on the whole row, so any differing
         * field triggers a change, even one getChangePayload does not check.
         */
        override fun areContentsTheSame(oldItem: ChatItemEntity, newItem: ChatItemEntity): Boolean {
            return oldItem::class == newItem::class
                    && if (oldItem is ChatItemEntity.Empty) {
                true
            } else if (oldItem is ChatItemEntity.DateHeader) {
                oldItem.timestamp == (newItem as? ChatItemEntity.DateHeader)?.timestamp
            } else if (oldItem is ChatItemEntity.Message) {
                oldItem == newItem
            } else {
                throw NoWhenBranchMatchedException()
            }
        }

        /**
         * DiffUtil calls this only for pairs that are the same item with different contents. Each
         * differing part of a message adds the PayloadType of the section that shows it.
         * Duplicates are harmless because isNeedToUpdate only tests membership. When nothing
         * checked differs, as for headers or a change in an unchecked field, the empty list makes
         * the holder redraw everything.
         */
        override fun getChangePayload(oldItem: ChatItemEntity, newItem: ChatItemEntity): Any? {
            val diff = mutableListOf<PayloadType>()
            if (oldItem::class == newItem::class) {
                if (oldItem is ChatItemEntity.DateHeader) {
                    val header = newItem as? ChatItemEntity.DateHeader
                } else if (oldItem is ChatItemEntity.Message && newItem is ChatItemEntity.Message) {
                    // The outgoing file cells draw their state views from both states, so a change
                    // of either one redraws both.
                    if (oldItem.message.state != newItem.message.state) {
                        // A send-state change also lists FILE_STATE because the outgoing file
                        // cells draw their state area from both states.
                        diff.add(PayloadType.MESSAGE_STATE)
                        diff.add(PayloadType.FILE_STATE)
                    }
                    if (oldItem.message.text != newItem.message.text) {
                        diff.add(PayloadType.BODY)
                    }
                    // The whole first file is compared, so a change in its state or length also
                    // lists FILES and reloads the preview, name and badge.
                    if (oldItem.message.files?.getOrNull(0) != newItem.message.files?.getOrNull(0)) {
                        diff.add(PayloadType.FILES)
                    }
                    if (oldItem.message.files?.getOrNull(0)?.length != newItem.message.files?.getOrNull(0)?.length) {
                        diff.add(PayloadType.FILE_SIZE)
                    }
                    // Follows the same pairing as the message-state check. A row whose message
                    // state and file state both change carries each type twice.
                    if (oldItem.message.files?.getOrNull(0)?.state != newItem.message.files?.getOrNull(0)?.state) {
                        diff.add(PayloadType.FILE_STATE)
                        diff.add(PayloadType.MESSAGE_STATE)
                    }
                    if (oldItem.message.isEdited != newItem.message.isEdited) {
                        diff.add(PayloadType.IS_EDITED)
                    }
                    // The sender is compared as a whole object; only the incoming cells draw it.
                    if (oldItem.message.sender != newItem.message.sender) {
                        diff.add(PayloadType.SENDER)
                    }
                    // A changed timestamp redraws only the time label; it does not move the row,
                    // since identity uses the id.
                    if (oldItem.message.timestamp != newItem.message.timestamp) {
                        diff.add(PayloadType.TIME)
                    }
                    // Either flag changing redraws the top space, the tail and the bottom space
                    // together.
                    if (oldItem.isStartOfThread != newItem.isStartOfThread
                        || oldItem.isEndOfThread != newItem.isEndOfThread
                    ) {
                        diff.add(PayloadType.POSITION_IN_THREAD)
                    }
                }
            }

            // Always returns a holder, never null, so a changed row always reaches the
            // partial-bind path in onBindViewHolder.
            return PayloadsHolder(diff)
        }
    }

    /**
     * An empty list means no specific change is known, so every section is redrawn. The full bind
     * relies on this through bindHolder's default argument.
     */
    class PayloadsHolder(val items: List<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType) = items.isEmpty() || payloadType in items
    }

    /**
     * Each value names one section of the holders' onBind methods. A holder that does not draw a
     * section never checks its type, as with SENDER on outgoing rows or BODY on the file cells.
     */
    enum class PayloadType {
        MESSAGE_STATE,
        BODY,
        FILES,
        FILE_SIZE,
        FILE_STATE,
        SENDER,
        TIME,
        IS_EDITED,
        POSITION_IN_THREAD
    }
}
