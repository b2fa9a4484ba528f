/*
 * Shows one shift: user id, date, user name and shift id come from the saved state, and the
 * display bundle is built from the session's scheduling data when first observed. One-shot events
 * report a denied Scheduling read permission and carry the navigation bundle for a change request;
 * each session data change re-checks that permission.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.view.single

import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ViewShiftBundle
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.getExpandedFullDateFormatted
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.getUtcTimeFormatted
import java.util.Calendar

class ViewShiftViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session)  {

    private val _showPermissionDeniedErrorAction =
        com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData<com.zaltador.mrtomato.api.dao.permissions.Permissions.AccessDeniedType>()

    private val _navigateToChangeRequestAction =
        EventMutableLiveData<ShiftNavigationBundle>()

    /**
     * Missing keys fall back to 0, 0L and an empty name; a missing shift id stays null.
     */
    private val userId = handle.get<Int>("KEY_USER_ID") ?: 0
    private val date = handle.get<Long>("KEY_DATE") ?: 0L
    private val userName = handle.get<String>("KEY_USER_NAME") ?: ""
    private val shiftId: String? = handle.get("KEY_SHIFT_ID")

    // Builds the bundle the first time the data becomes active
    private val shiftData by lazy {
        MutableLiveDataWithActiveCallback<ViewShiftBundle> {
            // The null check keeps a bundle already built, so later activations do not rebuild it.
            if (it.value == null) {
                it.value = createViewShiftBundle()
            }
        }
    }

    val viewShiftBundle = shiftData.asLiveData()

    val onPermissionDeniedErrorEvent = _showPermissionDeniedErrorAction.asEventLiveData()
    val onChangeRequestEvent = _navigateToChangeRequestAction.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    fun onChangeRequest() {
        _navigateToChangeRequestAction.call(
            ShiftNavigationBundle(
                date,
                userId,
                userName,
                shiftId
            )
        )
    }

    internal fun createViewShiftBundle(): ViewShiftBundle {
        val calendar = getUtcCalendar(date)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val schedulingService = session.schedulingService
        val shiftsCalendarBundle = schedulingService.schedulingUserShifts
        val shifts = shiftsCalendarBundle?.getScheduleForUser(userId)
        // Shifts are keyed only by day of month from the UTC calendar; the first with a matching
        // id is used, and a missing schedule, day or match leaves shift null.
        val shift = shifts?.shiftsByDaysMap?.get(day)?.firstOrNull { it.id == shiftId }

        val startOfDayMillis = DateUtils.getStartOfDayMillis(date)
        // Times are offsets from the day's start, so a startTimeMs of 3,600,000 formats as one
        // hour past it; without a shift, times and notes are null and the type falls back to 3.
        // The last flag is true only for the session's own user.
        return ViewShiftBundle(
            getExpandedFullDateFormatted(locale, date),
            userName,
            shift?.let { getUtcTimeFormatted(locale, it.startTimeMs + startOfDayMillis) },
            shift?.let { getUtcTimeFormatted(locale, startOfDayMillis + it.endTimeMs) },
            shift?.shiftType ?: 3,
            shift?.notes,
            session.sessionData.id == userId
        )
    }

    fun updatePermissions() {
        val permissions = session.sessionData.permissions ?: return
        // Fires only when canRead is explicitly false; a null UI permission or a null canRead
        // raises nothing.
        if (permissions.getUIPermission(Permissions.PermissionType.Scheduling)?.canRead == false) {
            _showPermissionDeniedErrorAction.call(
                Permissions.AccessDeniedType.PermissionAccessRead
            )
        }
    }
}
