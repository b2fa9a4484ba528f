/*
 * Backs a screen that either creates a new standard item in a category or edits an existing one.
 * Title, description HTML, media list and additional materials each live in a MediatorLiveData
 * that reads its starting value from the SavedStateHandle and is seeded from the loaded item. The
 * UI watches Event-wrapped LiveData and calls the on* methods to change that state. Description
 * HTML is parsed in the background into preview items, and edits to those items are written back
 * as HTML by updateDescription, which parses again. Saving checks the title, then calls the edit
 * or the add service depending on whether an item was loaded, and calls save again on a permission
 * change that still grants write access.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.standards.StandardCategorySimple
import com.zaltador.mrtomato.api.dao.standards.StandardItem
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.RichTextEditorViewModel
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardDescriptionPreviewEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.list.adapter.getThumbnailMedia
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.entity.ShowMediaBundle
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.addOneTimeSource
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable

class StandardCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {
    /**
     * The category the item belongs to. It is used as the scope for loading, for permission checks
     * and for both save requests; Int.NO_ITEM is the fallback when the argument is absent.
     */
    private val categoryId = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
    /**
     * Holds Int.NO_ITEM when no item id was passed, which puts the screen in create mode.
     */
    internal val standardId = handle.get<Int>("KEY_ITEM_ID") ?: Int.NO_ITEM

    /**
     * Fixed at construction and only used to choose how the SavedStateHandle LiveData sources are
     * created below.
     */
    private val isEditMode = standardId != Int.NO_ITEM

    /**
     * Shared by loadItem and parseDescription, so both the item load and each description parse
     * report RUNNING, SUCCESS or ERROR through the same stream.
     */
    private val _loadingState = EventMutableLiveData<LoadingState>()

    // an existing item is loaded on first access
    private val _standardItem by lazy {
        // The _title initializer below touches this lazy value, so in edit mode loadItem already
        // starts while the ViewModel is being built. In create mode no value is ever set, so the
        // one-time sources that depend on it never fire.
        MutableLiveData<StandardItemViewEntity?>().also {
            if (standardId != Int.NO_ITEM) {
                loadItem()
            }
        }
    }

    private val _title = MediatorLiveData<String>().apply {
        val titleSource = handle.getLiveData<String>(KEY_TITLE)
        // The equality guard keeps the mediator from re-emitting a title it already holds.
        addSource(
            source = titleSource,
            onSourceChanged = { if (it != value) value = it }
        )
        // Seeds the title from the loaded item; a null item gives a null title.
        addOneTimeSource(_standardItem) { value = it?.title }
    }

    private val _media = MediatorLiveData<Optional<List<MediaObject>>>().apply {
        // In create mode the handle LiveData starts as null when the key is absent; in edit mode
        // it stays unset, so only the loaded item supplies the first list.
        val mediaSource = if (isEditMode)
            handle.getLiveData<List<MediaObject>?>(KEY_MEDIA)
        else handle.getLiveData<List<MediaObject>?>(KEY_MEDIA, null)
        addSource(
            source = mediaSource,
            onSourceChanged = { if (it != value?.value) value = it.asOptional() }
        )
        // A null item or a null media list becomes an empty Optional rather than no value.
        addOneTimeSource(_standardItem) { value = it?.mediaFiles.asOptional() }
    }

    private val _description = MediatorLiveData<String?>().apply {
        val descriptionSource = handle.getLiveData<String>(KEY_DESCRIPTION)
        addSource(
            source = descriptionSource,
            onSourceChanged = { if (it != value) value = it }
        )
        addOneTimeSource(_standardItem) { value = it?.description }
    }

    /**
     * Derived from _description, but onRemoveMedia also writes it directly before rebuilding the
     * HTML.
     */
    internal val _descriptionItems = MediatorLiveData<List<StandardDescriptionPreviewEntity>>().apply {
        val distinctDescription = _description.distinctUntilChanged()
        // Because of distinctUntilChanged, the same HTML is not parsed twice in a row, for example
        // when updateDescription produces an unchanged string.
        addSource(distinctDescription) { parseDescription(it) }
    }
    private fun parseDescription(description: String?) {
        _loadingState.call(LoadingState.RUNNING)
        // The regex splits the HTML into text runs and embedded media. An image is matched by its
        // filename query parameter, which ends at the first & or quote. A video is matched by a
        // src under /uploads/ followed by an empty closing tag. For "a<img
        // src=\"/api/Images/GetImage?filename=p.jpg&amp;width=300\">b" the result is text "a",
        // media "p.jpg", text "b". An empty or null description gives an empty list.
        val stream = Observable.fromCallable {
            // A null description is treated as an empty string, which yields no items.
            val html = description.orEmpty()
            val descriptionItems = mutableListOf<StandardDescriptionPreviewEntity>()
            // Index just past the last consumed match; text between it and the next match becomes
            // a text item.
            var start = 0
            // media is embedded in the html as <img> and <video> elements
            Regex("<img[^>]*filename=([^&\"]+)[^>]*>|<video[^>]*src=\"/uploads/([^\"]+)\"[^>]*>\\s*</video>")
                .findAll(html)
                .forEach { match ->
                    if (match.range.first > start) {
                        // Adjacent media tags, or a tag at the very start, produce no empty text
                        // item between them.
                        descriptionItems.add(
                            StandardDescriptionPreviewEntity.RichHtmlTextItem(html = html.substring(start, match.range.first))
                        )
                    }
                    // Only one alternative of the regex matches, so the other group is empty.
                    // Group 1 is the image filename and group 2 the video path under /uploads/.
                    val fileName = match.groupValues[1].ifEmpty { match.groupValues[2] }
                    descriptionItems.add(StandardDescriptionPreviewEntity.MediaItem(media = MediaObject(fileName = fileName)))
                    // range.last is inclusive, so scanning resumes at the character after the
                    // closing '>'.
                    start = match.range.last + 1
                }
            // Trailing text after the last media tag, or the whole string when there is no tag at
            // all.
            if (start < html.length) {
                descriptionItems.add(StandardDescriptionPreviewEntity.RichHtmlTextItem(html = html.substring(start)))
            }
            descriptionItems
        }
        // The parsed list is delivered through RxHelper on the IO scheduler. The success handler
        // replaces the preview items wholesale and reports SUCCESS.
        val d = RxHelper.safeSubscribeIO(stream.map { it.asOptional() },
            { optional ->
                _descriptionItems.value = optional.value
                _loadingState.call(LoadingState.SUCCESS)
            },
            { throwable ->
                _loadingState.call(LoadingState.ERROR(throwable))
            })
        // Ties the subscription to the ViewModel's lifetime, so a parse still running at teardown
        // is disposed.
        unsubscribeOnDestroy(d)
    }

    /**
     * Same seeding pattern as _media: the handle value or, once, the loaded item's materials, kept
     * as an Optional so null stays distinguishable.
     */
    private val _additionalMaterials = MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>().apply {
        val source = if (isEditMode)
            handle.getLiveData<List<AdditionalMaterialViewEntity>?>(KEY_ADDITIONAL_MATERIALS)
        else handle.getLiveData<List<AdditionalMaterialViewEntity>?>(KEY_ADDITIONAL_MATERIALS, null)
        addSource(
            source = source,
            onSourceChanged = { if (it != value?.value) value = it.asOptional() }
        )
        addOneTimeSource(_standardItem) { value = it?.additionalMaterials.asOptional() }
    }

    private val _onAddMediaAction = EventMutableLiveData<MediaItemsAddBundle>()
    /**
     * Carries the current description HTML and the current number of media items.
     */
    private val _onEditDescriptionAction = EventMutableLiveData<Pair<String?, Int>>()
    /**
     * The first list is the current materials; the second is built by onAdditionalMaterialsEdit
     * from the loaded item.
     */
    private val _onAdditionalMaterialsEditAction =
        EventMutableLiveData<Pair<List<AdditionalMaterialViewEntity>, List<AdditionalMaterialViewEntity>>>()
    internal val _onShowMediaItemsAction = EventMutableLiveData<ShowMediaBundle>()
    private val _savingState = EventMutableLiveData<LoadingState>()
    private val _onResultAction = EventMutableLiveData<StandardItemViewEntity>()

    /**
     * Emits true once an item is loaded and false if the load gave no item; nothing is emitted
     * while no item has been set.
     */
    val isEditModeEvent = _standardItem.map {
        Event(it != null)
    }
    val loadingStateChangedEvent = _loadingState.asEventLiveData()

    val onTitleChangedEvent = _title.distinctUntilChanged().map { Event(it) }
    /**
     * canAddMore compares the count with MAX_MEDIA_ITEMS_COUNT: 19 items gives true, 20 gives
     * false, and no list counts as 0.
     */
    val onMediaChangedEvent = _media.distinctUntilChanged().map {
        Event(
            EditMediaBundle(
                mediaItems = it?.value ?: emptyList(),
                canAddMore = it?.value?.size.orZero() < MAX_MEDIA_ITEMS_COUNT
            )
        )
    }
    val onAddMediaEvent = _onAddMediaAction.asEventLiveData()
    val onShowMediaEvent = _onShowMediaItemsAction.asEventLiveData()
    val onDescriptionChangedEvent = _descriptionItems.distinctUntilChanged().map {
        Event(it)
    }
    val onEditDescriptionEvent = _onEditDescriptionAction.asEventLiveData()
    val onAdditionalMaterialsChangedEvent = _additionalMaterials.distinctUntilChanged().map { Event(it) }
    val onAdditionalMaterialsEditEvent = _onAdditionalMaterialsEditAction.asEventLiveData()
    val savingStateChangedEvent = _savingState.asEventLiveData()
    val onResultEvent = _onResultAction.asEventLiveData()

    internal fun loadItem() {
        // Reads the cache first and falls back to a network request only when the cached Optional
        // is empty; switchMap drops an older request when the cache emits again.
        val observable = session.standardService.getCachedItem(categoryId, standardId).switchMap { cached ->
            if (cached.value != null) {
                Observable.just(cached)
            } else {
                session.standardService.getStandard(categoryId, standardId)
            }
        }
        // RUNNING is reported before subscribing, so the UI shows progress for both cached and
        // remote loads.
        _loadingState.call(LoadingState.RUNNING)
        val d = RxHelper.safeSubscribeIO(
            observable.map { it.value?.let { item -> StandardItemViewEntity.Mapper().fromEntity(item) }.asOptional() },
            { optional ->
                _standardItem.value = optional.value
                _loadingState.call(LoadingState.SUCCESS)
            },
            { fail ->
                if (fail is PermissionsChangedError) {
                    // 2: etiquette category permissions
                    val canRead = fail.userInfo.permissions
                        ?.getObjectPermission(Permissions.PermissionType.StandardCategory, categoryId)
                        ?.canRead.orFalse()
                    // Still readable after a permission change, so the whole load is repeated;
                    // that call reports RUNNING again and registers another subscription.
                    if (canRead) {
                        loadItem()
                    } else {
                        _loadingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)))
                    }
                } else if (fail is UnauthorizedError) {
                    // An unauthorized response is reported to the UI as read access denied rather
                    // than as the raw error.
                    _loadingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)))
                } else {
                    _loadingState.call(LoadingState.ERROR(fail))
                }
            }
        )
        unsubscribeOnDestroy(d)
    }

    fun onTitleChanged(value: String) {
        _title.value = value
    }

    fun onEditDescription() {
        // For example, description "<p>x</p>" with three media items sends ("<p>x</p>", 3); no
        // media list counts as 0.
        _onEditDescriptionAction.call(_description.value to (_media.getOptionalValue() ?: emptyList()).size)
    }

    fun onDescriptionChanged(html: String?, mediaToAdd: List<MediaObject>?, mediaToRemove: List<MediaObject>?) {
        // Setting the HTML re-triggers parsing through the distinct description source.
        _description.value = html
        // Removes the first entry per requested file name and then appends the additions; with [a,
        // b, c], removing b and adding d gives [a, c, d]. Each element in the new list is passed
        // through copy().
        _media.value = (_media.getOptionalValue() ?: emptyList()).toMutableList().apply {
            mediaToRemove?.forEach { media ->
                indexOfFirstAndExecute(
                    predicate = { it.fileName == media.fileName },
                    execution = { index, _ -> removeAt(index) }
                )
            }
            mediaToAdd?.let { addAll(it) }
        }.map { it.copy() }.asOptional()
    }

    fun onSelectPhoto() {
        // allowedItemsCount is the room left under MAX_MEDIA_ITEMS_COUNT; with 18 items it is 2,
        // and with no list it is 20.
        _onAddMediaAction.call(
            MediaItemsAddBundle(
                mediaItems = _media.value?.value ?: emptyList(),
                allowedItemsCount = MAX_MEDIA_ITEMS_COUNT - _media.value?.value?.size.orZero()
            )
        )
    }

    fun onPhotoSelected(uris: List<Uri>?) {
        // A null selection leaves the list alone. New URIs are appended after the current items
        // with no count check here.
        uris?.let {
            _media.value = Optional(_media.value?.value?.map { it.copy() }.orEmpty() + it.map { uri ->
                MediaObject(uri = uri)
            })
        }
    }

    fun onRemoveMedia(position: Int) {
        // Captured before removal, so its file name can still be matched against the description
        // preview items.
        val removedMediaItem = _media.getOptionalValue()?.getOrNull(position)
        _media.value = _media.getOptionalValue()?.toMutableList()
            ?.apply {
                removeAt(position)
            }?.map { it.copy() }
            .asOptional()
        // The first description MediaItem with the same file name is dropped and the HTML is
        // rebuilt. That rebuild writes _description, which then parses the items again.
        _descriptionItems.value?.let { items ->
            items.indexOfFirstAndExecute(
                predicate = { item -> item is StandardDescriptionPreviewEntity.MediaItem && item.media.fileName == removedMediaItem?.fileName },
                execution = { index, _ ->
                    _descriptionItems.value = items.toMutableList().apply { removeAt(index) }
                    updateDescription()
                }
            )
        }
    }

    fun showMediaItem(mediaObject: MediaObject) {
        // Does nothing when there is no media list; when no file name matches, no event is sent.
        val mediaItems = _media.getOptionalValue() ?: return
        mediaItems.indexOfFirstAndExecute(
            predicate = { it.fileName == mediaObject.fileName },
            execution = { index, _ -> _onShowMediaItemsAction.call(ShowMediaBundle(mediaItems, index)) }
        )
    }

    fun onAdditionalMaterialsEdit() {
        val standardItem = _standardItem.value
        // In edit mode the loaded item itself is described as one material entry; its category id
        // falls back to 0 when it has no category.
        val oldItems = if (standardItem != null) {
            listOf(
                AdditionalMaterialViewEntity(
                    type = 2,
                    categoryId = standardItem.etiquetteCategory?.id.orZero(),
                    categoryName = standardItem.etiquetteCategory?.name,
                    id = standardItem.id,
                    name = standardItem.title,
                    image = standardItem.getThumbnailMedia()?.fileName
                )
            )
        } else {
            emptyList()
        }

        _onAdditionalMaterialsEditAction.call(
            (_additionalMaterials.getOptionalValue() ?: emptyList()) to oldItems
        )
    }

    fun onAdditionalMaterialsEdited(items: List<AdditionalMaterialViewEntity>) {
        // Replaces the whole list; the edit screen is expected to return the full selection.
        _additionalMaterials.value = items.asOptional()
    }

    fun onSave() {
        // A save starts only when the last saving state, read with peekContent, passes
        // isNotRunning. This blocks repeated taps while a request is in flight.
        if (_savingState.value?.peekContent().isNotRunning()) {
            save()
        }
    }

    private fun save() {
        // RUNNING is reported before validation, so a failed validation still moves the state on
        // to ERROR and unblocks onSave.
        _savingState.call(LoadingState.RUNNING)
        val validationData = validate()
        if (validationData.isAllValid()) {
            val standardItem = _standardItem.value
            // The branch depends on whether an item was loaded, not on isEditMode; a failed or
            // empty load therefore saves as a new item.
            if (standardItem != null) {
                // edit etiquette item
                val accessType = session.getItemAccessType(
                    standardItem.systemAccessLevel,
                    standardItem.etiquetteRestaurants.orEmpty().map { it.id }
                )
                // Only AVAILABLE allows editing; any other access type is reported with that type
                // attached.
                if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                    val newStandardItem = standardItem.copy().apply {
                        // Trimmed before sending, so "  Menu " is saved as "Menu"; validation
                        // applies the same trim.
                        title = _title.value?.trim().orEmpty()
                        description = _description.value
                        // Only entries passing isFile are kept in the item; entries with a local
                        // URI are sent separately as mediaItems for upload.
                        mediaFiles =
                            _media.value?.value?.filter { it.isFile() }
                        additionalMaterials = _additionalMaterials.getOptionalValue()
                    }
                    val d = RxHelper.safeSubscribeIO(
                        session.standardService.editEtiquetteItem(
                            categoryId = categoryId,
                            item = StandardItemViewEntity.Mapper().toEntity(newStandardItem),
                            mediaItems = _media.value?.value?.filter { it.isLocalUri() }?.mapNotNull { it.uri })
                            .map { it.value?.let { item -> StandardItemViewEntity.Mapper().fromEntity(item) }.asOptional() },
                        { optional ->
                            _savingState.call(LoadingState.SUCCESS)
                            // A SUCCESS with an empty result still ends the RUNNING state but
                            // sends no result event.
                            optional.value?.also { editResult ->
                                _onResultAction.call(editResult)
                            }
                        },
                        { fail ->
                            if (fail is PermissionsChangedError) {
                                val canWrite = fail.userInfo.permissions
                                    ?.getObjectPermission(
                                        Permissions.PermissionType.StandardCategory,
                                        categoryId
                                    )
                                    ?.canWrite.orFalse()
                                if (canWrite) {
                                    // Retrying runs the full save again, including validation and
                                    // a fresh RUNNING state.
                                    save()
                                } else {
                                    _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                                }
                            } else if (fail is UnauthorizedError) {
                                _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                            } else {
                                _savingState.call(LoadingState.ERROR(fail))
                            }
                        }
                    )
                    unsubscribeOnDestroy(d)
                } else {
                    _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessType)))
                }
            } else {
                // add etiquette item
                val newItem = StandardItem().apply {
                    title = _title.value?.trim().orEmpty()
                    description = _description.value
                    mediaFiles =
                        _media.value?.value?.filter { it.isFile() }?.map { MediaObject.mapper.toEntity(it) }
                    etiquetteCategory = StandardCategorySimple(categoryId)
                    etiquetteRestaurants =
                        listOf(RestaurantSimple(session.sessionData.restId, session.sessionData.restName))
                    materialLinks =
                        _additionalMaterials.getOptionalValue()?.map { AdditionalMaterialViewEntity.Mapper().toEntity(it) }
                }
                val d =
                    RxHelper.safeSubscribeIO(
                        session.standardService.addEtiquetteItem(
                            item = newItem,
                            categoryId = categoryId,
                            mediaItems = _media.value?.value?.filter { it.isLocalUri() }?.mapNotNull { it.uri })
                            .map { it.value?.let { item -> StandardItemViewEntity.Mapper().fromEntity(item) }.asOptional() },
                        { optional ->
                            _savingState.call(LoadingState.SUCCESS)
                            optional.value?.also { addResult ->
                                _onResultAction.call(addResult)
                            }
                        },
                        { fail ->
                            if (fail is PermissionsChangedError) {
                                val canWrite = fail.userInfo.permissions
                                    ?.getObjectPermission(
                                        Permissions.PermissionType.StandardCategory,
                                        categoryId
                                    )
                                    ?.canWrite.orFalse()
                                if (canWrite) {
                                    save()
                                } else {
                                    _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                                }
                            } else if (fail is UnauthorizedError) {
                                _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                            } else {
                                _savingState.call(LoadingState.ERROR(fail))
                            }
                        }
                    )
                unsubscribeOnDestroy(d)
            }
        } else {
            _savingState.call(LoadingState.ERROR(ValidationErrors(validationData)))
        }
    }

    /**
     * Text runs are appended verbatim and media tags are regenerated from file names. For example,
     * "a", image p.jpg and "b" give "a", then the image element for p.jpg, then "b". A media item
     * without a file name is dropped, and no items give an empty string.
     */
    internal fun updateDescription() {
        val value = buildString {
            _descriptionItems.value?.forEach { item ->
                when (item) {
                    is StandardDescriptionPreviewEntity.RichHtmlTextItem -> append(item.html)
                    is StandardDescriptionPreviewEntity.MediaItem -> {
                        item.media.fileName?.let {
                            if (item.media.isVideo()) {
                                append(RichTextEditorViewModel.getHtmlVideoElement(it))
                            } else {
                                append(RichTextEditorViewModel.getHtmlImageElement(it))
                            }
                        }
                    }
                }
            }
        }
        _description.value = value
    }

    private fun validate(): ValidationData {
        // Only the title is checked; an empty or whitespace-only title fails with the error type
        // shown below.
        return ValidationData(session.sessionData.chainType).apply {
            // 1: title field, 4: empty value error
            put(
                1,
                if (_title.value.orEmpty().trim().isEmpty()) {
                    ValidationErrorType(4)
                } else {
                    ValidationErrorType.empty()
                }
            )
        }
    }

    companion object {
        /**
         * SavedStateHandle keys that the mediators read their starting values from.
         */
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_ADDITIONAL_MATERIALS = "KEY_ADDITIONAL_MATERIALS"
        private const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        private const val KEY_MEDIA = "KEY_MEDIA"

        /**
         * Upper bound used both for canAddMore and for the picker's allowed count.
         */
        private const val MAX_MEDIA_ITEMS_COUNT = 20

        /**
         * Produces a tag that the image branch of the regex in parseDescription matches, because
         * the filename parameter is followed by "&amp;".
         */
        fun getHtmlImageElement(fileName: String): String =
            "<img src=\"/api/Images/GetImage?filename=${fileName}&amp;width=300&amp;height=200\" width=\"300px\">"

        /**
         * Produces a tag with a src under /uploads/ and an empty closing tag, the form the video
         * branch of the regex in parseDescription matches.
         */
        fun getHtmlVideoElement(fileName: String): String =
            "<video src=\"/uploads/${fileName}\" width=\"300px\" controls=\"\"></video>"
    }
}
