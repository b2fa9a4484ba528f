/*
 * Drives a checklist list screen: it loads checklists through the session's checklist service, can
 * narrow them to those the user's role may execute, and turns them into rows that are either a
 * single empty placeholder or a filter header followed by one row per checklist. Raw items go into
 * _itemsLiveData and are filtered off the main thread into _filteredItemsLiveData. Any change to
 * the filtered items, the loading state or the permissions pushes a DataBundle into a debounced
 * subject, which builds the published DataState. User actions are exposed as Event LiveData, and
 * update() has to be called to start loading; edit and delete positions index into the filtered
 * list.
 */
package com.zaltador.mrtomato.ui.checklists.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.mapper.CheckListPresentationEntityMapper
import com.zaltador.mrtomato.ui.checklists.list.entity.CheckListsPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ChecklistsViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Computed on first use and then kept for the life of the view model; it is 0 when the session
     * has no permissions or no role.
     */
    private val userRoleId by lazy { session.sessionData.permissions?.role?.id ?: 0 }

    /**
     * Snapshot of the three inputs the rows are built from; fields are nullable because they come
     * from LiveData values that may not be set yet.
     */
    private data class DataBundle(
        val items: List<CheckListViewEntity>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState()
    )

    data class PermissionsState(
        val isEditEnabled: Boolean = false,
        val isPracticeEnabled: Boolean = false
    )

    /**
     * Each change in the _dataState sources emits a bundle here, and the subscription in init
     * debounces it.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    /**
     * Incremented on every filter request so that only the newest result is published; if
     * generations 1 and 2 run and 1 finishes last, its result is dropped because filterGeneration
     * is already 2.
     */
    private var filterGeneration = 0

    private val _permissionsState = MutableLiveData<PermissionsState>()

    private val _onFilterEnabledChangeStateAction = MutableLiveData<Boolean>()

    /**
     * Held in the SavedStateHandle under KEY_FILTER_STATE so the filter toggle survives process
     * recreation; it defaults to false.
     */
    private val _onFilterChangeStateAction = handle.getLiveData(KEY_FILTER_STATE, false)

    private val _onShowItemAction = MutableLiveData<CheckListViewEntity>()

    private val _onMoreMenuForItemAction = MutableLiveData<MoreMenuBundle>()

    private val _onCreateItemAction = EventMutableLiveDataVoid()

    private val _onEditItemAction = MutableLiveData<CheckListViewEntity>()

    private val _deletingItemState = MutableLiveData<LoadingState>()

    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()

    private val _itemsLiveData = MutableLiveData<List<CheckListViewEntity>>()

    /**
     * Either source re-runs the filter with the current values of both, and filterItemsAsync sets
     * the result later; the mediator's sources are only observed while something is actively
     * observing it through _dataState.
     */
    private val _filteredItemsLiveData = MediatorLiveData<List<CheckListViewEntity>>().apply {
        addSource(_itemsLiveData) {
            filterItemsAsync(_itemsLiveData.value, _onFilterChangeStateAction.value.orFalse())
        }
        addSource(_onFilterChangeStateAction) {
            filterItemsAsync(_itemsLiveData.value, _onFilterChangeStateAction.value.orFalse())
        }
    }

    /**
     * These sources never set _dataState directly; they only feed _updateSubject, and the value is
     * set by the subscription in init once a row list is built.
     */
    private val _dataState = MediatorLiveData<DataState<List<CheckListsPresentationEntity>>>().apply {
        addSource(_itemsLoadingState) {
            _updateSubject.onNext(DataBundle(
                _filteredItemsLiveData.value,
                _itemsLoadingState.value,
                _permissionsState.value
            ))
        }
        addSource(_filteredItemsLiveData) {
            _updateSubject.onNext(DataBundle(
                _filteredItemsLiveData.value,
                _itemsLoadingState.value,
                _permissionsState.value
            ))
        }
        addSource(_permissionsState) {
            _updateSubject.onNext(DataBundle(
                _filteredItemsLiveData.value,
                _itemsLoadingState.value,
                _permissionsState.value
            ))
        }
    }

    val onDataStateChangedEvent = _dataState.map { Event(it, true) }

    val onEditEnabledStateChangedEvent = _permissionsState.map { Event(it.isEditEnabled, true) }

    val onPracticeEnabledStateChangedEvent = _permissionsState.map { Event(it.isPracticeEnabled, true) }

    val onFilterEnabledChangeEvent = _onFilterEnabledChangeStateAction.map { Event(it, true) }

    val onFilterStateChangeStateEvent = _onFilterChangeStateAction.map { Event(it, true) }

    val onShowItemEvent = _onShowItemAction.map { Event(it) }

    val onMoreMenuForCategoryEvent = _onMoreMenuForItemAction.map { Event(it) }

    val onCreateItemEvent = _onCreateItemAction.asEventLiveData()

    val onEditItemEvent = _onEditItemAction.map { Event(it) }

    val onDeletingItemStateEvent = _deletingItemState.map { Event(it) }

    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }

    init {
        // The 300 ms debounce merges bursts into one rebuild, for example items arriving and
        // SUCCESS being set right after; switchMap drops a build still in progress when a newer
        // bundle arrives.
        val disposable = _updateSubject.debounce(300, TimeUnit.MILLISECONDS)
            .switchMap {
                getDataStateAsync(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    // Unwraps the Optional to publish the built DataState.
                    _dataState.value = it.value
                }, {  })
        // Registered so the subscription is disposed together with the view model.
        unsubscribeOnDestroy(disposable)
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // Permissions are re-derived every time the session's user data changes.
        updatePermissions()
    }

    /**
     * Only the edit flag is derived here, so isPracticeEnabled stays at its default false; when
     * the session has no permissions, the previous state is kept.
     */
    private fun updatePermissions() {
        val permissions = this.session.sessionData.permissions
        if (permissions != null) {
            val canEdit = permissions.getUIPermission(Permissions.PermissionType.Checklist)?.canWrite.orFalse()
            _permissionsState.value = PermissionsState(isEditEnabled = canEdit)
        }
    }

    /**
     * For example, an empty list while RUNNING gives one EmptyItem, an empty list with FAILED
     * gives only a FilterItem, and three items give a FilterItem plus three ChecklistItems.
     */
    private fun getDataStateAsync(dataBundle: DataBundle) = Observable.fromCallable {
        val result = ArrayList<CheckListsPresentationEntity>()

        val itemsFixed = dataBundle.items.orEmpty()
        if (itemsFixed.isEmpty() && dataBundle.loadingState?.status != LoadingState.Status.FAILED) {
            result.add(
                CheckListsPresentationEntity.EmptyItem(
                    dataBundle.permissionsState?.isEditEnabled.orFalse()
                )
            )
        } else {
            // The filter flag is read when the rows are built, not taken from the bundle.
            result.add(
                CheckListsPresentationEntity.FilterItem(
                    _onFilterChangeStateAction.value.orFalse()
                )
            )
            itemsFixed.forEach {
                result.add(
                    CheckListsPresentationEntity.ChecklistItem(
                        it
                    )
                )
            }
        }
        // DataState.createByLoadingState pairs the rows with the bundle's loading state, which may
        // be null before the first load.
        Optional(DataState.createByLoadingState(result.toList(), dataBundle.loadingState))
    }

    private fun filterItemsAsync(items: List<CheckListViewEntity>?, filterByUser: Boolean) {
        // Captures this request's generation so the callback can tell whether a newer request has
        // started since.
        val generation = ++filterGeneration
        val disposable = RxHelper.safeSubscribeIO(
            Observable.fromCallable {
                // Keep only checklists that the current user's role may execute
                val filteredItems = if (filterByUser) {
                    // The checklist's role entry that matches the user's role decides: if entries
                    // exist for roles 3 and 5 and the user has role 5, role 5's canExecute is
                    // used; with no matching entry the checklist is dropped.
                    items?.filter { checklist ->
                        val rolePermission = checklist.rolesPermissions?.items?.asSequence()?.firstOrNull { it.role?.id == userRoleId }
                        rolePermission?.objectPermission?.canExecute ?: false
                    }
                } else {
                    items
                }
                // Each item is copied with the data class copy, so the published list holds new
                // instances; a null list stays null.
                val newList = filteredItems?.map { it.copy() }
                Optional(newList)
            }, object : RxHelper.RxSubscriber<Optional<List<CheckListViewEntity>>> {
                override fun func(value: Optional<List<CheckListViewEntity>>) {
                    // Results from a superseded request are ignored.
                    if (generation == filterGeneration) {
                        _filteredItemsLiveData.value = value.value
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    fun update() {
        // Setting the filter to its own value still notifies observers, which re-runs filtering
        // and republishes the filter state.
        _onFilterEnabledChangeStateAction.value = true
        _onFilterChangeStateAction.value = _onFilterChangeStateAction.value.orFalse()
        updatePermissions()
        // Skips a new request while one is still RUNNING, to avoid duplicate loads.
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Set before the request so the rows and the update() guard see the running state.
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.updateChecklistItems()
                .map { optional ->
                    val mapper = CheckListPresentationEntityMapper()
                    // A null result from the service stays null and later shows as the empty
                    // placeholder.
                    val mappedList = optional.value?.map { mapper.fromEntity(it) }
                    Optional(mappedList)
                },
            object : RxHelper.RxSubscriber<Optional<List<CheckListViewEntity>>> {
                override fun func(value: Optional<List<CheckListViewEntity>>) {
                    _itemsLiveData.value = value.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    // A PermissionsChangedError whose new permissions still allow reading
                    // checklists triggers another load; any other error, or lost read access, ends
                    // in ERROR.
                    val maybeError = t as? PermissionsChangedError
                    val needUpdate = maybeError?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Checklist)?.canRead.orFalse()
                    if (needUpdate) {
                        loadItems()
                    } else {
                        _itemsLoadingState.value = LoadingState.ERROR(t)
                    }
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    fun onFilter() {
        // A null value counts as false, so the first toggle turns the filter on.
        _onFilterChangeStateAction.value = !_onFilterChangeStateAction.value.orFalse()
    }

    fun onShowItem(item: CheckListViewEntity) {
        _onShowItemAction.value = item
    }

    fun onShowMoreMenu(item: CheckListViewEntity) {
        val state = _permissionsState.value
        // The menu opens only when editing is enabled and the session has an object permission for
        // this checklist; the position is the item's index in the filtered list, or -1 if it is
        // not found.
        if (state?.isEditEnabled.orFalse()) {
            val index = _filteredItemsLiveData.value?.indexOfFirst { it.id == item.id } ?: -1
            val permissions = session.sessionData.permissions
            if (permissions == null) return
            val permissionItem = permissions.getObjectPermission(Permissions.PermissionType.Checklist, item.id)
            if (permissionItem != null) {
                _onMoreMenuForItemAction.value = MoreMenuBundle(
                    position = index,
                    title = item.name,
                    mediaFile = item.mediaFile,
                    isDeletingEnabled = permissionItem.canWrite,
                    isEditingEnabled = permissionItem.canWrite

                )
            }
        }
    }

    fun onAddNew() {
        _onCreateItemAction.call()
    }

    fun onEdit(position: Int) {
        // The position refers to the filtered list; an out-of-range position does nothing.
        val item = _filteredItemsLiveData.value?.getOrNull(position) ?: return
        val objectType = item.systemAccessLevel
        val restaurants = item.restaurants.orEmpty().map { it.id }
        val errCode = session.getItemAccessType(
            objectType,
            restaurants
        )
        // Any access type other than AVAILABLE is reported as a SystemAccessLevel denial carrying
        // that code.
        if (errCode == Permissions.IntItemAccessType.AVAILABLE) {
            _onEditItemAction.value = item
        } else {
            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                Permissions.AccessDeniedType.SystemAccessLevel,
                errCode
            )
        }
    }

    fun onDelete(position: Int) {
        // The position is checked against the filtered list in the same way as onEdit, before
        // anything is deleted.
        val item = _filteredItemsLiveData.value?.getOrNull(position) ?: return
        val objectType = item.systemAccessLevel
        val restaurants = item.restaurants.orEmpty().map { it.id }
        val errCode = session.getItemAccessType(
            objectType,
            restaurants
        )
        // The same access check as onEdit decides between deleting and reporting a denial.
        if (errCode == Permissions.IntItemAccessType.AVAILABLE) {
            deleteItem(item)
        } else {
            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                Permissions.AccessDeniedType.SystemAccessLevel,
                errCode
            )
        }
    }

    private fun deleteItem(item: CheckListViewEntity) {
        _deletingItemState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.deleteChecklistItem(item.id)
                .map {
                    // Works on a copy of the unfiltered list, so publishing it re-runs filtering;
                    // an id not found leaves the list unchanged.
                    val newList =  _itemsLiveData.value?.map { it.copy() }?.toMutableList()
                    newList?.let {
                        val index = newList.indexOfFirst { it.id == item.id }
                        if (index >= 0) {
                            newList.removeAt(index)
                        }
                    }
                    Optional(newList)
                }, object : RxHelper.RxSubscriber<Optional<List<CheckListViewEntity>>> {
                    override fun func(value: Optional<List<CheckListViewEntity>>) {
                        _itemsLiveData.value = value.value
                        _deletingItemState.value = LoadingState.SUCCESS
                    }
                }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    val maybeError = t as? PermissionsChangedError
                    // Retries the deletion when the error's new permissions grant write on the
                    // Certifications permission type; otherwise the deleting state becomes ERROR.
                    val needUpdate = maybeError?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Certifications)?.canWrite.orFalse()
                    if (needUpdate) {
                        deleteItem(item)
                    } else {
                        _deletingItemState.value = LoadingState.ERROR(t)
                    }
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    fun onBack() {

    }

    companion object {
        /**
         * Key for the filter toggle in the SavedStateHandle.
         */
        const val KEY_FILTER_STATE = "KEY_FILTER_STATE"
    }
}
