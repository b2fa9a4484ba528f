/*
 * Invoked with the permission live data, it ignores that argument and calls updatePermissions on
 * the factory's view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission

internal class PermissionsCallback(private val factory: PermissionsLiveDataFactory) :
  (MutableLiveData<ObjectPermission>) -> Unit {
  override fun invoke(it: MutableLiveData<ObjectPermission>) {
    factory.viewModel.updatePermissions()
  }
}
