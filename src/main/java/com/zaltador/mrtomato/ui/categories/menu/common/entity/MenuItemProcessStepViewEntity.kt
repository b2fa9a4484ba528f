/*
 * Holds a cooking or packaging step for the UI: its id, name, description and attached media, plus
 * uuid and counterValue fields. Two nested mappers convert cooking and packaging steps from and to
 * the API with identical field copying, passing each media file through a new MediaObjectMapper.
 * The parcel methods write the scalar fields, then the media count followed by each MediaObject,
 * and createFromParcel reads them back in exactly that order.
 */
package com.zaltador.mrtomato.ui.categories.menu.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.MenuItemPackagingStep
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItemCookingStep
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.mapper.MediaObjectMapper

data class MenuItemProcessStepViewEntity(
    var uuid:Int = -1,
    var counterValue:Int = -1,
    var id: Int = 0,
    var name: String? = null,
    var description: String? = null,
    var mediaFiles: List<MediaObject> = emptyList()

) : Parcelable {

    class MapperCooking : BaseEntityMapper<DishMenuItemCookingStep, MenuItemProcessStepViewEntity> {
        override fun fromEntity(type: DishMenuItemCookingStep) = MenuItemProcessStepViewEntity(
            id = type.id,
            name = type.name,
            description = type.description,
            mediaFiles = type.mediaFiles.map { MediaObjectMapper().fromEntity(it) }
        )

        override fun toEntity(type: MenuItemProcessStepViewEntity) = DishMenuItemCookingStep(
            id = type.id,
            name = type.name,
            description = type.description,
            mediaFiles = type.mediaFiles.map { MediaObjectMapper().toEntity(it) }
        )
    }

    class MapperPackaging : BaseEntityMapper<MenuItemPackagingStep, MenuItemProcessStepViewEntity> {
        override fun fromEntity(type: MenuItemPackagingStep) = MenuItemProcessStepViewEntity(
            id = type.id,
            name = type.name,
            description = type.description,
            mediaFiles = type.mediaFiles.map { MediaObjectMapper().fromEntity(it) }
        )

        override fun toEntity(type: MenuItemProcessStepViewEntity) = MenuItemPackagingStep(
            id = type.id,
            name = type.name,
            description = type.description,
            mediaFiles = type.mediaFiles.map { MediaObjectMapper().toEntity(it) }
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uuid)
        parcel.writeInt(counterValue)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // The count goes before the items so the reader knows how many MediaObject records to
        // read; an empty list writes just 0.
        parcel.writeInt(mediaFiles.size)
        mediaFiles.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<MenuItemProcessStepViewEntity> {
        override fun createFromParcel(parcel: Parcel): MenuItemProcessStepViewEntity {
            val uuid = parcel.readInt()
            val counterValue = parcel.readInt()
            val id = parcel.readInt()
            val name = parcel.readString()
            val description = parcel.readString()
            val mediaFilesSize = parcel.readInt()

            val mediaFiles = mutableListOf<MediaObject>()

            // Each createFromParcel call consumes one MediaObject's data, so the loop must run
            // exactly the written count; a count of 0 gives an empty list.
            repeat(mediaFilesSize) {
                mediaFiles.add(MediaObject.CREATOR.createFromParcel(parcel))
            }

            // Arguments are positional and follow the constructor order uuid, counterValue, id,
            // name, description, mediaFiles.
            return MenuItemProcessStepViewEntity(uuid, counterValue, id, name, description, mediaFiles)
        }

        override fun newArray(size: Int): Array<out MenuItemProcessStepViewEntity?> = arrayOfNulls(size)
    }
}
