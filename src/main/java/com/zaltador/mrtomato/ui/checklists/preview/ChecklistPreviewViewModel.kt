/*
 * Backs a checklist preview screen. It keeps the checklist id in saved state and loads the
 * checklist through the session's checklist service once the checklist live data first becomes
 * active. It also derives execute and write flags from the session's object permissions for that
 * id. User actions such as a media tap, execute or edit read the loaded checklist and permissions
 * and emit one-shot events for the view. Permissions are recomputed on first activation, on each
 * session-data change, and from a PermissionsChangedError during loading. Every Rx subscription is
 * handed to unsubscribeOnDestroy.
 */
package com.zaltador.mrtomato.ui.checklists.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.checklist.Checklist
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.mapper.CheckListPresentationEntityMapper
import com.zaltador.mrtomato.ui.checklists.preview.data.ChecklistPermissionsBundle
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

class ChecklistPreviewViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * The id is restored from SavedStateHandle under this key and defaults to 0. Loading,
     * permission lookup and the edit event all read it, with orZero turning a null value into 0.
     */
    private val _checkListId = handle.getLiveData("KEY_CHECKLIST_ID", 0)
    /**
     * The lambda given as onFirstActive starts the first load, so the request is tied to the view
     * observing the checklist.
     */
    private val _checklist = MutableLiveDataWithActiveCallback<CheckListViewEntity?>(
        onFirstActive = { loadChecklist() }
    )

    /**
     * The permissions are computed from the session's cached permissions for the current id.
     * updateUserInfo then asks the session for fresh user info, whose arrival reaches this value
     * again through onSessionDataChanged.
     */
    private val _checklistPermissions = MutableLiveDataWithActiveCallback<ObjectPermission?>(
        triggerAllOnActiveCallbacks = true,
        onFirstActive = {
            it.value = getChecklistObjectPermissions(session.sessionData.permissions)
            updateUserInfo()
        }
    )

    /**
     * Starts as COLD until loadChecklist emits RUNNING.
     */
    private val _displayLoadingState =
        EventMutableLiveData<LoadingState>(LoadingState.COLD)

    private val _showMediaItemFullScreen = EventMutableLiveData<MediaObject>()
    private val _navigateToChecklistExecution = EventMutableLiveData<CheckListViewEntity>()
    private val _navigateToEditChecklist = EventMutableLiveData<Int>()
    private val _showPermissionDeniedError = EventMutableLiveData<PermissionsAccessDeniedError>()

    /**
     * A null ObjectPermission maps to a bundle with both flags false, so the view hides the
     * execute and edit actions until permissions are known.
     */
    val checklistPermissionsBundle: LiveData<ChecklistPermissionsBundle> =
        _checklistPermissions.map {
            ChecklistPermissionsBundle(
                it?.canExecute.orFalse(),
                it?.canWrite.orFalse()
            )
        }

    val checklist: LiveData<CheckListViewEntity?> = _checklist.asLiveData()
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()
    val showMediaItemFullScreen: EventLiveData<MediaObject> =
        _showMediaItemFullScreen.asEventLiveData()
    val navigateToChecklistExecution: EventLiveData<CheckListViewEntity> =
        _navigateToChecklistExecution.asEventLiveData()
    val navigateToEditChecklist: EventLiveData<Int> = _navigateToEditChecklist.asEventLiveData()
    val showPermissionDeniedError: EventLiveData<PermissionsAccessDeniedError> =
        _showPermissionDeniedError.asEventLiveData()

    /**
     * Each session update recomputes this checklist's permissions, which also refreshes
     * checklistPermissionsBundle.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        onPossiblePermissionsChanges(userInfo.permissions)
    }

    private fun updateUserInfo() {
        // On success nothing is done here, because new user info arrives through
        // onSessionDataChanged.
        val disposable = RxHelper.safeSubscribeIO(
            session.getUserInfo(),
            RxHelper.RxSubscriber {},
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // A permissions change re-requests the user info, and each such error starts
                    // another request. The debug message is logged for every error, including this
                    // one.
                    if (e is PermissionsChangedError) {
                        updateUserInfo()
                    }
                    Logger.logDebugMessage("failed to get user info")
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    fun onItemClick(position: Int) {
        // getOrNull makes an out-of-range position, or a checklist or step list that is null,
        // yield null, and then no event is emitted.
        val mediaObject = _checklist.value?.steps?.getOrNull(position)?.mediaFile
        if (mediaObject != null && !mediaObject.isEmpty()) {
            _showMediaItemFullScreen.call(mediaObject)
        }
    }

    fun onItemLongClick(position: Int) {}
    fun onExecute() {
        // A null permission object counts as no execute right, so nothing happens until
        // permissions are loaded.
        if (_checklistPermissions.value?.canExecute.orFalse()) {
            _checklist.value?.let {
                _navigateToChecklistExecution.call(it)
            }
        }
    }

    fun onNavigateToEditChecklist() {
        _checklist.value?.let {
            val systemAccessLevel = it.systemAccessLevel
            // A null restaurant list becomes an empty id list.
            val restaurantIds = it.restaurants.orEmpty().map { it.id }
            val accessType = session.getItemAccessType(
                itemAccessLevel = systemAccessLevel,
                itemRestaurantIds = restaurantIds

            )
            // Only AVAILABLE opens the editor, with id 0 if the id is null. Every other access
            // type is passed into the denied error so the view can tell which check failed.
            if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                _navigateToEditChecklist.call(_checkListId.value.orZero())
            } else {
                _showPermissionDeniedError.call(
                    PermissionsAccessDeniedError(
                        Permissions.AccessDeniedType.SystemAccessLevel,
                        accessType
                    )
                )
            }
        }
    }

    fun onChecklistChanged(id: Int) {
        // The id must be set before loading, because loadChecklist and the permission lookup read
        // _checkListId.value.
        _checkListId.value = id
        loadChecklist()
    }


    private fun onPossiblePermissionsChanges(permissions: PermissionItem?) {
        _checklistPermissions.value = getChecklistObjectPermissions(permissions)
    }

    private fun getChecklistObjectPermissions(permissions: PermissionItem?): ObjectPermission? {
        // 18 is the object type id of checklists
        return permissions?.getObjectPermission(
            Permissions.PermissionType.Checklist,
            _checkListId.value.orZero()
        )
    }

    private fun loadChecklist() {
        // RUNNING is emitted on every call, including retries started from the error handler.
        _displayLoadingState.call(LoadingState.RUNNING)

        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.getChecklistItem(_checkListId.value.orZero()),

            object : RxHelper.RxSubscriber<Optional<Checklist>> {

                override fun func(optional: Optional<Checklist>) {
                    // An empty Optional sets the checklist to null and still reports SUCCESS.
                    _checklist.value = optional.value?.let {
                        CheckListPresentationEntityMapper().fromEntity(it)
                    }?.apply {
                        // Steps are numbered from their list position, so three steps get counter
                        // values 0, 1 and 2.
                        steps?.forEachIndexed { index, checkListStepViewEntity ->
                            checkListStepViewEntity.counterValue = index
                        }
                    }
                    _displayLoadingState.call(LoadingState.SUCCESS)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {

                override fun func(e: Throwable) {
                    val isPermissionsException = e is PermissionsChangedError
                    // The error carries the new user info. If that still grants read on this id,
                    // the load is retried, and the return skips the ERROR state and the denied
                    // event.
                    if (isPermissionsException) {
                        val permission = getChecklistObjectPermissions(
                            (e as PermissionsChangedError).userInfo.permissions
                        )
                        if (permission?.canRead.orFalse()) {
                            loadChecklist()
                            return
                        }
                    }

                    // This point is reached for any other error, and also for a permissions change
                    // that removed read access. For example, a PermissionsChangedError whose new
                    // permissions lack read first emits ERROR and then a PermissionAccessRead
                    // denied event.
                    _displayLoadingState.call(LoadingState.ERROR(e))
                    if (e is UnauthorizedError || isPermissionsException) {
                        _showPermissionDeniedError.call(
                            PermissionsAccessDeniedError(
                                Permissions.AccessDeniedType.PermissionAccessRead
                            )
                        )
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

}
