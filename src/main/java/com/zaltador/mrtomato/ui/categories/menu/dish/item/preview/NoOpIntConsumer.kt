/*
 * Accepts any Int, including null, and deliberately does nothing.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

internal object NoOpIntConsumer : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
    }
}
