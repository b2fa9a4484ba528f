/*
 * Function object taking a nullable Int whose body does nothing.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

internal object IntObserver : (Int?) -> Unit {
    override fun invoke(p1: Int?) {
    }
}
