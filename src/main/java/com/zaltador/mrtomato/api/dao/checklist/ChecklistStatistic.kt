/*
 * Holds one checklist session record as Gson reads it from JSON, with nested Step and
 * ApprovalByUser records, and lets Android pass it between components as a Parcelable.
 * writeToParcel emits the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Each nullable nested object is preceded by an int marker, 1 for present and 0
 * for null, and each list is preceded by its int size. Nested objects write themselves inline into
 * the same parcel and are rebuilt through their own CREATORs, so the read order and the write
 * order must always match.
 */
package com.zaltador.mrtomato.api.dao.checklist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.UserItemWithRole
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Every parameter has a default, so status starts at 2, approvalStatus at Pending (1), and both
 * lists start empty when a value is absent.
 */
data class ChecklistStatistic(
    @SerializedName("sessionId")
    var sessionId: String? = null,

    @SerializedName("checklistId")
    var checklistId: Int = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("comment")
    var comment: String? = null,

    @SerializedName("repeatType")
    var repeatType: Int = 0,

    @SerializedName("status")
    var status: Int = 2,

    @SerializedName("user")
    var user: UserItemWithRole? = null,

    @SerializedName("userRestaurant")
    var userRestaurant: RestaurantSimple? = null,

    @SerializedName("steps")
    var steps: List<Step> = emptyList(),

    @SerializedName("mediaFiles")
    var mediaFiles: List<MediaFileObject> = emptyList(),

    @SerializedName("timestampUnixUtcMs")
    var timestampUnixUtcMs: Long = 0,

    @SerializedName("approvalTimestampUnixUtcMs")
    var approvalTimestampUnixUtcMs: Long = 0,

    @SerializedName("approvalStatus") // IntApprovalStatus
    var approvalStatus: Int = IntApprovalStatus.Pending,

    @SerializedName("approvalComment")
    var approvalComment: String? = null,

    @SerializedName("approvedByUser")
    var approvedByUser: ApprovalByUser? = null,
) : Parcelable {

    data class Step(
        @SerializedName("stepId")
        var stepId: Int = 0,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("status")
        var status: Int = 2,
        @SerializedName("mediaFile")
        var mediaFile: MediaFileObject? = null,
        @SerializedName("timestampUnixUtcMs")
        var timestampUnixUtcMs: Long = 0,
    ) : Parcelable {

        /**
         * Reads the fields in exactly the order writeToParcel writes them. The int read before
         * mediaFile is the presence marker: a nonzero value means a MediaFileObject record
         * follows, and 0 means nothing follows and mediaFile stays null.
         */
        constructor(parcel: Parcel) : this(
            stepId = parcel.readInt(),
            name = parcel.readString(),
            description = parcel.readString(),
            status = parcel.readInt(),
            mediaFile = if (parcel.readInt() != 0) MediaFileObject.CREATOR.createFromParcel(parcel) else null,
            timestampUnixUtcMs = parcel.readLong(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(stepId)
            parcel.writeString(name)
            parcel.writeString(description)
            parcel.writeInt(status)
            // A null mediaFile writes only the 0 marker, so the reader never calls
            // createFromParcel for it. A present one writes 1 and then its own fields.
            mediaFile?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
            parcel.writeLong(timestampUnixUtcMs)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds a Parcelable's creator under the name CREATOR. The outer constructor also
         * calls it once for each step.
         */
        companion object CREATOR : Parcelable.Creator<Step> {
            override fun createFromParcel(parcel: Parcel): Step {
                return Step(parcel)
            }

            override fun newArray(size: Int): Array<Step?> {
                return arrayOfNulls(size)
            }
        }
    }


    data class ApprovalByUser(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("name")
        var name: String? = null,
    ) : Parcelable {

        /**
         * Reads back the id and then the name, matching the write order below.
         */
        constructor(parcel: Parcel) : this(
            id = parcel.readInt(),
            name = parcel.readString(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ApprovalByUser> {
            override fun createFromParcel(parcel: Parcel): ApprovalByUser {
                return ApprovalByUser(parcel)
            }

            override fun newArray(size: Int): Array<ApprovalByUser?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * With SOURCE retention the annotation is dropped at compile time, so approvalStatus holds
     * these constants as plain Ints with no runtime check.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntApprovalStatus {
        companion object {
            const val Pending = 1
            const val Approved = 2
            const val Declined = 3
        }
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Any field added to one
     * side must be added at the same position on the other, or every later read is misaligned.
     */
    constructor(parcel: Parcel) : this(
        sessionId = parcel.readString(),
        checklistId = parcel.readInt(),
        name = parcel.readString(),
        comment = parcel.readString(),
        repeatType = parcel.readInt(),
        status = parcel.readInt(),
        user = if (parcel.readInt() != 0) UserItemWithRole.CREATOR.createFromParcel(parcel) else null,
        userRestaurant = if (parcel.readInt() != 0) RestaurantSimple.CREATOR.createFromParcel(parcel) else null,
        steps = kotlin.run {
            // The count written by writeToParcel says how many Step records follow back to back.
            // For example, 3 reads three steps in a row, and 0 gives an empty list.
            val size = parcel.readInt()
            val list = mutableListOf<Step>()
            for (i in 0 until size) {
                list.add(Step.CREATOR.createFromParcel(parcel))
            }
            list
        },
        mediaFiles = kotlin.run {
            // Media files use the same scheme, a size followed by that many MediaFileObject
            // records, placed directly after the last step.
            val size = parcel.readInt()
            val list = mutableListOf<MediaFileObject>()
            for (i in 0 until size) {
                list.add(MediaFileObject.CREATOR.createFromParcel(parcel))
            }
            list
        },
        timestampUnixUtcMs = parcel.readLong(),
        approvalTimestampUnixUtcMs = parcel.readLong(),
        approvalStatus = parcel.readInt(),
        approvalComment = parcel.readString(),
        approvedByUser = if (parcel.readInt() != 0) ApprovalByUser.CREATOR.createFromParcel(parcel) else null,
    )

    /**
     * The flags argument is not passed on: nested objects are always written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeInt(checklistId)
        parcel.writeString(name)
        parcel.writeString(comment)
        parcel.writeInt(repeatType)
        parcel.writeInt(status)
        // Writes 1 and then the user's fields when user is present, and only 0 when it is null,
        // which matches the marker check in the constructor.
        user?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        userRestaurant?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // The size is written before the elements so the reader knows how many Step records to
        // consume.
        parcel.writeInt(steps.size)
        steps.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(mediaFiles.size)
        mediaFiles.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeLong(timestampUnixUtcMs)
        parcel.writeLong(approvalTimestampUnixUtcMs)
        parcel.writeInt(approvalStatus)
        parcel.writeString(approvalComment)
        // The approver is written last, with the same marker scheme, so the constructor's final
        // read consumes it.
        approvedByUser?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChecklistStatistic> {
        override fun createFromParcel(parcel: Parcel): ChecklistStatistic {
            return ChecklistStatistic(parcel)
        }

        override fun newArray(size: Int): Array<ChecklistStatistic?> {
            return arrayOfNulls(size)
        }
    }
}
