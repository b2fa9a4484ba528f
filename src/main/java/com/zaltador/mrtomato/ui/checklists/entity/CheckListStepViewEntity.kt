/*
 * A step record whose uuid default is re-evaluated on each construction, while the other fields
 * are mutable and start at zero, null, false or NO_ITEM.
 */
package com.zaltador.mrtomato.ui.checklists.entity

import android.os.Parcelable
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.UuidUtil
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties, so each of them must be
 * parcelable.
 */
@Parcelize
data class CheckListStepViewEntity(
    val uuid: String = UuidUtil.generateUUID(),
    var id: Int = 0,
    var counterValue: Int = Int.NO_ITEM,
    var name: String? = null,
    var description: String? = null,
    var mediaFile: MediaObject? = null,
    var isComplete: Boolean = false,
    var time: Long = 0
) : Parcelable
