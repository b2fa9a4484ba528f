/*
 * Stores an edited name in the mediator.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

internal class NameSetter(
        private val target: MediatorLiveData<Optional<String>>
) : kotlin.Function1<String?, Unit> {

    /**
     * Unlike NameFromItemSetter, this always overwrites, and a null name is wrapped with
     * asOptional too.
     */
    override fun invoke(s: String?) {
        target.value = s.asOptional()
    }
}
