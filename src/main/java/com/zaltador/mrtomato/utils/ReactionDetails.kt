package com.zaltador.mrtomato.utils

// reactionType: 0 - no reaction, 1 - like, 2 - dislike
data class ReactionDetails(var likesCount: Int, var dislikesCount: Int, var reactionType: Int) {

    /**
     * Toggle: none becomes like, like becomes none, dislike becomes like with one count moved from
     * dislikes to likes. Other reactionType values change nothing.
     */
    fun updateValuesOnLike() {
        when (reactionType) {
            0 -> {
                likesCount++
                reactionType = 1
            }
            1 -> {
                likesCount--
                reactionType = 0
            }
            2 -> {
                likesCount++
                dislikesCount--
                reactionType = 1
            }
        }
    }

    /**
     * Mirror of updateValuesOnLike with the roles of like and dislike swapped.
     */
    fun updateValuesOnDislike() {
        when (reactionType) {
            0 -> {
                dislikesCount++
                reactionType = 2
            }
            1 -> {
                dislikesCount++
                likesCount--
                reactionType = 2
            }
            2 -> {
                dislikesCount--
                reactionType = 0
            }
        }
    }
}
