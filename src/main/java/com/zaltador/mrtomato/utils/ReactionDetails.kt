/*
 * Holds a post's like and dislike counts plus the user's own reaction, and updates them in place
 * on each tap. A tap toggles its own reaction on or off. Switching from the opposite reaction also
 * moves one vote across.
 */
package com.zaltador.mrtomato.utils

import com.zaltador.mrtomato.api.dao.feed.ReactionType

// reactionType: 0 - no reaction, 1 - like, 2 - dislike
data class ReactionDetails(var likesCount: Int, var dislikesCount: Int, var reactionType: Int) {

    fun updateValuesOnLike() {
        // A reactionType outside the three constants matches no branch and leaves everything
        // unchanged.
        when (reactionType) {
            ReactionType.NONE -> {
                likesCount++
                reactionType = ReactionType.LIKED
            }
            ReactionType.LIKED -> {
                likesCount--
                reactionType = ReactionType.NONE
            }
            ReactionType.DISLIKED -> {
                // Switching from dislike moves one vote across, e.g. 5 likes and 2 dislikes become
                // 6 and 1.
                likesCount++
                dislikesCount--
                reactionType = ReactionType.LIKED
            }
        }
    }

    fun updateValuesOnDislike() {
        when (reactionType) {
            ReactionType.NONE -> {
                dislikesCount++
                reactionType = ReactionType.DISLIKED
            }
            ReactionType.LIKED -> {
                dislikesCount++
                likesCount--
                reactionType = ReactionType.DISLIKED
            }
            ReactionType.DISLIKED -> {
                dislikesCount--
                reactionType = ReactionType.NONE
            }
        }
    }
}
