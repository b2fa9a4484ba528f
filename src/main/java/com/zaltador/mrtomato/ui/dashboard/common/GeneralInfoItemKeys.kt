/*
 * String keys, each equal to its own constant name, gathered under a StringDef annotation so lint
 * can flag a String marked with StringGeneralInfoItemKey that receives any other value.
 */
package com.zaltador.mrtomato.ui.dashboard.common

import androidx.annotation.StringDef

class GeneralInfoItemKeys {

    companion object {
        const val KEY_MY_RESTAURANT = "KEY_MY_RESTAURANT"
        const val KEY_EMPLOYEES = "KEY_EMPLOYEES"
        const val KEY_ROLES = "KEY_ROLES"
        const val KEY_WINE_ITEMS = "KEY_WINE_ITEMS"
        const val KEY_WINE_CATEGORIES = "KEY_WINE_CATEGORIES"
        const val KEY_MENU_ITEMS = "KEY_MENU_ITEMS"
        const val KEY_MENU_CATEGORIES = "KEY_MENU_CATEGORIES"
        const val KEY_POLICY_CATEGORIES = "KEY_POLICY_CATEGORIES"
        const val KEY_POLICIES = "KEY_POLICIES"
        const val KEY_QUESTIONS = "KEY_QUESTIONS"
        const val KEY_QUESTIONS_CATEGORIES = "KEY_QUESTIONS_CATEGORIES"
        const val KEY_SCHEDULED_SHIFTS = "KEY_SCHEDULED_SHIFTS"
        const val KEY_CUSTOM_NEWS = "KEY_CUSTOM_NEWS"
        const val KEY_DAILE_SPECIAL = "KEY_DAILE_SPECIAL"
    }

    /**
     * Source retention keeps the annotation out of compiled classes, so it checks nothing at
     * runtime. A key added to the companion must also be listed here, or lint rejects its use
     * wherever the annotation applies.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        KEY_MY_RESTAURANT,
        KEY_EMPLOYEES,
        KEY_ROLES,
        KEY_WINE_ITEMS,
        KEY_WINE_CATEGORIES,
        KEY_MENU_ITEMS,
        KEY_MENU_CATEGORIES,
        KEY_POLICY_CATEGORIES,
        KEY_POLICIES,
        KEY_QUESTIONS,
        KEY_QUESTIONS_CATEGORIES,
        KEY_SCHEDULED_SHIFTS,
        KEY_CUSTOM_NEWS,
        KEY_DAILE_SPECIAL
    )
    annotation class StringGeneralInfoItemKey

}
