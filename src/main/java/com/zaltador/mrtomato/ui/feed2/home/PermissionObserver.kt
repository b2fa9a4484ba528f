/*
 * Observer that runs the StoriesUpdater whenever the permission item changes, without reading the
 * new value itself.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.permissions.PermissionItem

class PermissionObserver(private val update: StoriesUpdater) : Observer<PermissionItem> {
    override fun onChanged(t: PermissionItem?) {
        update()
    }
}
