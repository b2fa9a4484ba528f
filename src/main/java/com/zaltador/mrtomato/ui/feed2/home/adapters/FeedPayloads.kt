/*
 * Holds integer keys naming the individual fields of feed items, stories and the footer that can
 * change.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters

/**
 * Every value here is distinct, so matching on a key never confuses two fields; a new key must
 * take a number not yet used.
 */
object FeedPayloads {
    /**
     * Being const, each value is inlined at its use sites, so changing a number needs those
     * callers recompiled.
     */
    const val FEED_ITEM_TYPE = 0
    const val CURRENT_USER_NAME = 1
    const val CURRENT_USER_IMAGE = 2
    const val CAN_EDIT = 3
    const val REACTION_LIKES_VIEW_ENABLED = 4
    const val REACTION_LIKES_EDIT_ENABLED = 5
    const val REACTION_DISLIKES_VIEW_ENABLED = 6
    const val REACTION_DISLIKES_EDIT_ENABLED = 7
    const val REACTION_TYPE = 8
    const val REACTION_LIKES_COUNT = 9
    const val REACTION_DISLIKES_COUNT = 10
    const val COMMENTS_VIEW_ENABLED = 11
    const val COMMENTS_EDIT_ENABLED = 12
    const val COMMENTS_COUNT = 13
    const val COMMENTS_LAST_COMMENT_USER_IMAGE = 14
    const val COMMENTS_LAST_COMMENT_USER_NAME = 15
    const val COMMENTS_LAST_COMMENT_TEXT = 16
    const val COMMENTS_LAST_COMMENT_DATE = 17
    const val COMMENTS_COMMENT_BODY = 18
    /**
     * ROLE and CATEGORY_NAME are declared out of numeric order; the numbers, not the order of
     * declaration, identify a key.
     */
    const val ROLE = 21
    const val CATEGORY_NAME = 20
    const val QUIZ_FINISHED_QUIZ_MODE = 22
    const val QUIZ_FINISHED_USER_NAME = 23
    const val QUIZ_FINISHED_USER_IMAGE = 24
    const val MEDIA_CHANGED = 25
    const val MEDIA_STATE_CHANGED = 26
    const val QUESTION_ANSWER = 27
    const val STORIES_CHANGED = 28
    const val FEED_STORY_TITLE = 29
    const val FEED_STORY_DESCRIPTION = 30
    const val FEED_STORY_IMAGE = 31
    const val STORIES_LOADING_ITEM_CHANGED = 32
    const val FOOTER_STATE_CHANGED = 33
}
