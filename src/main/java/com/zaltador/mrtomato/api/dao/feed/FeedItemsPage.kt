package com.zaltador.mrtomato.api.dao.feed

/**
 * One loaded stretch of a feed: the items so far, whether the server has more, and the seed the
 * server gave for a stable order of the next pages.
 */
data class FeedItemsPage(
    var items: List<BaseFeedItem> = listOf(),
    var hasMore: Boolean = false,
    var seed: Int = 0
) {
    fun clear() {
        items = listOf()
        hasMore = false
        seed = 0
    }
}
