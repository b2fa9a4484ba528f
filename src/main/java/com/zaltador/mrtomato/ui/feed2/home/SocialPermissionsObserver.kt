/*
 * Observer that ignores the permission item it receives and asks the mediator to rebuild the
 * permission flags from the view model's current permissions.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.permissions.PermissionItem

internal class SocialPermissionsObserver(private val mediator: SocialPermissionsMediator) : Observer<PermissionItem> {
    override fun onChanged(it: PermissionItem?) {
        mediator.update()
    }
}
