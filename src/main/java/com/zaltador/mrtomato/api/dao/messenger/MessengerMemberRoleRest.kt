/*
 * Carries a messenger member role in JSON form. The nested Mapper copies its five fields to and
 * from MessengerMemberRole, and MessengerContactRest relies on this Mapper whenever a contact has
 * a role.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMemberRole

/**
 * No parameter has a default, so code that builds one must supply every value; only the two colour
 * fields accept null.
 */
data class MessengerMemberRoleRest(
    @SerializedName("id") val id: Int,
    @SerializedName("roleType") val roleType: Int,
    @SerializedName("name") val name: String,
    @SerializedName("backgroundColor") val backgroundColor: String?,
    @SerializedName("fontColor") val fontColor: String?
    ){
    class Mapper: BaseEntityMapper<MessengerMemberRole, MessengerMemberRoleRest> {
        override fun fromEntity(type: MessengerMemberRole): MessengerMemberRoleRest {
            return MessengerMemberRoleRest(
                id = type.id,
                roleType = type.roleType,
                name = type.name,
                backgroundColor = type.backgroundColor,
                fontColor = type.fontColor
            )
        }

        /**
         * Inverse of fromEntity over the same five fields, so both directions must change
         * together.
         */
        override fun toEntity(type: MessengerMemberRoleRest): MessengerMemberRole {
            return MessengerMemberRole(
                id = type.id,
                roleType = type.roleType,
                name = type.name,
                backgroundColor = type.backgroundColor,
                fontColor = type.fontColor
            )
        }
    }
}
