/*
 * Converts a checklist between the API model and the view model in both directions, field by
 * field. Steps go through a step mapper and media files through a media mapper; both are held as
 * fields and reused on every call. Roles and permissions instead get a fresh mapper on each call.
 * Nullable lists and nested objects stay null when absent.
 */
package com.zaltador.mrtomato.ui.checklists.entity.mapper

import com.zaltador.mrtomato.api.dao.checklist.Checklist
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.mapper.MediaObjectMapper
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.common.entity.RolesPermissionsViewEntity

class CheckListPresentationEntityMapper : BaseEntityMapper<Checklist, CheckListViewEntity> {

    private val mediaObjectMapper = MediaObjectMapper()
    private val checkListStepPresentationEntityMapper = CheckListStepPresentationEntityMapper()

    /**
     * Each step maps one-to-one, so the order and count of steps are kept.
     */
    override fun fromEntity(type: Checklist): CheckListViewEntity {
        return CheckListViewEntity(
            id = type.id,
            name = type.name,
            repeatType = type.repeatType,
            restaurants = type.restaurantIds,
            steps = type.steps?.map { checkListStepPresentationEntityMapper.fromEntity(it) },
            rolesPermissions = type.rolesPermissions?.let {
                RolesPermissionsViewEntity.Mapper().fromEntity(it)
            },
            mediaFile = type.mediaFile?.let {
                mediaObjectMapper.fromEntity(it)
            },
            systemAccessLevel = type.systemAccessLevel
        )
    }

    /**
     * The restaurant and step lists come back as new mutable lists; a null list stays null rather
     * than becoming empty.
     */
    override fun toEntity(type: CheckListViewEntity): Checklist {
        return Checklist(
            id = type.id,
            name = type.name,
            repeatType = type.repeatType,
            restaurantIds = type.restaurants?.toMutableList(),
            steps = type.steps?.map { checkListStepPresentationEntityMapper.toEntity(it) }?.toMutableList(),
            rolesPermissions = type.rolesPermissions?.let {
                RolesPermissionsViewEntity.Mapper().toEntity(it)
            },
            mediaFile = type.mediaFile?.let {
                mediaObjectMapper.toEntity(it)
            },
            systemAccessLevel = type.systemAccessLevel
        )

    }
}
