/*
 * Holds one chat member's profile for the messenger UI and passes it between Android components as
 * a Parcelable. Two nested mappers fill it, one from a chat member record and one from a contact
 * record, and turn it back into either one. The role and restaurant are nested Parcelables and are
 * converted by their own mappers. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.zaltador.mrtomato.ui.messenger.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatMember
import com.zaltador.mrtomato.common.dao.messenger.MessengerContact
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

data class MessengerChatMemberViewEntity(
	var userId: Int = 0,
	var name: String? = null,
	val id: Int = 0,
	var firstName: String? = null,
	var lastName: String? = null,
	var image: String? = null,
	var email: String? = null,
	var phoneNumber: String? = null,
	var role: MessengerMemberRoleViewEntity? = null,
	var restaurant: RestaurantSimpleViewEntity? = null
) : Parcelable {

	/**
	 * Reads the eight scalar fields in write order. For role and restaurant it first reads the
	 * presence int and only calls the nested creator when that int is nonzero, so a null stays
	 * null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) MessengerMemberRoleViewEntity.CREATOR.createFromParcel(parcel) else null,
		if (parcel.readInt() != 0) RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel) else null
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(userId)
		parcel.writeString(name)
		parcel.writeInt(id)
		parcel.writeString(firstName)
		parcel.writeString(lastName)
		parcel.writeString(image)
		parcel.writeString(email)
		parcel.writeString(phoneNumber)
		// A written 1 comes before the role's own fields, and a lone 0 marks null. Dropping this
		// flag would shift every later read in the parcel constructor.
		role?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel, 0)
		} ?: parcel.writeInt(0)
		restaurant?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel, 0)
		} ?: parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Joins the first and last names with a space when both are present. For example, firstName
	 * "Ann" with a null lastName gives "Ann " with a trailing space. Null or empty names on both
	 * sides give "".
	 */
	fun getFullName(): String {
		val builder = StringBuilder()
		if (!firstName.isNullOrEmpty()) {
			builder.append(firstName)
			builder.append(" ")
		}
		if (!lastName.isNullOrEmpty()) {
			builder.append(lastName)
		}
		return builder.toString()
	}

	class ChatMemberMapper : BaseEntityMapper<MessengerChatMember, MessengerChatMemberViewEntity> {
		/**
		 * When additionalInfo is null, id falls back to 0 and every profile field, the role and
		 * the restaurant stay null.
		 */
		override fun fromEntity(type: MessengerChatMember) = type.run {
			MessengerChatMemberViewEntity(
				userId = userId,
				name = name,
				id = additionalInfo?.id ?: 0,
				firstName = additionalInfo?.firstName,
				lastName = additionalInfo?.lastName,
				image = additionalInfo?.image,
				email = additionalInfo?.email,
				phoneNumber = additionalInfo?.phoneNumber,
				role = additionalInfo?.role?.let { MessengerMemberRoleViewEntity.Mapper().fromEntity(it) },
				restaurant = additionalInfo?.restaurant?.let { RestaurantSimpleViewEntity.Mapper().fromEntity(it) }
			)
		}

		/**
		 * Always builds an AdditionalInfo, even when all its fields are null. A member that came
		 * in without additionalInfo therefore comes back with one whose id is 0.
		 */
		override fun toEntity(type: MessengerChatMemberViewEntity) = type.run {
			MessengerChatMember(
				userId = userId,
				name = name,
				additionalInfo = MessengerChatMember.AdditionalInfo(
					id = id,
					firstName = firstName,
					lastName = lastName,
					image = image,
					email = email,
					phoneNumber = phoneNumber,
					role = role?.let { MessengerMemberRoleViewEntity.Mapper().toEntity(it) },
					restaurant = restaurant?.let { RestaurantSimpleViewEntity.Mapper().toEntity(it) }
				)
			)
		}

	}

	/**
	 * The contact's id fills both userId and id. The name is built the same way as getFullName,
	 * including the trailing space when lastName is missing.
	 */
	class ContactMapper : BaseEntityMapper<MessengerContact, MessengerChatMemberViewEntity> {
		override fun fromEntity(type: MessengerContact) = type.run {
			MessengerChatMemberViewEntity(
				userId = id,
				name = with(StringBuilder()) {
					if (!firstName.isNullOrEmpty()) {
						append(firstName)
						append(" ")
					}
					if (!lastName.isNullOrEmpty()) {
						append(lastName)
					}
					return@with toString()
				},
				id = id,
				firstName = firstName,
				lastName = lastName,
				image = image,
				email = email,
				phoneNumber = phoneNumber,
				role = role?.let { MessengerMemberRoleViewEntity.Mapper().fromEntity(it) },
				restaurant = restaurant?.let { RestaurantSimpleViewEntity.Mapper().fromEntity(it) }
			)
		}

		/**
		 * Only id and the profile fields are carried over. userId and name are not used, so a
		 * contact id comes from id alone.
		 */
		override fun toEntity(type: MessengerChatMemberViewEntity) = type.run {
			MessengerContact(
				id = id,
				firstName = firstName,
				lastName = lastName,
				image = image,
				email = email,
				phoneNumber = phoneNumber,
				role = role?.let { MessengerMemberRoleViewEntity.Mapper().toEntity(it) },
				restaurant = restaurant?.let { RestaurantSimpleViewEntity.Mapper().toEntity(it) }
			)
		}
	}

	companion object CREATOR : Parcelable.Creator<MessengerChatMemberViewEntity> {
		override fun createFromParcel(parcel: Parcel): MessengerChatMemberViewEntity {
			return MessengerChatMemberViewEntity(parcel)
		}

		override fun newArray(size: Int): Array<MessengerChatMemberViewEntity?> {
			return arrayOfNulls(size)
		}
	}
}
