/*
 * Carries the same mutable, defaulted fields as MessengerChatMember.AdditionalInfo: id, names,
 * image, email, phone, role and restaurant.
 */
package com.zaltador.mrtomato.common.dao.messenger

import com.zaltador.mrtomato.api.dao.RestaurantSimple

data class MessengerContact(
    var id: Int = 0,
    var firstName: String? = null,
    var lastName: String? = null,
    var image: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var role: MessengerMemberRole? = null,
    var restaurant: RestaurantSimple? = null
)
