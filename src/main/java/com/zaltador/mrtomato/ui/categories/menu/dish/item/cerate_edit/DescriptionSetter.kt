/*
 * Stores an edited description directly, null included, with no Optional wrapping, unlike the list
 * and time setters.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

internal class DescriptionSetter(private val thisApply: MediatorLiveData<String?>) : (String?) -> Unit {
    override fun invoke(s: String?) {
      thisApply.value = s
    }
}
