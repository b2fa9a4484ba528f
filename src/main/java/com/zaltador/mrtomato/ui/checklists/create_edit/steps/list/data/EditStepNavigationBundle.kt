/*
 * Pairs a checklist step with an integer position, carried together as one immutable value.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data

import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity

data class EditStepNavigationBundle(val position: Int, val step: CheckListStepViewEntity)
