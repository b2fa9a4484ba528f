/*
 * Binds onSizeLongClick to one model as a one-argument function value, so a long-pressed size goes
 * to that model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SizeLongClickReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onSizeLongClick",
        "onSizeLongClick(Lcom/zaltador/mrtomato/ui/categories/menu/entity/MenuItemSizeViewEntity;)V", 0
    ), (MenuItemSizeViewEntity) -> Any? {
    /**
     * The receiver is the constructor's model.
     */
    override fun invoke(p1: MenuItemSizeViewEntity) {
        (receiver as BarDrinkCreateEditViewModel).onSizeLongClick(p1)
    }
}
