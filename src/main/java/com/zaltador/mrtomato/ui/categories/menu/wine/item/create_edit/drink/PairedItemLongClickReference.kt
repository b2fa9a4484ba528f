/*
 * Binds onPairedItemLongClick to one model as a one-argument function value, so a long-pressed
 * paired item is forwarded to that model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PairedItemLongClickReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onPairedItemLongClick",
        "onPairedItemLongClick(Lcom/zaltador/mrtomato/ui/categories/menu/entity/MenuItemPairViewEntity;)V", 0
    ), (MenuItemPairViewEntity) -> Any? {
    /**
     * Casts the receiver back to the model and forwards the entity.
     */
    override fun invoke(p1: MenuItemPairViewEntity) {
        (receiver as BarDrinkCreateEditViewModel).onPairedItemLongClick(p1)
    }
}
