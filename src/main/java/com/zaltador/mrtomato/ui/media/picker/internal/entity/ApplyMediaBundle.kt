/*
 * Parcelable holder carrying a SelectedItemCollection together with the isApply flag, so both
 * travel as one value.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

import android.os.Parcelable

import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection

import kotlinx.parcelize.Parcelize

@Parcelize
data class ApplyMediaBundle(
    val selectedItemCollection: SelectedItemCollection,
    val isApply: Boolean
) : Parcelable
