/*
 * Models a chat member: a user id and display name, plus optional profile details nested in
 * AdditionalInfo.
 */
package com.zaltador.mrtomato.common.dao.messenger

import com.zaltador.mrtomato.api.dao.RestaurantSimple

data class MessengerChatMember(
    var userId: Int = 0,
    var name: String? = null,
    var additionalInfo: AdditionalInfo? = null
) {
    /**
     * All fields default to zero or null, which allows an empty instance.
     */
    data class AdditionalInfo(
        var id: Int = 0,
        var firstName: String? = null,
        var lastName: String? = null,
        var image: String? = null,
        var email: String? = null,
        var phoneNumber: String? = null,
        var role: MessengerMemberRole? = null,
        var restaurant: RestaurantSimple? = null
    )
}
