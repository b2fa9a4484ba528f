/*
 * Prepares the alcohol menu item screen when the item LiveData's callback runs. An id above
 * Int.NO_ITEM marks an existing item, and the model loads that item only while the LiveData is
 * still empty. Otherwise the item is new, and the model's itemType picks the starting values for
 * the model's field LiveData: numeric fields start empty and choice fields get a preset choice.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.menu.alcohol.beer.BeerStyleType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailTimeType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineSugarType
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.utils.NO_ITEM

//    ----------------------------ЗАГРУЗКА ЭЛЕМЕНТА ИЛИ ЗНАЧЕНИЯ ПО УМОЛЧАНИЮ ДЛЯ НОВОГО---------------------
class MenuItemLiveDataActiveCallback(
    private val factory: MenuItemLiveDataFactory
) : (MutableLiveData<AlcoholMenuItemViewEntity>) -> Unit {
    override fun invoke(it: MutableLiveData<AlcoholMenuItemViewEntity>) {
        if (factory.model.menuItemId > Int.NO_ITEM) {
            // Loading is skipped when a value is already present, so a later call does not reload
            // the item and replace it.
            if (it.value == null)
                factory.model.loadItem()
        } else {
            // This branch has no null checks, so every call for a new item writes these defaults
            // again; a type that is not listed sets nothing.
            when (factory.model.itemType) {
                // вино
                AlcoholType.WINE -> {
                    // For wine, percent and year start empty, while sugar, colour and carbonation
                    // start as dry, red and still.
                    factory.model._alcoholPercent.value = Optional.empty()
                    factory.model._productionYear.value = Optional.empty()
                    factory.model._sugarType.value = WineSugarType.DRY.asOptional()
                    factory.model._colorType.value = WineColorType.RED.asOptional()
                    factory.model._carbonationType.value = WineCarbonationType.STILL.asOptional()
                }
                // пиво
                AlcoholType.BEER -> {
                    factory.model._alcoholPercent.value = Optional.empty()
                    factory.model._IBUValue.value = Optional.empty()
                    factory.model._gravityPercent.value = Optional.empty()
                    factory.model._beerType.value = BeerStyleType.LAGER.asOptional()
                }
                // коктейль
                AlcoholType.COCKTAIL -> {
                    factory.model._cocktailType.value = CocktailType.LONG.asOptional()
                    factory.model._cocktailTimeType.value = CocktailTimeType.ANY_TIME.asOptional()
                }
            }
        }
    }
}
