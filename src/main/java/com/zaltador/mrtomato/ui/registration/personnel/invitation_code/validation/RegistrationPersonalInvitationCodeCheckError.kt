/*
 * Names the three results an invitation code check can report: NONE, EMPTY or INVALID.
 */
package com.zaltador.mrtomato.ui.registration.personnel.invitation_code.validation

enum class RegistrationPersonalInvitationCodeCheckError {
    NONE, EMPTY, INVALID
}
