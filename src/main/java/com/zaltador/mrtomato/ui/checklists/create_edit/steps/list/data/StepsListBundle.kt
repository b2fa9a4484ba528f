/*
 * Holds the step items with an optional one-shot scroll event, which is null by default.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data

import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity

data class StepsListBundle(val items: List<CheckListStepViewEntity>, val scrollEvent: ScrollEvent? = null)
