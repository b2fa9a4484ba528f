/*
 * A parcelable predicate that decides, given a context, whether a picker item is kept.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.model.filter

import android.content.Context
import android.os.Parcelable
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

interface Filter : Parcelable {
    fun filter(context: Context, item: Item): Boolean
}
