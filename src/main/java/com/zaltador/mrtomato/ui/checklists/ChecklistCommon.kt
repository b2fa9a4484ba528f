/*
 * Shared checklist constants: string keys for passing data between checklist screens, request
 * codes numbered 0 through 7, and the id of the filter choice that covers all items.
 */
package com.zaltador.mrtomato.ui.checklists

/**
 * Чек-листы. Общие константы.
 */
object ChecklistCommon {
    /**
     * These keys are internal, so only this module can refer to them; each string equals its
     * constant's name, which keeps every key distinct.
     */
    internal const val KEY_CHECKLIST = "KEY_CHECKLIST"
    internal const val KEY_MODE = "KEY_MODE"
    internal const val KEY_CHECKLIST_NAME = "KEY_CHECKLIST_NAME"
    internal const val KEY_CHECKLIST_STEPS = "KEY_CHECKLIST_STEPS"
    internal const val KEY_CHECKLIST_STEP = "KEY_CHECKLIST_STEP"
    internal const val KEY_CHECKLIST_PERMISSIONS = "KEY_CHECKLIST_PERMISSIONS"
    internal const val KEY_CHECKLIST_ID = "KEY_CHECKLIST_ID"
    internal const val KEY_CHECKLIST_STEP_POSITION = "KEY_CHECKLIST_STEP_POSITION"
    internal const val KEY_CHECKLIST_STATISTIC = "KEY_CHECKLIST_STATISTIC"
    internal const val KEY_CHECKLIST_STATISTIC_ARG = "KEY_CHECKLIST_STATISTIC_ARG"
    internal const val KEY_CHECKLIST_STATISTIC_FILTER = "KEY_CHECKLIST_STATISTIC_FILTER"
    internal const val KEY_CHECKLIST_STATISTIC_DEFAULT_FILTER = "KEY_CHECKLIST_STATISTIC_DEFAULT_FILTER"
    internal const val KEY_CHECKLIST_SUBMIT_DATA = "KEY_CHECKLIST_SUBMIT_DATA"
    internal const val KEY_CHECKLIST_SESSION = "KEY_CHECKLIST_SESSION"
    internal const val KEY_CHECKLIST_COMMENT = "KEY_CHECKLIST_COMMENT"
    internal const val KEY_CHECKLIST_MEDIA_URIS = "KEY_CHECKLIST_MEDIA_URIS"

    /**
     * Each code is a different integer, so a returned result can be matched to the request that
     * produced it; a new code must not reuse 0 through 7.
     */
    const val REQUEST_CODE_CREATE_CHECKLIST = 0
    const val REQUEST_CODE_EDIT_CHECKLIST = 1
    const val REQUEST_CODE_EDIT_STEPS = 2
    const val REQUEST_CODE_CREATE_STEP = 3
    const val REQUEST_CODE_EDIT_STEP = 4
    const val REQUEST_CODE_EXECUTE_CHECKLIST = 5
    const val REQUEST_CODE_FILTER_STATISTICS = 6
    const val REQUEST_CODE_SUBMIT_SESSION = 7

    /**
     * A negative id marks the all-items filter choice.
     */
    const val FILTER_ITEM_ALL_ID = -1
}
