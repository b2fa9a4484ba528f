/*
 * Unchecked marker exception with no message or cause, so callers can tell it apart only by its
 * type.
 */
package com.zaltador.mrtomato.ui.personnel.common.data

class MissingInvitationCodeException : RuntimeException()
