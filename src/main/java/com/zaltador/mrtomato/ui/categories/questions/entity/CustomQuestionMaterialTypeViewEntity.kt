/*
 * Holds a material type with its categories and their materials as Parcelable view objects, and
 * maps them to and from the API types CustomQuestionMaterialType and
 * CustomQuestionMaterialCategoryType. Each level writes its fields in a fixed order and its
 * CREATOR reads them back in that same order. Before every nullable nested value it writes an int
 * flag, 1 or 0, and before each list it writes a count. The outer Mapper makes one nested Mapper
 * per category and hands it the parent materialType, which fromEntity copies onto every category
 * and material.
 */
package com.zaltador.mrtomato.ui.categories.questions.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionMaterialCategoryType
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionMaterialType
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.utils.orZero

/**
 * A null materialCategories and an empty list survive parceling as different values: null is
 * written as a single 0, while an empty list is written as 1 followed by a size of 0.
 */
data class CustomQuestionMaterialTypeViewEntity(
    val materialType: Int = 0,
    val materialCategories: List<CustomQuestionMaterialCategoryTypeVieEntity>? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CustomQuestionMaterialTypeViewEntity> {
        override fun createFromParcel(parcel: Parcel): CustomQuestionMaterialTypeViewEntity {
            val materialType = parcel.readInt()
            // The flag written by writeToParcel decides whether a count and the list items follow,
            // so the reads here must stay in the same order as the writes.
            val materialCategories = if (parcel.readInt() != 0) {
                mutableListOf<CustomQuestionMaterialCategoryTypeVieEntity>()
                    .apply {
                        var size = parcel.readInt()
                        // Counts down to zero. For example, a size of 2 reads exactly two category
                        // entities, each of which reads its own nested data, and then stops.
                        while (size != 0) {
                            add(CustomQuestionMaterialCategoryTypeVieEntity.CREATOR.createFromParcel(parcel))
                            size--
                        }
                    }
            } else null
            return CustomQuestionMaterialTypeViewEntity(materialType, materialCategories)
        }

        override fun newArray(size: Int): Array<CustomQuestionMaterialTypeViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(materialType)
        // The let block ends with forEach, which returns Unit and never null, so the elvis branch
        // runs only when the list itself is null.
        materialCategories?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class CustomQuestionMaterialCategoryTypeVieEntity(
        val category: MaterialCategory? = null,
        val materials: List<Material>? = null
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<CustomQuestionMaterialCategoryTypeVieEntity> {

            override fun createFromParcel(parcel: Parcel): CustomQuestionMaterialCategoryTypeVieEntity {
                // Kotlin evaluates constructor arguments left to right, so the category flag and
                // body are read before the materials flag. This matches the write order in
                // writeToParcel.
                return CustomQuestionMaterialCategoryTypeVieEntity(
                    if (parcel.readInt() != 0) MaterialCategory.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) mutableListOf<Material>().apply {
                        var size = parcel.readInt()
                        while (size != 0) {
                            add(Material.CREATOR.createFromParcel(parcel))
                            size--
                        }
                    } else null
                )
            }

            override fun newArray(size: Int): Array<CustomQuestionMaterialCategoryTypeVieEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each nested entity is written with flags 0, whatever value this method receives.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            category?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
            materials?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { material ->
                    material.writeToParcel(parcel, 0)
                }
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order id, materialType, name in writeToParcel is the order createFromParcel reads
         * positionally. Swapping the two int writes would silently swap id and materialType on
         * read.
         */
        data class MaterialCategory(
            val id: Int = 0,
            val materialType: Int,
            val name: String? = null
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flag: Int) {
                parcel.writeInt(id)
                parcel.writeInt(materialType)
                parcel.writeString(name)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<MaterialCategory> {

                override fun createFromParcel(parcel: Parcel): MaterialCategory {
                    return MaterialCategory(parcel.readInt(), parcel.readInt(), parcel.readString())
                }

                override fun newArray(size: Int): Array<MaterialCategory?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Fields are written as int, string, int, int, string. createFromParcel must read them in
         * that same order, because two neighbouring ints could be swapped without any error.
         */
        data class Material(
            val id: Int = 0,
            val name: String? = null,
            val materialType: Int,
            val categoryId: Int,
            val categoryName: String? = null
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(name)
                parcel.writeInt(materialType)
                parcel.writeInt(categoryId)
                parcel.writeString(categoryName)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Material> {
                override fun createFromParcel(parcel: Parcel): Material {
                    return Material(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Material?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The materialType passed in is stamped onto each view category and material in
         * fromEntity; toEntity does not use it.
         */
        class Mapper(private val materialType: Int) :
            BaseEntityMapper<CustomQuestionMaterialCategoryType,
                    CustomQuestionMaterialCategoryTypeVieEntity> {

            /**
             * Keeps only id and name of the category and of each material. The materialType,
             * categoryId and categoryName fields are left behind on this path, and fromEntity
             * fills them in again from the mapper and the parent category.
             */
            override fun toEntity(type: CustomQuestionMaterialCategoryTypeVieEntity): CustomQuestionMaterialCategoryType {
                return CustomQuestionMaterialCategoryType(
                    category = type.category
                        ?.let {
                            CustomQuestionMaterialCategoryType.CustomQuestionMaterialCategory(
                                it.id,
                                it.name
                            )
                        },
                    materials = type.materials
                        ?.map {
                            CustomQuestionMaterialCategoryType.CustomQuestionMaterial(
                                it.id,
                                it.name
                            )
                        }
                )
            }

            /**
             * Every material inherits the mapper's materialType and the parent category's id and
             * name. For example, a category with id 5 and two materials gives two Material
             * objects, each with categoryId 5. If the category is null, categoryId goes through
             * orZero and categoryName is null.
             */
            override fun fromEntity(type: CustomQuestionMaterialCategoryType): CustomQuestionMaterialCategoryTypeVieEntity {
                return CustomQuestionMaterialCategoryTypeVieEntity(
                    type.category
                        ?.let { MaterialCategory(it.id, materialType, it.name) },
                    type.materials
                        ?.map {
                            Material(
                                id = it.id,
                                name = it.name,
                                materialType = materialType,
                                categoryId = type.category?.id.orZero(),
                                categoryName = type.category?.name
                            )
                        }
                )
            }
        }
    }

    /**
     * Converts the top-level type by delegating each category to the nested Mapper. A null
     * category list stays null in both directions.
     */
    class Mapper : BaseEntityMapper<CustomQuestionMaterialType, CustomQuestionMaterialTypeViewEntity> {
        override fun toEntity(type: CustomQuestionMaterialTypeViewEntity): CustomQuestionMaterialType {
            return CustomQuestionMaterialType(
                type.materialType,
                type.materialCategories?.map {
                    // A fresh nested Mapper is created for each category with the outer
                    // materialType. On this path, toEntity ignores that value.
                    CustomQuestionMaterialCategoryTypeVieEntity.Mapper(type.materialType).toEntity(it)
                }
            )
        }

        override fun fromEntity(type: CustomQuestionMaterialType): CustomQuestionMaterialTypeViewEntity {
            return CustomQuestionMaterialTypeViewEntity(
                type.materialType,
                type.materialCategories?.map {
                    // The parent's materialType passed here becomes the materialType of every
                    // MaterialCategory and Material built under this type.
                    CustomQuestionMaterialCategoryTypeVieEntity.Mapper(type.materialType).fromEntity(it)
                }
            )
        }
    }
}
