/*
 * Defines the closed set of certification create/edit UI events: opening the test list, date and
 * time pickers, separate loading states for loading the item and for saving, a permission error
 * and exit. Because the class is sealed, a when over it can be exhaustive.
 */
package com.zaltador.mrtomato.ui.certification.edit.data

import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.DatePickerBundle
import com.zaltador.mrtomato.ui.common.entity.TimeBundle

sealed class CertificationCreateEditUiEvent {
    class NavigateToCertificationTests(
        val isEditMode: Boolean,
        val testItems: List<CertificationCategoryItem>
    ) : CertificationCreateEditUiEvent()

    /**
     * dateType must be IntDateType.START or END, and lint enforces this only at build time.
     */
    class ShowDatePicker(
        @IntDateType val dateType: Int,
        val datePickerBundle: DatePickerBundle
    ) : CertificationCreateEditUiEvent()

    class ShowTimePicker(
        @IntTimerType val timerType: Int,
        val timeBundle: TimeBundle?
    ) : CertificationCreateEditUiEvent()

    class DisplayItemLoadingState(val loadingState: LoadingState) : CertificationCreateEditUiEvent()

    class DisplaySaveLoadingState(val loadingState: LoadingState) : CertificationCreateEditUiEvent()

    class ShowPermissionDeniedError(
        val accessDeniedType: Permissions.AccessDeniedType,
        val itemAccessType: Int = 0
    ) : CertificationCreateEditUiEvent()

    object Exit : CertificationCreateEditUiEvent()
}
