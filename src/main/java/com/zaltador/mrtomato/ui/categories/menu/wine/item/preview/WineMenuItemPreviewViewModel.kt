/*
 * Drives the preview screen for one alcohol menu item of a category. It loads the item, its feed
 * entry and the user's permissions from the Session, and turns them into LiveData that the screen
 * observes. Navigation arguments and restorable UI state come from the SavedStateHandle. The item
 * id stored there is the hub: changing it recomputes the next id in the preview list and reloads
 * the feed entry, and the newly loaded item recomputes the collapsible sections. Raw
 * MutableLiveData sources feed MediatorLiveData objects that combine them, and user actions become
 * calls on EventMutableLiveData. Reactions and comment text pass through Rx PublishSubjects
 * subscribed in init, and every Rx subscription is registered with unsubscribeOnDestroy.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialBundle
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.common.PracticeNextViewBundle
import com.zaltador.mrtomato.ui.categories.menu.common.bundles.EditMenuItemBundle
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedReaction
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.data.IngredientPreviewBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemMenuPreviewState
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemPreviewBundle
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemsShowBundle
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.feed2.entity.CommentsBundle
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.getResultReactionDetails
import com.zaltador.mrtomato.utils.orDefault
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The handle supplies the navigation arguments read below. It also holds the item id, preview id
 * list, media index and section states, so these can be restored with the ViewModel.
 */
class WineMenuItemPreviewViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        /**
         * Keys under which the selected media index and the section expand states are stored in
         * the SavedStateHandle; the other keys are read inline as literals.
         */
        private const val KEY_MEDIA_POSITION = "KEY_MEDIA_POSITION"
        private const val KEY_COLLAPSING_MENU_ITEMS = "KEY_COLLAPSING_MENU_ITEMS"
    }

    /**
     * Missing arguments fall back to the NO_ITEM sentinel. categoryId is passed to every item
     * service call and to every object-permission lookup, so it scopes the whole screen.
     */
    private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
    private val categoryName: String? = handle["KEY_ARG_CATEGORY_NAME"]
    /**
     * A var because loadItem and loadNextItem overwrite it with the loaded item's type, or with
     * AlcoholType.WINE when the result is empty. onEdit passes it on as the edit bundle's item
     * type.
     */
    private var menuItemType = handle.get<Int>("KEY_ALCOHOL_TYPE") ?: Int.NO_ITEM

    /**
     * Backed by the SavedStateHandle, so loadNextItem's write here persists the item being shown.
     * The next-id mediator and the feed reload both observe it.
     */
    internal val _menuItemId = handle.getLiveData<Int>("KEY_ITEM_ID", Int.NO_ITEM)
    internal val _previewItemsIds =
        handle.getLiveData<List<Int>>("KEY_PREVIEW_ITEMS_IDS", emptyList())
    internal val _backTitle: MutableLiveData<String?> =
        handle.getLiveData("KEY_ARG_TITLE", null)
    internal val _isPracticeEnabled = handle.getLiveData("KEY_ARG_PRACTICE_ENABLED", true)
    /**
     * Index of the selected media item, starting at 0; onShowMediaItems reads it to pick which
     * object gets the given mediaPosition.
     */
    private val _mediaPosition = handle.getLiveData(KEY_MEDIA_POSITION, 0)
    internal val _locale = MutableLiveData<String>()
    internal val _currency = MutableLiveData<String>()
    /**
     * Lazy, so getInitialCollapsingMenuItems is used only as the default when the handle has no
     * saved list. A stored list wins, which keeps expand states across recreation.
     */
    internal val _menuState: MutableLiveData<List<AlcoholItemMenuPreviewState>> by lazy {
        handle.getLiveData(KEY_COLLAPSING_MENU_ITEMS, getInitialCollapsingMenuItems())
    }

    private val _loadingState = MutableLiveData<LoadingState>()

    // Id of the item that follows the current one in the preview list
    private val _nextItemIdMediator = object : MediatorLiveData<Int>() {
        // Looks the current id up in the ordered preview list and takes its successor. Example:
        // with ids [4, 7, 9] and current 7, index is 1 and the value is 9. With current 9,
        // getOrNull(3) is null, giving NO_ITEM. A current id absent from the list gives index -1
        // and also NO_ITEM.
        fun update() {
            val ids = _previewItemsIds.value.orEmpty()
            val index = ids.indexOf(_menuItemId.value)
            value = if (index >= 0) ids.getOrNull(index + 1) ?: Int.NO_ITEM else Int.NO_ITEM
        }
    }.apply {
        addSource(_menuItemId) { update() }
        addSource(_previewItemsIds) { update() }
    }

    internal val _nextItemPreviewState = object : MediatorLiveData<Boolean>() {
        fun update() {
            // True only when a real next id exists. A mediator with no value yet counts as
            // NO_ITEM, so this starts as false.
            value = _nextItemIdMediator.value.orDefault(Int.NO_ITEM) != Int.NO_ITEM
        }
    }.apply {
        addSource(_nextItemIdMediator) { update() }
        addSource(_previewItemsIds) { update() }
    }

    /**
     * The callback given to MediatorLiveDataWithActiveCallback calls loadItem only while no item
     * is held, so an item that is already loaded or edited is not fetched again.
     */
    internal val _menuItem: MutableLiveData<AlcoholMenuItemViewEntity> by lazy {
        MediatorLiveDataWithActiveCallback<AlcoholMenuItemViewEntity> {
            if (it.value == null) loadItem()
        }
    }

    private val _nextItemLoadingState = MutableLiveData<LoadingState>()
    internal val _permissions: MutableLiveData<ObjectPermission> by lazy {
        // Unlike the item's callback, this one calls updatePermissions unconditionally, which also
        // re-reads locale and currency.
        MediatorLiveDataWithActiveCallback<ObjectPermission> { updatePermissions() }
    }

    internal val _feedEntity =
        MediatorLiveDataWithActiveCallback<Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>>(
            { if (it.value == null) loadFeedModel() }
        ).apply {
            // The first feed load is left to the callback. This source reloads only once a feed
            // value exists, so moving to another item id replaces the previous item's feed entry.
            // distinctUntilChanged skips a reload when the same id is set again.
            addSource(_menuItemId.distinctUntilChanged()) { if (value != null) loadFeedModel() }
        }

    internal val _feedItemPermissions = MutableLiveData<FeedItemPermissionsViewEntity>()
    /**
     * Starts from EditCommentState.empty; the comment subject and onSendComment update it by
     * copying, so commentBody and state change independently.
     */
    internal val _editCommentState = MutableLiveData(EditCommentState.empty)

    private val _showFeedItemCommentsAction = EventMutableLiveData<CommentsBundle>()
    private val _onShowMediaAction = EventMutableLiveData<MediaItemsShowBundle>()
    private val _onIngredientSelectedAction = EventMutableLiveData<IngredientPreviewBundle>()
    private val _onEditItemAction = EventMutableLiveData<EditMenuItemBundle>()
    private val _onPreviewMenuItemAction = EventMutableLiveData<PreviewMenuItemBundle>()
    private val _onAdditionalMaterialAction = EventMutableLiveData<AdditionalMaterialBundle>()
    private val _onPracticeAction = EventMutableLiveData<QuizBundle>()
    private val _onExitAction = EventMutableLiveDataVoid()
    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()

    internal val _isKeyboardVisible = MutableLiveData(false)
    private val _editEnabledMediator = MediatorLiveData<Boolean>().apply {
        // Edit is enabled only on explicit write permission; a null permission maps to false.
        addSource(_permissions) { value = it?.canWrite.orFalse() }
    }

    private val _practiceNextViewMediator = MediatorLiveData<PracticeNextViewBundle>().apply {
        // A single PracticeNextViewUpdate instance recomputes this mediator's value whenever one
        // of the four sources emits. Each source is deduplicated, so an unchanged value triggers
        // no recompute.
        val update = PracticeNextViewUpdate(this, this@WineMenuItemPreviewViewModel)
        addSource(_isPracticeEnabled.distinctUntilChanged()) { update() }
        addSource(_permissions.distinctUntilChanged()) { update() }
        addSource(_nextItemPreviewState.distinctUntilChanged()) { update() }
        addSource(_isKeyboardVisible.distinctUntilChanged()) { update() }
    }

    private val _headerSettingsMediator = MediatorLiveData<Pair<Boolean, String>>().apply {
        // Emits whether an item is loaded, together with the back title (empty when the title is
        // null). Each source reads the other's current value, so the pair is complete whichever
        // one changes.
        addSource(_menuItem) { value = Pair(it != null, _backTitle.value.orEmpty()) }
        addSource(_backTitle) { value = Pair(_menuItem.value != null, it.orEmpty()) }
    }

    private val _mediaItemsMediator = MediatorLiveData<List<MediaObject>>().apply {
        // The media list follows the item's images. A null item yields a null list, which the
        // public event wraps as an empty Optional.
        addSource(_menuItem) { value = it?.images }
    }

    private val _menuStateMediator =
        MediatorLiveData<List<AlcoholItemMenuPreviewState>>().apply {
            // _menuState is both forwarded here and written by the observer below, so an
            // availability update flows back out through this first source.
            addSource(_menuState) { value = it }
            addSource(
                _menuItem.distinctUntilChanged(),
                object : Observer<AlcoholMenuItemViewEntity?> {
                    // Marks each collapsible section as available only when the item has content for it
                    override fun onChanged(entity: AlcoholMenuItemViewEntity?) {
                        // A null item leaves the current availability untouched, for example while
                        // the item has not loaded yet.
                        if (entity == null) return
                        // Any one populated attribute makes the parameters section available.
                        // alcoholLevel counts for every type except AlcoholType.OTHER_DRINK.
                        // Numeric attributes count only when positive, with null read as zero, so
                        // a sugarType of 0 on its own does not enable the section.
                        val hasParameters =
                            entity.cocktailType.orZero() > 0 ||
                                    entity.cocktailTimeType.orZero() > 0 ||
                                    (entity.alcoholLevel != null && entity.type != AlcoholType.OTHER_DRINK) ||
                                    entity.productionYear.orZero() > 0 ||
                                    entity.sugarType.orZero() > 0 ||
                                    entity.colorType.orZero() > 0 ||
                                    entity.carbonationType.orZero() > 0 ||
                                    entity.ibu.orZero() > 0 ||
                                    entity.gravity.orZero() > 0 ||
                                    entity.wineRegion != null ||
                                    entity.strongAlcoholCountry != null ||
                                    entity.strongAlcoholMethodType.orZero() > 0 ||
                                    entity.aging.orZero() > 0
                        val hasDescription = !entity.description.isNullOrEmpty()
                        val hasIngredients = !entity.ingredients.isNullOrEmpty()
                        val hasRecommendations = !entity.menuItemsPairs.isNullOrEmpty()
                        val hasAdditionalMaterials = !entity.additionalMaterials.isNullOrEmpty()
                        val hasPreparationSteps = !entity.cookingSteps.isNullOrEmpty()
                        val hasPackagingSteps = !entity.packagingSteps.isNullOrEmpty()
                        // Rewrites isAvailable on the existing list and keeps each isExpanded.
                        // Example: an item with only a description and two ingredients marks types
                        // 0 and 1 available and types 2 to 6 unavailable. A type outside 0..6
                        // keeps its value, and if _menuState has no value nothing is written.
                        _menuState.value = _menuState.value?.map { state ->
                            state.copy(
                                isAvailable =
                                when (state.type) {
                                    0 -> hasDescription
                                    1 -> hasIngredients
                                    2 -> hasParameters
                                    3 -> hasRecommendations
                                    4 -> hasAdditionalMaterials
                                    5 -> hasPreparationSteps
                                    6 -> hasPackagingSteps
                                    else -> state.isAvailable
                                }
                            )
                        }
                    }
                })
        }

    private val _menuItemPreviewMediator =
        MediatorLiveData<AlcoholItemPreviewBundle>().apply {
            // Same pattern as the practice mediator: one MenuItemPreviewBundleUpdate recomputes
            // the bundle whenever the item, section states, locale or currency change.
            val update = MenuItemPreviewBundleUpdate(this, this@WineMenuItemPreviewViewModel)
            addSource(_menuItem.distinctUntilChanged()) { update() }
            addSource(_menuStateMediator.distinctUntilChanged()) { update() }
            addSource(_locale.distinctUntilChanged()) { update() }
            addSource(_currency.distinctUntilChanged()) { update() }
        }

    private val _feedItemMediator =
        FeedItemMediator(this, session).apply {
            addSource(_feedEntity.distinctUntilChanged()) { update() }
            addSource(_feedItemPermissions.distinctUntilChanged()) { update() }
            addSource(_editCommentState.distinctUntilChanged()) { update() }
        }

    /**
     * PublishSubjects deliver only to subscribers that already exist, which is why init subscribes
     * to both before any user input can arrive.
     */
    private val feedCommentSubject = PublishSubject.create<String>()
    private val feedReactionSubject = PublishSubject.create<MenuItemFeedReaction>()

    val onHeaderSettingsChanged: LiveData<Pair<Boolean, String>> =
        _headerSettingsMediator.asLiveData()
    /**
     * Deduplicated before wrapping, so a new Event is emitted only when edit availability actually
     * flips.
     */
    val onEditEnabledEvent: LiveData<Event<Boolean>> =
        _editEnabledMediator.distinctUntilChanged().map { Event(it) }
    val practiceNextViewBundle: LiveData<PracticeNextViewBundle> =
        _practiceNextViewMediator.distinctUntilChanged()
    val onMediaItemsChangedEvent: LiveData<Event<Optional<List<MediaObject>>>> =
        _mediaItemsMediator.map { Event(it.asOptional()) }
    val onMediaPositionChangedEvent =
        _mediaPosition.distinctUntilChanged().map { Event(it) }
    val onShowMediaItemsEvent = _onShowMediaAction.asEventLiveData()
    val onPreviewIngredientEvent = _onIngredientSelectedAction.asEventLiveData()
    /**
     * The preview bundle and the feed item are deduplicated before being wrapped in Event, so
     * identical recomputed values from the mediators are not emitted again.
     */
    val onMenuItemModelChangedEvent =
        _menuItemPreviewMediator.distinctUntilChanged().map { Event(it) }
    val onFeedItemChangedEvent = _feedItemMediator.distinctUntilChanged().map { Event(it) }
    val onShowFeedItemCommentsEvent = _showFeedItemCommentsAction.asEventLiveData()
    val onEditItemEvent = _onEditItemAction.asEventLiveData()
    val onPreviewMenuItemEvent = _onPreviewMenuItemAction.asEventLiveData()
    val onAdditionalMaterialEvent = _onAdditionalMaterialAction.asEventLiveData()
    val onPracticeEvent = _onPracticeAction.asEventLiveData()
    /**
     * The two loading streams come from separate sources: loadItem writes the first and
     * loadNextItem the second.
     */
    val onLoadingMenuItemEvent: LiveData<Event<LoadingState>> =
        _loadingState.map { Event(it) }
    val onLoadingNextMenuItemEvent: LiveData<Event<LoadingState>> =
        _nextItemLoadingState.map { Event(it) }
    val onPermissionDeniedEvent: LiveData<Event<PermissionsAccessDeniedError>> =
        _onPermissionDeniedAction.map { Event(it) }
    val onExitEvent = _onExitAction.asEventLiveData()

    init {
        // Subscribed at construction so that no reaction or comment text is pushed into the
        // subjects before a subscriber exists.
        subscribeToFeedReactionChanges()
        subscribeToFeedCommentChanges()
    }

    /**
     * A session change can alter permissions, locale or currency, so all three are re-read here.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    internal fun updatePermissions() {
        // Locale and currency are set even when the session holds no permissions, because the
        // preview bundle depends on them.
        _locale.value = session.sessionData.laugauge
        _currency.value = session.sessionData.currency
        // When the session holds no permissions, the permission LiveData keep their previous
        // values.
        session.sessionData.permissions?.run {
            // The object permission for this category drives edit availability and the
            // practice/next view. Each feed flag is false when the matching UI permission is
            // absent.
            _permissions.value = getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)
            _feedItemPermissions.value = FeedItemPermissionsViewEntity(
                isCanViewComments = getUIPermission(Permissions.PermissionType.Comments)?.canRead.orFalse(),
                isCanEditComments = getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse(),
                isCanViewLikes = getUIPermission(Permissions.PermissionType.FeedItemLike)?.canRead.orFalse(),
                isCanEditLikes = getUIPermission(Permissions.PermissionType.FeedItemLike)?.canWrite.orFalse(),
                isCanViewDisLikes = getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canRead.orFalse(),
                isCanEditDisLikes = getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canWrite.orFalse()
            )
        }
    }

    /**
     * One section state for each type 0 to 6, matching the when in the menu state mediator. Every
     * entry starts with the constructor's defaults.
     */
    private fun getInitialCollapsingMenuItems() =
        listOf(
            AlcoholItemMenuPreviewState(0),
            AlcoholItemMenuPreviewState(1),
            AlcoholItemMenuPreviewState(2),
            AlcoholItemMenuPreviewState(3),
            AlcoholItemMenuPreviewState(4),
            AlcoholItemMenuPreviewState(5),
            AlcoholItemMenuPreviewState(6)
        )

    internal fun loadItem() {
        // The result goes to _loadingState and _menuItem. Setting _menuItem recomputes the header,
        // the media list, section availability and the preview bundle through their mediators.
        _loadingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                getAlcoholMenuItemStream(_menuItemId.value.orDefault(Int.NO_ITEM)),
                object : RxHelper.RxSubscriber<Optional<AlcoholMenuItemViewEntity>> {
                    override fun func(optional: Optional<AlcoholMenuItemViewEntity>) {
                        _menuItem.value = optional.value
                        // An empty result leaves _menuItem null, and menuItemType falls back to
                        // AlcoholType.WINE.
                        menuItemType = optional.value?.type ?: AlcoholType.WINE
                        _loadingState.value = LoadingState.SUCCESS
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        when (e) {
                            is PermissionsChangedError -> {
                                val canRead = e.userInfo.permissions
                                    ?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)
                                    ?.canRead
                                if (canRead.orFalse()) {
                                    loadItem()
                                } else {
                                    _loadingState.value = LoadingState.ERROR(
                                        PermissionsAccessDeniedError(
                                            Permissions.AccessDeniedType.PermissionAccessRead
                                        )
                                    )
                                }
                            }
                            is UnauthorizedError -> {
                                _loadingState.value = LoadingState.ERROR(
                                    PermissionsAccessDeniedError(
                                        Permissions.AccessDeniedType.PermissionAccessRead
                                    )
                                )
                            }
                            else -> _loadingState.value = LoadingState.ERROR(e)
                        }
                    }
                }
            )
        )
    }

    private fun loadNextItem() {
        // Reached only through onPreviewNextItem and its own retry; onPreviewNextItem calls it
        // only when no next-item load is RUNNING.
        _nextItemLoadingState.value = LoadingState.RUNNING
        // Captured before the request, so the id applied on success is the one that was fetched
        // even if the mediator changes in the meantime.
        val nextItemId = _nextItemIdMediator.value.orDefault(Int.NO_ITEM)
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                getAlcoholMenuItemStream(nextItemId),
                object : RxHelper.RxSubscriber<Optional<AlcoholMenuItemViewEntity>> {
                    override fun func(optional: Optional<AlcoholMenuItemViewEntity>) {
                        // The order matters. Setting the new id first recomputes the following
                        // next id and reloads the feed. The section list is then reset to defaults
                        // before the item is set, so the availability observer maps over the fresh
                        // list rather than the previous item's expand states.
                        _menuItemId.value = nextItemId
                        _menuState.value = getInitialCollapsingMenuItems()
                        _menuItem.value = optional.value
                        menuItemType = optional.value?.type ?: AlcoholType.WINE
                        _nextItemLoadingState.value = LoadingState.SUCCESS
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        when (e) {
                            is PermissionsChangedError -> {
                                val canRead = e.userInfo.permissions
                                    ?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)
                                    ?.canRead
                                if (canRead.orFalse()) {
                                    loadNextItem()
                                } else {
                                    _nextItemLoadingState.value = LoadingState.ERROR(
                                        PermissionsAccessDeniedError(
                                            Permissions.AccessDeniedType.PermissionAccessRead
                                        )
                                    )
                                }
                            }
                            is UnauthorizedError -> {
                                _nextItemLoadingState.value = LoadingState.ERROR(
                                    PermissionsAccessDeniedError(
                                        Permissions.AccessDeniedType.PermissionAccessRead
                                    )
                                )
                            }
                            else -> _nextItemLoadingState.value = LoadingState.ERROR(e)
                        }
                    }
                }
            )
        )
    }

    // Cached item first, otherwise loaded from the server
    private fun getAlcoholMenuItemStream(itemId: Int): Observable<Optional<AlcoholMenuItemViewEntity>> =
        Observable.fromCallable {
            // The cache read runs inside fromCallable, so it happens on subscription rather than
            // when the stream is built. Wrapping it in Optional makes a cache miss representable
            // for the isNotEmpty check below.
            Optional(session.alcoholService.getCachedAlcoholMenuItem(categoryId, itemId))
        }.switchMap {
            if (it.isNotEmpty) {
                Observable.just(it)
            } else {
                session.alcoholService.getAlcoholMenuItem(categoryId, itemId)
            }
        }.map {
            // Both branches meet here. Only a present value is mapped through
            // AlcoholMenuItemViewEntity.Mapper, so an empty result reaches the subscriber as an
            // empty Optional.
            val entity = it.value?.let { item -> AlcoholMenuItemViewEntity.Mapper().fromEntity(item) }
            Optional(entity)
        }

    /**
     * Fetches the feed for the current item id and maps its feedItem to a view entity. The error
     * subscriber is empty, so on failure _feedEntity keeps its last value.
     */
    internal fun loadFeedModel() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.alcoholService.getAlcoholItemFeed(_menuItemId.value.orDefault(Int.NO_ITEM))
                    .map { Optional(it.value?.let { feed -> MenuItemFeedModelViewEntity.FeedItemViewEntity.Mapper().fromEntity(feed.feedItem) }) },
                object :
                    RxHelper.RxSubscriber<Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>> {
                    override fun func(optional: Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>) {
                        // Stored as an Optional, so "loaded, no feed" differs from the null "not
                        // loaded" that the callback and the id source test for.
                        _feedEntity.value = optional.value.asOptional()
                    }
                },
                RxHelper.RxSubscriber<Throwable> { }
            )
        )
    }

    fun onEdit() {
        // When no item is loaded, the access type defaults to AVAILABLE, so the edit request goes
        // ahead.
        val accessType = _menuItem.value?.run {
            session.getItemAccessType(
                itemAccessLevel = systemAccessLevel,
                itemRestaurantIds = restaurants.map { it.id }
            )
        } ?: Permissions.IntItemAccessType.AVAILABLE

        // Any other access type reports a SystemAccessLevel denial that carries that type, instead
        // of opening the editor.
        if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
            _onEditItemAction.call(
                EditMenuItemBundle(
                    itemType = menuItemType,
                    categoryId = categoryId,
                    menuItemId = _menuItemId.value.orDefault(Int.NO_ITEM)
                )
            )
        } else {
            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                Permissions.AccessDeniedType.SystemAccessLevel,
                accessType
            )
        }
    }

    fun onMenuItemEdited(menuItem: AlcoholMenuItemViewEntity?) {
        // Replaces the shown item with the edited one, which refreshes every item-based mediator;
        // a null argument clears it.
        _menuItem.value = menuItem
    }

    fun onCurrentMediaPositionChanged(position: Int) {
        // Stored in the SavedStateHandle, so the selected media index survives recreation.
        _mediaPosition.value = position
    }

    fun onShowMediaItems(mediaPosition: Long) {
        // Sets the given mediaPosition only on the selected media object and 0 on the rest,
        // mutating the objects held by the media mediator. Example: with three items, selected
        // index 1 and an argument of 1500, the objects get [0, 1500, 0]. Nothing happens when no
        // media list exists.
        _mediaItemsMediator.value?.let { media ->
            val selectedPosition = _mediaPosition.value.orZero()
            media.forEachIndexed { index, mediaObject ->
                mediaObject.mediaPosition = if (index == selectedPosition) {
                    mediaPosition
                } else {
                    0L
                }
            }
            _onShowMediaAction.call(
                MediaItemsShowBundle(
                    mediaItems = media,
                    position = selectedPosition
                )
            )
        }
    }

    fun onPracticeClick() {
        // Practice starts only when an item is loaded; the bundle carries this category's id and
        // name and the item's id and name.
        _menuItem.value?.let { menuItem ->
            _onPracticeAction.call(
                QuizBundle(
                    1,
                    1,
                    QuestionCategoryType.MENU_WINE_CATEGORY,
                    0,
                    categoryId,
                    categoryName,
                    _menuItemId.value.orDefault(Int.NO_ITEM),
                    menuItem.name,
                    0,
                    null
                )
            )
        }
    }

    fun onIngredientSelected(ingredient: MenuItemIngredientViewEntity) {
        _onIngredientSelectedAction.call(IngredientPreviewBundle(ingredient, true))
    }

    fun onRecommendedMenuItemSelected(menuItem: MenuItemPairViewEntity) {
        // Recommended pairs without a category are ignored. Otherwise the pair's type, category
        // and id open a new preview, with this screen's practice flag carried over.
        menuItem.category?.let { category ->
            _onPreviewMenuItemAction.call(
                PreviewMenuItemBundle(
                    menuItem.type,
                    category.id,
                    category.name,
                    menuItem.id,
                    "",
                    _isPracticeEnabled.value.orFalse()
                )
            )
        }
    }

    fun onStepMediaClick(step: MenuItemProcessStepViewEntity, position: Int) {
        // Steps without media emit nothing.
        if (step.mediaFiles.isEmpty()) return
        _onShowMediaAction.call(
            MediaItemsShowBundle(
                mediaItems = step.mediaFiles,
                position = position
            )
        )
    }

    fun onAdditionalMaterialSelected(material: AdditionalMaterialViewEntity) {
        // quizEnabled mirrors this screen's practice flag; a null flag reads as false.
        _onAdditionalMaterialAction.call(
            AdditionalMaterialBundle(
                material = material,
                quizEnabled = _isPracticeEnabled.value.orFalse()
            )
        )
    }

    /**
     * Toggles isExpanded of the matching section only. An unknown type writes nothing, so
     * observers are not notified. Example: toggling type 3 on an all-collapsed list expands just
     * section 3.
     */
    fun onMenuCollapsedStateChange(itemType: Int) {
        _menuState.value?.run {
            if (any { it.type == itemType }) {
                _menuState.value = map {
                    it.copy(
                        isExpanded = if (it.type == itemType) !it.isExpanded else it.isExpanded
                    )
                }
            }
        }
    }

    fun onKeyboardVisibilityStateChanged(isVisible: Boolean) {
        // Keyboard visibility is one of the sources of the practice/next view mediator.
        _isKeyboardVisible.value = isVisible
    }

    /**
     * A reaction is sent only after 300 ms without a newer one, and consecutive equal reactions
     * are dropped. switchMap discards the response of a send once a newer reaction arrives. Each
     * send's error becomes an empty stream, so one failed request does not end the subscription
     * for later reactions.
     */
    private fun subscribeToFeedReactionChanges() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                feedReactionSubject
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .switchMap {
                        session.feedService.sendFeedItemReaction(it.feedItemId, it.newReaction)
                            .onErrorResumeNext(Observable.empty())
                    },
                {}, {})
        )
    }

    /**
     * Each distinct text value updates the edit state: EDIT for non-empty text and NONE for empty
     * text. switchMap with just passes each value through unchanged.
     */
    private fun subscribeToFeedCommentChanges() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                feedCommentSubject
                    .distinctUntilChanged()
                    .switchMap { Observable.just(it) },
                object : RxHelper.RxSubscriber<String> {
                    override fun func(s: String) {
                        _editCommentState.value?.run {
                            // Skips the write when the body already equals the text, which avoids
                            // a redundant emission to the feed mediator.
                            if (commentBody != s) {
                                val newState =
                                    if (s.isNotEmpty()) EditCommentState.State.EDIT
                                    else EditCommentState.State.NONE
                                _editCommentState.value = copy(commentBody = s, state = newState)
                            }
                        }
                    }
                }
            )
        )
    }

    fun onPreviewNextItem() {
        // Blocks a second next-item request while one is RUNNING; after a completed or failed load
        // another attempt is allowed.
        val loading = _nextItemLoadingState.value
        if (loading != LoadingState.RUNNING) {
            loadNextItem()
        }
    }

    fun onReactionChanged(inputReactionType: Int) {
        // Applies the reaction locally first. The helper derives the resulting reaction and the
        // like and dislike counts from the current ones and the input, and the feed entity shows
        // them at once. The server request then goes through the debounced reaction subject.
        // Nothing happens without a loaded feed entry.
        _feedEntity.getOptionalValue()?.run {
            val details = getResultReactionDetails(likes, dislikes, reaction, inputReactionType)
            _feedEntity.value = copy(
                reaction = details.reactionType,
                likes = details.likesCount,
                dislikes = details.dislikesCount
            ).asOptional()
            feedReactionSubject.onNext(
                MenuItemFeedReaction(
                    feedItemId = id,
                    newReaction = details.reactionType
                )
            )
        }
    }

    fun onCommentTextChanged(commentsText: String) {
        // Every text change goes into the subject; its subscriber decides whether the edit state
        // changes.
        feedCommentSubject.onNext(commentsText)
    }

    fun onSendComment() {
        // Sets SENDING before the request. The body sent is read after that copy, which keeps
        // commentBody, and it is trimmed. Success goes to FeedCommentSendSubscriber with the feed
        // item and this ViewModel; failure sets FAIL and keeps the typed text.
        _feedEntity.getOptionalValue()?.let { feedItem ->
            _editCommentState.value = _editCommentState.value?.copy(
                state = EditCommentState.State.SENDING
            )
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    session.feedService
                        .sendFeedItemComment(
                            type = 0,
                            feedItemId = feedItem.id,
                            commentText = _editCommentState.value?.commentBody?.trim().orEmpty()
                        )
                        .map { Optional(it.value?.let { comment -> FeedCommentViewEntity.Mapper().fromEntity(comment) }) },
                    FeedCommentSendSubscriber<Any>(feedItem, this),
                    object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(e: Throwable) {
                            _editCommentState.value =
                                _editCommentState.value?.copy(state = EditCommentState.State.FAIL)
                        }
                    })
            )
        }
    }

    fun onShowAllComments() {
        _feedEntity.getOptionalValue()?.run {
            // Opens the comments only with view permission and at least one comment, and without
            // showing the keyboard.
            if (_feedItemPermissions.value?.isCanViewComments.orFalse() && feedItemComments.isNotEmpty()) {
                _showFeedItemCommentsAction.call(
                    CommentsBundle(
                        feedItemType = 0,
                        itemId = id,
                        comments = feedItemComments,
                        showKeyboard = false
                    )
                )
            }
        }
    }

    fun exit() {
        // Emits the one-shot exit action that the screen observes through onExitEvent.
        _onExitAction.call()
    }
}
