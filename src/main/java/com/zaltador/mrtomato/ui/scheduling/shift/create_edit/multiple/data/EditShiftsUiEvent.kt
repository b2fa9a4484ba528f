/*
 * One-shot events the multiple-shift edit screen sends to its view: show a loading state, return a
 * result, report a denied permission, open the more menu or delete dialog for an item position,
 * open a single shift editor, or exit.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.multiple.data

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle

sealed class EditShiftsUiEvent {
    class DisplayLoadingState(val loadingState: LoadingState) : EditShiftsUiEvent()
    object SendResult : EditShiftsUiEvent()
    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType) : EditShiftsUiEvent()
    class ShowMoreMenu(val position: Int) : EditShiftsUiEvent()
    class ShowDeleteConfirmationDialog(val position: Int) : EditShiftsUiEvent()
    class NavigateToEditShift(val shiftNavigationBundle: ShiftNavigationBundle) : EditShiftsUiEvent()
    object Exit : EditShiftsUiEvent()
}
