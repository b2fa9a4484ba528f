/*
 * Turns the view model's onAttributeSelected into a one-argument function value bound to a single
 * model instance, so a list or picker can report the chosen attribute without holding the model
 * type.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AttributeSelectedReference(model: BarDrinkCreateEditViewModel) :
    FunctionReferenceImpl(
        1, model, BarDrinkCreateEditViewModel::class.java, "onAttributeSelected",
        "onAttributeSelected(Lcom/zaltador/mrtomato/ui/categories/menu/common/entity/MenuItemAttributeTypeViewEntity;)V",
        0
    ), (MenuItemAttributeTypeViewEntity) -> Any? {
    /**
     * The receiver is the model given to the constructor, so the cast matches it and the entity is
     * passed on unchanged.
     */
    override fun invoke(p1: MenuItemAttributeTypeViewEntity) {
        (receiver as BarDrinkCreateEditViewModel).onAttributeSelected(p1)
    }
}
