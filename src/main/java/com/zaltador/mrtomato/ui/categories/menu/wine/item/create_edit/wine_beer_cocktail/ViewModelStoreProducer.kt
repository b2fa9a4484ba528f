/*
 * Looks up the store on every call from whatever owner the producer returns at that moment, rather
 * than caching it.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Продюсер [ViewModelStore] владельца, которого возвращает [ownerProducer].
 */
internal class ViewModelStoreProducer(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner must implement ViewModelStoreOwner; any other object makes this cast throw
        // ClassCastException.
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
