package com.zaltador.mrtomato.ui.feed2.entity

import com.zaltador.mrtomato.utils.orFalse

data class FeedStoryItemsViewEntity(
    // RU Список обьектов
    val items: List<FeedItemWrapperViewEntity>,
    // RU Список прав на взаимодействие с блоком
    val permissions: FeedItemPermissionsViewEntity?,
    // RU Признак наличия дalьнейших элементов по пагинации истории
    val hasMore: Boolean
) {
    // RU Признак доступности блока историй
    fun isStoriesBlockAvailable(): Boolean {
        // Shown even with no items when news may be edited or more pages remain; null permissions
        // counts as no edit right.
        return !items.isEmpty() || permissions?.canEditNews.orFalse() || hasMore
    }

}
