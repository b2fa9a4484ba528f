/*
 * Publishes the view model's canWrite permission whenever permissions change, reading the stored
 * permissions rather than the argument. orFalse receives null when no permissions are loaded.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.utils.orFalse

internal class PermissionWriteObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: DishMenuItemPreviewViewModel
) : Observer<ObjectPermission> {
    override fun onChanged(t: ObjectPermission?) {
        data.value = model._permissions.value?.canWrite.orFalse()
    }
}
