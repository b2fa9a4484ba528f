/*
 * Cause code 0, returned when the count equals the limit, kept in maxCount.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity.cause

import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

class IncapableCauseReachedMaxSelectable(
    item: Item,
    val maxCount: Int
) : IncapableCause(CAUSE_TYPE_REACHED_MAX_SELECTABLE, item)
