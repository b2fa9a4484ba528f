/*
 * Callback with no arguments, for handling an update.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnUpdateListener {

    fun onUpdate()

}
