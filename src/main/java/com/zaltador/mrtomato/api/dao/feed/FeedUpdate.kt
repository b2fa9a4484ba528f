package com.zaltador.mrtomato.api.dao.feed

/**
 * What changed in a feed: the whole page, or one item (by id) of the page that now holds it.
 */
sealed class FeedUpdate(val feedItemsPage: FeedItemsPage) {

    class AllItems(feedItemsPage: FeedItemsPage) : FeedUpdate(feedItemsPage)

    sealed class SingleItem(val id: Int, feedItemsPage: FeedItemsPage) : FeedUpdate(feedItemsPage) {

        class Updated(id: Int, feedItemsPage: FeedItemsPage) : SingleItem(id, feedItemsPage)

        class Removed(id: Int, feedItemsPage: FeedItemsPage) : SingleItem(id, feedItemsPage)
    }
}
