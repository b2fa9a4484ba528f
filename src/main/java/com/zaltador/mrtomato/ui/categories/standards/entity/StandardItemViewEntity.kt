/*
 * A view model for a standard item that Android can pass between components in a Parcel, and that
 * converts to and from the API's StandardItem. Mapper.fromEntity builds it from StandardItem,
 * using the nested mappers for media, category, restaurants and materials. writeToParcel flattens
 * it, and CREATOR rebuilds it through the private Parcel constructor. That constructor and
 * writeToParcel share one field order, and each must follow the other's changes.
 * additionalMaterials has no default, so every caller must pass it.
 */
package com.zaltador.mrtomato.ui.categories.standards.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.standards.StandardItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import kotlinx.parcelize.parcelableCreator

data class StandardItemViewEntity(
    var id: Int = 0,
    var title: String? = null,
    var description: String? = null,
    var mediaFiles: List<MediaObject>? = null,
    var etiquetteCategory: StandardCategorySimpleViewEntity? = null,
    var etiquetteRestaurants: List<RestaurantSimpleViewEntity>? = null,
    var additionalMaterials: List<AdditionalMaterialViewEntity>?,
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {

    /**
     * Each list is read as a flag, then a count, then that many items. The category is a flag,
     * then its body. If the read order drifts from the write order, every later value is read from
     * the wrong position.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ArrayList<MediaObject>().apply {
            // Example: two media files are stored as 1, 2 and then two MediaObject bodies, so
            // repeat runs twice.
            repeat(parcel.readInt()) {
                add(MediaObject.CREATOR.createFromParcel(parcel))
            }
        } else null,
        if (parcel.readInt() != 0) parcelableCreator<StandardCategorySimpleViewEntity>().createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) ArrayList<RestaurantSimpleViewEntity>().apply {
            repeat(parcel.readInt()) {
                add(RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel))
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<AdditionalMaterialViewEntity>().apply {
            repeat(parcel.readInt()) {
                add(AdditionalMaterialViewEntity.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readInt()
    )

    // First media file that has a non-empty file name, if any
    fun getImageFileName(): String? {
        // Because forEach is inline, the return leaves getImageFileName itself. A null list or a
        // list with no named file falls through to null.
        mediaFiles?.forEach { mediaFile ->
            if (!TextUtils.isEmpty(mediaFile.fileName)) return mediaFile.fileName
        }
        return null
    }

    // Each nullable field is preceded by a presence flag (1 or 0)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // writeString takes null, so title and description need no presence flag.
        parcel.writeString(title)
        parcel.writeString(description)
        // The let block ends in forEach, which returns Unit and not null. So the elvis branch
        // writes 0 only when the list itself is null, and an empty list is written as 1 then 0.
        mediaFiles?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { mediaFile ->
                mediaFile.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        etiquetteCategory?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        etiquetteRestaurants?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { restaurant ->
                restaurant.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        additionalMaterials?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { material ->
                material.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        // Written last to match the final readInt in the Parcel constructor.
        parcel.writeInt(systemAccessLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR, so the companion object must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<StandardItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): StandardItemViewEntity {
            return StandardItemViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<StandardItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<StandardItem, StandardItemViewEntity> {
        /**
         * Null lists stay null and are not turned into empty lists. The API's materialLinks
         * becomes additionalMaterials. A new nested Mapper is created for each element mapped.
         */
        override fun fromEntity(type: StandardItem): StandardItemViewEntity {
            return StandardItemViewEntity(
                type.id,
                type.title,
                type.description,
                type.mediaFiles?.map { MediaObject.mapper.fromEntity(it) },
                type.etiquetteCategory?.let { StandardCategorySimpleViewEntity.Mapper().fromEntity(it) },
                type.etiquetteRestaurants?.map { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                type.materialLinks?.map { AdditionalMaterialViewEntity.Mapper().fromEntity(it) },
                type.systemAccessLevel
            )
        }

        /**
         * This is the reverse of fromEntity. additionalMaterials goes back in the position that
         * materialLinks came from.
         */
        override fun toEntity(type: StandardItemViewEntity): StandardItem {
            return StandardItem(
                type.id,
                type.title,
                type.description,
                type.mediaFiles?.map { MediaObject.mapper.toEntity(it) },
                type.etiquetteCategory?.let { StandardCategorySimpleViewEntity.Mapper().toEntity(it) },
                type.etiquetteRestaurants?.map { RestaurantSimpleViewEntity.Mapper().toEntity(it) },
                type.additionalMaterials?.map { AdditionalMaterialViewEntity.Mapper().toEntity(it) },
                type.systemAccessLevel
            )
        }
    }
}
