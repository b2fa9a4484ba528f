/*
 * Loads the daily specials shown in a list screen and turns them, together with loading progress
 * and edit rights, into one data state for the UI. It also handles show, more-menu, edit and
 * delete requests by emitting one-shot events. Items, loading state and permission state each live
 * in their own LiveData. A change to any of them pushes a full snapshot into a subject, and after
 * a 300 ms debounce that snapshot is rebuilt into presentation rows off the main thread and stored
 * in the mediator. updateItems is the entry point: it refreshes permissions and starts a network
 * load unless one is already running.
 */
package com.zaltador.mrtomato.ui.categories.specials.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewEntity
import com.zaltador.mrtomato.ui.categories.specials.list.adapter.DailySpecialsListItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The Session supplies the specials service, permissions, currency and item access checks; the
 * SavedStateHandle is not read anywhere in this class.
 */
class SpecialsListViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Carries snapshots of the three state holders into the debounced pipeline; it is the only
     * route by which the mediator gets a value.
     */
    private val _updateSubject: PublishSubject<DataBundle> = PublishSubject.create()

    /**
     * Status of the list load. Its RUNNING value also serves as the guard in updateItems against
     * starting a second load at the same time.
     */
    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _permissionsState = MutableLiveData<PermissionsState>()
    private val _itemsLiveData = MutableLiveData<List<DailySpecialViewEntity>?>()

    /**
     * The mediator never sets its own value inside its source callbacks; only the subscriber in
     * init writes it. Because MediatorLiveData observes its sources only while it is itself
     * observed, snapshots flow only while the UI observes onDataStateChangedEvent.
     */
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<DailySpecialsListItemPresentationEntity>>>()
    val onDataStateChangedEvent = _dataStateMediatorLiveData
        .map { Event(it, true) }

    private val _onShowItemAction = MutableLiveData<DailySpecialViewEntity>()
    val onShowItemEvent = _onShowItemAction
        .map { Event(it) }

    private val _onMoreMenuForItemAction = MutableLiveData<MoreMenuBundle>()
    val onMoreMenuForItemEvent = _onMoreMenuForItemAction
        .map { Event(it) }

    /**
     * Carries Int.NO_ITEM to request creation of a new special, or an item id to request editing
     * that special.
     */
    private val _onCreateEditItemAction = EventMutableLiveData<Int>()
    val onCreateEditItemAction = _onCreateEditItemAction.asEventLiveData()

    val onEditEnabledStateChangedEvent = _permissionsState
        .map { Event(it.isEditEnabled, true) }

    private val _onPracticeAction = MutableLiveData<QuizBundle>()
    val onStartPracticeEvent = _onPracticeAction
        .map { Event(it) }

    private val _deletingItemState = MutableLiveData<LoadingState>()
    val onDeletingItemStateEvent = _deletingItemState
        .map { Event(it) }

    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()
    val onPermissionDeniedEvent = _onPermissionDeniedAction
        .map { Event(it) }

    private val _onFilterStateChangeAction = MutableLiveData<Boolean>()
    val onFilterStateChangeEvent = _onFilterStateChangeAction
        .map { Event(it, true) }

    init {
        // Each source callback ignores the value it receives and reads all three holders. This
        // makes every bundle a complete snapshot, whichever source changed.
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) {
            _updateSubject.onNext(
                DataBundle(
                    items = _itemsLiveData.value,
                    loadingState = _itemsLoadingState.value,
                    permissionsState = _permissionsState.value
                )
            )
        }
        _dataStateMediatorLiveData.addSource(_permissionsState) {
            _updateSubject.onNext(
                DataBundle(
                    items = _itemsLiveData.value,
                    loadingState = _itemsLoadingState.value,
                    permissionsState = _permissionsState.value
                )
            )
        }
        _dataStateMediatorLiveData.addSource(_itemsLiveData) {
            _updateSubject.onNext(
                DataBundle(
                    items = _itemsLiveData.value,
                    loadingState = _itemsLoadingState.value,
                    permissionsState = _permissionsState.value
                )
            )
        }

        // The debounce collapses bursts into one rebuild. For example, a successful load sets the
        // items and then SUCCESS in the same main-thread pass, so only the second snapshot, which
        // holds both, is built. switchMap drops the result of an older bundle once a newer one
        // arrives.
        _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap {
                getDataStateAsync(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Results are observed on the main thread, so setting the value directly is
                // allowed here.
                _dataStateMediatorLiveData.value = it.value
            }, {

            })
            .unsubscribeOnDestroy()
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // Recomputes the edit flag whenever the session's user info changes, so edit controls
        // follow the new permissions.
        updatePermissions()
    }

    private fun updatePermissions() {
        // When the session has no permissions yet, the state is left untouched and nothing is
        // emitted. A missing DailySpecial permission or a null canWrite yields false.
        session.sessionData.permissions?.let { permissions ->
            _permissionsState.value = PermissionsState(
                isEditEnabled = permissions.getUIPermission(Permissions.PermissionType.DailySpecial)?.canWrite.orFalse()
            )
        }
    }

    /**
     * Builds the rows from a snapshot. With null or empty items and a status other than FAILED,
     * including a null loading state, it yields a single EmptyItem. For example, items null with
     * RUNNING gives [EmptyItem]. With empty items and FAILED it yields an empty list. Otherwise it
     * yields one Item per special, in order.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<DailySpecialsListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val uiItems = mutableListOf<DailySpecialsListItemPresentationEntity>()
            val items = dataBundle.items.orEmpty()

            if (items.isEmpty() && dataBundle.loadingState?.status != LoadingState.Status.FAILED) {
                uiItems.add(
                    DailySpecialsListItemPresentationEntity.EmptyItem(
                        isCanEdit = dataBundle.permissionsState?.isEditEnabled.orFalse()
                    )
                )
            } else {
                uiItems.addAll(items.map { DailySpecialsListItemPresentationEntity.Item(dailySpecial = it) })
            }

            Optional(
                DataState.createByLoadingState(
                    data = uiItems.toList(),
                    loadingState = dataBundle.loadingState
                )
            )
        }
    }

    /**
     * Reads the service's cached specials, maps them to view entities and stamps each with the
     * session currency. With showIfEmpty false, a null or empty cache leaves the current list as
     * it is. With true, an empty cache clears the list, for example after the last special is
     * deleted.
     */
    private fun updateByCachedItems(showIfEmpty: Boolean) {
        RxHelper.safeSubscribeIO(session.specialsService.getCachedItems()
            .map { entity ->
                val mapper = DailySpecialViewEntity.Mapper()
                Optional(entity.value?.map {
                    mapper.fromEntity(it)
                        .apply { currency = session.sessionData.currency }
                })
            }) { items ->
            if (showIfEmpty || items.value?.isNotEmpty().orFalse()) {
                _itemsLiveData.value = items.value
            }
        }
            .unsubscribeOnDestroy()
    }

    /**
     * Resets the filter state flag to false on every refresh, even when a load is already running.
     */
    fun updateItems() {
        _onFilterStateChangeAction.value = false
        updatePermissions()
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        // RUNNING is set before subscribing so that a repeated updateItems call sees it and does
        // not start a second request.
        _itemsLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(session.specialsService.getDailySpecials()
            .map { entity ->
                val mapper = DailySpecialViewEntity.Mapper()
                // Only the response's active daily specials are listed; a null response or null
                // list sets the items to null.
                Optional(entity.value?.activeDailySpecials?.map {
                    mapper.fromEntity(it)
                        .apply { currency = session.sessionData.currency }
                })
            }, { items ->
                _itemsLiveData.value = items.value
                // Items are set before SUCCESS, so both changes reach the debounce window
                // together.
                _itemsLoadingState.value = LoadingState.SUCCESS
            }, { throwable ->
                when {
                    throwable is PermissionsChangedError -> {
                        if (throwable.userInfo
                                ?.permissions
                                ?.getUIPermission(Permissions.PermissionType.DailySpecial)
                                ?.canRead.orFalse()
                        ) {
                            // If the changed permissions still grant read access, the load
                            // restarts and sets RUNNING again. Otherwise the load fails and a
                            // read-denied event is sent.
                            loadItems()
                        } else {
                            _itemsLoadingState.value = LoadingState.ERROR(throwable)
                            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                                Permissions.AccessDeniedType.PermissionAccessRead
                            )
                        }
                    }
                    throwable is UnauthorizedError -> {
                        _itemsLoadingState.value = LoadingState.ERROR(throwable)
                        _onPermissionDeniedAction.value =
                            PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                    }
                    else -> {
                        _itemsLoadingState.value = LoadingState.ERROR(throwable)
                        // After other failures, cached specials replace the list only when the
                        // cache is non-empty, so a failed refresh does not blank a list that is
                        // already shown.
                        updateByCachedItems(false)
                    }
                }
            })
            .unsubscribeOnDestroy()
    }

    fun onShowItem(item: DailySpecialViewEntity) {
        _onShowItemAction.value = item
    }

    /**
     * The more menu opens only when editing is allowed and the item is found in the current list.
     * The position it carries is the same index that onEditItem and onDeleteItem look up.
     */
    fun onShowMoreMenu(item: DailySpecialViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            // indexOfFirst returns -1 when no item has a matching id, and that fails the check
            // below.
            val position = _itemsLiveData.value?.indexOfFirst { it.id == item.id } ?: Int.NO_ITEM
            if (position >= 0) {
                _onMoreMenuForItemAction.value = MoreMenuBundle(
                    position = position,
                    title = item.name,
                    mediaFile = item.mediaFiles?.firstOrNull(),
                    isEditingEnabled = true,
                    isDeletingEnabled = true
                )
            }
        }
    }

    fun onAddNew() {
        _onCreateEditItemAction.call(Int.NO_ITEM)
    }

    /**
     * A position that is out of range, or a list that is still null, is ignored silently. The
     * item's restaurant ids and system access level decide access, and only AVAILABLE opens the
     * editor.
     */
    fun onEditItem(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let { item ->
            val restaurantIds = item.dailySpecialRestaurants.orEmpty().map { it.id }
            val accessType = session.getItemAccessType(item.systemAccessLevel, restaurantIds)
            if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                    _onCreateEditItemAction.call(item.id)
            } else {
                _onPermissionDeniedAction.value =
                    PermissionsAccessDeniedError(
                        accessDeniedType = Permissions.AccessDeniedType.SystemAccessLevel,
                        intItemAccessType = accessType
                    )
            }
        }
    }

    /**
     * The position is checked against the list as it is now. If the list was replaced after the
     * menu opened, a different item or none may be found.
     */
    fun onDeleteItem(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let { item ->
            val restaurantIds = item.dailySpecialRestaurants.orEmpty().map { it.id }
            val accessType = session.getItemAccessType(item.systemAccessLevel, restaurantIds)

            if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                deleteSpecial(item = item)
            } else {
                _onPermissionDeniedAction.value =
                    PermissionsAccessDeniedError(
                        accessDeniedType = Permissions.AccessDeniedType.SystemAccessLevel,
                        intItemAccessType = accessType
                    )
            }
        }
    }

    /**
     * On success the list is refreshed from the cache with showIfEmpty true, so removing the last
     * special leaves the empty row.
     */
    private fun deleteSpecial(item: DailySpecialViewEntity) {
        _deletingItemState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(session.specialsService.deleteDailySpecial(item.id), {
            _deletingItemState.value = LoadingState.SUCCESS
            updateByCachedItems(true)
        }, { throwable ->
            when {
                throwable is PermissionsChangedError -> {
                    if ((throwable.userInfo
                            ?.permissions
                            ?.getUIPermission(Permissions.PermissionType.DailySpecial)
                            ?.canWrite.orFalse())
                    ) {
                        // Retries only when the changed permissions still grant write access,
                        // setting RUNNING again. Otherwise a write-denied event is sent.
                        deleteSpecial(item = item)
                    } else {
                        _deletingItemState.value = LoadingState.ERROR(throwable)
                        _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                            Permissions.AccessDeniedType.PermissionAccessWrite
                        )
                    }
                }
                throwable is UnauthorizedError -> {
                    _deletingItemState.value = LoadingState.ERROR(throwable)
                    _onPermissionDeniedAction.value =
                        PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                }
                else -> _deletingItemState.value = LoadingState.ERROR(throwable)
            }
        })
            .unsubscribeOnDestroy()
    }

    /**
     * Defaults to no edit rights, so a screen without permission data shows no edit controls.
     */
    private data class PermissionsState(
        val isEditEnabled: Boolean = false,
    )

    /**
     * The default permission state applies only when the argument is omitted. The snapshots in
     * init always pass the current value, and that value may be null.
     */
    private data class DataBundle(
        val items: List<DailySpecialViewEntity>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState(),
    )
}
