/*
 * Exposes the dependency list stored in the SavedStateHandle, which the fragment's arguments seed,
 * so the list survives with the dialog's saved state.
 */
package com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.ui.common.BaseViewModel

class DeleteDependencyItemsErrorViewModel(
    handle: SavedStateHandle
) : BaseViewModel() {

    /**
     * If the arguments lack the key, this has no value and never calls its observers.
     */
    val dependencyItems: MutableLiveData<List<ItemLinkedError.DependencyItem>> =
        handle.getLiveData<List<ItemLinkedError.DependencyItem>>(KEY_DEPENDENCY_ITEMS)

    companion object {
        const val KEY_DEPENDENCY_ITEMS = "KEY_DEPENDENCY_ITEMS"
    }
}
