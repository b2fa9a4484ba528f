/*
 * ApiError subtype that carries, with its description, the Gson-parsed list of availability
 * conflicts from the response body. Each conflict holds a zero-based day of week, an availability
 * type code, the user and that user's periods. A conflict can move through an Android Parcel:
 * writeToParcel emits the fields in a fixed order and the Creator reads them back in the same
 * order, so the two must change together.
 */
package com.zaltador.mrtomato.api.errors

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.UserSimple
import com.zaltador.mrtomato.api.dao.scheduling.availability.AvailabilityPeriod
import com.zaltador.mrtomato.api.dao.scheduling.availability.IntAvailabilityType
import kotlinx.parcelize.parcelableCreator

class AvailabilityConflictError(
    desc: String,
    @SerializedName("response")
    val response: Response?
) : ApiError(desc) {

    /**
     * Gson matches this key text exactly as written, so it must stay identical to the server's
     * field name.
     */
    data class Response(
        @SerializedName("availablityItems")
        val availabilityConflicts: List<AvailabilityConflict>
    ) {

        data class AvailabilityConflict(
            @SerializedName("dayOfWeek")
            val dayOfWeekWithRange0To6: Int,

            @SerializedName("availabilityType")
            val availabilityType: Int,

            @SerializedName("user")
            val user: UserSimple,

            @SerializedName("availabilityPeriods")
            val availabilityPeriods: List<AvailabilityPeriod>
        ) : Parcelable {

            /** @return `true` if available. */
            fun isAvailable() = availabilityType == IntAvailabilityType.AVAILABLE

            /** A `[1, 7]` day of week. */
            val dayOfWeek: Int
                get() = dayOfWeekWithRange0To6 + 1

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(dayOfWeekWithRange0To6)
                dest.writeInt(availabilityType)
                dest.writeParcelable(user, flags)
                // The count goes before the periods so the reader knows how many to rebuild; two
                // periods write 2, then each period's fields.
                dest.writeInt(availabilityPeriods.size)
                for (period in availabilityPeriods) {
                    period.writeToParcel(dest, 0)
                }
            }

            class Creator : Parcelable.Creator<AvailabilityConflict> {
                override fun createFromParcel(source: Parcel): AvailabilityConflict {
                    val dayOfWeekWithRange0To6 = source.readInt()
                    val availabilityType = source.readInt()
                    // Reads the user stored by writeParcelable; the non-null assertion throws if a
                    // null user was read back.
                    val user = source.readParcelable<UserSimple>(AvailabilityConflict::class.java.classLoader)!!
                    val size = source.readInt()
                    val availabilityPeriods = ArrayList<AvailabilityPeriod>(size)
                    var remaining = size
                    // Counts down from the stored size, reading one period per pass through
                    // AvailabilityPeriod's creator; a size of zero skips the loop.
                    while (remaining != 0) {
                        availabilityPeriods.add(parcelableCreator<AvailabilityPeriod>().createFromParcel(source))
                        remaining--
                    }
                    return AvailabilityConflict(dayOfWeekWithRange0To6, availabilityType, user, availabilityPeriods)
                }

                override fun newArray(size: Int): Array<AvailabilityConflict?> {
                    return arrayOfNulls<AvailabilityConflict>(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<AvailabilityConflict> = Creator()
            }
        }
    }
}
