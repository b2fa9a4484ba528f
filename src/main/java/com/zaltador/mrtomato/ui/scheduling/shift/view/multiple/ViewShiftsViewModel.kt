/*
 * Shows one employee's shifts for a single day and reports loading state, navigation and
 * permission-denied events to the screen. The user id, date and user name come from the
 * SavedStateHandle. The shift list starts its own load the first time it is observed, and the date
 * and name are ready at construction. loadData fetches the employee's schedule through the
 * session's scheduling service, picks out the shifts for the chosen day, and updates the loading
 * state before and after the request. onItemSelected turns a tapped row into a navigation bundle
 * for that shift.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.view.multiple

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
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
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.utils.getExpandedFullDateFormatted
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.disposables.Disposable

import java.util.Calendar

class ViewShiftsViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {
    /**
     * A missing user id or date falls back to 0, and loadData then still runs its request with
     * that value.
     */
    private val userId: Int = handle.get<Int>("KEY_USER_ID") ?: 0
    private val dateLong: Long = handle.get<Long>("KEY_DATE") ?: 0L
    /**
     * Kept in the SavedStateHandle as LiveData, so the name survives process recreation along with
     * the other keys.
     */
    private val _userName: MutableLiveData<String?> = handle.getLiveData("KEY_USER_NAME", null)

    // Loads the schedule when the shifts become observed
    private val _shifts = MutableLiveDataWithActiveCallback<List<ShiftItem>?> { loadData() }
    private val _displayLoadingState = EventMutableLiveData(LoadingState.COLD)
    private val _navigateToViewShiftAction = EventMutableLiveData<ShiftNavigationBundle>()
    private val _showPermissionDeniedError = EventMutableLiveData<Permissions.AccessDeniedType>()


    /**
     * Formatted once at construction with the view model's locale; a later locale change does not
     * update it.
     */
    val date: LiveData<String> = MutableLiveData(getExpandedFullDateFormatted(locale, dateLong)).asLiveData()
    val userName: LiveData<String?> = _userName.asLiveData()
    val  shifts: LiveData<List<ShiftItem>?> = _shifts.asLiveData()
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()
    val navigateToViewShiftEvent: EventLiveData<ShiftNavigationBundle> = _navigateToViewShiftAction.asEventLiveData()
    val showPermissionDeniedError: EventLiveData<Permissions.AccessDeniedType> = _showPermissionDeniedError.asEventLiveData()

    fun onItemSelected(position: Int) {
        // An out-of-range position or a list that is not loaded yet returns quietly, so late or
        // stray clicks send no event.
        val shift = shifts.value?.getOrNull(position) ?: return
        _navigateToViewShiftAction.call(ShiftNavigationBundle(
            date = dateLong,
            userId = userId,
            userName = userName.value,
            shiftId = shift.id
        ))
    }


    private fun loadData() {
        // RUNNING is sent before the request starts, so the screen shows progress even when the
        // callbacks arrive right away.
        _displayLoadingState.call(LoadingState.RUNNING)
        val disposable: Disposable = RxHelper.safeSubscribeIO(
            session.schedulingService.getScheduleForEmployee(userId, DateUtils.getStartOfDayMillis(dateLong)),
            object : RxHelper.RxSubscriber<Optional<UserSchedule>> {
                override fun func(data: Optional<UserSchedule>) {
                    // The schedule is keyed by day of month, computed in UTC; a date falling on
                    // the 14th in UTC reads key 14, and a day with no entry yields a null list.
                    val dayOfMonth = getUtcCalendar(dateLong).get(Calendar.DAY_OF_MONTH)
                    _shifts.value = data.value?.shiftsByDaysMap?.get(dayOfMonth)
                    _displayLoadingState.call(LoadingState.SUCCESS)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(error: Throwable) {
                    val isPermissionError = error is PermissionsChangedError
                    // If permissions changed but scheduling read access is still granted, the load
                    // simply runs again; the retry sends another RUNNING event.
                    if (isPermissionError && getCanReadSchedule((error as PermissionsChangedError).userInfo.permissions)) {
                        loadData()
                        return
                    }
                    _displayLoadingState.call(LoadingState.ERROR(error))
                    // Both an unauthorized response and a permission change that removed read
                    // access end in the read-denied event, after the ERROR state.
                    if (error is UnauthorizedError || isPermissionError) {
                        _showPermissionDeniedError.call(Permissions.AccessDeniedType.PermissionAccessRead)
                    }
                }
            }
        )
        // Handing the subscription to the base class stops this request from outliving the view
        // model.
        unsubscribeOnDestroy(disposable)
    }

    private fun getCanReadSchedule(permissions: PermissionItem?): Boolean {
        // Null permissions, a missing scheduling entry or a null canRead all count as no read
        // access.
        return permissions?.getUIPermission(Permissions.PermissionType.Scheduling)?.canRead.orFalse()
    }

}
