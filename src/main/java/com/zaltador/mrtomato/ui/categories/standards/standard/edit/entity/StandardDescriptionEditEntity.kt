/*
 * A sealed, parcelable set of description entries for editing: an add control with text and media
 * flags, an HTML text chunk and a media item, each with an id that defaults to 0.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.entity

import android.os.Parcelable

import androidx.annotation.IntDef

import com.zaltador.mrtomato.media.MediaObject

import kotlinx.android.parcel.Parcelize

sealed class StandardDescriptionEditEntity(open val id : Int)
{
    @Parcelize
    data class AddItem (
            override val id : Int = 0,
            val canAddText : Boolean,
            val canAddMedia : Boolean
    ) : Parcelable, StandardDescriptionEditEntity(id)
    {
        /**
         * Lint limits Int values annotated with this to the three ActionType constants. SOURCE
         * retention keeps the annotation out of compiled classes.
         */
        @IntDef(ActionType.TEXT, ActionType.IMAGE, ActionType.VIDEO)
        @Retention(AnnotationRetention.SOURCE)
        annotation class IntActionType
        
        object ActionType
        {
            const val TEXT = 1
            const val IMAGE = 2
            const val VIDEO = 3
        }
    }
    
    @Parcelize
    data class RichHtmlTextItem (
            override val id: Int = 0,
            val html: String
    ) : Parcelable, StandardDescriptionEditEntity(id)
    
    @Parcelize
    data class MediaItem (
            override val id: Int = 0,
            val media: MediaObject
    ) : Parcelable, StandardDescriptionEditEntity(id)
}
