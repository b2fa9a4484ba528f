/*
 * Parcelable UI model of a material category that can hold its item models, with a Mapper to and
 * from the API Category. Only id, name and image cross the mapping: fromEntity leaves type at 0
 * and items null, and toEntity drops both. The type-category mapper fills in and collects the
 * nested items.
 */
package com.zaltador.mrtomato.ui.categories.materials.entity

import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.materials.Materials
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MaterialCategoryViewEntity(
    val type: Int = 0,
    val id: Int = 0,
    val name: String?,
    val image: String?,
    val items: List<MaterialCategoryItemViewEntity>? = null,
) : Parcelable {

    class Mapper : BaseEntityMapper<Materials.Category, MaterialCategoryViewEntity> {

        override fun toEntity(type: MaterialCategoryViewEntity): Materials.Category {
            return Materials.Category(
                id = type.id,
                name = type.name,
                image = type.image
            )
        }

        override fun fromEntity(type: Materials.Category): MaterialCategoryViewEntity {
            return MaterialCategoryViewEntity(
                id = type.id,
                name = type.name,
                image = type.image
            )
        }

    }

}
