/*
 * Parcelable UI model of one material inside a category, with a Mapper that copies its fields to
 * and from the API CategoryItem. The type field has no API counterpart: fromEntity leaves it at
 * its default 0 and toEntity drops it. Callers that need it set it afterwards, as the
 * type-category mapper does with copy.
 */
package com.zaltador.mrtomato.ui.categories.materials.entity

import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.materials.Materials
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MaterialCategoryItemViewEntity(
    val type: Int = 0,
    val id: Int = 0,
    val name: String?,
    val image: String?,
    val categoryId: Int = 0,
    val categoryName: String?,
    val description: String?,
) : Parcelable {

    class Mapper : BaseEntityMapper<Materials.CategoryItem, MaterialCategoryItemViewEntity> {

        /**
         * Every field but type is copied one to one, and nullable strings pass through as they
         * are.
         */
        override fun toEntity(type: MaterialCategoryItemViewEntity): Materials.CategoryItem {
            return Materials.CategoryItem(
                id = type.id,
                name = type.name,
                image = type.image,
                categoryId = type.categoryId,
                categoryName = type.categoryName,
                description = type.description
            )
        }

        override fun fromEntity(type: Materials.CategoryItem): MaterialCategoryItemViewEntity {
            return MaterialCategoryItemViewEntity(
                id = type.id,
                name = type.name,
                image = type.image,
                categoryId = type.categoryId,
                categoryName = type.categoryName,
                description = type.description
            )
        }

    }

}
