/*
 * Maps each menu item attribute to its numeric API id; declaration order does not follow the ids,
 * so ordinal cannot stand in for id.
 */
package com.zaltador.mrtomato.ui.categories.menu.common.entity

enum class MenuItemAttributeTypeViewEnum(val id: Int) {

    UNKNOWN(0),

    NEW(1),

    BESTSELLER(6),

    SALE(2),

    HOT(4),

    VEGETARIAN(3),

    GARLIC(5),

    LOW_CALORIC_DISH(7),

    FREE_FROM_GLUTEN(8),

    VEGAN(9),

    SPICY_FOOD(10),

    HOUSE_SPECIAL_DISH(11),

    POPULAR_DISH(12),

    CHILD_MEAL(13)

}
