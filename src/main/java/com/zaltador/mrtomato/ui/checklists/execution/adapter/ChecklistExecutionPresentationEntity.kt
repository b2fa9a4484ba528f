/*
 * Row models for the checklist execution list: either one placeholder row shown when there are no
 * steps, or one row wrapping a single step.
 */
package com.zaltador.mrtomato.ui.checklists.execution.adapter

import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity

sealed class ChecklistExecutionPresentationEntity {

    object EmptyItem : ChecklistExecutionPresentationEntity()
    data class Item(val step: CheckListStepViewEntity) : ChecklistExecutionPresentationEntity()
}
