/*
 * Each invoke builds a new permission live data whose active callback is a PermissionsCallback
 * holding this factory, so it can call the view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class PermissionsLiveDataFactory(val viewModel: DishMenuItemPreviewViewModel) :
  () -> MutableLiveDataWithActiveCallback<ObjectPermission> {
  override fun invoke(): MutableLiveDataWithActiveCallback<ObjectPermission> =
    MutableLiveDataWithActiveCallback(true, PermissionsCallback(this))
}
