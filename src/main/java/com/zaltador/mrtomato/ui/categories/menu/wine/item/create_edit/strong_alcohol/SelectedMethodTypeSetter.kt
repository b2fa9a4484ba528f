/*
 * Stores a method type chosen by the user, unconditionally replacing any seeded value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional

internal class SelectedMethodTypeSetter(
        private val target: MediatorLiveData<Optional<Int>>
) : kotlin.Function1<Int?, Unit> {

    override fun invoke(integer: Int?) {
        // A null selection is also stored, via asOptional.
        target.value = integer.asOptional()
    }
}
