/*
 * Replaces the menu-item-pairs mediator's value with an edited list, wrapped by asOptional even
 * when the list is null, overwriting whatever was there.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

internal class MenuItemPairsSetter(private val thisApply: MediatorLiveData<Optional<out List<MenuItemPairViewEntity>>>) :
  (List<MenuItemPairViewEntity>?) -> Unit {
    override fun invoke(list: List<MenuItemPairViewEntity>?) {
      thisApply.value = list.asOptional()
    }
}
