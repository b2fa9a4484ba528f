/*
 * Holds two flags from checking a phone number: whether it is empty and whether it is valid.
 */
package com.zaltador.mrtomato.ui.registration.common

data class PhoneNumberValidation(
        val isPhoneNumberEmpty: Boolean,
        val isPhoneNumberValid: Boolean
)
