package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.utils.NO_ITEM

//    ----------------------------ЗАГРУЗКА ЭЛЕМЕНТА ИЛИ ЗНАЧЕНИЯ ПО УМОЛЧАНИЮ ДЛЯ НОВОГО---------------------
class MenuItemLiveDataActiveCallback(
    private val factory: MenuItemLiveDataFactory
) : (MutableLiveData<AlcoholMenuItemViewEntity>) -> Unit {
    override fun invoke(it: MutableLiveData<AlcoholMenuItemViewEntity>) {
        // An id above Int.NO_ITEM is an existing item, loaded only while no value is held, so
        // reactivation does not reload it.
        if (factory.model.menuItemId > Int.NO_ITEM) {
            if (it.value == null)
                factory.model.loadItem()
        } else {
            // A new item gets per-type defaults; any itemType besides 1, 2, 3 sets none.
            when (factory.model.itemType) {
                // вино
                1 -> {
                    // Runs on every activation of a new item, resetting any earlier edits of these
                    // fields.
                    factory.model._alcoholPercent.value = Optional.empty()
                    factory.model._productionYear.value = Optional.empty()
                    factory.model._sugarType.value = 1.asOptional()
                    factory.model._colorType.value = 1.asOptional()
                    factory.model._carbonationType.value = 1.asOptional()
                }
                // пиво
                2 -> {
                    factory.model._alcoholPercent.value = Optional.empty()
                    factory.model._IBUValue.value = Optional.empty()
                    factory.model._gravityPercent.value = Optional.empty()
                    factory.model._beerType.value = 2.asOptional()
                }
                // коктейль
                3 -> {
                    factory.model._cocktailType.value = 2.asOptional()
                    factory.model._cocktailTimeType.value = 3.asOptional()
                }
            }
        }
    }
}
