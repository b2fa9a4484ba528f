/*
 * Callback with no arguments, for starting a practice action.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnPracticeListener {

    fun onPractice()

}
