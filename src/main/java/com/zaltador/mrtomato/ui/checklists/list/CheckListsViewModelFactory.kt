/*
 * Builds the checklists list view model for a saved-state owner, handing it the session given here
 * and the SavedStateHandle the framework creates for it.
 */
package com.zaltador.mrtomato.ui.checklists.list

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.zaltador.mrtomato.model.Session

class CheckListsViewModelFactory(private val session: Session, owner: SavedStateRegistryOwner, defaultArgs: Bundle? = null) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // The key and modelClass are not consulted; every request yields this one view model type.
        return ChecklistsViewModel(session, handle) as T
    }
}
