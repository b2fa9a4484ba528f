/*
 * Pairs a checklist step with an integer position as one immutable value.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.create_edit.data

import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity

/**
 * Being a data class, two bundles are equal only when position and step both match.
 */
data class ChecklistStepResultBundle(
    val position: Int,
    val step: CheckListStepViewEntity
)
