/*
 * Maps one checklist step between the API and view models in both directions. The id, name and
 * description are copied as they are, and the optional media file is converted through a shared
 * media mapper; a missing media file stays null.
 */
package com.zaltador.mrtomato.ui.checklists.entity.mapper

import com.zaltador.mrtomato.api.dao.checklist.CheckListStep
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.mapper.MediaObjectMapper
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity

class CheckListStepPresentationEntityMapper : BaseEntityMapper<CheckListStep, CheckListStepViewEntity> {

    /**
     * Public and created once per step mapper, so every conversion done by this instance reuses
     * it.
     */
    val mediaObjectMapper = MediaObjectMapper()

    override fun fromEntity(type: CheckListStep): CheckListStepViewEntity {
        return CheckListStepViewEntity(
            id = type.id,
            name = type.name,
            description = type.description,
            mediaFile = type.mediaFile?.let { mediaObjectMapper.fromEntity(it) }
        )
    }

    override fun toEntity(type: CheckListStepViewEntity): CheckListStep {
        return CheckListStep(
            id = type.id,
            name = type.name,
            description = type.description,
            mediaFile = type.mediaFile?.let { mediaObjectMapper.toEntity(it) }
        )
    }
}
