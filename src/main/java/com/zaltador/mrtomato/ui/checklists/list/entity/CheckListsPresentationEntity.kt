/*
 * Defines the closed set of row kinds for the checklists list: a filter row with an enabled flag,
 * one row per checklist, and an empty-state row.
 */
package com.zaltador.mrtomato.ui.checklists.list.entity

import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity

sealed class CheckListsPresentationEntity {
    data class FilterItem(val isEnabled: Boolean) : CheckListsPresentationEntity()
    data class ChecklistItem(val item: CheckListViewEntity) : CheckListsPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean) : CheckListsPresentationEntity()
}
