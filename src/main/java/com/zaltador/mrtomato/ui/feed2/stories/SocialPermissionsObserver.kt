/*
 * Recomputes the social permission flags on every permission item change. The new item is ignored
 * because update reads the view model's permissions.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem

class SocialPermissionsObserver(private val socialPermissions: SocialPermissionsLiveData) : Observer<PermissionItem> {

    override fun onChanged(t: PermissionItem?) {
        socialPermissions.update()
    }
}
