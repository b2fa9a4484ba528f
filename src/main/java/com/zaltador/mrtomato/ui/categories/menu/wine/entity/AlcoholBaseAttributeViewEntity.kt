/*
 * Holds the selectable attribute values for alcohol menu items, with one subclass per attribute
 * kind so that a `when` over the sealed type can tell them apart. Each subclass passes its type
 * code up as id, and overrides isSelected as a mutable flag that is toggled in place.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

/**
 * Because isSelected is a var in each data class constructor, changing it alters equals and
 * hashCode.
 */
sealed class AlcoholBaseAttributeViewEntity(open val id: Int, open var isSelected: Boolean) {

    data class WineMenuItemSugarTypeViewEntity(
        val type: Int,
        override var isSelected: Boolean = false
    ) : AlcoholBaseAttributeViewEntity(type, isSelected)

    data class WineMenuItemColorTypeViewEntity(
        val type: Int,
        override var isSelected: Boolean = false
    ) : AlcoholBaseAttributeViewEntity(type, isSelected)

    data class WineMenuItemCarbonationTypeViewEntity(
        val type: Int,
        override var isSelected: Boolean = false
    ) : AlcoholBaseAttributeViewEntity(type, isSelected)

    data class BeerMenuItemStyleTypeViewEntity(
        val type: Int,
        override var isSelected: Boolean = false
    ) : AlcoholBaseAttributeViewEntity(type, isSelected)

    data class CocktailMenuItemTypeViewEntity(
        val type: Int,
        override var isSelected: Boolean = false
    ) : AlcoholBaseAttributeViewEntity(type, isSelected)

    data class CocktailMenuItemTimeTypeViewEntity(
        val type: Int,
        override var isSelected: Boolean = false
    ) : AlcoholBaseAttributeViewEntity(type, isSelected)

}
