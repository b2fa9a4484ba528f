/*
 * Binds the view model's onIngredientLongClick to one model as a one-argument function value, so a
 * long-pressed ingredient is forwarded to that model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class IngredientLongClickReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onIngredientLongClick",
        "onIngredientLongClick(Lcom/zaltador/mrtomato/ui/categories/menu/entity/MenuItemIngredientViewEntity;)V", 0
    ), (MenuItemIngredientViewEntity) -> Any? {
    /**
     * The receiver is always the constructor's model, so the cast matches.
     */
    override fun invoke(p1: MenuItemIngredientViewEntity) {
        (receiver as BarDrinkCreateEditViewModel).onIngredientLongClick(p1)
    }
}
