/*
 * Holds a menu item's feed entry in a form the UI can use and pass through Android Parcels. The
 * outer entity wraps a FeedItemViewEntity together with current-user fields, an edit-comment state
 * and permission flags. Nested Mappers convert to and from the api MenuItemFeedModel and FeedItem
 * types, and carry only the feed item across. writeToParcel and CREATOR.createFromParcel must
 * handle fields in the same order, with nested entities written inline into the same parcel.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.feed.ReactionType
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemFeedModel
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemFeedModel.FeedItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity

/**
 * When built by Mapper.fromEntity, only feedItem is set, so the user fields are null,
 * editCommentState is EditCommentState.empty, permissions is a default instance and all six flags
 * are false.
 */
data class MenuItemFeedModelViewEntity(

    val currentUserImage: String? = null,
    val currentUserFirstName: String? = null,
    val currentUserLastName: String? = null,
    var feedItem: FeedItemViewEntity,
    val editCommentState: EditCommentState? = EditCommentState.empty,
    val permissions: FeedItemPermissionsViewEntity = FeedItemPermissionsViewEntity(),

    val isCanViewCommentsByPermissions: Boolean = false,
    val isCanEditCommentsByPermissions: Boolean = false,
    val isCanViewLikesByPermissions: Boolean = false,
    val isCanEditLikesByPermissions: Boolean = false,
    val isCanViewDisLikesByPermissions: Boolean = false,
    val isCanEditDisLikesByPermissions: Boolean = false
) : Parcelable {

    /**
     * True when the user may edit comments, may view likes or dislikes, or may view comments and
     * at least one comment exists. Because && binds tighter than ||, the emptiness check applies
     * only to the view-comments term: with only view-comments allowed and zero comments, the
     * result is false.
     */
    val isHasAvailableContent: Boolean
        get() = permissions.isCanEditComments
                || permissions.isCanViewComments && feedItem.feedItemComments.isNotEmpty()
                || permissions.isCanViewLikes
                || permissions.isCanViewDisLikes

    @Deprecated(message = "use isHasAvailableContent()")
    fun isAvailable(): Boolean {
        // Applies the same rule as isHasAvailableContent, but reads the flat constructor flags
        // instead of the permissions object; the two sources are set independently and can
        // disagree.
        return isCanEditCommentsByPermissions
                || isCanViewCommentsByPermissions && feedItem.feedItemComments.isNotEmpty()
                || isCanViewLikesByPermissions
                || isCanViewDisLikesByPermissions
    }

    /**
     * Returning 0 flags no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentUserImage)
        parcel.writeString(currentUserFirstName)
        parcel.writeString(currentUserLastName)
        // feedItem and permissions are non-null, so they are written inline with no presence
        // marker; their CREATORs read them back at the matching positions.
        feedItem.writeToParcel(parcel, 0)
        // The nullable state is preceded by a 1 or 0 marker, so createFromParcel knows whether a
        // nested EditCommentState follows before reading it.
        editCommentState?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        permissions.writeToParcel(parcel, 0)
        // Booleans are stored as ints; the reader treats any nonzero value as true.
        parcel.writeInt(if (isCanViewCommentsByPermissions) 1 else 0)
        parcel.writeInt(if (isCanEditCommentsByPermissions) 1 else 0)
        parcel.writeInt(if (isCanViewLikesByPermissions) 1 else 0)
        parcel.writeInt(if (isCanEditLikesByPermissions) 1 else 0)
        parcel.writeInt(if (isCanViewDisLikesByPermissions) 1 else 0)
        parcel.writeInt(if (isCanEditDisLikesByPermissions) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MenuItemFeedModelViewEntity> {
        override fun createFromParcel(parcel: Parcel): MenuItemFeedModelViewEntity {
            // Arguments are positional and consume the parcel strictly in the order writeToParcel
            // wrote it, so a new field must be added at the same position in both places.
            return MenuItemFeedModelViewEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                FeedItemViewEntity.createFromParcel(parcel),
                if (parcel.readInt() != 0) EditCommentState.CREATOR.createFromParcel(parcel) else null,
                FeedItemPermissionsViewEntity.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MenuItemFeedModelViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    data class FeedItemViewEntity(

        var id: Int = 0,
        var createDateTime: String,
        var feedItemType: String,
        var reaction: Int = ReactionType.NONE,
        var likes: Int = 0,
        var dislikes: Int = 0,
        var feedItemComments: MutableList<FeedCommentViewEntity> = mutableListOf()
    ): Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(createDateTime)
            parcel.writeString(feedItemType)
            parcel.writeInt(reaction)
            parcel.writeInt(likes)
            parcel.writeInt(dislikes)
            // The comment count is written first so the reader can size the list before reading
            // each comment.
            parcel.writeInt(feedItemComments.size)
            for (feedItemComment in feedItemComments) {
                feedItemComment.writeToParcel(parcel, 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<FeedItemViewEntity> {
            override fun createFromParcel(parcel: Parcel): FeedItemViewEntity {
                // createDateTime and feedItemType are non-null in the constructor, so
                // writeToParcel never writes a null string and the !! reads hold for parcels
                // produced by it.
                return FeedItemViewEntity(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    MutableList<FeedCommentViewEntity>(parcel.readInt()) {
                        // The initializer runs once per index in order, and each call consumes the
                        // next comment from the parcel; a stored count of 3 reads three
                        // consecutive comments.
                        FeedCommentViewEntity.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<FeedItemViewEntity?> {
                return arrayOfNulls(size)
            }
        }

        class Mapper : BaseEntityMapper<FeedItem, FeedItemViewEntity> {
            override fun fromEntity(type: FeedItem): FeedItemViewEntity {
                return FeedItemViewEntity(
                    id = type.id,
                    createDateTime = type.createDateTime,
                    feedItemType = type.feedItemType,
                    reaction = type.reaction,
                    likes = type.likes,
                    dislikes = type.dislikes,
                    feedItemComments = type.feedItemComments.map {
                        // A new comment Mapper is created for each element; toEntity does the same
                        // in reverse.
                        FeedCommentViewEntity.Mapper().fromEntity(it)
                    }.toMutableList()
                )
            }

            override fun toEntity(type: FeedItemViewEntity): FeedItem {
                return FeedItem(
                    id = type.id,
                    createDateTime = type.createDateTime,
                    feedItemType = type.feedItemType,
                    reaction = type.reaction,
                    likes = type.likes,
                    dislikes = type.dislikes,
                    feedItemComments = type.feedItemComments.map {
                        FeedCommentViewEntity.Mapper().toEntity(it)
                    }
                )
            }
        }
    }

    class Mapper : BaseEntityMapper<MenuItemFeedModel, MenuItemFeedModelViewEntity> {

        /**
         * Only the feed item is mapped. toEntity likewise drops user fields, edit state and
         * permissions, so a round trip through both methods keeps only feedItem.
         */
        override fun fromEntity(type: MenuItemFeedModel): MenuItemFeedModelViewEntity {
            return MenuItemFeedModelViewEntity(
                    feedItem = FeedItemViewEntity.Mapper().fromEntity(type.feedItem))
        }

        override fun toEntity(type: MenuItemFeedModelViewEntity): MenuItemFeedModel {
            return MenuItemFeedModel(
                feedItem = FeedItemViewEntity.Mapper().toEntity(type.feedItem))
        }
    }
}
