/*
 * Holds a parcelable snapshot of one checklist submission (its steps, media and approval) and
 * converts it to and from the API ChecklistStatistic model. Each nested class carries its own
 * Mapper. The outer Mapper calls those and the restaurant and media mappers, so one call converts
 * the whole tree. In both directions null nested objects stay null and lists are mapped element by
 * element, so an empty list stays empty. toEntity goes from the view entity to the API model,
 * fromEntity the other way.
 */
package com.zaltador.mrtomato.ui.checklists.entity

import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.UserItemWithRole
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatistic
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.mapper.MediaObjectMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import kotlinx.android.parcel.Parcelize

/**
 * These defaults only apply when an instance is built directly. Both mapper methods pass every
 * field, so mapped instances take their values from the source object instead. Timestamps are Unix
 * milliseconds in UTC and are zero when unset.
 */
@Parcelize
data class ChecklistStatisticViewEntity(
    val sessionId: String? = null,
    val checklistId: Int = 0,
    val checklistName: String? = null,
    val submissionComment: String? = null,
    val repeatType: Int = 0,
    val status: Int = 2,
    val submittedByUser: UserItemWithRole? = null,
    val userRestaurant: RestaurantSimpleViewEntity? = null,
    val checklistSteps: List<StepViewEntity> = listOf(),
    val submissionMediaObjects: List<MediaObject> = listOf(),
    val timestampUnixUtcMs: Long = 0L,
    val approvalTimestampUnixUtcMs: Long = 0L,
    val approvalStatus: Int = 1,
    val approvalComment: String? = null,
    val approvedByUser: ApprovalByUserViewEntity? = null
) : Parcelable {

    /**
     * One step of the submission. Its optional media file is converted through MediaObject.mapper,
     * while submission-level media goes through a new MediaObjectMapper instead.
     */
    @Parcelize
    data class StepViewEntity(
        val stepId: Int = 0,
        val name: String? = null,
        val description: String? = null,
        val status: Int = 2,
        val mediaFile: MediaObject? = null,
        val timestampUnixUtcMs: Long = 0L,
    ) : Parcelable {

        class Mapper : BaseEntityMapper<ChecklistStatistic.Step, StepViewEntity> {

            /**
             * Step field names match one to one, so only the media file needs converting, and that
             * call is skipped when it is null.
             */
            override fun toEntity(type: StepViewEntity): ChecklistStatistic.Step {
                return ChecklistStatistic.Step(
                    stepId = type.stepId,
                    name = type.name,
                    description = type.description,
                    status = type.status,
                    mediaFile = type.mediaFile?.let { MediaObject.mapper.toEntity(it) },
                    timestampUnixUtcMs = type.timestampUnixUtcMs
                )
            }

            override fun fromEntity(type: ChecklistStatistic.Step): StepViewEntity {
                return StepViewEntity(
                    stepId = type.stepId,
                    name = type.name,
                    description = type.description,
                    status = type.status,
                    mediaFile = type.mediaFile?.let { MediaObject.mapper.fromEntity(it) },
                    timestampUnixUtcMs = type.timestampUnixUtcMs
                )
            }
        }
    }

    /**
     * Holds the approving user as an id and an optional name, with the same field names as the API
     * type, so both mapper methods copy them straight across.
     */
    @Parcelize
    data class ApprovalByUserViewEntity(
        val id: Int = 0,
        val name: String? = null
    ) : Parcelable {

        class Mapper : BaseEntityMapper<ChecklistStatistic.ApprovalByUser, ApprovalByUserViewEntity> {

            override fun toEntity(type: ApprovalByUserViewEntity): ChecklistStatistic.ApprovalByUser {
                return ChecklistStatistic.ApprovalByUser(
                    id = type.id,
                    name = type.name
                )
            }

            override fun fromEntity(type: ChecklistStatistic.ApprovalByUser): ApprovalByUserViewEntity {
                return ApprovalByUserViewEntity(
                    id = type.id,
                    name = type.name
                )
            }
        }
    }


    /**
     * Several fields are renamed across the boundary: checklistName maps to name,
     * submissionComment to comment, submittedByUser to user, checklistSteps to steps and
     * submissionMediaObjects to mediaFiles. A new field must be added to both methods, or it is
     * lost on a round trip.
     */
    class Mapper : BaseEntityMapper<ChecklistStatistic, ChecklistStatisticViewEntity> {

        /**
         * submittedByUser is passed through unconverted because both models use UserItemWithRole,
         * whereas the restaurant, steps, media and approver each go through their own mapper.
         */
        override fun toEntity(type: ChecklistStatisticViewEntity): ChecklistStatistic {
            return ChecklistStatistic(
                sessionId = type.sessionId,
                checklistId = type.checklistId,
                name = type.checklistName,
                comment = type.submissionComment,
                repeatType = type.repeatType,
                status = type.status,
                user = type.submittedByUser,
                userRestaurant = type.userRestaurant?.let { RestaurantSimpleViewEntity.Mapper().toEntity(it) },
                steps = type.checklistSteps.map { StepViewEntity.Mapper().toEntity(it) },
                mediaFiles = type.submissionMediaObjects.map { MediaObjectMapper().toEntity(it) },
                timestampUnixUtcMs = type.timestampUnixUtcMs,
                approvalTimestampUnixUtcMs = type.approvalTimestampUnixUtcMs,
                approvalStatus = type.approvalStatus,
                approvalComment = type.approvalComment,
                approvedByUser = type.approvedByUser?.let { ApprovalByUserViewEntity.Mapper().toEntity(it) }
            )
        }

        /**
         * A fresh nested mapper is created inside each lambda call, so a statistic with three
         * steps builds three StepViewEntity.Mapper instances and converts each step independently.
         */
        override fun fromEntity(type: ChecklistStatistic): ChecklistStatisticViewEntity {
            return ChecklistStatisticViewEntity(
                sessionId = type.sessionId,
                checklistId = type.checklistId,
                checklistName = type.name,
                submissionComment = type.comment,
                repeatType = type.repeatType,
                status = type.status,
                submittedByUser = type.user,
                userRestaurant = type.userRestaurant?.let { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
                checklistSteps = type.steps.map { StepViewEntity.Mapper().fromEntity(it) },
                submissionMediaObjects = type.mediaFiles.map { MediaObjectMapper().fromEntity(it) },
                timestampUnixUtcMs = type.timestampUnixUtcMs,
                approvalTimestampUnixUtcMs = type.approvalTimestampUnixUtcMs,
                approvalStatus = type.approvalStatus,
                approvalComment = type.approvalComment,
                approvedByUser = type.approvedByUser?.let { ApprovalByUserViewEntity.Mapper().fromEntity(it) }
            )
        }
    }
}
