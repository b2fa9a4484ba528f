/*
 * Holds a chat member's role, with display colours kept as strings, and carries it through a
 * Parcel. Its Mapper copies the five fields one to one to and from the MessengerMemberRole record.
 * The chat member entity uses both the CREATOR and the Mapper for its nested role.
 */
package com.zaltador.mrtomato.ui.messenger.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMemberRole

data class MessengerMemberRoleViewEntity(
	val id: Int,
	val roleType: Int,
	val name: String,
	val backgroundColor: String?,
	val fontColor: String?
) : Parcelable {
	/**
	 * Reads in the same order writeToParcel writes. The !! on name throws a NullPointerException
	 * if the parcel holds null in that slot.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readInt(),
		parcel.readString()!!,
		parcel.readString(),
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeInt(roleType)
		parcel.writeString(name)
		parcel.writeString(backgroundColor)
		parcel.writeString(fontColor)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Copies all five fields unchanged in both directions, so converting one way and then back
	 * gives equal values.
	 */
	class Mapper : BaseEntityMapper<MessengerMemberRole, MessengerMemberRoleViewEntity> {
		override fun fromEntity(type: MessengerMemberRole) = type.run {
			MessengerMemberRoleViewEntity(
				id = id,
				roleType = roleType,
				name = name,
				backgroundColor = backgroundColor,
				fontColor = fontColor
			)
		}

		override fun toEntity(type: MessengerMemberRoleViewEntity) = type.run {
			MessengerMemberRole(
				id = id,
				roleType = roleType,
				name = name,
				backgroundColor = backgroundColor,
				fontColor = fontColor
			)
		}

	}

	companion object CREATOR : Parcelable.Creator<MessengerMemberRoleViewEntity> {
		override fun createFromParcel(parcel: Parcel): MessengerMemberRoleViewEntity {
			return MessengerMemberRoleViewEntity(parcel)
		}

		override fun newArray(size: Int): Array<MessengerMemberRoleViewEntity?> {
			return arrayOfNulls(size)
		}
	}

}
