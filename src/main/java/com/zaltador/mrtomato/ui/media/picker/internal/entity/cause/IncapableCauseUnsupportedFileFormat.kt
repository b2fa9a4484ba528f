/*
 * Cause code 2, used for type clashes, disallowed MIME types and unrecognised filters.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity.cause

import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

class IncapableCauseUnsupportedFileFormat(item: Item) :
    IncapableCause(CAUSE_TYPE_UNSUPPORTED_FILE, item)
