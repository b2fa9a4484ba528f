/*
 * Callback with no arguments, for presenting a terms and conditions agreement.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnTermsAndConditionsListener {

    fun showTermsAndConditionsAgreement()

}
