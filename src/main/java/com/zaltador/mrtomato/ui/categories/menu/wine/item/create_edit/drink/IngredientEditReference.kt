/*
 * Binds the view model's onEditIngredient to one model as a one-argument function value, so a
 * tapped ingredient entity goes straight to that model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class IngredientEditReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onEditIngredient",
        "onEditIngredient(Lcom/zaltador/mrtomato/ui/categories/menu/entity/MenuItemIngredientViewEntity;)V", 0
    ), (MenuItemIngredientViewEntity) -> Any? {
    /**
     * Casts the stored receiver back to the model and forwards the entity unchanged.
     */
    override fun invoke(p1: MenuItemIngredientViewEntity) {
        (receiver as BarDrinkCreateEditViewModel).onEditIngredient(p1)
    }
}
