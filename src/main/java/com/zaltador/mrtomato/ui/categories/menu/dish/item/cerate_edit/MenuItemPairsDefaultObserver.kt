package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

// Takes the loaded item's pairs only while nothing has been set yet
class MenuItemPairsDefaultObserver(
    private val target: MediatorLiveData<Any?>
) : (DishMenuItemViewEntity) -> Unit {
    /**
     * The target is MediatorLiveData<Any?>. The check only passes on null, and asOptional always
     * stores a non-null wrapper, so a set value survives later loads.
     */
    override fun invoke(it: DishMenuItemViewEntity) {
        if (target.value == null) {
            target.value = it.menuItemsPairs.asOptional()
        }
    }
}
