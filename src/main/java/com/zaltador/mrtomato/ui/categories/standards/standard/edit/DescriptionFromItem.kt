/*
 * Fills the description holder from a loaded standard item, but only while the holder is null.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

private class DescriptionFromItem(
        private val target: MediatorLiveData<String?>
) : (StandardItemViewEntity) -> Unit {
    override fun invoke(item: StandardItemViewEntity) {
        // A null item description leaves the holder null, so a later emission can still fill it.
        if (target.value == null) {
            target.value = item.description
        }
    }
}
