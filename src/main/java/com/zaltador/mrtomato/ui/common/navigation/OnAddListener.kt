/*
 * Single callback with no arguments, for an add action.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnAddListener {

    fun onAdd()

}
