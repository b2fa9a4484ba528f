/*
 * Declares the identity, creation time and type that each feed item exposes.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

interface IBaseFeedItemViewEntity {

        val id:Int?
        val createDateTime: String?
        val feedItemType:String?


}
