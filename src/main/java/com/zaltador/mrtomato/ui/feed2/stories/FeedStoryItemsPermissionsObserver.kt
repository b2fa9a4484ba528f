/*
 * Rebuilds the story items entity on every permission emission; null values trigger the updater
 * too.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem

class FeedStoryItemsPermissionsObserver(
    private val update: FeedStoryItemsUpdater
) : Observer<PermissionItem?> {

    override fun onChanged(t: PermissionItem?) {
        update()
    }
}
