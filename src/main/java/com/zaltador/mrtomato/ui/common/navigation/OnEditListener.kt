/*
 * Callback for editing the item at a given position.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnEditListener {

    fun onEdit(position : Int)

}
