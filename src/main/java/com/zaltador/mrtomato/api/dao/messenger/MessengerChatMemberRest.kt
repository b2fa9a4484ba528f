/*
 * Describes a chat member in JSON form (user id, display name and optional profile details) and
 * converts it both ways to the domain MessengerChatMember. ChatMemberMapper handles the outer
 * record and hands the nested details to AdditionalInfoRest.Mapper. That mapper in turn hands the
 * role to MessengerMemberRoleRest.Mapper. The restaurant object is passed through unchanged in
 * both directions.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatMember

data class MessengerChatMemberRest(
    @SerializedName("userId") var userId: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("additionalInfo") var additionalInfo: AdditionalInfoRest? = null,
) {
    data class AdditionalInfoRest(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("firstName") var firstName: String? = null,
        @SerializedName("lastName") var lastName: String? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("phoneNumber") var phoneNumber: String? = null,
        @SerializedName("role") var role: MessengerMemberRoleRest? = null,
        @SerializedName("restaurant") var restaurant: RestaurantSimple? = null,
    ) {
        class Mapper :
            BaseEntityMapper<MessengerChatMember.AdditionalInfo, AdditionalInfoRest> {
            /**
             * Fields are passed by position, so their order must match the
             * MessengerChatMember.AdditionalInfo constructor. A null role stays null and never
             * reaches the role mapper.
             */
            override fun toEntity(type: AdditionalInfoRest): MessengerChatMember.AdditionalInfo {
                return MessengerChatMember.AdditionalInfo(
                    type.id,
                    type.firstName,
                    type.lastName,
                    type.image,
                    type.email,
                    type.phoneNumber,
                    type.role?.let { MessengerMemberRoleRest.Mapper().toEntity(it) },
                    type.restaurant
                )
            }

            /**
             * Mirrors toEntity with the same positional order, and the same RestaurantSimple
             * reference ends up in the JSON object.
             */
            override fun fromEntity(type: MessengerChatMember.AdditionalInfo): AdditionalInfoRest {
                return AdditionalInfoRest(
                    type.id,
                    type.firstName,
                    type.lastName,
                    type.image,
                    type.email,
                    type.phoneNumber,
                    type.role?.let { MessengerMemberRoleRest.Mapper().fromEntity(it) },
                    type.restaurant
                )
            }
        }
    }

    class ChatMemberMapper : BaseEntityMapper<MessengerChatMember, MessengerChatMemberRest> {
        /**
         * A null additionalInfo skips the nested mapper and stays null, so a member with only an
         * id and a name still converts.
         */
        override fun toEntity(type: MessengerChatMemberRest): MessengerChatMember {
            return MessengerChatMember(
                type.userId,
                type.name,
                type.additionalInfo?.let { AdditionalInfoRest.Mapper().toEntity(it) }
            )
        }

        /**
         * Inverse of toEntity: userId and name are copied as they are, and the nested details are
         * rebuilt only when present.
         */
        override fun fromEntity(type: MessengerChatMember): MessengerChatMemberRest {
            return MessengerChatMemberRest(
                type.userId,
                type.name,
                type.additionalInfo?.let { AdditionalInfoRest.Mapper().fromEntity(it) }
            )
        }
    }
}
