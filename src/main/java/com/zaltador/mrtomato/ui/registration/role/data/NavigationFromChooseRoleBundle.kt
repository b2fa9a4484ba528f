/*
 * Carries a target screen code plus an optional payload; the nested annotation marks that field
 * and holds the three codes it is meant to take.
 */
package com.zaltador.mrtomato.ui.registration.role.data

class NavigationFromChooseRoleBundle(
    @IntDestination val screenDestination: Int,
    val data: Any? = null
) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class IntDestination {
        companion object {
            const val SCREEN_MANAGER_REGISTRATION = 1
            const val SCREEN_PERSONNEL_REGISTRATION = 2
            const val SCREEN_LOGIN = 3
        }
    }
}
