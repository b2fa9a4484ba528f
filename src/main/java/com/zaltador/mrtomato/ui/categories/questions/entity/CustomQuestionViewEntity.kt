/*
 * Holds a custom question for the UI layer, copies it field by field to and from the API's
 * CustomQuestion through the nested Mapper, and writes itself into an Android Parcel by hand. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order. Each
 * nullable value is preceded by an int flag (1 present, 0 absent) and each list by its size, so
 * adding or reordering a field means changing both places together. Restaurants, category, options
 * and permissions are written and read by their own parcel code.
 */
package com.zaltador.mrtomato.ui.categories.questions.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.questions.CustomQuestion
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import kotlinx.parcelize.parcelableCreator

data class CustomQuestionViewEntity(
    val id: Int = 0,
    var name: String? = null,
    var questionType: Int? = null,
    var questionCategoryId: Int = 0,
    var menuItemId: Int = 0,
    var etiquetteId: Int = 0,
    var wineItemId: Int = 0,
    var image: String? = null,
    val restaurants: List<RestaurantSimpleViewEntity>? = null,
    val systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
    val questionCategory: CustomQuestionCategoryViewEntity? = null,
    var customOptions: List<CustomQuestionOptionViewEntity>? = null,
    val rolesPermissions: Permissions? = null,
    val isSelected: Boolean = false
): Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. The second readInt for questionType runs
     * only when its flag is nonzero, so any mismatch shifts every field after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val list = arrayListOf<RestaurantSimpleViewEntity>()
            val size = parcel.readInt()
            // When size is 0 the range 0..-1 is empty, so an empty list comes back as an empty
            // list, kept distinct from null, which is written as flag 0.
            for (i in 0..size - 1) {
                list.add(RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel))
            }
            list
        } else null,
        parcel.readInt(),
        if (parcel.readInt() != 0) parcelableCreator<CustomQuestionCategoryViewEntity>().createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) {
            val list = arrayListOf<CustomQuestionOptionViewEntity>()
            val size = parcel.readInt()
            for (i in 0..size - 1) {
                list.add(CustomQuestionOptionViewEntity.CREATOR.createFromParcel(parcel))
            }
            list
        } else null,
        if (parcel.readInt() != 0) Permissions.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt() != 0
    )

    /**
     * Returning 0 reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        if (questionType != null) {
            parcel.writeInt(1)
            // questionType is a mutable property, so Kotlin cannot smart-cast it after the null
            // check and !! is used to read it.
            parcel.writeInt(questionType!!)
        } else parcel.writeInt(0)
        parcel.writeInt(questionCategoryId)
        parcel.writeInt(menuItemId)
        parcel.writeInt(etiquetteId)
        parcel.writeInt(wineItemId)
        parcel.writeString(image)
        if (restaurants != null) {
            parcel.writeInt(1)
            parcel.writeInt(restaurants.size)
            // Nested writers always get flags 0, whatever flags were passed in.
            restaurants.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
        parcel.writeInt(systemAccessLevel)
        if (questionCategory != null) {
            parcel.writeInt(1)
            questionCategory.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        // Copying the var into a local lets it be smart-cast and keeps it from changing between
        // the null check and the loop.
        val customOptions = this.customOptions
        if (customOptions != null) {
            parcel.writeInt(1)
            parcel.writeInt(customOptions.size)
            customOptions.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
        if (rolesPermissions != null) {
            parcel.writeInt(1)
            rolesPermissions.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        // This is the last value written, and it matches the final readInt in the constructor.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when reading this type from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CustomQuestionViewEntity> {
        override fun createFromParcel(parcel: Parcel): CustomQuestionViewEntity {
            return CustomQuestionViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<CustomQuestionViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both directions copy scalars as they are and convert nested objects with their own Mappers,
     * so a null list or category stays null. fromEntity never sets isSelected, so it falls back to
     * false, and toEntity does not carry it over.
     */
    class Mapper : BaseEntityMapper<CustomQuestion, CustomQuestionViewEntity> {
        override fun fromEntity(type: CustomQuestion): CustomQuestionViewEntity {
            return CustomQuestionViewEntity(
                id = type.id,
                name = type.name,
                questionType = type.questionType,
                questionCategoryId = type.questionCategoryId,
                menuItemId = type.menuItemId,
                etiquetteId = type.etiquetteId,
                wineItemId = type.wineItemId,
                image = type.image,
                restaurants = type.restaurants?.map { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                systemAccessLevel = type.systemAccessLevel,
                questionCategory = type.questionCategory?.let { CustomQuestionCategoryViewEntity.Mapper().fromEntity(it) },
                customOptions = type.customOptions?.map { CustomQuestionOptionViewEntity.Mapper().fromEntity(it) },
                rolesPermissions = type.rolesPermissions
            )
        }

        override fun toEntity(type: CustomQuestionViewEntity): CustomQuestion {
            return CustomQuestion(
                id = type.id,
                name = type.name,
                questionType = type.questionType,
                questionCategoryId = type.questionCategoryId,
                menuItemId = type.menuItemId,
                etiquetteId = type.etiquetteId,
                wineItemId = type.wineItemId,
                image = type.image,
                restaurants = type.restaurants?.map { RestaurantSimpleViewEntity.Mapper().toEntity(it) },
                systemAccessLevel = type.systemAccessLevel,
                questionCategory = type.questionCategory?.let { CustomQuestionCategoryViewEntity.Mapper().toEntity(it) },
                customOptions = type.customOptions?.map { CustomQuestionOptionViewEntity.Mapper().toEntity(it) },
                rolesPermissions = type.rolesPermissions
            )
        }
    }
}
