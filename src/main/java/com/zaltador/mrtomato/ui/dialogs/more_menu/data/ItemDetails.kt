/*
 * Parcelable holder for an item's title, subtitle and media object, any of which may be null.
 */
package com.zaltador.mrtomato.ui.dialogs.more_menu.data

import android.os.Parcelable
import com.zaltador.mrtomato.media.MediaObject
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemDetails(
    val title: String?,
    val subtitle: String?,
    val mediaObject: MediaObject?
): Parcelable
