/*
 * Turns a possibly null standard item into an Event whose value is true when the item exists and
 * false when it is null.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event

private class ItemPresentEventFunction : Function<StandardItemViewEntity?, Event<Boolean>> {
    override fun apply(input: StandardItemViewEntity?): Event<Boolean> = Event(input != null, true)
}
