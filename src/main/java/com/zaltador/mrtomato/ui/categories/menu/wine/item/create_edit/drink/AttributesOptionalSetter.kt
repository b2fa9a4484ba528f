/*
 * Replaces the shared attribute-type LiveData with a possibly null list wrapped in an Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum

internal class AttributesOptionalSetter(
    private val _attributes: MediatorLiveData<Optional<List<MenuItemAttributeTypeViewEnum>>>,
) : Function1<List<MenuItemAttributeTypeViewEnum>?, Unit> {
  override fun invoke(p1: List<MenuItemAttributeTypeViewEnum>?) {
    // There is no check against the current value, so this overrides anything
    // AttributesDefaultSetter seeded.
    _attributes.value = p1.asOptional()
  }
}
