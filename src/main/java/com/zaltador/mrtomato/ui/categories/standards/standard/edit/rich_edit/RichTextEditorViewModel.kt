/*
 * Edits a rich-text description as an ordered list of entries, each either an HTML text block or a
 * media item, and keeps the HTML, the entries, the media count and the pending media lists in
 * SavedStateHandle. When no saved entry list exists, parseDescription splits the HTML from
 * "KEY_RICH_TEXT" into entries on a background stream. _descriptionMediator interleaves those
 * entries with add rows, and the UI observes the result through onDescriptionChangedEvent. Text is
 * inserted at once, while adding media stores the target position, asks the UI to pick a file, and
 * lets uploadFile insert the uploaded object there. onApply turns the entries back into HTML and
 * emits it together with the media-to-add and media-to-remove lists.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.entity.StandardDescriptionEditEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.data.RichEditorResult
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.ShowMediaBundle
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orDefault
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable
import java.io.File
import java.net.URI
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class RichTextEditorViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Holds the source HTML for parseDescription; it is an empty string when the key was never
     * set.
     */
    private val _htmText: MutableLiveData<String> = handle.getLiveData("KEY_RICH_TEXT", "")
    private val _mediaItemsCount: MutableLiveData<Int> = handle.getLiveData("KEY_MEDIA_COUNT", 0)
    private val _descriptionItems: MediatorLiveData<List<StandardDescriptionEditEntity>> =
        MediatorLiveData<List<StandardDescriptionEditEntity>>().apply {
            // Both branches read the saved entry list under the same key; the second branch also
            // passes an explicit null initial value.
            val items = if (_htmText.value?.isEmpty().orFalse()) {
                handle.getLiveData<List<StandardDescriptionEditEntity>?>("KEY_RICH_TEXT_ITEMS")
            } else {
                handle.getLiveData<List<StandardDescriptionEditEntity>?>(
                    "KEY_RICH_TEXT_ITEMS",
                    null
                )
            }

            // The first lambda copies the saved list into this mediator, and the second writes the
            // mediator's value back to the saved-state LiveData, so edits made through
            // _descriptionItems stay persisted.
            addSource(
                source = items,
                onSourceChanged = { value = it },
                onMediatorChanged = { source -> source.value = value }
            )

            // Parses only while no entry list exists, so a restored or edited list is never
            // replaced by a fresh parse of the original HTML; a failed parse leaves the value
            // null, and a later HTML change parses again.
            addSource(_htmText.distinctUntilChanged()) {
                if (value == null) {
                    parseDescription(it)
                }
            }
        }

    /**
     * Builds the list the screen shows, rebuilt whenever the entries or the media count change.
     */
    private val _descriptionMediator =
        object : MediatorLiveData<List<StandardDescriptionEditEntity>>() {
            // Interleaves the entries with rows that offer to insert text or media
            fun update() {
                val items = mutableListOf<StandardDescriptionEditEntity>()
                val builtItems = _descriptionItems.value.orEmpty()
                // The media limit is checked once per rebuild, so every add row in one list offers
                // media alike.
                val canAddMediaItem = _mediaItemsCount.value.orZero() < MAX_MEDIA_ITEMS_COUNT
                val firstValue = builtItems.firstOrNull()
                // The leading row offers text only when the first entry is not text, which keeps
                // two text blocks from being placed next to each other through this row.
                val addItem = StandardDescriptionEditEntity.AddItem(
                    id = 0,
                    canAddText = firstValue !is StandardDescriptionEditEntity.RichHtmlTextItem,
                    canAddMedia = canAddMediaItem
                )

                items.add(addItem)
                builtItems.forEachIndexed { index, item ->
                    items.add(item)

                    // Example: entries [Text, Media] with 3 media give [Add(0, text=false), Text,
                    // Add(1, text=false), Media, Add(2, text=true)]. At the limit, the row after a
                    // text entry is dropped, because it could offer nothing.
                    if (item !is StandardDescriptionEditEntity.RichHtmlTextItem || canAddMediaItem) {
                        // Its id equals the index in _descriptionItems right after this entry,
                        // which is the position onAddItem and the upload path insert at.
                        val addItem1 = StandardDescriptionEditEntity.AddItem(
                            id = index + 1,
                            canAddText = item !is StandardDescriptionEditEntity.RichHtmlTextItem,
                            canAddMedia = canAddMediaItem
                        )
                        items.add(addItem1)
                    }
                }

                value = items
            }
        }.apply {
            addSource(_descriptionItems.distinctUntilChanged()) {
                update()
            }

            addSource(_mediaItemsCount.distinctUntilChanged()) {
                update()
            }
        }

    /**
     * Collects media uploaded in this session, wrapped in Optional and synced with saved state in
     * the same way as the entry list.
     */
    private val _mediaToAdd: MediatorLiveData<Optional<List<MediaObject>>> =
        MediatorLiveData<Optional<List<MediaObject>>>().apply {
            val value = handle.getLiveData<List<MediaObject>>("KEY_MEDIA_TO_ADD")
            addSource(
                source = value,
                onSourceChanged = { this.value = it.asOptional() },
                onMediatorChanged = { source -> source.value = this.getOptionalValue() }
            )
        }

    /**
     * Collects media whose entries were removed, with the same Optional wrapping and saved-state
     * sync.
     */
    private val _mediaToRemove: MediatorLiveData<Optional<List<MediaObject>>> =
        MediatorLiveData<Optional<List<MediaObject>>>().apply {
            val value = handle.getLiveData<List<MediaObject>>("KEY_MEDIA_TO_REMOVE")
            addSource(
                source = value,
                onSourceChanged = { this.value = it.asOptional() },
                onMediatorChanged = { source -> source.value = this.getOptionalValue() }
            )
        }

    /**
     * Starts at -1. uploadFile inserts only when the stored value differs from Int.NO_ITEM, and it
     * resets the value after use.
     */
    private val _positionToAddItem: MutableLiveData<Int> =
        handle.getLiveData("KEY_POSITION_TO_INSERT", -1)

    private val _savingResultState: MutableLiveData<LoadingState> = MutableLiveData()
    private val _sendResultAndExit: EventMutableLiveData<RichEditorResult> = EventMutableLiveData()
    private val _uriToUpload: MutableLiveData<Uri> = MutableLiveData()
    private val _uploadingState: MutableLiveData<LoadingState> = MutableLiveData()
    private val _onSelectImageAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _onSelectVideoAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _onShowMediaItemsAction: EventMutableLiveData<ShowMediaBundle> =
        EventMutableLiveData()

    /**
     * Carries the limit value so the UI can report it.
     */
    private val _onMaxMediaItemsCountReached: EventMutableLiveData<Int> = EventMutableLiveData()

    /**
     * Each distinct list is delivered wrapped in a new Event.
     */
    val onDescriptionChangedEvent: LiveData<Event<List<StandardDescriptionEditEntity>>> =
        _descriptionMediator.distinctUntilChanged().map { Event(it, true) }
    val onSelectImageEvent: EventLiveDataVoid = _onSelectImageAction.asEventLiveData()
    val onSelectVideoEvent: EventLiveDataVoid = _onSelectVideoAction.asEventLiveData()
    val uploadingMediaState: LiveData<LoadingState> = _uploadingState.asLiveData()
    val onShowMediaEvent: EventLiveData<ShowMediaBundle> = _onShowMediaItemsAction.asEventLiveData()

    val onMaxMediaItemsCountReachedEvent: EventLiveData<Int> =
        _onMaxMediaItemsCountReached.asEventLiveData()

    val sendResultAndExit: EventLiveData<RichEditorResult> = _sendResultAndExit.asEventLiveData()

    /**
     * Looks up the text entry by id and replaces it with a copy holding the new HTML; a missing id
     * or unchanged HTML leaves the list untouched and emits nothing.
     */
    fun onHtmlChanged(id: Int, data: String) {
        _descriptionItems.value?.let { items ->
            items.indexOfFirstAndExecute(
                predicate = { it is StandardDescriptionEditEntity.RichHtmlTextItem && it.id == id },
                execution = { index, item ->

                    if (item is StandardDescriptionEditEntity.RichHtmlTextItem) {
                        if (item.html != data) {
                            Logger.logDebugMessage("RICH old = ${item.html}")
                            Logger.logDebugMessage("RICH new = $data")

                            // Assigns a new list instead of mutating the old one, so
                            // distinctUntilChanged downstream sees a different value and the
                            // display rebuilds.
                            _descriptionItems.value = items.toMutableList().apply {
                                set(index, item.copy(html = data))
                            }
                        }
                    }
                }
            )
        }
    }

    fun showMediaItem(mediaObject: MediaObject) {
        // Shows the single object as a one-item bundle opened at index 0.
        _onShowMediaItemsAction.call(ShowMediaBundle(listOf(mediaObject), 0))
    }

    fun onAddItem(position: Int, type: Int) {
        // The position is stored for every type because the media branches need it later in
        // uploadFile; the text branch clears it again right away.
        _positionToAddItem.value = position
        when (type) {
            // text
            StandardDescriptionEditEntity.AddItem.ActionType.TEXT -> {
                _positionToAddItem.value = Int.NO_ITEM
                // After insertion, every text and media entry is renumbered so its id equals its
                // index. For example, adding text at 1 in [Text(0), Media(1)] gives [Text(0),
                // Text(1), Media(2)], which keeps ids unique for onHtmlChanged and onRemoveItem.
                _descriptionItems.value =
                    _descriptionItems.value.orEmpty().toMutableList()
                        .apply {
                            add(position, StandardDescriptionEditEntity.RichHtmlTextItem(0, ""))
                        }.mapIndexed { index, item ->
                            when (item) {
                                is StandardDescriptionEditEntity.MediaItem -> {
                                    item.copy(id = index)
                                }

                                is StandardDescriptionEditEntity.RichHtmlTextItem -> {
                                    item.copy(id = index)
                                }

                                else -> item
                            }
                        }
            }
            // image
            StandardDescriptionEditEntity.AddItem.ActionType.IMAGE -> {
                // The count only counts media already inserted, so a pick that is still uploading
                // is not included.
                if (_mediaItemsCount.value.orZero() < MAX_MEDIA_ITEMS_COUNT) {
                    _onSelectImageAction.call()
                } else {
                    _onMaxMediaItemsCountReached.call(MAX_MEDIA_ITEMS_COUNT)
                }
            }
            // video
            StandardDescriptionEditEntity.AddItem.ActionType.VIDEO -> {
                if (_mediaItemsCount.value.orZero() < MAX_MEDIA_ITEMS_COUNT) {
                    _onSelectVideoAction.call()
                } else {
                    _onMaxMediaItemsCountReached.call(MAX_MEDIA_ITEMS_COUNT)
                }
            }
        }
    }

    /**
     * Matches by id alone. Removal does not renumber, so later ids can have gaps but stay unique
     * until the next insert renumbers them.
     */
    fun onRemoveItem(item: StandardDescriptionEditEntity) {
        _descriptionItems.value?.let { items ->
            items.indexOfFirstAndExecute(
                predicate = { it.id == item.id },
                execution = { index, foundItem ->
                    if (foundItem is StandardDescriptionEditEntity.MediaItem) {
                        // A media entry is dropped from _mediaToAdd by file name if it was
                        // uploaded in this session, and it is appended to _mediaToRemove in either
                        // case.
                        foundItem.media.let { media ->
                            _mediaToAdd.getOptionalValue()?.let { mediaList ->
                                mediaList.indexOfFirstAndExecute(
                                    predicate = { media1 ->
                                        media1.fileName == media.fileName
                                    }
                                ) { mediaIndex, _ ->
                                    _mediaToAdd.value = mediaList
                                        .toMutableList()
                                        .apply { removeAt(mediaIndex) }.asOptional()
                                }
                            }

                            _mediaToRemove.value = _mediaToRemove.getOptionalValue().orEmpty()
                                .toMutableList()
                                .apply { add(media) }.asOptional()

                            // Lowers the count so the add rows and the limit check allow media
                            // again.
                            _mediaItemsCount.value = _mediaItemsCount.value.orZero() - 1
                        }
                    }

                    _descriptionItems.value = items.toMutableList()
                        .apply { removeAt(index) }

                }
            )
        }
    }

    /**
     * A null uri is stored but starts no upload.
     */
    fun onPhotoSelected(uri: Uri?) {
        _uriToUpload.value = uri
        if (uri != null) {
            uploadFile(uri)
        }
    }

    fun onVideoSelected(uri: Uri?) {
        _uriToUpload.value = uri
        if (uri != null) {
            uploadFile(uri)
        }
    }

    private fun uploadFile(uri: Uri) {
        // Marks the upload as running before the request starts, so the UI can show progress while
        // it waits.
        _uploadingState.value = LoadingState.RUNNING

        val disposable = RxHelper.safeSubscribeIO(
            session.filesService.uploadFile(uri)
                .map { it.value?.let { it1 -> MediaObject.mapper.fromEntity(it1) }.asOptional() },
            { optional ->
                optional.value?.let { mediaObject ->
                    val position = _positionToAddItem.value.orDefault(Int.NO_ITEM)
                    // Without a stored position the uploaded object is discarded, but the state
                    // still becomes SUCCESS below.
                    if (position != Int.NO_ITEM) {
                        // Cleared first so a later result cannot reuse the same slot.
                        _positionToAddItem.value = Int.NO_ITEM

                        _mediaToAdd.value =
                            _mediaToAdd.getOptionalValue().orEmpty().toMutableList()
                                .apply { add(mediaObject) }.asOptional()
                        // Uploading a file with the same name as one removed earlier takes it off
                        // the removal list.
                        _mediaToRemove.getOptionalValue()?.let { mediaList ->
                            mediaList.indexOfFirstAndExecute(
                                predicate = { media -> media.fileName == mediaObject.fileName }
                            ) { index, _ ->
                                _mediaToRemove.value = mediaList
                                    .toMutableList()
                                    .apply { removeAt(index) }.asOptional()
                            }
                        }

                        // Inserts at the stored position and renumbers ids to indices, the same
                        // way as text insertion in onAddItem.
                        _descriptionItems.value =
                            _descriptionItems.value.orEmpty().toMutableList()
                                .apply {
                                    add(
                                        position,
                                        StandardDescriptionEditEntity.MediaItem(
                                            0,
                                            mediaObject
                                        )
                                    )
                                }.mapIndexed { index, item ->
                                    when (item) {
                                        is StandardDescriptionEditEntity.MediaItem -> {
                                            item.copy(id = index)
                                        }

                                        is StandardDescriptionEditEntity.RichHtmlTextItem -> {
                                            item.copy(id = index)
                                        }

                                        else -> item
                                    }
                                }

                        _mediaItemsCount.value = _mediaItemsCount.value.orZero() + 1
                    }
                }

                // Set after any successful response, including one with no media value.
                _uploadingState.value = LoadingState.SUCCESS
            },
            {
                _uploadingState.value = LoadingState.ERROR(it)
            }
        )
        // Ties the subscription to the view model's lifetime so it is disposed on destroy.
        unsubscribeOnDestroy(disposable)
    }

    fun onApply() {
        // Concatenates the entries in list order without separators; add rows are ignored because
        // only text and media types are matched.
        val description: StringBuilder = StringBuilder()
        _descriptionItems.value?.forEach { item ->
            if (item is StandardDescriptionEditEntity.RichHtmlTextItem) {
                // Text is wrapped in a paragraph unless it already has both paragraph tags.
                description.append(addParagraphTag(item.html))
            } else if (item is StandardDescriptionEditEntity.MediaItem) {
                // Media without a file name is left out of the HTML.
                item.media.fileName?.let {
                    if (item.media.isVideo()) {
                        description.append(getHtmlVideoElement(it))
                    } else {
                        description.append(getHtmlImageElement(it))
                    }
                }
            }
        }

        // The media lists are null when they were never set.
        _sendResultAndExit.call(
            RichEditorResult(
                html = description.toString(),
                mediaToAdd = _mediaToAdd.getOptionalValue(),
                mediaToRemove = _mediaToRemove.getOptionalValue()
            )
        )
    }

    /**
     * Splits the HTML at top-level img and video tags, building alternating text and media entries
     * with ids that count up from 0.
     */
    private fun parseDescription(description: String?) {
        // The parse runs inside fromCallable, so it only happens when safeSubscribeIO subscribes.
        val stream = Observable.fromCallable {
            val items = mutableListOf<StandardDescriptionEditEntity>()
            description?.let { htmlDescription ->
                if (htmlDescription.trim().isNotEmpty()) {
                    val document: Document? = Jsoup.parse(htmlDescription)
                    document?.let {
                        val tags = mutableListOf<Element>()

                        // Only direct children of body are collected, so an image nested inside a
                        // paragraph stays part of the text.
                        document.body()?.let { body ->
                            body.children().forEach { tag ->
                                when (tag.tag().name) {
                                    "img", "video" -> tags.add(tag)
                                }
                            }
                        }

                        // With no top-level media, the whole HTML becomes one text entry with id
                        // 0.
                        if (tags.isEmpty()) {
                            items.add(
                                StandardDescriptionEditEntity.RichHtmlTextItem(0, htmlDescription)
                            )
                        } else {
                            var startIndex = 0
                            var itemId = 0
                            tags.forEach { tag ->
                                val tagText = tag.toString()
                                // The serialized tag is searched for in the original string,
                                // ignoring case, starting after the previous match. For example,
                                // with "<p>Hi</p>" followed by an image tag found at offset 9,
                                // "<p>Hi</p>" becomes Text(0) and the image becomes Media(1).
                                val textPosition =
                                    htmlDescription.indexOf(tagText, startIndex, true)
                                // A tag whose serialized text is not found stays inside the
                                // surrounding text entry.
                                if (textPosition < 0) return@forEach
                                // Text between two adjacent tags is emitted only when it is
                                // non-empty.
                                if (textPosition > startIndex) {
                                    items.add(
                                        StandardDescriptionEditEntity.RichHtmlTextItem(
                                            itemId,
                                            html = htmlDescription.substring(
                                                startIndex,
                                                textPosition
                                            )
                                        )
                                    )
                                    itemId++
                                }

                                // Moves past the tag so the next search and the trailing text
                                // start after it.
                                startIndex = textPosition + tagText.length
                                val src = tag.attr("src")
                                // attr returns an empty string when src is absent, so such a tag
                                // yields no media entry.
                                if (src != null && src.isNotEmpty()) {
                                    try {
                                        val uri = Uri.parse(src)
                                        // Jsoup's attr() decodes the &amp; written by
                                        // getHtmlImageElement, so
                                        // "/api/Images/GetImage?filename=a.jpg&amp;width=300&amp;height=200"
                                        // gives "a.jpg" here; a src without that parameter, such
                                        // as "/uploads/clip.mp4", falls back to the last path
                                        // segment, "clip.mp4".
                                        val filename = if (uri.queryParameterNames?.contains("filename")
                                                .orFalse()
                                        ) {
                                            uri.getQueryParameter("filename")
                                        } else {
                                            // URI parsing can throw on an invalid src; the catch
                                            // below then skips that tag.
                                            File(URI(src).path).name
                                        }

                                        filename?.let { fileName ->
                                            items.add(
                                                StandardDescriptionEditEntity.MediaItem(
                                                    itemId,
                                                    media = MediaObject(
                                                        fileName = fileName,
                                                        mimeType = MimeTypeUtils.getMimeTypeByFilePath(
                                                            src
                                                        )
                                                    )
                                                )
                                            )
                                            itemId++
                                        }
                                    } catch (ex: Throwable) {
                                        // a source that can't be parsed is skipped
                                    }
                                }
                            }

                            // Any text after the last matched tag becomes the final entry; when
                            // the last tag ends the string, nothing is added.
                            if (startIndex < htmlDescription.length) {
                                items.add(
                                    StandardDescriptionEditEntity.RichHtmlTextItem(
                                        itemId,
                                        html = htmlDescription.substring(
                                            startIndex,
                                            htmlDescription.length
                                        )
                                    )
                                )
                            } else {}
                        }
                    }
                }
            }
            return@fromCallable items
        }

        // Publishes the parsed list as the entry list, which also writes it back to saved state
        // through the mediator link.
        val disposable = RxHelper.safeSubscribeIO(
            stream.map { Optional(it) },
            {
                _descriptionItems.value = it.value
            },
            {
                // parsing errors are ignored
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    companion object {
        /**
         * Caps how many media entries the add rows and onAddItem allow.
         */
        private const val MAX_MEDIA_ITEMS_COUNT = 20

        /**
         * Example: "Hi" gives "<p>Hi</p>", "<P>a</P>" is returned unchanged because the check
         * ignores case, "<p>a" gives "<p><p>a</p>", and an empty string stays empty.
         */
        fun addParagraphTag(string: String): String {
            return if (string.isNotEmpty() &&
                (!string.contains("<p>", true) || !string.contains("</p>", true))
            ) {
                "<p>$string</p>"
            } else {
                string
            }
        }

        /**
         * Puts the file name into the filename query parameter, where parseDescription reads it
         * back; the name itself is not escaped.
         */
        fun getHtmlImageElement(fileName: String): String {
            return "<img src=\"/api/Images/GetImage?filename=$fileName&amp;width=300&amp;height=200\" width=\"300px\">"
        }

        /**
         * Puts the file under /uploads/, whose last path segment parseDescription takes back as
         * the file name.
         */
        fun getHtmlVideoElement(fileName: String): String {
            return "<video src=\"/uploads/$fileName\" width=\"300px\" controls=\"\"></video>"
        }

    }
}
