/*
 * Closed set of events for the personnel create/edit UI, each carrying only the data its handler
 * needs. Because the class is sealed, a `when` over an event can cover every subtype without an
 * else branch. Events with no data are singleton objects.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit.data

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity

sealed class PersonnelCreateEditUiEvent {
    class ShowRolesPicker(val personnelRolesPickerBundle: PersonnelRolesPickerBundle) :
        PersonnelCreateEditUiEvent()

    object SelectImage : PersonnelCreateEditUiEvent()
    /**
     * Each entry pairs an Int key with an Int value, and the consumer of the event decides what
     * each pair means.
     */
    class ValidateViews(val validationMap: Map<Int, Int>) : PersonnelCreateEditUiEvent()
    class DisplayLoadingState(val loadingState: LoadingState) : PersonnelCreateEditUiEvent()
    class OnSaveSuccessful(val personnelItem: PersonnelItemViewEntity) : PersonnelCreateEditUiEvent()
    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType) : PersonnelCreateEditUiEvent()
    object Exit : PersonnelCreateEditUiEvent()
}
