/*
 * Declares constant string keys for a start date and an end date.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info.common

object CertificationDisabledInfoCommon {
    const val KEY_START_DATE = "KEY_START_DATE"
    const val KEY_END_DATE = "KEY_END_DATE"
}
