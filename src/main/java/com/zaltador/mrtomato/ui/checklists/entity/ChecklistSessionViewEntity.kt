/*
 * Holds a checklist session (step ids with timestamps, status, media and a comment) for the UI and
 * converts it to and from the API model ChecklistSession. Parcel writing and the private Parcel
 * constructor follow the same field order: sessionId, checklistId, steps, status, mediaFiles,
 * comment. Both lists are non-null, so each is written as a size followed by its elements with no
 * presence flag. The outer Mapper copies fields one by one and hands step conversion to
 * StepViewEntity.Mapper and media conversion to MediaObject.mapper.
 */
package com.zaltador.mrtomato.ui.checklists.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.checklist.ChecklistSession
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject

data class ChecklistSessionViewEntity(
    val sessionId: String? = null,
    val checklistId: Int = 0,
    val steps: List<StepViewEntity> = emptyList(),
    val status: Int = 2,
    val mediaFiles: List<MediaObject> = emptyList(),
    var comment: String? = null,
) : Parcelable {

    /**
     * The int read before each list is its element count. For an empty list the count is 0, repeat
     * adds nothing, and the result is an empty ArrayList.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt().let { size ->
            ArrayList<StepViewEntity>(size).apply {
                repeat(size) {
                    this.add(StepViewEntity.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt(),
        parcel.readInt().let { size ->
            ArrayList<MediaObject>(size).apply {
                repeat(size) {
                    this.add(MediaObject.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString(),
    )

    /**
     * Each list's size must come right before its elements, because the reader uses it to know how
     * many elements to read before moving on to the next field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeInt(checklistId)
        parcel.writeInt(steps.size)
        steps.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(status)
        parcel.writeInt(mediaFiles.size)
        mediaFiles.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChecklistSessionViewEntity> {
        override fun createFromParcel(parcel: Parcel): ChecklistSessionViewEntity {
            return ChecklistSessionViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<ChecklistSessionViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One step of a session, holding the step id and a Long timestamp that defaults to 0. It is
     * parceled as an int followed by a long.
     */
    data class StepViewEntity(
        val stepId: Int,
        val timestampUnixUtcMs: Long = 0L,
    ) : Parcelable {

        private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readLong(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(stepId)
            parcel.writeLong(timestampUnixUtcMs)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<StepViewEntity> {
            override fun createFromParcel(parcel: Parcel): StepViewEntity {
                return StepViewEntity(parcel)
            }

            override fun newArray(size: Int): Array<StepViewEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies stepId and timestampUnixUtcMs unchanged in both directions, so converting a step
         * to the API model and back gives an equal StepViewEntity.
         */
        class Mapper : BaseEntityMapper<ChecklistSession.Step, StepViewEntity> {
            override fun toEntity(type: StepViewEntity) =
                ChecklistSession.Step(
                    stepId = type.stepId,
                    timestampUnixUtcMs = type.timestampUnixUtcMs,
                )

            override fun fromEntity(type: ChecklistSession.Step) =
                StepViewEntity(
                    stepId = type.stepId,
                    timestampUnixUtcMs = type.timestampUnixUtcMs,
                )

        }
    }

    /**
     * Converts whole sessions, mapping each list element by element. The expression
     * StepViewEntity.Mapper()::toEntity creates one mapper per map call, and that mapper is reused
     * for every step in the list.
     */
    class Mapper : BaseEntityMapper<ChecklistSession, ChecklistSessionViewEntity> {
        override fun toEntity(type: ChecklistSessionViewEntity) =
            ChecklistSession(
                sessionId = type.sessionId,
                checklistId = type.checklistId,
                steps = type.steps.map(StepViewEntity.Mapper()::toEntity),
                status = type.status,
                mediaFiles = type.mediaFiles.map(MediaObject.mapper::toEntity),
                comment = type.comment,
            )

        override fun fromEntity(type: ChecklistSession) =
            ChecklistSessionViewEntity(
                sessionId = type.sessionId,
                checklistId = type.checklistId,
                steps = type.steps.map(StepViewEntity.Mapper()::fromEntity),
                status = type.status,
                mediaFiles = type.mediaFiles.map(MediaObject.mapper::fromEntity),
                comment = type.comment,
            )
    }
}
