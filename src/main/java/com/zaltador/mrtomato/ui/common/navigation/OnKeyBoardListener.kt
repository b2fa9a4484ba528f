/*
 * Callback contract with three keyboard requests: show, hide and toggle.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnKeyBoardListener {

    fun showKeyboard()

    fun hideKeyboard()

    fun toggleKeyboard()

}
