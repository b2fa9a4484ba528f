/*
 * Callback that overwrites the description holder with each received string, null included.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

private class DescriptionSetter(
        private val target: MediatorLiveData<String?>
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        target.value = s
    }
}
