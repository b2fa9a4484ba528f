package com.zaltador.mrtomato.ui.feed2.entity

/**
 * Story block, items and permissions can each be null regardless of hasMore.
 */
data class FeedViewEntity(
    // RU Блок последних историй
    val feedStoryItems: FeedStoryItemsViewEntity?,
    // RU Список обьектов
    val feedItems: List<FeedItemWrapperViewEntity>?,
    // RU Список прав
    val permissions: FeedItemPermissionsViewEntity?,
    // RU Признак наличия дальнейших элементов по пагинации
    val hasMore: Boolean
)
