/*
 * Sealed set of certification result UI events; Exit is its only case.
 */
package com.zaltador.mrtomato.ui.certification.result.data

sealed class CertificationResultUiEvent {
    object Exit : CertificationResultUiEvent()
}
