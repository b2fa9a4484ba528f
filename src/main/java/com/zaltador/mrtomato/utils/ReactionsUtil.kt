/*
 * Works out the counts and reaction that result from a like or dislike tap, using a fresh
 * ReactionDetails. It also maps a resulting reaction back to the input that produced it.
 */
package com.zaltador.mrtomato.utils

import com.zaltador.mrtomato.api.dao.feed.ReactionType

fun getResultReactionDetails(
    currentReactionDetails: ReactionDetails,
    inputReactionType: Int
): ReactionDetails = getResultReactionDetails(
    currentReactionDetails.likesCount,
    currentReactionDetails.dislikesCount,
    currentReactionDetails.reactionType,
    inputReactionType
)

fun getResultReactionDetails(
    likesCount: Int,
    dislikesCount: Int,
    currentReactionType: Int,
    inputReactionType: Int
): ReactionDetails {
    // A new instance, so the caller's ReactionDetails is left untouched; any input other than
    // LIKED or DISLIKED returns the counts unchanged.
    val reactionDetails = ReactionDetails(likesCount, dislikesCount, currentReactionType)

    when (inputReactionType) {
        ReactionType.LIKED -> {
            reactionDetails.updateValuesOnLike()
        }
        ReactionType.DISLIKED -> {
            reactionDetails.updateValuesOnDislike()
        }
    }

    return reactionDetails
}

fun getInputReaction(initialReactionType: Int, resultReactionType: Int): Int = when (resultReactionType) {
    // NONE means the tap cancelled the starting reaction, so the input was that reaction: initial
    // LIKED with result NONE gives LIKED.
    ReactionType.NONE -> initialReactionType
    ReactionType.LIKED -> ReactionType.LIKED
    ReactionType.DISLIKED -> ReactionType.DISLIKED
    else -> ReactionType.NONE
}
