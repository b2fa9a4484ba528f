/*
 * Converts an API feed entry that holds an ingredient question into a view entity for that
 * question type. The Mapper copies the id, type and creation time unchanged. It passes the raw
 * question to QuizViewEntity.convertQuestion and keeps the result only when it is a
 * MenuItemContainsIngredientQuestionViewEntity. The data class redeclares the base fields so they
 * become part of its generated equals, hashCode and copy.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes

import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionContainsIngredientMenuItemBaseFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.QuizViewEntity

data class QuestionContainsIngredientMenuItemBaseFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var quizItem: MenuItemContainsIngredientQuestionViewEntity? = null
) : BaseQuizFeedItemViewEntity<MenuItemContainsIngredientQuestionViewEntity>(
    id,
    createDateTime,
    feedItemType,
    quizItem
) {
    class Mapper :
        BaseSimpleEntityMapper<QuestionContainsIngredientMenuItemBaseFeedItem<*>, QuestionContainsIngredientMenuItemBaseFeedItemViewEntity> {
        override fun fromEntity(type: QuestionContainsIngredientMenuItemBaseFeedItem<*>): QuestionContainsIngredientMenuItemBaseFeedItemViewEntity {

            return QuestionContainsIngredientMenuItemBaseFeedItemViewEntity(
                id = type.id,
                feedItemType = type.feedItemType,
                createDateTime = type.createDateTime,
                quizItem = type.quizItem?.let {
                    (QuizViewEntity.convertQuestion(it) as? MenuItemContainsIngredientQuestionViewEntity)
                }
            )
        }

    }
}
