/*
 * Holds a media file for the UI, including an optional thumbnail of the same type. Mapper converts
 * to and from MediaFileObject and recurses into the thumbnail in both directions. writeToParcel
 * writes the id and the three strings, then 1 or 0 for whether a thumbnail follows, then the
 * thumbnail's own fields in the same layout. createFromParcel reads that layout back recursively.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.common.BaseEntityMapper

data class MediaFileObjectViewEntity(
	val id: Int = 0,
	var fileName: String? = null,
	var mimeType: String? = null,
	var description: String? = null,
	var thumbnail: MediaFileObjectViewEntity? = null
) : Parcelable {

	class Mapper : BaseEntityMapper<MediaFileObject, MediaFileObjectViewEntity> {

		/**
		 * The mapping recurses once for each nested thumbnail and stops where a thumbnail is null.
		 */
		override fun fromEntity(type: MediaFileObject): MediaFileObjectViewEntity {
			return MediaFileObjectViewEntity(
				id = type.id,
				fileName = type.fileName,
				mimeType = type.mimeType,
				description = type.description,
				thumbnail = type.thumbnail?.let { Mapper().fromEntity(it) }
			)
		}

		override fun toEntity(type: MediaFileObjectViewEntity): MediaFileObject {
			return MediaFileObject(
				id = type.id,
				fileName = type.fileName,
				mimeType = type.mimeType,
				description = type.description,
				thumbnail = type.thumbnail?.let { Mapper().toEntity(it) }
			)

		}
	}

	class Creator : Parcelable.Creator<MediaFileObjectViewEntity> {
		override fun createFromParcel(parcel: Parcel): MediaFileObjectViewEntity {
			return MediaFileObjectViewEntity(
				id = parcel.readInt(),
				fileName = parcel.readString(),
				mimeType = parcel.readString(),
				description = parcel.readString(),
				// a non-zero flag marks a written thumbnail
				thumbnail = parcel.readInt().let { hasThumbnail ->
					if (hasThumbnail != 0)
						// The nested entity is read from the same parcel, straight after the flag,
						// which matches where writeToParcel put it.
						CREATOR.createFromParcel(parcel)
					else null
				}
			)
		}

		override fun newArray(size: Int): Array<MediaFileObjectViewEntity?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MediaFileObjectViewEntity> = Creator()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with (parcel) {
		writeInt(id)
		writeString(fileName)
		writeString(mimeType)
		writeString(description)
		if (thumbnail != null) {
			writeInt(1)
			// thumbnail is a var, so Kotlin cannot smart-cast it after the null check; hence the
			// !!.
			thumbnail!!.writeToParcel(this, 0)
		} else {
			writeInt(0)
		}
	}
}
