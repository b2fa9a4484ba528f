/*
 * Holds a user's profile, chain, restaurant, role, language, permissions and terms-agreement
 * state, with each property read from the JSON key named in its @SerializedName annotation. It is
 * Serializable, so a whole instance can be stored or handed to other components in one piece.
 * Restaurant name and image, currency, the terms flag and URL, and chainType are var, so they can
 * be updated after parsing; the rest are fixed. fullName joins the first and last names for
 * display.
 */
package com.zaltador.mrtomato.api.dao

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import java.io.Serializable

/**
 * class to serialize the user info object
 */
data class UserInfo(
    @field:SerializedName("id") val id: Int
    , @field:SerializedName("firstName") val firstName: String? = null
    , @field:SerializedName("lastName") val lastName: String? = null
    , @field:SerializedName("image") val image: String? = null
    , @field:SerializedName("phoneNumber") val phoneNumber: String? = null
    , @field:SerializedName("email") val email: String? = null


    , @field:SerializedName("chainId") val chainId: Int
    , @field:SerializedName("chainName") val chainName: String? = null
    , @field:SerializedName("restaurantId") val restaurantId: Int? = null
    , @field:SerializedName("restaurantName") var restaurantName: String? = null
    , @field:SerializedName("restaurantImage") var restaurantImage: String? = null
    , @field:SerializedName("introShown") val introShown: Boolean
    , @field:SerializedName("role") val role: String? = null
    , @field:SerializedName("roleEnum") val roleEnum: Int
    , @field:SerializedName("isDisabled") val isDisabled: Boolean = false
    , @field:SerializedName("language") val language: String = "en"
    , @field:SerializedName("permissions") val permissions: PermissionItem? = null
    , @field:SerializedName("currency") var currency: String? = null
    , @field:SerializedName("isTermsAndConditionsAgreed") var isTermsAndConditionsAgreed: Boolean = false
    , @field:SerializedName("termsAndConditionsUrl") var termsAndConditionsUrl: String?
    , @field:SerializedName("chainType") var chainType: Int = 1

): Serializable {

    // Recomputed on every read and never stored. For example, firstName "Ana" with lastName "Diaz"
    // gives "Ana Diaz", "Ana" with a null last name gives "Ana", and two null or empty names give
    // "".
    val fullName: String
        get() {
            val stringBuilder = StringBuilder()
            if (!TextUtils.isEmpty(firstName))
                stringBuilder.append(firstName)
            if (!TextUtils.isEmpty(lastName)) {
                // The separator is added only when a first name was written, so a lone last name
                // such as "Diaz" comes out without a leading space.
                if (stringBuilder.isNotEmpty())
                    stringBuilder.append(" ")
                stringBuilder.append(lastName)
            }
            return stringBuilder.toString()
        }

}
