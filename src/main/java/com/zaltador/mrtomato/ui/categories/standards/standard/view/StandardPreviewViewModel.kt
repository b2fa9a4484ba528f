/*
 * Drives a screen that previews one standard item and can step through a list of item ids. It
 * reads its arguments from the SavedStateHandle, loads the item from the cache or the network
 * through one stream, and splits the item's HTML description into text blocks and media blocks on
 * an IO thread. Loaded data flows from _standardId through loadItem into _standardItem, then into
 * _standardItemMediator, which parseItemText fills. In parallel, the id list and the current id
 * feed the next-item mediators, which combine with permissions, the practice flag and quiz
 * availability into one button bundle. Screen actions (edit, practice, media, materials) leave as
 * one-shot events.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.view

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.IntQuestionType
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.Quiz
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialBundle
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.common.EditCategoryItemBundle
import com.zaltador.mrtomato.ui.categories.common.PracticeNextViewBundle
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemPreviewBundle
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardDescriptionPreviewEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardPreviewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.IntButtonState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.ShowMediaBundle
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.makeNonClickableLinksOfHtmlClickable
import com.zaltador.mrtomato.utils.orDefault
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable
import java.io.File
import java.net.URI
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * The handle supplies the navigation arguments and stores the media page position, so the position
 * survives process recreation.
 */
class StandardPreviewViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    companion object {
        /**
         * Serves as the SavedStateHandle key for _mediaItemPosition. Because it is public, other
         * code can address the same entry.
         */
        const val KEY_MEDIA_ITEM_POSITION = "KEY_MEDIA_ITEM_POSITION"
    }

    /**
     * Read once and never updated. It scopes every service call and every permission lookup in
     * this class.
     */
    private val categoryId = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
    /**
     * Kept as live data because loadNextItem replaces it, and the next-item state and the quiz
     * check react to the change.
     */
    private val _standardId = handle.getLiveData<Int>("KEY_ITEM_ID", Int.NO_ITEM)
    private val _previewItemsIds = handle.getLiveData("KEY_PREVIEW_ITEMS_IDS", emptyList<Int>())
    private val _title = handle.getLiveData<String?>("KEY_ARG_TITLE", null)
    /**
     * Index of the media page currently shown, starting at 0.
     */
    private val _mediaItemPosition = handle.getLiveData(KEY_MEDIA_ITEM_POSITION, 0)

    private val _loadingState = EventMutableLiveData<LoadingState>()
    /**
     * Holds the id that follows the current one in the preview list. Example: items [4, 7, 9] with
     * current id 7 gives index 1, so the next id is 9. Current id 9 is the last index, so the
     * result is Int.NO_ITEM. An empty list also gives Int.NO_ITEM.
     */
    private val _nextItemIdMediator = MediatorLiveData<Int?>().apply {
        fun update() {
            val items = _previewItemsIds.value.orEmpty()
            val currentId = _standardId.value.orDefault(Int.NO_ITEM)

            val nextId = if (items.isEmpty()) Int.NO_ITEM else {
                val index = items.indexOf(currentId)
                val next = when {
                    index == Int.NO_ITEM -> Int.NO_ITEM
                    index == items.lastIndex -> Int.NO_ITEM
                    else -> items[index + 1]
                }
                next
            }
            value = nextId
        }

        // Recomputes when either the current id or the list changes, so both orders of arrival
        // give the same result.
        addSource(_standardId) { update() }
        addSource(_previewItemsIds) { update() }
    }
    /**
     * Maps the current position to a state number. It is 0 when the list is empty or the current
     * id is not in it, 2 when the current id is last, and 1 otherwise. Example: in [4, 7, 9], id 4
     * gives 1 and id 9 gives 2.
     */
    private val _nextItemPreviewState = MediatorLiveData<Int?>().apply {
        fun update() {
            val items = _previewItemsIds.value.orEmpty()
            val currentId = _standardId.value.orDefault(Int.NO_ITEM)
            val state = when {
                items.isEmpty() -> 0
                else -> {
                    val index = items.indexOf(currentId)
                    when {
                        index == Int.NO_ITEM -> 0
                        index == items.lastIndex -> 2
                        else -> 1
                    }
                }
            }
            value = state
        }

        // Listens to the next-id mediator instead of to _standardId directly. That mediator
        // recomputes on every id change, so this state follows each id change too.
        addSource(_nextItemIdMediator) { update() }
        addSource(_previewItemsIds) { update() }
    }
    /**
     * Loads lazily. When the callback fires and no item is held yet, a fetch starts. Later
     * activations reuse the item already held.
     */
    private val _standardItem = MutableLiveDataWithActiveCallback<StandardItemViewEntity> {
        if (it.value == null) {
            loadItem()
        }
    }
    /**
     * When a new item arrives, a saved media position that no longer fits is reset to 0 before
     * parsing. Example: 3 files and a saved position of 5 gives 0. Zero files also gives 0.
     * distinctUntilChanged skips re-parsing when an equal item is set again. The mediator's own
     * value is set later, asynchronously, by parseItemText.
     */
    private val _standardItemMediator = MediatorLiveData<StandardPreviewEntity>().apply {
        addSource(_standardItem.distinctUntilChanged()) { standardItem ->
            val mediaPosition = _mediaItemPosition.value.orZero()
            val mediaCount = _standardItem.value?.mediaFiles?.size.orZero()

            if (mediaCount == 0 || mediaPosition < 0 || mediaCount <= mediaPosition) {
                _mediaItemPosition.value = 0
            }
            parseItemText(standardItem)
        }
    }
    /**
     * Defaults to true when the caller passed no flag.
     */
    internal val _practiceEnabled = handle.getLiveData("KEY_ARG_PRACTICE_ENABLED", true)
    private val _onQuizAction = EventMutableLiveData<QuizBundle>()
    private val _nextItemLoadingState = MutableLiveData<LoadingState>()
    /**
     * Re-reads the permissions from the session each time the callback fires. onSessionDataChanged
     * also refreshes them.
     */
    internal val _itemPermissions = MutableLiveDataWithActiveCallback<ObjectPermission> {
        updatePermissions()
    }
    private val _editItemAction = EventMutableLiveData<EditCategoryItemBundle>()
    private val _showNextItemAction = EventMutableLiveData<StandardItemPreviewBundle>()
    private val _onPermissionsDeniedAction = EventMutableLiveData<PermissionsAccessDeniedError>()
    internal val _onShowMediaItemsAction = EventMutableLiveData<ShowMediaBundle>()
    /**
     * A missing permission object counts as no write access.
     */
    private val _isEditEnabledByPermissions = MediatorLiveData<Boolean>().apply {
        addSource(_itemPermissions) { permission ->
            value = permission?.canWrite.orFalse()
        }
    }
    /**
     * Stays null until the first quiz answer arrives, which holds back the practice/next bundle.
     * It is recomputed for every id, including ids set by loadNextItem.
     */
    internal val _isQuizQuestionAvailableForItem = MediatorLiveData<Boolean?>().apply {
        addSource(_standardId) {
            updateQuiz()
        }
    }
    /**
     * Emits nothing until all four inputs are known. A missing permission object, a null
     * canExecutePractice or a pending quiz check each return early. Example: practice enabled,
     * execution allowed and no quiz questions gives VISIBLE_DISABLED. Practice disabled gives GONE
     * whatever the quiz state. The next button state is the raw number from _nextItemPreviewState.
     */
    private val _practiceNextViewMediator = MediatorLiveData<PracticeNextViewBundle>().apply {
        fun updatePracticeNext() {
            val nextItemState = _nextItemPreviewState.value ?: return
            val practiceEnabled = _practiceEnabled.value ?: return
            val canExecutePractice = _itemPermissions.value?.canExecutePractice ?: return
            val hasQuiz = _isQuizQuestionAvailableForItem.value ?: return

            val practiceState = when {
                practiceEnabled && canExecutePractice -> if (hasQuiz) IntButtonState.VISIBLE_ENABLED else IntButtonState.VISIBLE_DISABLED
                else -> IntButtonState.GONE
            }

            value = PracticeNextViewBundle(
                practiceButtonState = practiceState,
                nextButtonState = nextItemState
            )
        }

        addSource(_practiceEnabled) { updatePracticeNext() }
        addSource(_itemPermissions) { updatePracticeNext() }
        addSource(_isQuizQuestionAvailableForItem) { updatePracticeNext() }
        addSource(_nextItemPreviewState) { updatePracticeNext() }
    }
    /**
     * Carries the selected material together with the practice flag.
     */
    private val _onAdditionalMaterialAction = EventMutableLiveData<AdditionalMaterialBundle>()

    //event actions
    val onPermissionDeniedEvent = _onPermissionsDeniedAction.asEventLiveData()
    val onTitleChangedEvent = _title.map { Event(it, true) }
    val onEditEnabled = _isEditEnabledByPermissions.distinctUntilChanged().map { Event(it, true) }
    val onEditItemEvent = _editItemAction.asEventLiveData()
    val showNextItemAction = _showNextItemAction.asEventLiveData()
    /**
     * Consecutive bundles that are equal are delivered only once.
     */
    val practiceNextViewBundle = _practiceNextViewMediator.distinctUntilChanged()
    val onQuizEvent = _onQuizAction.asEventLiveData()
    val onLoadingStandardItemEvent = _loadingState.asEventLiveData()
    /**
     * Plain live data, so each state is wrapped in an Event here instead of at the source.
     */
    val onLoadingNextMenuItemEvent = _nextItemLoadingState.map { Event(it) }
    val onItemChangedEvent = _standardItemMediator.map { Event(it, true) }
    /**
     * Exposes the saved page position, so the view restores the same page after recreation.
     */
    val onMediaPositionChangedEvent = _mediaItemPosition.asLiveData()
    val onShowMediaEvent = _onShowMediaItemsAction.asEventLiveData()
    val onAdditionalMaterialEvent = _onAdditionalMaterialAction.asEventLiveData()

    /**
     * Refreshing on session changes keeps edit rights and practice visibility in step with the
     * signed-in user's permissions.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * Yields null when the session has no permissions, which turns edit off and blocks the
     * practice/next bundle.
     */
    private fun updatePermissions() {
        _itemPermissions.value = session.sessionData.permissions?.getObjectPermission(Permissions.PermissionType.StandardCategory, categoryId)
    }

    /**
     * Fetches the item for the current _standardId. A success stores the item, which may be null
     * for an empty Optional, and that triggers parsing. parseItemText then signals RUNNING and
     * SUCCESS again for the parse step.
     */
    private fun loadItem() {
        _loadingState.call(LoadingState.RUNNING)
        RxHelper.safeSubscribeIO(
            getStandardItemStream(_standardId.value.orDefault(Int.NO_ITEM)),
            object : RxHelper.RxSubscriber<Optional<StandardItemViewEntity>> {
                override fun func(optionalValue: Optional<StandardItemViewEntity>) {
                    _standardItem.value = optionalValue.value
                    _loadingState.call(LoadingState.SUCCESS)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(error: Throwable) {
                    when (error) {
                        is PermissionsChangedError -> {
                            // Retries only if the new user info still grants read access on this
                            // category. Otherwise, and for UnauthorizedError, the failure is
                            // reported as a read-access denial. Other errors pass through
                            // unchanged.
                            val hasReadAccess = error.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.StandardCategory, categoryId)?.canRead.orFalse()

                            if (hasReadAccess) {
                                loadItem()
                            } else {
                                _loadingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)))
                            }
                        }
                        is UnauthorizedError -> {
                            _loadingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)))
                        }
                        else -> {
                            _loadingState.call(LoadingState.ERROR(error))
                        }
                    }
                }
            }
        )
            .unsubscribeOnDestroy()
    }

    /**
     * Unlike loadItem, this changes _standardId only after the fetch succeeds. A failed fetch
     * leaves the current id and item shown, and progress goes to a separate state.
     */
    private fun loadNextItem() {
        _nextItemLoadingState.value = LoadingState.RUNNING
        // Captured before subscribing, so the id that is fetched is the one stored on success.
        val nextItemId = _nextItemIdMediator.value.orDefault(defaultValue = Int.NO_ITEM)
        RxHelper.safeSubscribeIO(
            getStandardItemStream(nextItemId),
            object : RxHelper.RxSubscriber<Optional<StandardItemViewEntity>> {
                override fun func(optionalValue: Optional<StandardItemViewEntity>) {
                    // The id is set before the item, so the next-id state and the quiz check
                    // already refer to the new item when the item arrives.
                    _standardId.value = nextItemId
                    _standardItem.value = optionalValue.value
                    _nextItemLoadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(error: Throwable) {
                    when (error) {
                        is PermissionsChangedError -> {
                            val hasReadAccess = error.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.StandardCategory, categoryId)?.canRead.orFalse()

                            if (hasReadAccess) {
                                // Recursive retry, as in loadItem, repeated while permissions keep
                                // changing and read access remains.
                                loadNextItem()
                            } else {
                                _nextItemLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                            }
                        }
                        is UnauthorizedError -> {
                            _nextItemLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                        }
                        else -> {
                            _nextItemLoadingState.value = LoadingState.ERROR(error)
                        }
                    }
                }
            }
        )
            .unsubscribeOnDestroy()
    }

    /**
     * Prefers the cache: a non-empty cached Optional is emitted as is, and an empty one falls back
     * to getStandard. switchMap drops a pending network request if the cache emits again. The
     * result is mapped to the view entity, and an empty Optional stays empty.
     */
    private fun getStandardItemStream(itemId: Int): Observable<Optional<StandardItemViewEntity>> {
        return session.standardService.getCachedItem(categoryId, itemId)
            .switchMap { cachedItem ->
                val itemObservable = if (cachedItem.isNotEmpty) {
                    Observable.just(cachedItem)
                } else {
                    session.standardService.getStandard(categoryId, itemId)
                }
                itemObservable
            }.map { optionalItem ->
                val itemValue = optionalItem.value?.let { item ->
                    StandardItemViewEntity.Mapper().fromEntity(item)
                }
                Optional(itemValue)
            }
    }

    /**
     * Writes only on an actual change, avoiding repeated emissions to onMediaPositionChangedEvent.
     * The handle persists the value.
     */
    fun onMediaPagePositionChanged(position: Int) {
        val value = _mediaItemPosition.value
        if (value == null || value != position) {
            _mediaItemPosition.value = position
        }
    }

    /**
     * Does nothing without loaded media. The given mediaPosition goes only to the file on the
     * current page, and every other copy gets 0. Example: page 2 with mediaPosition 1500 gives
     * file 2 the value 1500 and the rest 0.
     */
    fun onShowMediaItems(mediaPosition: Long) {
        if (_standardItem.value == null || _standardItem.value?.mediaFiles == null) {
            return
        }

        val startPosition = _mediaItemPosition.value.orZero()
        _onShowMediaItemsAction.call(
            ShowMediaBundle(
                mediaItems = _standardItem.value?.mediaFiles?.mapIndexed { index, data -> data.copy(mediaPosition = if (index == startPosition) mediaPosition else 0) } ?: emptyList(),
                position = startPosition
            )
        )
    }

    /**
     * Opens the media list at the index of the file whose fileName equals the object's, as chosen
     * by indexOfFirstAndExecute.
     */
    fun showMediaItem(mediaObject: MediaObject) {
        _standardItem.value ?: return
        val mediaFiles = _standardItem.value?.mediaFiles ?: return
        mediaFiles.indexOfFirstAndExecute(predicate = { it.fileName == mediaObject.fileName }) { index, _ ->
            _onShowMediaItemsAction.call(ShowMediaBundle(mediaItems = mediaFiles, position = index))
        }
    }

    /**
     * Asks the quiz service for a quiz scoped to the current item id. The answer is true only when
     * the returned quiz has questions. Any error gives false, so the practice/next bundle can
     * still be emitted.
     */
    private fun updateQuiz() {
        RxHelper.safeSubscribeIO(
            session.quizService.updateQuiz(
                QuizBundle(
                    quizMode = 1,
                    quizType = 1,
                    categoryType = QuestionCategoryType.STANDARD_CATEGORY,
                    customQuestionType = IntQuestionType.ETIQUETTE,
                    categoryId = 0,
                    categoryName = null,
                    menuItemId = 0,
                    menuItemName = null,
                    etiquetteId = _standardId.value.orDefault(Int.NO_ITEM),
                    etiquetteName = null
                )),
            object : RxHelper.RxSubscriber<Optional<Quiz>> {
                override fun func(data: Optional<Quiz>) {
                    _isQuizQuestionAvailableForItem.value = data.value?.allQuestions?.isNotEmpty().orFalse()
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(data: Throwable) {
                    _isQuizQuestionAvailableForItem.value = false
                }
            })
            .unsubscribeOnDestroy()
    }

    /**
     * Ignores taps while a next-item fetch is running, so one tap cannot start two loads.
     */
    fun onPreviewNextItem() {
        if (_nextItemLoadingState.value == LoadingState.RUNNING) {
            return
        }
        loadNextItem()
    }

    /**
     * Does nothing until an item is loaded. The bundle takes the loaded item's own id and title.
     */
    fun onPracticeClick() {
        _standardItem.value?.let { item ->
            _onQuizAction.call(
                QuizBundle(
                    quizMode = 1,
                    quizType = 1,
                    categoryType = QuestionCategoryType.STANDARD_CATEGORY,
                    customQuestionType = IntQuestionType.ETIQUETTE,
                    categoryId = 0,
                    categoryName = null,
                    menuItemId = 0,
                    menuItemName = null,
                    etiquetteId = item.id,
                    etiquetteName = item.title
                )
            )
        }
    }

    /**
     * Only AVAILABLE opens the editor. Any other access type is sent with the denial event so the
     * view can explain the refusal. The decision uses the item's system access level and the ids
     * of its restaurants.
     */
    fun onEdit() {
        _standardItem.value?.let { standard ->
            val systemAccessLevel = standard.systemAccessLevel
            val restaurantsIds = standard.etiquetteRestaurants.orEmpty().map { it.id }

            when (val itemAccessType = session.getItemAccessType(systemAccessLevel, restaurantsIds)) {
                Permissions.IntItemAccessType.AVAILABLE -> {
                    _editItemAction.call(
                        EditCategoryItemBundle(
                            categoryId,
                            _standardId.value.orDefault(Int.NO_ITEM)
                        )
                    )
                }
                else -> {
                    _onPermissionsDeniedAction.call(
                        PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, itemAccessType)
                    )
                }
            }
        }
    }

    /**
     * The edited entity goes through the same distinct-and-parse path as a freshly loaded one.
     */
    fun onItemEdited(menuItem: StandardItemViewEntity?) {
        _standardItem.value = menuItem
    }

    /**
     * A flag that was never set counts as false.
     */
    fun onAdditionalMaterialSelected(material: AdditionalMaterialViewEntity) {
        _onAdditionalMaterialAction.call(AdditionalMaterialBundle(material, _practiceEnabled.value.orFalse()))
    }

    /**
     * Builds the preview entity off the main thread. Only direct children of the body that are img
     * or video tags split the HTML. The text around them stays as HTML blocks, and block ids count
     * up in output order. Example: <p>a</p><img src="/m/f.png"><p>b</p> gives text 0 <p>a</p>,
     * media 1 f.png, then text 2 <p>b</p>.
     */
    private fun parseItemText(standardItem: StandardItemViewEntity) {
        _loadingState.call(LoadingState.RUNNING)
        val stream = Observable.fromCallable {
                val mediaObjects = arrayListOf<MediaObject>()
                standardItem.mediaFiles?.let(mediaObjects::addAll)
                val blocks = arrayListOf<StandardDescriptionPreviewEntity>()
                // Removes target="_blank" attributes, in any letter case, before converting links.
                // A null or blank result produces no description blocks at all.
                standardItem.description?.replace("target=\"_blank\"", "", ignoreCase = true)?.makeNonClickableLinksOfHtmlClickable()?.let { htmlString ->
                    if (htmlString.isNotBlank()) {
                        Jsoup.parse(htmlString)?.let { page ->
                            val mediaElements = arrayListOf<Element>().apply {
                                // Only top-level children are checked, so an image nested inside a
                                // paragraph stays inside that paragraph's text block.
                                page.body()?.children()?.forEach { element ->
                                    if (element.tag().name == "img" || element.tag().name == "video") {
                                        add(element)
                                    }
                                }
                            }

                            // With no media elements, the whole converted HTML becomes a single
                            // text block with id 0.
                            if (mediaElements.isEmpty()) {
                                blocks += StandardDescriptionPreviewEntity.RichHtmlTextItem(0, htmlString)
                            } else {
                                var blockId = 0
                                var htmlPosition = 0

                                mediaElements.forEach { element ->
                                    val elementString = element.toString()
                                    // The search starts at htmlPosition, so identical elements
                                    // match successive occurrences instead of the first one again.
                                    val elementStart = htmlString.indexOf(string = elementString, startIndex = htmlPosition, ignoreCase = true)
                                    // An element whose serialized text is not found stays inside
                                    // the surrounding text block.
                                    if (elementStart < 0) return@forEach

                                    // Adds a text block only when text lies between the previous
                                    // element and this one, so adjacent media produce no empty
                                    // blocks.
                                    if (elementStart > htmlPosition) {
                                        blocks += StandardDescriptionPreviewEntity.RichHtmlTextItem(blockId, htmlString.substring(htmlPosition, elementStart))
                                        blockId++
                                    }

                                    // Advances past the element even when it later yields no media
                                    // block, so the element is left out of the text as well.
                                    htmlPosition = elementStart + elementString.length

                                    //find the media
                                    element.attr("src")?.takeIf { it.isNotEmpty() }?.let { src ->
                                        try {
                                            val uri = Uri.parse(src)
                                            // A filename query parameter wins over the path. For
                                            // example, /get?filename=a.mp4 gives a.mp4, while
                                            // /m/f.png gives f.png.
                                            val filename = if (uri.queryParameterNames?.contains("filename").orFalse()) {
                                                uri.getQueryParameter("filename")
                                            } else {
                                                File(URI(src).path)?.name
                                            }
                                            filename?.let { filename ->
                                                val mediaObject = mediaObjects.firstOrNull { it.fileName == filename } ?: MediaObject(
                                                    fileName = filename,
                                                    mimeType = MimeTypeUtils.getMimeTypeByFilePath(src)
                                                )

                                                blocks += StandardDescriptionPreviewEntity.MediaItem(blockId, mediaObject)
                                                blockId++
                                            }
                                        } catch (e: Throwable) {
                                        }
                                    }
                                }

                                // Appends any HTML left after the last matched element as the
                                // final text block.
                                if (htmlPosition < htmlString.length) {
                                    blocks += StandardDescriptionPreviewEntity.RichHtmlTextItem(blockId, htmlString.substring(htmlPosition, htmlString.length))
                                }
                            }
                        }
                    }
                }

                // The media list here is a new list with the item's files copied in. Without a
                // description, descriptionItems is empty.
                StandardPreviewEntity(
                    id = standardItem.id,
                    title = standardItem.title,
                    mediaFiles = mediaObjects,
                    descriptionItems = blocks,
                    etiquetteCategory = standardItem.etiquetteCategory,
                    etiquetteRestaurants = standardItem.etiquetteRestaurants,
                    additionalMaterials = standardItem.additionalMaterials,
                )
            }
        RxHelper.safeSubscribeIO(
            stream.map { Optional(it) },
            object : RxHelper.RxSubscriber<Optional<StandardPreviewEntity>> {
                override fun func(data: Optional<StandardPreviewEntity>) {
                    // Publishes the parsed entity, which onItemChangedEvent wraps as an event.
                    _standardItemMediator.value = data.value
                    _loadingState.call(LoadingState.SUCCESS)
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(data: Throwable) {
                    _loadingState.call(LoadingState.ERROR(data))
                }
            })
            .unsubscribeOnDestroy()
    }
}
