/*
 * Copies the pairs mediator's current content into a MutableLiveData<List<MenuItemPairViewEntity>>
 * source, unwrapped by getOptionalValue. It reads a single snapshot, so a later
 * MenuItemPairsSetter call reaches the source only if this runs again.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class MenuItemPairsSourceSetter(private val thisApply: MediatorLiveData<Optional<out List<MenuItemPairViewEntity>>>) :
  (MutableLiveData<List<MenuItemPairViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MenuItemPairViewEntity>>) {
      source.value = getOptionalValue(thisApply)
    }
}
