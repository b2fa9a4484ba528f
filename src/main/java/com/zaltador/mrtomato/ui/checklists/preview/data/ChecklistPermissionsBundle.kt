/*
 * Carries two flags saying whether a checklist can be executed and edited.
 */
package com.zaltador.mrtomato.ui.checklists.preview.data

data class ChecklistPermissionsBundle(
    val canExecute: Boolean,
    val canEdit: Boolean,
)
