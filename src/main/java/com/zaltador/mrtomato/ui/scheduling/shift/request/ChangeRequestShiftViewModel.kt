/*
 * Presents one user's shift for a given day and sends a request to change it, with the user
 * writing notes that are required. Navigation arguments and notes come from the saved-state
 * handle, and the shift itself is looked up in the scheduling service's cached user shifts. The
 * view is built once, when the model is created. A change request runs validation, then the
 * service call, and reports loading, success and permission failures through one-shot events. A
 * permission change during the call retries the request only if scheduling can still be read.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.scheduling.ShiftRequest
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ViewShiftBundle
import com.zaltador.mrtomato.utils.getExpandedFullDateFormatted
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.getUtcTimeFormatted
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.disposables.Disposable

import java.util.Calendar

class ChangeRequestShiftViewModel (session: Session, handle: SavedStateHandle)
    :BaseSessionViewModel(session){

    /**
     * Missing arguments fall back to these defaults; shiftId stays null instead, so no shift will
     * match it.
     */
    private val userId = handle.get<Int>("KEY_USER_ID") ?: 0
    private val date = handle.get<Long>("KEY_DATE") ?: 0L
    private val userName = handle.get<String>("KEY_USER_NAME") ?: ""
    private val shiftId = handle.get<String>("KEY_SHIFT_ID")

    /**
     * Kept in the saved-state handle, so typed notes survive process recreation.
     */
    private val _notes = handle.getLiveData<String?>("KEY_NOTES", null)

    private val _showPermissionDeniedError = EventMutableLiveData<Permissions.AccessDeniedType>()
    private val _displayLoadingState = EventMutableLiveData(LoadingState.COLD)
    private val _setNotesError = EventMutableLiveData<Boolean>()
    private val _onSuccess = EventMutableLiveDataVoid()
    private val _exit = EventMutableLiveDataVoid()

    /**
     * Must stay declared after the argument fields: property initializers run in order, and moved
     * above them it would see zero and null.
     */
    val viewShiftBundle: LiveData<ViewShiftBundle> = MutableLiveData(createViewShiftBundle()).asLiveData()


    val onNotesChangeEvent: LiveData<Event<String?>> = _notes.map { Event(it, true) }

    //Helpers
    val showPermissionDeniedError: EventLiveData<Permissions.AccessDeniedType> = _showPermissionDeniedError.asEventLiveData()
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()
    val setNotesError = _setNotesError.asEventLiveData()
    val onSuccessEvent = _onSuccess.asEventLiveData()
    val exit: EventLiveDataVoid = _exit.asEventLiveData()


    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions(userInfo.permissions)
    }

    //region call
    fun updateNotes(value: String){
        _notes.value = value
    }

    fun onChangeRequest(){
        // validate always emits a notes-error event, so a valid submit also clears any earlier
        // error flag.
        if (!validate()) return
        _displayLoadingState.call(LoadingState.RUNNING)

        val startDayMillis = DateUtils.getStartOfDayMillis(date)  //any shift change request is always related to 12am
        val request = ShiftRequest(
                bulkId = shiftId,
                dateUnixTimeMs = startDayMillis,
                notes = _notes.value)
        // The disposable is handed to unsubscribeOnDestroy below, so a pending call is dropped
        // when the model is destroyed.
        val disposable: Disposable = RxHelper.safeSubscribeIO(
            session.schedulingService.sendShiftChangeRequest(request),
            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                override fun func(optional: Optional<Boolean>) {
                    // The Boolean inside the Optional is not read; any successful emission counts
                    // as success.
                    _displayLoadingState.call(LoadingState.SUCCESS)
                    _onSuccess.call()
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // If the refreshed permissions still allow reading scheduling, the whole
                    // request is sent again, re-running validation and setting RUNNING anew.
                    if (e is PermissionsChangedError && canRead(e.userInfo.permissions)) {
                        onChangeRequest()
                    } else {
                        _displayLoadingState.call(LoadingState.ERROR(e))
                        // Only authorization and lost-permission failures add the access-denied
                        // event; other errors just set the ERROR state.
                        if (e is UnauthorizedError || e is PermissionsChangedError) {
                            _showPermissionDeniedError.call(Permissions.AccessDeniedType.PermissionAccessRead)
                        }
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }
    //endregion

    //region private
    /*
        return true if validation is successful
     */
    private fun validate(): Boolean{
        // Whitespace-only notes fail: "  " trims to "", which is empty, so isValid is false.
        val isValid = !_notes.value?.trim().isNullOrEmpty()

        _setNotesError.call(!isValid)

        return isValid
    }

    /**
     * Runs on every session data change; null permissions count as no read access because orFalse
     * turns a null result into false.
     */
    private fun updatePermissions(permissions: PermissionItem?) {
        if (!canRead(permissions)) {
            _showPermissionDeniedError.call(Permissions.AccessDeniedType.PermissionAccessRead)
        }
    }


    // 11 is the UI permission of the schedule
    private fun canRead(permissions: PermissionItem?) = permissions
        ?.getUIPermission(Permissions.PermissionType.Scheduling)
        ?.canRead.orFalse()
    //endregion

    //region build helpers
    private fun createViewShiftBundle(): ViewShiftBundle {
        // The UTC day of month is the key into shiftsByDaysMap below.
        val dayOfWeek = getUtcCalendar(date).get(Calendar.DAY_OF_MONTH)
        // A null anywhere in this chain leaves shift null, so start and end times and the
        // description come out null and shiftType falls back to 3.
        val shift = session.schedulingService.schedulingUserShifts?.getScheduleForUser(userId)
                ?.shiftsByDaysMap?.get(dayOfWeek)?.find { it.id == shiftId }

        val startDayMillis = DateUtils.getStartOfDayMillis(date)
        // Shift times are offsets from the start of the day: startTimeMs of 32,400,000 added to
        // the day's start gives 09:00 in UTC. Changes may be requested only when the session's
        // user id matches the shift's user.
        return ViewShiftBundle(
            dateFormatted = getExpandedFullDateFormatted(locale, date),
            userName = userName,
            startTime = shift?.let { getUtcTimeFormatted(locale, startDayMillis + it.startTimeMs) },
            endTime = shift?.let { getUtcTimeFormatted(locale, startDayMillis + it.endTimeMs) },
            shiftType = shift?.shiftType ?: 3,
            description = shift?.notes,
            isChangeRequestEnabled = session.sessionData.id == userId

        )
    }
    //endregion
}
