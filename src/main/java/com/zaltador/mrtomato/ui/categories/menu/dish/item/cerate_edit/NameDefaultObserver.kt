package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

// Takes the loaded item's name only while nothing has been set yet
class NameDefaultObserver(
    private val target: MediatorLiveData<String>
) : (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
        // Only null counts as unset, so an empty string set earlier is kept instead of the loaded
        // name.
        if (target.value == null) {
            target.value = it.name
        }
    }
}
