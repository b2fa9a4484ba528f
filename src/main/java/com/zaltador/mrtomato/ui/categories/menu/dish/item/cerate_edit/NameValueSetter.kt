/*
 * Writes any name, null included, straight into the target, replacing what it held.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

class NameValueSetter(
    private val target: MediatorLiveData<String>
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        target.value = s
    }
}
