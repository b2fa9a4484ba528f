/*
 * Passes each menu preview state list unchanged into the shared mediator data, null included, so
 * that data mirrors the latest list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemMenuPreviewState

class MenuStateObserver(
        private val data: MediatorLiveData<Any?>
) : Observer<List<AlcoholItemMenuPreviewState>> {

    override fun onChanged(menuItems: List<AlcoholItemMenuPreviewState>?) {
        data.value = menuItems
    }
}
