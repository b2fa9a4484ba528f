/*
 * Declares three source-retained Int constants for a reaction, so lint can flag any other value
 * passed where ReactionType is annotated.
 */
package com.zaltador.mrtomato.api.dao.feed

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ReactionType.NONE,
    ReactionType.LIKED,
    ReactionType.DISLIKED,
)
annotation class ReactionType {
    companion object {
        const val NONE = 0

        const val LIKED = 1

        const val DISLIKED = 2
    }
}
