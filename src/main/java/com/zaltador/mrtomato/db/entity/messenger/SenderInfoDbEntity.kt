/*
 * Holds a message sender's profile, role and restaurant; every property has a default, so the
 * class has a no-argument constructor and any field may be absent.
 */
package com.zaltador.mrtomato.db.entity.messenger

import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.common.dao.messenger.MessengerMemberRole

data class SenderInfoDbEntity(
    var id: Int = 0,
    var firstName: String? = null,
    var lastName: String? = null,
    var image: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var role: MessengerMemberRole? = null,
    var restaurant: RestaurantSimple? = null
)
