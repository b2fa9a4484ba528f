/*
 * Drives the screen that lists the standards of one category, taking the category id and name from
 * saved state. Items come from the standard service, first from cache and then from the network;
 * edit and practice rights come from the session's permissions. Any change to items, loading state
 * or permissions puts a snapshot into a subject. The subject is debounced, turned into a
 * presentation list and written back on the main thread as a data state. User actions check those
 * rights, plus the session's per-item access check for edit and delete, and then emit one-shot
 * actions as LiveData mapped to Event.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemPreviewBundle
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.list.adapter.StandardsListItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class StandardsListViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    /**
     * Sent with create and edit actions. Create leaves itemId at its default -1, while edit sets
     * it to the chosen item's id.
     */
    data class ItemBundle(
        val categoryId: Int,
        val categoryName: String?,
        val itemId: Int = -1,
    )

    /**
     * A missing argument falls back to 0, and that id is then used for every service call and
     * permission lookup in this class.
     */
    private val categoryId: Int = handle.get<Int?>("KEY_CATEGORY_ID") ?: 0
    private val categoryName: String? = handle.get<String?>("KEY_ARG_CATEGORY_NAME")

    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _categoryNameLiveData = MutableLiveData(categoryName)
    /**
     * Set only by updatePermissions, so it stays unset (null) until the session yields an object
     * permission for this category.
     */
    internal val _permissionsState = MutableLiveData<PermissionsState>()
    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    /**
     * The callback runs whenever the LiveData becomes active, but it loads only while no value has
     * been set. So the first observer triggers a cache read plus a network load, and later
     * re-activations do not reload.
     */
    private val _itemsLiveData: MutableLiveDataWithActiveCallback<List<StandardItemViewEntity>> by lazy {
        MutableLiveDataWithActiveCallback<List<StandardItemViewEntity>> {
            if (_itemsLiveData.value == null) {
                // Passing false stops an empty cache from replacing the list, so the empty state
                // isn't shown before the network answers.
                updateByCachedCategories(false)
                update()
            }
        }
    }

    private val _onShowItemAction = MutableLiveData<StandardItemPreviewBundle>()
    private val _onMoreMenuForItemAction = MutableLiveData<MoreMenuBundle>()
    private val _onCreateItemAction = MutableLiveData<ItemBundle>()
    private val _onEditItemAction = MutableLiveData<ItemBundle>()
    private val _deletingItemState = MutableLiveData<LoadingState>()
    private val _onPracticeAction = MutableLiveData<QuizBundle>()
    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()

    private val _onExitAction = EventMutableLiveDataVoid()

    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<StandardsListItemPresentationEntity>>>()

    private val isPracticeEnabledMediator = MediatorLiveData<Boolean>().apply {

        fun checkIfPracticeAvailable() {
            // True only when practice is permitted and at least one item is loaded, e.g.
            // permission true with 0 items gives false. It is recomputed whenever either source
            // changes.
            value = _permissionsState.value?.isPracticeEnabled.orFalse() &&
                    _itemsLiveData.value?.isNotEmpty().orFalse()
        }
        addSource(_permissionsState) { checkIfPracticeAvailable() }
        addSource(_itemsLiveData) { checkIfPracticeAvailable() }
    }

    val categoryNameChangeEvent = _categoryNameLiveData.map { Event(it, true) }

    val onDataStateChangedEvent: LiveData<Event<DataState<List<StandardsListItemPresentationEntity>>>> =
        _dataStateMediatorLiveData.map { Event(it, true) }

    init {
        // Each source snapshots all three current values instead of setting the mediator directly,
        // so every change goes through the debounced pipeline in the second init block.
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value))
        }
        _dataStateMediatorLiveData.addSource(_permissionsState) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value))
        }
        _dataStateMediatorLiveData.addSource(_itemsLiveData) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value))
        }
    }

    val onShowItemEvent = _onShowItemAction.map { Event(it) }
    val onMoreMenuForItemEvent = _onMoreMenuForItemAction.map { Event(it) }
    val onCreateItemEvent = _onCreateItemAction.map { Event(it) }
    val onEditItemEvent = _onEditItemAction.map { Event(it) }
    val onDeletingItemStateEvent = _deletingItemState.map { Event(it) }
    val onEditEnabledStateChangedEvent = _permissionsState.map { Event(it.isEditEnabled, true) }
    val onPracticeEnabledStateChangedEvent = isPracticeEnabledMediator.map { Event(it, true) }
    val onStartPracticeEvent = _onPracticeAction.map { Event(it) }

    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }

    val onExitEvent = _onExitAction.asEventLiveData()

    init {
        unsubscribeOnDestroy(_updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { bundle -> getDataStateAsync(bundle) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ optional ->
                _dataStateMediatorLiveData.value = optional.value
            }, {})
        )
    }

    private fun getDataStateAsync(
        dataBundle: DataBundle
    ): Observable<Optional<DataState<List<StandardsListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val items = mutableListOf<StandardsListItemPresentationEntity>()
            val list = dataBundle.items.orEmpty()
            // A null loading state also counts as not FAILED. Empty items while RUNNING gives a
            // single EmptyItem whose flag follows the edit permission. Empty items after FAILED
            // take the else branch and give an empty list.
            if (list.isEmpty() && dataBundle.loadingState?.status != LoadingState.Status.FAILED) {
                items.add(StandardsListItemPresentationEntity.EmptyItem(dataBundle.permissionsState?.isEditEnabled.orFalse()))
            } else {
                items.addAll(list.map { StandardsListItemPresentationEntity.Item(it) })
                // The footer needs both items and practice permission. Two items with practice
                // allowed give Item, Item, FooterItem; without practice they give Item, Item.
                if (list.isNotEmpty() && dataBundle.permissionsState?.isPracticeEnabled.orFalse()) {
                    items.add(StandardsListItemPresentationEntity.FooterItem())
                }
            }
            // The loading state goes along with the list, so a failure still carries whatever
            // items were loaded.
            val dataState = DataState.createByLoadingState(items.toList(), dataBundle.loadingState)

            Optional(dataState)
        }
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // A session data change re-reads the permissions, which in turn refreshes the edit and
        // practice flags and the presentation list.
        updatePermissions()
    }

    fun updatePermissions() {
        // If the session has no permissions or none for this category, the earlier permissions
        // state is kept unchanged.
        session.sessionData.permissions
            ?.getObjectPermission(Permissions.PermissionType.StandardCategory, categoryId)
            ?.let {
                _permissionsState.value =
                    PermissionsState(
                        isEditEnabled = it.canWrite,
                        isPracticeEnabled = it.canExecutePractice
                    )
            }
    }

    /**
     * showIfEmpty decides whether an empty or null cached result may replace the current items. It
     * is true after a delete and false on first activation.
     */
    internal fun updateByCachedCategories(showIfEmpty: Boolean) {

        val disposable = RxHelper.safeSubscribeIO(
            session.standardService.getCachedCategoryItems(categoryId)
                .map { answer ->
                    val mapper = StandardItemViewEntity.Mapper()
                    val items = answer.value?.map { dao -> mapper.fromEntity(dao) }
                    Optional(items)
                },
            object : RxHelper.RxSubscriber<Optional<List<StandardItemViewEntity>>> {
                override fun func(answer: Optional<List<StandardItemViewEntity>>) {
                    // With showIfEmpty false, a cached list of 3 items is shown, while an empty or
                    // null list leaves the current value alone.
                    if (showIfEmpty || answer.value?.isNotEmpty().orFalse()) {
                        _itemsLiveData.value = answer.value
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    fun update() {
        updatePermissions()
        // Permissions are always refreshed, but a second network load is not started while one is
        // RUNNING.
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Setting RUNNING before subscribing lets the pipeline render the loading state around
        // whatever items are already shown.
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.standardService.getStandardsByCategory(categoryId)
                .map { answer ->
                    val mapper = StandardItemViewEntity.Mapper()
                    val items = answer.value?.map { dao -> mapper.fromEntity(dao) }
                    Optional(items)
                },
            object : RxHelper.RxSubscriber<Optional<List<StandardItemViewEntity>>> {
                override fun func(answer: Optional<List<StandardItemViewEntity>>) {
                    // Items are set before SUCCESS, so the debounced snapshot sees both the new
                    // list and the finished state.
                    _itemsLiveData.value = answer.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    // A PermissionsChangedError whose new user info still grants read access on
                    // this category causes the load to be retried. Any other error, or lost read
                    // access, is published as ERROR.
                    val isReadPermissionProvided = (t as? PermissionsChangedError)
                        ?.userInfo
                        ?.permissions
                        ?.getObjectPermission(Permissions.PermissionType.StandardCategory, categoryId)
                        ?.canRead
                    if (isReadPermissionProvided.orFalse()) {
                        loadItems()
                    } else {
                        _itemsLoadingState.value = LoadingState.ERROR(t)
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    fun back() {
        _onExitAction.call()
    }

    fun onShowMenuItem(item: StandardItemViewEntity) {
        val etiquetteCategoryItem = item.etiquetteCategory
        // The preview gets the ids of all currently loaded items along with the tapped one. An
        // item without an etiquette category gets NO_ITEM and a null name.
        _onShowItemAction.value = StandardItemPreviewBundle(
            standardItemId = item.id,
            categoryId = etiquetteCategoryItem?.id ?: Int.NO_ITEM,
            categoryName = etiquetteCategoryItem?.name,
            previewItemsIds = _itemsLiveData.value.orEmpty().map { it.id }
        )
    }

    fun onAdd() {
        // Without edit permission the tap is ignored and no action is emitted.
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(categoryId, categoryName)
        }
    }

    fun onEditMenuItem(position: Int) {
        // The position indexes the current items list. An out-of-range position or an unloaded
        // list returns without any action.
        val item = _itemsLiveData.value?.getOrNull(position) ?: return
        val accessLevel = item.systemAccessLevel
        val restaurantIds = item.etiquetteRestaurants?.map { it.id }.orEmpty()
        // Category write permission is not enough here: the session checks the item's system
        // access level against its restaurant ids, and only AVAILABLE opens the editor. Any other
        // result is reported as a permission-denied event.
        val accessDeniedType = session.getItemAccessType(accessLevel, restaurantIds)
        if (accessDeniedType == Permissions.IntItemAccessType.AVAILABLE) {
            _onEditItemAction.value = ItemBundle(categoryId, categoryName, item.id)
        } else {
            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                Permissions.AccessDeniedType.SystemAccessLevel,
                accessDeniedType
            )
        }
    }

    fun onTakeQuiz() {
        // Only the practice permission is checked here, not the item count that
        // isPracticeEnabledMediator also requires.
        if (_permissionsState.value?.isPracticeEnabled.orFalse()) {
            val bundle = QuizBundle(
                1,
                2,
                QuestionCategoryType.STANDARD_CATEGORY,
                0,
                categoryId,
                categoryName,
                0,
                null,
                0,
                null,
            )
            _onPracticeAction.value = bundle
        }
    }

    fun onShowMoreMenu(item: StandardItemViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse().not()) return
        // The index is looked up by id in the current list, so the position in the menu bundle
        // matches what onEditMenuItem and onDeleteItem later read. An item not in the list returns
        // early.
        val index = _itemsLiveData.value?.indexOfFirst { it.id == item.id } ?: -1
        if (index < 0) return
        _onMoreMenuForItemAction.value = MoreMenuBundle(
            position = index,
            title = item.title,
            subtitle = categoryName,
            mediaFile = item.mediaFiles?.find { !it.fileName.isNullOrEmpty() },
            isEditingEnabled = _permissionsState.value?.isEditEnabled.orFalse(),
            isDeletingEnabled = _permissionsState.value?.isEditEnabled.orFalse(),
        )
    }

    fun onDeleteItem(position: Int) {
        // The same item-level access check as for edit runs before any delete request is sent.
        val item = _itemsLiveData.value?.getOrNull(position) ?: return
        val accessLevel = item.systemAccessLevel
        val restaurantIds = item.etiquetteRestaurants?.map { it.id }.orEmpty()
        val accessDeniedType = session.getItemAccessType(accessLevel, restaurantIds)
        if (accessDeniedType == Permissions.IntItemAccessType.AVAILABLE) {
            deleteItem(item)
        } else {
            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                Permissions.AccessDeniedType.SystemAccessLevel,
                accessDeniedType
            )
        }
    }

    private fun deleteItem(item: StandardItemViewEntity) {
        // Deletion progress goes into its own loading state, separate from the list's loading
        // state.
        _deletingItemState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.standardService.deleteEtiquetteItem(categoryId, item.id),
            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                override fun func(answer: Optional<Boolean>) {
                    // showIfEmpty is true here, so even an empty cached result replaces the list,
                    // e.g. after deleting the only item.
                    updateByCachedCategories(true)
                    _deletingItemState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    // As with loading, a PermissionsChangedError that still grants write access on
                    // this category retries the delete. Otherwise the error goes into the deleting
                    // state.
                    val isWritePermissionProvided = (t as? PermissionsChangedError)
                        ?.userInfo
                        ?.permissions
                        ?.getObjectPermission(Permissions.PermissionType.StandardCategory, categoryId)
                        ?.canWrite
                    if (isWritePermissionProvided.orFalse()) {
                        deleteItem(item)
                    } else {
                        _deletingItemState.value = LoadingState.ERROR(t)
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Both flags default to false, which is how practice and edit are treated while no permission
     * has been read.
     */
    internal data class PermissionsState(
        val isEditEnabled: Boolean = false,
        val isPracticeEnabled: Boolean = false,
    )

    /**
     * One snapshot of the three inputs taken for each pipeline build. The init block always passes
     * permissionsState explicitly, so it can be null there despite the default.
     */
    internal data class DataBundle(
        val items: List<StandardItemViewEntity>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState(),
    )
}
