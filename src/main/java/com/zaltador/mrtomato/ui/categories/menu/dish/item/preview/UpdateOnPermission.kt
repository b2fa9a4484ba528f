/*
 * Reruns the next-item updater on permission changes. The updater reads permissions from the view
 * model, not from this argument.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission

internal class UpdateOnPermission(
    private val updater: NextItemPreviewUpdater
) : Observer<ObjectPermission> {
    override fun onChanged(t: ObjectPermission?) {
        updater.update()
    }
}
