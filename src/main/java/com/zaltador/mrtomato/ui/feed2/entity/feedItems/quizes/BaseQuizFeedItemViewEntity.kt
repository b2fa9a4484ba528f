/*
 * Wraps one quiz question of a chosen question type in a feed entry that also has the base feed
 * fields. Equality and hashing extend the base comparison with that question.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.BaseQuizQuestionViewEntity

open class BaseQuizFeedItemViewEntity<T : BaseQuizQuestionViewEntity>(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    open var quizItem: T? = null
) : BaseFeedItemViewEntity(id, createDateTime, feedItemType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The star projection lets entries with different question types be compared, and then
        // their quizItem values decide the result.
        if (other !is BaseQuizFeedItemViewEntity<*>) return false
        if (!super.equals(other)) return false

        return quizItem == other.quizItem
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (quizItem?.hashCode() ?: 0)
        return result
    }
}
