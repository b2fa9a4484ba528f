package com.zaltador.mrtomato.ui.categories.menu.common.entity

/**
 * Mappers match constants by id, not by declaration order, and the ids here are not sequential.
 */
enum class MenuItemAttributeTypeViewEnum(val id: Int) {

    UNKNOWN(0),

    NEW(1),

    BESTSELLER(6),

    SALE(2),

    HOT(4),

    VEGETARIAN(3),

    GARLIC(5)

}
