/*
 * Holds the social part of a feed item (creator, current reaction, like and dislike counts, and
 * comments) as a mutable Parcelable, so it can be changed in place and passed between Android
 * components. Reaction changes go through changeReactionValues. The nested Mapper copies every
 * field to and from the FeedSocialContent model, converting each comment with the comment mapper.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.os.Parcelable
import android.text.TextUtils
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.model.feed.FeedSocialContent
import com.zaltador.mrtomato.utils.getResultReactionDetails
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedSocialContentViewEntity(
        var createdByUserId: Int?,
        var createdByUserFirstName: String?,
        var createdByUserLastName: String?,
        var createdByUserImage: String?,
        var reaction: Int,
        var likesCount: Int,
        var dislikesCount: Int,
        var comments: List<FeedCommentViewEntity>?

):Parcelable
{
    // Passes the current counts and reaction to getResultReactionDetails before any field is
    // written, so the helper sees the old state; all three fields are then replaced from its
    // result.
    fun changeReactionValues( inputReactionType: Int){
        val reactionNewValues =
                getResultReactionDetails(likesCount,dislikesCount,reaction,inputReactionType)
        likesCount = reactionNewValues.likesCount
        dislikesCount = reactionNewValues.dislikesCount
        reaction = reactionNewValues.reactionType
    }


    // Adds the space only when both names are non-empty, and TextUtils.isEmpty treats null and ""
    // alike. So first name "Ann" with a null last name gives "Ann", and two missing names give an
    // empty string.
    fun getCreatedByUserFullName(): String {
        val value = StringBuilder()
        if (!TextUtils.isEmpty(this.createdByUserFirstName)) {
            value.append(this.createdByUserFirstName)
        }

        if (!TextUtils.isEmpty(this.createdByUserLastName)) {
            if (value.isNotEmpty()) {
                value.append(" ")
            }

            value.append(this.createdByUserLastName)
        }

        return value.toString()
    }





    class Mapper: BaseEntityMapper<FeedSocialContent,FeedSocialContentViewEntity>{
        override fun toEntity(type: FeedSocialContentViewEntity): FeedSocialContent {
            val createdByUserId = type.createdByUserId
            val createdByUserFirstName= type.createdByUserFirstName
            val createdByUserLastName= type.createdByUserLastName
            val createdByUserImage= type.createdByUserImage
            val reaction= type.reaction
            val likesCount = type.likesCount
            val dislikesCount=type.dislikesCount
            // A null comment list stays null instead of becoming empty; each comment goes through
            // a new FeedCommentViewEntity mapper, and the same holds in fromEntity.
            val comments=type.comments?.map { FeedCommentViewEntity.Mapper().toEntity(it) }
            return FeedSocialContent(
                    createdByUserId,
                    createdByUserFirstName,
                    createdByUserLastName,
                    createdByUserImage,
                    reaction,
                    likesCount,
                    dislikesCount,
                    comments

            )
        }

        override fun fromEntity(type: FeedSocialContent): FeedSocialContentViewEntity {
            val createdByUserId = type.createdByUserId
            val createdByUserFirstName= type.createdByUserFirstName
            val createdByUserLastName= type.createdByUserLastName
            val createdByUserImage= type.createdByUserImage
            val reaction= type.reaction
            val likesCount = type.likesCount
            val dislikesCount=type.dislikesCount
            val comments=type.comments?.map { FeedCommentViewEntity.Mapper().fromEntity(it) }
            return FeedSocialContentViewEntity(
                    createdByUserId,
                    createdByUserFirstName,
                    createdByUserLastName,
                    createdByUserImage,
                    reaction,
                    likesCount,
                    dislikesCount,
                    comments

            )
        }

    }

}
