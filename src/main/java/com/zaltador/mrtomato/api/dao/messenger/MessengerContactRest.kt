/*
 * Holds a messenger contact in its JSON form, where each Gson key matches its property name. The
 * nested Mapper converts it to and from the MessengerContact entity. It hands the role to
 * MessengerMemberRoleRest.Mapper and passes every other field across unchanged.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerContact
import com.zaltador.mrtomato.common.dao.messenger.MessengerMemberRole

/**
 * Every parameter has a default, so the class can be built with no arguments, and id then starts
 * at 0 while all other fields start as null.
 */
data class MessengerContactRest (
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,
    @SerializedName("role")
    var role: MessengerMemberRoleRest? = null,
    @SerializedName("restaurant")
    var restaurant: RestaurantSimple? = null
    ) {

    class Mapper : BaseEntityMapper<MessengerContact, MessengerContactRest> {
        /**
         * A null role stays null; otherwise a fresh role mapper is created for this call. The
         * restaurant is handed over as is, with no mapping.
         */
        override fun toEntity(type: MessengerContactRest): MessengerContact =
            MessengerContact(
                id = type.id,
                firstName = type.firstName,
                lastName = type.lastName,
                image = type.image,
                email = type.email,
                phoneNumber = type.phoneNumber,
                role = type.role?.let { MessengerMemberRoleRest.Mapper().toEntity(it) },
                restaurant = type.restaurant
            )

        /**
         * Mirrors toEntity field by field, so a field added to either class must be added to both
         * mappers to survive a round trip.
         */
        override fun fromEntity(type: MessengerContact): MessengerContactRest =
            MessengerContactRest(
                id = type.id,
                firstName = type.firstName,
                lastName = type.lastName,
                image = type.image,
                email = type.email,
                phoneNumber = type.phoneNumber,
                role = type.role?.let { MessengerMemberRoleRest.Mapper().fromEntity(it) },
                restaurant = type.restaurant

            )
    }
}
