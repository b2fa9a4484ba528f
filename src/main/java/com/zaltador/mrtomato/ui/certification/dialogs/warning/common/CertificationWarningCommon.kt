/*
 * Holds one string constant, the key for a certification item entry.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.warning.common

object CertificationWarningCommon {
    const val KEY_CERTIFICATION_ITEM = "KEY_ITEM"
}
