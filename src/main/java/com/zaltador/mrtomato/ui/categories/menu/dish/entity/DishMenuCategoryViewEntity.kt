/*
 * Holds a dish menu category in a form the UI layer can change, and converts it to and from the
 * API model through a nested mapper. The mapper copies fields by position in both directions and
 * hands menu items and restaurants to their own view-entity mappers.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.entity

import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategory
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSimpleViewEntity
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

/**
 * All fields are mutable vars with defaults, so an instance can be built empty and filled in
 * later; systemAccessLevel starts at the restaurant level.
 */
data class DishMenuCategoryViewEntity(
        var id: Int = 0,

        var name: String? = null,

        var image: String? = null,

        var isShown: Boolean = true,

        var index: Int = 0,

        var menuItems: List<MenuItemSimpleViewEntity> = ArrayList(),

        var restaurants: List<RestaurantSimpleViewEntity>? = null,

        var rolesPermissions: RolesPermissions? = null,

        var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) {
    class Mapper : BaseEntityMapper<DishMenuCategory, DishMenuCategoryViewEntity> {
        /**
         * menuItems always ends up as a new mutable list, while a null restaurants list stays null
         * rather than becoming empty.
         */
        override fun fromEntity(type: DishMenuCategory): DishMenuCategoryViewEntity = DishMenuCategoryViewEntity(
                type.id,
                type.name,
                type.image,
                type.isShown,
                type.index,
                type.menuItems.map { MenuItemSimpleViewEntity.Mapper().fromEntity(it) }.toMutableList(),
                type.restaurants?.map { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                type.rolesPermissions,
                type.systemAccessLevel
        )

        /**
         * Arguments are passed by position, so their order must match the DishMenuCategory
         * constructor's parameter order; restaurants, when present, becomes a mutable list.
         */
        override fun toEntity(type: DishMenuCategoryViewEntity): DishMenuCategory = DishMenuCategory(
                type.id,
                type.name,
                type.image,
                type.isShown,
                type.index,
                type.menuItems.map { MenuItemSimpleViewEntity.Mapper().toEntity(it) }.toMutableList(),
                type.restaurants?.map { RestaurantSimpleViewEntity.Mapper().toEntity(it) }?.toMutableList(),
                type.rolesPermissions,
                type.systemAccessLevel
        )
    }
}
