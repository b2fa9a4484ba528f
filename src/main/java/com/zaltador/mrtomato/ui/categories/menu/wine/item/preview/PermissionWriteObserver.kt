/*
 * Publishes whether the current permissions allow writing each time the observed permissions emit.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.utils.orFalse

internal class PermissionWriteObserver<T>(
        private val thisApply: MediatorLiveData<Boolean>,
        private val viewModel: WineMenuItemPreviewViewModel
) : Observer<ObjectPermission> {

    override fun onChanged(t: ObjectPermission?) {
        // Reads canWrite from the view model's permissions rather than from t; when no permissions
        // are loaded, orFalse supplies the result.
        thisApply.value = viewModel._permissions.value?.canWrite.orFalse()
    }

}
