/*
 * Holds a standard category for the UI as a Parcelable and converts it to and from the API's
 * StandardCategory. Scalar fields copy across directly. The two nested lists go element by element
 * through their own mappers. rolesPermissions passes through as the same object and is not mapped.
 */
package com.zaltador.mrtomato.ui.categories.standards.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.api.dao.standards.StandardCategory
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import kotlinx.android.parcel.Parcelize

/**
 * The defaults let an empty instance be built: it is shown, has index 0 and takes the Restaurant
 * system access level.
 */
@Parcelize
data class StandardCategoryViewEntity(
    val id: Int = 0,
    val name: String? = null,
    val isShown: Boolean = true,
    val index: Int = 0,
    val image: String? = null,
    val etiquettes: List<StandardItemSimpleViewEntity>? = null,
    val etiquetteCategoryRestaurants: List<RestaurantSimpleViewEntity>? = null,
    val rolesPermissions: RolesPermissions? = null,
    val systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {

    /**
     * fromEntity and toEntity mirror each other field for field, so a field added to only one
     * direction is lost on a round trip through the API type.
     */
    class Mapper : BaseEntityMapper<StandardCategory, StandardCategoryViewEntity> {

        override fun fromEntity(type: StandardCategory): StandardCategoryViewEntity {
            return StandardCategoryViewEntity(
                id = type.id,
                name = type.name,
                isShown = type.isShown,
                index = type.index,
                image = type.image,
                etiquettes = type.etiquettes?.map {
                    // A null list stays null and an empty list maps to an empty list, so absence
                    // and emptiness stay distinct; element order is kept.
                    StandardItemSimpleViewEntity.Mapper().fromEntity(it)
                },
                etiquetteCategoryRestaurants = type.etiquetteCategoryRestaurants?.map {
                    RestaurantSimpleViewEntity.Mapper().fromEntity(it)
                },
                rolesPermissions = type.rolesPermissions,
                systemAccessLevel = type.systemAccessLevel
            )
        }

        override fun toEntity(type: StandardCategoryViewEntity): StandardCategory {
            return StandardCategory(
                id = type.id,
                name = type.name,
                isShown = type.isShown,
                index = type.index,
                image = type.image,
                etiquettes = type.etiquettes?.map {
                    // This is the reverse of the item mapping in fromEntity, with the same null
                    // handling.
                    StandardItemSimpleViewEntity.Mapper().toEntity(it)
                },
                etiquetteCategoryRestaurants = type.etiquetteCategoryRestaurants?.map {
                    RestaurantSimpleViewEntity.Mapper().toEntity(it)
                },
                rolesPermissions = type.rolesPermissions,
                systemAccessLevel = type.systemAccessLevel
            )
        }
    }
}
