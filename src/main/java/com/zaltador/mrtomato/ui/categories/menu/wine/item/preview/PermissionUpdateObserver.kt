/*
 * Reruns the practice and next button update whenever the object permissions change, so
 * canExecutePractice is read again.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission

internal class PermissionUpdateObserver<T>(
        private val update: PracticeNextViewUpdate
) : Observer<ObjectPermission> {

    override fun onChanged(t: ObjectPermission?) = update.invoke()

}
