/*
 * Single-method contract for passing a back press on to an implementer.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnNavigateBackListener {

    fun onBackPressed()

}
