/*
 * Bundles the optional link, quote, hashtag and media used to build a Facebook share.
 */
package com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.entity

import com.zaltador.mrtomato.api.dao.leaderboard.share.FacebookMediaData

data class ShareToFacebookDataViewEntity(
    val link: String?,
    val quote: String?,
    val hashTag: String?,
    val facebookMedia: FacebookMediaData.Media?
)
