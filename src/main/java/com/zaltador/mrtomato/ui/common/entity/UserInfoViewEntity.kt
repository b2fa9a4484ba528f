/*
 * Holds a user's profile, chain, restaurant, role and permission data in a form that can be passed
 * between Android components, and converts it to and from the api UserInfo type. The nested Mapper
 * copies each constructor field by name in both directions. getFullName derives a display name
 * from the optional name parts.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcelable
import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor properties, so a new field must
 * be a constructor parameter to be carried along; restaurantName, restaurantImage and currency are
 * var and can be changed after mapping.
 */
@Parcelize
data class UserInfoViewEntity(
    val id: Int,
    val firstName: String? = null,
    val lastName: String? = null,
    val image: String? = null,
    val phoneNumber: String? = null,
    val email: String? = null,
    val chainId: Int,
    val chainName: String? = null,
    val restaurantId: Int? = null,
    var restaurantName: String? = null,
    var restaurantImage: String? = null,
    val introShown: Boolean ,
    val role: String? = null,
    val roleEnum: Int,
    val isDisabled: Boolean = false,
    val language: String = "en",
    val permissions: PermissionItem? = null,
    var currency: String? = null,
    val isTermsAndConditionsAgreed: Boolean,
    val termsAndConditionsUrl: String?,
    val chainType: Int = 1
) : Parcelable {

    /**
     * Joins whichever name parts are non-empty with a single space, e.g. "Ana" and "Ruiz" give
     * "Ana Ruiz", and both null give an empty string.
     */
    fun getFullName(): String =
        StringBuilder().apply {
            if (!TextUtils.isEmpty(firstName)) append(firstName)
            if (!TextUtils.isEmpty(lastName)) {
                // isNotEmpty here is called on the StringBuilder receiver of apply, so a space is
                // added only when firstName was already appended; firstName "" and lastName "Ruiz"
                // give "Ruiz" with no leading space.
                if (isNotEmpty()) append(" ")
                append(lastName)
            }
        }.toString()

    class Mapper : BaseEntityMapper<UserInfo, UserInfoViewEntity> {

        // Passes every field explicitly, so the constructor defaults for language and chainType
        // are not used on this path.
        override fun fromEntity(type: UserInfo): UserInfoViewEntity =
            UserInfoViewEntity(
                id = type.id,
                firstName = type.firstName,
                lastName = type.lastName,
                image = type.image,
                phoneNumber = type.phoneNumber,
                email = type.email,
                chainId = type.chainId,
                chainName = type.chainName,
                restaurantId = type.restaurantId,
                restaurantName = type.restaurantName,
                restaurantImage = type.restaurantImage,
                introShown = type.introShown,
                role = type.role,
                roleEnum = type.roleEnum,
                isDisabled = type.isDisabled,
                language = type.language,
                permissions = type.permissions,
                currency = type.currency,
                chainType = type.chainType,
                isTermsAndConditionsAgreed = type.isTermsAndConditionsAgreed,
                termsAndConditionsUrl = type.termsAndConditionsUrl
            )

        // Mirror of fromEntity; a field added to either type has to be added to both methods, or
        // it is dropped on conversion.
        override fun toEntity(type: UserInfoViewEntity): UserInfo =
            UserInfo(
                id = type.id,
                firstName = type.firstName,
                lastName = type.lastName,
                image = type.image,
                phoneNumber = type.phoneNumber,
                email = type.email,
                chainId = type.chainId,
                chainName = type.chainName,
                restaurantId = type.restaurantId,
                restaurantName = type.restaurantName,
                restaurantImage = type.restaurantImage,
                introShown = type.introShown,
                role = type.role,
                roleEnum = type.roleEnum,
                isDisabled = type.isDisabled,
                language = type.language,
                permissions = type.permissions,
                currency = type.currency,
                chainType = type.chainType,
                isTermsAndConditionsAgreed = type.isTermsAndConditionsAgreed,
                termsAndConditionsUrl = type.termsAndConditionsUrl
            )

    }
}
