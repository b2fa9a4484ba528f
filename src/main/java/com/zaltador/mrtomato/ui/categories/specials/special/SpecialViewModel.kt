/*
 * Backs the screen for one daily special, identified by an id read from the saved state. A load
 * starts when the special's live data gains an observer. It reuses the cached special unless a
 * forced refresh is set or the cache is empty, then maps it to a view entity with the session
 * currency. The special and the loading status are merged into one DataState stream. User actions
 * arrive through public methods and go out as one-shot events, some of them gated by the session's
 * permissions.
 */
package com.zaltador.mrtomato.ui.categories.specials.special

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable

class SpecialViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {
    companion object {
        val specialMapper = DailySpecialViewEntity.Mapper()
    }

    /**
     * Falls back to Int.NO_ITEM when the saved state holds no id.
     */
    private val specialId: Int = handle.get<Int>("KEY_ID") ?: Int.NO_ITEM

    /**
     * Kept in the SavedStateHandle, so a requested refresh survives state restoration. Defaults to
     * false and is cleared after each successful load.
     */
    private val _forceUpdate = handle.getLiveData("KEY_FORCE_UPDATE", false)

    private val _loadingState = MutableLiveData<LoadingState>()

    // Loads the special once the live data gets its first active observer
    private val _specialLiveData: MutableLiveData<DailySpecialViewEntity?> by lazy {
        MutableLiveDataWithActiveCallback<DailySpecialViewEntity?>(true) { update() }
    }

    /**
     * Each source rebuilds the DataState from the current values of both live datas, so a change
     * to either one yields a state with the latest data and status. Adding _specialLiveData here
     * also forces its lazy creation during construction.
     */
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<DailySpecialViewEntity?>>().apply {
        addSource(_loadingState) {
            value = DataState.createByLoadingState(_specialLiveData.value, _loadingState.value)
        }
        addSource(_specialLiveData) {
            value = DataState.createByLoadingState(_specialLiveData.value, _loadingState.value)
        }
    }

    val onDataChangeEvent = _dataStateMediatorLiveData.map { Event(it, true) }

    private val _onMediaPositionChangeAction = MutableLiveData(0)
    private val _onShowMediaItemsAction = EventMutableLiveData<MediaItemsBundle>()
    private val _isEditEnabledAction = MutableLiveData<Boolean>()
    private val _onShowViewsAction = EventMutableLiveData<Int>()
    private val _onEditItemAction = EventMutableLiveData<Int>()
    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()
    private val _onExitAction = EventMutableLiveDataVoid()

    val onShowMediaItemsEvent = _onShowMediaItemsAction.asEventLiveData()
    val onEditEnabledEvent = _isEditEnabledAction.distinctUntilChanged()
    val onShowViewsEvent = _onShowViewsAction.asEventLiveData()
    val onMediaPositionChangeEvent = _onMediaPositionChangeAction.map { Event(it, true) }
    val onEditItemEvent = _onEditItemAction.asEventLiveData()
    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }
    val onExitEvent = _onExitAction.asEventLiveData()

    /**
     * Re-evaluates the edit permission whenever the session's user data changes.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    private fun updatePermissions() {
        // Comparing to true treats missing permissions or a missing DailySpecial entry as not
        // writable.
        _isEditEnabledAction.value =
            session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.DailySpecial)?.canWrite == true
    }

    fun update() {
        updatePermissions()
        loadSpecial()
    }

    private fun loadSpecial() {
        // Skips the request while a load is in progress. After SUCCESS or ERROR the status is no
        // longer RUNNING, so the next update reloads.
        if (_loadingState.value?.status != LoadingState.Status.RUNNING) {
            loadData()
        }
    }

    private fun loadData() {
        // Set before subscribing so that an update arriving meanwhile is ignored by loadSpecial.
        _loadingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                Observable.fromCallable { session.specialsService.getCachedDailySpecial(specialId).asOptional() }
                    .switchMap {
                        // With a cached special and no forced refresh, the cached value is passed
                        // on. If either the flag is true or the cache returns null, the special is
                        // fetched from the service.
                        if (_forceUpdate.value.orFalse() || it.value == null) {
                            session.specialsService.getDailySpecial(specialId)
                        } else {
                            Observable.just(it)
                        }
                    }.map { optional ->
                        Optional(optional.value?.let { special ->
                            specialMapper.fromEntity(special).also { it.currency = session.sessionData.currency }
                        })
                    },
                RxHelper.RxSubscriber<Optional<DailySpecialViewEntity>> {
                    // Cleared so that later reloads go back to using the cache.
                    _forceUpdate.value = false
                    _specialLiveData.value = it.value
                    _loadingState.value = LoadingState.SUCCESS
                },
                RxHelper.RxSubscriber<Throwable> { throwable ->
                    if (throwable is PermissionsChangedError) {
                        // The permissions carried by the error decide the outcome. If read access
                        // is still granted, the load is retried directly; the status is still
                        // RUNNING, so loadSpecial's guard is bypassed. Otherwise it fails as
                        // access denied.
                        if (throwable.userInfo.permissions?.getUIPermission(Permissions.PermissionType.DailySpecial)?.canRead.orFalse()) {
                            loadData()
                        } else {
                            _loadingState.value = LoadingState.ERROR(throwable)
                            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                                Permissions.AccessDeniedType.PermissionAccessRead
                            )
                        }
                    } else if (throwable is UnauthorizedError) {
                        // An unauthorized response is reported as read access denied, and the
                        // screen stays open.
                        _loadingState.value = LoadingState.ERROR(throwable)
                        _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                            Permissions.AccessDeniedType.PermissionAccessRead
                        )
                    } else {
                        // Any other failure records the error and closes the screen.
                        _loadingState.value = LoadingState.ERROR(throwable)
                        _onExitAction.call()
                    }
                })
        )
    }

    fun onShowViews() {
        // A missing special counts as an empty views list, so no event is sent.
        if (!_specialLiveData.value?.dailySpecialViews.isNullOrEmpty()) {
            _onShowViewsAction.call(specialId)
        }
    }

    fun onMediaItemPositionChange(position: Int) {
        // Skips equal values so observers only see real position changes.
        if (_onMediaPositionChangeAction.value != position) {
            _onMediaPositionChangeAction.value = position
        }
    }

    fun onShowMediaItems(mediaPosition: Long) {
        // Does nothing when no special or media list is loaded. Example: with 3 files, current
        // position 1 and mediaPosition 5000, the items get positions 0, 5000 and 0.
        _specialLiveData.value?.mediaFiles?.also { mediaFiles ->
            val currentPosition = _onMediaPositionChangeAction.value.orZero()
            // Only the currently shown item keeps its playback position
            _onShowMediaItemsAction.call(MediaItemsBundle(mediaFiles.mapIndexed { index, media ->
                MediaObject(fileName = media.fileName, mediaPosition = if (currentPosition == index) mediaPosition else 0L)
            }, currentPosition))
        }
    }

    fun onEdit() {
        // With no special loaded, access defaults to AVAILABLE and editing is allowed. Otherwise
        // the special's system access level and its restaurant ids decide the access type.
        val systemAccessLevel = _specialLiveData.value?.let {
            session.getItemAccessType(it.systemAccessLevel, it.dailySpecialRestaurants.map { restaurant -> restaurant.id })
        } ?: Permissions.IntItemAccessType.AVAILABLE
        if (systemAccessLevel == Permissions.IntItemAccessType.AVAILABLE) {
            _onEditItemAction.call(specialId)
        } else {
            // The denial carries the computed access type so the observer can tell which
            // restriction applied.
            _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                Permissions.AccessDeniedType.SystemAccessLevel, systemAccessLevel
            )
        }
    }

    fun onBack() {
        // Uses the same exit event as the load failure path.
        _onExitAction.call()
    }
}
