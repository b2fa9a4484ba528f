/*
 * Shows the dish items of one menu category and turns user taps into one-shot navigation and
 * dialog events. Items, their loading state and the category permissions live in three LiveData
 * sources. A change to any of them pushes a snapshot into a subject, which is debounced for 300
 * ms, mapped off the main thread into presentation rows, and written back on the main thread.
 * Loading starts when the item list first gets an observer: cached items come first, then a full
 * load through the menu service. Create, edit, delete and practice actions are checked against the
 * category permissions or the item's own access level before any event fires.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.list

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
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.list.details.DishListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DishMenuItemsListViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * itemId keeps its default of -1 when onAdd creates a new item; onEditMenuItem passes the id
     * of the item being edited.
     */
    data class ItemBundle(
        val categoryId: Int,
        val categoryName: String?,
        val itemId: Int = -1
    )

    /**
     * Falls back to 0 when the key is absent, and that 0 is then used for every permission lookup
     * and service call.
     */
    private val categoryId = handle.get<Int>("KEY_CATEGORY_ID") ?: 0
    private val categoryName = handle.get<String>("KEY_ARG_CATEGORY_NAME")

    /**
     * Holds the values of all three sources, read at the moment one of them changes. The call
     * sites always pass the current permissions value, which is null until updatePermissions first
     * succeeds.
     */
    internal data class DataBundle(
        val items: List<DishMenuItemViewEntity>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState()
    )

    /**
     * Feeds the debounced pipeline built in init; it is fed only by the data state mediator's
     * sources.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _categoryNameLiveData = MutableLiveData<String?>(categoryName)
    /**
     * No code here sets the name again, so this only ever carries the name read from saved state.
     */
    val categoryNameChangeEvent: LiveData<Event<String?>> = _categoryNameLiveData.map { Event(it, true) }

    // permissions-----------------------------------------
    internal data class PermissionsState(
        val isEditEnabled: Boolean = false,
        val isPracticeEnabled: Boolean = false
    )

    /**
     * Written only by updatePermissions; it stays unset until the session has an object permission
     * for this category.
     */
    internal val _permissionsState = MutableLiveData<PermissionsState>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    /**
     * The list is created lazily because onFirstActive reads _itemsLiveData itself. The first
     * observer triggers a cache read when nothing is loaded yet; passing false keeps an empty
     * cache from replacing the list. update() then runs the full load.
     */
    private val _itemsLiveData: MutableLiveDataWithActiveCallback<List<DishMenuItemViewEntity>> by lazy {
        MutableLiveDataWithActiveCallback<List<DishMenuItemViewEntity>>(
            onFirstActive = {
                if (_itemsLiveData.value == null)
                    updateByCachedCategories(false)
                update()
            }
        )
    }

    /**
     * Each source sends a full snapshot instead of only its own value, so the order of changes
     * does not matter. The mediator's own value is set only by the subscription in init. Its
     * sources, including _itemsLiveData's onFirstActive, only run while onDataStateChangedEvent is
     * observed.
     */
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<DishListItemPresentationEntity>>>().apply {
        addSource(_itemsLoadingState) {
            _updateSubject.onNext(
                DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value)
            )
        }

        addSource(_permissionsState) {
            _updateSubject.onNext(
                DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value)
            )
        }

        addSource(_itemsLiveData) {
            _updateSubject.onNext(
                DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value)
            )
        }
    }
    val onDataStateChangedEvent: LiveData<Event<DataState<List<DishListItemPresentationEntity>>>> =
        _dataStateMediatorLiveData.map {
            Event(it, true)
        }

    private val _onShowItemAction = MutableLiveData<PreviewMenuItemBundle>()
    val onShowItemEvent: LiveData<Event<PreviewMenuItemBundle>> = _onShowItemAction.map { Event(it) }

    private val _onMoreMenuForItemAction = MutableLiveData<MoreMenuBundle>()
    val onMoreMenuForItemEvent: LiveData<Event<MoreMenuBundle>> = _onMoreMenuForItemAction.map { Event(it) }

    private val _onCreateItemAction = MutableLiveData<ItemBundle>()
    val onCreateItemEvent: LiveData<Event<ItemBundle>> = _onCreateItemAction.map { Event(it) }

    private val _onEditItemAction = MutableLiveData<ItemBundle>()
    val onEditItemEvent: LiveData<Event<ItemBundle>> = _onEditItemAction.map { Event(it) }

    private val _deletingItemState = MutableLiveData<LoadingState>()
    val onDeletingItemStateEvent: LiveData<Event<LoadingState>> =
        _deletingItemState.map { Event(it) }

    val onEditEnabledStateChangedEvent: LiveData<Event<Boolean>> = _permissionsState.map {
        Event(it.isEditEnabled, true)
    }

    /**
     * Recomputes the same expression from either source, so practice is offered only when it is
     * permitted and the list is non-empty. For example, with practice permitted but items still
     * null, the value is false.
     */
    private val isPracticeEnabledMediator = MediatorLiveData<Boolean>().apply {
        addSource(_permissionsState) {
            value = _permissionsState.value?.isPracticeEnabled.orFalse() &&
                    _itemsLiveData.value?.isNotEmpty().orFalse()
        }
        addSource(_itemsLiveData) {
            value = _permissionsState.value?.isPracticeEnabled.orFalse() &&
                    _itemsLiveData.value?.isNotEmpty().orFalse()
        }
    }
    val onPracticeEnabledStateChangedEvent: LiveData<Event<Boolean>> = isPracticeEnabledMediator
        .map {
            Event(it, true)
        }

    private val _onPracticeAction = MutableLiveData<QuizBundle>()
    val onStartPracticeEvent: LiveData<Event<QuizBundle>> = _onPracticeAction.map { Event(it) }

    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()
    val onPermissionDeniedEvent: LiveData<Event<PermissionsAccessDeniedError>> =
        _onPermissionDeniedAction.map {
            Event(it)
        }

    private val _onExitAction = EventMutableLiveDataVoid()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    init {
        // A successful load sets the items and then SUCCESS back to back, which produces two
        // snapshots. The debounce lets only the last one through, and switchMap drops a mapping
        // still running when a newer bundle arrives. Errors go to an empty handler.
        val subscription = _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { dataItem ->
                getDataStateAsync(dataItem)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                _dataStateMediatorLiveData.value = data.value
            }, {})

        unsubscribeOnDestroy(subscription)
    }

    /**
     * Builds the rows in one of two ways. An empty list that has not failed becomes a single
     * EmptyItem that carries the edit flag. Otherwise each entity becomes an Item, and a
     * FooterItem is added when practice is permitted. For example, an empty list with status
     * FAILED and practice permitted produces only a FooterItem.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<DishListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val itemsList = ArrayList<DishListItemPresentationEntity>()

            val items = dataBundle.items.orEmpty()

            if (
                items.isEmpty() &&
                dataBundle.loadingState?.status != LoadingState.Status.FAILED
            ) {
                itemsList.add(
                    DishListItemPresentationEntity.EmptyItem(
                        dataBundle.permissionsState?.isEditEnabled.orFalse()
                    )
                )
            } else {
                itemsList.addAll(
                    items.map {
                        DishListItemPresentationEntity.Item(it)
                    }
                )

                if (dataBundle.permissionsState?.isPracticeEnabled.orFalse()) {
                    itemsList.add(DishListItemPresentationEntity.FooterItem())
                }
            }

            // The subscriber in init unwraps this with data.value.
            Optional(
                DataState.createByLoadingState(
                    itemsList.toList(),
                    dataBundle.loadingState
                )
            )
        }
    }

    /**
     * A session change can change this category's rights, so the permission flags are derived
     * again.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * If the session has no permissions or no entry for this category, the previous state is kept.
     * canWrite sets the edit flag and canExecutePractice sets the practice flag.
     */
    fun updatePermissions() {
        session.sessionData.permissions
            ?.getObjectPermission(Permissions.PermissionType.MenuCategory, categoryId)?.let {
                _permissionsState.value =
                    PermissionsState(it.canWrite, it.canExecutePractice)
            }
    }

    /**
     * Only non-empty cached results replace the list unless showIfEmpty is true, as it is after a
     * delete, so removing the last item empties the list.
     */
    private fun updateByCachedCategories(showIfEmpty: Boolean) {
        val subscription = RxHelper.safeSubscribeIO(
            session.menuService.getCachedCategoryItems(categoryId)
                .map {
                    val model = DishMenuItemViewEntity.Mapper()
                    Optional(
                        it.value?.map { entity ->
                            model.fromEntity(entity)
                        }
                    )
                },
            {
                if (showIfEmpty || it.value?.isNotEmpty().orFalse()) {
                    _itemsLiveData.value = it.value
                }
            })
        unsubscribeOnDestroy(subscription)
    }

    /**
     * Permissions are refreshed on every call, but a new load is skipped while one is RUNNING, so
     * calls that repeat quickly do not start parallel loads.
     */
    fun update() {
        updatePermissions()

        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        // RUNNING is set before subscribing so a call to update() in the meantime sees it and
        // skips the load.
        _itemsLoadingState.value = LoadingState.RUNNING
        val subscription = RxHelper.safeSubscribeIO(
            session.menuService.getMenuItemsByCategoryId(categoryId)
                .map {
                    val model = DishMenuItemViewEntity.Mapper()
                    Optional(
                        it.value?.map { entity ->
                            model.fromEntity(entity)
                        }
                    )
                },
            {
                // The items are set before SUCCESS, so both changes reach the debounced pipeline
                // as one final snapshot.
                _itemsLiveData.value = it.value
                _itemsLoadingState.value = LoadingState.SUCCESS
            },
            {
                // If the error is a PermissionsChangedError whose new permissions still grant read
                // access to this category, the load is retried. Any other error is stored as the
                // loading state.
                if (((it as? PermissionsChangedError)
                        ?.userInfo
                        ?.permissions
                        ?.getObjectPermission(Permissions.PermissionType.MenuCategory, categoryId)?.canRead)
                        .orFalse()) {
                    loadItems()
                } else {
                    _itemsLoadingState.value = LoadingState.ERROR(it)
                }
            }
        )
        unsubscribeOnDestroy(subscription)
    }

    fun back() {
        _onExitAction.call()
    }

    fun onShowMenuItem(item: DishMenuItemViewEntity) {
        // Every id in the current item list, in order, is passed along for preview paging, and the
        // category name is used as the title.
        _onShowItemAction.value = PreviewMenuItemBundle(
            type = 1,
            categoryId = item.category.id,
            categoryName = item.category.name,
            menuItemId = item.id,
            title = item.category.name,
            practiceEnabled = true,
            previewItemsIds = _itemsLiveData.value.orEmpty().map { it.id }
        )
    }

    /**
     * Without edit permission the tap is ignored and no event fires.
     */
    fun onAdd() {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(
                categoryId, categoryName
            )
        }
    }

    /**
     * position indexes the raw item list, not the presentation rows, and getOrNull ignores
     * positions out of range. Access comes from the item's system access level and restaurant ids.
     * Any result other than AVAILABLE is reported as a denied error that carries that result.
     */
    fun onEditMenuItem(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.also { item ->
            session.getItemAccessType(
                item.systemAccessLevel,
                item.restaurants.map { it.id }
            ).also { accessDeniedType ->
                when (accessDeniedType) {
                    Permissions.IntItemAccessType.AVAILABLE -> {
                        _onEditItemAction.value = ItemBundle(
                            categoryId, categoryName, item.id
                        )
                    }
                    else -> {
                        _onPermissionDeniedAction.value =
                            PermissionsAccessDeniedError(
                                Permissions.AccessDeniedType.SystemAccessLevel,
                                accessDeniedType
                            )
                    }
                }
            }
        }
    }

    /**
     * Runs only when practice is permitted; the quiz is scoped to this category's id and name.
     */
    fun onTakeQuiz() {
        if (_permissionsState.value?.isPracticeEnabled.orFalse()) {
            _onPracticeAction.value = QuizBundle(
                1,
                2,
                QuestionCategoryType.MENU_DISH_CATEGORY,
                0,
                categoryId,
                categoryName,
                0,
                null,
                0,
                null
            )
        }
    }

    /**
     * The position sent with the menu is the item's index in the current list, found by id. It is
     * -1 when the list is null or the item is absent, and then no menu is shown. The delete and
     * edit options both follow the edit permission.
     */
    fun onShowMoreMenu(item: DishMenuItemViewEntity) {
        val permissionData = _permissionsState.value
        if (permissionData?.isEditEnabled.orFalse()) {
            val itemId = _itemsLiveData.value?.indexOfFirst { it.id == item.id } ?: -1

            if (itemId >= 0) {
                _onMoreMenuForItemAction.value = MoreMenuBundle(
                    position = itemId,
                    title = item.name,
                    subtitle = categoryName,
                    mediaFile = MediaObject(fileName = item.imageFileName),
                    isDeletingEnabled = permissionData?.isEditEnabled.orFalse(),
                    isEditingEnabled = permissionData?.isEditEnabled.orFalse()
                )
            }
        }
    }

    /**
     * Uses the same per-item access check as onEditMenuItem before deleting.
     */
    fun onDeleteItem(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.also { item ->
            session
                .getItemAccessType(item.systemAccessLevel, item.restaurants.map { it.id })
                    .also { accessDeniedType ->
                        when (accessDeniedType) {
                            Permissions.IntItemAccessType.AVAILABLE -> deleteItem(item)
                            else -> _onPermissionDeniedAction.value =
                                PermissionsAccessDeniedError(
                                    Permissions.AccessDeniedType.SystemAccessLevel,
                                    accessDeniedType
                                )
                        }
                    }

        }
    }

    /**
     * After a successful delete the list is reloaded from the cache with showIfEmpty set to true.
     * A PermissionsChangedError that still grants write access retries the delete; any other error
     * becomes the delete state.
     */
    private fun deleteItem(item: DishMenuItemViewEntity) {
        _deletingItemState.value = LoadingState.RUNNING
        val subscription = RxHelper.safeSubscribeIO(
            session.menuService.deleteMenuItem(categoryId, item.id),
            {
                updateByCachedCategories(true)
                _deletingItemState.value = LoadingState.SUCCESS
            },
            {
                if (((it as? PermissionsChangedError)
                        ?.userInfo
                        ?.permissions
                        ?.getObjectPermission(Permissions.PermissionType.MenuCategory, categoryId)?.canWrite)
                        .orFalse()) {
                    deleteItem(item)
                } else {
                    _deletingItemState.value = LoadingState.ERROR(it)
                }
            }
        )
        unsubscribeOnDestroy(subscription)
    }

}
