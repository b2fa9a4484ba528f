/*
 * Turns one page of the API feed into view entities, copying the paging flag and seed unchanged
 * and converting each item with the mapper that matches its runtime type. Items whose type has no
 * branch in convertItem are dropped instead of failing the page, so the converted list can be
 * shorter than the source list.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import com.zaltador.mrtomato.api.dao.feed.BaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.ChecklistFeedItem
import com.zaltador.mrtomato.api.dao.feed.CustomNewsFeedItem
import com.zaltador.mrtomato.api.dao.feed.DailySpecialFeedItem
import com.zaltador.mrtomato.api.dao.feed.EtiquetteBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.FeedItemsPage
import com.zaltador.mrtomato.api.dao.feed.MenuItemBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.PersonnelBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.PracticeReminderFeedItem
import com.zaltador.mrtomato.api.dao.feed.PracticeWeeklyWinnersFeedItem
import com.zaltador.mrtomato.api.dao.feed.QuizFinishedFeedItem
import com.zaltador.mrtomato.api.dao.feed.WineItemBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionContainsIngredientMenuItemBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBaseFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes.QuestionContainsIngredientMenuItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes.QuestionParametricBaseFeedItemViewEntity

/**
 * All fields are mutable and have defaults, so an empty page with no items, hasMore false and seed
 * 0 can be built without arguments.
 */
data class FeedItemsPageViewEntity(
		var items: List<BaseFeedItemViewEntity> = emptyList(),
		var hasMore: Boolean = false,
		var seed: Int = 0) {

	class Mapper : BaseSimpleEntityMapper<FeedItemsPage, FeedItemsPageViewEntity> {
		override fun fromEntity(type: FeedItemsPage): FeedItemsPageViewEntity = FeedItemsPageViewEntity(
				hasMore = type.hasMore,
				seed = type.seed,
				items = convertItems(type.items)
		)

		/**
		 * mapNotNull removes the nulls that convertItem returns for unrecognised items: a page of
		 * three items where one has an unknown type yields two items, still in their original
		 * order.
		 */
		fun convertItems(items: List<BaseFeedItem>): List<BaseFeedItemViewEntity> =
				items.mapNotNull { convertItem(it) }

		/**
		 * Branches are tested top to bottom and the first matching type check wins, so a class
		 * extending a type listed earlier would use that earlier mapper. The two question types
		 * are generic and are checked with star projections because type arguments are erased at
		 * runtime. A new feed item kind needs its own branch, or it reaches else and is dropped.
		 */
		fun convertItem(item: BaseFeedItem): BaseFeedItemViewEntity? =
				when (item) {
					is MenuItemBaseFeedItem -> MenuItemBaseFeedItemViewEntity.Mapper().fromEntity(item)
					is WineItemBaseFeedItem -> WineItemBaseFeedItemViewEntity.Mapper().fromEntity(item)
					is PersonnelBaseFeedItem -> PersonnelBaseFeedItemViewEntity.Mapper().fromEntity(item)
					is EtiquetteBaseFeedItem -> EtiquetteBaseFeedItemViewEntity.Mapper().fromEntity(item)
					is DailySpecialFeedItem -> DailySpecialFeedItemViewEntity.Mapper().fromEntity(item)
					is CustomNewsFeedItem -> CustomNewsFeedItemViewEntity.Mapper().fromEntity(item)
					is QuizFinishedFeedItem -> QuizFinishedFeedItemViewEntity.Mapper().fromEntity(item)
					is PracticeWeeklyWinnersFeedItem -> PracticeWeeklyWinnersFeedItemViewEntity.Mapper().fromEntity(item)
					is PracticeReminderFeedItem -> PracticeReminderFeedItemViewEntity.Mapper().fromEntity(item)
					is ChecklistFeedItem -> ChecklistFeedItemViewEntity.Mapper().fromEntity(item)

                    is QuestionContainsIngredientMenuItemBaseFeedItem<*> -> QuestionContainsIngredientMenuItemBaseFeedItemViewEntity.Mapper().fromEntity(item)
                    is QuestionParametricBaseFeedItem<*> -> QuestionParametricBaseFeedItemViewEntity.Mapper().fromEntity(item)
                    else -> null
				}
	}
}
