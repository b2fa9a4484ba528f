/*
 * Gives the more-menu sheet one person's display data and three fixed action flags. At
 * construction it finds the user id in the session's personnel list and maps the match to a view
 * entity with initials, full name and role name. If there is no match, the item is null, which
 * makes the fragment close.
 */
package com.zaltador.mrtomato.ui.personnel.list.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.api.dao.personnel.PersonnelItem
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.personnel.list.dialog.entity.PersonnelItemBottomSheetViewEntity
import com.zaltador.mrtomato.utils.Utils

class PersonnelMoreMenuBottomSheetViewModel(
        session: Session,
        userId: Int,
        isEditEnabled: Boolean,
        isAddEnabled: Boolean,
        isDeleteEnabled: Boolean
) : BaseSessionViewModel(session) {

    /**
     * This is computed once, when the model is built, so later changes to the session's personnel
     * list are not shown.
     */
    val personnelItem: LiveData<PersonnelItemBottomSheetViewEntity?> = MutableLiveData(getCachedPersonnelItem(userId)?.mapToViewEntity()).asLiveData()

    val isEditEnabled: LiveData<Boolean> = MutableLiveData(isEditEnabled).asLiveData()
    val isAddEnabled: LiveData<Boolean> = MutableLiveData(isAddEnabled).asLiveData()
    val isDeleteEnabled: LiveData<Boolean> = MutableLiveData(isDeleteEnabled).asLiveData()

    /**
     * If ids repeat, the first match wins; an empty list gives null.
     */
    private fun getCachedPersonnelItem(userId: Int): PersonnelItem? = session.personnelService.personnel.firstOrNull { it.id == userId }

    private fun PersonnelItem.mapToViewEntity(): PersonnelItemBottomSheetViewEntity = PersonnelItemBottomSheetViewEntity(
            image = image,
            initials = Utils.getUserInitialsText(firstName, lastName),
            fullName = getFullName(),
            roleName = role?.name
    )

    class Factory(
            private val session: Session,
            private val userId: Int,
            private val editEnabled: Boolean,
            private val addEnabled: Boolean,
            private val deleteEnabled: Boolean
    ) : ViewModelProvider.Factory {

        // The cast holds only because the fragment's viewModels call requests this class.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PersonnelMoreMenuBottomSheetViewModel(
                session,
                userId,
                editEnabled,
                addEnabled,
                deleteEnabled
        ) as T
    }
}
