/*
 * Callback for deleting the item at a given position.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnDeleteListener {

    fun onDelete(position : Int)

}
