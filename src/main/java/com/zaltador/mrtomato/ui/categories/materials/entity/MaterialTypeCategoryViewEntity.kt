/*
 * Converts a material type between two shapes: the API shape keeps categories and items in two
 * flat lists, and the UI shape has each category model carry its own items. fromEntity groups
 * items under categories by categoryId and stamps the type on every nested model. toEntity
 * flattens the nested items back into one list in category order.
 */
package com.zaltador.mrtomato.ui.categories.materials.entity

import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.materials.Materials
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MaterialTypeCategoryViewEntity(
    val type: Int = 0,
    val categories: List<MaterialCategoryViewEntity>?
) : Parcelable {

    class Mapper : BaseEntityMapper<Materials.TypeCategory, MaterialTypeCategoryViewEntity> {

        override fun fromEntity(type: Materials.TypeCategory): MaterialTypeCategoryViewEntity {

            val typeId = type.type
            val categories = type.categories?.map { category ->
                MaterialCategoryViewEntity.Mapper()
                    .fromEntity(category)
                    .copy(
                        type = typeId,
                        items = type.items?.filter { item -> item.categoryId == category.id }
                            ?.map { items ->
                                MaterialCategoryItemViewEntity.Mapper()
                                    .fromEntity(items)
                                    .copy(type = typeId)
                            }
                    )
            }

            return MaterialTypeCategoryViewEntity(
                type = typeId,
                categories = categories
            )
        }

        override fun toEntity(type: MaterialTypeCategoryViewEntity): Materials.TypeCategory {

            val typeId = type.type
            val types = type.categories?.map { category ->
                MaterialCategoryViewEntity.Mapper().toEntity(category)
            }

            // This is null only when categories is null; categories without items add nothing, so
            // the result can be an empty list.
            val items: ArrayList<Materials.CategoryItem>? = type.categories?.let {
                val items = ArrayList<Materials.CategoryItem>()
                it.forEach { category ->
                    val tt = category.items?.map { item ->
                        MaterialCategoryItemViewEntity.Mapper().toEntity(item)
                    }
                    if (!tt.isNullOrEmpty()) {
                        items.addAll(tt)
                    }
                }

                items
            }

            return Materials.TypeCategory(
                type = typeId,
                categories = types,
                items = items
            )

        }

    }

}
