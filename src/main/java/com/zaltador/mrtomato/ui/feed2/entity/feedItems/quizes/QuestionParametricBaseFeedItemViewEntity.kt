/*
 * Converts an API feed entry that holds a parametric question into a feed view entity for that
 * question type. The Mapper copies the id, type and creation time unchanged and passes the
 * question through QuizViewEntity.convertQuestion. The data class adds generated equality and copy
 * over the redeclared fields.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes

import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBaseFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.QuizViewEntity

data class QuestionParametricBaseFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var quizItem: MenuItemParametricQuestionViewEntity? = null
) : BaseQuizFeedItemViewEntity<MenuItemParametricQuestionViewEntity>(
    id,
    createDateTime,
    feedItemType,
    quizItem
) {
    /**
     * Lists all four constructor properties in declaration order, in the same form as a data class
     * string.
     */
    override fun toString() =
        "QuestionParametricBaseFeedItemViewEntity(id=$id, createDateTime=$createDateTime, feedItemType=$feedItemType, quizItem=$quizItem)"

    class Mapper : BaseSimpleEntityMapper<QuestionParametricBaseFeedItem<*>, QuestionParametricBaseFeedItemViewEntity> {
        override fun fromEntity(type: QuestionParametricBaseFeedItem<*>): QuestionParametricBaseFeedItemViewEntity =
            QuestionParametricBaseFeedItemViewEntity(
                id = type.id,
                feedItemType = type.feedItemType,
                createDateTime = type.createDateTime,
                quizItem = type.quizItem?.let { QuizViewEntity.convertQuestion(it) as? MenuItemParametricQuestionViewEntity }
            )
    }
}
