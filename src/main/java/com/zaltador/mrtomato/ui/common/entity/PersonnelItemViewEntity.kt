/*
 * Carries one staff member's details between the API model and the UI, in both directions through
 * Mapper, and through Android Parcels through writeToParcel and Creator. Mapper copies the scalar
 * fields as they are and hands the nested restaurant and role to their own view-entity mappers. A
 * nested object stays null when its source is null. writeToParcel and createFromParcel must handle
 * fields in the same order, with an int marker before each nested object saying whether it
 * follows.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.api.dao.personnel.PersonnelItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class PersonnelItemViewEntity(
    var id: Int = 0,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var image: String? = null,
    var restaurant: RestaurantSimpleViewEntity? = null,
    var role: RoleViewEntity? = null
) : Parcelable {

    /**
     * Joins the two names with one space, but only when both are non-empty; for example firstName
     * "Ana" with lastName null gives "Ana", and two null or empty names give "".
     */
    val fullName: String
        get() {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(firstName)) {
                sb.append(firstName)
            }
            if (!TextUtils.isEmpty(lastName)) {
                // The space is added only after a first name was appended, so a lone last name
                // gets no leading space.
                if (sb.isNotEmpty()) {
                    sb.append(" ")
                }
                sb.append(lastName)
            }
            return sb.toString()
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(phoneNumber)
        dest.writeString(image)
        // A 1 or 0 marker comes before each nested object so that Creator knows whether to read
        // it; a null value is written as just the 0.
        if (restaurant != null) {
            dest.writeInt(1)
            restaurant!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (role != null) {
            dest.writeInt(1)
            role!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Each call creates new nested mappers for restaurant and role, and skips them when the value
     * is null.
     */
    class Mapper : BaseEntityMapper<PersonnelItem, PersonnelItemViewEntity> {

        override fun toEntity(type: PersonnelItemViewEntity): PersonnelItem {
            return PersonnelItem(
                type.id,
                type.firstName,
                type.lastName,
                type.email,
                type.phoneNumber,
                type.image,
                type.restaurant?.let { RestaurantSimpleViewEntity.Mapper().toEntity(it) },
                type.role?.let { RoleViewEntity.Mapper().toEntity(it) })
        }

        override fun fromEntity(type: PersonnelItem): PersonnelItemViewEntity {
            return PersonnelItemViewEntity(
                type.id,
                type.firstName,
                type.lastName,
                type.email,
                type.phoneNumber,
                type.image,
                type.restaurant?.let { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                type.role?.let { RoleViewEntity.Mapper().fromEntity(it) })
        }
    }

    /**
     * Kotlin evaluates constructor arguments left to right, so the argument order below is the
     * read order: id, five strings, then the marked restaurant and role. This must match
     * writeToParcel exactly.
     */
    class Creator : Parcelable.Creator<PersonnelItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): PersonnelItemViewEntity {
            return PersonnelItemViewEntity(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) RoleViewEntity.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<PersonnelItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonnelItemViewEntity> = Creator()
    }
}
