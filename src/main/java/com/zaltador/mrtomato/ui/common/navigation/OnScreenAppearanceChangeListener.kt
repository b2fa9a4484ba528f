/*
 * Contract for reporting a new status bar colour as a colour resource id.
 */
package com.zaltador.mrtomato.ui.common.navigation

import androidx.annotation.ColorRes

interface OnScreenAppearanceChangeListener {

    fun onStatusBarColorChanged(@ColorRes colorResId: Int)

}
