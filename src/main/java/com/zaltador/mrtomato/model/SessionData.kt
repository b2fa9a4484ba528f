/*
 * Holds the signed-in user's session (profile, chain and restaurant, role, permissions, language,
 * cookie and terms state) as a record that Gson reads and writes by the given JSON keys and that
 * Java serialization can store. The nested Mapper converts it to and from the API's UserInfo, and
 * the companion shares one Mapper instance. fullName joins the two name parts for display.
 */
package com.zaltador.mrtomato.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.ChainTypes
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import java.io.Serializable

data class SessionData(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("firstName") var firstName: String? = null,
        @SerializedName("lastName") var lastName: String? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("phone") var phone: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("chainId") var chainId: Int = 0,
        @SerializedName("chainName") var chainName: String? = null,
        @SerializedName("restId") var restId: Int = 0,
        @SerializedName("restName") var restName: String? = null,
        @SerializedName("restImage") var restImage: String? = null,
        @SerializedName("introShown") var introShown: Boolean = false,
        @SerializedName("role") var role: String? = null,
        @SerializedName("roleEnum") var roleEnum: Int = 0,
        @SerializedName("isDisabled") var isDisabled: Boolean = false,
        @SerializedName("laugauge") var laugauge: String = "en",
        @SerializedName("permissions") var permissions: PermissionItem? = null,
        @SerializedName("cookie") var cookie: String? = null,
        @SerializedName("currency") var currency: String? = null,
        @SerializedName("isTermsAndConditionsAgreed") var isTermsAndConditionsAgreed: Boolean = false,
        @SerializedName("termsAndConditionsUrl") var termsAndConditionsUrl: String? = null,
        @SerializedName("chainType") var chainType: Int = 1
) : Serializable {

    // Unknown chain types fall back to type 1 in both directions
    class Mapper : BaseEntityMapper<SessionData, UserInfo> {
        /**
         * Arguments are positional, so their order must match the UserInfo constructor; cookie is
         * not passed on.
         */
        override fun fromEntity(type: SessionData) = UserInfo(type.id, type.firstName, type.lastName, type.image,
                type.phone, type.email, type.chainId, type.chainName,
                type.restId, type.restName, type.restImage, type.introShown,
                type.role, type.roleEnum, type.isDisabled, type.laugauge,
                type.permissions, type.currency, type.isTermsAndConditionsAgreed, type.termsAndConditionsUrl,
                if(type.chainType in ChainTypes.asList) type.chainType else 1)

        /**
         * A null restaurantId becomes 0, and cookie is always null here, so any cookie must be set
         * on the result afterwards.
         */
        override fun toEntity(type: UserInfo) = SessionData(type.id, type.firstName, type.lastName, type.image,
                type.phoneNumber, type.email, type.chainId, type.chainName,
                type.restaurantId ?: 0, type.restaurantName,
                type.restaurantImage, type.introShown, type.role, type.roleEnum, type.isDisabled,
                type.language, type.permissions, null, type.currency, type.isTermsAndConditionsAgreed, type.termsAndConditionsUrl,
                if(type.chainType in ChainTypes.asList) type.chainType else 1)
    }

    companion object {
        val mapper = Mapper()
        /**
         * Stored serialized instances only load while this value stays the same; changing it makes
         * older data fail to deserialize.
         */
        private const val serialVersionUID = 12122133L
    }

    val fullName: String
        get() {
            val sb = StringBuilder()

            // TextUtils.isEmpty counts both null and "" as empty, so either value is skipped.
            if (!TextUtils.isEmpty(firstName)) {
                sb.append(firstName)
            }

            if (!TextUtils.isEmpty(lastName)) {
                // The space is added only when a first name was appended: "Ann" and "Lee" give
                // "Ann Lee", a null first name with "Lee" gives "Lee", and both empty give "".
                if (sb.isNotEmpty()) {
                    sb.append(" ")
                }
                sb.append(lastName)
            }

            return sb.toString()
        }
}
