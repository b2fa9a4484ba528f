/*
 * Fills the title holder from a loaded standard item.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

private class TitleFromItem(
        private val target: MediatorLiveData<String?>
) : (StandardItemViewEntity) -> Unit {

    override fun invoke(item: StandardItemViewEntity) {
        // Skipped once a title is present, so edits survive; a null item title keeps the holder
        // open for later emissions.
        if (target.value == null) {
            target.value = item.title
        }
    }
}
