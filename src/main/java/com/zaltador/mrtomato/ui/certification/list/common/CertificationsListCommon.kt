/*
 * Shared string keys that name a write-permission flag and a list of certification items.
 */
package com.zaltador.mrtomato.ui.certification.list.common

object CertificationsListCommon {
    const val KEY_CAN_WRITE = "KEY_CAN_WRITE"
    const val KEY_CERTIFICATION_ITEMS = "KEY_CERTIFICATION_ITEMS"
}
