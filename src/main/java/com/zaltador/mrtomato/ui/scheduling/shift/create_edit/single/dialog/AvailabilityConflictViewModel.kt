/*
 * Turns the availability conflicts stored in saved state into display-ready view entities for the
 * conflict dialog. The list comes from the SavedStateHandle under "KEY_CONFLICTS_LIST", and each
 * conflict becomes a day, an availability flag, a user name and formatted time periods.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.errors.AvailabilityConflictError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog.entity.AvailabilityConflictViewEntity
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog.entity.TimePeriodViewEntity
import com.zaltador.mrtomato.utils.getUtcTimeFormatted

class AvailabilityConflictViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    /**
     * The LiveData map transformation recomputes the entity list whenever the saved-state value
     * for this key changes.
     */
    val conflicts: LiveData<List<AvailabilityConflictViewEntity>> = handle.getLiveData<List<AvailabilityConflictError.Response.AvailabilityConflict>>("KEY_CONFLICTS_LIST")
        .map { conflictsList ->
            conflictsList.map { it.toViewEntity() }
        }

    /**
     * A null user name becomes an empty string, and each period's start and end milliseconds are
     * formatted as UTC times using locale.
     */
    private fun AvailabilityConflictError.Response.AvailabilityConflict.toViewEntity() = AvailabilityConflictViewEntity(
        dayOfWeek = dayOfWeek,
        isAvailable = isAvailable(),
        userName = user.name ?: "",
        availabilityPeriods = availabilityPeriods.map { timePeriod ->
            TimePeriodViewEntity(
                startTimeFormatted = getUtcTimeFormatted(locale, timePeriod.startTimeMs),
                endTimeFormatted = getUtcTimeFormatted(locale, timePeriod.endTimeMs)
            )
        }
    )


}
