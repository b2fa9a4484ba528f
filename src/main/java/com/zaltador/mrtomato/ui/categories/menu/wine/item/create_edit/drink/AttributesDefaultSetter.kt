/*
 * Seeds the shared attribute LiveData from a loaded alcohol menu item, keeping only each
 * attribute's type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class AttributesDefaultSetter(
    private val _attributes: MediatorLiveData<Optional<List<MenuItemAttributeTypeViewEnum>>>,
) : (AlcoholMenuItemViewEntity) -> Unit {
  override fun invoke(p1: AlcoholMenuItemViewEntity) {
    // Any stored value skips this step, so a selection written by AttributesOptionalSetter
    // survives later loads.
    if (_attributes.value == null) {
      // Order and repeated types are kept as they appear in the item.
      _attributes.value =
          p1.alcoholicItemAttributes.map { it.type }.asOptional()
    }
  }
}
