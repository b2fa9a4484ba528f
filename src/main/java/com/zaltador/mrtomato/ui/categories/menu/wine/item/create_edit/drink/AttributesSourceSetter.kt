/*
 * Copies the current attribute types out of the shared Optional LiveData into a caller-supplied
 * MutableLiveData, unwrapped.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

internal class AttributesSourceSetter(
    private val _attributes: MediatorLiveData<Optional<List<MenuItemAttributeTypeViewEnum>>>,
) : Function1<MutableLiveData<List<MenuItemAttributeTypeViewEnum>>, Unit> {
  override fun invoke(p1: MutableLiveData<List<MenuItemAttributeTypeViewEnum>>) {
    // This is a one-time copy taken at call time; later changes to the source are not forwarded.
    p1.value = _attributes.optionalValue
  }
}
