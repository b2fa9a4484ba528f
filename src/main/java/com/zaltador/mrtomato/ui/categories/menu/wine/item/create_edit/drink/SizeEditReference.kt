/*
 * Binds onEditSize to one model as a one-argument function value, so a tapped size entity is
 * forwarded to that model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SizeEditReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onEditSize",
        "onEditSize(Lcom/zaltador/mrtomato/ui/categories/menu/entity/MenuItemSizeViewEntity;)V", 0
    ), (MenuItemSizeViewEntity) -> Any? {
    /**
     * The entity reaches the model unchanged.
     */
    override fun invoke(p1: MenuItemSizeViewEntity) {
        (receiver as BarDrinkCreateEditViewModel).onEditSize(p1)
    }
}
