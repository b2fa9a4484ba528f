/*
 * Callback that overwrites the title holder with each received string, null included, whatever its
 * current value.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

private class TitleSetter(
        private val target: MediatorLiveData<String?>
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        target.value = s
    }
}
