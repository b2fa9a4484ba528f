/*
 * Holds a checklist id, optional session, nullable comment and media URIs; @Parcelize generates
 * its Parcelable code.
 */
package com.zaltador.mrtomato.ui.checklists.entity

import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChecklistSubmitBundle(
    val checklistId: Int,
    val checklistSession: ChecklistSessionViewEntity? = null,
    val comment: String?,
    val mediaUris: List<Uri>?
):Parcelable
