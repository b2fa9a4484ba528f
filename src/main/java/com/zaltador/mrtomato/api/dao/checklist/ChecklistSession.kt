/*
 * Records one run of a checklist: a session id, the checklist id, the steps taken with their
 * timestamps, a status code, attached media and a comment. Gson maps these fields, and the
 * Parcelable code carries them across Android components. Unlike Checklist, the lists here are
 * non-null, so each is written as a bare count followed by its items, with no presence flag.
 * Creator.createFromParcel reads the fields back in the same order writeToParcel writes them.
 */
package com.zaltador.mrtomato.api.dao.checklist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

class ChecklistSession(
    @SerializedName("sessionId")
    var sessionId: String? = null,

    @SerializedName("checklistId")
    var checklistId: Int = 0,

    @SerializedName("steps")
    var steps: List<Step> = emptyList(),

    @SerializedName("status")
    var status: Int = 2,

    @SerializedName("mediaFiles")
    var mediaFiles: List<MediaFileObject> = emptyList(),

    @SerializedName("comment")
    var comment: String? = null
) : Parcelable {
    /**
     * These are the codes the status field holds. The constructor default of 2 equals Incomplete.
     */
    class Status {
        companion object {
            const val Complete = 1
            const val Incomplete = 2
        }
    }

    /**
     * Pairs a step id with a Long timestamp that defaults to 0. It is parcelled as an int followed
     * by a long.
     */
    class Step(
        @SerializedName("stepId")
        var stepId: Int,

        @SerializedName("timestampUnixUtcMs")
        var timestampUnixUtcMs: Long = 0L
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(stepId)
            parcel.writeLong(timestampUnixUtcMs)
        }

        class Creator : Parcelable.Creator<Step> {
            override fun createFromParcel(parcel: Parcel): Step {
                // Kotlin evaluates the arguments left to right, so readInt runs before readLong,
                // which matches the write order.
                return Step(parcel.readInt(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<Step?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Step> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeInt(checklistId)
        // Each list is written as a count followed by its items, with no null flag, because the
        // properties cannot be null. An empty list writes only 0.
        parcel.writeInt(steps.size)
        for (v in steps) {
            v.writeToParcel(parcel, 0)
        }
        parcel.writeInt(status)
        parcel.writeInt(mediaFiles.size)
        for (v in mediaFiles) {
            v.writeToParcel(parcel, 0)
        }
        parcel.writeString(comment)
    }

    class Creator : Parcelable.Creator<ChecklistSession> {
        override fun createFromParcel(parcel: Parcel): ChecklistSession {
            val sessionId = parcel.readString()
            val checklistId = parcel.readInt()
            var stepsSize = parcel.readInt()
            val steps = ArrayList<Step>(stepsSize)
            // The loop counts down from the count that was read. A count of 3 reads three Steps,
            // and 0 reads none, which yields an empty list.
            while (stepsSize != 0) {
                steps.add(Step.CREATOR.createFromParcel(parcel))
                stepsSize -= 1
            }
            val status = parcel.readInt()
            var mediaSize = parcel.readInt()
            val mediaFiles = ArrayList<MediaFileObject>(mediaSize)
            while (mediaSize != 0) {
                mediaFiles.add(MediaFileObject.CREATOR.createFromParcel(parcel))
                mediaSize -= 1
            }
            val comment = parcel.readString()
            return ChecklistSession(sessionId, checklistId, steps, status, mediaFiles, comment)
        }

        override fun newArray(size: Int): Array<ChecklistSession?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChecklistSession> = Creator()
    }
}
