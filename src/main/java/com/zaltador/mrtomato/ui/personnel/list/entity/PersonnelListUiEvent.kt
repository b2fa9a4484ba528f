/*
 * Sealed set of one-off events for the personnel list screen; a when over these subclasses can be
 * exhaustive because every subtype is declared in this class.
 */
package com.zaltador.mrtomato.ui.personnel.list.entity

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity

sealed class PersonnelListUiEvent {

    class DisplayLoadingState(val loadingState: LoadingState) : PersonnelListUiEvent()
    class CopyToClipboard(val code: String) : PersonnelListUiEvent()
    /**
     * The invitation code is required here, unlike the nullable one for preview navigation.
     */
    class NavigateToCreateEditPersonnel(val personnelId: Int, val invCode: Long) : PersonnelListUiEvent()
    class NavigateToPreviewPersonnel(val personnelId: Int, val invCode: Long?) : PersonnelListUiEvent()
    /**
     * All three permission flags default to false whenever a caller omits them.
     */
    class ShowPersonnelMoreMenu(
        val position: Int,
        val personnel: PersonnelItemViewEntity,
        val isAddingEnabled: Boolean = false,
        val isEditingEnabled: Boolean = false,
        val isDeletingEnabled: Boolean = false
    ) :
        PersonnelListUiEvent()

    /**
     * The item list itself may be null, which differs from an empty list.
     */
    class ShowFilter(val items: List<RoleViewEntity>?, val defaultItem: RoleViewEntity? = null) :
        PersonnelListUiEvent()

    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType) :
        PersonnelListUiEvent()

    /**
     * A singleton object, since this event carries no data.
     */
    object Exit : PersonnelListUiEvent()
}
