/*
 * Events a personnel preview screen emits: exit, open editing for a personnel id and invCode, or
 * show a loading state.
 */
package com.zaltador.mrtomato.ui.personnel.preview.entity

import com.zaltador.mrtomato.ui.common.LoadingState

sealed class PersonnelPreviewUiEvent {
    object Exit : PersonnelPreviewUiEvent()
    class NavigateToPersonnelEdit(val personnelId: Int, val invCode: Long) : PersonnelPreviewUiEvent()
    class DisplayLoadingState(val loadingState: LoadingState) : PersonnelPreviewUiEvent()
}
