/*
 * Groups nullable start and end timestamps with a locale and a current timestamp.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info.entity

import java.util.Locale

data class CertificationDisabledData(
    val startDateMs: Long?,
    val endDateMs: Long?,
    val locale: Locale,
    val currentDateMs: Long
)
