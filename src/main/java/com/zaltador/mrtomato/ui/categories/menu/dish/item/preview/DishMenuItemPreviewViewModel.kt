/*
 * Backs a dish preview screen. It reads its arguments from the SavedStateHandle, loads the dish
 * from the cache or the menu service once `_menuItem` gains an observer, and turns the item into
 * UI bundles through chains of MediatorLiveData. Moving to the next item works off the id list:
 * `_nextItemIdMediator` finds the following id, `_nextItemPreviewState` shows the next button, and
 * `loadNextItem` swaps in the id, the section states and the item. The feed block loads when the
 * item id changes; reactions and typed comments go through two PublishSubjects subscribed in
 * `init`, and the local state changes before the request is sent. `updatePermissions` copies
 * category and feed rights from session data each time `_permissions` becomes active and each time
 * the session changes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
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
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemMenuPreviewState
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemPreviewBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedReaction
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.data.IngredientPreviewBundle
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.IntButtonState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemsShowBundle
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.optionalValue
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

class DishMenuItemPreviewViewModel(
        session: Session,
        handle: SavedStateHandle
    ) : BaseSessionViewModel(session) {

        /**
         * Falls back to NO_ITEM when the argument is absent. The same id scopes every menu-service
         * call and every MenuCategory permission lookup below.
         */
        private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
        /**
         * Only forwarded to the quiz bundle in onPracticeClick.
         */
        private val categoryName: String? = handle.get<String>("KEY_ARG_CATEGORY_NAME")

        // config fields

        internal val _menuItemId: MutableLiveData<Int> = handle.getLiveData("KEY_ITEM_ID", Int.NO_ITEM)
        /**
         * These come from handle.getLiveData, so later writes, such as loadNextItem replacing the
         * item id, are stored back into the saved state. The string keys must match the keys under
         * which the screen's arguments were stored.
         */
        internal val _previewItemsIds: MutableLiveData<List<Int>> = handle.getLiveData("KEY_PREVIEW_ITEMS_IDS", emptyList())
        internal val _backTitle: MutableLiveData<String?> = handle.getLiveData("KEY_ARG_TITLE", null)
        /**
         * Defaults to true, so practice is allowed unless the caller turns it off. The flag is
         * also forwarded to nested previews and to additional materials.
         */
        internal val _isPracticeEnabled: MutableLiveData<Boolean> = handle.getLiveData("KEY_ARG_PRACTICE_ENABLED", true)
        /**
         * Index of the media page on screen. It is read by onShowMediaItems to decide which media
         * object gets the playback position.
         */
        private val _mediaPosition: MutableLiveData<Int> = handle.getLiveData(KEY_MEDIA_POSITION, 0)

        /**
         * Only written by updatePermissions from session data. Until then _menuItemPreviewMediator
         * falls back to "en" and "USD".
         */
        internal val _locale: MutableLiveData<String> = MutableLiveData()
        internal val _currency: MutableLiveData<String> = MutableLiveData()

        /**
         * Lazy so that the default list is built only on first use. A list already saved under
         * KEY_COLLAPSING_MENU_ITEMS wins over the default, which keeps expand and collapse choices
         * across recreation.
         */
        private val _menuState: MutableLiveData<List<DishItemMenuPreviewState>> by lazy {
            handle.getLiveData(KEY_COLLAPSING_MENU_ITEMS, getInitialCollapsingMenuItems())
        }

        // load state fields

        private val _loadingState: MutableLiveData<LoadingState> = MutableLiveData()

        // id of the item that follows the current one in the preview list
        private val _nextItemIdMediator = object : MediatorLiveData<Int>() {
            // Finds the current id in the list and takes the entry after it. With ids [5, 8, 12],
            // current 8 gives 12, and current 12 gives NO_ITEM because getOrNull(3) is null. An id
            // missing from the list also gives NO_ITEM. With duplicates indexOf uses the first
            // match, so [5, 8, 5] with current 5 gives 8.
            fun update() {
                val ids = _previewItemsIds.value.orEmpty()
                val index = ids.indexOf(_menuItemId.value)
                value = if (index >= 0) ids.getOrNull(index + 1) ?: Int.NO_ITEM else Int.NO_ITEM
            }
        }.apply {
            // Recomputed when either input changes, so replacing the current id or the list both
            // move the next pointer.
            addSource(_menuItemId) { update() }
            addSource(_previewItemsIds) { update() }
        }

        // whether there is a next item to preview
        internal val _nextItemPreviewState = object : MediatorLiveData<Boolean>() {
            // True only when the computed next id is itself in the list. In practice this is false
            // once the pointer has fallen back to NO_ITEM.
            fun update() {
                value = _previewItemsIds.value.orEmpty().contains(_nextItemIdMediator.value)
            }
        }.apply {
            addSource(_nextItemIdMediator) { update() }
            addSource(_previewItemsIds) { update() }
        }

        /**
         * Kept apart from _loadingState so the next-item load reports its own progress.
         * onPreviewNextItem also reads it to refuse overlapping loads.
         */
        private val _nextItemLoadingState: MutableLiveData<LoadingState> = MutableLiveData()

        // model fields

        internal val _menuItem: MutableLiveData<DishMenuItemViewEntity> by lazy {
            // Loads only when there is no value yet. Re-observing after the UI is recreated keeps
            // the loaded dish, while a null set through onMenuItemEdited triggers a fresh load on
            // the next activation.
            object : MutableLiveData<DishMenuItemViewEntity>() {
                override fun onActive() {
                    super.onActive()
                    if (value == null) {
                        loadItem()
                    }
                }
            }
        }

        internal val _permissions: MutableLiveData<ObjectPermission> by lazy {
            object : MutableLiveData<ObjectPermission>() {
                /**
                 * Unlike _menuItem, this refreshes permissions from the session on every
                 * activation, so rights changed in the background are picked up when the screen
                 * returns.
                 */
                override fun onActive() {
                    super.onActive()
                    updatePermissions()
                }
            }
        }

        /**
         * The callback loads only while the mediator holds no value. loadFeedModel always stores
         * an Optional, even an empty one, so after the first answer this path does not reload.
         */
        internal val _feedEntity: MediatorLiveDataWithActiveCallback<Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>> = MediatorLiveDataWithActiveCallback {
            // load only once
            if (it.value == null) {
                loadFeedModel()
            }
        }

        init {
            // Each distinct item id, including the one set by loadNextItem, triggers a new feed
            // load. The block therefore follows whichever dish is on screen.
            _feedEntity.addSource(Transformations.distinctUntilChanged(_menuItemId), Observer { loadFeedModel() })
        }

        /**
         * Filled by updatePermissions. onShowAllComments and the feed item mediator read it.
         */
        internal val _feedItemPermissions: MutableLiveData<FeedItemPermissionsViewEntity> = MutableLiveData()
        /**
         * Starts from EditCommentState.empty. The comment subscriber, onSendComment and its
         * subscribers move it between NONE, EDIT, SENDING and FAIL.
         */
        internal val _editCommentState: MutableLiveData<EditCommentState> = MutableLiveData(EditCommentState.empty)

        // action fields

        private val _showFeedItemCommentsAction: EventMutableLiveData<CommentsBundle> = EventMutableLiveData()
        private val _onShowMediaAction: EventMutableLiveData<MediaItemsShowBundle> = EventMutableLiveData()
        private val _onIngredientSelectedAction: EventMutableLiveData<IngredientPreviewBundle> = EventMutableLiveData()
        private val _onEditItemAction: EventMutableLiveData<EditMenuItemBundle> = EventMutableLiveData()
        private val _onPreviewMenuItemAction: EventMutableLiveData<PreviewMenuItemBundle> = EventMutableLiveData()
        private val _onAdditionalMaterialAction: EventMutableLiveData<AdditionalMaterialBundle> = EventMutableLiveData()
        private val _onPracticeAction: EventMutableLiveData<QuizBundle> = EventMutableLiveData()
        private val _onExitAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
        /**
         * A plain MutableLiveData, not an event holder. onEdit writes a new error object here each
         * time access is refused.
         */
        private val _onPermissionDeniedAction: MutableLiveData<PermissionsAccessDeniedError> = MutableLiveData()

        internal val _isKeyboardVisible: MutableLiveData<Boolean> = MutableLiveData(false)

        // mediators and live data

        private val _editEnabledMediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
            // Edit is enabled from the category's canWrite flag. A missing permission object
            // counts as not writable through orFalse.
            addSource(_permissions) { value = it?.canWrite.orFalse() }
        }

        private val _practiceNextViewMediator: MediatorLiveData<PracticeNextViewBundle> = MediatorLiveData<PracticeNextViewBundle>().apply {
            // The first argument controls the practice button and the second the next button. Both
            // are GONE while the keyboard is visible. For example, with the keyboard hidden,
            // practice enabled, canRead true and no next item, the bundle is (VISIBLE_ENABLED,
            // GONE).
            val update = {
                val isKeyboardHidden = !_isKeyboardVisible.value.orFalse()
                value = PracticeNextViewBundle(
                    if (isKeyboardHidden && _isPracticeEnabled.value.orFalse() && _permissions.value?.canRead.orFalse()) IntButtonState.VISIBLE_ENABLED else IntButtonState.GONE,
                    if (isKeyboardHidden && _nextItemPreviewState.value.orFalse()) IntButtonState.VISIBLE_ENABLED else IntButtonState.GONE
                )
            }
            // Each input is de-duplicated, so the bundle is only rebuilt when a flag actually
            // flips.
            addSource(Transformations.distinctUntilChanged(_isPracticeEnabled)) { update() }
            addSource(Transformations.distinctUntilChanged(_permissions)) { update() }
            addSource(Transformations.distinctUntilChanged(_nextItemPreviewState)) { update() }
            addSource(Transformations.distinctUntilChanged(_isKeyboardVisible)) { update() }
        }

        private val _headerSettingsMediator: MediatorLiveData<Pair<Boolean, String>> = MediatorLiveData<Pair<Boolean, String>>().apply {
            // The pair holds (back title is null or empty, dish name). With no back title and a
            // dish named "Soup" it is (true, "Soup"). Each source reads the other's current value,
            // so either change refreshes both halves.
            addSource(_menuItem) { value = Pair(_backTitle.value.isNullOrEmpty(), it?.name.orEmpty()) }
            addSource(_backTitle) { value = Pair(it.isNullOrEmpty(), _menuItem.value?.name.orEmpty()) }
        }

        private val _mediaItemsMediator: MediatorLiveData<List<MediaObject>> = MediatorLiveData<List<MediaObject>>().apply {
            // May emit null when the dish has no images. onMediaItemsChangedEvent wraps it in an
            // Optional so that case still reaches observers.
            addSource(_menuItem) { value = it?.images }
        }

        // inner mediators

        internal val _menuStateMediator: MediatorLiveData<List<DishItemMenuPreviewState>> = MediatorLiveData<List<DishItemMenuPreviewState>>().apply {
            // Forwards every change of the saved section list, including the rewrite done by the
            // source below.
            addSource(_menuState) { value = it }

            // обновление hasContent
            addSource(
                Transformations.distinctUntilChanged(_menuItem),
                Observer {
                    // For each distinct dish, rewrites isAvailable on every section from the
                    // dish's content. Types 0 to 7 cover description, ingredients, allergens in
                    // either ingredient list, additional ingredients, pairs, cooking steps,
                    // packaging steps and additional materials. Any other type counts as
                    // unavailable. The new list is written to _menuState, which reaches observers
                    // through the first source and is saved in the handle.
                    if (it == null) return@Observer
                    _menuState.value = _menuState.value?.map { collapsingState ->
                        val hasContent = when (collapsingState.type) {
                            0 -> !it.description.isNullOrEmpty()
                            1 -> !it.menuItemIngredients.isNullOrEmpty()
                            2 -> it.menuItemIngredients.any { it.isAllergen } || it.menuItemAdditionalIngredients.any { it.isAllergen }
                            3 -> !it.menuItemAdditionalIngredients.isNullOrEmpty()
                            4 -> !it.menuItemsPairs.isNullOrEmpty()
                            5 -> !it.cookingSteps.isNullOrEmpty()
                            6 -> !it.packagingSteps.isNullOrEmpty()
                            7 -> !it.additionalMaterials.isNullOrEmpty()
                            else -> false
                        }

                        // Only isAvailable changes here, so a section the user expanded stays
                        // expanded when the same kind of content reloads.
                        collapsingState.copy(isAvailable = hasContent)
                    }
                }
            )
        }

        private val _menuItemPreviewMediator = object : MediatorLiveData<DishItemPreviewBundle>() {
            fun update() {
                // Emits nothing until a dish is loaded. After that any change of dish, sections,
                // locale or currency produces a full new bundle.
                val menuItem = _menuItem.value ?: return
                value = DishItemPreviewBundle(menuItem, _menuStateMediator.value.orEmpty(), _locale.value ?: "en", _currency.value ?: "USD")
            }
        }.apply {
            addSource(Transformations.distinctUntilChanged(_menuItem)) { update() }
            addSource(Transformations.distinctUntilChanged(_menuStateMediator)) { update() }
            addSource(Transformations.distinctUntilChanged(_locale)) { update() }
            addSource(Transformations.distinctUntilChanged(_currency)) { update() }
        }

        // Emits an empty Optional while no feed entity or permissions are loaded.
        private val _feedItemMediator = DishMenuItemPreviewFeedItemMediator(this, session).apply {
            // Each of the three inputs is de-duplicated before it triggers an update.
            addSource(Transformations.distinctUntilChanged(_feedEntity)) { update() }
            addSource(Transformations.distinctUntilChanged(_feedItemPermissions)) { update() }
            addSource(Transformations.distinctUntilChanged(_editCommentState)) { update() }
        }

        // reactive subjects
        private val feedCommentSubject = PublishSubject.create<String>()
        /**
         * Both subjects must be created before the init block below subscribes to them. Kotlin
         * runs property initializers and init blocks in declaration order.
         */
        private val feedReactionSubject = PublishSubject.create<MenuItemFeedReaction>()

        // public LiveData fields

        val onHeaderSettingsChanged: LiveData<Pair<Boolean, String>> = _headerSettingsMediator.asLiveData()
        /**
         * Values are de-duplicated before being wrapped in Event, so an unchanged value does not
         * create a new event.
         */
        val onEditEnabledEvent: LiveData<Event<Boolean>> = Transformations.distinctUntilChanged(_editEnabledMediator).map { Event(it) }
        val practiceNextViewBundle: LiveData<PracticeNextViewBundle> = Transformations.distinctUntilChanged(_practiceNextViewMediator)
        /**
         * No de-duplication here: each image change from _menuItem creates a new event.
         */
        val onMediaItemsChangedEvent: LiveData<Event<Optional<List<MediaObject>>>> = _mediaItemsMediator.map { Event(it.asOptional()) }
        val onMediaPositionChangedEvent: LiveData<Event<Int>> = Transformations.distinctUntilChanged(_mediaPosition).map { Event(it) }

        val onShowMediaItemsEvent: EventLiveData<MediaItemsShowBundle> = _onShowMediaAction.asEventLiveData()

        val onMenuItemModelChangedEvent: LiveData<Event<DishItemPreviewBundle>> = Transformations.distinctUntilChanged(_menuItemPreviewMediator).map { Event(it) }
        /**
         * Wraps the feed item mediator's Optional. An empty Optional is emitted while no feed
         * entity or permissions are loaded.
         */
        val onFeedItemChangedEvent: LiveData<Event<Optional<MenuItemFeedModelViewEntity>>> = Transformations.distinctUntilChanged(_feedItemMediator).map { Event(it) }
        val onShowFeedItemCommentsEvent: EventLiveData<CommentsBundle> = _showFeedItemCommentsAction.asEventLiveData()
        val onEditItemEvent: EventLiveData<EditMenuItemBundle> = _onEditItemAction.asEventLiveData()
        val onPreviewIngredientEvent: EventLiveData<IngredientPreviewBundle> = _onIngredientSelectedAction.asEventLiveData()
        val onPreviewMenuItemEvent: EventLiveData<PreviewMenuItemBundle> = _onPreviewMenuItemAction.asEventLiveData()
        val onAdditionalMaterialEvent: EventLiveData<AdditionalMaterialBundle> = _onAdditionalMaterialAction.asEventLiveData()

        val onPracticeEvent: EventLiveData<QuizBundle> = _onPracticeAction.asEventLiveData()

        val onLoadingMenuItemEvent: LiveData<Event<LoadingState>> = _loadingState.map { Event(it) }
        val onLoadingNextMenuItemEvent: LiveData<Event<LoadingState>> = _nextItemLoadingState.map { Event(it) }

        /**
         * Mapped from a plain MutableLiveData, so every new error object written by onEdit becomes
         * a new Event.
         */
        val onPermissionDeniedEvent: LiveData<Event<PermissionsAccessDeniedError>> = _onPermissionDeniedAction.map { Event(it) }

        val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

        /**
         * Runs after the subjects above exist. The subscriptions live from construction, so text
         * and reactions are handled even before any view observes the feed.
         */
        init {
            subscribeToFeedReactionChanges()
            subscribeToFeedCommentChanges()
        }

        /**
         * Session changes go through the same path as activation of _permissions, so locale,
         * currency and every permission follow the new user data.
         */
        override fun onSessionDataChanged(userInfo: UserInfo) {
            super.onSessionDataChanged(userInfo)
            updatePermissions()
        }

        /**
         * Locale and currency are written on every call. Both permission fields are written only
         * when session permissions exist. With none, they keep their previous values.
         */
        internal fun updatePermissions() {
            _locale.value = session.sessionData.laugauge
            _currency.value = session.sessionData.currency

            session.sessionData.permissions?.let { permissions ->
                _permissions.value = permissions.getObjectPermission(Permissions.PermissionType.MenuCategory, categoryId)

                // Comments read and write feed isCanViewComments and isCanEditComments.
                // FeedItemLike read and write feed the likes flags, and FeedItemDisLike read and
                // write feed the dislikes flags, whatever the local names say.
                val isCanRead = permissions.getUIPermission(Permissions.PermissionType.Comments)?.canRead.orFalse()
                val isCanWrite = permissions.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse()
                val isCanViewComment = permissions.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canRead.orFalse()
                val canManageComment = permissions.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canWrite.orFalse()
                val canViewReactions = permissions.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canRead.orFalse()
                val canSetReactions = permissions.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canWrite.orFalse()
                _feedItemPermissions.value = FeedItemPermissionsViewEntity(
                    isCanViewComments = isCanRead,
                    isCanEditComments = isCanWrite,
                    isCanViewLikes = isCanViewComment,
                    isCanEditLikes = canManageComment,
                    isCanViewDisLikes = canViewReactions,
                    isCanEditDisLikes = canSetReactions
                )
            }
        }

        /**
         * One state per section type 0 to 7, matching the cases in _menuStateMediator. Other
         * fields take DishItemMenuPreviewState's own defaults. loadNextItem calls it again, so a
         * new dish starts with fresh section states.
         */
        private fun getInitialCollapsingMenuItems(): List<DishItemMenuPreviewState> {
            return listOf(
                DishItemMenuPreviewState(0),
                DishItemMenuPreviewState(1),
                DishItemMenuPreviewState(2),
                DishItemMenuPreviewState(3),
                DishItemMenuPreviewState(4),
                DishItemMenuPreviewState(5),
                DishItemMenuPreviewState(6),
                DishItemMenuPreviewState(7)
            )
        }

        /**
         * Loads the dish for the current _menuItemId and records progress in _loadingState. The
         * subscription is handed to unsubscribeOnDestroy.
         */
        internal fun loadItem() {
            _loadingState.value = LoadingState.RUNNING

            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    getMenuItemStream(_menuItemId.value.orDefault(Int.NO_ITEM)),
                    object : RxHelper.RxSubscriber<Optional<DishMenuItemViewEntity>> {
                        // An empty Optional from both the cache and the service still counts as
                        // SUCCESS and stores null into _menuItem.
                        override fun func(model: Optional<DishMenuItemViewEntity>) {
                            _menuItem.value = model.value
                            _loadingState.value = LoadingState.SUCCESS
                        }
                    },
                    object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(error: Throwable) {
                            when (error) {
                                is PermissionsChangedError -> {
                                    val canRead = error.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.MenuCategory, categoryId)?.canRead

                                    if (canRead.orFalse()) {
                                        loadItem()
                                    } else {
                                        _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                                    }
                                }
                                is UnauthorizedError -> {
                                    _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                                }
                                else -> {
                                    _loadingState.value = LoadingState.ERROR(error)
                                }
                            }
                        }
                    }
                )
            )
        }

        /**
         * Loads the item after the current one without touching _loadingState. The current dish
         * stays visible until the new one arrives.
         */
        private fun loadNextItem() {
            _nextItemLoadingState.value = LoadingState.RUNNING

            // The target id is captured before the request. A later change to the mediator cannot
            // change which item is applied on success.
            val nextItemId = _nextItemIdMediator.value.orDefault(Int.NO_ITEM)

            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    getMenuItemStream(nextItemId),
                    object : RxHelper.RxSubscriber<Optional<DishMenuItemViewEntity>> {
                        override fun func(menuItem: Optional<DishMenuItemViewEntity>) {
                            // The order matters. Setting the id first moves the next pointer and
                            // starts the feed reload. Resetting sections before setting the dish
                            // lets the availability pass in _menuStateMediator run over the fresh
                            // list. In the reverse order the reset would overwrite the computed
                            // isAvailable flags.
                            _menuItemId.value = nextItemId
                            _menuState.value = getInitialCollapsingMenuItems()
                            _menuItem.value = menuItem.value
                            _nextItemLoadingState.value = LoadingState.SUCCESS
                        }
                    },
                    object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(error: Throwable) {
                            when (error) {
                                is PermissionsChangedError -> {
                                    // Same permission re-check as loadItem, retrying the next item
                                    // when it is still readable.
                                    val canRead = error.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.MenuCategory, categoryId)?.canRead
                                    if (canRead.orFalse()) {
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
            )
        }

        /**
         * Reads the cache when the stream is subscribed. A cached item is emitted directly;
         * otherwise switchMap hands over to the service stream for the same category and id.
         * Either result is mapped to a view entity, and an empty Optional stays empty.
         */
        private fun getMenuItemStream(id: Int): Observable<Optional<DishMenuItemViewEntity>> =
            Observable.fromCallable {
                val cachedItem = session.menuService.getCachedMenuItem(categoryId, id)
                Optional(cachedItem)
            }
                .switchMap { cachedModel ->
                    if (cachedModel.isNotEmpty) {
                        Observable.just(cachedModel)
                    } else {
                        session.menuService.getMenuItem(categoryId, id)
                    }
                }
                .map { model ->
                    val entity = model.value?.let { DishMenuItemViewEntity.Mapper().fromEntity(it) }
                    Optional(entity)
                }

        /**
         * Fetches the feed model for the current item id and keeps only its feedItem as a view
         * entity. Errors are ignored, so _feedEntity keeps whatever it held before.
         */
        internal fun loadFeedModel() {
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    session.menuService.getMenuItemFeedModel(_menuItemId.value.orDefault(Int.NO_ITEM))
                        .map { model -> Optional(model.value?.let { MenuItemFeedModelViewEntity.FeedItemViewEntity.Mapper().fromEntity(it.feedItem) }) },
                    object : RxHelper.RxSubscriber<Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>> {
                        override fun func(model: Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>) {
                            // A missing feed item is still stored as an empty Optional. This
                            // non-null value also stops _feedEntity's load-once callback.
                            _feedEntity.value = model.value.asOptional()
                        }
                    },
                    {}
                )
            )
        }

        fun onEdit() {
            // Access type comes from the dish's systemAccessLevel and the ids of its restaurants.
            // With no dish loaded it defaults to AVAILABLE, so the edit event still fires.
            val availability: Int = _menuItem.value?.let {
                session.getItemAccessType(it.systemAccessLevel, it.restaurants.map { it.id })
            } ?: Permissions.IntItemAccessType.AVAILABLE

            if (availability == Permissions.IntItemAccessType.AVAILABLE) {
                _onEditItemAction.call(
                    EditMenuItemBundle(
                        categoryId = categoryId,
                        menuItemId = _menuItemId.value.orDefault(Int.NO_ITEM)
                    )
                )
            } else {
                // Any other access type is carried inside the denied error for the UI to show.
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, availability)
            }
        }

        /**
         * Replaces the shown dish with the edited one, which refreshes the header, media, sections
         * and preview bundle. Passing null clears it, and _menuItem reloads on its next
         * activation.
         */
        fun onMenuItemEdited(menuItem: DishMenuItemViewEntity?) {
            _menuItem.value = menuItem
        }

        fun onCurrentMediaPositionChanged(position: Int) {
            _mediaPosition.value = position
        }

        /**
         * Sets the given playback position on the media object at the current page and 0 on all
         * others, then opens the viewer at that page. For example, with page 1 and 4200, item 1
         * gets 4200 and the rest get 0. The objects are changed in place in the list held by the
         * mediator. Nothing happens when there are no images.
         */
        fun onShowMediaItems(mediaPosition: Long) {
            _mediaItemsMediator.value?.let {
                val curPosition = _mediaPosition.value.orZero()
                it.forEachIndexed { i, item -> item.mediaPosition = if (i == curPosition) mediaPosition else 0L }

                _onShowMediaAction.call(MediaItemsShowBundle(it, curPosition))
            }
        }

        /**
         * Only fires with a dish loaded. The bundle carries the category id and name, the current
         * item id and the dish name among fixed values.
         */
        fun onPracticeClick() {
            _menuItem.value?.let {
                _onPracticeAction.call(
                    QuizBundle(
                        1,
                        1,
                        QuestionCategoryType.MENU_DISH_CATEGORY,
                        0,
                        categoryId,
                        categoryName,
                        _menuItemId.value.orDefault(Int.NO_ITEM),
                        it.name,
                        0,
                        null
                    )
                )
            }
        }

        /**
         * The boolean is true for main and additional ingredients and false only for allergen
         * selection.
         */
        fun onIngredientSelected(ingredient: MenuItemIngredientViewEntity) {
            _onIngredientSelectedAction.call(IngredientPreviewBundle(ingredient, true))
        }

        fun onAllergenIngredientSelected(ingredient: MenuItemIngredientViewEntity) {
            _onIngredientSelectedAction.call(IngredientPreviewBundle(ingredient, false))
        }

        fun onAdditionalIngredientSelected(ingredient: MenuItemIngredientViewEntity) {
            _onIngredientSelectedAction.call(IngredientPreviewBundle(ingredient, true))
        }

        /**
         * Only ingredients of type DISH_MENU_ITEM that carry both a menu item id and its category
         * id open a nested preview. Both ids are converted with toInt. Other ingredients are
         * ignored.
         */
        fun onShowIngredientAsDishMenuItem(ingredient: MenuItemIngredientViewEntity) {
            if (ingredient.type == IntIngredientType.DISH_MENU_ITEM && ingredient.menuItemId != null && ingredient.menuItemMenuCategoryId != null) {
                _onPreviewMenuItemAction.call(
                    PreviewMenuItemBundle(
                        1,
                        ingredient.menuItemMenuCategoryId!!.toInt(),
                        null,
                        ingredient.menuItemId!!.toInt(),
                        "",
                        false
                    )
                )
            }
        }

        /**
         * Pairs without a category are ignored. The pair's own type is passed through, and the
         * practice flag follows this screen's.
         */
        fun onRecommendedMenuItemSelected(menuItem: MenuItemPairViewEntity) {
            menuItem.category?.let {
                _onPreviewMenuItemAction.call(
                    PreviewMenuItemBundle(
                        menuItem.type,
                        it.id,
                        it.name,
                        menuItem.id,
                        "",
                        _isPracticeEnabled.value.orFalse()
                    )
                )
            }
        }

        /**
         * Steps without media are ignored. The tapped position is passed to the viewer unchanged.
         */
        fun onStepMediaClick(step: MenuItemProcessStepViewEntity, position: Int) {
            if (step.mediaFiles.isNotEmpty()) {
                _onShowMediaAction.call(
                    MediaItemsShowBundle(step.mediaFiles, position)
                )
            }
        }

        fun onAdditionalMaterialSelected(material: AdditionalMaterialViewEntity) {
            _onAdditionalMaterialAction.call(AdditionalMaterialBundle(material, _isPracticeEnabled.value.orFalse()))
        }

        /**
         * Flips isExpanded for the sections of the given type and copies the rest unchanged. For
         * example, toggling 3 when it is collapsed expands section 3 only. An unknown type leaves
         * the list untouched and emits nothing.
         */
        fun onMenuCollapsedStateChange(itemType: Int) {
            _menuState.value?.takeIf { it.any { it.type == itemType } }
                ?.let {
                    _menuState.value = it.map { collapsingState ->
                        val isExpanded = if (collapsingState.type == itemType) !collapsingState.isExpanded else collapsingState.isExpanded
                        collapsingState.copy(isExpanded = isExpanded)
                    }
                }
        }

        fun onKeyboardVisibilityStateChanged(isVisible: Boolean) {
            _isKeyboardVisible.value = isVisible
        }

        /**
         * Sends reactions to the server. debounce keeps only the last reaction after 300 ms of
         * quiet, and distinctUntilChanged drops an equal repeat. switchMap drops the response of
         * an older request once a newer reaction arrives. onErrorResumeNext turns a failed request
         * into an empty stream, so one failure does not end the subscription.
         */
        private fun subscribeToFeedReactionChanges() {
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    feedReactionSubject
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .switchMap { session.feedService.sendFeedItemReaction(it.feedItemId, it.newReaction).onErrorResumeNext(Observable.empty()) },
                    {},
                    {}
                )
            )
        }

        /**
         * Mirrors typed text into _editCommentState. Repeated identical text is dropped, and the
         * switchMap only re-emits each value.
         */
        private fun subscribeToFeedCommentChanges() {
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    feedCommentSubject
                        .distinctUntilChanged()
                        .switchMap { Observable.just(it) },
                    object : RxHelper.RxSubscriber<String> {
                        override fun func(comment: String) {
                            _editCommentState.value?.let {
                                // Writes only when the text differs from the stored body.
                                // Non-empty text means EDIT and empty text means NONE, so clearing
                                // the field resets the state.
                                if (it.commentBody != comment) {
                                    val state = if (comment.isNotEmpty()) EditCommentState.State.EDIT else EditCommentState.State.NONE
                                    _editCommentState.value = it.copy(commentBody = comment, state = state)
                                }
                            }
                        }
                    }
                )
            )
        }

        /**
         * A tap while a next-item load is RUNNING is ignored. Whether a next item exists is left
         * to the button's visibility.
         */
        fun onPreviewNextItem() {
            if (_nextItemLoadingState.value != LoadingState.RUNNING) {
                loadNextItem()
            }
        }

        /**
         * Computes the resulting reaction and like and dislike counts from the current ones and
         * the tapped type, then shows them at once. The request goes through the debounced
         * subject, using the feed item's id and the final reaction type. Nothing happens without a
         * loaded feed entity.
         */
        fun onReactionChanged(inputReactionType: Int) {
            _feedEntity.optionalValue?.let {
                val reactionDetails = getResultReactionDetails(it.likes, it.dislikes, it.reaction, inputReactionType)

                _feedEntity.value = it.copy(
                    reaction = reactionDetails.reactionType,
                    likes = reactionDetails.likesCount,
                    dislikes = reactionDetails.dislikesCount
                ).asOptional()

                feedReactionSubject.onNext(MenuItemFeedReaction(it.id, reactionDetails.reactionType))
            }
        }

        /**
         * Only feeds the subject; state updates happen in its subscriber.
         */
        fun onCommentTextChanged(commentsText: String) {
            feedCommentSubject.onNext(commentsText)
        }

        /**
         * Marks the comment as SENDING and posts the trimmed body for the loaded feed item. On
         * failure the state becomes FAIL and the typed body is kept. Nothing is sent when no feed
         * entity is loaded.
         */
        fun onSendComment() {
            _feedEntity.optionalValue?.let { itemModel ->
                _editCommentState.value = _editCommentState.value?.copy(state = EditCommentState.State.SENDING)

                unsubscribeOnDestroy(
                    RxHelper.safeSubscribeIO(
                        session.feedService
                            .sendFeedItemComment(
                                type = 0,
                                feedItemId = itemModel.id,
                                commentText = _editCommentState.value?.commentBody?.trim().orEmpty()
                            )
                            .map { Optional(it.value?.let { comment -> FeedCommentViewEntity.Mapper().fromEntity(comment) }) },
                        // The new comment is appended, and the input state is cleared for the next
                        // comment.
                        SendCommentSubscriber<Any>(itemModel, this),
                        object : RxHelper.RxSubscriber<Throwable> {
                            override fun func(error: Throwable) {
                                _editCommentState.value = _editCommentState.value?.copy(state = EditCommentState.State.FAIL)
                            }
                        }
                    )
                )
            }
        }

        /**
         * Opens the comment list only when the user may view comments and at least one exists. The
         * keyboard stays hidden.
         */
        fun onShowAllComments() {
            _feedEntity.optionalValue
                ?.let { itemModel ->
                    val comments = itemModel.feedItemComments
                    if (_feedItemPermissions.value?.isCanViewComments.orFalse() && comments.isNotEmpty()) {
                        _showFeedItemCommentsAction.call(
                            CommentsBundle(
                                feedItemType = 0,
                                itemId = itemModel.id,
                                comments = itemModel.feedItemComments,
                                showKeyboard = false
                            )
                        )
                    }
                }
        }

        /**
         * Only raises the exit event for the view to handle.
         */
        fun exit() {
            _onExitAction.call()
        }

        /**
         * Keys for the two saved-state entries this class writes besides the arguments: section
         * states and media page.
         */
        companion object {

            private const val KEY_COLLAPSING_MENU_ITEMS = "KEY_COLLAPSING_MENU_ITEMS"
            private const val KEY_MEDIA_POSITION = "KEY_MEDIA_POSITION"
        }
    }
