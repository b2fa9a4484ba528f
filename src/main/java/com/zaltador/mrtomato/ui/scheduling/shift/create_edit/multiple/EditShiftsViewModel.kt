/*
 * Backs a screen that lists one user's shifts for a single day and lets the user open a shift for
 * editing or delete it. Shifts are fetched through the shifts holder's callback, taken from the
 * day's entry in the user's schedule and sorted by start time. Every reaction for the view leaves
 * as a one-shot EditShiftsUiEvent, including the RUNNING, SUCCESS and ERROR loading states.
 * canWriteSchedule is set at construction and refreshed when session data changes; it gates edit
 * and delete but not the long-click menu. When an error carries updated permissions that still
 * allow the operation, the load or delete runs again.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.multiple

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.UIPermission
import com.zaltador.mrtomato.api.dao.scheduling.ShiftItem
import com.zaltador.mrtomato.api.dao.scheduling.UserSchedule
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.multiple.data.EditShiftsUiEvent
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.getExpandedFullDateFormatted
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.orFalse
import java.util.Calendar

class EditShiftsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Missing saved-state keys fall back to 0 and 0L, and those values are then used as-is in
     * requests and formatting.
     */
    private val userId: Int = handle["KEY_USER_ID"] ?: 0
    private val dateLong: Long = handle["KEY_DATE"] ?: 0L

    private val _userName = handle.getLiveData("KEY_USER_NAME", "")

    /**
     * The lambda given here is loadData, so the list is loaded through this holder's callback
     * rather than from init.
     */
    private val _shifts = MutableLiveDataWithActiveCallback<List<ShiftItem>> { loadData() }
    private val _performUiEvent = EventMutableLiveData<EditShiftsUiEvent>()

    /**
     * Formatted once at construction from dateLong with the base class locale, so this value never
     * changes afterwards.
     */
    val date: LiveData<String> = MutableLiveData(getExpandedFullDateFormatted(locale, dateLong)).asLiveData()
    val userName: LiveData<String> = _userName.asLiveData()
    val shifts: LiveData<List<ShiftItem>> = _shifts.asLiveData()
    val performUiEvent: EventLiveData<EditShiftsUiEvent> = _performUiEvent.asEventLiveData()

    private var canWriteSchedule: Boolean = false

    /**
     * Until onSessionDataChanged runs, this snapshot of the session's permissions decides whether
     * edit and delete do anything.
     */
    init {
        val schedulingPermission = session.sessionData.permissions.getSchedulingPermission()
        canWriteSchedule = schedulingPermission?.canWrite.orFalse()
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions(userInfo.permissions)
    }

    fun reload() {
        loadData()
    }

    /**
     * Does nothing without write permission or when the position is outside the current list,
     * because getOrNull returns null for it. The bundle takes userName.value, which is the empty
     * string unless the saved state held a name.
     */
    fun onEdit(position: Int) {
        if (!canWriteSchedule) return
        val shiftItem = shifts.value?.getOrNull(position) ?: return
        _performUiEvent.call(
            EditShiftsUiEvent.NavigateToEditShift(
                ShiftNavigationBundle(
                    dateLong,
                    userId,
                    userName.value,
                    shiftItem.id
                )
            )
        )
    }

    /**
     * Deletion takes two calls: the first, unconfirmed call only asks the view to show a dialog
     * with the position, and the view then calls again with isConfirmed true.
     */
    fun onDelete(position: Int, isConfirmed: Boolean) {
        if (!canWriteSchedule) return
        if (!isConfirmed) {
            _performUiEvent.call(EditShiftsUiEvent.ShowDeleteConfirmationDialog(position))
        } else {
            deleteShift(position)
        }
    }

    fun onItemClick(position: Int) {
        onEdit(position)
    }

    /**
     * Shows the menu even without write permission; its actions still go through onEdit and
     * onDelete, which check it.
     */
    fun onItemLongClick(position: Int) {
        _performUiEvent.call(EditShiftsUiEvent.ShowMoreMenu(position))
    }

    fun onBack() {
        _performUiEvent.call(EditShiftsUiEvent.Exit)
    }

    private fun deleteShift(position: Int) {
        // RUNNING is emitted after the position check, so a stale position returns here without
        // leaving a loading state open.
        val shiftId = _shifts.value?.getOrNull(position)?.id ?: return
        _performUiEvent.call(EditShiftsUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        // On success, the view is told to send a result before SUCCESS is shown.
        val disposable = RxHelper.safeSubscribeIO(
            session.schedulingService.deleteShift(userId, shiftId, dateLong),
            RxHelper.RxSubscriber<Optional<Boolean>> {
                // Removes the deleted shift by id from the current list, whatever its index is now.
                _shifts.value = shifts.value?.filterNot { shift -> shift.id == shiftId }
                _performUiEvent.call(EditShiftsUiEvent.SendResult)
                _performUiEvent.call(EditShiftsUiEvent.DisplayLoadingState(LoadingState.SUCCESS))

                // A null list counts as empty through orEmpty. For example, deleting the only
                // shift leaves an empty list, so Exit follows SendResult and SUCCESS.
                if (_shifts.value.orEmpty().isEmpty()) {
                    _performUiEvent.call(EditShiftsUiEvent.Exit)
                }
            },
            RxHelper.RxSubscriber<Throwable> {
                // PermissionsChangedError carries fresh user info. If that still grants write
                // access, deleteShift runs again with the same position, which re-reads the list
                // and emits RUNNING again.
                val isPermissionChangedError = it is PermissionsChangedError
                if (isPermissionChangedError) {
                    val isAbleRetry = (it as PermissionsChangedError).userInfo
                        .permissions
                        .getSchedulingPermission()?.canWrite.orFalse()
                    if (isAbleRetry) {
                        deleteShift(position)
                        return@RxSubscriber
                    }
                }

                _performUiEvent.call(EditShiftsUiEvent.DisplayLoadingState(LoadingState.ERROR(it)))
                // Unauthorized and permission-change failures also show the write-access denial
                // after the ERROR state.
                if (it is UnauthorizedError || isPermissionChangedError) {
                    _performUiEvent.call(
                        EditShiftsUiEvent.ShowPermissionDeniedError(
                            Permissions.AccessDeniedType.PermissionAccessWrite
                        )
                    )
                }
            }
        )
        // Ties the request to this ViewModel's lifetime, so a late result is not delivered after
        // it is destroyed.
        unsubscribeOnDestroy(disposable)
    }

    /**
     * A null PermissionItem gives a null UIPermission, so write access becomes false.
     */
    private fun updatePermissions(permissions: PermissionItem?) {
        val schedulingPermission = permissions.getSchedulingPermission()
        canWriteSchedule = schedulingPermission?.canWrite.orFalse()
    }

    /**
     * RUNNING is emitted before each request, including requests made by reload and by the
     * permission-change retry.
     */
    private fun loadData() {
        _performUiEvent.call(EditShiftsUiEvent.DisplayLoadingState(LoadingState.RUNNING))

        val disposable = RxHelper.safeSubscribeIO(
            session.schedulingService.getScheduleForEmployee(userId, DateUtils.getStartOfDayMillis(dateLong)),
            RxHelper.RxSubscriber<Optional<UserSchedule>> {
                // The day-of-month is taken in UTC and used as the map key. For example, a date on
                // the 14th in UTC reads entry 14. A missing entry or an empty body sets the list
                // to null.
                val day = getUtcCalendar(dateLong).get(Calendar.DAY_OF_MONTH)
                _shifts.value = it.value?.shiftsByDaysMap?.get(day)?.sortedBy { shift ->
                    shift.startTimeMs
                }
                _performUiEvent.call(EditShiftsUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
            },
            RxHelper.RxSubscriber<Throwable> {
                val isPermissionChangedError = it is PermissionsChangedError
                // Mirrors the delete error path but checks read access, and denial reports the
                // read permission type.
                if (isPermissionChangedError) {
                    val isAbleRetry = (it as PermissionsChangedError).userInfo
                        .permissions
                        .getSchedulingPermission()?.canRead.orFalse()
                    if (isAbleRetry) {
                        loadData()
                        return@RxSubscriber
                    }
                }

                _performUiEvent.call(EditShiftsUiEvent.DisplayLoadingState(LoadingState.ERROR(it)))
                if (it is UnauthorizedError || isPermissionChangedError) {
                    _performUiEvent.call(
                        EditShiftsUiEvent.ShowPermissionDeniedError(
                            Permissions.AccessDeniedType.PermissionAccessRead
                        )
                    )
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    // 11 is the id of the scheduling UI permission
    private fun PermissionItem?.getSchedulingPermission(): UIPermission? =
        this?.getUIPermission(Permissions.PermissionType.Scheduling)

}
