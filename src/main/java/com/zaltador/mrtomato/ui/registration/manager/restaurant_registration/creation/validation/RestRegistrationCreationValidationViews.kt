/*
 * Distinct integer ids 0 through 5, one for each named input of the restaurant creation form.
 */
package com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.validation

object RestRegistrationCreationValidationViews {
    const val VIEW_REST_NAME = 0
    const val VIEW_ADDRESS = 1
    const val VIEW_DESCRIPTION = 2
    const val VIEW_WEB_SITE = 3
    const val VIEW_SOCIAL_NETWORK = 4
    const val VIEW_CURRENCY = 5
}
