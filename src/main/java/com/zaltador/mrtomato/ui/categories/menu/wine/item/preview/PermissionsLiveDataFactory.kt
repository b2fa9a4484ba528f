/*
 * Builds the permissions live data with a callback that asks the view model to refresh
 * permissions; unlike the menu item factory, it does not first check for an existing value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class PermissionsLiveDataFactory(
        private val viewModel: WineMenuItemPreviewViewModel
) : () -> MutableLiveDataWithActiveCallback<ObjectPermission> {

    override fun invoke(): MutableLiveDataWithActiveCallback<ObjectPermission> =
            MutableLiveDataWithActiveCallback(true) {
                viewModel.updatePermissions()
            }
}
