/*
 * Cause code 4, returned when the duplicate-URI filter rejects an item.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity.cause

import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

class IncapableCauseDuplicateFile(item: Item) :
    IncapableCause(CAUSE_TYPE_DUPLICATE_FILE, item)
