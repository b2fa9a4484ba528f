/*
 * Reruns the practice and next button update whenever the practice-enabled flag changes.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer

internal class PracticeEnabledObserver<T>(
        private val update: PracticeNextViewUpdate
) : Observer<Boolean> {

    override fun onChanged(t: Boolean?) = update.invoke()

}
