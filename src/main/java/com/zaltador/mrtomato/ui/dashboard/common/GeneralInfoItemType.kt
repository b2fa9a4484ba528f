/*
 * Integer codes 0 to 9 for general info item types, with UNKNOWN as 0. They are bound by a
 * source-retained IntDef, so lint flags any Int marked IntGeneralInfoItemType that holds a value
 * outside this set.
 */
package com.zaltador.mrtomato.ui.dashboard.common

import androidx.annotation.IntDef

class GeneralInfoItemType {

    companion object {
        const val UNKNOWN = 0
        const val MY_RESTAURANT = 1
        const val EMPLOYEES_AND_ROLES = 2
        const val WINE = 3
        const val MENU = 4
        const val POLICIES = 5
        const val QUESTIONS = 6
        const val SCHEDULE = 7
        const val NEWS = 8
        const val DAILY_SPECIAL = 9
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        UNKNOWN,
        MY_RESTAURANT,
        EMPLOYEES_AND_ROLES,
        WINE,
        MENU,
        POLICIES,
        QUESTIONS,
        SCHEDULE,
        NEWS,
        DAILY_SPECIAL
    )
    annotation class IntGeneralInfoItemType

}
