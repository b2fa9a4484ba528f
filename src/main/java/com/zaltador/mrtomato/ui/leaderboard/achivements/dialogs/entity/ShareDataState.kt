/*
 * Enumerates the stages of loading share data, then posting it and its outcomes.
 */
package com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.entity

enum class ShareDataState {
    NOT_AVAILABLE, LOADING, LOADED, POSTING, POST_SUCCESS, POST_CANCELED, POST_ERROR
}
