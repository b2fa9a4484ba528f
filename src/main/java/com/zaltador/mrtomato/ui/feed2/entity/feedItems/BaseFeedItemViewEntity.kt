/*
 * Common view model for feed items identified by id, creation time and type string. Equality and
 * hashCode compare only those three. getKey gives a separate key from the same parts. Subclasses
 * override the title hash and media defaults.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import com.zaltador.mrtomato.media.MediaObject

open class BaseFeedItemViewEntity(
    open val id: Int?,
    open val createDateTime: String?,
    open val feedItemType: String?
) {
    open val itemTitleHashCode: Int = 0

    /**
     * Defaults to an empty list; subclasses may override it with a getter that returns null.
     */
    open val media: List<MediaObject>? = emptyList()

    // Only non-null parts contribute to the key
    fun getKey(): Int {
        // Skipped nulls add nothing: with all three null the key is 17, and with only id = 5 it is
        // 31 * 17 + 5 = 532.
        var result = 17
        if (id != null) result = 31 * result + (id?.hashCode() ?: 0)
        if (createDateTime != null) result = 31 * result + (createDateTime?.hashCode() ?: 0)
        if (feedItemType != null) result = 31 * result + (feedItemType?.hashCode() ?: 0)

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseFeedItemViewEntity) return false

        if (id != other.id) return false
        if (createDateTime != other.createDateTime) return false
        if (feedItemType != other.feedItemType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (createDateTime?.hashCode() ?: 0)
        result = 31 * result + (feedItemType?.hashCode() ?: 0)
        return result
    }

}
